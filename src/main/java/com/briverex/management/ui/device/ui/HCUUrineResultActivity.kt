/*
 * Reads urinalysis results from a Bluetooth LE analyser, shows them on screen, uploads them and
 * returns them to the calling activity. Setup enables the Bluetooth adapter and configures the BLE
 * manager. The confirm button first starts a scan, which connects to the first device found. The
 * connection then subscribes to notifications. Notification packets are reassembled into complete
 * frames in pendingFrame, parsed into fourteen display strings and written to the result
 * TextViews. A later tap on the same button base64-encodes those TextView values and posts them to
 * the server. On success the activity finishes with the values as a DeviceBean list.
 */
package com.briverex.management.ui.device.ui

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.DataBean
import com.briverex.management.bean.DeviceBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.device.util.Utils
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_urine_result.*

import org.apache.commons.lang3.StringUtils

class HCUUrineResultActivity : BaseActivity() {

    /**
     * Read from the launching intent on first access; it and name are only used by upload, where
     * each is base64-encoded into the request.
     */
    private val idNum: String? by lazy {
        intent.getStringExtra("idNum")
    }

    private val name: String? by lazy {
        intent.getStringExtra("name")
    }

    /**
     * Holds an incomplete result or explain frame between notifications. It is cleared at the
     * start of each notification and set again only when the joined data is still shorter than its
     * declared length.
     */
    private var pendingFrame: ByteArray? = null

    override fun initView() {
        getPermission()
        setTitleBarText("尿液分析")
    }

