/*
 * Runs a lung-function measurement over Bluetooth LE. The user enters height and weight, then the
 * screen scans for a device whose name matches a number taken from the server or from stored user
 * info. It connects, subscribes to notifications and writes a measurement command built from sex,
 * age, height and weight. Notification bytes are turned back into text and buffered until a CRLF
 * completes a line; comma-separated lines with more than fifteen fields give PEF, FEV1 and FVC.
 * Those values are uploaded Base64-encoded and returned to the caller, while isConnected,
 * historyData and dataList carry state across the scan, connect, notify and parse steps.
 */
package com.briverex.management.ui.device.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.base.BaseApplication;
import com.briverex.management.bean.DataBean;
import com.briverex.management.bean.DeviceBean;
import com.briverex.management.bean.HealthyStudyBaseBean;
import com.briverex.management.bean.NumberBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.LoginActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.BreathingHomeNumberUtils;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Overrides initView, initData and onSetLayoutId from BaseActivity, and handles the clicks of the
 * four views registered with setOnClickListener(this) in onClick.
 */
public class LungNewActivity extends BaseActivity {

    private TextView tvReMeasure;
    private TextView tvStatus;
    private TextView tvRetry;
    private EditText etHeight;
    private EditText etWeight;
    private TextView tvPEF;
    private TextView tvFEV1;
    private TextView tvFVC;
    private TextView tvStart;
    private LinearLayout head;
    private LinearLayout llInfo;
    private LinearLayout llResult;
    /**
     * Set from the first scan result. It stays null until a scan finds a device, which is why
     * getData returns early on null.
     */
    private BleDevice mBleDevice;
    /**
     * ID number from the launching intent. It feeds the sex and age derivation and is uploaded as
     * id_number.
     */
    private String idNum = "";
    /**
     * Name from the launching intent, uploaded Base64-encoded with the measurement.
     */
    private String name = "";
    /**
     * Age as text, derived from the ID number and inserted into the measurement command.
     */
    private String age = "";
    /**
     * Gate for handleResult: notification data is processed only while this is true. It is cleared
     * on each new scan and on disconnect, and set once notifications are enabled and again when
     * the command write succeeds.
     */
    private boolean isConnected = false;

    /**
     * Text received since the last completed line; chunks pile up here until a chunk containing
     * CRLF closes the line.
     */
    private String historyData = "";
    /**
     * Completed lines in arrival order, of which only the last is parsed. It is cleared at the
     * start of every scan.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * True when the sex derived from the ID number contains the character for male; it is sent as
     * 0 in the command, and 1 otherwise.
     */
    private boolean isMan = true;

    /**
     * Name filter for the BLE scan. These initial entries are replaced during initData by a
     * one-element array holding the stored user number, and later by the server's number, so scans
     * filter on a single name.
     */
    private String[] breathing_home_number = {"B201081772",
            "B200121791",
            "B200121712",
            "B201030062",
            "B201034967",
            "B200121526",
            "B200121942",
            "B201033883",
            "B200121785",
            "B200121477",
            "B200121994",
            "B201039627",
            "B201087195",
            "B201035389",
            "B201030842",
            "B200122006",
            "B201035150",
            "B200121749",
            "B201034782",
            "B200121750",
            "B201064336",
            "B201028628",
            "B200121841",
            "B200121930",
            "B200121598",
            "B201084692",
            "B201031134",
            "B201018796",
            "B201082121",
            "B200121657",
            "B201029257",
            "B201087630",
            "B200121505",
            "B201039486",
            "B201024386",
            "B201085994",
            "B200121720",
            "B201033990",
            "B200121918",
            "B200121859",
            "B200121965",
            "B200121454",
            "B201030733",
            "B200121685",
            "B201028813",
            "B201035247",
            "B201039814",
            "B201040499",
            "B201033790",
            "B201086871",
            "B201031543",
            "B201030456",
            "B201038529",
            "B201035472",
            "B200121661",
            "B200121778",
            "B201087788",
            "B200121513",
            "B201028586",
            "B200121706",
            "B201041083",
            "B201078993",
            "B201031360",
            "B201086559",
            "B200121605",
            "B201040221",
            "B201034252",
            "B201035511",
            "B201034092",
            "B201079253",
            "B200121762",
            "B201085595",
            "B201029387",
            "B201082096",
            "B201031655",
            "B201089996",
            "B201089266",
            "B200121900",
            "B201022258",
            "B201031231",
            "B201078417",
            "B201089553",
            "B201028455",
            "B200121611",
            "B200121929",
            "B201018983",
            "B201030660",
            "B201034599",
            "B201032971",
            "B201080228",
            "B201029069",
            "B201028737",
            "B200121481",
            "B201088179",
            "B200121958",
            "B201089326",
            "B201040135",
            "B201035831",
            "B200121837",
            "B201033031",
            "B201031766",
            "B201087431",
            "B200121865",
            "B201088697",
            "B201031046",
            "B201035674",
            "B201041840",
            "B201029149",
            "B200121892",
            "B201034176",
            "B201031496",
            "B201088543",
            "B201018898",
            "B200121646",
            "B201084873",
            "B201082386",
            "B201034417",
            "B201040639",
            "B201039582",
            "B200121807",
            "B201033242",
            "B201038868",
            "B201030178",
            "B201012141",
            "B200121873",
            "B201080122",
            "B201030221",
            "B200121738",
            "B201084075",
            "B201035753",
            "B201034368",
            "B201030561",
            "B200121499",
            "B201029440",
            "B201085119",
            "B201037478",};

