/*
 * Shows DeviceBean names as a single-choice list, with each bean's isSelected flag as the only
 * selection state. Tapping a row sets the flag on that row alone and redraws. reset clears every
 * flag, and getSelectedDutyId returns the id of the first selected bean, or an empty string when
 * none is selected.
 */
package com.briverex.management.ui.kiosk

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.DeviceBean

class DeviceAgeAdapter(data: List<DeviceBean>) : BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.item_advisory_doctor_filter, data) {
    override fun convert(helper: BaseViewHolder, item: DeviceBean) {
        val tv = helper.getView<TextView>(R.id.tv_filter)
        tv.text = item.name
        tv.isSelected = item.isSelected
        helper.itemView.setOnClickListener {
            tv.isSelected = true
            // The clicked row is found by layoutPosition when the tap happens, not by the position
            // bound here, so each row's listener matches the right bean.
            data.forEachIndexed { index, filterBean ->
                filterBean.isSelected = index == helper.layoutPosition
            }
            notifyDataSetChanged()
        }
    }

    fun reset() {
        data.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    fun getSelectedDutyId(): String {
        data.forEach {
            if (it.isSelected) {
                return it.id
            }
        }
        return ""
    }
}
