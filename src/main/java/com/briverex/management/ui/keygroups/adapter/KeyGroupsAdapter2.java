package com.briverex.management.ui.keygroups.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.management.R;
import com.briverex.management.bean.KeyGroupsBean2;
import com.briverex.management.utils.PublicClass;

/**
 * Binds one follow-up record to keygroups_list2_item, passing its visit date, visit method and
 * doctor name through PublicClass.getText before showing them.
 */
public class KeyGroupsAdapter2 extends BaseQuickAdapter<KeyGroupsBean2.DataBean.RowsBean, BaseViewHolder> {

    public KeyGroupsAdapter2() {
        super(R.layout.keygroups_list2_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyGroupsBean2.DataBean.RowsBean item) {
        helper.setText(R.id.visit_date, PublicClass.getText(item.getVisitDate()))
                .setText(R.id.visit_method_name, PublicClass.getText(item.getVisitMethodName()))
                .setText(R.id.visit_doctor_name, PublicClass.getText(item.getVisitDoctorName()));//随访医生姓名
    }
}
