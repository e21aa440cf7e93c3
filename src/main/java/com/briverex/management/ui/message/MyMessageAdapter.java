/*
 * Backs the published-message list by holding the rows received so far and binding each row's
 * content and push time into item_my_message. The list starts null, which getItemCount reports as
 * zero, and it grows only through addList.
 */
package com.briverex.management.ui.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.MyCreateMessageBean;

import java.util.List;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ItemViewHolder> {

    private List<MyCreateMessageBean.DataBean> dataBeans;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_my_message, parent, false));
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.mTvContent.setText(dataBeans.get(position).getContent());
        holder.mTvTime.setText(dataBeans.get(position).getPushTime());
    }

    @Override
    public int getItemCount() {
        return dataBeans == null ? 0 : dataBeans.size();
    }

    /**
     * position must lie within getItemCount, because List.get throws otherwise; before the first
     * addList the list is null and this call fails.
     */
    public MyCreateMessageBean.DataBean getItem(int position) {
        return dataBeans.get(position);
    }

    /**
     * The first call keeps the passed list object itself, and later calls addAll into that same
     * object, so it must accept additions. notifyDataSetChanged redraws every row, not only the
     * new ones.
     */
    public void addList(List<MyCreateMessageBean.DataBean> list) {
        if (this.dataBeans == null) {
            this.dataBeans = list;
        } else {
            this.dataBeans.addAll(list);
        }
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        private TextView mTvTime;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tvContent);
            mTvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
