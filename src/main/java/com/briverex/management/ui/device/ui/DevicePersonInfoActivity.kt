/*
 * This activity collects an ID card number, real name and optional phone number, checks them, then
 * asks the server for a number tied to this device before opening DevicePersionListActivity with
 * those values. The ID and name fields can also be filled from a popup of capture options: a QR
 * scanner whose result is AES-decrypted JSON, or a Bluetooth reader screen that returns plain
 * extras. A front-of-ID-card photo can also be read by Baidu OCR. onActivityResult sends each
 * returned result to its handler by request code. mPopupWindow is shared by the scan-type popup
 * and the invalid-code popup, so only the one shown last can be dismissed through it.
 */
package com.briverex.management.ui.device.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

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
import com.briverex.management.bean.NumberBean
import com.briverex.management.bean.PersonBean
import com.briverex.management.config.Constant
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.LoginActivity
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity
import com.briverex.management.ui.common.HealthyCardScannerActivity
import com.briverex.management.utils.Aes
import com.briverex.management.utils.Base64
import com.briverex.management.utils.BreathingHomeNumberUtils
import com.briverex.management.utils.FileUtils
import com.briverex.management.utils.IDUtil
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil

import java.io.File
import java.util.regex.Pattern

import org.json.JSONObject

class DevicePersonInfoActivity : BaseActivity() {
    /**
     * Request code for the QR scanner; onActivityResult matches on it without checking resultCode.
     */
    private val REQUEST_CODE = 123
    /**
     * Holds only the popup created most recently; each new popup replaces the reference.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Request code passed with the camera permission request and checked in
     * onRequestPermissionsResult.
     */
    private val REQUEST_PERMISSION_CAMERA = 1
    override fun onSetLayoutId(): Int = R.layout.activity_device_person_info

