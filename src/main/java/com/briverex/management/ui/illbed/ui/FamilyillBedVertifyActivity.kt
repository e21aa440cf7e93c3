/*
 * Lists bed-building applications for review, split into a pending tab and a finished tab that
 * share one cached list. requestData posts the Base64-encoded stored token, keeps the full result
 * in list and shows the subset that matches type. The tab listeners only re-filter that cache, so
 * switching tabs makes no request. Item buttons open the detail screens, and a RESULT_OK return
 * from the review screen triggers a fresh request.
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
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedVertifyAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import kotlinx.android.synthetic.main.activity_familyill_bed.*

class FamilyillBedVertifyActivity : BaseActivity() {
    lateinit var adapter: BedVertifyAdapter
    // 0 selects the pending tab (review_status "1") and 1 the finished tab (any other status);
    // onSuccess reads it to choose which filter to apply.
    var type = 0
    // Holds every record from the last response, unfiltered, so either tab can be rebuilt from it
    // without a new request.
    var list = mutableListOf<FamilyIllBedBean>()

    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed
    }

    override fun initView() {
        setTitleBarText("建床审核")
        tvWaitVertify.isSelected = true
        // Only pull-to-refresh is used, and each refresh replaces the whole list.
        srlVertifyBed.setEnableLoadMore(false)
        tvWaitVertify.setOnClickListener {
            tvWaitVertify.isSelected = true
            tvVertifyFinish.isSelected = false
            type = 0
            // Before the first response arrives the list is empty, and the adapter is left as it
            // is.
            if (list.isNotEmpty()) {
                adapter.setDataType(type)
                adapter.setNewData(list.filter {
                    it.review_status.equals("1")
                })
            }

        }
        tvVertifyFinish.setOnClickListener {
            tvWaitVertify.isSelected = false
            tvVertifyFinish.isSelected = true
            type = 1
            if (list.isNotEmpty()) {
                adapter.setDataType(type)
                // Example: records with statuses "1", "2" and "3" leave the "2" and "3" records
                // here, while the pending tab shows only the "1" record.
                adapter.setNewData(list.filter {
                    !it.review_status.equals("1")
                })
            }
        }
        srlVertifyBed.setOnRefreshListener {
            requestData()
        }
    }

    override fun initData() {
        adapter = BedVertifyAdapter()
        rvVertifyBed.layoutManager = LinearLayoutManager(this)
        rvVertifyBed.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btnReason -> {
                    // Uses request code 0, but onActivityResult reloads on any RESULT_OK, whatever
                    // the request code.
                    startActivityForResult(FamilyillBedDoVertifyActivity::class.java, Bundle().apply {
                        putParcelable("bean", this@FamilyillBedVertifyActivity.adapter.data[position])
                    }, 0)
                }
                R.id.btnPass -> {
                    // Status "2" opens the refusal detail screen, and any other status opens the
                    // approved detail screen.
                    if ((this.adapter.data[position] as FamilyIllBedBean).review_status == "2") {
                        startActivity(FamilyillBedRefuseActivity::class.java, Bundle().apply {
                            putParcelable("bean", this@FamilyillBedVertifyActivity.adapter.data[position])
                        })
                    } else {
                        startActivity(FamilyillBedfinishActivity::class.java, Bundle().apply {
                            putParcelable("bean", this@FamilyillBedVertifyActivity.adapter.data[position])
                        })
                    }
                }
            }
        }
        requestData()
    }

    private fun requestData() {

        val httpParams = HttpParams()
        httpParams.put("token", Base64.encode(UserSharedPreferencesUtils(this@FamilyillBedVertifyActivity).token))
        // isSpliceUrl puts the params into the URL even though the request is a POST, and the tag
        // ties the request to this activity.
        OkGo.post<FamilyIllBedBaseBean>(IpManager.getInstance().getIp("/app/getBuildBedList.do")).apply {
            isSpliceUrl(true)
            params(httpParams)
            tag(this@FamilyillBedVertifyActivity)
        }.execute(object : JsonCallback<FamilyIllBedBaseBean>(FamilyIllBedBaseBean::class.java,this@FamilyillBedVertifyActivity) {
            override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                if (type == 0) {
                    val l = response.body().data
                    adapter.setNewData(l.filter {
                        it.review_status.equals("1")
                    })
                    // The unfiltered response is stored after it is shown, so a later tab switch
                    // can filter it again.
                    list = l
                } else {
                    adapter.setDataType(type)
                    val l = response.body().data
                    adapter.setNewData(l.filter {
                        !it.review_status.equals("1")
                    })
                    list = l
                }
            }

            override fun onError(response: Response<FamilyIllBedBaseBean>?) {
                super.onError(response)
            }

            // Runs after both success and error, so the refresh spinner always stops.
            override fun onFinish() {
                super.onFinish()
                srlVertifyBed.finishRefresh()
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return reloads, so backing out of the review screen keeps the current
        // list.
        if (resultCode == RESULT_OK) {
            requestData()
        }
    }
}
