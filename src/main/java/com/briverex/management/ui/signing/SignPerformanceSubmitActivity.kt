/*
 * Lets the user record a manual service entry for a project and package: pick a way, a date, a
 * doctor, write up to 200 characters and attach up to 8 images, then send it all to the server.
 * initView reads the project and package from the launching intent, starts the doctor list
 * request, and sets up the image grid, date picker and spinners. The spinners, picker and text box
 * write into shared fields (currentWays, personName, personId, selImageList). submit reads those
 * fields after checkEmpty passes. When there are images, submit compresses and uploads them first,
 * then passes the returned path to commit, which posts the record and closes the page.
 */
package com.briverex.management.ui.signing

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.GridLayoutManager

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.ui.ImagePreviewDelActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FileBean
import com.briverex.management.bean.PerformanceDoctorBean
import com.briverex.management.bean.PerformancePackBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.referral.datepicker.CustomDatePicker
import com.briverex.management.ui.referral.datepicker.DateFormatUtils
import com.briverex.management.utils.Base64
import com.briverex.management.utils.EmojiFilter
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_sign_performance_submit.*

import top.zibin.luban.Luban

/**
 * 手工业绩提交页面
 */
class SignPerformanceSubmitActivity : BaseActivity() {
    override fun onSetLayoutId(): Int {
        return R.layout.activity_sign_performance_submit
    }

    /**
     * Both are filled from the "pro_id" and "pck_id" intent extras in initView and sent only by
     * commit, as pj_no and fwb_detail_id.
     */
    var projectId = ""
    var packId = ""

    //当前选择的人员名称和ID
    var personId = ""
    /**
     * Set by the doctor spinner listener that getPersonList installs; "请选择" means no doctor is
     * chosen, and checkEmpty rejects it.
     */
    var personName = ""

    /**
     * Built by initDatePicker at the end of initView, so it is ready before the user can tap
     * tvTime.
     */
    lateinit var mDatePicker: CustomDatePicker
    /**
     * Set in beforeTextChanged and checked in afterTextChanged to enforce the 200 character limit.
     */
    var tempContent: CharSequence = ""
    /**
     * Starts at the placeholder so checkEmpty blocks submission until a real way is picked from
     * wayList.
     */
    var currentWays = "请选择"
    val wayList = mutableListOf("请选择", "电话", "随访", "门诊", "下社区", "其它")
    var personList: ArrayList<PerformanceDoctorBean.Data> = ArrayList()
    /**
     * Shared by getList and the doctor spinner: index 0 is "请选择" and index i is personList[i - 1],
     * so positions are offset by one.
     */
    var personNameList = ArrayList<String>()

