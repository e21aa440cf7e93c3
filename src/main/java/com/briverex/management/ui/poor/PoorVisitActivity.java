/*
 * Shows the service-visit records of one person. The header shows the person passed in the intent
 * under "person", and the paged list below is fetched from poorHousehold/getList.do by that
 * person's ID number. initView only looks up views, while initData fills the header and sets up
 * the RecyclerView, adapter, endless-scroll listener and click handlers. onResume requests page 1
 * each time the screen becomes visible, so it relies on initData having already set person, the
 * token helper and the scroll listener. Tapping a row opens PoorVisitInfoActivity with the record
 * id the adapter stored as the row's tag.
 */
package com.briverex.management.ui.poor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.PersonBean;
import com.briverex.management.bean.PoorVisitListBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

/**
 * 功能描述  健康扶贫服务记录列表
 */

public class PoorVisitActivity extends BaseActivity {


    private TextView mTextViewName;
    private TextView mTextViewIDCard;
    private TextView mTextViewInfo;
    private TextView mTvTagTuberculosis;
    private TextView mTvTagMental;
    private TextView mTvTagHypertension;
    private TextView mTvTagDiabetes;
    private TextView mTvTagOldMan;
    private TextView mTvTagChild;
    private TextView mTvTagPoor;

    private RecyclerView mRecyclerView;
    private TextView mTextViewAdd;
    private PoorVisitAdapter poorVisitAdapter;
    /**
     * Set once in initData from the parcelable extra; getList reads its ID number on every page
     * request.
     */
    private PersonBean.DataBean person;

    /**
     * Built in initData. getList's page-1 branch calls refresh() on it, so it must exist before
     * the first reply arrives.
     */
    private EndLessOnScrollListener endLessOnScrollListener;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;


    @Override
    public int onSetLayoutId() {
        return R.layout.activity_poor_visit;
    }

    @Override
    public void initView() {
        this.setTitleBarText("健康扶贫服务记录");
        this.mTextViewName = (TextView) findViewById(R.id.textViewName);
        this.mTextViewIDCard = (TextView) findViewById(R.id.textViewIDCard);
        this.mTextViewInfo = (TextView) findViewById(R.id.tvInfo);
        this.mTvTagTuberculosis = (TextView) findViewById(R.id.tvTagTuberculosis);
        this.mTvTagMental = (TextView) findViewById(R.id.tvTagMental);
        this.mTvTagHypertension = (TextView) findViewById(R.id.tvTagHypertension);
        this.mTvTagDiabetes = (TextView) findViewById(R.id.tvTagDiabetes);
        this.mTvTagOldMan = (TextView) findViewById(R.id.tvTagOldMan);
        this.mTvTagChild = (TextView) findViewById(R.id.tvTagChild);
        this.mTvTagPoor = (TextView) findViewById(R.id.tvTagPoor);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.mTextViewAdd = (TextView) findViewById(R.id.textViewAdd);
    }

    @Override
    public void initData() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        person = getIntent().getParcelableExtra("person");
        mTextViewName.setText("姓名：" + person.getFullname());
        mTextViewIDCard.setText("身份证号：" + IDUtil.getsfzyc(person.getIdentityno()));
        // Shows only the first character of the gender, then the age; for example, age 72 yields
        // ",72岁)" after that character. An empty gender string makes substring throw.
        mTextViewInfo.setText("（" + person.getGender().substring(0, 1) + "," + person.getAge() + "岁)");
        // The label is a comma-separated list of one-character codes. All seven tag views are
        // hidden first, so only the codes present in this label end up visible.
        String[] tag = person.getLabel().split(",");
        mTvTagTuberculosis.setVisibility(View.GONE);
        mTvTagChild.setVisibility(View.GONE);
        mTvTagOldMan.setVisibility(View.GONE);
        mTvTagDiabetes.setVisibility(View.GONE);
        mTvTagMental.setVisibility(View.GONE);
        mTvTagHypertension.setVisibility(View.GONE);
        mTvTagPoor.setVisibility(View.GONE);
        // Each code is checked against every tag on its own, so unknown codes are ignored and
        // repeats are harmless; for example, the label "高,糖" leaves only mTvTagHypertension and
        // mTvTagDiabetes visible.
        for (int i = 0; i < tag.length; i++) {
            if ("核".equals(tag[i])) {
                mTvTagTuberculosis.setVisibility(View.VISIBLE);
            }
            if ("精".equals(tag[i])) {
                mTvTagMental.setVisibility(View.VISIBLE);
            }
            if ("老".equals(tag[i])) {
                mTvTagOldMan.setVisibility(View.VISIBLE);
            }
            if ("儿".equals(tag[i])) {
                mTvTagChild.setVisibility(View.VISIBLE);
            }
            if ("高".equals(tag[i])) {
                mTvTagHypertension.setVisibility(View.VISIBLE);
            }
            if ("糖".equals(tag[i])) {
                mTvTagDiabetes.setVisibility(View.VISIBLE);
            }
            if ("贫".equals(tag[i])) {
                mTvTagPoor.setVisibility(View.VISIBLE);
            }
        }

        //设置分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        //设置LayoutManager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        poorVisitAdapter = new PoorVisitAdapter();
        mRecyclerView.setAdapter(poorVisitAdapter);

        // onLoadMore passes the page number the listener supplies, and getList adds any page other
        // than 1 to the current rows.
        endLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                getList(currentPage);
            }
        };
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PoorVisitActivity.this, new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                //页面跳转
                Bundle bundle = new Bundle();
                // The cast to String requires the adapter's getId to return a String; a view
                // without a tag puts a null id in the bundle.
                bundle.putString("id", (String) view.getTag());
                startActivity(PoorVisitInfoActivity.class, bundle);
            }

            @Override
            public void onLongClick(View view, int position) {
                //长按调转以及删除未做
            }
        }));

        mTextViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity's own intent, which holds the "person" extra, is passed to
                // startActivity together with PoorVisitCreateActivity.class; when that screen
                // closes, onResume reloads page 1.
                startActivity(getIntent(),PoorVisitCreateActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getList(1);
    }

    /**
     * isSpliceUrl(true) asks OkGo to append the parameters to the URL query string. Each value
     * goes through Base64.encode, and the page size is fixed at 40.
     */
    private void getList(final int page) {

        OkGo.<PoorVisitListBean>post(IpManager.getInstance().getIp("/app/doctorClient/poorHousehold/getList.do")).isSpliceUrl(true)
                .params("idCardNumber", Base64.encode(person.getIdentityno()))
                .params("page", Base64.encode(String.valueOf(page)))
                .params("size", Base64.encode(String.valueOf(40)))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this)
                .execute(new JsonCallback<PoorVisitListBean>(PoorVisitListBean.class, this) {
                    @Override
                    public void onSuccess(Response<PoorVisitListBean> response) {
                        PoorVisitListBean bean = response.body();
                        // A null body ends the callback without touching the list.
                        if (null != bean) {
                            // Page 1 calls refresh() on the scroll listener and replaces the
                            // adapter's list with the returned rows, while a null or empty first
                            // page leaves the adapter's current rows in place. Later pages are
                            // appended through addmList.
                            if (1 == page) {
                                endLessOnScrollListener.refresh();
                                if (null == bean.getData().getRows() || bean.getData().getRows().size() == 0) {

                                } else {
                                    poorVisitAdapter.setmList(bean.getData().getRows());
                                }
                            } else {
                                poorVisitAdapter.addmList(bean.getData().getRows());
                            }
                        }
                    }

                });

    }

}
