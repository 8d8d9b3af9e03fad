/*
 * Closes FullScreenActivity when its cancel control is tapped, returning to the screen that
 * started it.
 */
package com.solrelix.stocks.ui;

import android.view.View;

class FullScreenCancelListener implements View.OnClickListener {
    final FullScreenActivity activity;

    FullScreenCancelListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