    @Override
    public void initView() {
        // Fetches the Bluetooth adapter and switches it on, or shows a toast when the device has
        // none.
        getPermission();
        idNum = getIntent().getStringExtra("idNum");
        name = getIntent().getStringExtra("name");
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.getBottomLine().setVisibility(View.GONE);
        tvReMeasure = (TextView) findViewById(R.id.tvReMeasure);
        tvReMeasure.setOnClickListener(this);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvRetry = (TextView) findViewById(R.id.tvRetry);
        tvRetry.setOnClickListener(this);
        etHeight = (EditText) findViewById(R.id.etHeight);
        etWeight = (EditText) findViewById(R.id.etWeight);
        tvPEF = (TextView) findViewById(R.id.tvPEF);
        tvFEV1 = (TextView) findViewById(R.id.tvFEV1);
        tvFVC = (TextView) findViewById(R.id.tvFVC);
        tvStart = (TextView) findViewById(R.id.tvStart);
        head = (LinearLayout) findViewById(R.id.head);
        tvStart.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        llInfo = (LinearLayout) findViewById(R.id.llInfo);
        llResult = (LinearLayout) findViewById(R.id.llResult);
        // Sex and age are derived once here and reused when handleMessage builds the command.
        isMan = IDUtil.getSexFromIDNumber(idNum).contains("男");
        age = IDUtil.getAgeByIDNumber(idNum) + "";
        // The result header stays hidden until the inputs pass validation in onClick.
        head.setVisibility(View.GONE);
        // Inputs are digits only and, with the length filter below, at most three characters. The
        // largest enterable value is therefore 999, so the 1–300 range check in onClick is still
        // needed.
        etHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
        etWeight.setInputType(InputType.TYPE_CLASS_NUMBER);

        InputFilter[] filters = {new InputFilter.LengthFilter(3)};//长度为3
        etHeight.setFilters(filters);
        etWeight.setFilters(filters);
    }


