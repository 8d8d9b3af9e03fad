package app.net.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

class SuccessOnlyCallback implements HttpClient.HttpCallback {

    final ResultHandler owner;

    SuccessOnlyCallback(ResultHandler owner) {
        this.owner = owner;
    }

    /**
     * Failures are dropped silently; any response, whatever its status, calls owner.onResponse().
     */
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        owner.onResponse();
    }

}
