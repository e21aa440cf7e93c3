/*
 * Shows a paged, searchable list of people for the business category passed in the starting
 * intent, and opens a person's web page when a row is tapped. Search text, side-drawer filters,
 * and ID numbers from camera OCR, a QR scanner or the blood glucose screen all end in getPerson,
 * which posts Base64-encoded parameters and fills the adapter. A page-1 response replaces the list
 * and resets endless scrolling, while later pages are appended until an empty page stops loading.
 * The filter fields and the search box text are shared state, read at the moment each request is
 * built. initData relies on type and the views from initView, so initView must run first.
 */
package com.briverex.management.ui.common;

import android.Manifest;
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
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
import com.briverex.management.bean.PersonBean2;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.adapter.PersonListAdapter2;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.filter.FilterLayout;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.AddressPickerDialog;
import com.briverex.management.widget.recyclerview.DividerItemDecoration;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

import java.io.File;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnEditorActionListener so the keyboard's search key and the filter drawer both start
 * a page-1 search through onEditorAction.
 */
public class PersonListActivity2 extends BaseActivity implements TextView.OnEditorActionListener {
    private DrawerLayout mDrawerlayout;
    private FrameLayout mContainer;
    private ImageView mIvBack;
    private ImageView mIvScanner;
    private EditText mEditTextSearch;
    private TextView mTvSearch;
    private PersonListAdapter2 personListAdapter;
    private ImageView mIvFilter;
    private TextView mTvTotalCount;
    private AddressPickerDialog addressPickerDialog;
    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private RecyclerView mRvListSearch;
    private PopupWindow mPopupWindow;
    /**
     * Read once from the business_type extra; if it is absent it stays null and none of the
     * category branches below apply.
     */
    private BusinessCategory type;
    /**
     * Built in initData; refresh() is called on every successful page-1 load so paging restarts
     * from the first page.
     */
    private EndLessOnScrollListener endLessOnScrollListener;
    /**
     * onEditorAction and doSearch split the search text between keyword and idCardNumber and leave
     * the other one empty.
     */
    private String keyword = "";
    private String idCardNumber = "";
    /**
     * Filter values set by FilterLayout; they stay empty until the first filter is applied but are
     * still sent, Base64-encoded, on every request.
     */
    private String addressCode = "";
    private String sex = "" ;
    private String age = "" ;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Overwritten with the list endpoint at the start of each getPerson call.
     */
    private String url = "";
    /**
     * Request code for HealthyCardScannerActivity; onActivityResult handles it without checking
     * resultCode.
     */
    private final int REQUEST_CODE = 123;
    private Button mButNew;
    /**
     * Skeleton placeholder bound in initData and hidden by the first page-1 response, whether it
     * succeeds or fails.
     */
    private RecyclerViewSkeletonScreen show;
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_person_list2;
    }

    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION_CAMERA = 1;

    @Override
    public void initView() {
        // Must be read before the category checks below and before initData builds the adapter and
        // filter layout with it.
        type = (BusinessCategory) getIntent().getSerializableExtra("business_type");
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.getBottomLine().setVisibility(View.GONE);
        mIvBack = (ImageView) findViewById(R.id.iv_title_back);
        mIvFilter = (ImageView) findViewById(R.id.ivFilter);
        mIvScanner = (ImageView) findViewById(R.id.ivScanner);
        mEditTextSearch = (EditText) findViewById(R.id.editTextSearch);
        mTvSearch = (TextView) findViewById(R.id.tvSearch);
        mIvEmpty = (ImageView) findViewById(R.id.ivEmpty);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mRvListSearch = (RecyclerView) findViewById(R.id.rvListSearch);
        mDrawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        mContainer = (FrameLayout) findViewById(R.id.navContainer);
        mTvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        mButNew = (Button) findViewById(R.id.but_new);
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mIvScanner.setVisibility(View.VISIBLE);
        mIvScanner.setOnClickListener(this);
        mIvFilter.setOnClickListener(this);

        // Only the search hint changes for this category; the scanner and filter stay as set
        // above.
        if (type == BusinessCategory.ARCHIVE_FAMILY) {
            mEditTextSearch.setHint("请输入户主身份证或姓名");
        }

        // For this category the scanner is hidden and the search and new buttons stay visible, so
        // the focus and text listeners below return early and never toggle them.
        if (type == BusinessCategory.CHILDREN) {
            mIvScanner.setVisibility(View.INVISIBLE);
            mButNew.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.VISIBLE);
            mButNew.setOnClickListener(this);
            mEditTextSearch.setHint("请输入姓名或儿童保健号");
        }

        // The filter drawer is not offered for this category; the listeners below re-hide it after
        // each toggle.
        if (type == BusinessCategory.WOMEN_PREGNANT) {
            mIvFilter.setVisibility(View.GONE);
        }

        mEditTextSearch.setOnEditorActionListener(this);
        // Shows the search button instead of the scanner only while the box has focus and holds
        // text; losing focus always brings the scanner back.
        mEditTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(type == BusinessCategory.CHILDREN){
                    return;
                }
                if (hasFocus && !StringUtils.isEmpty(mEditTextSearch.getText().toString())) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvScanner.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    mIvScanner.setVisibility(View.VISIBLE);
                }

                if (type == BusinessCategory.WOMEN_PREGNANT){
                    mIvFilter.setVisibility(View.GONE);
                }
            }
        });
        // Keeps the search button and scanner in step with the text, e.g. typing one character
        // swaps in the search button and clearing the box swaps it back.
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(type == BusinessCategory.CHILDREN){
                    return;
                }
                if (!StringUtils.isEmpty(s)) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvScanner.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    mIvScanner.setVisibility(View.VISIBLE);
                }

                if (type == BusinessCategory.WOMEN_PREGNANT){
                    mIvFilter.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void initData() {
        // Holds the token read in getPerson, so it must exist before the first scroll or search
        // triggers a request.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(PersonListActivity2.this);
        mRvListSearch.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, 10, R.color.gray_bg));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListSearch.setLayoutManager(linearLayoutManager);
        personListAdapter = new PersonListAdapter2(type);
        mRvListSearch.setAdapter(personListAdapter);
        // Shows 10 non-shimmering placeholder rows from item_skeleton_person in place of the
        // adapter until show.hide() is called.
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
                // Ignores touches that don't map to an adapter row, such as -1 or a position past
                // the end after the list shrinks.
                if (position < 0 || position >= personListAdapter.getItemCount()) {
                    return;
                }
                Intent intent = new Intent(PersonListActivity2.this, WebViewActivity.class);
                // Reuses the starting intent's extras, so business_type and any other incoming
                // values are passed on to the web page together with the added keys.
                Bundle extras = getIntent().getExtras();
                extras.putString("idCardNumber", Base64.encode(personListAdapter.getItem(position).getIdcardnumber()));

                // 如果是健康儿童查询根据身份证跳转
                if (type == BusinessCategory.CHILDREN) {
                    extras.putString("archiveId", Base64.encode(personListAdapter.getItem(position).getIdcardnumber()));
                } else {
                    extras.putString("archiveId", Base64.encode(personListAdapter.getItem(position).getArchiveid()));
                }

                // Only this category adds pregnancyType, with the value 2 Base64-encoded like
                // every other extra.
                if (type == BusinessCategory.TREATMENT) {
                    extras.putString("pregnancyType", Base64.encode("2"));
                }
                extras.putString("fullName", Base64.encode(personListAdapter.getItem(position).getUsername()));
                intent.putExtras(extras);
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The listener supplies the next page number as the user scrolls near the end; getPerson
        // appends that page.
        endLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                getPerson(currentPage);
            }
        };
        mRvListSearch.addOnScrollListener(endLessOnScrollListener);

        // Locked closed so the filter drawer can't be swiped open; it opens only through openMenu
        // from the filter icon.
        mDrawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        FilterLayout filterLayout = new FilterLayout(this,type);
        mContainer.addView(filterLayout);

        // Stores every filter value, then reruns the search as if the keyboard's search key was
        // pressed, so results restart at page 1.
        filterLayout.setOnFilterListener(new FilterLayout.OnFilterListener() {
            @Override
            public void onFilter(String addressCode, String sex, String age, boolean isHypertension, boolean isDiabetes, boolean isTuberculosis, boolean isMental, boolean isPoor) {
                PersonListActivity2.this.addressCode = addressCode;
                PersonListActivity2.this.sex = sex;
                PersonListActivity2.this.age = age;
                PersonListActivity2.this.isHypertension = isHypertension;
                PersonListActivity2.this.isDiabetes = isDiabetes;
                PersonListActivity2.this.isTuberculosis = isTuberculosis;
                PersonListActivity2.this.isMental = isMental;
                PersonListActivity2.this.isPoor = isPoor;
                // Passing IME_ACTION_SEARCH with a null event runs the same path as the keyboard
                // search key, which re-splits the text and loads page 1.
                onEditorAction(mEditTextSearch, EditorInfo.IME_ACTION_SEARCH, null);
                closeMenu();
            }
        });
    }

    private boolean isHypertension;
    private boolean isDiabetes;
    private boolean isTuberculosis;
    private boolean isMental;
    private boolean isPoor;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A 15- or 18-character entry is treated as an ID number and uppercased; any other length,
        // e.g. a 3-character name, becomes the keyword.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            String search = mEditTextSearch.getText().toString();
            if (search.length() == 15 || search.length() == 18) {
                idCardNumber = search.toUpperCase();
                keyword = "";
            } else {
                keyword = search;
                idCardNumber = "";
            }
            getPerson(1);
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }

    /**
     * Builds every request from the current field values and search text, so a page-2 load uses
     * whatever is in the box at scroll time.
     */
    private void getPerson(int page) {
        HttpParams params = new HttpParams();
        url = "/app/doctorClient/expectantMotherSub/pregnancyList.do";

        // Every value is Base64-encoded before sending; the empty boolean array passes no replace
        // flag to HttpParams.put.
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()), new boolean[0]);
        // The page number becomes a string before encoding, e.g. page 3 is sent as the encoding of
        // "3"; size is fixed at 10 rows.
        params.put("page", Base64.encode(String.valueOf(page + "")), new boolean[0]);
        params.put("size", Base64.encode("10"), new boolean[0]);
        // The condition is the raw box text, not the keyword or idCardNumber fields, and is not
        // uppercased.
        params.put("condition",Base64.encode(mEditTextSearch.getText().toString()),new  boolean[0]);
        params.put("curaddr_committee", Base64.encode(addressCode), new boolean[0]);
        params.put("sex", Base64.encode(sex), new boolean[0]);
        params.put("ageFlag", Base64.encode(age), new boolean[0]);
        // Each disease or poverty flag is sent only when set, as "1"; a false flag leaves the key
        // out instead of sending 0.
        if (isHypertension) params.put("dishyperflag", Base64.encode("1"), new boolean[0]);
        if (isDiabetes) params.put("disdmflag", Base64.encode("1"), new boolean[0]);
        if (isTuberculosis) params.put("distbflag", Base64.encode("1"), new boolean[0]);
        if (isMental) params.put("dismentalflag", Base64.encode("1"), new boolean[0]);
        if (isPoor) params.put("isPoor", Base64.encode("1"), new boolean[0]);
        // isSpliceUrl(true) has OkGo put the parameters on the URL of the POST; tag(this) labels
        // the request with this activity.
        OkGo.<PersonBean2>post(IpManager.getInstance().getIp(url))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<PersonBean2>(PersonBean2.class, this) {

                    @Override
                    public void onSuccess(Response<PersonBean2> response) {
                        mIvEmpty.setVisibility(View.GONE);
                        mTvEmpty.setVisibility(View.GONE);
                        mRvListSearch.setVisibility(View.VISIBLE);
                        PersonBean2.DataBean data = response.body().getData();
                        // Page 1 clears the skeleton, resets paging, scrolls to the top, replaces
                        // the rows and shows the server's total count.
                        if (1 == page) {
                            show.hide();
                            endLessOnScrollListener.refresh();
                            mRvListSearch.smoothScrollToPosition(0);
                            personListAdapter.setmList(data.getRows());
                            mTvTotalCount.setText("总记录数："+data.getTotal()+"条");
                        } else {
                            personListAdapter.addmList(data.getRows());
                        }
                        // Only an empty page stops paging: a short page such as 4 of 10 rows still
                        // lets one more load run, which returns 0 rows and then stops.
                        int pageCount = Integer.valueOf(data.getRows().size());
                        if (pageCount == 0) {
                            endLessOnScrollListener.setMore(false);
                            ToastUtil.show("已加载完所有数据", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Response<PersonBean2> response) {
                        super.onError(response);
                        // A failed later page leaves the loaded rows in place; only a failed page
                        // 1 switches to the empty view with a count of 0.
                        if (1 == page) {
                            show.hide();
                            mIvEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setVisibility(View.VISIBLE);
                            mRvListSearch.setVisibility(View.GONE);
                            mTvTotalCount.setText("总记录数："+0+"条");
                        }
                    }

                });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            // The search button path goes through doSearch rather than onEditorAction so it can
            // also reset the button visibility.
            case R.id.tvSearch:
                doSearch();
                break;
            case R.id.ivFilter:
                openMenu();
                break;
            // This button is shown only for the children category and opens the add page in the
            // web view.
            case R.id.but_new:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("mUrl",IpManager.getInstance().getIp("/app/doctorClient/childrenHealth/toAddPage.do"));
                intent.putExtra("mTitle","新增儿童基本信息");
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            // Checks the camera permission before offering any scan option.
            case R.id.ivScanner:
                checkToCamera();
                break;
            default:
                break;
        }
    }

    /**
     * Splits the text like onEditorAction but without uppercasing, and resets the scanner, search
     * and filter visibility per category because a click doesn't fire the focus or text listeners.
     */
    private void doSearch() {
        String search = mEditTextSearch.getText().toString();
        if (search.length() == 15 || search.length() == 18) {
            idCardNumber = search;
            keyword = "";
        } else {
            keyword = search;
            idCardNumber = "";
        }
        if (type == BusinessCategory.CHILDREN) {
            mIvScanner.setVisibility(View.INVISIBLE);
            mTvSearch.setVisibility(View.VISIBLE);
        } else {
            mIvScanner.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.GONE);
        }
        if (type == BusinessCategory.WOMEN_PREGNANT) {
            mIvFilter.setVisibility(View.GONE);
        }
        getPerson(1);
    }

    /**
     * Shows a full-screen popup with three scan sources; tapping outside the options dismisses it,
     * and each option dismisses it after starting its screen.
     */
    private void popScanType() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photographing an ID card front goes to the OCR camera; its result comes back
                // under SCANNER_REQUESTCODE.
                scanFrontWithNativeQuality();
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tvBluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Starts the blood glucose screen with type 1 under request code 101, whose result
                // carries an idNum extra.
                bundle.putInt("type", 1);
                startActivityForResult(BloodGlucoseActivity.class, bundle, 101);
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tvQRcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QR path returns under REQUEST_CODE with result_type and result_string
                // extras.
                startActivityForResult(HealthyCardScannerActivity.class, REQUEST_CODE);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mIvScanner, Gravity.CENTER, 0, 0);
    }

    /**
     * The camera writes the photo to FileUtils.getSaveFile, and onActivityResult reads the same
     * path back for recognition.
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
     * Sends the saved photo to OCR as an ID card front with direction detection and image quality
     * 20, then searches page 1 with the recognised number.
     */
    private void recIDCard(File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        param.setIdCardSide("front");
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A missing result or a result without an ID number shows a retry toast and does
                // not search.
                if (result == null || result.getIdNumber() == null) {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                    return;
                }
                // Fills the box and idCardNumber but leaves keyword as it was; the request itself
                // uses the box text.
                idCardNumber = result.getIdNumber().getWords();
                mEditTextSearch.setText(idCardNumber);
                getPerson(1);
            }

            @Override
            public void onError(OCRError error) {
                // The error toast is posted to the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }

    /**
     * Makes the opened drawer clickable so taps inside it are consumed by the drawer rather than
     * reaching the list beneath.
     */
    private DrawerLayout.SimpleDrawerListener mSimpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {

        @Override
        public void onDrawerOpened(View drawerView) {
            drawerView.setClickable(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }
    };

    /**
     * Removes the listener on close so repeated openMenu calls don't leave several copies
     * registered.
     */
    public void closeMenu() {
        mDrawerlayout.closeDrawer(Gravity.END);
        mDrawerlayout.removeDrawerListener(mSimpleDrawerListener);
    }

    /**
     * Adds the listener on each open; closeMenu is the matching removal.
     */
    public void openMenu() {
        mDrawerlayout.openDrawer(Gravity.END);
        mDrawerlayout.addDrawerListener(mSimpleDrawerListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // OCR needs RESULT_OK and a non-null intent; the photo is read from the saved file path,
        // not from the intent.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == Constant.SCANNER_REQUESTCODE) {
                // 文字识别
                recIDCard(FileUtils.getSaveFile(getApplicationContext()));
            }
        }

        // The QR result is read whenever data is present; result_type 1 holds AES-encrypted JSON
        // and result_type 2 means decoding failed.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String encodedString = bundle.getString("result_string");
                String decodeData = Aes.decryptStr(encodedString);
                JSONObject jsonObject = null;
                try {
                    // A result without an idNumber key throws JSONException and ends in the catch,
                    // so the box and list stay unchanged.
                    jsonObject = new JSONObject(decodeData);
                    String decodeIdCard = (String) jsonObject.get("idNumber");
                    mEditTextSearch.setText(decodeIdCard);
                    doSearch();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG);
            }
        }
        // Results from the blood glucose screen search only when it returns a non-empty idNum.
        if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            String idNum = data.getStringExtra("idNum");
            if (!TextUtils.isEmpty(idNum)) {
                mEditTextSearch.setText(idNum);
                doSearch();
            }
        }
    }

    /**
     * Matches zero or more digits, so "123" and the empty string return true and "12a" returns
     * false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the address picker if one exists so its window does not outlive the activity.
        if (addressPickerDialog != null) {
            addressPickerDialog.dismiss();
            addressPickerDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer and only leaves the screen when the drawer is
        // already closed.
        if (mDrawerlayout.isDrawerOpen(Gravity.END)) {
            mDrawerlayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With permission already granted the scan popup opens; otherwise the system prompt runs and
     * onRequestPermissionsResult continues.
     */
    private void checkToCamera() {
        if (!checkPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        } else {
            popScanType();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the prompt a grant opens the QR scanner directly instead of the popup; an empty
        // grantResults array leaves isAllGranted true and also opens it.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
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
                ToastUtil.show("相机权限被禁止，无法使用本功能", Toast.LENGTH_SHORT);
            }
        }
    }
}
