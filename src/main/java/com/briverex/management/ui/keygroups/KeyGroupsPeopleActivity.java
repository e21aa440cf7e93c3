/*
 * Shows one person's name and masked ID number, then a server-fetched list of their follow-up
 * records that loads in pages of 10 as the user scrolls. Tapping a row opens
 * KeyGroupsDetailsActivity with type 2 and that row's archive id and id. The floating button opens
 * it with type 1 and the archive id this screen was started with. The fields page and pageCount
 * are shared by the load-more listener, getList and the EventBus handler. getList replaces the
 * rows for page 1, appends them for later pages, and steps page back when a request fails. A
 * string event containing "KeyGroupsDetailsActivity" resets to page 1 and reloads.
 */
package com.briverex.management.ui.keygroups;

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

public class KeyGroupsPeopleActivity extends BaseActivity {
    private TextView fullName;
    private TextView IdNumber;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerList;
    private DragFloatActionButton addActionBtn;
    private String idCardNumber;
    private String fullname;
    private KeyGroupsAdapter2 mAdapter;
    private String archiveid="";
    /**
     * 1-based number of the page to request next; incremented by load-more, decremented on a
     * failed request, reset to 1 by the EventBus handler.
     */
    private int page = 1;
    /**
     * Filled from getTotal() on each successful response and compared with the number of rows
     * already in the adapter, not with page.
     */
    private int pageCount = 0;//总条数

    @Override
    public void initView() {
        // Registration must happen before any event can reach onGetMessage; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitleBarText("随访详情");
        idCardNumber = getIntent().getStringExtra("idCardNumber");
        fullname = getIntent().getStringExtra("fullName");
        // Replaces the "" default with whatever the intent holds, including null when the extra is
        // absent.
        archiveid=getIntent().getStringExtra("archiveid");
        fullName = findViewById(R.id.fullName);
        IdNumber = findViewById(R.id.IdNumber);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerList = findViewById(R.id.recycler_list);
        addActionBtn = findViewById(R.id.add_action_btn);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_key_groups_people;
    }

    @Override
    public void initData() {
        fullName.setText(fullname);
        IdNumber.setText(IDUtil.hideId(idCardNumber));
        mAdapter = new KeyGroupsAdapter2();
        recyclerList.setAdapter(mAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        mAdapter.setEmptyView(emptyView);
        // First request runs with page 1 after the adapter is attached, so its result goes through
        // setNewData.
        getList();
        // Pull-down refresh is off; new data arrives only through load-more or the EventBus
        // reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The spinner is closed at once instead of waiting for the asynchronous request,
                // whose result is added later by getList.
                refreshLayout.finishLoadMore();
                // With a total of 25, after page 1 there are 10 rows, so page 2 is requested;
                // after page 3 there are 25 rows, so the list is marked as having no more data.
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
                // The row is read from the adapter's current data by the clicked position.
                KeyGroupsBean2.DataBean.RowsBean rowsBean = (KeyGroupsBean2.DataBean.RowsBean) adapter.getData().get(position);
                Intent intent = new Intent(KeyGroupsPeopleActivity.this, KeyGroupsDetailsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("idCardNumber", idCardNumber);
                intent.putExtra("fullName", fullname);
                intent.putExtra("archiveid",rowsBean.getArchiveId());
                intent.putExtra("ids",rowsBean.getId());
                startActivity(intent);
            }
        });
        addActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KeyGroupsPeopleActivity.this, KeyGroupsDetailsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("idCardNumber", idCardNumber);
                intent.putExtra("fullName", fullname);
                intent.putExtra("archiveid",archiveid);
                startActivity(intent);
            }
        });
    }

    //    获取列表
    private void getList() {
        //发送请求
        HttpParams params = new HttpParams();
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        String token = userSharedPreferencesUtils.getToken();
        // Every parameter, page and size included, is sent Base64-encoded; size is fixed at 10,
        // which sets the page length that the load-more check relies on.
        params.put("token", Base64.encode(token));
        params.put("idCardNumber", Base64.encode(idCardNumber));
        params.put("id", Base64.encode(archiveid));
        params.put("page", Base64.encode(page+""));
        params.put("size", Base64.encode("10"));
        OkGo.<KeyGroupsBean2>get(IpManager.getInstance().getIp("/app/doctorClient/keyPopulation/getList.do"))
                .params(params)
                .execute(new JsonCallback<KeyGroupsBean2>(KeyGroupsBean2.class, this) {
                    @Override
                    public void onSuccess(Response<KeyGroupsBean2> response) {
                        KeyGroupsBean2 keyGroupsBean2 = response.body();
                        Log.e("获取到的数据", "initView: " + JsonFileReader.getJsonStringByEntity(keyGroupsBean2));
                        List<KeyGroupsBean2.DataBean.RowsBean> rowsBeanList = keyGroupsBean2.getData().getRows();
                        // Total is refreshed on every response, so a reload picks up records that
                        // were added in the meantime.
                        pageCount = keyGroupsBean2.getData().getTotal();
                        // Page 1 replaces the list (initial load or EventBus reload); later pages
                        // append, keeping earlier rows.
                        if (page == 1) {
                            mAdapter.setNewData(rowsBeanList);
                        } else {
                            mAdapter.addData(rowsBeanList);
                        }
                    }

                    @Override
                    public void onError(Response<KeyGroupsBean2> response) {
                        super.onError(response);
                        // Stepping back lets the next load-more request the same page again; page
                        // 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the bus no longer delivers events to this
        // closed screen.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String message) {
        // Only messages containing this text cause a reload; setNoMoreData(false) turns load-more
        // back on after it was ended by finishLoadMoreWithNoMoreData.
        if (message.contains("KeyGroupsDetailsActivity")) {
            page=1;
            refreshLayout.setNoMoreData(false);
            getList();
        }
    }
}
