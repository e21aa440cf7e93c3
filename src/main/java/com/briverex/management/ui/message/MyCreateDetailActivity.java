/*
 * Shows the detail of one message the user published: it posts the id from the launching intent
 * and the stored token to getPushMsgDetail.do, then fills five text views from the reply's data.
 * onSuccess writes straight into the fields that initView looked up, so those views must be found
 * before initData issues the request. Content, audience and region each join a black label span
 * and a grey value span in one HTML string, while time and operator are shown as plain text.
 */
package com.briverex.management.ui.message;

import android.text.Html;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.MyCreateMessageBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;

public class MyCreateDetailActivity extends BaseActivity {

    private TextView mTextViewContent;
    private TextView mTextViewTime;
    private TextView mTextViewCategory;
    private TextView mTextViewArea;
    private TextView mTextViewCreator;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_my_message_detail;
    }

    @Override
    public void initView() {
        // Each lookup must match an id in activity_my_message_detail; findViewById returns null
        // otherwise, and onSuccess would then fail on that field.
        this.mTextViewContent = (TextView) findViewById(R.id.textViewContent);
        this.mTextViewTime = (TextView) findViewById(R.id.textViewTime);
        this.mTextViewCategory = (TextView) findViewById(R.id.textViewCategory);
        this.mTextViewArea = (TextView) findViewById(R.id.textViewArea);
        this.mTextViewCreator = (TextView) findViewById(R.id.textViewCreator);
    }

    @Override
    public void initData() {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // Every parameter goes through Base64.encode. A missing "id" extra becomes the text "null"
        // through String.valueOf, so the server receives that text instead of no parameter.
        // tag(this) ties the request to this activity so OkGo can cancel it by that tag.
        OkGo.<MyCreateMessageBean>post(IpManager.getInstance().getIp("/app/doctorClient/getPushMsgDetail.do"))
                .params("id", Base64.encode(String.valueOf(getIntent().getStringExtra("id"))))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this)
                .execute(new JsonCallback<MyCreateMessageBean>(MyCreateMessageBean.class, this) {
                    @Override
                    public void onSuccess(Response<MyCreateMessageBean> response) {
                        MyCreateMessageBean bean = response.body();
                        mTextViewContent.setText(Html.fromHtml("<span style = \"color:black\">发布内容：</span>"
                                + "<span style = \"color:#a2a2a2\">" + bean.getData().getContent() + "</span>"));
                        mTextViewTime.setText(bean.getData().getPushTime());
                        mTextViewCategory.setText(Html.fromHtml("<span style = \"color:black\">发布的人群：</span>"
                                + "<span style = \"color:#a2a2a2\">" + bean.getData().getPersonType() + "</span>"));
                        mTextViewArea.setText(Html.fromHtml("<span style = \"color:black\">发布的地区：</span>"
                                + "<span style = \"color:#a2a2a2\">" + bean.getData().getRegion() + "</span>"));
                        mTextViewCreator.setText(bean.getData().getOperator());
                    }
                });
    }
}
