// Stands in for the Baidu OCR SDK's OCR service: ID-card fields come from ocr/<side>.json in the stub input folder.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;

public class OCR {
    private static OCR instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Answers later on the main thread, as the SDK does after its network round trip. */
    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        final String side = params.getIdCardSide();
        final File answer = new File(System.getProperty("stubs.input", "stubs/input"), "ocr/" + side + ".json");
        main.post(new Runnable() {
            @Override
            public void run() {
                // Only the photo's existence is checked. Its contents, detectDirection and
                // imageQuality are ignored, and the fields come from the side's answer file,
                // unlike the real SDK, which recognises the image itself.
                if (params.getImageFile() == null || !params.getImageFile().exists()) {
                    listener.onError(new OCRError("image file not found"));
                    return;
                }
                IDCardResult result;
                try {
                    Scanner in = new Scanner(new FileInputStream(answer), "UTF-8").useDelimiter("\\A");
                    String text = in.hasNext() ? in.next() : "";
                    in.close();
                    result = new IDCardResult(side, new JSONObject(text));
                } catch (Exception e) {
                    listener.onError(new OCRError("no recognition for " + answer + ": " + e));
                    return;
                }
                listener.onResult(result);
            }
        });
    }
}
