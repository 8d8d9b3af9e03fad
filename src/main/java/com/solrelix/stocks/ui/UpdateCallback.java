package com.solrelix.stocks.ui;

import android.util.Log;

import java.io.IOException;

import app.common.core.util.Http;

import okhttp3.Call;
import okhttp3.Response;

class UpdateCallback implements Http.Callback {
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
