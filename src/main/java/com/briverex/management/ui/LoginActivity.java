/*
 * Signs a doctor in with account and password, stores the session and opens the home screen, and
 * lets the user change the server address either directly or by picking a service region. initView
 * wires the login button and the server and region labels to onClick, and initData refills the
 * fields from the saved user settings. login posts the Base64-encoded credentials to the login
 * path that IpManager builds. On success it saves user info, token, menu, team id and the typed
 * credentials, then starts HomeActivity and finishes. The IP dialog and onActivityResult both save
 * the address as the user's IP setting and refresh the labels.
 */
package com.briverex.management.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.AddressBean;
import com.briverex.management.bean.UserInfo;
import com.briverex.management.config.SharedPrefHelper;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.IPDebugDialog;

import java.util.UUID;

/**
 * 医生登录：账号密码登录，保存 token、用户信息、工作台菜单后进入首页；“服务器设置”修改服务器地址，选择服务区域即改用该区域的服务器
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code of the region picker, matched again in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 1;

    private EditText mEtAccount;
    private EditText mEtPassword;
    private TextView mTvServer;
    private TextView mTvAddress;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        hideTitle();
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        mTvServer = findViewById(R.id.tv_server);
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        mTvServer.setOnClickListener(this);
        mTvAddress = findViewById(R.id.tv_address);
        mTvAddress.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The account and password saved by the last successful login are shown again, so a
        // returning user can tap login at once.
        UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(this);
        mEtAccount.setText(user.getAccount());
        mEtPassword.setText(user.getPwd());
        mTvServer.setText("服务器：" + IpManager.getInstance().getIp(""));
        mTvAddress.setText(user.getAddressName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_address:
                startActivityForResult(AddressActivity.class, REQUEST_ADDRESS);
                break;
            case R.id.tv_server:
                IPDebugDialog dialog = IPDebugDialog.newInstance();
                dialog.setOnIPAddressListener(new IPDebugDialog.OnIPAddressListener() {
                    @Override
                    public void ipconfig(String address) {
                        // The typed address is saved right away, without a login, and the region
                        // label is left as it was.
                        UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(LoginActivity.this);
                        user.setIp(address);
                        user.saveSharedPreferences();
                        mTvServer.setText("服务器：" + address);
                    }
                });
                dialog.show(getSupportFragmentManager(), "ip");
                break;
        }
    }

    /**
     * 选中的服务区域（childrenBeanX，结果码为 0）带着它的服务器地址 curl；返回键不带数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the presence of data are checked, not resultCode, so a back
        // press that returns no data changes nothing.
        if (requestCode == REQUEST_ADDRESS && data != null) {
            AddressBean.DataBean region = (AddressBean.DataBean) data.getSerializableExtra("childrenBeanX");
            UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(this);
            // Address and region name are saved together, so initData shows the pair again on the
            // next start.
            user.setIp(region.getCurl());
            user.setAddressName(region.getNames());
            user.saveSharedPreferences();
            mTvAddress.setText(region.getNames());
            mTvServer.setText("服务器：" + region.getCurl());
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces inside or around a password
        // are sent and saved as typed.
        final String account = mEtAccount.getText().toString().trim();
        final String pwd = mEtPassword.getText().toString();
        // An empty account or password stops here with a toast, and no request is sent.
        if (StringHandler.hasNull(account) || StringHandler.hasNull(pwd)) {
            ToastUtil.show("请输入账号和密码");
            return;
        }
        // Account and password go in the form body, not in the URL query that logs and proxies record.
        OkGo.<String>post(IpManager.getInstance().getIp("/app/doctorLogin.do"))
                .isSpliceUrl(false)
                .params("account", Base64.encode(account))
                .params("password", Base64.encode(pwd))
                .tag(this)
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // With String.class the callback hands over the raw body text, which is
                        // parsed here.
                        JSONObject json = JSON.parseObject(response.body());
                        // Any result other than "000000" shows the server's message and keeps the
                        // user on this screen.
                        if (!"000000".equals(json.getString("result"))) {
                            ToastUtil.show(json.getString("message"));
                            return;
                        }
                        // data 是医生信息，另带 token 和工作台菜单
                        JSONObject data = json.getJSONObject("data");
                        // toJavaObject fills UserInfo from matching fields, while token and menu
                        // are read from the same object as plain strings.
                        UserInfo userInfo = data.toJavaObject(UserInfo.class);
                        UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(LoginActivity.this);
                        user.setUserInfo(userInfo);
                        user.setToken(data.getString("token"));
                        user.setMenu(data.getString("menu"));
                        user.setTeam_id(userInfo.getTeam_id());
                        // The typed values are stored, not their Base64 form, so initData can put
                        // them back into the fields.
                        user.setAccount(account);
                        user.setPwd(pwd);
                        // The save happens before HomeActivity starts, so the home screen reads
                        // this session's values.
                        user.saveSharedPreferences();
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        // Any extras this screen was started with are passed on to HomeActivity
                        // unchanged.
                        if (getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                        }
                        startActivity(intent);
                        // Finishing removes login from the back stack, so back from home does not
                        // return here.
                        finish();
                    }
                });
    }

    /**
     * 设备唯一标识（上传设备数据时使用）：ANDROID_ID，取不到时用首次生成并保存的 UUID
     */
    public static String getUniqueID(Context context) {
        // ANDROID_ID is used when the platform provides one.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringHandler.hasNull(id)) {
            id = SharedPrefHelper.getInstance().getString("unique_id");
            if (StringHandler.hasNull(id)) {
                // The generated UUID is stored under "unique_id", so later calls return the same
                // value instead of a new random one.
                id = UUID.randomUUID().toString();
                SharedPrefHelper.getInstance().putString("unique_id", id);
            }
        }
        return id;
    }
}
