/*
 * Handles browser events for one page's WebView in WebFragment. JavaScript alerts and confirms
 * become native dialogs built on the owning fragment's activity, and console messages go to the
 * log. Load progress drives the pull-to-refresh spinner wrapped around that page. addPage makes
 * one helper per page, so each helper controls only its own page's spinner.
 */
package com.solrelix.stocks.ui;

import android.app.AlertDialog;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class WebChromeHelper extends WebChromeClient {
    WebChromeHelper(WebFragment fragment, SwipeRefreshLayout refreshLayout) {
        this.owner = fragment;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.i("cclun", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Returning true means this client shows the dialog itself, so the JsResult is handed to the
     * dialog's button and cancel listeners to settle.
     */
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        showJsDialog(webView, url, message, jsResult);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        showJsDialog(webView, url, message, jsResult);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The spinner also shows for loads started by links, not only by a pull. For example,
        // progress 10 turns it on, 60 leaves it alone because isRefreshing guards the call, and
        // 100 turns it off.
        if (newProgress == 100) {
            refreshLayout.setRefreshing(false);
        } else {
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Alerts and confirms share one dialog with both buttons. Only the message is shown.
     */
    private void showJsDialog(WebView webView, String url, String message, JsResult jsResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setMessage(message);
        CancelResultListener cancelListener = new CancelResultListener(this, jsResult);
        builder.setNegativeButton("取消", cancelListener);
        // Dismissing the dialog with back or an outside touch goes through the same listener as
        // the negative button, so the result is settled either way.
        builder.setOnCancelListener(cancelListener);
        builder.setPositiveButton("确定", new ConfirmResultListener(this, jsResult));
        builder.show();
    }

    final WebFragment owner;
    final SwipeRefreshLayout refreshLayout;
}
