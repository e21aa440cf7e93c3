/*
 * Displays one bed-withdrawal record passed in the intent and lets the reviewer refuse it or
 * approve it with a withdrawal date. initView fills the fields and picks which sections are
 * visible from the record's review status, and initData builds the date picker and wires the
 * buttons. Refusing requires a typed reason and submits status "3". Approving requires a picked
 * date and submits status "4". Both go through commitVertify, and a successful submission returns
 * RESULT_OK and closes the screen.
 */
package com.briverex.management.ui.illbed.ui

import android.text.TextUtils
import android.view.View

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBaseBean
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.referral.datepicker.CustomDatePicker
import com.briverex.management.ui.referral.datepicker.DateFormatUtils
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_familyill_bed_cancel_detail.*

import java.util.Calendar

class FamilyillBedCancelDetailActivity : BaseActivity() {
    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_cancel_detail
    }

    lateinit var mDatePicker: CustomDatePicker

    override fun initView() {
        setTitleBarText("撤床审核")
        // Without this extra no field is filled and beanId stays empty, and a later submission
        // still sends that empty id.
        val bean = intent.getParcelableExtra<FamilyIllBedBean>("bean")
        bean?.let {
            // Kept for commitVertify, which sends it as the record id.
            beanId = it.id
            tvName.text = it.name
            tvApplyTime.text = it.create_time
            tvAddress.text = it.address
            tvGender.text = it.gender
            tvAge.text = it.age + "岁"
            tvIdNum.text = it.id_number
            tvInsureStatus.text = it.insured_status
            tvHealthNumber.text = it.health_number
            tvIllName.text = it.disease
            tvDocNum.text = it.file_number
            tvDoctor.text = it.responsible_doctor
            tvNurse.text = it.responsible_nurse
            tvTeam.text = it.responsible_team
            tvHospitalNum.text = it.hospital_number

            tvCancelDate.text = it.weaning_date

            // Only the listed status values change visibility; any other value leaves the layout's
            // own defaults. Status "1" is the only case that shows llInput.
            when (it.review_status){
                "1" ->{
                    llstatus.visibility = View.VISIBLE
                    llCancel.visibility = View.GONE
                    llRefuse.visibility = View.GONE
                    llInput.visibility  = View.VISIBLE
                    llCancelDate.visibility = View.GONE

                }
                "2","4" ->{
                    llstatus.visibility = View.GONE
                    llCancel.visibility = View.VISIBLE
                    llRefuse.visibility = View.GONE
                    llInput.visibility  = View.GONE
                    llCancelDate.visibility = View.VISIBLE

                }
                "3" ->{
                    llstatus.visibility = View.GONE
                    llCancel.visibility = View.VISIBLE
                    llRefuse.visibility = View.VISIBLE
                    llInput.visibility  = View.GONE
                    llCancelDate.visibility = View.GONE
                }
            }
            tvCancelReason.text = it.weaning_reason

            tvRefuseReason.text = it.rejection_reason
        }
    }

    private var beanId = ""

    override fun initData() {
        initDatePicker()
        tvRefuse.setOnClickListener {
            val reason = etReason.text.toString()
            // Only emptiness is checked, so a reason made of spaces passes.
            if (reason.isEmpty()){
                ToastUtil.show("请先输入拒绝原因")
                return@setOnClickListener
            }
            commitVertify("3")
        }
        tvAgree.setOnClickListener {
            // Approval is blocked until tvDate holds a date, which the picker callback writes.
            val date = tvDate.text.toString()
            if (date.isEmpty()){
                ToastUtil.show("请先选择撤床日期")
                return@setOnClickListener
            }
            commitVertify("4")

        }
        tvDate.setOnClickListener {
            var dateStr = tvDate.text.toString()
            if (TextUtils.isEmpty(dateStr)) {
                // With no date chosen yet, the picker opens on the current time, formatted with
                // the same flag used when a date is picked.
                dateStr = DateFormatUtils.long2Str(System.currentTimeMillis(), false)
            }
            mDatePicker.show(dateStr)
        }
    }

    fun initDatePicker() {

        // Selectable range: from now until three months ahead
        val curCalendar = Calendar.getInstance()
        // Adding zero months leaves the calendar at the current moment, so now is the earliest
        // selectable point.
        curCalendar.add(Calendar.MONTH, 0)
        val beginTimestamp = curCalendar.timeInMillis

        val endCalendar = Calendar.getInstance()
        // The latest selectable point is three months from now: opened in January, the range ends
        // in April.
        endCalendar.add(Calendar.MONTH, 3)
        val endTimestamp = endCalendar.timeInMillis

        mDatePicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                // Writes the picked date into tvDate, which both the approve check and the
                // submission read.
                tvDate.text = DateFormatUtils.long2Str(timestamp, false)
            }
        }, beginTimestamp, endTimestamp)

        mDatePicker.setCancelable(true)

        mDatePicker.setCanShowPreciseTime(false)

        mDatePicker.setScrollLoop(false)

        mDatePicker.setCanShowAnim(true)
    }

    private fun commitVertify(status: String) {
        val token = UserSharedPreferencesUtils(this).getToken()
        val params = HttpParams()
        params.put("token", Base64.encode(token))
        params.put("review_status", Base64.encode(status))
        params.put("id", Base64.encode(beanId))
        // Date and reason are sent for both decisions: a refusal carries whatever date is shown,
        // and an approval carries whatever reason text is typed.
        params.put("weaning_date", Base64.encode(tvDate.text.toString()))
        params.put("rejection_reason",Base64.encode(etReason.text.toString()))

        OkGo.post<FamilyIllBedBaseBean>(IpManager.getInstance().getIp("/app/weaningReview.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBaseBean>(FamilyIllBedBaseBean::class.java, this) {

                override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                    ToastUtil.show("操作成功")
                    // RESULT_OK makes the list screen reload its current tab once this screen
                    // finishes.
                    setResult(RESULT_OK)
                    finish()

                }

                override fun onError(response: Response<FamilyIllBedBaseBean>) {
                    // Only the base handling runs, and the screen stays open, so the decision can
                    // be submitted again.
                    super.onError(response)
                }


            })
    }
}
