/*
 * Lists a person's follow-up records ten at a time from the server and lets the user open one or
 * add a new one. initView reads the intent extras and finds the views that initData then fills, so
 * it must run first. getList fetches the current page; page and pageCount are shared by it, the
 * load-more listener and the event handler, which together decide whether rows are replaced or
 * appended. Tapping a row opens CaseFollowUpDetailActivity with type 2 and that record's ids, the
 * floating button opens it with type 1 for a new record, and a string event naming that activity
 * reloads from the first page.
 */
package com.briverex.management.ui.casefollowup;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.KeyGroupsBean2;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.keygroups.adapter.KeyGroupsAdapter2;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.JsonFileReader;
import com.briverex.management.widget.DragFloatActionButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaseFollowUpPeopleActivity extends BaseActivity {

    private KeyGroupsAdapter2 mAdapter;
    private TextView fullName, IdNumber;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerList;

    private DragFloatActionButton addActionBtn;
    private String idCardNumber, fullname, archiveid = "";
    /**
     * page is the 1-based page last requested; pageCount holds the total reported by the server,
     * which is compared against the number of loaded rows.
     */
    private int page = 1, pageCount = 0;

    @Override
    public void initData() {

        fullName.setText(fullname);
        IdNumber.setText(IDUtil.hideId(idCardNumber));
        mAdapter = new KeyGroupsAdapter2();
        recyclerList.setAdapter(mAdapter);

        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        mAdapter.setEmptyView(view);

        getList();

        // Pull-down refresh is off; after the first load, page 1 is requested again only by
        // onGetMessage.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // More rows exist while fewer are loaded than the total: with a total of 23, pages
                // 2 and 3 are requested after 10 and 20 rows, and at 23 the list is marked as
                // having no more data.
                if (mAdapter.getData().size() < pageCount) {
                    page++;
                    getList();
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is cast to the row type that getList loads into it.
                KeyGroupsBean2.DataBean.RowsBean bean = (KeyGroupsBean2.DataBean.RowsBean) adapter.getData().get(position);
                Intent intent = new Intent(CaseFollowUpPeopleActivity.this, CaseFollowUpDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("idCardNumber", idCardNumber);
                intent.putExtra("fullName", fullname);
                // archiveid and ids come from the tapped row, unlike the add button, which passes
                // the archive id received in this screen's intent.
                intent.putExtra("archiveid", bean.getArchiveId());
                intent.putExtra("ids", bean.getId());
                startActivity(intent);

            }
        });

        addActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加
                Intent intent = new Intent(CaseFollowUpPeopleActivity.this, CaseFollowUpDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("idCardNumber", idCardNumber);
                intent.putExtra("fullName", fullname);
                intent.putExtra("archiveid", archiveid);
                startActivity(intent);
            }
        });
    }

    private void getList() {
        HttpParams params = new HttpParams();
        // Every parameter, including the page number and the fixed page size of 10, is passed
        // through Base64.encode before sending.
        params.put("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()));
        params.put("idCardNumber", Base64.encode(idCardNumber));
        params.put("id", Base64.encode(archiveid));
        params.put("page", Base64.encode("" + page));
        params.put("size", Base64.encode("10"));

        OkGo.<KeyGroupsBean2>get(IpManager.getInstance().getIp("/app/doctorClient/keyPopulation/getListNew.do"))
                .params(params)
                .execute(new JsonCallback<KeyGroupsBean2>(KeyGroupsBean2.class, this) {

                    @Override
                    public void onSuccess(Response<KeyGroupsBean2> response) {
                        KeyGroupsBean2 bean = response.body();
                        Log.e("获取到的数据", "initView: " + JsonFileReader.getJsonStringByEntity(bean));
                        List<KeyGroupsBean2.DataBean.RowsBean> rows = bean.getData().getRows();
                        pageCount = bean.getData().getTotal();
                        // Page 1 replaces the list so a reload does not duplicate rows; later
                        // pages are appended.
                        if (page == 1) {
                            mAdapter.setNewData(rows);
                        } else {
                            mAdapter.addData(rows);
                        }
                    }

                    @Override
                    public void onError(Response<KeyGroupsBean2> response) {
                        super.onError(response);
                        // Rolls back the increment made by load-more so the next attempt requests
                        // the same page; page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                    }
                });

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_key_groups_people;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onGetMessage receives events between
        // initView and onDestroy.
        EventBus.getDefault().register(this);
        setTitleBarText("随访详情");
        idCardNumber = getIntent().getStringExtra("idCardNumber");
        fullname = getIntent().getStringExtra("fullName");
        archiveid = getIntent().getStringExtra("archiveid");

        fullName = findViewById(R.id.fullName);
        IdNumber = findViewById(R.id.IdNumber);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerList = findViewById(R.id.recycler_list);
        addActionBtn = findViewById(R.id.add_action_btn);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String msg) {
        //随访消息
        if (msg.contains("CaseFollowUpDetailActivity")) {
            // Both the page and the refresh layout's no-more-data flag are reset, otherwise
            // load-more would stay disabled if the list had been fully loaded before.
            page = 1;
            refreshLayout.setNoMoreData(false);
            getList();
        }
    }
}
