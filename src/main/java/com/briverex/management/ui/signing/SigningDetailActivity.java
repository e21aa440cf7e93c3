/*
 * Shows one signing record passed in as the "data" parcelable and fills in more of it from the
 * server. initData writes the record into the views and chooses which rows to show. Unless the
 * sign way is "1", it calls getDetail to add the collection place, the photo grid and the
 * signature image; in "search" mode getStatus turns the status code into its label. A "renew" type
 * adds a title-bar button that opens SigningActivity, whose result can close this screen. Phone
 * editing runs from a shared click listener through InputDialog to modify, which posts the new
 * number and updates the phone view on success.
 */
package com.briverex.management.ui.signing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.CodeBean;
import com.briverex.management.bean.SigningDetailBean;
import com.briverex.management.bean.SigningListBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.ImageFullActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout comes from onSetLayoutId. initData writes into views that initView looks up, so
 * initView must run first.
 */
public class SigningDetailActivity extends BaseActivity {
    /**
     * Record handed in by the caller. It is read again inside the async callbacks and passed on
     * unchanged to SigningActivity when renewing.
     */
    private SigningListBean.DataEntity.DataBean dataBean;
    private TextView mTextName, mTextViewSex, mTextViewAge, mTextViewIDNo, mTextViewTeam, mTextViewHouse, mTextViewService, mTextViewTime;
    private TextView mTextViewTags, mTextViewController, mTextViewSignWay, mTvPhone, mTextViewmode, mTextViewmoney, mTextViewcommercial, mTextViewserial, mTextViewpayment, mTextViewVerify, textViewStatus, mTextViewLocation;
    private RecyclerView mRvPics;
    private TextView tvModify;
    private LinearLayout LinearStatus;
    private ImageView mImageViewSignature;
    private ImageAdapter imageAdapter;

    /**
     * Sent as the "id" parameter by modify when the phone number changes.
     */
    private String personId;
    /**
     * Record id, used for the detail request and the protocol link.
     */
    private String id;
    /**
     * Created on the first tap of the phone-edit view and reused after that, so its text field and
     * listener persist between openings.
     */
    private InputDialog dialog;

    /**
     * Status code list from the latest getStatus response. It is replaced on each success.
     */
    private List<CodeBean.DataBean> datas;

