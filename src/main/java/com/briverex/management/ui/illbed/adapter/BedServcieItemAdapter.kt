/*
 * Binds service item lines into item_bed_service rows showing item name, unit, quantity and cost.
 * The mode from setDataType decides whether the unit column and divider appear.
 */
package com.briverex.management.ui.illbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.FamilyIllBedBean

class BedServcieItemAdapter : BaseQuickAdapter<FamilyIllBedBean, BaseViewHolder>(R.layout.item_bed_service) {
    private var dateType = 0
    override fun convert(helper: BaseViewHolder, item: FamilyIllBedBean) {
        // Mode 0 shows tvSize and the line view. Any other mode hides both, though the tvSize text
        // is still set below.
        when (dateType) {
            0 -> {
                helper.setGone(R.id.tvSize, true)
                helper.setGone(R.id.line, true)
            }
            else -> {
                helper.setGone(R.id.tvSize, false)
                helper.setGone(R.id.line, false)
            }
        }
        helper.setText(R.id.tvName, item.service_items)
        helper.setText(R.id.tvSize, item.unit)
        helper.setText(R.id.tvNum, item.quantity)
        helper.setText(R.id.tvPrice, item.cost)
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
