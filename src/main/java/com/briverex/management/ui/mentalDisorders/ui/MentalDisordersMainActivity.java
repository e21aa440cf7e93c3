/*
 * Shows one person's severe-mental-disorder screen: the name and a transformed ID number taken
 * from the launching intent, plus a list of follow-up visits loaded from the server. initView
 * reads the intent extras and wires the views; initData needs the idCardNumber that initView sets.
 * initData posts the Base64-encoded token and ID number and, on success, fills the list and
 * replaces archiveid and schizid with the server's values. schizid gates both follow-up actions:
 * until a response makes it non-empty, tapping a visit or the add button shows a prompt that leads
 * to InformationCompletionActivity. A matching EventBus string reloads the data.
 */
package com.briverex.management.ui.mentalDisorders.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.FollowUpListBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.mentalDisorders.adapter.FollowUpListAdapter;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.DateUtil;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.RoundCornerDialog;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MentalDisordersMainActivity extends BaseActivity {


    private TextView fullName;
    private TextView idCard;
    private TextView InformationCompletion;
    private TextView addFollowUp;
    private RecyclerView followUpList;
    /**
     * Read from the launching intent, used as the request key in initData, and passed as an extra
     * to every screen opened from here.
     */
    private String idCardNumber;
    private String fullname;
    private FollowUpListAdapter adapter;
    /**
     * Starts empty, is overwritten by the intent extra in initView, and is overwritten again by
     * the server response, so screens opened after loading get the server's value.
     */
    private String archiveid = "";
    /**
     * Stays empty until initData succeeds; while it is empty or null, both follow-up entry points
     * show initDialog instead of opening FollowUpActivity.
     */
    private String schizid = "";

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_mental_disorders_main;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onGetMessage receives refresh strings
        // only while this screen exists.
        EventBus.getDefault().register(this);
        setTitleBarText("严重精神病障碍管理");
        idCardNumber = getIntent().getStringExtra("idCardNumber");
        fullname = getIntent().getStringExtra("fullName");
        archiveid = getIntent().getStringExtra("archiveid");
        fullName = (TextView) findViewById(R.id.fullName);
        idCard = (TextView) findViewById(R.id.idCard);
        InformationCompletion = (TextView) findViewById(R.id.InformationCompletion);
        addFollowUp = (TextView) findViewById(R.id.add_follow_up);
        followUpList = (RecyclerView) findViewById(R.id.follow_up_list);
        InformationCompletion.setOnClickListener(this);
        addFollowUp.setOnClickListener(this);
        fullName.setText(fullname);
        idCard.setText(IDUtil.getsfzyc(idCardNumber));
        adapter = new FollowUpListAdapter();
        followUpList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A visit opens only once schizid has loaded; otherwise this shows the same prompt
                // as the add button.
                if (StringUtils.isNotEmpty(schizid)){
                    Intent intent = new Intent();
                    FollowUpListBean.DataBean.ListBean data = (FollowUpListBean.DataBean.ListBean) adapter.getData().get(position);
                    // Both dates are built with the ONLY_DAY pattern and compared with
                    // DateUtil.equals. A visit that it reports equal to today gets type 1, and any
                    // other visit gets type 2, so the two cases reach FollowUpActivity with
                    // different type extras.
                    Date date = DateUtil.stringToDate(data.getVisit_date(), DateUtil.DatePattern.ONLY_DAY);
                    Date nowDateData = DateUtil.getNowDateData(DateUtil.DatePattern.ONLY_DAY);
                    Log.e("是否跨月", "convert: "+DateUtil.equals(date,nowDateData));
                    if (DateUtil.equals(date, nowDateData)){
                        intent.putExtra("type",1);
                    }else{
                        intent.putExtra("type",2);
                    }
                    intent.putExtra("idCardNumber",idCardNumber);
                    intent.putExtra("fullName",fullname);
                    intent.putExtra("archiveid",archiveid);
                    intent.putExtra("schizid",schizid);
                    // The add button sends type 1 and no id; this handler instead passes the id of
                    // the tapped visit.
                    intent.putExtra("id",data.getId());
                    startActivity(intent,FollowUpActivity.class);
                }else {
                    initDialog();
                }
            }
        });
    }

    @Override
    public void initData() {
        HttpParams params = new HttpParams();
        UserSharedPreferencesUtils userTextSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        String token = userTextSharedPreferencesUtils.getToken();
        // Both parameters are sent Base64-encoded, and isSpliceUrl(true) tells OkGo to append them
        // to the URL of the POST.
        params.put("token", Base64.encode(token));
        params.put("idCardNumber", Base64.encode(idCardNumber));
        PostRequest<FollowUpListBean> request = (PostRequest<FollowUpListBean>) OkGo.<FollowUpListBean>post(IpManager.getInstance().getIp("/app/mentalHealth/basicInfo.do"))
                .params(params)
                .isSpliceUrl(true);
        request.execute(new JsonCallback<FollowUpListBean>(FollowUpListBean.class, this) {
            @Override
            public void onSuccess(Response<FollowUpListBean> response) {
                FollowUpListBean body = response.body();
                // setNewData replaces the whole list, so a refresh from onGetMessage does not
                // append duplicate rows.
                adapter.setNewData(body.getData().getList());
                // These overwrite the values from the intent. From here on, the click handlers and
                // initDialog pass the server's archiveid and schizid.
                archiveid = body.getData().getArchiveid();
                schizid = body.getData().getSchizid();

            }

            @Override
            public void onError(Response<FollowUpListBean> response) {
                // Only the base JsonCallback handling runs on failure; the list and both ids keep
                // their previous values.
                super.onError(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the information-completion screen without checking schizid, passing whatever
            // ids are currently held.
            case R.id.InformationCompletion:
                Intent intent = new Intent();
                intent.putExtra("idCardNumber", idCardNumber);
                intent.putExtra("fullName", fullname);
                intent.putExtra("archiveid", archiveid);
                intent.putExtra("schizid", schizid);
                startActivity(intent, InformationCompletionActivity.class);
                break;
            case R.id.add_follow_up:
                // A new follow-up is always type 1 and carries no visit id.
                if (StringUtils.isNotEmpty(schizid)){
                    Intent intent1 = new Intent();
                    intent1.putExtra("type",1);
                    intent1.putExtra("idCardNumber",idCardNumber);
                    intent1.putExtra("fullName",fullname);
                    intent1.putExtra("archiveid",archiveid);
                    intent1.putExtra("schizid",schizid);
                    startActivity(intent1,FollowUpActivity.class);
                }else {
                    initDialog();
                }
                break;
        }
    }
    /**
     * Builds and shows a new dialog on every call, reusing the dialog_login_out layout with
     * replaced texts. Confirm opens the same screen with the same four extras as the
     * InformationCompletion button; cancel only dismisses.
     */
    private void initDialog() {
        View inflate = View.inflate(this, R.layout.dialog_login_out, null);
        RoundCornerDialog dialog;
        dialog = new RoundCornerDialog(this, 0, 0, inflate, R.style.RoundCornerDialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvCancel = inflate.findViewById(R.id.tv_logout_cancel);
        TextView tvConfirm = inflate.findViewById(R.id.tv_logout_confirm);
        TextView tvMessage = inflate.findViewById(R.id.tv_message);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("信息提示");
        tvConfirm.setText("去登记");
        tvCancel.setText("暂不");
        tvMessage.setText("检测到该用户未补全个人信息，请先登记信息！");

        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        tvConfirm.setOnClickListener(view->{
            Intent intent = new Intent();
            intent.putExtra("idCardNumber", idCardNumber);
            intent.putExtra("fullName", fullname);
            intent.putExtra("archiveid", archiveid);
            intent.putExtra("schizid", schizid);
            startActivity(intent, InformationCompletionActivity.class);
            dialog.dismiss();
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String message){
        // Only this exact string triggers a reload, and any other String posted on the bus is
        // ignored. The reload reuses initData, so the list and both ids refresh together.
        if (message.equals("严重精神障碍管理页面刷新")){
            initData();
        }
    }

}
