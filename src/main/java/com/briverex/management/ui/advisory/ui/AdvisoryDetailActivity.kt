/*
 * Shows one health advisory to the doctor and lets them act on it, driven by the advisory id
 * passed in the launching intent. requestData posts that id with the stored token, and setData
 * fills the views from the returned AdvisoryDetailBean. It then hands off to setPicData,
 * setVideoData or setCallData, which set visibilities that later steps of setData read back to
 * decide what else to fill. Actions post to the server and then refresh the screen or finish with
 * RESULT_OK: confirming a time, starting a call or video, replying, or submitting a diagnosis.
 * Submitting reads video timing and screenshot paths that other screens write into
 * SharedPrefHelper, and may upload those screenshots before saving the diagnosis.
 */
package com.briverex.management.ui.advisory.ui

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.AdvisoryBaseBean
import com.briverex.management.bean.AdvisoryDataBean
import com.briverex.management.bean.AdvisoryDetailBean
import com.briverex.management.bean.FileBean
import com.briverex.management.config.SharedPrefHelper
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.ImageFullActivity
import com.briverex.management.ui.advisory.adapter.AdvisoryImageAdapter
import com.briverex.management.ui.common.WebViewActivity
import com.briverex.management.ui.filter.OnClickListenerWrapper
import com.briverex.management.ui.videolayout.ui.VideoActivity
import com.briverex.management.utils.Base64
import com.briverex.management.utils.EmojiFilter
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import com.briverex.management.widget.StartBar

import java.io.File
import java.text.SimpleDateFormat

class AdvisoryDetailActivity : BaseActivity() {
    
    /**
     * Read from the "advisoryId" intent extra in initView. It is sent with every request and
     * compared with the "video_advisory_id" preference in onResume.
     */
    var advisoryId :String =""
    
    /**
     * Filled only by setData after a successful load; jump2Doc sends it to the health-record page.
     */
    var advisoryName :String =""

    /**
     * Stays empty until setData stores the loaded id_number, and jump2Doc refuses to open the
     * health record while it is empty.
     */
    var advisoryIdCardNum :String =""
    
    override fun onSetLayoutId() = R.layout.activity_advisory_detail
    
    /**
     * Puts EmojiFilter on both input boxes so emoji cannot be typed into the diagnosis or the
     * reply, then loads the detail. The load posts advisoryId, so initView must already have
     * filled it.
     */
    override fun initData() {
        findViewById<EditText>(R.id.etResult).apply {
            filters = arrayOf(EmojiFilter())
        }
        findViewById<EditText>(R.id.etReply).apply {
            filters = arrayOf(EmojiFilter())
        }
        requestData()
    }
    
    /**
     * Reads the intent extras, wires the pull-to-refresh and click handlers, and turns off
     * load-more because the detail is a single record.
     */
    override fun initView() {
        // The extra is read without a default, so the launching screen must supply "advisoryId".
        advisoryId = intent.getStringExtra("advisoryId")
        // The title is the "advisoryType" extra with a fixed suffix appended.
        setTitleBarText(intent.getStringExtra("advisoryType")+"详情")
        
        // A pull-down, or any autoRefresh call after an action, re-runs requestData. Its onFinish
        // ends the refresh animation.
        findViewById<SmartRefreshLayout>(R.id.srlDetailInfo).setOnRefreshListener { requestData() }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(onClickListenerWrapper)
        findViewById<TextView>(R.id.tvJump2HealthDoc).setOnClickListener(onClickListenerWrapper)
        findViewById<ImageView>(R.id.ivHealthDoc).setOnClickListener(onClickListenerWrapper)
        
        findViewById<SmartRefreshLayout>(R.id.srlDetailInfo).setEnableLoadMore(false)
    }
    
    /**
     * One shared listener sends each click to an action by view id. The text link and the icon for
     * the health record both lead to jump2Doc.
     */
    val onClickListenerWrapper = object : OnClickListenerWrapper() {
        override fun onSingleClick(v: View) {
            when (v.id) {
                R.id.tvSubmit -> {
                    summitAdvisoryResult()
                }
                R.id.tvJump2HealthDoc ->{
                    jump2Doc()
                }
                R.id.ivHealthDoc ->{
                    jump2Doc()
                }
            }
        }
    }

