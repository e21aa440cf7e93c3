/*
 * Drives the page that signs a person up for service packages, either as a new signing or, when
 * the Intent carries a parcelable "data" record, as a renewal with the person's identity locked
 * and the record's tags and packages preselected. In a new signing, leaving the ID field or
 * filling it from one of three scanners starts a profile lookup, a check for packages already held
 * and a fetch of person tags and offered packages, which are laid out as check boxes. Tag boxes
 * tick the packages linked to them, package boxes add their ids to the chosen sets and their
 * prices to feeMap, and computeCost keeps pay as the sum for the chosen ids. Committing validates
 * the form, uploads the signature and shows the protocol page, then either submits directly or
 * first scans a pay code. A submit that does not come back with "000000" keeps polling the order
 * every two seconds.
 */
package com.briverex.management.ui.signing;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.briverex.management.R;
import com.briverex.management.base.BaseApplication;
import com.briverex.management.base.LocationActivity;
import com.briverex.management.bean.FileBean;
import com.briverex.management.bean.KioskBean;
import com.briverex.management.bean.SigningListBean;
import com.briverex.management.bean.SigningServicesBean;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.common.HealthyCardScannerActivity;
import com.briverex.management.ui.common.ScanningIDCardActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.referral.datepicker.CustomDatePicker;
import com.briverex.management.ui.referral.datepicker.DateFormatUtils;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.DateUtil;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.AddressPickerDialog;
import com.briverex.management.widget.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * 签约服务包页
 */
