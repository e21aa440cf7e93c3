/*
 * Shows the messages of one thread, named by the "tid" extra, loading them page by page. initView
 * reads the extras and sets up the list, the adapter and pull-to-refresh, and initData starts the
 * first request. Each getData call posts the current page, appends a non-empty result through the
 * adapter and advances the page. A pull-to-refresh asks for the next page instead of reloading,
 * and an empty page turns refresh off. Tapping an image row opens the full-screen viewer.
 */
package com.briverex.management.ui.message;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.MessageDetailBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.ImageFullActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends BaseActivity {


    private RecyclerView mHosplistListSearchRv;
    private MessageDetailAdapter messageDetailAdapter;
    private String tid;
    /**
     * Number of the next page to request; it starts at 1 and moves on only after a non-empty page
     * arrives.
     */
    private int page = 1;
    private String icon;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds only the page that arrived last, not the whole list.
     */
    private List<MessageDetailBean.DataBean> data;


    @Override
    public void initView() {
        tid = getIntent().getStringExtra("tid");
        icon = getIntent().getStringExtra("icon");
        mHosplistListSearchRv = (RecyclerView) findViewById(R.id.rvMessage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageDetailAdapter = new MessageDetailAdapter(icon,this);
        mHosplistListSearchRv.setLayoutManager(layoutManager);
        mHosplistListSearchRv.setAdapter(messageDetailAdapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The spinner shows at once because initData starts the first load; onSuccess and onError
        // both turn it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull sends the current page value, so it fetches a further page rather than
                // refreshing page 1.
                getData();
            }
        });
        setTitleBarText("消息详情");
        mHosplistListSearchRv.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            	// 2 opens the image viewer; web and native rows open from the adapter's own click.
            	Integer viewType = Integer.valueOf(messageDetailAdapter.getItemViewType(position));
            	switch (viewType){
					case 2:
                        List<String> imgs = new ArrayList<>();
                        // The viewer takes a list under "imgs", so this row's single image URL is
                        // wrapped in a one-item list.
                        imgs.add(messageDetailAdapter.getItem(position).getImgurl());
						Intent intent = new Intent(MessageDetailActivity.this, ImageFullActivity.class);
						intent.putStringArrayListExtra("imgs", (ArrayList<String>) imgs);
						intent.putExtra("page", 0);
						startActivity(intent);
						break;
					default:
						break;
				}
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void initData() {
        messageDetailAdapter.setIcon(icon);
        getData();
    }

    private void getData() {
        // Every parameter is Base64-encoded, and useType is always "3".
        OkGo.<MessageDetailBean>post(IpManager.getInstance().getIp("/app/getMessageList.do"))
                .params("tid", Base64.encode(tid))
                .params("page", Base64.encode(String.valueOf(page))).params("useType", Base64.encode("3"))
                .params("token", Base64.encode(new UserSharedPreferencesUtils(this).getToken()))
                .execute(new JsonCallback<MessageDetailBean>(MessageDetailBean.class, MessageDetailActivity.this, false) {
                    @Override
                    public void onSuccess(Response<MessageDetailBean> response) {
                        // The spinner stops before the data check, so it also ends when the page
                        // is empty.
                        swipeRefreshLayout.setRefreshing(false);

                        data = response.body().getData();
                        if (data == null || data.size() == 0) {
                            // An empty or missing page turns pull-to-refresh off and leaves page
                            // unchanged, so no more requests follow.
                            swipeRefreshLayout.setEnabled(false);
                        } else {
                            messageDetailAdapter.addList(data);
                            if (1 == page) {
                                // Only after the first page does the list jump to index
                                // data.size() - 1, for example position 19 for a 20-row page.
                                mHosplistListSearchRv.scrollToPosition(data.size() - 1);
                            }
                            page++;
                        }
                        response.body().getTotal();
                    }

                    @Override
                    public void onError(Response<MessageDetailBean> response) {
                        super.onError(response);
                        // On error the page is not advanced, so the next pull asks for the same
                        // page again.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_message_detail;
    }
}
