package com.solrelix.stocks.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.solrelix.stocks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, with Robolectric as the Android host. Surefire runs it only
 * when it is named: mvn test -Dtest=AppLauncher (the README's start command). It prints what the
 * main screen shows, writes the window to target/main-screen.png and, when the server sends a
 * notification, prints the dialog and presses its OK button. -Dandroid_id sets the device's id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // This is set before the activity is built, so the app reads the chosen id at startup. The
        // default is "launcher".
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, System.getProperty("android_id", "launcher"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notification check answers on OkHttp's thread and shows its dialog through the main looper.
        for (int i = 0; i < 30 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            // Robolectric's paused main looper runs posted tasks only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Title: " + activity.titleView.getText());
        CommonTabLayout tabs = activity.findViewById(R.id.tl_3);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + tabs.getTitleView(i).getText() + ": "
                    + ((WebFragment) activity.fragments.get(i)).getWebView().getUrl());
        }
        View window = activity.getWindow().getDecorView();
        // The decor view already has its real size after setup(), and NATIVE graphics mode draws
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/main-screen.png");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) {
            System.out.println("Notification: none");
            return;
        }
        System.out.println("Notification: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
                + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("OK pressed: " + opened.getComponent().getShortClassName() + " " + opened.getStringExtra("url"));
        // Waits for the server's answer to the mark-read request, which UpdateCallback logs.
        for (int i = 0; i < 30 && ShadowLog.getLogsForTag("marketapp").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // get(0) throws if nothing was logged within the 3 s wait.
        System.out.println("Marked read: " + ShadowLog.getLogsForTag("marketapp").get(0).msg);
    }
}
