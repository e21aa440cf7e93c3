// Stands in for the Baidu OCR camera screen: the "photo" is camera/<contentType>.jpg (or camera/photo.jpg) from the stub input folder.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String output = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        String contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        // No camera preview appears here: a prepared file is copied to the output path and the
        // activity finishes at once, whereas the real screen waits for the user to take a picture.
        File dir = new File(System.getProperty("stubs.input", "stubs/input"), "camera");
        File photo = new File(dir, contentType + ".jpg");
        if (!photo.exists()) {
            photo = new File(dir, "photo.jpg");
        }
        int result = RESULT_CANCELED;
        Intent data = new Intent();
        if (output != null && photo.exists()) {
            try {
                File out = new File(output);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                InputStream in = new FileInputStream(photo);
                OutputStream os = new FileOutputStream(out);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                }
                in.close();
                os.close();
                data.putExtra(KEY_CONTENT_TYPE, contentType);
                result = RESULT_OK;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(result, data);
        finish();
    }
}
