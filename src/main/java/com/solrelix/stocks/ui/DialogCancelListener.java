/*
 * Handles the negative button of MainActivity's notification dialog by recording a click event
 * that includes the notification title; the dialog itself closes as usual for alert buttons.
 */
package com.solrelix.stocks.ui;

import android.content.DialogInterface;

import app.common.core.util.Tracker;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String title;

    DialogCancelListener(MainActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker.getInstance().track(activity.context, "click", "取消Dialog:" + title);
    }
}
