/*
 * Shows a paged list of pending follow-up records fetched from the server, with two tabs that send
 * dateType 1 or 2. Pull-to-refresh resets to page 1, and load-more asks for the next page while
 * fewer rows are loaded than the server's total. A page-1 response replaces the adapter data and
 * later pages are appended. If a later page fails, pageIndx is rolled back. Tapping a row maps its
 * fwitems text to a title, a BusinessCategory and a server path, then starts
 * SecondCategoryActivity or WebViewActivity with Base64-encoded extras.
 */
package com.briverex.management.ui.waitinterview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.WaitTodoBaseBean
import com.briverex.management.config.BusinessCategory
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.common.SecondCategoryActivity
import com.briverex.management.ui.common.WebViewActivity
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.widget.recyclerview.DividerItemDecoration

import kotlinx.android.synthetic.main.activity_wait_interview.*

class WaitInterviewActivity : BaseActivity() {
    // dateType sent to the server: 1 while tvDoing is selected, 2 while tvFinish is selected; only
    // the tab click handlers change it.
    var type = 1

    // 1-based page number for the next request; page 1 means the adapter's list is replaced rather
    // than appended to.
    var pageIndx = 1
    // Total row count reported by the last successful response; load-more compares the adapter's
    // size against it.
    var totalCount: Int = 0

    lateinit var adapter: WaitInterviewAdapter

    override fun onSetLayoutId(): Int {
        return R.layout.activity_wait_interview
    }

    override fun initView() {
        mTitlebar.centerTextView.text = "待随访列表"
        rvInterview.layoutManager = LinearLayoutManager(this)
        adapter = WaitInterviewAdapter()
        rvInterview.addItemDecoration(DividerItemDecoration(15, ContextCompat.getColor(this, R.color.view_line)))
        rvInterview.adapter = adapter

        srlInterview.setOnRefreshListener {
            pageIndx = 1
            getData()
        }
        srlInterview.setOnLoadMoreListener {
            // With 20 rows per page and a total of 45, loads go 20 to 40 to 45; at 45 the check
            // fails and no further request is made.
            if (adapter.data.size < totalCount) {
                pageIndx++
                getData()
            } else {
                srlInterview.setNoMoreData(true)
            }
        }

        // Shown by the adapter whenever its list is empty, including before the first response
        // arrives.
        adapter.emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null)

