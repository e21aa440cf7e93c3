/*
 * Binds service record rows to a RecyclerView, each showing name, sex and age, service item, a
 * labelled result, time, an optional address and a set of tag badges. setmList installs a list and
 * addmList appends a further page to it; both redraw the whole list. The tag badges are driven by
 * a comma-separated tags string on each record.
 */
package com.briverex.management.ui.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.ServiceRecordBean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyServiceListAdapter extends RecyclerView.Adapter<MyServiceListAdapter.ViewHolder> {

    /**
     * Holds the caller's list object itself, so addmList appends into that same list.
     */
    private List<ServiceRecordBean.DataBean.RowsBean> data;

    /**
     * Replaces the backing list and redraws every row; it must be called before addmList, which
     * appends to the current list.
     */
    public void setmList(List<ServiceRecordBean.DataBean.RowsBean> mList) {
        this.data = mList;
        notifyDataSetChanged();
    }

    public void addmList(List<ServiceRecordBean.DataBean.RowsBean> mList) {
        this.data.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_services, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextViewName.setText("姓名：" + data.get(position).getName());
        // Renders as "(sex,age岁）"; for example, sex 男 and age 65 give "(男,65岁）".
        holder.mTextViewInfo.setText("(" + data.get(position).getSex() + "," + data.get(position).getAge() + "岁）");
        holder.mTextViewServiceName.setText("服务项目：" + data.get(position).getProject());
        // The result label comes from the record, so each row can title its result differently.
        holder.mTextViewServiceTitleResult.setText(data.get(position).getLable() + "：");
        holder.mTextViewServiceResult.setText(data.get(position).getResult());
        holder.mTextViewServiceTime.setText("服务时间：" + data.get(position).getTime());
        // Address visibility is set both ways because a recycled holder may still carry the state
        // of an earlier row.
        if (StringUtils.isEmpty(data.get(position).getAddress())) {
            holder.mTextViewAddress.setVisibility(View.GONE);
        } else {
            holder.mTextViewAddress.setVisibility(View.VISIBLE);
            holder.mTextViewAddress.setText(data.get(position).getAddress());
        }

        // All seven badges are hidden first, so a recycled holder never keeps a badge from its
        // previous record.
        holder.mTvTagTuberculosis.setVisibility(View.GONE);
        holder.mTvTagChild.setVisibility(View.GONE);
        holder.mTvTagOldMan.setVisibility(View.GONE);
        holder.mTvTagDiabetes.setVisibility(View.GONE);
        holder.mTvTagMental.setVisibility(View.GONE);
        holder.mTvTagHypertension.setVisibility(View.GONE);
        holder.mTvTagPoor.setVisibility(View.GONE);
        // Tags are split on commas and compared exactly: "老,高" shows mTvTagOldMan and
        // mTvTagHypertension, while unknown or padded values such as " 高" show nothing.
        String tags[] = data.get(position).getTags().split(",");
        for (int i = 0; i < tags.length; i++) {
            if ("核".equals(tags[i])) {
                holder.mTvTagTuberculosis.setVisibility(View.VISIBLE);
            }
            if ("精".equals(tags[i])) {
                holder.mTvTagMental.setVisibility(View.VISIBLE);
            }
            if ("老".equals(tags[i])) {
                holder.mTvTagOldMan.setVisibility(View.VISIBLE);
            }
            if ("儿".equals(tags[i])) {
                holder.mTvTagChild.setVisibility(View.VISIBLE);
            }
            if ("高".equals(tags[i])) {
                holder.mTvTagHypertension.setVisibility(View.VISIBLE);
            }
            if ("糖".equals(tags[i])) {
                holder.mTvTagDiabetes.setVisibility(View.VISIBLE);
            }
            if ("贫".equals(tags[i])) {
                holder.mTvTagPoor.setVisibility(View.VISIBLE);
            }
        }

    }

    public ServiceRecordBean.DataBean.RowsBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 reports view type 0 and every other row reports 1; onCreateViewHolder inflates
        // item_my_services for either type.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Caches the views of one item_my_services row, including the seven tag badges, so binding
     * avoids repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewName;
        private TextView mTextViewInfo;
        private TextView mTextViewServiceName;
        private TextView mTextViewServiceResult;
        private TextView mTextViewServiceTitleResult;
        private TextView mTextViewServiceTime;
        private TextView mTextViewAddress;

        private TextView mTvTagTuberculosis;
        private TextView mTvTagChild;
        private TextView mTvTagOldMan;
        private TextView mTvTagDiabetes;
        private TextView mTvTagMental;
        private TextView mTvTagHypertension;
        private TextView mTvTagPoor;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextViewName = itemView.findViewById(R.id.textViewName);
            mTextViewInfo = itemView.findViewById(R.id.textViewInfo);

            mTvTagTuberculosis = itemView.findViewById(R.id.tvTagTuberculosis);
            mTvTagMental = itemView.findViewById(R.id.tvTagMental);
            mTvTagHypertension = itemView.findViewById(R.id.tvTagHypertension);
            mTvTagDiabetes = itemView.findViewById(R.id.tvTagDiabetes);
            mTvTagOldMan = itemView.findViewById(R.id.tvTagOldMan);
            mTvTagChild = itemView.findViewById(R.id.tvTagChild);
            mTvTagPoor = itemView.findViewById(R.id.tvTagPoor);

            mTextViewServiceName = itemView.findViewById(R.id.textViewServiceName);
            mTextViewServiceResult = itemView.findViewById(R.id.textViewServiceResult);
            mTextViewServiceTitleResult = itemView.findViewById(R.id.textViewServiceTitleResult);
            mTextViewServiceTime = itemView.findViewById(R.id.textViewServiceTime);
            mTextViewAddress = itemView.findViewById(R.id.textViewAddress);
        }
    }
}
