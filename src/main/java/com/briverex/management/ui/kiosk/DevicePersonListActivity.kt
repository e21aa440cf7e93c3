/*
 * Shows a paged list of people from the server that can be searched by name or ID-card number and
 * filtered by sex and age in a right-side drawer. Three scan paths can fill the search box: an
 * ID-card photo read by Baidu OCR, a Bluetooth reader screen and a QR-code scanner. Every search
 * or filter path first sets the `keyword`, `idCardNumber`, `sex` or `age` fields and then calls
 * `getPerson(1)`, which sends all of them Base64-encoded. Page 1 replaces the list and resets the
 * endless-scroll listener, and later pages append to it. Tapping a row opens `KioskActivity` with
 * that person's ID number and name.
 */
package com.briverex.management.ui.kiosk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.briverex.management.bean.DataBean
import com.briverex.management.bean.DeviceBean
import com.briverex.management.config.Constant
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity
import com.briverex.management.ui.common.HealthyCardScannerActivity
import com.briverex.management.utils.Aes
import com.briverex.management.utils.Base64
import com.briverex.management.utils.FileUtils
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import com.briverex.management.widget.recyclerview.DividerItemDecoration
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener
import com.briverex.management.widget.recyclerview.OnItemClickListener
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener

import kotlinx.android.synthetic.main.activity_device_person_list.*

import java.io.File
import java.util.regex.Pattern

import org.json.JSONObject

class DevicePersonListActivity : BaseActivity(), TextView.OnEditorActionListener {

    /**
     * Holds the scan-type popup from the latest `popScanType` call, and the dismiss calls act on
     * that instance.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * `doSearch` and `onEditorAction` fill either this field or `idCardNumber` and clear the
     * other, so only one search term is sent.
     */
    private var keyword = ""
    private var idCardNumber = ""
    /**
     * Holds the confirmed sex filter id ("1" or "2"), or empty until the drawer is confirmed. It
     * shadows nothing at class level, though `initData` declares a local with the same name.
     */
    private var sex: String = ""
    private var age: String = ""
    lateinit var personListAdapter: DevicePersonListAdapter
    lateinit var endLessOnScrollListener: EndLessOnScrollListener
    lateinit var userSharedPreferencesUtils: UserSharedPreferencesUtils
    lateinit var deviceSexAdapter: DeviceSexAdapter
    lateinit var deviceAgeAdapter: DeviceAgeAdapter
    /**
     * Request code for the QR scanner. The Bluetooth screen uses the literal 101 and the ID-card
     * camera uses `Constant.SCANNER_REQUESTCODE`, and `onActivityResult` tells them apart by these
     * values.
     */
    private val REQUEST_CODE = 123

    private val REQUEST_PERMISSION_CAMERA = 1

    override fun onSetLayoutId(): Int {
        return R.layout.activity_device_person_list
    }

