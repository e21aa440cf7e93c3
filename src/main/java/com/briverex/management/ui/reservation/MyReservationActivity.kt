/*
 * Lists reservation records in pages and lets the user approve or refuse each one. The selected
 * tab sets the type sent with the request. getData posts page, size, token and type, each run
 * through Base64.encode, then fills ReservationAdapter: page 1 replaces the rows and later pages
 * append. Swipe-refresh and tab changes restart at page 1, and load-more advances the page.
 * Approve calls control directly, refuse first asks for a reason in InputDialog, and a successful
 * audit reloads from page 1.
 */
package com.briverex.management.ui.reservation

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.ReservationBaseData
import com.briverex.management.bean.ReservationData
import com.briverex.management.bean.ResultBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.filter.OnClickListenerWrapper
import com.briverex.management.ui.reservation.adapter.ReservationAdapter
import com.briverex.management.ui.signing.InputDialog
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_my_reservation.*

class MyReservationActivity : BaseActivity() {

    private val reservationAdapter = ReservationAdapter()
    // One-based page index. It is read when a request is built and read again in the callback to
    // choose between replacing and appending rows.
    private var page = 1
    // List filter sent with every getData call. It starts at "1" to match the first tab.
    private var type = "1"

    override fun onSetLayoutId(): Int {
        return R.layout.activity_my_reservation
    }

    override fun initView() {
        setTitleBarText("预约记录")
        tabFilter.addTab(tabFilter.newTab().setText("待审核"))
        tabFilter.addTab(tabFilter.newTab().setText("已通过"))
        tabFilter.addTab(tabFilter.newTab().setText("已拒绝"))

        val layoutManager = LinearLayoutManager(this)
        rvList.layoutManager = layoutManager
        rvList.adapter = reservationAdapter
        reservationAdapter.setEnableLoadMore(true)
        // The page is incremented before the fetch, so getData requests the next page and its rows
        // are appended.
        reservationAdapter.setOnLoadMoreListener({
            page++
            getData()
        }, rvList)
        reservationAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.textViewAuditPass -> {
                    val item = adapter.getItem(position) as ReservationData
                    // Approval sends decision "1" with an empty cause. Refusal goes through
                    // showRefuse, which requires a reason.
                    control(item.tId, "1", "")
                }
                R.id.textViewAuditRefuse -> {
                    val item = adapter.getItem(position) as ReservationData
                    showRefuse(item.tId)
                }
            }
        }
    }

    override fun initData() {
        tabFilter.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // tab positions 0..2 map to audit types "1".."3"
                type = (tab.position + 1).toString()
                page = 1
                getData()
            }
        })
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        // Loads the first page for the initial type "1" without waiting for a tab event.
        getData()
    }

    private fun getData() {
        val params = HttpParams()
        params.put("page", Base64.encode(page.toString()))
        // The page size is fixed at 40 rows per request.
        params.put("size", Base64.encode(40.toString()))
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("type", Base64.encode(type))
        OkGo.post<ReservationBaseData>(IpManager.getInstance().getIp("/app/doctorClient/expectantMotherSub/subscribeList.do"))
                .isSpliceUrl(true)
                .params(params)
                .execute(object : JsonCallback<ReservationBaseData>(ReservationBaseData::class.java, this) {
                    override fun onSuccess(response: Response<ReservationBaseData>) {
                        val data = response.body().data
                        // The first page replaces the list so that rows from an earlier tab or an
                        // earlier refresh are dropped; any other page appends.
                        if (page == 1) {
                            reservationAdapter.setNewData(data?.rows)
                        } else {
                            reservationAdapter.addData(data?.rows!!)
                        }
                        reservationAdapter.loadMoreComplete()
                        data?.total?.let {
                            // Load-more stops once the adapter holds as many rows as total
                            // reports. For example, with total 85, the pages give 40, then 80,
                            // then 85 rows, and the third response disables it.
                            if (reservationAdapter.data.size >= it.toInt()) {
                                reservationAdapter.setEnableLoadMore(false)
                            }
                        }
                        if (swipeRefreshLayout.isRefreshing) {
                            swipeRefreshLayout.isRefreshing = false
                        }
                    }

                    // On page 1 a failure empties the list. On any page it ends the load-more
                    // spinner and turns load-more off.
                    override fun onError(response: Response<ReservationBaseData>?) {
                        super.onError(response)
                        if (page == 1) {
                            reservationAdapter.setNewData(null)
                        }
                        reservationAdapter.loadMoreComplete()
                        reservationAdapter.setEnableLoadMore(false)
                        if (swipeRefreshLayout.isRefreshing) {
                            swipeRefreshLayout.isRefreshing = false
                        }
                    }
                })
    }

    // This type is the audit decision ("1" pass, "2" refuse) and shadows the list-filter field of
    // the same name. The field itself is not changed.
    private fun control(id: String?, type: String, cause: String) {
        val params = HttpParams()
        params.put("cause", Base64.encode(cause))
        params.put("id", Base64.encode(id))
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("type", Base64.encode(type))
        OkGo.post<ResultBean>(IpManager.getInstance().getIp("/app/doctorClient/expectantMotherSub/audit.do"))
                .isSpliceUrl(true)
                .params(params)
                .execute(object : JsonCallback<ResultBean>(ResultBean::class.java, this) {
                    override fun onSuccess(response: Response<ResultBean>) {
                        // The list is refetched from page 1, replacing the rows shown.
                        page = 1
                        getData()
                    }
                })
    }

    // Opens an input dialog for a refusal reason and submits it through control with decision "2".
    private fun showRefuse(tId: String?) {
        val dialog = InputDialog.newInstance(100)
        dialog.setOnClickListener(object : OnClickListenerWrapper() {
            override fun onSingleClick(v: View?) {
                when (v?.id) {
                    R.id.textViewSure -> {
                        // An empty reason keeps the dialog open and shows a toast. Otherwise the
                        // audit is posted and the dialog closes without waiting for the response.
                        if (TextUtils.isEmpty(dialog.message)) {
                            ToastUtil.show("请输入拒绝原因", Toast.LENGTH_SHORT)
                        } else {
                            val message: String = dialog.message
                            control(tId, "2", message)
                            dialog.dismiss()
                        }
                    }
                    R.id.textViewCancel -> {
                        dialog.dismiss()
                    }
                }
            }
        })
        dialog.show(supportFragmentManager, "input")
    }
}
