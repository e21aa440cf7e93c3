/*
 * Shows a short toast with the application context held by BaseApplication, from any thread. On
 * the main thread it shows at once; from any other thread the toast is posted to the main looper,
 * since toasts must be created on a thread with a looper.
 */
package com.briverex.management.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.briverex.management.base.BaseApplication;

public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(final String msg, final int duration) {
        // Comparing with the main looper tells whether the caller already runs on the UI thread; a
        // worker thread usually has no looper at all, so myLooper() returns null there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getInstance().getAppContext(), msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getInstance().getAppContext(), msg, duration).show();
                }
            });
        }
    }
}
