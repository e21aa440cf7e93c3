/*
 * Binds family sick-bed applications to item_bed_vertify rows for a review list. Mode 0 is the
 * pending list and shows only the reason button. Any other mode shows only the pass button plus a
 * review outcome. Both buttons are child-click targets handled by the owning screen's listener.
 */
package com.briverex.management.ui.illbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.FamilyIllBedBean

class BedVertifyAdapter :
    BaseQuickAdapter<FamilyIllBedBean, BaseViewHolder>(R.layout.item_bed_vertify) {
    /**
     * Read on every bind. It is set through setDataType, which redraws the list.
     */
    private var dateType = 0
    override fun convert(helper: BaseViewHolder, item: FamilyIllBedBean) {
        if (dateType == 0) {
            helper.setGone(R.id.btnPass, false)
            helper.setGone(R.id.btnReason, true)
        } else {
            helper.setGone(R.id.btnPass, true)
            helper.setGone(R.id.btnReason, false)
            // Here only review_status "2" reads as not passed. Every other value reads as passed.
            helper.setText(
                R.id.tvStatus,
                if (item.review_status.equals("2")) "未通过" else "已通过"
            )
        }
        helper.setText(R.id.tvName, item.name)
        helper.setText(R.id.tvSex, item.gender)
        helper.setText(R.id.tvAge, item.age + "岁")
        helper.setText(R.id.tvAddress, item.address)
        helper.setText(R.id.tvTime, item.create_time)
        helper.addOnClickListener(R.id.btnPass)
        helper.addOnClickListener(R.id.btnReason)
    }

    /**
     * 0:待审批
     */
    fun setDataType(dateType: Int) {
        this.dateType = dateType
        // Rebinds every visible row so the buttons and status match the new mode straight away.
        notifyDataSetChanged()
    }

}
