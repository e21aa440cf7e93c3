/*
 * Collects a daily-ability assessment for a bed record passed in through the intent, then submits
 * it in two network steps. Patient fields come from the parcelable bean, and the identity, opinion
 * and review-time pickers write their choices straight into the text views. Child screens return
 * scores and signature files through onActivityResult under request codes 0, 1, 100 and 101. The
 * save button checks the required inputs, uploads both signature images, splits the returned
 * comma-separated path into doctor and reviewer signature paths, and only then posts the
 * Base64-encoded form and finishes with result -1.
 */
package com.briverex.management.ui.illbed.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.bean.FileBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.referral.datepicker.CustomDatePicker
import com.briverex.management.ui.referral.datepicker.DateFormatUtils
import com.briverex.management.ui.signing.SignaturePadActivity
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class FamilyillBedEvaluateCapabilityActivity : BaseActivity() {

    /**
     * Built by initDatePicker, which initView calls; the tvTime click handler in initData calls
     * show on it, so it must exist before that click.
     */
    lateinit var mDatePicker: CustomDatePicker
    var personal_identity: String = ""
    var suggestion: String = ""
    /**
     * Holds the bed record id from the bean; it stays empty when no bean extra arrives. It is
     * passed to both score screens and sent as build_bed_id.
     */
    var id: String = ""
    /**
     * Filled only in the upload callback, just before save runs, so save always sends the paths
     * from the current upload.
     */
    var doctor_signature: String = ""
    var review_signature: String = ""

    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_evaluate_capability
    }

    override fun initView() {
        setTitleBarText("日常能力评定量表")
        initDatePicker()
        (intent.getParcelableExtra<FamilyIllBedBean>("bean"))?.let {
            findViewById<TextView>(R.id.tvName).text = it.name
            findViewById<TextView>(R.id.tvIdNum).text = it.id_number
            id = it.id
            findViewById<TextView>(R.id.tvOrginize).text = it.item_hosp_name
        }


        // The chosen label is stored only as the TextView text, which save later reads and encodes
        // verbatim.
        findViewById<TextView>(R.id.tvIdentity).setOnClickListener {
            val items = arrayOf("在职", "退休", "患者")
            AlertDialog.Builder(this).setItems(items) { _, which ->
                findViewById<TextView>(R.id.tvIdentity).text = items[which]
            }.create().show()
        }
        // The opinion label is kept in tvResult and sent as institutional_opinion; an unchosen
        // opinion blocks saving.
        findViewById<TextView>(R.id.tvResult).setOnClickListener {
            val items = arrayOf("同意", "不同意")
            AlertDialog.Builder(this).setItems(items) { _, which ->
                findViewById<TextView>(R.id.tvResult).text = items[which]
            }.create().show()
        }
        // Request code 101 marks the reviewer signature, whose file lands in contactNameFile.
        findViewById<ImageView>(R.id.imageViewSignaturev).setOnClickListener {
            startActivityForResult(SignaturePadActivity::class.java, 101)
        }
        // Request code 100 marks the doctor signature, whose file lands in doctorNameFile.
        findViewById<ImageView>(R.id.imageViewSignatureDoctor).setOnClickListener {
            startActivityForResult(SignaturePadActivity::class.java, 100)
        }
    }

    /**
     * Both files stay null until the signature screen returns a path; a null file stops the save
     * handler with a toast.
     */
    var doctorNameFile: File? = null
    var contactNameFile: File? = null
    /**
     * Limits the review-time picker to a window from three months ago up to the current moment;
     * for example, if it opens on the 20th of a month, the earliest selectable day is the 20th
     * three months earlier.
     */
    fun initDatePicker() {
        val cal = Calendar.getInstance()
        cal.add(Calendar.MONTH, -3)
        val beginTime = cal.getTimeInMillis()

        val cal1 = Calendar.getInstance()
        // Adding zero months leaves cal1 at the current instant, so the latest selectable time is
        // now.
        cal1.add(Calendar.MONTH, 0)
        val endTime = cal1.getTimeInMillis()

        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = CustomDatePicker(this,
                object : CustomDatePicker.Callback {
                    override fun onTimeSelected(timestamp: Long) {
                        // The selected date is written into tvTime, which the save handler
                        // requires and save sends as review_time.
                        findViewById<TextView>(R.id.tvTime).text = DateFormatUtils.long2Str(timestamp, false)
                    }
                },
                beginTime,
                endTime)

        // 允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(true)

        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false)
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false)
        // 允许滚动动画
        mDatePicker.setCanShowAnim(true)

    }

    override fun initData() {
        findViewById<LinearLayout>(R.id.llScoreFirst).setOnClickListener {
            // Type 1 is the initial assessment on request code 0; the current score text,
            // including its 分 suffix, is handed over so the score screen can start from it.
            startActivityForResult(FamilyillBedEvaluateCapabilityScoreActivity::class.java, Bundle().apply {
                putInt("type", 1)
                putString("id", id)
                putString("score", findViewById<TextView>(R.id.tvScore1).text.toString())
            }, 0)
        }
        findViewById<LinearLayout>(R.id.llScoreSecond).setOnClickListener {
            // Type 2 is the review assessment on request code 1, which fills tvScore2.
            startActivityForResult(FamilyillBedEvaluateCapabilityScoreActivity::class.java, Bundle().apply {
                putInt("type", 2)
                putString("id", id)
                putString("score", findViewById<TextView>(R.id.tvScore2).text.toString())
            }, 1)
        }
        findViewById<TextView>(R.id.tvTime).setOnClickListener {
            val text = findViewById<TextView>(R.id.tvTime).text.toString()
            // An empty tvTime makes the picker open on the current date, formatted the same way as
            // a picked date.
            val date = if (TextUtils.isEmpty(text)) {
                DateFormatUtils.long2Str(System.currentTimeMillis(), false)
            } else {
                text
            }
            mDatePicker.show(date)
        }


        val f = SimpleDateFormat("yyyy-MM-dd")
        // tvDate only shows today's date; save does not send it.
        findViewById<TextView>(R.id.tvDate).text = f.format(Date(System.currentTimeMillis()))




        findViewById<TextView>(R.id.tvSave).setOnClickListener {

            // Each check shows a toast and returns at the first empty input, so only one message
            // appears per tap and saveData runs only when all pass.
            findViewById<TextView>(R.id.tvIdentity).text.toString().let {
                if (it.isEmpty()) {
                    ToastUtil.show("请选择个人身份")
                    return@setOnClickListener
                }
            }
            findViewById<EditText>(R.id.etIll).text.toString().let {
                if (it.isEmpty()) {
                    ToastUtil.show("请输入病情描述")
                    return@setOnClickListener
                }
            }
            findViewById<TextView>(R.id.tvScore1).text.toString().let {
                if (it.isEmpty()) {
                    ToastUtil.show("请先完成初次测评")
                    return@setOnClickListener
                }
            }
            findViewById<TextView>(R.id.tvScore2).text.toString().let {
                if (it.isEmpty()) {
                    ToastUtil.show("请先完成复核测评")
                    return@setOnClickListener
                }
            }
            findViewById<TextView>(R.id.tvResult).text.toString().let {
                if (it.isEmpty()) {
                    ToastUtil.show("请选择机构复核意见")
                    return@setOnClickListener
                }
            }
            findViewById<TextView>(R.id.tvTime).text.toString().let {
                if (it.isEmpty()) {
                    ToastUtil.show("请选择复核时间")
                    return@setOnClickListener
                }
            }
            // The reviewer signature is checked before the doctor signature, so a form missing
            // both reports the reviewer first.
            if (contactNameFile == null) {
                ToastUtil.show("请先完成复核人员签名")
                return@setOnClickListener
            }
            if (doctorNameFile == null) {
                ToastUtil.show("请先完成医生签名")
                return@setOnClickListener
            }
            saveData()
        }
    }

    private fun saveData() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        // The list order is doctor then reviewer, and onSuccess reads the returned paths in that
        // same order.
        val filter = mutableListOf(doctorNameFile, contactNameFile)
        params.putFileParams("files", filter)
        params.put("appFlag", Base64.encode("1"))
        params.put("moduleFlag", Base64.encode("sign"))

        // retryCount(0) sends the upload only once, and the activity tag groups the request with
        // this screen.
        OkGo.post<FileBean>(IpManager.getInstance().getIp("/app/fileUploadByFTP.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<FileBean>(FileBean::class.java, this) {
                    override fun onSuccess(response: Response<FileBean>) {
                        val fileBean = response.body().data
                        // The returned path holds both uploaded paths joined by commas; for
                        // example "a.png,b.png" gives doctor_signature "a.png" and
                        // review_signature "b.png".
                        val split = fileBean.path.split(",")
                        doctor_signature = split[0]
                        review_signature = split[1]
                        // The form is posted only after the upload succeeds, so the signature
                        // fields always carry uploaded paths.
                        save()
                    }
                })
    }

    private fun save() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this@FamilyillBedEvaluateCapabilityActivity).getToken()))
        params.put("build_bed_id", Base64.encode(id))
        params.put("personal_identity", Base64.encode(findViewById<TextView>(R.id.tvIdentity).text.toString()))
        params.put("condition_description", Base64.encode(findViewById<EditText>(R.id.etIll).text.toString()))
        // Removes the 分 suffix added in onActivityResult, so "85分" is sent as "85"; the review
        // score below is handled the same way.
        params.put("preliminary_score", Base64.encode(findViewById<TextView>(R.id.tvScore1).text.toString().replace("分", "")))
        params.put("review_score", Base64.encode(findViewById<TextView>(R.id.tvScore2).text.toString().replace("分", "")))
        params.put("institutional_opinion", Base64.encode(findViewById<TextView>(R.id.tvResult).text.toString()))
        params.put("review_time", Base64.encode(findViewById<TextView>(R.id.tvTime).text.toString()))
        params.put("review_signature", Base64.encode(review_signature))
        params.put("doctor_signature", Base64.encode(doctor_signature))
        params.put("contracting_agency", Base64.encode(""))
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/addSurvivalSkills.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java, this) {
                    override fun onSuccess(response: Response<FamilyIllBedBean>) {
                        // -1 is the value of Activity.RESULT_OK, so the caller sees a successful
                        // result and this screen closes.
                        setResult(-1)
                        finish()
                    }

                    override fun onError(response: Response<FamilyIllBedBean>) {
                        super.onError(response)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child screen or a missing intent leaves the earlier score or signature
        // unchanged.
        if (null != data && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    // Appends the 分 unit for display; a returned "85" shows as "85分", which save
                    // strips off again before sending.
                    findViewById<TextView>(R.id.tvScore1).text = data.getStringExtra("result") + "分"
                }
                1 -> {
                    findViewById<TextView>(R.id.tvScore2).text = data.getStringExtra("result") + "分"
                }
                100 -> {
                    // The "file" extra holds the signature image path; Glide loads it into the
                    // tapped ImageView as a preview.
                    doctorNameFile = File(data.getStringExtra("file"))
                    Glide.with(findViewById<ImageView>(R.id.imageViewSignatureDoctor))
                            .load(doctorNameFile)
                            .into(findViewById<ImageView>(R.id.imageViewSignatureDoctor))
                }
                101 -> {
                    // Only setting this file satisfies the reviewer-signature check in the save
                    // handler.
                    contactNameFile = File(data.getStringExtra("file"))
                    Glide.with(findViewById<ImageView>(R.id.imageViewSignaturev))
                            .load(contactNameFile)
                            .into(findViewById<ImageView>(R.id.imageViewSignaturev))
                }
            }
        }
    }
}
