/*
 * Shows the patient list for family sick-bed management, lets the user search it, and opens a
 * history screen for a tapped patient. initData builds the RecyclerView and adapter, installs the
 * row click handler, then calls getData. getData posts the Base64-encoded token and id_number and
 * stores the server list in dataList. Searches only filter that cached list locally. A return from
 * the history screen with RESULT_OK triggers a fresh fetch.
 */
package com.briverex.management.ui.illbed.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBaseBean
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedManageAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IDUtil
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil

/**
 * 功能：家庭病床患者管理Activity
 */
class FamilyillBedPersonManageActivity : BaseActivity(),TextView.OnEditorActionListener {
    /**
     * Only assigned in initData; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: BedManageAdapter
    /**
     * Set only by a search that passes ID validation and kept afterwards, so later getData calls
     * (e.g. after returning from history) send that number instead of the initial empty value.
     */
    var idCardNumber: String = ""
    /**
     * Unfiltered result of the last fetch; every search filters this list, and an empty search
     * shows all of it again.
     */
    var dataList: List<FamilyIllBedBean> = ArrayList()

    override fun initView() {
        setTitleBarText("患者管理")
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<EditText>(R.id.editTextSearch).setOnEditorActionListener(this)
    }

    override fun initData() {
        adapter= BedManageAdapter()
        findViewById<RecyclerView>(R.id.rvEvaluate).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvEvaluate).adapter = adapter
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, pos: Int) {
                val bundle = Bundle()
                // Statuses "1", "2" and "3" each store the same int plus comment and id. Any other
                // value leaves the bundle empty, but the history screen is still started with it.
                when ((this@FamilyillBedPersonManageActivity.adapter.data[pos] as FamilyIllBedBean).service_status) {
                    "1" -> {
                        bundle.putInt("status",1)
                        bundle.putString("comment",(this@FamilyillBedPersonManageActivity.adapter.data[pos] as FamilyIllBedBean).whether_evaluate)
                        bundle.putString("id",(this@FamilyillBedPersonManageActivity.adapter.data[pos] as FamilyIllBedBean).id)
                    }
                    "2" -> {
                        bundle.putInt("status",2)
                        bundle.putString("comment",(this@FamilyillBedPersonManageActivity.adapter.data[pos] as FamilyIllBedBean).whether_evaluate)
                        bundle.putString("id",(this@FamilyillBedPersonManageActivity.adapter.data[pos] as FamilyIllBedBean).id)
                    }
                    "3" -> {
                        bundle.putInt("status",3)
                        bundle.putString("comment",(this@FamilyillBedPersonManageActivity.adapter.data[pos] as FamilyIllBedBean).whether_evaluate)
                        bundle.putString("id",(this@FamilyillBedPersonManageActivity.adapter.data[pos] as FamilyIllBedBean).id)
                    }
                }
                // Request code 0; the reply is handled in onActivityResult, which ignores the code
                // and checks only resultCode.
                startActivityForResult(FamilyillBedPersonManageHistoryActivity::class.java,bundle,0)
            }

        })
        getData()


    }

    private fun getData() {
        val httpParams = HttpParams()
        // Both token and id_number are sent Base64-encoded.
        httpParams.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        httpParams.put("id_number", Base64.encode(idCardNumber))
        // isSpliceUrl(true) makes OkGo append the params to the URL query even though this is a
        // POST.
        OkGo.post<FamilyIllBedBaseBean>(IpManager.getInstance().getIp("/app/getPatientManagementList.do"))
            .isSpliceUrl(true)
            .params(httpParams)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBaseBean>(FamilyIllBedBaseBean::class.java, this) {

                override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                    // Replaces the cache and shows the whole list; any search text still in the
                    // field is not re-applied.
                    dataList = response.body().data
                    adapter.setNewData(dataList)
                }

                override fun onError(response: Response<FamilyIllBedBaseBean>) {
                    super.onError(response)

                }

                override fun onFinish() {
                    super.onFinish()

                }
            })

    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // 3：软键盘搜索键
        if (3 == actionId){
            // The field's text is read directly rather than from v.
            val search = findViewById<EditText>(R.id.editTextSearch).text.toString()
            if (search.isEmpty()){
                adapter.setNewData(dataList)
            }else  if (search.length == 15 || search.length == 18){
                // An invalid 15/18-character input only shows a toast and leaves the displayed
                // list unchanged.
                if (IDUtil.IDCardValidate(search)){
                    // Upper-cased and compared with exact equality, so a typed "x" check character
                    // only matches a stored "X".
                    idCardNumber = search.toUpperCase()
                    val dataDist = ArrayList<FamilyIllBedBean>()
                    for (i in dataList){
                        if (i.id_number == idCardNumber){
                            dataDist.add(i)
                        }
                    }
                    adapter.setNewData(dataDist)
                }else{
                    ToastUtil.show("请输入正确的身份证号")
                }
            }else{
                val dataDist = ArrayList<FamilyIllBedBean>()
                for (i in dataList){
                    // Case-sensitive substring match, so searching a single character keeps every
                    // name containing it.
                    if (i.name.contains(search)){
                        dataDist.add(i)
                    }
                }
                adapter.setNewData(dataDist)
            }
        }

        // Returns false for every action, so the system's default editor-action handling still
        // runs after filtering.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK; the refetch uses the current idCardNumber.
        if (resultCode == -1){
            getData()
        }


    }

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_manage
    }
}
