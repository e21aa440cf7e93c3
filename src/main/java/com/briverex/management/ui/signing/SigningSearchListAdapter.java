/*
 * Binds each signed-resident row to the item_signing_seach layout: the name, sex and age worked
 * out from the ID number, the ID number passed through IDUtil.getsfzyc, and the phone number.
 * Tapping the phone area opens the dialer prefilled with that number.
 */
package com.briverex.management.ui.signing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.management.R;
import com.briverex.management.bean.SigningListBean;
import com.briverex.management.utils.IDUtil;

public class SigningSearchListAdapter extends BaseQuickAdapter<SigningListBean.DataEntity.DataBean, BaseViewHolder> {

    public SigningSearchListAdapter() {
        super(R.layout.item_signing_seach);
    }

    @Override
    protected void convert(BaseViewHolder helper, SigningListBean.DataEntity.DataBean item) {
        helper.setText(R.id.tvName, item.getName());
        // Sex and age are both computed by IDUtil from the ID number alone and shown as
        // "(sex,age岁)".
        helper.setText(R.id.tvSexAndAge, "(" + IDUtil.getSexFromIDNumber(item.getIdCardNumber()) + "," + IDUtil.getAgeByIDNumber(item.getIdCardNumber()) + "岁)");
        helper.setText(R.id.tvIDNo, "身份证号：" + IDUtil.getsfzyc(item.getIdCardNumber()));
        helper.setText(R.id.tvMobile, "联系电话：" + item.getTel());
        // The listener is set again on every bind, so a recycled row dials its current item's
        // number.
        helper.setOnClickListener(R.id.llPhone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(mContext, item.getTel());
            }
        });
    }

    private void callPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and leaves the user to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        context.startActivity(intent);
    }

}
