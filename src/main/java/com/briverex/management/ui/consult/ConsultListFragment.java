/*
 * Shows a paged list of consultation questions for one status filter, fetched from the server and
 * extended as the user scrolls. The pager position stored by newInstance becomes the status filter
 * on every request. initView wires an endless-scroll listener whose next page goes to getList, and
 * initData creates the helpers and adapter that getList uses. Both must have run before onVisible
 * or a scroll fires a request. Each time the fragment becomes visible, page 1 is reloaded: it
 * replaces the rows or shows the empty layout. Later pages append, and tapping a row opens the
 * detail screen.
 */
package com.briverex.management.ui.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseFragment;
import com.briverex.management.bean.QuestionListBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ReplaceViewHelper;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.recyclerview.DividerItemDecoration;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

public class ConsultListFragment extends BaseFragment {
    private RecyclerView mRecyclerView;

    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    private ReplaceViewHelper replaceViewHelper;

    private ConsultListAdapter consultListAdapter;

    private EndLessOnScrollListener endLessOnScrollListener;


    public static ConsultListFragment newInstance(int position) {

        Bundle bundle = new Bundle();
        // The pager index is the quesStatus getList sends: 0 全部, 1 待回复, 2 已回复, as the rows'
        // status values.
        bundle.putInt("position", position);
        ConsultListFragment consultListFragment = new ConsultListFragment();
        consultListFragment.setArguments(bundle);

        return consultListFragment;

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initView() {

        mRecyclerView = (RecyclerView) fvbi(R.id.recycler_view);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, 10, R.color.white));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The listener supplies the page number, so getList only turns it into a request; paging
        // past the first page depends entirely on this listener.
        endLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int pageNum) {
                getList(pageNum);
            }
        };
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);

    }

    @Override
    protected void initData() {

        userSharedPreferencesUtils = new UserSharedPreferencesUtils(getContext());
        replaceViewHelper = new ReplaceViewHelper(getActivity());

        consultListAdapter = new ConsultListAdapter();
        mRecyclerView.setAdapter(consultListAdapter);

        // A plain item touch listener rather than adapter callbacks, so the id must come from the
        // tapped row view itself.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The row view's tag is used as the question id; with no tag set, String.valueOf
                // yields the text "null".
                bundle.putString("id", String.valueOf(view.getTag()));
                startActivity(ConsultDetailActivity.class, bundle);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onVisible() {
        // Runs on every return to visibility, so the list is refetched from page 1 and replaced
        // rather than kept.
        getList(1);

    }

    /**
     * 获取列表数据
     */
    private void getList(final int page) {
        // Every parameter is sent as a Base64-encoded string, with the page size fixed at 40.
        // isSpliceUrl puts them in the URL query of the POST. tag(this) lets requests be cancelled
        // by this fragment as tag.
        OkGo.<QuestionListBean>post(IpManager.getInstance().getIp("/app/doctorClient/questionList.do"))
                .isSpliceUrl(true)
                .params("quesStatus", Base64.encode(String.valueOf(getArguments().getInt("position"))))
                .params("page", Base64.encode(String.valueOf(page)))
                .params("size", Base64.encode(String.valueOf(40)))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this)
                .execute(new JsonCallback<QuestionListBean>(QuestionListBean.class, getActivity()) {
                    @Override
                    public void onSuccess(Response<QuestionListBean> response) {
                        final QuestionListBean bean = response.body();
                        // A result of "000000" is success; any other code shows the empty layout
                        // and toasts the server's message.
                        if ("000000".equals(bean.getResult())) {
                            if (bean != null && bean.getData() != null) {
                                // Page 1 resets the scroll listener and replaces the rows, or
                                // shows the empty layout when none came back. Any other page
                                // appends its rows as they are.
                                if (1 == page) {
                                    endLessOnScrollListener.refresh();
                                    if (bean.getData().getRows() == null || bean.getData().getRows().size() == 0)
                                        showError();
                                    else {
                                        // Restores the list if an earlier load had swapped it for
                                        // the empty layout.
                                        replaceViewHelper.removeView();
                                        consultListAdapter.setmList(bean.getData().getRows());
                                    }
                                } else
                                    consultListAdapter.addmList(bean.getData().getRows());
                            } else {
                                showError();
                            }
                        } else {
                            showError();
                            ToastUtil.show(bean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void showError() {
        // Swaps the list view for the empty layout in place; the next non-empty page-1 result puts
        // it back through removeView.
        replaceViewHelper.toReplaceView(mRecyclerView, R.layout.layout_empty);
    }
}
