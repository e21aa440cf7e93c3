/*
 * Shows and edits the service items of one build_bed_id for one date. These are kept as medicine
 * rows (type "1") and check rows (type "2"). At start and on each picked date,
 * getServiceRecordDetailsByDate loads that day's rows into beanList, and each tab redraws the
 * adapter from beanList filtered by type, with a label row on top. Adding opens
 * FamilyillBedServiceAddActivity and onActivityResult appends the returned bean; a check row is
 * saved to the server at once when a record id exists, and deleting a saved check row posts a
 * delete. Next passes all of beanList to FamilyillBedServiceSummarizeActivity, and this screen
 * returns RESULT_OK once that one does.
 */
package com.briverex.management.ui.illbed.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.bean.ServiceRecordDetailsBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedServcieAdapter
import com.briverex.management.ui.referral.datepicker.CustomDatePicker
import com.briverex.management.ui.referral.datepicker.DateFormatUtils
import com.briverex.management.utils.Base64
import com.briverex.management.utils.DateUtil
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_familyill_bed_service_create.*

class FamilyillBedServiceCreateActivity : BaseActivity(){
    // Created in initData; setList1, setList2, the item listener and every reload call it, so
    // initData must have run before any of them.
    lateinit var servcieAdapter: BedServcieAdapter
    // Holds rows of both types for the current date, never the label row; tabs show filtered
    // copies, so removing from the adapter's data does not change this list.
    var beanList = ArrayList<FamilyIllBedBean>()
    var beanList2 = ArrayList<FamilyIllBedBean>()
    // Active tab: 1 shows type "1" rows with adapter data type 0, 2 shows type "2" rows with data
    // type 1; it is also sent to the add screen and decides which list each reload redraws.
    var type = 1
    // Record id of the loaded day, taken from the rows the server returns; while empty, added
    // check rows stay local and are not saved.
    var service_record_id=""
    // Server flag: "1" shows the date row and hides tvAdd on the medicine tab; any other value,
    // including a stored onFailed message, hides the date row and clears TvDate on a successful
    // reload.
    var is_build_bed_his=""
    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_service_create

    }

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        val titlebar =mTitlebar
        titlebar.titleView.visibility = View.GONE
        titlebar.bottomLine.visibility = View.GONE

        // Starts on today, the only non-empty date for which tvAdd opens the add screen.
        TvDate.text=DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY)

        tvMedicine.isSelected=true
        tvMedicine.setOnClickListener {
            tvMedicine.isSelected=true
            tvCheck.isSelected=false
            type=1
            setList1()
            // Only the exact value "1" hides the add button on this tab.
            if (is_build_bed_his!!.length > 0 && is_build_bed_his == "1") {
                tvAdd.visibility=View.GONE
            }
            else {
                tvAdd.visibility=View.VISIBLE
            }
        }
        tvCheck.setOnClickListener {
            // The check tab always offers adding, whatever is_build_bed_his holds.
            tvAdd.visibility=View.VISIBLE
            tvMedicine.isSelected=false
            tvCheck.isSelected=true
            type=2
            setList2()
        }
        tvNext.setOnClickListener {
            // The test is on beanList, so rows of either type count; one check row and no medicine
            // rows still lets the user go on.
            if (beanList.isEmpty()){
                ToastUtil.show("先创建服务项目")
            }else{
                // Request code 1: onActivityResult closes this screen with RESULT_OK when the
                // summary screen returns RESULT_OK.
                startActivityForResult(FamilyillBedServiceSummarizeActivity::class.java, Intent().apply {
                    putParcelableArrayListExtra("list",beanList)
                    putExtra("id",intent.getStringExtra("id"))
                    putExtra("doctor",intent.getStringExtra("doctor"))
                    putExtra("service_record_id",service_record_id)
                    putExtra("hospitalNum",intent.getStringExtra("hospitalNum"))
                    putExtra("date",TvDate.text.toString())
                }
                ,1)
            }
        }
        tvAdd.setOnClickListener {
            // An empty TvDate comes from a reload whose flag is not "1", which clears it; adding
            // is then allowed with no date check. Otherwise the shown text must equal today in the
            // ONLY_DAY pattern.
            if (TvDate.text.length > 0) {
                if (TvDate.text.toString() != DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY)) {
                    ToastUtil.show("仅限当天新增")
                } else {
                    // Request code 0 sends the returned bean to the add branch of
                    // onActivityResult.
                    startActivityForResult(FamilyillBedServiceAddActivity::class.java, Bundle().apply {
                        putInt("type",type)
                    },0)
                }
            } else {
                startActivityForResult(FamilyillBedServiceAddActivity::class.java, Bundle().apply {
                    putInt("type",type)
                },0)
            }
        }
        // Builds mDatePicker, which is lateinit, before the TvDate listener below can use it.
        initPickDialog()
        TvDate.setOnClickListener {
            // Opens the picker on today; a pick sets TvDate and reloads.
            mDatePicker.show(DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY))
        }
    }

    // Shows check rows with a label row at index 0, so adapter position n is filtered row n-1; the
    // label row exists only in the adapter's list.
    fun setList2() {
        servcieAdapter.setDataType(1)
        val collect = beanList.toMutableList().filter {
            it.type=="2"
        }.toMutableList()
        collect.add(0, FamilyIllBedBean().apply {
            name = "名称"
            unit="单位"
            num="数量"
            cost="价格"
        })
        servcieAdapter.setNewData(collect)
    }

    lateinit var mDatePicker: CustomDatePicker
    private fun initPickDialog() {
        // Start of the picker's range; only the text before the first space is parsed, so a day
        // followed by a time keeps just the day.
        val endDate=intent.getStringExtra("date")

        // The range runs from that start day to today, so no later day can be picked.
        mDatePicker = CustomDatePicker(
                this,
                object : CustomDatePicker.Callback {
                    override fun onTimeSelected(timestamp: Long) {
                        //回调接口，可以拿着当前选中的时间去使用哦~
                        TvDate.text = DateFormatUtils.long2Str(timestamp, false)
                        // A reload first empties beanList and service_record_id, so rows added
                        // locally for the previous day are dropped.
                        getServiceRecordDetailsByDate()
                    }
                }, DateFormatUtils.str2Long(endDate.split(" ").get(0), false)
                ,DateFormatUtils.str2Long(DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY), false)
        )

        mDatePicker.setCancelable(true)//是否可以取消
        mDatePicker.setCanShowPreciseTime(false)//是否显示时分秒
        mDatePicker.setScrollLoop(false)//滚动是否循环
        mDatePicker.setCanShowAnim(true)//是否显示动画
    }

    // Same as setList2 for medicine rows (type "1"), with adapter data type 0.
    fun setList1() {
        servcieAdapter.setDataType(0)
        val collect = beanList.toMutableList().filter {
            it.type=="1"
        }.toMutableList()
        collect.add(0, FamilyIllBedBean().apply {
            name = "名称"
            unit="单位"
            num="数量"
            cost="价格"
        })
        servcieAdapter.setNewData(collect)
    }

    override fun initData() {
        servcieAdapter = BedServcieAdapter()
        rvCreate.layoutManager = LinearLayoutManager(this)
        rvCreate.adapter=servcieAdapter
        tvMedicine.isSelected=true
        tvCheck.isSelected=false
        // Loads the rows for whatever TvDate holds; the medicine tab is selected and type starts
        // at 1, so that list is drawn first.
        getServiceRecordDetailsByDate()
        servcieAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.txt_delete -> {
                        // Removes the first beanList row whose id equals the tapped row's id and
                        // stops, so with duplicate ids only one goes.
                        for ((index, bean) in beanList.withIndex()) {
                            Log.e("列表显示221-----"+index, "convert: "+getJsonStringByEntity(bean) )
                            Log.e("列表显示222-----"+index, "convert: "+getJsonStringByEntity(servcieAdapter.data[position]) )
                            if(bean.id==servcieAdapter.data[position].id)
                            {
                                beanList.removeAt(index)
                                break
                            }
                        }
                        // Only check rows are deleted on the server, and only when they carry a
                        // record id; check rows are also taken out of the adapter's data here.
                        if(servcieAdapter.data[position].type=="2") {
                            if(!servcieAdapter.data[position].service_record_id.isNullOrEmpty()) {
                                delete(servcieAdapter.data[position].id)
                            }
                            adapter.data.removeAt(position)
                        }
                        beanList.toString()
                        beanList.forEachIndexed { index, bean ->
                        Log.e("列表显示"+index, "convert: "+getJsonStringByEntity(bean) )
                    }
                        // Redraws from the adapter's data as left above, then closes the row's
                        // swipe menu.
                        servcieAdapter.notifyDataSetChanged()
                        rvCreate.closeMenu()
                    }
                }
        }
    }

    // Posts the row id as hospitalization_details_id with the token, both Base64-encoded; both
    // callbacks ignore the result, so the local removal stands whatever the server answers.
    private fun delete(id: String) {
        var params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("hospitalization_details_id", Base64.encode(id))
        OkGo.post<ServiceRecordDetailsBean>(IpManager.getInstance().getIp("/app/deleteServiceRecordDetails.do")).isSpliceUrl(true).params(params).tag(this)
                .execute(object :
                        JsonCallback<ServiceRecordDetailsBean>(ServiceRecordDetailsBean::class.java,this) {

                    override fun onSuccess(response: Response<ServiceRecordDetailsBean>) {

                    }

                    override fun onError(response: Response<ServiceRecordDetailsBean>?) {
                        super.onError(response)


                    }

                })
    }

    // Clears beanList and the record id before the request, so a failed request leaves an empty
    // list apart from what the error path redraws, and a date without a record starts a new one.
    private fun getServiceRecordDetailsByDate() {
        beanList.clear()
        service_record_id = ""
        var params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        // Every value is Base64-encoded as in the other requests; the date is TvDate's text, which
        // is empty after a reload whose flag was not "1".
        params.put("build_bed_id", Base64.encode(intent.getStringExtra("buildBedId")))
        params.put("date",Base64.encode(TvDate.text.toString()))
        OkGo.post<ServiceRecordDetailsBean>(IpManager.getInstance().getIp("/app/getServiceRecordDetailsByDate.do")).isSpliceUrl(true).params(params).tag(this)
                .execute(object :
                        JsonCallback<ServiceRecordDetailsBean>(ServiceRecordDetailsBean::class.java,this) {

                    override fun onSuccess(response: Response<ServiceRecordDetailsBean>) {
                        println("message" + "=" +  response.body().message)
                        is_build_bed_his=response.body().is_build_bed_his

                        if(response.body().data.size>0){
                            // Each row becomes a bean tagged with the current buildBedId extra;
                            // service_record_id ends as the last row's value, and each bean gets
                            // the value current at its own turn.
                            response.body().data.forEach { element ->
                                service_record_id=element.service_record_id
                                println("element"+"="+element)
                                beanList.add(
                                        FamilyIllBedBean().apply {
                                            build_bed_id=intent.getStringExtra("buildBedId")
                                            name=element.service_items
                                            specification=element.specification
                                            unit=element.unit
                                            num=element.quantity
                                            cost=element.cost
                                            id=element.id
                                            type=element.type
                                            service_record_id = this@FamilyillBedServiceCreateActivity.service_record_id
                                        }
                                )
                                println("type"+"="+element.type)

                            }
                        }
                        if(is_build_bed_his.length>0&&is_build_bed_his=="1") {
                            date.visibility = View.VISIBLE
                        }
                        else {
                            date.visibility = View.GONE
                            TvDate.text = ""
                        }
                        // Redraws the tab in use; tvAdd follows the flag only on the medicine tab.
                        if(type==1) {
                            setList1()
                            if(is_build_bed_his.length>0&&is_build_bed_his=="1") {
                                tvAdd.visibility=View.GONE
                            }
                            else {
                                tvAdd.visibility=View.VISIBLE
                            }
                        }
                        else
                        {
                            setList2()
                            tvAdd.visibility=View.VISIBLE
                        }

                    }

                    override fun onError(response: Response<ServiceRecordDetailsBean>?) {
                        super.onError(response)
                        println("message222" + "=" +  response?.body()?.message)
                        // Unlike the success path, this sets tvAdd from the stored flag whatever
                        // the tab, and leaves the date row as it was.
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                println("message333" + "=" +  is_build_bed_his)
                                if(is_build_bed_his.length>0&&is_build_bed_his=="1") {
                                    tvAdd.visibility=View.GONE
                                    println("message444+"+"is_build_bed_his"+"="+ is_build_bed_his)
                                }
                                else {
                                    tvAdd.visibility=View.VISIBLE
                                }
                            }
                        })


                        // Redraws from beanList, which the reload emptied at its start, so only
                        // rows added since then and the label row show.
                        if(type==1) {
                            setList1()
                        }
                        else
                        {
                            setList2()
                        }
                    }
                    override fun onFailed(message: String?) {
                        super.onFailed(message)
                        println("message333" + "=" +  message)
                        // Keeps the failure message as the flag, so it counts as "1" only if the
                        // message is exactly "1".
                        is_build_bed_his=message!!
                    }
                })
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is acted on; request 0 also needs a data intent, request 1 does not.
        if (resultCode == RESULT_OK) {
            data?.let {
            if(requestCode==0){
                // Appends the bean the add screen returned under "bean".
                beanList.add(
                    it.getParcelableExtra("bean")
                )
                // Drops any row named "名称", the label row's name, and rebuilds beanList as a new
                // list.
                beanList = beanList.filter {
                   it.name!="名称"
                }.toMutableList() as ArrayList<FamilyIllBedBean>
                when(type){
                    // Medicine rows are only kept locally here; they reach the summary screen
                    // inside beanList.
                    1->{
                        servcieAdapter.setDataType(0)
                        val collect = beanList.toMutableList().filter {
                            it.type=="1"
                        }.toMutableList()
                        collect.add(0, FamilyIllBedBean().apply {
                            name = "名称"
                            unit="单位"
                            num="数量"
                            cost="价格"
                        })
                        servcieAdapter.setNewData(collect)
                    }
                    2->{
                        servcieAdapter.setDataType(1)
                        // With a record id the check row is saved at once and Add redraws after
                        // the response; without one it only stays in beanList and the list is
                        // redrawn now.
                        if(!service_record_id.isNullOrEmpty()) {
                            Add(it.getParcelableExtra("bean"))
                        }else {
                            val collect = beanList.toMutableList().filter {
                                it.type == "2"
                            }.toMutableList()
                            collect.add(0, FamilyIllBedBean().apply {
                                name = "名称"
                                unit = "单位"
                                num = "数量"
                                cost = "价格"
                            })
                            servcieAdapter.setNewData(collect)
                        }
                    }
                }
            }
            beanList.forEachIndexed { index, bean ->
                Log.e("列表显示"+index, "convert: "+getJsonStringByEntity(bean) )
            }
            }
            // Outside the data check: a RESULT_OK from the summary screen closes this one and
            // passes RESULT_OK back.
            if(requestCode==1){
                setResult(RESULT_OK)
                finish()
            }
    }
    }

    // A null bean sends nothing. On success the locally added bean is replaced in beanList by the
    // returned rows.
    private fun Add(bean: FamilyIllBedBean?) {
        bean?.let {
            var params = HttpParams()
            params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
            params.put("build_bed_id", Base64.encode(intent.getStringExtra("buildBedId")))
            params.put("date",Base64.encode(TvDate.text.toString()))
            // Sends the record id, the added bean's id as medicines_inspection_id and its num as
            // quantity.
            params.put("service_record_id", Base64.encode(service_record_id))
            params.put("medicines_inspection_id", Base64.encode(it.id))
            params.put("quantity", Base64.encode(it.num))
            OkGo.post<ServiceRecordDetailsBean>(IpManager.getInstance().getIp("/app/saveServiceRecordDetails.do")).isSpliceUrl(true).params(params).tag(this)
                    .execute(object :
                            JsonCallback<ServiceRecordDetailsBean>(ServiceRecordDetailsBean::class.java,this) {

                        override fun onSuccess(response: Response<ServiceRecordDetailsBean>) {
                            beanList.remove(bean)
                            response.body().data?.let {
                                it.forEach { element ->
                                    service_record_id=element.service_record_id
                                    println("element"+"="+element)
                                    beanList.add(
                                            FamilyIllBedBean().apply {
                                                build_bed_id=intent.getStringExtra("buildBedId")
                                                name=element.service_items
                                                specification=element.specification
                                                unit=element.unit
                                                num=element.quantity
                                                cost=element.cost
                                                id=element.id
                                                type=element.type
                                                service_record_id = this@FamilyillBedServiceCreateActivity.service_record_id
                                            }
                                    )

                                }
                            }
                            // Redraws the tab in use, whether or not the server returned rows.
                            if(type==1) {
                                setList1()
                            }
                            else
                            {
                                setList2()
                            }

                        }

                        override fun onError(response: Response<ServiceRecordDetailsBean>?) {
                            super.onError(response)
                            // On error the locally added bean stays in beanList and the tab is
                            // redrawn with it.
                            if(type==1) {
                                setList1()
                            }
                            else
                            {
                                setList2()
                            }
                        }

                    })
        }
    }

    // Turns any object into JSON with a new Gson; here it serves only the row logs.
    fun getJsonStringByEntity(entity: Any?): String {
        val gson = Gson()
        return gson.toJson(entity)
    }
}
