/*
 * Shows the user's to-do tasks in one list that switches between unfinished (status "1") and
 * finished (status "2") tasks, each view with its own adapter on rvTodo. Every load goes through
 * getDataList, which posts the shared status, days and page fields. The refresh listener starts it
 * at page 1 and the load-more listener asks for the next page. Switching views, changing the
 * period tab, adding a task and updating a task all reset that state and trigger a refresh. The
 * hidden rlAdd panel collects a title and an end date from a picker limited to the next 30 days,
 * then posts the new task.
 */
package com.briverex.management.ui.waitdo.ui

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.WaitTodoBaseBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.filter.OnClickListenerWrapper
import com.briverex.management.ui.referral.datepicker.CustomDatePicker
import com.briverex.management.ui.referral.datepicker.DateFormatUtils
import com.briverex.management.ui.waitdo.adapter.WaitTodoDoingAdapter
import com.briverex.management.ui.waitdo.adapter.WaitTodoFinishAdapter
import com.briverex.management.ui.waitdo.listener.OnUpdateWaitStatusListener
import com.briverex.management.utils.Base64
import com.briverex.management.utils.EmojiFilter
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import com.briverex.management.widget.recyclerview.DividerItemDecoration

import kotlinx.android.synthetic.main.activity_wait_todo.*

import java.util.ArrayList

/**
 * 待办
 */
class WaitTodoActivity : BaseActivity() {

    /**
     * Total number of rows the server reports for the current query; load-more stops once the
     * shown list reaches it.
     */
    var totalCount = 0
    /**
     * Period chosen on the tabs: empty for all, or "7", "30" or "90" days. It is kept across view
     * switches so the finished view can copy it back into days.
     */
    var historyDays = ""
    /**
     * Period actually sent as data_type; it stays empty while the unfinished view is shown.
     */
    var days = ""
    var status = "1" // 1：未完成，2：已完成
    /**
     * 1-based number of the page of 20 rows that the next request asks for.
     */
    var page = 1
    var tempContent: CharSequence = ""

    val finishAdapter by lazy { WaitTodoFinishAdapter() }
    val doingAdapter by lazy { WaitTodoDoingAdapter() }

    lateinit var mDatePicker: CustomDatePicker

    val onClickListenerWrapper = object : OnClickListenerWrapper() {
        override fun onSingleClick(v: View) {
            when (v.id) {
                R.id.ivBack -> finish()
                R.id.tvAdd -> showAdd()
                R.id.tvDoing -> getDoingData()
                R.id.tvFinish -> getFinishData()
                R.id.tvConfirmAdd -> confirmAdd()
                R.id.tvEndTime -> selectTime()
                // rlAdd has its listener set in initView but no branch here, so a tap on the panel
                // itself does nothing.
                R.id.ivAddClose -> rlAdd.visibility = View.GONE
            }
        }
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_wait_todo
    }

    override fun initData() {

        initDatePicker()

        rvTodo.layoutManager = LinearLayoutManager(this)
        rvTodo.addItemDecoration(DividerItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(this, R.color.view_line)))
        rvTodo.adapter = doingAdapter

        tabFilter.addTab(tabFilter.newTab().setText("全部"))
        tabFilter.addTab(tabFilter.newTab().setText("一周内"))
        tabFilter.addTab(tabFilter.newTab().setText("一月内"))
        tabFilter.addTab(tabFilter.newTab().setText("一季度"))

