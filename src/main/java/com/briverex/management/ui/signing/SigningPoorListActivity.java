/*
 * Lists people in the poverty signing group from a paged server query. The user can filter,
 * search, and switch between unsigned and signed tabs, and can record why an unsigned person was
 * not signed. A search term can be typed, read by OCR from an ID card photo, taken from a
 * decrypted QR payload or returned by another screen, and each of these paths ends by setting the
 * search field or keyword and calling getData(1). Every getData call reads the shared query state
 * in keyword, status, addressCode, poorPeopleType and orgLevel, while page and totalCount drive
 * load-more. The reason overlay treats the five check boxes as an exclusive group whose tag
 * becomes cancelReason, which saveReason maps to a numeric code.
 */
package com.briverex.management.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.briverex.management.bean.SigningPoorBean;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.common.HealthyCardScannerActivity;
import com.briverex.management.ui.filter.SignPoorFilterLayout;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.EmojiFilter;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.recyclerview.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约------贫困人口
 */

public class SigningPoorListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Status values sent as the "status" query parameter and passed to the adapter; the unsigned
     * tab uses 2 and the signed tab uses 1.
     */
    private final int STATUS_UNVERIFIED = 2;
    private final int STATUS_VERIFIED = 1;
    private CheckBox mCbGoOut;
    private CheckBox mCbDeath;
    private CheckBox mCbLoseContact;
    private CheckBox mCbrefusal;
    private CheckBox mCbOther;
    private EditText etOtherReason;
    private TextView tvOtherReason;

    /**
     * Starts as 2, matching STATUS_UNVERIFIED, so queries begin on the unsigned tab until the
     * radio group changes it.
     */
    private int status = 2;
    /**
     * The text watcher keeps this in step with the search box, so any code that calls setText on
     * the box also changes the next query.
     */
    private String keyword = "";
    private String addressCode = "";
    /**
     * Filter values sent with every query; addressCode goes out as orgId, and all three are
     * replaced together when the filter drawer reports a choice.
     */
    private String poorPeopleType = "0";
    /**
     * Holds the five reason boxes so resetCheckStatus can clear them as one group.
     */
    private List<CheckBox> checkBoxList = new ArrayList<>();
    /**
     * Tag text of the checked reason box, or empty when none is checked; the confirm button
     * refuses to submit while it is empty.
     */
    private String cancelReason = "";

    private ImageView mIvBack;//返回
    private ImageView mIvFilter;//筛选
    private ImageView mIvScanner;//扫描
    private EditText mEditTextSearch;
    private TextView mTvSearch;
    private TextView mTvEmpty;
    private ImageView mIvEmpty;
    private RadioGroup mRgStatus;
    private RecyclerView mRvListSearch;
    private TextView mTvTotalCount;
    private TextView mTvNoSignTotalCount;
    private DrawerLayout mDrawerlayout;
    private FrameLayout mContainer;
    private ConstraintLayout clPop;
    private SmartRefreshLayout srlPoor;
    private PopupWindow mPopupWindow;

    private PoorSigningAdapter poorSigningAdapter;
    /**
     * Placeholder list shown over the recycler view until the first page of a query finishes.
     */
    private RecyclerViewSkeletonScreen show;
    /**
     * Last page number that loaded successfully; getData resets it to 1 for a first-page query and
     * only advances it after a later page arrives, so a failed load-more asks for the same page
     * again.
     */
    private int page = 1;
    /**
     * Total taken from the first page's quantity block; load-more stops once the adapter holds
     * this many rows.
     */
    private int totalCount = 0;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_signing_poor_list;
    }

    @Override
    public void initView() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(SigningPoorListActivity.this);
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.getBottomLine().setVisibility(View.GONE);

        mIvBack = findViewById(R.id.iv_back);
        mIvFilter = findViewById(R.id.iv_filter);
        mIvScanner = findViewById(R.id.iv_scanner);
        mEditTextSearch = findViewById(R.id.editTextSearch);
        mTvSearch = findViewById(R.id.tvSearch);
        mIvEmpty = findViewById(R.id.ivEmpty);
        mTvEmpty = findViewById(R.id.tvEmpty);
        mRgStatus = findViewById(R.id.rgStatus);
        mRvListSearch = findViewById(R.id.rvListSearch);
        mTvTotalCount = findViewById(R.id.tvTotalCount);
        mTvNoSignTotalCount = findViewById(R.id.tvNoSignTotalCount);
        mDrawerlayout = findViewById(R.id.drawerlayout);
        mContainer = findViewById(R.id.navContainer);
        srlPoor = findViewById(R.id.srlPoor);
        clPop = findViewById(R.id.cl_pop);

        mCbGoOut = findViewById(R.id.cb_goout);
        mCbDeath = findViewById(R.id.cb_death);
        mCbLoseContact = findViewById(R.id.cb_loseContactr);
        mCbrefusal = findViewById(R.id.cb_refusal);
        mCbOther = findViewById(R.id.cb_other);

        etOtherReason = findViewById(R.id.etOtherReason);
        tvOtherReason = findViewById(R.id.tvOtherReason);

        mIvBack.setOnClickListener(this);
        mIvFilter.setOnClickListener(this);
        mIvScanner.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);

        checkBoxList.add(mCbGoOut);
        checkBoxList.add(mCbDeath);
        checkBoxList.add(mCbLoseContact);
        checkBoxList.add(mCbrefusal);
        checkBoxList.add(mCbOther);
        mCbGoOut.setOnCheckedChangeListener(this);
        mCbDeath.setOnCheckedChangeListener(this);
        mCbLoseContact.setOnCheckedChangeListener(this);
        mCbrefusal.setOnCheckedChangeListener(this);
        mCbOther.setOnCheckedChangeListener(this);

        // Each tag becomes cancelReason when its box is checked, and getStatus matches these exact
        // strings, so a tag changed here must change there too; "其他" also controls whether the
        // free-text field appears.
        mCbGoOut.setTag("外出");
        mCbDeath.setTag("死亡");
        mCbLoseContact.setTag("失联");
        mCbrefusal.setTag("拒签");
        mCbOther.setTag("其他");

        //表情过滤
        etOtherReason.setFilters(new InputFilter[]{
                new EmojiFilter(), new InputFilter.LengthFilter(10)
        });
        // Pressing the keyboard's search action reloads from page 1; returning false leaves the
        // event to the editor's default handling as well.
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    keyword = mEditTextSearch.getText().toString();
                    getData(1);
                }
                return false;
            }
        });
        // On gaining focus, the search button replaces the scan and filter icons only if the box
        // already holds text; otherwise the icons are shown.
        mEditTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !StringUtils.isEmpty(mEditTextSearch.getText().toString())) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvScanner.setVisibility(View.INVISIBLE);
                    mIvFilter.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    mIvScanner.setVisibility(View.VISIBLE);
                    mIvFilter.setVisibility(View.VISIBLE);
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
                // Updates keyword on every change, including setText calls from scan results, then
                // shows the search button while text is present and the scan and filter icons
                // while the box is empty.
                keyword = s.toString();
                if (!StringUtils.isEmpty(s)) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvScanner.setVisibility(View.INVISIBLE);
                    mIvFilter.setVisibility(View.INVISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    mIvScanner.setVisibility(View.VISIBLE);
                    mIvFilter.setVisibility(View.VISIBLE);
                }
            }
        });
        mRgStatus.setVisibility(View.VISIBLE);
        // Switching tabs updates the status sent to the server and shows the per-reason counts
        // only on the unsigned tab. It also tells the adapter which tab it is drawing and reloads
        // from page 1.
        mRgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rbUnverified == checkedId) {
                    status = STATUS_UNVERIFIED;
                    mTvNoSignTotalCount.setVisibility(View.VISIBLE);
                } else {
                    status = STATUS_VERIFIED;
                    mTvNoSignTotalCount.setVisibility(View.GONE);
                }
                poorSigningAdapter.setStatus(status);
                getData(1);
            }
        });

        // 禁止使用手势滑动
        mDrawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        // The filter panel lives inside the right-hand drawer; since swipes are locked out,
        // openMenu and closeMenu are the only ways in and out.
        SignPoorFilterLayout signPoorFilterLayout = new SignPoorFilterLayout(this);
        mContainer.addView(signPoorFilterLayout);
        signPoorFilterLayout.setOnFilterListener(new SignPoorFilterLayout.OnFilterListener() {
            @Override
            public void onFilter(String addressCode_, String orgLevel_, String poorPeopleType_) {
                // Copies all three filter values before the reload so getData sends the new
                // choice, then closes the drawer.
                addressCode = addressCode_;
                poorPeopleType = poorPeopleType_;
                orgLevel = orgLevel_;
                getData(1);
                closeMenu();
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Resets the reason overlay before each use. Unchecking every box fires onCheckedChanged with
     * false, which is ignored, and clearing cancelReason and the text field keeps an earlier
     * person's reason from carrying over.
     */
    private void showSelectReasonPop(String tvIDNumber) {
        clPop.setVisibility(View.VISIBLE);
        clPop.setOnClickListener(this);

        mCbGoOut.setChecked(false);
        mCbDeath.setChecked(false);
        mCbLoseContact.setChecked(false);
        mCbrefusal.setChecked(false);
        mCbOther.setChecked(false);
        cancelReason = "";
        etOtherReason.setVisibility(View.GONE);
        tvOtherReason.setVisibility(View.GONE);
        etOtherReason.setText("");

        // Listeners are set again on every opening so the confirm button captures the ID number of
        // the person just chosen.
        findViewById(R.id.tv_not_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clPop.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs a checked reason, and for "其他" also non-blank text; otherwise a
                // toast is shown and the overlay stays open.
                if (cancelReason.isEmpty()) {
                    ToastUtil.show("请先选择取消订单的原因");
                    return;
                }
                if ("其他".equals(cancelReason) && TextUtils.isEmpty(etOtherReason.getText().toString().trim())) {
                    ToastUtil.show("请先输入其他原因");
                    return;
                }
                saveReason(tvIDNumber);
            }
        });
    }

    /**
     * Sends the chosen reason for one ID number, with each value Base64-encoded like the list
     * query; the other-reason text is sent trimmed whichever box is checked.
     */
    private void saveReason(String id_card_number) {
        final HttpParams params = new HttpParams();
        params.put("id_card_number", Base64.encode(id_card_number), new boolean[0]);
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()), new boolean[0]);
        params.put("staff_status", Base64.encode(getStatus(cancelReason)), new boolean[0]);
        params.put("status_other", Base64.encode(etOtherReason.getText().toString().trim()), new boolean[0]);

        OkGo.<SigningPoorBean>post(IpManager.getInstance().getIp("/app/doctorClient/saveUnsignedReason.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<SigningPoorBean>(SigningPoorBean.class, this) {
                    @Override
                    public void onSuccess(Response<SigningPoorBean> response) {
                        // autoRefresh fires the refresh listener, which reloads page 1 so the
                        // person's new status and the counts appear; the overlay closes on both
                        // success and failure.
                        srlPoor.autoRefresh();
                        clPop.setVisibility(View.GONE);
                        ToastUtil.show("提交成功");
                    }

                    @Override
                    public void onError(Response<SigningPoorBean> response) {
                        super.onError(response);
                        ToastUtil.show("提交失败");
                        clPop.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Maps a reason tag to the code sent as staff_status: for example, "死亡" gives "2" and "其他"
     * gives "5". Any string outside the five tags keeps the initial "1".
     */
    private String getStatus(String cancelReason) {
        String reason = "1";
        switch (cancelReason) {
            case "外出":
                reason = "1";
                break;
            case "死亡":
                reason = "2";
                break;
            case "失联":
                reason = "3";
                break;
            case "拒签":
                reason = "4";
                break;
            case "其他":
                reason = "5";
                break;
        }
        return reason;
    }

    /**
     * Gives the five boxes radio-button behaviour: checking one clears the rest and records its
     * tag. The unchecked callbacks caused by that clearing fall outside the isChecked branch and
     * change nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            resetCheckStatus(buttonView);
            cancelReason = (String) buttonView.getTag();
            // The free-text field and its label appear only for "其他" and are hidden again when
            // another reason is picked.
            if ("其他".equals(cancelReason)) {
                etOtherReason.setVisibility(View.VISIBLE);
                tvOtherReason.setVisibility(View.VISIBLE);
            } else {
                etOtherReason.setVisibility(View.GONE);
                tvOtherReason.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears every box in the group, including the one just checked, then checks that one again so
     * exactly one stays selected.
     */
    private void resetCheckStatus(CompoundButton buttonView) {
        for (CheckBox item : checkBoxList) {
            item.setChecked(false);
        }
        buttonView.setChecked(true);
    }

    @Override
    public void initData() {
        // Rows are separated by a 10-unit divider in the gray background colour.
        mRvListSearch.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, 10, R.color.gray_bg));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListSearch.setLayoutManager(layoutManager);

        poorSigningAdapter = new PoorSigningAdapter();
        mRvListSearch.setAdapter(poorSigningAdapter);
        // Binds ten placeholder rows from the skeleton layout to the list with shimmer off and
        // touch still allowed; getData hides them once a first-page query finishes.
        show = Skeleton.bind(mRvListSearch)
                .adapter(poorSigningAdapter)
                .shimmer(false)//关闭动画
                .frozen(false)//不禁止触摸
                .count(10)
                .load(R.layout.item_skeleton_poor_list)
                .show();

        // Taps do nothing on the signed tab. On the unsigned tab, only a person with an empty
        // staff status opens SigningActivity, which receives the name, ID number, address and a
        // fromPoor flag of "1".
        poorSigningAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String staffStatue = poorSigningAdapter.getItem(position).getStaff_status();
                if (STATUS_VERIFIED == status) {
                    return;
                }
                if (StringUtils.isEmpty(staffStatue)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", poorSigningAdapter.getItem(position).getName());
                    bundle.putString("idCard", poorSigningAdapter.getItem(position).getIdCardNumber());
                    bundle.putString("address", poorSigningAdapter.getItem(position).getAddress());
                    bundle.putString("fromPoor", "1");
                    startActivity(SigningActivity.class, bundle);
                }
            }
        });

        // Loads the next page while the adapter holds fewer rows than the server total. For
        // example, with 40 rows per page and a total of 95, load-more fetches page 2 (80 rows),
        // then page 3 (95 rows), and the next attempt marks no more data.
        srlPoor.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (poorSigningAdapter.getData().size() < totalCount) {
                    getData(page + 1);
                } else {
                    srlPoor.setNoMoreData(true);
                }
            }
        });
        srlPoor.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(1);
            }
        });

        // The adapter reports, by ID number, which person's reason button was tapped, and the
        // overlay opens for that number.
        poorSigningAdapter.setOnSelectReasonListener(new PoorSigningAdapter.OnSelectReasonListener() {
            @Override
            public void onSelectReason(String idCard) {
                showSelectReasonPop(idCard);
            }
        });
    }

    /**
     * The camera screen writes its photo to the path from FileUtils.getSaveFile, and
     * onActivityResult reads the same file back for recognition, so both sides must use that
     * helper.
     */
    private void scanFrontWithNativeQuality() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }

    /**
     * Asks the OCR SDK to read the front side of an ID card from the saved photo, with direction
     * detection on and image quality set to 20.
     */
    private void recIDCard(final File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        // 设置身份证正反面
        param.setIdCardSide("front");
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // 调用成功，返回IDCardResult对象
                if (result == null || result.getIdNumber() == null) {
                    // Without a recognised ID number the scan is rejected with a toast and no
                    // query runs.
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                    return;
                }
                // The recognised number becomes the keyword and the search text, and the list
                // reloads from page 1.
                keyword = result.getIdNumber().getWords();
                mEditTextSearch.setText(keyword);
                getData(1);
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError对象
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
     * Queries one page of 40 rows using the shared filter state, with every parameter
     * Base64-encoded. A first page replaces the list, scrolls to the top and refreshes both count
     * lines; a later page is appended and only then recorded in page.
     */
    public void getData(final int pageNo) {
        // Resetting page here means a refresh or new search restarts pagination even if the
        // request then fails.
        if (pageNo == 1) {
            page = 1;
        }
        final HttpParams params = new HttpParams();
        params.put("keyword", Base64.encode(keyword), new boolean[0]);
        params.put("page", Base64.encode(String.valueOf(pageNo)), new boolean[0]);
        params.put("size", Base64.encode(String.valueOf(40)), new boolean[0]);
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()), new boolean[0]);
        params.put("orgId", Base64.encode(addressCode), new boolean[0]);
        params.put("status", Base64.encode(String.valueOf(status)), new boolean[0]);
        params.put("poorPeopleType", Base64.encode(poorPeopleType), new boolean[0]);
        params.put("orgLevel", Base64.encode(orgLevel), new boolean[0]);

        OkGo.<SigningPoorBean>post(IpManager.getInstance().getIp("/app/doctorClient/getPPSignList.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<SigningPoorBean>(SigningPoorBean.class, this) {
                    @Override
                    public void onSuccess(Response<SigningPoorBean> response) {
                        // All three views are hidden first, so each branch below decides on its
                        // own whether the list or the empty state is shown.
                        mIvEmpty.setVisibility(View.GONE);
                        mTvEmpty.setVisibility(View.GONE);
                        mRvListSearch.setVisibility(View.GONE);
                        SigningPoorBean bean = response.body();
                        // Only a result equal to "000000" counts as success. Any other result
                        // shows the empty state, zero counts and the server's message, on a later
                        // page as well as the first.
                        if ("000000".equals(bean.getResult())) {
                            if (1 == pageNo) {
                                show.hide();
                                mRvListSearch.smoothScrollToPosition(0);
                                // The total is refreshed only from page-1 responses, so load-more
                                // keeps comparing against the total of the query that started the
                                // list.
                                totalCount = bean.getData().getQuantity().getTotal();
                                mTvTotalCount.setText("总计" + bean.getData().getQuantity().getTotal() +
                                        "人，已签约" + bean.getData().getQuantity().getSigned() +
                                        "人，未签约" + bean.getData().getQuantity().getUnsign() + "人");
                                // Per-reason counts for the unsigned tab, separated by two spaces.
                                mTvNoSignTotalCount.setText("失联" + bean.getData().getQuantity().getLoseContact() +
                                        "人" + "  " + "死亡" + bean.getData().getQuantity().getDeath() + "人" + "  " +
                                        "拒签" + bean.getData().getQuantity().getRefusal() + "人" + "  " +
                                        "外出" + bean.getData().getQuantity().getGoOut() + "人" + "  " +
                                        "其他" + bean.getData().getQuantity().getOther() + "人" + "  ");
                                poorSigningAdapter.setNewData(bean.getData().getList().getRows());
                            } else {
                                // New rows go after the existing ones, and page moves forward only
                                // here, after data has arrived.
                                poorSigningAdapter.addData(bean.getData().getList().getRows());
                                page = pageNo;
                            }
                            mRvListSearch.setVisibility(View.VISIBLE);
                        } else {
                            mIvEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setVisibility(View.VISIBLE);
                            mRvListSearch.setVisibility(View.GONE);
                            mTvNoSignTotalCount.setText("失联" + 0 + "人" + "  " + "死亡" + 0 + "人" + "  " +
                                    "拒签" + 0 + "人" + "  " + "外出" + 0 + "人" + "  " + "其他" + 0 + "人" + "  ");
                            mTvTotalCount.setText("总计0人");
                            ToastUtil.show(bean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Response<SigningPoorBean> response) {
                        super.onError(response);
                        // A request failure clears the view only for a first-page query; a failed
                        // load-more leaves the rows already shown.
                        if (1 == pageNo) {
                            mIvEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setVisibility(View.VISIBLE);
                            mRvListSearch.setVisibility(View.GONE);
                            mTvTotalCount.setText("总计0人");
                            mTvNoSignTotalCount.setText("失联" + 0 + "人" + "  " + "死亡" + 0 + "人" + "  " +
                                    "拒签" + 0 + "人" + "  " + "外出" + 0 + "人" + "  " + "其他" + 0 + "人" + "  ");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (pageNo == 1) {
                            show.hide();
                        }
                        srlPoor.finishLoadMore();
                        srlPoor.finishRefresh();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_scanner:  // 扫描
                popScanType();
                break;
            // The search button hides itself, restores the scan and filter icons and reloads with
            // the keyword the text watcher already keeps current.
            case R.id.tvSearch:
                mTvSearch.setVisibility(View.GONE);
                mIvScanner.setVisibility(View.VISIBLE);
                mIvFilter.setVisibility(View.VISIBLE);
                getData(1);
                break;
            case R.id.iv_filter:
                openMenu();
                break;
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new full-screen menu of scan sources each time; tapping the background dismisses
     * it, and each option dismisses it after starting its action.
     */
    private void popScanType() {
        View scan_type = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        scan_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        scan_type.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanFrontWithNativeQuality();
                mPopupWindow.dismiss();
            }
        });

        // Starts BloodGlucoseActivity with type 1 under request code 201; onActivityResult reads
        // an "idNum" extra from its result.
        scan_type.findViewById(R.id.tvBluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivityForResult(com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity.class, bundle, 201);
                mPopupWindow.dismiss();
            }
        });

        // Request code 202 comes back with a result type and, for type 1, an encrypted string that
        // onActivityResult decrypts.
        scan_type.findViewById(R.id.tvQRcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(HealthyCardScannerActivity.class, 202);
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow = new PopupWindow(scan_type, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mIvScanner, Gravity.CENTER, 0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK, so a cancelled scan or screen leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            //识别成功回调，身份证正面识别
            if (data != null && requestCode == Constant.SCANNER_REQUESTCODE) {
                recIDCard(FileUtils.getSaveFile(getApplicationContext()));
            } else if (123 == requestCode) {
                getData(1);
            } else if (requestCode == 202) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // For result type 1, the string is decrypted by Aes.decryptStr into a JSON
                    // object whose idNumber becomes the search text. Setting the text updates
                    // keyword through the watcher before getData runs, and type 2 only shows a
                    // toast.
                    if (bundle.getInt("result_type") == 1) {
                        //解密
                        String jmi = bundle.getString("result_string");
                        try {
                            JSONObject json = new JSONObject(Aes.decryptStr(jmi));
                            mEditTextSearch.setText((String) json.get("idNumber"));
                            getData(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.show("解析二维码失败", 1);
                    }
                }
            } else if (resultCode == RESULT_OK && requestCode == 201) {
                if (data != null) {
                    // An empty or missing idNum leaves the search unchanged.
                    String idnum = data.getStringExtra("idNum");
                    if (!TextUtils.isEmpty(idnum)) {
                        mEditTextSearch.setText(idnum);
                        getData(1);
                    }

                }
            }
        }
    }

    /**
     * Removing the listener on close pairs with adding it in openMenu, so it is attached only
     * while the drawer is in use.
     */
    public void closeMenu() {
        mDrawerlayout.closeDrawer(GravityCompat.END);
        mDrawerlayout.removeDrawerListener(mSimpleDrawerListener);
    }

    public void openMenu() {
        mDrawerlayout.openDrawer(GravityCompat.END);
        mDrawerlayout.addDrawerListener(mSimpleDrawerListener);
    }

    /**
     * Making the drawer view clickable once it opens keeps taps from reaching the list underneath.
     */
    private DrawerLayout.SimpleDrawerListener mSimpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            // 拦截点击，避免穿透到抽屉下方的视图
            drawerView.setClickable(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }

    };

    /**
     * Organisation level sent as orgLevel with each query; only the filter callback sets it.
     */
    private String orgLevel;

    /**
     * Back first closes an open filter drawer and leaves the screen only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerlayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerlayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