    override fun initView() {
        mTitlebar.getTitleView().setVisibility(View.GONE)
        mTitlebar.getBottomLine().setVisibility(View.GONE)
        userSharedPreferencesUtils = UserSharedPreferencesUtils(this)

        rvListSearch.addItemDecoration(
            DividerItemDecoration(
                this,
                0,
                10,
                R.color.gray_bg
            )
        )
        val layoutManager  = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvListSearch.layoutManager = layoutManager
        personListAdapter = DevicePersonListAdapter(this)
        rvListSearch.adapter = personListAdapter
        // Looks up the row by adapter position on each tap, so the extras match what is on screen
        // at that moment.
        rvListSearch.addOnItemTouchListener(object : RecyclerItemClickListener(this,
            object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val intent = Intent(this@DevicePersonListActivity, KioskActivity::class.java)
                    intent.putExtra(
                        "idCardNumber",
                        personListAdapter.getItem(position).id_number
                    )
                    intent.putExtra(
                        "fullName",
                        personListAdapter.getItem(position).names
                    )
                    startActivity(intent)
                }

                override fun onLongClick(view: View, position: Int) {

                }
            }) {})
        // The listener calls `onLoadMore` with the next page number, and `getPerson` appends that
        // page because it is not 1.
        endLessOnScrollListener = object : EndLessOnScrollListener(layoutManager) {
            override fun onLoadMore(currentPage: Int) {
                getPerson(currentPage)
            }
        }
        editTextSearch.setOnEditorActionListener(this)
    }

    override fun initData() {
        ivBack.setOnClickListener { finish() }
        // Uses the listener assigned in `initView`, so `initView` must have run before this line.
        rvListSearch.addOnScrollListener(endLessOnScrollListener)
        // Locked closed, so swiping cannot open the filter drawer. Only `openMenu`, reached
        // through `ivFilter`, opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT)
        //重置
        tvReset.setOnClickListener {
            resetDoctorList()
        }
        //确定 医生列表侧滑筛选
        tvConfirm.setOnClickListener {
            filterDoctorList()
        }
        ivFilter.setOnClickListener {
            resetFilter()
        }
        ivScanner.setOnClickListener {
            checkToCamera()
        }
        rvSex.layoutManager = GridLayoutManager(this, 4)
        rvAge.layoutManager = GridLayoutManager(this, 4)
        // The ids set here are what the adapters return as the selection, and `getPerson` sends
        // them as `sex` and `ageFlag`.
        val sex = DeviceBean()
        sex.name = "男"
        sex.id = "1"
        val sex2 = DeviceBean()
        sex2.name = "女"
        sex2.id = "2"
        val sexBeans = arrayOf(sex, sex2)
        deviceSexAdapter = DeviceSexAdapter(sexBeans.asList())
        val age1 = DeviceBean()
        age1.name = "0-6岁"
        age1.id = "1"
        val age2 = DeviceBean()
        age2.name = "6-18岁"
        age2.id = "2"
        val age3 = DeviceBean()
        age3.name = "18-65岁"
        age3.id = "3"
        val age4 = DeviceBean()
        age4.name = "65岁以上"
        age4.id = "4"
        val ageBeans = arrayOf(age1, age2, age3, age4)
        deviceAgeAdapter = DeviceAgeAdapter(ageBeans.asList())
        rvAge.adapter = deviceAgeAdapter
        rvSex.adapter = deviceSexAdapter

        // The first load runs with empty filters and empty search terms.
        getPerson(1)

    }

    /**
     * Copies the adapter selections into the fields only on confirm. Reset clears the adapters but
     * leaves these fields as they were until the next confirm.
     */
    private fun filterDoctorList() {
        age = deviceAgeAdapter.getSelectedDutyId()
        sex = deviceSexAdapter.getSelectedType()
        closeMenu()
        getPerson(1)
    }


    //获取扫描后的IDCard照片
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The three checks below are independent and are selected by request code. Only the QR
        // branch runs without checking `resultCode`.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == Constant.SCANNER_REQUESTCODE) {
                // The camera wrote its image to the path from `FileUtils.getSaveFile`, the same
                // path given in `scanFrontWithNativeQuality`, so the image is read from there
                // rather than from `data`.
                val file = FileUtils.getSaveFile(applicationContext)
                recIDCard(file)
            }
        }
        // 识别成功回调，二维码
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                // If the result has no extras, this returns early. That skips the Bluetooth check,
                // which cannot match in that case anyway, because the request code differs.
                val bundle = data.extras ?: return
                // A `result_type` of 1 carries the scanned text and 2 signals a failed decode. Any
                // other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    val obj: JSONObject
                    try {
                        // The QR payload is decrypted before parsing, and it must be JSON with a
                        // string idNumber field. A missing key or a non-string value throws and
                        // is only logged.
                        obj = JSONObject(Aes.decryptStr(result))
                        editTextSearch.setText(obj.get("idNumber") as String)
                        doSearch()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG)
                }
            }
        }
        //蓝牙检测用户
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // The Bluetooth screen returns the ID number in the `idNum` extra. A null or empty
            // value causes no search.
            val bluetoothNum = data?.getStringExtra("idNum")
            //证件号码
            if (!TextUtils.isEmpty(bluetoothNum)) {
                editTextSearch.setText(bluetoothNum)
                doSearch()
            }
        }
    }

    private fun resetFilter() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            closeMenu()
        } else {
            openMenu()
        }
    }

    /**
     * Treats text of length 15 or 18 as an ID number and anything else as a name. For example, an
     * 18-character string goes to `idCardNumber`, while "Li" goes to `keyword`. Unlike
     * `onEditorAction`, this path does not uppercase the text.
     */
    private fun doSearch() {
        var editTextStr = editTextSearch.text.toString()
        if (editTextStr.length == 15 || editTextStr.length == 18) {
            idCardNumber = editTextStr!!
            keyword = ""
        } else {
            keyword = editTextStr!!
            idCardNumber = ""
        }
        getPerson(1)
    }


    /**
     * Shows the scan popup only if camera permission is already granted. After a grant,
     * `onRequestPermissionsResult` does not open the popup, so the user has to tap again.
     */
    private fun checkToCamera() {
        if (checkPermission(Manifest.permission.CAMERA)) {
            popScanType()
        } else {
            //没有授权，编写申请权限代码
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_PERMISSION_CAMERA
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            var isDenied = false
            // Any entry that is not granted counts as a denial. An empty `grantResults`, as on a
            // cancelled request, shows no toast.
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isDenied = true
                }
            }
            if (isDenied) {
                //说明权限被拒绝,提示用户
                ToastUtil.show("相机权限被禁止，无法使用本功能", Toast.LENGTH_SHORT)
            }
        }
    }


    /**
     * Needs a full match of digits, so "123" gives true, "12a" gives false and an empty string
     * gives true.
     */
    fun isNumeric(str: String): Boolean {
        val pattern = Pattern.compile("[0-9]*")
        val isNum = pattern.matcher(str) // matcher是全匹配
        return isNum.matches()
    }

    /**
     * Returning false lets the editor keep its default handling of the action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            var editTextStr = editTextSearch.text.toString()
            if (editTextStr.length == 15 || editTextStr.length == 18) {
                // Uppercases the ID number, so a trailing lowercase x is sent as X.
                idCardNumber = editTextStr.toUpperCase()!!
                keyword = ""
            } else {
                keyword = editTextStr!!
                idCardNumber = ""
            }
            getPerson(1)
        }
        return false
    }

    /**
     * The listener is attached on open and removed on close, so it is active only while the menu
     * is shown through these two methods.
     */
    fun openMenu() {
        drawerLayout.openDrawer(Gravity.END)
        drawerLayout.addDrawerListener(mSimpleDrawerListener)
    }

    fun closeMenu() {
        drawerLayout.closeDrawer(Gravity.END)
        drawerLayout.removeDrawerListener(mSimpleDrawerListener)
    }

    private val mSimpleDrawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            // Making the drawer view clickable stops touches on it from falling through to the
            // list underneath.
            drawerView.isClickable = true
        }

        override fun onDrawerClosed(drawerView: View) {
            super.onDrawerClosed(drawerView)
        }
    }

    /**
     * Only clears the selections in the two adapters. The filter sent to the server changes only
     * when `filterDoctorList` runs.
     */
    private fun resetDoctorList() {
        deviceAgeAdapter.reset()
        deviceSexAdapter.reset()
    }

    //选择扫描方式
    private fun popScanType() {
        // Inflated without a parent and shown full screen. A tap anywhere outside the three
        // options dismisses it through this root click listener.
        val view = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null)
        view.setOnClickListener {
            mPopupWindow?.dismiss()
        }
        view.findViewById<TextView>(R.id.tvPhoto)
            .setOnClickListener {
                scanFrontWithNativeQuality()//高质量
                mPopupWindow?.dismiss()
            }
        view.findViewById<TextView>(R.id.tvBluetooth)
            .setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                // The Bluetooth screen is opened with type 1, and its answer comes back under
                // request code 101.
                startActivityForResult(BloodGlucoseActivity::class.java, bundle, 101)
                mPopupWindow?.dismiss()
            }
        view.findViewById<TextView>(R.id.tvQRcode)
            .setOnClickListener {
                startActivityForResult(HealthyCardScannerActivity::class.java, REQUEST_CODE)
                mPopupWindow?.dismiss()
            }
        mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.showAtLocation(ivScanner, Gravity.CENTER, 0, 0)
    }

    private fun scanFrontWithNativeQuality() {
        val intent = Intent(this, CameraActivity::class.java)
        val saveFile = FileUtils.getSaveFile(this.application)
        //设置存储路径
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, saveFile.absolutePath)
        //设置扫描正面
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
        // The result is handled in `onActivityResult`, which reads the saved file and passes it to
        // `recIDCard`.
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE)
    }

    //IDCard
    private fun recIDCard(file: File) {
        // Asks for the front side with direction detection on and an image quality of 20.
        val param = IDCardParams().apply {
            imageFile = file
            idCardSide = "front"
            // 设置是否自动探测图片类型（正反面）
            isDetectDirection = true
            imageQuality = 20
        }

        OCR.getInstance(this).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult?) {
                // A null result or a missing ID-number field only shows a toast. Otherwise the
                // number fills the box and page 1 is reloaded. `keyword` is not cleared on this
                // path.
                if (result == null || result.idNumber == null) {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT)
                } else {
                    idCardNumber = result.idNumber.words
                    editTextSearch.setText(idCardNumber)
                    getPerson(1)
                }
            }

            override fun onError(error: OCRError) {
                // Posts the error toast to the UI thread.
                runOnUiThread {
                    ToastUtil.show("身份证识别失败,请重新扫描")
                }
            }
        })

    }

    /**
     * Every parameter is Base64-encoded, including empty strings for unset filters or search
     * terms. The token is read from a new preferences object on each call rather than from the
     * `userSharedPreferencesUtils` field.
     */
    private fun getPerson(pageIndex: Int) {
        val httpParams = HttpParams()
        httpParams.put(
            "sex",
            Base64.encode(sex.toString())
        )
        httpParams.put(
            "ageFlag",
            Base64.encode(age.toString())
        )
        httpParams.put(
            "pageIndex",
            Base64.encode(pageIndex.toString())
        )
        httpParams.put(
            "token",
            Base64.encode(UserSharedPreferencesUtils(this).token)
        )
        httpParams.put(
            "identityno",
            Base64.encode(idCardNumber)
        )
        httpParams.put(
            "fullname",
            Base64.encode(keyword)
        )
        // `isSpliceUrl(true)` makes OkGo append the parameters to the URL even though this is a
        // POST. The request is tagged with this activity.
        OkGo.post<DataBean>(IpManager.getInstance().getIp("/app/findSmartCheckBoxPersonnelList.do"))
            .isSpliceUrl(true)
            .params(httpParams)
            .tag(this)
            .execute(object : JsonCallback<DataBean>(DataBean::class.java, this) {
                override fun onSuccess(response: Response<DataBean>) {
                    val data = response.body().data
                    // A fresh first page resets the scroll listener's paging state before the list
                    // is replaced, so endless loading can start again.
                    if (pageIndex == 1) endLessOnScrollListener.refresh()
                    if (pageIndex == 1)
                        personListAdapter.setmList(data.rows) else
                        personListAdapter.addmList(data.rows)
                    tvTotalCount.text = "总记录数：" + data.total
                    // Assumes 20 rows per page. With a total of 45, page 2 gives 40 < 45, so more
                    // pages remain, and page 3 gives 60 ≥ 45, which stops loading and shows the
                    // toast. With a total of 0, page 1 stops loading at once.
                    if (pageIndex * 20 >= data.total) {
                        endLessOnScrollListener.setMore(false)
                        ToastUtil.show("已加载完所有数据", Toast.LENGTH_SHORT)
                    }
                }

                override fun onError(response: Response<DataBean>) {
                    super.onError(response)
                    // On any failure, including a later page, the whole list is cleared and the
                    // count is set to 0.
                    personListAdapter.setmList(ArrayList())
                    ToastUtil.show("暂无数据")
                    tvTotalCount.text = "总记录数：0"
                }
            })
    }

}
