/*
 * Shows counts of health-advisory requests, grouped by kind (pic, video, call) and by status, plus
 * an overdue count, and opens AdvisoryListActivity when a tile is tapped. initData wires the
 * clicks and pull-to-refresh, then fetches. onResume also calls autoRefresh, whose listener calls
 * requestData again. On success, setData sends each group to setPic, setVideo or setCall by its
 * type, and these write the counts by advisory_status. Leaving the page, by the back icon or the
 * system back, is blocked with a toast while the shared "videoing" flag is true.
 */
package com.briverex.management.ui.advisory.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.AdvisoryBaseBean
import com.briverex.management.bean.AdvisoryBean
import com.briverex.management.bean.AdvisoryDetailBean
import com.briverex.management.config.SharedPrefHelper
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.filter.OnClickListenerWrapper
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil

/**
 * 健康咨询主页面
 */
class AdvisoryActivity: BaseActivity() {

    /**
     * Kind tags sent as the "type" extra to AdvisoryListActivity. OVERDUE is only ever sent
     * without a status.
     */
    companion object {
        const val PIC = "pic"
        const val CALL = "call"
        const val VIDEO = "video"
        const val OVERDUE = "overdue"
    }

    /**
     * Permissions are requested first. Then every tile, "more" icon, the overdue label and the
     * back icon share onClickListenerWrapper, which picks the action by view id.
     */
    override fun initData() {
        checkPermission()
        findViewById<ImageView>(R.id.ivPicMore).setOnClickListener(onClickListenerWrapper)
        findViewById<ImageView>(R.id.ivCallMore).setOnClickListener(onClickListenerWrapper)
        findViewById<ImageView>(R.id.ivVideoMore).setOnClickListener(onClickListenerWrapper)
        findViewById<TextView>(R.id.tvOverdue).setOnClickListener(onClickListenerWrapper)
        findViewById<LinearLayout>(R.id.llPicReply).setOnClickListener(onClickListenerWrapper)
        findViewById<LinearLayout>(R.id.llPicFinish).setOnClickListener(onClickListenerWrapper)
        findViewById<LinearLayout>(R.id.llVideoConfirm).setOnClickListener(onClickListenerWrapper)
        findViewById<LinearLayout>(R.id.llVideoReply).setOnClickListener(onClickListenerWrapper)
        findViewById<LinearLayout>(R.id.llVideoFinish).setOnClickListener(onClickListenerWrapper)
        findViewById<LinearLayout>(R.id.llCallConfirm).setOnClickListener(onClickListenerWrapper)
        findViewById<LinearLayout>(R.id.llCallReply).setOnClickListener(onClickListenerWrapper)
        findViewById<LinearLayout>(R.id.llCallFinish).setOnClickListener(onClickListenerWrapper)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(onClickListenerWrapper)
        // A pull-to-refresh runs requestData again. Load-more is turned off, so only refresh
        // gestures fire.
        findViewById<SmartRefreshLayout>(R.id.srlAdvisory).setOnRefreshListener {
            requestData()
        }
        findViewById<SmartRefreshLayout>(R.id.srlAdvisory).setEnableLoadMore(false)
        // First fetch. The autoRefresh in onResume can start another one through the refresh
        // listener.
        requestData()
    }

