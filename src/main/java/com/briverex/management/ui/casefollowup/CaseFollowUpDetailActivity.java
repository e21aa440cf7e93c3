/*
 * Records a health-monitoring visit for a person in a key population group, either creating a new
 * visit (type 1) or showing a saved one (type 2) that the edit button can unlock. initView reads
 * the intent, starts a location fix and inflates the form asynchronously; initView2 then binds the
 * views and init branches on type. Type 1 pre-fills from the person's last visit, while type 2
 * loads the saved visit and its drug rows. Choice fields take their options from the
 * GroupCode.json dictionaries and remember the chosen entry as a list index in the view's tag.
 * Saving turns the form into a bean, flattens it into form parameters plus a JSON drug list, posts
 * them, and on success closes the screen and posts an event.
 */
package com.briverex.management.ui.casefollowup;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.CaseFollowUpDetailBean;
import com.briverex.management.bean.CaseFollowUpDetailBean2;
import com.briverex.management.bean.GroupCodes;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.service.LocationManager;
import com.briverex.management.ui.mentalDisorders.ui.InformationCompletionActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.DateUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.JsonFileReader;
import com.briverex.management.utils.PublicClass;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.DragFloatActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 新冠重点人群健康监测记录
 */
public class CaseFollowUpDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These fields stay null until the asynchronous inflation callback has run initView2, so
     * nothing may touch them earlier; click handling only begins once setClick has attached the
     * listeners.
     */
    private TextView fullName, visitDate, visitMethod, crowdType, recentUnderlyingDisease, MedicationAddTv,
            opinion, visitDoctor, save;
    /**
     * Free-text inputs whose enabled state setClick toggles; getDetails reads each one's text
     * straight into the submitted bean.
     */
    private EditText tel, unstableDisease, ifDelirium, ifAbnormal,
            heat, oxygen, nucleicAcidTest, remarks, referralAgency, referralAgencyReason;
    private LinearLayout linear8, unstableDiseaseLin, zzLinear, fjxxLinear;
    private RecyclerView MedicationRecycler, ImgRecycler;
    /**
     * Backing rows for the medication list; every path that builds the adapter puts at least one
     * row here, so the list is never empty.
     */
    private ArrayList<CaseFollowUpDetailBean2.DrugBean> druguseList;
    /**
     * Rebuilt each time the drug rows are loaded; setType switches its rows between editable
     * (true) and read-only (false).
     */
    private CaseFollowUpAdapter mAdapter2;
    private DragFloatActionButton editActionBtn;
    private UserSharedPreferencesUtils utils;
    /**
     * 1 means a new visit and 2 means an existing one that is viewed first; any other value leaves
     * the form unfilled and without listeners.
     */
    private int type;
    /**
     * Filled from intent extras; ids is the visit id used by GetDetails and handed to every
     * CaseFollowUpAdapter instance.
     */
    private String idCardNumber = "", fullname = "", archiveid = "", ids = "";
    private GroupCodes groupCodes;
    private ImageView fjxxIcon;
    /**
     * Shared scratch list for the option dialogs; each case clears it and refills it from one
     * dictionary before opening a dialog.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The dialog for this field also gets unstableDiseaseLin, just as the opinion dialog
            // gets zzLinear, so the choice can show or hide the related section.
            case R.id.recentUnderlyingDisease:  //是否伴有基础疾病
                list.clear();
                for (int i = 0; i < groupCodes.getSFWD().size(); i++) {
                    list.add(groupCodes.getSFWD().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog2(CaseFollowUpDetailActivity.this, recentUnderlyingDisease, list, unstableDiseaseLin);
                break;

            case R.id.crowdType:
                list.clear();
                for (int i = 0; i < groupCodes.getSSLB().size(); i++) {
                    list.add(groupCodes.getSSLB().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog(CaseFollowUpDetailActivity.this, crowdType, list);
                break;
            case R.id.opinion:
                list.clear();
                for (int i = 0; i < groupCodes.getCCSFYJ().size(); i++) {
                    list.add(groupCodes.getCCSFYJ().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog2(CaseFollowUpDetailActivity.this, opinion, list, zzLinear);
                break;

            // A new blank drug row is added only when the last row already has a name, a daily
            // frequency and a dose; otherwise a toast names the first missing field.
            case R.id.MedicationAddTv:  //药物使用情况
                List<CaseFollowUpDetailBean2.DrugBean> datas = mAdapter2.getList();
                // Reading the last row relies on the adapter list being non-empty, which each
                // setup path in this class ensures.
                CaseFollowUpDetailBean2.DrugBean drugBean = datas.get(datas.size() - 1);
                if (StringUtils.isEmpty(drugBean.getDruguseName())) {
                    ToastUtil.show("请输入药品名称");
                    return;
                } else if (StringUtils.isEmpty(drugBean.getDailyFrequency() + "")) {
                    ToastUtil.show("请输入每日用药次数");
                    return;
                } else if (StringUtils.isEmpty(drugBean.getPerDose())) {
                    ToastUtil.show("请输入每次用药量");
                    return;
                }
                // The new row starts with empty strings rather than nulls, so the same emptiness
                // checks apply to it and to the filter in getDetails.
                List<CaseFollowUpDetailBean2.DrugBean> datas2 = new ArrayList<>();
                CaseFollowUpDetailBean2.DrugBean newData = new CaseFollowUpDetailBean2.DrugBean();
                newData.setDruguseName("");
                newData.setDailyFrequency("");
                newData.setPerDose("");
                datas2.add(newData);
                mAdapter2.addData(datas2);
                mAdapter2.setList(druguseList);
                break;

            // Turns a type-2 screen editable; type stays 2, so a later save still sends the loaded
            // record's id and organization from detailsBean.
            case R.id.edit_action_btn://编辑
                editActionBtn.setVisibility(View.GONE);
                setClick(true);
                save.setText("保存");
                // Makes the drug rows editable too, matching setClick(true) for the other fields.
                mAdapter2.setType(true);
                break;

            case R.id.visitDate://随访日期
                InformationCompletionActivity.showTimeDialog(CaseFollowUpDetailActivity.this, visitDate);
                break;
            case R.id.visitMethod://随访方式
                list.clear();
                for (int i = 0; i < groupCodes.getSFFS().size(); i++) {
                    list.add(groupCodes.getSFFS().get(i).getDictionariesName());
                }
                InformationCompletionActivity.ShowOneDialog(CaseFollowUpDetailActivity.this, visitMethod, list);
                break;

            // The button label decides what save does: 返回 only closes the screen, and any other
            // label, such as 保存, validates and submits.
            case R.id.save:
                if (save.getText().toString().equals("返回")) {
                    finish();
                } else {
                    getDetails();
                }
                break;
        }
    }

    @Override
    public void initData() {
    }

    /**
     * lng and lat stay null until the location callback fires, while detailAddress starts empty;
     * getDetails sends whatever values are present at save time.
     */
    private String lng, lat, detailAddress = "";

    /**
     * Starts the location request as soon as the screen opens, so a fix has time to arrive before
     * the user saves.
     */
    protected void startLocation() {
        LocationManager.getInstance().start(CaseFollowUpDetailActivity.this, aMapLocation -> locationResult(String.valueOf(aMapLocation.getLongitude()), String.valueOf(aMapLocation.getLatitude()), aMapLocation.getAddress()));
    }

    /**
     * Location callback target; it only stores the values, and getDetails copies them into the
     * bean later.
     */
    protected void locationResult(String lng, String lat, String detailAddress) {
        this.lng = lng;
        this.lat = lat;
        this.detailAddress = detailAddress;
        Log.e("地址", "locationResult: " + this.detailAddress);
    }

    /**
     * This outer layout supplies the title bar and the frameLayout; the form itself is inflated
     * separately in initView.
     */
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_key_groups_details;
    }

    /**
     * The order here matters: the extras and utils are set before inflation, because init uses
     * them once the form is attached.
     */
    @Override
    public void initView() {
        setTitleBarText("新冠重点人群健康监测记录");
        // Missing extras give type 0 and null strings, and with type 0, init sets up nothing.
        type = getIntent().getIntExtra("type", 0);
        idCardNumber = getIntent().getStringExtra("idCardNumber");
        fullname = getIntent().getStringExtra("fullName");
        archiveid = getIntent().getStringExtra("archiveid");
        ids = getIntent().getStringExtra("ids");
        utils = new UserSharedPreferencesUtils(this);
        startLocation();

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(CaseFollowUpDetailActivity.this);
        // The form is inflated off the main thread; adding it to frameLayout and binding views
        // both happen in the callback, so the setup in init starts only after that point.
        inflater.inflate(R.layout.activity_case_follow_up_detail, null, (view, resid, parent) -> {
            frameLayout.addView(view);
            initView2(view);
        });
    }

    /**
     * Binds every form view from the inflated tree and then calls init, the first point where the
     * views can be used.
     */
    private void initView2(View view) {
        fullName = view.findViewById(R.id.fullName);
        tel = view.findViewById(R.id.tel);
        crowdType = view.findViewById(R.id.crowdType);
        visitDate = view.findViewById(R.id.visitDate);
        visitMethod = view.findViewById(R.id.visitMethod);
        recentUnderlyingDisease = view.findViewById(R.id.recentUnderlyingDisease);
        unstableDiseaseLin = view.findViewById(R.id.unstableDiseaseLin);
        unstableDisease = view.findViewById(R.id.unstableDisease);
        ifDelirium = view.findViewById(R.id.ifDelirium);
        ifAbnormal = view.findViewById(R.id.ifAbnormal);
        heat = view.findViewById(R.id.heat);
        oxygen = view.findViewById(R.id.oxygen);
        nucleicAcidTest = view.findViewById(R.id.nucleicAcidTest);
        MedicationAddTv = view.findViewById(R.id.MedicationAddTv);
        MedicationRecycler = view.findViewById(R.id.MedicationRecycler);
        opinion = view.findViewById(R.id.opinion);
        zzLinear = view.findViewById(R.id.zzLinear);
        referralAgency = view.findViewById(R.id.referralAgency);
        referralAgencyReason = view.findViewById(R.id.referralAgencyReason);
        fjxxLinear = view.findViewById(R.id.fjxxLinear);
        fjxxIcon = view.findViewById(R.id.fjxxIcon);
        linear8 = view.findViewById(R.id.linear8);
        ImgRecycler = view.findViewById(R.id.ImgRecycler);
        remarks = view.findViewById(R.id.remarks);
        visitDoctor = view.findViewById(R.id.visitDoctor);
        save = view.findViewById(R.id.save);
        editActionBtn = view.findViewById(R.id.edit_action_btn);
        init();
    }

    /**
     * Branches on type to set up either a blank editable form or a read-only view of a saved
     * visit.
     */
    private void init() {
        // New visit: today's date, the intent's name, the logged-in user as doctor and one blank
        // editable drug row.
        if (type == 1) {
            setClick(true);
            editActionBtn.setVisibility(View.GONE);
            visitDate.setText(DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY));
            fullName.setText(fullname);
            visitDoctor.setText(PublicClass.getValues(utils.getUserInfo().getNames()));
            druguseList = new ArrayList<>();
            CaseFollowUpDetailBean2.DrugBean newData = new CaseFollowUpDetailBean2.DrugBean();
            newData.setDruguseName("");
            newData.setDailyFrequency("");
            newData.setPerDose("");
            druguseList.add(newData);
            mAdapter2 = new CaseFollowUpAdapter(ids);
            mAdapter2.setNewData(druguseList);
            MedicationRecycler.setAdapter(mAdapter2);
            mAdapter2.setType(true);
            mAdapter2.setList(druguseList);
            save.setText("保存");
            // Loads the dictionaries at once so the choice dialogs work before the last-visit
            // request returns.
            getGroupCodes(null);
            // Pre-fills from the previous visit; that response calls getGroupCodes again with the
            // returned data.
            getLastVisit();
        } else if (type == 2) {
            editActionBtn.setVisibility(View.VISIBLE);
            GetDetails();
            save.setText("返回");
            setClick(false);
        }
    }

    /**
     * Holds the visit loaded by GetDetails; getDetails copies its id, archiveId, name, id number
     * and organization when type is not 1, so it must be loaded before such a save.
     */
    private CaseFollowUpDetailBean2 detailsBean;

    /**
     * Fetches one saved visit by its id; the token and visit id are Base64-encoded and sent as
     * query parameters of a GET.
     */
    private void GetDetails() {
        HttpParams params = new HttpParams();
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(CaseFollowUpDetailActivity.this);
        String result = Base64.encode(userSharedPreferencesUtils.getToken());
        params.put("token", result, new boolean[0]);
        params.put("visit_id", Base64.encode(ids), new boolean[0]);
        OkGo.<CaseFollowUpDetailBean>get(IpManager.getInstance().getIp("/app/doctorClient/keyPopulation/visitDetailNew.do"))
                .params(params)
                .execute(new JsonCallback<CaseFollowUpDetailBean>(CaseFollowUpDetailBean.class, this) {
                    @Override
                    public void onSuccess(Response<CaseFollowUpDetailBean> response) {
                        // Stores the record first, because getDetails depends on it for an update
                        // and getGroupCodes fills the form from it.
                        detailsBean = response.body().getData();
                        Object drugbean = detailsBean.getDrug();
                        // Loads the dictionaries and fills the form before the drug rows are built
                        // below.
                        getGroupCodes(detailsBean);
                        // A missing drug record may arrive as an object, an empty string or the
                        // text "{}"; each of these shows one blank read-only row. A null drug value
                        // falls through to the last branch, which also shows one blank row.
                        if (drugbean instanceof JSONObject || (drugbean instanceof String && StringUtils.isEmpty((String) drugbean)) || "{}".equals(drugbean)) {
                            Log.e("药品", "onSuccess: JSONObject");
                            druguseList = new ArrayList<>();
                            CaseFollowUpDetailBean2.DrugBean newData = new CaseFollowUpDetailBean2.DrugBean();
                            newData.setDruguseName("");
                            newData.setDailyFrequency("");
                            newData.setPerDose("");
                            druguseList.add(newData);
                            mAdapter2 = new CaseFollowUpAdapter(ids);
                            mAdapter2.setNewData(druguseList);
                            MedicationRecycler.setAdapter(mAdapter2);
                            mAdapter2.setType(false);
                            mAdapter2.setList(druguseList);

                        } else if (drugbean instanceof JSONArray) {
                            Log.e("药品", "onSuccess: JSONArray");
                            List<CaseFollowUpDetailBean2.DrugBean> list = new ArrayList<>();
                            JSONArray jsonArray = (JSONArray) drugbean;
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                CaseFollowUpDetailBean2.DrugBean druguseBean = new CaseFollowUpDetailBean2.DrugBean();
                                druguseBean.setDruguseName(jsonObject.getString("druguseName"));
                                druguseBean.setPerDose(jsonObject.getString("perDose"));
                                druguseBean.setDailyFrequency(jsonObject.getString("dailyFrequency"));
                                list.add(druguseBean);
                            }
                            if (list.size() > 0) {
                                druguseList = new ArrayList<>();
                                druguseList.addAll(list);
                                mAdapter2 = new CaseFollowUpAdapter(ids);
                                mAdapter2.setNewData(druguseList);
                                MedicationRecycler.setAdapter(mAdapter2);
                                mAdapter2.setType(false);
                                mAdapter2.setList(druguseList);
                            } else {
                                druguseList = new ArrayList<>();
                                CaseFollowUpDetailBean2.DrugBean newData = new CaseFollowUpDetailBean2.DrugBean();
                                newData.setDruguseName("");
                                newData.setDailyFrequency("");
                                newData.setPerDose("");
                                druguseList.add(newData);
                                mAdapter2 = new CaseFollowUpAdapter(ids);
                                mAdapter2.setNewData(druguseList);
                                MedicationRecycler.setAdapter(mAdapter2);
                                mAdapter2.setType(false);
                                mAdapter2.setList(druguseList);
                            }
                        } else {
                            druguseList = new ArrayList<>();
                            CaseFollowUpDetailBean2.DrugBean newData = new CaseFollowUpDetailBean2.DrugBean();
                            newData.setDruguseName("");
                            newData.setDailyFrequency("");
                            newData.setPerDose("");
                            druguseList.add(newData);
                            mAdapter2 = new CaseFollowUpAdapter(ids);
                            mAdapter2.setNewData(druguseList);
                            MedicationRecycler.setAdapter(mAdapter2);
                            mAdapter2.setType(false);
                            mAdapter2.setList(druguseList);
                        }
                    }

                    @Override
                    public void onError(Response<CaseFollowUpDetailBean> response) {
                        super.onError(response);
                        // Nothing was loaded to edit, so only 返回 stays.
                        editActionBtn.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Listeners are attached whatever the flag is, and flag only sets enabled. Android does not
     * deliver clicks to disabled views, so the choice fields do not respond until flag is true.
     */
    private void setClick(boolean flag) {
        tel.setEnabled(flag);
        crowdType.setOnClickListener(this);
        crowdType.setEnabled(flag);
        visitDate.setOnClickListener(this);
        visitDate.setEnabled(flag);
        visitMethod.setOnClickListener(this);
        visitMethod.setEnabled(flag);
        recentUnderlyingDisease.setOnClickListener(this);
        recentUnderlyingDisease.setEnabled(flag);
        ifDelirium.setEnabled(flag);
        ifAbnormal.setEnabled(flag);
        unstableDisease.setEnabled(flag);
        oxygen.setEnabled(flag);
        nucleicAcidTest.setEnabled(flag);
        heat.setEnabled(flag);
        MedicationAddTv.setOnClickListener(this);
        MedicationAddTv.setEnabled(flag);
        opinion.setOnClickListener(this);
        opinion.setEnabled(flag);
        referralAgency.setEnabled(flag);
        referralAgencyReason.setEnabled(flag);
        remarks.setEnabled(flag);
        visitDoctor.setEnabled(flag);
        // The edit button, save, zzLinear and fjxxLinear are never disabled here; zzLinear and
        // fjxxLinear have no case in onClick, so their clicks reach only the base class handler.
        editActionBtn.setOnClickListener(this);
        zzLinear.setOnClickListener(this);
        fjxxLinear.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * Fetches the most recent visit for this archive and ID card number to pre-fill a new record;
     * the parameters are Base64-encoded like those in GetDetails.
     */
    private void getLastVisit() {
        HttpParams params = new HttpParams();
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(CaseFollowUpDetailActivity.this);
        String result = Base64.encode(userSharedPreferencesUtils.getToken());
        params.put("token", result, new boolean[0]);
        params.put("archiveId", Base64.encode(archiveid), new boolean[0]);
        params.put("idCardNumber", Base64.encode(idCardNumber), new boolean[0]);
        OkGo.<CaseFollowUpDetailBean>get(IpManager.getInstance().getIp("/app/doctorClient/keyPopulation/lastVisitDetailNew.do"))
                .params(params)
                .execute(new JsonCallback<CaseFollowUpDetailBean>(CaseFollowUpDetailBean.class, this) {
                    @Override
                    public void onSuccess(Response<CaseFollowUpDetailBean> response) {
                        // Any failure, whether a non-200 code or an error, still calls
                        // getGroupCodes(null), which reloads the dictionaries without touching the
                        // form.
                        if (response.code() == 200) {
                            getGroupCodes(response.body().getData());
                        } else {
                            getGroupCodes(null);
                        }
                    }

                    @Override
                    public void onError(Response<CaseFollowUpDetailBean> response) {
                        super.onError(response);
                        getGroupCodes(null);
                    }
                });
    }

    /**
     * Always reloads the dictionaries from GroupCode.json, then fills the form only when a visit
     * is given; with null it only refreshes groupCodes.
     */
    private void getGroupCodes(CaseFollowUpDetailBean2 visitBean) {
        String jsonStr = JsonFileReader.getJson(CaseFollowUpDetailActivity.this, "GroupCode.json");
        groupCodes = new Gson().fromJson(jsonStr, GroupCodes.class);
        if (visitBean != null) {
            // Only type 2 restores the visit-specific fields; a type-1 pre-fill copies just the
            // name, phone, remarks, category, underlying disease and temperature of the last
            // visit.
            if (type == 2) {
                // Uses visitDoctor when StringHandler.isChinese accepts it, and visitDoctorName
                // otherwise.
                visitDoctor.setText(PublicClass.getValues(StringHandler.isChinese(visitBean.getVisitDoctor()) ? visitBean.getVisitDoctor() : visitBean.getVisitDoctorName()));//随访医生
                // Each choice lookup matches the saved text against the dictionary names and
                // stores the index of the first match as the tag; a value that matches nothing
                // leaves the field blank and untagged, so a later save sends an empty string for
                // it.
                for (int i = 0; i < groupCodes.getSFFS().size(); i++) {
                    GroupCodes.XXBean xxBean = groupCodes.getSFFS().get(i);
                    if (xxBean.getDictionariesName().equals(visitBean.getVisitMethod())) {
                        visitMethod.setText(xxBean.getDictionariesName());//随访方式
                        visitMethod.setTag(i);
                        break;
                    }
                }
                oxygen.setText(PublicClass.getValues("" + visitBean.getOxygen()));//吸氧方式
                nucleicAcidTest.setText(PublicClass.getValues("" + visitBean.getNucleicAcidTest()));//核酸检测结果
                referralAgency.setText(PublicClass.getValues("" + visitBean.getReferralAgency()));//转诊机构
                visitDate.setText(PublicClass.getValues(visitBean.getVisitDate()));//随访时间
                ifAbnormal.setText(PublicClass.getValues(visitBean.getIfAbnormal()));//昨日患者大小便是否正常
                ifDelirium.setText(PublicClass.getValues(visitBean.getIfDelirium()));//昨日意识是否模糊，烦躁不安呼吸困难
                for (int i = 0; i < groupCodes.getCCSFYJ().size(); i++) {
                    GroupCodes.XXBean xxBean = groupCodes.getCCSFYJ().get(i);
                    if (xxBean.getDictionariesName().equals(visitBean.getOpinion())) {
                        opinion.setText(xxBean.getDictionariesName());//处置意见
                        opinion.setTag(i);
                        break;
                    }
                }
                // This is a plain text comparison after the lookup, so the referral section opens
                // only when the saved opinion matched the dictionary entry 转诊 exactly; its two
                // fields are then set from the raw values.
                if (opinion.getText().toString().equals("转诊")) {//处置意见为转诊时显示转诊信息
                    zzLinear.setVisibility(View.VISIBLE);
                    referralAgency.setText(visitBean.getReferralAgency());
                    referralAgencyReason.setText(visitBean.getReferralAgencyReason());
                }
            }

            // Replaces the intent's name with the one stored on the visit.
            fullName.setText(visitBean.getFullName());//姓名
            tel.setText(PublicClass.getValues(visitBean.getTel()));//联系电话
            remarks.setText(PublicClass.getValues(visitBean.getRemarks()));//备注

            // For example, if the saved crowdType equals the SSLB name at index 3, the text shows
            // that name and the tag becomes 3, which getDetails maps back to the same name.
            for (int i = 0; i < groupCodes.getSSLB().size(); i++) {
                GroupCodes.XXBean xxBean = groupCodes.getSSLB().get(i);
                if (xxBean.getDictionariesName().equals(visitBean.getCrowdType())) {
                    crowdType.setText(xxBean.getDictionariesName());//所属类别
                    crowdType.setTag(i);
                    break;
                }
            }
            for (int i = 0; i < groupCodes.getSFWD().size(); i++) {
                GroupCodes.XXBean xxBean = groupCodes.getSFWD().get(i);
                if (xxBean.getDictionariesName().equals(visitBean.getRecentUnderlyingDisease())) {
                    recentUnderlyingDisease.setText(xxBean.getDictionariesName());//是否合并传染性疾病不稳定的慢性病
                    recentUnderlyingDisease.setTag(i);
                    break;
                }
            }
            // Shows the unstable-disease section only when the matched value is exactly 不稳定.
            if (recentUnderlyingDisease.getText().toString().equals("不稳定")) {
                unstableDiseaseLin.setVisibility(View.VISIBLE);
            }

            heat.setText(PublicClass.getValues(visitBean.getHeat() + ""));//体温

        }
    }

    /**
     * Builds and submits the visit: it fills the identity fields, checks the two required choices,
     * copies the form into a bean, drops incomplete drug rows and hands the parameters to commit.
     */
    private void getDetails() {
        CaseFollowUpDetailBean2 bean = new CaseFollowUpDetailBean2();
        // A new visit takes its identity from the intent; otherwise it comes from detailsBean,
        // including the record id.
        if (type == 1) {
            bean.setArchiveId(archiveid);
            bean.setFullName(fullname);
            bean.setIdNumber(idCardNumber);
        } else {
            bean.setId(detailsBean.getId());
            bean.setArchiveId(detailsBean.getArchiveId());
            bean.setFullName(detailsBean.getFullName());
            bean.setIdNumber(detailsBean.getIdNumber());
            bean.setOrganizationId(detailsBean.getOrganizationId());
        }

        // Only visit method and category are required, and they are checked by their visible text,
        // in that order.
        if (StringUtils.isEmpty(visitMethod.getText().toString())) {
            ToastUtil.show("请选择随访方式");
            return;
        } else if (StringUtils.isEmpty(crowdType.getText().toString())) {
            ToastUtil.show("请选择所属类别");
            return;
        }
        // Submitted choice values come from the tag index and not from the text, so a field that
        // shows text without a tag is sent as an empty string.
        if (crowdType.getTag() != null) {
            bean.setCrowdType(groupCodes.getSSLB().get((int) crowdType.getTag()).getDictionariesName());//所属类别
        } else {
            bean.setCrowdType("");//所属类别
        }
        if (recentUnderlyingDisease.getTag() != null) {
            bean.setRecentUnderlyingDisease(groupCodes.getSFWD().get((int) recentUnderlyingDisease.getTag()).getDictionariesName());//是否合并慢性病
        } else {
            bean.setRecentUnderlyingDisease("");//是否合并慢性病
        }
        bean.setTel(tel.getText().toString());//联系电话
        bean.setVisitDate(visitDate.getText().toString());//随访日期
        // The displayed doctor text fills both the visitDoctor and visitDoctorName fields.
        bean.setVisitDoctor(visitDoctor.getText().toString());//随访医生
        bean.setVisitDoctorName(visitDoctor.getText().toString());//随访医生
        bean.setIfDelirium(ifDelirium.getText().toString());//昨日意识是否模糊、烦躁不安、呼吸困难
        bean.setIfAbnormal(ifAbnormal.getText().toString());//昨日患者大小便是否正常
        bean.setHeat(heat.getText().toString());
        bean.setOxygen(oxygen.getText().toString());//吸氧方式
        bean.setNucleicAcidTest(nucleicAcidTest.getText().toString());//核酸检测结果
        bean.setReferralAgency(referralAgency.getText().toString());//转诊机构
        bean.setReferralAgencyReason(referralAgencyReason.getText().toString());//转诊原因
        bean.setRemarks(remarks.getText().toString());//备注

        if (visitMethod.getTag() != null) {
            bean.setVisitMethod(groupCodes.getSFFS().get((int) visitMethod.getTag()).getDictionariesName());//随访方式
        } else {
            bean.setVisitMethod("");//随访方式
        }
        if (opinion.getTag() != null) {
            bean.setOpinion(groupCodes.getCCSFYJ().get((int) opinion.getTag()).getDictionariesName());//处置意见
        } else {
            bean.setOpinion("");//处置意见
        }
        // These values are null if no location fix has arrived yet.
        bean.setLat(lat);//纬度
        bean.setLng(lng);//经度
        bean.setDetailAddress(detailAddress);//详细地址
        bean.setImgAddress("");//图片

        // The bean is serialized to JSON here only so that jsonToMap can later turn it back into
        // key/value pairs for the form parameters.
        String json = JsonFileReader.getJsonStringByEntity(bean);
        Log.e("提交的数据", "getDetails: " + json);

        HttpParams params = new HttpParams();
        // This request sends the token as stored, while the GET calls above send it
        // Base64-encoded.
        params.put("token", utils.getToken());
        params.put("visitDate", visitDate.getText().toString());
        // A row counts as incomplete when its name, frequency or dose is empty; for example, the
        // rows [name, 2, 1 tablet] and [blank] send only the first.
        List<CaseFollowUpDetailBean2.DrugBean> drugBeanList = new ArrayList<>(mAdapter2.getList());
        // 去掉未填写完整的用药记录
        for (int i = 0; i < drugBeanList.size(); i++) {
            CaseFollowUpDetailBean2.DrugBean drugBean = drugBeanList.get(i);
            if (StringUtils.isEmpty(drugBean.getDruguseName()) || StringUtils.isEmpty(drugBean.getDailyFrequency()) || StringUtils.isEmpty(drugBean.getPerDose())) {
                // Removing shifts later items left, so the index steps back to re-check the item
                // that moved into slot i. This edits a copy of the adapter's list, so the
                // rows on screen stay as they are.
                drugBeanList.remove(i);
                i--;
            }
        }
        // If every row was removed, the serialized empty list is still sent as drug.
        String druguse = JsonFileReader.getJsonStringByEntity(drugBeanList);
        System.out.println("key= " + "drug" + " and value= " + druguse);
        System.out.println("key= " + "visitDate" + " and value= " + visitDate.getText().toString());

        // Every field of the bean is flattened into its own form parameter. Any key that matches
        // "token" or "visitDate" overwrites the value put above; the drug rows are put last.
        for (Map.Entry entry : JsonFileReader.jsonToMap(json).entrySet()) {
            System.out.println("key= " + (String) entry.getKey() + " and value= " + entry.getValue());
            params.put((String) entry.getKey(), entry.getValue() + "");
        }
        // Put after the loop, so drug is the last parameter written.
        params.put("drug", druguse);
        commit(params);

    }

    /**
     * Posts the parameters to the save endpoint; isSpliceUrl(true) makes the library append them
     * to the URL as a query string even though this is a POST.
     */
    private void commit(HttpParams params) {
        OkGo.<Object>post(IpManager.getInstance().getIp("/app/doctorClient/keyPopulation/saveOrUpDateVisitNew.do"))
                .params(params)
                .isSpliceUrl(true)
                .execute(new JsonCallback<Object>(Object.class, this) {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // Success needs HTTP 200: the screen closes and the string event is posted
                        // so subscribers waiting for it can react; any other code shows the
                        // response message and keeps the form open.
                        if (response.code() == 200) {
                            ToastUtil.show("提交成功");
                            finish();
                            EventBus.getDefault().post("CaseFollowUpDetailActivity");
                        } else {
                            ToastUtil.show(response.message());
                        }
                    }

                    // Errors are left to JsonCallback; the form stays open with its data, so the
                    // user can save again.
                    @Override
                    public void onError(Response<Object> response) {
                        super.onError(response);
                    }
                });

    }


}
