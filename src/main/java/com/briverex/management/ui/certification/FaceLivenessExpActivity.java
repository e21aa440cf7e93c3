/*
 * Confirms the card holder for real-name certification and submits the request. initView() shows
 * the name, identity number, validity date and front picture passed in the intent. Tapping confirm
 * sends those extras plus idCardReverseSide, each Base64-encoded, to the authentication endpoint.
 * On success the stored user record is marked as authenticated before the screen closes.
 */
package com.briverex.management.ui.certification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.ResultBean;
import com.briverex.management.bean.UserInfo;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * Stand-in for the face-liveness step of real-name certification (a biometric service that is not
 * rebuilt): shows the person read from the ID card and, on confirm, submits the certification.
 */
public class FaceLivenessExpActivity extends BaseActivity {

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_face_liveness;
    }

    @Override
    public void initView() {
        setTitleBarText("人脸识别");
        ((TextView) findViewById(R.id.tv_name)).setText("姓名：" + getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_idcard)).setText("身份证号：" + getIntent().getStringExtra("idCardNumber"));
        ((TextView) findViewById(R.id.tv_date)).setText("有效期至：" + getIntent().getStringExtra("date"));
        ImageView front = findViewById(R.id.iv_front);
        // Glide is bound to the view, so the load follows that view's lifecycle.
        Glide.with(front).load(getIntent().getStringExtra("url")).into(front);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) submit();
    }

    private void submit() {
        final UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(this);
        HttpParams params = new HttpParams();
        // Each value is read again from the intent, so the submission matches what the screen
        // shows.
        params.put("token", Base64.encode(utils.getToken()));
        params.put("name", Base64.encode(getIntent().getStringExtra("name")));
        params.put("idCardNumber", Base64.encode(getIntent().getStringExtra("idCardNumber")));
        params.put("date", Base64.encode(getIntent().getStringExtra("date")));
        params.put("url", Base64.encode(getIntent().getStringExtra("url")));
        params.put("idCardReverseSide", Base64.encode(getIntent().getStringExtra("idCardReverseSide")));
        // retryCount(0) means a failed certification is not resent without another tap.
        OkGo.<ResultBean>post(IpManager.getInstance().getIp("/app/authentication.do")).retryCount(0).isSpliceUrl(true).params(params).tag(this)
                .execute(new JsonCallback<ResultBean>(ResultBean.class, this) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        UserInfo userInfo = utils.getUserInfo();
                        // Marks the cached user record with "1", writes it back and saves it, so
                        // the flag persists after this screen closes.
                        userInfo.setHasAuthentication("1");
                        utils.setUserInfo(userInfo);
                        utils.saveSharedPreferences();
                        ToastUtil.show("认证成功");
                        finish();
                    }
                });
    }
}
