/*
 * Shows the list of health-study courses and opens a course's video list when a row is tapped.
 * initData sets up the adapter, an empty view, a skeleton placeholder and pull-to-refresh, whose
 * listener calls getData. Each onResume first starts an automatic refresh, which reaches getData
 * through that listener, and then uploads any playback position saved in shared preferences
 * through updateVideoStatus. getData's onFinish ends both the skeleton and the refresh spinner,
 * whatever the outcome of the request.
 */
package com.briverex.management.ui.healthystudy.ui

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.HealthyStudyBaseBean
import com.briverex.management.bean.HealthyStudyBean
import com.briverex.management.config.SharedPrefHelper
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.filter.OnClickListenerWrapper
import com.briverex.management.ui.healthystudy.adapter.HealthyStudyListAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_healthy_study_list.*

import java.io.Serializable

class HealthyStudyListActivity : BaseActivity() {

    lateinit var healthyStudyListAdapter:HealthyStudyListAdapter;
    /**
     * Skeleton handle created in initData and hidden in getData's onFinish, so initData has to run
     * before the first request completes.
     */
    lateinit var show:RecyclerViewSkeletonScreen;
    override fun onSetLayoutId(): Int {
        return R.layout.activity_healthy_study_list
    }

    override fun initData() {
        healthyStudyListAdapter = HealthyStudyListAdapter()
        // This view is shown whenever the data list is empty, for example after onError sets an
        // empty list.
        healthyStudyListAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty,null))
        rvHealthyStudy.layoutManager = LinearLayoutManager(this)
        rvHealthyStudy.adapter = healthyStudyListAdapter
        // Until hide is called, the RecyclerView shows 10 rows of the skeleton layout, without
        // shimmer, in place of the real adapter. hide puts healthyStudyListAdapter back.
        show =  Skeleton.bind(rvHealthyStudy)
            .adapter(healthyStudyListAdapter)
            .shimmer(false)
            .frozen(false)
            .count(10)
            .load(R.layout.item_skeleton_study_list)
            .show()

        srlHealthyStudy.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }

        })
        // Only pull-down refresh is enabled, because the whole list comes from one request.
        srlHealthyStudy.setEnableLoadMore(false)

        healthyStudyListAdapter.setOnItemClickListener { adapter, view, position ->
            val first_grade = (healthyStudyListAdapter.data[position] as HealthyStudyBean).first_grade
            val second_grade = (healthyStudyListAdapter.data[position] as HealthyStudyBean).second_grade
            // A score of 90 or more passes the exam; otherwise a second attempt decides
            if (!first_grade.isNullOrEmpty()){
                if (Integer.parseInt(first_grade) >= 90){
                    ToastUtil.show("你已完成本次考试")
                    return@setOnItemClickListener
                }else{
                    if (!second_grade.isNullOrEmpty()){
                        if (Integer.parseInt(second_grade) >= 90){
                            ToastUtil.show("您已完成本次考试")
                            return@setOnItemClickListener
                        }else{
                            ToastUtil.show( "您本次考试没有通过")
                            return@setOnItemClickListener
                        }
                    }
                }
            }
            val intent = Intent()
            intent.setClass(this, HealthyStudyVideoListActivity::class.java)
            // The chosen course's video list, its id, and its exam and status fields are passed to
            // HealthyStudyVideoListActivity under these keys.
            intent.putExtra("video", (healthyStudyListAdapter.data[position] as HealthyStudyBean).video as Serializable)
            intent.putExtra("course_id", (healthyStudyListAdapter.data[position] as HealthyStudyBean).course_id)
            intent.putExtra("course_exam", (healthyStudyListAdapter.data[position] as HealthyStudyBean).course_exam)
            intent.putExtra("exam_status", (healthyStudyListAdapter.data[position] as HealthyStudyBean).exam_status)
            intent.putExtra("course_status", (healthyStudyListAdapter.data[position] as HealthyStudyBean).course_status)
            // Coming back to this screen runs onResume again, which reloads the list and sends any
            // saved position.
            startActivityForResult(intent,100);
        }
    }


    override fun initView() {
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        ivBack.setOnClickListener(onClickListenerWrapper)

    }

    val onClickListenerWrapper: OnClickListenerWrapper = object : OnClickListenerWrapper(){
        override fun onSingleClick(v: View) {
            when (v.id) {
                R.id.ivBack -> {
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh calls the refresh listener, so getData runs every time this screen is
        // resumed.
        srlHealthyStudy.autoRefresh()
        updateVideoStatus()
    }

    fun getData(){
        var params = HttpParams()
        // The token is Base64-encoded, and isSpliceUrl(true) makes OkGo put these params into the
        // URL even for this POST.
        params.put("token", Base64.encode((UserSharedPreferencesUtils(this).getToken())))
        OkGo.post<HealthyStudyBaseBean>(IpManager.getInstance().getIp("/app/course/getCourseList.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object :JsonCallback<HealthyStudyBaseBean>(HealthyStudyBaseBean::class.java,this){
                override fun onSuccess(response: Response<HealthyStudyBaseBean>) {
                    val data = response.body().data
                    // A null data field keeps the rows already shown. onError below instead
                    // replaces them with an empty list, so the empty view appears.
                    if (data != null) {
                        healthyStudyListAdapter.setNewData(data)
                    }
                }

                override fun onError(response: Response<HealthyStudyBaseBean>?) {
                    super.onError(response)
                    val data = ArrayList<HealthyStudyBean>()
                    healthyStudyListAdapter.setNewData(data)
                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish follows both success and error, so the skeleton and the refresh
                    // spinner end in either case.
                    show.hide()
                    srlHealthyStudy.finishRefresh()
                }

            })
    }

    // Uploads the saved playback position ("course_id,video_id,current") and clears it once accepted
    private fun updateVideoStatus() {
        val video_history = SharedPrefHelper.getInstance().getString("video_history")
        if (!video_history.isNullOrEmpty()){
            val history = SharedPrefHelper.getInstance().getString("video_history")
            // The saved value is expected as "course_id,video_id,current". For example, "12,5,130"
            // splits into three parts, and each part is sent Base64-encoded. The value needs at
            // least three parts.
            val split = history.split(",")
            Log.d("aaaa", split.toString())
            var params = HttpParams()
            params.put("token", Base64.encode((UserSharedPreferencesUtils(this).getToken())))
            params.put("course_id", Base64.encode((split[0])))
            params.put("video_id", Base64.encode((split[1])))
            params.put("current", Base64.encode((split[2])))
            OkGo.post<HealthyStudyBean>(IpManager.getInstance().getIp("/app/course/submitVideoTime.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object :JsonCallback<HealthyStudyBean>(HealthyStudyBean::class.java,this){
                    override fun onSuccess(response: Response<HealthyStudyBean>) {
                        // The value is cleared only after a successful reply. After a failure it
                        // stays and is sent again on the next onResume.
                        SharedPrefHelper.getInstance().putString("video_history","");
                    }

                })
        }
    }
}