        tabFilter.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Example: the third tab (position 2) sets historyDays to "30", and the refresh then
            // reloads page 1 for that period. The tab row is visible only in the finished view, so
            // days follows the tabs only there.
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        historyDays = ""
                    }
                    1 -> {
                        historyDays = "7"
                    }
                    2 -> {
                        historyDays = "30"
                    }
                    3 -> {
                        historyDays = "90"
                    }
                }
                days = historyDays
                srlTodo.autoRefresh()
            }

        })

        srlTodo.setOnLoadMoreListener {
            // Only the adapter of the current view is counted. Example: 40 rows shown with
            // totalCount 45 asks for page 3; at 45 rows the footer is set to no more data instead.
            if ((if ("1" == status) doingAdapter.data.size else finishAdapter.data.size) < totalCount) {
                page++
                getDataList()
            } else {
                srlTodo.setNoMoreData(true)
            }
        }
        // Every refresh, including each autoRefresh call elsewhere in this class, restarts at page
        // 1, and getDataList then replaces the list instead of appending.
        srlTodo.setOnRefreshListener {
            page = 1
            getDataList()
        }
        srlTodo.autoRefresh()

        doingAdapter.setOnUpdateWaitStatusListener(object : OnUpdateWaitStatusListener {
            override fun onUpdateWaitStatus(taskId: String) {
                updateStatus(taskId)
            }
        })

        etTaskTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val editStart = s.length
                val editEnd = etTaskTitle.selectionEnd
                // tempContent 为修改前的内容，超过50字时删除刚输入的字符
                if (tempContent.length > 50) {
                    s.delete(editEnd - 1, editEnd)
                    val tempSelection = etTaskTitle.selectionStart
                    etTaskTitle.setSelection(tempSelection)
                    ToastUtil.show("已经超过最大字数限符")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                tempContent = s
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

    }

    /**
     * 修改待办状态
     */
    private fun updateStatus(taskId: String) {
        // Posts the task id handed over by the unfinished list's adapter to the update endpoint.
        // On success it refreshes, so the list is reloaded from the server.
        val httpParams = HttpParams()
        httpParams.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        httpParams.put("task_tid", Base64.encode(taskId))
        val doctorApply = IpManager.getInstance().getIp("/app/doctorClient/updateTask.do")
        OkGo.post<WaitTodoBaseBean>(doctorApply).isSpliceUrl(true).params(httpParams).tag(this)
                .execute(object : JsonCallback<WaitTodoBaseBean>(WaitTodoBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<WaitTodoBaseBean>) {
                        srlTodo.autoRefresh()
                    }
                })
    }

    fun initDatePicker() {
        val now = System.currentTimeMillis()
        // The picker covers today up to 30 days ahead. 30 * 24 * 60 * 60 = 2,592,000 seconds, and
        // multiplying by 1000L gives 2,592,000,000 ms as a Long, beyond the Int range.
        val endTime = System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L

        mDatePicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(time: Long) {
                // Only the date part is shown, and confirmAdd later sends this text as end_date.
                tvEndTime.text = DateFormatUtils.long2Str(time, false)
            }
        }, now, endTime)

        mDatePicker.setCancelable(true) // 允许点击屏幕或物理返回键关闭
        mDatePicker.setCanShowPreciseTime(false) // 不显示时和分
        mDatePicker.setScrollLoop(false) // 不允许循环滚动
        mDatePicker.setCanShowAnim(true) // 允许滚动动画
    }

    override fun initView() {
        etTaskTitle.filters = arrayOf<InputFilter>(EmojiFilter())
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        // The activity starts in the unfinished view, which matches status "1" and the
        // doingAdapter set in initData.
        tvDoing.isSelected = true

        ivBack.setOnClickListener(onClickListenerWrapper)
        tvAdd.setOnClickListener(onClickListenerWrapper)
        tvDoing.setOnClickListener(onClickListenerWrapper)
        tvFinish.setOnClickListener(onClickListenerWrapper)
        ivAddClose.setOnClickListener(onClickListenerWrapper)
        tvConfirmAdd.setOnClickListener(onClickListenerWrapper)
        tvEndTime.setOnClickListener(onClickListenerWrapper)
        rlAdd.setOnClickListener(onClickListenerWrapper)
    }

    /**
     * 选择日期
     */
    private fun selectTime() {
        // Opens the picker with today preselected, whatever date was picked before.
        mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false))
    }

    /**
     * 确定添加
     */
    private fun confirmAdd() {
        // The panel closes before the post is sent, whether or not the request succeeds.
        rlAdd.visibility = View.GONE
        val httpParams = HttpParams()
        httpParams.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        httpParams.put("end_date", Base64.encode(tvEndTime.text.toString()))
        httpParams.put("task_info", Base64.encode(etTaskTitle.text.toString()))
        val doctorApply = IpManager.getInstance().getIp("/app/doctorClient/addTask.do")
        OkGo.post<WaitTodoBaseBean>(doctorApply).isSpliceUrl(true).params(httpParams).tag(this)
                .execute(object : JsonCallback<WaitTodoBaseBean>(WaitTodoBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<WaitTodoBaseBean>) {
                        ToastUtil.show("增加成功")
                        // The refresh reloads page 1 of the current view, so the new task shows up
                        // if that view lists it.
                        srlTodo.autoRefresh()
                    }
                })
    }

    /**
     * 切换完成
     */
    private fun getFinishData() {
        rlEmpty.visibility = View.GONE
        tvAdd.visibility = View.GONE
        tabFilter.visibility = View.VISIBLE
        tvDoing.isSelected = false
        tvFinish.isSelected = true
        // Status, days and the adapter are set before autoRefresh, so the refresh asks for
        // finished rows with the current tab's period.
        status = "2"
        days = historyDays
        rvTodo.adapter = finishAdapter
        // Emptying the list first keeps old rows from showing while page 1 loads.
        finishAdapter.setNewData(ArrayList())
        srlTodo.autoRefresh()
    }

    /**
     * 切换未完成
     */
    private fun getDoingData() {
        rlEmpty.visibility = View.GONE
        tvAdd.visibility = View.VISIBLE
        tabFilter.visibility = View.GONE
        tvDoing.isSelected = true
        tvFinish.isSelected = false
        // The unfinished view is never filtered by period, while historyDays keeps the tab choice
        // for the next switch back.
        days = ""
        status = "1"
        rvTodo.adapter = doingAdapter
        doingAdapter.setNewData(ArrayList())
        srlTodo.autoRefresh()
    }

    /**
     * Loads one page of 20 rows for the current status and period. Every value is passed through
     * the project's Base64 helper, and IpManager turns the path into the address that is posted
     * to.
     */
    private fun getDataList() {
        val httpParams = HttpParams()
        httpParams.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        httpParams.put("data_type", Base64.encode(days))
        httpParams.put("task_status", Base64.encode(status))
        httpParams.put("page", Base64.encode(page.toString()))
        httpParams.put("length", Base64.encode("20"))
        val doctorApply = IpManager.getInstance().getIp("/app/doctorClient/searchTaskList.do")
        // Status and page are captured at send time, because a view switch or another refresh can
        // change the shared fields before the reply arrives.
        val reqStatus = status
        val reqPage = page
        OkGo.post<WaitTodoBaseBean>(doctorApply).isSpliceUrl(true).params(httpParams).tag(this)
                .execute(object : JsonCallback<WaitTodoBaseBean>(WaitTodoBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<WaitTodoBaseBean>) {
                        // The view was switched while this request was out, and its own refresh
                        // could not start then, so the list of the new view is asked for now.
                        if (reqStatus != status) {
                            page = 1
                            getDataList()
                            return
                        }
                        rlEmpty.visibility = View.GONE
                        val bean = response.body().data
                        // totalCount is replaced by every reply for the current view, whether it
                        // is page 1 or a later page.
                        totalCount = bean.total
                        if ("1" == reqStatus) {
                            // Page 1 replaces the list, so a refresh discards earlier pages. Later
                            // pages are appended. The status and page are the ones the request
                            // was sent with.
                            if (reqPage == 1) {
                                doingAdapter.setNewData(bean.rows)
                            } else {
                                doingAdapter.addData(bean.rows)
                            }
                        } else {
                            if (reqPage == 1) {
                                finishAdapter.setNewData(bean.rows)
                            } else {
                                finishAdapter.addData(bean.rows)
                            }
                        }
                    }

                    // On a first-page error the empty view is shown and the current list is
                    // cleared. A failed later page keeps the loaded rows and steps the page back.
                    override fun onError(response: Response<WaitTodoBaseBean>?) {
                        super.onError(response)
                        // Same recovery as in onSuccess: a reply for a view that is no longer
                        // shown starts page 1 of the current one.
                        if (reqStatus != status) {
                            page = 1
                            getDataList()
                            return
                        }
                        if (reqPage > 1) {
                            // The page steps back only while it still equals reqPage, so a refresh
                            // that already reset page to 1 is not undone. Example: a failed page 3
                            // leaves page at 2, and the next load-more asks for page 3 again.
                            if (page == reqPage) page--
                            return
                        }
                        rlEmpty.visibility = View.VISIBLE
                        if ("1" == status) {
                            doingAdapter.setNewData(ArrayList())
                        } else {
                            finishAdapter.setNewData(ArrayList())
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Both indicators are ended, since refresh and load-more share this
                        // request path and OkGo calls onFinish after success and error alike.
                        srlTodo.finishRefresh()
                        srlTodo.finishLoadMore()
                    }
                })
    }

    /**
     * 显示添加
     */
    private fun showAdd() {
        // Each time the panel opens, the end date is reset to today and the title is cleared.
        tvEndTime.text = DateFormatUtils.long2Str(System.currentTimeMillis(), false)
        etTaskTitle.setText("")
        rlAdd.visibility = View.VISIBLE
    }


}
