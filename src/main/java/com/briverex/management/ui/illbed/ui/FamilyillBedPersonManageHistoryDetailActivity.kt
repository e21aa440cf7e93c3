/*
 * Lists the items of one service record. The doctor, time and summary come from extras set by the
 * history screen. initData attaches the adapter before getData posts the Base64-encoded token and
 * record id. The reply's item list is shown with a label row added at the top.
 */
package com.briverex.management.ui.illbed.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.bean.FamilyIllBedServiceBaseBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedServcieItemAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import kotlinx.android.synthetic.main.activity_familyill_bed_manage_history_detail.*

class FamilyillBedPersonManageHistoryDetailActivity : BaseActivity() {
    lateinit var adapter : BedServcieItemAdapter

    override fun initView() {
        setTitleBarText("服务清单")
        // These extras are copied straight from the tapped row on the history screen; nothing is
        // fetched for them here.
        val doctor = intent.getStringExtra("doctor")
        val time = intent.getStringExtra("time")
        tvDoctor.text = doctor
        tvTime.text = time
        tvSummarize.text = intent.getStringExtra("service_summary")
    }

    override fun initData() {
        adapter = BedServcieItemAdapter()
        rvHistory.layoutManager = LinearLayoutManager(this)
        rvHistory.adapter = adapter

        getData()
    }

    private fun getData() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()));
        // This "id" is the service record id taken from the tapped row, not the bed id the history
        // screen uses.
        params.put("service_record_id", Base64.encode(intent.getStringExtra("id")));
        OkGo.post<FamilyIllBedServiceBaseBean>(IpManager.getInstance().getIp("/app/getServiceRecordDetails.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object: JsonCallback<FamilyIllBedServiceBaseBean>(FamilyIllBedServiceBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<FamilyIllBedServiceBaseBean>) {
                        // header row of the item list
                        adapter.setNewData(response.body().data.apply {
                            // apply changes the response list itself and hands that same list to
                            // setNewData. Position 0 is therefore always this label row, with the
                            // real items from position 1. This needs data to be non-null and to
                            // accept add.
                            val recordBean = FamilyIllBedBean();
                            recordBean.service_items = "名称"
                            recordBean.unit = "单位"
                            recordBean.quantity = "数量"
                            recordBean.cost = "价格"
                            add(0, recordBean)
                        })
                    }

                    // Only defers to JsonCallback, so on error the list stays empty and no label
                    // row appears.
                    override fun onError(response: Response<FamilyIllBedServiceBaseBean>) {
                        super.onError(response)
                    }
                })
    }

    override fun onSetLayoutId(): Int = R.layout.activity_familyill_bed_manage_history_detail
}
