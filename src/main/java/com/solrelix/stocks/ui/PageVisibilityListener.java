/*
 * Shows the full-screen and save controls in MainActivity's header when a WebFragment reports a
 * stock page, and hides them for any other page. INVISIBLE keeps their space in the layout, so the
 * header does not shift.
 */
package com.solrelix.stocks.ui;

import android.view.View;

class PageVisibilityListener implements WebFragment.NavigationListener {
    final MainActivity activity;

    PageVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStockPage() {
        activity.rotationImage.setVisibility(View.VISIBLE);
        activity.saveImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOtherPage() {
        activity.rotationImage.setVisibility(View.INVISIBLE);
        activity.saveImage.setVisibility(View.INVISIBLE);
    }
}