    /**
     * Requests no runtime permission. It only turns the adapter on when the device has one, and
     * shows a toast when it has none.
     */
    private fun getPermission() {
        val mBluetoothAdapter =
            (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "error bluetooth not supported", Toast.LENGTH_SHORT).show()
        } else {
            mBluetoothAdapter.enable()
        }
    }

    override fun initData() {
        // The manager must be initialised before the scan rule is applied and before any scan,
        // connect or notify call uses it.
        BleManager.getInstance().init(application)
        setScanRule()

        tvConnect.visibility = View.GONE
        tvConnectStatus.visibility = View.GONE
        divider.visibility = View.GONE

        findViewById<TextView>(R.id.tvConnectStatus).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // One button serves both steps. The first tap starts the scan, swaps the guide
                // layout for the result layout and relabels the button 确定, so every later tap
                // uploads instead.
                if (tvConfirm.text.toString().contains("确定")) upload() else {
                    startScan()
                    tvConnect.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                    tvConnect.text = "连接蓝牙中..."
                    tvConfirm.text = "确定"
                    llGuide.visibility = View.GONE
                    llResult.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Scanning only reports devices matching the given name, does not auto-connect and stops after
     * 10000 ms. At that point onScanFinished receives the collected list.
     */
    private fun setScanRule() {
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setDeviceName(true, "Tv231u")
            .setAutoConnect(false)
            .setScanTimeOut(10000)
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }

    private fun startScan() {
        tvConnectStatus.visibility = View.GONE
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {}

            override fun onLeScan(bleDevice: BleDevice?) {
                super.onLeScan(bleDevice)
            }

            override fun onScanning(bleDevice: BleDevice) {
                val name = bleDevice.device.name
                println(name)
            }

            // Only the first matching device is used. If it is already connected, nothing else
            // happens and the status text keeps its connecting message.
            override fun onScanFinished(scanResultList: List<BleDevice>) {
                if (scanResultList.isNotEmpty()) {
                    runOnUiThread {
                        if (!BleManager.getInstance().isConnected(scanResultList[0])) {
                            connect(scanResultList[0])
                        }
                    }
                } else {
                    runOnUiThread {
                        tvConnect.text = "连接失败,未发现设备"
                        tvConnectStatus.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * BLE callbacks may arrive off the main thread, so each view update is posted with
     * runOnUiThread.
     */
    fun connect(bleDevice: BleDevice?) {
        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            override fun onStartConnect() {
                runOnUiThread {
                    tvConnect.text = "连接蓝牙中"
                }
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                runOnUiThread {
                    ToastUtil.show(exception.description)
                    tvConnect.text = "连接失败"
                    tvConnectStatus.visibility = View.VISIBLE
                }

            }

            override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
                TODO("Not yet implemented")
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                runOnUiThread {
                    tvConnect.text = "连接成功"
                }
                // Notifications can only be enabled on a connected device, so the subscription is
                // started here rather than after the scan.
                openNotify(bleDevice)
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                // The retry label is shown again, and tapping it rescans through onClick.
                runOnUiThread {
                    tvConnect.text = "连接断开"
                    tvConnectStatus.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Subscribes to the characteristic under the given service UUID. Each packet the device sends
     * then arrives in onCharacteristicChanged, while subscription success and failure are ignored.
     */
    fun openNotify(bleDevice: BleDevice?) {
        BleManager.getInstance().notify(
            bleDevice,
            "0000ffe0-0000-1000-8000-00805f9b34fb",
            "0000ffe4-0000-1000-8000-00805f9b34fb",
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {}

                override fun onNotifyFailure(exception: BleException) {}

                override fun onCharacteristicChanged(value: ByteArray) {
                    // Notifications can arrive after the activity starts finishing, and the frame
                    // type and length byte need at least three bytes, so packets are first joined
                    // to any partial frame and shorter data is skipped.
                    if (!this@HCUUrineResultActivity.isFinishing) {
                        // a packet that starts with the 93 8E header begins a new frame
                        val startsFrame = value.size > 1 && value[0] == 0x93.toByte() && value[1] == 0x8E.toByte()
                        // A header packet discards any held partial frame. Any other packet is
                        // appended to it: a held 12-byte fragment plus an 11-byte packet gives 23
                        // bytes, enough for a frame whose length byte is 20. Without a held
                        // fragment the packet is used alone.
                        val data = if (startsFrame) value else pendingFrame?.plus(value) ?: value
                        // Cleared before the checks so that data which is dropped, or of another
                        // frame type, is never joined to later packets.
                        pendingFrame = null
                        if (data.size > 2) {
                            val frameType = Utils.getUrinalysisFrameType(data)
                            // only result (4) and explain (36) frames carry measurement data
                            if (frameType == 4.toByte() || frameType == 36.toByte()) {
                                // data[2] is a signed byte, so a length byte of 0x80 or more reads as
                                // negative; the check on the next line drops such frames. With
                                // data[2] = 20 the frame is 23 bytes: three header bytes plus twenty
                                // payload bytes.
                                val frameLength = data[2] + 3
                                // A frame is kept only when the whole declared length has arrived.
                                // Trailing bytes beyond it are cut off by copyOf, and shorter data
                                // is held until the following packets complete it.
                                if (data[2] >= 0 && frameLength <= data.size) {
                                    val realData: ByteArray = data.copyOf(frameLength)
                                    // Called on the BLE callback thread; handleMessage moves its
                                    // view updates to the UI thread itself.
                                    handleMessage(realData)
                                } else if (data[2] >= 0) {
                                    // With data[2] = 20 and only 12 bytes so far, the frame needs
                                    // 11 more bytes, so the 12 bytes wait here for the next
                                    // notification.
                                    pendingFrame = data
                                }
                            }
                        }
                    }

                }
            })
    }

    /**
     * Parses a complete frame and maps it to display strings. The mapping needs at least fourteen
     * entries, indexes 0 to 13, or the indexing below throws. The index order differs from the
     * order of the views: for example, index 0 fills the leukocyte view and index 4 the
     * urobilinogen view.
     */
    private fun handleMessage(datas: ByteArray) {
        val result = Utils.parseUrinalysisData(datas)
        val resultAll = Utils.getRealValueText(result)
        runOnUiThread {
            tvURO.text = resultAll[4]
            tvBLD.text = resultAll[1]
            tvBIL.text = resultAll[5]
            tvKET.text = resultAll[3]
            tvGLU.text = resultAll[7]
            tvPRO.text = resultAll[6]
            tvPH.text = resultAll[8]
            tvNIT.text = resultAll[2]
            tvLEU.text = resultAll[0]
            tvSG.text = resultAll[10]
            tvVC.text = resultAll[9]

            tvMAL.text = resultAll[11]
            tvCR.text = resultAll[13]
            tvUCA.text = resultAll[12]
        }
    }

    private fun upload() {
        // Only the urobilinogen view is checked. It is filled together with all the others by
        // handleMessage, so an empty value means no frame has been shown yet.
        if (StringUtils.isEmpty(tvURO.text.toString())) {
            ToastUtil.show("暂无数据")
            return
        }


        val httpParams = HttpParams().apply {
            // Every parameter, including the stored token and the intent extras, is base64-encoded
            // before it is sent.
            put("token", Base64.encode(UserSharedPreferencesUtils(this@HCUUrineResultActivity).getToken()))
            put("id_number", Base64.encode(idNum))
            put("name", Base64.encode(name))
            put("urobilinogen", Base64.encode(tvURO.text.toString()))
            put("occult_blood", Base64.encode(tvBLD.text.toString()))
            put("biliary", Base64.encode(tvBIL.text.toString()))
            put("ketones", Base64.encode(tvKET.text.toString()))
            put("glucose", Base64.encode(tvGLU.text.toString()))
            put("protein", Base64.encode(tvPRO.text.toString()))
            put("PH", Base64.encode(tvPH.text.toString()))
            put("nitrite", Base64.encode(tvNIT.text.toString()))
            put("leukocyte", Base64.encode(tvLEU.text.toString()))
            put("proportion", Base64.encode(tvSG.text.toString()))
            put("vitamins", Base64.encode(tvVC.text.toString()))

            put("microalbumin", Base64.encode(tvMAL.text.toString()))
            put("creatinine", Base64.encode(tvCR.text.toString()))
            put("calcium_ion", Base64.encode(tvUCA.text.toString()))
        }

        OkGo.post<DataBean>(
            IpManager.getInstance().getIp("/app/saveSmartDeviceData.do")
        )
            .isSpliceUrl(true)
            .params(httpParams)
            .tag(this)
            .execute(object : JsonCallback<DataBean>(DataBean::class.java, this) {
                // The returned list starts with a title row followed by the fourteen values in
                // display order. It is handed back through setResult with RESULT_OK before the
                // activity finishes.
                override fun onSuccess(response: Response<DataBean>?) {
                    val intent = Intent()
                    val list = arrayListOf<DeviceBean>()
                    list.add(DeviceBean("title", "尿液测量结果"))
                    list.add(DeviceBean("尿胆原", tvURO.text.toString()))
                    list.add(DeviceBean("潜血", tvBLD.text.toString()))
                    list.add(DeviceBean("胆红素", tvBIL.text.toString()))
                    list.add(DeviceBean("酮体", tvKET.text.toString()))
                    list.add(DeviceBean("葡萄糖", tvGLU.text.toString()))
                    list.add(DeviceBean("蛋白质", tvPRO.text.toString()))
                    list.add(DeviceBean("PH", tvPH.text.toString()))
                    list.add(DeviceBean("亚硝酸盐", tvNIT.text.toString()))
                    list.add(DeviceBean("白细胞", tvLEU.text.toString()))
                    list.add(DeviceBean("尿比重", tvSG.text.toString()))
                    list.add(DeviceBean("维生素C", tvVC.text.toString()))
                    list.add(DeviceBean("微白蛋白", tvMAL.text.toString()))
                    list.add(DeviceBean("肌酐", tvCR.text.toString()))
                    list.add(DeviceBean("钙离子", tvUCA.text.toString()))
                    intent.putParcelableArrayListExtra("result", list)
                    setResult(RESULT_OK, intent)
                    ToastUtil.show("上传成功")
                    finish()
                }

                // Only the default error handling runs, so the activity stays open with its values
                // and the user can tap confirm again.
                override fun onError(response: Response<DataBean>?) {
                    super.onError(response)
                }
            })
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.toolbar_left_title -> finish()
            // Retry path after a failed or dropped connection: the scan rule is re-applied, a new
            // scan starts and the retry label is hidden until the next failure.
            R.id.tvConnectStatus -> {
                setScanRule()
                startScan()
                tvConnect.text = "连接蓝牙中..."
                tvConnectStatus.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared BLE manager after the base class teardown, ending the connection and
        // notifications opened by this screen.
        BleManager.getInstance().destroy()
    }

    /**
     * Supplies the layout whose views the synthetic properties such as tvConnect and tvURO refer
     * to.
     */
    override fun onSetLayoutId() = R.layout.activity_urine_result
}
