/*
 * Lets the user search medicine or inspection items by typing, and returns the chosen result to
 * the calling screen. Each non-blank edit of the search box sends a POST with the Base64-encoded
 * token, trimmed query and type extra. The response list then replaces the adapter's data. Tapping
 * a row returns that item as a Parcelable under "bean" with RESULT_OK and closes the screen. The
 * delete icon empties both the search box and the list.
 */
package com.briverex.management.ui.illbed.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBaseBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedMedicineSearchAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import kotlinx.android.synthetic.main.activity_familyill_bed_service_search.*
import java.util.ArrayList

class FamilyillBedServiceSearchActivity :BaseActivity() {
    lateinit var searchAdapter: BedMedicineSearchAdapter
    /**
     * Search category sent with every request. It is taken from the "type" intent extra in
     * initView and defaults to 1 when that extra is absent.
     */
    var type = 1
    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_service_search
    }

    override fun initView() {
        type = intent.getIntExtra("type",1)
        editTextSearch.requestFocus()
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        editTextSearch.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {

                // The text is trimmed first, so input made only of spaces sends nothing. Clearing
                // the box via ivDelete also fires this with empty text, so no request follows a
                // clear.
                if (!TextUtils.isEmpty(s.toString().trim().toString())) {
                    getResult(s.toString().trim().toString())

                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        }
        )
        rvEvaluate.layoutManager = LinearLayoutManager(this)
        val adapter = BedMedicineSearchAdapter()
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty,null))
        // The cast requires each adapter item to implement Parcelable, and the caller reads the
        // chosen item from the extras key "bean".
        adapter.setOnItemClickListener { _, _, position ->
            val selected = adapter.data[position] as Parcelable
            val intent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("bean",selected)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        searchAdapter = adapter
        rvEvaluate.adapter = searchAdapter
        ivDelete.setOnClickListener {
            editTextSearch.setText("")
            // The list is reset here because the empty text left by setText starts no search that
            // could clear it.
            searchAdapter.setNewData(ArrayList())
        }
    }

    override fun initData() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun getResult(content:String) {
        val params = HttpParams()
        // All three values are Base64-encoded; type is first turned into its decimal string, so 1
        // is encoded as "1".
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("condition", Base64.encode(content))
        params.put("type", Base64.encode(type.toString()))

            // The request is tagged with this activity, and isSpliceUrl puts the parameters into
            // the URL.
            OkGo.post<FamilyIllBedBaseBean>(IpManager.getInstance().getIp("/app/searchMedicinesInspection.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<FamilyIllBedBaseBean>(FamilyIllBedBaseBean::class.java,this) {
                    override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                        // The whole result list is replaced with the data field of the parsed
                        // FamilyIllBedBaseBean.
                        searchAdapter.setNewData(response.body().data)
                    }

                    override fun onError(response: Response<FamilyIllBedBaseBean>) {
                        super.onError(response)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }
}
