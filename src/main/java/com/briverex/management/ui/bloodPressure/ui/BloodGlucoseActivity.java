package com.briverex.management.ui.bloodPressure.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.utils.ToastUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Stand-in for the Bluetooth ID-card reader screen (every caller opens it with type=1 and reads the extras
 * idNum and name back): the reader is a device, so the card comes from the file idcard/card.json
 * ({"name": ..., "idNum": ...}) in the stand-in input folder (system property stubs.input, default
 * stubs/input). The card read is shown and returned on confirm; without a card the screen says so and
 * returns RESULT_CANCELED.
 */
public class BloodGlucoseActivity extends BaseActivity {

    private TextView tvStatus;
    private TextView tvName;
    private TextView tvIdNum;
    private String name;
    private String idNum;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_blood_glucose;
    }

    @Override
    public void initView() {
        setTitleBarText("读取身份证");
        tvStatus = findViewById(R.id.tvStatus);
        tvName = findViewById(R.id.tvName);
        tvIdNum = findViewById(R.id.tvIdNum);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing or unreadable file, or bad JSON, leaves idNum empty and ends the screen below.
        try {
            JSONObject card = new JSONObject(readCard());
            name = card.optString("name");
            idNum = card.optString("idNum");
        } catch (Exception e) {
            idNum = null;
        }
        // optString gives "" for a missing key, so a card without idNum also counts as not read.
        if (TextUtils.isEmpty(idNum)) {
            ToastUtil.show("未读取到身份证，请将身份证放在读卡器上");
            // Callers see RESULT_CANCELED with no extras when no card was read.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        tvStatus.setText("读取成功");
        tvName.setText(name);
        tvIdNum.setText(idNum);
    }

    private String readCard() throws Exception {
        // The folder comes from system property stubs.input, default "stubs/input", taken relative
        // to the working directory. The file is idcard/card.json.
        File file = new File(new File(System.getProperty("stubs.input", "stubs/input"), "idcard"), "card.json");
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvConfirm) {
            Intent intent = new Intent();
            // The extras idNum and name are the ones callers read back.
            intent.putExtra("idNum", idNum);
            intent.putExtra("name", name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
