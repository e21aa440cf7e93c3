/*
 * Shows a person's details and a grid of measurement tiles, opens the matching measuring screen
 * when a tile is tapped, and collects what each screen returns. The grid uses one of two string
 * lists, picked in initData by whether breathing_home_number is empty. When it is set there are
 * nine tiles; otherwise there are eight, with no lung tile, so every position after 1 shifts down
 * by one. Results arrive in onActivityResult, which relabels the tile and stores the popup rows in
 * dataMap under that tile's position. For pressure, glucose, cholesterol and uric acid it also
 * posts the values through upload.
 */
package com.briverex.management.ui.device.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.DataBean
import com.briverex.management.bean.DeviceBean
import com.briverex.management.bean.PersonBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.bloodPressure.ui.BloodPressureMainActivity
import com.briverex.management.ui.device.adapter.DeviceMainAdapter
import com.briverex.management.ui.device.adapter.DeviceResultAdapter
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.SharedInfo
import com.briverex.management.utils.ToastUtil

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_device_main.*

import org.apache.commons.lang3.StringUtils

class DeviceMainActivity : BaseActivity() {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. All are
     * above 1, the code used for the Bluetooth enable prompt, so that prompt's answer falls
     * through every branch.
     */
    companion object {
        const val PRESURE = 100
        const val SUGAR = 101
        const val OX = 102
        const val LUNG = 103
        const val HEARTBEAT = 104
        const val HCU = 105
        const val TEM = 106
    }

    override fun onSetLayoutId() = R.layout.activity_device_main

    /**
     * Assigned in initData, and both the click listeners and onActivityResult use it, so they rely
     * on initData having run first.
     */
    lateinit var deviceAdapter: DeviceMainAdapter
    /**
     * Holds the latest result popup so its own click handlers can dismiss it. It is replaced on
     * every showResultPop call.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Read from the "person" extra and may be null; the names and ids then shown or sent are null,
     * and uploadPhoneNum returns early.
     */
    private var person: PersonBean.DataBean? = null
    private val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Result rows per tile position. Element 0 carries the popup title in its value and the rest
     * are listed below it. Keys follow the active layout, so heart beat is stored under 3 when
     * breathing_home_number is set and under 2 when it is empty.
     */
    private var dataMap = hashMapOf<Int, ArrayList<DeviceBean>>()
    /**
     * Tile labels for the nine-tile layout, empty until a result arrives and then set to the
     * result label. Most results set the label in both lists at their own index, whichever layout
     * is shown.
     */
    private val dataList = mutableListOf("", "", "", "", "", "", "", "", "")
    /**
     * Eight-tile labels, used when breathing_home_number is empty; this list has no lung entry.
     */
    private val dataList2 = mutableListOf("", "", "", "", "", "", "", "")
    /**
     * Loaded once in initData. Empty selects dataList2 and breathingNo; non-empty selects dataList
     * and breathingYes, both here and in onActivityResult.
     */
    var breathing_home_number = ""

