/*
 * Shows a stack of web pages inside one fragment: a link to a new URL opens in a fresh WebView
 * stacked over the current one instead of replacing it. container holds one SwipeRefreshLayout per
 * page and history holds their URLs in the same order. Both grow in addPage and shrink together in
 * goBack, and the last child is the page on top. After each push or pop, an optional listener
 * hears whether the top page is a stock page, judged by its URL.
 */
package com.solrelix.stocks.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrelix.stocks.R;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class WebFragment extends Fragment {
    /**
     * The URL is kept only in a field and becomes the first page each time onCreateView builds the
     * view.
     */
    static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        fragment.url = url;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    WebView getWebView() {
        // In a RelativeLayout the last child is drawn on top, so it is the visible page.
        return webViewAt(container.getChildCount() - 1);
    }

    boolean isCurrentStockPage() {
        return isStockUrl(getWebView().getUrl());
    }

    /**
     * Returns false when only the first page is left, leaving back handling to the caller.
     * Example: with pages list, stock A, stock B, one call pops both stock pages and lands on
     * list. With list, other, stock it pops only the stock page.
     */
    boolean goBack() {
        if (container.getChildCount() > 1) {
            // Stock pages are popped together until a non-stock page or the first page is on top
            if (WebFragment.this.isCurrentStockPage()) {
                while (container.getChildCount() > 1 && WebFragment.this.isCurrentStockPage()) {
                    container.removeViewAt(container.getChildCount() - 1);
                    history.remove(history.size() - 1);
                }
            } else {
                container.removeViewAt(container.getChildCount() - 1);
                history.remove(history.size() - 1);
            }

            // The listener hears about the page now on top, after all pops are done.
            if (listener != null) {
                if (isCurrentStockPage()) {
                    listener.onStockPage();
                } else {
                    listener.onOtherPage();
                }
            }


            return true;
        }
        return false;
    }

    void refresh() {
        getWebView().reload();
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL already in history loads in the current WebView by returning false. Any other
            // URL opens as a new page on top, and returning true stops this WebView from loading
            // it.
            if (!history.contains(url)) {
                addPage(url);
                return true;
            }
            return false;
        }
    }

    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not saved here; the URL is handed to whichever app handles ACTION_VIEW
            // for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void addPage(String url) {
        WebView webView = new WebView(getActivity());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new PageClient());
        webView.loadUrl(url);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        history.add(url);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView.setDownloadListener(new DownloadHandler());
        // Each page gets its own SwipeRefreshLayout and chrome helper, so a pull or load progress
        // touches only that page's spinner.
        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(getActivity());
        refreshLayout.addView(webView);
        refreshLayout.setLayoutParams(params);

        container.addView(refreshLayout);

        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        WebChromeHelper chromeHelper = new WebChromeHelper(WebFragment.this, refreshLayout);

        webView.setWebChromeClient(chromeHelper);
        if (listener != null) {
            if (isStockUrl(url)) {
                listener.onStockPage();
            } else {
                listener.onOtherPage();
            }
        }
    }

    private boolean isStockUrl(String url) {
        // A plain substring test: a URL with /phone/stock anywhere, query string included, counts
        // as a stock page.
        return url.contains("/phone/stock");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (RelativeLayout)inflater.inflate(R.layout.fragment_layout, null);
        history.clear();
        // The first page is built with every new view, and history starts again with it, so
        // container always holds at least one page after this.
        addPage(this.url);
        return this.container;
    }

    void setNavigationListener(NavigationListener listener) {
        this.listener = listener;
    }

    /**
     * This expects the layout built by addPage. The child at index must be a SwipeRefreshLayout
     * holding the WebView beside its own spinner, which it moves last whenever the spinner shows.
     */
    WebView webViewAt(int index) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)container.getChildAt(index);
        return (WebView)refreshLayout.getChildAt(refreshLayout.getChildAt(0) instanceof WebView ? 0 : 1);
    }

    private String url;
    private RelativeLayout container;
    /**
     * URLs of the stacked pages, bottom first. They are popped along with the views and tell
     * PageClient which links open a new page.
     */
    private ArrayList<String> history = new ArrayList<String>();
    /**
     * May be null; it is checked before every call.
     */
    private NavigationListener listener;

    public interface NavigationListener {
        void onStockPage();
        void onOtherPage();
    }
}