        adapter.setOnItemClickListener { _, _, position ->
            var intent = Intent(this, if (adapter.data[position].fwitems.contains("老年人")) SecondCategoryActivity::class.java else WebViewActivity::class.java)
            var bundle = Bundle()
            // Unrecognised fwitems values fall back to BusinessCategory.OLDMAN.
            intent.putExtra("business_type", getCatgory(adapter.data[position].fwitems))
            bundle.putString("fullName", Base64.encode(adapter.data[position].names))
            // Only the "0-6岁儿童" title matches this test; those rows send examinid as both
            // archiveId and idCardNumber, and all other rows send id_number.
            if (getTitles(adapter.data[position].fwitems).contains("儿童")) {
                bundle.putString("archiveId", Base64.encode(adapter.data[position].examinid))
                bundle.putString("idCardNumber", Base64.encode(adapter.data[position].examinid))

            } else {
                bundle.putString("idCardNumber", Base64.encode(adapter.data[position].id_number))
            }
            bundle.putString("mTitle", getTitles(adapter.data[position].fwitems))
            // For fwitems values without an entry in getUrl, an empty path is passed to getIp.
            bundle.putString("mUrl", IpManager.getInstance().getIp(getUrl(adapter.data[position].fwitems)))
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun getTitles(fwitems: String): String {
        return when (fwitems) {
            "孕产妇" -> "孕产妇管理"
            "糖尿病" -> "糖尿病患者管理"
            "老年人" -> "老年人健康管理"
            "肺结核" -> "肺结核患者管理"
            "高血压" -> "高血压患者管理"
            "0-6岁儿童" -> "0-6岁儿童管理"
            else -> ""
        }
    }

    private fun getCatgory(fwitems: String): BusinessCategory {
        return when (fwitems) {
            "孕产妇" -> BusinessCategory.WOMEN_PREGNANT
            "糖尿病" -> BusinessCategory.CHRONIC_DIABETES
            "老年人" -> BusinessCategory.OLDMAN
            "肺结核" -> BusinessCategory.TUBERCULOSIS_MEDICINE
            "高血压" -> BusinessCategory.CHRONIC_HYPERTENSION
            "0-6岁儿童" -> BusinessCategory.CHILDREN
            else -> BusinessCategory.OLDMAN

        }
    }

    // Has no entry for the value that routes to SecondCategoryActivity, so that row gets an empty
    // path.
    private fun getUrl(fwitems: String): String {
        return when (fwitems) {
            "孕产妇" -> "/app/doctorClient/cd/lady/getLadyPreFc1001.do"
            "糖尿病" -> "/app/doctorClient/cd/diab/DiabData.do"
            "肺结核" -> "/app/doctorClient/chronicDisease/tuber/getTuberVisitList.do"
            "高血压" -> "/app/doctorClient/cd/hbp/bpData.do"
            "0-6岁儿童" -> "/app/doctorClient/childrenHealth/toAddOrShowPage.do"
            else -> ""
        }
    }

    override fun initData() {
        // Selects the first tab before the first load, so type 1 matches the highlighted tab.
        tvDoing.isSelected = true

        tvDoing.setOnClickListener {
            // A click on the tab that is already selected does nothing.
            if (!tvDoing.isSelected) {
                tvDoing.isSelected = true
                tvFinish.isSelected = false
                pageIndx = 1
                type = 1
                // Triggers the refresh listener from initView, which resets pageIndx and calls
                // getData.
                srlInterview.autoRefresh()
            }
        }

        tvFinish.setOnClickListener {
            if (!tvFinish.isSelected) {
                tvDoing.isSelected = false
                tvFinish.isSelected = true
                pageIndx = 1
                type = 2
                srlInterview.autoRefresh()
            }
        }

        srlInterview.autoRefresh()
    }

    private fun getData() {
        var userSP = UserSharedPreferencesUtils(this)
        var params = HttpParams()
        // Every parameter is sent as Base64 text; the page size is fixed at 20.
        params.put("token", Base64.encode(userSP.token))
        params.put("dateType", Base64.encode("" + type))
        params.put("page", Base64.encode("" + pageIndx))
        params.put("size", Base64.encode("" + 20))
        // Snapshot of the tab this request was made for, so the callbacks can tell whether type
        // changed meanwhile.
        val reqType = type

        OkGo.post<WaitTodoBaseBean>(IpManager.getInstance().getIp("/app/doctorClient/getPendingList.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<WaitTodoBaseBean>(WaitTodoBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<WaitTodoBaseBean>) {
                        // The tab was switched while this request was out, and its own refresh
                        // could not start then, so the new tab's list is asked for now.
                        if (reqType != type) {
                            getData()
                            return
                        }
                        var data = response.body().data
                        tvCount.text = ("总记录：${data.total}条")
                        totalCount = data.total
                        if (pageIndx == 1) {
                            adapter.setNewData(data.rows)
                        } else {
                            adapter.addData(data.rows)
                        }
                    }

                    override fun onError(response: Response<WaitTodoBaseBean>?) {
                        super.onError(response)
                        // A reply for an old tab also reissues the request for the current tab,
                        // and pageIndx is left untouched.
                        if (reqType != type) {
                            getData()
                            return
                        }
                        // Restores the page that did not load, so the next load-more asks for it
                        // again; for example, a failed page 3 sets pageIndx back to 2.
                        if (pageIndx > 1) {
                            pageIndx--
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Both indicators are closed whichever one started the request.
                        srlInterview.finishLoadMore()
                        srlInterview.finishRefresh()
                    }
                })
    }
}
