/*
 * RecyclerView adapter for version entries; each row shows the creation time, then "V" with the
 * title, then the "更新内容" suffix.
 */
package com.briverex.management.ui.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.VersionListBean;

import java.util.List;

public class VersionListAdapter extends RecyclerView.Adapter<VersionListAdapter.ViewHolder> {


    private List<VersionListBean.DataBean> data;

    /**
     * Keeps the given list itself, not a copy, and rebinds all rows; a null list shows zero rows.
     */
    public void setmList(List<VersionListBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so setmList must have supplied a non-null list first.
     */
    public void addmList(List<VersionListBean.DataBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextViewInfo.setText(data.get(position).getCreate_time() + "   V" + data.get(position).getTitle() + "更新内容");
    }

    /**
     * Returns the entry at this position without a bounds check, so the caller must pass a
     * position that is on screen.
     */
    public VersionListBean.DataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps the adapter usable before the first
        // response arrives.
        return data == null ? 0 : (data.size() == 0 ? 0 : data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewInfo = itemView.findViewById(R.id.textViewInfo);

        }
    }

}
