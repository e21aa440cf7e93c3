package com.briverex.management.ui.illbed.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBaseBean
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.ImageFullActivity
import com.briverex.management.ui.illbed.adapter.BedEvaluateAdapter
import com.briverex.management.ui.referral.datepicker.CustomDatePicker
import com.briverex.management.ui.referral.datepicker.DateFormatUtils
import com.briverex.management.ui.signing.ImageAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.SoftHideKeyBoardUtil
import com.briverex.management.utils.ToastUtil

import java.util.Calendar

class FamilyillBedEvaluateDetailActivity : BaseActivity() {

    /**
     * Stays empty unless the "bean" extra is present. Both server requests send it.
     */
    var id = ""
    var doctorIDNum = ""
    var nurseIDNum = ""
    lateinit var mDatePicker: CustomDatePicker
    lateinit var adapter: BedEvaluateAdapter
    lateinit var imageAdapter: ImageAdapter

    /**
     * The picker lists are replaced as a whole by getDoctor, never edited in place.
     */
    var doctorList: List<FamilyIllBedBean> = mutableListOf<FamilyIllBedBean>()
    var nurseList: List<FamilyIllBedBean> = mutableListOf<FamilyIllBedBean>()

    override fun onSetLayoutId(): Int = R.layout.activity_familyill_bed_evaluate_detail

