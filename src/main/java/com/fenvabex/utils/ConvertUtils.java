/*
 * Uses the system display density; adding 0.5 before truncating rounds the result, so 3 dp at 1.5
 * gives 5 px.
 */
package com.fenvabex.utils;

import android.content.res.Resources;

public class ConvertUtils {

    /**
     * dp to pixels at the screen density, rounded.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
