/*
 * Returns owner.findViewById(viewId) with an unchecked cast to whatever View type the caller
 * expects.
 */
package app.common.core.util;

import android.view.View;

public class ViewUtils {

    public static <T extends View> T find(View owner, int viewId) {
        //noinspection unchecked
        return (T) owner.findViewById(viewId);
    }

}
