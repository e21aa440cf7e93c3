/*
 * Shows the work home grid. initData parses the menu JSON stored in user preferences into
 * catalogs, logs each item's name and target, and gives the list to WorkAdapter. A four-column
 * GridLayoutManager gives banner and title rows the full width. initData uses the RecyclerView
 * looked up in initView, so it must run after initView.
 */
package com.briverex.management.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.briverex.management.R;
import com.briverex.management.base.BaseFragment;
import com.briverex.management.bean.MenuDataBean;
import com.briverex.management.config.UserSharedPreferencesUtils;

import java.util.List;

/**
 * 工作台
 */

public class WorkFragment extends BaseFragment {

    private RecyclerView mRecyclerView;

    public static WorkFragment newInstance() {
        Bundle args = new Bundle();
        WorkFragment fragment = new WorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initView() {
        mRecyclerView = getView().findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        UserSharedPreferencesUtils userUtil = new UserSharedPreferencesUtils(getActivity());
        // The null check in the loop condition and the adapter's null handling both cover a null
        // parse result.
        List<MenuDataBean> menuDataBean = JSON.parseArray(userUtil.getMenu(),MenuDataBean.class);
        for (int i = 0; menuDataBean != null && i < menuDataBean.size(); i++) {
            MenuDataBean menu = menuDataBean.get(i);
            // Each catalog's data list must be non-null here, or the loop throws.
            for (int j = 0; j < menu.getData().size(); j++) {
                MenuDataBean.DataBean menuData = menu.getData().get(j);
                Log.e("工作台",  "initData: "+menuData.getNames()+"--------"+menuData.getTarget_url());
            }
        }
        WorkAdapter workAdapter = new WorkAdapter(menuDataBean);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4);
        // banner and category titles span the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types below 1, namely the banner (0) and titles (-1), take all 4 columns.
                // Menu tiles, for example type 3, take 1 column each, so four fit on a row.
                return 1 > workAdapter.getItemViewType(position) ? 4 :1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(workAdapter);
    }

    @Override
    public void onClick(View view) {

    }
}
