/*
 * Feeds a RecyclerView grid of picked photos, with one extra "add" cell after them while fewer
 * than maxImgCount are picked. The adapter keeps its own copy of the list: setImages replaces it
 * and refreshes the grid, and getImages hands out a copy. Each bind either loads the photo's path
 * with Glide or shows the add label. The item click reports -1 for the add cell or the photo's
 * current position.
 */
package com.briverex.management.ui.signing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.management.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked photos followed by an "add" cell while fewer than the maximum are picked; a tap
 * reports the photo's position, or -1 for the add cell.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private final Context mContext;
    private final int maxImgCount;
    private ArrayList<ImageItem> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        // Copying means later changes to the caller's list do not reach the grid until setImages
        // is called again; null gives an empty grid that shows only the add cell.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public ArrayList<ImageItem> getImages() {
        return new ArrayList<>(mData);
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 9, three photos give four cells (the last is add), and nine photos give
        // nine cells with no add cell. With maxImgCount 0 and no photos there are no cells at all.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @NonNull
    @Override
    public SelectedPicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedPicViewHolder holder, int position) {
        // Only the last cell can be the add cell, since it sits at index mData.size().
        final boolean isAdd = position >= mData.size();
        holder.tvAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (isAdd) {
            // Clearing matters because holders are recycled: without it, an add cell could keep
            // the photo its holder last showed.
            Glide.with(holder.ivImg).clear(holder.ivImg);
        } else {
            Glide.with(holder.ivImg).load(mData.get(position).path).placeholder(R.drawable.pic_mrto).into(holder.ivImg);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // isAdd is fixed at bind time, while a photo's position is read at click time,
                    // so it stays right after items above it move.
                    listener.onItemClick(v, isAdd ? -1 : holder.getAdapterPosition());
                }
            }
        });
    }

    static class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImg;
        private final TextView tvAdd;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvAdd = itemView.findViewById(R.id.tv_add);
        }
    }
}
