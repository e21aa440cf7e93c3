/*
 * Shows a paged list of signing records from the server and lets the user filter it by search
 * text, ID number, area code, review status and renewal tag. The intent extra "type" sets the
 * mode: "verify" shows the status tabs and sends the chosen status, "renew" shows the tag tabs and
 * uses a second endpoint with a condition, and any other type sends status 3. The fields keyword,
 * idCardNumber, addressCode, status and renewTag hold the search state that getData reads on every
 * request. Each filter change reloads from page 1, and the scroll listener asks for later pages.
 * ID-card OCR, the glucose screen and health-card QR scans fill the search box and reload, and so
 * does an OK result from the detail or review screen.
 */
package com.briverex.management.ui.signing;

import android.app.Activity;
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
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
import com.briverex.management.widget.recyclerview.DividerItemDecoration;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SigningVerifyListActivity extends BaseActivity {

    private ImageView mIvBack;
    private ImageView mIvAddress;
    private ImageView mIvScanner;
    private EditText mEditTextSearch;
    private TextView mTvSearch;
    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private RadioGroup mRgStatus;
    private RadioGroup mRgTag;
    private RecyclerView mRvListSearch;
    private TextView mTvTotalCount;

    private SigningListAdapter mSigningListAdapter;
    private EndLessOnScrollListener endLessOnScrollListener;
    private RecyclerViewSkeletonScreen show;
    private PopupWindow mPopupWindow;
    private AddressPickerDialog addressPickerDialog;

    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    /**
     * Only the "verify" type sends these two values, as the status parameter. Every other type
     * sends the fixed value 3 instead.
     */
    private final int STATUS_UNVERIFIED = 1; // 未审核
    private final int STATUS_VERIFIED = 2; // 已审核
    /**
     * The first load on a verify screen asks for the unverified list until the status tabs change
     * this value.
     */
    private int status = STATUS_UNVERIFIED;
    /**
     * keyword, idCardNumber and addressCode are encoded and sent on every request, even when
     * empty, so together they are the whole search state kept between reloads.
     */
    private String keyword = "";
    private String idCardNumber = "";
    private String addressCode = "";
    /**
     * This value is sent as "condition", and only in "renew" mode. Every other mode ignores it.
     */
    private String renewTag = "4"; //4:全部人员 2:七天内待续签人员 3:一个月内待续签人员 1 ：已超过有效期(拒绝)人员

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_signing_list;
    }

    @Override
    public void initView() {
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.getBottomLine().setVisibility(View.GONE);
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mIvAddress = (ImageView) findViewById(R.id.ivAddress);
        mIvScanner = (ImageView) findViewById(R.id.ivScanner);
        mEditTextSearch = (EditText) findViewById(R.id.etSearch);
        mTvSearch = (TextView) findViewById(R.id.tvSearch);
        mIvEmpty = (ImageView) findViewById(R.id.ivEmpty);
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mRgStatus = (RadioGroup) findViewById(R.id.rgStatus);
        mRgTag = (RadioGroup) findViewById(R.id.rgTag);
        mRvListSearch = (RecyclerView) findViewById(R.id.rv_list_search);
        mTvTotalCount = (TextView) findViewById(R.id.tvTotalCount);


        // The activity itself handles these clicks; onClick below dispatches on the view id.
        mIvBack.setOnClickListener(this);
        mIvAddress.setOnClickListener(this);
        mIvScanner.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);


        //控制虚拟键盘上的搜索按钮点击事件
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action runs a query. Returning false leaves the
                // editor's default handling in place for every action.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    String search = mEditTextSearch.getText().toString();
                    if (search.isEmpty()) {
                        idCardNumber = "";
                        keyword = "";
                    } else {
                        // Text that passes ID-card validation is sent as idCardNumber. Any other
                        // text goes to keyword. The field not used is emptied.
                        if (IDUtil.IDCardValidate(search)) {
                            idCardNumber = search;
                            keyword = "";
                        } else {
                            keyword = search;
                            idCardNumber = "";
                        }
                    }
                    // For example, text that fails ID validation goes out as keyword with an empty
                    // idCardNumber. An 18-character number that passes goes out as idCardNumber
                    // with keyword cleared.
                    getData(1);
                }
                return false;
            }
        });

        //控制虚拟键盘上的搜索或删除按钮显示
        mEditTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The search button shows only while the box is focused and holds text. Losing
                // focus brings back the scanner and area icons, even if text remains.
                if (hasFocus && !StringUtils.isEmpty(mEditTextSearch.getText().toString())) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    // 隐藏扫描和区域选择按钮
                    mIvScanner.setVisibility(View.INVISIBLE);
                    mIvAddress.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    // 显示扫描和区域选择按钮
                    mIvScanner.setVisibility(View.VISIBLE);
                    mIvAddress.setVisibility(View.VISIBLE);
                }
            }
        });

        //监听文本输入变化 控制搜索或删除按钮显示与隐藏
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keyword tracks every edit, including setText calls made after a scan. Because of
                // this, code that wants an ID-only search must clear keyword afterwards, as the
                // editor action does.
                keyword = s.toString();
                if (!StringUtils.isEmpty(s)) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    // 隐藏扫描和区域选择按钮
                    mIvScanner.setVisibility(View.INVISIBLE);
                    mIvAddress.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    // 显示扫描和区域选择按钮
                    mIvScanner.setVisibility(View.VISIBLE);
                    mIvAddress.setVisibility(View.VISIBLE);
                }
            }
        });


        //监听状态变化 获取数据
        mRgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any checked id other than rbUnverified counts as verified, and each change
                // reloads page 1.
                if (R.id.rbUnverified == checkedId) {
                    status = (STATUS_UNVERIFIED);
                } else {
                    status = (STATUS_VERIFIED);
                }
                getData(1);
            }
        });
        mRgTag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If the checked id matches none of the four buttons, renewTag keeps its old value
                // but the list still reloads.
                if (R.id.rbAll == checkedId) {
                    renewTag = "4";
                } else if (R.id.rb7Day == checkedId) {
                    renewTag = "2";
                } else if (R.id.rb30Day == checkedId) {
                    renewTag = "3";
                } else if (R.id.rbOutTime == checkedId) {
                    renewTag = "1";
                }
                getData(1);
            }
        });

        // 如果是签约审核则先实现状态切换
        if (!"verify".equals(getIntent().getStringExtra("type"))) {
            mRgStatus.setVisibility(View.GONE);
        } else {
            mRgStatus.setVisibility(View.VISIBLE);
        }

        if ("renew".equals(getIntent().getStringExtra("type"))) {
            mRgTag.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        mRvListSearch.addItemDecoration(new DividerItemDecoration(this, 0, 10, R.color.gray_bg));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListSearch.setLayoutManager(linearLayoutManager);
        mSigningListAdapter = new SigningListAdapter();
        mRvListSearch.setAdapter(mSigningListAdapter);

        // Binds a placeholder of 10 skeleton rows over the list. The hide() call before the first
        // request removes it at once.
        show = Skeleton.bind(mRvListSearch)
                .adapter(mSigningListAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_sign)
                .show();


        //条目点击事件
        mRvListSearch.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // The clicked record is read from the row view's tag, not looked up by position.
                SigningListBean.DataEntity.DataBean dataBean = (SigningListBean.DataEntity.DataBean) view.getTag();
                Intent intent = new Intent();
                intent.putExtra("data", dataBean);
                // The review screen opens only in "verify" mode while the unverified list is
                // shown. Otherwise the detail screen opens with the mode forwarded. Both use
                // request code 123, and an OK result from either reloads page 1.
                if ("verify".equals(getIntent().getStringExtra("type")) && STATUS_UNVERIFIED == status) {
                    intent.setClass(SigningVerifyListActivity.this, VerifyActivity.class);
                    startActivityForResult(intent, 123); // 从签约审核里面审核
                } else {
                    intent.setClass(SigningVerifyListActivity.this, SigningDetailActivity.class);
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    startActivityForResult(intent, 123); // 签约审核界面查看
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The listener passes in the next page number. A successful page-1 load calls refresh() so
        // that its page count restarts with the new list.
        endLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                getData(currentPage);
            }

        };
        mRvListSearch.addOnScrollListener(endLessOnScrollListener);
        show.hide();
        getData(1);
    }


    /**
     * The getData
     * <p>获取签约信息
     * <p>签约审核调用此接口时status为未审核时表示获取的是待审核列表，为已审核时表示返回的是已审核列表,签约查看默认为通过列表
     */
    public void getData(int page) {
        // Every value, including page and size, is sent as a Base64-encoded string.
        HttpParams params = new HttpParams();
        params.put("keyword", Base64.encode(keyword));
        params.put("page", Base64.encode(String.valueOf(page)));
        // Each page asks for 40 rows.
        params.put("size", Base64.encode(String.valueOf(40)));
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("idCardNumber", Base64.encode(idCardNumber));
        params.put("addressCode", Base64.encode(addressCode));
        if ("verify".equals(getIntent().getStringExtra("type")))
            params.put("status", Base64.encode(String.valueOf(status)));
        else {
            params.put("status", Base64.encode("3"));
        }
        // "renew" mode switches to the second endpoint and adds the tag. Every other mode keeps
        // the default list endpoint.
        String url = "/app/doctorClient/getSignList.do";
        if ("renew".equals(getIntent().getStringExtra("type"))) {
            url = "/app/doctorClient/getExtSignList.do";
            params.put("condition", Base64.encode(renewTag));
        }
        // isSpliceUrl(true) has OkGo append the params to the URL even though the method is POST.
        // tag(this) labels the request with this activity.
        OkGo.<SigningListBean>post(IpManager.getInstance().getIp(url)).isSpliceUrl(true).params(params).tag(this).execute(new JsonCallback<SigningListBean>(SigningListBean.class, this) {

            @Override
            public void onSuccess(Response<SigningListBean> response) {

                // All three views are hidden first, and then exactly one state is shown again: the
                // list on success, or the empty image and text on a failure code.
                mIvEmpty.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.GONE);
                mRvListSearch.setVisibility(View.GONE);
                SigningListBean signingListBean = response.body();
                // "000000" is the only code treated as success. Page 1 replaces the rows, updates
                // the total and scrolls to the top, while later pages append rows.
                if ("000000".equals(signingListBean.getResult())) {
                    if (1 == page) {
                        mRvListSearch.smoothScrollToPosition(0);
                        mTvTotalCount.setText("总记录数：" + signingListBean.getData().getTotal() + "条");
                        mSigningListAdapter.setmList(signingListBean.getData().getRows());
                        endLessOnScrollListener.refresh();
                    } else {
                        mSigningListAdapter.addmList(signingListBean.getData().getRows());
                    }
                    mRvListSearch.setVisibility(View.VISIBLE);
                } else {
                    // A failure code shows the empty state even for a later page, which hides rows
                    // already loaded, and shows the server's message.
                    mIvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mRvListSearch.setVisibility(View.GONE);

                    ToastUtil.show(signingListBean.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Response<SigningListBean> response) {
                super.onError(response);
                // A transport error on a later page leaves the loaded rows as they are. On page 1
                // it shows the empty state and a count of zero.
                if (1 == page) {
                    mIvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mRvListSearch.setVisibility(View.GONE);

                    mTvTotalCount.setText("总记录数：" + 0 + "条");
                }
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
                // Pressing search hides the button and restores the scanner and area icons before
                // querying with the current filters; the box's text goes as keyword alone.
                idCardNumber = "";
                mTvSearch.setVisibility(View.GONE);
                // 显示扫描和区域选择按钮
                mIvScanner.setVisibility(View.VISIBLE);
                mIvAddress.setVisibility(View.VISIBLE);
                getData(1);
                break;
            case R.id.ivAddress:
                // The dialog is built only once and then reused. The organisation data and level
                // it receives are the stored user info from the first time it opens.
                if (addressPickerDialog == null) {
                    addressPickerDialog = AddressPickerDialog.newInstance(userSharedPreferencesUtils.getUserInfo().getOrgJson(), userSharedPreferencesUtils.getUserInfo().getOrg_level());
                    addressPickerDialog.setOnAddressSelectListener(new AddressPickerDialog.OnAddressSelectListener() {
                        @Override
                        public void onSelectAddress(String address) {

                        }

                        @Override
                        public void onSelectAddressCode(String address) {
                            // The chosen code is kept and sent with every later request until
                            // another area is chosen, and the list reloads from page 1.
                            addressCode = address;
                            Log.e("选中的地区", "onSelectAddressCode: " + addressCode);
                            getData(1);
                        }
                    });
                }
                addressPickerDialog.show(getSupportFragmentManager(), "addressPicker");
                break;
            case R.id.ivScanner:
                popScanType();
                break;
            default:
                break;
        }
    }

    /**
     * The popScanType
     * <p>弹出扫描方式类型
     */
    private void popScanType() {
        // Tapping anywhere on the popup's background dismisses it. Each option dismisses it after
        // starting its screen.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        //身份证点击事件
        contentView.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanFrontWithNativeQuality();
                mPopupWindow.dismiss();
            }
        });
        //血糖点击事件
        contentView.findViewById(R.id.tvBluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // The glucose screen starts with type 1 under request code 201. Its OK result
                // carries an "idNum" extra.
                startActivityForResult(BloodGlucoseActivity.class, bundle, 201);
                mPopupWindow.dismiss();
            }
        });
        //健康卡点击事件
        contentView.findViewById(R.id.tvQRcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(HealthyCardScannerActivity.class, 202);
                mPopupWindow.dismiss();
            }
        });
        // -1 for both sizes makes the popup fill the window, centred over the scanner icon.
        mPopupWindow = new PopupWindow(contentView, -1, -1);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mIvScanner, Gravity.CENTER, 0, 0);
    }

    private void scanFrontWithNativeQuality() {
        Intent intent = new Intent(this, CameraActivity.class);
        // The camera writes the photo to the file from getSaveFile. onActivityResult reads that
        // same file, so both calls must return the same path.
        intent.putExtra("outputFilePath", FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch runs only on an OK result, so cancelled scans and back presses change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && requestCode == Constant.SCANNER_REQUESTCODE) {
                recIDCard(FileUtils.getSaveFile(getApplicationContext()));
            } else if (123 == requestCode) {
                getData(1);
            } else if (requestCode == 202) {
                if (data != null) {
                    //获取扫描内容
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    //如果扫描二维码，返回为二维码
                    if (bundle.getInt("result_type") == 1) {
                        //原文内容
                        String resultString = bundle.getString("result_string");
                        //解密后的元数
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(Aes.decryptStr(resultString));
                            // The QR payload is AES-decrypted into JSON, and its idNumber field
                            // fills the search box. Setting the text fires the TextWatcher, which
                            // also copies the number into keyword before the reload; an earlier
                            // ID search ends. If the JSON cannot be parsed, the search stays unchanged.
                            idCardNumber = "";
                            mEditTextSearch.setText((String) jsonObject.get("idNumber"));
                            getData(1);

                        } catch (JSONException e) {
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        //识别失败
                        ToastUtil.show("解析二维码失败", 1);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 201 && data != null) {
                String idNum = data.getStringExtra("idNum");
                if (!TextUtils.isEmpty(idNum)) {
                    // Setting the text updates keyword through the TextWatcher, so the reload
                    // searches by the returned ID number alone.
                    idCardNumber = "";
                    mEditTextSearch.setText(idNum);
                    getData(1);
                }
            }
        }
    }

    /**
     * 调用Baidu接口识别证件
     */
    private void recIDCard(File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
// 设置身份证正反面
        param.setIdCardSide("front");
// 设置方向检测
        param.setDetectDirection(true);
// 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // The recognised number goes into idCardNumber and the box. The setText call makes
                // the TextWatcher copy it into keyword as well, so the request carries it in both
                // fields.
                if (result != null && result.getIdNumber() != null) {
                    idCardNumber = result.getIdNumber().getWords();
                    mEditTextSearch.setText(idCardNumber);
                    getData(1);
                } else {
                    // A result with no ID number field asks the user to scan again and leaves the
                    // search unchanged.
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(OCRError error) {
                // The toast is posted with runOnUiThread so it runs on the main thread whichever
                // thread delivers the OCR error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the reused picker and drops the reference when the activity is destroyed.
        if (addressPickerDialog != null) {
            addressPickerDialog.dismiss();
            addressPickerDialog = null;
        }
    }
}
