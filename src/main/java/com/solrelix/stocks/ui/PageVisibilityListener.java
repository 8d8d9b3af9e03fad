package com.solrelix.stocks.ui;

import android.view.View;

class PageVisibilityListener implements WebFragment.VisibilityListener {
    final MainActivity activity;

    PageVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showControls() {
        activity.rotationImage.setVisibility(View.VISIBLE);
        activity.saveImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControls() {
        activity.rotationImage.setVisibility(View.INVISIBLE);
        activity.saveImage.setVisibility(View.INVISIBLE);
    }
}
