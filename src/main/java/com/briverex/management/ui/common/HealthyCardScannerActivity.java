package com.briverex.management.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.briverex.management.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the health-card QR camera scanner: the camera is a device, so the picture comes from
 * the file qr/healthcard.png (or .jpg) in the stand-in input folder (system property stubs.input,
 * default stubs/input). The code in it is decoded for real and returned as result_type 1 with the
 * text in result_string; a picture without a code returns result_type 2. Both failures cancel.
 */
public class HealthyCardScannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(System.getProperty("stubs.input", "stubs/input"), "qr");
        File file = new File(dir, "healthcard.png");
        // The .jpg is tried only when no .png file exists; if neither exists, opening the stream
        // throws and bitmap stays null.
        if (!file.isFile()) file = new File(dir, "healthcard.jpg");
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(file)) {
            // decodeStream gives null for a file that is not a readable image, so that case
            // cancels exactly like a missing file.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // no picture: cancelled below
        }
        if (bitmap == null) {
            ToastUtil.show("未找到健康卡二维码图片");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        try {
            data.putExtra("result_string", decode(bitmap));
            data.putExtra("result_type", 1);
            setResult(Activity.RESULT_OK, data);
        } catch (NotFoundException e) {
            ToastUtil.show("未识别到健康卡二维码");
            data.putExtra("result_type", 2);
            setResult(Activity.RESULT_CANCELED, data);
        }
        finish();
    }

    private String decode(Bitmap bitmap) throws NotFoundException {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // One ARGB int per pixel, row after row with a stride equal to the width, as
        // RGBLuminanceSource expects; 640x480 gives 307200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the search slower but more thorough; CHARACTER_SET makes the decoded
        // bytes read as UTF-8 when the code names no charset.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        // MultiFormatReader tries every supported format, not only QR, and throws
        // NotFoundException when none is found.
        return new MultiFormatReader().decode(binaryBitmap, hints).getText();
    }
}
