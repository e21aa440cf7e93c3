/*
 * Shows a follow-up visit form and either creates a new record (intent extra "type" 1) or loads an
 * existing one read-only (2), with an edit button to unlock it. initView reads the intent extras,
 * starts location and inflates the form off the main thread; initView2 binds every view and only
 * then calls init, which sends one network request whose callback loads the picker dictionaries
 * from GroupCode.json and fills the form. Picker views keep the chosen option's index as their
 * tag, and getDetails maps those tags back through the same dictionary lists when it builds the
 * save request. A picked image is uploaded on its own first; progress and ImgType hold back saving
 * until that upload ends.
 */
package com.briverex.management.ui.keygroups;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.baidu.ocr.sdk.utils.LogUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.FileBean;
import com.briverex.management.bean.GroupCodes;
import com.briverex.management.bean.KeyGroupsDetailsBean;
import com.briverex.management.bean.KeyGroupsDetailsBean2;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.service.LocationManager;
import com.briverex.management.ui.adapter.SelectPlotAdapter;
import com.briverex.management.ui.keygroups.adapter.CheckBoxAdapter;
import com.briverex.management.ui.keygroups.adapter.KeyGroupsAdapter3;
import com.briverex.management.ui.mentalDisorders.ui.InformationCompletionActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.DateUtil;
import com.briverex.management.utils.GlideEngine;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.JsonFileReader;
import com.briverex.management.utils.PublicClass;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.utils.Tools;
import com.briverex.management.widget.DragFloatActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the single click listener for every control; onClick dispatches on the view id, and
 * setClick decides which controls can take clicks.
 */
