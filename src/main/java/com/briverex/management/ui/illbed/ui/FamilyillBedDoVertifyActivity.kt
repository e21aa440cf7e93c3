/*
 * Shows one pending family sick-bed application that arrives in the intent under "bean", and lets
 * the reviewer reject it with a reason or approve it with a team, a contact phone and a visit
 * date. initView fills the read-only fields and the image grid, and initData wires the team,
 * refuse and agree buttons. Approving first validates the team and phone, then opens a full-screen
 * popup whose date field is filled by the picker built in initDatePicker. refuse and agree both
 * post Base64-encoded form fields with the stored token and the bean id, and on success return
 * RESULT_OK and close the screen.
 */
package com.briverex.management.ui.illbed.ui

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBaseBean
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.ImageFullActivity
import com.briverex.management.ui.referral.datepicker.CustomDatePicker
import com.briverex.management.ui.referral.datepicker.DateFormatUtils
import com.briverex.management.ui.signing.ImageAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import java.util.Calendar
import java.util.regex.Pattern

class FamilyillBedDoVertifyActivity : BaseActivity() {
    /**
     * Replaced by a new popup each time popInputInfo passes validation.
     */
    private var popupwindow: PopupWindow? = null
    lateinit var imageAdapter: ImageAdapter
    /**
     * Set in initView from the intent; refuse and agree read its id, so they depend on initView
     * having run.
     */
    lateinit var dataBean: FamilyIllBedBean
    var teamNames = arrayOf<String>()
    /**
     * Stays empty until a team is picked in the dialog, and is sent as responsible_team.
     */
    var teamId = ""
    /**
     * Assigned only when popInputInfo builds the popup; the date picker callback writes into it,
     * so the picker is only opened from that popup.
     */
    lateinit var tvDate: TextView
    lateinit var mDatePicker: CustomDatePicker
    override fun onSetLayoutId(): Int = R.layout.activity_familyill_bed_do
    override fun initView() {
        initDatePicker()
        setTitleBarText("待审核")
        // The starting intent must carry a FamilyIllBedBean under "bean"; without it the non-null
        // cast throws.
        dataBean = intent.getParcelableExtra<Parcelable>("bean") as FamilyIllBedBean
        findViewById<TextView>(R.id.tvName).text = dataBean.name
        findViewById<TextView>(R.id.tvRelationship).text = dataBean.applican_relationship
        findViewById<TextView>(R.id.tvPhone).text = dataBean.applicant_phone
        findViewById<TextView>(R.id.tvApplyTime).text = dataBean.create_time
        findViewById<TextView>(R.id.tvApplicant).text = dataBean.applicant
        findViewById<TextView>(R.id.tvGender).text = dataBean.gender
        // Adds the year suffix to the number, so an age of 65 shows as "65岁".
        findViewById<TextView>(R.id.tvAge).text = dataBean.age.toString() + "岁"
        findViewById<TextView>(R.id.tvIdnum).text = dataBean.id_number
        findViewById<TextView>(R.id.tvInsureStatus).text = dataBean.insured_status
        findViewById<TextView>(R.id.tvHealthNumber).text = dataBean.health_number
        findViewById<TextView>(R.id.tvAddress).text = dataBean.address
        findViewById<TextView>(R.id.tvIllName).text = dataBean.disease
        imageAdapter = ImageAdapter().apply {
            // The field holds comma-separated image paths and empty pieces are dropped, so
            // "a.jpg,,b.jpg," shows two images and an empty string shows none.
            setImages(dataBean.examination_case.split(",").filter { it.isNotEmpty() })
        }
        imageAdapter.setOnItemClickListener(object : ImageAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                var intent = Intent(this@FamilyillBedDoVertifyActivity, ImageFullActivity::class.java)
                // Rebuilt with the same split and filter, so the clicked position matches the
                // index in the full-screen viewer's list.
                val imgs = dataBean.examination_case.split(",").filter { it.isNotEmpty() }
                intent.putStringArrayListExtra("imgs", ArrayList(imgs))
                intent.putExtra("page", position)
                startActivity(intent)
            }
        })
        findViewById<RecyclerView>(R.id.rvIllHistory).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvIllHistory).adapter = imageAdapter
        findViewById<RecyclerView>(R.id.rvIllHistory).isNestedScrollingEnabled = false

        val user = UserSharedPreferencesUtils(this).userInfo
        // Splitting "A,B" gives two names; an empty team_name still gives one empty entry, so the
        // array is not empty after this line.
        teamNames = user.team_name.split(",".toRegex()).toTypedArray()
    }

    /**
     * Limits selectable dates to the span from now to three months ahead; adding 0 months leaves
     * the start at the current moment.
     */
    fun initDatePicker() {
        val beginCalendar = Calendar.getInstance().also {
            it.add(Calendar.MONTH, 0)
        }
        val beginTimestamp = beginCalendar.timeInMillis

        val endCalendar = Calendar.getInstance().also {
            it.add(Calendar.MONTH, 3)
        }
        val endTimestamp = endCalendar.timeInMillis
        mDatePicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                // Formats without time, matching setCanShowPreciseTime(false) below.
                tvDate.text = DateFormatUtils.long2Str(timestamp, false)
            }
        }, beginTimestamp, endTimestamp)
        mDatePicker.setCancelable(true)// 允许取消
        mDatePicker.setCanShowPreciseTime(false)// 不显示时分秒
        mDatePicker.setScrollLoop(false)// 不允许循环滚动
        mDatePicker.setCanShowAnim(true)// 显示动画
    }

    override fun initData() {

        findViewById<TextView>(R.id.tvTeam).setOnClickListener {
            if (teamNames.isNotEmpty()) {
                AlertDialog.Builder(this)
                    .setItems(teamNames) { _, which ->
                        findViewById<TextView>(R.id.tvTeam).text = teamNames[which]
                        // The chosen index is reused on the comma-split team_id list, so both
                        // stored lists must share order and length; picking the second name takes
                        // the second id.
                        val user = UserSharedPreferencesUtils(this).userInfo
                        val teamIds = user.team_id.split(",".toRegex()).toTypedArray()
                        teamId = teamIds[which]
                    }
                    .create()
                    .show()
            } else {
                ToastUtil.show("暂无团队信息")
            }
        }
        findViewById<TextView>(R.id.tvRefuse).setOnClickListener {
            refuse()
        }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            popInputInfo()
        }
    }

    /**
     * pop 输入访视时间等信息
     */
    private fun popInputInfo() {

        // Checks the team's displayed text rather than teamId.
        if (findViewById<TextView>(R.id.tvTeam).text.toString().isEmpty()) {
            ToastUtil.show("请选择团队")
            return
        }
        if (findViewById<EditText>(R.id.etPhone).text.toString().isEmpty()) {
            ToastUtil.show("请输入联系电话")
            return
        }
        // Accepts exactly 11 digits starting with 1, so a 10-digit number or one with a "+" prefix
        // is rejected.
        val pattern = Pattern.compile("^1\\d{10}$")
        if (!pattern.matcher(findViewById<EditText>(R.id.etPhone).text.toString()).matches()) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        val contentView = LayoutInflater.from(this).inflate(R.layout.item_input_vertify_info, null)
        // Rebound on every popup so the picker callback updates the field of the popup currently
        // shown.
        tvDate = contentView.findViewById(R.id.tvDate)
        contentView.findViewById<TextView>(R.id.tvCancle).setOnClickListener {
            popupwindow?.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            if (tvDate.text.isNullOrEmpty()) {
                ToastUtil.show("请选择访视时间")
                return@setOnClickListener
            }

            // The popup is not dismissed here; a successful request finishes the whole activity
            // instead.
            agree(
                tvDate.text.toString(),
                findViewById<EditText>(R.id.etPhone).text.toString()
            )
        }
        tvDate.setOnClickListener {
            // Opens the picker on the date already chosen, or on today's date when the field is
            // still empty.
            val format =
                if (TextUtils.isEmpty(tvDate.text.toString())) DateFormatUtils.long2Str(
                    System.currentTimeMillis(),
                    false
                ) else tvDate.text.toString()
            mDatePicker.show(format)
        }
        // -1 is MATCH_PARENT for width and height, so the popup covers the window below the title
        // bar.
        popupwindow = PopupWindow(contentView, -1, -1).also {
            it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            // Lets the popup take keyboard input, and the window pans to keep the focused field
            // visible.
            it.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            //显示PopupWindow
            it.showAsDropDown(mTitlebar)
        }
    }

    /**
     * Requires a rejection reason before posting; with an empty reason only a toast is shown.
     */
    private fun refuse() {
        if (findViewById<EditText>(R.id.etReason).text.toString().isEmpty()) {
            ToastUtil.show("请先输入拒绝原因")
            return
        }
        val params = HttpParams()
        // Every value, including the token, is encoded with the project's Base64 utility before
        // sending.
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("id", Base64.encode(dataBean.id))
        params.put(
            "rejection_reason",
            Base64.encode(findViewById<EditText>(R.id.etReason).text.toString())
        )
        // isSpliceUrl(true) makes OkGo append the params to the URL even for this POST, and the
        // activity tag groups the request under this screen.
        OkGo.post<FamilyIllBedBaseBean>(IpManager.getInstance().getIp("/app/auditNotPassed.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object :
                JsonCallback<FamilyIllBedBaseBean>(FamilyIllBedBaseBean::class.java, this) {

                override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                    // RESULT_OK tells the caller the application was handled, then the screen
                    // closes.
                    setResult(RESULT_OK)
                    finish()
                }

                // Error and finish handling are left entirely to JsonCallback.
                override fun onError(response: Response<FamilyIllBedBaseBean>) {
                    super.onError(response)
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * time is the date-only string from the picker, and phone has already passed the 11-digit
     * check in popInputInfo.
     */
    private fun agree(
        time: String,
        phone: String,

        ) {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("id", Base64.encode(dataBean.id))
        params.put("visit_time", Base64.encode(time))
        // Sends the id taken from the team dialog, matched by index to the selected name.
        params.put("responsible_team", Base64.encode(teamId))
        params.put("hospital_contact_number", Base64.encode(phone))
        OkGo.post<FamilyIllBedBaseBean>(IpManager.getInstance().getIp("/app/examinationPassed.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object :
                JsonCallback<FamilyIllBedBaseBean>(FamilyIllBedBaseBean::class.java, this) {

                override fun onSuccess(response: Response<FamilyIllBedBaseBean>) {
                    // Same success path as refuse: report RESULT_OK and close.
                    setResult(RESULT_OK)
                    finish()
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