    override fun initView() {
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivScanner).setOnClickListener {
            checkToCamera()
        }
        // Fields are checked in order: ID card, name, then phone. The first failure shows a
        // message and stops, so the later checks and the network call never run.
        findViewById<TextView>(R.id.tvStart)
            .setOnClickListener {
                val idcard = findViewById<EditText>(R.id.etIdcard).text.toString()
                val name = findViewById<EditText>(R.id.etName).text.toString()
                val phonenum = findViewById<EditText>(R.id.etPhoneNum).text.toString()
                if (idcard.isEmpty()) {
                    ToastUtil.show("请先输入身份证号")
                    return@setOnClickListener
                } else {
                    if (!IDUtil.IDCardValidate(idcard)) {
                        ToastUtil.show("请输入合法的身份证号")
                        return@setOnClickListener
                    }
                }
                if (name.isEmpty()) {
                    ToastUtil.show("请先输入真实姓名")
                    return@setOnClickListener
                }
                // A blank phone number is allowed and passed on unchanged. A non-blank one must
                // pass isNumberPhone, which shows its own toast when it fails.
                if (phonenum.isBlank()) {
                } else {
                    if (!isNumberPhone(phonenum)) {
                        return@setOnClickListener
                    }
                }
                getBreathingHomeNumber(idcard, name, phonenum)
            }
    }
    /**
     * Posts this device's unique ID, Base64-encoded, as equipment_number. Both callbacks end in
     * goNext, so navigation happens whether or not the request succeeds; only success stores the
     * returned data.
     */
    fun getBreathingHomeNumber(idCard: String, name: String, phone: String){
        val params = HttpParams()
        params.put("equipment_number", Base64.encode(LoginActivity.getUniqueID(this)));
        OkGo.post<NumberBean>(IpManager.getInstance().getIp("/app/getBreathingHomeNumber.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object :
                JsonCallback<NumberBean>(
                    NumberBean::class.java,
                    this@DevicePersonInfoActivity
                ) {
                override fun onSuccess(response: Response<NumberBean>?) {
                    System.out.print("当前名字"+name)
                    // response.body().data may be null here; the null is handed to
                    // BreathingHomeNumberUtils.setNumber as it is.
                    BreathingHomeNumberUtils.setNumber(this@DevicePersonInfoActivity, response?.body()?.data)
                    goNext(name, idCard, phone)
                }
                override fun onError(response: Response<NumberBean>?) {
                    super.onError(response)
                    goNext(name, idCard, phone)
                }
            })
    }

    /**
     * Packs the entered values into a PersonBean.DataBean under the key "person". The activity
     * then finishes, so Back from the list screen does not return here.
     */
    private fun goNext(name: String, idcard: String, phonenum: String) {
        val bundle = Bundle()
        val bean = PersonBean.DataBean()
        bean.fullname = name
        bean.identityno = idcard
        bean.phoneNum = phonenum
        bundle.putParcelable("person", bean)
        startActivity(DevicePersionListActivity::class.java, bundle)
        finish()
    }

    /**
     * The first check runs on the trimmed text; the length, digit and pattern checks run on the
     * raw string. Example: "13812345678" has length 11 and all digits in the first 11 places.
     * "138" matches 13[0-9] and "12345678" fills \d{8}, so it returns true. Any input longer than
     * 11 characters passes the length and digit checks but fails the pattern.
     */
    fun isNumberPhone(phone: String): Boolean {
        val editTPhone = phone.trim { it <= ' ' }

        if (TextUtils.isEmpty(editTPhone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show()
            return false
        }
        if (phone.length < 11) {
            Toast.makeText(this, "请输入正确长度的手机号码", Toast.LENGTH_SHORT).show()
            return false
        }
        // Indexes 0 through 10 stay in range because the length check above guarantees at least 11
        // characters.
        for (i in 0..10) {
            if (!PhoneNumberUtils.isISODigit(
                    phone[i]
                )
            ) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        // The prefix takes three digits and \d{8} eight more, so only 11-character strings with a
        // listed prefix match.
        val p = Pattern.compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[0-9]))\\d{8}$")
        val m = p.matcher(phone)
        if (m.matches()) {
            return true
        }
        Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
        return false
    }

    override fun initData() {
    }



    /**
     * With the permission already held, the popup opens at once. After a fresh grant, nothing
     * opens automatically and the user must tap the scanner again.
     */
    private fun checkToCamera() {
        if (!checkPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_PERMISSION_CAMERA
            )
        } else {
            popScanType()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // The flag becomes true when any result is not PERMISSION_GRANTED, and only then is
            // the denial toast shown. An empty grantResults array leaves it false, so no toast
            // appears.
            var isPermissionsGranted = false
            for (results in grantResults) {
                if (results != PackageManager.PERMISSION_GRANTED) {
                    isPermissionsGranted = true
                }
            }
            if (isPermissionsGranted)
                ToastUtil.show("相机权限被禁止，无法使用本功能", Toast.LENGTH_SHORT)
        }
    }

    /**
     * Shows a full-screen popup; tapping its background dismisses it. The Bluetooth option starts
     * BloodGlucoseActivity with type 1 under request code 101. The QR option starts
     * HealthyCardScannerActivity with cameraType 1 under REQUEST_CODE. Each option dismisses the
     * popup after starting its activity.
     */
    private fun popScanType() {
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.pop_select_type_device, null)
        inflate.setOnClickListener { mPopupWindow?.dismiss() }
        val tvBluetooth = inflate.findViewById<TextView>(R.id.tvBluetooth)
        tvBluetooth.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            startActivityForResult(BloodGlucoseActivity::class.java, bundle, 101)
            mPopupWindow?.dismiss()
        }
        val tvQRcode = inflate.findViewById<TextView>(R.id.tvQRcode)
        tvQRcode.setOnClickListener {

            val bundle = Bundle()
            bundle.putInt("cameraType", 1)
            startActivityForResult(
                HealthyCardScannerActivity::class.java,
                bundle,
                REQUEST_CODE
            )
            mPopupWindow?.dismiss()


        }
        mPopupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.showAtLocation(findViewById<ImageView>(R.id.ivScanner), Gravity.CENTER, 0, 0)
    }


    /**
     * 拍照前景照后获取的照片
     */
    private fun scanFrontWithNativeQuality() {
        // The photo is written to the path from FileUtils.getSaveFile. The result handler calls
        // getSaveFile again rather than reading the returned intent, so both calls must resolve to
        // the same file.
        val intent = Intent(this@DevicePersonInfoActivity, CameraActivity::class.java)
        val file: File = FileUtils.getSaveFile(application)
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
        intent.putExtra(
            CameraActivity.KEY_CONTENT_TYPE,
            CameraActivity.CONTENT_TYPE_ID_CARD_FRONT
        )
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE)
    }

    /**
     * Reads the front side of an ID card from the saved image. A result with no ID number counts
     * as not recognized and only shows a retry message.
     */
    private fun recIDCard(file: File) {
        val param = IDCardParams()
        param.imageFile = file
        //身份证正面
        param.idCardSide = IDCardParams.ID_CARD_SIDE_FRONT
        // 是否检测身份证图像正方向
        param.detectDirection = true
        param.imageQuality = 20
        OCR.getInstance(this).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(center: IDCardResult?) {
                if (center != null && (center.idNumber != null)) {
                    // Copies the recognized number and name text into the two input fields,
                    // replacing whatever the user had typed.
                    val idcardByte = center.idNumber.words
                    val nameByte = center.name.words
                    findViewById<EditText>(R.id.etIdcard).setText(idcardByte)
                    findViewById<EditText>(R.id.etName).setText(nameByte)
                } else {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT)
                }
            }

            override fun onError(error: OCRError) {
                // The failure toast is posted through runOnUiThread.
                runOnUiThread { ToastUtil.show( "身份证识别失败,请重新扫描") }
            }
        })
    }

    /**
     * Three separate checks run in turn for the camera, the QR scanner and the Bluetooth reader;
     * they are not an else-if chain.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //拍照后获取图片返回后结果
        if (resultCode == RESULT_OK && data != null && requestCode == Constant.SCANNER_REQUESTCODE) {
            // The image path is derived again from getSaveFile, not from data; data only has to be
            // non-null.
            val saveFile: File = FileUtils.getSaveFile(applicationContext)
            recIDCard(saveFile)
        }

        // Missing data or missing extras end the method early.
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return
            }
            //处理扫描结果（在界面上显示）
            val bundle = data.extras ?: return
            // result_type 1 carries the scanned string and 2 means the scan failed; any other
            // value is ignored.
            if (bundle.getInt("result_type") == 1) {
                val str = bundle.getString("result_string")
                print("result_type${str}")
                try {
                    // Any failure in decryption, parsing or reading a field leads to the
                    // invalid-code popup.
                    val resultbyte = Aes.decryptStr(str)
                    var json = JSONObject(resultbyte)
                    // Both fields must be strings in the decrypted JSON. A missing key or a
                    // non-string value throws, and the catch below turns that into the
                    // invalid-code popup.
                    findViewById<EditText>(R.id.etIdcard).setText(json.get("idNumber") as String)
                    findViewById<EditText>(R.id.etName).setText(json.get("personName") as String)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Invalid_QR_code()
                }

            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show("解析二维码失败", 1)
            }

        }
        // Only non-empty idNum and name extras overwrite the fields, so an empty value leaves the
        // current text in place.
        if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            val idNum = data.getStringExtra("idNum")
            val name = data.getStringExtra("name")
            if (!TextUtils.isEmpty(idNum)) {
                findViewById<EditText>(R.id.etIdcard).setText(idNum)
            }
            if (!TextUtils.isEmpty(name)) {
                findViewById<EditText>(R.id.etName).setText(name)
            }
        }
    }

    /**
     * Shows a full-screen invalid-code popup that closes on a background tap or on the close
     * button. It replaces mPopupWindow, so any earlier popup can no longer be dismissed through
     * that field.
     */
    private fun Invalid_QR_code() {
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.pop_invalid_qr_code, null)
        inflate.setOnClickListener { mPopupWindow?.dismiss() }
        inflate.findViewById<TextView>(R.id.close).setOnClickListener { mPopupWindow?.dismiss() }
        mPopupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.showAtLocation(findViewById<ImageView>(R.id.ivScanner), Gravity.CENTER, 0, 0)
    }
}
