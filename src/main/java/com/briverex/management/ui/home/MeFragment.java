/*
 * Shows the logged-in doctor's name and hospital from stored user info, loads the doctor's team
 * into a RecyclerView, and routes each menu row to its screen. Logging out first asks the server
 * to drop the session. Only when that succeeds does it clear the stored token and restart at the
 * login screen in a fresh task.
 */
package com.briverex.management.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseFragment;
import com.briverex.management.bean.MyGroupResponse;
import com.briverex.management.bean.UserInfo;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.LoginActivity;
import com.briverex.management.ui.adapter.MyGroupAdapter;
import com.briverex.management.ui.consult.ConsultListActivity;
import com.briverex.management.ui.me.MyInfoActivity;
import com.briverex.management.ui.me.MyQuestionAcitvity;
import com.briverex.management.ui.me.VersionListActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;

/**
 * 我的：医生信息、我的团队，进入我的资料、健康咨询、意见反馈、版本记录，退出登录
 */
public class MeFragment extends BaseFragment {

    /**
     * Filled by the team request in initData; stays empty if that request returns no list.
     */
    private MyGroupAdapter mGroupAdapter;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        RecyclerView rvGroup = fvbi(R.id.rv_my_group);
        rvGroup.setLayoutManager(new LinearLayoutManager(mContext));
        mGroupAdapter = new MyGroupAdapter();
        rvGroup.setAdapter(mGroupAdapter);
        fvbi(R.id.tv_my_info).setOnClickListener(this);
        fvbi(R.id.tv_my_consult).setOnClickListener(this);
        fvbi(R.id.tv_my_question).setOnClickListener(this);
        fvbi(R.id.tv_version).setOnClickListener(this);
        fvbi(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Name and hospital come from local storage, so they show before any network reply.
        UserInfo userInfo = new UserSharedPreferencesUtils(mContext).getUserInfo();
        ((TextView) fvbi(R.id.tv_me_name)).setText(userInfo.getNames());
        ((TextView) fvbi(R.id.tv_me_hospital)).setText(userInfo.getHospname());
        String token = new UserSharedPreferencesUtils(mContext).getToken();
        // As in the other requests here, the token is Base64-encoded and, through
        // isSpliceUrl(true), carried in the URL.
        OkGo.<MyGroupResponse>post(IpManager.getInstance().getIp("/app/doctorGetTeamMx.do"))
                .isSpliceUrl(true)
                .params("token", Base64.encode(token))
                .tag(this)
                .execute(new JsonCallback<MyGroupResponse>(MyGroupResponse.class, getActivity(), false) {
                    @Override
                    public void onSuccess(Response<MyGroupResponse> response) {
                        // A null list leaves the adapter as it was instead of clearing it.
                        if (response.body().getData() != null) {
                            mGroupAdapter.setData(response.body().getData());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_info:
                startActivity(MyInfoActivity.class);
                break;
            case R.id.tv_my_consult:
                startActivity(ConsultListActivity.class);
                break;
            case R.id.tv_my_question:
                startActivity(MyQuestionAcitvity.class);
                break;
            case R.id.tv_version:
                startActivity(VersionListActivity.class);
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * 退出登录：通知服务端注销会话，清除 token 后回到登录页
     */
    private void logout() {
        final UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(mContext);
        // Nothing is cleared locally until the server replies with success, so a failed request
        // leaves the user logged in.
        OkGo.<String>post(IpManager.getInstance().getIp("/app/delDoctorSeesion.do"))
                .isSpliceUrl(true)
                .params("token", Base64.encode(user.getToken()))
                .tag(this)
                .execute(new JsonCallback<String>(String.class, getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The token is overwritten with an empty string and persisted before
                        // leaving the screen.
                        user.setToken("");
                        user.saveSharedPreferences();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // Back cannot return here after logout.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // Also finishes the hosting activity.
                        getActivity().finish();
                    }
                });
    }
}
