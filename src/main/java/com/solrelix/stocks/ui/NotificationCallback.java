/*
 * Handles the reply to MainActivity's notification check. The whole body is decoded as UTF-8 and,
 * unless it is at most two characters long, parsed as a JSON object with six string fields. The
 * dialog is then shown by posting a NotificationRunnable to the navIcon view, which runs it on the
 * UI thread.
 */
package com.solrelix.stocks.ui;

import java.io.IOException;

import app.net.http.HttpClient;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationCallback implements HttpClient.HttpCallback {
    final MainActivity activity;

    NotificationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        byte[] body = response.body().bytes();
        String text = new String(body, "utf-8");
        try {
            // A reply of two characters or fewer, such as "{}", means there is no notification.
            if (text.length() <= 2) return;
            JSONObject json = new JSONObject(text);
            final String title = json.getString("title");
            final String content = json.getString("content");
            final String button = json.getString("button");
            final String buttonCancel = json.getString("button_cancel");
            final String url = json.getString("url");
            final String notificationId = json.getString("notificationId");
            // 将Dialog显示在同一个UI
            activity.navIcon.post(new NotificationRunnable(this, title, content, button, buttonCancel, url, notificationId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
