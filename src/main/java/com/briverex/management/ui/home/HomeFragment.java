/*
 * Home screen of the doctor client. It chooses one of two layouts from the stored user info, binds
 * counter views and entry tiles, and fetches the counters from two server endpoints each time the
 * fragment becomes visible. Every tile routes through a single onClick: some cases open their own
 * screen, while others only set a "business_type" extra and fall through to
 * SecondCategoryActivity. The fragment registers with EventBus in initView and unregisters in
 * onDestroy. Posting the string "filecorrectiondetails" on the bus makes it reload the counters.
 */
package com.briverex.management.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseFragment;
import com.briverex.management.bean.StatisticsBean;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.advisory.ui.AdvisoryActivity;
import com.briverex.management.ui.archives.ui.FileCorrectionActivity;
import com.briverex.management.ui.certification.CertificationIDCardActivity;
import com.briverex.management.ui.common.PersonListActivity;
import com.briverex.management.ui.common.SecondCategoryActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.device.ui.DevicePersonInfoActivity;
import com.briverex.management.ui.healthystudy.ui.HealthyStudyListActivity;
import com.briverex.management.ui.signing.SigningMainActivity;
import com.briverex.management.ui.signing.SigningSearchListActivity;
import com.briverex.management.ui.signing.SigningVerifyListActivity;
import com.briverex.management.ui.waitdo.ui.WaitTodoActivity;
import com.briverex.management.ui.waitinterview.WaitInterviewActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, so one switch in onClick handles every tile.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private TextView mIvMbgl;
    private TextView mIvJkda;
    private TextView mIvoldeMan;
    private TextView mIvJktj;
    private TextView mIvQygl;
    private TextView mIvJsbgl;
    private TextView mIvJhbgl;

    /**
     * Arguments are an empty bundle; the fragment takes nothing from its caller.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        // Only a patrolBox value of exactly "1" selects the pad layout; null or any other value
        // selects the regular one.
        String patrolBox = new UserSharedPreferencesUtils(mContext).getUserInfo().getPatrolBox();
        // initView does not branch on the layout, so the ids it looks up must come from whichever
        // layout is returned here.
        Log.e("pad", "setLayout: " + patrolBox);
        if (patrolBox != null && patrolBox.equals("1")) {
            return R.layout.home_fragment_pad;
        }
        return R.layout.home_fragment_new;
    }

    private TextView tvSign;
    private TextView tvVisit;
    private TextView tvAudit;
    private TextView tvInterview;
    private TextView tvAddress;
    /**
     * The counter views below are filled by the second request in onVisible.
     */
    private TextView mTvConfirmNum;//确认单数量
    private TextView mTvRenewalNum;//续签单数量
    private TextView mTvTodoNum;//待办事项数量
    private TextView mFileApplicationNum;//建档纠错
    /**
     * Tapping this opens the signing search list.
     */
    private View mViewSignNum;//签约履约情况
    private View mViewServiceNum;
    private TextView tvHealthManage;
    private TextView tvIllBed;
    private TextView tvSmart;
    private TextView tvSkill;
    private TextView tvHealther;


    @Override
    protected void initView() {
        // Registration here is paired with unregister in onDestroy; EventBus rejects a second
        // registration of the same subscriber, so initView must run only once per instance.
        EventBus.getDefault().register(this);
        // tvSign, tvVisit and tvAudit are filled by the first request in onVisible.
        tvSign = (TextView) fvbi(R.id.tv_sign_num);
        mViewSignNum = fvbi(R.id.view_sign_num);
        mViewServiceNum = fvbi(R.id.view_service_num);
        mViewSignNum.setOnClickListener(this);
        mViewServiceNum.setOnClickListener(this);
        tvVisit = (TextView) fvbi(R.id.tv_follow_up_record);
        tvAudit = (TextView) fvbi(R.id.tv_audit_record);
        tvInterview = (TextView) fvbi(R.id.tv_interview);
        tvInterview.setOnClickListener(this);

        mIvMbgl = (TextView) fvbi(R.id.iv_mbgl);
        mIvMbgl.setOnClickListener(this);
        mIvJkda = (TextView) fvbi(R.id.iv_jkda);
        mIvJkda.setOnClickListener(this);

        tvSmart = (TextView) fvbi(R.id.iv_smart);
        tvSmart.setOnClickListener(this);
        tvIllBed = (TextView) fvbi(R.id.iv_ill);
        tvIllBed.setOnClickListener(this);
        tvHealthManage = (TextView) fvbi(R.id.iv_health_manage);
        tvHealthManage.setOnClickListener(this);
        tvSkill = (TextView) fvbi(R.id.iv_skill);
        tvSkill.setOnClickListener(this);
        tvHealther = (TextView) fvbi(R.id.iv_healther);
        tvHealther.setOnClickListener(this);

        mIvoldeMan = (TextView) fvbi(R.id.iv_oldman);
        mIvoldeMan.setOnClickListener(this);
        mIvJktj = (TextView) fvbi(R.id.iv_jktj);
        mIvJktj.setOnClickListener(this);
        mIvQygl = (TextView) fvbi(R.id.iv_qygl);
        mIvQygl.setOnClickListener(this);
        mIvJsbgl = (TextView) fvbi(R.id.iv_work);
        mIvJsbgl.setOnClickListener(this);
        mIvJhbgl = (TextView) fvbi(R.id.iv_jhbgl);
        mIvJhbgl.setOnClickListener(this);
        mTvWoman = (TextView) fvbi(R.id.iv_woman);
        mTvWoman.setOnClickListener(this);
        tvAddress = (TextView) fvbi(R.id.tv_addres);
        mTvConfirmNum = (TextView) fvbi(R.id.tv_confirm_num);
        mTvRenewalNum = (TextView) fvbi(R.id.tv_renewal_num);
        mTvTodoNum = (TextView) fvbi(R.id.tv_todo_num);
        mFileApplicationNum = (TextView) fvbi(R.id.file_application_num);
        // These containers are clickable as a whole, and onClick matches them by their own ids.
        fvbi(R.id.ll_confrim).setOnClickListener(this);
        fvbi(R.id.ll_renewal).setOnClickListener(this);
        fvbi(R.id.ll_todo).setOnClickListener(this);
        fvbi(R.id.file_application).setOnClickListener(this);
        fvbi(R.id.iv_jkfp).setOnClickListener(this);
        // These two views are forced visible whatever their default visibility in the chosen
        // layout.
        fvbi(R.id.file_application).setVisibility(View.VISIBLE);
        fvbi(R.id.view7).setVisibility(View.VISIBLE);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, because onVisible ends up writing to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String str) {
        // Only this exact string triggers a reload; any other string posted on the bus is ignored.
        if ("filecorrectiondetails".equals(str)) {
            onVisible();
        }
    }

    @Override
    protected void initData() {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(getContext());
        // Shows the hospital name from the stored user info.
        tvAddress.setText(userSharedPreferencesUtils.getUserInfo().getHospname());

        // A user whose authentication flag is "0" is sent to ID card certification; any other
        // value, null included, stays on the home screen.
        if ("0".equals(userSharedPreferencesUtils.getUserInfo().getHasAuthentication())) startActivity(CertificationIDCardActivity.class);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The two requests run independently and may finish in either order; each writes only its
        // own views. isSpliceUrl(true) makes OkGo add the parameters to the URL, and the token is
        // Base64-encoded before it is sent. The fragment is the request tag, so both requests can
        // be cancelled together by tag.
        OkGo.<StatisticsBean>post(IpManager.getInstance().getIp("/app/doctorClient/topDataShow.do"))
                .isSpliceUrl(true)
                .params("token", Base64.encode(new UserSharedPreferencesUtils(getContext()).getToken()))
                .tag(this)
                .execute(new JsonCallback<StatisticsBean>(StatisticsBean.class, getActivity(), false) {
                    @Override
                    public void onSuccess(Response<StatisticsBean> response) {
                        StatisticsBean statisticsBean = response.body();
                        // Only the result code "000000" updates the counters; any other code shows
                        // the server's message as a toast and leaves the old values in place.
                        if ("000000".equals(statisticsBean.getResult())) {
                            if (statisticsBean != null) {
                                tvSign.setText(statisticsBean.getData().getSignedQua());
                                tvVisit.setText(statisticsBean.getData().getVisitingQua());
                                tvAudit.setText(statisticsBean.getData().getAuditQua());
                            }
                        } else {
                            ToastUtil.show(statisticsBean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
        // Second request: the confirmation, renewal, to-do, contract and file-correction counts.
        OkGo.<StatisticsBean>post(IpManager.getInstance().getIp("/app/doctorClient/agencyDataShow.do"))
                .isSpliceUrl(true)
                .params("token", Base64.encode(new UserSharedPreferencesUtils(getContext()).getToken()))
                .tag(this)
                .execute(new JsonCallback<StatisticsBean>(StatisticsBean.class, getActivity(), false) {
                    @Override
                    public void onSuccess(Response<StatisticsBean> response) {
                        StatisticsBean statisticsBean = response.body();
                        if ("000000".equals(statisticsBean.getResult())) {
                            if (statisticsBean != null) {
                                mTvConfirmNum.setText(statisticsBean.getData().getAudit_number());
                                mTvRenewalNum.setText(statisticsBean.getData().getRenewed_number());
                                mTvTodoNum.setText(statisticsBean.getData().getTask_number());
                                // contract_number and file_error_correction_number are read as
                                // fields rather than through getters.
                                tvInterview.setText(statisticsBean.getData().contract_number);
                                mFileApplicationNum.setText(statisticsBean.getData().file_error_correction_number);
                            }
                        } else {
                            ToastUtil.show(statisticsBean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });



    }

    /**
     * Women and children tile; it is bound in initView like the other tiles.
     */
    private TextView mTvWoman;

    @Override
    public void onClick(View v) {
        // Cases that end in break leave their extras on this intent and reach the
        // SecondCategoryActivity start at the end. Cases that return have already started their
        // own screen, or have stopped with a toast.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_mbgl://慢病管理
                intent.putExtra("business_type", BusinessCategory.CHRONIC);
                break;
            // Passes its own bundle to PersonListActivity, carrying the category, the request URL
            // and the page title, instead of using the shared intent.
            case R.id.iv_woman://妇幼管理
                Bundle bundle = new Bundle();
                bundle.putSerializable("business_type",BusinessCategory.WOMEN_PREGNANT);
                bundle.putString("mUrl",IpManager.getInstance().getIp("/app/doctorClient/cd/lady/getLadyPreFc1001.do"));
                bundle.putString("mTitle","孕产妇管理");
                startActivity(PersonListActivity.class,bundle);
                return;
            case R.id.iv_oldman://老年人管理
                intent.putExtra("business_type", BusinessCategory.OLDMAN);
                break;
            case R.id.iv_jhbgl://结核病管理
                intent.putExtra("business_type", BusinessCategory.TUBERCULOSIS);
                break;
            // Both ids open the same person list with the POOR category.
            case R.id.iv_jkfp:
            case R.id.iv_poor://建档立卡管理
                Bundle bundlepoor = new Bundle();
                bundlepoor.putSerializable("business_type", BusinessCategory.POOR);
                startActivity(PersonListActivity.class, bundlepoor);
                return;
            case R.id.iv_jktj://健康体检
                startActivity(AdvisoryActivity.class);
                return;
            case R.id.iv_jkda://健康档案
                intent.putExtra("business_type", BusinessCategory.ARCHIVE);
                break;
            case R.id.iv_qygl://签约
                startActivity(SigningMainActivity.class);
                return;
            case R.id.iv_work:
                // The extra is set before the check, but when getIsGynecologist() is not "1" the
                // method returns with a toast and no screen opens.
                intent.putExtra("business_type", BusinessCategory.TREATMENT);
                if (!"1".equals(new UserSharedPreferencesUtils(getContext()).getUserInfo().getIsGynecologist())) {
                    ToastUtil.show("你所在的科室无法使用该功能");
                    return;
                }
                break;
            case R.id.iv_healther://健康管理师
                // Opens a fixed web address in WebViewActivity, with the page title passed as
                // "mTitle".
                intent.setClass(mContext, com.briverex.management.ui.common.WebViewActivity.class);
                intent.putExtra("mUrl", "http://203.0.113.10:9090/fdoctor/healthregister/main");
                intent.putExtra("mTitle", "健康管理师");
                startActivity(intent);
                return;
            case R.id.iv_skill://健康教育
                startActivity(intent, HealthyStudyListActivity.class);
                return;
            // Sets the category here but starts SecondCategoryActivity directly and returns, so it
            // never reaches the start at the end.
            case R.id.iv_health_manage:
                intent.putExtra("business_type", BusinessCategory.MEDICAL);
                intent.setClass(mContext, SecondCategoryActivity.class);
                startActivity(intent);
                return;
            case R.id.iv_ill://家庭病床
                // Only an org id starting with "610104" reaches the shared ending with the
                // HOSPITAL_BED category; any other id gets a toast and no screen opens.
                if (new UserSharedPreferencesUtils(getContext()).getUserInfo().getOrg_id().startsWith("610104")) {
                    intent.putExtra("business_type", BusinessCategory.HOSPITAL_BED);
                } else {
                    ToastUtil.show("该功能暂未开放");
                    return;
                }
                break;
            case R.id.iv_smart://智能化管理
                startActivity(DevicePersonInfoActivity.class);
                return;
            case R.id.tv_interview:
                startActivity(intent, WaitInterviewActivity.class);
                return;
            case R.id.view_sign_num:
                // The "type" extra selects the list mode: "search" here, and "verify" or "renew"
                // for the two tiles below, which both open SigningVerifyListActivity and differ
                // only by this value.
                intent.putExtra("type", "search");
                startActivity(intent, SigningSearchListActivity.class);
                return;
            case R.id.view_service_num:
                startActivity(intent, ServiceListActivity.class);
                return;
            case R.id.ll_confrim:
                intent.putExtra("type", "verify");
                startActivity(intent, SigningVerifyListActivity.class);
                return;
            case R.id.ll_renewal:
                intent.putExtra("type", "renew");
                startActivity(intent, SigningVerifyListActivity.class);
                return;
            case R.id.ll_todo:
                startActivity(intent, WaitTodoActivity.class);
                return;
            case R.id.file_application:
                startActivity(FileCorrectionActivity.class);
                return;

        }
        // Reached only by iv_mbgl, iv_oldman, iv_jhbgl, iv_jkda, iv_work when allowed, and iv_ill
        // when allowed. Each of them has put its "business_type" extra on the intent first.
        startActivity(intent, SecondCategoryActivity.class);
    }

}
