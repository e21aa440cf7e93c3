/*
 * Shows one hospital filing record, fetched by the id extra, and lets the user open it for
 * editing. initData reads the id and posts it, with the Base64-encoded token, to the filing-detail
 * endpoint. The reply fills nine text views and is kept in dataBean. The Edit button passes that
 * dataBean with TYPE "4" to ReportedHospitalActivity, so dataBean is null until the reply arrives.
 */
package com.briverex.management.ui.reported;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.ShowBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;

public class ReportedShowActivity extends BaseActivity {
    /**
     * Record id read from the "id" extra in initData and sent Base64-encoded.
     */
    String id;
    private TextView TvName,TvIdcd,TvSex,TvBirthday,TvSign,TvAdmissionTime,TvHospital,TvBriefly,TvOperator;
    /**
     * Last loaded record, kept so the Edit button can hand it to the editor.
     */
    ShowBean.DataBean dataBean;
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_reported_show;
    }

    @Override
    public void initView() {
        setTitleBarText("住院报备单");
        mTitlebar.setRightType(1);
        mTitlebar.getRightTextView().setText("编辑");
        // finish() runs right after the editor starts, so going back from the editor skips this
        // screen.
        mTitlebar.getRightTextView().setOnClickListener(v->{
            Intent intent=new Intent();
            intent.setClass(ReportedShowActivity.this,ReportedHospitalActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("dataBean",dataBean);
            bundle.putString("TYPE","4");
            intent.putExtras(bundle);
            ReportedShowActivity.this.startActivity(intent);
            finish();
        });
        TvName = findViewById(R.id.tv_reported_namecontext);
        TvIdcd = findViewById(R.id.tv_reported_show_idcdcontext);
        TvSex = findViewById(R.id.tv_reported_show_agecontext);
        TvBirthday = findViewById(R.id.tv_reported_show_birthdaycontext);
        TvSign = findViewById(R.id.tv_reported_show_signcontext);
        TvAdmissionTime = findViewById(R.id.tv_reported_show_admission_timecontext);
        TvHospital = findViewById(R.id.tv_reported_show_name_hospitalcontext);
        TvBriefly = findViewById(R.id.tv_reported_show_brieflycontext);
        TvOperator = findViewById(R.id.tv_reported_show_operator);
    }

    @Override
    public void initData() {
        id=getIntent().getStringExtra("id");
        FilingDetailData();
    }

    private void FilingDetailData() {
        UserSharedPreferencesUtils sharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // Both the token and the id are Base64-encoded, as on the list screen.
        OkGo.<ShowBean>post(IpManager.getInstance().getIp("/app/doctorClient/getHospFilingDetail.do")).isSpliceUrl(true)
                .params("token", Base64.encode(sharedPreferencesUtils.getToken()))
                .tag(this).params("id", Base64.encode(String.valueOf(id)))
                .execute(new JsonCallback<ShowBean>(ShowBean.class,this)
        {
            @Override
            public void onSuccess(Response<ShowBean> response) {
                dataBean=response.body().getData();
                TvName.setText(dataBean.getName());
                TvIdcd.setText(dataBean.getIdCardNumber());
                TvSex.setText(dataBean.getSex());
                TvBirthday.setText(dataBean.getBirthday());
                // The sign field shows the record's creation time.
                TvSign.setText(dataBean.getCreateTime());
                TvAdmissionTime.setText(dataBean.getHospitalizationTime());
                TvHospital.setText(dataBean.getHospitalName());
                TvBriefly.setText(dataBean.getIllnessDesc());
                TvOperator.setText(dataBean.getCreator());
            }
        });
    }

}
