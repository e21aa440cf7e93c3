/*
 * Runs a blood pressure reading screen. initData initializes the ValberiaSdk and starts a search,
 * and the search callback stores the first device whose name contains "NIBP03" and updates the
 * status text. A tap on tvAdd then starts communication with that stored device; the communicate
 * callback reads systolic, diastolic and pulse values from the returned JSON, shows them, saves
 * the two pressures in SharedInfo and switches tvAdd to its confirm text. A second tap returns the
 * three values to the caller and clears the saved pressures. Search or communication failures
 * reveal tvRetry, which restarts the search.
 */
package com.briverex.management.ui.bloodPressure.ui

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.valberia.bp.code.base.ValberiaDevice
import com.valberia.bp.code.callback.BluetoothSearchCallback
import com.valberia.bp.code.callback.CommunicateCallback
import com.valberia.bp.code.connect.ValberiaSdk
import com.valberia.bp.code.tools.Utils
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.DeviceInfo
import com.briverex.management.config.SharedPrefHelper
import com.briverex.management.ui.bloodPressure.adapter.BloodPressureAdapter
import com.briverex.management.ui.filter.OnClickListenerWrapper
import com.briverex.management.utils.SharedInfo
import com.briverex.management.utils.ToastUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_blood_pressure_main.*

import org.json.JSONException
import org.json.JSONObject

class BloodPressureMainActivity : BaseActivity() {

    override fun onSetLayoutId(): Int {
        return R.layout.activity_blood_pressure_main
    }

    /**
     * Routes clicks by view id: back closes the screen, tvAdd either measures or confirms, and
     * tvRetry restarts the search. Ids not listed are ignored.
     */
    val onClickListenerWrapper: OnClickListenerWrapper = object : OnClickListenerWrapper() {
        override fun onSingleClick(v: View) {
            when (v.id) {
                R.id.ivBack -> finish()
                R.id.tvAdd -> addEquipment()
                R.id.tvRetry -> reConnect()
            }
        }
    }

    private val TAG = "BloodPressureMainActivity"
    private var device: ValberiaDevice? = null
    /**
     * The readings are kept as the raw strings from the device JSON, empty until read, so they go
     * straight into the views and into the result extra without conversion.
     */
    private var systolicPressure: String = ""
    private var diastolicPressure: String = ""
    private var pulseRate: String = ""
    /**
     * Created on first use; initData, both callbacks, reConnect, addEquipment and onDestroy all
     * share this one instance.
     */
    val sdk: ValberiaSdk by lazy { ValberiaSdk() }

    var bluetoothSearchCallback: BluetoothSearchCallback = object : BluetoothSearchCallback {
        override fun onSearchError(errorCode: Int) {
            Log.e(TAG, "搜索错误" + errorCode)
            // View changes are wrapped in runOnUiThread, which runs them on the main thread
            // whichever thread the callback arrives on; every callback below follows this pattern.
            // The text set here contains the word that reConnect checks for.
            runOnUiThread {
                tvStatus.setText("连接失败")
                tvRetry.visibility = View.VISIBLE
            }
        }

        override fun onValberiaDeviceFound(valberiaDevice: ValberiaDevice) {
            // Devices with no name are skipped. The first one whose name contains "NIBP03" stops
            // the search and becomes the device that addEquipment talks to.
            if (valberiaDevice.name == null) {
                return;
            }
            Log.e(TAG, valberiaDevice.name)
            val name = valberiaDevice.name
            if (name.contains("NIBP03")) {
                Log.e(TAG, Utils.bytesToHexString(valberiaDevice.record))
                sdk.stopBluetoothSearch()
                device = valberiaDevice
                runOnUiThread {
                    tvStatus.setText("连接成功，开始测量")
                }
            }
        }

        override fun onSearchComplete() {
            // Failure is shown only if no matching device was stored, so a successful match is not
            // overwritten by the end of the search.
            if (device == null) {
                runOnUiThread {
                    tvStatus.setText("连接失败,未发现设备")
                    tvRetry.visibility = View.VISIBLE
                }
            }
        }
    }

