/*
 * Runs one ECG measurement screen. When the Bluetooth helper is ready it scans and connects to the
 * first device whose name matches. It then starts an ECG session that reads and writes through the
 * helper by way of the reader and sender adapters. Incoming samples go into a rolling buffer that
 * is redrawn on each batch, and the final heart rate and result code become a conclusion text in
 * tvResult. Confirming uploads that text with the id number and name passed in, then hands it back
 * to the caller. Retry, disconnect and destroy each stop the current session before touching the
 * connection.
 */
package com.briverex.management.ui.device.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bde.parentcyTransport.ACSUtility.blePort;
import com.fennolor.base.Ireader;
import com.fennolor.base.Isender;
import com.fennolor.bluetooth.ble.BLEOpertion;
import com.fennolor.bluetooth.ble.IBLECallBack;
import com.fennolor.ecg.ECG;
import com.fennolor.ecg.IECGCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.DataBean;
import com.briverex.management.bean.DeviceBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.ECGView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records an ECG with the PC-80B over BLE (BLEOpertion + com.fennolor.ecg.ECG), draws the wave, shows the
 * device's heart rate and result, uploads the conclusion as ecg_conclusion and returns it to the caller as a
 * "result" list of DeviceBean.
 */
public class HeartBeatNewActivity extends BaseActivity {

    private static final String TAG = "HeartBeatNewActivity";
    /** 30 s of wave at the PC-80B's 150 samples a second. */
    private static final int MAX_SAMPLES = 4500;

