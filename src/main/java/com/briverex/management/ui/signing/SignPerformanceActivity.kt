/*
 * Shows one signed person's service pack items and lets the user open a submit screen for any item
 * with remaining times. The person arrives as a Parcelable under "data". initView reads that
 * extra, then initData builds a header with the person's ID number and name and attaches the
 * SignPerformanceAdapter. Every onResume posts the token and ID number to a pack-list endpoint
 * chosen by the user's org_id. The reply fills the header's hospital and team fields and replaces
 * the adapter's list. The title bar's right button opens the history screen for the same ID
 * number.
 */
package com.briverex.management.ui.signing

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.PerformancePackBean
import com.briverex.management.bean.SigningListBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import kotlinx.android.synthetic.main.activity_sign_performance.*

class SignPerformanceActivity : BaseActivity() {
    val signPerformanceAdapter by lazy { SignPerformanceAdapter() }
    override fun onSetLayoutId(): Int {
        return R.layout.activity_sign_performance
    }

    override fun initData() {
        rvInfo.layoutManager = LinearLayoutManager(this)
        // The header is kept in headView so the network callback can fill the hospital and team
        // fields later.
        val headView = LayoutInflater.from(this).inflate(R.layout.item_performance_head, null)
        signPerformanceAdapter.addHeaderView(headView)
        this.headView = headView
        headView.findViewById<TextView>(R.id.tvIdNum).text = dataBean.idCardNumber
        headView.findViewById<TextView>(R.id.tvName).text = dataBean.name
        rvInfo.adapter = signPerformanceAdapter
    }

    override fun onResume() {
        super.onResume()
        // Fetching here means counts are reloaded whenever the screen returns to the foreground,
        // such as after SignPerformanceSubmitActivity closes.
        getPackList()
    }

    override fun initView() {
        mTitlebar.centerTextView.text = "手工履约"
        // The "data" extra is required, because a missing or differently typed extra makes this
        // cast throw, and both initData and getPackList read dataBean.
        dataBean = intent.getParcelableExtra<Parcelable>("data") as SigningListBean.DataEntity.DataBean
        mTitlebar.rightTextView.apply {
            text = "履约记录"
            setOnClickListener {
                startActivity(SignPerformanceHistoryActivity::class.java,Bundle().apply {
                    putString("idNum",dataBean.idCardNumber)
                })

            }
        }

    }

    lateinit var dataBean: SigningListBean.DataEntity.DataBean

    private fun getPackList() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("idCardNumber", Base64.encode(dataBean.idCardNumber))
        // Organisations with the 610103 prefix use the newer endpoint
        val apiUrl =  if(UserSharedPreferencesUtils(this).userInfo.org_id.startsWith("610103",false)){
            "/app/doctorClient/manpowerService/getSPListNew.do"
        }else {
            "/app/doctorClient/manpowerService/getSPList.do"
        }
        // Tagging with the activity lets OkGo cancel the request by that tag, and
        // isSpliceUrl(true) makes OkGo append the params to the URL.
        OkGo.post<PerformancePackBean>(IpManager.getInstance().getIp(apiUrl))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<PerformancePackBean>(
                PerformancePackBean::class.java,
                this
            ) {
                override fun onSuccess(response: Response<PerformancePackBean>) {
                    val data = response.body().data
                    headView.findViewById<TextView>(R.id.tvOrgin).text = data.hosp_name
                    headView.findViewById<TextView>(R.id.tvTeam).text = data.team_name
                    signPerformanceAdapter.setNewData(data.list)
                }

                override fun onError(response: Response<PerformancePackBean>?) {
                    super.onError(response)
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }
    lateinit var headView: View
}