    var communicateCallback: CommunicateCallback = object : CommunicateCallback {
        override fun onCommunicateSuccess(json: String) {
            Log.e(TAG, json)
            try {
                // Expects an object holding a BloodPressureData array, and optString turns missing
                // fields into empty strings. Malformed JSON or a missing array throws
                // JSONException, which is only printed, leaving the screen unchanged.
                val jsonArray = JSONObject(json).getJSONArray("BloodPressureData")
                if (jsonArray.length() > 0) {
                    // the last record is the latest measurement
                    val jsonObject = jsonArray.optJSONObject(jsonArray.length() - 1)
                    systolicPressure = jsonObject.optString("SystolicPressure")
                    diastolicPressure = jsonObject.optString("DiastolicPressure")
                    pulseRate = jsonObject.optString("PulseRate")
                    runOnUiThread {
                        tvHigh.setText(systolicPressure)
                        tvLow.setText(diastolicPressure)
                        tvAdd.setText("确定")
                        // Saving the pressures lets initView show them again if the screen is
                        // reopened before confirming; addEquipment clears both keys once it
                        // returns them.
                        SharedInfo.getInstance().saveValue("sbp", systolicPressure)
                        SharedInfo.getInstance().saveValue("dbp", diastolicPressure)

                    }
                } else {
                    runOnUiThread {
                        ToastUtil.show("暂无数据");
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onCommunicateFailed(errorCode: Int) {
            Log.e(TAG, "通信出错代码" + errorCode)
            runOnUiThread {
                tvStatus.setText("连接失败")
                tvRetry.visibility = View.VISIBLE
            }
        }

        override fun onCommunicateProgress(status: Int) {
            Log.e(TAG, "通信进度 = $status")
        }

    }

    private fun reConnect() {
        // Acts only when the status shows a failure text, and all three failure paths set one
        // containing this word, so taps during a running search are ignored. The second argument
        // is 20 * 1000 = 20000, passed as a Long.
        if (tvStatus.text.contains("失败")) {
            sdk.startBluetoothSearch(bluetoothSearchCallback, (20 * 1000).toLong())
            tvStatus.setText("连接蓝牙中...")
            tvRetry.visibility = View.GONE
        }
    }

    private fun addEquipment() {
        // The confirm text is set only once readings exist, so this branch sends them back as one
        // slash-separated string. For example, 120, 80 and 72 become "120/80/72".
        if (tvAdd.getText().toString().contains("确定")) {
            val intent = Intent()
            intent.putExtra("result", systolicPressure + "/" + diastolicPressure + "/" + pulseRate)
            SharedInfo.getInstance().saveValue("sbp", "")
            SharedInfo.getInstance().saveValue("dbp", "")
            setResult(RESULT_OK, intent)
            finish()
        } else {
            if (device != null) {
                // This runs only after onValberiaDeviceFound has stored a device whose name contains
                // "NIBP03".
                sdk.startCommunicate(this, device, communicateCallback)
            } else {
                ToastUtil.show("暂无数据")
            }
        }
    }

    override fun initData() {
        // init is called twice before the search starts, and the search uses the same 20000 value
        // as reConnect.
        sdk.init("", true)
        sdk.init("ff", true)
        sdk.startBluetoothSearch(bluetoothSearchCallback, (20 * 1000).toLong())
        tvStatus.setText("连接蓝牙中...")
    }

    // Starts from the devices saved earlier, so adding one keeps them.
    var deviceInfoList: String = SharedPrefHelper.getInstance().getString("device_info")
    var list = ArrayList<DeviceInfo>()
    lateinit var mAdapter: BloodPressureAdapter

    /**
     * Rebuilds list from a comma-separated string of name&id&address entries. Each entry must
     * split into exactly three parts, and only the id and address are kept, so "A&7&C" gives
     * DeviceInfo("U32J", "U32J", "7", "C"). Empty pieces contain no "&" and are skipped. mAdapter
     * is lateinit, so calling this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private fun updateList(deviceInfo: String) {
        list.clear()
        if (!TextUtils.isEmpty(deviceInfo)) {
            if (deviceInfo.contains(",")) {
                val split = deviceInfo.split(",")
                for (entry in split) {
                    if (entry.contains("&")) {
                        val split1 = entry.split("&")
                        if (split1.size == 3) {
                            list.add(DeviceInfo("U32J", "U32J", split1[1], split1[2]))
                        }
                    }
                }

            } else {
                if (deviceInfo.contains("&")) {
                    val split = deviceInfo.split("&")
                    if (split.size == 3) {
                        list.add(DeviceInfo("U32J", "U32J", split[1], split[2]))
                    }
                }
            }
        }
        mAdapter.setNewData(list)
    }

    /**
     * Restores the pressures saved by onCommunicateSuccess. tvAdd gets the confirm text only when
     * both are present, so a single stored value still needs a new measurement.
     */
    override fun initView() {
        getPermission()
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        ivBack.setOnClickListener(onClickListenerWrapper)
        tvAdd.setOnClickListener(onClickListenerWrapper)
        tvRetry.setOnClickListener(onClickListenerWrapper)

        val sbp = SharedInfo.getInstance().getValue("sbp", "")
        val dbp = SharedInfo.getInstance().getValue("dbp", "")
        if (!TextUtils.isEmpty(sbp.toString())) {
            systolicPressure = sbp.toString()
            tvHigh.setText(systolicPressure)
        }
        if (!TextUtils.isEmpty(dbp.toString())) {
            diastolicPressure = dbp.toString()
            tvLow.setText(diastolicPressure)
        }
        if (!TextUtils.isEmpty(sbp.toString()) && !TextUtils.isEmpty(dbp.toString())) {
            tvAdd.setText("确定")
        }
    }

    private fun getPermission() {
        val manager: BluetoothManager =
            getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = manager.adapter
        // enable() is called only when the device has a Bluetooth adapter; without one, a toast is
        // shown instead.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.enable()
        } else {
            Toast.makeText(this, "error bluetooth not supported", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 adds a device only when name, id and address are all non-empty, joined as
        // name&id&address. If that text already occurs in deviceInfoList, a toast is shown;
        // otherwise it is appended after a comma, so "A&1&x" plus "B&2&y" becomes "A&1&x,B&2&y".
        // The string is then saved and the list rebuilt.
        if (requestCode == 100) {
            val deviceName = data?.getStringExtra("deviceName")
            val deviceId = data?.getStringExtra("deviceId")
            val address = data?.getStringExtra("address")
            if (!deviceName.isNullOrEmpty()) {
                if (!deviceId.isNullOrEmpty()) {
                    if (!address.isNullOrEmpty()) {
                        val currentInfo = "$deviceName&$deviceId&$address"
                        if (deviceInfoList.contains(",")) {
                            val split = deviceInfoList.split(",")
                            var isContain = false
                            for (s in split) {
                                if (deviceInfoList.contains(currentInfo)) {
                                    isContain = true
                                    ToastUtil.show("设备已存在")
                                    break
                                }
                            }
                            if (!isContain) {
                                deviceInfoList =
                                    deviceInfoList + "," + currentInfo
                            }
                        } else {
                            if (deviceInfoList.contains(currentInfo)) {
                                ToastUtil.show("设备已存在")
                            } else {
                                deviceInfoList =
                                    deviceInfoList + "," + currentInfo
                            }
                        }
                        SharedPrefHelper.getInstance().putString("device_info", deviceInfoList)
                        updateList(deviceInfoList)
                    }
                }
            }
        } else if (requestCode == 101) {
            // Request 101 passes a non-null result extra unchanged to this screen's caller and
            // closes the screen; a null result leaves the screen open.
            val result = data?.getStringExtra("result")
            if (result != null) {
                val intent = Intent()
                intent.putExtra("result", result)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any search and communication that this screen started through the shared sdk
        // instance.
        if (sdk != null) {
            sdk.stopBluetoothSearch()
            sdk.stopCommunicate()
        }
    }

}
