/*
 * Shows, fills and saves one follow-up visit record for a patient with a severe mental disorder.
 * initView reads the patient and visit ids from the launching intent and inflates three form
 * sections off the main thread. The callback for the last section, initView4, loads an existing
 * visit through getInfo and then switches the controls to edit or read-only mode through setCliks,
 * according to type. setInfo turns each stored code into a label: it finds the code in a code
 * array, shows the label at the same index from a parallel list, and keeps that index as the
 * view's tag. On save, onClick reverses this by reading each tag back into its code array, joining
 * the checked symptom and recovery codes with '|', and posting everything through commit.
 */
package com.briverex.management.ui.mentalDisorders.ui;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.VisitBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 精神障碍随访
 */
public class FollowUpActivity extends BaseActivity {
    /**
     * Choice fields are filled by selection or date dialogs. For a choice field, the index of the
     * shown label in its list is stored as the view tag, and save reads that tag back into the
     * matching code array. save is the submit button, and archivesId, schizId and idTv only
     * display the ids passed in the intent.
     */
    private TextView visittyped, visitdate, dangerlevel, insight, reafailure, deathcause, deathdate, sleeping, diet, living, housework, labor, study, communion, dangerousAct,
            LockingCondition, inpmemo, examination, hasadverse, drugcomply, treatment, referralid, sysjcqt, visittype, nextvisitdate,
            save, DoctorSignature, OrganizationCode, archivesId, schizId, idTv, remarks;
    /**
     * The first twelve boxes are symptoms, matched by their text against zzs2; the last five are
     * recovery measures, matched against kfcs2. The symptom boxes come from the inflated symptom
     * section, while shldnl to other2 are bound from the activity layout.
     */
    private CheckBox hj, cy, gals, xnwc, jlkn, xwgy, srhw, wgxz, bgys, zyzx, xfhd, other, shldnl, zyxl, xxnl, shjw, other2;
    /**
     * Free-text inputs are sent exactly as typed. Several of them sit inside rows that are shown
     * only when a related choice calls for them, such as qtzz under the 'other' symptom box.
     */
    private EditText MildNuisance, CauseAnAccident, CauseDisaster, SelfInjury, AttemptedSuicide, OtherHazardousBehaviors, ywblfy,
            zzyy, zzjg, qtzz, qtyysf, qtyysw, kfcsTv;
    /**
     * Containers that receive the three asynchronously inflated form sections.
     */
    private FrameLayout spiritSymptom, sickState, hospitalization;
    /**
     * Rows whose visibility follows a choice. For example, dangerousActLinear is shown when the
     * danger-behaviour field reads '有', and zzlin when the referral field reads '是'.
     */
    private LinearLayout dangerousActLinear, qtzzLin, sysjcLin, ywblfyLin, zzlin, kfcsLin, qtyysfLin, qtyyswLin;
    /**
     * Symptom codes, index-aligned with the labels in zzs2: the checkbox whose text equals zzs2[i]
     * contributes zzs[i].
     */
    private String[] zzs = {"CV5101.32_1", "CV5101.32_2",
            "CV5101.32_3", "CV5101.32_4",
            "CV5101.32_5", "CV5101.32_6",
            "CV5101.32_7", "CV5101.32_8",
            "CV5101.32_9", "CV5101.32_10",
            "CV5101.32_11", "CV5101.32_99"};
    /**
     * These labels must match the symptom checkbox texts exactly, because getCheck matches on
     * text; a box whose text is not listed here is never sent.
     */
    private String[] zzs2 = {"幻觉", "猜疑", "孤僻懒散", "喜怒无常",
            "交流困难", "行为怪异", "伤人毁物", "无故外走",
            "悲观厌世", "自语自笑", "兴奋话多", "其他"};
    /**
     * Recovery-measure codes, index-aligned with kfcs2 in the same way that zzs pairs with zzs2.
     */
    private String[] kfcss = {"CV5101.34_2",
            "CV5101.34_3",
            "CV5101.34_4",
            "CV5101.34_5",
            "CV5101.34_9"};
    private String[] kfcs2 = {"生活劳动能力", "职业训练", "学习能力", "社会交往", "其他"};
    /**
     * Accumulators rebuilt on every save in the form '|code|code'; the leading pipe is removed
     * when the value is sent.
     */
    private String zz = "", kfcs = "";
    /**
     * Label lists filled in initData. Each is index-aligned with a code array: list with zzl,
     * list1 with sfyy, list2 with swyy, list3 with qkms, list4 with ywblfys, list5 with yyycx,
     * list6 with sysjc and with wxxw, list7 with gsqk, list8 with zlxg, list9 with zyqk, and
     * list10 with wxxw. Adding or reordering an entry on one side needs the same change on the
     * other.
     */
    private List<String> list = new ArrayList<>();
    private List<String> list1 = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    private List<String> list3 = new ArrayList<>();
    private List<String> list4 = new ArrayList<>();
    private List<String> list5 = new ArrayList<>();
    private List<String> list6 = new ArrayList<>();
    private List<String> list7 = new ArrayList<>();
    private List<String> list8 = new ArrayList<>();
    private List<String> list9 = new ArrayList<>();
    private List<String> list10 = new ArrayList<>();
    /**
     * sffsList aligns with sffs, wxxpgList with wxxpg, and sfflList with sffl.
     */
    private List<String> sffsList = new ArrayList<>();
    private List<String> wxxpgList = new ArrayList<>();
    private List<String> sfflList = new ArrayList<>();
    /**
     * A value of 1 makes the form editable and shows the save button; any other value makes it
     * read-only and hides save. 1 is also used when the intent has no such extra.
     */
    private int type;
    /**
     * The visit loaded by getInfo. It stays null until that request succeeds with data, and saving
     * an existing visit requires it.
     */
    private VisitBean.DataBean bean;
    /**
     * Copied from the intent in initView. getStringExtra returns null for a missing key, which
     * replaces the empty initial value of id; an empty or null id means no visit is fetched.
     */
    private String idNumber, fullName, archiveid, schizid, id = "";
    //自知力
    private String[] zzl = {"SX0064_1", "SX0064_2", "SX0064_3"};
    //失访原因
    private String[] sfyy = {"SX0057_2", "SX0057_1", "SX0057_3", "SX0057_4", "SX0057_9"};
    //死亡原因
    private String[] swyy = {"SX0109_3", "SX0109_2", "SX0109_4", "SX0109_9", "SX0109_1", "SX0109_5"};
    //个人生活情况
    private String[] qkms = {"SX0056_1", "SX0056_2", "SX0056_4", "SX0056_9"};
    //危险行为
    private String[] wxxw = {"1", "2"};
    //服药不良反应
    private String[] ywblfys = {"SX0056_9", "SX0087_1", "SX0087_2"};
    //系统查体
    private String[] sysjc = {"SX0087_1", "SX0087_2"};
    //病情稳定情况
    private String[] sffl = {"SX0066_1", "SX0066_2", "SX0066_3"};
    //关锁情况
    private String[] gsqk = {"SX0062_1", "SX0062_2", "SX0062_3"};
    //住院情况
    private String[] zyqk = {"SX0065_0", "SX0065_1", "SX0065_2"};
    //危险性评估
    private String[] wxxpg = {"SX0192_1", "SX0192_2", "SX0192_3", "SX0192_4", "SX0192_5",
            "SX0192_6"};
    //用药依从性
    private String[] yyycx = {"CV5101.31_4", "CV5101.31_3", "CV5101.31_1", "CV5101.31_5"};
    //治疗效果
    String[] zlxg = {"SX0061_1", "SX0061_2", "SX0061_4", "SX0061_3", "SX0056_9"};
    //随访方式
    String[] sffs = {"SX0160_1", "SX0160_2", "SX0160_3"};

