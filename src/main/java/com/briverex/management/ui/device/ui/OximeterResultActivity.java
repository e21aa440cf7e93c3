/*
 * Connects to a Bluetooth finger oximeter, shows its blood-oxygen saturation and, on confirm,
 * uploads that value and returns it to the caller. initData creates BLEManager and starts a scan.
 * BLEManager's broadcasts, received while the receiver is registered between onResume and onStop,
 * drive the status text, and the notification-success broadcast creates the FingerOximeter over
 * the shared BLEManager.mBleHelper. Readings reach FingerOximeterCallBack, are packed into
 * Messages and handled by myHandler, which writes the SpO2 view. upload reads that view back, so
 * the displayed text is the only source of the value that is sent.
 */
package com.briverex.management.ui.device.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.FingerOximeter.AnalyseData;
import com.fennolor.FingerOximeter.FingerOximeter;
import com.fennolor.FingerOximeter.IFingerOximeterCallBack;
import com.fennolor.FingerOximeter.IPC68BCallBack;
import com.fennolor.base.BaseDate;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.DataBean;
import com.briverex.management.bean.DeviceBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.creative_bluetooth.BLEManager;
import com.briverex.management.creative_bluetooth.ReaderBLE;
import com.briverex.management.creative_bluetooth.SenderBLE;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OximeterResultActivity extends BaseActivity {
    private TextView mTvConfirm;

    /*************************血氧仪参数**************************/
    private BLEManager mManager;
    /**
     * Set in initBLE; stays null on a device without a Bluetooth adapter, and then mManager is
     * never created either.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private static final String TAG = "MainActivity";
    /**
     * Doubles as the reconnect button: it is hidden while connecting and shown after a disconnect,
     * a search timeout or onStop.
     */
    private TextView mTvConnectStatus;
    private TextView tvConnect;
    private TextView mTvSPO2;
    /**
     * Read once from the launching intent in initData and sent, Base64-encoded, with each upload.
     */
    private String idNum;
    private String name;

    @Override
    public void initView() {
        mTvConnectStatus = findViewById(R.id.tvNote);
        tvConnect = findViewById(R.id.tvConnect);
        mTvSPO2 = findViewById(R.id.tvSPO2);
        mTvConfirm = findViewById(R.id.tvConfirm);
        setTitleBarText("血氧");

    }

    @Override
    public void initData() {
        idNum = getIntent().getStringExtra("idNum");
        name = getIntent().getStringExtra("name");
        // initBLE leaves mManager null when there is no adapter, so the guarded scan below is
        // skipped in that case.
        initBLE();
        if (mManager != null)
            mManager.scanLeDevice(true);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload();
            }
        });
        mTvConnectStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the scan after a failure; the status view hides itself until the next
                // failure broadcast makes it visible again.
                mManager.scanLeDevice(true);
                tvConnect.setText("连接蓝牙中...");
                mTvConnectStatus.setVisibility(View.GONE);
            }
        });
        // Starts hidden because the first scan is already running.
        mTvConnectStatus.setVisibility(View.GONE);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_oximeter_result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onStop, so BLEManager broadcasts only reach the
        // activity while it is visible.
        registerReceiver(mGattUpdateReceiver, BLEManager.makeGattUpdateIntentFilter());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping drops the connection and clears mFingerOximeter, so returning to the screen
        // needs a tap on the status view to scan again, and the next notification-success
        // broadcast builds a fresh FingerOximeter.
        unregisterReceiver(mGattUpdateReceiver);
        if (mManager != null) {
            mManager.disconnect();
            mManager.closeService();
            if (mFingerOximeter != null)
                mFingerOximeter.Stop();
            mFingerOximeter = null;
            tvConnect.setText("连接失败");
            mTvConnectStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFingerOximeter != null)
            mFingerOximeter.Stop();
        // mManager is null when the device has no Bluetooth adapter, in which case this and onStop
        // skip it.
        if (mManager != null) {
            // Same teardown as onStop, repeated for the case where a connection was made again
            // after the last onStop.
            mManager.disconnect();
            mManager.closeService();
        }
    }

    /**
     * 显示血氧饱和度
     *
     * @param val
     */
    private void setTVSPO2(String val) {
        // Goes through setTVtext so that a zero reading is shown as "--" rather than 0.
        setTVtext(mTvSPO2, val);
    }

    /**
     * 血氧仪读取的数据为0或/0.0则为无数据状态，显示  ”--“
     *
     * @param textView
     * @param val
     */
    private void setTVtext(TextView textView, String val) {
        // A null or empty value leaves the previous reading on screen.
        if (textView == null || val == null || val.equals("")) {
            return;
        }
        // A reading of 0 means no data; it is shown as "--", which upload treats as no data.
        if (val.equals("0") || val.equals("0.0")) {
            textView.setText("--");
        } else {
            textView.setText(val);
        }
    }

    private void upload() {
        // Nothing is sent when no reading has arrived yet (empty text) or the last reading was
        // zero ("--"); only a toast is shown.
        if (StringUtils.isEmpty(mTvSPO2.getText().toString()) || "--".equals(mTvSPO2.getText().toString())) {
            ToastUtil.show("暂无数据");
        } else {
            HttpParams params = new HttpParams();
            UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(this);
            // Each field is Base64-encoded before being added; the token comes from the stored
            // user preferences.
            params.put("token", Base64.encode(utils.getToken()));
            params.put("id_number", Base64.encode(idNum));
            params.put("name", Base64.encode(name));
            params.put("blood_oxygen", Base64.encode(mTvSPO2.getText().toString()));

            // isSpliceUrl(true) makes OkGo append the params to the URL even though this is a
            // POST.
            OkGo.<DataBean>post(IpManager.getInstance().getIp("/app/saveSmartDeviceData.do"))
                    .isSpliceUrl(true)
                    .params(params)
                    .tag(this)
                    .execute(new JsonCallback<DataBean>(DataBean.class, this) {
                        @Override
                        public void onSuccess(Response<DataBean> response) {
                            // Only a successful response sets the result and finishes. The caller
                            // receives a DeviceBean list whose first entry, keyed "title", is the
                            // heading, followed by the label and the displayed SpO2 value.
                            ToastUtil.show("上传成功");
                            Intent intent = new Intent();
                            ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
                            deviceBeans.add(new DeviceBean("title", "血氧测量结果"));
                            deviceBeans.add(new DeviceBean("血氧饱和度(%)", mTvSPO2.getText().toString()));
                            intent.putParcelableArrayListExtra("result", deviceBeans);
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    });
        }
    }

    private FingerOximeter mFingerOximeter;
    /**
     * Only used to remove pending messages with this code when the probe is off; no message with
     * it is posted in this class.
     */
    private final static int BATTERY_ZERO = 0x302;
    /**
     * Created without an explicit Looper while the activity is constructed, so handleMessage runs
     * on the main thread and may touch views.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by OnGetSpO2Param with the readings in the message's Bundle.
                case MSG_DATA_SPO2_PARA:

                    Bundle mBundle = msg.getData();
                    // A false status means the probe is not touching the patient. MSG_PROBE_OFF is
                    // then posted, and this switch has no case for it, so the displayed value
                    // stays unchanged.
                    if (mBundle.getBoolean("nStatus") == false) {
                        myHandler.removeMessages(BATTERY_ZERO);
                        myHandler.sendEmptyMessage(MSG_PROBE_OFF);
                    } else {
                        int nSpO2 = mBundle.getInt("nSpO2");
                        int nPR = mBundle.getInt("nPR");
                        float fPI = mBundle.getFloat("fPI");
                        float nPower = mBundle.getFloat("nPower");
                        // The int becomes text here; a reading of 0 ends up as "--" through
                        // setTVtext.
                        setTVSPO2(nSpO2 + "");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Passed to FingerOximeter in startFingerOximeter, it receives all device data. Only the SpO2
     * parameters change the screen; the other callbacks log or post messages the handler ignores.
     */
    class FingerOximeterCallBack implements IFingerOximeterCallBack, IPC68BCallBack {


        /**
         * 硬件发送的数据
         *
         * @param nSpO2        血氧值
         * @param nPR          脉率值
         * @param fPI          灌注指数
         * @param nStatus      测量状态,true:探头在位,false:探头未接触被检者
         * @param nWorkMode    测量模式
         * @param fVolt        电源电压
         * @param nPowerLevel  电量等级
         */
        @Override
        public void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean nStatus, int nWorkMode, float fVolt, int nPowerLevel) {
            // The Bundle keys written here must match the ones handleMessage reads, such as
            // "nSpO2" and "nStatus".
            Message msg2 = myHandler.obtainMessage(MSG_DATA_SPO2_PARA);
            Bundle mBundle = new Bundle();
            mBundle.putInt("nSpO2", nSpO2);
            mBundle.putInt("nPR", nPR);
            mBundle.putFloat("fPI", fPI);
            mBundle.putFloat("nPower", fVolt);
            mBundle.putBoolean("nStatus", nStatus);
            mBundle.putInt("nMode", nWorkMode);
            mBundle.putFloat("nPower", fVolt);
            mBundle.putInt("powerLevel", nPowerLevel);
            msg2.setData(mBundle);
            myHandler.sendMessage(msg2);
        }

        @Override
        public void OnGetDeviceVer(String hardVer, String softVer, String deviceName) {
            Log.d(TAG, "hardVer:" + hardVer + ",softVer:" + softVer + ",deviceName:" + deviceName);
            // The text travels in msg.obj under MSG_BLUETOOTH_STATE, which the handler's switch
            // does not handle, so only the log line has an effect.
            myHandler.obtainMessage(MSG_BLUETOOTH_STATE, "device info," + "获取到设备信息:" + "hardVer:" + hardVer + ",softVer:" + softVer).sendToTarget();
        }

        @Override
        public void OnGetSpO2Wave(List<BaseDate.Wave> listWaveData) {
        }

        @Override
        public void OnConnectLose() {
            // The on-screen disconnect state is set by the GATT-disconnected broadcast, not by
            // this message.
            myHandler.obtainMessage(MSG_BLUETOOTH_STATE, "connect lost,连接丢失").sendToTarget();
        }

        @Override
        public void onGetAlertParam_68b(int alertIsOn, int spo2Lo, int PRLo, int PRHi, int pulseBeepIsOn, int sensorAlertIsOn) {
            Log.i(TAG, "68b alertIsOn:" + alertIsOn + ",spo2Lo:" + spo2Lo + ",PRLo:" + PRLo + ",PRHi：" + PRHi + ",pulseBeepIsOn:" + pulseBeepIsOn + ",sensorAlertIsOn:" + sensorAlertIsOn);
        }

        @Override
        public void onGetAllRecordSize_68b(int size) {
            Log.i(TAG, "68b size:" + size);
        }

        @Override
        public void onGetAllRecord_68b(List<AnalyseData.PC68BRecordDetail> detailList) {
            for (AnalyseData.PC68BRecordDetail rec : detailList) {
                Log.i(TAG, "num:" + rec.num + ",time:" + rec.time);
            }
        }

        @Override
        public void onGetDeviceSN_68b(String sn) {
            Log.i(TAG, "68b " + "sn:" + sn);
        }

        @Override
        public void onGetOneRecordDetail_68b(List<AnalyseData.PC68BRecordUnit> unitList) {
            for (AnalyseData.PC68BRecordUnit unit : unitList) {
                Log.i(TAG, "68b one frame:" + unit.toString());
            }
        }

        @Override
        public void onGetTime_68b(String date) {
            Log.i(TAG, "68b time:" + date);
        }

        @Override
        public void onSettingTime_68b(int isSuccess) {
            Log.i(TAG, "68b isSuccess:" + isSuccess);
        }

    }

    /**
     * Message codes for myHandler; they must stay distinct from each other and from BATTERY_ZERO
     * (0x302, which is 770).
     */
    public static final byte MSG_BLUETOOTH_STATE = 5;
    public static final byte MSG_DATA_SPO2_PARA = 1;
    public static final byte MSG_PROBE_OFF = 6;

    /**
     * 广播接收器
     */
    public final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                tvConnect.setText("已连接");
                mTvConnectStatus.setVisibility(View.GONE);
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // On disconnect the service is closed and the oximeter is stopped and cleared, so
                // a later notification-success builds a new one over the new connection.
                if (mManager != null)
                    mManager.closeService();
                tvConnect.setText("连接失败");
                if(mFingerOximeter!=null)
                    mFingerOximeter.Stop();
                mFingerOximeter = null;
                mTvConnectStatus.setVisibility(View.VISIBLE);
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {

            } else if ("com.example.bluetooth.le.ACTION_SPO2_DATA_AVAILABLE".equals(action)) {

            }
            else if ("com.example.bluetooth.le.notification.success".equals(action)) {
                // This is the only place a FingerOximeter is created, after notifications on the
                // device are enabled.
                startFingerOximeter();
            } else if ("find_device".equals(action)) {

            } else if ("search_timeout".equals(action)) {
                tvConnect.setText("连接失败，未发现设备");
                mTvConnectStatus.setVisibility(View.VISIBLE);
            } else if ("start_scan".equals(action)) {
                tvConnect.setText("连接蓝牙中...");
            }
        }
    };

    private void initBLE() {
        // A missing BLE feature only shows a toast; setup continues.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "BLE is not supported", Toast.LENGTH_SHORT).show();
        }

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "error bluetooth not supported", Toast.LENGTH_SHORT).show();
        } else {
            // Turns the adapter on directly, without asking the user; the call returns before the
            // radio is actually on.
            mBluetoothAdapter.enable();
            mManager = new BLEManager(this, mBluetoothAdapter);
        }
    }
    private void startFingerOximeter() {
        // Does nothing when BLEManager.mBleHelper is null; the reader and the sender share that
        // one helper.
        if (BLEManager.mBleHelper != null) {

            mFingerOximeter = new FingerOximeter(new ReaderBLE(BLEManager.mBleHelper), new SenderBLE(BLEManager.mBleHelper), new FingerOximeterCallBack());
            mFingerOximeter.Start();
            /**
             * 设置传输波形
             */
            mFingerOximeter.SetWaveAction(true);

        }

    }
}
