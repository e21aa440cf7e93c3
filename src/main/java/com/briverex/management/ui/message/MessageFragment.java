package com.briverex.management.ui.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseFragment;
import com.briverex.management.bean.MessageListBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.recyclerview.DividerItemDecoration;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

import java.util.List;

/**
 * Message list tab: loads pages of conversations, swipe reloads page 1, scrolling to the end loads
 * the next page, and the unread sum goes on the bottom navigation badge.
 */
public class MessageFragment extends BaseFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mViewRecycler;
    private EndLessOnScrollListener endLessOnScrollListener;
    private MessageAdapter messageAdapter;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = getView().findViewById(R.id.refreshLayout);
        mViewRecycler = getView().findViewById(R.id.rvMessage);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh restarts at page 1, which replaces the list rather than
                // appending.
                getData(1);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                getData(currentPage);
            }
        };
        mViewRecycler.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter();
        mViewRecycler.setAdapter(messageAdapter);
        mViewRecycler.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        mViewRecycler.addOnScrollListener(endLessOnScrollListener);
    }

    @Override
    protected void initData() {
        mViewRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                String tid = messageAdapter.getItem(position).getTid();
                String icon = messageAdapter.getItem(position).getIcon();
                bundle.putString("tid", tid);
                bundle.putString("icon", icon);
                // The detail screen gets the conversation id and its icon, which
                // MessageDetailAdapter shows as the head image.
                startActivity(MessageDetailActivity.class, bundle);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the tab becomes visible page 1 is reloaded with the spinner shown.
        mSwipeRefreshLayout.setRefreshing(true);
        getData(1);
    }

    private void getData(final int currentPage) {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(getContext());
        // Every parameter value is Base64 encoded before sending; useType is always "3".
        PostRequest<MessageListBean> request = OkGo.<MessageListBean>post(IpManager.getInstance().getIp("/app/getMessage.do"))
                .params("useType", Base64.encode("3"), new boolean[0])
                .params("page", Base64.encode(String.valueOf(currentPage)), new boolean[0])
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()), new boolean[0]);
        request.execute(new JsonCallback<MessageListBean>(MessageListBean.class, getActivity(), false) {
            @Override
            public void onSuccess(Response<MessageListBean> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<MessageListBean.DataBean> data = response.body().getData();
                // An empty page turns off pull to refresh for good, and the list keeps whatever it
                // showed before.
                if (data == null || data.size() == 0) {
                    mSwipeRefreshLayout.setEnabled(false);
                } else if (1 == currentPage) {
                    // Page 1 replaces the list; any other page is appended.
                    messageAdapter.setList(data);
                } else {
                    messageAdapter.addList(data);
                }
                // The badge counts every conversation the list holds, over all pages loaded.
                showBottomNotice();
            }

            @Override
            public void onError(Response<MessageListBean> response) {
                super.onError(response);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showBottomNotice() {
        int messagenum = 0;
        for (int i = 0; i < messageAdapter.getItemCount(); i++) {
            MessageListBean.DataBean dataBean = messageAdapter.getItem(i);
            // Integer.valueOf throws on a null or non-numeric count, which ends the sum and leaves
            // the badge unchanged.
            int messagenum1 = Integer.valueOf(dataBean.getMessagenum());
            messagenum = messagenum + messagenum1;
        }
        ((HomeActivity) getActivity()).navigation.getItem(2).setUnreadCount(messagenum);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_message;
    }
}
