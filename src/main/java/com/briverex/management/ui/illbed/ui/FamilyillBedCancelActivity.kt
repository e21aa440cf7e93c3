/*
 * Shows a two-tab list of bed-withdrawal review records and opens a detail screen for any one of
 * them. Each tab switch sets the request type sent to the server and the adapter's display mode,
 * then reloads. The list returned by requestData replaces the adapter's rows. A detail screen
 * started for a result that replies RESULT_OK triggers another fetch of the tab selected now.
 */
package com.briverex.management.ui.illbed.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBaseBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedCancelVertifyAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import kotlinx.android.synthetic.main.activity_familyill_bed_cancel.*

class FamilyillBedCancelActivity : BaseActivity() {

    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_cancel
    }

    lateinit var adapter: BedCancelVertifyAdapter

    override fun initView() {
        setTitleBarText("撤床审核")
        // Matches the starting state (type 1 with adapter mode 0), so the first tab shows as
        // selected before any tap.
        tvWaitVertify.isSelected = true
        tvWaitVertify.setOnClickListener {
            tvWaitVertify.isSelected = true
            tvVertifyFinish.isSelected = false
            // Server type and adapter mode change in pairs: type 1 goes with mode 0 here, and type
            // 2 with mode 1 in the other tab; changing one without the other mismatches the rows.
            type = 1
            adapter.setDataType(0)
            requestData()
        }
        tvVertifyFinish.setOnClickListener {
            tvWaitVertify.isSelected = false
            tvVertifyFinish.isSelected = true
            type = 2
            adapter.setDataType(1)
            requestData()
        }
    }

    override fun initData() {
        adapter = BedCancelVertifyAdapter()
        rvVertifyBed.layoutManager = LinearLayoutManager(this)
        rvVertifyBed.adapter = adapter
        adapter.setDataType(0)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btnReason,R.id.btnPass -> {
                    startActivityForResult(FamilyillBedCancelDetailActivity::class.java, Bundle().apply {
                        // The lambda's own adapter parameter shadows the field, so the field is
                        // reached through the qualified this; the key "bean" must match the one
                        // the detail screen reads.
                        putParcelable("bean",this@FamilyillBedCancelActivity.adapter.data[position])
                    },0)
                }
            }
        }
        requestData()
    }

    // Starts at 1 to agree with setDataType(0) in initData; only the two tab listeners change it.
    private var type = 1

    private fun requestData() {
        val token = UserSharedPreferencesUtils(this).getToken()
        val params = HttpParams()
        params.put("token", Base64.encode(token))
        params.put("type",Base64.encode(type.toString()))

        OkGo.post<FamilyIllBedBaseBean>(IpManager.getInstance().getIp("/app/getWeaningReviewList.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBaseBean>(FamilyIllBedBaseBean::class.java, this) {

                override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                    val body = response.body()
                    val data = body.data
                    // A null data field leaves the rows already shown in place.
                    data?.let {
                        adapter.setNewData(it)
                    }
                }

                override fun onError(response: Response<FamilyIllBedBaseBean>) {
                    super.onError(response)
                }


            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any RESULT_OK reloads the current tab, such as the
        // one the detail screen sets after a successful submission.
        if(resultCode == RESULT_OK){
            requestData()
        }
    }
}
