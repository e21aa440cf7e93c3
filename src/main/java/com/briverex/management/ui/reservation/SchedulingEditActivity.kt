/*
 * Screen for creating one appointment schedule, a clinic date with a time slot, a place and a
 * number of slots. Tapping the date label opens a date-only picker that runs from now to three
 * months ahead, and the picked day is written back into the label. Save checks the four inputs in
 * order and stops at the first gap with a toast. When all pass, it posts every value
 * Base64-encoded with the user's token, then returns RESULT_OK and closes on success.
 */
package com.briverex.management.ui.reservation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.ResultBean
import com.briverex.management.config.HttpConstant
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.referral.datepicker.CustomDatePicker
import com.briverex.management.ui.referral.datepicker.DateFormatUtils
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_scheduling_edit.*
import java.util.Calendar

/**
 * 新建排班
 */
class SchedulingEditActivity : BaseActivity() {
    /**
     * Built in initView; touching it before that throws UninitializedPropertyAccessException, so
     * the click listener set in initData relies on initView having run.
     */
    lateinit var mDatePicker: CustomDatePicker

    companion object {
        fun intentForNew(context: Context): Intent {
            return Intent(context, SchedulingEditActivity::class.java)
        }
    }

    override fun onSetLayoutId() = R.layout.activity_scheduling_edit

    override fun initView() {
        setTitleBarText("新建排班")
        // The pick window ends three months from today; Calendar clamps the day, so 31 January
        // plus three months gives 30 April (or the last day of that month).
        val endCalendar = Calendar.getInstance()
        endCalendar.add(Calendar.MONTH, 3)
        mDatePicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                tvTreatmentTime.text = DateFormatUtils.long2Str(timestamp, false)
            }
        }, System.currentTimeMillis(), endCalendar.timeInMillis)
        mDatePicker.setCancelable(true)
        // The picker offers no hour or minute, which keeps its text in the same yyyy-MM-dd form
        // that the callback's long2Str(…, false) writes.
        mDatePicker.setCanShowPreciseTime(false)
        mDatePicker.setScrollLoop(false)
        mDatePicker.setCanShowAnim(true)
    }

    override fun initData() {
        tvTreatmentTime.setOnClickListener {
            // With nothing picked yet, the picker opens on today's date in the same yyyy-MM-dd
            // form; otherwise it reopens on the label's date.
            var date = tvTreatmentTime.text.toString()
            if (TextUtils.isEmpty(date)) {
                date = DateFormatUtils.long2Str(System.currentTimeMillis(), false)
            }
            mDatePicker.show(date)
        }
        tvSave.setOnClickListener {
            // The slot count must parse as an Int of at least 1: "abc", "0", an empty field or a
            // value too large for Int all become 0 and are rejected, while " 3 " trims to "3" and
            // passes.
            val num = etTotalNum.text.toString().trim()
            when {
                tvTreatmentTime.text.isEmpty() -> ToastUtil.show("请选择就诊日期")
                etScheduleTime.text.toString().trim().isEmpty() -> ToastUtil.show("请输入时段")
                etPlace.text.toString().trim().isEmpty() -> ToastUtil.show("请输入就诊地点")
                (num.toIntOrNull() ?: 0) < 1 -> ToastUtil.show("请输入号源数量")
                else -> save()
            }
        }
    }

    /**
     * Every field, the token included, is Base64-encoded on its own before it is added. The count
     * goes out as the trimmed text, not the parsed number, so "05" is sent as "05".
     */
    private fun save() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("treatmentTime", Base64.encode(tvTreatmentTime.text.toString()))
        params.put("scheduleTime", Base64.encode(etScheduleTime.text.toString().trim()))
        params.put("place", Base64.encode(etPlace.text.toString().trim()))
        params.put("total_num", Base64.encode(etTotalNum.text.toString().trim()))
        // isSpliceUrl(true) makes OkGo put the params into the query string of this POST.
        // tag(this) lets requests be cancelled by this activity's tag.
        OkGo.post<ResultBean>(IpManager.getInstance().getIp(HttpConstant.CREATE_SCHEDULING))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<ResultBean>(ResultBean::class.java, this) {
                    override fun onSuccess(response: Response<ResultBean>) {
                        ToastUtil.show("创建成功")
                        // Tells a caller that started this screen for a result that a schedule was
                        // created.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }
}
