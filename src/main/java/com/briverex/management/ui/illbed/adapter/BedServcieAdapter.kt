/*
 * Binds a family sick bed's service lines into item_bed_service rows showing name, count and cost.
 * A mode from setDataType controls how each row is shown. The delete button in each row is
 * registered as a child-click target for the owning screen.
 */
package com.briverex.management.ui.illbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.FamilyIllBedBean

class BedServcieAdapter : BaseQuickAdapter<FamilyIllBedBean, BaseViewHolder>(R.layout.item_bed_service) {
    /**
     * Mode 0, 1 or 2, as listed on setDataType. A value outside these skips the when block, so
     * visibility, enabled state and size text stay as the recycled view had them.
     */
    private var dateType = 0
    override fun convert(helper: BaseViewHolder, item: FamilyIllBedBean) {
        // All three branches show tvSize and line and hide ll_menu. They differ only in that mode
        // 1 enables the layout view, so only that mode gets an active row.
        when (dateType) {
            0 -> {
                helper.setGone(R.id.tvSize, true)
                helper.setGone(R.id.line, true)
                helper.setGone(R.id.ll_menu, false)
                helper.setEnabled(R.id.layout, false)
                helper.setText(R.id.tvSize, item.unit)
            }
            1 -> {
                helper.setGone(R.id.tvSize, true)
                helper.setGone(R.id.line, true)
                helper.setEnabled(R.id.layout, true)
                helper.setGone(R.id.ll_menu, false)
                helper.setText(R.id.tvSize, item.unit)
            }
            2 -> {
                helper.setGone(R.id.tvSize, true)
                helper.setGone(R.id.line, true)
                helper.setGone(R.id.ll_menu, false)
                helper.setEnabled(R.id.layout, false)
                helper.setText(R.id.tvSize, item.unit)
            }
        }
        helper.setText(R.id.tvName, item.name)
        helper.setText(R.id.tvNum, item.num)
        helper.setText(R.id.tvPrice, item.cost)
        helper.addOnClickListener(R.id.txt_delete)
    }


    /**
     * 0:申请服务状态
     * 1:家医填写
     * 2:家医已经填写状态
     */
    fun setDataType(dateType: Int) {
        this.dateType = dateType
    }
}
