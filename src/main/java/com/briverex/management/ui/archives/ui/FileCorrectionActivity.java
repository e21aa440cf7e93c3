/*
 * Lists archive correction requests page by page and opens one on tap. getData() posts a
 * Base64-encoded token, page and size, then merges the returned rows into the shared rows list,
 * which both CorrectionAdapter and the tap handler read. EndLessOnScrollListener asks for later
 * pages and learns from setMore() whether to keep asking. An EventBus string message triggers a
 * reload from page 1, and the registration in initView() is matched by the unregister in
 * onDestroy().
 */
package com.briverex.management.ui.archives.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.FileCorrectionBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 建档纠错: the residents' archive error-correction requests, 10 per page, loaded as the list
 * scrolls; a row opens its details. A handled request ("filecorrectiondetails") reloads the list.
 */
public class FileCorrectionActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ImageView mIvEmpty;
    private EndLessOnScrollListener endLessOnScrollListener;
    /**
     * Owned by the activity and read directly by the adapter. It must change only on the main
     * thread and be followed by a notify, as onSuccess does.
     */
    private final List<FileCorrectionBean.RowsBean> rows = new ArrayList<>();
    private final CorrectionAdapter adapter = new CorrectionAdapter();

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    public void initView() {
        setTitleBarText("建档纠错");
        EventBus.getDefault().register(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mIvEmpty = findViewById(R.id.iv_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(adapter);
        endLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                getData(currentPage);
            }
        };
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);
        // Clicks are detected from touches. The tapped position indexes rows directly, so it
        // relies on rows and the adapter being in step.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The whole row is passed as a Serializable extra, and the details screen casts it
                // back from the same key.
                bundle.putSerializable("data", rows.get(position));
                startActivity(FileCorrectionDetailsActivity.class, bundle);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void initData() {
        // Loads the first page on open; later pages come only from the scroll listener.
        getData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String str) {
        if ("filecorrectiondetails".equals(str)) {
            // The scroll listener is reset before page 1 is requested again. Page 1 clears rows on
            // success, so the list is rebuilt rather than appended to.
            endLessOnScrollListener.refresh();
            getData(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData(final int page) {
        // Each parameter is sent as the Base64 encoding of its text, with the page number as its
        // decimal string.
        OkGo.<FileCorrectionBean>post(IpManager.getInstance().getIp("/app/getFileErrorCorrectionList.do"))
                .isSpliceUrl(true)
                .params("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()))
                .params("page", Base64.encode(String.valueOf(page)))
                .params("size", Base64.encode("10"))
                .tag(this)
                .execute(new JsonCallback<FileCorrectionBean>(FileCorrectionBean.class, this) {
                    @Override
                    public void onSuccess(Response<FileCorrectionBean> response) {
                        List<FileCorrectionBean.RowsBean> list = response.body().getData().getRows();
                        // Rows are cleared only when the reply for page 1 arrives, which keeps the
                        // old rows on screen until new ones are ready.
                        if (page == 1) rows.clear();
                        if (list != null) rows.addAll(list);
                        // Only a full page means more may follow. Ten rows returned allow another
                        // load, while 7 rows or a null list stop paging.
                        endLessOnScrollListener.setMore(list != null && list.size() == 10);
                        adapter.notifyDataSetChanged();
                        // The empty picture shows only when no rows remain after merging, so a
                        // short later page does not bring it back.
                        mIvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private class CorrectionAdapter extends RecyclerView.Adapter<CorrectionAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_correction, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FileCorrectionBean.RowsBean row = rows.get(position);
            holder.mTvName.setText(row.getFullname());
            holder.mTvTime.setText(row.getCreatetime());
            holder.mTvIdCard.setText("身份证号：" + row.getIdentityno());
            holder.mTvContent.setText("纠错内容：" + row.getContent());
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvName, mTvTime, mTvIdCard, mTvContent;

            ViewHolder(View itemView) {
                super(itemView);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvTime = itemView.findViewById(R.id.tv_time);
                mTvIdCard = itemView.findViewById(R.id.tv_idcard);
                mTvContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
