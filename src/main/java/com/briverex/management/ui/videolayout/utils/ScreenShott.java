/*
 * Writes a bitmap as a full-quality JPEG into the app's external Pictures directory, or into
 * internal storage when that is unavailable, through one shared instance.
 */
package com.briverex.management.ui.videolayout.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves video-call snapshots as JPEG files in the app's Pictures folder.
 */
public class ScreenShott {
    private static final ScreenShott INSTANCE = new ScreenShott();

    public static ScreenShott getInstance() {
        return INSTANCE;
    }

    public File saveScreenshotToPicturesFolder(Context context, Bitmap bitmap, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not mounted, and then the
        // internal files directory is used.
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, fileName);
        // On an IOException the stack trace is logged and the same File is still returned, whether
        // or not it was written.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
