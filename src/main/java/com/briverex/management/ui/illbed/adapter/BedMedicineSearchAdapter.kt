/*
 * Shows each medicine search result as its name followed by its unit in parentheses, so name A
 * with unit box becomes A(box).
 */
package com.briverex.management.ui.illbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.FamilyIllBedBean

class BedMedicineSearchAdapter : BaseQuickAdapter<FamilyIllBedBean, BaseViewHolder>(R.layout.item_bed_medicine) {
    override fun convert(helper: BaseViewHolder, item: FamilyIllBedBean) {
        helper.setText(R.id.tvName, item.name + "(" + item.unit + ")")
    }
}
