/*
 * Shows a ten-item daily living ability assessment as ten spinners, keeps each item's score in
 * list, shows the running total and saves the scores for one bed record. initView fills the
 * spinners from the fixed option lists. When a score extra was passed in, it fetches the stored
 * item scores and selects the matching entries; otherwise every spinner is set to its placeholder.
 * Each spinner listener writes 5 × (position − 1) into its slot of list, or -1 for the
 * placeholder, and recomputes the sum. The save button wired in initData refuses to submit while
 * any slot is -1, posts all ten values Base64-encoded and returns the total to the caller as the
 * "result" extra.
 */
package com.briverex.management.ui.illbed.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.bean.FamilyIllBedGetBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.illbed.adapter.BedEvaluateAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil

class FamilyillBedEvaluateCapabilityScoreActivity : BaseActivity() {
    /**
     * In the option lists, index 0 is the placeholder and each later index is worth 5 points more
     * than the one before it. Both the listeners (5 × (position − 1)) and setData (score / 5 + 1)
     * depend on that, so adding or reordering entries breaks the mapping.
     */
    private val list1 = mutableListOf("请选择", "较大和完全依赖(0分)", "需部分帮助夹菜盛饭(5分)", "全面自理(10分)")
    private val list2 = mutableListOf("请选择", "依赖(0分)", "自理(5分)")
    private val list3 = mutableListOf("请选择", "依赖(0分)", "自理(能独立完成洗脸、梳头、刷牙、剃须)(5分)")
    private val list4 = mutableListOf("请选择", "依赖(0分)", "需一半帮助(5分)", "自理(系开钮扣、开关拉链和穿鞋)(10分)")
    private val list5 = mutableListOf("请选择", "昏迷或失禁(0分)", "偶尔失禁(每周<1 次)(5分)", "能控制(10分)")
    private val list6 = mutableListOf("请选择", "失禁或昏迷或需他人导尿(0分)", "偶尔失禁(<1次/24 小时；>1 次/周)(5分)", "能控制(10分)")
    private val list7 = mutableListOf("请选择", "依赖(0分)", "需部分帮助(5分)", "自理(10分)")
    /**
     * This four-step scale runs one step further: position 4 maps to 5 × 3 = 15, matching the last
     * label.
     */
    private val list8 = mutableListOf("请选择", "完全依赖别人(0分)", "需大量帮助(2人)，能坐(5分)",
            "需小量帮助(1人)，或监护(10分)", "自理(15分)")
    private val list9 = mutableListOf("请选择", "不能走(0分)", "在轮椅上独自行动(5分)",
            "需1人帮助(体力或语言督导)(10分)", "独自步行(可用辅助器具)(15分)")
    private val list10 = mutableListOf("请选择", "不能(0分)", "需帮助(5分)", "自理(10分)")
    lateinit var adapter: BedEvaluateAdapter
    override fun initView() {
        setTitleBarText("生活能力评定")
        // type, id and score come from the starting Intent. type and id are sent with both the
        // load and the save requests, while score only decides whether to load.
        type = intent.getIntExtra("type", 0)
        id = intent.getStringExtra("id")
        score=intent.getStringExtra("score")
        // Each spinner spN gets option list listN, and its listener writes slot list[N-1], so the
        // three numberings must stay in step.
        val sp1 = findViewById<Spinner>(R.id.sp1)
        sp1.adapter = ArrayAdapter(this, R.layout.item_spinner, list1)
        val sp2 = findViewById<Spinner>(R.id.sp2)
        sp2.adapter = ArrayAdapter(this, R.layout.item_spinner, list2)
        val sp3 = findViewById<Spinner>(R.id.sp3)
        sp3.adapter = ArrayAdapter(this, R.layout.item_spinner, list3)
        val sp4 = findViewById<Spinner>(R.id.sp4)
        sp4.adapter = ArrayAdapter(this, R.layout.item_spinner, list4)
        val sp5 = findViewById<Spinner>(R.id.sp5)
        sp5.adapter = ArrayAdapter(this, R.layout.item_spinner, list5)
        val sp6 = findViewById<Spinner>(R.id.sp6)
        sp6.adapter = ArrayAdapter(this, R.layout.item_spinner, list6)
        val sp7 = findViewById<Spinner>(R.id.sp7)
        sp7.adapter = ArrayAdapter(this, R.layout.item_spinner, list7)
        val sp8 = findViewById<Spinner>(R.id.sp8)
        sp8.adapter = ArrayAdapter(this, R.layout.item_spinner, list8)
        val sp9 = findViewById<Spinner>(R.id.sp9)
        sp9.adapter = ArrayAdapter(this, R.layout.item_spinner, list9)
        val sp10 = findViewById<Spinner>(R.id.sp10)
        sp10.adapter = ArrayAdapter(this, R.layout.item_spinner, list10)
        // An empty score extra means there is no saved assessment to show, so all spinners go to
        // the placeholder. Otherwise the stored item scores are fetched and selected when the
        // reply arrives.
        if (score.isEmpty()){
            initialization()
        }else{
            initData2()
        }


        // The listeners are attached after the load has been started, and that load completes
        // asynchronously, so its setSelection calls reach these listeners and fill list. sp1
        // writes list[0], which is later sent as eat.
        findViewById<Spinner>(R.id.sp1).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // For example, choosing "需部分帮助夹菜盛饭(5分)" at position 2 stores 5 × 1 = 5 in list[0].
                // Position 0 stores -1, so the slot counts as unanswered.
                if (position > 0) {
                    list[0] = 5 * (position - 1)
                } else {
                    list[0] = -1
                }
                // This local total shadows the score field. The total is rebuilt from all ten
                // slots on every change, skipping -1 slots, so slots of 10 and 5 with eight -1
                // values show 15.
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                // With every item at its top entry the displayed total is
                // 10+5+5+10+10+10+10+15+15+10 = 100.
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }
        // sp2 writes list[1], which is sent as bathe; its top entry at position 2 gives 5.
        findViewById<Spinner>(R.id.sp2).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    list[1] = 5 * (position - 1)
                } else {
                    list[1] = -1
                }
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }
        // sp3 writes list[2], which is sent as decoration; its top entry at position 2 gives 5.
        findViewById<Spinner>(R.id.sp3).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    list[2] = 5 * (position - 1)
                } else {
                    list[2] = -1
                }
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }
        // sp4 writes list[3], which is sent as dressing; its top entry at position 3 gives 10.
        findViewById<Spinner>(R.id.sp4).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    list[3] = 5 * (position - 1)
                } else {
                    list[3] = -1
                }
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }
        // sp5 writes list[4], which is sent as stool; its top entry at position 3 gives 10.
        findViewById<Spinner>(R.id.sp5).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    list[4] = 5 * (position - 1)
                } else {
                    list[4] = -1
                }
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }
        // sp6 writes list[5], which is sent as urinate; its top entry at position 3 gives 10.
        findViewById<Spinner>(R.id.sp6).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    list[5] = 5 * (position - 1)
                } else {
                    list[5] = -1
                }
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }
        // sp7 writes list[6], which is sent as toilet; its top entry at position 3 gives 10.
        findViewById<Spinner>(R.id.sp7).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    list[6] = 5 * (position - 1)
                } else {
                    list[6] = -1
                }
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }
        // sp8 writes list[7], which is sent as bed_chair_transfer; it has four scored entries, so
        // its top entry gives 15.
        findViewById<Spinner>(R.id.sp8).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    list[7] = 5 * (position - 1)
                } else {
                    list[7] = -1
                }
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }
        // sp9 writes list[8], which is sent as walk; it has four scored entries, so its top entry
        // gives 15.
        findViewById<Spinner>(R.id.sp9).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    list[8] = 5 * (position - 1)
                } else {
                    list[8] = -1
                }
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }
        // sp10 writes list[9], which is sent as down_stairs; its top entry at position 3 gives 10.
        findViewById<Spinner>(R.id.sp10).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    list[9] = 5 * (position - 1)
                } else {
                    list[9] = -1
                }
                var score = 0
                for (i in list) {
                    if (i != -1) {
                        score += i
                    }
                }
                findViewById<TextView>(R.id.tvScore).text = score.toString()
            }
        }

    }

    /**
     * Assessment type from the Intent extra, 0 when absent, sent Base64-encoded as assessment_type
     * in both requests.
     */
    var type = 0
    /**
     * Puts every spinner back on its placeholder entry, the state in which save is refused. It is
     * used both when there is nothing to load and when loading fails.
     */
    private fun initialization() {
        findViewById<Spinner>(R.id.sp1).setSelection(0)
        findViewById<Spinner>(R.id.sp2).setSelection(0)
        findViewById<Spinner>(R.id.sp3).setSelection(0)
        findViewById<Spinner>(R.id.sp4).setSelection(0)
        findViewById<Spinner>(R.id.sp5).setSelection(0)
        findViewById<Spinner>(R.id.sp6).setSelection(0)
        findViewById<Spinner>(R.id.sp7).setSelection(0)
        findViewById<Spinner>(R.id.sp8).setSelection(0)
        findViewById<Spinner>(R.id.sp9).setSelection(0)
        findViewById<Spinner>(R.id.sp10).setSelection(0)
    }
    /**
     * Fetches the saved item scores for this bed id and assessment type. Each returned field must
     * be a non-null numeric string that is a multiple of 5 within its item's range, because !!
     * throws on null and setData turns the value straight into a position.
     */
    private fun initData2() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("build_bed_id", Base64.encode(id))
        params.put("assessment_type", Base64.encode("$type"))
        // isSpliceUrl(true) makes OkGo append the params to the URL query even though this is a
        // POST; the save request does the same.
        OkGo.post<FamilyIllBedGetBean>(IpManager.getInstance().getIp("/app/getSurvivalSkillsDetails.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(object : JsonCallback<FamilyIllBedGetBean>(FamilyIllBedGetBean::class.java, this) {
                    override fun onSuccess(response: Response<FamilyIllBedGetBean>) {
                        val be = response.body()
                        // The field-to-spinner order here mirrors the save request, so a field
                        // read into spN is written back from list[N-1].
                        val data=be.data
                        setData(list1,data.eat!!,findViewById<Spinner>(R.id.sp1))
                        setData(list2,data.bathe!!,findViewById<Spinner>(R.id.sp2))
                        setData(list3,data.decoration!!,findViewById<Spinner>(R.id.sp3))
                        setData(list4,data.dressing!!,findViewById<Spinner>(R.id.sp4))
                        setData(list5,data.stool!!,findViewById<Spinner>(R.id.sp5))
                        setData(list6,data.urinate!!,findViewById<Spinner>(R.id.sp6))
                        setData(list7,data.toilet!!,findViewById<Spinner>(R.id.sp7))
                        setData(list8,data.bed_chair_transfer!!,findViewById<Spinner>(R.id.sp8))
                        setData(list9,data.walk!!,findViewById<Spinner>(R.id.sp9))
                        setData(list10,data.down_stairs!!,findViewById<Spinner>(R.id.sp10))
                    }

                    // On failure the form falls back to the blank state instead of keeping
                    // whatever was selected before.
                    override fun onError(response: Response<FamilyIllBedGetBean>?) {
                        super.onError(response)
                        initialization()
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }
    // Scores step by 5 and position 0 is the "please select" entry, so score / 5 + 1 is the item position
    private fun setData(list:List<String>,data:String,sp: android.widget.Spinner){
        // For example, "15" for bed_chair_transfer gives 15 / 5 + 1 = 4, the 自理(15分) entry; a
        // non-numeric string makes toInt throw.
        sp.setSelection(data.toInt()/5+1)
    }

    /**
     * Only wires the save button. The submitted values are read from list at click time, so they
     * reflect whatever the spinners last reported.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tvSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Any -1 slot means an item is still on the placeholder, so nothing is sent until
                // all ten items are answered.
                if (list.contains(-1)) {
                    ToastUtil.show("请选择完所有选项")
                    return
                }
                // Every value, the numeric scores included, is sent as a Base64-encoded string,
                // the same encoding the load request uses.
                val params = HttpParams()
                params.put("token", Base64.encode(UserSharedPreferencesUtils(this@FamilyillBedEvaluateCapabilityScoreActivity).token))
                params.put("build_bed_id", Base64.encode(id))
                params.put("assessment_type", Base64.encode("${type}"))
                params.put("eat", Base64.encode("${list[0]}"))
                params.put("bathe", Base64.encode("${list[1]}"))
                params.put("decoration", Base64.encode("${list[2]}"))
                params.put("dressing", Base64.encode("${list[3]}"))
                params.put("stool", Base64.encode("${list[4]}"))
                params.put("urinate", Base64.encode("${list[5]}"))
                params.put("toilet", Base64.encode("${list[6]}"))
                params.put("bed_chair_transfer", Base64.encode("${list[7]}"))
                params.put("walk", Base64.encode("${list[8]}"))
                params.put("down_stairs", Base64.encode("${list[9]}"))
                OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/addSurvivalSkillsDetails.do"))
                        .isSpliceUrl(true)
                        .params(params)
                        .tag(this@FamilyillBedEvaluateCapabilityScoreActivity)
                        .execute(object : JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java, this@FamilyillBedEvaluateCapabilityScoreActivity) {
                            // The total is recomputed from list the same way the listeners do it.
                            // Since the guard above ensured no -1 remains, it is the plain sum, at
                            // most 100.
                            override fun onSuccess(response: Response<FamilyIllBedBean>) {
                                val it = Intent()
                                var score = 0
                                for (i in list) {
                                    if (i != -1) {
                                        score += i
                                    }
                                }
                                // The caller receives the total as a string under "result"
                                // together with RESULT_OK.
                                it.putExtra("result", score.toString())
                                setResult(Activity.RESULT_OK, it)
                                finish()
                            }

                            // On failure no result is set and the activity stays open with the
                            // user's selections intact, so the save can be retried.
                            override fun onError(response: Response<FamilyIllBedBean>?) {
                                super.onError(response)
                            }

                            override fun onFinish() {
                                super.onFinish()
                            }
                        })
            }
        })

    }

    // Score of each of the ten items; -1 means not yet selected
    val list = mutableListOf(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1)

    /**
     * This layout must contain sp1 to sp10, tvScore and tvSave, all of which this class looks up
     * by id.
     */
    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_evaluate_capability_score
    }
/**
 * Bed record id from the Intent, sent as build_bed_id; it stays empty until initView assigns it.
 */
var id=""
    /**
     * Score extra passed in by the caller; only its emptiness is checked, never its value.
     */
    var score=""
}
