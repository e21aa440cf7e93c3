/*
 * Renders a grid of measurement tiles whose icon and label come from the row's position, not from
 * the item. Two parallel array pairs exist: the nine-entry pair includes lung function, and the
 * eight-entry pair omits it. convert picks the pair by whether breathingHomeNumber is empty, which
 * setDatas sets. The item string only decides whether the row view is visible.
 */
package com.briverex.management.ui.device.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import org.apache.commons.lang3.StringUtils

class DeviceMainAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_device) {
    val imgArray = arrayOf(
        R.drawable.icon_o2,
        R.drawable.icon_blood_pressure,
        R.drawable.icon_lung,
        R.drawable.icon_heart_beat,
        R.drawable.icon_sugar,
        R.drawable.icon_cholesterol,
        R.drawable.icon_trioxypurine,
        R.drawable.icon_urinalysis,
        R.drawable.icon_presure
    )
    /**
     * Parallel to imgArray: index i labels the icon at imgArray[i].
     */
    val nameArray = arrayOf(
        "血氧测量",
        "血压测量",
        "肺功能测量",
        "心电测量",
        "血糖测量",
        "胆固醇测量",
        "尿酸测量",
        "尿液分析",
        "体温测量"
    )
    // Same as imgArray without the lung-function entry
    val imgArray2 = arrayOf(
        imgArray[0],
        imgArray[1],
        imgArray[3],
        imgArray[4],
        imgArray[5],
        imgArray[6],
        imgArray[7],
        imgArray[8],
    )
    /**
     * Parallel to imgArray2, so both have eight entries.
     */
    val nameArray2 = arrayOf(
        "血氧测量",
        "血压测量",
        "心电测量",
        "血糖测量",
        "胆固醇测量",
        "尿酸测量",
        "尿液分析",
        "体温测量"
    )
    var breathingHomeNumber: String = ""
    override fun convert(helper: BaseViewHolder, item: String) {
        // Position indexes the arrays directly, so the list must stay within eight rows when empty
        // and nine otherwise. Position 2 gives icon_heart_beat when empty but icon_lung when set.
        val postion = helper.layoutPosition
        if (StringUtils.isEmpty(breathingHomeNumber)) {
            helper.setImageDrawable(R.id.ivImg, ContextCompat.getDrawable(mContext, imgArray2[postion]))
            helper.setText(R.id.tvName, nameArray2[postion])
        } else {
            helper.setImageDrawable(R.id.ivImg, ContextCompat.getDrawable(mContext, imgArray[postion]))
            helper.setText(R.id.tvName, nameArray[postion])
        }
        // The item's text is never shown; only its emptiness drives rvItem's visibility.
        helper.setGone(R.id.rvItem, !(item.isEmpty()))
        helper.addOnClickListener(R.id.rvItem)
    }

    /**
     * Bound rows keep their old tiles until they are rebound.
     */
    fun setDatas(data: String) {
        breathingHomeNumber = data
    }
}
