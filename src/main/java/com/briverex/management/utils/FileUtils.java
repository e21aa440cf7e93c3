package com.briverex.management.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** The picture file the ID-card camera writes and the recognition reads. */
    public static File getSaveFile(Context context) {
        // The same name every time, so each shot overwrites the previous picture.
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
