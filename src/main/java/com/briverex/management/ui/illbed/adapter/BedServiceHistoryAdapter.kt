/*
 * Lists past service visits for a family sick bed, with each row showing the service time and the
 * serving doctor taken from a FamilyIllBedServiceBean.
 */
package com.briverex.management.ui.illbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.FamilyIllBedServiceBean

class BedServiceHistoryAdapter : BaseQuickAdapter<FamilyIllBedServiceBean, BaseViewHolder>(R.layout.item_bed_service_history) {
    override fun convert(helper: BaseViewHolder, item: FamilyIllBedServiceBean) {
        helper.setText(R.id.tvDate, item.service_time)
        helper.setText(R.id.tvName, item.service_doctor)
    }

}
