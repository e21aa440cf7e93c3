/*
 * Shows a single-choice list of filter options and keeps the choice in each bean's isSelected
 * flag. A caller can preselect by id through setSelectedId. A tap clears that id and marks only
 * the tapped row, and getSelectedId reads the choice back.
 */
package com.briverex.management.ui.advisory.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.AdvisoryFilterBean

class AdvisoryFilterAdapter(data: List<AdvisoryFilterBean>): BaseQuickAdapter<AdvisoryFilterBean, BaseViewHolder>(R.layout.item_advisory_filter,data) {

    var currentSelectId = ""

    override fun convert(helper: BaseViewHolder, item: AdvisoryFilterBean) {
        val tv = helper.getView<TextView>(R.id.tv_filter)
        tv.text = item.content
        // An empty id keeps the beans' own flags. After setSelectedId("3"), binding beans with
        // contentId "1" and "3" marks only "3".
        if(currentSelectId.isNotEmpty()) {
            if(currentSelectId == item.contentId) {
                item.isSelected = true
            } else {
                item.isSelected = false
            }
        }

        if(item.isSelected) {
            tv.isSelected = true
        } else {
            tv.isSelected = false
        }

        helper.itemView.setOnClickListener {
            // Cleared so the rebind triggered by notifyDataSetChanged does not overwrite the
            // tapped row with the preselected id.
            currentSelectId = ""
            tv.isSelected = true
            data.forEachIndexed { index, bean ->
                if(index == helper.layoutPosition) {
                    bean.isSelected = true
                } else {
                    bean.isSelected = false
                }
            }
            notifyDataSetChanged()
        }
    }

    fun getSelectedId() : String {
        data.forEach {
            if(it.isSelected) {
                return it.contentId
            }
        }
        return ""
    }

    fun setSelectedId(id: String) {
        this.currentSelectId = id
    }

    fun reset() {
        data.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

}
