/*
 * Lists bed evaluation records fetched from the server and filtered by review status. Each tab
 * maps to a status code stored in requestType, and every tab change or returned RESULT_OK triggers
 * a new request. The latest response is kept in dataList. The search box filters dataList locally
 * without a request: by exact ID number when the text has 15 or 18 characters and passes
 * validation, otherwise by name substring. Tapping a row opens the detail screen for a result,
 * passing the row bean and its status.
 */
package com.briverex.management.ui.illbed.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBaseBean
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedEvaluateAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IDUtil
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_familyill_bed_evaluate.*

class FamilyillBedEvaluateActivity : BaseActivity(), TextView.OnEditorActionListener {

    override fun initView() {

        // Gives initial focus to the list rather than the search field.
        rvEvaluate.requestFocus()
        // The base title bar is hidden because this layout supplies its own back button, ivBack.
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        initTab()
        ivBack.setOnClickListener {
            finish()
        }
        editTextSearch.setOnEditorActionListener(this)

    }

    private fun initTab() {
        tab.tabMode = TabLayout.MODE_SCROLLABLE
        tab.setTabTextColors(
            ContextCompat.getColor(this, R.color.text3),
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )
        tab.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )
        ViewCompat.setElevation(tab, 10f)
        tab.addTab(tab.newTab().setText("全部"))
        tab.addTab(tab.newTab().setText("未评估"))
        tab.addTab(tab.newTab().setText("待确认"))
        tab.addTab(tab.newTab().setText("准予建床"))
        tab.addTab(tab.newTab().setText("不予建床"))
        // The listener is attached only after the tabs are added, so adding them does not fire
        // requestData before initData has created the adapter.
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions 1 to 4 map to codes "3" to "6"; for example, position 2 sends "4".
                // Position 0 sends an empty status.
                when (tab.position) {
                    0 -> requestType = ""
                    1 -> requestType = "3"
                    2 -> requestType = "4"
                    3 -> requestType = "5"
                    4 -> requestType = "6"
                }
                // Every selection refetches, and the new result replaces any search filter that is
                // showing.
                requestData()
            }

        })
    }

    override fun initData() {
        adapter = BedEvaluateAdapter()
        rvEvaluate.layoutManager = LinearLayoutManager(this)
        rvEvaluate.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            val bean = adapter.data[position] as FamilyIllBedBean
            // The status is passed on as an int. Any value outside "3" to "6" puts no "status"
            // extra in the bundle.
            when (bean.review_status) {
                "3" -> {
                    bundle.putInt("status", 3)
                }
                "4" -> {
                    bundle.putInt("status", 4)

                }
                "5" -> {
                    bundle.putInt("status", 5)

                }
                "6" -> {
                    bundle.putInt("status", 6)
                }
            }

            // this.adapter refers to the activity field, because the lambda parameter with the
            // same name shadows it.
            bundle.putParcelable("bean", this.adapter.data[position])
            // Request code 0; the result is handled in onActivityResult.
            startActivityForResult(FamilyillBedEvaluateDetailActivity::class.java, bundle, 0)
        }
        // The first load uses the initial empty requestType, which matches tab 0.
        requestData()
    }

    // This is shared between the tab listener and requestData; it is Base64-encoded even when
    // empty.
    var requestType: String = ""
    private fun requestData() {
        val params = HttpParams()
        params.put("token",
            Base64.encode(
                UserSharedPreferencesUtils(this).getToken()
            )
        )
        params.put("review_status", Base64.encode(requestType))

        OkGo.post<FamilyIllBedBaseBean>(IpManager.getInstance().getIp("/app/getEvaluationList.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBaseBean>(FamilyIllBedBaseBean::class.java, this) {
                override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                    // dataList is replaced so that later searches filter the newest result.
                    dataList = response.body().data
                    adapter.setNewData(dataList)
                }

                override fun onError(response: Response<FamilyIllBedBaseBean>?) {
                    super.onError(response)
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }


    // Holds the last validated ID number, uppercased.
    var idCardNum = ""

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            //执行搜索的动作
            val name = editTextSearch.text.toString()
            // An empty query restores the full last result without a request.
            if (name.isEmpty()) {
                adapter.setNewData(dataList)
            } else if (name.length == 15 || name.length == 18) {
                if (IDUtil.IDCardValidate(name)) {
                    // The input is uppercased before an exact comparison, so a lowercase letter
                    // matches only an uppercase stored value.
                    idCardNum = name.toUpperCase()
                    adapter.setNewData(dataList.filter {
                        it.id_number == idCardNum
                    })
                } else {
                    // For an invalid ID number the list stays as it was.
                    ToastUtil.show("请输入正确的身份证号")
                }
            } else {
                adapter.setNewData(dataList.filter {
                    // Name matching is a case-sensitive substring test.
                    it.name.contains(name)
                })
            }
        }
        // Returning false leaves the editor action for default handling as well.
        return false
    }


    lateinit var adapter: BedEvaluateAdapter
    // This is empty until the first response, so a search before then shows nothing.
    var dataList: List<FamilyIllBedBean> = ArrayList()

    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_evaluate
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked; any RESULT_OK reloads with the current requestType.
        when (resultCode) {
            Activity.RESULT_OK -> {
                requestData()
            }
        }
    }

}
