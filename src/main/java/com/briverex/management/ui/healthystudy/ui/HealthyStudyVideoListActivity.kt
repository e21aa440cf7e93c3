/*
 * Shows the videos of one course, handed in through the intent, opens the player for a tapped
 * video and enables an exam button once the course is done. When the player returns a nonzero
 * progress, that progress is posted to the server, the reply's course status refreshes the exam
 * button, and the matching list item is patched. If the post fails, "courseId,videoId,progress" is
 * kept in shared preferences under "video_history" and re-sent on each onResume until a post
 * succeeds. videoId is shared state: it is set on tap and read when the result comes back.
 */
package com.briverex.management.ui.healthystudy.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.HealthyStudyBean
import com.briverex.management.bean.HealthyStudyVideoBean
import com.briverex.management.config.SharedPrefHelper
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.common.WebViewActivity
import com.briverex.management.ui.filter.OnClickListenerWrapper
import com.briverex.management.ui.healthystudy.adapter.HealthyStudyVideoListAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_healthy_study_video_list.*

class HealthyStudyVideoListActivity : BaseActivity() {
    var mList: ArrayList<HealthyStudyVideoBean>? = null
    var courseId = ""
    // Id of the most recently tapped video; the result handling uses it to pick which item and
    // which server record to update.
    var videoId = ""
    var courseExam = ""
    var courseStatus = ""
    var examStatus = ""
    var isFinishCourse = false//是否完成课程，状态为1是完成了课程
    var isFinishExam = false//是否完成考试，状态为1是完成了考试
    lateinit var healthyStudyVideoListAdapter: HealthyStudyVideoListAdapter
    override fun onSetLayoutId(): Int {
        return R.layout.activity_healthy_study_video_list
    }

