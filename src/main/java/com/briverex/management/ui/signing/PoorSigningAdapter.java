/*
 * Binds SigningPoorBean row records into the person layout through BaseQuickAdapter. Each row
 * shows the name, the ID number as passed through IDUtil.getsfzyc, sex, age, address and any
 * signed service pack. A status flag, 2 by default, decides whether the reason views appear. Taps
 * on the reason selector hand the row's ID card number to an optional listener.
 */
package com.briverex.management.ui.signing;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.management.R;
import com.briverex.management.bean.SigningPoorBean;
import com.briverex.management.utils.IDUtil;

import org.apache.commons.lang3.StringUtils;

public class PoorSigningAdapter extends BaseQuickAdapter<SigningPoorBean.DataBean.ListBean.RowsBean, BaseViewHolder> {
    private OnSelectReasonListener mListener;
    private int status = 2;

    public PoorSigningAdapter() {
        super(R.layout.item_person_poor);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SigningPoorBean.DataBean.ListBean.RowsBean item) {
        holder.setText(R.id.tvPerson, item.getName());
        holder.setText(R.id.tvIDNumber, IDUtil.getsfzyc(item.getIdCardNumber()));
        holder.setText(R.id.tvInfo, "（" + item.getSex() + "," + item.getAge() + "岁）");
        holder.setText(R.id.tvAddress, "地址：" + item.getAddress());
        // In this BaseViewHolder, setGone with true makes the view visible and with false sets it
        // GONE, so the service pack line shows only when the pack text is non-empty.
        if (!StringUtils.isEmpty(item.getServicePack())) {
            holder.setGone(R.id.tvServicePackages, true);
            holder.setText(R.id.tvServicePackages, "已签约服务包：" + item.getServicePack());
        } else {
            holder.setGone(R.id.tvServicePackages, false);
        }
        // At status 2 the reason text and its detail stay visible, while the selector appears only
        // for rows with no staff_status yet. For example, a row with staff_status set shows its
        // reason and hides the selector. Any other status hides all three.
        if (status == 2) {
            holder.setGone(R.id.tvReasonOther, true);
            holder.setGone(R.id.tvReason, true);
            if (TextUtils.isEmpty(item.getStaff_status())) {
                holder.setGone(R.id.tvSelectReason, true);
            } else {
                holder.setGone(R.id.tvSelectReason, false);
            }
        } else {
            holder.setGone(R.id.tvSelectReason, false);
            holder.setGone(R.id.tvReasonOther, false);
            holder.setGone(R.id.tvReason, false);
        }
        holder.setText(R.id.tvReason, item.getStaff_status());
        // Only the reason 其他 gets the free-text detail appended after a colon. Other rows clear
        // the field so a recycled row keeps no old text.
        if ("其他".equals(item.getStaff_status())){
            holder.setText(R.id.tvReasonOther, "："+item.getStatus_other());
        }else {
            holder.setText(R.id.tvReasonOther, "");
        }

        holder.setOnClickListener(R.id.tvSelectReason, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectReason(item.getIdCardNumber());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return (mData != null ? mData.size() : 0);
    }

    @Override
    public SigningPoorBean.DataBean.ListBean.RowsBean getItem(int position) {
        return mData.get(position);
    }

    public void setOnSelectReasonListener(OnSelectReasonListener listener) {
        this.mListener = listener;
    }


    interface OnSelectReasonListener {
        void onSelectReason(String identity);
    }

    /**
     * Doesn't refresh any rows; the new status shows only as rows are bound again.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
