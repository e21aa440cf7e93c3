/*
 * Shows one row per string in the list, each paired with the current date formatted as four-digit
 * year, month and day separated by slashes. The date is taken when the row is bound, not stored
 * with the data.
 */
package com.briverex.management.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 工作台适配器
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mList;

    public HomeAdapter(Context context, List<String> list) {
        mContext = context;
        // The list is held by reference and never copied.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_ragment_home, parent, false);
        ViewHolder viewHolder = new HomeAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new Date is read on each bind, so rows bound at different moments can show different
        // days if binding crosses midnight.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

        holder.mMttersTv.setText(mList.get(position));
        holder.mDateTv.setText(simpleDateFormat.format(date));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view.
        return mList != null ? mList.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mMttersTv;
        private TextView mDateTv;

        public ViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            mMttersTv = (TextView) view.findViewById(R.id.tv_mtters);
            mDateTv = (TextView) view.findViewById(R.id.tv_date);
        }
    }
}
