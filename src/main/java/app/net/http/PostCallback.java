/*
 * Adapts HttpClient.post's OkHttp callback to the caller's HttpCallback, passing each failure or
 * response on unchanged, on whichever thread OkHttp delivers it.
 */
package app.net.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class PostCallback implements Callback {

    final HttpClient owner;

    final HttpClient.HttpCallback callback;

    PostCallback(HttpClient owner, HttpClient.HttpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        callback.onResponse(call, response);
    }

}
