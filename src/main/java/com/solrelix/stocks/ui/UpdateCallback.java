/*
 * Receives the reply to a mark-as-read request sent by MainActivity.markNotificationRead. A
 * response is only logged through its toString() summary, and failures are ignored.
 */
package com.solrelix.stocks.ui;

import android.util.Log;

import java.io.IOException;

import app.net.http.HttpClient;

import okhttp3.Call;
import okhttp3.Response;

class UpdateCallback implements HttpClient.HttpCallback {
    final MainActivity activity;

    UpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.i("marketapp", response.toString());
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
