/*
 * Fills each course row of the list from a HealthyStudyBean: the name, a thumbnail that Glide
 * loads with 8-pixel rounded corners, and a status badge whose text, background and text colour
 * are picked from course_status. Only a completed course (status "1") can show the grade line,
 * which holds either the first score alone or both scores side by side. mContext, used for the
 * drawables and colours, is supplied by BaseQuickAdapter.
 */
package com.briverex.management.ui.healthystudy.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.HealthyStudyBean

class HealthyStudyListAdapter :
    BaseQuickAdapter<HealthyStudyBean, BaseViewHolder>(R.layout.item_healthy_study_list) {

    override fun convert(helper: BaseViewHolder, item: HealthyStudyBean) {
        helper.setText(R.id.tvName, item.course_name )
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        val ivCourse = helper.getView<ImageView>(R.id.ivCourse)
        val tvGrade = helper.getView<TextView>(R.id.tvGrade)
        // Glide ties the request to the image view, so this load replaces any earlier load that a
        // recycled row was still waiting on.
        Glide.with(ivCourse)
            .load(item.course_thumb)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
            .into(ivCourse)

        // Only "-1", "0" and "1" are matched, and any other status leaves the status view as it
        // is. The grade line starts hidden for every row.
        tvGrade.visibility = View.GONE
        when(item.course_status){
            "-1"->{
                tvStatus.text  = "未学习"
                tvStatus.background = ContextCompat.getDrawable(mContext,R.drawable.bg_health_study_waitdo);
                tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
            }
            "0"->{
                tvStatus.text  = "学习中"
                tvStatus.background = ContextCompat.getDrawable(mContext,R.drawable.bg_health_study_doing);
                tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            }
            "1"->{
                tvStatus.text  = "学习完成"
                tvStatus.background = ContextCompat.getDrawable(mContext,R.drawable.bg_health_study_finish);
                tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                // Example: first "85" and second "92" shows both scores, and first "85" with no
                // second shows only the first. An empty first hides the line even when a second
                // score exists, because the second is only read inside the first's check.
                val first_grade = item.first_grade
                val second_grade = item.second_grade
                if (!first_grade.isNullOrEmpty()){
                    tvGrade.visibility = View.VISIBLE
                    tvGrade.text = "第一次得分：${first_grade}"
                    if (!second_grade.isNullOrEmpty()){
                        tvGrade.text = "第一次得分：${first_grade}        第二次得分：${second_grade}"
                    }
                }

            }

        }
    }
}
