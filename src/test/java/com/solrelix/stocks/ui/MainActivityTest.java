/*
 * Robolectric tests of MainActivity's four web tabs. Each test builds a fresh activity in start,
 * then drives it with tab clicks, page links handed to the WebView client, back key events and
 * chrome-client callbacks. It checks titles, page stacks, control visibility, toasts, log lines
 * and the intents the activity starts. The helpers reach into a tab's WebFragment: pages counts
 * the pages stacked in it, follow plays a link the page hands to the client, and top gives the
 * WebView under the top page. Several tests idle the main looper so that work posted there has run
 * before they assert.
 */
package com.solrelix.stocks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.core.util.ImageSaver;

import com.flyco.tablayout.CommonTabLayout;
import com.solrelix.stocks.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Base of every tab's URL; the tests add paths such as news/ or stock/600000.
     */
    private static final String SITE = "http://www.marketapp.example/phone/";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so each tab has loaded its
        // first page before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private WebFragment tab(int index) {
        return (WebFragment) activity.fragments.get(index);
    }

    /** The platform WebView that the X5 WebView of the tab's top page wraps. */
    private WebView top(int index) {
        return (WebView) tab(index).getWebView().getView();
    }

    /** The page's part: a link to url, as the WebView hands it to the page's client. */
    private boolean follow(int index, String url) {
        // Returns the client's answer. True means the app took the link itself, which in these
        // tests stacks a new page; false leaves the load to the WebView.
        return shadowOf(top(index)).getWebViewClient().shouldOverrideUrlLoading(top(index), url);
    }

    private int pages(int index) {
        // Each page of a tab is a child of the fragment's root view, so the child count is the
        // depth of that tab's page stack.
        return ((ViewGroup) tab(index).getView()).getChildCount();
    }

    private View tabView(int index) {
        CommonTabLayout tabs = activity.findViewById(R.id.tl_3);
        // The title TextView sits two levels inside the tab's view, so its grandparent is the view
        // the tests click.
        return (View) tabs.getTitleView(index).getParent().getParent();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void assertControls(int visibility) {
        // Only the rotation and save buttons are checked. In these tests they are visible on stock
        // pages and invisible everywhere else.
        assertEquals(visibility, activity.rotationImage.getVisibility());
        assertEquals(visibility, activity.saveImage.getVisibility());
    }

    /**
     * Keeps only the message text of each entry for the tag, in logging order, so tests can call
     * contains on the list.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startsOnNewsWithEachTabLoadingItsPage() {
        // The app opens on tab 0, so the title is the first tab's title.
        assertEquals("资讯", activity.titleView.getText().toString());
        CommonTabLayout tabs = activity.findViewById(R.id.tl_3);
        String[] titles = {"资讯", "概念", "行情", "买点"};
        String[] pages = {"news/", "concepts/", "realtime/", "pushing/"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
            // getUrl on a tab's WebView gives its top page's URL; at start, that is the tab's only
            // page.
            assertEquals(SITE + pages[i], tab(i).getWebView().getUrl());
        }
    }

    @Test
    public void selectingATabSetsTitleIconAndControlsAndReselectingIsTracked() {
        // Tab 2 gets a stock page first, so that returning to it later shows the controls again.
        tabView(2).performClick();
        follow(2, SITE + "stock/600000");
        tabView(1).performClick();
        assertEquals("概念", activity.titleView.getText().toString());
        assertEquals(R.mipmap.tab_concept, shadowOf(activity.navIcon.getDrawable()).getCreatedFromResId());
        // Tab 1 still shows its start page, so the controls are hidden.
        assertControls(View.INVISIBLE);

        tabView(2).performClick();
        assertEquals("行情", activity.titleView.getText().toString());
        assertControls(View.VISIBLE);

        // Clicking the selected tab again is a reselect. The Tracker line is "category: label",
        // and here the label is the event name joined to the tab title with no space.
        tabView(2).performClick();
        assertTrue(logged("Tracker").contains("click: onTabReselect行情"));
    }

    @Test
    public void linksOpenNewPagesOnTopAndHistoryLoadsInPlace() {
        // The client returns true for a new stock link and opens it as a second page on top of the
        // start page.
        assertTrue(follow(0, SITE + "stock/600000"));
        assertEquals(2, pages(0));
        assertEquals(SITE + "stock/600000", tab(0).getWebView().getUrl());
        assertControls(View.VISIBLE);

        // news/ is the tab's first page, so the client returns false and no page is added.
        assertFalse(follow(0, SITE + "news/"));
        assertEquals(2, pages(0));

        // news/1 is new, so it becomes a third page, and the controls hide because it is not a
        // stock page.
        assertTrue(follow(0, SITE + "news/1"));
        assertEquals(3, pages(0));
        assertControls(View.INVISIBLE);
    }

    @Test
    public void backPopsTopPageAndARunOfStockPagesTogether() {
        // Builds tab 0's stack as start, stock/1, news/1, stock/2, stock/3, news/2: six pages.
        for (String page : new String[] {"stock/1", "news/1", "stock/2", "stock/3", "news/2"}) {
            follow(0, SITE + page);
        }
        // The top page news/2 is not a stock page, so back removes only that page and lands on
        // stock/3.
        click(R.id.nav_back);
        assertEquals(SITE + "stock/3", tab(0).getWebView().getUrl());
        assertControls(View.VISIBLE);

        // From stock/3, back through the nav icon removes the whole run stock/3, stock/2 and lands
        // on news/1.
        click(R.id.nav_icon);
        assertEquals(SITE + "news/1", tab(0).getWebView().getUrl());
        assertControls(View.INVISIBLE);

        // The title goes back as well: from news/1, past the run made up of stock/1, to the start
        // page's predecessor check. It shows stock/1 because news/1 alone is removed.
        click(R.id.nav_title);
        assertEquals(SITE + "stock/1", tab(0).getWebView().getUrl());
        assertControls(View.VISIBLE);

        // Back from stock/1 removes it, which leaves only the start page.
        pressBack();
        assertEquals(1, pages(0));
        assertControls(View.INVISIBLE);

        // With one page left, back only shows the exit hint toast, and the activity keeps running.
        pressBack();
        assertEquals(1, pages(0));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeepsTheFirstPageWhenEveryPageIsAStockPage() {
        // Loading stock/1 into the bottom page makes every page a stock page. Back still stops at
        // page 0 rather than emptying the tab.
        tab(0).webViewAt(0).loadUrl(SITE + "stock/1");
        follow(0, SITE + "stock/2");
        pressBack();
        assertEquals(1, pages(0));
        assertEquals(SITE + "stock/1", tab(0).getWebView().getUrl());
        assertControls(View.VISIBLE);
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idles the main looper so that anything the key handling posted, such as the toast, has
        // run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshReloadsTopPageAndProgressDrivesTheSpinner() {
        follow(0, SITE + "news/1");
        // The refresh button reloads only the top page, counted on its WebView's shadow.
        click(R.id.img_refresh);
        assertEquals(1, shadowOf(top(0)).getReloadInvocations());

        // The top page's WebView sits directly inside a SwipeRefreshLayout. A pull-to-refresh is
        // played by calling the layout's listener, read from its mListener field by reflection.
        SwipeRefreshLayout page = (SwipeRefreshLayout) tab(0).getWebView().getParent();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(page, "mListener").onRefresh();
        assertEquals(2, shadowOf(top(0)).getReloadInvocations());

        // Progress below 100, here 40, shows the spinner; 100 hides it.
        shadowOf(top(0)).getWebChromeClient().onProgressChanged(top(0), 40);
        assertTrue(page.isRefreshing());
        shadowOf(top(0)).getWebChromeClient().onProgressChanged(top(0), 100);
        assertFalse(page.isRefreshing());
    }

    @Test
    public void fullScreenShowsTopPageSavesAndCancelCloses() {
        follow(0, SITE + "stock/600000");
        // Robolectric only records the started intent, so the test builds FullScreenActivity from
        // that intent by hand.
        click(R.id.img_rotation);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());

        FullScreenActivity fullScreen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        WebFragment page = (WebFragment) fullScreen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertEquals(SITE + "stock/600000", page.getWebView().getUrl());
        // Saving needs external storage reported as mounted, and the toast confirms the save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        fullScreen.findViewById(R.id.action_save).performClick();
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        fullScreen.findViewById(R.id.action_cancel).performClick();
        assertTrue(fullScreen.isFinishing());
    }

    /**
     * Native graphics mode makes drawing and JPEG decoding produce real pixels, which the checks
     * at the end read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveComposesCaptureWithQrAndLogoAndSharesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.action_save);

        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        // The save also shares the file: the next started intent is a chooser wrapping an
        // ACTION_SEND of the image.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        File saved = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The file goes in SampleTrader/Stocks on external storage, and the first broadcast
        // carries its file URI.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SampleTrader/Stocks"), saved.getParentFile());
        assertEquals(Uri.fromFile(saved), shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getData());

        View page = tab(0).getWebView();
        Bitmap qr = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.erweima);
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved image has the page's width and the page's height plus the QR bitmap's height,
        // so the QR is added below the capture.
        assertEquals(page.getWidth(), image.getWidth());
        assertEquals(page.getHeight() + qr.getHeight(), image.getHeight());
        // Both pixels are read 10 px below the capture. Inside the QR the red channel is low
        // (dark); just right of the QR it is high (light).
        assertTrue(Color.red(image.getPixel(qr.getWidth() / 2, page.getHeight() + 10)) < 80);
        assertTrue(Color.red(image.getPixel(qr.getWidth() + 10, page.getHeight() + 10)) > 150);
    }

    @Test
    public void saveBitmapReturnsEmptyWhenStorageIsNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // When storage is not mounted, saveBitmap returns an empty string instead of a path.
        assertEquals("", new ImageSaver().saveBitmap(activity, bitmap));
    }

    @Test
    public void pageDialogsConsoleAndDownloads() {
        WebView page = top(0);
        boolean[] confirmed = {false};
        // The result callback records the outcome, so confirmed becomes true only when the dialog
        // confirms the JsResult.
        JsResult alert = new JsResult(result -> confirmed[0] = result.getResult());
        // onJsAlert returning true means the app shows its own dialog for the page's alert.
        assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, SITE, "提醒", alert));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提醒", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        JsResult confirm = new JsResult(result -> { });
        assertTrue(shadowOf(page).getWebChromeClient().onJsConfirm(page, SITE, "确认?", confirm));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This callback ignores the result, so the cancel is read from the shadow's wasCancelled.
        assertTrue(shadowOf(confirm).wasCancelled());

        JsResult dismissed = new JsResult(result -> { });
        shadowOf(page).getWebChromeClient().onJsAlert(page, SITE, "提醒", dismissed);
        // Dismissing the alert without pressing a button also cancels its JsResult.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(dismissed).wasCancelled());

        shadowOf(page).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("page says", SITE, 1, ConsoleMessage.MessageLevel.LOG));
        // The page's console output is logged under the tag cclun.
        assertTrue(logged("cclun").contains("page says"));

        // A download start is passed on as an ACTION_VIEW intent with the file's URL as its data.
        shadowOf(page).getDownloadListener().onDownloadStart(SITE + "app.apk", "", "", "application/octet-stream", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(SITE + "app.apk"), view.getData());
    }

    @Test
    public void stopPausesAndRestartResumesAutoRefreshOnNewsAndBuyTabs() {
        // Stopping runs StopAutoRefresh on the first page of tabs 0 and 3 only, leaves tab 1 on
        // its page, and ends the Tracker session.
        controller.pause().stop();
        assertEquals("javascript:StopAutoRefresh()", tab(0).webViewAt(0).getUrl());
        assertEquals("javascript:StopAutoRefresh()", tab(3).webViewAt(0).getUrl());
        assertEquals(SITE + "concepts/", tab(1).webViewAt(0).getUrl());
        assertTrue(logged("Tracker").contains("session end"));

        // A real WebView keeps reporting the page's URL after running a javascript: URL.
        tab(0).webViewAt(0).loadUrl(SITE + "news/");
        tab(3).webViewAt(0).loadUrl(SITE + "pushing/");
        // restart() brings the stopped activity back, which runs StartAutoRefresh on the same two
        // tabs.
        controller.restart();
        assertEquals("javascript:StartAutoRefresh()", tab(0).webViewAt(0).getUrl());
        assertEquals("javascript:StartAutoRefresh()", tab(3).webViewAt(0).getUrl());
    }
}
