/*
 * Searches health archive records page by page and opens a tapped person on the screen that
 * matches the business category passed in the "business_type" intent extra. A search can start
 * from the keyboard search key, the search text button, the filter drawer, an ID card photo read
 * by Baidu OCR, a decrypted QR code result or an ID number sent back by the Bluetooth screen. Each
 * of these sets keyword or idCardNumber and then calls getPerson(1). getPerson builds
 * Base64-encoded POST parameters from the shared search and filter fields. On page 1 it replaces
 * the adapter list, and later pages requested by the endless scroll listener are appended.
 * initData relies on type and on the views that initView assigns, so it depends on initView having
 * run first.
 */
package com.briverex.management.ui.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.PersonBean;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.adapter.PersonListAdapter;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.casefollowup.CaseFollowUpPeopleActivity;
import com.briverex.management.ui.device.ui.DeviceMainActivity;
import com.briverex.management.ui.filter.FilterLayout;
import com.briverex.management.ui.keygroups.KeyGroupsPeopleActivity;
import com.briverex.management.ui.kiosk.KioskActivity;
import com.briverex.management.ui.mentalDisorders.ui.MentalDisordersMainActivity;
import com.briverex.management.ui.poor.PoorVisitActivity;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.AddressPickerDialog;
import com.briverex.management.widget.recyclerview.DividerItemDecoration;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 档案搜索入口
 */
