/*
 * Hosts the main screen: four tabs, each a WebFragment on its own site section, switched by a
 * CommonTabLayout under a header with back, refresh, full-screen and share controls. Helper
 * listeners read and write shared package-visible fields. currentTab selects which fragment the
 * header controls and the back key act on, and the header views are toggled by
 * PageVisibilityListener and TabSelectListener. Lifecycle callbacks start and stop page
 * auto-refresh scripts, and onCreate starts a notification check whose reply returns through
 * NotificationCallback as a dialog.
 */
package com.solrelix.stocks.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.common.core.model.TabEntity;
import app.common.core.util.Dimens;
import app.net.http.HttpClient;
import app.common.core.util.Tracker;
import app.common.core.util.ViewUtils;

import com.solrelix.stocks.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /*
     * 用于显示Tab标题
     * */
    TextView titleView;
    /**
     * 显示当前Tab的图标
     */
    ImageView navIcon;
    /*
     * 用于全屏看图
     * */
    ImageView rotationImage;
    /*
     * 用于保存并分享截图
     * */
    ImageView saveImage;
    /*
     * 所有的Fragments
     * */
    ArrayList<Fragment> fragments = new ArrayList<>();
    /*
     * 所有的Tab标题
     * */
    String[] tabTitles = {"资讯", "概念", "行情", "买点"};
    /*
     * 所有的Tab BG
     * */
    int[] tabIcons = {R.mipmap.tab_news, R.mipmap.tab_concept, R.mipmap.tab_hq, R.mipmap.tab_buy};
    /**
     * tabTitles, tabIcons and tabIconsSelected are parallel arrays indexed by tab position.
     * onCreate loops over tabTitles.length, so all three, and fragments, must keep the same length
     * and order.
     */
    private int[] tabIconsSelected = {R.mipmap.tab_news_select, R.mipmap.tab_concept_select, R.mipmap.tab_hq_select, R.mipmap.tab_buy_select};
    /**
     * Context
     */
    Context context;
    /*
     * 所有的Tab列表
     * */
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /*
     * 当前显示的Tab
     * */
    int currentTab = 0;
    /*
     * 绑定所有View的点击事件
     * */
    View.OnClickListener clickListener = new MainClickListener(this);
    /**
     * 上次退出的时间
     */
    private long lastBackPressTime = 0;

    /**
     * 退出(按两次退出)
     */
    public void exit() {
        // Presses more than 2000 ms apart only show a hint; a second press within 2000 ms exits.
        // Since lastBackPressTime starts at 0, the first press always shows the hint. A press at
        // 10000 ms followed by one at 11500 ms exits, while a follow-up at 12500 ms shows the hint
        // again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, Dimens.dp(this, 60.0F));
            toast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            // System.exit(0) ends the whole process after finish(), not just this activity.
            System.exit(0);
        }
    }

    /**
     * 重写后退键监听
     */
    @Override
    public void onBackPressed() {
        // If the current tab's fragment reports through goBack that it handled the key, nothing
        // more happens; otherwise the double-press exit logic runs.
        boolean covered = ((WebFragment) fragments.get(currentTab)).goBack();
        // The current page URL is recorded on every back press, whether or not the fragment
        // handled it.
        Tracker.getInstance().track(context, "back", ((WebFragment) fragments.get(currentTab)).getWebView().getUrl());
        if (covered) { //由 WebFragment 拦截了

        } else {  //没有拦截
            exit();
        }
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the header views.
        setContentView(R.layout.main_layout);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy from a builder with no checks enabled, replacing any policy already
        // in effect for the process.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Listeners and tracking calls read context through this field, so it is set before
        // anything can use it.
        this.context = MainActivity.this;
        // statusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // 各种初始化
        initViews();

        // 加入所有的 Fragments
        fragments.add(WebFragment.newInstance("http://www.marketapp.example/phone/news/"));
        fragments.add(WebFragment.newInstance("http://www.marketapp.example/phone/concepts/"));
        fragments.add(WebFragment.newInstance("http://www.marketapp.example/phone/realtime/"));
        fragments.add(WebFragment.newInstance("http://www.marketapp.example/phone/pushing/"));

        // Each fragment gets its own PageVisibilityListener, and all of them toggle the same two
        // header controls.
        for (Fragment fragment : fragments) {
            ((WebFragment) fragment).setNavigationListener(new PageVisibilityListener(this));
        }

        for (int i = 0; i < tabTitles.length; i++) {
            tabItems.add(new TabEntity(tabTitles[i], tabIconsSelected[i], tabIcons[i]));
        }

        CommonTabLayout tabLayout = ViewUtils.find(getWindow().getDecorView(), R.id.tl_3);
        // setTabData receives the tab entries and the fragments, with fl_change as the container,
        // so both lists must be fully built first.
        tabLayout.setTabData(tabItems, MainActivity.this, R.id.fl_change, fragments);
        tabLayout.setOnTabSelectListener(new TabSelectListener(this));
        // Starts on tab currentTab, 0 at this point, matching the title and icon initViews set.
        tabLayout.setCurrentTab(currentTab);

        // Check for notifications
        checkUpdate();
    }

    /**
     * 恢复
     */
    @Override
    protected void onRestart() {
        Tracker.getInstance().track(context, "default", "onRestart");
        try {
            // Tab 0's first web view resumes auto refresh only while its URL contains "news"; tab
            // 3 does the same for "pushing".
            WebView webView = ((WebFragment) fragments.get(0)).webViewAt(0);
            if (webView.getUrl().contains("news")) {
                webView.loadUrl("javascript:StartAutoRefresh()");
            }
            WebView webView2 = ((WebFragment) fragments.get(3)).webViewAt(0);
            if (webView2.getUrl().contains("pushing")) {
                webView2.loadUrl("javascript:StartAutoRefresh()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRestart();
    }

    /**
     * 开始
     */
    @Override
    protected void onStart() {
        Tracker.getInstance().track(context, "default", "onStart");
        super.onStart();
    }

    /**
     * 停止
     */
    @Override
    protected void onStop() {
        Tracker.getInstance().track(context, "default", "onStop");
        // Tracker.stop has its own try, so a failure there does not skip stopping the page scripts
        // below.
        try {
            Tracker.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Mirrors onRestart by stopping the two auto-refreshing pages while the activity is
            // not visible.
            WebView webView = ((WebFragment) fragments.get(0)).webViewAt(0);
            if (webView.getUrl().contains("news")) {
                webView.loadUrl("javascript:StopAutoRefresh()");
            }
            WebView webView2 = ((WebFragment) fragments.get(3)).webViewAt(0);
            if (webView2.getUrl().contains("pushing")) {
                webView2.loadUrl("javascript:StopAutoRefresh()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * 检查是否有新通知
     */
    private void checkUpdate() {
        // Sends the app version code and the device Android ID as query parameters;
        // NotificationCallback turns a non-empty reply into a dialog.
        int versionCode = Tracker.versionCode(context.getApplicationContext());
        String androidId = Tracker.androidId(context.getApplicationContext());
        String url = "http://www.marketapp.example/notification/check?version_code=" + versionCode + "&android_id=" + androidId;
        HttpClient.getInstance().get(url, new NotificationCallback(this));
    }

    /**
     * 初始化 Views
     */
    private void initViews() {
        navIcon = findViewById(R.id.nav_icon);
        rotationImage = findViewById(R.id.img_rotation);
        saveImage = findViewById(R.id.action_save);
        titleView = findViewById(R.id.nav_title);
        // The header starts with the first tab's icon and title; TabSelectListener updates both on
        // each switch.
        navIcon.setImageResource(tabIcons[currentTab]);
        titleView.setText(tabTitles[0]);
        // All six header controls share clickListener, which dispatches on view id.
        findViewById(R.id.img_refresh).setOnClickListener(clickListener);
        findViewById(R.id.nav_back).setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        navIcon.setOnClickListener(clickListener);
        rotationImage.setOnClickListener(clickListener);
        saveImage.setOnClickListener(clickListener);
    }

    /**
     * 显示通知Dialog
     *
     * @param title        通知标题
     * @param content      通知内容
     * @param button       确认按钮
     * @param buttonCancel 取消按钮
     * @param url          访问的 url
     * @param notificationId 通知ID
     */
    final void showNotificationDialog(String title, String content, String button, String buttonCancel, String url, String notificationId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        dialog.setIcon(R.mipmap.ic_launcher_round);
        dialog.setTitle(title);
        dialog.setMessage(content);
        // The positive button opens the notification URL and marks it read; the negative one only
        // records the dismissal.
        dialog.setPositiveButton(button, new DialogOkListener(this, url, notificationId, title));
        dialog.setNegativeButton(buttonCancel, new DialogCancelListener(this, title));
        dialog.show();
        Tracker.getInstance().track(context, "default", "显示Dialog:" + title);
    }

    /**
     * 标记通知已读
     *
     * @param notificationId 通知ID
     */
    final void markNotificationRead(String notificationId) {
        // Reports the notification as read for this device; UpdateCallback only logs the reply.
        String androidId = Tracker.androidId(context.getApplicationContext());
        String url = "http://www.marketapp.example/notification/update?notification_id=" + notificationId + "&android_id=" + androidId;
        HttpClient.getInstance().get(url, new UpdateCallback(this));
    }
}
