/*
 * Shows one bed record's ability assessment history. The parcelable bean passed in the intent
 * supplies the name, ID number and record id. getData posts that id with the stored token and
 * fills identity, condition, both scores, opinion, dates, agency and two signature images from the
 * reply. Each score row opens FamilyillBedEvaluateCapabilityScoreShowActivity with the record id,
 * an assessment type of 1 or 2, and the score text currently shown. buildId is the state they
 * share: getData and both click handlers read it, so it has to be set from the intent before they
 * run.
 */
package com.briverex.management.ui.illbed.ui

import android.os.Bundle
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

class FamilyillBedEvaluateCapabilityHistoryActivity : BaseActivity() {

    /**
     * Record id taken from the intent bean; it stays empty if no bean was passed, and is then sent
     * as it is.
     */
    var buildId = ""
    override fun initView() {
        setTitleBarText("日常能力评定量表")
        // Here intent names the bean stored under key "bean", shadowing the Activity's own intent.
        val intent = intent.getParcelableExtra<FamilyIllBedBean>("bean")
        if (intent != null) {
            // !! throws if the bean carries no id.
            buildId = intent.id!!
            findViewById<TextView>(R.id.tvName).text = intent.name
            findViewById<TextView>(R.id.tvIdNum).text = intent.id_number

        }
    }

    override fun initData() {
        // The request runs asynchronously, so the listeners below are attached before any reply
        // fills the score views.
        getData()

        findViewById<LinearLayout>(R.id.llScoreFirst).setOnClickListener {

            startActivity(
                FamilyillBedEvaluateCapabilityScoreShowActivity::class.java,
                Bundle().apply {
                    putInt("type", 1)
                    putString("id", buildId)
                    // The score text is read at click time, so a click before the reply arrives
                    // passes whatever the view held from the layout.
                    putString("Score", findViewById<TextView>(R.id.tvScore1).text.toString())

                })
        }
        findViewById<LinearLayout>(R.id.llScoreSecond).setOnClickListener {

            startActivity(
                FamilyillBedEvaluateCapabilityScoreShowActivity::class.java,
                Bundle().apply {
                    // Type 2 pairs with tvScore2, which the reply fills from review_score, as type
                    // 1 pairs with preliminary_score.
                    putInt("type", 2)
                    putString("id", buildId)
                    putString("Score", findViewById<TextView>(R.id.tvScore2).text.toString())

                })
        }

    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_evaluate_capability_history
    }
    private fun getData() {
        val params = HttpParams()
        // Token and record id are both Base64-encoded before sending, as the details screen also
        // does.
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("build_bed_id", Base64.encode(buildId))
        // isSpliceUrl(true) makes OkGo append the params to the URL even for a POST; tag(this)
        // lets requests be cancelled by this Activity as tag.
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/getSurvivalSkills.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java, this) {
                override fun onSuccess(response: Response<FamilyIllBedBean>) {
                    // run puts the reply's data in scope so its fields are read by bare name.
                    response.body().data.run {
                        findViewById<TextView>(R.id.tvIdentity).text = personal_identity
                        findViewById<TextView>(R.id.tvIllName).text = condition_description
                        findViewById<TextView>(R.id.tvScore1).text = preliminary_score
                        findViewById<TextView>(R.id.tvScore2).text = review_score
                        findViewById<TextView>(R.id.tvResult).text = institutional_opinion
                        findViewById<TextView>(R.id.tvTime).text = review_time
                        findViewById<TextView>(R.id.tvOrginize).text = contracting_agency
                        findViewById<TextView>(R.id.tvDate).text = create_time

                        // Glide.with a view ties the load to that view's lifecycle; the same view
                        // serves as both context and target.
                        Glide.with(findViewById<ImageView>(R.id.imageViewSignaturev))
                            .load(review_signature)
                            .into(findViewById<ImageView>(R.id.imageViewSignaturev))

                        Glide.with(findViewById<ImageView>(R.id.imageViewSignatureDoctor))
                            .load(doctor_signature)
                            .into(findViewById<ImageView>(R.id.imageViewSignatureDoctor))
                    }
                }
            })
    }
}