public class PersonListActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private ImageView mIvBack;
    private ImageView mIvScanner;
    private ImageView mIvFilter;
    private Button mButNew;
    private EditText mEditTextSearch;
    private TextView mTvSearch;
    private DrawerLayout mDrawerlayout;
    private FrameLayout mContainer;
    private RecyclerView mRvListSearch;
    private TextView mTvEmpty;
    private TextView mTvTotalCount;
    private ImageView mIvEmpty;

    /**
     * Drives paging: its onLoadMore asks getPerson for the next page, getPerson calls refresh on
     * it when a fresh page 1 arrives, and getPerson calls setMore(false) once the last page has
     * loaded.
     */
    private EndLessOnScrollListener endLessOnScrollListener;
    /**
     * keyword and idCardNumber are kept apart: every search path fills one from the input and
     * clears the other to the empty string, and getPerson sends whichever applies to the category.
     */
    private String keyword = "";
    private String idCardNumber = "";
    /**
     * Filter values from the drawer start empty and are Base64-encoded as they are. getPerson may
     * overwrite age and sex for some categories, and those forced values then stay in the fields
     * for later searches.
     */
    private String addressCode = "";
    private String sex = "";
    private String age = "";
    /**
     * Endpoint path chosen again on every getPerson call from type; IpManager turns it into the
     * full request address.
     */
    private String url = "";

    private PersonListAdapter personListAdapter;


    /**
     * Disease and poverty flags. The filter drawer sets all five, and getPerson forces the one
     * that matches its category to true. Each flag that is true adds a marker parameter to the
     * request.
     */
    private boolean isHypertension;
    private boolean isDiabetes;
    private boolean isTuberculosis;
    private boolean isMental;
    private boolean isPoor;
    /**
     * Placeholder of 10 skeleton rows laid over the list; it stays until the first page either
     * succeeds or fails.
     */
    private RecyclerViewSkeletonScreen show;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Business category read from the launching intent. If the extra is missing this is null,
     * every comparison with a category fails, and the default archive endpoint and the WebView
     * route are used.
     */
    private BusinessCategory type;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_person_list;
    }

    @Override
    public void initView() {
        type = (BusinessCategory) getIntent().getSerializableExtra("business_type");
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.getBottomLine().setVisibility(View.GONE);
        mIvBack = findViewById(R.id.iv_back);
        mIvFilter = findViewById(R.id.iv_filter);
        mIvScanner = findViewById(R.id.iv_scanner);
        mEditTextSearch = findViewById(R.id.editTextSearch);
        mTvSearch = findViewById(R.id.tvSearch);
        mIvEmpty = findViewById(R.id.ivEmpty);
        mTvEmpty = findViewById(R.id.tv_empty);
        mRvListSearch = findViewById(R.id.rvListSearch);
        mDrawerlayout = findViewById(R.id.drawerlayout);
        mContainer = findViewById(R.id.navContainer);
        mTvTotalCount = findViewById(R.id.tv_totalCount);
        mButNew = findViewById(R.id.but_new);


        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mIvScanner.setVisibility(View.VISIBLE);
        mIvFilter.setVisibility(View.VISIBLE);
        mIvScanner.setOnClickListener(this);
        mIvFilter.setOnClickListener(this);

        if (type == BusinessCategory.ARCHIVE_FAMILY) {
            mEditTextSearch.setHint("请输入户主身份证或姓名");
        }

        // Children get a fixed layout: scanner and filter are hidden, and the search text and the
        // new button stay visible. Both input listeners below return early for this category, so
        // this layout is never toggled afterwards.
        if (type ==BusinessCategory.CHILDREN){
            mIvScanner.setVisibility(View.INVISIBLE);
            mIvFilter.setVisibility(View.INVISIBLE);
            mButNew.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.VISIBLE);
            mButNew.setOnClickListener(this);
            mEditTextSearch.setHint("请输入姓名或儿童保健号");
        }
        if(type==BusinessCategory.WOMEN_PREGNANT){
            mIvFilter.setVisibility(View.GONE);
        }

        mEditTextSearch.setOnEditorActionListener(this);
        // While the field has focus and contains text, the search text takes the place of the
        // scanner and filter icons; otherwise the icons come back.
        mEditTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (type==BusinessCategory.CHILDREN){
                    return;
                }
                if (hasFocus && !StringUtils.isEmpty(mEditTextSearch.getText().toString())) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvScanner.setVisibility(View.INVISIBLE);
                    mIvFilter.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    mIvScanner.setVisibility(View.VISIBLE);
                    mIvFilter.setVisibility(View.VISIBLE);
                }

                // Runs after the general toggle, so for pregnant women the filter icon stays gone
                // even when the branch above has just made it visible.
                if(type==BusinessCategory.WOMEN_PREGNANT){
                    mIvFilter.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle as the focus listener, but driven by the content: any text shows the search
        // button, and clearing the field brings the icons back.
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (type==BusinessCategory.CHILDREN){
                    return;
                }
                if (!StringUtils.isEmpty(s)) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvScanner.setVisibility(View.INVISIBLE);
                    mIvFilter.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    mIvScanner.setVisibility(View.VISIBLE);
                    mIvFilter.setVisibility(View.VISIBLE);
                }

                if(type==BusinessCategory.WOMEN_PREGNANT){
                    mIvFilter.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void initData() {
        // Keeps a preferences helper for the token and team id that getPerson and the item routes
        // read.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        mRvListSearch.addItemDecoration(new DividerItemDecoration(PersonListActivity.this, 0, 10, R.color.gray_bg));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListSearch.setLayoutManager(manager);
        personListAdapter = new PersonListAdapter(type);
        mRvListSearch.setAdapter(personListAdapter);

        // Wraps the real adapter and shows 10 copies of item_skeleton_person. Until a search
        // finishes, only getPerson's page-1 callbacks call show.hide().
        show = Skeleton.bind(mRvListSearch)
                .adapter(personListAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_person)
                .show();

        mRvListSearch.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside the adapter's current range, so getItem is only ever
                // called with a valid index.
                if (position < 0 || position >= personListAdapter.getItemCount()) {
                    return;
                }
                // This local helper shadows the field of the same name for the rest of this
                // callback.
                UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(PersonListActivity.this);
                // Elderly categories open the WebView only for people aged 65 or over, with the
                // age worked out from the ID number. For example, an age of 64 only shows a toast
                // and nothing opens. Either way the method returns here.
                if (BusinessCategory.OLDMAN_SELF_CARE == type || BusinessCategory.OLDMAN_GUIDE == type) {
                    int age = IDUtil.getAgeByIDNumber(personListAdapter.getItem(position).getIdentityno());
                    if (age >= 65) {
                        Intent intent = new Intent(PersonListActivity.this, WebViewActivity.class);
                        // Reuses the launching intent's extras so that values such as
                        // business_type are passed on, then adds the Base64-encoded ID number,
                        // archive id and name to them.
                        Bundle bundle = getIntent().getExtras();
                        bundle.putString("idCardNumber", Base64.encode(personListAdapter.getItem(position).getIdentityno()));
                        bundle.putString("archiveId", Base64.encode(personListAdapter.getItem(position).getArchiveid()));
                        // team_id is put straight on the intent rather than in the bundle;
                        // putExtras then merges the bundle in beside it.
                        intent.putExtra("team_id", userSharedPreferencesUtils.getTeam_id());
                        bundle.putString("fullName", Base64.encode(personListAdapter.getItem(position).getFullname()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    } else {
                        ToastUtil.show("该人员非老年人", 0);
                    }
                    return;
                }
                // Poor and smart-device routes pass the whole person as a Parcelable in a new
                // bundle, without the launching extras.
                if (BusinessCategory.POOR == type) {
                    Intent intent = new Intent(PersonListActivity.this, PoorVisitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("person", personListAdapter.getItem(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    return;
                }


                if (BusinessCategory.SMART == type) {
                    Intent intent = new Intent(PersonListActivity.this, DeviceMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("person", personListAdapter.getItem(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    return;
                }

                // The exam report, mental disorder, key group and case follow-up routes send the
                // ID number and name as plain strings, not Base64. The last three also pass the
                // archive id under the lowercase key archiveid.
                if (BusinessCategory.EXAM_REPORT == type) {
                    Intent intent = new Intent(PersonListActivity.this, KioskActivity.class);
                    Bundle bundle = getIntent().getExtras();
                    bundle.putString("idCardNumber", personListAdapter.getItem(position).getIdentityno());
                    bundle.putString("fullName", personListAdapter.getItem(position).getFullname());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    return;
                }

                if (BusinessCategory.MENTAL_DISORDERS == type) {
                    Intent intent = new Intent(PersonListActivity.this, MentalDisordersMainActivity.class);
                    Bundle bundle = getIntent().getExtras();
                    bundle.putString("idCardNumber", personListAdapter.getItem(position).getIdentityno());
                    bundle.putString("fullName", personListAdapter.getItem(position).getFullname());
                    bundle.putString("archiveid", personListAdapter.getItem(position).getArchiveid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    return;
                }


                //重点人群跳转
                if (BusinessCategory.KEY_GROUP == type) {
                    Intent intent = new Intent(PersonListActivity.this, KeyGroupsPeopleActivity.class);
                    Bundle bundle = getIntent().getExtras();
                    bundle.putString("idCardNumber", personListAdapter.getItem(position).getIdentityno());
                    bundle.putString("fullName", personListAdapter.getItem(position).getFullname());
                    bundle.putString("archiveid", personListAdapter.getItem(position).getArchiveid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    return;
                }


                //病例随访跳转
                if (BusinessCategory.CASE_FOLLOW_UP == type) {
                    Intent intent = new Intent(PersonListActivity.this, CaseFollowUpPeopleActivity.class);
                    Bundle bundle = getIntent().getExtras();
                    bundle.putString("idCardNumber", personListAdapter.getItem(position).getIdentityno());
                    bundle.putString("fullName", personListAdapter.getItem(position).getFullname());
                    bundle.putString("archiveid", personListAdapter.getItem(position).getArchiveid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    return;
                }


                // Default route for every other category: the WebView receives the launching
                // extras plus the Base64-encoded ID number, archive id and name.
                Intent intent = new Intent(PersonListActivity.this, WebViewActivity.class);
                Bundle bundle = getIntent().getExtras();
                bundle.putString("idCardNumber", Base64.encode(personListAdapter.getItem(position).getIdentityno()));
                // For children the archiveId extra carries the identity number in place of the
                // archive id.
                if (type == BusinessCategory.CHILDREN){
                    bundle.putString("archiveId", Base64.encode(personListAdapter.getItem(position).getIdentityno()));
                }else{
                    bundle.putString("archiveId", Base64.encode(personListAdapter.getItem(position).getArchiveid()));
                }

                intent.putExtra("team_id", userSharedPreferencesUtils.getTeam_id());
                bundle.putString("fullName", Base64.encode(personListAdapter.getItem(position).getFullname()));
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Loads whatever page number the listener supplies; page 1 is requested by the search
        // paths instead.
        endLessOnScrollListener = new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {

                getPerson(currentPage);
            }
        };
        mRvListSearch.addOnScrollListener(endLessOnScrollListener);
        // Swiping cannot open the filter drawer. Only openMenu, reached from the filter icon,
        // opens it in code.
        mDrawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        // The filter panel is built for the same category as the list and placed inside the
        // drawer's container.
        FilterLayout filterLayout = new FilterLayout((PersonListActivity.this), type);
        mContainer.addView(filterLayout);
        filterLayout.setOnFilterListener(new FilterLayout.OnFilterListener() {
            @Override
            public void onFilter(String address, String sex, String age, boolean h, boolean d, boolean t, boolean m, boolean p) {
                PersonListActivity.this.addressCode = address;
                PersonListActivity.this.sex = sex;
                PersonListActivity.this.age = age;
                PersonListActivity.this.isHypertension = h;
                PersonListActivity.this.isDiabetes = d;
                PersonListActivity.this.isTuberculosis = t;
                PersonListActivity.this.isMental = m;
                PersonListActivity.this.isPoor = p;
                onEditorAction(mEditTextSearch, EditorInfo.IME_ACTION_SEARCH, null);
                closeMenu();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                String searchTxt = mEditTextSearch.getText().toString();
                if (searchTxt.length()==15 || searchTxt.length()==18){
                    idCardNumber = searchTxt.toUpperCase();
                    keyword = "";
                } else {
                    keyword = searchTxt;
                    idCardNumber = "";
                }
                getPerson(1);
            }
        return false;
    }

    /**
     * Builds one request per page. The endpoint and base parameters come from type, the paging
     * keys follow, and the category-forced filters and flags are added to the request last so that
     * they take precedence.
     */
    private void getPerson(int currentPage) {
        HttpParams params = new HttpParams();
        // Children are searched by name unless the keyword is all digits, in which case it goes as
        // healthNo. An empty keyword matches [0-9]* and so is sent as an empty healthNo.
        if(type==BusinessCategory.CHILDREN){  //儿童健康管理
            url = "/app/doctorClient/childrenHealth/getChildrenInfoList.do";

            params.put("token",Base64.encode(userSharedPreferencesUtils.getToken()));
            if(!isNumeric(keyword)){
                params.put("fullName",Base64.encode(keyword));
            }else if(isNumeric(keyword)){
                params.put("healthNo", Base64.encode(keyword));
            }
        }else if(type == BusinessCategory.TREATMENT){
            // Treatment lists send only the token plus paging keys; search text and filters are
            // not part of this request.
            url = "/app/doctorClient/expectantMotherSub/pregnancyList.do";
            params.put("token",Base64.encode(userSharedPreferencesUtils.getToken()));
        }else{
            // Archive search sends every field, empty ones included, each as Base64 of its current
            // value.
            url = "/app/doctorClient/getArchiveList.do";
            params.put("fullname", Base64.encode(keyword));
            params.put("identityno",Base64.encode(idCardNumber));
            params.put("sex", Base64.encode(sex));
            params.put("curaddr_committee", Base64.encode(addressCode));
            params.put("ageFlag", Base64.encode(age));
            params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
            // Poor searches move to a different endpoint when the logged-in user's org id starts
            // with 6199; the parameters stay the same.
            if (type == BusinessCategory.POOR && new UserSharedPreferencesUtils(this).getUserInfo().getOrg_id().startsWith("6199")) {
                url="/app/doctorClient/poorHousehold/getPopList.do";
            }
        }

        // Treatment pages use page and a fixed size of 10, and all other categories send only
        // pageIndex. For example, page 3 is sent as the Base64 of "3".
        if(type==BusinessCategory.TREATMENT){
            params.put("page",Base64.encode(String.valueOf(""+(currentPage))));
            params.put("size",Base64.encode("10"));
        }else{
            params.put("pageIndex",Base64.encode(String.valueOf(""+(currentPage))));
        }


        // isSpliceUrl(true) makes OkGo append the params to the URL as a query string even though
        // this is a POST.
        PostRequest request = OkGo.<String>post(IpManager.getInstance().getIp(url)).isSpliceUrl(true).params(params);
        // A flag set to true here stays true on the activity for later searches, until the next
        // filter callback overwrites it.
        if (BusinessCategory.CHRONIC_HYPERTENSION == type) {
            isHypertension = true;
        } else if (BusinessCategory.CHRONIC_DIABETES == type) {
            isDiabetes = true;
        } else if (BusinessCategory.TUBERCULOSIS_MEDICINE == type) {
            isTuberculosis = true;
        } else if (BusinessCategory.MENTAL_DISORDERS == type) {
            isMental = true;
        } else if (BusinessCategory.OLDMAN_GUIDE == type || BusinessCategory.OLDMAN_SELF_CARE == type) {
            // ageFlag and sex were already put into params above, so the forced values replace them.
            age = "4";
            request.params("ageFlag", Base64.encode(age));
        } else if (BusinessCategory.POOR == type) {
            isPoor = true;
        } else if (BusinessCategory.WOMEN_PREGNANT == type) {
            age = "3";
            sex = "2";
            request.params("ageFlag", Base64.encode(age)).params("sex", Base64.encode(sex));
        }
        else if( BusinessCategory.CHILDREN == type){
            age="1";

        }



        // Each flag that is true adds its marker as the Base64 of "1". Flags that are false add
        // nothing, so they are never sent as 0.
        if (isHypertension) {
            request.params("dishyperflag", Base64.encode("1"));
        }
        if (isDiabetes) {
            request.params("disdmflag",Base64.encode("1"));
        }
        if (isTuberculosis) {
            request.params("distbflag",Base64.encode("1"));
        }
        if (isMental) {
            request.params("dismentalflag",Base64.encode("1"));
        }

        if (isPoor) {
            request.params("isPoor",Base64.encode("1"));
        }

        // Tags the request with this activity, so OkGo can cancel it by that tag.
        request.tag(this)
                .execute(new JsonCallback<PersonBean>(PersonBean.class, this) {
                    @Override
                    public void onSuccess(Response<PersonBean> response) {
                        // Any success clears the empty state that a failed first page may have
                        // left behind.
                        mIvEmpty.setVisibility(View.GONE);
                        mTvEmpty.setVisibility(View.GONE);
                        mRvListSearch.setVisibility(View.VISIBLE);
                        PersonBean.PageInfoBean pageInfo = response.body().getPageInfo();
                        // Page 1 hides the skeleton, rearms the scroll listener, scrolls to the
                        // top, replaces the list and shows the total record count. Later pages are
                        // only appended.
                        if (1 == currentPage) {
                            show.hide();
                            endLessOnScrollListener.refresh();
                            mRvListSearch.smoothScrollToPosition(0);
                            personListAdapter.setmList(response.body().getData());
                            //档案总数
                            mTvTotalCount.setText("总记录数：" + pageInfo.getTotalCount() + "条");
                        } else {
                            personListAdapter.addmList(response.body().getData());
                        }
                        // Paging stops when the reported total page count equals the page just
                        // loaded. For example, a totalPageCount of 3 stops after page 3 and shows
                        // the all-loaded toast.
                        int total = Integer.valueOf(pageInfo.getTotalPageCount());

                        if (total == currentPage) {
                            endLessOnScrollListener.setMore(false);
                            ToastUtil.show("已加载完所有数据", 0);
                        }
                    }

                    @Override
                    public void onError(Response<PersonBean> response) {
                        // Only a failed first page switches to the empty view and a count of 0; a
                        // failed later page keeps the rows already shown.
                        super.onError(response);
                        if (1 == currentPage) {
                            show.hide();
                            mIvEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setVisibility(View.VISIBLE);
                            mRvListSearch.setVisibility(View.GONE);
                            //档案总数
                            mTvTotalCount.setText("总记录数：" + 0 + "条");
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_filter:
                openMenu();
                break;
            case R.id.iv_scanner:
                checkToCamera();
                break;
            case R.id.tvSearch:
                doSearch();
                break;
            case  R.id.but_new:
                // The add page opens in the WebView with a full URL and a title rather than person
                // extras.
                UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("mUrl", IpManager.getInstance().getIp("/app/doctorClient/childrenHealth/toAddPage.do"));
                intent.putExtra("mTitle", "新增儿童基本信息");
                intent.putExtra("team_id", userSharedPreferencesUtils.getTeam_id());
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            default:
                break;
        }
    }

    private void doSearch() {
        // Splits the input into an ID number or a name by the same 15-or-18-character rule as the
        // keyboard search, restores the toolbar icons for the category, then loads page 1.
        String searchTxt = mEditTextSearch.getText().toString();

        if (searchTxt.length()==15 || searchTxt.length()==18){  //身份证匹配
            idCardNumber = searchTxt;
            keyword = "";
        } else {   //姓名匹配
            keyword = searchTxt;
            idCardNumber = "";
        }
        if(type==BusinessCategory.CHILDREN){
            mIvScanner.setVisibility(View.INVISIBLE);
            mIvFilter.setVisibility(View.INVISIBLE);
            mTvSearch.setVisibility(View.VISIBLE);
        }else{
            mIvScanner.setVisibility(View.VISIBLE);
            mIvFilter.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.GONE);
        }
        if(type==BusinessCategory.WOMEN_PREGNANT){
            mIvFilter.setVisibility(View.GONE);
        }
        getPerson(1);
    }

    private PopupWindow mPopupWindow;

    /**
     * Full-screen chooser offering three ways to fetch an ID. A tap on the background or on any
     * option dismisses it.
     */
    private void popScanType() {
        View v = LayoutInflater.from(PersonListActivity.this).inflate(R.layout.pop_select_type, null);


        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        v.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo option: takes an ID card picture for OCR.
                scanFrontWithNativeQuality();
                mPopupWindow.dismiss();
            }
        });
        v.findViewById(R.id.tvBluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bluetooth option opens BloodGlucoseActivity with type 1 under request code 101;
                // onActivityResult reads idNum back from it.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivityForResult(BloodGlucoseActivity.class, bundle, 101);
                mPopupWindow.dismiss();
            }
        });
        v.findViewById(R.id.tvQRcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QR option: the scanner's result comes back under REQUEST_CODE.
                startActivityForResult(HealthyCardScannerActivity.class, REQUEST_CODE);
                mPopupWindow.dismiss();
            }
        });
        // -1 is the value of MATCH_PARENT, so the popup fills both width and height.
        mPopupWindow = new PopupWindow(v, -1, -1); //全屏显示
        mPopupWindow.setOutsideTouchable(true);//触摸空白处关闭PopWindow
        mPopupWindow.showAtLocation(mIvScanner, Gravity.CENTER, 0, 0);
    }


    /**
     * Opens the Baidu OCR camera for the front side of an ID card and saves the photo to the file
     * that FileUtils supplies. onActivityResult reads that same file back for recIDCard.
     */
    private void scanFrontWithNativeQuality() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }


    /**
     * Sends the saved photo to Baidu OCR. On success the recognized number fills the search box
     * and a page-1 search runs with it as idCardNumber.
     */
    private void recIDCard(File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        // 设置身份证正反面
        param.setIdCardSide(IDCardParams.ID_CARD_SIDE_FRONT);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A result with no ID number field counts as not recognized and only shows a
                // toast.
                if (result != null && result.getIdNumber() != null) {
                    // The recognized words are used as they are, without the 15-or-18-character
                    // check the typed search applies.
                    idCardNumber = result.getIdNumber().getWords();
                    keyword = "";
                    mEditTextSearch.setText(idCardNumber);
                    getPerson(1);
                } else {
                    ToastUtil.show("身份证未识别到,请重新扫描", 0);
                }
            }

            @Override
            public void onError(OCRError error) {
                // onError posts its toast through runOnUiThread before touching the UI.
                PersonListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }


    /**
     * 关闭menu
     **/
    public void closeMenu() {
        // Pairs with openMenu: the listener added when the drawer opens is removed here.
        mDrawerlayout.closeDrawer(GravityCompat.END);
        mDrawerlayout.removeDrawerListener(mSimpleDrawerListener);
    }

    /**
     * 打开menu
     **/
    public void openMenu() {
        mDrawerlayout.openDrawer(GravityCompat.END);
        mDrawerlayout.addDrawerListener(mSimpleDrawerListener);
    }

    private DrawerLayout.SimpleDrawerListener mSimpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            // Making the open drawer clickable lets it consume touches on its empty area, so they
            // do not reach the list behind it.
            drawerView.setClickable(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，身份证识别
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == Constant.SCANNER_REQUESTCODE) {
                // The photo is read from the path that scanFrontWithNativeQuality gave the camera;
                // the contents of data are not used.
                recIDCard(FileUtils.getSaveFile(getApplicationContext()));
            }
        }
        // QR results are checked whatever the resultCode. A result_type of 1 carries an
        // AES-encrypted JSON string whose idNumber is searched, and a result_type of 2 shows the
        // parse-failure toast.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                try {
                    // If the decrypted text is not valid JSON or has no idNumber key, a
                    // JSONException is thrown and only printed, so no search runs.
                    JSONObject resultJson = new JSONObject(Aes.decryptStr(result));
                    mEditTextSearch.setText(((String) resultJson.get("idNumber")));
                    doSearch();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show("解析二维码失败", 1);
            }
        }


        //蓝牙设备返回
        if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            // An empty or missing idNum is ignored; otherwise it fills the box and runs the
            // search.
            String idNum = data.getStringExtra("idNum");
            if (!TextUtils.isEmpty(idNum)) {
                mEditTextSearch.setText(idNum);
                doSearch();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(addressPickerDialog != null){
            addressPickerDialog.dismiss();
            addressPickerDialog = null;
        }
    }

    private AddressPickerDialog addressPickerDialog;

    @Override
    public void onBackPressed() {
        if (mDrawerlayout.isDrawerOpen(Gravity.END)) {
            mDrawerlayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    // 调用相机的请求码
    private final int REQUEST_CODE = 123;
    // 调用相机的权限申请码
    private final int REQUEST_PERMISSION_CAMERA = 1;

    /**
     * 检查权限后调用摄像头
     **/
    private void checkToCamera() {
        // Without camera permission this asks for it and stops here; onRequestPermissionsResult
        // picks up the flow after the user answers.
        if (!checkPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSION_CAMERA);
        } else {
            popScanType();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA:
                boolean isAllGranted = true;
                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                    }
                }
                if (isAllGranted) {
                    startActivityForResult(HealthyCardScannerActivity.class, REQUEST_CODE);
                } else {
                    openCameraFailed();
                }
                break;
        }
    }

    /**
     * 提示授权失败信息
     **/
    private void openCameraFailed() {
        ToastUtil.show("相机权限被禁止，无法使用本功能", 0);
    }




    /**
     *  判断字符串是否为数字
     */
    public static boolean  isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

}