    @Override
    public int onSetLayoutId() {
        // The activity layout holds the three section containers, the recovery boxes, and the
        // signature and date fields that initView looks up directly.
        return R.layout.activity_follow_up;
    }

    @Override
    public void initView() {
        setTitleBarText("严重精神障碍随访");
        // Defaults to 1, so a launch without the extra opens in edit mode.
        type = getIntent().getIntExtra("type", 1);
        idNumber = getIntent().getStringExtra("idCardNumber");
        fullName = getIntent().getStringExtra("fullName");
        archiveid = getIntent().getStringExtra("archiveid");
        schizid = getIntent().getStringExtra("schizid");
        id = getIntent().getStringExtra("id");
        archivesId = findViewById(R.id.archivesId);
        schizId = findViewById(R.id.schizId);
        idTv = findViewById(R.id.idTv);
        visittyped = findViewById(R.id.visittyped);
        visitdate = findViewById(R.id.visitdate);
        dangerlevel = findViewById(R.id.dangerlevel);
        spiritSymptom = findViewById(R.id.spirit_symptom);
        sickState = findViewById(R.id.sick_state);
        hospitalization = findViewById(R.id.hospitalization);
        save = findViewById(R.id.save);
        // The three sections are inflated off the main thread, and their views exist only after
        // each callback runs. Nothing may touch fields bound in initView2, initView3 or initView4
        // before the matching callback has run.
        new AsyncLayoutInflater(this).inflate(R.layout.spirit_symptom, null, (view, resid, parent) -> {
            spiritSymptom.addView(view);
            initView2(view);
        });
        new AsyncLayoutInflater(this).inflate(R.layout.sick_state, null, (view, resid, parent) -> {
            sickState.addView(view);
            initView3(view);
        });
        // This callback, initView4, starts the fetch and calls setCliks, and both use fields from
        // all three sections. It is the last of the three requests and depends on the two earlier
        // callbacks having bound their fields.
        new AsyncLayoutInflater(this).inflate(R.layout.hospitalization, null, (view, resid, parent) -> {
            hospitalization.addView(view);
            initView4(view);
        });
        shldnl = findViewById(R.id.shldnl);
        zyxl = findViewById(R.id.zyxl);
        xxnl = findViewById(R.id.xxnl);
        shjw = findViewById(R.id.shjw);
        // Bound from the activity layout by the id other; its check listener is attached later, in
        // initView2.
        other2 = findViewById(R.id.other);
        kfcsLin = findViewById(R.id.kfcsLin);
        kfcsTv = findViewById(R.id.kfcsTv);
        visittype = findViewById(R.id.visittype);
        nextvisitdate = findViewById(R.id.nextvisitdate);
        DoctorSignature = findViewById(R.id.DoctorSignature);
        remarks = findViewById(R.id.remarks);
        OrganizationCode = findViewById(R.id.OrganizationCode);
        archivesId.setText(archiveid);
        schizId.setText(schizid);
        idTv.setText(id);
    }

