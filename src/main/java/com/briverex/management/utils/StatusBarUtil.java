/*
 * Reads the platform's status_bar_height dimension in pixels, or 0 when the resource is not found.
 */
package com.briverex.management.utils;

import android.content.Context;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
