/*
 * Renders each performance pack item with its name, type, pack name and remaining/total count. The
 * item's button becomes a link to SignPerformanceSubmitActivity only when times remain.
 */
package com.briverex.management.ui.signing

import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.PerformancePackBean

class SignPerformanceAdapter : BaseQuickAdapter<PerformancePackBean.PackInfo, BaseViewHolder>(R.layout.item_sign_performance_pack) {

    override fun convert(helper: BaseViewHolder, item: PerformancePackBean.PackInfo) {
        helper.getView<TextView>(R.id.tvPerformance).apply {
            // Selectable only while the item still has remaining times
            if(!item.total_time.isNullOrEmpty()&&item.residue_time!="0"&&item.total_time!="0"){
                isSelected = true
            }else{
                isSelected = false
            }
            setOnClickListener {
                // A selected button passes pj_no, qymx_id and both names to the submit screen, and
                // an unselected one ignores the click.
                if (it.isSelected) {
                    mContext.startActivity(Intent().apply {
                        setClass(mContext,SignPerformanceSubmitActivity::class.java)
                        putExtra("pro_id",item.pj_no)
                        putExtra("pck_id",item.qymx_id)
                        putExtra("pck_name",item.service_pack_name)
                        putExtra("pro_name",item.item_name)
                    })

                }
            }
        }
        helper.setText(R.id.tvProjectName, item.item_name)
        helper.setText(R.id.tvProjectType, item.item_type)
        helper.setText(R.id.tvPack, item.service_pack_name)
        helper.setText(R.id.tvCount, item.residue_time + "/" + item.total_time)
    }

}