    /**
     * Opens the health-record page in WebViewActivity, with the id number and name encoded by the
     * project's Base64 helper. Both values come from the last successful setData.
     */
    private fun jump2Doc() {
        val intent = Intent()
        if(advisoryIdCardNum.isEmpty()){
            ToastUtil.show("未获取到身份信息")
        }else{
            intent.putExtra("idCardNumber", Base64.encode(advisoryIdCardNum))
            intent.putExtra("fullName", Base64.encode(advisoryName))
            intent.putExtra("mUrl", IpManager.getInstance().getIp("/app/doctorClient/healthRecord.do"))
            intent.putExtra("mTitle", "个人健康档案")
            startActivity(intent, WebViewActivity::class.java)
        }
    }
    
    
    /**
     * Checks the diagnosis text and the video timing, turns the timing into a duration label, then
     * passes everything to uploadImg. uploadImg uploads the screenshots first when there are any,
     * and calls commit in every other case.
     */
    private fun summitAdvisoryResult(){
        val result = findViewById<EditText>(R.id.etResult).text.toString().trim()
        if(result.isEmpty()){
            ToastUtil.show("请先输入诊断结果")
            return
        }
        // Other screens store these timestamps in milliseconds. A value of 0 means the preference
        // was never set.
        var videoStart = SharedPrefHelper.getInstance().getLong("video_start_duration",0)
        var videoEnd = SharedPrefHelper.getInstance().getLong("video_end_duration",0)
        // There is no duration to report without a start time, so the doctor is asked to make the
        // video call again.
        if(videoStart == 0L ){
            ToastUtil.show("请重新视频")
            return
        }
        // If the call has no end time and the "videoing" flag is still true, the current time is
        // used as the end.
        if(videoEnd == 0L &&SharedPrefHelper.getInstance().getBoolean("videoing",false)){
            videoEnd = System.currentTimeMillis()
        }
        // Integer division truncates. For example, start 1000 and end 95000 give a difference of
        // 94000 ms, which is 94 seconds and 1 minute.
        val dur2Second = (videoEnd-videoStart)/1000L + 0L
        val dur2Munite = (videoEnd-videoStart)/60000L + 0L
        // The label uses whole minutes from 1 minute up, and seconds below that. A 94000 ms call
        // becomes "1分钟" and a 30000 ms call becomes "30秒". A difference of -120000 ms gives -2
        // minutes, which is shown as "0秒".
        val durStr = if(dur2Munite<0){
            "0秒"
        }else if(dur2Munite<1){
            dur2Second.toString()+"秒"
        }else{
            dur2Munite.toString()+"分钟"
        }
        // The start timestamp, not the end, is sent as the advisory date.
        val pushTime = getStartTime(videoStart)
        uploadImg(result,durStr,pushTime)
        
    }
    
    /**
     * DateFormat.format accepts a Number as epoch milliseconds. It formats with the device's
     * default time zone and locale.
     */
    private fun getStartTime(startTime :Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(startTime)
    }
    
    
    /**
     * Loads the advisory detail, then renders it through setData. The refresh layout is closed in
     * onFinish, so it also closes after an error.
     */
    private fun requestData() {
        val userSharedPreferencesUtils = UserSharedPreferencesUtils(this)
        val token = userSharedPreferencesUtils.token
        val params = HttpParams()
        params.put("token", com.briverex.management.utils.Base64.encode(token))
        params.put("advisory_tid", Base64.encode(advisoryId))
        OkGo.post<AdvisoryDataBean>(IpManager.getInstance().getIp("/app/healthAdvisory/searchAdvisoryDetails.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<AdvisoryDataBean>(AdvisoryDataBean::class.java, this) {
                    override fun onError(response: Response<AdvisoryDataBean>) {
                        super.onError(response)
                    }
                    
                    override fun onSuccess(response: Response<AdvisoryDataBean>) {
                        // A null data field reaches setData, which returns early and leaves the
                        // current views unchanged.
                        setData(response.body().data)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        findViewById<SmartRefreshLayout>(R.id.srlDetailInfo).finishRefresh()
                    }
                })
    }