    /**
     * Sends the stored token, Base64-encoded, as the "token" param. isSpliceUrl(true) makes OkGo
     * append the params to the URL query even for a POST. tag(this) lets pending requests be
     * cancelled by this activity's tag.
     */
    private fun requestData() {
        val httpParams = HttpParams()
        val token =  UserSharedPreferencesUtils(this).getToken()
        httpParams.put(
            "token",
            Base64.encode(token)
        )
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/healthAdvisory/searchDataShow.do"))
            .isSpliceUrl(true)
            .params(httpParams)
            .tag(this)
            .execute(object : JsonCallback<AdvisoryBaseBean>(
                AdvisoryBaseBean::class.java,
                this
            ) {
                override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                    // Hides the empty placeholder before the counters are filled from the response
                    // body.
                    findViewById<RelativeLayout>(R.id.rlEmpty).visibility = View.GONE
                    val data = response.body().data
                    setData(data)
                }

                // On failure the empty placeholder is shown and the overdue count and entry are
                // hidden. The tile counters keep their last values.
                override fun onError(response: Response<AdvisoryBaseBean>?) {
                    super.onError(response)
                    findViewById<RelativeLayout>(R.id.rlEmpty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOverdueNum).visibility = View.GONE
                    findViewById<TextView>(R.id.tvOverdue).visibility = View.GONE
                }

                // OkGo calls onFinish after either success or error, so the refresh indicator
                // stops in both cases.
                override fun onFinish() {
                    super.onFinish()
                    findViewById<SmartRefreshLayout>(R.id.srlAdvisory).finishRefresh()
                }

            })
    }

    /**
     * The overdue label and count appear only when overdue_number is non-empty and not "0". For
     * example, "3" shows both with the text "3", while null, "" or "0" hides both. Group types
     * "1", "2" and "3" go to pic, video and call. Other types are skipped. A null or empty data
     * list leaves every counter unchanged.
     */
    private fun setData(bean: AdvisoryBean){
        if (bean.overdue_number.isNullOrEmpty() || bean.overdue_number == "0") {
            findViewById<TextView>(R.id.tvOverdueNum).visibility = View.GONE
            findViewById<TextView>(R.id.tvOverdue).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvOverdueNum).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOverdue).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOverdueNum).text = bean.overdue_number
        }
        // Each group overwrites only the counters its list mentions. A kind missing from the
        // response keeps its earlier numbers.
        if (!bean.data.isNullOrEmpty()){
            for(b in bean.data){
                when(b.type){
                    "1"->{
                        setPic(b.list)
                    }
                    "2"->{
                        setVideo(b.list)
                    }
                    "3"->{
                        setCall(b.list)
                    }
                }
            }
        }
    }

    /**
     * Status "4" fills the finished counter and "2" fills the awaiting-reply counter. Other
     * statuses are ignored. A status missing from the list keeps its previous text.
     */
    private fun setPic(list:List<AdvisoryDetailBean>){
        for(b in list){
            when(b.advisory_status){
                "4"->{
                    findViewById<TextView>(R.id.tvPicFinishNum).text = b.advisory_number
                }
                "2"->{
                    findViewById<TextView>(R.id.tvPicReplyNum).text = b.advisory_number
                }
            }
        }
    }

    /**
     * Works like setPic, with one more status: "1" fills the awaiting-confirm counter. For
     * example, [{status "1", number "5"}, {status "4", number "2"}] sets confirm to "5" and
     * finished to "2", and leaves reply as it was. If a status repeats, the later entry wins.
     */
    private fun setVideo(list:List<AdvisoryDetailBean>){
        for(b in list){
            when(b.advisory_status){
                "4"->{
                    findViewById<TextView>(R.id.tvVideoFinishNum).text = b.advisory_number
                }
                "2"->{
                    findViewById<TextView>(R.id.tvVideoReplyNum).text = b.advisory_number
                }
                "1"->{
                    findViewById<TextView>(R.id.tvVideoConfirNum).text = b.advisory_number
                }
            }
        }
    }

    /**
     * Same mapping as setVideo ("1" confirm, "2" reply, "4" finished), applied to the call
     * counters.
     */
    private fun setCall(list:List<AdvisoryDetailBean>){
        for(b in list){
            when(b.advisory_status){
                "4"->{
                    findViewById<TextView>(R.id.tvCallFinishNum).text = b.advisory_number
                }
                "2"->{
                    findViewById<TextView>(R.id.tvCallReplyNum).text = b.advisory_number
                }
                "1"->{
                    findViewById<TextView>(R.id.tvCallConfirmNum).text = b.advisory_number
                }
            }
        }
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_advisory
    }

    /**
     * Hides the inherited title bar's title text and its bottom divider.
     */
    override fun initView() {
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
    }

    /**
     * The "more" icons and the overdue entry open the list by kind only. The tiles also pass a
     * status filter.
     */
    val onClickListenerWrapper = object : OnClickListenerWrapper() {
        // The status codes passed here match the ones the setters read: "1" confirm, "2" reply,
        // "4" finished. Pic has no "1" tile, so it passes only "2" and "4".
        override fun onSingleClick(v: View) {
            when (v.id) {
                R.id.ivPicMore -> {
                    jump2Detail(PIC)
                }
                R.id.ivCallMore -> {
                    jump2Detail(CALL)
                }
                R.id.ivVideoMore -> {
                    jump2Detail(VIDEO)
                }
                R.id.tvOverdue -> {
                    jump2Detail(OVERDUE)
                }
                R.id.llPicReply -> {
                    jump2Detail(PIC,"2")
                }
                R.id.llPicFinish -> {
                    jump2Detail(PIC,"4")
                }
                R.id.llVideoConfirm -> {
                    jump2Detail(VIDEO,"1")
                }
                R.id.llVideoReply -> {
                    jump2Detail(VIDEO,"2")
                }
                R.id.llVideoFinish -> {
                    jump2Detail(VIDEO,"4")
                }
                R.id.llCallConfirm -> {
                    jump2Detail(CALL,"1")
                }
                R.id.llCallReply -> {
                    jump2Detail(CALL,"2")
                }
                R.id.llCallFinish -> {
                    jump2Detail(CALL,"4")
                }
                // The back icon follows the same "videoing" rule as onBackPressed. While the flag
                // is set, a toast is shown instead of finishing.
                R.id.ivBack -> {
                    if (SharedPrefHelper.getInstance().getBoolean("videoing", false)) {
                        ToastUtil.show("正在通话中")
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Puts only "type" in the bundle, so AdvisoryListActivity receives no "status" extra.
     */
    fun jump2Detail(tag:String){
        val bundle = Bundle()
        bundle.putString("type",tag)
        startActivity(AdvisoryListActivity::class.java, bundle)
    }

    /**
     * Sends the kind together with a status code, so the list opens filtered to that tile's
     * status.
     */
    fun jump2Detail(tag:String,status:String){
        val bundle = Bundle()
        bundle.putString("type",tag)
        bundle.putString("status",status)
        startActivity(AdvisoryListActivity::class.java, bundle)
    }

    /**
     * autoRefresh shows the refresh indicator and fires the refresh listener, which calls
     * requestData. The counts are therefore fetched again each time the activity resumes, such as
     * after returning from AdvisoryListActivity.
     */
    override fun onResume() {
        super.onResume()
        findViewById<SmartRefreshLayout>(R.id.srlAdvisory).autoRefresh()
    }

    /**
     * On API 23 and up, collects whichever of camera and record-audio are not yet granted and
     * requests them together with request code 4096. Below API 23 nothing is requested here. No
     * result callback is handled in this class.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions: MutableList<String> = ArrayList()
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA)
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            // When both permissions are already granted, no request is made.
            if (permissions.size > 0) {
                // The list is copied into an array because requestPermissions takes an array of
                // names.
                val params = arrayOfNulls<String>(permissions.size)
                for (i in params.indices) {
                    params[i] = permissions[i]
                }
                ActivityCompat.requestPermissions(
                    this,
                    params,
                    4096
                )
            }
        }
    }


    /**
     * The system back key uses the same "videoing" check as the back icon.
     */
    override fun onBackPressed() {
        if (SharedPrefHelper.getInstance().getBoolean("videoing", false)) {
            ToastUtil.show("正在通话中")
        } else {
            super.onBackPressed()
        }
    }
}
