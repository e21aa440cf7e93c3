/*
 * Binds each KioskBean.DataBean to an item_sign_pack_info row, showing its team and servicepack
 * values as text.
 */
package com.briverex.management.ui.signing

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.management.R
import com.briverex.management.bean.KioskBean

class SignPackInfoAdapter : BaseQuickAdapter<KioskBean.DataBean, BaseViewHolder>(R.layout.item_sign_pack_info){
    override fun convert(helper: BaseViewHolder, item: KioskBean.DataBean) {
        // Rows are recycled, so both text fields are set again on every bind.
        helper.setText(R.id.tvTeam, item.team)
        helper.setText(R.id.tvPack, item.servicepack)
    }
}
