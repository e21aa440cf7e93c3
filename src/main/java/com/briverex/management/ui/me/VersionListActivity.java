/*
 * Lists the app's version history. initView sets up a vertical RecyclerView with dividers and an
 * item-tap handler. initData starts a token-authenticated POST whose result replaces the adapter's
 * list. Tapping a row opens VersionInfoActivity with that row's entry.
 */
package com.briverex.management.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.VersionListBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

/**
 * 版本信息列表
 */
public class VersionListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ImageView mIvEmpty;
    private LinearLayout mFlCustomService;
    private VersionListAdapter adapter;

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);
        mFlCustomService = (LinearLayout) findViewById(R.id.flCustomService);

        // A divider between rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // 创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //适配器
        adapter = new VersionListAdapter();
        mRecyclerView.setAdapter(adapter);

        // Taps are found by a touch listener, not by per-row click handlers, so the position comes
        // from the touched row.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                Intent intent = new Intent(VersionListActivity.this, VersionInfoActivity.class);
                // The entry is passed under the key "data", which VersionInfoActivity reads back
                // with getParcelableExtra.
                intent.putExtra("data",adapter.getItem(position));
                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {

        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // Only the stored token is sent, Base64-encoded. The tag is this activity, and the
        // response is parsed into VersionListBean by JsonCallback.
        OkGo.<VersionListBean>post(IpManager.getInstance().getIp("/app/doctorClient/getDCVersionInformationList.do"))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this)
                .execute(new JsonCallback<VersionListBean>(VersionListBean.class, this) {
                    @Override
                    public void onSuccess(Response<VersionListBean> response) {

                        VersionListBean bean = response.body();
                        // Replaces the whole list with the response data, so a repeat call does
                        // not add duplicates.
                        adapter.setmList(bean.getData());

                    }
                });
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_recyclerview;
    }
}
