/*
 * Binds each ReservationData row into item_reservation: name, ID number, date, place and time are
 * copied as text, then checkStatus picks which parts show. Pending rows show the approve and
 * refuse controls, approved rows hide the refusal block, divider and controls, and refused rows
 * show the refusal block with its cause.
 */
package com.briverex.management.ui.reservation.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.ReservationData

class ReservationAdapter : BaseQuickAdapter<ReservationData, BaseViewHolder>(R.layout.item_reservation) {
    override fun convert(helper: BaseViewHolder?, item: ReservationData?) {
        helper?.getView<TextView>(R.id.tvName)?.text = item?.sickName
        helper?.getView<TextView>(R.id.tvIDNumber)?.text = item?.idCardNumber
        helper?.getView<TextView>(R.id.tvDate)?.text = item?.treatmentTime
        helper?.getView<TextView>(R.id.tvPlace)?.text = item?.place
        helper?.getView<TextView>(R.id.tvTime)?.text = item?.scheduleTime
        // Statuses are compared as strings with the literal first, so a null item or status
        // matches no branch and the visibility from whatever row the recycled holder last bound
        // stays as it was.
        if ("1" == item?.checkStatus) {//未处理
            helper?.getView<LinearLayout>(R.id.ll_refuse)!!.visibility = View.GONE
            helper?.getView<LinearLayout>(R.id.ll_control)!!.visibility = View.VISIBLE
            // The approve/refuse buttons are registered only for pending rows and reach the
            // adapter's child-click listener.
            helper?.addOnClickListener(R.id.textViewAuditPass)
            helper?.addOnClickListener(R.id.textViewAuditRefuse)
        } else if ("2" == item?.checkStatus) {//已同意
            helper?.getView<LinearLayout>(R.id.ll_refuse)!!.visibility = View.GONE
            helper?.getView<View>(R.id.vLine)!!.visibility = View.GONE
            helper?.getView<LinearLayout>(R.id.ll_control)!!.visibility = View.GONE
        } else if ("3" == item?.checkStatus) {//已拒绝
            helper?.getView<LinearLayout>(R.id.ll_refuse)!!.visibility = View.VISIBLE
            // The refusal reason is set only for status 3; other statuses leave tvReason
            // untouched.
            helper?.getView<TextView>(R.id.tvReason)!!.text = item?.cause
            helper?.getView<LinearLayout>(R.id.ll_control)!!.visibility = View.GONE
        }
    }


}
