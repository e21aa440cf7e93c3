/*
 * Shows one signing record for a first-round audit and sends the reviewer's pass or reject
 * decision to the server. initData reads the record passed in the intent under "data", fills the
 * read-only fields, shows or hides the signing-way and payment rows by their codes, and wires the
 * call and protocol links; it then calls getData, which fetches tag options that layoutPersonTags
 * turns into checkboxes. Checked boxes fill chooseTags, which verify joins into the audit request.
 * Agreeing needs at least one tag, while rejecting goes through an input dialog that needs a
 * reason.
 */
package com.briverex.management.ui.signing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.ResultBean;
import com.briverex.management.bean.SigningListBean;
import com.briverex.management.bean.SigningServicesBean;
import com.briverex.management.bean.TagBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the click listener both for its own agree and disagree buttons and for the reject
 * dialog's cancel and confirm buttons, so every decision path meets in onClick.
 */
public class VerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initData; supplies the token for both server requests.
     */
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Record id taken from the intent in initData, Base64-encoded into getData, verify and the
     * protocol URL, so it must be set before any of them runs.
     */
    private String id;
    /**
     * Only used as a query parameter of the protocol URL.
     */
    private String personId;

    private TextView mTextName;
    private TextView mTextViewSex;
    private TextView mTextViewAge;
    private TextView mTextViewIDNo;
    private TextView mTextViewTeam;
    private TextView mTextViewHouse;
    private TextView mTextViewService;
    private TextView mTextViewTime;
    private TextView mTextViewmode;
    private TextView mTextViewmoney;
    private TextView mTextViewcommercial;
    private TextView mTextViewserial;
    private TextView mTextViewpayment;
    /**
     * Holds the tag checkboxes added by layoutPersonTags.
     */
    private FlowLayout mFlTags;
    private TextView mtextViewSignDr;
    private TextView mtextViewSignWay;

    private Set<String> chooseTags = new HashSet<>();//选中的标签标识列表

    private TextView mTvDisagree;
    private TextView mTvAgree;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_signing_verify;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        setTitleBarText("签约初审");
        mTextName = (TextView) findViewById(R.id.textName);
        mTextViewSex = (TextView) findViewById(R.id.textViewSex);
        mTextViewAge = (TextView) findViewById(R.id.textViewAge);
        mTextViewIDNo = (TextView) findViewById(R.id.textViewIDNo);
        mTextViewTeam = (TextView) findViewById(R.id.textViewTeam);
        mTextViewHouse = (TextView) findViewById(R.id.textViewHouse);
        mTextViewService = (TextView) findViewById(R.id.textViewService);
        mTextViewTime = (TextView) findViewById(R.id.textViewTime);
        mFlTags = (FlowLayout) findViewById(R.id.flTags);
        mTvDisagree = (TextView) findViewById(R.id.tvDisagree);
        mTvAgree = (TextView) findViewById(R.id.tvAgree);
        mTitlebar.setRightType(1);
        // The right title bar text acts as the call button; its click handler is attached in
        // initData, where the phone number is known.
        mTitlebar.getRightTextView().setText("呼叫");
        mTitlebar.getRightTextView().setVisibility(View.VISIBLE);

        mTextViewmode = (TextView) findViewById(R.id.textViewmode);
        mTextViewmoney = (TextView) findViewById(R.id.textViewmoney);
        mTextViewcommercial = (TextView) findViewById(R.id.textViewcommercial);
        mTextViewserial = (TextView) findViewById(R.id.textViewserial);
        mTextViewpayment = (TextView) findViewById(R.id.textViewpayment);
        mtextViewSignDr = (TextView) findViewById(R.id.textViewSignDr);
        mtextViewSignWay = (TextView) findViewById(R.id.textViewSignWay);

    }

    @Override
    public void initData() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);

        // The intent must carry the record under "data"; id and personId are read here before
        // getData is started at the end of this method.
        final SigningListBean.DataEntity.DataBean dataBean = getIntent().getParcelableExtra("data");
        id = dataBean.getId();
        personId = dataBean.getPersonId();

        mTextName.setText(dataBean.getName());
        // Sex and age are derived from the ID card number by IDUtil rather than read from separate
        // fields.
        mTextViewSex.setText(IDUtil.getSexFromIDNumber(dataBean.getIdCardNumber()));
        mTextViewAge.setText(IDUtil.getAgeByIDNumber(dataBean.getIdCardNumber()) + "岁");
        mTextViewIDNo.setText(dataBean.getIdCardNumber());
        mTextViewTeam.setText(dataBean.getTeamName());
        mTextViewHouse.setText(dataBean.getAddress());
        mTextViewService.setText(dataBean.getServiceBags());
        mTextViewTime.setText(dataBean.getCreateTime());
        mtextViewSignDr.setText(dataBean.getCreateUsername());
        // The signing doctor row is shown by default and hidden again only when signWay is "2".
        mtextViewSignDr.setVisibility(View.VISIBLE);
        findViewById(R.id.textViewSignDrTitle).setVisibility(View.VISIBLE);
        // Codes "1", "2" and "3" map to their labels; an empty value or any other code hides the
        // signing-way text.
        if(StringUtils.isEmpty(dataBean.getSignWay())){
            mtextViewSignWay.setVisibility(View.GONE);
        }else {
            mtextViewSignWay.setVisibility(View.VISIBLE);
            if ("1".equals(dataBean.getSignWay())) {
                mtextViewSignWay.setText("电脑端");
            } else if ("2".equals(dataBean.getSignWay())) {
                mtextViewSignWay.setText("居民端");
                mtextViewSignDr.setVisibility(View.GONE);
                findViewById(R.id.textViewSignDrTitle).setVisibility(View.GONE);
            } else if ("3".equals(dataBean.getSignWay())) {
                mtextViewSignWay.setText("医护端");
            } else {
                mtextViewSignWay.setVisibility(View.GONE);
            }
        }
        // With ways "1" the mode row stays but the money, order, serial and pay time rows are
        // hidden; "2" and "3" keep all rows with their mode label; any other non-empty code leaves
        // the mode text unset but the rows visible; an empty value hides the whole payment
        // section, including its mode title.
        String ways = dataBean.getWays();
        if (!TextUtils.isEmpty(dataBean.getWays())) {
            if (ways.equals("1")) {
                mTextViewmode.setText("线下");
                findViewById(R.id.textView12).setVisibility(View.GONE);
                mTextViewmoney.setVisibility(View.GONE);
                findViewById(R.id.textView13).setVisibility(View.GONE);
                mTextViewcommercial.setVisibility(View.GONE);
                findViewById(R.id.textView15).setVisibility(View.GONE);
                mTextViewserial.setVisibility(View.GONE);
                findViewById(R.id.textView16).setVisibility(View.GONE);
                mTextViewpayment.setVisibility(View.GONE);
            } else if (ways.equals("2")) {
                mTextViewmode.setText("支付宝");
            } else if (ways.equals("3")) {
                mTextViewmode.setText("微信");
            }
        } else {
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
        }
        // These texts are set whatever the payment mode, so rows hidden above still get values but
        // do not show them.
        mTextViewmoney.setText(dataBean.getMoney() + "元");
        mTextViewcommercial.setText(dataBean.getOrderId());
        mTextViewserial.setText(dataBean.getTransactionId());
        mTextViewpayment.setText(dataBean.getPayTime());

        mTvDisagree.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);

        mTitlebar.getRightTextView().setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // dataBean is final so this listener can capture it; the phone number is read at
                // click time.
                callPhone(VerifyActivity.this, dataBean.getTel());
            }
        });

        findViewById(R.id.textViewAgreement).setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                toProtocol();
            }
        });

        getData();
    }

    private void toProtocol() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Builds the base URL from the path, then appends id and personId Base64-encoded as query
        // parameters, giving a URL of the form signDetProtocol.do?id=...&personId=....
        Uri.Builder builder = Uri.parse(IpManager.getInstance().getIp("/app/doctorClient/signDetProtocol.do")).buildUpon();
        builder.appendQueryParameter("id", Base64.encode(id));
        builder.appendQueryParameter("personId", Base64.encode(personId));
        intent.putExtra("mUrl", builder.build().toString());
        intent.putExtra("mTitle", "家庭医生签约服务协议");
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    private void callPhone(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in from the "tel:" URI but does not
        // place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        context.startActivity(intent);
    }

    private void getData() {
        // Posts the Base64-encoded token and record id with isSpliceUrl(true), which puts the
        // params into the URL; a null body is ignored and no tags are shown.
        OkGo
                .<TagBean>post(IpManager.getInstance().getIp("/app/doctorClient/getAuditInfo.do")).isSpliceUrl(true)
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this)
                .params("id", Base64.encode(id))
                .tag(this)
                .execute(new JsonCallback<TagBean>(TagBean.class, this) {
                    @Override
                    public void onSuccess(Response<TagBean> response) {
                        TagBean res = response.body();
                        if (res != null) {
                            layoutPersonTags(res.getData());
                        }
                    }
                });
    }

    private void layoutPersonTags(List<SigningServicesBean.DataBean.TagsBean> list) {
        // Creates one checkbox per tag in list order, inflated without attaching to the parent and
        // then added explicitly.
        for (int i = 0; i < list.size(); i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(mFlTags.getContext())
                    .inflate(R.layout.item_person_tag, mFlTags, false);
            final SigningServicesBean.DataBean.TagsBean tag = list.get(i);
            checkBox.setText(tag.getTagName());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // chooseTags is a set, so checking adds an id at most once; two tags sharing
                    // an id share one entry, and unchecking either removes it.
                    if (isChecked)
                        chooseTags.add(tag.getTagId());
                    else
                        chooseTags.remove(tag.getTagId());
                }
            });
            mFlTags.addView(checkBox);
        }
    }

    /**
     * Reject-reason dialog, created on the first disagree click and reused on later ones; released
     * in onDestroy.
     */
    private InputDialog dialog;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvDisagree:
                if (dialog == null) {
                    // Registering this activity as the dialog's listener is what routes the
                    // dialog's cancel and confirm clicks back into this method.
                    dialog = InputDialog.newInstance();
                    dialog.setOnClickListener(this);
                }
                dialog.show(getSupportFragmentManager(), "input");
                break;
            case R.id.tvAgree:
                //同意
                verify("1", "");
                break;
            // dialog is only assigned in the disagree branch, so these two branches rely on it
            // having been created there.
            case R.id.textViewCancel:
                dialog.dismiss();
                break;
            case R.id.textViewSure:
                // An empty reason shows a toast and returns before dismissing, so the dialog stays
                // open for input.
                if (TextUtils.isEmpty(dialog.getMessage())) {
                    ToastUtil.show("请输入驳回原因", Toast.LENGTH_SHORT);
                    return;
                }
                //不同意
                verify("0", dialog.getMessage());
                dialog.dismiss();
                break;
        }

    }

    private void verify(String isPass, String message) {
        // Only a pass needs tags; a reject may go out with an empty tags string.
        if ("1".equals(isPass) && chooseTags.size() == 0) {
            ToastUtil.show("请选择人员属性", Toast.LENGTH_SHORT);
            return;
        }

        // StringUtils.join with these three arguments concatenates them with no separator, so each
        // id ends with a comma: for ids "a" then "b" tags goes "" to "a," to "a,b,". Order follows
        // the HashSet's iteration, not the order of checking; an empty set gives "".
        String tags = "";
        Iterator<String> iterator = chooseTags.iterator();
        while (iterator.hasNext()) {
            tags = StringUtils.join(tags, iterator.next(), ",");
        }

        // All five params are Base64-encoded; on agree the reason is the encoding of an empty
        // string.
        OkGo
                .<ResultBean>post(IpManager.getInstance().getIp("/app/doctorClient/auditInfo.do")).isSpliceUrl(true)
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .params("id", Base64.encode(id))
                .params("tags", Base64.encode(tags))
                .params("isPass", Base64.encode(isPass))
                .params("reason", Base64.encode(message))
                .tag(this)
                .execute(new JsonCallback<ResultBean>(ResultBean.class, this) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        ResultBean res = response.body();
                        if (res != null) {
                            // A non-null body returns RESULT_OK to the launching screen and closes
                            // this one; a null body leaves the screen open.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the reject dialog if it was ever created and drops the reference along with
        // the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
