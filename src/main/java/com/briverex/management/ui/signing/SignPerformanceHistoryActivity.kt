/*
 * Lists the performance history for one ID number, passed as the "idNum" string extra by
 * SignPerformanceActivity. initView attaches the adapter to rvHistory before initData posts the
 * request, so the reply only has to swap the data in. The token and ID number are sent through the
 * app's Base64.encode, and org_id picks which history endpoint is called. Unlike the pack list,
 * history is loaded from initData and not again on every onResume.
 */
package com.briverex.management.ui.signing

import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.PerformanceHistoryBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import kotlinx.android.synthetic.main.activity_sign_performance_history.*

class SignPerformanceHistoryActivity : BaseActivity() {
    val signPerformanceHistoryAdapter by lazy { SignPerformanceHistoryAdapter() }
    override fun onSetLayoutId(): Int {
        return R.layout.activity_sign_performance_history
    }

    override fun initData() {
        getHistory()
    }


    private fun getHistory() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("idCardNumber", Base64.encode(intent.getStringExtra("idNum")))
        // Organisations with the 610103 prefix use the newer endpoint
        val apiUrl =  if(UserSharedPreferencesUtils(this).userInfo.org_id.startsWith("610103",false)){
            "/app/doctorClient/manpowerService/getHistoryNew.do"
        }else {
            "/app/doctorClient/manpowerService/getHistory.do"
        }
        // Tagging with the activity lets OkGo cancel the request by tag, and isSpliceUrl(true)
        // puts the params in the URL.
        OkGo.post<PerformanceHistoryBean>(IpManager.getInstance().getIp(apiUrl))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<PerformanceHistoryBean>(
                PerformanceHistoryBean::class.java,
                this
            ) {
                override fun onSuccess(response: Response<PerformanceHistoryBean>) {
                    // The reply's data replaces the field's initial empty list, and the adapter is
                    // then handed that same list.
                    list = response.body().data
                    signPerformanceHistoryAdapter.setNewData(list)
                }

                override fun onError(response: Response<PerformanceHistoryBean>?) {
                    super.onError(response)
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }
    // Holds the last loaded history and stays empty until a successful reply.
    var list = arrayListOf<PerformanceHistoryBean.PackInfo>()

    override fun initView() {
        mTitlebar.centerTextView.text = "履约记录"
        rvHistory.layoutManager = LinearLayoutManager(this)
        rvHistory.adapter = signPerformanceHistoryAdapter
    }


}