    override fun initView() {
        setTitleBarText("建床评估详情")

        SoftHideKeyBoardUtil.assistActivity(this)

        val status = findViewById<TextView>(R.id.tvStatus)

        // The status codes drive which sections are editable. 3 is not yet evaluated, 4 is pending
        // confirmation, 5 means a bed is granted and 6 means it is refused. Any other value,
        // including a missing extra, gets the same layout as 3.
        when (intent.getIntExtra("status", 0)) {
            3 -> {
                status.text = "未评估"
                findViewById<TextView>(R.id.tvCommit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.etHospitalNumLin).visibility = View.GONE
                findViewById<TextView>(R.id.etHospitalNum).isEnabled = true
                findViewById<LinearLayout>(R.id.llInterview).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llCapabilityEvaluate).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBuild).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBuildDate).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
            }
            5 -> {
                status.text = "准予建床"
                findViewById<TextView>(R.id.tvCommit).visibility = View.GONE
                findViewById<LinearLayout>(R.id.etHospitalNumLin).visibility = View.VISIBLE
                // In the decided states (5 and 6) the hospital number is shown read-only. It stays
                // editable but hidden in 3 and 4.
                findViewById<TextView>(R.id.etHospitalNum).isEnabled = false
                findViewById<LinearLayout>(R.id.llInterview).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llCapabilityEvaluate).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBuild).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBuildDate).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
            }
            4 -> {
                status.text = "待确认"
                findViewById<TextView>(R.id.tvCommit).visibility = View.GONE
                findViewById<LinearLayout>(R.id.etHospitalNumLin).visibility = View.GONE
                findViewById<TextView>(R.id.etHospitalNum).isEnabled = true
                findViewById<LinearLayout>(R.id.llInterview).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llCapabilityEvaluate).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBuild).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBuildDate).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
            }
            6 -> {
                status.text = "不予建床"
                findViewById<TextView>(R.id.tvCommit).visibility = View.GONE
                findViewById<LinearLayout>(R.id.etHospitalNumLin).visibility = View.VISIBLE
                findViewById<TextView>(R.id.etHospitalNum).isEnabled = false
                findViewById<LinearLayout>(R.id.llInterview).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llCapabilityEvaluate).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBuild).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBuildDate).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
            }
            else -> {
                status.text = "未评估"
                findViewById<TextView>(R.id.tvCommit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.etHospitalNumLin).visibility = View.GONE
                findViewById<TextView>(R.id.etHospitalNum).isEnabled = true
                findViewById<LinearLayout>(R.id.llInterview).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llCapabilityEvaluate).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBuild).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBuildDate).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
            }
        }
        val bean: FamilyIllBedBean? = intent.getParcelableExtra("bean")
        bean?.let {
            id = it.getId()
            // Only "1" counts as signed. Any other value, including null, shows as unsigned.
            findViewById<TextView>(R.id.tvName).text = "${it.getName()}(${if ("1" == it.getWhether_sign()) "已签约" else "未签约"})"
            findViewById<TextView>(R.id.tvApplyTime).text = it.getCreate_time()
            findViewById<TextView>(R.id.tvAddress).text = it.getAddress()
            findViewById<TextView>(R.id.tvPhone).text = it.getApplicant_phone()
            findViewById<TextView>(R.id.tvApplyName).text = it.getApplicant()
            findViewById<TextView>(R.id.tvRelationship).text = it.getApplican_relationship()

            findViewById<TextView>(R.id.tvGender).text = it.getGender()
            findViewById<TextView>(R.id.tvAge).text = "${it.getAge()}岁"
            findViewById<TextView>(R.id.tvIdNum).text = it.getId_number()
            findViewById<TextView>(R.id.tvInsureStatus).text = it.getInsured_status()
            findViewById<TextView>(R.id.tvHealthNumber).text = it.getHealth_number()
            findViewById<TextView>(R.id.tvIllName).text = it.getDisease()
            findViewById<TextView>(R.id.tvVisiteTime).text = it.getVisit_time()
            findViewById<TextView>(R.id.tvTeam).text = it.getResponsible_team()
            findViewById<TextView>(R.id.etHospitalNum).text = it.getHospital_number()

            // The reason row is shown only when a non-empty rejection reason exists.
            if (it.getRejection_reason().isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llReason).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llReason).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvResponseTeam).text = it.getResponsible_team()
            findViewById<TextView>(R.id.tvResponseDoctor).text = it.getResponsible_doctor()
            findViewById<TextView>(R.id.tvResponseNurse).text = it.getResponsible_nurse()
            findViewById<TextView>(R.id.tvBuildBedDate).text = it.getBuild_date()
            findViewById<TextView>(R.id.tvReason).text = it.getRejection_reason()

            imageAdapter = ImageAdapter()
            // Examination images come as one comma-separated string. Empty pieces are dropped, so
            // "a.jpg,,b.jpg" gives two images and an empty string gives none.
            imageAdapter.setImages(it.getExamination_case().split(",").filter { s -> s.isNotEmpty() } as MutableList<String>)

            imageAdapter.setOnItemClickListener(object : ImageAdapter.OnRecyclerViewItemClickListener {
                override fun onItemClick(view: View, position: Int) {

                    val bean: Intent = Intent(
                                this@FamilyillBedEvaluateDetailActivity,
                                ImageFullActivity::class.java
                            )
                    // The list is rebuilt with the same comma split and empty-entry filter as the
                    // adapter's list, so the clicked position maps to the same image in the
                    // full-screen viewer's "page".
                    val list: ArrayList<String> = it
                        .getExamination_case()
                        .split(",")
                        .filter { it1 -> it1.isNotEmpty() } as ArrayList<String>
                    bean.putStringArrayListExtra("imgs", list)
                    bean.putExtra("page", position)
                    startActivity(bean)

                }
            })

            findViewById<RecyclerView>(R.id.rvIllHistory).layoutManager = GridLayoutManager(this, 3)
            findViewById<RecyclerView>(R.id.rvIllHistory).adapter = imageAdapter
            findViewById<RecyclerView>(R.id.rvIllHistory).isNestedScrollingEnabled = false

        }

        // The history screens receive the same "bean" extra this screen was opened with.
        findViewById<TextView>(R.id.tvInterviewHistory).setOnClickListener {

            val bean: Bundle = Bundle()
            bean.putParcelable("bean",
                intent.getParcelableExtra("bean"))

            startActivity(FamilyillBedEvaluateInterviewHistoryActivity::class.java, bean)
        }

        findViewById<TextView>(R.id.tvCapabilityHistory).setOnClickListener {

            val bean: Bundle = Bundle()
            bean.putParcelable("bean",
                intent.getParcelableExtra("bean"))

            startActivity(FamilyillBedEvaluateCapabilityHistoryActivity::class.java, bean)
        }
    }

    override fun initData() {
        initDatePicker()

        // 拦截弹窗背景的点击
        findViewById<ConstraintLayout>(R.id.clPopAgree).setOnClickListener { }

        findViewById<LinearLayout>(R.id.llInterview).setOnClickListener {
            val view = findViewById<TextView>(R.id.tvInterview)
            // The label text decides the route. "未填写" opens the form for a result with request
            // code 0, which onActivityResult uses to mark it done. Any other text only opens the
            // history.
            if (view.text.toString() == "未填写") {
                val bean: Bundle = Bundle()
                bean.putParcelable("bean",
                    intent.getParcelableExtra("bean"))
                startActivityForResult(FamilyillBedEvaluateInterviewActivity::class.java, bean, 0)
            } else {
                val bean: Bundle = Bundle()
                bean.putParcelable("bean",
                    intent.getParcelableExtra("bean"))
                startActivity(FamilyillBedEvaluateInterviewHistoryActivity::class.java, bean)
            }
        }

        findViewById<LinearLayout>(R.id.llCapabilityEvaluate).setOnClickListener {
            val view = findViewById<TextView>(R.id.tvCapability)
            // Same rule as the interview row, with request code 1 for the capability form.
            if (view.text.toString() == "未填写") {
                val bean: Bundle = Bundle()
                bean.putParcelable("bean",
                    intent.getParcelableExtra("bean"))
                startActivityForResult(FamilyillBedEvaluateCapabilityActivity::class.java, bean, 1)
            } else {
                val bean: Bundle = Bundle()
                bean.putParcelable("bean",
                    intent.getParcelableExtra("bean"))
                startActivity(FamilyillBedEvaluateCapabilityHistoryActivity::class.java, bean)
            }
        }

        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            // Sending "4" requires both forms to have been completed in this screen session. The
            // interview is checked first.
            if (!interviewOk) {
                ToastUtil.show("请先完成上门访视回执")
                return@setOnClickListener
            } else if (!capabilityOk) {
                ToastUtil.show("请先完成日常能力评定量表")
                return@setOnClickListener
            }
            updateStatus("4")
        }
        findViewById<TextView>(R.id.tvRefuse).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.clPopRefuse).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvCancelPop).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.clPopRefuse).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val reason = findViewById<EditText>(R.id.etReason).text.toString()
            // Only a completely empty reason is rejected, so whitespace alone passes.
            if (reason.isEmpty()) {
                ToastUtil.show("请输入不予建床原因")
                return@setOnClickListener
            }
            findViewById<ConstraintLayout>(R.id.clPopRefuse).visibility = View.GONE
            updateStatus("6")
        }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            // Opening the agree dialog clears every earlier choice, including the stored IDs.
            // Nothing from a cancelled attempt can reach the "5" update.
            findViewById<ConstraintLayout>(R.id.clPopAgree).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDoctor).text = ""
            findViewById<TextView>(R.id.tvNurse).text = ""
            findViewById<TextView>(R.id.tvBuildDate).text = ""
            findViewById<EditText>(R.id.etHospitalNum2).setText(null)

            doctorIDNum = ""
            nurseIDNum = ""
        }

        findViewById<TextView>(R.id.tvCancelAgree).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.clPopAgree).visibility = View.GONE
            findViewById<TextView>(R.id.tvDoctor).text = ""
            findViewById<TextView>(R.id.tvNurse).text = ""
            findViewById<TextView>(R.id.tvBuildDate).text = ""
            findViewById<EditText>(R.id.etHospitalNum2).setText(null)

            doctorIDNum = ""
            nurseIDNum = ""
        }

        findViewById<TextView>(R.id.tvCommitAgree).setOnClickListener {
            // The checks run in dialog order: doctor, nurse, build date, then hospital number. The
            // first missing field stops the submit.
            if (doctorIDNum.isEmpty()) {
                ToastUtil.show("请选择责任医生")

                return@setOnClickListener
            } else if (nurseIDNum.isEmpty()) {
                ToastUtil.show("请选择责任护士")

                return@setOnClickListener
            } else if (findViewById<TextView>(R.id.tvBuildDate).text.toString().isEmpty()) {
                ToastUtil.show("请选择建床日期")

                return@setOnClickListener
            } else if (findViewById<EditText>(R.id.etHospitalNum2).text.toString().isEmpty()) {
                ToastUtil.show("请输入住院号")

                return@setOnClickListener
            }

            findViewById<ConstraintLayout>(R.id.clPopAgree).visibility = View.GONE
            updateStatus("5")
        }

        findViewById<TextView>(R.id.tvDoctor).setOnClickListener {
            // Until getDoctor returns a non-empty list, the picker cannot open and only the toast
            // shows.
            if (doctorList.size > 0) {
                var namesList = mutableListOf<CharSequence>()
                doctorList.forEach {
                    namesList.add(it.getNames())
                }
                AlertDialog.Builder(this)
                    .setItems(
                        namesList.toTypedArray()
                    ) { dialog, which ->
                        findViewById<TextView>(R.id.tvDoctor).text =
                            doctorList[which].getNames()

                        // The name is only for display. The ID number is what updateStatus sends
                        // as responsible_doctor.
                        doctorIDNum = doctorList[which].getId_number()

                    }.create().show()
            } else {
                ToastUtil.show("暂无医生信息")
            }
        }
        findViewById<TextView>(R.id.tvNurse).setOnClickListener {
            if (nurseList.size > 0) {
                var namesList = mutableListOf<CharSequence>()
                nurseList.forEach {
                    namesList.add(it.getNames())
                }
                AlertDialog.Builder(this)
                    .setItems(
                        namesList.toTypedArray()
                    ) { dialog, which ->
                        findViewById<TextView>(R.id.tvNurse).text =
                            nurseList[which].getNames()

                        // The name is only for display. The ID number is what updateStatus sends
                        // as responsible_nurse.
                        nurseIDNum = nurseList[which].getId_number()

                    }.create().show()
            } else {
                ToastUtil.show("暂无护士信息")
            }
        }

        findViewById<TextView>(R.id.tvBuildDate).setOnClickListener {
            var date = findViewById<TextView>(R.id.tvBuildDate).text.toString()
            // An empty field opens the picker at today's date string, formatted without time by
            // the false flag.
            if (TextUtils.isEmpty(date)) {
                date = DateFormatUtils.long2Str(System.currentTimeMillis(), false)
            }

            mDatePicker.show(date)
        }

        getDoctor()
    }

    fun initDatePicker() {
        val beginTimestamp = Calendar.getInstance().run {
            // Adding zero months leaves the calendar unchanged, so the range starts at the current
            // moment.
            add(Calendar.MONTH, 0)
            timeInMillis
        }
        val endTimestamp = Calendar.getInstance().run {
            // The latest pickable date is three months from now. Calendar clamps the day, so the
            // 31st lands on the 30th when the target month has only 30 days.
            add(Calendar.MONTH, 3)
            timeInMillis
        }

        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                findViewById<TextView>(R.id.tvBuildDate).text = (DateFormatUtils.long2Str(timestamp, false))
            }
        }, beginTimestamp, endTimestamp)
        // 允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(true)
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false)
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false)
        // 开启动画
        mDatePicker.setCanShowAnim(true)
    }

    /**
     * These become true only when the interview or capability form returns RESULT_OK. Commit
     * checks them rather than the label text.
     */
    var interviewOk = false
    var capabilityOk = false

    /**
     * Every field goes into every status update, whatever the status. For "6" the doctor and nurse
     * IDs are whatever they hold at that moment, and for "4" the reason and hospital number are
     * sent as typed or empty. Each value is Base64-encoded before sending.
     */
    private fun updateStatus(status: String) {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        params.put("id", Base64.encode(id))
        params.put("review_status", Base64.encode(status))

        params.put("responsible_doctor", Base64.encode(doctorIDNum))
        params.put("responsible_nurse", Base64.encode(nurseIDNum))
        params.put("build_date", Base64.encode(findViewById<TextView>(R.id.tvBuildDate).text.toString()))
        params.put("rejection_reason", Base64.encode(findViewById<EditText>(R.id.etReason).text.toString()))
        params.put("hospital_number", Base64.encode(findViewById<EditText>(R.id.etHospitalNum2).text.toString()))

        // Setting isSpliceUrl(true) makes OkGo put the params into the URL query even though this
        // is a POST.
        OkGo.post<FamilyIllBedBean>(
            IpManager.getInstance().getIp("/app/updateBuildBedStatus.do")
        )
            .retryCount(0)
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBean>(
                FamilyIllBedBean::class.java,
                this
            ) {

                override fun onSuccess(response: Response<FamilyIllBedBean>) {
                    ToastUtil.show("提交成功")
                    // RESULT_OK tells the starting screen that the status changed, and this screen
                    // closes only after the server accepts the update.
                    setResult(Activity.RESULT_OK)
                    finish()

                }
            })
    }

    private fun getDoctor() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        // The request uses id, so it relies on id already being filled from the "bean" extra.
        // Otherwise an encoded empty string is sent.
        params.put("id", Base64.encode(id))

        OkGo.post<FamilyIllBedBaseBean>(
            IpManager.getInstance().getIp("/app/getDoctorByTeam.do")
        )
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBaseBean>(
                FamilyIllBedBaseBean::class.java,
                this
            ) {

                override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                    // Doctors and nurses are picked from the same returned list. A null data field
                    // leaves both lists as they were, and they start out empty.
                    response.body().data?.let {
                        doctorList = it
                        nurseList = it
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled form leaves its flag false and its label unchanged, so the row reopens the
        // form on the next tap.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    interviewOk = true
                    val tv = findViewById<TextView>(R.id.tvInterview)
                    tv.text = "已填写"
                }
                1 -> {
                    capabilityOk = true
                    val tv = findViewById<TextView>(R.id.tvCapability)
                    tv.text = "已填写"
                }
            }
        }
    }
}
