/*
 * Binds each DeviceBean to a result row, showing its name and value joined by a full-width colon
 * in one text view.
 */
package com.briverex.management.ui.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.DeviceBean

class DeviceResultAdapter : BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.item_device_result) {
    override fun convert(helper: BaseViewHolder, item: DeviceBean) {
        helper.setText(R.id.tvName, item.name + "：" + item.value)
    }
}
