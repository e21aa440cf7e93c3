/*
 * Loads the signed-in user's profile from the server and fills the name, phone, ID number,
 * introduction and signature views. It also appends one inflated row per organisation, and one per
 * team under each organisation. The introduction is edited in InputActivity and the signature in
 * SignaturePadActivity, and both return through onActivityResult by request code. A new signature
 * image is uploaded at once, and the returned server path replaces path, which holds the signature
 * location that save sends back. Save checks the name and phone, posts all fields and closes the
 * screen when the result code is "000000".
 */
package com.briverex.management.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.FileBean;
import com.briverex.management.bean.MyInfoBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.signing.SignaturePadActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity {

    private LinearLayout mLlInfo;
    private TextView mTvIntroduce;
    private TextView mTvIdcard;
    private EditText mEditName;
    private EditText mEditPhoneNum;
    private TextView mTvSave;
    private LinearLayout mYsqm;
    private ImageView mImageViewSignaturev;
    /**
     * Signature image file returned by SignaturePadActivity; upload reads it, so it must be set
     * before upload runs.
     */
    private File contactNameFile;
    /**
     * Signature location sent as signature_url on save: first the URL from the profile response,
     * then the path returned by the upload.
     */
    private String path;

    @Override
    public void initView() {
        setTitleBarText("个人信息");
        mTvIdcard = findViewById(R.id.tv_idcard);
        mEditName = findViewById(R.id.tv_name);
        mEditPhoneNum = findViewById(R.id.tv_phone_num);
        mLlInfo = findViewById(R.id.ll_info);
        mTvIntroduce = findViewById(R.id.tv_introduce);
        mYsqm = findViewById(R.id.ysqm);
        mImageViewSignaturev = findViewById(R.id.iv_img_qm);
        mTvSave = findViewById(R.id.tv_save);
    }

    @Override
    public void initData() {
        // Each request parameter, the token included, goes through the project's Base64.encode
        // helper, and the request is tagged with this activity.
        OkGo.<MyInfoBean>post(IpManager.getInstance().getIp("/app/findDocInfo.do")).isSpliceUrl(true)
                .params("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()))
                .tag(this).execute(new JsonCallback<MyInfoBean>(MyInfoBean.class, this) {
            @Override
            public void onSuccess(Response<MyInfoBean> response) {
                MyInfoBean bean = response.body();
                // "000000" is the result code treated as success; any other code shows the
                // server's message as a toast and leaves the form unfilled.
                if ("000000".equals(bean.getResult())) {
                    if (bean.getData() != null) {
                        mTvIdcard.setText(bean.getData().getId_number());
                        mEditName.setText(bean.getData().getNames());
                        mEditPhoneNum.setText(bean.getData().getTel());
                        mTvIntroduce.setText(bean.getData().getIntro());
                        // The signature block is made visible only once profile data has arrived.
                        mYsqm.setVisibility(View.VISIBLE);
                        Glide.with(mImageViewSignaturev).load(bean.getData().getSignature_url()).into(mImageViewSignaturev);
                        path=bean.getData().getSignature_url();
                        // Each organisation adds one row titled with its 1-based position, then
                        // one row per team of that organisation. So two organisations with one and
                        // two teams give rows Org1, Team1, Org2, Team1, Team2, with team numbering
                        // restarting under each organisation.
                        for (int i = 0; i < bean.getData().getHospArray().size(); i++) {
                            // Inflated with a null parent and then added to mLlInfo, so the rows
                            // keep the order of the response.
                            View viewOrg = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.item_my_info_org, null);
                            TextView tvTitle = viewOrg.findViewById(R.id.tv_org_title);
                            tvTitle.setText("所属机构" + (i + 1));
                            TextView mtvOrg = viewOrg.findViewById(R.id.tv_org);
                            mtvOrg.setText(bean.getData().getHospArray().get(i).getHosp_name());
                            mLlInfo.addView(viewOrg);
                            for (int j = 0; j < bean.getData().getHospArray().get(i).getTeam().size(); j++) {
                                View viewTeam = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.item_my_info_team, null);
                                TextView tvTeamTitle = viewTeam.findViewById(R.id.tv_team_title);
                                tvTeamTitle.setText("所属团队" + (j + 1));
                                TextView tvTeam = viewTeam.findViewById(R.id.tv_team);
                                tvTeam.setText(bean.getData().getHospArray().get(i).getTeam().get(j).getTeam_mc());
                                TextView tvJob = viewTeam.findViewById(R.id.tv_job);
                                // A null or empty team position is shown as "无".
                                tvJob.setText(StringUtils.isEmpty(bean
                                        .getData().getHospArray().get(i)
                                        .getTeam().get(j).getTeam_position()) ? "无" : bean.
                                        getData().getHospArray().get(i).getTeam().get(j).getTeam_position());
                                mLlInfo.addView(viewTeam);
                            }
                        }
                    }
                } else {
                    ToastUtil.show(bean.getMessage(), 0);
                }
            }
        });

        // The introduction is edited on a separate screen under request code 0, seeded with the
        // current text; onActivityResult writes the returned text back.
        mTvIntroduce.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "个人简介");
                bundle.putString("content", mTvIntroduce.getText().toString());
                startActivityForResult(InputActivity.class, bundle, 0);
            }
        });

        mTvSave.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // Checks run in order and stop at the first failure: empty name, then empty phone,
                // then phone format.
                if (StringUtils.isEmpty(mEditName.getText().toString())) {
                    ToastUtil.show("请输入姓名", 0);
                    return;
                }
                if (StringUtils.isEmpty(mEditPhoneNum.getText().toString())) {
                    ToastUtil.show("请输入电话", 0);
                    return;
                }
                // Accepts exactly 11 digits starting with 1: "10000000000" passes, while
                // "1000000000" (10 digits) and "20000000000" fail.
                String regex = "^1\\d{10}$";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(mEditPhoneNum.getText().toString());
                if (!m.matches()) {
                    ToastUtil.show("请输入正确的手机号", 0);
                    return;
                }
                // Sends the edited name, phone and introduction plus the signature location
                // currently held in path.
                OkGo.<String>post(IpManager.getInstance().getIp("/app/updateDocInfo.do")).isSpliceUrl(true)
                        .params("token", Base64.encode(new UserSharedPreferencesUtils(MyInfoActivity.this).getToken()))
                        .params("names", Base64.encode(mEditName.getText().toString()))
                        .params("tel", Base64.encode(mEditPhoneNum.getText().toString()))
                        .params("intro", Base64.encode(mTvIntroduce.getText().toString()))
                        .params("signature_url", Base64.encode(path))
                        .execute(new JsonCallback<String>(String.class, MyInfoActivity.this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String res = response.body();
                                try {
                                    // A reply that does not parse as JSON or lacks "result" lands
                                    // in the catch and shows the same failure toast as a
                                    // non-success code.
                                    JSONObject json = new JSONObject(res);
                                    if (json.getString("result").equals("000000")) {
                                        ToastUtil.show("修改成功！", 0);
                                        // Closing only after a success code keeps the form open
                                        // for another attempt on failure.
                                        finish();
                                    } else {
                                        ToastUtil.show("修改失败，网络不好!", 0);
                                    }
                                } catch (JSONException e) {
                                    ToastUtil.show("修改失败，网络不好!", 0);
                                }
                            }
                        });
            }
        });

        // Request code 101 routes the signature pad's result to the branch that uploads the new
        // image; the "show" flag is passed as false.
        mImageViewSignaturev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("show", false);
                startActivityForResult(SignaturePadActivity.class, bundle, 101);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK, so a cancelled InputActivity or signature pad leaves
        // the fields untouched.
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            mTvIntroduce.setText(data.getStringExtra("content"));
        }
        if (Activity.RESULT_OK == resultCode && requestCode == 101) {
            // The signature pad returns the saved image path under "file"; the image is shown
            // locally straight away and then uploaded.
            contactNameFile = new File(data.getStringExtra("file"));
            Glide.with(mImageViewSignaturev).load(contactNameFile).into(mImageViewSignaturev);
            upload();
        }
    }

    /**
     * Uploads contactNameFile as the "files" part, with appFlag and moduleFlag both set to the
     * encoded "1" and no retries. On success the returned path replaces path, so a later save
     * sends the uploaded image's location instead of the profile URL.
     */
    private void upload() {
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()));
        params.put("files", contactNameFile);
        params.put("appFlag", Base64.encode("1"));
        params.put("moduleFlag", Base64.encode("1"));
        OkGo.<FileBean>post(IpManager.getInstance().getIp("/app/fileUploadByFTP.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params(params).tag(this)
                .execute(new JsonCallback<FileBean>(FileBean.class, MyInfoActivity.this) {
                    @Override
                    public void onSuccess(Response<FileBean> response) {
                        FileBean bean = response.body();
                        path = bean.getData().getPath();
                    }
                });

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_my_info;
    }
}
