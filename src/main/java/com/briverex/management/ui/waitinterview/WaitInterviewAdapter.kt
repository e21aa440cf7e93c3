/*
 * Binds each WaitTodoDetailBean to an item_wait_interview row, showing name, ID text, fwitems,
 * sf_fangshi, next_sf_date, and sex and age together in parentheses.
 */
package com.briverex.management.ui.waitinterview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.WaitTodoDetailBean

class WaitInterviewAdapter : BaseQuickAdapter<WaitTodoDetailBean, BaseViewHolder>(R.layout.item_wait_interview) {
    override fun convert(helper: BaseViewHolder, item: WaitTodoDetailBean) {
        helper.setText(R.id.tvPersonName, item.names)
        // A null or empty examinid shows id_number; otherwise examinid is shown after a label
        // prefix.
        if (item.examinid.isNullOrEmpty()){
            helper.setText(R.id.tvIDCard, item.id_number)
        }else{
            helper.setText(R.id.tvIDCard, "保健号:${item.examinid}")
        }
        helper.setText(R.id.tvServiceItem, item.fwitems)
        helper.setText(R.id.tvWay, item.sf_fangshi)
        helper.setText(R.id.tvTime, item.next_sf_date)
        helper.setText(R.id.tvSex, "(${item.sex},${item.age})")
    }
}