    /**
     * Looks up the views and sets up the grid. In "renew" mode it also adds a title-bar button and
     * hides the phone-edit entry, so a record being renewed cannot have its number changed here.
     */
    @Override
    public void initView() {
        setTitleBarText("签约详情");
        tvModify = findViewById(R.id.tvModifyPhone);
        if ("renew".equals(getIntent().getStringExtra("type"))) {
            mTitlebar.setRightType(1);
            mTitlebar.getRightTextView().setText("续约");
            mTitlebar.getRightTextView().setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", dataBean);
                    bundle.putString("fromPoor", "1");
                    // Request code 111 is matched in onActivityResult, so a renewal that returns
                    // RESULT_OK also closes this screen.
                    startActivityForResult(SigningActivity.class, bundle, 111);
                }
            });
            tvModify.setVisibility(View.GONE);
        }
        mTextName = findViewById(R.id.textName);
        mTextViewSex = findViewById(R.id.textViewSex);
        mTextViewAge = findViewById(R.id.textViewAge);
        mTextViewIDNo = findViewById(R.id.textViewIDNo);
        mTextViewTeam = findViewById(R.id.textViewTeam);
        mTextViewHouse = findViewById(R.id.textViewHouse);
        mTextViewService = findViewById(R.id.textViewService);
        mTextViewTime = findViewById(R.id.textViewTime);
        mTextViewTags = findViewById(R.id.textViewTags);
        mTextViewController = findViewById(R.id.textViewController);
        mTextViewLocation = findViewById(R.id.textViewLocation);
        // Stays hidden unless a getDetail response arrives, because only that response supplies a
        // location.
        mTextViewLocation.setVisibility(View.GONE);
        mRvPics = findViewById(R.id.rvPics);
        mImageViewSignature = findViewById(R.id.imageViewSignature);
        mTextViewmode = findViewById(R.id.textViewmode);
        mTextViewmoney = findViewById(R.id.textViewmoney);
        mTextViewcommercial = findViewById(R.id.textViewcommercial);
        mTextViewserial = findViewById(R.id.textViewserial);
        mTextViewpayment = findViewById(R.id.textViewpayment);
        mTextViewVerify = findViewById(R.id.textViewVerify);
        mTextViewSignWay = findViewById(R.id.textViewSignWay);
        mTvPhone = findViewById(R.id.tvPhone);
        LinearStatus = (LinearLayout) findViewById(R.id.LinearStatus);
        textViewStatus = (TextView) findViewById(R.id.textViewStatus);

        // Five photos per row; with 7 photos, the grid has two rows of 5 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRvPics.setLayoutManager(gridLayoutManager);

        // The grid sits inside a scrolling layout, so it does not scroll on its own.
        mRvPics.setNestedScrollingEnabled(false);
        // Shown only in "search" mode, once initData has asked for the status label.
        LinearStatus.setVisibility(View.GONE);

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Fetches the code list whose type is the signing-status category, encoded with the app's
     * Base64 helper, and shows the text of the entry whose id equals the record's status.
     */
    private void getStatus() {
        HttpParams params = new HttpParams();
        params.put("code_type", Base64.encode("签约状态"));
        PostRequest<CodeBean> post = OkGo.<CodeBean>post(IpManager.getInstance().getIp("/app/getSysCodeList.do")).isSpliceUrl(true).params(params).tag(this);
        post.execute(new JsonCallback<CodeBean>(CodeBean.class, this) {
            @Override
            public void onSuccess(Response<CodeBean> response) {

                datas = response.body().getData();
                // Every entry is checked, so if two entries share the status id the later text
                // wins. With no match, the status text is left as it was.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getId().equals(dataBean.getStatus())) {
                        textViewStatus.setText(datas.get(i).getText());
                    }
                }

            }
        });
    }


    /**
     * Copies the record into the views and chooses the visible rows. It then starts the optional
     * network requests, depending on the sign way and the "type" extra.
     */
    @Override
    public void initData() {
        dataBean = getIntent().getParcelableExtra("data");
        id = dataBean.getId();
        personId = dataBean.getPersonId();
        mTextName.setText(dataBean.getName());
        // Sex and age both come from the ID card number rather than separate fields, and the age
        // gets a unit suffix.
        mTextViewSex.setText(IDUtil.getSexFromIDNumber(dataBean.getIdCardNumber()));
        mTextViewAge.setText(IDUtil.getAgeByIDNumber(dataBean.getIdCardNumber()) + "岁");
        findViewById(R.id.ivStartCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(dataBean.getTel());
            }
        });
        mTvPhone.setText(dataBean.getTel());
        mTextViewIDNo.setText(dataBean.getIdCardNumber());
        mTextViewHouse.setText(dataBean.getAddress());
        mTextViewService.setText(dataBean.getServiceBags());
        mTextViewTime.setText(dataBean.getSignedTime());
        mTextViewTags.setText(dataBean.getPersonType());
        // With no creator name, both the label view textView8 and the value are hidden instead of
        // showing an empty row.
        if (StringUtils.isEmpty(dataBean.getCreateUsername())) {
            findViewById(R.id.textView8).setVisibility(View.GONE);
            mTextViewController.setVisibility(View.GONE);
        } else {
            mTextViewController.setText(dataBean.getCreateUsername());
        }
        mTextViewVerify.setText(dataBean.getOperator());
        mTextViewTeam.setText(dataBean.getTeamName());
        // Sign-way codes "1" to "4" each map to a source label. An empty or any other code hides
        // the row.
        if (StringUtils.isEmpty(dataBean.getSignWay())) {
            mTextViewSignWay.setVisibility(View.GONE);
        } else {
            mTextViewSignWay.setVisibility(View.VISIBLE);
            if ("1".equals(dataBean.getSignWay())) {
                mTextViewSignWay.setText("电脑端");
            } else if ("2".equals(dataBean.getSignWay())) {
                mTextViewSignWay.setText("居民端");
            } else if ("3".equals(dataBean.getSignWay())) {
                mTextViewSignWay.setText("医护端");
            } else if ("4".equals(dataBean.getSignWay())) {
                mTextViewSignWay.setText("巡诊箱");
            } else {
                mTextViewSignWay.setVisibility(View.GONE);
            }
        }
        String ways = dataBean.getWays();
        // With no payment way, the whole fee block is hidden: five label views and the five value
        // views.
        if (TextUtils.isEmpty(dataBean.getWays())) {
            findViewById(R.id.textView11).setVisibility(View.GONE);
            findViewById(R.id.textView12).setVisibility(View.GONE);
            findViewById(R.id.textView13).setVisibility(View.GONE);
            findViewById(R.id.textView15).setVisibility(View.GONE);
            findViewById(R.id.textView16).setVisibility(View.GONE);
            mTextViewmode.setVisibility(View.GONE);
            mTextViewmoney.setVisibility(View.GONE);
            mTextViewcommercial.setVisibility(View.GONE);
            mTextViewserial.setVisibility(View.GONE);
            mTextViewpayment.setVisibility(View.GONE);
        } else {
            // Offline payment shows only the mode row. Amount, merchant order, transaction serial
            // and pay time are hidden because only the other two ways show them.
            if (ways.equals("1")) {//ways类型，1线下收费,2支付宝收费,3微信收费
                mTextViewmode.setText("线下");
                findViewById(R.id.textView12).setVisibility(View.GONE);
                mTextViewmoney.setVisibility(View.GONE);
                findViewById(R.id.textView13).setVisibility(View.GONE);
                mTextViewcommercial.setVisibility(View.GONE);
                findViewById(R.id.textView15).setVisibility(View.GONE);
                mTextViewserial.setVisibility(View.GONE);
                findViewById(R.id.textView16).setVisibility(View.GONE);
                mTextViewpayment.setVisibility(View.GONE);
            } else if (ways.equals("2")) {//支付宝
                mTextViewmode.setText("支付宝");
            } else if (ways.equals("3")) {//微信
                mTextViewmode.setText("微信");
            }
        }
        // These texts are set for every ways value. Where the views were hidden above they are
        // simply not seen; a money value of 30 shows as "30" plus the unit suffix.
        mTextViewmoney.setText(String.valueOf(dataBean.getMoney()) + "元");
        mTextViewcommercial.setText(dataBean.getOrderId());
        mTextViewserial.setText(dataBean.getTransactionId());
        mTextViewpayment.setText(dataBean.getPayTime());

        imageAdapter = new ImageAdapter();
        //协议
        findViewById(R.id.textViewAgreement).setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                toProtocol();
            }
        });
        // Records whose sign way is "1" have their photo and signature sections hidden, and no
        // detail request is made. Every other sign way, including an empty one, calls getDetail.
        if ("1".equals(dataBean.getSignWay())) {
            findViewById(R.id.textView9).setVisibility(View.GONE);
            mRvPics.setVisibility(View.GONE);
            findViewById(R.id.textView10).setVisibility(View.GONE);
            mImageViewSignature.setVisibility(View.GONE);
        } else {
            getDetail();
        }

        // The same listener later handles the dialog's confirm and cancel buttons, telling them
        // apart by view id.
        tvModify.setOnClickListener(onClickListenerWrapper);
        // "search" mode fetches the status label and shows the status row.
        if ("search".equals(getIntent().getStringExtra("type"))) {
            getStatus();
            LinearStatus.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Opens the agreement page in WebViewActivity. The record id and person id are Base64-encoded
     * as query parameters on the protocol URL.
     */
    private void toProtocol() {
        Intent intent = new Intent(this, WebViewActivity.class);
        Uri.Builder builder = Uri.parse(IpManager.getInstance().getIp("/app/doctorClient/signDetProtocol.do"))
                .buildUpon();
        builder.appendQueryParameter("id", Base64.encode(id));
        builder.appendQueryParameter("personId", Base64.encode(dataBean.getPersonId()));
        intent.putExtra("mUrl", builder.build().toString());
        intent.putExtra("mTitle", "家庭医生签约服务协议");
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    /**
     * Posts the encoded token and record id. On success it shows the location and, when present,
     * the photos and signature; on error it hides both image sections.
     */
    private void getDetail() {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        PostRequest<SigningDetailBean> post = OkGo.<SigningDetailBean>post(IpManager.getInstance()
                .getIp("/app/doctorClient/getSignDetail.do"))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this);

        // The request carries both the token set above and the record id. Both are encoded the
        // same way.
        post.params("id", Base64.encode(id))
                .tag(this)
                .execute(new JsonCallback<SigningDetailBean>(SigningDetailBean.class, this) {
                    @Override
                    public void onSuccess(Response<SigningDetailBean> response) {
                        SigningDetailBean body = response.body();
                        if (body != null) {
                            mTextViewLocation.setVisibility(View.VISIBLE);
                            // An empty collection place falls back to the hospital name of the
                            // logged-in user stored in shared preferences.
                            if (StringUtils.isEmpty(body.getData().getGatherPlace())) {
                                mTextViewLocation.setText(userSharedPreferencesUtils.getUserInfo().getHospname());
                            } else {
                                mTextViewLocation.setText(body.getData().getGatherPlace());
                            }
                            // The photo label and grid appear only when the list is present and
                            // non-empty; otherwise they are hidden again.
                            if (body.getData().getImgs() != null && body.getData().getImgs().size() != 0) {
                                findViewById(R.id.textView9).setVisibility(View.VISIBLE);
                                mRvPics.setVisibility(View.VISIBLE);
                                imageAdapter.setImages(body.getData().getImgs());
                                imageAdapter.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent = new Intent(SigningDetailActivity.this, ImageFullActivity.class);
                                        // The full-screen viewer gets the combined list from
                                        // getImages. Photos come first there, so the tapped grid
                                        // position is also the right page.
                                        intent.putStringArrayListExtra("imgs", (ArrayList) getImages(body.getData()));
                                        intent.putExtra("page", position);
                                        startActivity(intent);
                                    }
                                });
                                mRvPics.setAdapter(imageAdapter);
                            } else {
                                findViewById(R.id.textView9).setVisibility(View.GONE);
                                mRvPics.setVisibility(View.GONE);
                            }
                            // An empty signature URL hides the signature label and image.
                            // Otherwise Glide loads it into the image view.
                            if (StringUtils.isEmpty(body.getData().getSignatureImg())) {
                                findViewById(R.id.textView10).setVisibility(View.GONE);
                                mImageViewSignature.setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.textView10).setVisibility(View.VISIBLE);
                                mImageViewSignature.setVisibility(View.VISIBLE);
                                Glide.with(mImageViewSignature).load(body.getData().getSignatureImg()).into(mImageViewSignature);
                                mImageViewSignature.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(SigningDetailActivity.this, ImageFullActivity.class);
                                        intent.putStringArrayListExtra("imgs", (ArrayList) getImages(body.getData()));
                                        // The signature is always last in getImages. With 3 photos
                                        // the list has 4 entries, so page 3 opens on the
                                        // signature.
                                        intent.putExtra("page", getImages(body.getData()).size() - 1);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Response<SigningDetailBean> response) {
                        super.onError(response);
                        findViewById(R.id.textView9).setVisibility(View.GONE);
                        mRvPics.setVisibility(View.GONE);
                        findViewById(R.id.textView10).setVisibility(View.GONE);
                        mImageViewSignature.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Builds the viewer list: all photos in order, then the signature if it is non-empty. The
     * result is empty when both are absent.
     */
    public List<String> getImages(SigningDetailBean.DataBean dataBean) {
        List<String> list = new ArrayList<>();
        if (dataBean.getImgs() != null && dataBean.getImgs().size() != 0) {
            list.addAll(dataBean.getImgs());
        }
        if (!StringUtils.isEmpty(dataBean.getSignatureImg())) {
            list.add(dataBean.getSignatureImg());
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the renewal screen is passed back up. This screen then
        // closes, so the caller can refresh.
        if (resultCode == RESULT_OK && 111 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_signing_info;
    }


    /**
     * Posts the encoded token, person id and new number. The screen is updated only when the JSON
     * reply has result "000000".
     */
    private void modify(final String message) {
        PostRequest<String> post = OkGo.<String>post(IpManager.getInstance().getIp("/app/doctorClient/modifyTelByOrderId.do"))
                .params("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()))
                .params("id", Base64.encode(personId))
                .params("tel", Base64.encode(message))
                .tag(this);
        post.execute(new JsonCallback<String>(String.class, this) {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject object = new JSONObject(body);
                    // Any other result code, or a body that is not JSON, shows the same failure
                    // toast and leaves the shown number unchanged.
                    if (object.getString("result").equals("000000")) {
                        ToastUtil.show("修改成功!", 0);
                        // Marks this screen's result as OK so the caller knows the number changed,
                        // even though the screen stays open.
                        setResult(RESULT_OK);
                        mTvPhone.setText(message);
                    } else {
                        ToastUtil.show("修改失败，网络不好!", 0);
                    }

                } catch (JSONException e) {
                    ToastUtil.show("修改失败，网络不好!", 0);
                }
            }
        });
    }

    /**
     * One listener serves the phone-edit view and both dialog buttons. The dialog's buttons get it
     * through setOnClickListener before the dialog is first shown.
     */
    final OnClickListenerWrapper onClickListenerWrapper = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.textViewSure:
                    // An empty entry shows a prompt and keeps the dialog open. Only non-empty
                    // input is sent and closes the dialog.
                    if (TextUtils.isEmpty(dialog.getMessage())) {
                        ToastUtil.show("请输入手机号码", 0);
                        break;
                    }
                    modify(dialog.getMessage());
                    dialog.dismiss();
                    break;
                case R.id.textViewCancel:
                    dialog.dismiss();
                    break;
                case R.id.tvModifyPhone:
                    // setOnClickListener must run before the first show, because onCreate wires
                    // the buttons from that field.
                    if (null == dialog) {
                        dialog = new InputDialog(SigningDetailActivity.this);
                        dialog.setOnClickListener(this);
                    }
                    // show comes before setPhone. The first show runs onCreate, which finds the
                    // text field that setPhone writes to.
                    dialog.show();
                    dialog.setPhone(mTvPhone.getText().toString());
                    break;
            }
        }
    };

    /**
     * Phone-number input dialog. Its confirm and cancel buttons report to whichever listener the
     * activity sets, and it exposes the typed text through getMessage.
     */
    class InputDialog extends Dialog {
        private View.OnClickListener onClickListener;
        private TextView mTextViewCancel, mTextViewSure;
        private EditText mEtMessage;

        /**
         * The constructor used by the activity. It also stops taps outside the dialog from closing
         * it, so it closes only through the two buttons.
         */
        public InputDialog(Context context) {
            super(context);
            setCanceledOnTouchOutside(false);
        }

        public InputDialog(Context context, int theme) {
            super(context, theme);
        }

        protected InputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        /**
         * Runs each time the dialog becomes visible. It gives the window a transparent background
         * and stretches it to the screen width, with height following the content.
         */
        @Override
        public void onStart() {
            super.onStart();
            final Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            final DisplayMetrics metrics = new DisplayMetrics();
            // 获得屏幕的显示参数
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final WindowManager.LayoutParams attr = window.getAttributes();
            // 设置Dialog的宽占满屏幕
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height follows the content of the layout set in onCreate.
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_modify_phone);
            mEtMessage = findViewById(R.id.etMessage);
            mTextViewSure = findViewById(R.id.textViewSure);
            mTextViewCancel = findViewById(R.id.textViewCancel);
            mTextViewCancel.setOnClickListener(onClickListener);
            mTextViewSure.setOnClickListener(onClickListener);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Returns the field's text as typed, with no trimming, so the caller's empty check sees
         * exactly what was entered.
         */
        public String getMessage() {
            return mEtMessage.getText().toString();
        }

        /**
         * Pre-fills the field with the currently shown number. It needs onCreate to have run,
         * which is why the activity calls it after show.
         */
        public void setPhone(String phone) {
            mEtMessage.setText(phone);
        }
    }
}
