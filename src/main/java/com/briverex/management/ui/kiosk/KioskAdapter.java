/*
 * Adapts kiosklistBean rows to item_check views: each row's getD101 value goes in the type field,
 * getD107 in the date field and getU_name in the doctor field. The list is shared by reference
 * with whoever supplies it. setmList swaps it, addmList appends to it in place, and both are
 * followed by a full redraw.
 */
package com.briverex.management.ui.kiosk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.kiosklistBean;

import java.util.List;

/**
 * 智检箱adapter
 */

public class KioskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    /**
     * May be null, as when KioskActivity builds the adapter before its first response;
     * getItemCount then reports zero rows.
     */
    private List<kiosklistBean.DataBean.RowsBean> rowsBeans;


    public KioskAdapter(Context context, List<kiosklistBean.DataBean.RowsBean> rowsBeans) {
        this.mcontext = context;
        this.rowsBeans = rowsBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView adds the view itself while
        // the parent's layout params still apply.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_check, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mholder = (ViewHolder) holder;
       kiosklistBean.DataBean.RowsBean rowsBean = rowsBeans.get(position);
        mholder.mTextViewType.setText(rowsBean.getD101());
        mholder.mTextViewDate.setText(rowsBean.getD107());
        mholder.mTextViewDoctor.setText(rowsBean.getU_name());

    }


    @Override
    public int getItemCount() {
        return rowsBeans != null ? rowsBeans.size() : 0;
    }

    public void setmList(List<kiosklistBean.DataBean.RowsBean> mList) {
        this.rowsBeans = mList;
        notifyDataSetChanged();
    }

    public void addmList(List<kiosklistBean.DataBean.RowsBean> mList) {
        // Adds to the current list object, so a null list from the constructor must be replaced
        // through setmList before this is called.
        this.rowsBeans.addAll(mList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
         public TextView mTextViewDate,mTextViewType,mTextViewDoctor;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextViewDate = (TextView) itemView.findViewById(R.id.textViewDate);
            mTextViewType = (TextView) itemView.findViewById(R.id.textViewType);
            mTextViewDoctor = (TextView) itemView.findViewById(R.id.textViewDoctor);
        }
    }

}
