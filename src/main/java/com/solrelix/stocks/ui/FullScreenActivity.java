/*
 * Shows a web page full screen with two overlay actions. The page comes from the "url" extra,
 * which MainClickListener fills with the current tab's address. Cancel finishes the screen, and
 * save captures the WebFragment's web view as a bitmap and passes it to ImageSaver.
 */
package com.solrelix.stocks.ui;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solrelix.stocks.R;

/**
 * 描述: 全屏看图
 */
public class FullScreenActivity extends AppCompatActivity {

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);
        WebFragment anotherFragment = WebFragment.newInstance(getIntent().getStringExtra("url"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, anotherFragment);
        transaction.commit();
        findViewById(R.id.action_cancel).setOnClickListener(new FullScreenCancelListener(this));
        // The save listener gets the same fragment instance that was just added, so it captures
        // the page shown on this screen.
        findViewById(R.id.action_save).setOnClickListener(new FullScreenSaveListener(this, anotherFragment));
    }

}
