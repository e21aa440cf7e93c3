/*
 * Loads each string item into the row's ivItem through Glide, bound to the adapter's context, and
 * shows icon_fail as the placeholder until the image arrives.
 */
package com.briverex.management.ui.advisory.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R

class AdvisoryImageAdapter(data: List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_advisory_image,data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.ivItem)
        Glide.with(mContext).load(item).placeholder(R.drawable.icon_fail).into(imageView)
    }
}