    private TextView tvStatus;
    private TextView tvRetry;
    private TextView tvHR;
    private TextView tvResult;
    private ECGView ecgView;
    private String idNum;
    private String name;
    private BLEOpertion bleOpertion;
    private ECG ecg;
    /**
     * Set once a matching device is seen in the current scan, so later reports of the same or
     * another device cannot start a second connect; startDiscover clears it.
     */
    private boolean found;
    /**
     * Rolling wave buffer, only touched inside runOnUiThread blocks.
     */
    private final List<Short> waveData = new ArrayList<>();

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_heart_beat_new;
    }

    @Override
    public void initView() {
        setTitleBarText("心电测量");
        idNum = getIntent().getStringExtra("idNum");
        name = getIntent().getStringExtra("name");
        tvStatus = findViewById(R.id.tvStatus);
        tvRetry = findViewById(R.id.tvRetry);
        tvHR = findViewById(R.id.tvHR);
        tvResult = findViewById(R.id.tvResult);
        ecgView = findViewById(R.id.ecgView);
        tvRetry.setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // If the helper cannot be built, bleOpertion stays null and the retry button does
            // nothing.
            bleOpertion = new BLEOpertion(this, bleCallBack);
            tvStatus.setText("连接蓝牙中...");
        } catch (Exception e) {
            Log.e(TAG, "BLE", e);
            tvStatus.setText("设备不支持蓝牙");
        }
    }

    /**
     * Clears found and hides retry before scanning, so each scan may connect once.
     */
    private void startDiscover() {
        found = false;
        tvStatus.setText("连接蓝牙中...");
        tvRetry.setVisibility(View.GONE);
        bleOpertion.startDiscover();
    }

    private void showFailure(String text) {
        tvStatus.setText(text);
        tvRetry.setVisibility(View.VISIBLE);
    }

    private void stopEcg() {
        if (ecg != null) {
            ecg.Stop();
            ecg = null;
        }
    }

    /** BLEOpertion reports on the main thread. */
    private final IBLECallBack bleCallBack = new IBLECallBack() {
        @Override
        public void onReadyForUse() {
            startDiscover();
        }

        @Override
        public void onFindDevice(blePort port) {
            // Matches either spelling of the model name; a port with no name is ignored.
            if (!found && port.name != null && (port.name.contains("PC-80B") || port.name.contains("PC80B"))) {
                found = true;
                // Stops the scan so no further devices are reported while connecting.
                bleOpertion.stopDiscover();
                bleOpertion.connect(port);
            }
        }

        @Override
        public void onDiscoveryCompleted(List<blePort> ports) {
            // A scan that ends without a match is the only path to the no-device message; after a
            // match, the connect callbacks report the outcome.
            if (!found) {
                showFailure("连接失败,未发现设备");
            }
        }

        @Override
        public void onConnected(blePort port) {
            tvStatus.setText("连接成功，请开始测量");
            // Drops bytes left in the helper's buffer and any previous session, so the new session
            // parses only fresh data and only one session reads from the link.
            bleOpertion.cleanData();
            stopEcg();
            ecg = new ECG(reader, sender, ecgCallBack);
            ecg.Start();
            ecg.QueryDeviceVer();
        }

        @Override
        public void onConnectFail() {
            showFailure("连接失败");
        }

        @Override
        public void onDisConnect(blePort port) {
            stopEcg();
            showFailure("连接断开");
        }

        @Override
        public void onSended(boolean isSuccess) {
        }
    };

    /**
     * Adapts the helper's receive buffer to the reader interface the ECG session pulls data from.
     */
    private final Ireader reader = new Ireader() {
        @Override
        public int read(byte[] buffer) throws IOException {
            return bleOpertion.read(buffer);
        }

        @Override
        public int available() {
            return bleOpertion.available();
        }

        @Override
        public void clean() {
            bleOpertion.cleanData();
        }
    };

    /**
     * Forwards the session's outgoing commands to the helper's write.
     */
    private final Isender sender = new Isender() {
        @Override
        public void send(byte[] data) {
            bleOpertion.writeData(data);
        }
    };

    /** The ECG classes call back on their own threads. */
    private final IECGCallBack ecgCallBack = new IECGCallBack() {
        @Override
        public void OnGetDeviceVer(String hardVer, String softVer, String deviceName) {
        }

        @Override
        public void OnGetRealTimeMeasure(final List<Short> wave, final int nHR, final boolean bLeadOff) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waveData.addAll(wave);
                    // Trims from the front: e.g. 4490 held plus a 25-sample batch gives 4515, so
                    // the 15 oldest are removed and the newest 4500 remain.
                    while (waveData.size() > MAX_SAMPLES) {
                        waveData.remove(0);
                    }
                    // A copy is passed so the view keeps its own list while waveData goes on
                    // changing.
                    ecgView.setData(30, 5, 12.5f, new ArrayList<>(waveData));
                    tvStatus.setText(bLeadOff ? "导联脱落，请检查电极" : "测量中...");
                    // A heart rate of 0 or less leaves the last shown value in place.
                    if (nHR > 0) {
                        tvHR.setText(nHR + "");
                    }
                }
            });
        }

        @Override
        public void OnGetRealTimeResult(final int nHR, final int nResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvStatus.setText("测量完成");
                    if (nHR > 0) {
                        tvHR.setText(nHR + "");
                    }
                    // Result code 0 reads as no abnormality; any other code is written into the
                    // text, e.g. nResult 3 yields a suspected-abnormal line naming code 3.
                    String conclusion = nResult == 0 ? "未见异常" : "疑似异常(结果编码" + nResult + ")，请咨询医生";
                    // This whole line, heart rate included, is what upload sends and returns to
                    // the caller.
                    tvResult.setText("心率" + nHR + "次/分，" + conclusion);
                }
            });
        }

        @Override
        public void OnConnectLose() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Handled like a Bluetooth disconnect: the session is stopped and retry is
                    // shown.
                    stopEcg();
                    showFailure("连接断开");
                }
            });
        }
    };

    private void upload() {
        // The conclusion is read back from tvResult, so nothing can be uploaded while that view is
        // still empty.
        final String conclusion = tvResult.getText().toString();
        if (TextUtils.isEmpty(conclusion)) {
            ToastUtil.show("暂无数据");
            return;
        }
        HttpParams params = new HttpParams();
        // Each field is Base64-encoded, and isSpliceUrl(true) has OkGo add the params to the URL
        // even though this is a POST.
        params.put("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()));
        params.put("id_number", Base64.encode(idNum));
        params.put("name", Base64.encode(name));
        params.put("ecg_conclusion", Base64.encode(conclusion));
        OkGo.<DataBean>post(IpManager.getInstance().getIp("/app/saveSmartDeviceData.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<DataBean>(DataBean.class, this) {
                    @Override
                    public void onSuccess(Response<DataBean> response) {
                        ToastUtil.show("上传成功");
                        // The caller gets a two-row list: a title row, then the conclusion row.
                        ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
                        deviceBeans.add(new DeviceBean("title", "心电测量结果"));
                        deviceBeans.add(new DeviceBean("心电结论", conclusion));
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("result", deviceBeans);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvRetry:
                // Null only when Bluetooth setup failed in initData, in which case retry does
                // nothing.
                if (bleOpertion != null) {
                    stopEcg();
                    // Disconnects before the new scan so the next connect starts from an idle
                    // link.
                    bleOpertion.disConnect();
                    startDiscover();
                }
                break;
            case R.id.tvConfirm:
                upload();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the session before releasing Bluetooth, because the session reads and writes
        // through the helper.
        stopEcg();
        if (bleOpertion != null) {
            bleOpertion.disConnect();
            bleOpertion.closeACSUtility();
        }
    }
}
