/*
 * Scans for a Bluetooth thermometer through FastBle, connects to the first match, parses each
 * notification into a temperature, shows it and uploads it at once, setting the activity result on
 * success. initView enables the adapter, and initData initializes BleManager, sets the scan rule
 * and scans. onScanFinished connects, onConnectSuccess subscribes to notifications, and
 * onCharacteristicChanged feeds handleMessage, which parses, displays and posts on the UI thread.
 * The retry button and onRestart repeat the scan, and onDestroy releases BleManager.
 */
package com.briverex.management.ui.device.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.clj.fastble.utils.HexUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.DataBean;
import com.briverex.management.bean.DeviceBean;
import com.briverex.management.bean.HealthyStudyBaseBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TemperatureActivity extends BaseActivity {

    /**************体温计参数***************/
    private BluetoothGatt mGatt;
    /**
     * Holds the "体温：" prefix plus the parsed value and unit; the commit button checks this text
     * for "℃".
     */
    private TextView tvResult;
    private TextView tvStatus;
    /**
     * Shown only after an empty scan, a failed connection or a disconnect; hidden when a scan
     * starts.
     */
    private TextView tvRetry;
    /**
     * Scan filter names; with the first argument true, FastBle accepts devices whose advertised
     * name contains either entry.
     */
    private String names[] = new String[]{"Bluetooth BP", "znjtys_tem"};
    /**
     * getStringExtra may replace these defaults with null when the extras are absent.
     */
    private String idNum = "";
    private String name = "";

    @Override
    public void initView() {
        // Only enables the Bluetooth adapter, or shows a toast when there is none; no permission
        // is requested here.
        getPermission();
        idNum = getIntent().getStringExtra("idNum");
        name = getIntent().getStringExtra("name");
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.getBottomLine().setVisibility(View.GONE);
        tvStatus = findViewById(R.id.tvStatus);
        tvRetry = findViewById(R.id.tvRetry);
        tvResult = findViewById(R.id.tvResult);
        // Passing this means BaseActivity implements View.OnClickListener; every click lands in
        // onClick below.
        tvStatus.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvCommit).setOnClickListener(this);
    }

    private void getPermission() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "error bluetooth not supported", Toast.LENGTH_SHORT).show();
        } else {
            mBluetoothAdapter.enable();
        }
    }

    @Override
    public void initData() {
        // Must run before initScanRule and scan, which both act on this singleton.
        BleManager.getInstance().init(getApplication());
        setScanRule();
        startScan();
        tvStatus.setText("连接蓝牙中....");
        tvResult.setText("体温：");
    }

    /**
     * 配置扫描规则
     */
    private void setScanRule() {
        //广播扫描的设备
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, names)   // 只扫描指定广播名的设备，可选
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(3000)              // 扫描超时时间
                .build();
        // Applies to every later scan; the 3000 ms timeout bounds how long it takes before
        // onScanFinished is called.
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        tvRetry.setVisibility(View.GONE);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                /**
                 * 广播扫描开始
                 */

            }

            @Override
            public void onScanning(BleDevice result) {
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Only the first device found is used. If it is already connected, nothing
                // happens, so a repeated scan does not reconnect it.
                if (!scanResultList.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!BleManager.getInstance().isConnected(scanResultList.get(0))) {
                                connect(scanResultList.get(0));
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvStatus.setText("连接失败,未发现设备");
                            tvRetry.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Coming back from a stopped state scans again with the same rule.
        super.onRestart();
        setScanRule();
        startScan();
        tvStatus.setText("连接蓝牙中...");
    }

    /**
     * 连接蓝牙
     *
     * @param device
     */
    private void connect(final BleDevice device) {
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                /**
                 * 开始连接
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText("连接蓝牙中");
                    }
                });
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                /**
                 * 连接失败
                 */
                Log.e("体温计连接失败", "onConnectFail: " + exception.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The exception's description is shown as a toast.
                        ToastUtil.show(exception.getDescription());
                        tvStatus.setText("连接失败");
                        // mGatt is only set once services were discovered
                        if (mGatt != null) {
                            mGatt.close();
                        }
                        tvRetry.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                /**
                 * 连接成功
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText("连接成功");
                    }
                });
                // Notifications are requested as soon as the connection succeeds.
                openNotify(bleDevice);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                /**
                 * 服务发现
                 */
                mGatt = gatt;
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                /**
                 * 连接断开
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the GATT of the lost connection before offering a retry.
                        gatt.close();
                        tvStatus.setText("连接断开");
                        tvRetry.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
    }

    /**
     * 接收数据
     *
     * @param device 蓝牙设备
     */
    private void openNotify(final BleDevice device) {
        // Subscribes to the characteristic given by these service and characteristic UUIDs; each
        // change calls onCharacteristicChanged with the raw bytes.
        BleManager.getInstance().notify(
                device,
                "0000fff0-0000-1000-8000-00805F9B34FB",
                "0000fff1-0000-1000-8000-00805F9B34FB",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        // 打开通知操作成功
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        // 打开通知操作失败
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Packets that arrive while the activity is finishing are dropped, so no
                        // display or upload happens then.
                        if (!TemperatureActivity.this.isFinishing()) {
                            handleMessage(data);
                        }
                    }
                });
    }

    /**
     * 解析蓝牙返回信息，提取数据
     *
     * @param datas
     */
    private void handleMessage(final byte[] datas) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // formatHexString with true separates bytes with spaces, so splitting yields one
                // two-digit hex token per byte.
                String ss[] = HexUtil.formatHexString(datas, true).split(" ");
                int i = 0;
                for (i = 0; i < ss.length; i++) {
                    // Finds the first "3a" byte, compared case-insensitively; fields are read at
                    // fixed offsets from it.
                    if (ss[i].toLowerCase().equals("3a")) {
                        break;
                    }
                }
                // no "3a" marker found: parse from the start
                if (i >= ss.length) {
                    i = 0;
                }
                // Indexes up to i + 5 must exist; a packet with fewer than six bytes after the
                // start is ignored.
                if (i + 5 >= ss.length) {
                    return;
                }
                String temFormat;
                // The byte at i + 5 selects the unit: exactly "43" gives ℃ and any other value
                // gives F. For example, a "3a" at index 2 means bytes 3 and 4 form the integer
                // part, byte 6 the decimal part and byte 7 the unit.
                if (ss[i + 5].equals("43")) {
                    temFormat = "℃";
                } else {
                    temFormat = "F";

                }
                String intNumber = HexUtil.hexStringToString(ss[i + 1] + ss[i + 2]);
                String dicNumber = HexUtil.hexStringToString(ss[i + 4]);
                tvResult.setText("体温：" + intNumber + "." + dicNumber + temFormat);
                // Each parsed packet is uploaded at once, so repeated notifications produce
                // repeated uploads.
                HttpParams params = new HttpParams();
                UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(TemperatureActivity.this);
                params.put("token", Base64.encode(utils.getToken()));
                params.put("body_temperature", Base64.encode(intNumber + "." + dicNumber));
                params.put("id_number", Base64.encode(idNum));

                params.put("name", Base64.encode(name));
                OkGo.<DataBean>post(IpManager.getInstance().getIp("/app/saveSmartDeviceData.do"))
                        .isSpliceUrl(true)
                        .params(params)
                        .tag(this)
                        .execute(new JsonCallback<DataBean>(HealthyStudyBaseBean.class, TemperatureActivity.this) {
                            @Override
                            public void onSuccess(Response<DataBean> response) {
                                // Sets the result without finishing; a later reading replaces it,
                                // and the user leaves through the commit or back button.
                                Intent intent = new Intent();
                                ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
                                deviceBeans.add(new DeviceBean("title", "体温测量结果"));
                                // The label carries the unit chosen by the unit byte.
                                deviceBeans.add(new DeviceBean("体温(" + temFormat + ")", intNumber + "." + dicNumber));
                                intent.putParcelableArrayListExtra("result", deviceBeans);
                                setResult(RESULT_OK, intent);
                                ToastUtil.show("上传成功");
                            }

                            @Override
                            public void onError(Response<DataBean> response) {
                                super.onError(response);
                            }
                        });

            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                // Any result already set by a successful upload is returned with this finish.
                finish();
                break;

            case R.id.tvRetry:
                // Same sequence as initData and onRestart: rule, scan, then the connecting status
                // text.
                setScanRule();
                startScan();
                tvStatus.setText("连接蓝牙中...");
                break;

            case R.id.tvCommit:
                // Only a Celsius result lets commit finish; a Fahrenheit reading ("F") or no
                // reading shows "暂无数据" instead.
                if (tvResult.getText().toString().contains("℃")) {
                    finish();
                } else {
                    ToastUtil.show("暂无数据");
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases FastBle's state; initData calls init again the next time the activity is
        // created.
        BleManager.getInstance().destroy();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_temperature;
    }
}
