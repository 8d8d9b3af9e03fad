/*
 * Carries the six notification fields from NotificationCallback to the UI thread. When run, it
 * shows the dialog through the activity that the callback holds. The fields are captured at
 * construction, so the posted task needs nothing more from the parsed JSON.
 */
package com.solrelix.stocks.ui;

class NotificationRunnable implements Runnable {
    final NotificationCallback callback;
    final String title;
    final String content;
    final String button;
    final String buttonCancel;
    final String url;
    final String notificationId;

    NotificationRunnable(NotificationCallback callback, String title, String content, String button, String buttonCancel, String url, String notificationId) {
        this.callback = callback;
        this.title = title;
        this.content = content;
        this.button = button;
        this.buttonCancel = buttonCancel;
        this.url = url;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        //Do something on UI thread
        callback.activity.showNotificationDialog(title, content, button, buttonCancel, url, notificationId);
    }
}
