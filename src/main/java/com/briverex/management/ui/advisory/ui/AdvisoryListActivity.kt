/*
 * Shows a paged list of health advisories of one kind: picture-text, call, video or overdue,
 * chosen by the "type" intent extra. The list can be filtered by price and status, and from a row
 * the user can reply, confirm, or start a video or call action. initView builds the adapters, the
 * skeleton placeholder and the listeners. initData then picks the status options and endpoint for
 * the type, preselects a status and makes the first request, so it depends on the adapters
 * initView created. Every row action posts to its own endpoint and, on success, calls autoRefresh,
 * which runs the refresh listener and reloads from page 1.
 */
package com.briverex.management.ui.advisory.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.AdvisoryBaseBean
import com.briverex.management.bean.AdvisoryFilterBean
import com.briverex.management.config.SharedPrefHelper
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.advisory.adapter.AdvisoryFilterAdapter
import com.briverex.management.ui.advisory.adapter.AdvisoryListAdapter
import com.briverex.management.ui.advisory.adapter.MarginDecoration
import com.briverex.management.ui.advisory.listener.OnSendReplyListener
import com.briverex.management.ui.filter.OnClickListenerWrapper
import com.briverex.management.ui.videolayout.ui.VideoActivity
import com.briverex.management.utils.Base64
import com.briverex.management.utils.EmojiFilter
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import java.io.Serializable

class AdvisoryListActivity : BaseActivity() {
    lateinit var detailAdapter: AdvisoryListAdapter
    lateinit var priceAdapter: AdvisoryFilterAdapter
    lateinit var statusAdapter: AdvisoryFilterAdapter
    /**
     * Skeleton placeholder over rvDetail; requestData's onFinish hides it once a first-page
     * request ends.
     */
    lateinit var show: RecyclerViewSkeletonScreen
    /**
     * Total row count reported by the last successful response; load-more compares the loaded row
     * count against it.
     */
    var totalCount: Int = 0
    /**
     * Set in initData from the type extra; stays empty if the extra matches none of the four
     * constants.
     */
    var requestUrl: String = ""
    /**
     * Empty only for OVERDUE. An empty value switches requestData to sending the status selection
     * as "type", and stops row clicks from opening the detail screen.
     */
    var requestType: String = ""
    /**
     * 1-based page number. It is incremented before a load-more request and decremented again if
     * that request fails.
     */
    var page: Int = 1
    /**
     * Assigned only in initData's branches for the four type constants.
     */
    lateinit var status: List<AdvisoryFilterBean>
    /**
     * Price filter options; the selected content id, "0" or "1", is sent as charges_type.
     */
    var price: List<AdvisoryFilterBean> = listOf(
        AdvisoryFilterBean("免费", "0", false),
        AdvisoryFilterBean("收费", "1", false))
    /**
     * Id of the advisory being replied to. onSendReply sets it and the tvSend click reads it.
     */
    var advisoryId: String = ""

    override fun onSetLayoutId(): Int {
        return R.layout.activity_advisory_list
    }

    /**
     * Uses statusAdapter and priceAdapter, which initView creates, so initView must have run
     * first.
     */
    override fun initData() {
        findViewById<EditText>(R.id.etReply).filters = arrayOf(EmojiFilter())
        // Example: PIC gives requestType "1", status ids "2" and "4", and the searchAdvisoryList
        // endpoint. OVERDUE instead lists consultation kinds as its status options.
        when(intent.getStringExtra("type")){
            OVERDUE->{
                requestType = ""
                status = listOf(
                    AdvisoryFilterBean("图文咨询", "1", false),
                    AdvisoryFilterBean("电话咨询", "3", false),
                    AdvisoryFilterBean("视频咨询", "2", false))
                requestUrl = "/app/healthAdvisory/searchOverdueList.do"
            }
            PIC-> {
                requestType = "1"
                status = listOf(
                    AdvisoryFilterBean("待回复", "2", false),
                    AdvisoryFilterBean("已完成", "4", false))
                requestUrl = "/app/healthAdvisory/searchAdvisoryList.do"
            }
            CALL->{
                requestType = "3"
                status = listOf(
                    AdvisoryFilterBean("待确认", "1", false),
                    AdvisoryFilterBean("待回电", "2", false),
                    AdvisoryFilterBean("已完成", "4", false))
                requestUrl = "/app/healthAdvisory/searchAdvisoryList.do"
            }
            VIDEO->{
                requestType = "2"
                status = listOf(
                    AdvisoryFilterBean("待确认", "1", false),
                    AdvisoryFilterBean("待视频", "2", false),
                    AdvisoryFilterBean("已完成", "4", false))
                requestUrl = "/app/healthAdvisory/searchAdvisoryList.do"
            }
        }
        // Optional preselected status id. With CALL and "2", the adapter's selected id becomes "2"
        // and the second option is marked selected, so the first request already filters by it.
        // The loop stops at the first matching content id.
        val string = intent.getStringExtra("status")
        if (string != null) {
            statusAdapter.setSelectedId(string)
            for (item in status){
                if (item.contentId==string){
                    item.isSelected = true
                    break
                }
            }
        }
        statusAdapter.setNewData(status)
        priceAdapter.setNewData(price)
        // First load; page is still 1, so the response replaces the (empty) list.
        requestData()
    }

