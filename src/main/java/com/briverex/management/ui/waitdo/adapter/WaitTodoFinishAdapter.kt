/*
 * Binds finished to-do items: the task text, the completion date from agency_date behind a fixed
 * label, and the end date. The end date turns red when is_overdue is exactly "1" and otherwise
 * uses the normal text colour. Rows have no click handling.
 */
package com.briverex.management.ui.waitdo.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.WaitTodoDetailBean

class WaitTodoFinishAdapter : BaseQuickAdapter<WaitTodoDetailBean, BaseViewHolder>(R.layout.item_wait_todo_finish) {


    override fun convert(helper: BaseViewHolder, item: WaitTodoDetailBean) {
        helper.setText(R.id.tvTodoContent,item.task_info)

        helper.setText(R.id.tvFinishTime,"完成日期："+item.agency_date)

        var tvOverdueTime = helper.getView<TextView>(R.id.tvOverdueTime)
        tvOverdueTime.setText(item.end_date)

        // Any other value, including null, gets the normal colour.
        if("1" == item.is_overdue){
            tvOverdueTime.setTextColor(ContextCompat.getColor(mContext,R.color.error_color))
        }else{
            tvOverdueTime.setTextColor(ContextCompat.getColor(mContext,R.color.text_black_two))
        }

    }



}
