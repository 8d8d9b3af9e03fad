/*
 * Connects a swipe-to-refresh gesture to its WebFragment, calling refresh() each time the user
 * pulls down.
 */
package com.solrelix.stocks.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WebFragment fragment;

    RefreshListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
