/*
 * Binds service-visit rows (date, visit type name, doctor name) into item_poor_visit views and
 * stripes the rows by position. Each record's id is stored as the row view's tag for the click
 * handler in PoorVisitActivity. setmList replaces the list reference and addmList extends it.
 */
package com.briverex.management.ui.poor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.PoorVisitListBean;

import java.util.List;

/**
 * 功能描述   健康扶贫服务记录列表的适配器
 */
public class PoorVisitAdapter extends RecyclerView.Adapter<PoorVisitAdapter.MyViewHolder> {

    List<PoorVisitListBean.DataBean.RowsBean> data;

    //重写以下3个方法
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poor_visit, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTextViewDate.setText(data.get(position).getVisitDate());
        holder.mTextViewType.setText(data.get(position).getVisitTypeName());
        holder.mTextViewDoctor.setText(data.get(position).getVisitDocName());
        // Even positions get white and odd ones bg_color, so positions 0, 1 and 2 come out white,
        // bg_color and white. Both branches set a color, so a recycled holder never keeps the
        // previous row's stripe.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor((holder.itemView.getContext().getResources().getColor(R.color.white)));
        } else {
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.bg_color));
        }
        holder.itemView.setTag(data.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewDate;
        private TextView mTextViewType;
        private TextView mTextViewDoctor;

        public MyViewHolder(View view) {
            super(view);
            mTextViewDate = (TextView) view.findViewById(R.id.textViewDate);
            mTextViewType = (TextView) view.findViewById(R.id.textViewType);
            mTextViewDoctor = (TextView) view.findViewById(R.id.textViewDoctor);
        }
    }


    /**
     * Keeps the caller's list object itself rather than a copy, then redraws every row.
     */
    public void setmList(List<PoorVisitListBean.DataBean.RowsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list last given to setmList, so setmList must have run first; while data is
     * still null this call fails.
     */
    public void addmList(List<PoorVisitListBean.DataBean.RowsBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }
}
