/*
 * Drives a home-visit receipt form for a family sick-bed application: it shows the applicant's
 * details from the launching intent, collects diagnosis, insurance, self-care ability, chronic
 * disease, allergy, special-needs and bed-eligibility answers, and gathers two signature images.
 * Spinner and radio listeners write the chosen option's text straight into string fields, with an
 * empty string meaning nothing is chosen yet. Save first validates those fields and the signature
 * files, then uploads both images. Only after a successful upload does it post the full receipt
 * with every value Base64-encoded, then returns RESULT_OK and closes.
 */
package com.briverex.management.ui.illbed.ui

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.bean.FileBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.signing.SignaturePadActivity
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Form fields are plain mutable properties shared by the view listeners, the save handler, the
 * upload callback and onActivityResult; each holds the exact text that commitAll sends.
 */
class FamilyillBedEvaluateInterviewActivity : BaseActivity() {
    override fun onSetLayoutId(): Int = R.layout.activity_familyill_bed_evaluate_interview
    /**
     * Refusal reason; it is read from etReason only when the reason row is visible at save time,
     * otherwise it keeps its current value.
     */
    var reason: String = ""
    var whether_build_bed: String = ""
    var other_requirements: String = ""
    var allergy_history: String = ""
    var chronic_disease: String = ""
    var commonly_used_drugs: String = ""
    var disease_diagnosis: String = ""
    var diagnosis_source: String = ""
    var medical_insurance: String = ""
    var survival_skills: String = ""
    /**
     * Id of the bed application taken from the intent bean; it stays empty if no bean was passed.
     */
    var build_bed_id: String = ""
    /**
     * Signature image files set by onActivityResult; save refuses to proceed while either is null,
     * so both exist before CommitDoc runs.
     */
    var contactNameFile: File? = null
    var doctorNameFile: File? = null
    /**
     * Server paths of the uploaded signatures, filled by CommitDoc's success callback just before
     * commitAll reads them.
     */
    var patient_signature: String = ""
    var doctor_signature: String = ""
    override fun initView() {
        setTitleBarText("上门访视回执")
        // The header views are filled only when a FamilyIllBedBean arrives under "bean"; the age
        // is shown with a years suffix, e.g. 72 becomes "72岁".
        val bean = intent.getParcelableExtra<FamilyIllBedBean>("bean")
        if (bean != null) {
            findViewById<TextView>(R.id.tvName).text = bean.name
            findViewById<TextView>(R.id.tvAddress).text = bean.address
            findViewById<TextView>(R.id.tvPhone).text = bean.applicant_phone
            findViewById<TextView>(R.id.tvApplyName).text = bean.applicant
            findViewById<TextView>(R.id.tvGender).text = bean.gender
            findViewById<TextView>(R.id.tvAge).text = "${bean.age}岁"
            findViewById<TextView>(R.id.tvIdNum).text = bean.id_number
            findViewById<TextView>(R.id.tvApplyPhone).text = bean.contact_number
            build_bed_id = bean.id
        }
        // Each spinner list starts with a placeholder at position 0, so the real options sit at
        // positions 1 and up.
        val adapter1 = ArrayAdapter(this, R.layout.item_spinner, mutableListOf("请选择", "二级以上医院", "二级以下医院", "自述"))
        findViewById<Spinner>(R.id.spOrigine).adapter = adapter1
        val adapter2 = ArrayAdapter(this, R.layout.item_spinner, mutableListOf("请选择", "居民", "职工", "自费"))
        findViewById<Spinner>(R.id.spInsure).adapter = adapter2
        val adapter3 =
            ArrayAdapter(this, R.layout.item_spinner, mutableListOf("请选择", "完全不能自理", "部分自理", "基本自理", "完全自理"))
        findViewById<Spinner>(R.id.spCapability).adapter = adapter3
        // Selecting position 0 shows the placeholder at start, and the listeners below map that
        // position to an empty string.
        findViewById<Spinner>(R.id.spOrigine).prompt = "请选择"
        findViewById<Spinner>(R.id.spOrigine).setSelection(0)

        findViewById<Spinner>(R.id.spInsure).prompt = "请选择"
        findViewById<Spinner>(R.id.spInsure).setSelection(0)

        findViewById<Spinner>(R.id.spCapability).prompt = "请选择"
        findViewById<Spinner>(R.id.spCapability).setSelection(0)
        findViewById<Spinner>(R.id.spOrigine).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    l: Long
                ) {
                    // Maps the position to the same text as the adapter list, e.g. position 2
                    // gives "二级以下医院"; position 0 clears the field so save reports the source as
                    // unchosen.
                    when (position) {
                        0 -> {

                            diagnosis_source = ""
                        }
                        1 -> {

                            diagnosis_source = "二级以上医院"
                        }
                        2 -> {

                            diagnosis_source = "二级以下医院"
                        }
                        3 -> {

                            diagnosis_source = "自述"
                        }

                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        findViewById<Spinner>(R.id.spCapability).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    l: Long
                ) {
                    // Positions 1 to 4 map to the four self-care levels in adapter order, and 0
                    // resets to empty; e.g. position 3 sets "基本自理".
                    when (position) {
                        0 -> {

                            survival_skills = ""
                        }
                        1 -> {

                            survival_skills = "完全不能自理"
                        }
                        2 -> {

                            survival_skills = "部分自理"
                        }
                        3 -> {

                            survival_skills = "基本自理"
                        }
                        4 -> {

                            survival_skills = "完全自理"
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        findViewById<Spinner>(R.id.spInsure).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    l: Long
                ) {
                    // Insurance type follows the same scheme: 0 clears the field, and 1 to 3 give
                    // resident, employee or self-paid.
                    when (position) {
                        0 -> {
                            medical_insurance = ""
                        }
                        1 -> {
                            medical_insurance = "居民"
                        }
                        2 -> {
                            medical_insurance = "职工"
                        }
                        3 -> {
                            medical_insurance = "自费"
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        //慢性病
        findViewById<RadioGroup>(R.id.rg1).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // One chronic disease is kept at a time; the group never clears the field once
                // set, so any pick satisfies the save check.
                R.id.rbSlow1 -> {
                    chronic_disease =
                        "高血压"
                }
                R.id.rbSlow2 -> {
                    chronic_disease =
                        "糖尿病"
                }
                R.id.rbSlow3 -> {
                    chronic_disease =
                        "冠心病"
                }
                R.id.rbSlow4 -> {
                    chronic_disease =
                        "脑卒中"
                }
                R.id.rbSlow5 -> {
                    chronic_disease =
                        "肿瘤"
                }
            }
        }
        //药物过敏
        findViewById<RadioGroup>(R.id.rg2).setOnCheckedChangeListener { _, checkedId ->
            findViewById<EditText>(R.id.etMed).visibility = View.GONE
            // The free-text allergy box is hidden before every change and shown again only for the
            // last option, so its visibility always matches the current choice, and save relies on
            // that.
            when (checkedId) {
                R.id.rbMedicine1 -> {
                    allergy_history =
                        "无"
                }
                R.id.rbMedicine2 -> {
                    allergy_history =
                        "青霉素"
                }
                R.id.rbMedicine3 -> {
                    allergy_history =
                        "头孢菌素"
                }
                R.id.rbMedicine4 -> {
                    allergy_history =
                        "磺胺类"
                }
                // For "其它" the placeholder text is stored here, and at save time it is replaced by
                // the trimmed text from etMed.
                R.id.rbMedicine5 -> {
                    allergy_history =
                        "其它"
                    findViewById<EditText>(R.id.etMed).visibility = View.VISIBLE
                }
            }
        }
        //其他
        findViewById<RadioGroup>(R.id.rg3).setOnCheckedChangeListener { _, checkedId ->
            findViewById<EditText>(R.id.etOther).visibility = View.GONE
            // Special needs work like allergies: etOther is hidden on each change and shown only
            // for the third option, whose text is swapped for the typed content at save.
            when (checkedId) {
                R.id.rbOther1 -> {
                    other_requirements =
                        "麻醉药品"
                }
                R.id.rbOther2 -> {
                    other_requirements =
                        "临终关怀"
                }
                R.id.rbOther3 -> {
                    other_requirements =
                        "其他，用药要求"
                    findViewById<EditText>(R.id.etOther).visibility = View.VISIBLE
                }
            }
        }
        //是否满足建床标准
        findViewById<RadioGroup>(R.id.rg4).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Agreeing sends "1" and hides the reason row, so save skips the reason check.
                R.id.rbAgree -> {
                    findViewById<LinearLayout>(R.id.llReason).visibility = View.GONE
                    whether_build_bed = "1"

                }
                // Refusing sends "2" and shows the reason row, which makes a non-empty etReason
                // required at save.
                R.id.rbRefuse -> {
                    findViewById<LinearLayout>(R.id.llReason).visibility = View.VISIBLE
                    whether_build_bed = "2"
                }
            }
        }
        // Today's date in yyyy-MM-dd is shown for display only; it is not part of the submitted
        // parameters.
        findViewById<TextView>(R.id.tvDate).text =
            SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
    }

    /**
     * Wires the save button and the two signature pads; the form reaches the network only through
     * the save handler.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // Drugs and diagnosis are copied from their boxes before validation, so they are
            // stored even when a later check stops the save.
            commonly_used_drugs = findViewById<EditText>(R.id.etMedicine).text.toString()
            disease_diagnosis = findViewById<EditText>(R.id.etIll).text.toString()

            // Checks run in a fixed order and stop at the first failure with a toast, so the user
            // fixes one missing item per tap.
            if (findViewById<EditText>(R.id.etIll).text.toString().isEmpty()) {
                ToastUtil.show("请输入疾病诊断")
                return@setOnClickListener
            }
            if (diagnosis_source.isEmpty()) {
                ToastUtil.show("请选择诊断来源")
                return@setOnClickListener
            }
            if (medical_insurance.isEmpty()) {
                ToastUtil.show("请选择医疗保险")
                return@setOnClickListener
            }
            if (survival_skills.isEmpty()) {
                ToastUtil.show("请选择生活能力")
                return@setOnClickListener
            }
            if (chronic_disease.isEmpty()) {
                ToastUtil.show("请选择慢性病")
                return@setOnClickListener
            }
            // When the allergy box is visible its trimmed text must be non-empty and becomes the
            // sent value; otherwise a radio option must have been picked.
            if (findViewById<EditText>(R.id.etMed).visibility == View.VISIBLE) {
                if (findViewById<EditText>(R.id.etMed).text.toString().trim().isEmpty()) {
                    ToastUtil.show("请填写药物及过敏史")
                    return@setOnClickListener
                } else {
                    // This overwrites "其它" with the typed text; switching options later resets the
                    // field through the radio listener.
                    allergy_history = findViewById<EditText>(R.id.etMed).text.toString().trim()
                }
            } else {
                if (allergy_history.isEmpty()) {
                    ToastUtil.show("请选择药物及过敏史")
                    return@setOnClickListener
                }
            }
            // Same rule for special needs: visible box text is required and replaces the field,
            // otherwise a radio choice is required.
            if (findViewById<EditText>(R.id.etOther).visibility == View.VISIBLE) {
                if (findViewById<EditText>(R.id.etOther).text.toString().trim().isEmpty()) {
                    ToastUtil.show("请填写其它特殊要求")
                    return@setOnClickListener
                } else {
                    other_requirements = findViewById<EditText>(R.id.etOther).text.toString().trim()
                }
            } else {
                if (other_requirements.isEmpty()) {
                    ToastUtil.show("请填写其它特殊要求")
                    return@setOnClickListener
                }
            }
            if (findViewById<EditText>(R.id.etMedicine).text.toString().isEmpty()) {
                ToastUtil.show("请填写常用药品")
                return@setOnClickListener
            }
            if (whether_build_bed.isEmpty()) {
                ToastUtil.show("请选择是否满足建床标准")
                return@setOnClickListener
            }
            // The reason is read only when the refusal row is visible; an empty entry blocks the
            // save.
            if (findViewById<LinearLayout>(R.id.llReason).visibility == View.VISIBLE) {
                reason = findViewById<EditText>(R.id.etReason).text.toString()
                if (reason.isEmpty()) {
                    ToastUtil.show("请先输入驳回原因")
                    return@setOnClickListener
                }
            }
            // The doctor's signature is checked before the patient's, so a form missing both
            // reports the doctor first.
            if (doctorNameFile == null) {
                ToastUtil.show("请先完成医生签名")
                return@setOnClickListener
            }
            if (contactNameFile == null) {
                ToastUtil.show("请先完成患者(联系人)签名")
                return@setOnClickListener
            }
            // Reached only when every check passed, so all required fields and both signature
            // files are set.
            CommitDoc()
        }
        // Request code 100 marks the doctor's pad and 101 the patient's; onActivityResult uses
        // these codes to decide which file and image to update.
        findViewById<ImageView>(R.id.imageViewSignatureDoctor).setOnClickListener {
            startActivityForResult(SignaturePadActivity::class.java, 100)
        }
        findViewById<ImageView>(R.id.imageViewSignature).setOnClickListener {
            startActivityForResult(SignaturePadActivity::class.java, 101)
        }
    }

    //先上传两张签名图片，成功后再提交回执
    private fun CommitDoc() {

        // Uploads both signature images in one request; the receipt itself is posted from the
        // success callback, so a failed upload never sends a receipt.
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        // The doctor's file is added first and the patient's second, and the success callback
        // reads the returned paths in that same order.
        params.putFileParams("files", mutableListOf(doctorNameFile, contactNameFile));
        params.put("appFlag", Base64.encode("1"))
        params.put("moduleFlag", Base64.encode("sign"))
        // retryCount(0) turns off OkGo's automatic retry for this upload, and the tag ties the
        // request to this activity so it can be cancelled by tag.
        OkGo.post<FileBean>(IpManager.getInstance().getIp("/app/fileUploadByFTP.do")).retryCount(0)
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(
                object : JsonCallback<FileBean>(FileBean::class.java, this@FamilyillBedEvaluateInterviewActivity) {
                    override fun onSuccess(response: Response<FileBean>) {
                        val bean: FileBean.DataBean = response.body().data
                        val path: String = bean.path
                        // The response path is a comma-joined list, e.g. "a.png,b.png" gives the
                        // doctor "a.png" and the patient "b.png".
                        val split = path.split(",")
                        doctor_signature = split[0]
                        patient_signature = split[1]
                        // Chaining here makes the receipt depend on both signature paths being
                        // filled.
                        commitAll()
                    }
                })
    }

    /**
     * Posts every collected value, each encoded with the app's Base64 helper, including empty ones
     * such as an unused reason.
     */
    private fun commitAll() {
        val params = HttpParams()
        params.put("token", Base64.encode(UserSharedPreferencesUtils(this).token))
        params.put("build_bed_id", Base64.encode(build_bed_id))
        params.put("disease_diagnosis", Base64.encode(disease_diagnosis))
        params.put("diagnosis_source", Base64.encode(diagnosis_source))
        params.put("medical_insurance", Base64.encode(medical_insurance))
        params.put("survival_skills", Base64.encode(survival_skills))
        params.put("chronic_disease", Base64.encode(chronic_disease))
        params.put("whether_build_bed", Base64.encode(whether_build_bed))
        params.put("allergy_history", Base64.encode(allergy_history))
        params.put("other_requirements", Base64.encode(other_requirements))
        params.put("commonly_used_drugs", Base64.encode(commonly_used_drugs))
        // An empty reason is still sent as a parameter when the bed standard was accepted.
        params.put("reason", Base64.encode(reason))
        params.put("doctor_signature", Base64.encode(doctor_signature))
        params.put("patient_signature", Base64.encode(patient_signature))
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/addHomeVisitReceipt.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object :
                JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java, this@FamilyillBedEvaluateInterviewActivity) {
                override fun onSuccess(response: Response<FamilyIllBedBean>) {
                    ToastUtil.show("提交成功")
                    // RESULT_OK tells the launching screen the receipt was saved before this
                    // screen closes.
                    setResult(RESULT_OK)
                    finish()
                }

                override fun onError(response: Response<FamilyIllBedBean>) {
                    super.onError(response)
                }
            })
    }

    /**
     * Handles results from the signature pad; cancelled results or a missing intent leave the
     * current signature unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                // The pad returns the image path under "file"; that path becomes the doctor's
                // upload file and is shown in its ImageView through Glide.
                100 -> {
                    doctorNameFile = File(data.getStringExtra("file"))
                    Glide.with(findViewById<ImageView>(R.id.imageViewSignatureDoctor))
                        .load(doctorNameFile)
                        .into(findViewById<ImageView>(R.id.imageViewSignatureDoctor))
                }
                // Same handling for the patient or contact signature, which fills contactNameFile
                // and its preview.
                101 -> {
                    contactNameFile = File(data.getStringExtra("file"))
                    Glide.with(findViewById<ImageView>(R.id.imageViewSignature))
                        .load(contactNameFile)
                        .into(findViewById<ImageView>(R.id.imageViewSignature))
                }

            }


        }
    }
}
