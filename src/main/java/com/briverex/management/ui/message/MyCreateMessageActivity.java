/*
 * Lists the messages the current user has published, loading them page by page from
 * getPushMsgList.do into a MyMessageAdapter and opening MyCreateDetailActivity for a tapped row.
 * initView sets up the vertical list and an endless-scroll listener whose onLoadMore calls
 * getData; initData then attaches the adapter, requests page 1 and wires the item taps. Every
 * successful page is appended, so rows pile up in the order replies arrive, and nothing here
 * clears the list.
 */
package com.briverex.management.ui.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.MyCreateMessageListBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

public class MyCreateMessageActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private MyMessageAdapter messageAdapter;
    private EndLessOnScrollListener endLessOnScrollListener;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    public void initView() {
        setTitleBarText("我的发布");
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // onLoadMore forwards the page number the listener supplies, and getData appends whatever
        // that page returns.
        endLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                getData(currentPage);
            }
        };
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);
    }

    @Override
    public void initData() {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        messageAdapter = new MyMessageAdapter();
        // The adapter must exist before getData(1) runs, because the reply callback calls
        // messageAdapter.addList.
        mRecyclerView.setAdapter(messageAdapter);

        getData(1);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //页面跳转
                        Bundle bundle = new Bundle();
                        // The id comes from the adapter's row at the tapped position and travels
                        // in the bundle under "id", the key MyCreateDetailActivity reads back.
                        bundle.putString("id", messageAdapter.getItem(position).getId());
                        startActivity(MyCreateDetailActivity.class, bundle);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                        //长按调转以及删除未做
                    }
                }));
    }

    /**
     * Posts the page number, a fixed page size of 40 and the stored token, each passed through
     * Base64.encode. Each call builds a fresh UserSharedPreferencesUtils to read the token.
     */
    private void getData(final int page) {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        OkGo.<MyCreateMessageListBean>post(IpManager.getInstance().getIp("/app/doctorClient/getPushMsgList.do"))
                .params("page", Base64.encode(String.valueOf(page)))
                .params("size", Base64.encode(String.valueOf(40)))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this)
                .execute(new JsonCallback<MyCreateMessageListBean>(MyCreateMessageListBean.class, this) {
                    @Override
                    public void onSuccess(Response<MyCreateMessageListBean> response) {
                        MyCreateMessageListBean bean = response.body();
                        // Rows are always appended; this method never replaces the adapter's list.
                        messageAdapter.addList(bean.getData().getRows());
                    }
                });
    }

}
