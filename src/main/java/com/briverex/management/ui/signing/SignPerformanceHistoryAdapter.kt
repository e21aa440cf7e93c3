/*
 * Binds one performance-history pack to a list row: it fills the text fields, turns the
 * comma-separated images string into a list, and shows that list in a four-column nested grid. The
 * same list decides the visibility of the media grid, tvExtra and tvMore. Tapping a thumbnail
 * opens ImageFullActivity with the whole list and the tapped position. Everything is rebuilt on
 * each bind, so a recycled row carries nothing over from its previous item.
 */
package com.briverex.management.ui.signing

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.PerformanceHistoryBean
import com.briverex.management.ui.ImageFullActivity
import com.briverex.management.ui.advisory.adapter.AdvisoryImageAdapter

class SignPerformanceHistoryAdapter :
    BaseQuickAdapter<PerformanceHistoryBean.PackInfo, BaseViewHolder>(R.layout.item_sign_performance_history) {

    override fun convert(holder: BaseViewHolder, item: PerformanceHistoryBean.PackInfo) {
        holder.setText(R.id.tvWay, item.type).setText(R.id.tvContent, item.content)
            .setText(R.id.tvDoctor, item.doctor_name).setText(R.id.tvReservationTime, item.play_date)
            .setText(R.id.tvProjectName, item.pro_name)

        val imagesList : List<String>

        // Null or empty gives an empty list, "a.jpg,b.jpg" splits into two entries, and a string
        // with no comma becomes a single-entry list.
        imagesList = if (item.images.isNullOrEmpty()) {
            arrayListOf<String>()
        } else if (item.images!!.contains(",")) {
            item.images!!.split(",").toList()
        } else {
            arrayListOf<String>(item.images!!)
        }

        // rvMedia and tvExtra get the same flag, which is true only when at least one image is
        // present.
        holder.setGone(R.id.rvMedia,imagesList.isNotEmpty())

        holder.setGone(R.id.tvExtra,imagesList.isNotEmpty())

        var recycleView = holder.getView<RecyclerView>(R.id.rvMedia)
        // A new layout manager and image adapter are made on every bind because the holder may be
        // reused for another item.
        var gridLayoutManager = GridLayoutManager(mContext, 4)
        recycleView.layoutManager = gridLayoutManager
        var gridAdapter = AdvisoryImageAdapter(imagesList)
        // The badge shows the total count, not the overflow: six images give "+6", while four or
        // fewer pass false for tvMore.
        if (imagesList.size > 4) {
            holder.setGone(R.id.tvMore,true)
            holder.setText(R.id.tvMore, "+" + imagesList.size.toString())
        } else {
            holder.setGone(R.id.tvMore,false)
        }
        recycleView.adapter = gridAdapter

        gridAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // The extras carry the full image list under "imgs" and the tapped index under
                // "page", so the viewer can open on the tapped image.
                mContext.startActivity(
                    Intent().setClass(mContext, ImageFullActivity::class.java)
                        .putStringArrayListExtra("imgs", imagesList as java.util.ArrayList<String>)
                        .putExtra("page", position)
                )
            }
        })
    }
}
