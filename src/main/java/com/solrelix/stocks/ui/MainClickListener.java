/*
 * Dispatches taps on MainActivity's header controls by view id, always acting on the fragment at
 * activity.currentTab. Back and refresh call into that WebFragment. Full screen reopens its
 * current URL in FullScreenActivity. Save renders its web view to an image file and offers it to
 * other apps through the system share chooser. Each action is recorded with Tracker.
 */
package com.solrelix.stocks.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.common.core.util.ImageSaver;
import app.common.core.util.Tracker;

import com.solrelix.stocks.R;

import java.io.File;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.nav_back:
            case R.id.nav_title:
            // Title, icon and back arrow all mean back. Unlike onBackPressed, a back the page does
            // not handle does nothing more here.
            case R.id.nav_icon: //点击返回
                ((WebFragment) activity.fragments.get(activity.currentTab)).goBack();
                Tracker.getInstance().track(activity.context, "click", "btn_back_lefttop");
                break;
            case R.id.img_refresh: //点击刷新
                ((WebFragment) activity.fragments.get(activity.currentTab)).refresh();
                Tracker.getInstance().track(activity.context, "click", "btn_refresh");
                break;
            case R.id.img_rotation: //全屏显示
                Intent intent = new Intent(activity, FullScreenActivity.class);
                // FullScreenActivity reads this same "url" extra to load its own WebFragment.
                intent.putExtra("url", ((WebFragment) activity.fragments.get(activity.currentTab)).getWebView().getUrl());
                activity.startActivity(intent);
                Tracker.getInstance().track(activity.context, "click", "btn_fullscreen");
                break;
            case R.id.action_save:
                ImageSaver saver = new ImageSaver();
                Bitmap bitmap = saver.captureView(activity, ((WebFragment) activity.fragments.get(activity.currentTab)).getWebView());
                String path = saver.saveBitmap(activity, bitmap);
                // 由文件得到uri
                Uri imageUri = Uri.fromFile(new File(path));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/*");
                // createChooser makes the user pick the target app on every share.
                activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
                Tracker.getInstance().track(activity.context, "click", "action_share");
                break;
            default:
                break;
        }
    }
}