    override fun initData() {
        etContent.filters = arrayOf(EmojiFilter())
        // When tvTime is empty or still shows the placeholder, the picker opens at today's date;
        // otherwise it opens at the date already shown.
        tvTime.setOnClickListener {
            var time = tvTime.text.toString()
            if (TextUtils.isEmpty(time) || "请选择" == time) {
                time = DateFormatUtils.long2Str(System.currentTimeMillis(), false)
            }
            mDatePicker.show(time)
        }

        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                tempContent = s
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The counter shows the current length, for example "37/200".
                tvTextCount.text = "${s.length}/200"
                val editStart = etContent.selectionEnd
                // Past 200 characters, one character before the cursor is deleted, the cursor is
                // restored and a toast is shown.
                if (tempContent.length > 200) {
                    s.delete(editStart - 1, editStart)
                    val tempSelection = etContent.selectionStart
                    etContent.setSelection(tempSelection)
                    ToastUtil.show("已经超过最大字数限符")
                }
            }
        })
        //提交
        btnSubmit.setOnClickListener {
            //判断非空
            if (checkEmpty()) {
                // Runs only after checkEmpty passes, so commit never sends the "请选择" placeholder
                // for way, time or doctor.
                submit()
            }
        }
    }

    /**
     * Checks run in the order way, time, doctor, content; only the first failing check shows a
     * toast. Images are optional.
     */
    private fun checkEmpty(): Boolean {
        if (currentWays.isEmpty() || currentWays == "请选择") {
            ToastUtil.show("请先选择方式")
            return false
        } else if (tvTime.text.toString().isEmpty() || tvTime.text.toString() == "请选择") {
            ToastUtil.show("请先选择时间")
            return false
        } else if (personName.isEmpty() || personName == "请选择") {
            ToastUtil.show("请先选择履约人")
            return false
        } else if (etContent.text.toString().isEmpty()) {
            ToastUtil.show("请先输入履约说明")
            return false
        }
        return true
    }

    override fun initView() {
        // Asynchronous; spPerson gets its adapter and its real listener only when the response
        // arrives, after initSpinner has already run.
        getPersonList()
        //设置中间名称
        mTitlebar.centerTextView.text = "手工履约"
        // These extras must be supplied by the launching screen, since projectId and packId are
        // non-null Strings.
        projectId = intent.getStringExtra("pro_id")
        packId = intent.getStringExtra("pck_id")
        tvProject.text = intent.getStringExtra("pro_name")
        tvPackName.text = intent.getStringExtra("pck_name")

        val gridLayoutManager = GridLayoutManager(this, 5)
        rvImage.layoutManager = gridLayoutManager
        // The adapter is given selImageList and a limit of 8, the same limit set on the picker
        // below.
        adapter = ImagePickerAdapter(this, selImageList, 8)
        rvImage.adapter = adapter
        rvImage.isNestedScrollingEnabled = false
        adapter.setOnItemClickListener(object : ImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A position of -1 means the add tile was tapped; any other position opens a
                // preview of that image.
                if (position != -1) {//点击图片
                    //点击预览
                    val intent = Intent(this@SignPerformanceSubmitActivity, ImagePreviewDelActivity::class.java)
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, adapter.images as ArrayList)
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
                    // Request code 101 is matched with RESULT_CODE_BACK in onActivityResult.
                    startActivityForResult(intent, 101)
                } else {//点击添加
                    view?.requestFocus()
                    val imagePicker = ImagePicker.getInstance()
                    imagePicker.selectLimit = 8
                    imagePicker.isCrop = false
                    imagePicker.isShowCamera = true
                    val intent = Intent(this@SignPerformanceSubmitActivity, ImageGridActivity::class.java)
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, adapter.images as ArrayList)
                    // Request code 100 is matched with RESULT_CODE_ITEMS in onActivityResult; the
                    // current images are passed in so the grid shows them as already selected.
                    startActivityForResult(intent, 100)
                }
            }
        })
        initDatePicker()
        initSpinner()
    }

    private fun initSpinner() {
        val waySpinnerAdapter = ArrayAdapter(this, R.layout.item_spinner_title, wayList)
        spWay.adapter = waySpinnerAdapter
        waySpinnerAdapter.setDropDownViewResource(R.layout.item_spinner)
        spWay.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currentWays = wayList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        spPerson.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currentWays = wayList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Passing true makes the selection fire the listener right away, so currentWays is reset
        // to "请选择".
        spWay.setSelection(0, true)
        spPerson.setSelection(0, true)
    }

    fun initDatePicker() {
        // Selectable dates run from 13 months before now up to the present moment, so future dates
        // cannot be chosen.
        val beginTimestamp = Calendar.getInstance().apply {
            add(Calendar.MONTH, -13)
        }.timeInMillis
        val endTimestamp = System.currentTimeMillis()
        mDatePicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                // The false flag formats the date without a time, matching
                // setCanShowPreciseTime(false) below.
                tvTime.text = DateFormatUtils.long2Str(timestamp, false)
            }
        }, beginTimestamp, endTimestamp)
        mDatePicker.setCancelable(true)
        mDatePicker.setCanShowPreciseTime(false)
        mDatePicker.setScrollLoop(false)
        mDatePicker.setCanShowAnim(true)
    }

    lateinit var adapter: ImagePickerAdapter
    var selImageList: ArrayList<ImageItem> = ArrayList()

    /**
     * Both branches replace selImageList with the list returned by the picker and give it to the
     * adapter, so the grid and submit see the same images.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                selImageList = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                adapter.setImages(selImageList)
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                selImageList = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                adapter.setImages(selImageList)
            }
        }
    }

    private fun getPersonList() {
        val params = HttpParams()
        // Every parameter value is passed through the app's Base64.encode before sending; the list
        // request asks for page 1 with up to 100 doctors.
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        params.put("page", Base64.encode("1"))
        params.put("size", Base64.encode("100"))
        OkGo.post<PerformanceDoctorBean>(IpManager.getInstance().getIp("/app/doctorClient/manpowerService/getDoctorList.do")).isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<PerformanceDoctorBean>(PerformanceDoctorBean::class.java, this) {
                override fun onSuccess(response: Response<PerformanceDoctorBean>) {
                    val bean = response.body()
                    val data = bean.data
                    // Replaces the whole list, so the selection listener reads only the latest response.
                    personList = data
                    // getList rebuilds personNameList, so the spinner's entries line up with the
                    // personList just stored.
                    val adapter = ArrayAdapter(this@SignPerformanceSubmitActivity, R.layout.item_spinner_title, getList(personList))
                    spPerson.adapter = adapter
                    adapter.setDropDownViewResource(R.layout.item_spinner)
                    spPerson.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            //获取选择的人员名称
                            personName = personNameList[position]
                            //获取选择的人员id
                            personId = if (position > 0) personList[position - 1].id else ""
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }
                    }
                    //默认选择
                    spPerson.setSelection(0, true)
                }

                override fun onError(response: Response<PerformanceDoctorBean>) {
                    super.onError(response)
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Clears and refills the shared personNameList instead of building a new list, and returns
     * that same instance, so the listener's lookups match the entries shown.
     */
    fun getList(personList: ArrayList<PerformanceDoctorBean.Data>): List<String> {
        personNameList.clear()
        personNameList.add("请选择")
        personList.forEach {
            personNameList.add(it.text)
        }
        return personNameList

    }

    private fun submit() {
        val list = ArrayList<File>()
        var compressedFileList: List<File> = ArrayList()
        // With images, the request chain is upload first, then commit with the returned path; with
        // none, commit runs at once with an empty path.
        if (selImageList.isNotEmpty()) {
            selImageList.forEach {
                list.add(File(it.path))
            }
            try {
                // Luban compresses the files synchronously into the app's external "img" folder;
                // ignoreBy(100) skips files under 100 KB.
                compressedFileList = Luban.with(this).load(list).ignoreBy(100).setTargetDir(getExternalFilesDir("img")?.absolutePath).get()
            } catch (e: IOException) {
            }
            val params = HttpParams()
            params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
            params.putFileParams("files", compressedFileList)
            //应用代码
            params.put("appFlag", Base64.encode("1"))
            //对象代码
            params.put("moduleFlag", Base64.encode("sign"))
            // retryCount(0) means a failed upload is not retried.
            OkGo.post<FileBean>(IpManager.getInstance().getIp("/app/fileUploadByFTP.do")).retryCount(0)
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<FileBean>(FileBean::class.java, this) {

                    override fun onSuccess(response: Response<FileBean>) {
                        // The server's stored path for the uploaded files becomes the "images"
                        // value in commit.
                        val path = response.body().data.path
                        commit(path)
                    }
                })
        } else {
            commit("")
        }
    }

    /**
     * Sends the record built from the current field values and the text in tvTime and etContent;
     * path is the upload result or an empty string.
     */
    private fun commit(path: String) {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        params.put("pj_no", Base64.encode(projectId))
        params.put("fwb_detail_id", Base64.encode(packId))
        params.put("person_id", Base64.encode(personId))
        params.put("person_name", Base64.encode(personName))
        params.put("play_time", Base64.encode(tvTime.text.toString()))
        params.put("content", Base64.encode(etContent.text.toString()))
        params.put("type", Base64.encode(getTypes(currentWays)))
        params.put("images", Base64.encode(path))
        OkGo.post<PerformancePackBean>(IpManager.getInstance().getIp("/app/doctorClient/manpowerService/service.do")).isSpliceUrl(true)
            .params(params).tag(this).execute(object : JsonCallback<PerformancePackBean>(PerformancePackBean::class.java, this) {
                override fun onSuccess(response: Response<PerformancePackBean>) {
                    // The page closes only on success; on error the user stays on the page with
                    // their input and can submit again.
                    finish()
                }

                override fun onError(response: Response<PerformancePackBean>) {
                    super.onError(response)
                    ToastUtil.show("提交失败，稍后重试")
                }
            })
    }

    /**
     * Maps a way label to the server's type code, for example "门诊" to "3"; any label not listed
     * returns "4".
     */
    private fun getTypes(currentWays: String): String {
        return when (currentWays) {
            "电话" -> "1"
            "随访" -> "2"
            "门诊" -> "3"
            "其他" -> "4"
            "下社区" -> "5"
            else -> "4"
        }
    }

}
