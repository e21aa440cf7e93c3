/*
 * Shows one consultation question with its message thread and lets the user post a reply. initView
 * wires the list to a ConsultDetailAdapter and makes the bottom text view clickable. initData
 * posts the launching intent's "id" extra and the stored token to the detail endpoint. It then
 * numbers the person entries, hands the list to the adapter and sets the reply button's state.
 * Tapping that button opens a RepeatQuestionDialog whose send button also routes to this
 * activity's onClick, which posts the reply and closes the screen on success.
 */
package com.briverex.management.ui.consult;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.ConsultDetailBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ConsultDetailActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ConsultDetailAdapter consultDetailAdapter;
    private TextView mQuestionTv;
    /**
     * Created on the first tap of the reply button and reused for later taps, so its listener is
     * set only once.
     */
    private RepeatQuestionDialog dialog;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_consult_detail;
    }

    @Override
    public void initView() {
        setTitleBarText("问题详情");
        mQuestionTv = (TextView) findViewById(R.id.tv_question);
        // The activity itself is the listener, and onClick tells clicks apart by view id.
        mQuestionTv.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_activity_message);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        consultDetailAdapter = new ConsultDetailAdapter(this);
        mRecyclerView.setAdapter(consultDetailAdapter);
    }

    @Override
    public void initData() {
        // sendMessage reads the token from this same instance, so it must be set before a reply is
        // sent.
        userSharedPreferencesUtils=new UserSharedPreferencesUtils(this);
        // String.valueOf turns a missing "id" extra into the text "null" rather than throwing, and
        // both values are passed through Base64.encode before being sent.
        OkGo.<ConsultDetailBean>post(IpManager.getInstance().getIp("/app/doctorClient/questionDetail.do"))
        .isSpliceUrl(true)
        .params("qId", Base64.encode(String.valueOf(getIntent().getStringExtra("id"))))
        .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
        .tag(this)
        .execute(new JsonCallback<ConsultDetailBean>(ConsultDetailBean.class, this) {
            @Override
            public void onSuccess(Response<ConsultDetailBean> response) {
                ConsultDetailBean messageBean = response.body();
                // Only the result code "000000" counts as success; any other code shows the
                // server's message instead.
                if ("000000".equals(messageBean.getResult())) {
                    if (messageBean == null) {
                        return;
                    }
                    List<ConsultDetailBean.DataBean.DataEntity> data = messageBean.getData().getData();
                    // Entries with flag "1" get a desc of the form 第n次回复, where n is their 1-based
                    // position. For flags 1,2,1,2 the entries at index 0 and 2 get n = 1 and 3,
                    // and the doctor entries keep no desc.
                    for (int i=0;i<data.size();i++){
                        if (String.valueOf(1).equals(data.get(i).getFlag())){
                            // the index is advanced here, so the following entry is skipped
                            data.get(i).desc="第"+(++i)+"次回复";
                        }
                    }
                    consultDetailAdapter.setData(data);
                    // The thread counts as closed only when the status is "3" and the last entry
                    // has flag "2". For example, status 3 with a flag "1" last entry still leaves
                    // the button enabled as "回复".
                    if ("3".equals(messageBean.getData().getStatus())&& String.valueOf(2).equals(data.get(data.size()-1).getFlag())){
                        mQuestionTv.setEnabled(false);
                        mQuestionTv.setBackgroundColor(getResources().getColor(R.color.color3));
                        mQuestionTv.setText("已关闭");
                    }else {
                        mQuestionTv.setEnabled(true);
                        mQuestionTv.setBackgroundColor(getResources().getColor(R.color.home_title_bg));
                        mQuestionTv.setText("回复");
                    }
                } else {
                    ToastUtil.show(messageBean.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_question:
                if (dialog == null) {
                    dialog = RepeatQuestionDialog.newInstance();
                    dialog.setOnClickListener(this);
                }
                dialog.show(getSupportFragmentManager(), "repeat");
                break;
            case R.id.tv_send:
                // This branch is reached from the dialog's send button, so dialog is already set.
                // An empty message leaves the dialog open and sends nothing.
                String message = dialog.getMessage();
                if (!StringUtils.isEmpty(message)) {
                    dialog.dismiss();
                    sendMessage(message);
                }
                break;
                default:
                    break;
        }
    }

    private void sendMessage(String message) {

        OkGo.<ConsultDetailBean>post(IpManager.getInstance().getIp("/app/doctorClient/replyQuestion.do"))
        .retryCount(0)
        .isSpliceUrl(true)
        .params("qId", Base64.encode(String.valueOf(getIntent().getStringExtra("id"))))
        .params("content", Base64.encode(message))
        .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
        .tag(this)
        .execute(new JsonCallback<ConsultDetailBean>(ConsultDetailBean.class, this) {
            @Override
            public void onSuccess(Response<ConsultDetailBean> response) {
                ConsultDetailBean messageBean = response.body();
                if ("000000".equals(messageBean.getResult())) {
                    if (messageBean == null) {
                        return;
                    }
                    ToastUtil.show("回复成功", Toast.LENGTH_SHORT);
                    // The screen closes after a successful reply, so the thread is not reloaded
                    // here.
                    finish();
                } else {
                    ToastUtil.show(messageBean.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
