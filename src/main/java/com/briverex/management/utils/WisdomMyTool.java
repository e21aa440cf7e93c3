/*
 * Reads the app's version name from the package manager, turning both a missing name and a failed
 * lookup into an empty string so callers never get null.
 */
package com.briverex.management.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.briverex.management.base.BaseApplication;

public class WisdomMyTool {

    /** The app's version name. */
    public static String getWisdomVersion() {
        Context context = BaseApplication.getInstance().getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Falls back to "" when the package has no versionName set.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
