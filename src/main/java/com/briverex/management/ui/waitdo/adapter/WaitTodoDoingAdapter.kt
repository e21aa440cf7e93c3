/*
 * Binds in-progress to-do items, showing the task text and the end date, which turns red when
 * is_overdue equals "1". Tapping the flUpdate area marks tvUpdate as selected and passes the
 * item's task_tid to the registered OnUpdateWaitStatusListener. Until a listener is set through
 * setOnUpdateWaitStatusListener or the property, a tap only changes the selection.
 */
package com.briverex.management.ui.waitdo.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.WaitTodoDetailBean
import com.briverex.management.ui.waitdo.listener.OnUpdateWaitStatusListener

class WaitTodoDoingAdapter : BaseQuickAdapter<WaitTodoDetailBean, BaseViewHolder>(R.layout.item_wait_todo_doing) {

    var mListener: OnUpdateWaitStatusListener? = null

    override fun convert(helper: BaseViewHolder, item: WaitTodoDetailBean) {
        helper.setText(R.id.tvTodoContent,item.task_info)

        var tvOverdueTime = helper.getView<TextView>(R.id.tvOverdueTime)
        tvOverdueTime.setText(item.end_date)

        if("1" == item.is_overdue){
            tvOverdueTime.setTextColor(ContextCompat.getColor(mContext,R.color.error_color))
        }else{
            tvOverdueTime.setTextColor(ContextCompat.getColor(mContext,R.color.text_black_two))
        }

        val tvUpdate = helper.getView<TextView>(R.id.tvUpdate)

        // Reset on every bind so that a selection left by a tap on a recycled row does not show on
        // a new item.
        tvUpdate.isSelected = false

        helper.setOnClickListener(R.id.flUpdate,object : View.OnClickListener{
            override fun onClick(v: View?) {
                tvUpdate.isSelected = true
                if(null != mListener){
                    mListener!!.onUpdateWaitStatus(item.task_tid)
                }
            }
        })


    }


    fun setOnUpdateWaitStatusListener(listener: OnUpdateWaitStatusListener){
        mListener = listener
    }

}
