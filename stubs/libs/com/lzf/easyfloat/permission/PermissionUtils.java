// Stands in for EasyFloat's PermissionUtils: the overlay ("draw over other apps") permission check.
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.briverex.management.ui.videolayout.permission.OnPermissionResult;

public class PermissionUtils {
    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Answers with the permission's current state. */
    public static void requestPermission(Activity activity, OnPermissionResult onPermissionResult) {
        onPermissionResult.permissionResult(checkPermission(activity));
    }
}
