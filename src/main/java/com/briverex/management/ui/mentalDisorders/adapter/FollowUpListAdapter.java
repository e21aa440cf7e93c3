/*
 * Binds each follow-up item into the follow_up_item layout, putting the item's visit doctor in the
 * name view and its visit date in the time view. BaseQuickAdapter calls convert once for each row
 * it binds.
 */
package com.briverex.management.ui.mentalDisorders.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.management.R;
import com.briverex.management.bean.FollowUpListBean;

public class FollowUpListAdapter extends BaseQuickAdapter<FollowUpListBean.DataBean.ListBean, BaseViewHolder> {
    public FollowUpListAdapter() {
        super(R.layout.follow_up_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowUpListBean.DataBean.ListBean item) {
        helper.setText(R.id.name, item.getVisit_doctor());
        helper.setText(R.id.time,item.getVisit_date());
    }
}