    override fun initData() {
        breathing_home_number = UserSharedPreferencesUtils(this).getUserInfo().breathing_home_number
        person = intent.getParcelableExtra("person")

        tvName.text = person?.fullname
        tvIdNum.text = person?.identityno
        tvPhone.text = person?.phoneNum

        deviceAdapter = DeviceMainAdapter()
        deviceAdapter.setDatas(breathing_home_number)
        rvSmart.layoutManager = GridLayoutManager(this, 2)
        rvSmart.adapter = deviceAdapter
        // The tile count chosen here must agree with the position mapping in breathingYes and
        // breathingNo.
        if (StringUtils.isEmpty(breathing_home_number)) {
            deviceAdapter.setNewData(dataList2)
        } else {
            deviceAdapter.setNewData(dataList)
        }

        ivBack.setOnClickListener {
            finish()
        }

        // A tap opens the tile's measuring screen, and the position is read against the layout
        // chosen above.
        deviceAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (StringUtils.isEmpty(breathing_home_number)) {
                breathingNo(position)
            } else {
                breathingYes(position)
            }
        }
        // Runs on every initData call and does nothing when there is no person or phone number.
        uploadPhoneNum()
        // Clicks on child views inside a tile open that position's result popup, which is empty
        // until dataMap has an entry.
        deviceAdapter.setOnItemChildClickListener { adapter, view, position ->
            showResultPop(position)
        }


    }


    /**
     * Maps nine-tile positions to request codes: 0 OX, 1 PRESURE, 2 LUNG, 3 HEARTBEAT, 4 to 6
     * SUGAR, 7 HCU and 8 TEM. Screens given a bundle receive the person's idNum and name.
     */
    private fun breathingYes(position: Int) {
        var bundle: Bundle? = null
        when (position) {
            0 -> {
                bundle = Bundle()
                bundle.putString("idNum", person?.identityno)
                bundle.putString("name", person?.fullname)
                startActivityForResult(OximeterResultActivity::class.java, bundle, OX)
            }
            1 -> {
                startActivityForResult(BloodPressureMainActivity::class.java, PRESURE)
            }
            2 -> {
                bundle = Bundle()
                bundle.putString("idNum", person?.identityno)
                bundle.putString("name", person?.fullname)
                startActivityForResult(LungNewActivity::class.java, bundle, LUNG)
            }
            3 -> {
                bundle = Bundle()
                bundle.putString("idNum", person?.identityno)
                bundle.putString("name", person?.fullname)
                startActivityForResult(HeartBeatNewActivity::class.java, bundle, HEARTBEAT)
            }
            4 -> {
                // No "use" extra is sent here. In onActivityResult, use 0 (also the default when
                // the extra is missing) takes the blood_sugar branch, 1 takes uric_acid and 2
                // takes total_cholesterol.
                startActivityForResult(BloodGlucoseResultActivity::class.java, SUGAR)
            }
            5 -> {
                bundle = Bundle()
                bundle.putInt("use", 2)
                startActivityForResult(BloodGlucoseResultActivity::class.java, bundle, SUGAR)
            }
            6 -> {
                bundle = Bundle()
                bundle.putInt("use", 1)
                startActivityForResult(BloodGlucoseResultActivity::class.java, bundle, SUGAR)
            }
            7 -> {
                bundle = Bundle()
                bundle.putString("idNum", person?.identityno)
                bundle.putString("name", person?.fullname)
                startActivityForResult(HCUUrineResultActivity::class.java, bundle, HCU)
            }
            8 -> {
                bundle = Bundle()
                bundle.putString("idNum", person?.identityno)
                bundle.putString("name", person?.fullname)
                startActivityForResult(TemperatureActivity::class.java, bundle, TEM)
            }
        }

    }

    /**
     * Opens the same screens as breathingYes but without the lung entry, so positions 2 to 7 here
     * match 3 to 8 there. For example, HCU is position 6 here and position 7 in the nine-tile
     * layout.
     */
    private fun breathingNo(position: Int) {
        var bundle: Bundle? = null
        when (position) {
            0 -> {
                bundle = Bundle()
                bundle.putString("idNum", person?.identityno)
                bundle.putString("name", person?.fullname)
                startActivityForResult(OximeterResultActivity::class.java, bundle, OX)
            }
            1 -> {
                startActivityForResult(BloodPressureMainActivity::class.java, PRESURE)
            }
            2 -> {
                bundle = Bundle()
                bundle.putString("idNum", person?.identityno)
                bundle.putString("name", person?.fullname)
                startActivityForResult(HeartBeatNewActivity::class.java, bundle, HEARTBEAT)
            }
            3 -> {
                startActivityForResult(BloodGlucoseResultActivity::class.java, SUGAR)
            }
            4 -> {
                bundle = Bundle()
                bundle.putInt("use", 2)
                startActivityForResult(BloodGlucoseResultActivity::class.java, bundle, SUGAR)
            }
            5 -> {
                bundle = Bundle()
                bundle.putInt("use", 1)
                startActivityForResult(BloodGlucoseResultActivity::class.java, bundle, SUGAR)
            }
            6 -> {
                bundle = Bundle()
                bundle.putString("idNum", person?.identityno)
                bundle.putString("name", person?.fullname)
                startActivityForResult(HCUUrineResultActivity::class.java, bundle, HCU)
            }
            7 -> {
                bundle = Bundle()
                bundle.putString("idNum", person?.identityno)
                bundle.putString("name", person?.fullname)
                startActivityForResult(TemperatureActivity::class.java, bundle, TEM)
            }
        }
    }

    /**
     * Builds a full-screen popup, since -1 is MATCH_PARENT for both sizes, for the tapped
     * position. Tapping the background or the confirm button dismisses it.
     */
    private fun showResultPop(pos: Int) {
        val popContent = LayoutInflater.from(this).inflate(R.layout.pop_result_device, null)
        popContent.setOnClickListener {
            mPopupWindow?.dismiss()
        }
        popContent.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            mPopupWindow?.dismiss()
        }
        // With no entry for this position, the popup opens without its title text set and without
        // a list adapter.
        val dataBeans = dataMap[pos]
        if (dataBeans != null) {
            // Element 0 is the header bean, such as DeviceBean("title", ...) built in
            // onActivityResult, so its value becomes the heading and beans from index 1 onward
            // fill the list; a list of 3 beans shows 2 rows.
            popContent.findViewById<TextView>(R.id.tv_result_title).text = dataBeans[0].value
            val deviceAdapter = DeviceResultAdapter()
            val subList = dataBeans.subList(1, dataBeans.size)
            popContent.findViewById<RecyclerView>(R.id.rv_smart).layoutManager = LinearLayoutManager(this)
            popContent.findViewById<RecyclerView>(R.id.rv_smart).adapter = deviceAdapter
            deviceAdapter.setNewData(subList)
        }
        mPopupWindow = PopupWindow(popContent, -1, -1)
        mPopupWindow?.run {
            isOutsideTouchable = true
            // ivBack only supplies the window token; Gravity.CENTER with zero offsets centres the
            // popup.
            showAtLocation(ivBack, Gravity.CENTER, 0, 0)
        }


    }


    /**
     * Posts the person's phone, id and name with the stored token, each encoded with the app's
     * Base64 helper, to the same endpoint that upload uses. UploadPhoneNumCallback leaves the
     * reply unused.
     */
    private fun uploadPhoneNum() {
        if (person == null || person?.phoneNum.isNullOrEmpty()) {
            return
        }
        val httpParams = HttpParams()
        httpParams.put("phone", com.briverex.management.utils.Base64.encode(person?.phoneNum))
        httpParams.put("token", com.briverex.management.utils.Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        httpParams.put("id_number", com.briverex.management.utils.Base64.encode(person?.identityno))
        httpParams.put("name", com.briverex.management.utils.Base64.encode(person?.fullname))
        // isSpliceUrl(true) makes OkGo append the params to the URL of this POST, and tag(this)
        // ties the request to this activity so it can be cancelled by tag.
        OkGo.post<DataBean>(IpManager.getInstance().getIp("/app/saveSmartDeviceData.do"))
                .isSpliceUrl(true)
                .params(httpParams)
                .tag(this)
                .execute(UploadPhoneNumCallback(DataBean::class.java, this, this))
    }

    /**
     * Only RESULT_OK with a non-null intent is handled. The request code names the measurement,
     * while the tile index and dataMap key come from the active layout.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SUGAR) {
                data?.run {
                    val result = getStringExtra("result")
                    val use = getIntExtra("use", 0)
                    when (use) {
                        0 -> {
                            result?.let {
                                val httpParams = HttpParams()
                                httpParams.put("blood_sugar", com.briverex.management.utils.Base64.encode(it))
                                val dataBeans = arrayListOf<DeviceBean>()
                                // Each list starts with a "title" bean whose value becomes the
                                // popup heading, followed by label and value rows.
                                dataBeans.add(DeviceBean("title", "血糖测量结果"))
                                dataBeans.add(DeviceBean("血糖(mmol/L)", it))
                                // Glucose is index 4 in dataList and 3 in dataList2, and the
                                // dataMap key follows whichever list is shown.
                                dataList[4] = "查看结果"
                                dataList2[3] = "查看结果"
                                if (StringUtils.isEmpty(breathing_home_number)) {
                                    deviceAdapter.setNewData(dataList2)
                                    dataMap.put(3, dataBeans)
                                } else {
                                    deviceAdapter.setNewData(dataList)
                                    dataMap.put(4, dataBeans)
                                }
                                upload(httpParams)
                            }
                        }
                        1 -> {
                            result?.let {
                                val httpParams = HttpParams()
                                val dataBeans = arrayListOf<DeviceBean>()
                                val decimalFormat = DecimalFormat("#0.000")
                                //解决直接转string为科学计数法问题
                                val resultValue = decimalFormat.format(it.toFloat() * 59.5 / 1000).toString()
                                // The returned number is multiplied by 59.5 and divided by 1000,
                                // keeping three decimals: "400" gives 23.8, which is sent and
                                // shown as "23.800". A non-numeric result makes toFloat throw.
                                httpParams.put("uric_acid", com.briverex.management.utils.Base64.encode(resultValue))
                                dataBeans.add(DeviceBean("title", "尿酸测量结果"))
                                // Recomputes the same formatted value for the popup row.
                                dataBeans.add(DeviceBean("尿酸(mmol/L)", DecimalFormat("#0.000").format(it.toFloat() * 59.5 / 1000).toString()))
                                dataList[6] = "查看结果"
                                dataList2[5] = "查看结果"
                                if (StringUtils.isEmpty(breathing_home_number)) {
                                    deviceAdapter.setNewData(dataList2)
                                    dataMap.put(5, dataBeans)
                                } else {
                                    deviceAdapter.setNewData(dataList)
                                    dataMap.put(6, dataBeans)
                                }
                                upload(httpParams)
                            }
                        }
                        2 -> {
                            result?.let {
                                val httpParams = HttpParams()
                                httpParams.put("total_cholesterol", com.briverex.management.utils.Base64.encode(it))
                                val dataBeans = arrayListOf<DeviceBean>()
                                dataBeans.add(DeviceBean("title", "总胆固醇测量结果"))
                                dataBeans.add(DeviceBean("总胆固醇(mmol/L)", it))
                                // Cholesterol sits at 5 or 4, one place before uric acid at 6 or
                                // 5, matching the use 2 and use 1 tiles in the launch maps.
                                dataList[5] = "查看结果"
                                dataList2[4] = "查看结果"
                                if (StringUtils.isEmpty(breathing_home_number)) {
                                    deviceAdapter.setNewData(dataList2)
                                    dataMap.put(4, dataBeans)
                                } else {
                                    deviceAdapter.setNewData(dataList)
                                    dataMap.put(5, dataBeans)
                                }
                                upload(httpParams)
                            }
                        }
                        else -> {}
                    }
                }
            } else if (requestCode == PRESURE) {
                data?.let {
                    // Expects "systolic/diastolic"; for example "120/80" sends "120" as sbp and
                    // "80" as dbp. A missing extra throws at !!, and a string without "/" throws
                    // at split[1].
                    val result = it.getStringExtra("result")!!
                    val split = result.split("/")
                    val httpParams = HttpParams()
                    httpParams.put("sbp", com.briverex.management.utils.Base64.encode(split[0]))
                    httpParams.put("dbp", com.briverex.management.utils.Base64.encode(split[1]))
                    val dataBeans = arrayListOf<DeviceBean>()
                    dataBeans.add(DeviceBean("title", "血压测量结果"))
                    dataBeans.add(DeviceBean("收缩压(mmHg)", split[0]))
                    dataBeans.add(DeviceBean("舒张压(mmHg)", split[1]))
                    dataList[1] = "查看结果"
                    dataList2[1] = "查看结果"
                    if (StringUtils.isEmpty(breathing_home_number)) {
                        deviceAdapter.setNewData(dataList2)
                    } else {
                        deviceAdapter.setNewData(dataList)
                    }
                    // Blood pressure is position 1 in both layouts, so its key is fixed.
                    dataMap.put(1, dataBeans)
                    upload(httpParams)

                }
            } else if (requestCode == OX) {
                data?.let {
                    // The oximeter screen returns ready-made beans, which are stored as given
                    // under key 0 in both layouts; nothing is uploaded here.
                    val result = it.getParcelableArrayListExtra<DeviceBean>("result")
                    dataMap.put(0, result)
                    dataList[0] = "查看结果"
                    dataList2[0] = "查看结果"
                    if (StringUtils.isEmpty(breathing_home_number)) {
                        deviceAdapter.setNewData(dataList2)
                    } else {
                        deviceAdapter.setNewData(dataList)
                    }
                }
            } else if (requestCode == LUNG) {
                data?.let {
                    // Only dataList is relabelled, and key 2 is used, which is the lung position
                    // of the nine-tile layout.
                    val result = it.getParcelableArrayListExtra<DeviceBean>("result")
                    dataMap.put(2, result)
                    dataList[2] = "查看结果"
                    if (StringUtils.isEmpty(breathing_home_number)) {
                        deviceAdapter.setNewData(dataList2)
                    } else {
                        deviceAdapter.setNewData(dataList)
                    }
                }
            } else if (requestCode == HEARTBEAT) {
                data?.let {
                    val result = it.getParcelableArrayListExtra<DeviceBean>("result")
                    // Heart beat is position 3 with nine tiles and 2 with eight.
                    dataList[3] = "查看结果"
                    dataList2[2] = "查看结果"
                    if (StringUtils.isEmpty(breathing_home_number)) {
                        deviceAdapter.setNewData(dataList2)
                        dataMap.put(2, result)
                    } else {
                        deviceAdapter.setNewData(dataList)
                        dataMap.put(3, result)
                    }
                }
            } else if (requestCode == HCU) {
                // data is non-null here because of the outer check, so the extra is read without a
                // null check.
                dataList[7] = "查看结果"
                dataList2[6] = "查看结果"
                if (StringUtils.isEmpty(breathing_home_number)) {
                    deviceAdapter.setNewData(dataList2)
                    dataMap.put(6, data.getParcelableArrayListExtra("result"))
                } else {
                    deviceAdapter.setNewData(dataList)
                    dataMap.put(7, data.getParcelableArrayListExtra("result"))
                }
            } else if (requestCode == TEM) {
                // Temperature is the last tile: position 8 with nine tiles and 7 with eight.
                dataList[8] = "查看结果"
                dataList2[7] = "查看结果"
                if (StringUtils.isEmpty(breathing_home_number)) {
                    deviceAdapter.setNewData(dataList2)
                    dataMap.put(7, data.getParcelableArrayListExtra("result"))
                } else {
                    deviceAdapter.setNewData(dataList)
                    dataMap.put(8, data.getParcelableArrayListExtra("result"))
                }
            }
        }
    }

    override fun initView() {
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE

        // Prompts the user to switch Bluetooth on if it is off.
        getPermission()
        //SharedInfo临时存放数据
        SharedInfo.getInstance().saveValue("value41", "")
        SharedInfo.getInstance().saveValue("value51", "")
        SharedInfo.getInstance().saveValue("value61", "")
        SharedInfo.getInstance().saveValue("sbp", "")//收缩压
        SharedInfo.getInstance().saveValue("dbp", "")//舒张压

    }

    private fun getPermission() {
        // getDefaultAdapter returns null on devices without Bluetooth, and the prompt is then
        // skipped.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled) {
            // Request code 1 matches none of the companion codes, so onActivityResult takes no
            // branch for this prompt's answer.
            val enableIntent = Intent("android.bluetooth.adapter.action.REQUEST_ENABLE")
            startActivityForResult(enableIntent, 1)
        }
    }

    /**
     * Adds the token, id_number and name, Base64-encoded like the measurement values, to the
     * params built in onActivityResult and posts them. Only success is handled here, shown as a
     * toast.
     */
    private fun upload(httpParams: HttpParams) {
        httpParams.put("token", com.briverex.management.utils.Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        httpParams.put("id_number", com.briverex.management.utils.Base64.encode(person?.identityno))
        httpParams.put("name", com.briverex.management.utils.Base64.encode(person?.fullname))
        OkGo.post<DataBean>(IpManager.getInstance().getIp("/app/saveSmartDeviceData.do"))
                .isSpliceUrl(true)
                .params(httpParams)
                .tag(this)
                .execute(object : JsonCallback<DataBean>(DataBean::class.java, this) {
                    override fun onSuccess(response: Response<DataBean>) {
                        ToastUtil.show("上传成功")
                    }
                })
    }


}