public class SigningActivity extends LocationActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * Result codes matched in onActivityResult only together with REQUEST_PROTOCOL:
     * RESULT_PAY_ONLINE goes to gathering, which may collect a pay code first, and
     * RESULT_PAY_OFFLINE goes straight to sendData.
     */
    public static final int RESULT_PAY_ONLINE = 125;
    public static final int RESULT_PAY_OFFLINE = 126;
    /**
     * Request code for the pay-code scan started by checkToCamera or after the camera grant; its
     * result bundle is read for result_type and result_string and ends in sendData. Other launches
     * use bare literals: 100 for the picker, 101 for the preview, 111 for the signature pad, 201
     * for the tvBluetooth choice and 202 for the QR card scanner.
     */
    private final int REQUEST_CODE = 123;
    /**
     * Codes for the two camera permission requests: checkToCamera asks with
     * REQUEST_PERMISSION_CAMERA, the scanner icon in onClick asks with REQUEST_PERMISSION_SCAN.
     */
    private final int REQUEST_PERMISSION_CAMERA = 1;
    private final int REQUEST_PERMISSION_SCAN = 2;
    /**
     * Request code of the protocol WebView, launched by both jump2Protocol and toProtocol; the
     * result code it returns with decides how signing continues.
     */
    private final int REQUEST_PROTOCOL = 124;
    private ImageView mImageViewScanner;
    private EditText mEditTextIDNo;
    private EditText mEditTextName;
    private TextView mTextViewSex;
    private EditText mEditTextAddress;
    private TextView mTextViewAddress;
    private TextView mTextViewLocation;
    private TextView mTextViewTeam;
    private TextView mTextViewTime;
    private TextView mTextViewTimeTitle;
    /**
     * Section headers: mTextView7 heads the base packages and is retitled in renewal, mTextView8
     * heads the personalized packages and is hidden in renewal.
     */
    private TextView mTextView7;
    private TextView mTextView8;
    private View mTextView9;
    private EditText mEditTextPhone;
    private TextView mTextViewCost;
    private FlowLayout mFlTags;
    private FlowLayout mFlBaseService;
    private FlowLayout mFlCustomService;
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindowScan;
    private TextView mTvCommit;
    private CustomDatePicker mDatePicker;

    private RecyclerView mRvPics;
    private ImagePickerAdapter adapter;
    private ImageView mImageViewSignature;
    /**
     * Signature image file returned by SignaturePadActivity under request 111. toProtocol uploads
     * it before showing the protocol and sendData sends it again as signatureImg; verifyData
     * demands it unless the user's org id starts with 610400.
     */
    private File signature;
    private LinearLayout llAddress;
    private LinearLayout llSignStatus;
    private TextView textSignStatus;
    /**
     * Location sent with the submission, seeded from BaseApplication's cached values in initData
     * and replaced whenever locationResult delivers a new fix. lng and lat are sent only when both
     * are non-empty; address is always sent as gatherPlace.
     */
    private String lat;
    private String lng;
    private String address = "";
    /**
     * Packages the person already holds, as returned by isSign or isSignHanbin; each of those
     * resets it to an empty list before asking. When non-empty in a new signing, getFilterData and
     * getFilterPersonData drop offered packages with the same name, and tapping the sign status
     * reopens the list.
     */
    private List<KioskBean.DataBean> signPack = new ArrayList<>();
    /**
     * True only when the Intent extra fromPoor equals "1"; it then stops the ID-field focus
     * listener and popStatus from opening the scan chooser on their own. getDataInHanbin does not
     * consult it.
     */
    private boolean isHashIdnum = false;

    /**
     * Images to upload. onActivityResult replaces the whole list with what the picker or preview
     * returns, and sendData compresses each path in onStart just before the request goes out.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Used both as the adapter's limit and as ImagePicker's select limit, so the two agree on
     * five.
     */
    private int maxImgCount = 5;            //允许选择图片最大数

    /**
     * Chosen ids of person tags, base packages and personalized packages. Being sets, a repeated
     * tick adds no duplicate, and their iteration order, which fixes the order of the comma-joined
     * ids sent to the server, is not defined. computeCost sums only ids found here.
     */
    private Set<String> chooseTags = new HashSet<>();
    private Set<String> chooseBaseServices = new HashSet<>();
    private Set<String> choosePersonalService = new HashSet<>();

    /**
     * Tag id to the ids of the packages that list that tag, filled from each package's
     * comma-separated tag field. refreshServiceBags and reSetServiceBags read these to tick or
     * untick every package belonging to the chosen tags.
     */
    private Map<String, Set<String>> baseServiceBags = new HashMap<>();
    private Map<String, Set<String>> personalServiceBags = new HashMap<>();
    /**
     * Tag or package id to its check box, so updateCheckStatus and the renewal listeners can
     * change a box by id; changing a box's state fires that box's own listener.
     */
    private Map<String, CheckBox> personTag = new HashMap<>();
    private Map<String, CheckBox> serviceTag = new HashMap<>();
    private Map<String, CheckBox> personalServiceTag = new HashMap<>();
    /**
     * Formats package prices for the labels with no grouping and at most two decimals: 12.5 prints
     * as ¥12.5 and 3.456 as ¥3.46, before the label's unit text.
     */
    private NumberFormat nf = new DecimalFormat("¥##.##");

    /**
     * Tag id to display name, joined into tagName by sendData. Unticking a tag leaves its entry
     * here, but only ids still in chooseTags are looked up.
     */
    private HashMap<String, String> chooseTagNames = new HashMap<>();
    /**
     * Package id to its price as a decimal string, parsed by computeCost. Unticking a package
     * leaves its price here; computeCost ignores it because it walks only the chosen id sets. In
     * renewal, ticking any package clears the whole map first.
     */
    private HashMap<String, String> feeMap = new HashMap<>();
    /**
     * Total from computeCost. Zero makes gathering submit without a pay code and makes isNeedPay
     * report no payment; the value is sent as amount.
     */
    private BigDecimal pay = new BigDecimal("0.00");
    /**
     * Starts as "1" and becomes "3" or "2" once verifyAuthCode accepts a scanned pay code; sent as
     * payType.
     */
    private String payType = "1";
    /**
     * Raw pay code accepted from the scanner; sendData adds it only when non-empty.
     */
    private String authCode;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Set when a scan result fills the identity (photo scan, Bluetooth reader or QR card); from
     * then on the automatic scan prompts are skipped. Nothing in this class clears it.
     */
    private boolean isFromScanner;
    /**
     * teamIds and teamNames are split from the same user record and read at the same index, both
     * for the default at index 0 and in the team dialog; teamId is sent with the submission.
     */
    private String teamId;
    private String[] teamIds;
    private String[] teamNames;
    /**
     * Created on the first tap of the region field and reused; its two callbacks store the region
     * code and the display text separately.
     */
    private AddressPickerDialog addressPickerDialog;
    private String addressCode;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_signing;
    }

    @Override
    public void initView() {
        setTitleBarText("在线签约");

        mImageViewScanner = findViewById(R.id.imageViewScanner);
        mEditTextIDNo = findViewById(R.id.editTextIDNo);
        // The ID field takes focus first, so moving focus elsewhere later fires the focus listener
        // set in initData, which starts the lookups.
        mEditTextIDNo.requestFocus();
        mEditTextName = findViewById(R.id.editTextName);
        mTextViewSex = findViewById(R.id.textViewSex);
        mEditTextAddress = findViewById(R.id.editTextAddress);
        mTextViewAddress = findViewById(R.id.textViewAddress);
        llAddress = findViewById(R.id.llAddress);
        mTextViewTeam = findViewById(R.id.textViewTeam);
        mTextViewTime = findViewById(R.id.textViewTime);
        mTextViewTimeTitle = findViewById(R.id.textViewTitleTime);
        mTextView7 = findViewById(R.id.textView7);
        mTextView8 = findViewById(R.id.textView8);
        textSignStatus = findViewById(R.id.textSignStatus);
        llSignStatus = findViewById(R.id.llSignStatus);
        mTextView9 = findViewById(R.id.view9);
        mEditTextPhone = findViewById(R.id.editTextPhone);
        mFlTags = (FlowLayout) findViewById(R.id.flTags);
        mFlBaseService = (FlowLayout) findViewById(R.id.flBaseService);
        mFlCustomService = (FlowLayout) findViewById(R.id.flCustomService);
        mRvPics = findViewById(R.id.rvPics);
        mImageViewSignature = findViewById(R.id.imageViewSignature);
        mTextViewCost = findViewById(R.id.textViewCost);
        mTvCommit = findViewById(R.id.tvCommit);
        mTextViewLocation = findViewById(R.id.textViewLocation);

        textSignStatus.setOnClickListener(this);
        // The date picker is built once here; tapping textViewTime only shows it.
        initDatePicker();
    }

    @Override
    public void initData() {
        // A non-null record switches the page to renewal further down.
        dataBean = getIntent().getParcelableExtra("data");
        // fromPoor decides isHashIdnum: "1" gives true, any other value or a missing extra gives
        // false.
        if(getIntent().getStringExtra("fromPoor")!=null)
        {
            if(getIntent().getStringExtra("fromPoor").equals("1"))
                isHashIdnum=true;
            else
                isHashIdnum=false;
        }
        else
            isHashIdnum=false;
        // Show the last known location at once, then ask for a fresh fix; locationResult
        // overwrites these fields and the label when it arrives.
        lng = BaseApplication.getInstance().longitude;
        lat = BaseApplication.getInstance().latitude;
        address = BaseApplication.getInstance().locationAddress;
        mTextViewLocation.setEnabled(true);
        if (StringUtils.isEmpty(address)) {
            mTextViewLocation.setText("定位失败，请点击重试");
        } else {
            mTextViewLocation.setText(address);
        }
        startLocation();
        // A tap retries location; the view stays disabled until locationResult enables it again,
        // so further taps do nothing meanwhile.
        mTextViewLocation.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                mTextViewLocation.setEnabled(false);
                startLocation();
                mTextViewLocation.setText("定位中……");
            }
        });

        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        selImageList = new ArrayList<>();

        // Five thumbnails per row; the adapter starts on the same selImageList instance that
        // onActivityResult later swaps out through setImages.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        mRvPics.setLayoutManager(manager);
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        mRvPics.setAdapter(adapter);
        mRvPics.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(this);
        mImageViewScanner.setOnClickListener(this);
        mImageViewSignature.setOnClickListener(this);
        mTextViewTime.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        findViewById(R.id.textViewTitleProtocol).setOnClickListener(this);
        // Renewal: the record's pId becomes the id sent by sendData, identity fields are locked
        // and greyed, and the sign status, region picker and scanner are hidden.
        // setServicePackData shows the record's tags and packages as fixed ticked boxes;
        // getDataSigning then replaces those views with the offered ones and updateCheckStatus
        // re-ticks the record's ids.
        if (dataBean != null) {
            isRenewal = true;
            id = dataBean.getpId();
            llSignStatus.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            mImageViewScanner.setVisibility(View.GONE);
            mEditTextName.setText(dataBean.getName());
            mEditTextName.setEnabled(false);
            mEditTextName.setTextColor(ContextCompat.getColor(this, R.color.text_black_two));
            mEditTextIDNo.setText(dataBean.getIdCardNumber());
            mEditTextIDNo.setEnabled(false);
            mEditTextIDNo.setTextColor(ContextCompat.getColor(this, R.color.text_black_two));
            mEditTextPhone.setText(dataBean.getTel());
            mEditTextAddress.setText(dataBean.getAddress());
            mEditTextAddress.setEnabled(false);
            mEditTextAddress.setTextColor(ContextCompat.getColor(this, R.color.text_black_two));
            mTextViewTeam.setText(dataBean.getTeamName());
            mTextViewTeam.setTextColor(ContextCompat.getColor(this, R.color.text_black_two));
            mTextViewSex.setText(IDUtil.getSexFromIDNumber(dataBean.getIdCardNumber()));
            mTextViewSex.setTextColor(ContextCompat.getColor(this, R.color.text_black_two));
            teamId = dataBean.getTeamId();
            setServicePackData(dataBean);
            getDataSigning(dataBean.getIdCardNumber());
        } else {
            if (!StringUtils.isEmpty(userSharedPreferencesUtils.getUserInfo().getTeam_name())) {
                teamNames = userSharedPreferencesUtils.getUserInfo().getTeam_name().split(",");
                mTextViewTeam.setText(teamNames[0]);
            }
            if (!StringUtils.isEmpty(userSharedPreferencesUtils.getUserInfo().getTeam_id())) {
                teamIds = userSharedPreferencesUtils.getUserInfo().getTeam_id().split(",");
                teamId = teamIds[0];
            }
            // Leaving the ID field runs the lookups. An empty or invalid number clears the sex
            // label and shows a toast. For org ids starting with 610902 the getDataHanbin path
            // runs; otherwise the scan chooser may open, and getData runs whether or not it did.
            mEditTextIDNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (mEditTextIDNo.getText().toString().length() > 0 && IDUtil.IDCardValidate(mEditTextIDNo.getText().toString())) {
                            mTextViewSex.setText(IDUtil.getSexFromIDNumber(mEditTextIDNo.getText().toString()));
                            if (userSharedPreferencesUtils.getUserInfo().getOrg_id().startsWith("610902")) {
                                getDataHanbin(mEditTextIDNo.getText().toString());
                            } else {
                                // DateUtil.isDateOneBigger compares the fixed date literal with
                                // today's date, and the prompt is considered only when it does not
                                // return "1". The same guard appears in getDataInHanbin,
                                // onActivityResult and popScanType.
                                if(!DateUtil.isDateOneBigger("2099-04-01", DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY),DateUtil.DatePattern.ONLY_DAY).equals("1")) {
                                    if (!isFromScanner) {
                                        // Only people aged 18 or more by their ID number are
                                        // prompted, only when the number was typed rather than
                                        // scanned, and not when isHashIdnum is set.
                                        if (IDUtil.getAgeByIDNumber(mEditTextIDNo.getText().toString()) >= 18) {
                                            if(!isHashIdnum)
                                                popScanType();
                                        }
                                    }
                                }
                                getData(mEditTextIDNo.getText().toString());
                            }
                        } else {
                            mTextViewSex.setText("");
                            ToastUtil.show("请输入正确身份号码", Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
            mTextViewAddress.setOnClickListener(this);
            mTextViewTeam.setOnClickListener(this);

            // An idCard extra prefills and locks name and ID; with the field disabled the focus
            // listener gives no lookup, so getDataSigning is called here directly.
            // layoutPersonTags also ticks and locks the tag with id "J" when this extra exists.
            if (getIntent().hasExtra("idCard")) {
                mEditTextName.setText(getIntent().getStringExtra("name"));
                mEditTextName.setEnabled(false);
                mEditTextIDNo.setText(getIntent().getStringExtra("idCard"));
                mEditTextIDNo.setEnabled(false);
                mEditTextAddress.setText(getIntent().getStringExtra("address"));
                mTextViewSex.setText(IDUtil.getSexFromIDNumber(getIntent().getStringExtra("idCard")));

                getDataSigning(getIntent().getStringExtra("idCard"));

            }

            // Data can also arrive in the Intent's URI as a json query parameter holding a visitor
            // object. A missing key raises JSONException, which is ignored, so fields set before
            // it stay filled.
            if (getIntent().getBooleanExtra(Constant.INTENT_FROM_OTHER, false)) {
                Uri uri = getIntent().getData();
                try {
                    JSONObject jsonObject1 = new JSONObject(uri.getQueryParameter("json"));
                    JSONObject jsonObject = jsonObject1.getJSONObject("visitor");
                    mEditTextName.setText(jsonObject.getString("name"));
                    mEditTextIDNo.setText(jsonObject.getString("IDCard"));
                    mEditTextAddress.setText(jsonObject.getString("address"));
                    // Moving focus to the address field takes it off the ID field when that field
                    // holds it, which fires the focus listener and starts the lookups for the
                    // filled-in number.
                    mEditTextAddress.requestFocus();
                    mTextViewSex.setText(IDUtil.getSexFromIDNumber(jsonObject.getString("IDCard")));
                } catch (JSONException ignored) {

                }

            }
        }
    }

    /**
     * True only for a record passed in as data. It limits selection to one package, skips package
     * filtering and tag-driven ticking, drops the region check, demands an effective date and
     * picks the renewal endpoint.
     */
    private boolean isRenewal = false;
    private SigningListBean.DataEntity.DataBean dataBean;// 需要传入的签约包记录
    /**
     * Record id sent as id by sendData; stays empty in a new signing.
     */
    private String id = "";

    /**
     * Builds the renewal's fixed view from comma-separated record fields; person type ids and
     * names must have the same count, or an error toast shows and nothing is built. Example:
     * personTypeId "A,B" with personType "X,Y" gives ticked, unclickable tags X and Y and puts A
     * and B in chooseTags.
     */
    private void setServicePackData(SigningListBean.DataEntity.DataBean dataBean) {
        //显示签约服务包 隐藏定制服务包
        mTextView8.setVisibility(View.GONE);
        mFlCustomService.setVisibility(View.GONE);
        mTextView7.setText("签约服务包");
        if (dataBean == null) {
            ToastUtil.show("未获取到人员信息");
            return;
        }
        String personTypeId = dataBean.getPersonTypeId();
        String personType = dataBean.getPersonType();
        String serviceBagId = dataBean.getServiceBagId();
        List<String> personTypeIds = new ArrayList<>();
        List<String> personTypes = new ArrayList<>();
        List<String> serviceBagIds = new ArrayList<>();
        if (personTypeId.contains(",")) {
            personTypeIds = Arrays.asList(personTypeId.split(","));
        } else {
            personTypeIds.add(personTypeId);
        }
        if (personType.contains(",")) {
            personTypes = Arrays.asList(personType.split(","));
        } else {
            personTypes.add(personType);
        }
        if (serviceBagId.contains(",")) {
            serviceBagIds = Arrays.asList(serviceBagId.split(","));
        } else {
            serviceBagIds.add(serviceBagId);
        }
        if (serviceBagIds.isEmpty()) {
            ToastUtil.show("未获取到服务包信息");
            return;
        }
        if (personTypeIds.size() != personTypes.size()) {
            ToastUtil.show("人员属性异常");
            return;
        }
        //按personTypeId的个数建立标签
        for (int i = 0; i < personTypeIds.size(); i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(mFlTags.getContext()).inflate(R.layout.item_person_tag, mFlTags, false);
            checkBox.setText(personTypes.get(i));
            checkBox.setChecked(true);
            checkBox.setClickable(false);
            mFlTags.addView(checkBox);
            chooseTags.add(personTypeIds.get(i));
            chooseTagNames.put(personTypeIds.get(i), personTypes.get(i));
        }
        //按serviceBagIds的个数建立服务包标签
        for (int i = 0; i < serviceBagIds.size(); i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(mFlBaseService.getContext()).inflate(R.layout.item_person_tag, mFlTags, false);
            checkBox.setText(dataBean.getServiceBags());
            checkBox.setChecked(true);
            checkBox.setClickable(false);
            mFlBaseService.addView(checkBox);
            chooseBaseServices.add(serviceBagIds.get(i));
            if (!dataBean.getMoney().isEmpty()) {
                feeMap.put(serviceBagIds.get(i), dataBean.getMoney());
            }
        }
        computeCost();
    }

    /**
     * Profile lookup for orgs whose id starts with 610902. A "000000" result fills name and
     * address and chains getDataInHanbin; "030100" only shows a network toast; any other result
     * toasts and closes the page. Every parameter here, as in all requests on this page, is
     * Base64-encoded.
     */
    private void getDataHanbin(String IDNo) {
        OkGo.<String>post(IpManager.getInstance().getIp("/app/findProfileInformation.do"))
                .params("idCardNumber", Base64.encode(IDNo))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .params("type", Base64.encode("1"))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if ("000000".equals(result)) {
                                mEditTextName.setText(jsonObject.getJSONObject("data").getString("fullname"));
                                mEditTextAddress.setText(jsonObject.getJSONObject("data").getString("curaddr_committee_name"));
                                getDataInHanbin(IDNo);
                            } else if ("030100".equals(result)) {
                                ToastUtil.show("网络出错了，请稍后再试", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.show("该人员未建档");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Profile lookup for other orgs: same request and result handling as getDataHanbin, except
     * that an unknown person only gets a toast and the page stays open.
     */
    private void getData(String IDNo) {
        OkGo.<String>post(IpManager.getInstance().getIp("/app/findProfileInformation.do"))
                .params("idCardNumber", Base64.encode(IDNo))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .params("type", Base64.encode("1"))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if ("000000".equals(result)) {
                                mEditTextName.setText(jsonObject.getJSONObject("data").getString("fullname"));
                                mEditTextAddress.setText(jsonObject.getJSONObject("data").getString("curaddr_committee_name"));
                            } else if ("030100".equals(result)) {
                                ToastUtil.show("网络出错了，请稍后再试", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.show("该人员未建档");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Started right away rather than from the callback, so the package check runs alongside
        // the profile lookup; getDataSigning follows from isSign's success.
        isSign(IDNo);
    }

    /**
     * Package check on the 610902 path; unlike isSign it does not chain getDataSigning, because
     * getDataInHanbin calls that itself right after starting this request.
     */
    private void isSignHanbin(String IDNo) {
        // Reset before asking, so a failed or empty reply leaves no packages from a previous
        // person to filter or show.
        signPack = new ArrayList<>();
        OkGo.<KioskBean>post(IpManager.getInstance().getIp("/app/doctorClient/getServicePackByIdNumber.do"))
                .params("idCardNumber", Base64.encode(IDNo))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .execute(new JsonCallback<KioskBean>(KioskBean.class, this) {
                    @Override
                    public void onSuccess(Response<KioskBean> response) {
                        KioskBean kioskBean = response.body();
                        // Any returned package marks the person as signed and shows the list in a
                        // popup at once.
                        if (kioskBean.getData() != null && kioskBean.getData().size() > 0) {
                            textSignStatus.setText("已签约");
                            signPack = kioskBean.getData();
                            popPackInfo(signPack);

                        } else {
                            textSignStatus.setText("未签约");
                        }

                    }

                    // A failed request shows the unsigned label after the inherited error handling
                    // runs.
                    @Override
                    public void onError(Response<KioskBean> response) {
                        super.onError(response);
                        textSignStatus.setText("未签约");
                    }
                });
    }

    private void isSign(String IDNo) {
        signPack = new ArrayList<>();
        OkGo.<KioskBean>post(IpManager.getInstance().getIp("/app/doctorClient/getServicePackByIdNumber.do"))
                .params("idCardNumber", Base64.encode(IDNo))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .execute(new JsonCallback<KioskBean>(KioskBean.class, this) {
                    @Override
                    public void onSuccess(Response<KioskBean> response) {
                        KioskBean kioskBean = response.body();
                        if (kioskBean.getData() != null && kioskBean.getData().size() > 0) {
                            textSignStatus.setText("已签约");
                            signPack = kioskBean.getData();
                            popPackInfo(signPack);

                        } else {
                            textSignStatus.setText("未签约");
                        }
                        // Fetching the offered packages only after signPack is set lets
                        // getFilterData drop packages already held; the 610902 path gets its fetch
                        // from getDataInHanbin instead. When this request fails, nothing is
                        // fetched from here.
                        if (!userSharedPreferencesUtils.getUserInfo().getOrg_id().startsWith("610902")) {
                            getDataSigning(mEditTextIDNo.getText().toString());
                        }

                    }

                    @Override
                    public void onError(Response<KioskBean> response) {
                        super.onError(response);
                        textSignStatus.setText("未签约");
                    }
                });
    }

    /**
     * Extra check on the 610902 path, sent with the user's org id. "000000" may open the scan
     * chooser for an adult not filled by a scanner, then starts the package check and the package
     * fetch; any result other than "030100" shows the server's message and closes the page.
     */
    private void getDataInHanbin(String IDNo) {
        OkGo.<String>post(IpManager.getInstance().getIp("/app/doctorClient/HBSpecialRequirements.do"))
                .params("idCardNumber", Base64.encode(IDNo))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .params("org_code", Base64.encode(userSharedPreferencesUtils.getUserInfo().getOrg_id()))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if ("000000".equals(result)) {
                                if(!DateUtil.isDateOneBigger("2099-04-01", DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY),DateUtil.DatePattern.ONLY_DAY).equals("1")) {
                                    if (!isFromScanner) {
                                        if (IDUtil.getAgeByIDNumber(mEditTextIDNo.getText().toString()) >= 18) {
                                            popScanType();
                                        }
                                    }
                                }
                                isSignHanbin(IDNo);
                                getDataSigning(mEditTextIDNo.getText().toString());
                            } else if ("030100".equals(result)) {
                                ToastUtil.show("网络出错了，请稍后再试", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.show(message, Toast.LENGTH_SHORT);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 获取签约服务包信息
     */
    private void getDataSigning(String IDNo) {
        // The order in the callback matters: in a new signing layoutPersonTags puts an empty
        // package set per tag into baseServiceBags and personalServiceBags, and the package
        // layouts then add to those sets, so reversed, the empty sets would wipe the links.
        // updateCheckStatus runs last so the boxes it ticks already exist.
        OkGo.<SigningServicesBean>post(IpManager.getInstance().getIp("/app/doctorClient/getServiceBagInfo.do"))
                .params("idCardNumber", Base64.encode(IDNo))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this)
                .execute(new JsonCallback<SigningServicesBean>(SigningServicesBean.class, this) {
                    @Override
                    public void onSuccess(Response<SigningServicesBean> response) {

                        SigningServicesBean servicesBean = response.body();
                        if (servicesBean != null) {
                            layoutPersonTags(servicesBean.getData().getTags());
                            layoutBaseServiceBags(getFilterData(servicesBean.getData().getServiceBag().getBase()));
                            layoutPersonalServiceBags(getFilterPersonData(servicesBean.getData().getServiceBag().getPersonalized()));
                            updateCheckStatus();
                        }
                    }
                });
    }

    /**
     * Only a new signing for someone who already holds packages is filtered: each offered
     * personalized package whose name equals any held package's servicepack is dropped. Example:
     * held A, offered A and B, result B. Null or empty input is returned unchanged.
     */
    private List<SigningServicesBean.DataBean.ServiceBagBean.PersonalizedBean> getFilterPersonData(List<SigningServicesBean.DataBean.ServiceBagBean.PersonalizedBean> data) {
        if (!signPack.isEmpty() && !isRenewal) {
            List<SigningServicesBean.DataBean.ServiceBagBean.PersonalizedBean> newData = new ArrayList<>();
            if (data != null && data.size() > 0) {
                for (SigningServicesBean.DataBean.ServiceBagBean.PersonalizedBean listData : data) {
                    if (signPack.stream().noneMatch(p -> listData.getName().equals(p.getServicepack()))) {
                        newData.add(listData);
                    }
                }
            } else {
                return data;
            }
            return newData;
        } else {
            return data;
        }
    }

    /**
     * Same name filter as getFilterPersonData, applied to base packages.
     */
    private List<SigningServicesBean.DataBean.ServiceBagBean.BaseBean> getFilterData(List<SigningServicesBean.DataBean.ServiceBagBean.BaseBean> data) {
        if (!signPack.isEmpty() && !isRenewal) {
            List<SigningServicesBean.DataBean.ServiceBagBean.BaseBean> newData = new ArrayList<>();
            if (data != null && data.size() > 0) {
                for (SigningServicesBean.DataBean.ServiceBagBean.BaseBean listData : data) {
                    if (signPack.stream().noneMatch(p -> listData.getName().equals(p.getServicepack()))) {
                        newData.add(listData);
                    }
                }
            } else {
                return data;
            }
            return newData;
        } else {
            return data;
        }
    }

    /**
     * Re-ticks the renewal record's tags and packages in the freshly laid-out boxes, using the
     * same comma splitting as setServicePackData; in a new signing it does nothing. Tag boxes only
     * add their ids to chooseTags here, because the tag listener skips package refresh in renewal.
     */
    private void updateCheckStatus() {
        if (dataBean != null) {
            String personTypeId = dataBean.getPersonTypeId();
            String serviceBagId = dataBean.getServiceBagId();
            List<String> personTypeIds = new ArrayList<>();
            List<String> serviceBagIds = new ArrayList<>();
            if (personTypeId.contains(",")) {
                personTypeIds = Arrays.asList(personTypeId.split(","));
            } else {
                personTypeIds.add(personTypeId);
            }
            if (serviceBagId.contains(",")) {
                serviceBagIds = Arrays.asList(serviceBagId.split(","));
            } else {
                serviceBagIds.add(serviceBagId);
            }
            for (String key : personTag.keySet()) {
                for(String personTypeId1 : personTypeIds){
                    if (key.equals(personTypeId1)) {
                        personTag.get(key).setChecked(true);
                        chooseTags.add(key);
                    }
                }
            }
            for (String key : personalServiceTag.keySet()) {
                for(String serviceBagId1 : serviceBagIds) {
                    if (key.equals(serviceBagId1)) {
                        personalServiceTag.get(key).setChecked(true);
                        choosePersonalService.add(key);
                    }
                }
            }
            // Each setChecked(true) fires the renewal base listener, which clears the chosen sets
            // and feeMap, keeps only this package and unticks the rest, personalized ones
            // included. With record ids S1 and S2, ticking S2 after S1 unticks S1, so only the id
            // visited last stays chosen, priced at its offered price.
            for (String key : serviceTag.keySet()) {
                for(String serviceBagId1 : serviceBagIds) {
                    if (key.equals(serviceBagId1)) {
                        serviceTag.get(key).setChecked(true);
                        chooseBaseServices.add(key);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the base package boxes. A null or empty list hides the section's header and flow
     * layout and returns before any mapping. Each package's id is added to the set of every tag it
     * lists, and its box carries the id as view tag so reSetServiceBags and refreshServiceBags can
     * find it with findViewWithTag.
     */
    private void layoutBaseServiceBags(List<SigningServicesBean.DataBean.ServiceBagBean.BaseBean> base) {
        mFlBaseService.removeAllViews();
        if (base == null || base.size() == 0) {
            findViewById(R.id.textView7).setVisibility(View.GONE);
            mFlBaseService.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < base.size(); i++) {
            SigningServicesBean.DataBean.ServiceBagBean.BaseBean baseBean = base.get(i);
            // Example: a package with tag "A,B" and id S1 adds S1 under both A and B; a tag not
            // yet in the map gets a new set.
            String[] tags = baseBean.getTag().split(",");
            for (int j = 0; j < tags.length; j++) {
                Set<String> bags = baseServiceBags.get(tags[j]);
                if (bags == null) {
                    bags = new HashSet<String>();
                }
                bags.add(baseBean.getSId());
                baseServiceBags.put(tags[j], bags);
            }

            CheckBox checkBox = (CheckBox) LayoutInflater.from(mFlBaseService.getContext()).inflate(R.layout.item_person_tag, null);
            // Label is the name, a line break, then the price through nf, so 12.5 shows as ¥12.5
            // followed by the unit text.
            checkBox.setText(baseBean.getName() + "\n" + nf.format(baseBean.getPrice()) + "元");
            checkBox.setTag(baseBean.getSId());
            // New signing: ticking adds the id and stores its price, unticking removes only the
            // id. Renewal allows one package in total: ticking clears every chosen id and price,
            // then unticks the other base boxes and every personalized box, whose own listeners
            // remove their ids. The total is recomputed on every change.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if(isRenewal){
                            chooseBaseServices.clear();
                            choosePersonalService.clear();
                            feeMap.clear();
                        }
                        chooseBaseServices.add(baseBean.getSId());
                        feeMap.put(baseBean.getSId(), String.valueOf(baseBean.getPrice()));
                        if (isRenewal) {
                            //续签时，只能选择一个基础服务包
                            if (chooseBaseServices.size() > 0) {
                                // After the clear above the set holds only this id, so it is the
                                // one kept ticked.
                                String chooseBaseService = chooseBaseServices.iterator().next();
                                for (String key : serviceTag.keySet()) {
                                    if (chooseBaseServices.size() > 0) {
                                        if (!chooseBaseService.equals(key)) {
                                            serviceTag.get(key).setChecked(false);
                                        }
                                    }
                                }
                            }
                            //续签时，取消所有个性化服务包
                            for (String key : personalServiceTag.keySet()) {
                                personalServiceTag.get(key).setChecked(false);
                            }
                        }
                    } else {
                        chooseBaseServices.remove(baseBean.getSId());
                    }
                    computeCost();
                }
            });
            mFlBaseService.addView(checkBox);
            serviceTag.put(baseBean.getSId(), checkBox);
        }
    }

    /**
     * Effective-date picker bounded to three months either side of the moment it is built;
     * Calendar.add clamps the day, so starting on the 31st a bound lands on the last day of a
     * shorter month. The chosen day fills mTextViewTime, which verifyData requires in renewal and
     * sendData sends as collectionData.
     */
    public void initDatePicker() {

        Calendar preCalendar = Calendar.getInstance();
        preCalendar.add(Calendar.MONTH, -3);
        long minMillis = preCalendar.getTimeInMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 3);
        long maxMillis = calendar.getTimeInMillis();

        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mTextViewTime.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, minMillis, maxMillis);

        mDatePicker.setCancelable(true);
        // 不展示时分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 允许滚动动画
        mDatePicker.setCanShowAnim(true);
    }


    /**
     * Personalized counterpart of layoutBaseServiceBags, with the same id-to-tag mapping and id
     * view tags. Its empty case hides textView8; in renewal the section was already hidden by
     * setServicePackData and nothing here shows it again.
     */
    private void layoutPersonalServiceBags
            (List<SigningServicesBean.DataBean.ServiceBagBean.PersonalizedBean> servicePackList) {
        mFlCustomService.removeAllViews();
        if (servicePackList == null || servicePackList.size() == 0) {
            findViewById(R.id.textView8).setVisibility(View.GONE);
            mFlCustomService.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < servicePackList.size(); i++) {
            final SigningServicesBean.DataBean.ServiceBagBean.PersonalizedBean personalizedBean = servicePackList.get(i);
            String[] tags = personalizedBean.getTag().split(",");
            for (int j = 0; j < tags.length; j++) {
                Set<String> bags = personalServiceBags.get(tags[j]);
                if (bags == null) {
                    bags = new HashSet<String>();
                }
                bags.add(personalizedBean.getSId());
                personalServiceBags.put(tags[j], bags);
            }

            CheckBox checkBox = (CheckBox) LayoutInflater.from(mFlCustomService.getContext()).inflate(R.layout.item_person_tag, null);
            checkBox.setText(personalizedBean.getName() + "\n" + nf.format(personalizedBean.getPrice()) + "元");
            checkBox.setTag(personalizedBean.getSId());
            // In renewal a personalized choice excludes everything else: after the clear, every
            // base box is unticked and then the other personalized boxes, leaving this id alone in
            // the sets. In a new signing it only adds or removes its own id and price.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if(isRenewal){
                            chooseBaseServices.clear();
                            choosePersonalService.clear();
                            feeMap.clear();
                        }
                        choosePersonalService.add(personalizedBean.getSId());
                        feeMap.put(personalizedBean.getSId(), String.valueOf(personalizedBean.getPrice()));
                        if (isRenewal) {
                            //续签时，取消所有基础服务包
                            for (String key : serviceTag.keySet()) {
                                serviceTag.get(key).setChecked(false);
                            }
                            //续签时，只能选择一个个性化服务包
                            if (choosePersonalService.size() > 0) {
                                String choosePersonService = choosePersonalService.iterator().next();
                                for (String key : personalServiceTag.keySet()) {
                                    if (!choosePersonService.equals(key)) {
                                        personalServiceTag.get(key).setChecked(false);
                                    }
                                }
                            }

                        }
                    } else {
                        choosePersonalService.remove(personalizedBean.getSId());
                    }
                    computeCost();
                }
            });
            mFlCustomService.addView(checkBox);
            personalServiceTag.put(personalizedBean.getSId(), checkBox);
        }
    }

    /**
     * Rebuilds the person tag boxes; tags must not be null. A new signing starts over on every
     * fetch: chosen tags, packages and prices are cleared and the total reset to zero, while
     * renewal keeps what setServicePackData chose.
     */
    private void layoutPersonTags(List<SigningServicesBean.DataBean.TagsBean> tags) {
        mFlTags.removeAllViews();
        if (!isRenewal) {
            chooseTags.clear();
            chooseTagNames.clear();
            chooseBaseServices.clear();
            choosePersonalService.clear();
            feeMap.clear();
            computeCost();
        }

        for (int i = 0; i < tags.size(); i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(mFlTags.getContext()).inflate(R.layout.item_person_tag, mFlTags, false);
            final SigningServicesBean.DataBean.TagsBean tag = tags.get(i);
            // With an idCard extra, tag "J" is ticked and locked. setChecked runs before the
            // listener is attached, so no refresh fires and the sets are filled by hand.
            if (getIntent().hasExtra("idCard") && "J".equals(tag.getTagId())) {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
                chooseTags.add(tag.getTagId());
                chooseTagNames.put(tag.getTagId(), tag.getTagName());
            }
            checkBox.setText(tag.getTagName());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking adds the tag and, in a new signing, ticks every package linked to
                    // any chosen tag. Unticking first clears the packages of all chosen tags while
                    // this tag is still among them, removes the tag, then re-ticks the packages of
                    // the tags left. Example: A links S1, B links S1 and S2; unticking B leaves
                    // only S1 ticked.
                    if (isChecked) {
                        chooseTags.add(tag.getTagId());
                        chooseTagNames.put(tag.getTagId(), tag.getTagName());
                        if (!isRenewal)
                            refreshServiceBags();
                    } else {
                        if (!isRenewal)
                            reSetServiceBags();
                        chooseTags.remove(tag.getTagId());
                        if (!isRenewal)
                            refreshServiceBags();
                    }
                }
            });
            // New signing: each tag starts with empty package sets, filled by the package layouts
            // that run after this, so reSetServiceBags and refreshServiceBags find a set for every
            // laid-out tag.
            if (!isRenewal) {
                baseServiceBags.put(tag.getTagId(), new HashSet<String>());
                personalServiceBags.put(tag.getTagId(), new HashSet<String>());
            }
            mFlTags.addView(checkBox);
            personTag.put(tag.getTagId(), checkBox);
        }
    }

    /**
     * Unticks every package linked to any chosen tag; their listeners drop the ids from the chosen
     * sets and recompute the total. It relies on each id in these sets having a box with that view
     * tag in the matching flow layout.
     */
    private void reSetServiceBags() {
        for (String tagId : chooseTags) {
            Set<String> baseIds = baseServiceBags.get(tagId);
            Set<String> personalIds = personalServiceBags.get(tagId);
            for (String id : baseIds) {
                ((CheckBox) mFlBaseService.findViewWithTag(id)).setChecked(false);
            }
            for (String id : personalIds) {
                ((CheckBox) mFlCustomService.findViewWithTag(id)).setChecked(false);
            }
        }
    }

    /**
     * Ticks every package linked to any chosen tag; each box's listener adds its id and price and
     * recomputes the total. Boxes already ticked fire nothing.
     */
    private void refreshServiceBags() {
        for (String tagId : chooseTags) {
            Set<String> baseIds = baseServiceBags.get(tagId);
            Set<String> personalIds = personalServiceBags.get(tagId);
            for (String id : baseIds) {
                ((CheckBox) mFlBaseService.findViewWithTag(id)).setChecked(true);
            }
            for (String id : personalIds) {
                ((CheckBox) mFlCustomService.findViewWithTag(id)).setChecked(true);
            }
        }
    }

    /**
     * Sums the chosen ids' prices as BigDecimal, so decimals stay exact. With no prices stored the
     * total is zero. Example: base "120.0" plus personalized "30.5", added to 0.00, gives 150.50.
     * Prices left for unchosen ids are not counted, so an empty choice with leftover prices yields
     * 0.00.
     */
    private void computeCost() {
        if (feeMap.size() == 0) {
            mTextViewCost.setText("合计金额：0元");
            pay = new BigDecimal(0);
            return;
        }
        BigDecimal cost = new BigDecimal("0.00");
        for (String id : chooseBaseServices) {
            cost = cost.add(new BigDecimal(feeMap.get(id)));
        }
        for (String id : choosePersonalService) {
            cost = cost.add(new BigDecimal(feeMap.get(id)));
        }
        pay = cost;
        mTextViewCost.setText("合计金额：" + cost.toString() + "元");
    }

    /**
     * Position -1 opens the multi-image picker with the current images preselected under request
     * 100; any other position opens the preview at that image under request 101.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == -1) {

            view.requestFocus();
            //打开选择
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setSelectLimit(maxImgCount);
            imagePicker.setCrop(false);
            imagePicker.setShowCamera(true);
            Intent intent = new Intent(SigningActivity.this, ImageGridActivity.class);
            intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, (ArrayList<ImageItem>) adapter.getImages());
            startActivityForResult(intent, 100);

        } else {
            Intent intent1 = new Intent(SigningActivity.this, ImagePreviewDelActivity.class);
            intent1.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intent1.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent1.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent1, 101);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent extras) {
        super.onActivityResult(requestCode, resultCode, extras);
        // Branches on the result code first, then on the request code. Picker and preview results
        // replace the whole image list; a null list leaves the adapter as it was.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (extras != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) extras.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selImageList = images;
                if (images != null) {
                    adapter.setImages(images);
                }

            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (extras != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) extras.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selImageList = images;
                if (images != null) {
                    adapter.setImages(images);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Photo scan result: fills name and ID, then moves focus to the address, which fires
            // the ID focus listener when the ID field had focus and starts the lookups.
            if (extras != null && requestCode == Constant.SCANNER_REQUESTCODE) {
                isFromScanner = true;
                mEditTextName.setText(extras.getStringExtra("name"));
                mEditTextIDNo.setText(extras.getStringExtra("idCardNumber"));
                mEditTextAddress.requestFocus();
                mTextViewSex.setText(IDUtil.getSexFromIDNumber(extras.getStringExtra("idCardNumber")));
            } else if (extras != null && requestCode == 111) {
                String path = extras.getStringExtra("file");
                signature = new File(path);
                Glide.with(mImageViewSignature).load(signature).into(mImageViewSignature);
            } else if (requestCode == REQUEST_CODE) {
                if (extras != null) {
                    Bundle bundle = extras.getExtras();
                    if (null == bundle) {
                        return;
                    }
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        if ("-1".equals(verifyAuthCode(result))) {
                            ToastUtil.show("请扫描支付码", Toast.LENGTH_LONG);
                            return;
                        }
                        payType = verifyAuthCode(result);
                        authCode = result;
                        sendData();
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.show("请出示支付码", Toast.LENGTH_LONG);
                    }
                }
            } else if (requestCode == 202) {
                Bundle bundle = extras.getExtras();
                if (bundle != null) {
                    isFromScanner = true;
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        try {
                            JSONObject jsonObject = new JSONObject(Aes.decryptStr(result));
                            mEditTextIDNo.setText((String) jsonObject.get("idNumber"));
                            mEditTextName.setText((String) jsonObject.get("personName"));
                            mEditTextAddress.requestFocus();
                            mTextViewSex.setText(IDUtil.getSexFromIDNumber((String) jsonObject.get("idNumber")));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 201) {
                isFromScanner = true;
                String IdNo = extras.getStringExtra("idNum");
                String name = extras.getStringExtra("name");
                if (!TextUtils.isEmpty(IdNo)) {
                    mEditTextIDNo.setText(IdNo);
                    mEditTextName.setText(name);
                    mEditTextAddress.requestFocus();
                    mTextViewSex.setText(IDUtil.getSexFromIDNumber(IdNo));
                }
            }
        } else if (resultCode == RESULT_PAY_ONLINE && requestCode == REQUEST_PROTOCOL) {
            gathering();

        } else if (resultCode == RESULT_PAY_OFFLINE && requestCode == REQUEST_PROTOCOL) {
            sendData();

        }
        // Runs after every result that reaches this point, picker and preview returns included;
        // popStatus may reopen the scan chooser.
        if(!DateUtil.isDateOneBigger("2099-04-01", DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY),DateUtil.DatePattern.ONLY_DAY).equals("1")) {
            popStatus();
        }
    }

    /**
     * Reopens the scan chooser only for 610902 orgs, for an adult whose ID was typed by hand and
     * when fromPoor was not 1. Together with popScanType's background tap, which keeps the chooser
     * open in that same case, these users return to a scan choice until a scan fills the form.
     */
    private void popStatus() {
        if (!isFromScanner) {
            if(!isHashIdnum) {
                if (!mEditTextIDNo.getText().toString().isEmpty())
                    if (IDUtil.getAgeByIDNumber(mEditTextIDNo.getText().toString()) >= 18) {
                        if (userSharedPreferencesUtils.getUserInfo().getOrg_id().startsWith("610902")) {
                            popScanType();
                        }
                    }
            }
        }
    }

    /**
     * Classifies a scanned pay code by its digits. Exactly 18 digits starting 10 to 15 gives "3";
     * 16 to 24 digits starting 25 to 30 gives "2"; anything else gives "-1". Example: an 18-digit
     * code starting 13 gives "3", a 20-digit code starting 28 gives "2", a code starting 9 gives
     * "-1".
     */
    private String verifyAuthCode(String authCode) {
        //按支付码前缀区分支付方式
        Pattern p = Pattern.compile("^1[0-5]\\d{16}$");
        Pattern p1 = Pattern.compile("^((2[5-9])|30)\\d{14,22}$");
        Matcher matcher = p.matcher(authCode);
        if (matcher.matches()) {
            return "3";
        } else {
            Matcher matcher2 = p1.matcher(authCode);
            if (matcher2.matches()) {
                return "2";
            } else {
                return "-1";
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageViewScanner:
                // Without camera permission the request goes out with REQUEST_PERMISSION_SCAN, and
                // the grant in onRequestPermissionsResult opens the chooser.
                if (!checkPermission(Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_SCAN);
                    return;
                } else {
                    popScanType();
                }
                break;
            case R.id.imageViewSignature:
                startActivityForResult(SignaturePadActivity.class, 111);
                break;
            case R.id.textSignStatus:
                // Reopens the held-package list; nothing happens while none are known.
                if(!signPack.isEmpty()) {
                    popPackInfo(signPack);
                }
                break;
            case R.id.textViewAddress:
                // The dialog is built once from the user's org data and level and kept; the
                // isAdded check stops a second show of a fragment that is already showing.
                if (null == addressPickerDialog) {
                    addressPickerDialog = AddressPickerDialog.newInstance(userSharedPreferencesUtils.getUserInfo().getOrgJson(),
                            userSharedPreferencesUtils.getUserInfo().getOrg_level());
                    addressPickerDialog.setOnAddressSelectListener(new AddressPickerDialog.OnAddressSelectListener() {
                        @Override
                        public void onSelectAddressCode(String code) {
                            addressCode = code;
                        }

                        @Override
                        public void onSelectAddress(String address) {
                            mTextViewAddress.setText(address);
                        }
                    });
                }
                if (!addressPickerDialog.isAdded()) {
                    addressPickerDialog.show(getSupportFragmentManager(), addressPickerDialog.getClass().getName());
                }
                break;
            case R.id.textViewTeam:
                if (teamNames != null && teamNames.length > 0) {
                    // The picked index selects both the team name and, from the parallel array,
                    // its id.
                    new AlertDialog.Builder(this).setItems(teamNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mTextViewTeam.setText(teamNames[which]);
                            teamId = teamIds[which];
                        }
                    }).create().show();
                } else {
                    ToastUtil.show("暂无团队信息");
                }
                break;
            case R.id.textViewTime:
                // The picker opens on the date already chosen, or on today when none is.
                String time = mTextViewTime.getText().toString();
                if (TextUtils.isEmpty(time)) {
                    time = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
                }
                mDatePicker.show(time);
                break;
            // Commit and the protocol title both open the protocol: commit after full validation
            // and the signature upload, the title after checking only packages and name.
            case R.id.tvCommit:
                toProtocol();
                break;
            case R.id.textViewTitleProtocol:
                jump2Protocol();
                break;
            default:
                break;
        }
    }

    /**
     * Full-screen popup listing held packages; a tap on its content closes it. Each call creates a
     * new PopupWindow and mPopupWindow keeps the latest; mImageViewScanner only supplies the
     * window to show on.
     */
    private void popPackInfo(List<KioskBean.DataBean> packInfos) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_pack_info, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rvPack);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SigningActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        SignPackInfoAdapter signPackInfoAdapter = new SignPackInfoAdapter();
        recyclerView.setAdapter(signPackInfoAdapter);
        signPackInfoAdapter.setNewData(packInfos);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mImageViewScanner, Gravity.CENTER, 0, 0);
    }

    /**
     * Full-screen chooser for reading the ID: photo scan, Bluetooth reader or QR health card, each
     * starting its activity for a result and closing the chooser. A background tap closes it too,
     * except for 610902 orgs with an adult ID while the date guard does not return "1".
     */
    private void popScanType() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DateUtil.isDateOneBigger("2099-04-01", DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY),DateUtil.DatePattern.ONLY_DAY).equals("1")) {
                    if(userSharedPreferencesUtils.getUserInfo().getOrg_id().startsWith("610902")) {
                        if(IDUtil.getAgeByIDNumber(mEditTextIDNo.getText().toString()) < 18) {
                            mPopupWindowScan.dismiss();
                        }
                    } else {
                        mPopupWindowScan.dismiss();
                    }
                }else{
                    mPopupWindowScan.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ScanningIDCardActivity.class, Constant.SCANNER_REQUESTCODE);
                mPopupWindowScan.dismiss();
            }
        });

        contentView.findViewById(R.id.tvBluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivityForResult(BloodGlucoseActivity.class, bundle, 201);
                mPopupWindowScan.dismiss();
            }
        });

        contentView.findViewById(R.id.tvQRcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(HealthyCardScannerActivity.class, 202);
                mPopupWindowScan.dismiss();
            }
        });

        mPopupWindowScan = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mPopupWindowScan.setOutsideTouchable(true);
        mPopupWindowScan.showAtLocation(mImageViewScanner, Gravity.CENTER, 0, 0);
    }

    /**
     * Protocol preview without a signature: needs at least one package and a name, sends an empty
     * img and showPay false. Base ids come before personalized ones, each in set order, and the
     * last character of the joined string is cut before encoding. The result still returns under
     * REQUEST_PROTOCOL.
     */
    private void jump2Protocol() {
        if (chooseBaseServices.size() == 0 && choosePersonalService.size() == 0) {
            ToastUtil.show("请先选择服务包");
            return;
        }
        if (StringUtils.isEmpty(mEditTextName.getText().toString())) {
            ToastUtil.show("请输入签约人姓名");
            return;
        }
        Intent intent = new Intent(SigningActivity.this, WebViewActivity.class);
        Uri.Builder builder = Uri
                .parse(IpManager.getInstance().getIp("/app/doctorClient/signProtocol.do"))
                .buildUpon();
        builder.appendQueryParameter("name", Base64.encode(mEditTextName.getText().toString()));
        String serviceBagIds = "";
        Iterator<String> iterator = chooseBaseServices.iterator();
        while (iterator.hasNext()) {
            serviceBagIds = StringHandler.append(serviceBagIds, iterator.next(), ",");
        }
        iterator = choosePersonalService.iterator();
        while (iterator.hasNext()) {
            serviceBagIds = StringHandler.append(serviceBagIds, iterator.next(), ",");
        }
        builder.appendQueryParameter("img", "");
        builder.appendQueryParameter("serviceBagIds", Base64.encode(serviceBagIds.substring(0, serviceBagIds.length() - 1)));
        intent.putExtra("mUrl", builder.build().toString());
        intent.putExtra("idCardNumber", Base64.encode(mEditTextIDNo.getText().toString()));
        intent.putExtra("mTitle", "家庭医生签约服务协议");

        intent.putExtra("mTitle", "家庭医生签约服务协议");
        intent.putExtra("showPay", false);
        intent.putExtra("business_type", BusinessCategory.SIGN);
        startActivityForResult(intent, REQUEST_PROTOCOL);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    /**
     * 收款并提交
     */
    private void gathering() {
        //收款信息是否完整
        if (verifyData()) {
            //是否是0元
            if (pay.compareTo(BigDecimal.ZERO) == 0) {
                sendData();//0元 不掉起平台
            } else {
                // A non-zero total needs a pay code: the scanner result comes back under
                // REQUEST_CODE, where an accepted code calls sendData.
                checkToCamera();//掉起平台
            }
        }
    }

    /**
     * 是否需要支付，跳转页面判断使用
     * true-需要
     * false-不需要（0元）
     */
    private boolean isNeedPay() {
        // Passed to the protocol page as needPay; compareTo ignores scale, so 0.00 counts as zero
        // too.
        if (pay.compareTo(BigDecimal.ZERO) == 0) {
            return false;//不需要支付
        } else {
            return true;
        }
    }

    /**
     * Validates, uploads the signature file without retries, and only on success opens the
     * protocol, passing the server's file path as img together with needPay from the current
     * total.
     */
    private void toProtocol() {
        if (!verifyData()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("files", signature);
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
                        // The server's stored path is Base64-encoded into the protocol URL below.
                        String path = response.body().getData().getPath();
                        Intent intent = new Intent(SigningActivity.this, WebViewActivity.class);
                        Uri.Builder builder = Uri
                                .parse(IpManager.getInstance().getIp("/app/doctorClient/signProtocol.do"))
                                .buildUpon();
                        builder.appendQueryParameter("name", Base64.encode(mEditTextName.getText().toString()));

                        String serviceBagIds = "";
                        Iterator<String> iterator = chooseBaseServices.iterator();
                        while (iterator.hasNext()) {
                            serviceBagIds = StringHandler.append(serviceBagIds, iterator.next(), ",");
                        }
                        iterator = choosePersonalService.iterator();
                        while (iterator.hasNext()) {
                            serviceBagIds = StringHandler.append(serviceBagIds, iterator.next(), ",");
                        }

                        builder.appendQueryParameter("serviceBagIds", Base64.encode(serviceBagIds.substring(0, serviceBagIds.length() - 1)));
                        builder.appendQueryParameter("img", Base64.encode(path));
                        intent.putExtra("mUrl", builder.build().toString());
                        intent.putExtra("idCardNumber", Base64.encode(mEditTextIDNo.getText().toString()));
                        intent.putExtra("mTitle", "家庭医生签约服务协议");
                        intent.putExtra("needPay", isNeedPay());
                        intent.putExtra("business_type", BusinessCategory.SIGN);
                        startActivityForResult(intent, REQUEST_PROTOCOL);
                        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    }
                });
    }

    private void checkToCamera() {
        if (!checkPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            return;
        }
        startActivityForResult(HealthyCardScannerActivity.class, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant asked for by the ID-scan icon opens the scan chooser, otherwise the pay-code scanner.
        if (requestCode == REQUEST_PERMISSION_CAMERA || requestCode == REQUEST_PERMISSION_SCAN) {
            // Any denied entry turns the whole result into a refusal toast.
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            if (isAllGranted && requestCode == REQUEST_PERMISSION_SCAN) {
                popScanType();
            } else if (isAllGranted) {
                startActivityForResult(HealthyCardScannerActivity.class, REQUEST_CODE);
            } else {
                ToastUtil.show("相机权限被禁止，无法使用本功能", Toast.LENGTH_SHORT);
            }

        }
    }

    /**
     * Final submission, validated again because it is reached from several paths: zero total,
     * accepted pay code and offline pay. Region, full address and region code are sent only in a
     * new signing, where the full address is the region text followed by the typed detail. Renewal
     * posts to the extension endpoint with the record id.
     */
    private void sendData() {
        if (!verifyData()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("name", Base64.encode(mEditTextName.getText().toString()));
        // Sex comes from the label text: "男" sends 1, anything else, empty included, sends 2.
        params.put("sex", Base64.encode(String.valueOf("男".equals(mTextViewSex.getText().toString()) ? 1 : 2)));
        params.put("tel", Base64.encode(mEditTextPhone.getText().toString()));
        params.put("idCardNumber", Base64.encode(mEditTextIDNo.getText().toString()));
        params.put("teamId", Base64.encode(teamId));
        params.put("teamName", Base64.encode(mTextViewTeam.getText().toString()));
        if (!StringUtils.isEmpty(lng) && !StringUtils.isEmpty(lat)) {
            params.put("lng", Base64.encode(lng));
            params.put("lat", Base64.encode(lat));
        }
        params.put("gatherPlace", Base64.encode(address));

        String bags = "";
        Iterator<String> iterator = chooseBaseServices.iterator();
        while (iterator.hasNext()) {
            bags = StringHandler.append(bags, iterator.next(), ",");
        }
        iterator = choosePersonalService.iterator();
        while (iterator.hasNext()) {
            bags = StringHandler.append(bags, iterator.next(), ",");
        }
        params.put("serviceBag", Base64.encode(bags.substring(0, bags.length() - 1)));
        params.put("signatureImg", signature);
        params.put("amount", Base64.encode(pay.toString()));
        if (!isRenewal) {
            params.put("orgName", Base64.encode(mTextViewAddress.getText().toString()));
            params.put("address", Base64.encode(mTextViewAddress.getText().toString() + mEditTextAddress.getText().toString()));
            params.put("addressCode", Base64.encode(addressCode));
        }
        params.put("collectionData", Base64.encode(mTextViewTime.getText().toString()));
        String chooseTagIds = "", chooseTagNameString = "";
        for (String key : chooseTags) {
            // Each key appends itself and a comma, so A then B gives "A,B," and the trim below
            // makes "A,B"; names are built in the same loop, so their order matches the ids.
            chooseTagIds = StringUtils.join(new String[]{chooseTagIds, key, ","});
            chooseTagNameString = StringUtils.join(new String[]{chooseTagNameString, chooseTagNames.get(key), ","});
        }
        params.put("tagId", Base64.encode(chooseTagIds.substring(0, chooseTagIds.length() - 1)));
        params.put("tagName", Base64.encode(chooseTagNameString.substring(0, chooseTagNameString.length() - 1)));
        if (!StringUtils.isEmpty(authCode)) {
            params.put("authCode", Base64.encode(authCode));
        }
        params.put("type", Base64.encode("android"));
        params.put("payType", Base64.encode(payType));
        params.put("id", Base64.encode(id));

        String patrolBox = new UserSharedPreferencesUtils(this).getUserInfo().getPatrolBox();
        Log.e("pad", "setLayout: " + patrolBox);
        // patrolBox "1" reports the device as ipad; anything else, null included, as mobile.
        if (patrolBox != null && patrolBox.equals("1")) {
            params.put("equipmentType", Base64.encode("ipad"));
        } else {
            params.put("equipmentType", Base64.encode("mobile"));
        }

        String url;
        if (isRenewal) {
            url = "/app/doctorClient/extSignServiceBag.do";
        } else {
            url = "/app/doctorClient/signServiceBag.do";
        }
        Log.e("提交数据", "sendData: " + url);
        OkGo.<SigningServicesBean>post(IpManager.getInstance().getIp(url))
                .retryCount(0)
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<SigningServicesBean>(SigningServicesBean.class, this) {

                    // Images are compressed just before the request starts and attached as imgs.
                    // Luban leaves files under 100 KB uncompressed and writes results into
                    // imageDir(); an IOException leaves the images out and the request goes ahead.
                    @Override
                    public void onStart(Request<SigningServicesBean, ? extends Request> request) {
                        super.onStart(request);
                        List<File> files = new ArrayList<>();
                        for (ImageItem imageItem : selImageList) {
                            files.add(new File(imageItem.path));
                        }
                        try {
                            List<File> fileList = Luban.with(SigningActivity.this).load(files).ignoreBy(100).setTargetDir(imageDir()).get();
                            request.getParams().putFileParams("imgs", fileList);
                        } catch (IOException e) {

                        }
                    }

                    @Override
                    public void onSuccess(Response<SigningServicesBean> response) {
                        SigningServicesBean servicesBean = response.body();
                        // "000000" closes the page with RESULT_OK; any other result starts polling
                        // the order with the orderId and payType the server returned.
                        if ("000000".equals(servicesBean.getResult())) {
                            ToastUtil.show("签约成功", Toast.LENGTH_SHORT);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            getPayResult(servicesBean.getOrderId(), servicesBean.getPayType());
                        }

                    }
                });
    }

    /**
     * 查询支付结果
     */
    private void getPayResult(String id, String payType) {
        // Queries the order with the ids taken from the submit response.
        OkGo.<SigningServicesBean>post(IpManager.getInstance().getIp("/app/doctorClient/orderQuery.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .params("orderId", Base64.encode(id))
                .params("payType", Base64.encode(payType))
                .tag(this)
                .execute(new JsonCallback<SigningServicesBean>(SigningServicesBean.class, this) {


                    @Override
                    public void onSuccess(Response<SigningServicesBean> response) {
                        SigningServicesBean servicesBean = response.body();
                        if ("000000".equals(servicesBean.getResult())) {
                            ToastUtil.show("签约成功", Toast.LENGTH_SHORT);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On any result other than "000000", the same query is issued again
                            // two seconds later while the page is open. The page finishes only
                            // when the order reports success.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        getPayResult(id, payType);
                                    }
                                }
                            }, 2000);
                        }

                    }
                });
    }


    /**
     * 判断提交数据是否完整
     *
     * @return
     */
    private boolean verifyData() {
        // Checks run in a fixed order and stop at the first failure with its toast, so one problem
        // shows at a time. The ID must pass IDUtil.IDCardValidate; the phone only needs six or
        // more characters.
        if (StringUtils.isEmpty(mEditTextIDNo.getText().toString()) || !IDUtil.IDCardValidate(mEditTextIDNo.getText().toString())) {
            ToastUtil.show("请输入正确的身份证号或扫描身份证", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(mEditTextName.getText().toString())) {
            ToastUtil.show("请输入姓名", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(mEditTextAddress.getText().toString())) {
            ToastUtil.show("请输入详细住址", Toast.LENGTH_SHORT);
            return false;
        }
        // The region is required only in a new signing; renewal hides the region picker.
        if (StringUtils.isEmpty(mTextViewAddress.getText().toString()) && !isRenewal) {
            ToastUtil.show("请选择所在区域", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(mEditTextPhone.getText().toString())) {
            ToastUtil.show("请输入联系方式", Toast.LENGTH_SHORT);
            return false;
        } else {
            if(mEditTextPhone.getText().toString().length() <6){
                ToastUtil.show("请输入正确的联系方式", Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (StringUtils.isEmpty(mTextViewTeam.getText().toString())) {
            ToastUtil.show("请选择签约团队", Toast.LENGTH_SHORT);
            return false;
        }
        // Only a renewal needs an effective date.
        if (isRenewal) {
            if (StringUtils.isEmpty(mTextViewTime.getText().toString())) {
                ToastUtil.show("请选择生效时间", Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (chooseTags.size() == 0) {
            ToastUtil.show("请选择人员标签", Toast.LENGTH_SHORT);
            return false;
        }
        if (chooseBaseServices.size() == 0 && choosePersonalService.size() == 0) {
            ToastUtil.show("请选择服务包", Toast.LENGTH_SHORT);
            return false;
        }
        // A signature is required except for org ids starting with 610400.
        if (!(userSharedPreferencesUtils.getUserInfo().getOrg_id().startsWith("610400"))) {
            if (signature == null) {
                ToastUtil.show("请签名确认", Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void locationResult(String lng, String lat, String address) {
        this.lng = lng;
        this.lat = lat;
        this.address = address;
        mTextViewLocation.setEnabled(true);
        if (StringUtils.isEmpty(address)) {
            mTextViewLocation.setText("定位失败，请点击重试");
        } else {
            mTextViewLocation.setText(address);
        }
    }
}
