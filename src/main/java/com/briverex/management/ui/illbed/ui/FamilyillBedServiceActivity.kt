/*
 * Shows a searchable list of home-bed service patients and lets the user open one for detail.
 * getPerson posts the Base64-encoded login token and the current idCardNumber to the patient list
 * endpoint, keeps only records whose service_status is "1" or "2" in dataList, and hands them to
 * the adapter. Typing in the search box filters dataList locally by ID number or name. The scan
 * popup offers ID-card OCR, a BloodGlucoseActivity flow and a health-card QR scanner, and each of
 * these writes an ID number into idCardNumber and the search box, then calls getPerson again.
 * Returning RESULT_OK from the detail screen closes this activity.
 */
package com.briverex.management.ui.illbed.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBaseBean
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.Constant
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity
import com.briverex.management.ui.common.HealthyCardScannerActivity
import com.briverex.management.ui.illbed.adapter.BedManageAdapter
import com.briverex.management.utils.Aes
import com.briverex.management.utils.Base64
import com.briverex.management.utils.FileUtils
import com.briverex.management.utils.IDUtil
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil

import java.io.File

import org.json.JSONException
import org.json.JSONObject

class FamilyillBedServiceActivity : BaseActivity(), TextView.OnEditorActionListener {
    lateinit var adapter: BedManageAdapter;
    private var mPopupWindow: PopupWindow? = null
    /**
     * Holds the latest server result after the status filter; local search reads this list without
     * changing it, and only getPerson replaces it.
     */
    var dataList: MutableList<FamilyIllBedBean> = ArrayList()
    /**
     * Holds the ID number sent by getPerson. It is set by OCR, the QR code, the request-101 result
     * or a valid ID search, and it is kept through later name searches.
     */
    var idCardNumber: String = "";
    var id: String = ""

    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_service
    }

    override fun initView() {
        setTitleBarText("上门服务")
        // The shared title bar's title and divider are hidden, and the layout's own ivBack closes
        // the screen.
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        findViewById<EditText>(R.id.editTextSearch).setOnEditorActionListener(this)
        findViewById<ImageView>(R.id.ivScanner).setOnClickListener {
            checkToCamera();
        }
        adapter = BedManageAdapter()
        findViewById<RecyclerView>(R.id.rvService).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvService).adapter = adapter;
        // Both statuses open the same detail screen with request code 0, keyed by the row's ID
        // number, and onActivityResult finishes this screen when that screen returns RESULT_OK.
        // Rows from dataList can only have status "1" or "2", because getPerson drops all others.
        adapter.setOnItemClickListener { _, _, position ->
            var bundle = Bundle();
            when (adapter.data[position].service_status) {
                "1" -> {
                    bundle.putString("id_number", adapter.data[position].id_number)
                    startActivityForResult(
                        FamilyillBedServiceDetailActivity::class.java, bundle, 0
                    )
                }
                "2" -> {
                    bundle.putString("id_number", adapter.data[position].id_number)
                    startActivityForResult(
                        FamilyillBedServiceDetailActivity::class.java, bundle, 0
                    )
                }
            }

        }
        // The first load sends idCardNumber as it stands before any scan or search.
        getPerson()
    }

    private fun checkToCamera() {
        // Without camera permission this call only requests it with request code 2 and does not
        // open the popup.
        if (!checkPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 2)
        } else {
            popScanType()
        }
    }

    private fun popScanType() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null)
        // Tapping the popup background dismisses it. The listeners read mPopupWindow, which is
        // assigned below before the popup is shown, so it is set by the time any of them can run.
        contentView.setOnClickListener {
            mPopupWindow!!.dismiss()
        }
        contentView.findViewById<View>(R.id.tvPhoto).setOnClickListener {
            scanFrontWithNativeQuality()
            mPopupWindow!!.dismiss()
        }
        contentView.findViewById<View>(R.id.tvBluetooth).setOnClickListener {
            // onActivityResult reads the "idNum" extra that comes back under request code 101.
            val bundle = Bundle()
            bundle.putInt("type", 1)
            startActivityForResult(BloodGlucoseActivity::class.java, bundle, 101)
            mPopupWindow!!.dismiss()
        }
        contentView.findViewById<View>(R.id.tvQRcode).setOnClickListener {
            // onActivityResult handles request code 123 even when the resultCode is not RESULT_OK.
            startActivityForResult(HealthyCardScannerActivity::class.java, 123);
            mPopupWindow!!.dismiss()
        }
        // Both sizes are -1 (MATCH_PARENT), so the popup covers the screen, and a new popup is
        // built on every tap of the scan icon.
        mPopupWindow = PopupWindow(contentView, -1, -1)
        mPopupWindow!!.isOutsideTouchable = true
        mPopupWindow!!.showAtLocation(findViewById<ImageView>(R.id.ivScanner), Gravity.CENTER, 0, 0)
    }

    /**
     * 使用身份证识别
     */
    private fun scanFrontWithNativeQuality() {
        // The camera writes the front ID-card photo to FileUtils.getSaveFile. When
        // SCANNER_REQUESTCODE returns, onActivityResult reads that same file and passes it to
        // recIDCard.
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra(
            CameraActivity.KEY_OUTPUT_FILE_PATH,
            FileUtils.getSaveFile(this.application).absolutePath
        )
        intent.putExtra(
            CameraActivity.KEY_CONTENT_TYPE,
            CameraActivity.CONTENT_TYPE_ID_CARD_FRONT
        )
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE)
    }

    /**
     * Sends the saved photo to the OCR SDK for front-side ID recognition; on success the number
     * goes into the search box and idCardNumber, and the list is reloaded from the server.
     */
    private fun recIDCard(file: File) {
        val param = IDCardParams()
        param.imageFile = file
        // 设置身份证正反面
        param.idCardSide = IDCardParams.ID_CARD_SIDE_FRONT
        // 设置方向检测
        param.isDetectDirection = true
        //设置输出图片质量
        param.imageQuality = 20
        OCR.getInstance(this).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult?) {
                // A result that has no idNumber field counts as a failed scan and only shows a
                // toast.
                if (result != null && result.idNumber != null) {
                    //  身份证号码
                    idCardNumber = result.idNumber.words
                    findViewById<EditText>(R.id.editTextSearch).setText(idCardNumber)
                    getPerson()
                } else {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT)
                }
            }

            override fun onError(error: OCRError) {
                runOnUiThread {
                    ToastUtil.show("身份证识别失败,请重新扫描")
                }
            }
        })
    }

    /**
     * Handles only the keyboard's search action and returns false for every action. Empty text
     * restores dataList; text of 15 or 18 characters is checked with IDUtil.IDCardValidate and
     * matched exactly against id_number; any other length is a substring match on name. For
     * example, a single character filters by name, while 18 characters that fail validation only
     * show a toast and leave the list as it is.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            var searchText = findViewById<EditText>(R.id.editTextSearch).text.toString();
            if (searchText.isEmpty()) {
                adapter.setNewData(dataList)
            } else {
                if (searchText.length == 15 || searchText.length == 18) {
                    if (IDUtil.IDCardValidate(searchText)) {
                        // The text is upper-cased before comparing, so a lowercase x typed in the
                        // number compares as X against id_number.
                        idCardNumber = searchText.toUpperCase()
                        var map = dataList.filter { it.id_number == idCardNumber };
                        // An empty match clears the list and shows llEmpty instead of the rows.
                        if (map.isEmpty()) {
                            adapter.setNewData(ArrayList())
                            findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE;
                        } else {
                            adapter.setNewData(map)
                        }
                    } else {
                        ToastUtil.show("请输入正确的身份证号")
                    }
                } else {
                    var map = dataList.filter { it.name.contains(searchText) }
                    if (map.isEmpty()) {
                        adapter.setNewData(ArrayList())
                        findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE;
                    } else {
                        adapter.setNewData(map)
                    }
                }
            }
        }
        return false
    }

    /**
     * Reloads the list from the server for idCardNumber. The request is tagged with this activity.
     */
    private fun getPerson() {
        val params: HttpParams = HttpParams()
        // Both values are Base64-encoded before sending, using the same Base64 class whether it is
        // written with its full package or through the import.
        params.put(
            "token",
            com.briverex.management.utils.Base64.encode(UserSharedPreferencesUtils(this).token)
        )
        params.put(
            "id_number",
            Base64.encode(idCardNumber)
        )
        // isSpliceUrl(true) makes OkGo append the params to the URL of this POST request.
        OkGo.post<FamilyIllBedBaseBean>(IpManager.getInstance().getIp("/app/getPatientManagementList.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object :
                JsonCallback<FamilyIllBedBaseBean>(FamilyIllBedBaseBean::class.java, this) {
                override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    // Keeps only statuses "1" and "2", so a response that holds only other
                    // statuses shows the empty view. llEmpty is hidden first and shown again only
                    // when the filtered list is empty.
                    dataList = response.body().data.filter {
                        it.service_status == "1" || it.service_status == "2"
                    }.toMutableList()
                    if(dataList.isEmpty()){
                        adapter.setNewData(java.util.ArrayList())
                        findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE;
                    }else{
                        adapter.setNewData(dataList)
                    }
                }

                // Any failure clears the adapter and shows llEmpty, but dataList keeps the
                // previous result, so a later empty search brings back the old rows.
                override fun onError(response: Response<FamilyIllBedBaseBean>?) {
                    super.onError(response)
                    adapter.setNewData(java.util.ArrayList());
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE;
                }
            })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK from the ID camera starts OCR. From the detail screen (request 0) it closes
        // this activity.
        if (resultCode == Activity.RESULT_OK) {
            // 识别成功回调，身份证识别
            if (data != null && requestCode == Constant.SCANNER_REQUESTCODE) {
                // The result intent's contents are not read; the photo comes from the same file
                // the camera was told to write.
                val file = FileUtils.getSaveFile(applicationContext)
                recIDCard(file)
            }
            if (requestCode == 0) {
                finish()
            }
        }
        // result_type 1 carries an AES-encrypted JSON string whose idNumber fills the box and
        // triggers a reload. result_type 2 means the scan failed, and any other value is ignored.
        if (requestCode == 123) {
            if (null == data) {
                return;
            }
            val bundle = data.extras
            if (null == bundle) {
                return
            }
            if (bundle.getInt("result_type") == 1) {
                val result = bundle.getString("result_string")
                try {
                    // The decrypted text must be a JSON object with an idNumber entry; a
                    // JSONException is only printed and leaves the list unchanged.
                    val json = JSONObject(Aes.decryptStr(result))
                    findViewById<EditText>(R.id.editTextSearch).setText(json.get("idNumber") as String)
                    idCardNumber = json.get("idNumber") as String
                    getPerson()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG)
            }
        }
        // A non-empty idNum extra replaces the search text and reloads the list; an empty or
        // missing one leaves everything unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            val idNum = data.getStringExtra("idNum")
            if (!TextUtils.isEmpty(idNum)) {
                findViewById<EditText>(R.id.editTextSearch).setText(idNum)
                idCardNumber = idNum.toString();
                getPerson()
            }
        }
    }
}
