/*
 * Answers a pending page JavaScript dialog with cancel. Tapping the attached button and dismissing
 * the dialog both call result.cancel(), so the result is answered either way.
 */
package com.solrelix.stocks.ui;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

class CancelResultListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final WebChromeHelper chromeClient;
    final JsResult result;

    CancelResultListener(WebChromeHelper chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
