/*
 * Lists the doctor's service records page by page and lets them be filtered by project type. The
 * category list is fetched once, with an entry keyed 0 put first. Choosing a category and
 * confirming resets paging and reloads page 1. EndLessOnScrollListener drives paging: each
 * onLoadMore asks getData for the next page, and each response tells the listener whether another
 * page may exist. A tab switches between the record list and a statistics fragment that is created
 * on first use.
 */
package com.briverex.management.ui.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.ServiceCategoryBean;
import com.briverex.management.bean.ServiceRecordBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.me.MyServiceListAdapter;
import com.briverex.management.ui.me.MyServiceStatisticsFragment;
import com.briverex.management.ui.me.ServiceCategoryAdapter;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务记录: the doctor's service records, 10 per page, filtered by service project (all by default),
 * and a second tab with the monthly statistics chart.
 */
public class ServiceListActivity extends BaseActivity {
    private LinearLayout mLlRecords, mLlCategory;
    private View mFlStatistics;
    private CheckBox mCbCategory;
    private RecyclerView mRvCategory, mRvService;
    private ImageView mIvEmpty;
    /**
     * Holds the loaded pages in order; page 1 replaces its list and later pages append.
     */
    private MyServiceListAdapter serviceListAdapter = new MyServiceListAdapter();
    /**
     * Null until the category request succeeds; getData sends project type 0 in the meantime.
     */
    private ServiceCategoryAdapter categoryAdapter;
    private EndLessOnScrollListener endLessOnScrollListener;
    private MyServiceStatisticsFragment statisticsFragment;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_service_list;
    }

    @Override
    public void initView() {
        setTitleBarText("服务记录");
        mLlRecords = findViewById(R.id.ll_records);
        mLlCategory = findViewById(R.id.ll_category);
        mFlStatistics = findViewById(R.id.fl_statistics);
        mCbCategory = findViewById(R.id.cb_category);
        mRvCategory = findViewById(R.id.rv_category);
        mRvService = findViewById(R.id.rv_service);
        mIvEmpty = findViewById(R.id.iv_empty);
        mRvCategory.setLayoutManager(new GridLayoutManager(this, 3));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvService.setLayoutManager(manager);
        mRvService.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvService.setAdapter(serviceListAdapter);
        endLessOnScrollListener = new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The listener supplies the page number; getData keeps no page count of its own.
                getData(currentPage);
            }
        };
        mRvService.addOnScrollListener(endLessOnScrollListener);
        // The checkbox only shows or hides the category panel; a new filter takes effect on the
        // confirm button.
        mCbCategory.setOnCheckedChangeListener((buttonView, isChecked) -> mLlCategory.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        findViewById(R.id.tv_category_sure).setOnClickListener(v -> {
            mCbCategory.setChecked(false);
            // Resets the listener's paging before reloading page 1, so later scrolling continues
            // at page 2 of the new filter.
            endLessOnScrollListener.refresh();
            getData(1);
        });
        TabLayout tabLayout = findViewById(R.id.tl_service);
        tabLayout.addTab(tabLayout.newTab().setText("服务记录"));
        tabLayout.addTab(tabLayout.newTab().setText("服务统计"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the statistics tab, matching the order in which the tabs were
                // added.
                showStatistics(tab.getPosition() == 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initData() {
        OkGo.<ServiceCategoryBean>post(IpManager.getInstance().getIp("/app/doctorClient/myServiceRecord/getProjectType.do"))
                .isSpliceUrl(true)
                .params("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()))
                .tag(this)
                .execute(new JsonCallback<ServiceCategoryBean>(ServiceCategoryBean.class, this, false) {
                    @Override
                    public void onSuccess(Response<ServiceCategoryBean> response) {
                        List<ServiceCategoryBean.DataBean> category = new ArrayList<>();
                        // Synthetic first entry with key 0, the same value the record request
                        // sends before categories load.
                        ServiceCategoryBean.DataBean all = new ServiceCategoryBean.DataBean();
                        all.setKey("0");
                        all.setValue("全部");
                        category.add(all);
                        // With a null category list, the 全部 entry is still shown on its own.
                        if (response.body().getData() != null) category.addAll(response.body().getData());
                        categoryAdapter = new ServiceCategoryAdapter(category);
                        mRvCategory.setAdapter(categoryAdapter);
                    }
                });
        // Records load at once, alongside the category request, using project type 0.
        getData(1);
    }

    private void showStatistics(boolean show) {
        mLlRecords.setVisibility(show ? View.GONE : View.VISIBLE);
        mFlStatistics.setVisibility(show ? View.VISIBLE : View.GONE);
        // Created and added only once; later switches just toggle visibility, so the fragment
        // keeps its state.
        if (show && statisticsFragment == null) {
            statisticsFragment = MyServiceStatisticsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_statistics, statisticsFragment).commit();
        }
    }

    private void getData(final int page) {
        OkGo.<ServiceRecordBean>post(IpManager.getInstance().getIp("/app/doctorClient/getMyServiceRecordList.do"))
                .isSpliceUrl(true)
                .params("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()))
                .params("projectType", Base64.encode(categoryAdapter == null ? "0" : categoryAdapter.getTag()))
                .params("page", Base64.encode(String.valueOf(page)))
                .params("size", Base64.encode("10"))
                .tag(this)
                .execute(new JsonCallback<ServiceRecordBean>(ServiceRecordBean.class, this) {
                    @Override
                    public void onSuccess(Response<ServiceRecordBean> response) {
                        List<ServiceRecordBean.DataBean.RowsBean> rows = response.body().getData().getRows();
                        // A null rows list is treated as an empty page.
                        if (rows == null) rows = new ArrayList<>();
                        if (page == 1) {
                            serviceListAdapter.setmList(new ArrayList<>(rows));
                            // The empty image only follows page 1; an empty later page leaves it
                            // unchanged.
                            mIvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            serviceListAdapter.addmList(rows);
                        }
                        // A full page of 10 means more may follow, and fewer ends paging: e.g. 7
                        // rows on page 3 make page 3 the last. A total that is an exact multiple
                        // of 10 costs one extra request that comes back empty.
                        endLessOnScrollListener.setMore(rows.size() == 10);
                    }
                });
    }
}