    /**
     * Hides the base title bar and puts a type-specific title in tvTitle. The detail screen later
     * receives that title text as advisoryType.
     */
    override fun initView() {
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = when(intent.getStringExtra("type")){
            OVERDUE->"逾期未处理"
            PIC-> "图文咨询"
            CALL->"电话咨询"
            VIDEO->"视频咨询"
            else -> ""
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(onClickListenerWrapper)
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(onClickListenerWrapper)
        findViewById<TextView>(R.id.tvReset).setOnClickListener(onClickListenerWrapper)
        findViewById<TextView>(R.id.tvFilter).setOnClickListener(onClickListenerWrapper)
        // All three adapters start empty; initData fills the filters, and requestData fills the
        // detail list.
        detailAdapter = AdvisoryListAdapter(arrayListOf())
        statusAdapter = AdvisoryFilterAdapter(arrayListOf())
        priceAdapter = AdvisoryFilterAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.rvPrice).addItemDecoration(MarginDecoration(this))
        findViewById<RecyclerView>(R.id.rvStatus).addItemDecoration(MarginDecoration(this))
        // The filter chips are laid out three per row.
        findViewById<RecyclerView>(R.id.rvPrice).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvStatus).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvDetail).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rvDetail).adapter = detailAdapter
        findViewById<RecyclerView>(R.id.rvPrice).adapter = priceAdapter
        findViewById<RecyclerView>(R.id.rvStatus).adapter = statusAdapter

        // Shows 10 placeholder rows from item_skeleton_advisory in place of detailAdapter until
        // the skeleton is hidden.
        show = Skeleton.bind(findViewById<RecyclerView>(R.id.rvDetail))
                .adapter(detailAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_advisory)
                .show()
        // Pull-to-refresh and every autoRefresh call go through this listener, so they always
        // restart at page 1.
        findViewById<SmartRefreshLayout>(R.id.srlDetail).setOnRefreshListener {
            page = 1
            requestData()
        }
        // Opens the detail screen only for non-overdue lists. Request code 100 is matched in
        // onActivityResult to refresh the list when the detail screen returns RESULT_OK.
        detailAdapter.setOnItemClickListener { _, _, position ->
            if (requestType.isNotEmpty()) {
                startActivityForResult(AdvisoryDetailActivity::class.java, Bundle().apply {
                        putString("advisoryId", detailAdapter.data[position].advisory_tid)
                        putString("advisoryType", findViewById<TextView>(R.id.tvTitle).text.toString())
                    }, 100)
            }
        }
        priceAdapter.setOnItemClickListener { _, _, position ->
            ToastUtil.show("$position")
        }
        statusAdapter.setOnItemClickListener { _, _, position ->
            ToastUtil.show("$position")
        }

        // Example: 20 rows loaded and totalCount 45 requests page 2. Once 45 rows are loaded, the
        // layout is told there is no more data.
        findViewById<SmartRefreshLayout>(R.id.srlDetail).setOnLoadMoreListener {
            if (detailAdapter.data.size < totalCount) {
                page++
                requestData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.srlDetail).setNoMoreData(true)
            }
        }
        // Row callbacks. A reply shows the input bar, focuses the field and raises the keyboard;
        // the tapped id is kept for tvSend.
        detailAdapter.setOnSendReplyListene(object : OnSendReplyListener {
            override fun onSendReply(advisoryTid: String) {
                advisoryId = advisoryTid
                findViewById<LinearLayout>(R.id.llReply).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etReply).requestFocus()
                showOrHide(findViewById<EditText>(R.id.etReply))
            }

            // Type 1 confirms, 2 starts a video push, 3 starts a call; any other value does
            // nothing.
            override fun onConfirmOrPushVideo(advisoryId: String, type: Int) {
                when(type){
                    1->{
                        confirmTime(advisoryId)
                    }
                    2->{
                        videoPush(advisoryId)
                    }
                    3->{
                        callPush(advisoryId)
                    }
                }
            }

        })
        findViewById<TextView>(R.id.tvSend).setOnClickListener(onClickListenerWrapper)
    }

    /**
     * Posts the token and advisory id, each passed through Base64.encode. On success it shows a
     * toast and reloads from page 1.
     */
    private fun confirmTime(advisoryId: String){
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        params.put("id", Base64.encode(advisoryId))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/doctorClient/affirmConsultInfo.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                    ToastUtil.show("确认成功")
                    findViewById<SmartRefreshLayout>(R.id.srlDetail).autoRefresh()
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Refuses while the "videoing" preference is true. It also refuses while a different advisory
     * id is stored under "video_advisory_id". An empty stored id, or the same id, lets the request
     * go ahead.
     */
    private fun videoPush(advisoryId: String){
        if (SharedPrefHelper.getInstance().getBoolean("videoing",false)){
            ToastUtil.show("正在通话中")
            return
        }
        if (!SharedPrefHelper.getInstance().getString("video_advisory_id").isNullOrEmpty() && !SharedPrefHelper.getInstance().getString("video_advisory_id").equals(advisoryId)){
            ToastUtil.show("请先回复上一条咨询结果")
            return
        }
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        params.put("id", Base64.encode(advisoryId))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/doctorClient/videoPUSH.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                // The list is refreshed first. If the response has data, that object gets this
                // advisory id and is passed to VideoActivity as the Serializable "room_id" extra.
                override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                    findViewById<SmartRefreshLayout>(R.id.srlDetail).autoRefresh()
                    response.body().data?.apply {
                        this.advisoryId = advisoryId
                        startActivity(
                            Intent().setClass(this@AdvisoryListActivity, VideoActivity::class.java)
                                .putExtra("room_id", this as Serializable))
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Same token and id parameters as confirmTime. On success it hides the reply bar and reloads
     * the list.
     */
    private fun callPush(advisoryId: String){
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        params.put("id", Base64.encode(advisoryId))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/doctorClient/numberPrivacyProtection.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                    findViewById<LinearLayout>(R.id.llReply).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.srlDetail).autoRefresh()

                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Always requests the soft keyboard with SHOW_FORCED for the given view; it is called right
     * after the view takes focus.
     */
    fun showOrHide(view: View) {
        val imm = (getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Reads the current filter selections from the adapters, so a changed selection only takes
     * effect on the next request.
     */
    private fun requestData() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        params.put("charges_type", Base64.encode(priceAdapter.getSelectedId()))
        when {
            // For typed lists, the type is fixed and the status chip goes in advisory_status. In
            // overdue mode, the status chip's id is sent as "type" and the adapter is switched to
            // overdue display.
            requestType.isNotEmpty() -> {
                params.put("type", Base64.encode(requestType))
                params.put("advisory_status", Base64.encode(statusAdapter.getSelectedId()))
            }
            else -> {
                detailAdapter.setOverDue(true)
                params.put("type", Base64.encode(statusAdapter.getSelectedId()))
            }
        }
        params.put("page", Base64.encode(page.toString()))
        // Page size 20 matches the paging that load-more relies on through totalCount.
        params.put("size", Base64.encode("20"))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp(requestUrl))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                    // Page 1 replaces the rows, which covers refresh after any action; later pages
                    // append to them.
                    override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                        findViewById<RelativeLayout>(R.id.rlEmpty).visibility = View.GONE
                        response.body().data.apply {
                            totalCount = total
                            if (page == 1) detailAdapter.setNewData(this.rows) else detailAdapter.addData(this.rows)
                        }
                    }

                    // Rolling page back means the next load-more asks for the same page again; for
                    // example, a failed page 3 leaves page at 2.
                    override fun onError(response: Response<AdvisoryBaseBean>?) {
                        super.onError(response)
                        if (page > 1) page--
                        findViewById<RelativeLayout>(R.id.rlEmpty).visibility = View.VISIBLE
                    }

                    // Runs after both success and error. It hides the skeleton on first-page
                    // requests and stops both the refresh and load-more indicators, whichever one
                    // started the request.
                    override fun onFinish() {
                        super.onFinish()
                        if (page == 1) show.hide()
                        findViewById<SmartRefreshLayout>(R.id.srlDetail).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srlDetail).finishLoadMore()
                    }
                })
    }

    /**
     * Posts the reply text as diagnosis for advisory_tid. On success it hides the input bar and
     * reloads from page 1.
     */
    private fun sendReply(content:String, advisoryId: String){
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        params.put("advisory_tid", Base64.encode(advisoryId))
        params.put("diagnosis", Base64.encode(content))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/healthAdvisory/saveImgReply.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                    ToastUtil.show("回复成功")
                    findViewById<LinearLayout>(R.id.llReply).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.srlDetail).autoRefresh()
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Clears both filter selections without reloading; the list changes only when tvConfirm runs
     * filterStauts.
     */
    private fun resetStatus() {
        statusAdapter.reset()
        priceAdapter.reset()
    }

    /**
     * Single handler for the back, filter, confirm, reset and send views, all registered in
     * initView.
     */
    val onClickListenerWrapper: OnClickListenerWrapper = object : OnClickListenerWrapper() {
        override fun onSingleClick(v: View) {
            when (v.id) {
                R.id.ivBack -> finish()
                R.id.tvFilter -> showFilter()
                R.id.tvConfirm -> filterStauts()
                R.id.tvReset -> resetStatus()
                R.id.tvSend->{
                    val msg = findViewById<EditText>(R.id.etReply).text.toString().trim()
                    // The trimmed text is checked, so a reply of only spaces is rejected with a
                    // toast instead of being sent.
                    if (msg.isEmpty())ToastUtil.show("请先输入要回复的内容") else sendReply(msg,advisoryId)
                }
            }
        }
    }

    /**
     * Closes the drawer, then reloads page 1 with the current selections.
     */
    private fun filterStauts() {
        closeMenu()
        findViewById<SmartRefreshLayout>(R.id.srlDetail).autoRefresh()
    }

    /**
     * Toggles the end-side drawer that holds the filter chips.
     */
    private fun showFilter() {
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.END)) {
            closeMenu()
        } else {
            openMenu()
        }
    }

    /**
     * Attached only between openMenu and closeMenu; it marks the opened drawer view clickable.
     */
    private val mSimpleDrawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            drawerView.isClickable = true
        }

        override fun onDrawerClosed(drawerView: View) {
            super.onDrawerClosed(drawerView)
        }
    }

    /**
     * 关闭菜单
     */
    fun closeMenu() {
        // Closing also detaches the listener, so each openMenu call adds it back exactly once.
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
        findViewById<DrawerLayout>(R.id.drawerLayout).removeDrawerListener(mSimpleDrawerListener)
    }

    /**
     * 打开菜单
     */
    fun openMenu() {
        findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.END)
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(mSimpleDrawerListener)
    }

    /**
     * Only RESULT_OK from request 100, the detail screen, triggers a reload; other results are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            RESULT_OK->{
                when(requestCode){
                    100->{
                        findViewById<SmartRefreshLayout>(R.id.srlDetail).autoRefresh()
                    }
                }
            }
        }
    }

    /**
     * Values matched against the "type" intent extra in initData and initView.
     */
    companion object {
        const val PIC = "pic"
        const val CALL = "call"
        const val VIDEO = "video"
        const val OVERDUE = "overdue"
    }
}
