/*
 * Shows, fills and submits a supplementary personal-information form for a patient under
 * mental-disorder management. initView binds the guardian section from a ViewStub at once, then
 * inflates the symptom and current-visit sections off the main thread. Once the visit section is
 * bound, every click handler is attached and one of two things happens: the saved record is
 * fetched by schizid and written into the views, or defaults are filled in for a new record. Coded
 * choices are held as parallel arrays of server codes and display labels. The index of each picked
 * label is stored as the view's tag, so saving can map the tag back to its code and post every
 * field Base64-encoded. A successful save closes the screen and broadcasts a refresh event. The
 * static picker, keyboard and date helpers are public, and they also branch on view ids that this
 * screen never passes to them.
 */
package com.briverex.management.ui.mentalDisorders.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.MentalBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.DateUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.AddressPickerDialog2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

//个人信息补充表
public class InformationCompletionActivity extends BaseActivity {

    /**
     * Start as empty strings, but initView overwrites them with the intent extras "archiveid",
     * "schizid" and "fullName", so they are null when an extra is absent. A non-empty schizid
     * means an existing record is being edited and must be loaded first.
     */
    private String archiveid="",schizid="",fullname="";
    private TextView archivesId,idTv,addressOfGuardian,relationship,HouseholdType,EmploymentSituation,informedConsent;
    private TextView sign,signTime,TimeOfFirstOnset,OutpatientSituation,TreatmentTime,diagnosis,DateOfDiagnosis;
    private TextView treatmentEffect,dangerousAct,LockingCondition,EconomicSituation,DateOfFilling,remarks,DoctorSignature;
    private EditText NameOfGuardian,phoneOfGuardian,contactsName,ContactTelephone,frequency,ConfirmedHospital,MildNuisance;
    private EditText AttemptedSuicide,CauseAnAccident,CauseDisaster,SelfInjury,OtherHazardousBehaviors,opinion;
    private TextView save,OrganizationCode;
    private ViewStub spirit_information;
    private LinearLayout dangerousActLinear;
    private FrameLayout spirit_symptom,spirit_current_visits;
    private CheckBox hj,cy,gals,xnwc,jlkn,xwgy,srhw,wgxz,bgys,zyzx,xfhd,other;
    private EditText qtzz;
    private LinearLayout qtzzLin;

