/*
 * Hosts a signature pad screen that turns the drawn signature into a compressed JPEG and returns
 * its path to the caller. onCreate reads the boolean show extra, finds the views and then wires
 * the listeners, which needs the views found first. Confirming may stamp the current time onto the
 * bitmap, then writes it to the cache directory as a JPEG and runs Luban compression. Only Luban's
 * success callback sets RESULT_OK with the path in the file extra and finishes. The activity
 * registers itself with ActivityUtils on create and unregisters on destroy.
 */
package com.briverex.management.ui.signing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverex.management.R;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.utils.ActivityUtils;
import com.briverex.management.widget.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SignaturePadActivity extends Activity implements View.OnClickListener {
    public interface SignatureResult {
        void signature(File file);
    }

    private SignaturePad mSignaturePad;
    private TextView mTextViewClear;
    private TextView mTextViewSure;
    private TextView mTextViewCancel;
    private boolean show;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.addActivity(this);
        setContentView(onSetLayoutId());
        // show defaults to false when the extra is missing, which skips the timestamp.
        show = getIntent().getExtras().getBoolean("show", false);
        initView();
        initData();
    }

    public int onSetLayoutId() {
        return R.layout.dialog_signaturepad;
    }

    public void initData() {
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            // Clear and confirm are enabled only while the pad holds strokes and are disabled
            // again when it is cleared.
            @Override
            public void onSigned() {
                mTextViewClear.setEnabled(true);
                mTextViewSure.setEnabled(true);
            }

            @Override
            public void onClear() {
                mTextViewSure.setEnabled(false);
                mTextViewClear.setEnabled(false);
            }
        });

        mTextViewClear.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
        mTextViewSure.setOnClickListener(this);
    }

    public void initView() {
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        mTextViewClear = (TextView) findViewById(R.id.btnClear);
        mTextViewSure = (TextView) findViewById(R.id.btnSure);
        mTextViewCancel = (TextView) findViewById(R.id.btnCancel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnClear:
                mSignaturePad.clear();
                break;
            case R.id.btnSure:
                Bitmap bitmap = mSignaturePad.getSignatureBitmap();
                UserSharedPreferencesUtils sharedPreferencesUtils = new UserSharedPreferencesUtils(this);
                String org_id = sharedPreferencesUtils.getUserInfo().getOrg_id();
                // The timestamp is stamped only when show is true and the user's org_id doesn't
                // start with the prefix checked here; otherwise the raw pad bitmap is saved.
                if (show) {
                    if (!org_id.startsWith("610581")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        String time = simpleDateFormat.format(now);
                        // Size-60 text is drawn with its baseline 10 px above the bottom, starting
                        // 600 px left of the right edge; for a 1080x600 bitmap that is x=480,
                        // y=590. The source is recycled, so only c is used after this.
                        Bitmap c = addTextWatermark(bitmap, time, 60, Color.BLACK, bitmap.getWidth() - 600, bitmap.getHeight() - 10, true);
                        addJpgSignatureToGallery(c);
                    } else {
                        addJpgSignatureToGallery(bitmap);
                    }
                } else {
                    addJpgSignatureToGallery(bitmap);
                }
                break;
        }
    }

    public File addJpgSignatureToGallery(Bitmap signature) {
        File file = null;
        try {
            // The current time in milliseconds keeps file names distinct, as
            // Signature_<millis>.jpg. On IOException the File is still returned, though it may not
            // have been written.
            String filename = String.format("Signature_%d.jpg", System.currentTimeMillis());
            file = new File(getCacheDir(), filename);
            saveBitmapToJPG(signature, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG has no alpha, so the signature is drawn onto an opaque white RGB_565 canvas first
        // and transparent areas come out white.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream os = new FileOutputStream(photo);
        // Quality 50 trades detail for size, and the stream is closed before Luban reads the file.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
        os.close();
        // Luban runs asynchronously and leaves files under 80 KB uncompressed. Its error callback
        // is empty, so on failure the screen stays open with no result set.
        Luban.with(this).load(photo).ignoreBy(80).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(File outfile) {
                System.out.println("signaturePad===" + outfile.getAbsolutePath() + "=====" + outfile.length());
                Intent intent = new Intent();
                intent.putExtra("file", outfile.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();
    }

    public Bitmap addTextWatermark(Bitmap src, String content, int textSize, int color, float x, float y, boolean recycle) {
        // Draws on a mutable copy with the source's config, leaving src untouched until the
        // optional recycle at the end.
        Bitmap newBitmap = src.copy(src.getConfig(), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(newBitmap);
        paint.setColor(color);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(content, 0, content.length(), bounds);
        canvas.drawText(content, x, y, paint);
        // With recycle true, the caller must not touch src again.
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return newBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }
}
