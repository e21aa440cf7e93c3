/*
 * Shows the home-visit receipt for one family sickbed application. The patient and applicant
 * details come from the FamilyIllBedBean passed in the intent under "bean". The visit findings,
 * the decision, both signatures and the date are fetched from the server by getData. initView
 * fills the fields buildId, name, relation and application, and getData reads them. initView must
 * therefore run before initData, or the request sends an empty id and the notices show empty
 * names.
 */
package com.briverex.management.ui.illbed.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager

class FamilyillBedEvaluateInterviewHistoryActivity:BaseActivity() {
    /**
     * Record id sent as build_bed_id. It stays empty when the intent carries no bean.
     */
    var buildId:String = ""
    /**
     * name, relation and application are kept so the asynchronous response can still build its
     * notice texts after initView has returned.
     */
    var name:String = ""
    var relation:String = ""
    var application:String = ""

    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_evaluate_interview_history
    }

    override fun initView() {
        setTitleBarText("上门访视回执")
        // When the extra is missing, fib is null: the header views keep their layout text and
        // every field stays an empty string.
        val fib:FamilyIllBedBean? = intent.getParcelableExtra<FamilyIllBedBean>("bean")
        if(fib != null){
            buildId = fib.id
            findViewById<TextView>(R.id.tvPatientName).text = fib.name
            findViewById<TextView>(R.id.tvSex).text = fib.gender
            // The age gets a suffix appended, so an age of 65 is shown as "65岁".
            findViewById<TextView>(R.id.tvAge).text = fib.age.toString()+"岁"
            findViewById<TextView>(R.id.tvIdCard).text = fib.id_number
            findViewById<TextView>(R.id.tvAddress).text = fib.address
            findViewById<TextView>(R.id.tvPhone).text = fib.contact_number
            findViewById<TextView>(R.id.tvContact).text = fib.applicant
            findViewById<TextView>(R.id.tvOtherPhone).text = fib.applicant_phone
            name = fib.name
            relation = fib.applican_relationship
            application = fib.applicant
        }
    }

    override fun initData() {
        getData()
    }

    /**
     * Both the stored token and the record id are Base64-encoded before they are added to the
     * request. The request is tagged with this activity, so it can be cancelled by that tag.
     */
    private fun getData(){
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("build_bed_id", Base64.encode(buildId))
        // With isSpliceUrl(true), OkGo appends the params to the URL query even though the request
        // is a POST.
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/getHomeVisitReceipt.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object :JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java,this){
                // Only the JsonCallback base handling runs here, so on failure the detail views
                // keep their layout contents.
                override fun onError(response: Response<FamilyIllBedBean>?) {
                    super.onError(response)
                }

                override fun onSuccess(response: Response<FamilyIllBedBean>) {
                    val bean = response.body().data
                    findViewById<TextView>(R.id.tvSick).text = bean.disease_diagnosis
                    findViewById<TextView>(R.id.tvSource).text = bean.diagnosis_source
                    findViewById<TextView>(R.id.tvInsurance).text = bean.medical_insurance
                    findViewById<TextView>(R.id.tvSelf).text = bean.survival_skills
                    findViewById<TextView>(R.id.tvChronic).text = bean.chronic_disease
                    findViewById<TextView>(R.id.tvAllergy).text = bean.allergy_history
                    findViewById<TextView>(R.id.tvOther).text = bean.other_requirements
                    findViewById<TextView>(R.id.tvDrug).text = bean.commonly_used_drugs
                    // The declaration text combines the applicant and relation values saved in
                    // initView with the response data.
                    findViewById<TextView>(R.id.tvNotice).text = "本人$application" +
                            "，与患者为$relation" +
                            "关系，承诺以上资料真实可靠；因患者病情需要，申请建立家庭病床，并严格遵守《西安市家庭病床服务管理办法(试行)》相关要求。"
                    // Only the exact string "1" counts as approval. Any other value, including
                    // null, hides the approval notice and shows the reason block instead.
                    if("1" == bean.whether_build_bed) {
                        findViewById<TextView>(R.id.tvNotice2).text =
                                "患者$name" +
                                        "，经医生上门访视，确认符合入住家庭病床条件，根据相关政策，拟诊收入家庭病床科。请尽快将相关资料及医保卡、证及病历交至住院处，以便办理入院手续。"
                        findViewById<TextView>(R.id.tvNotice2).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llReason).visibility = View.GONE
                    }else{
                        findViewById<TextView>(R.id.tvReason).text = bean.reason
                        findViewById<TextView>(R.id.tvNotice2).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llReason).visibility = View.VISIBLE
                    }
                    // Glide.with(View) ties each signature load to the lifecycle of the view's
                    // host, and the image is loaded from whatever value the field holds.
                    Glide.with(findViewById<ImageView>(R.id.ivDoctor))
                    .load(bean.doctor_signature)
                        .into(findViewById<ImageView>(R.id.ivDoctor))
                    Glide.with(findViewById<ImageView>(R.id.ivPatient))
                    .load(bean.patient_signature)
                        .into(findViewById<ImageView>(R.id.ivPatient))
                    // create_time is shown exactly as the server returns it, without any
                    // formatting.
                    findViewById<TextView>(R.id.tvDate).text = bean.create_time
                }
            })
    }

}