public class KeyGroupsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read by init, getDetails and onClick; any value other than 1 or 2, including the 0 default
     * when the extra is missing, skips both branches of init, so no request is sent and no adapter
     * is set.
     */
    private int type;//随访类型 1 新增，2修改

    /**
     * Only the outer shell with the frameLayout container; the form itself is inflated into that
     * container later, in initView.
     */
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_key_groups_details;
    }

    private boolean types = true;//是否是查看可编辑状态
    private TextView fullName, crowdType, visitDate, isDisability, recentUnderlyingDisease, vaccinationStatus, psychology, saltIntake, MedicationAddTv, obeyDoc, adverseeffect, infectionCovid, visitMethod;//姓名、所属人群、随访时间、身体残疾、患病情况、疫苗接种情况、心理状态、摄盐情况、有无服药、遵医行为、不良反应、是否感染
    private TextView referralAgencyDate, visitEvaluation, nextVisitDate;//转诊时间、本次随访评价、下次随访时间
    private EditText tel, adverseeffectOther, residentsNumber, infectionCovidDay, residentsInfectionCovid, visitDoctor;//电话、不良反应-其他、同住人口、感染时长、同住人感染数量、随访医生
    private LinearLayout adverseeffectLin, infectionCovidDayLin;//不良反应、感染时长
    private EditText sbp, dbp, weight, bsugarMg, heartRate, otherSigns, smokeAmount, wineAmount, sportperWeek, sportOnce,
            unstableDisease, qtzz, bloodOxygenTests, referralAgency, suggestions;//收缩压、舒张压、体重、空腹血糖、心率、其他体征，吸烟量、饮酒量、每周几次运动、每次运动多久、不稳定疾病、其他、血氧检查、转诊机构、建议及意见

    private LinearLayout fjxxLinear, qizzLin, linear8, zzLinear, zzLinear2, linear2, unstableDiseaseLin;//附加信息、其他症状、患病情况、症状
    private ImageView fjxxIcon, zzIcon, zzIcon2;//图标
    private CheckBox wzz, fr, yt, xwjsc, jrGjst, kstd, hxkn, exot, pz, qt;//症状选项
    private boolean type1 = false;//症状展开状态标示
    private boolean type2 = false;//症状2展开状态标示
    private boolean type3 = false;//附加信息展开状态标示
    private RecyclerView rvSymptom, ImgRecycler, MedicationRecycler;//症状列表、图片列表
    private CheckBoxAdapter mAdapter;//症状适配器
    /**
     * Sent as imageAddress on save; it is set from a loaded record in view mode, or from the
     * server's reply after an upload.
     */
    private String filePaths = "";//图片路径
    /**
     * Stays null until getGroupCodes runs from a network callback; the picker cases in onClick,
     * initData, initZZ, getCheck and getDetails all read from it.
     */
    private GroupCodes groupCodes;//全部字典
    /**
     * Scratch list reused by every picker case in onClick; each case clears it before refilling,
     * so it only ever holds the options of the last picker opened.
     */
    private List<String> list = new ArrayList<>();//列表数据
    /**
     * Holds only the entries of LHYBC named 良好, 一般 or 差, so the index tags on psychology and
     * obeyDoc point into this list, not into LHYBC.
     */
    private List<GroupCodes.XXBean> shfsList = new ArrayList<>();//心理状态、遵医行为选项
    /**
     * Built by getCheck as "|A|B" for checked symptoms; getDetails resets it before each save and
     * drops the leading bar.
     */
    private String zz = "";//症状所拼接数据
    private TextView save;//底部提交或返回按钮
    private String idCardNumber = "";
    private DragFloatActionButton editActionBtn;//可编辑按钮
    /**
     * Set only when GetDetails succeeds; getDetails copies the record id, optimistic lock and
     * other identity fields from it when updating.
     */
    private KeyGroupsDetailsBean2 detailsBean;//详情实体类
    private List<KeyGroupsDetailsBean2.DrugBean> druguseList;//药物适配器数据
    private KeyGroupsAdapter3 mAdapter2;//药物适配器
    private String fullname = "";
    private String archiveid = "";
    private String ids = "";
    private SelectPlotAdapter adapter;
    /**
     * The same list object is handed to the image adapter, so showSelectPic and the delete
     * callback change what the adapter shows; uploadImage sends only its first entry.
     */
    private ArrayList<String> allSelectList;
    private UserSharedPreferencesUtils utils;









    @Override
    public void initView() {
        setTitleBarText("新冠重点人群家庭医生随访");
        // With no "type" extra this is 0, and init then does nothing.
        type = getIntent().getIntExtra("type", 0);
        idCardNumber = getIntent().getStringExtra("idCardNumber");
        fullname = getIntent().getStringExtra("fullName");
        archiveid = getIntent().getStringExtra("archiveid");
        ids = getIntent().getStringExtra("ids");
        utils = new UserSharedPreferencesUtils(this);
        // Location runs alongside form loading; whatever result has arrived by save time is sent,
        // and lat and lng are still null if none has.
        startLocation();
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        // Inflating off the main thread means every view field below stays null until the callback
        // runs initView2, which is why init and the network requests start from there and not from
        // this method.
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(this);
        inflater.inflate(R.layout.activity_key_groups_detail, null, (view, resid, parent) -> {

            frameLayout.addView(view);
            initView2(view);
        });
    }

    /**
     * Text forms of the coordinates, made with String.valueOf from the location result; they start
     * as null.
     */
    private String lat;
    private String lng;
    private String detailAddress = "";

    /**
     * 开始定位
     */
    protected void startLocation() {
        // Each location result overwrites the previous coordinates and address, so the last one
        // before saving wins.
        LocationManager.getInstance().start(this, new LocationManager.OnLocationResultListener() {
            @Override
            public void onLocationResult(AMapLocation amapLocation) {
                locationResult(String.valueOf(amapLocation.getLongitude()), String.valueOf(amapLocation.getLatitude()), amapLocation.getAddress());
            }
        });

    }

    /**
     * 定位结果
     */
    protected void locationResult(String lng, String lat, String addressInfo) {
        // Only stores the values; nothing on screen is updated from them.
        this.lng = lng;
        this.lat = lat;
        detailAddress = addressInfo;
        Log.e("地址", "locationResult: " + detailAddress);


    }

    /**
     * Runs inside the inflate callback; init at its end depends on every field below having been
     * bound first.
     */
    private void initView2(View view) {
        fullName = view.findViewById(R.id.fullName);
        tel = view.findViewById(R.id.tel);//电话
        crowdType = view.findViewById(R.id.crowdType);//所属人群
        visitDate = view.findViewById(R.id.visitDate);//随访时间
        visitMethod = view.findViewById(R.id.visitMethod);//随访方式

        zzLinear = view.findViewById(R.id.zzLinear);
        zzIcon = view.findViewById(R.id.zzIcon);
        rvSymptom = view.findViewById(R.id.rvSymptom);

        isDisability = view.findViewById(R.id.isDisability);//身体残疾
        recentUnderlyingDisease = view.findViewById(R.id.recentUnderlyingDisease);//患病情况
        unstableDiseaseLin = view.findViewById(R.id.unstableDiseaseLin);//不稳定疾病
        unstableDisease = view.findViewById(R.id.unstableDisease);//不稳定疾病2

        vaccinationStatus = view.findViewById(R.id.vaccinationStatus);//疫苗接种情况
        sbp = view.findViewById(R.id.sbp);//收缩压
        dbp = view.findViewById(R.id.dbp);//舒张压
        weight = view.findViewById(R.id.weight);//体重
        bsugarMg = view.findViewById(R.id.bsugarMg);//空腹血糖
        heartRate = view.findViewById(R.id.heartRate);//心率
        otherSigns = view.findViewById(R.id.otherSigns);//其他体征

        smokeAmount = view.findViewById(R.id.smokeAmount);//吸烟量
        wineAmount = view.findViewById(R.id.wineAmount);//饮酒量
        sportperWeek = view.findViewById(R.id.sportperWeek);//每周几次运动
        sportOnce = view.findViewById(R.id.sportOnce);//每次运动多久

        psychology = view.findViewById(R.id.psychology);//心理状态
        saltIntake = view.findViewById(R.id.saltIntake);//摄盐情况
        MedicationAddTv = view.findViewById(R.id.MedicationAddTv);//有无服药
        MedicationRecycler = view.findViewById(R.id.MedicationRecycler);//药物列表
        obeyDoc = view.findViewById(R.id.obeyDoc);//遵医行为
        adverseeffect = view.findViewById(R.id.adverseeffect);//不良反应
        adverseeffectLin = view.findViewById(R.id.adverseeffectLin);//不良反应-其他
        adverseeffectOther = view.findViewById(R.id.adverseeffectOther);//不良反应-其他

        residentsNumber = view.findViewById(R.id.residentsNumber);//同住人口
        infectionCovid = view.findViewById(R.id.infectionCovid);//是否感染
        infectionCovidDayLin = view.findViewById(R.id.infectionCovidDayLin);//感染时长
        infectionCovidDay = view.findViewById(R.id.infectionCovidDay);//感染时长
        residentsInfectionCovid = view.findViewById(R.id.residentsInfectionCovid);//同住人感染数量

        editActionBtn = view.findViewById(R.id.edit_action_btn);//可编辑按钮

        zzLinear2 = view.findViewById(R.id.zzLinear2);//症状布局
        zzIcon2 = view.findViewById(R.id.zzIcon2);//症状图标
        linear2 = view.findViewById(R.id.linear2);//症状

        wzz = view.findViewById(R.id.wzz);//无症状
        fr = view.findViewById(R.id.fr);//发热
        yt = view.findViewById(R.id.yt);
        xwjsc = view.findViewById(R.id.xwjsc);
        jrGjst = view.findViewById(R.id.jr_gjst);
        kstd = view.findViewById(R.id.kstd);
        hxkn = view.findViewById(R.id.hxkn);
        exot = view.findViewById(R.id.exot);
        pz = view.findViewById(R.id.pz);
        qt = view.findViewById(R.id.qt);//其他
        qizzLin = view.findViewById(R.id.qizzLin);//其他症状输入框
        qtzz = view.findViewById(R.id.qtzz);//其他症状输入框
        bloodOxygenTests = view.findViewById(R.id.bloodOxygenTests);//血氧检查
        referralAgency = view.findViewById(R.id.referralAgency);//转诊机构
        referralAgencyDate = view.findViewById(R.id.referralAgencyDate);//转诊时间
        visitEvaluation = view.findViewById(R.id.visitEvaluation);//随访评价
        suggestions = view.findViewById(R.id.suggestions);//建议及意见
        nextVisitDate = view.findViewById(R.id.nextVisitDate);//下次随访时间
        visitDoctor = view.findViewById(R.id.visitDoctor);//随访医生

        fjxxLinear = view.findViewById(R.id.fjxxLinear);
        fjxxIcon = view.findViewById(R.id.fjxxIcon);
        linear8 = view.findViewById(R.id.linear8);
        ImgRecycler = view.findViewById(R.id.ImgRecycler);
        save = view.findViewById(R.id.save);
        init();
    }

    /**
     * Create mode sets today's visit date, the stored user's name as doctor and one blank drug
     * row, then asks for the last visit to prefill from; view mode fetches the record and leaves
     * the form read-only until the edit button is pressed.
     */
    private void init() {

        if (type == 1) {//新增
            setClick(true);
            editActionBtn.setVisibility(View.GONE);
            visitDate.setText(DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY));
            fullName.setText(fullname);
            visitDoctor.setText(PublicClass.getValues(utils.getUserInfo().getNames()));
            druguseList = new ArrayList<>();

            // The add-drug handler checks the last row in the adapter's list, so the list needs at
            // least one row from the start.
            KeyGroupsDetailsBean2.DrugBean bean = new KeyGroupsDetailsBean2.DrugBean();
            bean.setDruguseName("");
            bean.setDailyFrequency("");
            bean.setPerDose("");
            druguseList.add(bean);
            mAdapter2 = new KeyGroupsAdapter3(ids);
            mAdapter2.setNewData(druguseList);

            MedicationRecycler.setAdapter(mAdapter2);

            //全局控制是否可编辑
            mAdapter2.setType(true);
            mAdapter2.setList(druguseList);
            save.setText("保存");
            // The request runs asynchronously, so initAdapter below sets up the empty image grid
            // before any prefill data arrives.
            getLastVisit();
            if (allSelectList == null) {
                allSelectList = new ArrayList<>();
            }
            initAdapter();

        } else if (type == 2) {//查看
            editActionBtn.setVisibility(View.VISIBLE);
            GetDetails();

            save.setText("返回");
            setClick(false);
        }

    }

    /**
     * Sends token, archiveId and idCardNumber, each Base64-encoded. All three outcomes call
     * getGroupCodes, so the dictionaries load even when there is no previous visit. Because type
     * is 1, initData skips its view-only block, so a previous visit prefills fields such as phone,
     * crowd type, weight, smoking, psychology and drugs-related choices, but not the visit date,
     * symptoms, blood pressure, glucose or heart rate.
     */
    private void getLastVisit() {
        HttpParams params = new HttpParams();
        UserSharedPreferencesUtils preferencesUtils = new UserSharedPreferencesUtils(this);
        params.put("token", Base64.encode(preferencesUtils.getToken()));
        params.put("archiveId", Base64.encode(archiveid));
        params.put("idCardNumber", Base64.encode(idCardNumber));
        OkGo.<KeyGroupsDetailsBean>get(IpManager.getInstance().getIp("/app/doctorClient/keyPopulation/lastVisitDetail.do"))
                .params(params)
                .execute(new JsonCallback<KeyGroupsDetailsBean>(KeyGroupsDetailsBean.class, this) {
                    @Override
                    public void onSuccess(Response<KeyGroupsDetailsBean> response) {

                        // A non-200 code is treated like no previous visit: dictionaries load and
                        // no field is prefilled.
                        if (response.code() == 200) {
                            getGroupCodes(response.body().getData());
                        } else {
                            getGroupCodes(null);
                        }

                    }

                    @Override
                    public void onError(Response<KeyGroupsDetailsBean> response) {
                        super.onError(response);
                        getGroupCodes(null);

                    }
                });


    }

    /**
     * Read-only mode comes from setEnabled alone: listeners are attached in both modes, and
     * Android does not deliver clicks to disabled views. Enabling here also overrides any disabled
     * state that initZZ gave the symptom boxes. The edit button, the three section headers and
     * save are never disabled, so they work in both modes.
     */
    private void setClick(boolean type) {
        this.types = type;
        tel.setEnabled(type);//电话
        crowdType.setOnClickListener(this);
        crowdType.setEnabled(type);//所属人群
        visitDate.setOnClickListener(this);
        visitDate.setEnabled(type);//随访时间
        visitMethod.setOnClickListener(this);
        visitMethod.setEnabled(type);//随访方式

        isDisability.setOnClickListener(this);
        isDisability.setEnabled(type);//身体残疾
        recentUnderlyingDisease.setOnClickListener(this);
        recentUnderlyingDisease.setEnabled(type);//患病情况
        vaccinationStatus.setOnClickListener(this);
        vaccinationStatus.setEnabled(type);//疫苗接种情况
        unstableDisease.setEnabled(type);//不稳定疾病2

        sbp.setEnabled(type);//收缩压
        dbp.setEnabled(type);//舒张压
        weight.setEnabled(type);//体重
        bsugarMg.setEnabled(type);//空腹血糖
        heartRate.setEnabled(type);//心率
        otherSigns.setEnabled(type);//其他体征

        smokeAmount.setEnabled(type);//吸烟量
        wineAmount.setEnabled(type);//饮酒量
        sportperWeek.setEnabled(type);//每周几次运动
        sportOnce.setEnabled(type);//每次运动多久

        psychology.setOnClickListener(this);
        psychology.setEnabled(type);//心理状态
        saltIntake.setOnClickListener(this);
        saltIntake.setEnabled(type);//摄盐情况
        MedicationAddTv.setOnClickListener(this);
        MedicationAddTv.setEnabled(type);//有无服药
        obeyDoc.setOnClickListener(this);
        obeyDoc.setEnabled(type);//遵医行为
        adverseeffect.setOnClickListener(this);
        adverseeffect.setEnabled(type);//不良反应
        adverseeffectOther.setEnabled(type);//不良反应-其他

        residentsNumber.setEnabled(type);//同住人口
        infectionCovid.setOnClickListener(this);
        infectionCovid.setEnabled(type);//是否感染
        infectionCovidDay.setEnabled(type);//感染时长
        residentsInfectionCovid.setEnabled(type);//同住人感染数量

        wzz.setEnabled(type);
        wzz.setOnClickListener(this);
        fr.setEnabled(type);
        fr.setOnClickListener(this);
        yt.setEnabled(type);
        yt.setOnClickListener(this);
        xwjsc.setEnabled(type);
        xwjsc.setOnClickListener(this);
        jrGjst.setEnabled(type);
        jrGjst.setOnClickListener(this);
        kstd.setEnabled(type);
        kstd.setOnClickListener(this);
        hxkn.setEnabled(type);
        hxkn.setOnClickListener(this);
        exot.setEnabled(type);
        exot.setOnClickListener(this);
        pz.setEnabled(type);
        pz.setOnClickListener(this);
        qt.setEnabled(type);
        qt.setOnClickListener(this);
        bloodOxygenTests.setEnabled(type);//血氧检查
        referralAgency.setEnabled(type);//转诊机构
        referralAgencyDate.setOnClickListener(this);
        referralAgencyDate.setEnabled(type);//转诊时间
        visitEvaluation.setOnClickListener(this);
        visitEvaluation.setEnabled(type);//随访评价
        suggestions.setEnabled(type);//建议及意见
        nextVisitDate.setOnClickListener(this);
        nextVisitDate.setEnabled(type);//下次随访时间
        visitDoctor.setEnabled(type);//随访医生

        editActionBtn.setOnClickListener(this);
        zzLinear.setOnClickListener(this);
        zzLinear2.setOnClickListener(this);
        fjxxLinear.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * Fetches one visit by its Base64-encoded id. On success it stores the record, runs
     * getGroupCodes, which fills the form, and then rebuilds the drug list with the adapter set
     * read-only.
     */
    private void GetDetails() {
        HttpParams params = new HttpParams();
        UserSharedPreferencesUtils preferencesUtils = new UserSharedPreferencesUtils(this);
        params.put("token", Base64.encode(preferencesUtils.getToken()));
        params.put("visit_id", Base64.encode(ids));//详情id
        OkGo.<KeyGroupsDetailsBean>get(IpManager.getInstance().getIp("/app/doctorClient/keyPopulation/visitDetail.do"))
                .params(params).execute(new JsonCallback<KeyGroupsDetailsBean>(KeyGroupsDetailsBean.class, this) {

            @Override
            public void onSuccess(Response<KeyGroupsDetailsBean> response) {

                detailsBean = response.body().getData();
                Object drug = detailsBean.getDrug();

                getGroupCodes(detailsBean);
                // The drug field may come back as an object, an empty string, the text "{}" or an
                // array; every non-array shape, and an empty array, is shown as one blank
                // read-only row so the adapter always has a last row for the add-drug check. A
                // null drug falls through to the last branch, which also shows one blank row.
                if (drug instanceof JSONObject || (drug instanceof String && StringUtils.isEmpty((String) drug)) || ("{}".equals(drug))) {
                    druguseList = new ArrayList<>();
                    KeyGroupsDetailsBean2.DrugBean bean = new KeyGroupsDetailsBean2.DrugBean();
                    bean.setDruguseName("");
                    bean.setDailyFrequency("");
                    bean.setPerDose("");
                    druguseList.add(bean);

                    mAdapter2 = new KeyGroupsAdapter3(ids);
                    mAdapter2.setNewData(druguseList);
                    MedicationRecycler.setAdapter(mAdapter2);
                    mAdapter2.setType(false);
                    mAdapter2.setList(druguseList);
                } else if (drug instanceof JSONArray) {

                    // Each element's fields are read by key; a missing key leaves that field null
                    // in the row.
                    JSONArray arys = (JSONArray) drug;

                    List<KeyGroupsDetailsBean2.DrugBean> list = new ArrayList<>();
                    for (int i = 0; i < arys.size(); i++) {
                        JSONObject jsonObject = arys.getJSONObject(i);
                        KeyGroupsDetailsBean2.DrugBean bean = new KeyGroupsDetailsBean2.DrugBean();
                        bean.setDruguseName(jsonObject.getString("druguseName"));
                        bean.setPerDose(jsonObject.getString("perDose"));
                        bean.setDailyFrequency(jsonObject.getString("dailyFrequency"));
                        list.add(bean);
                    }

                    // An array that parses to no rows still gets one blank row, the same as the
                    // non-array shapes.
                    if (list.size() > 0) {
                        druguseList = new ArrayList<>();
                        druguseList.addAll(list);
                        mAdapter2 = new KeyGroupsAdapter3(ids);
                        mAdapter2.setNewData(druguseList);
                        MedicationRecycler.setAdapter(mAdapter2);
                        mAdapter2.setType(false);
                        mAdapter2.setList(druguseList);
                    } else {
                        druguseList = new ArrayList<>();
                        KeyGroupsDetailsBean2.DrugBean bean = new KeyGroupsDetailsBean2.DrugBean();
                        bean.setDruguseName("");
                        bean.setDailyFrequency("");
                        bean.setPerDose("");
                        druguseList.add(bean);

                        mAdapter2 = new KeyGroupsAdapter3(ids);
                        mAdapter2.setNewData(druguseList);
                        MedicationRecycler.setAdapter(mAdapter2);
                        mAdapter2.setType(false);
                        mAdapter2.setList(druguseList);
                    }
                } else {
                    druguseList = new ArrayList<>();
                    KeyGroupsDetailsBean2.DrugBean bean = new KeyGroupsDetailsBean2.DrugBean();
                    bean.setDruguseName("");
                    bean.setDailyFrequency("");
                    bean.setPerDose("");
                    druguseList.add(bean);

                    mAdapter2 = new KeyGroupsAdapter3(ids);
                    mAdapter2.setNewData(druguseList);
                    MedicationRecycler.setAdapter(mAdapter2);
                    mAdapter2.setType(false);
                    mAdapter2.setList(druguseList);
                }
            }

            @Override
            public void onError(Response<KeyGroupsDetailsBean> response) {
                super.onError(response);
                // Nothing was loaded to edit, so only 返回 stays.
                editActionBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Parses the dictionary file from scratch on each call, then builds the underlying-disease
     * check list from JCBXX. If a record is passed in, its stored diseases are ticked in that list
     * and initData fills the rest of the form; with null, only the dictionaries and the empty
     * check list are set up.
     */
    private void getGroupCodes(KeyGroupsDetailsBean2 bean) {
        //获取字典数据

        String codeJson = JsonFileReader.getJson(this, "GroupCode.json");
        groupCodes = new Gson().fromJson(codeJson, GroupCodes.class);


        for (int i = 0; i < groupCodes.getLHYBC().size(); i++) {
            String dictionariesName = groupCodes.getLHYBC().get(i).getDictionariesName();
            //只保留良好、一般、差三项
            if (dictionariesName.equals("良好") || dictionariesName.equals("一般") || dictionariesName.equals("差")) {
                // Appends to a list that is never cleared, so entries pile up if this method runs
                // more than once.
                shfsList.add(groupCodes.getLHYBC().get(i));
            }
        }
        mAdapter = new CheckBoxAdapter(groupCodes.getJCBXX(), null);
        // In view mode the list starts locked; the edit button's handler unlocks it.
        mAdapter.setSelectable(type == 1);
        rvSymptom.setAdapter(mAdapter);

        if (bean != null && bean.getUnderlyingDisease() != null) {
            String sss = PublicClass.getValues(bean.getUnderlyingDisease());
            // The stored value joins names with bars; split takes a regex, so the bar is escaped.
            // For "A|B", key becomes ["A", "B"], and each JCBXX item whose name equals A or B is
            // ticked.
            String[] key = sss.split("\\|");

            for (int i = 0; i < groupCodes.getJCBXX().size(); i++) {
                String dictionariesName = groupCodes.getJCBXX().get(i).getDictionariesName();
                for (int j = 0; j < key.length; j++) {
                    if (key[j].equals(dictionariesName)) {
                        mAdapter.setItemChecked(i, true);
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }


        if (bean != null) {
            initData(bean);
        }

    }


    /**
     * Fields inside the type 2 block, which include the image, doctor, visit method, symptoms and
     * vital signs, are filled only when viewing a saved record; everything after the block is
     * filled in both modes. Each picker field gets the text and index of the first dictionary
     * entry whose name equals the stored value; with no match the view keeps its earlier text and
     * tag, and a field with no tag is saved as an empty string.
     */
    private void initData(KeyGroupsDetailsBean2 bean) {

        if (type == 2) {
            // The record holds a single image path, so the grid shows at most one picture.
            filePaths = bean.getImageAddress();
            if (StringUtils.isNotEmpty(filePaths)) {
                initAdapter();
                allSelectList = new ArrayList<>();
                allSelectList.add(filePaths);
                adapter.setImageList(allSelectList);

            } else {
                if (allSelectList == null) {
                    allSelectList = new ArrayList<>();
                }
                initAdapter();
            }
            //随访医生

            String names = StringHandler.isChinese(bean.getVisitDoctor()) ? bean.getVisitDoctor() : bean.getVisitDoctorName();
            visitDoctor.setText(PublicClass.getValues(names));

            //随访方式
            for (int i = 0; i < groupCodes.getSX0376().size(); i++) {
                GroupCodes.XXBean Bean = groupCodes.getSX0376().get(i);
                if (Bean.getDictionariesName().equals(bean.getVisitMethod())) {
                    visitMethod.setText(Bean.getDictionariesName());
                    visitMethod.setTag(i);
                    break;
                }
            }
            //是否感染
            for (int i = 0; i < groupCodes.getSFGR().size(); i++) {
                GroupCodes.XXBean Bean = groupCodes.getSFGR().get(i);
                if (Bean.getDictionariesName().equals(bean.getInfectionCovid())) {
                    infectionCovid.setText(Bean.getDictionariesName());
                    infectionCovid.setTag(i);
                    break;
                }
            }
            // The duration row is shown only when the matched text is exactly 已感染; otherwise it
            // keeps its layout visibility and the day field stays as it was.
            if (infectionCovid.getText().toString().equals("已感染")) {
                infectionCovidDayLin.setVisibility(View.VISIBLE);
                infectionCovidDay.setText(bean.getInfectionCovidDay());
            }

            // Concatenating with "" turns a null field into the text "null", and any other type
            // into its string form, before PublicClass.getValues sees it.
            residentsInfectionCovid.setText(PublicClass.getValues("" + bean.getResidentsInfectionCovid()));

            // Symptoms are restored into the fixed check boxes, not the JCBXX list above, which
            // holds underlying diseases.
            initZZ(bean.getSymptom(), bean.getSymptomOther());

            bloodOxygenTests.setText(PublicClass.getValues("" + bean.getBloodOxygenTests()));
            referralAgency.setText(PublicClass.getValues("" + bean.getReferralAgency()));
            referralAgencyDate.setText(PublicClass.getValues("" + bean.getReferralAgencyDate()));
            //随访评价
            for (int i = 0; i < groupCodes.getSFMY().size(); i++) {
                GroupCodes.XXBean Bean = groupCodes.getSFMY().get(i);
                if (Bean.getDictionariesName().equals(bean.getVisitEvaluation())) {
                    visitEvaluation.setText(Bean.getDictionariesName());
                    visitEvaluation.setTag(i);
                    break;
                }
            }

            suggestions.setText(PublicClass.getValues("" + bean.getSuggestions()));
            nextVisitDate.setText(PublicClass.getValues("" + bean.getNextVisitDate()));


            sbp.setText(PublicClass.getValues("" + bean.getSbp()));//收缩压
            dbp.setText(PublicClass.getValues("" + bean.getDbp()));//舒张压
            bsugarMg.setText(PublicClass.getValues("" + bean.getBsugarMg()));//空腹血糖
            heartRate.setText(PublicClass.getValues("" + bean.getHeartRate()));//心率
            otherSigns.setText(PublicClass.getValues("" + bean.getOtherSigns()));//其他体征
            visitDate.setText(PublicClass.getValues(bean.getVisitDate()));//随访时间

        }

        fullName.setText(bean.getFullName());//姓名
        tel.setText(PublicClass.getValues(bean.getTel()));//电话
        //所属人群
        for (int i = 0; i < groupCodes.getSSLB().size(); i++) {
            GroupCodes.XXBean Bean = groupCodes.getSSLB().get(i);

            if (Bean.getDictionariesName().equals(bean.getCrowdType())) {
                crowdType.setText(Bean.getDictionariesName());
                crowdType.setTag(i);
                break;
            }
        }


        //身体残疾
        for (int i = 0; i < groupCodes.getSFSN().size(); i++) {
            GroupCodes.XXBean Bean = groupCodes.getSFSN().get(i);
            if (Bean.getDictionariesName().equals(bean.getIsDisability())) {
                isDisability.setText(Bean.getDictionariesName());
                isDisability.setTag(i);
                break;
            }
        }
        //患病情况
        for (int i = 0; i < groupCodes.getSFWD().size(); i++) {
            GroupCodes.XXBean Bean = groupCodes.getSFWD().get(i);
            if (Bean.getDictionariesName().equals(bean.getRecentUnderlyingDisease())) {
                recentUnderlyingDisease.setText(Bean.getDictionariesName());
                recentUnderlyingDisease.setTag(i);
                break;
            }
        }
        // The free-text row for unstable diseases opens only for the exact text 不稳定.
        if (recentUnderlyingDisease.getText().toString().equals("不稳定")) {
            unstableDiseaseLin.setVisibility(View.VISIBLE);
            unstableDisease.setText(bean.getUnstableDisease());
        }

        weight.setText(PublicClass.getValues("" + bean.getWeight()));//体重
        smokeAmount.setText(PublicClass.getValues("" + bean.getSmokeCountDay()));//吸烟量
        wineAmount.setText(PublicClass.getValues("" + bean.getWineCount()));//饮酒量

        //心理状态
        for (int i = 0; i < shfsList.size(); i++) {
            GroupCodes.XXBean Bean = shfsList.get(i);
            if (Bean.getDictionariesName().equals(bean.getPsychology())) {
                psychology.setText(Bean.getDictionariesName());
                psychology.setTag(i);
                break;
            }
        }
        //摄盐情况
        for (int i = 0; i < groupCodes.getSYQK().size(); i++) {
            GroupCodes.XXBean Bean = groupCodes.getSYQK().get(i);
            if (Bean.getDictionariesName().equals(bean.getSaltIntake())) {
                saltIntake.setText(Bean.getDictionariesName());
                saltIntake.setTag(i);
                break;
            }
        }
        //疫苗接种情况
        for (int i = 0; i < groupCodes.getYMJZ().size(); i++) {
            GroupCodes.XXBean Bean = groupCodes.getYMJZ().get(i);
            if (Bean.getDictionariesName().equals(bean.getVaccinationStatus())) {
                vaccinationStatus.setText(Bean.getDictionariesName());
                vaccinationStatus.setTag(i);
                break;
            }
        }
        sportperWeek.setText(PublicClass.getValues("" + bean.getExerciseFrequency()));//每周几次运动
        sportOnce.setText(PublicClass.getValues("" + bean.getExerciseFrequencyTime()));//每次运动多久

        //遵医行为

        for (int i = 0; i < shfsList.size(); i++) {
            GroupCodes.XXBean Bean = shfsList.get(i);
            if (Bean.getDictionariesName().equals(bean.getObeyDoc())) {
                obeyDoc.setText(Bean.getDictionariesName());
                obeyDoc.setTag(i);
                break;
            }
        }

        //不良反应
        for (int i = 0; i < groupCodes.getWUYOU().size(); i++) {
            GroupCodes.XXBean Bean = groupCodes.getWUYOU().get(i);
            if (Bean.getDictionariesName().equals(bean.getAdverseeffect())) {
                adverseeffect.setText(Bean.getDictionariesName());
                adverseeffect.setTag(i);
                break;
            }
        }
        // The adverse-effect detail row opens only for the exact text 有.
        if (adverseeffect.getText().toString().equals("有")) {
            adverseeffectLin.setVisibility(View.VISIBLE);
            adverseeffectOther.setText(bean.getAdverseeffectOther());
        }

        residentsNumber.setText(PublicClass.getValues("" + bean.getResidentsNumber()));//同住人口

    }

    /**
     * Splits the stored symptoms on bars and walks the GRZZ dictionary in its own order, acting on
     * each name that appears in the split. A match that is the no-symptom box's own text checks
     * that box alone, unchecks and disables the rest, and hides the other-symptom input. Any other
     * match shows that input with symptomOther, disables the no-symptom box, and checks the box
     * whose text equals the name. An empty or null value still splits into one element, so key[0]
     * in the log exists.
     */
    private void initZZ(String symptom, String symptomOther) {
        String arys = PublicClass.getValues(symptom);
        String[] key = arys.split("\\|");
        for (int i = 0; i < groupCodes.getGRZZ().size(); i++) {
            String name = groupCodes.getGRZZ().get(i).getDictionariesName();
            LogUtil.e("症状", "setInfo2: " + name + "---" + key.length + "----" + symptom + "---" + key[0]);
            for (String string : key) {
                if (string.equals(name)) {
                    String name2 = groupCodes.getGRZZ().get(i).getDictionariesName();
                    LogUtil.e("症状222", "setInfo2: " + name2 + "---" + wzz.getText().toString());
                    // The no-symptom branch clears every other box, so if it is reached after
                    // another symptom was checked, that earlier box is unchecked again.
                    if (wzz.getText().toString().equals(name2) && name2.equals("无症状")) {
                        wzz.setChecked(true);
                        fr.setChecked(false);
                        yt.setChecked(false);
                        xwjsc.setChecked(false);
                        jrGjst.setChecked(false);
                        kstd.setChecked(false);
                        hxkn.setChecked(false);
                        exot.setChecked(false);
                        pz.setChecked(false);
                        qt.setChecked(false);

                        fr.setEnabled(!wzz.isChecked());
                        yt.setEnabled(!wzz.isChecked());
                        xwjsc.setEnabled(!wzz.isChecked());
                        jrGjst.setEnabled(!wzz.isChecked());
                        kstd.setEnabled(!wzz.isChecked());
                        hxkn.setEnabled(!wzz.isChecked());
                        exot.setEnabled(!wzz.isChecked());
                        pz.setEnabled(!wzz.isChecked());
                        qt.setEnabled(!wzz.isChecked());
                        qizzLin.setVisibility(View.GONE);
                    } else {
                        // This runs for any matched symptom, not only 其他, so the other-symptom
                        // input is shown whenever a real symptom is stored.
                        qizzLin.setVisibility(View.VISIBLE);
                        qtzz.setText(PublicClass.getValues(symptomOther));
                        wzz.setEnabled(false);

                        setChecked(name2, fr);
                        setChecked(name2, yt);
                        setChecked(name2, xwjsc);
                        setChecked(name2, jrGjst);
                        setChecked(name2, kstd);
                        setChecked(name2, hxkn);
                        setChecked(name2, exot);
                        setChecked(name2, pz);
                        setChecked(name2, qt);
                    }

                }
            }

        }
    }

    /**
     * Only ever checks; a box whose text differs is left as it was.
     */
    public static void setChecked(String name, CheckBox checkBox) {
        if (checkBox.getText().toString().equals(name)) {
            checkBox.setChecked(true);

        }
    }

    @Override
    public void initData() {

    }

    /**
     * Picker cases copy dictionary names into list and open a single-choice dialog on the target
     * view; getDetails later reads that view's tag as an index into the same dictionary list, so
     * the order must match.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches view mode to edit mode: the disease list and drug rows unlock, setClick
            // enables the form, and the save text becomes 保存, which the image callbacks also test
            // for.
            case R.id.edit_action_btn:
                editActionBtn.setVisibility(View.GONE);

                mAdapter.setSelectable(true);
                setClick(true);
                save.setText("保存");
                mAdapter2.setType(true);
                break;
            case R.id.save:
                // The button text is the mode flag: 返回 means read-only, so the press only closes
                // the screen.
                if (save.getText().toString().equals("返回")) {
                    finish();
                    return;
                }

                if (type == 1) {
                    // ImgType is true while an upload is in flight, and only a successful upload
                    // sets progress to 100. A press at, say, progress 41 shows a toast and sends
                    // nothing; after a failed upload ImgType is false again, so saving goes ahead
                    // with the earlier filePaths.
                    if (ImgType) {
                        if (progress < 100) {
                            ToastUtil.show("附件正在上传,请稍等。。。");
                            return;
                        }
                    }
                    getDetails();
                } else if (type == 2) {
                    if (ImgType) {
                        if (progress < 100) {
                            ToastUtil.show("附件正在上传,请稍等。。。");
                            return;
                        }
                    }
                    getDetails();
                }
                break;
            case R.id.crowdType://所属人群
                list.clear();
                for (int i = 0; i < groupCodes.getSSLB().size(); i++) {
                    list.add(groupCodes.getSSLB().get(i).getDictionariesName());
                }
                // The dialog helper lives in another activity and is called statically with this
                // screen as context.
                InformationCompletionActivity.ShowOneDialog(this, crowdType, list);
                break;
            case R.id.visitDate:
                InformationCompletionActivity.showTimeDialog(this, visitDate);
                break;
            case R.id.nextVisitDate:
                showTimeDialog2(this, nextVisitDate);
                break;
            case R.id.referralAgencyDate:
                InformationCompletionActivity.showTimeDialog(this, referralAgencyDate);
                break;
            case R.id.visitMethod://随访方式 sfms
                list.clear();
                for (int i = 0; i < groupCodes.getSX0376().size(); i++) {
                    list.add(groupCodes.getSX0376().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog(this, visitMethod, list);
                break;
            case R.id.wzz://无症状
                // Android toggles a check box before calling its click listener, so isChecked is
                // already the new state. Only the enabled state of the other boxes changes, and
                // any box already checked stays checked and is still saved.
                fr.setEnabled(!wzz.isChecked());
                yt.setEnabled(!wzz.isChecked());
                xwjsc.setEnabled(!wzz.isChecked());
                jrGjst.setEnabled(!wzz.isChecked());
                kstd.setEnabled(!wzz.isChecked());
                hxkn.setEnabled(!wzz.isChecked());
                exot.setEnabled(!wzz.isChecked());
                pz.setEnabled(!wzz.isChecked());
                qt.setEnabled(!wzz.isChecked());
                break;
            case R.id.zzLinear://展开症状
                // Each section has its own flag; the flag picks both the arrow icon and whether
                // the section is visible, so they cannot drift apart.
                type1 = !type1;
                int zzs = type1 ? R.drawable.icon_butt_more_b : R.drawable.icon_butt_more_a;
                zzIcon.setImageResource(zzs);
                rvSymptom.setVisibility(type1 ? View.VISIBLE : View.GONE);
                break;
            case R.id.zzLinear2://展开症状2
                type2 = !type2;
                int zzs2 = type2 ? R.drawable.icon_butt_more_b : R.drawable.icon_butt_more_a;
                zzIcon2.setImageResource(zzs2);
                linear2.setVisibility(type2 ? View.VISIBLE : View.GONE);
                break;
            case R.id.fjxxLinear://附加信息
                type3 = !type3;
                int icon = type3 ? R.drawable.icon_butt_more_b : R.drawable.icon_butt_more_a;
                fjxxIcon.setImageResource(icon);
                linear8.setVisibility(type3 ? View.VISIBLE : View.GONE);


                break;
            case R.id.MedicationAddTv: {//添加药品
                // The new row is allowed only when the last row is complete; checking the last row
                // is enough because each add is gated the same way.
                List<KeyGroupsDetailsBean2.DrugBean> list = mAdapter2.getList();
                KeyGroupsDetailsBean2.DrugBean bean1 = list.get(list.size() - 1);

                if (StringUtils.isEmpty(bean1.getDruguseName())) {
                    ToastUtil.show("请输入药品名称");
                    return;
                }
                // Appending "" makes a null frequency the text "null", so this check only catches
                // an empty string.
                if (StringUtils.isEmpty(bean1.getDailyFrequency() + "")) {
                    ToastUtil.show("请输入每日用药次数");
                    return;
                }
                if (StringUtils.isEmpty(bean1.getPerDose())) {
                    ToastUtil.show("请输入每次用药量");
                    return;
                }
                List<KeyGroupsDetailsBean2.DrugBean> listBean2 = new ArrayList<>();
                KeyGroupsDetailsBean2.DrugBean bean = new KeyGroupsDetailsBean2.DrugBean();
                bean.setDruguseName("");
                bean.setDailyFrequency("");
                bean.setPerDose("");
                listBean2.add(bean);
                // addData appends one blank row to the adapter's own data.
                mAdapter2.addData(listBean2);
                mAdapter2.setList(druguseList);
                break;
            }
            case R.id.obeyDoc://遵医行为
                list.clear();
                for (int i = 0; i < shfsList.size(); i++) {
                    list.add(shfsList.get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog(this, obeyDoc, list);
                break;
            case R.id.adverseeffect://不良反应 wuyou
                list.clear();
                for (int i = 0; i < groupCodes.getWUYOU().size(); i++) {
                    list.add(groupCodes.getWUYOU().get(i).getDictionariesName());
                }
                // The ShowOneDialog2 variant also gets the row to show or hide for the chosen
                // answer.
                InformationCompletionActivity.ShowOneDialog2(this, adverseeffect, list, adverseeffectLin);
                break;
            case R.id.isDisability://身体残疾 sfsn
                list.clear();
                for (int i = 0; i < groupCodes.getSFSN().size(); i++) {
                    list.add(groupCodes.getSFSN().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog(this, isDisability, list);
                break;
            case R.id.recentUnderlyingDisease://近期患病情况
                list.clear();
                for (int i = 0; i < groupCodes.getSFWD().size(); i++) {
                    list.add(groupCodes.getSFWD().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog2(this, recentUnderlyingDisease, list, unstableDiseaseLin);
                break;
            case R.id.vaccinationStatus://疫苗接种情况
                list.clear();
                for (int i = 0; i < groupCodes.getYMJZ().size(); i++) {
                    list.add(groupCodes.getYMJZ().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog(this, vaccinationStatus, list);
                break;
            case R.id.infectionCovid://是否感染 sfgr
                list.clear();
                for (int i = 0; i < groupCodes.getSFGR().size(); i++) {
                    list.add(groupCodes.getSFGR().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog2(this, infectionCovid, list, infectionCovidDayLin);
                break;
            case R.id.visitEvaluation://本次随访评价 sfmy
                list.clear();
                for (int i = 0; i < groupCodes.getSFMY().size(); i++) {
                    list.add(groupCodes.getSFMY().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog(this, visitEvaluation, list);
                break;
            case R.id.psychology://心理状态
                list.clear();
                for (int i = 0; i < shfsList.size(); i++) {
                    list.add(shfsList.get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog(this, psychology, list);
                break;
            case R.id.saltIntake://摄盐情况
                list.clear();
                for (int i = 0; i < groupCodes.getSYQK().size(); i++) {
                    list.add(groupCodes.getSYQK().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog(this, saltIntake, list);
                break;

            case R.id.qt://其他症状
                // Unticking hides the input, and the text is cleared on every click, so a
                // re-ticked 其他 starts empty.
                qizzLin.setVisibility(qt.isChecked() ? View.VISIBLE : View.GONE);
                qtzz.setText("");

                break;
            case R.id.fr://发热
                // Any other symptom click disables the no-symptom box, even when the click
                // unchecks that symptom; nothing here enables it again.
                wzz.setEnabled(false);
                break;
            case R.id.yt:
                wzz.setEnabled(false);
                break;
            case R.id.xwjsc:
                wzz.setEnabled(false);
                break;
            case R.id.jr_gjst:
                wzz.setEnabled(false);
                break;
            case R.id.kstd:
                wzz.setEnabled(false);
                break;
            case R.id.hxkn:
                wzz.setEnabled(false);
                break;
            case R.id.exot:
                wzz.setEnabled(false);
                break;
            case R.id.pz:
                wzz.setEnabled(false);
                break;
        }
    }

    /**
     * Used for nextVisitDate. The lower bound is the day after the visit date, or after today if
     * no visit date is set; the upper bound is the same day one year from today. The picker opens
     * on the field's current date, or today when it is empty. Calendar months start at 0, so month
     * text 03 becomes Calendar month 2.
     */
    private void showTimeDialog2(Context context, TextView view) {
        String name = view.getText().toString();

        String[] _date = name.split("-");

        Calendar dates = Calendar.getInstance();
        Calendar dates2 = Calendar.getInstance();
        Calendar dates3 = Calendar.getInstance();

        if (view.getId() == R.id.nextVisitDate) {
            if (!StringHandler.hasNull(visitDate.getText().toString())) {
                // The visit date text is parsed with the day-only pattern, so it must be
                // year-month-day with dashes.
                String tomorrow = DateUtil.getTomorrow(DateUtil.stringToDate(visitDate.getText().toString(), DateUtil.DatePattern.ONLY_DAY));
                String[] split = tomorrow.split("-");
                dates2.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
            } else {
                String tomorrow = DateUtil.getTomorrow(DateUtil.getNowDateData(DateUtil.DatePattern.ONLY_DAY));
                String[] split = tomorrow.split("-");
                dates2.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
            }
        }
        // Parsing assumes three dash-separated numbers; an empty field falls through to today.
        if (!StringHandler.hasNull(name)) {
            String year = _date[0];
            String month = _date[1];
            String day = _date[2];

            dates.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } else {
            dates.set(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay());
        }
        if (view.getId() == R.id.nextVisitDate) {
            dates3.set(DateUtil.getNowYear() + 1, DateUtil.getNowMonth(), DateUtil.getNowDay());
        } else {
            dates3.set(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay());
        }


        Log.e("选中时间", "showTimeDialog: " + dates.get(Calendar.MONTH) + "---" + dates.get(Calendar.DAY_OF_MONTH));
        TimePickerView pvTime = new TimePickerBuilder(context, (date, v) -> {
            String da = DateUtil.dateToString(date, DateUtil.DatePattern.ONLY_DAY);
            Log.e("选中时间为", "onTimeSelect: " + da);
            view.setText(da);
            if (view.getId() == R.id.visitDate) {
                nextVisitDate.setText(DateUtil.getTomorrow(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .isCenterLabel(true)//是否只显示中间选中项的label文字，false则每项item全部都有label
                .isCyclic(false)//是否循环滚动
                .setSubmitText("确定")
                .setCancelText("取消")
                .setCancelColor(context.getResources().getColor(R.color.A2A2A2))
                .setSubmitColor(context.getResources().getColor(R.color.C1C91F7))
                .setTextColorCenter(context.getResources().getColor(R.color.C1C91F7))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.A2A2A2))//设置没有被选中项的颜色
                .setTitleText("")//标题文字
                .setDate(dates)
                .setRangDate(dates2, dates3)
                .setLabel("", "", "", "", "", "")
                .setTitleSize(20)
                .build();
        pvTime.show();
    }

    /**
     * Builds the record for saving. New records take identity from the intent extras, while edits
     * copy the id, optimistic lock, organization and table number from the loaded record. Visit
     * method, diastolic and systolic pressure and crowd type are required, and each missing one
     * shows a toast and stops before anything is sent. Picker fields go out as dictionary names
     * looked up by the view's index tag, or as an empty string when no tag is set.
     */
    private void getDetails() {

        KeyGroupsDetailsBean2 bean = new KeyGroupsDetailsBean2();

        if (type == 1) {
            bean.setArchiveId(archiveid);
            bean.setFullName(fullname);
            bean.setIdNumber(idCardNumber);
        } else {
            // Relies on GetDetails having succeeded; edit mode is offered only then.
            bean.setId(detailsBean.getId());//id
            bean.setArchiveId(detailsBean.getArchiveId());//档案id
            bean.setFullName(detailsBean.getFullName());
            bean.setIdNumber(detailsBean.getIdNumber());
            bean.setOptimisticLock(detailsBean.getOptimisticLock());
            bean.setOrganizationId(detailsBean.getOrganizationId());
            bean.setTableNumber(detailsBean.getTableNumber());
        }
        if (StringUtils.isEmpty(visitMethod.getText().toString())) {
            ToastUtil.show("请选择随访方式");
            return;
        }
        if (StringUtils.isEmpty(dbp.getText().toString())) {
            ToastUtil.show("请输入舒张压");
            return;
        }
        if (StringUtils.isEmpty(sbp.getText().toString())) {
            ToastUtil.show("请输入收缩压");
            return;
        }
        if (StringUtils.isEmpty(crowdType.getText().toString())) {
            ToastUtil.show("请选择所属类别");
            return;
        }


        // The tag holds an index into the WUYOU list, not the shown text, so the saved value is
        // always a dictionary name.
        bean.setAdverseeffect(adverseeffect.getTag() != null ? groupCodes.getWUYOU().get((Integer) adverseeffect.getTag()).getDictionariesName() : "");//不良反应
        bean.setAdverseeffectOther(adverseeffectOther.getText().toString());//不良反应-其他
        bean.setBloodOxygenTests(bloodOxygenTests.getText().toString());//血氧检查
        bean.setBsugarMg(bsugarMg.getText().toString());//空腹血糖

        bean.setCrowdType(crowdType.getTag() != null ? groupCodes.getSSLB().get((Integer) crowdType.getTag()).getDictionariesName() : "");//所属人群
        bean.setDbp(dbp.getText().toString());//舒张压
        bean.setExerciseFrequency(sportperWeek.getText().toString());//每周几次运动
        bean.setExerciseFrequencyTime(sportOnce.getText().toString());//每次运动时长


        bean.setHeartRate(heartRate.getText().toString());//心率
        bean.setImageAddress(filePaths);//图片地址

        bean.setInfectionCovid(infectionCovid.getTag() != null ? groupCodes.getSFGR().get((Integer) infectionCovid.getTag()).getDictionariesName() : "");//是否感染
        bean.setInfectionCovidDay(infectionCovidDay.getText().toString());//感染天数
        bean.setIsDisability(isDisability.getTag() != null ? groupCodes.getSFSN().get((Integer) isDisability.getTag()).getDictionariesName() : "");//身体残疾
        bean.setNextVisitDate(nextVisitDate.getText().toString());//下次随访时间
        bean.setObeyDoc(obeyDoc.getTag() != null ? shfsList.get((Integer) obeyDoc.getTag()).getDictionariesName() : "");//遵医行为
        bean.setOtherSigns(otherSigns.getText().toString());//其他体征
        bean.setPsychology(psychology.getTag() != null ? shfsList.get((Integer) psychology.getTag()).getDictionariesName() : "");//心理状态
        bean.setRecentUnderlyingDisease(recentUnderlyingDisease.getTag() != null ? groupCodes.getSFWD().get((Integer) recentUnderlyingDisease.getTag()).getDictionariesName() : "");//患病情况
        bean.setReferralAgency(referralAgency.getText().toString());//转诊机构
        bean.setReferralAgencyDate(referralAgencyDate.getText().toString());//转诊时间
        bean.setResidentsInfectionCovid(residentsInfectionCovid.getText().toString());//同住人口感染数量
        bean.setResidentsNumber(residentsNumber.getText().toString());//同住人口数量。
        bean.setSaltIntake(saltIntake.getTag() != null ? groupCodes.getSYQK().get((Integer) saltIntake.getTag()).getDictionariesName() : "");//摄盐情况
        bean.setSbp(sbp.getText().toString());//收缩压
        bean.setSmokeCountDay(smokeAmount.getText().toString());//吸烟量
        bean.setSuggestions(suggestions.getText().toString());//建议及意见
        // Reset first, because getCheck only appends.
        zz = "";
        getCheck(wzz);
        getCheck(fr);
        getCheck(yt);
        getCheck(xwjsc);
        getCheck(jrGjst);
        getCheck(kstd);
        getCheck(hxkn);
        getCheck(exot);
        getCheck(pz);
        getCheck(qt);
        // Drops the leading bar: with two boxes checked, zz is "|A|B" and the saved value is
        // "A|B"; with none checked, it is "".
        String werwe = zz.length() > 1 ? zz.substring(1) : "";
        bean.setSymptom(werwe);//症状
        // A checked no-symptom box discards any other-symptom text.
        if (wzz.isChecked()) {
            bean.setSymptomOther("");//症状-其他

        } else {
            bean.setSymptomOther(qtzz.getText().toString());//症状-其他
        }

        bean.setTel(tel.getText().toString());//手机号
        List<GroupCodes.XXBean> list = mAdapter.getSelectedItem();
        String bingZhengs = "";
        for (int i = 0; i < list.size(); i++) {
            bingZhengs += ("|" + list.get(i).getDictionariesName());
        }
        // With nothing selected the string stays empty and the field is sent as null, not as "".
        bean.setUnderlyingDisease(bingZhengs.length() > 1 ? bingZhengs.substring(1) : null);//基础病症
        bean.setUnstableDisease(unstableDisease.getText().toString());//不稳定疾病
        bean.setVaccinationStatus(vaccinationStatus.getTag() != null ? groupCodes.getYMJZ().get((Integer) vaccinationStatus.getTag()).getDictionariesName() : "");//疫苗接种情况
        bean.setVisitDate(visitDate.getText().toString());//随访时间
        bean.setVisitDoctor(visitDoctor.getText().toString());
        bean.setVisitDoctorName(visitDoctor.getText().toString());

        bean.setVisitEvaluation(visitEvaluation.getTag() != null ? groupCodes.getSFMY().get((Integer) visitEvaluation.getTag()).getDictionariesName() : "");//随访评价
        bean.setVisitMethod(visitMethod.getTag() != null ? groupCodes.getSX0376().get((Integer) visitMethod.getTag()).getDictionariesName() : "");//随访方式
        bean.setWeight(weight.getText().toString());//体重
        bean.setWineCount(wineAmount.getText().toString());//饮酒量
        bean.setLat(lat);//纬度
        bean.setLng(lng);//经度
        bean.setDetailAddress(detailAddress);//定位地址

        String s = JsonFileReader.getJsonStringByEntity(bean);
        Log.e("提交的数据", "getDetails: "+s );

        HttpParams params = new HttpParams();
        // Unlike the read requests, the token and fields here go out without Base64 encoding.
        params.put("token", utils.getToken());
        params.put("visitDate", visitDate.getText().toString());

        // This is a copy of the adapter's list, so removing incomplete rows here leaves the rows
        // on screen as they are.
        List<KeyGroupsDetailsBean2.DrugBean> list1 = new ArrayList<>(mAdapter2.getList());
        // Stepping i back after a removal re-checks the row that moved into the gap. Rows [full,
        // blank, blank] lose index 1, i returns to 1, the next blank is removed there, leaving
        // [full].
        for (int i = 0; i < list1.size(); i++) {
            KeyGroupsDetailsBean2.DrugBean drugBean = list1.get(i);
            if (StringUtils.isEmpty(drugBean.getDruguseName()) || StringUtils.isEmpty(drugBean.getDailyFrequency()) || StringUtils.isEmpty(drugBean.getPerDose())) {
                list1.remove(i);
                i--;
            }
        }
        String s2 = JsonFileReader.getJsonStringByEntity(list1);
        System.out.println("key= " + "drug" + " and value= " + s2);
        System.out.println("key= " + "visitDate" + " and value= " + visitDate.getText().toString());
        // The bean is flattened to a map through JSON and each value is turned into text with +
        // "", so a null value in that map is sent as "null".
        Map<String, Object> map = JsonFileReader.jsonToMap(s);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
            params.put(entry.getKey(), entry.getValue() + "");
        }
        // The drug rows travel as one JSON array string under "drug", next to the flat bean
        // fields.
        params.put("drug", s2);
        commit(params);
    }


    /**
     * Posts the prepared params; isSpliceUrl(true) makes OkGo put the params into the URL as a
     * query string.
     */
    private void commit(HttpParams params) {
        OkGo.<Object>post(IpManager.getInstance().getIp("/app/doctorClient/keyPopulation/saveOrUpDateVisit.do"))
                .params(params)
                .isSpliceUrl(true)
                .execute(new JsonCallback<Object>(Object.class, this) {

                    @Override
                    public void onSuccess(Response<Object> response) {

                        if (response.code() == 200) {


                            ToastUtil.show("提交成功");
                            // The screen closes before the event goes out; subscribers listening
                            // for this class name as a string can refresh their lists. A non-200
                            // code shows the server's message and keeps the form open.
                            finish();
                            EventBus.getDefault().post("KeyGroupsDetailsActivity");
                        } else {
                            ToastUtil.show(response.message());
                        }
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Adds "|name" for a checked box whose text equals a GRZZ entry; a box whose text matches no
     * entry adds nothing.
     */
    private void getCheck(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            for (int i = 0; i < groupCodes.getGRZZ().size(); i++) {
                if (checkBox.getText().toString().equals(groupCodes.getGRZZ().get(i).getDictionariesName())) {
                    zz += ("|" + groupCodes.getGRZZ().get(i).getDictionariesName());
                }
            }
        }
    }


    /**
     * Creates a new adapter on each call, a three-column grid over allSelectList, so allSelectList
     * must exist first. Change animations are switched off, so item updates redraw in place
     * without the default crossfade. The cast works because a RecyclerView's default animator is a
     * SimpleItemAnimator.
     */
    private void initAdapter() {
        adapter = new SelectPlotAdapter(this, 1);
        ImgRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView.ItemAnimator itemAnimator = ImgRecycler.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        adapter.setImageList(allSelectList);
        adapter.setDeleteShow(false);
        ImgRecycler.setAdapter(adapter);


        adapter.setListener(new SelectPlotAdapter.CallbackListener() {
            @Override
            public void add() {
                //添加图片
                if (save.getText().toString().equals("保存")) {
                    Tools.requestPermissions(KeyGroupsDetailsActivity.this);
                    int size = allSelectList.size();
                    Tools.galleryPictures(KeyGroupsDetailsActivity.this, 1);
                }
            }

            @Override
            public void delete(int post) {

                if (save.getText().toString().equals("保存")) {
                    //删除图片
                    Tools.requestPermissions(KeyGroupsDetailsActivity.this);
                    // Removing from the shared list does not clear filePaths, so an uploaded path
                    // is still saved.
                    allSelectList.remove(post);
                    adapter.setImageList(allSelectList);

                }
            }

            @Override
            public void item(int position, List<String> bitMapIsAdd) {

                // In edit mode, tapping a picture picks a replacement; in read-only mode all paths
                // are wrapped as LocalMedia and previewed, starting at the tapped one.
                if (save.getText().toString().equals("保存")) {
                    //选择图片
                    Tools.requestPermissions(KeyGroupsDetailsActivity.this);
                    int size = allSelectList.size();
                    Tools.galleryPictures(KeyGroupsDetailsActivity.this, 1);


                } else {
                    selectList.clear();
                    for (int i = 0; i < allSelectList.size(); i++) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(allSelectList.get(i));
                        selectList.add(localMedia);
                    }
                    PictureSelector.create(KeyGroupsDetailsActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .isNotPreviewDownload(true)// 预览图片是否显示下载按钮
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }


            }
        });
    }

    /**
     * Rebuilt on each preview; onActivityResult declares a local of the same name, which hides
     * this field there.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is treated as a picker result, whatever the request code.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            showSelectPic(selectList);
        }

    }

    /**
     * Replaces the whole list with the new pick, so only one image is ever kept. Android 10 and
     * later use the copied path returned by getAndroidQToPath; older versions use the plain path.
     * The upload starts right away.
     */
    private void showSelectPic(List<LocalMedia> selectList) {
        //显示
        allSelectList.clear();
        for (int i = 0; i < selectList.size(); i++) {
            String path;
            if (Build.VERSION.SDK_INT >= 29) {
                //AndroidQ
                path = selectList.get(i).getAndroidQToPath();
            } else {
                path = selectList.get(i).getPath();
            }

            allSelectList.add(path);
            LogUtil.e("", "图片链接: " + path);

        }

        adapter.setImageList(allSelectList);

        //更新服务器
        uploadImage();
    }

    /**
     * Fake progress shown on the image tile; only a successful upload sets it to 100, which save
     * checks.
     */
    int progress = 5;
    boolean ImgType = false;

    /**
     * Adds 2 every 200 ms and stops once progress is 95 or more. From 5 that takes 45 ticks, about
     * 9 seconds, ending at 95; the jump to 100 comes only from the upload callback.
     */
    private void setProgressNumber() {
        if (progress < 95) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress += 2;
                    adapter.setProgress(progress);
                    setProgressNumber();
                }
            }, 200);
        }


    }

    /**
     * Uploads only the first picked path as multipart "files" with Base64-encoded flags, with
     * retries off and tagged with this screen. Progress restarts at 5 and ImgType blocks saving
     * until a callback clears it.
     */
    private void uploadImage() {
        ImgType = true;
        // Each upload counts up from the start again, so an earlier success no longer shows 100.
        progress = 5;
        adapter.setProgress(progress);
        setProgressNumber();
        ToastUtil.show("附件正在上传,请稍等。。。");
        File file = new File((allSelectList.get(0)));
        String token = utils.getToken();
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(token));
        params.put("files", file);
        params.put("appFlag", Base64.encode("1"));
        params.put("moduleFlag", Base64.encode("sign"));

        OkGo.<FileBean>post(IpManager.getInstance().getIp("/app/fileUploadByFTP.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<FileBean>(FileBean.class, this) {
                    @Override
                    public void onSuccess(Response<FileBean> response) {

                        // filePaths is overwritten even when the server returns an empty path, so
                        // a failed upload clears any earlier path and the record is saved with an
                        // empty image address.
                        filePaths = response.body().getData().getPath();

                        if (StringUtils.isNotEmpty(filePaths)) {
                            progress = 100;
                            adapter.setProgress(progress);
                            ToastUtil.show("上传成功");
                        } else {
                            ToastUtil.show("上传失败,请重新上传");
                        }
                        ImgType = false;
                    }

                    @Override
                    public void onError(Response<FileBean> response) {
                        super.onError(response);
                        // On error, filePaths keeps its earlier value and progress stays below
                        // 100.
                        ImgType = false;
                    }
                });


    }

}
