/*
 * On each tap, renders the fragment's current web view into a bitmap through ImageSaver and hands
 * it to saveBitmap. Unlike the share action in MainClickListener, the returned path is not used
 * here.
 */
package com.solrelix.stocks.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.common.core.util.ImageSaver;

class FullScreenSaveListener implements View.OnClickListener {
    final FullScreenActivity activity;
    final WebFragment fragment;

    FullScreenSaveListener(FullScreenActivity activity, WebFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ImageSaver saver = new ImageSaver();
        Bitmap bitmap = saver.captureView(activity, fragment.getWebView());
        saver.saveBitmap(activity, bitmap);
    }
}
