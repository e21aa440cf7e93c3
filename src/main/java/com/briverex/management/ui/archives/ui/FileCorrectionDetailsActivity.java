/*
 * Shows one correction request and offers two actions on it. initView() reads the request from the
 * intent and publishes the activity in the static instance. The modify action sends the resident's
 * ids to WebViewActivity; the turn-down action asks for a reason in a dialog and posts it with the
 * request id. A successful turn-down posts the EventBus string that FileCorrectionActivity listens
 * for, so the list reloads before this screen closes.
 */
package com.briverex.management.ui.archives.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.FileCorrectionBean;
import com.briverex.management.bean.ResultBean;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * One error-correction request ("data"): "修改档案" opens the resident's archive page, whose close
 * action (WebViewActivity, types "filecorrectiondetails") finishes this screen through instance;
 * "退档" turns the request down with a reason.
 */
public class FileCorrectionDetailsActivity extends BaseActivity {
    /**
     * Set in initView() and cleared in onDestroy() only if it still points at this screen. This
     * way an older screen being destroyed never clears a newer one opened later.
     */
    public static FileCorrectionDetailsActivity instance;
    private FileCorrectionBean.RowsBean data;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_file_correction_details;
    }

    @Override
    public void initView() {
        instance = this;
        setTitleBarText("纠错详情");
        // Precondition: the screen is opened with a row under "data", and every field below reads
        // from it.
        data = (FileCorrectionBean.RowsBean) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_name)).setText(data.getFullname());
        ((TextView) findViewById(R.id.tv_idcard)).setText(data.getIdentityno());
        ((TextView) findViewById(R.id.tv_time)).setText(data.getCreatetime());
        ((TextView) findViewById(R.id.tv_content)).setText(data.getContent());
        findViewById(R.id.tv_modify).setOnClickListener(this);
        findViewById(R.id.tv_turn_down).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_modify) {
            Intent intent = new Intent();
            intent.putExtra("business_type", BusinessCategory.ARCHIVE_PERSONAL);
            intent.putExtra("mUrl", IpManager.getInstance().getIp("/app/doctorClient/healthRecord.do"));
            intent.putExtra("mTitle", "个人健康档案");
            // The identity number, archive id and name travel Base64-encoded, matching the request
            // parameters in turnDown().
            intent.putExtra("idCardNumber", Base64.encode(data.getIdentityno()));
            intent.putExtra("archiveId", Base64.encode(data.getArchiveid()));
            intent.putExtra("fullName", Base64.encode(data.getFullname()));
            intent.putExtra("types", "filecorrectiondetails");
            startActivity(intent, WebViewActivity.class);
        } else if (v.getId() == R.id.tv_turn_down) {
            final View view = View.inflate(this, R.layout.dialog_turn_down, null);
            new AlertDialog.Builder(this).setTitle("退档原因").setView(view)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        String reason = ((EditText) view.findViewById(R.id.et_reason)).getText().toString().trim();
                        // The input is trimmed first, so a reason of only spaces counts as empty.
                        // The dialog still closes on OK, so the user must open it again.
                        if (TextUtils.isEmpty(reason)) {
                            ToastUtil.show("请输入退档原因");
                        } else {
                            turnDown(reason);
                        }
                    }).show();
        }
    }

    private void turnDown(String reason) {
        OkGo.<ResultBean>post(IpManager.getInstance().getIp("/app/turnDownFileErrorCorrection.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()))
                .params("id", Base64.encode(data.getId()))
                .params("reason", Base64.encode(reason))
                .tag(this)
                .execute(new JsonCallback<ResultBean>(ResultBean.class, this) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        ToastUtil.show("退档成功");
                        // Posted before finish() so that the list screen, still registered below
                        // this one, reloads with the request's new state.
                        EventBus.getDefault().post("filecorrectiondetails");
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }
}
