/*
 * Binds each DeviceInfo to an item_blood_pressure row showing its name and a shortened id;
 * BaseQuickAdapter calls convert once for each item it binds.
 */
package com.briverex.management.ui.bloodPressure.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.DeviceInfo

class BloodPressureAdapter : BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.item_blood_pressure) {
    override fun convert(helper: BaseViewHolder, item: DeviceInfo) {
        helper.setText(R.id.name, item.getmDeviceName())
        // Needs an id of at least 10 characters; a 16-character id shows indices 6 to 15.
        val str = item.getmDeviceId()
        // only the last 10 characters of the device id are shown
        helper.setText(R.id.tvId, "设备编号：${str.substring(str.length - 10, str.length)}")
    }


}