    /**
     * 获取随访信息
     */
    private void getInfo() {
        HttpParams params = new HttpParams();
        // The token and the visit id both go through the app's Base64 helper, the same encoding
        // used for every parameter on save.
        params.put("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()));
        params.put("visit_id", Base64.encode(id));
        // With isSpliceUrl(true), OkGo appends the params to the URL of this POST.
        OkGo.<VisitBean>post(IpManager.getInstance().getIp("/app/mentalHealth/visitDetail.do"))
                .params(params)
                .isSpliceUrl(true)
                .execute(new JsonCallback<VisitBean>(VisitBean.class, this) {
                    @Override
                    public void onSuccess(Response<VisitBean> response) {
                        // A response without data leaves bean null. The form then stays blank, and
                        // a later save of this existing visit stops early.
                        bean = response.body().getData();
                        if (bean != null) {
                            setInfo();
                        }
                    }

                    @Override
                    public void onError(Response<VisitBean> response) {
                        // No local handling here: bean keeps its earlier value.
                        super.onError(response);
                    }
                });
    }

    /**
     * Fills the three sections from bean. It reads fields bound in initView2, initView3 and
     * initView4, so it may run only after all three callbacks.
     */
    private void setInfo() {
        // Each call can only check a box, never uncheck it. The symptom string holds codes such as
        // 'CV5101.32_1|CV5101.32_3'.
        setCheck(hj, bean.getSymptom(), zzs[0]);
        setCheck(cy, bean.getSymptom(), zzs[1]);
        setCheck(gals, bean.getSymptom(), zzs[2]);
        setCheck(xnwc, bean.getSymptom(), zzs[3]);
        setCheck(jlkn, bean.getSymptom(), zzs[4]);
        setCheck(xwgy, bean.getSymptom(), zzs[5]);
        setCheck(srhw, bean.getSymptom(), zzs[6]);
        setCheck(wgxz, bean.getSymptom(), zzs[7]);
        setCheck(bgys, bean.getSymptom(), zzs[8]);
        setCheck(zyzx, bean.getSymptom(), zzs[9]);
        setCheck(xfhd, bean.getSymptom(), zzs[10]);
        setCheck(other, bean.getSymptom(), zzs[11]);
        // This text is set after the 'other' box is checked, because checking it fires the
        // listener from initView2, which clears qtzz. Setting the text first would lose it.
        qtzz.setText(bean.getOthersymptom());
        // Repeats the visibility the listener would set, to cover the case where the box stays
        // unchecked and the listener never fires.
        if (other.isChecked()) {
            qtzzLin.setVisibility(View.VISIBLE);
        } else {
            qtzzLin.setVisibility(View.GONE);
        }
        setCheck(shldnl, bean.getRecoverplan(), kfcss[0]);
        setCheck(zyxl, bean.getRecoverplan(), kfcss[1]);
        setCheck(xxnl, bean.getRecoverplan(), kfcss[2]);
        setCheck(shjw, bean.getRecoverplan(), kfcss[3]);
        setCheck(other2, bean.getRecoverplan(), kfcss[4]);
        // Same order as for the symptoms: other2's listener clears kfcsTv when the box is checked,
        // so the stored text is written afterwards.
        kfcsTv.setText(bean.getRecoverplan_other());
        if (other2.isChecked()) {
            kfcsLin.setVisibility(View.VISIBLE);
        } else {
            kfcsLin.setVisibility(View.GONE);
        }
        visitdate.setText(bean.getVisitdate());
        // When getValues of the stored danger level equals 'SX0192_3' (wxxpg[2]), the field shows
        // '2级' and gets tag 2.
        setTexts(bean.getDangerlevel(), wxxpg, wxxpgList, dangerlevel);
        setTexts(bean.getInsight(), zzl, list, insight);
        setTexts(bean.getVisittyped(), sffs, sffsList, visittyped);
        setTexts(bean.getReafailure(), sfyy, list1, reafailure);
        setTexts(bean.getDeathcause(), swyy, list2, deathcause);
        // Visibility is decided from the label just set: the other-reason row appears only when
        // the lost-to-follow-up reason reads '其他'. For the death cause, '其他' sits at index 3 of
        // list2.
        if (reafailure.getText().toString().equals("其他")) {
            qtyysfLin.setVisibility(View.VISIBLE);
        } else {
            qtyysfLin.setVisibility(View.GONE);
        }
        // The other-reason texts are written whether or not their rows are visible.
        qtyysf.setText(bean.getScmptomother());
        if (deathcause.getText().toString().equals("其他")) {
            qtyyswLin.setVisibility(View.VISIBLE);
        } else {
            qtyyswLin.setVisibility(View.GONE);
        }
        qtyysw.setText(bean.getDealmptomother());
        deathdate.setText(bean.getDeathdate());
        // All seven daily-life fields share qkms and list3, so one code set serves them all.
        setTexts(bean.getSleeping(), qkms, list3, sleeping);
        setTexts(bean.getDiet(), qkms, list3, diet);
        setTexts(bean.getLiving(), qkms, list3, living);
        setTexts(bean.getHousework(), qkms, list3, housework);
        setTexts(bean.getLabor(), qkms, list3, labor);
        setTexts(bean.getStudy(), qkms, list3, study);
        setTexts(bean.getCommunion(), qkms, list3, communion);
        // Danger-behaviour notes are copied as stored text, regardless of whether
        // dangerousActLinear ends up visible.
        MildNuisance.setText(bean.getTrouble());
        AttemptedSuicide.setText(bean.getAttemptedsuicide());
        CauseAnAccident.setText(bean.getAccident());
        CauseDisaster.setText(bean.getProblem());
        SelfInjury.setText(bean.getSelfinjury());
        OtherHazardousBehaviors.setText(bean.getBehavior());
        setTexts(bean.getLockstatus(), gsqk, list7, LockingCondition);
        setTexts(bean.getInpmemo(), zyqk, list9, inpmemo);
        setTexts(bean.getExamination(), sysjc, list6, examination);
        setTexts(bean.getHasadverse(), ywblfys, list4, hasadverse);
        setTexts(bean.getDrugcomply(), yyycx, list5, drugcomply);
        setTexts(bean.getTreatment(), zlxg, list8, treatment);
        // Here the wxxw codes '1' and '2' map to '有' and '无'; the same codes map to '否' and '是'
        // for referral below. list6 is also used by examination, whose codes come from sysjc
        // instead.
        setTexts(bean.getNobehavior(), wxxw, list6, dangerousAct);
        // The detail rows below are shown or hidden by comparing label text, so they depend on the
        // exact words in list6, list4 and list10.
        if (dangerousAct.getText().toString().equals("有")) {
            dangerousActLinear.setVisibility(View.VISIBLE);
        } else {
            dangerousActLinear.setVisibility(View.GONE);
        }
        if (hasadverse.getText().toString().equals("有")) {
            ywblfyLin.setVisibility(View.VISIBLE);
        } else {
            ywblfyLin.setVisibility(View.GONE);
        }
        ywblfy.setText(bean.getAdversememo());
        if (examination.getText().toString().equals("有")) {
            sysjcLin.setVisibility(View.VISIBLE);
        } else {
            sysjcLin.setVisibility(View.GONE);
        }
        sysjcqt.setText(bean.getExamination_other());
        // Code '2' becomes '是' here, and that label opens the row for the referral reason and
        // institution.
        setTexts(bean.getIfzz(), wxxw, list10, referralid);
        setTexts(bean.getVisittype(), sffl, sfflList, visittype);
        if (referralid.getText().toString().equals("是")) {
            zzlin.setVisibility(View.VISIBLE);
        } else {
            zzlin.setVisibility(View.GONE);
        }
        zzyy.setText(bean.getZzyy());
        zzjg.setText(bean.getZzxx());
        nextvisitdate.setText(bean.getNextvisitdate());
        remarks.setText(bean.getRemark());
    }

    /**
     * Scans every code. On a match, the label at the same index is shown and the index is stored
     * as the tag that save later reads. If nothing matches, the view keeps its previous text and
     * tag. lists must be at least as long as strs for the lookup to succeed.
     */
    private void setTexts(String str, String[] strs, List<String> lists, TextView textView) {
        for (int i = 0; i < strs.length; i++) {
            if (InformationCompletionActivity.getValues(str).equals(strs[i])) {
                textView.setText(lists.get(i));
                textView.setTag(i);
            }
        }
    }

    /**
     * Compares each whole code in the stored, delimited code string. Empty or null input
     * leaves the box as it is.
     */
    private void setCheck(CheckBox checkBox, String OtherSymptom, String symptom) {
        if (StringUtils.isNotEmpty(OtherSymptom)) {
            // For 'CV5101.32_1|CV5101.32_11' the split yields both codes separately, so the box
            // for 'CV5101.32_1' is checked without being confused with 'CV5101.32_11'; separators
            // such as ',' work the same as '|'.
            for (String code : OtherSymptom.split("[^A-Za-z0-9._]+")) {
                if (code.equals(symptom)) {
                    checkBox.setChecked(true);
                }
            }
        }
    }

    /**
     * Registers this activity as the click handler for every dialog-backed field and for save,
     * then enables or disables the form controls together. It is called once, from initView4, with
     * true when type is 1. The listeners stay attached in read-only mode, but disabled views do
     * not deliver clicks.
     */
    private void setCliks(boolean clicks) {
        visittyped.setOnClickListener(this);
        dangerlevel.setOnClickListener(this);
        visittype.setOnClickListener(this);
        visitdate.setOnClickListener(this);
        dangerlevel.setOnClickListener(this);
        insight.setOnClickListener(this);
        reafailure.setOnClickListener(this);
        deathcause.setOnClickListener(this);
        deathdate.setOnClickListener(this);
        sleeping.setOnClickListener(this);
        diet.setOnClickListener(this);
        living.setOnClickListener(this);
        housework.setOnClickListener(this);
        labor.setOnClickListener(this);
        study.setOnClickListener(this);
        communion.setOnClickListener(this);
        dangerousAct.setOnClickListener(this);
        LockingCondition.setOnClickListener(this);
        inpmemo.setOnClickListener(this);
        examination.setOnClickListener(this);
        hasadverse.setOnClickListener(this);
        drugcomply.setOnClickListener(this);
        treatment.setOnClickListener(this);
        referralid.setOnClickListener(this);
        visittype.setOnClickListener(this);
        nextvisitdate.setOnClickListener(this);
        save.setOnClickListener(this);

        visittyped.setEnabled(clicks);
        dangerlevel.setEnabled(clicks);
        visittype.setEnabled(clicks);
        visitdate.setEnabled(clicks);
        dangerlevel.setEnabled(clicks);
        insight.setEnabled(clicks);
        reafailure.setEnabled(clicks);
        deathcause.setEnabled(clicks);
        deathdate.setEnabled(clicks);
        sleeping.setEnabled(clicks);
        diet.setEnabled(clicks);
        living.setEnabled(clicks);
        housework.setEnabled(clicks);
        labor.setEnabled(clicks);
        study.setEnabled(clicks);
        communion.setEnabled(clicks);
        dangerousAct.setEnabled(clicks);
        LockingCondition.setEnabled(clicks);
        inpmemo.setEnabled(clicks);
        examination.setEnabled(clicks);
        hasadverse.setEnabled(clicks);
        drugcomply.setEnabled(clicks);
        treatment.setEnabled(clicks);
        referralid.setEnabled(clicks);
        visittype.setEnabled(clicks);
        nextvisitdate.setEnabled(clicks);
        save.setEnabled(clicks);

        // The checkboxes and text inputs get no click handler here; enabling them is what makes
        // them editable.
        hj.setEnabled(clicks);
        cy.setEnabled(clicks);
        gals.setEnabled(clicks);
        xnwc.setEnabled(clicks);
        jlkn.setEnabled(clicks);
        xwgy.setEnabled(clicks);
        srhw.setEnabled(clicks);
        wgxz.setEnabled(clicks);
        bgys.setEnabled(clicks);
        zyzx.setEnabled(clicks);
        xfhd.setEnabled(clicks);
        other.setEnabled(clicks);
        shldnl.setEnabled(clicks);
        zyxl.setEnabled(clicks);
        xxnl.setEnabled(clicks);
        shjw.setEnabled(clicks);
        other2.setEnabled(clicks);
        remarks.setEnabled(clicks);
        MildNuisance.setEnabled(clicks);
        AttemptedSuicide.setEnabled(clicks);
        CauseAnAccident.setEnabled(clicks);
        CauseDisaster.setEnabled(clicks);
        SelfInjury.setEnabled(clicks);
        OtherHazardousBehaviors.setEnabled(clicks);

        qtyysf.setEnabled(clicks);
        qtyysw.setEnabled(clicks);
        sysjcqt.setEnabled(clicks);
        ywblfy.setEnabled(clicks);
        kfcsTv.setEnabled(clicks);
        zzyy.setEnabled(clicks);
        zzjg.setEnabled(clicks);
        remarks.setEnabled(clicks);
    }

    /**
     * Runs in the callback for the hospitalization section, requested last in initView. It binds
     * this section's views, starts getInfo for an existing visit, fills the signature fields from
     * the stored user info, and then applies edit or read-only mode through setCliks, which
     * touches views from all three sections.
     */
    private void initView4(View view) {
        inpmemo = view.findViewById(R.id.inpmemo);
        examination = view.findViewById(R.id.examination);
        hasadverse = view.findViewById(R.id.hasadverse);
        drugcomply = view.findViewById(R.id.drugcomply);
        treatment = view.findViewById(R.id.treatment);
        referralid = view.findViewById(R.id.referralid);
        sysjcLin = view.findViewById(R.id.sysjcLin);
        sysjcqt = view.findViewById(R.id.sysjc);
        ywblfyLin = view.findViewById(R.id.ywblfyLin);
        ywblfy = view.findViewById(R.id.ywblfy);
        zzlin = view.findViewById(R.id.zzlin);
        zzyy = view.findViewById(R.id.zzyy);
        zzjg = view.findViewById(R.id.zzjg);
        // Only an existing visit, identified by a non-empty id, is fetched; a new visit starts
        // blank.
        if (StringUtils.isNotEmpty(id)) {
            getInfo();
        }
        UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(this);
        DoctorSignature.setText(utils.getUserInfo().getNames());
        OrganizationCode.setText(utils.getUserInfo().getHospname());
        if (type == 1) {
            save.setVisibility(View.VISIBLE);
            setCliks(true);
        } else {
            save.setVisibility(View.GONE);
            setCliks(false);
        }
    }

    /**
     * Binds the illness-state section. It registers no listeners of its own, so its fields become
     * clickable only when setCliks runs.
     */
    private void initView3(View view) {
        insight = view.findViewById(R.id.insight);
        reafailure = view.findViewById(R.id.reafailure);
        qtyysfLin = view.findViewById(R.id.qtyysfLin);
        qtyysf = view.findViewById(R.id.qtyysf);
        deathcause = view.findViewById(R.id.deathcause);
        qtyyswLin = view.findViewById(R.id.qtyyswLin);
        qtyysw = view.findViewById(R.id.qtyysw);
        deathdate = view.findViewById(R.id.deathdate);
        sleeping = view.findViewById(R.id.sleeping);
        diet = view.findViewById(R.id.diet);
        living = view.findViewById(R.id.living);
        housework = view.findViewById(R.id.housework);
        labor = view.findViewById(R.id.labor);
        study = view.findViewById(R.id.study);
        communion = view.findViewById(R.id.communion);
        dangerousAct = view.findViewById(R.id.dangerousAct);
        dangerousActLinear = view.findViewById(R.id.dangerousActLinear);
        MildNuisance = view.findViewById(R.id.MildNuisance);
        AttemptedSuicide = view.findViewById(R.id.AttemptedSuicide);
        CauseAnAccident = view.findViewById(R.id.CauseAnAccident);
        CauseDisaster = view.findViewById(R.id.CauseDisaster);
        SelfInjury = view.findViewById(R.id.SelfInjury);
        OtherHazardousBehaviors = view.findViewById(R.id.OtherHazardousBehaviors);
        LockingCondition = view.findViewById(R.id.LockingCondition);
    }

    /**
     * Binds the symptom section and attaches the two 'other' listeners.
     */
    private void initView2(View view) {
        // Only the root of the section is affected; the individual boxes are enabled or disabled
        // later by setCliks.
        view.setEnabled(type == 1);
        hj = view.findViewById(R.id.hj);
        cy = view.findViewById(R.id.cy);
        gals = view.findViewById(R.id.gals);
        xnwc = view.findViewById(R.id.xnwc);
        jlkn = view.findViewById(R.id.jlkn);
        xwgy = view.findViewById(R.id.xwgy);
        srhw = view.findViewById(R.id.srhw);
        wgxz = view.findViewById(R.id.wgxz);
        bgys = view.findViewById(R.id.bgys);
        zyzx = view.findViewById(R.id.zyzx);
        xfhd = view.findViewById(R.id.xfhd);
        other = view.findViewById(R.id.other);
        qtzzLin = view.findViewById(R.id.qtzzLin);
        qtzz = view.findViewById(R.id.qtzz);
        // Checking 'other' shows and empties the free-text row. Unchecking only hides it, so any
        // typed text stays and is still sent as othersymptom.
        other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    qtzzLin.setVisibility(View.VISIBLE);
                    qtzz.setText("");
                } else {
                    qtzzLin.setVisibility(View.GONE);
                }
            }
        });
        // other2 comes from the activity layout but gets its listener here. It handles the
        // recovery-measure text the same way the symptom 'other' box handles qtzz.
        other2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    kfcsLin.setVisibility(View.VISIBLE);
                    kfcsTv.setText("");
                } else {
                    kfcsLin.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Order in each list matters: position i is the label for position i of the matching code
     * array, and that index is what the tag carries through to save.
     */
    @Override
    public void initData() {
        //随访方式选择
        sffsList.add("门诊");
        sffsList.add("家庭");
        sffsList.add("电话");

        // Labels for sffl, used by the stability field visittype.
        sfflList.add("不稳定");
        sfflList.add("基本稳定");
        sfflList.add("稳定");

        //危险性评估选择
        wxxpgList.add("0级");
        wxxpgList.add("1级");
        wxxpgList.add("2级");
        wxxpgList.add("3级");
        wxxpgList.add("4级");
        wxxpgList.add("5级");

        //自知力选择
        list.add("自知力完全");
        list.add("自知力不全");
        list.add("自知力缺失");

        //失访原因选择
        list1.add("迁居他处");
        list1.add("外出打工");
        list1.add("走失");
        list1.add("连续3次未到访");
        list1.add("其他");

        //死亡原因选择
        list2.add("他杀");
        list2.add("自杀");
        list2.add("意外");
        list2.add("其他");
        list2.add("躯体疾病");
        list2.add("精神疾病相关并发症");

        //个人生活选择
        list3.add("良好");
        list3.add("一般");
        list3.add("较差");
        list3.add("此项不适用");

        //服药不良反应选择
        list4.add("此项不适用");
        list4.add("有");
        list4.add("无");

        //用药依从性选择
        list5.add("不用药");
        list5.add("间断用药");
        list5.add("按医嘱规律用药");
        list5.add("医嘱勿需用药");

        //有无选择
        list6.add("有");
        list6.add("无");

        //关锁情况选择
        list7.add("无关锁");
        list7.add("关锁");
        list7.add("关锁已解除");

        //治疗效果选择
        list8.add("临床痊愈");
        list8.add("好转");
        list8.add("加重");
        list8.add("无变化");
        list8.add("此项不适用");

        //住院情况选择
        list9.add("从未住院");
        list9.add("目前正在住院");
        list9.add("曾住院，现未住院");

        //是否转诊选择
        list10.add("否");
        list10.add("是");
    }


    /**
     * Choice fields open a single-choice dialog over their label list, and date fields open a date
     * dialog, both through helpers of InformationCompletionActivity. save validates the form, maps
     * the choices to codes and submits them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visittyped://此次随访方式
                InformationCompletionActivity.ShowOneDialog(this, visittyped, sffsList);
                break;
            case R.id.dangerlevel://危险性评估
                InformationCompletionActivity.ShowOneDialog(this, dangerlevel, wxxpgList);
                break;
            case R.id.visittype://最近一次应急处置后病情稳定情况
                InformationCompletionActivity.ShowOneDialog(this, visittype, sfflList);
                break;
            case R.id.visitdate://随访日期
                InformationCompletionActivity.showTimeDialog(this, visitdate);
                break;
            case R.id.insight://自知力
                InformationCompletionActivity.ShowOneDialog(this, insight, list);
                break;
            case R.id.reafailure://失访原因
                // ShowOneDialog2 also receives the row that setInfo shows or hides for the same
                // field; here that is the other-reason input.
                InformationCompletionActivity.ShowOneDialog2(this, reafailure, list1, qtyysfLin);
                break;
            case R.id.deathcause://死亡原因
                InformationCompletionActivity.ShowOneDialog2(this, deathcause, list2, qtyyswLin);
                break;
            case R.id.deathdate://死亡日期
                InformationCompletionActivity.showTimeDialog(this, deathdate);
                break;
            case R.id.sleeping://睡眠
                InformationCompletionActivity.ShowOneDialog(this, sleeping, list3);
                break;
            case R.id.diet://饮食
                InformationCompletionActivity.ShowOneDialog(this, diet, list3);
                break;
            case R.id.living://个人卫生
                InformationCompletionActivity.ShowOneDialog(this, living, list3);
                break;
            case R.id.housework://料理家务
                InformationCompletionActivity.ShowOneDialog(this, housework, list3);
                break;
            case R.id.labor://从事劳动
                InformationCompletionActivity.ShowOneDialog(this, labor, list3);
                break;
            case R.id.study://学习能力
                InformationCompletionActivity.ShowOneDialog(this, study, list3);
                break;
            case R.id.communion://社会交往
                InformationCompletionActivity.ShowOneDialog(this, communion, list3);
                break;
            case R.id.dangerousAct://未发现危险行为
                InformationCompletionActivity.ShowOneDialog2(this, dangerousAct, list6, dangerousActLinear);
                break;
            case R.id.LockingCondition://关锁情况
                InformationCompletionActivity.ShowOneDialog(this, LockingCondition, list7);
                break;
            case R.id.inpmemo://本次观察期内住院情况
                InformationCompletionActivity.ShowOneDialog(this, inpmemo, list9);
                break;
            case R.id.examination://系统查体
                InformationCompletionActivity.ShowOneDialog2(this, examination, list6, sysjcLin);
                break;
            case R.id.hasadverse://服药或未服药发生不良反应
                InformationCompletionActivity.ShowOneDialog2(this, hasadverse, list4, ywblfyLin);
                break;
            case R.id.drugcomply://服药依从性
                InformationCompletionActivity.ShowOneDialog(this, drugcomply, list5);
                break;
            case R.id.treatment://最近一次随访后治疗效果
                InformationCompletionActivity.ShowOneDialog(this, treatment, list8);
                break;
            case R.id.referralid://是否需要转诊
                InformationCompletionActivity.ShowOneDialog2(this, referralid, list10, zzlin);
                break;
            case R.id.nextvisitdate://下次随访日期
                InformationCompletionActivity.showTimeDialog(this, nextvisitdate);
                break;
            case R.id.save://保存
                InformationCompletionActivity.HideKeyboard(v);
                // Only visit method, visit date and danger level are required. Every other field
                // may be empty and is then sent as an empty string.
                if (StringUtils.isEmpty(visittyped.getText().toString())) {
                    ToastUtil.show("请选择此次随访方式");
                    return;
                }
                if (StringUtils.isEmpty(visitdate.getText().toString())) {
                    ToastUtil.show("请选择随访日期");
                    return;
                }
                if (StringUtils.isEmpty(dangerlevel.getText().toString())) {
                    ToastUtil.show("请选择危险性评估");
                    return;
                }
                // Cleared first, so pressing save again after a failed request does not append the
                // codes a second time.
                zz = "";
                kfcs = "";
                // Collects the checked symptoms in box order. With the boxes labelled '幻觉' and
                // '悲观厌世' checked, zz becomes '|CV5101.32_1|CV5101.32_9'.
                getCheck(hj);
                getCheck(cy);
                getCheck(gals);
                getCheck(xnwc);
                getCheck(jlkn);
                getCheck(xwgy);
                getCheck(srhw);
                getCheck(wgxz);
                getCheck(bgys);
                getCheck(zyzx);
                getCheck(xfhd);
                getCheck(other);
                // Recovery measures are collected the same way, into kfcs.
                getCheck2(shldnl);
                getCheck2(zyxl);
                getCheck2(xxnl);
                getCheck2(shjw);
                getCheck2(other2);

                HttpParams params = new HttpParams();
                params.put("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()));
                params.put("schizid", Base64.encode(schizid));
                params.put("archiveid", Base64.encode(archiveid));
                // An empty or null id is sent as an empty string; a non-empty id refers to the
                // loaded visit.
                params.put("id", Base64.encode(StringUtils.isNotEmpty(id) ? id : ""));
                params.put("visitdate", Base64.encode(visitdate.getText().toString()));
                // Each choice field sends the code at its tag index. For example, '家庭' chosen with
                // tag 1 sends sffs[1], which is 'SX0160_2'. The tag must be an Integer whenever
                // the text is non-empty, or the cast fails.
                params.put("visittyped", Base64.encode(StringUtils.isNotEmpty(visittyped.getText().toString()) ? sffs[(int) visittyped.getTag()] : ""));
                params.put("dangerlevel", Base64.encode(StringUtils.isNotEmpty(dangerlevel.getText().toString()) ? wxxpg[(int) dangerlevel.getTag()] : ""));
                params.put("insight", Base64.encode(StringUtils.isNotEmpty(insight.getText().toString()) ? zzl[(int) insight.getTag()] : ""));
                params.put("othersymptom", Base64.encode(qtzz.getText().toString()));
                // substring(1) drops the leading pipe, so the example above is sent as
                // 'CV5101.32_1|CV5101.32_9'.
                params.put("symptom", Base64.encode(StringUtils.isNotEmpty(zz) ? zz.substring(1) : ""));
                // The seven daily-life fields all map through qkms; a sleeping label '较差' with tag
                // 2 sends 'SX0056_4'.
                params.put("sleeping", Base64.encode(StringUtils.isNotEmpty(sleeping.getText().toString()) ? qkms[(int) sleeping.getTag()] : ""));
                params.put("diet", Base64.encode(StringUtils.isNotEmpty(diet.getText().toString()) ? qkms[(int) diet.getTag()] : ""));

                params.put("living", Base64.encode(StringUtils.isNotEmpty(living.getText().toString()) ? qkms[(int) living.getTag()] : ""));
                params.put("housework", Base64.encode(StringUtils.isNotEmpty(housework.getText().toString()) ? qkms[(int) housework.getTag()] : ""));
                params.put("labor", Base64.encode(StringUtils.isNotEmpty(labor.getText().toString()) ? qkms[(int) labor.getTag()] : ""));
                params.put("study", Base64.encode(StringUtils.isNotEmpty(study.getText().toString()) ? qkms[(int) study.getTag()] : ""));
                params.put("communion", Base64.encode(StringUtils.isNotEmpty(communion.getText().toString()) ? qkms[(int) communion.getTag()] : ""));

                // '有' (tag 0) sends '1', and '无' (tag 1) sends '2'.
                params.put("nobehavior", Base64.encode(StringUtils.isNotEmpty(dangerousAct.getText().toString()) ? wxxw[(int) dangerousAct.getTag()] : ""));

                params.put("trouble", Base64.encode(MildNuisance.getText().toString()));
                params.put("accident", Base64.encode(CauseAnAccident.getText().toString()));
                params.put("problem", Base64.encode(CauseDisaster.getText().toString()));
                params.put("selfinjury", Base64.encode(SelfInjury.getText().toString()));
                params.put("attemptedsuicide", Base64.encode(AttemptedSuicide.getText().toString()));
                params.put("behavior", Base64.encode(OtherHazardousBehaviors.getText().toString()));

                params.put("reafailure", Base64.encode(StringUtils.isNotEmpty(reafailure.getText().toString()) ? sfyy[(int) reafailure.getTag()] : ""));
                params.put("deathcause", Base64.encode(StringUtils.isNotEmpty(deathcause.getText().toString()) ? swyy[(int) deathcause.getTag()] : ""));
                params.put("scmptomother", Base64.encode(qtyysf.getText().toString()));
                params.put("dealmptomother", Base64.encode(qtyysw.getText().toString()));

                params.put("lockstatus", Base64.encode(StringUtils.isNotEmpty(LockingCondition.getText().toString()) ? gsqk[(int) LockingCondition.getTag()] : ""));
                params.put("inpmemo", Base64.encode(StringUtils.isNotEmpty(inpmemo.getText().toString()) ? zyqk[(int) inpmemo.getTag()] : ""));
                params.put("examination", Base64.encode(StringUtils.isNotEmpty(examination.getText().toString()) ? sysjc[(int) examination.getTag()] : ""));
                params.put("examination_other", Base64.encode(sysjcqt.getText().toString()));
                params.put("drugcomply", Base64.encode(StringUtils.isNotEmpty(drugcomply.getText().toString()) ? yyycx[(int) drugcomply.getTag()] : ""));
                params.put("hasadverse", Base64.encode(StringUtils.isNotEmpty(hasadverse.getText().toString()) ? ywblfys[(int) hasadverse.getTag()] : ""));
                params.put("treatment", Base64.encode(StringUtils.isNotEmpty(treatment.getText().toString()) ? zlxg[(int) treatment.getTag()] : ""));
                params.put("adversememo", Base64.encode(ywblfy.getText().toString()));

                // Referral reuses wxxw with a different list: '否' (tag 0) sends '1', and '是' (tag
                // 1) sends '2'.
                params.put("ifzz", Base64.encode(StringUtils.isNotEmpty(referralid.getText().toString()) ? wxxw[(int) referralid.getTag()] : ""));
                params.put("visittype", Base64.encode(StringUtils.isNotEmpty(visittype.getText().toString()) ? sffl[(int) visittype.getTag()] : ""));
                params.put("zzyy", Base64.encode(zzyy.getText().toString()));
                params.put("zzxx", Base64.encode(zzjg.getText().toString()));

                // The same leading-pipe removal as for symptoms; with no box checked, an empty
                // string is sent.
                params.put("recoverplan", Base64.encode(StringUtils.isNotEmpty(kfcs) ? kfcs.substring(1) : ""));
                params.put("recoverplan_other", Base64.encode(kfcsTv.getText().toString()));

                params.put("nextvisitdate", Base64.encode(nextvisitdate.getText().toString()));
                params.put("remark", Base64.encode(remarks.getText().toString()));

                params.put("behavior", Base64.encode(OtherHazardousBehaviors.getText().toString()));
                params.put("deathdate", Base64.encode(deathdate.getText().toString()));
                // For an existing visit, bean must already be loaded from getInfo before save is
                // pressed. Otherwise the save stops here.
                if (StringUtils.isNotEmpty(id)) {
                    if (bean == null) {
                        return;
                    }
                    // Doctor and duns come from the loaded record, not from the signature fields
                    // shown on screen, and they are not sent at all for a new visit.
                    params.put("doctor", Base64.encode(bean.getVisitdoctor()));
                    params.put("duns", Base64.encode(bean.getDuns()));
                }
                commit(params);
                break;
        }
    }

    /**
     * Logs three of the mapped codes, then posts the full parameter set to the save-or-update
     * endpoint.
     */
    private void commit(HttpParams params) {
        Log.e("提交的visittyped",
                "commit: " + (StringUtils.isNotEmpty(visittyped.getText().toString()) ? sffs[(int) visittyped.getTag()] : "") + "");
        Log.e("提交的dangerlevel",
                "commit: " + (StringUtils.isNotEmpty(dangerlevel.getText().toString()) ? wxxpg[(int) dangerlevel.getTag()] : "") + "");
        Log.e("提交的hasadverse",
                "commit: " + (StringUtils.isNotEmpty(hasadverse.getText().toString()) ? ywblfys[(int) hasadverse.getTag()] : "") + "");
        OkGo.<VisitBean>post(IpManager.getInstance().getIp("/app/mentalHealth/saveOrUpdateVisit.do"))
                .params(params)
                .isSpliceUrl(true)
                .execute(new JsonCallback<VisitBean>(VisitBean.class, this) {
                    @Override
                    public void onSuccess(Response<VisitBean> response) {
                        ToastUtil.show("提交成功");
                        // On success the screen is asked to finish, and a plain string event is
                        // posted on the default EventBus.
                        finish();
                        EventBus.getDefault().post("严重精神障碍管理页面刷新");
                    }

                    @Override
                    public void onError(Response<VisitBean> response) {
                        // On failure nothing is reset, so the form keeps its input and save can be
                        // pressed again.
                        super.onError(response);
                    }
                });
    }

    /**
     * Appends '|' plus the code whose label equals the box text; a box whose text is not listed in
     * zzs2 adds nothing. The caller must reset zz beforehand.
     */
    private void getCheck(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            for (int i = 0; i < zzs2.length; i++) {
                if (checkBox.getText().toString().equals(zzs2[i])) {
                    zz = zz + "|" + zzs[i];
                }
            }
        }
    }

    /**
     * Works like getCheck, but for recovery measures, using kfcs2, kfcss and kfcs.
     */
    private void getCheck2(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            for (int i = 0; i < kfcs2.length; i++) {
                if (checkBox.getText().toString().equals(kfcs2[i])) {
                    kfcs = kfcs + "|" + kfcss[i];
                }
            }
        }
    }

}
