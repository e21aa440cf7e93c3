/*
 * Binds each SchedulingData row into item_my_scheduling, copying date, place, time slot and the
 * total, booked and remaining counts into text views.
 */
package com.briverex.management.ui.reservation.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.SchedulingData

class MySchedulingAdapter : BaseQuickAdapter<SchedulingData, BaseViewHolder>(R.layout.item_my_scheduling) {
    override fun convert(helper: BaseViewHolder?, item: SchedulingData?) {
        // A null item sets each text to null, which a TextView shows as empty; a null helper skips
        // binding.
        helper?.getView<TextView>(R.id.tvDate)?.text = item?.treatmentTime
        helper?.getView<TextView>(R.id.tvPlace)?.text = item?.place
        helper?.getView<TextView>(R.id.tvScheduleTime)?.text = item?.scheduleTime
        helper?.getView<TextView>(R.id.tvNum)?.text = item?.total_num
        helper?.getView<TextView>(R.id.tvAppointments)?.text = item?.inUse
        helper?.getView<TextView>(R.id.tvRemaining)?.text = item?.residue
    }
}