    private void getPermission() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "error bluetooth not supported",
                    Toast.LENGTH_SHORT).show();
        } else {
            bluetoothAdapter.enable();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvReMeasure:
                tvStart.setVisibility(View.VISIBLE);
                llInfo.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
                tvReMeasure.setVisibility(View.GONE);
                head.setVisibility(View.GONE);
                break;
            // Retries the whole attempt; startScan clears the old lines and the connected flag
            // before scanning again.
            case R.id.tvRetry:
                startScan();
                tvStatus.setText("连接蓝牙中...");
                break;
            case R.id.tvStart:
                // The button has two roles keyed on its label. While it reads 开始测量 (start
                // measurement), it validates the inputs and starts scanning; once relabelled 确定
                // (confirm), it closes the screen if a PEF value is shown.
                if (tvStart.getText().toString().contains("开始测量")) {
                    if (TextUtils.isEmpty(etHeight.getText().toString())) {
                        ToastUtil.show("请先输入身高");
                        return;
                    } else if (Double.parseDouble(etHeight.getText().toString()) < 1 || Double.parseDouble(etHeight.getText().toString()) > 300) {
                        ToastUtil.show("请输入正确的身高");
                        return;
                    }
                    if (TextUtils.isEmpty(etWeight.getText().toString())) {
                        ToastUtil.show("请先输入体重");
                        return;
                    } else if (Double.parseDouble(etWeight.getText().toString()) < 1 || Double.parseDouble(etWeight.getText().toString()) > 300) {
                        ToastUtil.show("请输入正确的体重");
                        return;
                    }
                    llInfo.setVisibility(View.GONE);
                    head.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.VISIBLE);
                    // Scanning starts only after validation, because handleMessage later reads
                    // height and weight from these fields to build the command.
                    startScan();
                    tvStart.setText("确定");
                } else {
                    // tvPEF is filled only when a full result line has been parsed, so an empty
                    // value means no measurement has arrived yet.
                    if (tvPEF.getText().toString().isEmpty()) {
                        ToastUtil.show("暂无数据");
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /*************************************************************
     *
     * 用户初始化数据
     *
     *************************************************************/
    @Override
    public void initData() {

        //蓝牙初始化
        BleManager.getInstance().init(getApplication());
        //设置蓝牙扫描规则
        setScanRule();
        // Requests the device number from the server. Whichever callback fires rebuilds the scan
        // rule, so a scan started before the reply still filters on the stored number.
        getBreathingHomeNumber();
    }

    private void setScanRule() {
        BaseApplication.getInstance().getAppContext();
        // Seeds the name filter with the number saved in user info, so scanning works before or
        // without the server reply.
        breathing_home_number = new String[]{new UserSharedPreferencesUtils(this).getUserInfo().getBreathing_home_number()};
        setScan();
    }

    private void setScan() {
        for (int i = 0; i < breathing_home_number.length; i++) {
            System.out.println("wisdom client2====" + breathing_home_number[i]);
        }
        // Matches devices by the listed names with the fuzzy flag set and ends each scan after
        // 2000 ms. Automatic reconnection stays off. The matches collected in that window are what
        // onScanFinished receives.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, breathing_home_number)
                .setAutoConnect(false).setScanTimeOut(2000)
                .build();
        // The rule is held by the shared BleManager and applies to later scan calls, including a
        // scan that is retried.
        BleManager.getInstance().initScanRule(scanRuleConfig);//设置扫描规则
    }

    private void getBreathingHomeNumber() {
        HttpParams params = new HttpParams();

        // The unique device ID is Base64-encoded and sent as equipment_number; isSpliceUrl(true)
        // puts the params on the URL of the POST.
        String uniqueDeviceId = LoginActivity.getUniqueID(this);
        String encode = Base64.encode(uniqueDeviceId);
        params.put("equipment_number", encode);
        PostRequest postRequest = OkGo.post(IpManager.getInstance().getIp("/app/getBreathingHomeNumber.do")).isSpliceUrl(true).params(params);
        postRequest.execute(new JsonCallback<NumberBean>(NumberBean.class, this) {
            @Override
            public void onSuccess(Response<NumberBean> response) {
                NumberBean numberBean = response.body();
                // Persists the returned number and narrows the scan filter to that single name.
                BreathingHomeNumberUtils.setNumber(LungNewActivity.this, numberBean.getData());
                breathing_home_number = new String[]{numberBean.getData()};
                setScan();
            }

            @Override
            public void onError(Response<NumberBean> response) {
                super.onError(response);

                // On failure, falls back to the number saved in user info, so the filter is still
                // rebuilt.
                breathing_home_number = new String[]{new UserSharedPreferencesUtils(LungNewActivity.this).getUserInfo().getBreathing_home_number()};
                setScan();
            }
        });
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_lung_new;
    }

    private void startScan() {
        // Resets per-attempt state, so data from an earlier connection is neither accepted nor
        // parsed.
        isConnected = false;
        dataList.clear();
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
                // Only the first matching device is used. If it is already connected, nothing
                // happens, so no new subscription or command write follows.
                if (!scanResultList.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!BleManager.getInstance().isConnected(scanResultList.get(0))) {
                                mBleDevice = scanResultList.get(0);
                                connect(scanResultList.get(0));
                            }
                        }
                    });

                } else {
                    // An empty list after the 2000 ms timeout reports that no device was found and
                    // offers the retry button.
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

    /**
     * 建立连接
     *
     * @param bleDevice
     */
    private void connect(final BleDevice bleDevice) {

        // Status updates in these callbacks are posted with runOnUiThread, so views are changed on
        // the main thread whatever thread the callback arrives on.
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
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
                        // Shows the library's description of the failure, then offers a retry.
                        ToastUtil.show(exception.getDescription());
                        tvStatus.setText("连接失败");
                        tvRetry.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText("连接成功");
                    }
                });
                // Subscribes right after connecting; the command is written only after the
                // subscription succeeds, so the device's reply can be received.
                openNotify(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText("连接断开");
                        tvRetry.setVisibility(View.VISIBLE);
                    }
                });
                // Clearing the flag makes handleResult ignore any late notification data from the
                // lost connection.
                isConnected = false;
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            }
        });
    }

    /**
     * 打开通知
     *
     * @param bleDevice
     */
    private void openNotify(final BleDevice bleDevice) {
        // The same service and characteristic UUID strings are used here and in both writes below,
        // so commands and replies go through one characteristic.
        BleManager.getInstance().notify(
                bleDevice,
                "0000ffe0-0000-1000-8000-00805F9B34FB",
                "0000ffe1-0000-1000-8000-00805F9B34FB",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        // Skips setup while the activity is finishing, so no command is written
                        // for a closing screen.
                        if (!isFinishing()) {
                            isConnected = true;
                            handleMessage(bleDevice);
                        }

                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Every notification chunk goes to handleResult, which posts its work to
                        // the main thread.
                        handleResult(data);
                    }
                });
    }


    /**
     * 处理读取到的数据
     *
     * @param datas
     */
    private void handleResult(byte[] datas) {

        // Runs on the main thread, so the buffer, list and views are always touched from one
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isConnected) {
                    // Formats bytes as space-separated hex, strips the spaces, then decodes the
                    // hex back into text. For example, bytes 0x31 0x30 become "31 30", then
                    // "3130", then "10".
                    String result = HexUtil.formatHexString(datas, true);
                    String[] results = result.split(" ");
                    String d = "";
                    for (int i = 0; i < results.length; i++) {
                        d += results[i];
                    }
                    String resultString = HexUtil.hexStringToString(d);
                    // A chunk carrying this marker makes getData send the report request to the
                    // same device.
                    if (resultString.contains("#db_sk_report_info")) {
                        getData(mBleDevice);
                    }
                    // The chunk is appended before the CRLF test, so the line pushed to dataList
                    // includes its terminating chunk.
                    historyData += resultString;
                    if (resultString.contains("\r\n")) {
                        dataList.add(historyData);
                        historyData = "";
                         Log.d("resultAll", dataList.toString());
                        // Called from the main thread, runOnUiThread runs this block at once, so
                        // the last list entry is the line just completed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("result", dataList.get(dataList.size() - 1));
                                String resultAll = dataList.get(dataList.size() - 1);
                                if (!resultAll.equals("E6") || !resultAll.endsWith("B9E6")) {
                                    // Only comma-separated lines are parsed. With more than
                                    // fifteen fields, zero-based indexes 13, 14 and 15 are read;
                                    // for example, a 16-field line gives its last three fields.
                                    if (resultAll.contains(",")) {
                                        String[] resultAlls = resultAll.split(",");
                                        // 第13、14、15项分别为PEF、FEV1、FVC
                                        if (resultAlls.length > 15) {
                                            tvFEV1.setText(resultAlls[14]);
                                            tvFVC.setText(resultAlls[15]);
                                            tvPEF.setText(resultAlls[13]);

                                            // Every upload field, including the stored token, is
                                            // Base64-encoded before being put in the params.
                                            HttpParams params = new HttpParams();
                                            String token = new UserSharedPreferencesUtils(LungNewActivity.this).getToken();
                                            String encode = Base64.encode(token);
                                            params.put("token", encode);
                                            encode = Base64.encode(resultAlls[13]);
                                            params.put("peak_flow_rate", encode);
                                            encode = Base64.encode(resultAlls[14]);
                                            params.put("first_expiratory_volume", encode);
                                            encode = Base64.encode(resultAlls[15]);
                                            params.put("forced_vital_capacity", encode);
                                            encode = Base64.encode(etHeight.getText().toString().trim());
                                            params.put("height", encode);
                                            encode = Base64.encode(etWeight.getText().toString().trim());
                                            params.put("weight", encode);
                                            encode = Base64.encode(idNum);
                                            params.put("id_number", encode);
                                            encode = Base64.encode(name);
                                            params.put("name", encode);
                                            // Params are spliced into the URL, as with the number
                                            // request.
                                            PostRequest<DataBean> postRequest = OkGo.<DataBean>post(IpManager.getInstance().getIp("/app/saveSmartDeviceData.do")).isSpliceUrl(true).params(params);
                                            postRequest.tag(this);

                                            postRequest.execute(new JsonCallback<DataBean>(HealthyStudyBaseBean.class, LungNewActivity.this) {
                                                @Override
                                                public void onSuccess(Response<DataBean> response) {
                                                    // On success, the three values go back to the caller
                                                    // as DeviceBean rows, headed by a title row, under
                                                    // the result extra. The screen stays open until the
                                                    // user taps the confirm button.
                                                    ToastUtil.show("上传成功");
                                                    Intent intent = new Intent();
                                                    ArrayList<DeviceBean> mPageList = new ArrayList<>();
                                                    mPageList.add(new DeviceBean("title", "肺功能测量结果"));
                                                    mPageList.add(new DeviceBean("峰流速值(L/min)", resultAlls[13]));
                                                    mPageList.add(new DeviceBean("第一秒用力呼气量(L)", resultAlls[14]));
                                                    mPageList.add(new DeviceBean("用力肺活量(L)", resultAlls[15]));
                                                    intent.putParcelableArrayListExtra("result", mPageList);
                                                    setResult(RESULT_OK, intent);
                                                }

                                                @Override
                                                public void onError(Response<DataBean> response) {
                                                    super.onError(response);

                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * 发送指令
     *
     * @param bleDevice
     */
    private void handleMessage(final BleDevice bleDevice) {
        // Builds the measurement command as comma-separated text: fixed leading fields, then the
        // sex flag, age, trimmed height and weight, then fixed trailing fields. For example, a
        // male aged 40 at 175 and 70 contributes "0,40,175,70" in that position.
        BleManager.getInstance().write(
                bleDevice,
                "0000ffe0-0000-1000-8000-00805F9B34FB",
                "0000ffe1-0000-1000-8000-00805F9B34FB",
                ("#db_sk_b1_ip,0b1,B201081772,B8.06,1,20,1,234,1.23,1.24,0.01,-0.01,0.01,"
                        + (isMan ? "0" : "1") + "," + age + "," + etHeight.getText().toString().trim() + "," + etWeight.getText().toString().trim() + ",0,2020-11-13 17:30:33,0,da").getBytes(),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.d("onWriteSuccess", "写成功了" + current + "total" + total);
                        // A successful write re-arms the gate and empties the line buffer,
                        // dropping any partial text that arrived before the command went out.
                        isConnected = true;
                        historyData = "";
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                    }
                });
    }

    /**
     * Sends a fixed report request over the same characteristic. It is called from handleResult
     * when the report-info marker appears, and returns early while no device has been picked.
     */
    private void getData(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        BleManager.getInstance().write(
                bleDevice,
                "0000ffe0-0000-1000-8000-00805F9B34FB",
                "0000ffe1-0000-1000-8000-00805F9B34FB",
                ("#db_sk_report_info_b1,0b1,B201081772,B8.06,1,11,1,0,0,0,0,da").getBytes(),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.d("onWriteSuccess", "获取历史数据" + current + "total" + total);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls destroy on the shared BleManager when the screen goes away, after the base class's
        // own teardown.
        BleManager.getInstance().destroy();
    }

}
