package app.common.core.util;

import android.content.Context;

public class Dimens {

    /**
     * dp to whole pixels on this screen.
     */
    public static int dp(Context context, float dp) {
        // The result is rounded to the nearest pixel: 3 dp at density 2.75 is 8.25, which gives 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

}
