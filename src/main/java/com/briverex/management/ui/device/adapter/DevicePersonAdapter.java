/*
 * Binds each inspection-record row to a list item, showing the inspector and examination time, and
 * routes taps on the item's upload view to the item-child click listener that
 * DevicePersionListActivity sets.
 */
package com.briverex.management.ui.device.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.management.R;
import com.briverex.management.bean.DevicePersonBean;

public class DevicePersonAdapter extends BaseQuickAdapter<DevicePersonBean.DataBean.RowsBean, BaseViewHolder> {
    Context context;

    public DevicePersonAdapter(Context context) {
        super(R.layout.activity_device_persion_item);
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder holder, DevicePersonBean.DataBean.RowsBean SmartDeviceDataList) {
        holder.setText(R.id.name,"检测人为" +SmartDeviceDataList.getInspector());
        holder.setText(R.id.time,SmartDeviceDataList.getPhysical_examination_time());
        // Without this registration, taps on upload would not reach the list activity's item-child
        // listener, which uploads the row's id.
        holder.addOnClickListener(R.id.upload);
    }
}
