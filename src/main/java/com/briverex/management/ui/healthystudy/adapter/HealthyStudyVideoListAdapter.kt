/*
 * Fills each video row from a HealthyStudyVideoBean: the name, the length formatted by
 * TimeUtil.formateTime, and a rounded thumbnail loaded by Glide. video_status picks the history
 * line and the badge: "-1" means not watched, "0" shows the position reached from video_history,
 * and any other value shows that position plus a finished badge.
 */
package com.briverex.management.ui.healthystudy.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.HealthyStudyVideoBean
import com.briverex.management.utils.TimeUtil

class HealthyStudyVideoListAdapter :
    BaseQuickAdapter<HealthyStudyVideoBean, BaseViewHolder>(R.layout.item_healthy_study_video_list) {

    override fun convert(helper: BaseViewHolder, item: HealthyStudyVideoBean) {
        helper.setText(R.id.tvName, item.video_name)
        helper.setText(R.id.tvLength, TimeUtil.formateTime(item.video_length))
        val ivCourse = helper.getView<ImageView>(R.id.ivCourse)
        Glide.with(ivCourse)
            .load(item.video_thumb)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
            .into(ivCourse)
        if(item.video_status.equals("-1")){
            helper.setText(R.id.tvHistory, "未观看")
            // The boolean of setGone is the visibility, so false hides the badge and true (set in
            // the last branch) shows it. The text is also cleared so that a reused row keeps no
            // old badge text.
            helper.setText(R.id.tvStatus, "")
            helper.setGone(R.id.tvStatus, false)
        }else if(item.video_status.equals("0")){
            helper.setText(R.id.tvHistory, "观看至"+TimeUtil.formateTime(item.video_history))
            helper.setText(R.id.tvStatus, "")
            helper.setGone(R.id.tvStatus, false)
        }else{
            helper.setText(R.id.tvHistory, "观看至"+TimeUtil.formateTime(item.video_history))
            helper.setText(R.id.tvStatus, "已看完")
            helper.setGone(R.id.tvStatus, true)
        }
    }
}
