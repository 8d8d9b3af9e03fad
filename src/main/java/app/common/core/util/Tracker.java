package app.common.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

/**
 * Usage tracking. The analytics service that would receive the events is not part of this app:
 * each event is written to the log under the tag "Tracker".
 */
public class Tracker {

    /**
     * A single instance, created eagerly when the class loads.
     */
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /**
     * context is not used.
     */
    public void track(Context context, String category, String label) {
        Log.i("Tracker", category + ": " + label);
    }

    /**
     * Ends the tracking session.
     */
    public void stop() {
        Log.i("Tracker", "session end");
    }

    public static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, 0 is returned instead of an exception.
            return 0;
        }
    }

    public static String androidId(Context context) {
        // AppLauncher sets this value from -Dandroid_id before the app starts.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
