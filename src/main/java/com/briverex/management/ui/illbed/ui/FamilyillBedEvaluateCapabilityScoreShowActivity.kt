/*
 * Shows the item-by-item breakdown of one ability assessment. The intent gives the record id, the
 * assessment type and the total score shown at the top, and initData posts id and type to the
 * details endpoint. Each of the ten items in the reply is a score string. setData maps it to the
 * matching label in one of ten option lists and writes it into its own TextView. Every list shares
 * one layout: each entry after the placeholder is worth 5 points more than the one before.
 */
package com.briverex.management.ui.illbed.ui

import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedGetBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager

class FamilyillBedEvaluateCapabilityScoreShowActivity : BaseActivity() {
    /**
     * Stays 0 when no type extra was passed.
     */
    var type = 0
    var id = ""
    var score = ""
    /**
     * Eating options; lists 1 to 10 line up with tv1 to tv10 in the order used in onSuccess.
     */
    private val list1: MutableList<String> =
        mutableListOf("请选择", "较大和完全依赖(0分)", "需部分帮助夹菜盛饭(5分)", "全面自理(10分)")
    private val list2: MutableList<String> =
        mutableListOf("请选择", "依赖(0分)", "自理(5分)")
    private val list3: MutableList<String> =
        mutableListOf("请选择", "依赖(0分)", "自理(能独立完成洗脸、梳头、刷牙、剃须)(5分)")
    private val list4: MutableList<String> =
        mutableListOf("请选择", "依赖(0分)", "需一半帮助(5分)", "自理(系开钮扣、开关拉链和穿鞋)(10分)")
    private val list5: MutableList<String> =
        mutableListOf("请选择", "昏迷或失禁(0分)", "偶尔失禁(每周<1 次)(5分)", "能控制(10分)")
    private val list6: MutableList<String> =
        mutableListOf("请选择", "失禁或昏迷或需他人导尿(0分)", "偶尔失禁(<1次/24 小时；>1 次/周)(5分)", "能控制(10分)")
    private val list7: MutableList<String> =
        mutableListOf("请选择", "依赖(0分)", "需部分帮助(5分)", "自理(10分)")
    /**
     * Only lists 8 and 9 reach 15 points, so only they hold five entries.
     */
    private val list8: MutableList<String> =
        mutableListOf("请选择", "完全依赖别人(0分)", "需大量帮助(2人)，能坐(5分)", "需小量帮助(1人)，或监护(10分)", "自理(15分)")
    private val list9: MutableList<String> =
        mutableListOf("请选择", "不能走(0分)", "在轮椅上独自行动(5分)", "需1人帮助(体力或语言督导)(10分)", "独自步行(可用辅助器具)(15分)")
    private val list10: MutableList<String> =
        mutableListOf("请选择", "不能(0分)", "需帮助(5分)", "自理(10分)")

    override fun initView() {
        setTitleBarText("生活能力评定")
        type= intent.getIntExtra("type",0)
        // !! throws if the id or Score extra is missing; both click handlers of the History screen
        // put them.
        id = intent.getStringExtra("id")!!
        score = intent.getStringExtra("Score")!!
        findViewById<TextView>(R.id.tvScore).text = score
    }

    override fun initData() {

        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("build_bed_id", Base64.encode(id))
        // type is turned into text and Base64-encoded like the other params, and selects which
        // assessment's details come back.
        params.put("assessment_type", Base64.encode(type.toString()))

        OkGo.post<FamilyIllBedGetBean>(IpManager.getInstance().getIp("/app/getSurvivalSkillsDetails.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedGetBean>(FamilyIllBedGetBean::class.java, this) {
                override fun onSuccess(response: Response<FamilyIllBedGetBean>) {
                    // Each reply field is a score string paired with its option list and target
                    // view.
                    response.body().data.run {
                        setData(list1, eat, findViewById<TextView>(R.id.tv1))
                        setData(list2, bathe, findViewById<TextView>(R.id.tv2))
                        setData(list3, decoration, findViewById<TextView>(R.id.tv3))
                        setData(list4, dressing, findViewById<TextView>(R.id.tv4))
                        setData(list5, stool, findViewById<TextView>(R.id.tv5))
                        setData(list6, urinate, findViewById<TextView>(R.id.tv6))
                        setData(list7, toilet, findViewById<TextView>(R.id.tv7))
                        setData(list8, bed_chair_transfer, findViewById<TextView>(R.id.tv8))
                        setData(list9, walk, findViewById<TextView>(R.id.tv9))
                        setData(list10, down_stairs, findViewById<TextView>(R.id.tv10))
                    }
                }

                // Only passes through to JsonCallback's handling, so on failure the item views
                // keep their layout text.
                override fun onError(response: Response<FamilyIllBedGetBean>) {
                    super.onError(response)
                }

                // Nothing is added after the request ends; the base callback does its own
                // finishing.
                override fun onFinish() {
                    super.onFinish()
                }
            })

    }

    // Scores come in steps of 5; entry 0 of each list is the placeholder.
    private fun setData(list: MutableList<String>, data: String, tv1: TextView) {

        // Worked example: data "10" gives 10/5+1 = 3, so list1 shows its fourth entry, the
        // 10-point option, and "0" gives index 1, the first real option. A non-numeric string
        // makes toInt throw NumberFormatException. A score above a list's top option throws
        // IndexOutOfBoundsException.
        tv1.text = list[data.toInt() / 5 + 1]
    }

    /**
     * This layout holds tvScore and tv1 to tv10, which the code above fills.
     */
    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_evaluate_capability_score_show
    }
}
