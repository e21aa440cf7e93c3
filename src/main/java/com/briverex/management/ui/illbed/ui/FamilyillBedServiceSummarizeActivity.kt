/*
 * Shows the service items passed in by the caller, collects a written service summary and submits
 * it to the server. The "list" extra is read twice: one copy gets a header row put in front for
 * display, and the other is sent unchanged. Saving needs a non-empty summary and then picks one of
 * two requests. With no "service_record_id" extra it creates a new service record holding all
 * items; otherwise it only attaches the summary to that existing record. Either success shows a
 * toast, sets RESULT_OK and finishes.
 */
package com.briverex.management.ui.illbed.ui

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedServcieAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_familyill_bed_service_summarize.*
import java.text.SimpleDateFormat
import java.util.Date

class FamilyillBedServiceSummarizeActivity : BaseActivity() {
    lateinit var servcieAdapter: BedServcieAdapter
    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_service_summarize
    }

    override fun initView() {
        setTitleBarText("上门服务")
    }

    override fun initData() {
        // This copy is kept free of the header row, so only real items are serialised in
        // ILL_BED_ADD_SERVICE.
        val bedList = intent.getParcelableArrayListExtra<FamilyIllBedBean>("list")
        // A separate read of the same extra gives a distinct list, which is the one that receives
        // the header row.
        val displayList = intent.getParcelableArrayListExtra<FamilyIllBedBean>("list")
        val id = intent.getStringExtra("id")
        intent.getStringExtra("doctor")
        val serviceRecordId = intent.getStringExtra("service_record_id")
        rvService.layoutManager = LinearLayoutManager(this)
        servcieAdapter = BedServcieAdapter()
        rvService.adapter = servcieAdapter
        servcieAdapter.setDataType(2)
        val list = displayList.toMutableList()
        // Header row shown above the service items
        val bean = FamilyIllBedBean()
        // The column titles fill the same fields that item rows use, and the row is inserted at
        // index 0.
        bean.name = "名称"
        bean.unit = "单位"
        bean.num = "数量"
        bean.cost = "价格"
        list.add(0,bean)
        servcieAdapter.setNewData(list)
        tvSave.setOnClickListener {
            val content = etSummarize.text.toString()
            // Summary text is required on both save paths. The check is on the untrimmed text.
            if(content.isEmpty()){
                ToastUtil.show("请填写服务小结")
                return@setOnClickListener
            }
            // A missing or empty record id leads to creating a full record with all items.
            // Otherwise isNullOrEmpty lets serviceRecordId be passed as a non-null String.
            if(serviceRecordId.isNullOrEmpty()){
                ILL_BED_ADD_SERVICE(bedList,id)
            }else{
                ILL_BED_ADD_SERVICE_SUMMARY(serviceRecordId)
            }

        }
    }

    /**
     * Attaches the summary to an existing service record. The summary is read again from the field
     * when the request is sent.
     */
    private fun ILL_BED_ADD_SERVICE_SUMMARY(serviceRecordId:String) {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("service_record_id", Base64.encode(serviceRecordId))
        params.put("service_summary", Base64.encode(etSummarize.text.toString()))
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/addServiceSummary.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java,this) {
                override fun onSuccess(response: Response<FamilyIllBedBean>) {
                    ToastUtil.show("提交成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                override fun onError(response: Response<FamilyIllBedBean>) {
                    super.onError(response)
                }
            })
    }

    private fun ILL_BED_ADD_SERVICE(
        list: List<FamilyIllBedBean>,
        id: String?
    ) {
        // Each item becomes one JSON object with the server's key names. For example, num is sent
        // as quantity, name as service_items and id as medicines_inspection_id.
        val array = JSONArray()
        for(bean in list){
            val obj = JSONObject()
            obj.put("cost",bean.cost)
            obj.put("price",bean.price)
            obj.put("quantity",bean.num)
            obj.put("service_items",bean.name)
            obj.put("specification",bean.specification)
            obj.put("unit",bean.unit)
            obj.put("project_code",bean.project_code)
            obj.put("medicines_inspection_id",bean.id)
            array.add(obj)
        }
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("build_bed_id", Base64.encode(id))
        // The service time is the current day in the device's default time zone, formatted as
        // year-month-day with dashes.
        params.put("service_time", Base64.encode(SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))))
        params.put("service_summary", Base64.encode(etSummarize.text.toString()))
        // The whole item array is turned into a JSON string and then Base64-encoded like every
        // other parameter.
        params.put("service_record_details_list", Base64.encode(array.toString()))
        // These two values come straight from the "date" and "hospitalNum" extras of the launching
        // intent.
        params.put("date", Base64.encode(intent.getStringExtra("date")))
        params.put("hospital_number", Base64.encode(intent.getStringExtra("hospitalNum")))
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/addServiceRecord.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java,this) {
                // Success is handled the same way as on the summary-only path, so the caller sees
                // RESULT_OK whichever request ran.
                override fun onSuccess(response: Response<FamilyIllBedBean>) {
                    ToastUtil.show("提交成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onError(response: Response<FamilyIllBedBean>) {
                    super.onError(response)
                }

            })
    }


}
