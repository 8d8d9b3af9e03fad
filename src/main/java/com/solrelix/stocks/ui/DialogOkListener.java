package com.solrelix.stocks.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.common.core.util.Tracker;

class DialogOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String url;
    final String notificationId;
    final String title;

    DialogOkListener(MainActivity activity, String url, String notificationId, String title) {
        this.activity = activity;
        this.url = url;
        this.notificationId = notificationId;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (url.length() > 0 && url.contains("http://")) {
            Intent intent = new Intent(activity, ActivityActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
            // 标记为已读
            activity.markNotificationRead(notificationId);
            Tracker.getInstance().track(activity.context, "click", "确定Dialog:" + title);
        }
    }
}