    /**
     * Renders a loaded advisory. The order matters: the type-specific setter runs first and may
     * show clServiceGrade, clResultDetail or rvDurPic, and the blocks below fill those sections
     * only when they are visible. The click handlers are attached again on every load, so they
     * capture the latest bean.
     */
    private fun setData(bean: AdvisoryDetailBean?) {
        if (bean == null) return
        // These two values are saved to fields so that jump2Doc can use them after this method
        // returns.
        advisoryName = bean.name
        advisoryIdCardNum = bean.id_number
        findViewById<TextView>(R.id.tvName).text = bean.name
        findViewById<TextView>(R.id.tvSex).text = bean.sex
        findViewById<TextView>(R.id.tvAge).text = bean.age + "岁"
        // The type code picks a label in front of the date: "1" for image-and-text, "2" for video,
        // "3" for phone. Any other code shows the date alone.
        findViewById<TextView>(R.id.tvCreateTime).text = when(bean.type){
            "1" -> "图文咨询" + "  " + bean.advisory_date
            "2" -> "视频咨询" + "  " + bean.advisory_date
            "3" -> "电话咨询" + "  " + bean.advisory_date
            else -> "" + bean.advisory_date
        }
        // The history row is only ever made visible here, so an empty value leaves it in whatever
        // state the layout gives it.
        if (!bean.advisory_details.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.llIllHistory).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvIllHistory).text = bean.advisory_details
        }
        // The values "0", "0.0", "0.00" and "免费" all display as "免费". Any other value gets a yuan
        // prefix, so "25" becomes "￥25".
        findViewById<TextView>(R.id.tvPrice).text = bean.advisory_fees.let {
            if ("0".equals(it) || "0.00".equals(it) || "0.0".equals(it) || "免费".equals(it)) "免费" else "￥$it"
        }
        // Hidden first; setReplyData shows it again when the advisory has a diagnosis.
        findViewById<TextView>(R.id.tvReply).visibility = View.GONE
        // Only types "1", "2" and "3" have a setter. Any other type skips the status, buttons and
        // reply sections.
        when(bean.type){
            "1" ->{
                setPicData(bean)
            }
            "2" ->{
                setVideoData(bean)
            }
            "3" -> {
                setCallData(bean)
            }
        }

        // Only a status "4" advisory made this section visible. Each score string is trimmed and
        // converted with toFloat, and blank scores are skipped.
        if(findViewById<ConstraintLayout>(R.id.clServiceGrade).visibility==View.VISIBLE){
            val quality = bean.evaluate_quality.trim()
            if (quality.isNotEmpty()) {
                findViewById<StartBar>(R.id.sbQuality).setStarMark(quality.toFloat())
            }
            val attitude = bean.evaluate_attitude.trim()
            if (attitude.isNotEmpty()) {
                findViewById<StartBar>(R.id.sbAttitude).setStarMark(attitude.toFloat())
            }
            val desc = bean.evaluate_effectiveness.trim()
            if (desc.isNotEmpty()) {
                findViewById<StartBar>(R.id.sbDesc).setStarMark(desc.toFloat())
            }
        }
        // Shown by setVideoData and setCallData for statuses "3" and "4". The phone branches also
        // hide the duration views that are filled here.
        if(findViewById<ConstraintLayout>(R.id.clResultDetail).visibility==View.VISIBLE){
            findViewById<TextView>(R.id.tvPreTime).text = bean.appointment_date
            findViewById<TextView>(R.id.tvConfirmResultTime).text = bean.advisory_confirm_date
            findViewById<TextView>(R.id.tvCreateResultTime).text = bean.call_date
            findViewById<TextView>(R.id.tvDurTime).text = bean.duration
        }
        // Must come after the type setter, because setDurPic only acts when rvDurPic has been made
        // visible.
        setDurPic(bean)
        // Whatever the length, the full problem text is put into the view. The expand link appears
        // only above 49 characters, which matches the 49/200 limits in expandDoctInfo.
        val advisoryProblem = bean.advisory_problem
        if (advisoryProblem.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvExpand).visibility = View.GONE
            findViewById<TextView>(R.id.tvAdvisoryInfo).text = ""
        }else{
            findViewById<TextView>(R.id.tvAdvisoryInfo).text = advisoryProblem
            if(advisoryProblem.length>49){
                findViewById<TextView>(R.id.tvExpand).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvExpand).visibility = View.GONE
            }
        }
        
        // The listener reads bean.advisory_problem again when clicked. It assumes the value is
        // non-null, which holds whenever the link is visible.
        findViewById<TextView>(R.id.tvExpand).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                expandDoctInfo(bean.advisory_problem)
            }
        })
        val advisoryImg = bean.advisory_img
        if(advisoryImg.isNullOrEmpty()){
            findViewById<RelativeLayout>(R.id.rlImg).visibility = View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.rlImg).visibility = View.VISIBLE
            // Image URLs come back as one comma-separated string. A string without commas becomes
            // a one-item list.
            val split = if(advisoryImg.contains(",")){
                 ArrayList(advisoryImg.split(",") )
            }else{
                  arrayListOf(advisoryImg)
            }
            findViewById<RecyclerView>(R.id.rvPic).layoutManager = GridLayoutManager(this, 4)
           val adapter = AdvisoryImageAdapter(split )
            // The grid has 4 columns. When there are more than 4 images, the badge shows "+" and
            // the total count, so 6 images show "+6".
            if(split.size>4){
                findViewById<TextView>(R.id.tvMorePicNum).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMorePicNum).text = "+"+split.size.toString()
            }else{
                findViewById<TextView>(R.id.tvMorePicNum).visibility = View.GONE
            }
            
            // Opens the full-screen viewer with the whole list and the tapped index as "page".
            adapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent()
                intent.setClass(this@AdvisoryDetailActivity, ImageFullActivity::class.java)
                intent.putStringArrayListExtra("imgs", split)
                startActivity(intent.putExtra("page",position))
            }
            
            findViewById<RecyclerView>(R.id.rvPic).adapter = adapter
        }
        
        // The reply icon is only visible for a status "2" image-and-text advisory. Tapping it
        // reveals the reply input row.
        findViewById<ImageView>(R.id.ivReply).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.llReply).visibility = View.VISIBLE
            }
        })
        // Rejects an empty reply, whitespace included, before posting.
        findViewById<TextView>(R.id.tvSend).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val content = findViewById<EditText>(R.id.etReply).text.toString().trim()
                if(content.isEmpty()){
                    ToastUtil.show("请先输入要回复的内容")
                }else{
                    sendReply(content,advisoryId)
                }
            }
        })
        // The action follows the button's current label, which setVideoData or setCallData set.
        // "确认时间" confirms the time, "立即回电" starts the call and "立即视频" starts the video. Any other
        // label does nothing.
        findViewById<TextView>(R.id.tvConfirmOrCall).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                when(findViewById<TextView>(R.id.tvConfirmOrCall).text){
                    "确认时间"-> {
                        confirmTime(advisoryId)
                    }
                    "立即回电"->{
                        callPush(advisoryId)
                    }
                    "立即视频"->{
                        videoPush(advisoryId)
                    }
                }
            }
        })
    }

    /**
     * Fills the in-call screenshot grid. It only runs when setVideoData has already shown
     * rvDurPic, and it hides the section again when no images came back.
     */
    private fun setDurPic(bean: AdvisoryDetailBean) {
        if(findViewById<RecyclerView>(R.id.rvDurPic).visibility==View.VISIBLE) {
            if (bean.images.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvDurPicTitle).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvDurPic).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvDurPicTitle).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvDurPic).visibility = View.VISIBLE
                // Same comma splitting as the advisory images, in a 3-column grid.
                val list = if (bean.images.contains(",")) {
                    ArrayList(bean.images.split(","))
                } else {
                    arrayListOf(bean.images)
                }
                findViewById<RecyclerView>(R.id.rvDurPic).layoutManager = GridLayoutManager(this,3)
                val adapter = AdvisoryImageAdapter(list)

                adapter.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent()
                    intent.setClass(this@AdvisoryDetailActivity, ImageFullActivity::class.java)
                    intent.putStringArrayListExtra("imgs", list)
                    startActivity(intent.putExtra("page", position))
                }

                findViewById<RecyclerView>(R.id.rvDurPic).adapter = adapter

            }
        }
    }

    /**
     * Confirms the appointment time. On success the screen closes with RESULT_OK instead of
     * refreshing.
     */
    private fun confirmTime(advisoryId: String) {
        val userSharedPreferencesUtils = UserSharedPreferencesUtils(this)
        val token = userSharedPreferencesUtils.token
        val params = HttpParams()
        params.put("token", com.briverex.management.utils.Base64.encode(token))
        params.put("id", Base64.encode(advisoryId))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/doctorClient/affirmConsultInfo.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                       ToastUtil.show("确认成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        findViewById<SmartRefreshLayout>(R.id.srlDetailInfo).finishRefresh()
                    }
                })
    }

    /**
     * Asks the server to start a video call. On success the detail is reloaded and VideoActivity
     * is opened with the returned data.
     */
    private fun videoPush(advisoryId: String) {
        // A "videoing" flag of true blocks a second call from starting while one is already
        // running.
        if(SharedPrefHelper.getInstance().getBoolean("videoing",false)){
            ToastUtil.show("正在通话中")
            return
        }
        val userSharedPreferencesUtils = UserSharedPreferencesUtils(this)
        val token = userSharedPreferencesUtils.token
        val params = HttpParams()
        params.put("token", com.briverex.management.utils.Base64.encode(token))
        params.put("id", Base64.encode(advisoryId))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/doctorClient/videoPUSH.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                        findViewById<SmartRefreshLayout>(R.id.srlDetailInfo).autoRefresh()
                        // The returned object gets the advisory id before it goes into the intent
                        // as "room_id". Nothing is opened if data is null.
                        response.body().data?.let {
                            it.advisoryId = advisoryId
                            val intent = Intent()
                            intent.setClass(this@AdvisoryDetailActivity, VideoActivity::class.java)
                            startActivity(intent.putExtra("room_id",it))
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()

                    }
                })
    }

    /**
     * Asks the server to start the phone call-back. On success the detail is reloaded, and the
     * status it returns changes which buttons are shown.
     */
    private fun callPush(advisoryId: String) {
        val userSharedPreferencesUtils = UserSharedPreferencesUtils(this)
        val token = userSharedPreferencesUtils.token
        val params = HttpParams()
        params.put("token", com.briverex.management.utils.Base64.encode(token))
        params.put("id", Base64.encode(advisoryId))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/doctorClient/numberPrivacyProtection.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                        findViewById<SmartRefreshLayout>(R.id.srlDetailInfo).autoRefresh()
                    }


                    override fun onFinish() {
                        super.onFinish()

                    }
                })
    }

    /**
     * Posts the typed reply as the diagnosis for this advisory.
     */
    private fun sendReply(content: String, advisoryId: String) {
        val userSharedPreferencesUtils = UserSharedPreferencesUtils(this)
        val token = userSharedPreferencesUtils.token
        val params = HttpParams()
        params.put("token", com.briverex.management.utils.Base64.encode(token))
        params.put("advisory_tid", Base64.encode(advisoryId))
        params.put("diagnosis", com.briverex.management.utils.Base64.encode(content))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/healthAdvisory/saveImgReply.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                        ToastUtil.show("回复成功")
                        // Hides the input row, marks the result as OK for the caller, and reloads,
                        // which shows the new status and reply.
                        findViewById<LinearLayout>(R.id.llReply).visibility = View.GONE
                        setResult(Activity.RESULT_OK)
                        findViewById<SmartRefreshLayout>(R.id.srlDetailInfo).autoRefresh()
                    }
                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }

    /**
     * Image-and-text advisories have no appointment, so the time, confirm and action views are
     * hidden first. The status then decides whether the reply icon, the doctor's reply and the
     * rating section appear. Other statuses leave the status text as the layout gives it.
     */
    private fun setPicData(item: AdvisoryDetailBean) {
        findViewById<LinearLayout>(R.id.llTime).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llConfirm).visibility = View.GONE
        findViewById<TextView>(R.id.tvConfirmOrCall).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_confirm).visibility = View.GONE
        when (item.advisory_status) {
            "2" -> {
                findViewById<ImageView>(R.id.ivReply).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).text = "待回复"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
            }
            "3" -> {
                findViewById<ImageView>(R.id.ivReply).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).text = "待评价"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
                setReplyData(item)
            }
            "4" -> {
                findViewById<ImageView>(R.id.ivReply).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).text = "已完成"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.text_green))
                setReplyData(item)
                findViewById<ConstraintLayout>(R.id.clServiceGrade).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the doctor's reply as "name: content   time" in three colours, and hides the view when
     * there is no diagnosis.
     */
    private  fun setReplyData(item :AdvisoryDetailBean){
        if(item.diagnosis.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvReply).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tvReply).visibility = View.VISIBLE
            val name = item.assignees_doctor_name
            val content = item.diagnosis
            val time = item.complete_time
            val span = SpannableStringBuilder( name + ": " + content +"   "+time )
            // The range 0..name.length+1 covers the name and the colon. With name "AB" and content
            // "xy", the text is "AB: xy   t" and this span covers "AB:".
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.text_blue)),0,name.length+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // This range covers the space after the colon and the content. In the "AB"/"xy"
            // example it is 3..6, which is " xy".
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.text2222)),name.length+1,name.length+1+content.length+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // This range starts one character past the end of the content span and runs to the
            // end. In the example it is 7..10, which covers the trailing spaces and the time.
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.text_black_two)),name.length+1+content.length+1+1,span.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.tvReply).text = span
        }
        
    }

    /**
     * Sets up a video advisory by status. "1" waits for the doctor to confirm the time, "2" offers
     * to start the video, and "3"/"4" show the result details and screenshots, with the ratings
     * for "4". The labels set here choose the action that tvConfirmOrCall runs.
     */
    private fun setVideoData(item: AdvisoryDetailBean) {
        findViewById<ImageView>(R.id.ivReply).visibility = View.GONE
        when (item.advisory_status) {
            "1" -> {
                findViewById<LinearLayout>(R.id.llTime).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llConfirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvConfirmOrCall).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTime).text = item.appointment_date
                findViewById<TextView>(R.id.tvConfirmOrCall).text = "确认时间"
                findViewById<TextView>(R.id.tvStatus).text = "待确认"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.red_bg))
            }
            "2" -> {
                findViewById<LinearLayout>(R.id.llTime).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llConfirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvConfirmOrCall).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvConfirmTime).text = item.advisory_confirm_date
                findViewById<TextView>(R.id.tvTime).text = item.appointment_date
                findViewById<TextView>(R.id.tvStatus).text = "待视频"
                findViewById<TextView>(R.id.tvConfirmOrCall).text = "立即视频"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
            }
            "3" -> {
                findViewById<LinearLayout>(R.id.llTime).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llConfirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvConfirmOrCall).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_confirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).text = "待评价"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
                setReplyData(item)
                // Showing clResultDetail and rvDurPic here is what lets setData and setDurPic fill
                // those sections afterwards.
                findViewById<ConstraintLayout>(R.id.clResultDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCreateTimeTitle).text = "视频时间："
                findViewById<TextView>(R.id.tvDurTimeTitle).text = "视频时长："
                findViewById<TextView>(R.id.tvDurPicTitle).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvDurPic).visibility = View.VISIBLE
            }
            "4" -> {
                findViewById<LinearLayout>(R.id.llTime).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llConfirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvConfirmOrCall).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_confirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).text = "已完成"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.text_green))
                setReplyData(item)
                findViewById<ConstraintLayout>(R.id.clResultDetail).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clServiceGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCreateTimeTitle).text = "视频时间："
                findViewById<TextView>(R.id.tvDurTimeTitle).text = "视频时长："
                findViewById<TextView>(R.id.tvDurPicTitle).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvDurPic).visibility = View.VISIBLE
            }
        }
    }
    
    /**
     * Same status flow as setVideoData, but for phone advisories. Status "2" offers a call-back,
     * and the finished states hide the duration and screenshot views because a call has neither.
     */
    private fun setCallData(item: AdvisoryDetailBean) {
        findViewById<ImageView>(R.id.ivReply).visibility = View.GONE
        when (item.advisory_status) {
            "1" -> {
                findViewById<LinearLayout>(R.id.llTime).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llConfirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvConfirmOrCall).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTime).text = item.appointment_date
                findViewById<TextView>(R.id.tvConfirmOrCall).text = "确认时间"
                findViewById<TextView>(R.id.tvStatus).text = "待确认"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.red_bg))
            }
            "2" -> {
                findViewById<LinearLayout>(R.id.llTime).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llConfirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvConfirmOrCall).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvConfirmTime).text = item.advisory_confirm_date
                findViewById<TextView>(R.id.tvTime).text = item.appointment_date
                findViewById<TextView>(R.id.tvStatus).text = "待回电"
                findViewById<TextView>(R.id.tvConfirmOrCall).text = "立即回电"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
            }
            "3" -> {
                findViewById<LinearLayout>(R.id.llTime).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llConfirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvConfirmOrCall).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_confirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).text = "待评价"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
                setReplyData(item)
                findViewById<ConstraintLayout>(R.id.clResultDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCreateTimeTitle).text = "通话时间："
                findViewById<TextView>(R.id.tvDurTimeTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tvDurTime).visibility = View.GONE
                findViewById<TextView>(R.id.tvDurPicTitle).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvDurPic).visibility = View.GONE
            }
            "4" -> {
                findViewById<LinearLayout>(R.id.llTime).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llConfirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvConfirmOrCall).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_confirm).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).text = "已完成"
                findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this,R.color.text_green))
                setReplyData(item)
                findViewById<ConstraintLayout>(R.id.clResultDetail).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clServiceGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCreateTimeTitle).text = "通话时间："
                findViewById<TextView>(R.id.tvDurTimeTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tvDurTime).visibility = View.GONE
                findViewById<TextView>(R.id.tvDurPicTitle).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvDurPic).visibility = View.GONE
            }
        }
    }

    /**
     * Toggles between the short and long views of the problem text. A displayed length under 50 is
     * read as collapsed: the text is reset with a 200-character LengthFilter and the link reads
     * "收起". Otherwise it is cut to 49 characters and the link reads "展开". TextView applies its
     * filters when text is set, so the content is truncated at that moment.
     */
    private fun expandDoctInfo(content :String) {
        if(findViewById<TextView>(R.id.tvAdvisoryInfo).text.length<50){
            findViewById<TextView>(R.id.tvExpand).setText("收起")
            findViewById<TextView>(R.id.tvAdvisoryInfo).filters= arrayOf(InputFilter.LengthFilter(200))
            findViewById<TextView>(R.id.tvAdvisoryInfo).text = content
        }else{
            findViewById<TextView>(R.id.tvExpand).setText("展开")
            findViewById<TextView>(R.id.tvAdvisoryInfo).filters= arrayOf(InputFilter.LengthFilter(49))
            findViewById<TextView>(R.id.tvAdvisoryInfo).text = content
        }
    }
    
    /**
     * Submits the diagnosis. With no screenshots stored it commits straight away with an empty
     * image path. Otherwise it uploads the files first and commits with the path the server
     * returns.
     */
    private fun uploadImg(content:String,duration:String, pushTime:String){
        val imgs = getFiles()
        if(imgs.size==0){
            commit(pushTime,content,duration,"")
        }else{
            val params = HttpParams()
            params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
            params.putFileParams("files", imgs)
            params.put("appFlag", Base64.encode("1"))
            params.put("moduleFlag", Base64.encode("1"))
            // Retries are turned off, so one failed upload means commit is never called and the
            // doctor has to submit again.
            OkGo.post<FileBean>(IpManager.getInstance().getIp("/app/fileUploadByFTP.do"))
                    .retryCount(0)
                    .isSpliceUrl(true)
                    .params(params)
                    .tag(this)
                    .execute(object : JsonCallback<FileBean>(FileBean::class.java, this) {
                        override fun onSuccess(response: Response<FileBean>) {
                            val path = response.body().data.path
                            commit(pushTime,content,duration,path)
                        }
                    })
        }
        
    }
    
    /**
     * Builds File objects from the "video_screen_shot" preference. Square brackets are stripped
     * and the string is split on commas, so "[a.jpg, b.jpg]" becomes the files "a.jpg" and "b.jpg"
     * after trimming.
     */
    private fun getFiles(): List<File> {
        val list = ArrayList<File>()
        var screenShots = SharedPrefHelper.getInstance().getString("video_screen_shot")
        if(!screenShots.isNullOrEmpty()){
            if(screenShots.contains("[")){
                screenShots = screenShots.replace("[","")
            }
            if(screenShots.contains("]")){
                screenShots = screenShots.replace("]","")
            }
            
            val split =            if(screenShots.contains(",")){
                ArrayList(screenShots.split(","))
            }else{
                  arrayListOf(screenShots)
            }
            
            for (img in split){
                list.add(File(img.trim()))
            }
            
        }
        return list
    }
    /**
     * Saves the diagnosis, start time, duration label and image path, each passed through the
     * Base64 helper. On success it closes the screen with RESULT_OK.
     */
    fun commit(pushTime:String ,content:String,duration:String, images :String){
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("id", Base64.encode(advisoryId))
        params.put("advisoryDate", Base64.encode(pushTime))
        params.put("diagnosis", Base64.encode(content))
        params.put("duration", Base64.encode(duration))
        params.put("images", Base64.encode(images))
        OkGo.post<AdvisoryBaseBean>(IpManager.getInstance().getIp("/app/doctorClient/saveConsultInfo.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<AdvisoryBaseBean>(AdvisoryBaseBean::class.java, this) {
                    override fun onSuccess(response: Response<AdvisoryBaseBean>) {
                        ToastUtil.show("提交成功")
                        // Clearing the stored id keeps onResume from showing the result form again
                        // for this advisory.
                        SharedPrefHelper.getInstance().putString("video_advisory_id","")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onFinish() {
                        super.onFinish()

                    }
                })
    }

    /**
     * Empties the app's external Pictures directory. It returns without doing anything if that
     * storage is not available.
     */
    private fun clearCacheData() {
        val usercache = getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath ?: return
        deleteFile(File(usercache))
    }

    /**
     * Walks the directory tree recursively and deletes every regular file. The directories
     * themselves are kept.
     */
    fun deleteFile(file: File?) {
        if (file != null && file.exists()) {
            val files = file.listFiles()
            for (i in files.indices) {
                val f = files[i]
                if (f.isDirectory) {
                    deleteFile(f)
                } else {
                    f.delete()
                }
            }
        }
    }

    /**
     * The result form appears only when the stored "video_advisory_id" matches this screen's
     * advisory. The check runs on every resume, including the return from VideoActivity.
     */
    override fun onResume() {
        super.onResume()
        if(SharedPrefHelper.getInstance().getString("video_advisory_id")==advisoryId){
            findViewById<ConstraintLayout>(R.id.clResult).visibility = View.VISIBLE
        }
    }
}
