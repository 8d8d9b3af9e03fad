package app.net.http;

import android.view.View;

public class ViewUtils {

    /**
     * Unchecked cast: a wrong T shows up as ClassCastException at the caller's assignment.
     */
    public static <T extends View> T findView(View owner, int viewId) {
        //noinspection unchecked
        return (T) owner.findViewById(viewId);
    }

}
