/*
 * Opens one web page on its own screen: onCreate reads the "url" extra from the starting intent
 * and adds a WebFragment for it into frame_layout. DialogOkListener starts it for notification
 * links.
 */
package com.solrelix.stocks.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solrelix.stocks.R;

public class ActivityActivity extends AppCompatActivity {
    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        WebFragment anotherFragment = WebFragment.newInstance(getIntent().getStringExtra("url"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, anotherFragment);
        transaction.commit();
    }
}
