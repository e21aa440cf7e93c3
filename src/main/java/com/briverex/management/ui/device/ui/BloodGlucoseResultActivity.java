/*
 * Connects to a nearby meter over BLE, turns its notification bytes into readings and hands one
 * back to the caller. initData() sets a scan rule and starts the scan. The first device found is
 * connected, and notifications are enabled once the connection succeeds. Each packet goes through
 * handleData() and then onReading(), which stores readings in SharedInfo and updates the screen
 * for the chosen use. Retry restarts the scan after any failure, and confirm returns the shown
 * value and clears its stored copy.
 */
package com.briverex.management.ui.device.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.utils.SharedInfo;
import com.briverex.management.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Reads one value from the BLE glucose / uric acid / cholesterol meter and returns it as "result" with the
 * "use" it was opened for (0 blood sugar, 1 uric acid, 2 total cholesterol); the caller uploads it.
 * The meter sends one frame a reading: A5 TYPE VALUE_H VALUE_L SUM, TYPE 0x41 blood sugar (mmol/L),
 * 0x51 uric acid (mg/dL), 0x61 total cholesterol (mmol/L), VALUE = reading x 10, SUM = low byte of the
 * sum of the four bytes before it. Every reading is kept in SharedInfo value41/value51/value61 (cleared by
 * DeviceMainActivity for each resident), so a meter that sends all three fills the other tiles too.
 */
public class BloodGlucoseResultActivity extends BaseActivity {

    /**
     * The index into these three arrays is the use value, so TYPES[use], TITLES[use] and
     * LABELS[use] belong together.
     */
    private static final byte[] TYPES = {0x41, 0x51, 0x61};
    private static final String[] TITLES = {"血糖测量", "尿酸测量", "胆固醇测量"};
    private static final String[] LABELS = {"血糖(mmol/L)", "尿酸(mg/dL)", "总胆固醇(mmol/L)"};

    private TextView tvStatus;
    private TextView tvRetry;
    private TextView tvResult;
    private int use;
    /**
     * Holds the bytes of a frame that is not yet complete between packets. It is reset on each new
     * notification subscription.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_blood_glucose_result;
    }

    @Override
    public void initView() {
        getPermission();
        use = getIntent().getIntExtra("use", 0);
        // An out-of-range use falls back to blood sugar; for example, use 5 becomes 0. This keeps
        // the arrays from being indexed past their end.
        if (use < 0 || use > 2) {
            use = 0;
        }
        setTitleBarText(TITLES[use]);
        tvStatus = findViewById(R.id.tvStatus);
        tvRetry = findViewById(R.id.tvRetry);
        tvResult = findViewById(R.id.tvResult);
        ((TextView) findViewById(R.id.tvLabel)).setText(LABELS[use]);
        tvRetry.setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        // Shows a reading stored earlier for this type before any new data arrives, such as one
        // sent while another tile was being measured.
        tvResult.setText(SharedInfo.getInstance().getValue(key(use), ""));
    }

    private void getPermission() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "error bluetooth not supported", Toast.LENGTH_SHORT).show();
        } else {
            // Turns Bluetooth on if the device has an adapter. Without one, only a toast is shown
            // and scanning still goes ahead.
            bluetoothAdapter.enable();
        }
    }

    @Override
    public void initData() {
        BleManager.getInstance().init(getApplication());
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, "BGM")
                .setAutoConnect(false)
                .setScanTimeOut(5000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        startScan();
    }

    private void startScan() {
        tvStatus.setText("连接蓝牙中...");
        tvRetry.setVisibility(View.GONE);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first device found is used. If it is already connected, nothing
                        // more happens here.
                        if (scanResultList.isEmpty()) {
                            showFailure("连接失败,未发现设备");
                        } else if (!BleManager.getInstance().isConnected(scanResultList.get(0))) {
                            connect(scanResultList.get(0));
                        }
                    }
                });
            }
        });
    }

    private void connect(BleDevice device) {
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText("连接蓝牙中");
                    }
                });
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailure("连接失败");
                    }
                });
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText("连接成功，请开始测量");
                    }
                });
                openNotify(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A disconnect, including one after a reading, shows the retry button. The
                        // last reading stays in tvResult.
                        showFailure("连接断开");
                    }
                });
            }
        });
    }

    private void openNotify(BleDevice device) {
        received.reset();
        BleManager.getInstance().notify(device,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff4-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showFailure("连接失败");
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Data that arrives after finish() has begun is ignored, so it
                                // neither updates views nor stores values.
                                if (!isFinishing()) {
                                    handleData(data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Frames may arrive split over packets or several in one packet, so bytes are kept until a whole
     * frame is there; bytes before a header and frames with a wrong sum are dropped.
     */
    private void handleData(byte[] data) {
        // Worked frame: A5 41 00 37 1D. The sum A5+41+00+37 is 0x11D, whose low byte 0x1D matches.
        // The value 0x0037 = 55 becomes 5.5 mmol/L of blood sugar.
        received.write(data, 0, data.length);
        byte[] buffer = received.toByteArray();
        int i = 0;
        while (i + 5 <= buffer.length) {
            // A byte that is not the header is skipped one at a time until a header is found.
            if (buffer[i] != (byte) 0xA5) {
                i++;
                continue;
            }
            int sum = 0;
            for (int j = i; j < i + 4; j++) {
                sum += buffer[j] & 0xFF;
            }
            // Comparing as bytes keeps only the low 8 bits of the sum. On a mismatch only one byte
            // is skipped, so a real header inside a bad frame is still found.
            if ((byte) sum != buffer[i + 4]) {
                i++;
                continue;
            }
            int value = (buffer[i + 2] & 0xFF) << 8 | (buffer[i + 3] & 0xFF);
            onReading(buffer[i + 1], value);
            i += 5;
        }
        // The loop stops with fewer than five bytes left, so at most four trailing bytes are kept
        // for the next packet.
        received.reset();
        received.write(buffer, i, buffer.length - i);
    }

    private void onReading(byte type, int value) {
        for (int index = 0; index < TYPES.length; index++) {
            if (TYPES[index] == type) {
                // The value is in tenths and gets one decimal place: 55 gives 5.5, 123 gives 12.3,
                // and 7 gives 0.7.
                String text = (value / 10) + "." + (value % 10);
                // Every known type is stored, even when it is not the one this screen was opened
                // for; an unknown type matches no entry and is dropped.
                SharedInfo.getInstance().saveValue(key(index), text);
                if (index == use) {
                    tvResult.setText(text);
                    tvStatus.setText("测量完成");
                }
            }
        }
    }

    private String key(int index) {
        // Hex formatting of the type byte builds the keys: 0x41 gives value41, 0x51 gives value51,
        // and 0x61 gives value61.
        return String.format("value%x", TYPES[index]);
    }

    private void showFailure(String text) {
        tvStatus.setText(text);
        tvRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvRetry:
                startScan();
                break;
            case R.id.tvConfirm:
                String result = tvResult.getText().toString();
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.show("暂无数据");
                    return;
                }
                // Clearing the stored copy for this use keeps the same reading from reappearing
                // the next time this use is opened.
                SharedInfo.getInstance().saveValue(key(use), "");
                Intent intent = new Intent();
                intent.putExtra("result", result);
                intent.putExtra("use", use);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the BLE manager set up in initData(), including any connection made here.
        BleManager.getInstance().destroy();
    }
}