    override fun initData() {
        courseId = intent.getStringExtra("course_id")
        courseExam = intent.getStringExtra("course_exam")
        courseStatus = intent.getStringExtra("course_status")
        examStatus = intent.getStringExtra("exam_status")
        mList = intent.getParcelableArrayListExtra("video")
        healthyStudyVideoListAdapter = HealthyStudyVideoListAdapter()
        healthyStudyVideoListAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty, null))
        rvHealthyStudyVideo.layoutManager = LinearLayoutManager(this)
        rvHealthyStudyVideo.adapter = healthyStudyVideoListAdapter
        if (mList != null) {
            healthyStudyVideoListAdapter.setNewData(mList)
        }
        // Every value comes from the tapped adapter row, not from mList, so it reflects any
        // history patched in by updateVideoHistory.
        healthyStudyVideoListAdapter.setOnItemClickListener { adapter, view, i ->
            val bundle = Bundle()
            bundle.putString("mUrl", healthyStudyVideoListAdapter.data[i].video_url)
            bundle.putString("mTitle", healthyStudyVideoListAdapter.data[i].video_name)
            bundle.putString("videoId", healthyStudyVideoListAdapter.data[i].video_id)
            bundle.putString("courseId", courseId)
            bundle.putString("mThumb", healthyStudyVideoListAdapter.data[i].video_thumb)
            // A fully watched video restarts from the start: history "300" with length "300" sends
            // "0", while "120" of "300" sends "120". Plain string equality is used.
            bundle.putString("mHistory", if (healthyStudyVideoListAdapter.data[i].video_history == healthyStudyVideoListAdapter.data[i].video_length) "0" else healthyStudyVideoListAdapter.data[i].video_history)
            SharedPrefHelper.getInstance().putString("video_seed", "")
            videoId = healthyStudyVideoListAdapter.data[i].video_id
            // onActivityResult does not check request code 100, so any returned intent with a
            // nonzero "progress" extra triggers a submission for videoId.
            startActivityForResult(HealthyStudyVideoPlayActivity::class.java, bundle, 100)
        }
        when {
            "1" == examStatus ->
                //是否完成了考试
                isFinishExam = true
            "1" == courseStatus ->
                //是否完成了课程
                isFinishCourse = true
        }
        // The when stops at its first match, so a finished exam leaves isFinishCourse false;
        // updateExamStatus checks isFinishExam first, so the button still reads as completed.
        updateExamStatus()
    }

    override fun initView() {
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        ivBack.setOnClickListener(onClickListenerWrapper)
        tvStartExam.setOnClickListener(onClickListenerWrapper)
    }

    // Routes taps from the back icon and the exam button, the two views registered in initView.
    val onClickListenerWrapper = object : OnClickListenerWrapper() {
        override fun onSingleClick(v: View) {
            when (v.id) {
                R.id.ivBack -> finish()
                R.id.tvStartExam -> startExam()
            }
        }
    }

    // Does nothing once the exam is done. With the course finished it opens courseExam in the web
    // view and closes this screen; otherwise it only shows the toast.
    private fun startExam() {
        if (!isFinishExam) {
            if (isFinishCourse) {
                val bundle = Bundle()
                bundle.putString("mUrl", courseExam)
                bundle.putString("courseId", courseId)
                bundle.putString("mTitle", "健康技能提升")
                startActivity(WebViewActivity::class.java, bundle)
                finish()
            } else
                ToastUtil.show("未完成学习无法考试")
        }
    }

    // The button is selected only in the course-done, exam-pending state. Its text changes only
    // for a finished exam, so in the other states it keeps the layout's text.
    fun updateExamStatus() {
        if (isFinishExam) {//已经完成了考试
            tvStartExam.isSelected = false
            tvStartExam.text = "已完成"
        } else {//未完成考试
            if (isFinishCourse) {
                //完成课程，未考试
                tvStartExam.isSelected = true
            } else {
                //未完成课程，未考试
                tvStartExam.isSelected = false
            }
        }
    }

    /**
     * 返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No data and a progress of 0, which is also the default for a missing extra, both leave
        // the list and the server untouched.
        if (data != null) {
            val progress = data.getIntExtra("progress", 0)
            if (progress != 0) {
                Log.d("返回历史", "onActivityResult: 刷新数据")
                updateVideoStatus(progress)
            } else {
                Log.d("返回历史", "onActivityResult: 不刷新数据")
            }
        }
    }

    // Updates only the first item whose video_id equals videoId, then redraws the whole list even
    // when nothing matched. A null progress is stored as the text "null".
    fun updateVideoHistory(progress: Int?, videoStatus: String) {
        if (healthyStudyVideoListAdapter.data != null && healthyStudyVideoListAdapter.data.size > 0) {
            for (healthyStudyVideoBean in healthyStudyVideoListAdapter.data) {
                if (healthyStudyVideoBean.video_id == videoId) {
                    healthyStudyVideoBean.video_history = progress.toString()
                    healthyStudyVideoBean.video_status = videoStatus
                    break
                }
            }
        }
        healthyStudyVideoListAdapter.notifyDataSetChanged()
    }

    // Every parameter is Base64-encoded. A course_status of "1" in the reply marks the course
    // done; any other value clears the flag, so the server's answer replaces the state from the
    // intent.
    private fun updateVideoStatus(progress: Int?) {
        val httpParams = HttpParams()
        httpParams.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        httpParams.put("course_id", Base64.encode(courseId))
        httpParams.put("video_id", Base64.encode(videoId))
        httpParams.put("current", Base64.encode(progress.toString()))
        OkGo.post<HealthyStudyBean>(IpManager.getInstance().getIp("/app/course/submitVideoTime.do"))
                .isSpliceUrl(true)
                .params(httpParams)
                .tag(this)
                .execute(object : JsonCallback<HealthyStudyBean>(HealthyStudyBean::class.java, this) {
                    override fun onSuccess(response: Response<HealthyStudyBean>) {
                        when (response.body().data.course_status) {
                            "1" -> isFinishCourse = true
                            else -> isFinishCourse = false
                        }
                        updateExamStatus()
                        val videoStatus = response.body().data.video_status
                        updateVideoHistory(progress, videoStatus)
                    }

                    // There is only one retry slot: a later failure overwrites an earlier unsent
                    // record, so only the newest progress survives.
                    override fun onError(response: Response<HealthyStudyBean>?) {
                        super.onError(response)
                        //如果提交失败，保存本地，等下次进入界面进行提交
                        SharedPrefHelper.getInstance().putString("video_history", "$courseId,$videoId,$progress")
                    }
                })
    }

    // When returning from the player, Android calls onActivityResult before onResume, so a record
    // saved by a failure just now is retried here at once.
    override fun onResume() {
        super.onResume()
        updateVideoStatus()
    }

    // Expects the "course,video,progress" text written on failure, for example "12,34,90", which
    // splits into ["12","34","90"] and is posted with the same encoding as the live submission.
    private fun updateVideoStatus() {
        val videoHistory = SharedPrefHelper.getInstance().getString("video_history")
        if (videoHistory != null && videoHistory.isNotEmpty()) {
            val his = videoHistory.split(",")
            Log.e("返回请求", "updateVideoStatus: ${his[0]}")
            Log.e("返回请求", "updateVideoStatus: ${his[1]}")
            Log.e("返回请求", "updateVideoStatus: ${his[2]}")
            val httpParams = HttpParams()
            httpParams.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
            httpParams.put("course_id", Base64.encode(his[0]))
            httpParams.put("video_id", Base64.encode(his[1]))
            httpParams.put("current", Base64.encode(his[2]))
            OkGo.post<HealthyStudyBean>(IpManager.getInstance().getIp("/app/course/submitVideoTime.do"))
                    .isSpliceUrl(true)
                    .params(httpParams)
                    .tag(this)
                    .execute(object : JsonCallback<HealthyStudyBean>(HealthyStudyBean::class.java, this) {
                        override fun onSuccess(response: Response<HealthyStudyBean>) {
                            // The record is cleared only on success; on failure it stays for the
                            // next onResume.
                            SharedPrefHelper.getInstance().putString("video_history", "")
                        }
                    })
        }
    }
}
