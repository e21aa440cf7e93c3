/*
 * Shows a patient's home-bed record, looked up by the "id_number" extra, and starts a new
 * home-visit service for that patient. initData wires the start button and then calls getPerson,
 * whose network success handler fills the views, the id, buildBedId and doctor fields, and the
 * grid of examination images. The start button passes those fields, plus the date and hospital
 * number read from the views at click time, to the create screen. If the create screen finishes
 * with RESULT_OK, this screen also returns RESULT_OK and closes, so its caller learns of the new
 * record.
 */
package com.briverex.management.ui.illbed.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.ImageFullActivity
import com.briverex.management.ui.signing.ImageAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager

/**
 * 建床随访详情界面
 */
class FamilyillBedServiceDetailActivity : BaseActivity() {

    /**
     * Assigned only inside the success callback, after response data arrives.
     */
    lateinit var imageAdapter: ImageAdapter
    /**
     * These three stay empty strings until getPerson succeeds, so a tap on the start button before
     * then sends empty values.
     */
    var id = ""
    var buildBedId = ""
    var doctor = ""

    override fun initView() {
        setTitleBarText("上门服务")
    }

    override fun initData() {

        findViewById<TextView>(R.id.tvStartService).setOnClickListener {
            startActivityForResult(
                FamilyillBedServiceCreateActivity::class.java,
                Bundle().apply {
                    putString("id", id)
                    putString("doctor", doctor)
                    putString("buildBedId", buildBedId)
                    // Values are read from the views at click time, so a hospital number the user
                    // typed into the field, when it is editable, is what gets sent.
                    putString("date", findViewById<TextView>(R.id.tvDate).text.toString())
                    putString(
                        "hospitalNum",
                        findViewById<EditText>(R.id.etHospitalNum).text.toString()
                    )
                },
                0
            )
        }
        getPerson()
    }

    /**
     * Posts the stored token and the intent's ID number, each Base64-encoded with the project
     * utility, to the patient lookup endpoint. isSpliceUrl(true) makes OkGo append the params to
     * the URL even though this is a POST.
     */
    private fun getPerson() {
        val httpParams = HttpParams()
        httpParams.put("token", Base64.encode(UserSharedPreferencesUtils(this).getToken()))
        httpParams.put("id_number", Base64.encode(intent.getStringExtra("id_number")))
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/searchPatientByIdNumber.do"))
            .isSpliceUrl(true)
            .params(httpParams)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java, this) {
                override fun onSuccess(response: Response<FamilyIllBedBean>) {
                    // If the body has no data, nothing on the screen or in the fields changes.
                    response.body().data?.let { data ->
                        id = data.id
                        // buildBedId takes the same value as id, from data.id.
                        buildBedId = data.id
                        doctor = data.responsible_doctor
                        findViewById<TextView>(R.id.tvName).text = data.name
                        findViewById<EditText>(R.id.etHospitalNum).setText(data.hospital_number)
                        // The hospital number can be edited only when the server has none, so an
                        // existing number cannot be changed here.
                        if (data.hospital_number.isNullOrEmpty()) {
                            findViewById<EditText>(R.id.etHospitalNum).isEnabled = true
                        } else {
                            findViewById<EditText>(R.id.etHospitalNum).isEnabled = false
                        }
                        findViewById<TextView>(R.id.tvAddress).text = data.address
                        findViewById<TextView>(R.id.tvGender).text = data.gender
                        findViewById<TextView>(R.id.tvAge).text = data.age + "岁"
                        findViewById<TextView>(R.id.tvIdNum).text = data.id_number
                        findViewById<TextView>(R.id.tvInsureStatus).text = data.insured_status
                        findViewById<TextView>(R.id.tvHealthNumber).text = data.health_number
                        findViewById<TextView>(R.id.tvIllName).text = data.disease
                        findViewById<TextView>(R.id.tvDoctor).text = data.responsible_doctor
                        findViewById<TextView>(R.id.tvNurse).text = data.responsible_nurse
                        findViewById<TextView>(R.id.tvDate).text = data.build_date
                        findViewById<TextView>(R.id.tvDocNum).text = data.file_number
                        imageAdapter = ImageAdapter()
                        // examination_case is a comma-separated list, and empty pieces are
                        // dropped: "a.jpg,,b.jpg," yields two images.
                        imageAdapter.setImages(data.examination_case.split(",").filter { it.isNotEmpty() })
                        imageAdapter.setOnItemClickListener(object :
                            ImageAdapter.OnRecyclerViewItemClickListener {
                            override fun onItemClick(v: View, position: Int) {
                                val intent =
                                    Intent(this@FamilyillBedServiceDetailActivity, ImageFullActivity::class.java)
                                // The list is built again with the same split and filter, so the
                                // clicked position lines up with the same image in the full-screen
                                // viewer.
                                intent.putStringArrayListExtra(
                                    "imgs",
                                    ArrayList(data.examination_case.split(",").filter { data ->
                                    data.isNotEmpty()
                                })
                                )
                                intent.putExtra("page", position)
                                startActivity(intent)
                            }
                        })
                        // Shows the images in a grid three columns wide.
                        findViewById<RecyclerView>(R.id.rvIllHistory).layoutManager = GridLayoutManager(this@FamilyillBedServiceDetailActivity, 3)
                        findViewById<RecyclerView>(R.id.rvIllHistory).adapter = imageAdapter
                    }
                }

                override fun onError(response: Response<FamilyIllBedBean>?) {
                    super.onError(response)
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches the start-service launch; the result is passed up with no data,
        // and this screen closes.
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onSetLayoutId(): Int = R.layout.activity_familyill_bed_service_detail

}
