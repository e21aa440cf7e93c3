/*
 * Shows the service history for one bed record, identified by the "id" extra. getData posts the
 * Base64-encoded token and id, then fills the header views and the record list from the reply. The
 * "status" extra decides whether the cancel action or the comment action is visible. Cancelling
 * opens the in-layout clPop panel, where the user picks a date and types a reason; cancelBed then
 * posts these and finishes with RESULT_OK. Tapping a record opens the detail screen with that
 * record's fields. initDatePicker must run before the date field can be tapped, because
 * mDatePicker is lateinit.
 */
package com.briverex.management.ui.illbed.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.bean.FamilyIllBedServiceBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedServiceHistoryAdapter
import com.briverex.management.ui.referral.datepicker.CustomDatePicker
import com.briverex.management.ui.referral.datepicker.DateFormatUtils
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_familyill_bed_manage_history.*
import java.util.Calendar

class FamilyillBedPersonManageHistoryActivity : BaseActivity() {
    lateinit var adapter : BedServiceHistoryAdapter
    lateinit var mDatePicker: CustomDatePicker

    override fun initView() {
        setTitleBarText("服务记录")
        // A missing extra counts as 1. Status 1 shows only cancel, 2 shows neither and 3 shows
        // only comment; any other value leaves the layout's default visibility.
        when (intent.getIntExtra("status", 1)) {
            1 -> {
                tvCancel.visibility = View.VISIBLE
                tvComment.visibility = View.GONE
            }
            2 -> {
                tvCancel.visibility = View.GONE
                tvComment.visibility = View.GONE
            }
            3 -> {
                tvCancel.visibility = View.GONE
                tvComment.visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {
        initDatePicker()
        adapter = BedServiceHistoryAdapter()
        rvHistory.layoutManager = LinearLayoutManager(this)
        rvHistory.adapter = adapter
        // Each extra is read from the tapped row, cast to FamilyIllBedServiceBean, so the list
        // must hold only that type.
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            startActivity(FamilyillBedPersonManageHistoryDetailActivity::class.java, Bundle().apply {
                putString("id", (quickAdapter.data[position] as FamilyIllBedServiceBean).id)
                putString("doctor", (quickAdapter.data[position] as FamilyIllBedServiceBean).service_doctor)
                putString("time", (quickAdapter.data[position] as FamilyIllBedServiceBean).service_time)
                putString("service_summary", (quickAdapter.data[position] as FamilyIllBedServiceBean).service_summary)
            })
        }

        tvComment.setOnClickListener {
            // Only a "comment" extra equal to "1" stops here with a toast. Any other value,
            // including a missing one, opens the comment screen for this record's id.
            if("1" == intent.getStringExtra("comment")){
                ToastUtil.show("用户尚未做出评价")
            }else{
                startActivity(FamilyillBedCommentActivity::class.java, Bundle().apply {
                    putString("id", intent.getStringExtra("id"))
                })
            }
        }

        tvCancel.setOnClickListener {
            popCancelBed()
        }

        // Runs after the adapter is attached, because its success callback writes the list into
        // the adapter.
        getData()
    }

    /**
     * The listeners are set again on each opening; each new one replaces the last, so they do not
     * stack.
     */
    private fun popCancelBed(){
        clPop.visibility = View.VISIBLE
        tvCancelPop.setOnClickListener {
            clPop.visibility = View.GONE
        }
        tvConfirm.setOnClickListener {
            // The panel closes before the checks, so a failed check also hides it. The typed text
            // and date are not cleared and stay there for the next opening.
            clPop.visibility = View.GONE
            if(tvCancelDate.text.toString().isEmpty()){
                ToastUtil.show("请选择撤床日期")
                return@setOnClickListener
            }
            if(etCancelBed.text.toString().isEmpty()){
                ToastUtil.show("请输入撤床原因")
                return@setOnClickListener
            }
            cancelBed()
        }

        tvCancelDate.setOnClickListener {
            // The picker opens at the date already in the field, or at today's date when the field
            // is empty.
            var time: String = tvCancelDate.text.toString()
            if (TextUtils.isEmpty(time)) {
                time = DateFormatUtils.long2Str(System.currentTimeMillis(), false)
            }
            mDatePicker.show(time)
        }
    }

    /**
     * 初始化时间选择器
     */
    fun initDatePicker() {
        // Adding 0 months leaves the start at the current moment, so past dates cannot be picked.
        // The window runs from now to three months ahead.
        val beginCal = Calendar.getInstance()
        beginCal.add(Calendar.MONTH, 0)
        val beginCalTime = beginCal.timeInMillis

        val endCal = Calendar.getInstance()
        endCal.add(Calendar.MONTH, 3)
        val endCalTime = endCal.timeInMillis

        mDatePicker = CustomDatePicker( this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(time: Long) {
                // The chosen date is written into tvCancelDate, which the confirm check reads and
                // cancelBed sends.
                tvCancelDate.setText(DateFormatUtils.long2Str(time, false))
            }
        }, beginCalTime, endCalTime)

        mDatePicker.setCancelable(true)
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false)
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false)
        // 允许滚动动画
        mDatePicker.setCanShowAnim(true)
    }

    /**
     * Sends the token, the bed id from the intent, the reason and the date, each Base64-encoded.
     * Success returns RESULT_OK to the caller and closes this screen. onError only defers to
     * JsonCallback, so the screen stays open.
     */
    private fun cancelBed(){
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        params.put("build_bed_id", Base64.encode(intent.getStringExtra("id")));
        params.put("weaning_reason", Base64.encode(etCancelBed.text.toString()));
        params.put("weaning_date", Base64.encode(tvCancelDate.text.toString()));
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/weaning.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object: JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java, this) {
                    override fun onSuccess(response: Response<FamilyIllBedBean>) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onError(response: Response<FamilyIllBedBean>) {
                        super.onError(response)
                    }
                })
    }

    private fun getData() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()));
        params.put("build_bed_id", Base64.encode(intent.getStringExtra("id")));
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/getServiceRecord.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object: JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java, this) {
                    override fun onSuccess(response: Response<FamilyIllBedBean>) {
                        val data = response.body().data;
                        // A null data payload leaves every view with its layout text.
                        if(data != null){
                            tvName.text = data.name
                            tvDoctor.text = data.responsible_doctor
                            tvNurse.text = data.responsible_nurse
                            hospitalNumber.text = data.hospital_number
                            tvHealthNumber.text = data.file_number
                            tvBuildDate.text = data.build_date
                            // build_bed_days must parse as an integer, otherwise parseInt throws.
                            // A negative value shows "1" when status is 3 and "0" otherwise. For
                            // status 3 a "0" becomes "1", so that state never shows zero days. For
                            // example, "-2" with status 3 gives "1", "0" with status 1 stays "0",
                            // and "5" stays "5" for every status.
                            tvBuildDays.text = if(Integer.parseInt(data.build_bed_days) < 0){
                                if(intent.getIntExtra("status", 1) == 3) "1" else "0"
                            }else{
                                if(intent.getIntExtra("status", 1) == 3){
                                    if(data.build_bed_days == "0") "1" else data.build_bed_days
                                }else{
                                    data.build_bed_days
                                }
                            }
                            tvServiceNums.text = data.service_times
                            // Replaces the whole list with serviceRecordList rather than adding to
                            // it.
                            adapter.setNewData(data.serviceRecordList)
                        }
                    }

                    override fun onError(response: Response<FamilyIllBedBean>) {
                        super.onError(response)
                    }
                })
    }

    override fun onSetLayoutId(): Int = R.layout.activity_familyill_bed_manage_history
}
