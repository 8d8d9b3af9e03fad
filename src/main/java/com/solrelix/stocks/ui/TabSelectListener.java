/*
 * Keeps MainActivity's header in step with the tab bar. Selecting a tab stores its index in
 * currentTab, which later back, refresh and share actions use, and sets the tab's title and icon.
 * It shows the full-screen and save controls only if that tab's fragment is on a stock page.
 * Reselecting only records the event.
 */
package com.solrelix.stocks.ui;

import android.view.View;

import app.common.core.util.Tracker;

import com.flyco.tablayout.listener.OnTabSelectListener;

class TabSelectListener implements OnTabSelectListener {
    final MainActivity activity;

    TabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    // 再次选中当前Tab
    @Override
    public void onTabReselect(int position) {
        Tracker.getInstance().track(activity.context, "click", "onTabReselect" + activity.tabTitles[position]);
    }

    // 切换到新的Tab
    @Override
    public void onTabSelect(int position) {
        // Updated first, so anything reading currentTab afterwards acts on the newly selected
        // fragment.
        activity.currentTab = position;
        activity.titleView.setText(activity.tabTitles[position]);
        activity.navIcon.setImageResource(activity.tabIcons[position]);
        boolean showControls = ((WebFragment) activity.fragments.get(position)).isCurrentStockPage();
        if (showControls) {
            activity.rotationImage.setVisibility(View.VISIBLE);
            activity.saveImage.setVisibility(View.VISIBLE);
        } else {
            activity.rotationImage.setVisibility(View.INVISIBLE);
            activity.saveImage.setVisibility(View.INVISIBLE);
        }
        Tracker.getInstance().track(activity.context, "click", activity.tabTitles[position]);
    }
}
