/*
 * Shows the user's schedule as a paged list fetched over HTTP, with an entry point for creating a
 * new one. initData wires the adapter and loads page 1; each load-more raises page before calling
 * getData, and the callback replaces or appends rows to match. The page field is shared by the
 * scroll listener, the callback and onActivityResult, which resets it so the list restarts from
 * page 1.
 */
package com.briverex.management.ui.reservation

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.SchedulingBaseData
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.filter.OnClickListenerWrapper
import com.briverex.management.ui.reservation.adapter.MySchedulingAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import kotlinx.android.synthetic.main.activity_recyclerview.*
import org.apache.commons.lang3.StringUtils

/**
 * 我的排班
 */
class MySchedulingActivity : BaseActivity() {
    private val mSchedulingAdapter: MySchedulingAdapter by lazy {
        MySchedulingAdapter()
    }
    /**
     * One-based page number; getData reads it both for the request and to choose between replacing
     * and appending the rows.
     */
    var page = 1

    override fun initData() {

        val linearLayoutManager = LinearLayoutManager(this)
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = mSchedulingAdapter

        mSchedulingAdapter.setOnLoadMoreListener({
            // Incremented before the request so the callback sees the new page and appends.
            page++
            getData()
        }, recycler_view)

        getData()
    }

    private fun getData() {

        val params = HttpParams()

        // Each value, including the fixed page size of 40, goes through the project's
        // Base64.encode as a string.
        params.put("page", Base64.encode(page.toString()))
        params.put("size", Base64.encode(40.toString()))
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))

        // isSpliceUrl(true) makes OkGo put the params into the URL query even though this is a
        // POST.
        OkGo.post<SchedulingBaseData>(IpManager.getInstance().getIp("/app/doctorClient/expectantMotherSub/scheduleList.do"))
                .isSpliceUrl(true)
                .params(params)
                .execute(object : JsonCallback<SchedulingBaseData>(SchedulingBaseData::class.java, this) {
                    override fun onSuccess(response: Response<SchedulingBaseData>) {
                        val mSchedulingBaseData = response.body().data

                        // Page 1 replaces the list and re-enables paging, which undoes a disable
                        // left by an earlier last page or error; later pages append and end the
                        // current load-more.
                        if (page == 1) {
                            mSchedulingAdapter.setNewData(mSchedulingBaseData?.rows)
                            mSchedulingAdapter.setEnableLoadMore(true)
                        } else {
                            mSchedulingAdapter.addData(mSchedulingBaseData?.rows!!)
                            mSchedulingAdapter.loadMoreComplete()
                        }

                        //判定加载完成
                        mSchedulingBaseData?.run {
                            // With size 40 and a total of 95, the adapter holds 40, then 80, then
                            // 95 rows, and the third page turns paging off; a null total leaves it
                            // on.
                            if (total != null && mSchedulingAdapter.data.size >= total.toInt()) {
                                mSchedulingAdapter.setEnableLoadMore(false)
                            }
                        }
                    }

                    override fun onError(response: Response<SchedulingBaseData>?) {
                        super.onError(response)
                        // Every error ends the current load-more and disables further paging; the
                        // empty-state view is set only for a page-1 IllegalStateException with an
                        // empty message.
                        mSchedulingAdapter.loadMoreComplete()
                        if (response?.exception is IllegalStateException && page == 1 && StringUtils.isEmpty(response?.exception?.message)) {
                            val inflate = layoutInflater.inflate(R.layout.layout_scheduling_empty, null)

                            val orgId = UserSharedPreferencesUtils(this@MySchedulingActivity).userInfo.org_id
                            // The same org_id prefix check as in initView decides whether the
                            // create button is offered, so the empty view matches the title bar.
                            if (orgId.startsWith("610902"))
                                inflate.findViewById<TextView>(R.id.tvGoScheduling).visibility = View.VISIBLE
                            else
                                inflate.findViewById<TextView>(R.id.tvGoScheduling).visibility = View.GONE

                            inflate.findViewById<TextView>(R.id.tvGoScheduling).setOnClickListener(object : OnClickListenerWrapper() {
                                override fun onSingleClick(v: View?) {
                                    startActivityForResult(SchedulingEditActivity.intentForNew(this@MySchedulingActivity), 100)
                                }
                            })

                            mSchedulingAdapter.emptyView = inflate
                        }
                        mSchedulingAdapter.setEnableLoadMore(false)
                    }
                })
    }

    override fun onSetLayoutId() = R.layout.activity_recyclerview

    override fun initView() {
        setTitleBarText("我的排班")
        mTitlebar.rightTextView.text = "新建排班"

        val orgId = UserSharedPreferencesUtils(this).userInfo.org_id
        if (orgId.startsWith("610902"))
            mTitlebar.rightTextView.visibility = View.VISIBLE
        else
            mTitlebar.rightTextView.visibility = View.GONE
        mTitlebar.rightTextView.setOnClickListener(object : OnClickListenerWrapper() {
            override fun onSingleClick(v: View?) {
                startActivityForResult(SchedulingEditActivity.intentForNew(this@MySchedulingActivity), 100)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code with RESULT_OK resets to page 1, so the callback replaces the list
        // instead of appending.
        if (resultCode == Activity.RESULT_OK) {
            page = 1
            getData()
        }
    }
}
