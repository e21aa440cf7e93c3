/*
 * Binds signing records into RecyclerView rows inflated from item_signing. Data arrives through
 * setmList (replace) or addmList (append), and each call refreshes every row with
 * notifyDataSetChanged; getItemCount reads the same field and treats null as zero rows.
 * onBindViewHolder chooses each row's labels from three string codes on the record: signWay picks
 * the sign-method line, a non-empty expireStatus switches the row to renewal mode, and otherwise
 * status chooses between the submitted, approved and rejected layouts.
 */
package com.briverex.management.ui.signing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.SigningListBean;
import com.briverex.management.utils.IDUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SigningListAdapter extends RecyclerView.Adapter<SigningListAdapter.MyViewHolder> {




    /**
     * Held by reference from setmList rather than copied, so later changes to the caller's list
     * appear here after the next notify.
     */
    List<SigningListBean.DataEntity.DataBean> dataBeanList;


    /**
     * Replaces the whole data set; passing null leaves the list empty, because getItemCount then
     * returns 0.
     */
    public void setmList(List<SigningListBean.DataEntity.DataBean> list) {
        this.dataBeanList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the list last given to setmList, so the caller's list object grows as
     * well; the full notify redraws every row, not only the new ones.
     */
    public void addmList(List<SigningListBean.DataEntity.DataBean> list) {
        dataBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params from item_signing take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signing, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SigningListBean.DataEntity.DataBean dataBean = dataBeanList.get(position);
        // Keeps the record on the row view so code that holds only the view can read it back with
        // getTag.
        holder.itemView.setTag(dataBean);
        holder.mTextViewName.setText(dataBean.getName());
        // The stored ID number is passed through IDUtil.getsfzyc before display instead of being
        // shown as stored.
        holder.mTextViewIDNo.setText(IDUtil.getsfzyc(dataBean.getIdCardNumber()));
        holder.mTextViewAddress.setText(dataBean.getAddress());
        holder.mTextViewTeam.setText(dataBean.getTeamName());
        holder.mTextViewServices.setText(dataBean.getServiceBags());
        // Holders are recycled, so every branch sets visibility explicitly; a code other than 1, 2
        // or 3 hides the line just as an empty one does, instead of leaving the previous row's
        // text showing.
        if(StringUtils.isEmpty(dataBean.getSignWay())){
            holder.mTextViewWay.setVisibility(View.GONE);
        }else {
            holder.mTextViewWay.setVisibility(View.VISIBLE);
            if ("1".equals(dataBean.getSignWay())) {
                holder.mTextViewWay.setText("签约方式：电脑端");
            } else if ("2".equals(dataBean.getSignWay())) {
                holder.mTextViewWay.setText("签约方式：居民端");
            }else if("3".equals(dataBean.getSignWay())){
                holder.mTextViewWay.setText("签约方式：医护端");
            }else{
                holder.mTextViewWay.setVisibility(View.GONE);
            }
        }
        // Any non-empty expireStatus takes precedence over status: the row shows the expiry time
        // with the renewal label, and the operator fields are hidden.
        if(!StringUtils.isEmpty(dataBean.getExpireStatus())){
            holder.mTextViewController.setVisibility(View.GONE);
            holder.mTextViewControllerTitle.setVisibility(View.GONE);
            holder.mTextViewTime.setText(dataBean.getExpireTime());
            holder.mTextViewTimeTitle.setText("到期时间");
            holder.mTextViewStatus.setText("续约");
        }else {
            // Status "1" shows the creation time with the operator hidden; any other value shows
            // the operator and review time, with "2" getting the approved label and every
            // remaining value, null included, the rejected label.
            if ("1".equals(dataBean.getStatus())) {
                holder.mTextViewController.setVisibility(View.GONE);
                holder.mTextViewControllerTitle.setVisibility(View.GONE);
                holder.mTextViewTime.setText(dataBean.getCreateTime());
                holder.mTextViewTimeTitle.setText("提交时间");
                holder.mTextViewStatus.setText("去审核");
            } else {
                holder.mTextViewTime.setText(dataBean.getCreateTime());
                // Visibility is restored here because a recycled holder may have had these views
                // hidden by one of the branches above.
                holder.mTextViewController.setVisibility(View.VISIBLE);
                holder.mTextViewControllerTitle.setVisibility(View.VISIBLE);
                holder.mTextViewController.setText(dataBean.getOperator());
                holder.mTextViewTimeTitle.setText("审核时间:");
                holder.mTextViewTime.setText(dataBean.getSignedTime());
                if ("2".equals(dataBean.getStatus())) {
                    holder.mTextViewStatus.setText("审核通过");
                } else {
                    holder.mTextViewStatus.setText("已驳回");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    /**
     * Looks up the row's child views once per holder, so binding reuses the cached references
     * instead of repeating findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTextViewName;
        private TextView mTextViewIDNo;
        private AppCompatTextView mTextViewAddress;
        private AppCompatTextView mTextViewTeam;
        private AppCompatTextView mTextViewServices;
        private AppCompatTextView mTextViewTime;
        private AppCompatTextView mTextViewController;
        private AppCompatTextView mTextViewStatus;
        private AppCompatTextView mTextViewTimeTitle;
        private AppCompatTextView mTextViewControllerTitle;
        private AppCompatTextView mTextViewWay;
        private View mViewBg;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }


        private void initView(View rootView) {
            mTextViewName = (AppCompatTextView) rootView.findViewById(R.id.textViewName);
            mTextViewIDNo = (TextView) rootView.findViewById(R.id.textViewIDNo);
            mTextViewAddress = (AppCompatTextView) rootView.findViewById(R.id.textViewAddress);
            mTextViewTeam = (AppCompatTextView) rootView.findViewById(R.id.textViewTeam);
            mTextViewServices = (AppCompatTextView) rootView.findViewById(R.id.textViewServices);
            mTextViewTime = (AppCompatTextView) rootView.findViewById(R.id.textViewTime);
            mTextViewTimeTitle = (AppCompatTextView) rootView.findViewById(R.id.textViewTimeTitle);
            mTextViewWay = (AppCompatTextView) rootView.findViewById(R.id.textViewWay);
            mTextViewController = (AppCompatTextView) rootView.findViewById(R.id.textViewController);
            // The operator's title view has the generic id textView14 in the layout.
            mTextViewControllerTitle = (AppCompatTextView) rootView.findViewById(R.id.textView14);
            mTextViewStatus = (AppCompatTextView) rootView.findViewById(R.id.textViewStatus);
            mViewBg = rootView.findViewById(R.id.view_bg);
            // The background view is made visible once, when the holder is created; binding never
            // changes it.
            mViewBg.setVisibility(View.VISIBLE);
        }
    }


}
