/*
 * Binds each consultation record to a list row and picks which views show from the record's type
 * ("1" picture, "2" video, "3" call) and status ("1" to "4"). convert fills the shared fields
 * first, then hands off to setPicData, setVideoData or setCallData, and then lets the overdue flag
 * override what those helpers set. It then fills the problem text with its expand toggle, the
 * image grid and the click handlers. Taps on the reply and confirm/call buttons go to the
 * OnSendReplyListener in mListener, and the confirm/call action code is read back from the
 * button's current label.
 */
package com.briverex.management.ui.advisory.adapter

import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.AdvisoryDetailBean
import com.briverex.management.ui.ImageFullActivity
import com.briverex.management.ui.advisory.listener.OnSendReplyListener

class AdvisoryListAdapter(data: List<AdvisoryDetailBean>) :
    BaseQuickAdapter<AdvisoryDetailBean, BaseViewHolder>(R.layout.item_advisory_detail, data) {

    /**
     * Read on every convert call, so changing it affects only rows bound afterwards; setOverDue
     * does not refresh rows itself.
     */
    var isOverdue: Boolean = false
    /**
     * While null, taps on the reply and confirm/call buttons do nothing.
     */
    var mListener: OnSendReplyListener? = null


    /**
     * Order matters here: the type helpers run before the overdue branch, so that branch can hide
     * the views they showed and replace the status text.
     */
    override fun convert(helper: BaseViewHolder, item: AdvisoryDetailBean) {
        helper.setText(R.id.item_advisory_name, item.name)
        helper.setText(R.id.item_advisory_sex, item.sex)
        helper.setText(R.id.item_advisory_age, item.age + "岁")
        // Hidden up front so a reused holder starts without an old reply; setReplyData turns it
        // back on only when diagnosis is non-empty.
        helper.setGone(R.id.item_advisory_reply_content, false)

        // Fee strings "0", "0.0", "0.00" and "免费" all show "免费"; anything else gets a "￥" prefix,
        // so "25" shows "￥25".
        val price = if ("0" != item.advisory_fees && "0.00" != item.advisory_fees
            && "0.0" != item.advisory_fees && "免费" != item.advisory_fees) "￥" + item.advisory_fees else "免费"
        helper.setText(R.id.item_advisory_price, price)

        // A type outside "1" to "3" skips this setup, so those views keep whatever state the
        // holder already had.
        when (item.type) {
            "1" -> setPicData(item, helper)
            "2" -> setVideoData(item, helper)
            "3" -> setCallData(item, helper)
        }
        // Overdue rows hide every time section and action button whatever their type, and the date
        // gets a type label in front, so type "2" shows "视频咨询  " followed by the date.
        if (isOverdue) {
            helper.setText(R.id.item_advisory_status, "逾期未处理").setTextColor(
                R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.red_bg)
            )
            helper.setGone(R.id.item_advisory_time_content, false)
            helper.setGone(R.id.item_advisory_confirm_time_content, false)
            helper.setGone(R.id.tvConfirmOrCall, false)
            helper.setGone(R.id.item_advisory_reply_btn, false)
            helper.setGone(R.id.item_advisory_reply_content, false)
            val typeText = when (item.type) {
                "1" -> "图文咨询  "
                "2" -> "视频咨询  "
                "3" -> "电话咨询  "
                else -> ""
            }
            helper.setText(R.id.item_advisory_time, "$typeText${item.advisory_date}")
        } else {
            helper.setText(R.id.item_advisory_time, item.advisory_date)
        }


        val tvExpand = helper.getView<TextView>(R.id.item_advisory_doct_expand)
        if (item.advisory_problem.isNullOrEmpty()) {
            tvExpand.visibility = View.GONE
            helper.setText(R.id.tvAdvisoryInfo, "")
        } else {
            helper.setText(R.id.tvAdvisoryInfo, item.advisory_problem)
            // Anything longer than 49 characters gets the toggle, since 49 is the limit
            // expandDoctInfo applies when collapsing.
            if (item.advisory_problem.length > 49) {
                tvExpand.visibility = View.VISIBLE
            } else tvExpand.visibility = View.GONE
        }
        // Set again on each bind, so the lambda always captures this row's item.
        tvExpand.setOnClickListener {
            val textView = helper.getView<TextView>(R.id.tvAdvisoryInfo)
            expandDoctInfo(textView, item.advisory_problem, tvExpand)
        }



        // advisory_img is a comma-separated list: "a,b,c" becomes [a, b, c], and a single value
        // without a comma becomes a one-element list.
        var arrayList = arrayListOf<String>()
        if (item.advisory_img.isNullOrEmpty()) {
            helper.setGone(R.id.item_advisory_detail_img, false)
        } else {
            helper.setGone(R.id.item_advisory_detail_img, true)
            if (item.advisory_img.contains(",")) {
                arrayList = item.advisory_img.split(",").toMutableList() as ArrayList<String>

            } else arrayList = arrayListOf(item.advisory_img)
            val recyclerView = helper.getView<RecyclerView>(R.id.item_advisory_img)
            // A fresh four-column layout manager and adapter are created on each bind.
            recyclerView.layoutManager = GridLayoutManager(mContext, 4)
            val adapter = AdvisoryImageAdapter(arrayList)
            // The badge shows the total count, not the extra images, so six images show "+6".
            if (arrayList.size > 4) {
                helper.setGone(R.id.item_advisory_img_size, true)
                helper.setText(R.id.item_advisory_img_size, "+${arrayList.size}")
            } else {
                helper.setGone(R.id.item_advisory_img_size, false)
            }
            // Opens the full-screen viewer with the whole list under "imgs" and the tapped index
            // under "page".
            adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    mContext.startActivity(
                        Intent().setClass(
                            mContext, ImageFullActivity::class.java
                        ).putStringArrayListExtra("imgs", arrayList).putExtra("page", position)
                    )
                }
            }
            recyclerView.adapter = adapter
        }

        // Passes only the record's advisory_tid to the listener.
        helper.setOnClickListener(R.id.item_advisory_reply_btn) {
            if (mListener != null) {
                mListener!!.onSendReply(
                    item.advisory_tid
                )
            }
        }
        helper.setOnClickListener(R.id.tvConfirmOrCall) {
            if (mListener != null) {
                val textView = helper.getView<TextView>(R.id.tvConfirmOrCall)
                // The action code comes from the label setVideoData or setCallData wrote: "确认时间"
                // gives 1, "立即视频" gives 2, "立即回电" gives 3, and any other text gives 0.
                val type = when (textView.text) {
                    "确认时间" -> {
                        1
                    }
                    "立即视频" -> {
                        2
                    }
                    "立即回电" -> {
                        3
                    }
                    else -> 0
                }
                mListener!!.onConfirmOrPushVideo(
                    item.advisory_tid,
                    type
                )
            }
        }
    }

    /**
     * Has the same effect as assigning mListener directly.
     */
    fun setOnSendReplyListene(listener: OnSendReplyListener) {
        mListener = listener
    }


    /**
     * 图文咨询数据
     */
    private fun setPicData(item: AdvisoryDetailBean, helper: BaseViewHolder) {
        // Picture consultations hide the time sections and the confirm/call button in every
        // status; only status "2" shows the reply button, and any other status leaves the reply
        // button as it was.
        helper.setGone(R.id.item_advisory_time_content, false)
        helper.setGone(R.id.item_advisory_confirm_time_content, false)
        helper.setGone(R.id.tvConfirmOrCall, false)

        when (item.advisory_status) {
            //待回复
            "2" -> {
                helper.setGone(R.id.item_advisory_reply_btn, true)
                helper.setText(R.id.item_advisory_status, "待回复")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.text_blue))
            }
            //待评价
            "3" -> {
                helper.setGone(R.id.item_advisory_reply_btn, false)
                helper.setText(R.id.item_advisory_status, "待评价")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.text_blue))
                setReplyData(item, helper)
            }
            //已完成
            "4" -> {
                helper.setGone(R.id.item_advisory_reply_btn, false)
                helper.setText(R.id.item_advisory_status, "已完成")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.text_green))
                setReplyData(item, helper)
            }
        }
    }

    /**
     * Builds "name: content   time" and colours three parts. For a two-letter name and a
     * two-letter content, the text "AB: ok   T" gets blue over indices 0 to 3 ("AB:"), the second
     * colour over 3 to 6 (" ok") and the third colour from 7 to the end. Index 6, the first space
     * after the content, is left uncoloured.
     */
    private fun setReplyData(item: AdvisoryDetailBean, helper: BaseViewHolder) {
        if (item.diagnosis.isNullOrEmpty()) {
            helper.setGone(R.id.item_advisory_reply_content, false)
        } else {
            helper.setGone(R.id.item_advisory_reply_content, true)
            val name = item.assignees_doctor_name
            val content = item.diagnosis
            val time = item.complete_time
            // The complete time sits three spaces after the content, which is where the third
            // span's start of name.length + 3 + content.length points.
            val builder = SpannableStringBuilder("$name: $content   $time")
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(mContext, R.color.text_blue)
                ),
                0,
                name.length + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(mContext, R.color.text2222)
                ),
                name.length + 1,
                name.length + 1 + content.length + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(mContext, R.color.text_black_two)
                ),
                name.length + 3 + content.length,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            helper.setText(R.id.item_advisory_reply_content, builder)
        }
    }

    /**
     * 视频咨询数据
     */
    private fun setVideoData(item: AdvisoryDetailBean, helper: BaseViewHolder) {
        // Video consultations never show the reply button. Status "1" shows the appointment time
        // with a "确认时间" button, "2" adds the confirmed time and an "立即视频" button, and "3" and "4"
        // hide both time sections and show the doctor's reply instead.
        helper.setGone(R.id.item_advisory_reply_btn, false)
        when (item.advisory_status) {
            //待确认
            "1" -> {
                helper.setGone(R.id.item_advisory_time_content, true)
                helper.setGone(R.id.item_advisory_confirm_time_content, false)
                helper.setGone(R.id.tvConfirmOrCall, true)
                helper.setText(R.id.item_advisory_time_content_text, item.appointment_date)
                helper.setText(R.id.tvConfirmOrCall, "确认时间")
                helper.setText(R.id.item_advisory_status, "待确认")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.red_bg))
            }
            //待视频
            "2" -> {
                helper.setGone(R.id.item_advisory_time_content, true)
                helper.setGone(R.id.item_advisory_confirm_time_content, true)
                helper.setGone(R.id.tvConfirmOrCall, true)
                helper.setText(R.id.item_advisory_time_content_text, item.appointment_date)
                helper.setText(R.id.item_advisory_confirm_time_content_text, item.advisory_confirm_date)
                helper.setText(R.id.tvConfirmOrCall, "立即视频")
                helper.setText(R.id.item_advisory_status, "待视频")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.text_blue))
            }
            //待评价
            "3" -> {
                helper.setGone(R.id.item_advisory_time_content, false)
                helper.setGone(R.id.item_advisory_confirm_time_content, false)
                helper.setGone(R.id.tvConfirmOrCall, false)
                helper.setText(R.id.item_advisory_status, "待评价")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.text_blue))
                setReplyData(item, helper)
            }
            //已完成
            "4" -> {
                helper.setGone(R.id.item_advisory_time_content, false)
                helper.setGone(R.id.item_advisory_confirm_time_content, false)
                helper.setGone(R.id.tvConfirmOrCall, false)
                helper.setText(R.id.item_advisory_status, "已完成")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.text_green))
                setReplyData(item, helper)
            }
        }
    }


    /**
     * 电话咨询数据
     */
    private fun setCallData(item: AdvisoryDetailBean, helper: BaseViewHolder) {
        // Follows the same status layout as the video rows, but status "2" labels the button
        // "立即回电", which maps to action code 3 when tapped.
        helper.setGone(R.id.item_advisory_reply_btn, false)
        when (item.advisory_status) {
            //待确认
            "1" -> {
                helper.setGone(R.id.item_advisory_time_content, true)
                helper.setGone(R.id.item_advisory_confirm_time_content, false)
                helper.setGone(R.id.tvConfirmOrCall, true)
                helper.setText(R.id.item_advisory_time_content_text, item.appointment_date)
                helper.setText(R.id.tvConfirmOrCall, "确认时间")
                helper.setText(R.id.item_advisory_status, "待确认")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.red_bg))
            }
            //待回电
            "2" -> {
                helper.setGone(R.id.item_advisory_time_content, true)
                helper.setGone(R.id.item_advisory_confirm_time_content, true)
                helper.setGone(R.id.tvConfirmOrCall, true)
                helper.setText(R.id.item_advisory_time_content_text, item.appointment_date)
                helper.setText(R.id.item_advisory_confirm_time_content_text, item.advisory_confirm_date)
                helper.setText(R.id.tvConfirmOrCall, "立即回电")
                helper.setText(R.id.item_advisory_status, "待回电")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.text_blue))
            }
            //待评价
            "3" -> {
                helper.setGone(R.id.item_advisory_time_content, false)
                helper.setGone(R.id.item_advisory_confirm_time_content, false)
                helper.setGone(R.id.tvConfirmOrCall, false)
                helper.setText(R.id.item_advisory_status, "待评价")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.text_blue))
                setReplyData(item, helper)
            }
            //已完成
            "4" -> {
                helper.setGone(R.id.item_advisory_time_content, false)
                helper.setGone(R.id.item_advisory_confirm_time_content, false)
                helper.setGone(R.id.tvConfirmOrCall, false)
                helper.setText(R.id.item_advisory_status, "已完成")
                    .setTextColor(R.id.item_advisory_status, ContextCompat.getColor(mContext, R.color.text_green))
                setReplyData(item, helper)
            }
        }
    }

    /**
     * 展开或收起咨询内容
     */
    private fun expandDoctInfo(view: TextView, content: String, tvExpand: TextView) {
        // The current displayed length decides the direction: under 50 means the row is collapsed
        // at the 49-character limit, so it expands. Expanding raises the limit to 200 and
        // collapsing sets it back to 49, with the full content reassigned each time so the filter
        // cuts it again. A 120-character problem expands to all 120 characters, while a
        // 250-character one shows only 200.
        if (view.text.length < 50) {
            tvExpand.text = "收起"
            view.filters = arrayOf(InputFilter.LengthFilter(200))
            view.text = content
        } else {
            tvExpand.text = "展开"
            view.filters = arrayOf(InputFilter.LengthFilter(49))
            view.text = content
        }
    }

    /**
     * Only stores the flag; rows show the change once they are bound again.
     */
    fun setOverDue(b: Boolean) {
        isOverdue = b
    }

    /**
     * Each row gets its own view type, so standard RecyclerView recycling reuses a holder only for
     * the same position; the text filters set by expandDoctInfo therefore stay with their row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
