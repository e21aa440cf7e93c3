/*
 * Binds each DefaultTextStringItemShow to one inflated item_default_text_show row, writing its
 * title and content into the two text views. The list passed in is held by reference, so changes
 * to it show once the adapter is notified.
 */
package com.briverex.management.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;

import java.util.List;

/**
 * Shows DefaultTextStringItemShow rows as "label value" lines.
 */
public class MainActivityGridAdapter extends RecyclerView.Adapter<MainActivityGridAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Same list object as the caller's; it is not copied.
     */
    private List<DefaultTextStringItemShow> mList;

    public MainActivityGridAdapter(Context context, List<DefaultTextStringItemShow> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_default_text_show, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position always lies below getItemCount(), so a null list never reaches this line.
        DefaultTextStringItemShow item = mList.get(position);
        holder.mTvTitle.setText(item.getTitle());
        holder.mTvContent.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the two text views once per row view, so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvContent;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_default_text_show, or the fields stay null and binding
            // fails.
            mTvTitle = itemView.findViewById(R.id.tv_show_item_title);
            mTvContent = itemView.findViewById(R.id.tv_show_item_content);
        }
    }
}
