/*
 * Fills item_bed_evaluate rows for assessment lists, turning the review_status code into a status
 * label and tagging the name with the signing state.
 */
package com.briverex.management.ui.illbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.FamilyIllBedBean

class BedEvaluateAdapter : BaseQuickAdapter<FamilyIllBedBean, BaseViewHolder>(R.layout.item_bed_evaluate) {
    override fun convert(helper: BaseViewHolder, item: FamilyIllBedBean) {
        // Codes 3 to 6 map to not assessed, awaiting confirmation, bed approved and bed refused.
        // Any other code leaves the label empty.
        helper.setText(R.id.tvStatus, when (item.review_status) {
            "3" -> "未评估"
            "4" -> "待确认"
            "5" -> "准予建床"
            "6" -> "不予建床"
            else -> ""
        })
        // whether_sign "1" turns a name A into A(已签约). Any other value gives A(未签约).
        helper.setText(R.id.tvName, item.name + "(" + (if (item.whether_sign == "1") "已签约" else "未签约") + ")")
        helper.setText(R.id.tvId, item.applicant)
        helper.setText(R.id.tvAddress, item.address)
        helper.setText(R.id.tvApplyTime, item.create_time)
    }
}