    /**
     * Set to the current screen in initView and never cleared in this class.
     */
    public static InformationCompletionActivity instance = null;
    private  UserSharedPreferencesUtils userSharedPreferencesUtils;
    private AddressPickerDialog2 addressPickerDialog;
    /**
     * The record returned by getInfo. It stays null for a new record or when the server sends no
     * data, and saving an existing record needs it for the doctor and duns fields.
     */
    private  MentalBean.DataBean bean;
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_information_completion;
    }

    @Override
    public void initView() {
        instance = this;
        setTitleBarText("个人信息补充表");
        archiveid = getIntent().getStringExtra("archiveid");
        schizid = getIntent().getStringExtra("schizid");
        fullname = getIntent().getStringExtra("fullName");
        archivesId = findViewById(R.id.archivesId);
        idTv = findViewById(R.id.idTv);
        spirit_information = findViewById(R.id.spirit_information);
        spirit_symptom = findViewById(R.id.spirit_symptom);
        spirit_current_visits = findViewById(R.id.spirit_current_visits);
        save = findViewById(R.id.save);


        // Inflated synchronously so that the guardian views exist before initView2 looks them up.
        spirit_information.inflate();

        // initView2 must run before the async callbacks below, because setClick and setInfo, which
        // are reached from initView4, use the guardian views it binds.
        initView2();


        // AsyncLayoutInflater builds the view off the main thread and runs this callback on the
        // main thread. The symptom checkboxes only exist after initView3 has run.
        new AsyncLayoutInflater(this).inflate(R.layout.spirit_symptom, null, (view1, resid, group) -> {
            spirit_symptom.addView(view1);
            initView3(view1);
        });

        // This callback triggers setClick and the record load, so until it runs none of the form
        // fields respond to taps and no data is shown.
        new AsyncLayoutInflater(this).inflate(R.layout.spirit_current_visits, null, (view1, resid, group) -> {
            spirit_current_visits.addView(view1);

            initView4(view1);
        });


        archivesId.setText(archiveid);
        idTv.setText(schizid);
    }

    /**
     * Loads the saved form by schizid. Both the token and the id are sent through the app's Base64
     * helper, the same encoding commit uses for every field.
     */
    private void getInfo() {
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()));
        params.put("schizid", Base64.encode(schizid));

        OkGo.<MentalBean>post(IpManager.getInstance().getIp("/app/mentalHealth/mental.do"))
                .params(params)
                .isSpliceUrl(true)
                .execute(new JsonCallback<MentalBean>(MentalBean.class,this) {
                    @Override
                    public void onSuccess(Response<MentalBean> response) {

                        // A null data body leaves the form as inflated and keeps bean null, which
                        // later makes saving an existing record a no-op.
                        bean = response.body().getData();
                        if (bean!=null){
                            setInfo();
                        }
                    }

                    @Override
                    public void onError(Response<MentalBean> response) {
                        super.onError(response);
                    }
                });
    }

    private void setInfo() {
        // Plain text fields are copied directly. Coded fields go through setTexts, which turns a
        // server code into its display label and also sets the tag that saving relies on.
        NameOfGuardian.setText(bean.getGuardian());
        setTexts(bean.getRelation(),gx,list,relationship);
        phoneOfGuardian.setText(bean.getGuardiantel());
        // The visible address is the name from the record, while the code that is sent back on
        // save is kept separately in addressOfGuardianCode.
        addressOfGuardian.setText(bean.getCountry_name());
        contactsName.setText(bean.getLinkman());
        ContactTelephone.setText(bean.getLinkmantel());
        setTexts(bean.getHb(),hb,list1,HouseholdType);
        setTexts(bean.getJyqk(),jyqk,list2,EmploymentSituation);
        setTexts(bean.getIsagree(),zqty,list3,informedConsent);
        addressOfGuardianCode =bean.getGuardianaddr();
        sign.setText(bean.getSignature());
        signTime.setText(bean.getSignaturedate());
        TimeOfFirstOnset.setText(bean.getOutbreakdate());
        // The stored symptom string is tested once per checkbox. zzs and the checkbox order here
        // must match the label order in zzs2.
        setCheck(hj,bean.getSymptom(),zzs[0]);
        setCheck(cy,bean.getSymptom(),zzs[1]);
        setCheck(gals,bean.getSymptom(),zzs[2]);
        setCheck(xnwc,bean.getSymptom(),zzs[3]);
        setCheck(jlkn,bean.getSymptom(),zzs[4]);
        setCheck(xwgy,bean.getSymptom(),zzs[5]);
        setCheck(srhw,bean.getSymptom(),zzs[6]);
        setCheck(wgxz,bean.getSymptom(),zzs[7]);
        setCheck(bgys,bean.getSymptom(),zzs[8]);
        setCheck(zyzx,bean.getSymptom(),zzs[9]);
        setCheck(xfhd,bean.getSymptom(),zzs[10]);
        setCheck(other,bean.getSymptom(),zzs[11]);
        // This has to come after setCheck(other): ticking "other" fires the listener from
        // initView4, which empties qtzz, so reversing the order would wipe the loaded text.
        qtzz.setText(bean.getOthersymptom());
        setTexts(bean.getOutp(),mzqk,list4,OutpatientSituation);
        TreatmentTime.setText(bean.getFirsttreatdate());

        frequency.setText(bean.getInpcount());

        diagnosis.setText(bean.getCurdiagnose());
        ConfirmedHospital.setText(bean.getDiagnosehospital());
        DateOfDiagnosis.setText(bean.getDiagnosedate());
        DateOfDiagnosis.setText(bean.getDiagnosedate());

        setTexts(bean.getLatesttreatres(),zjyc,list5,treatmentEffect);
        setTexts(bean.getImpact(),wxxw,list6,dangerousAct);
        // The hazardous-behaviour detail rows are shown only when the chosen label is "有". The
        // picker applies the same rule in ShowOneDialog2.
        if (dangerousAct.getText().toString().equals("有")){
            dangerousActLinear.setVisibility(View.VISIBLE);
        }else {
            dangerousActLinear.setVisibility(View.GONE);
        }
        MildNuisance.setText(bean.getTrouble());
        AttemptedSuicide.setText(bean.getAttemptedsuicide());
        CauseAnAccident.setText(bean.getAccident());
        CauseDisaster.setText(bean.getProblem());
        SelfInjury.setText(bean.getSelfinjury());
        OtherHazardousBehaviors.setText(bean.getBehavior());
        setTexts(bean.getLockqk(),gsqk,list7,LockingCondition);
        setTexts(bean.getEconomic(),jjzk,list8,EconomicSituation);
        opinion.setText(bean.getDoctadvice());
        DateOfFilling.setText(bean.getInputdate());
        remarks.setText(bean.getRemark());
        // Re-derives the visibility of the other-symptom row from the final checkbox state,
        // because the listener only fires when the state actually changes.
        if (other.isChecked()){
            qtzzLin.setVisibility(View.VISIBLE);
        }else {
            qtzzLin.setVisibility(View.GONE);
        }

    }

    /**
     * Ticks the box when the code is one of the entries in the stored symptom string, which holds
     * codes joined by "|". The box is never unticked here, and an empty string changes nothing.
     */
    private void setCheck(CheckBox c,String name,String id){
        // Both sides are wrapped in bars so that a code only matches whole entries. For example, a
        // stored value of "CV5101.32_11" becomes "|CV5101.32_11|", which does not contain
        // "|CV5101.32_1|", so "幻觉" stays unticked.
        if(StringUtils.isNotEmpty(name)){
            if (("|"+name+"|").contains("|"+id+"|")){
                c.setChecked(true);
            }
        }
    }


    /**
     * codes and list1 are parallel: index i of codes is the server value for label i. Every entry
     * is compared, and a matching code sets both the label and its index as the tag. When no code
     * matches, the view keeps its previous text and tag.
     */
    private void setTexts(String name1,String[] codes,List<String> list1,TextView txt){
        for (int i=0;i<codes.length;i++){

            // getValues turns a null code into "", which matches no entry in any codes array.
            if (getValues(name1).equals(codes[i])){
                txt.setText(list1.get(i));
                txt.setTag(i);
            }
        }
    }

    /**
     * String.valueOf(null) yields "null", and the replace removes it, so null becomes "". Any
     * "null" inside a non-null string is removed as well, for example "xnullx" becomes "xx".
     */
    public static String getValues(Object text){
        return String.valueOf(text).replace("null","");
    }

    /**
     * The activity itself is the listener, so every tap on these views ends in onClick, which
     * dispatches by view id.
     */
    private void setClick() {
        addressOfGuardian.setOnClickListener(this);
        relationship.setOnClickListener(this);
        HouseholdType.setOnClickListener(this);
        EmploymentSituation.setOnClickListener(this);
        informedConsent.setOnClickListener(this);
        signTime.setOnClickListener(this);
        TimeOfFirstOnset.setOnClickListener(this);
        OutpatientSituation.setOnClickListener(this);
        TreatmentTime.setOnClickListener(this);
        DateOfDiagnosis.setOnClickListener(this);
        treatmentEffect.setOnClickListener(this);
        dangerousAct.setOnClickListener(this);
        LockingCondition.setOnClickListener(this);
        EconomicSituation.setOnClickListener(this);
        DateOfFilling.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * Binds the current-visit views, then wires clicks and either loads the record or fills
     * defaults. It runs inside the async callback, after initView2 has already bound the guardian
     * views.
     */
    private void initView4(View view) {
        OutpatientSituation = view.findViewById(R.id.OutpatientSituation);
        TreatmentTime = view.findViewById(R.id.TreatmentTime);
        frequency = view.findViewById(R.id.frequency);
        diagnosis = view.findViewById(R.id.diagnosis);
        ConfirmedHospital = view.findViewById(R.id.ConfirmedHospital);
        DateOfDiagnosis = view.findViewById(R.id.DateOfDiagnosis);
        treatmentEffect = view.findViewById(R.id.treatmentEffect);
        dangerousAct = view.findViewById(R.id.dangerousAct);
        MildNuisance = view.findViewById(R.id.MildNuisance);
        AttemptedSuicide = view.findViewById(R.id.AttemptedSuicide);
        CauseAnAccident = view.findViewById(R.id.CauseAnAccident);
        CauseDisaster = view.findViewById(R.id.CauseDisaster);
        SelfInjury = view.findViewById(R.id.SelfInjury);
        OtherHazardousBehaviors = view.findViewById(R.id.OtherHazardousBehaviors);
        dangerousActLinear = view.findViewById(R.id.dangerousActLinear);
        LockingCondition = view.findViewById(R.id.LockingCondition);
        EconomicSituation = view.findViewById(R.id.EconomicSituation);
        opinion = view.findViewById(R.id.opinion);
        DateOfFilling = view.findViewById(R.id.DateOfFilling);
        DoctorSignature = view.findViewById(R.id.DoctorSignature);
        remarks = view.findViewById(R.id.remarks);
        OrganizationCode = view.findViewById(R.id.OrganizationCode);
        setClick();//所有文本框点击事件
        // With a schizid the record is fetched and later written in by setInfo. Otherwise this is
        // a new form: the signer defaults to the patient's full name and the filling date to
        // today.
        if (StringUtils.isNotEmpty(schizid)){
            getInfo();
        }else {
            sign.setText(fullname);
            DateOfFilling.setText(DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY));
        }
        UserSharedPreferencesUtils sharedPreferencesUtils = new UserSharedPreferencesUtils(this);

        // The doctor and organisation shown always come from the logged-in user info. When
        // editing, however, save sends the doctor and duns values from the loaded record instead.
        DoctorSignature.setText(sharedPreferencesUtils.getUserInfo().getNames());
        OrganizationCode.setText(sharedPreferencesUtils.getUserInfo().getHospname());

        other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Ticking "other" reveals the free-text row and empties it; unticking only hides
                // it. The text is still sent on save even while the row is hidden.
                if (isChecked){
                    qtzzLin.setVisibility(View.VISIBLE);
                    qtzz.setText("");
                }else {
                    qtzzLin.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Binds the symptom checkboxes. getCheck identifies each box by its label text rather than by
     * its id.
     */
    private void initView3(View view) {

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
        qtzz = view.findViewById(R.id.qtzz);
        qtzzLin = view.findViewById(R.id.qtzzLin);

    }

    private void initView2() {
        NameOfGuardian = findViewById(R.id.NameOfGuardian);
        relationship = findViewById(R.id.relationship);
        phoneOfGuardian = findViewById(R.id.phoneOfGuardian);
        addressOfGuardian = findViewById(R.id.addressOfGuardian);
        contactsName = findViewById(R.id.contactsName);
        ContactTelephone = findViewById(R.id.ContactTelephone);
        HouseholdType = findViewById(R.id.HouseholdType);
        EmploymentSituation = findViewById(R.id.EmploymentSituation);
        informedConsent = findViewById(R.id.informedConsent);
        sign = findViewById(R.id.sign);
        signTime = findViewById(R.id.signTime);
        TimeOfFirstOnset = findViewById(R.id.TimeOfFirstOnset);

    }

    /**
     * Display labels for each coded field. Each list must stay index-aligned with its code array
     * below, because a picked index is used as the code index on save.
     */
    private List<String> list = new ArrayList<>();//与患者关系
    private List<String> list1 = new ArrayList<>();//户籍类型
    private List<String> list2 = new ArrayList<>();//就业状况
    private List<String> list3 = new ArrayList<>();//是否同意参加管理
    private List<String> list4 = new ArrayList<>();//门诊情况
    private List<String> list5 = new ArrayList<>();//最近一次治疗效果
    private List<String> list6 = new ArrayList<>();//危害性行为
    private List<String> list7 = new ArrayList<>();//关锁情况
    private List<String> list8 = new ArrayList<>();//经济状况

    private String[] hb = {"SX0395_1","SX0395_2"};//户别
    private String[] jyqk = {"SX0396_1","SX0396_2","SX0396_3","SX0396_4","SX0396_5","SX0396_6","SX0396_7","SX0396_8","SX0396_9"};//就业状况
    /**
     * The informed-consent codes are plain "1" and "2", unlike the dictionary-style codes of the
     * other fields.
     */
    private String[] zqty = {"1","2"};//是否同意参加管理
    private String[] mzqk = {"SX0060_1","SX0060_2","SX0060_3"};//门诊情况
    /**
     * The order is 1, 2, 4, 3 so that it lines up with list5. For example, picking "加重" at index 2
     * sends SX0061_4.
     */
    private String[] zjyc = {"SX0061_1","SX0061_2","SX0061_4","SX0061_3"};//最近一次治疗效果
    private String[] wxxw = {"SX0087_1","SX0087_2"};//危害性行为
    private String[] gsqk = {"SX0062_1","SX0062_2","SX0062_3"};//关锁情况
    private String[] jjzk = {"SX0063_1","SX0063_2",};//经济状况
    /**
     * Symptom codes aligned with the labels in zzs2. The last entry is code 99, for "其他".
     */
    private String[] zzs = {"CV5101.32_1","CV5101.32_2","CV5101.32_3","CV5101.32_4","CV5101.32_5","CV5101.32_6","CV5101.32_7","CV5101.32_8","CV5101.32_9","CV5101.32_10","CV5101.32_11","CV5101.32_99"};//症状
    private String[] zzs2 = {"幻觉","猜疑","孤僻懒散","喜怒无常","交流困难","行为怪异","伤人毁物","无故外走","悲观厌世","自语自笑","兴奋话多","其他"};//症状
    /**
     * Relationship codes aligned one to one with the 38 labels added to list in initData.
     */
    String[] gx = {"CV0218.01_32","CV0218.01_42","CV0218.01_58","CV0218.01_51","CV0218.01_57","CV0218.01_75","CV0218.01_72","CV0218.01_74","CV0218.01_95","CV0218.01_96","CV0218.01_40","CV0218.01_30","CV0218.01_44","CV0218.01_54","CV0218.01_62","CV0218.01_73","CV0218.01_82","CV0218.01_94","CV0218.01_81","CV0218.01_31","CV0218.01_20","CV0218.01_21","CV0218.01_53","CV0218.01_56","CV0218.01_61","CV0218.01_64","CV0218.01_71","CV0218.01_77","CV0218.01_80","CV0218.01_02","CV0218.01_45","CV0218.01_22","CV0218.01_93","CV0218.01_01","CV0218.01_52","CV0218.01_55","CV0218.01_63","CV0218.01_43"};

    /**
     * Accumulates the selected symptom codes while saving. It is reset to "" before each save so
     * that codes from earlier saves do not pile up.
     */
    String zz="";
    @Override
    public void initData() {

        // The order matters more than readability: each position must match the same position in
        // gx.
        list.add("儿媳");
        list.add("孙女");
        list.add("继母");
        list.add("父亲");
        list.add("继父");
        list.add("姐姐");
        list.add("嫂");
        list.add("弟媳");
        list.add("外甥");
        list.add("外甥女");
        list.add("孙子");
        list.add("女儿");
        list.add("外孙女");
        list.add("婆婆");
        list.add("祖母");
        list.add("弟");
        list.add("伯母");
        list.add("侄女");
        list.add("伯父");
        list.add("养女");
        list.add("儿子");
        list.add("养子");
        list.add("公公");
        list.add("岳母");
        list.add("祖父");
        list.add("外祖母");
        list.add("兄");
        list.add("妹妹");
        list.add("其他");
        list.add("配偶");
        list.add("孙媳妇");
        list.add("女婿");
        list.add("侄子");
        list.add("本人");
        list.add("母亲");
        list.add("岳父");
        list.add("外祖父");
        list.add("外孙子");

        list1.add("城镇");
        list1.add("农村");

        list2.add("在岗工人");
        list2.add("在岗管理者");
        list2.add("农民");
        list2.add("下岗或无业");
        list2.add("在校学生");
        list2.add("退休");
        list2.add("专业技术人员");
        list2.add("其他");
        list2.add("不详");

        list3.add("同意参加管理");
        list3.add("不同意参加管理");

        list4.add("未治");
        list4.add("间断门诊治疗");
        list4.add("连续门诊治疗");

        list5.add("临床痊愈");
        list5.add("好转");
        list5.add("加重");
        list5.add("无变化");

        list6.add("有");
        list6.add("无");

        list7.add("无关锁");
        list7.add("关锁");
        list7.add("关锁已解除");

        list8.add("贫困，在当地贫困线标准以下");
        list8.add("非贫困");
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first so that pickers and dialogs are not covered by it.
        HideKeyboard(v);
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        switch (v.getId()){
            case R.id.signTime://签字时间
                showTimeDialog(this,signTime);
                break;
            case R.id.TimeOfFirstOnset://首次发病时间
                showTimeDialog(this,TimeOfFirstOnset);
                break;
            case R.id.TreatmentTime://初次治疗时间
                showTimeDialog(this,TreatmentTime);
                break;
            case R.id.DateOfFilling://填表日期
                showTimeDialog(this,DateOfFilling);
                break;
            case R.id.DateOfDiagnosis://确诊日期
                showTimeDialog(this,DateOfDiagnosis);
                break;
            case R.id.relationship://与患者关系
                ShowOneDialog(this,relationship,list);
                break;
            case R.id.HouseholdType://户籍类型
                ShowOneDialog(this,HouseholdType,list1);
                break;
            case R.id.EmploymentSituation://就业状况
                ShowOneDialog(this,EmploymentSituation,list2);
                break;
            case R.id.informedConsent://是否同意参加管理
                ShowOneDialog(this,informedConsent,list3);
                break;
            case R.id.OutpatientSituation://门诊情况
                ShowOneDialog(this,OutpatientSituation,list4);
                break;
            case R.id.treatmentEffect://最近一次治疗效果
                ShowOneDialog(this,treatmentEffect,list5);
                break;
            case R.id.dangerousAct://危害性行为
                ShowOneDialog2(this,dangerousAct,list6,dangerousActLinear);
                break;
            case R.id.LockingCondition://关锁情况
                ShowOneDialog(this,LockingCondition,list7);
                break;
            case R.id.EconomicSituation://经济状况
                ShowOneDialog(this,EconomicSituation,list8);
                break;
            case R.id.addressOfGuardian://监护人住址
                // The address dialog is created once and reused. Its listener writes the chosen
                // name and code into fields and puts the full address text into the view.
                if (addressPickerDialog==null){

                    // Both arguments are passed through to the dialog unchanged; their meaning
                    // lives in AddressPickerDialog2.
                    addressPickerDialog = AddressPickerDialog2.newInstance("610000000000", "4");

                    addressPickerDialog.setOnAddressSelectListener2(new AddressPickerDialog2.OnAddressSelectListener2(){

                        @Override
                        public void onSelectAddressName(String addressName) {
                            addressOfGuardianName = addressName;
                            Log.e("当前选中的地址2", "onSelectAddressName: "+addressName );
                        }

                        @Override
                        public void onSelectAddressCode(String addressCode) {
                            addressOfGuardianCode = addressCode;
                            Log.e("当前选中的地址2", "onSelectAddressCode: "+addressCode );
                        }


                        @Override
                        public void onSelectAddress(String address) {

                            addressOfGuardian.setText(address);
                            Log.e("当前选中的地址2", "onSelectAddress: "+address );
                        }
                    });
                }

                // Guards against adding the same fragment a second time when the view is tapped
                // while the dialog is already showing.
                if (!addressPickerDialog.isAdded()){
                    addressPickerDialog.show(getSupportFragmentManager(),addressPickerDialog.getClass().getName());
                }
                break;
            case R.id.save://保存

                // Consent is the only field that blocks saving. Every other field may be sent
                // empty.
                if (StringUtils.isEmpty(informedConsent.getText().toString())){
                    ToastUtil.show("请选择是否同意参加管理");
                    return;
                }

                // After the twelve getCheck calls, zz holds something like
                // "|CV5101.32_1|CV5101.32_3" for the first and third boxes. The leading bar is
                // removed with substring(1) when the value is sent.
                zz="";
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
                HttpParams params = new HttpParams();
                params.put("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()));
                params.put("schizid", Base64.encode(schizid));
                params.put("archiveid", Base64.encode(archiveid));//档案编号
                params.put("guardian", Base64.encode(NameOfGuardian.getText().toString()));//监护人姓名
                // A non-empty text is taken to mean the tag holds an index, since setTexts and the
                // picker always set both together. Empty text sends "".
                params.put("relation", Base64.encode(StringUtils.isNotEmpty(relationship.getText().toString()) ? gx[(Integer) relationship.getTag()]:""));//与患者关系
                params.put("guardianaddr", Base64.encode(addressOfGuardianCode));//监护人住址编码
                params.put("guardiantel", Base64.encode(phoneOfGuardian.getText().toString()));//监护人电话
                params.put("linkman", Base64.encode(contactsName.getText().toString()));//联系人姓名
                params.put("linkmantel", Base64.encode(ContactTelephone.getText().toString()));//联系人电话
                params.put("hb", Base64.encode(StringUtils.isNotEmpty(HouseholdType.getText().toString()) ? hb[(Integer) HouseholdType.getTag()]:""));//户籍类型
                params.put("jyqk", Base64.encode(StringUtils.isNotEmpty(EmploymentSituation.getText().toString()) ? jyqk[(Integer) EmploymentSituation.getTag()]:""));//就业状况
                params.put("isagree", Base64.encode(StringUtils.isNotEmpty(informedConsent.getText().toString()) ? zqty[(Integer) informedConsent.getTag()]:""));//是否同意参加管理,1_同意参加管理;2_不同意参加管理
                // The signature sent is always the full name from the intent, not the text shown
                // in sign.
                params.put("signature", Base64.encode(fullname));//签字
                params.put("signaturedate", Base64.encode(signTime.getText().toString()));//签字时间
                params.put("outbreakdate", Base64.encode(TimeOfFirstOnset.getText().toString()));//首次发病时间
                params.put("symptom", Base64.encode(StringUtils.isNotEmpty(zz) ? zz.substring(1):""));//症状;字典”CV5101.32”,1_幻觉;2_猜疑;3_孤僻懒散;4_喜怒无常;5_交流困难;6_行为怪异;7_伤人毁物;8_无故外走;9_悲观厌世;10_自语自笑;11_兴奋话多;99_其他
                params.put("othersymptom", Base64.encode(qtzz.getText().toString()));//其他症状
                params.put("outp", Base64.encode(StringUtils.isNotEmpty(OutpatientSituation.getText().toString()) ? mzqk[(Integer) OutpatientSituation.getTag()]:""));//门诊情况;字典“SX0060”,1_未治;2_间断门诊治疗;3_连续门诊治疗
                params.put("firsttreatdate", Base64.encode(TreatmentTime.getText().toString()));//初次治疗时间
                params.put("inpcount", Base64.encode(frequency.getText().toString()));//住院次数
                params.put("curdiagnose", Base64.encode(diagnosis.getText().toString()));//当前诊断
                params.put("diagnosehospital", Base64.encode(ConfirmedHospital.getText().toString()));//诊断医院
                params.put("diagnosedate", Base64.encode(DateOfDiagnosis.getText().toString()));//诊断日期
                params.put("latesttreatres", Base64.encode(StringUtils.isNotEmpty(treatmentEffect.getText().toString()) ? zjyc[(Integer) treatmentEffect.getTag()]:""));//最近一次治疗效果;字典“SX0061”,1_临床痊愈;2_好转;4_加重;3_无变化
                params.put("impact", Base64.encode(StringUtils.isNotEmpty(dangerousAct.getText().toString()) ? wxxw[(Integer) dangerousAct.getTag()]:""));//有无危害性行为;字典“SX0087”,1_有;2_无
                params.put("trouble", Base64.encode(MildNuisance.getText().toString()));//轻度滋事
                params.put("accident", Base64.encode(CauseAnAccident.getText().toString()));//肇事
                params.put("problem", Base64.encode(CauseDisaster.getText().toString()));//肇祸
                params.put("selfinjury", Base64.encode(SelfInjury.getText().toString()));//自伤
                params.put("attemptedsuicide", Base64.encode(AttemptedSuicide.getText().toString()));//自杀未遂
                params.put("lockqk", Base64.encode(StringUtils.isNotEmpty(LockingCondition.getText().toString()) ? gsqk[(Integer) LockingCondition.getTag()]:""));//关锁情况;字典“SX0062”,1_无关锁;2_关锁;3_关锁已解除
                params.put("economic", Base64.encode(StringUtils.isNotEmpty(EconomicSituation.getText().toString()) ? jjzk[(Integer) EconomicSituation.getTag()]:""));//经济情况;字典“SX0063”,1_贫困，在当地贫困线标准以下;2_非贫困
                params.put("doctadvice", Base64.encode(opinion.getText().toString()));//医生建议
                params.put("inputdate", Base64.encode(DateOfFilling.getText().toString()));//填表日期
                params.put("remark", Base64.encode(remarks.getText().toString()));//备注
                params.put("behavior", Base64.encode(OtherHazardousBehaviors.getText().toString()));//其他危害行为
                // When editing, saving needs the loaded record. If getInfo has not yet returned,
                // or returned no data, the tap does nothing.
                if (StringUtils.isNotEmpty(schizid)){
                    if (bean == null){
                        return;
                    }
                    params.put("doctor", Base64.encode(bean.getDoctor()));//填表人
                    params.put("duns", Base64.encode(bean.getDuns()));//机构代码
                }

                commit(params);
                break;
            default:
                break;
        }

    }

    /**
     * Appends "|" plus the code whose label in zzs2 equals the checkbox text. A box whose text
     * matches no label adds nothing.
     */
    private void getCheck(CheckBox c) {
        if (c.isChecked()){
            for (int i=0;i<zzs2.length;i++){
                if (c.getText().toString().equals(zzs2[i])){
                    zz = zz+"|"+zzs[i];
                }
            }
        }
    }

    /**
     * Sends the whole form to the save endpoint. On success the screen closes and a plain String
     * event is posted, which reaches any EventBus subscriber accepting String events.
     */
    private void commit(HttpParams params) {
        OkGo.<MentalBean>post(IpManager.getInstance().getIp("/app/mentalHealth/saveOrUpdateBaseInfo.do"))
                .params(params)
                .isSpliceUrl(true)
                .execute(new JsonCallback<MentalBean>(MentalBean.class,this) {
                    @Override
                    public void onSuccess(Response<MentalBean> response) {
                        ToastUtil.show("提交成功");

                        finish();
                        EventBus.getDefault().post("严重精神障碍管理页面刷新");
                    }

                    @Override
                    public void onError(Response<MentalBean> response) {
                        super.onError(response);
                    }
                });
    }

    //String一维选择框
    public static void ShowOneDialog(Context context, TextView textView, List<String> list) {

        // Shared picker for a single list. It writes the chosen label into the view and its index
        // into the tag, which is the contract that setTexts and save depend on.
        HideKeyboard(textView);
        if (list.size() <= 0) {
            ToastUtil.show("暂无相关数据");
            return;
        }

        // The current label is used to preselect its position. If several entries match, the last
        // one wins, and if the label is empty or unmatched the wheel starts at index 0.
        String tag = textView.getText().toString();

        int nub1 = 0;

        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.isNotEmpty(tag) && list.get(i).equals(tag)) {
                nub1 = i;
            }
        }

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
            textView.setText(list.get(options1));
            textView.setTag(options1);


        }).isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("")
                .setSelectOptions(nub1)
                .setTitleSize(20);
        // Only these ids get a cancel that clears the text and tag. For every other id, including
        // all the pickers this screen opens, cancel leaves the previous value in place.
        switch (textView.getId()) {
            case R.id.isDisability://是否为残疾人
            case R.id.obeyDoc://是否遵医嘱用药
            case R.id.vaccinationStatus://疫苗接种史
                optionsPickerBuilder.addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setText("");
                        textView.setTag(null);
                    }
                });
                break;
            default:
                break;
        }

        OptionsPickerView pickerView =  optionsPickerBuilder.build();
        pickerView.setPicker(list);
        pickerView.show();
    }


    //String一维选择框
    public static void ShowOneDialog2(Context context, TextView textView, List<String> list,LinearLayout linear) {
        // Like ShowOneDialog, but the chosen label also toggles the visibility of a linked detail
        // row.
        HideKeyboard(textView);
        if (list.size() <= 0) {
            ToastUtil.show("暂无相关数据");
            return;
        }

        String tag = textView.getText().toString();

        int nub1 = 0;

        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.isNotEmpty(tag) && list.get(i).equals(tag)) {
                nub1 = i;
            }
        }

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
            textView.setText(list.get(options1));
            textView.setTag(options1);

            // Each listed id has its own trigger label that shows the row. Any other label hides
            // it, and ids not listed never touch the row.
            switch (textView.getId()){
                case R.id.hasadverse://是否发生药物不良反应
                case R.id.examination://是否进行过职业体检
                case R.id.dangerousAct://危害性行为
                case R.id.adverseeffect://药物不良反应
                    if (list.get(options1).equals("有")){
                        linear.setVisibility(View.VISIBLE);
                    }else {
                        linear.setVisibility(View.GONE);
                    }
                    break;
                case R.id.reafailure://原发疾病
                case R.id.deathcause://直接死亡原因
                    if (list.get(options1).equals("其他")){
                        linear.setVisibility(View.VISIBLE);
                    }else {
                        linear.setVisibility(View.GONE);
                    }
                    break;
                case R.id.opinion://医生建议
                    if (list.get(options1).equals("转诊")){
                        linear.setVisibility(View.VISIBLE);
                    }else {
                        linear.setVisibility(View.GONE);
                    }
                    break;
                case R.id.infectionCovid://身体有无新冠症状
                    if (list.get(options1).equals("已感染")){
                        linear.setVisibility(View.VISIBLE);
                    }else {
                        linear.setVisibility(View.GONE);
                    }
                    break;
                case R.id.recentUnderlyingDisease://是否患有慢性基础疾病
                    if (list.get(options1).equals("不稳定")){
                        linear.setVisibility(View.VISIBLE);
                    }else {
                        linear.setVisibility(View.GONE);
                    }
                    break;
                case R.id.referralid://是否转诊
                    if (list.get(options1).equals("是")){
                        linear.setVisibility(View.VISIBLE);
                    }else {
                        linear.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }


        }).isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("")
                .setSelectOptions(nub1)
                .setTitleSize(20);
        // Cancel clears only these ids and hides their row. The null check means callers may pass
        // no row for them.
        switch (textView.getId()) {
            case R.id.adverseeffect://药物不良反应
            case R.id.infectionCovid://身体有无新冠症状
            case R.id.recentUnderlyingDisease://是否患有基础疾病
                optionsPickerBuilder.addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setText("");
                        textView.setTag(null);
                        if (linear != null){
                            linear.setVisibility(View.GONE);
                        }

                    }
                });
                break;
            default:
                break;
        }
        OptionsPickerView pickerView = optionsPickerBuilder.build();
        pickerView.setPicker(list);
        pickerView.show();
    }
    /**
     * 隐藏键盘
     */
    public static void HideKeyboard(View v) {
        // The application window token is used, so the view only needs to be attached for the
        // keyboard to close. isActive skips the call when no input is active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
        }
    }

    /**
     * 时间选择器
     */
    public static void showTimeDialog(Context context, TextView textView) {
        // The existing text is expected as year-month-day separated by "-". It is split only so
        // the picker can open on that date.
        String time = textView.getText().toString();
        String[] split = time.split("-");
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The earliest date is January 1 of the year string returned by DateUtil.getLastYear(100),
        // parsed as an int. Calendar months are zero-based, hence the 0.
        startDate.set(Integer.parseInt(DateUtil.getLastYear(100)),0,1);

        if (textView.getId() == R.id.nextVisitDate){//下次随访时间，开始时间从明天开始
            // The next-visit date starts tomorrow. Day + 1 relies on lenient Calendar rollover: on
            // January 31, set(year, 0, 32) normalises to February 1.
            startDate.set(DateUtil.getNowYear(), DateUtil.getNowMonth() - 1, DateUtil.getNowDay()+1);
        }

        // Next-visit fields may reach one year from today. Every other date ends today, so
        // past-only dates such as diagnosis or onset cannot be set in the future.
        if (textView.getId() == R.id.nextvisitdate || textView.getId() == R.id.nextVisitDate){//下次随访时间，结束时间为一年后的今天
            endDate.set(DateUtil.getNowYear() + 1, DateUtil.getNowMonth() - 1, DateUtil.getNowDay());
        }else {//其它时间，结束时间为今天
            endDate.set(DateUtil.getNowYear(), DateUtil.getNowMonth() - 1, DateUtil.getNowDay());

        }

        if (StringUtils.isNotEmpty(time)){
            // The month is reduced by 1 for Calendar's zero-based months, for example "2020-03-15"
            // becomes set(2020, 2, 15).
            selectedDate.set(Integer.parseInt(split[0]),Integer.parseInt(split[1])-1,Integer.parseInt(split[2]));//设置当前的日期
        }else {
            if (textView.getId() == R.id.nextVisitDate){//下次随访时间，选中时间为明天
                selectedDate.set(DateUtil.getNowYear() , DateUtil.getNowMonth()-1, DateUtil.getNowDay()+1);
            }else {
                selectedDate.set(DateUtil.getNowYear() , DateUtil.getNowMonth()-1, DateUtil.getNowDay());
            }
        }
        // The chosen date is formatted with DateUtil's day-only pattern, which is the text the
        // next call of this method splits on "-".
        TimePickerView timePickerView = new TimePickerBuilder(context, (date, v) -> {
            String scanTime = DateUtil.dateToString(date, DateUtil.DatePattern.ONLY_DAY);
            Log.e("选中时间为", "onTimeSelect: "+scanTime );
            textView.setText(scanTime);
        })
                .setType(new boolean[]{true, true, true, false, false, false}) //只显示年月日
                .isCenterLabel(true)  //是否显示为对齐样式
                .isCyclic(false)//是否循环滚动
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", "", "", "")
                .setTitleSize(20)
                .build();
        timePickerView.show();

    }

    /**
     * The address code sent as guardianaddr. It is loaded from the record in setInfo and replaced
     * by the dialog's selection, and it starts as "" for a new form. The name is only stored by
     * the dialog listener.
     */
    private String addressOfGuardianCode="",addressOfGuardianName;
}
