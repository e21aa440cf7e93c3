/*
 * Lists signed residents fetched page by page from the server, filtered by typed text, an ID
 * number, an area code from a picker and, in "search" mode, a sign status from a spinner. The ID
 * number can be typed, read by OCR from a card photo, taken from a decrypted health-card QR code,
 * or returned by another screen. Each filter change sets one of the shared fields keyword,
 * idCardNumber, addressCode or status and starts a refresh, whose listener resets page to 1 and
 * calls getData. getData Base64-encodes every filter as a POST param, chooses the endpoint from
 * typeName, and replaces or appends adapter rows depending on page. The totalCount from a
 * first-page reply decides whether load-more asks for another page.
 */
package com.briverex.management.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.CodeBean;
import com.briverex.management.bean.SigningListBean;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.common.HealthyCardScannerActivity;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.AddressPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

//签约查询页面
public class SigningSearchListActivity extends BaseActivity {

    private ImageView mIvBack, mIvAddress, mIvScanner;
    private EditText mEditTextSearch;
    /**
     * Current filters. getData Base64-encodes each one, so an empty string, not null, means no
     * filter.
     */
    private String keyword = "", idCardNumber = "", addressCode = "";
    private SmartRefreshLayout srlSearch;
    private TextView mTvSearch, mTvEmpty, mTvTotalCount;
    private RadioGroup mRgStatus;
    private ImageView mIvEmpty;
    /**
     * Skeleton of placeholder rows drawn over the list until the first page's request finishes.
     */
    private RecyclerViewSkeletonScreen show;
    private RecyclerView mRvListSearch;
    private SigningSearchListAdapter mSigningListAdapter;
    /**
     * page is the 1-based page that getData asks for. totalCount is the server total from the last
     * first-page reply, and load-more compares it with the rows already loaded.
     */
    private int totalCount = 0, page = 1;
    private AddressPickerDialog addressPickerDialog;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Scan-choice popup, rebuilt on every popScanType call; its click handlers dismiss whatever
     * this field holds.
     */
    private PopupWindow mPopupWindow;
    /**
     * Intent extra "type": "search" shows the status spinner, and "performance" changes the
     * endpoint, the params and the detail screen opened.
     */
    private String typeName = "";
    private Spinner spinner;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Display texts in the same order as data, so spinner position i maps back to data.get(i) for
     * its id.
     */
    private ArrayList<String> data_list;
    private List<CodeBean.DataBean> data;
    /**
     * Status id sent outside performance mode; it stays empty until a spinner item is selected.
     */
    private String status = "";

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_signing_search_list;
    }

    @Override
    public void initView() {
        // Read first because the spinner setup and every later typeName branch depend on it.
        typeName = getIntent().getStringExtra("type");
        this.mTitlebar.getTitleView().setVisibility(View.GONE);
        this.mTitlebar.getBottomLine().setVisibility(View.GONE);
        mIvBack = findViewById(R.id.ivBack);
        mIvAddress = findViewById(R.id.ivAddress);
        mIvScanner = findViewById(R.id.ivScanner);
        mEditTextSearch = findViewById(R.id.et_search);
        srlSearch = findViewById(R.id.srlSearch);
        mTvSearch = findViewById(R.id.tvSearch);
        mIvEmpty = findViewById(R.id.ivEmpty);
        mTvEmpty = findViewById(R.id.tvEmpty);
        mRgStatus = findViewById(R.id.rgStatus);
        mRvListSearch = findViewById(R.id.rvListSearch);
        mTvTotalCount = findViewById(R.id.tvTotalCount);
        spinner = findViewById(R.id.spinner);
        mIvBack.setOnClickListener(this);
        mIvAddress.setOnClickListener(this);
        mIvScanner.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A valid ID number goes to idCardNumber and anything else goes to keyword; the
                // field not used is emptied, so no earlier search stays in force.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    String s = mEditTextSearch.getText().toString();
                    if (s.isEmpty()) {
                        idCardNumber = "";
                        keyword = "";
                    } else {
                        if (IDUtil.IDCardValidate(s)) {
                            idCardNumber = s;
                            keyword = "";
                        } else {
                            keyword = s;
                            idCardNumber = "";
                        }
                    }
                    // autoRefresh runs the refresh listener, which resets page to 1 and calls
                    // getData.
                    srlSearch.autoRefresh();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        mEditTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search button is shown only while the box has focus and text; otherwise the
                // scanner and address icons take its place.
                if (hasFocus && !StringUtils.isEmpty(mEditTextSearch.getText().toString())) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvScanner.setVisibility(View.INVISIBLE);
                    mIvAddress.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    mIvScanner.setVisibility(View.VISIBLE);
                    mIvAddress.setVisibility(View.VISIBLE);
                }
            }
        });
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keyword follows every edit, so any later refresh sends the box text. After an ID
                // scan sets idCardNumber and the box to the same number N, this line also sets
                // keyword to N, and getData then drops keyword because it equals idCardNumber.
                keyword = s.toString();
                if (!StringUtils.isEmpty(s)) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvScanner.setVisibility(View.INVISIBLE);
                    mIvAddress.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    mIvScanner.setVisibility(View.VISIBLE);
                    mIvAddress.setVisibility(View.VISIBLE);
                }
            }
        });
        srlSearch.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the reply replace the rows rather than append to
                // them.
                page = 1;
                getData();
            }
        });
        srlSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With pages of 40 and a totalCount of 95, loads go 40, 80 and then 95 rows. At 95
                // this branch is skipped and no-more-data is flagged.
                if (mSigningListAdapter.getData().size() < totalCount) {
                    page++;
                    getData();
                } else {
                    srlSearch.setNoMoreData(true);
                }
            }
        });
        // The status radio group stays hidden in every mode; in search mode the spinner takes its
        // place.
        mRgStatus.setVisibility(View.GONE);

        if ("search".equals(typeName)) {
            spinner.setVisibility(View.VISIBLE);
            getStatus();
        } else {
            spinner.setVisibility(View.GONE);
        }
    }

    private void getStatus() {
        HttpParams params = new HttpParams();
        // code_type is Base64-encoded like every other request param in this class.
        params.put("code_type", Base64.encode("签约状态"));
        OkGo.<CodeBean>post(IpManager.getInstance().getIp("/app/getSysCodeList.do")).isSpliceUrl(true).params(params).tag(this).execute(new JsonCallback<CodeBean>(CodeBean.class, this) {
            @Override
            public void onSuccess(Response<CodeBean> response) {
                // Kept in a field because the selection listener later reads ids from it by
                // position.
                data = response.body().getData();
                data_list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    data_list.add(data.get(i).getText());
                }

                arr_adapter = new ArrayAdapter<String>(SigningSearchListActivity.this, android.R.layout.simple_spinner_item, data_list);
                arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(arr_adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                        // The spinner goes through getData directly rather than autoRefresh, so it
                        // sets page to 1 itself.
                        status = data.get(i).getId();
                        page = 1;
                        getData();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // Created before getData runs, since getData reads the token from it.
        this.userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListSearch.setLayoutManager(layoutManager);
        mSigningListAdapter = new SigningSearchListAdapter();
        mRvListSearch.setAdapter(mSigningListAdapter);
        // Ten placeholder rows in the given layout; getData's onFinish hides them after the first
        // page.
        show = Skeleton.bind(mRvListSearch)
                .adapter(mSigningListAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_signing_seach)
                .show();
        mSigningListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's bean is passed as the "data" extra, and typeName is passed
                // along with it.
                SigningListBean.DataEntity.DataBean data = mSigningListAdapter.getData().get(position);
                Intent intent = new Intent();

                intent.putExtra("data", data);
                intent.putExtra("type", typeName);
                if ("performance".equals(typeName)) {
                    intent.setClass(SigningSearchListActivity.this, SignPerformanceActivity.class);
                } else {
                    intent.setClass(SigningSearchListActivity.this, SigningDetailActivity.class);
                }
                // Request code 123 makes onActivityResult refresh the list when the opened screen
                // returns RESULT_OK.
                startActivityForResult(intent, 123);
            }
        });
        // First load, page 1 with every filter empty.
        getData();
    }

    private void scanFrontWithNativeQuality() {
        // The camera screen writes the front-side photo to FileUtils.getSaveFile's path. The
        // result comes back under Constant.SCANNER_REQUESTCODE, and onActivityResult reads the
        // same file.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }

    /**
     * Sends the front-side photo to OCR with direction detection. A non-empty ID number becomes
     * idCardNumber, fills the search box and starts a refresh; otherwise a retry toast is shown.
     */
    private void recIDCard(File corMoss) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(corMoss);
        param.setIdCardSide("front");//正面还是反面
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // Each level is checked, since the result, its ID field or the field's words may
                // be absent.
                if (result != null && null != result.getIdNumber() && !StringUtils.isEmpty(result.getIdNumber().getWords())) {

                    idCardNumber = result.getIdNumber().getWords();
                    // setText fires the text watcher, which copies the same number into keyword;
                    // getData then clears keyword because the two match.
                    mEditTextSearch.setText(idCardNumber);
                    srlSearch.autoRefresh();
                } else {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(OCRError oCRError) {
                // runOnUiThread makes the toast run on the main thread, whatever thread reports
                // the error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }

    //刷新
    public void getData() {
        // Both equal N after a scan, so keyword is cleared and N goes only as idCardNumber. When
        // both are empty, nothing changes.
        if(keyword.equals(idCardNumber)){
            keyword = "";
        }
        HttpParams params = new HttpParams();
        params.put("keyword", Base64.encode(keyword));
        params.put("page", Base64.encode(String.valueOf(page)));
        // Fixed page size of 40, so page n holds rows 40(n-1)+1 to 40n.
        params.put("size", Base64.encode(String.valueOf(40)));
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("idCardNumber", Base64.encode(idCardNumber));
        params.put("addressCode", Base64.encode(addressCode));
        params.put("status", Base64.encode("3"));
        // Performance mode sends status 3 without a type. Other modes send type 1 and the
        // spinner's status id, which is empty before any selection.
        if ("performance".equals(typeName)) {
            params.put("status", Base64.encode("3"));
        } else {
            Log.e("查询状态", "getData: " + status);
            params.put("type", Base64.encode("1"));
            params.put("status", Base64.encode(status));
        }
        String ip;
        if ("performance".equals(typeName)) {
            UserSharedPreferencesUtils userShared = new UserSharedPreferencesUtils(this);
            // The performance endpoint depends on the user's org id: ids starting with 610103 use
            // getPersonListNew.do, and all others use getPersonList.do.
            if (userShared.getUserInfo().getOrg_id().startsWith("610103")) {
                ip = "/app/doctorClient/manpowerService/getPersonListNew.do";
            } else {
                ip = "/app/doctorClient/manpowerService/getPersonList.do";
            }
        } else {
            ip = "/app/doctorClient/getSignList.do";
        }
        // Holds the page at send time for onFinish, because onError may decrement page first. If a
        // load of page 2 fails, page drops back to 1 but requestPage stays 2, so the skeleton is
        // not hidden again.
        final int requestPage = page;
        OkGo.<SigningListBean>post(IpManager.getInstance().getIp(ip)).isSpliceUrl(true).params(params).tag(this).execute(new JsonCallback<SigningListBean>(SigningListBean.class, this) {
            @Override
            public void onSuccess(Response<SigningListBean> response) {
                SigningListBean signingListBean = response.body();
                // Only result "000000" counts as success. Any other code hides the list and shows
                // the empty view, on later pages too.
                if ("000000".equals(signingListBean.getResult())) {
                    mIvEmpty.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.GONE);
                    mRvListSearch.setVisibility(View.VISIBLE);

                    // The first page replaces the rows and records the total; later pages append
                    // to the rows.
                    if (1 == page) {
                        mTvTotalCount.setText("总记录数：" + signingListBean.getData().getTotal() + "条");
                        mSigningListAdapter.setNewData(signingListBean.getData().getRows());
                        // The total arrives as a string. An empty total gives 0, so load-more
                        // stops at once.
                        totalCount = !signingListBean.getData().getTotal().isEmpty() ? Integer.parseInt(signingListBean.getData().getTotal()) : 0;
                    } else {
                        mSigningListAdapter.addData(signingListBean.getData().getRows());
                    }
                } else {
                    mIvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mRvListSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<SigningListBean> response) {
                super.onError(response);
                // A failed first page shows the empty view and a count of 0. A failed later page
                // steps page back, so the next load-more asks for the same page again.
                if (1 == page) {
                    mIvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mRvListSearch.setVisibility(View.GONE);
                    mTvTotalCount.setText("总记录数：0" + "条");
                } else {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The skeleton is hidden once a first-page request ends, whether it succeeded or
                // failed.
                if (1 == requestPage) {
                    show.hide();
                }
                // Both are finished because the request may have come from either a refresh or a
                // load-more.
                srlSearch.finishRefresh();
                srlSearch.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSearch:
                // The box's text goes as keyword (it follows every edit); an earlier ID search ends.
                idCardNumber = "";
                mTvSearch.setVisibility(View.GONE);
                mIvScanner.setVisibility(View.VISIBLE);
                mIvAddress.setVisibility(View.VISIBLE);
                srlSearch.autoRefresh();
                break;
            case R.id.ivScanner:
                popScanType();
                break;
            case R.id.ivAddress:
                // The picker is built once from the user's org JSON and org level, then reused on
                // later taps.
                if (this.addressPickerDialog == null) {
                    this.addressPickerDialog = AddressPickerDialog.newInstance(userSharedPreferencesUtils.getUserInfo().getOrgJson(), userSharedPreferencesUtils.getUserInfo().getOrg_level());
                    this.addressPickerDialog.setOnAddressSelectListener(new AddressPickerDialog.OnAddressSelectListener() {
                        @Override
                        public void onSelectAddressCode(String addressName) {
                            // The selected code is stored in addressCode and sent with every later
                            // request.
                            addressCode = addressName;
                            srlSearch.autoRefresh();
                        }

                        @Override
                        public void onSelectAddress(String addressName) {

                        }
                    });
                }
                this.addressPickerDialog.show(getSupportFragmentManager(), "addressPicker");
                break;
        }
    }

    /**
     * Builds a full-screen popup with three sources for an ID number: a card photo for OCR,
     * BloodGlucoseActivity with type 1 (request 201), and the health-card scanner (request 202).
     * Tapping the background dismisses it.
     */
    private void popScanType() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanFrontWithNativeQuality();
                mPopupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.tvBluetooth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // That screen returns an "idNum" extra, handled under request 201 in
                // onActivityResult.
                startActivityForResult(BloodGlucoseActivity.class, bundle, 201);
                mPopupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.tvQRcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(HealthyCardScannerActivity.class, 202);
                mPopupWindow.dismiss();
            }
        });
        // Full-screen size lets the background click listener catch taps anywhere outside the
        // choices.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mIvScanner, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for RESULT_OK and are dispatched by request code. Cancelled
        // screens leave the filters and the list untouched.
        if (resultCode == RESULT_OK) {
            // The photo is read back from the same path CameraActivity was told to write to.
            if (data != null && requestCode == Constant.SCANNER_REQUESTCODE) {
                //扫描身份证
                recIDCard(FileUtils.getSaveFile(getApplicationContext()));
            } else if (123 == requestCode) {
                srlSearch.autoRefresh();
            } else if (requestCode == 202) {
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries an AES-encrypted JSON string holding idNumber;
                    // result_type 2 reports that decoding failed.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        try {
                            // A JSONException here is printed and swallowed, leaving the filters
                            // and the list as they were.
                            JSONObject jsonObject = new JSONObject(Aes.decryptStr(result));
                            String resultStr = (String) jsonObject.get("idNumber");
                            // keyword takes the number from the text field; an earlier ID search ends.
                            idCardNumber = "";
                            mEditTextSearch.setText(resultStr);
                            srlSearch.autoRefresh();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG);
                    }
                }
            } else if (resultCode == RESULT_OK && requestCode == 201) {
                if (data != null) {
                    String name = data.getStringExtra("idNum");
                    // An empty or missing idNum leaves the box, the filters and the list
                    // unchanged.
                    if (!TextUtils.isEmpty(name)) {
                        idCardNumber = "";
                        mEditTextSearch.setText(name);
                        srlSearch.autoRefresh();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lazily built picker is dismissed and released so that it does not outlive the
        // activity.
        if (this.addressPickerDialog != null) {
            this.addressPickerDialog.dismiss();
            this.addressPickerDialog = null;
        }
    }
}
