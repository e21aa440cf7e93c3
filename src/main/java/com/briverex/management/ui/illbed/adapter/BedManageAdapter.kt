/*
 * Reuses the evaluate row layout to list managed beds and shows whether each bed is still in
 * service.
 */
package com.briverex.management.ui.illbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.FamilyIllBedBean

class BedManageAdapter : BaseQuickAdapter<FamilyIllBedBean, BaseViewHolder>(R.layout.item_bed_evaluate) {
    override fun convert(helper: BaseViewHolder, item: FamilyIllBedBean) {
        // Only service_status "3" reads as withdrawn. Every other value reads as in service.
        helper.setText(R.id.tvStatus, if (item.service_status == "3") "已撤床" else "服务中")
        helper.setText(R.id.tvName, item.name)
        helper.setText(R.id.tvId, item.applicant)
        helper.setText(R.id.tvAddress, item.address)
        helper.setText(R.id.tvApplyTime, item.create_time)
    }
}
