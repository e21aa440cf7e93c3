/*
 * Shows a list of image path or URL strings as RecyclerView rows of thumbnails loaded through
 * Glide. A tapped row's view and position are reported to the single listener set with
 * setOnItemClickListener.
 */
package com.briverex.management.ui.signing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.management.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.SelectedPicViewHolder> {
    private List<String> mData;
    private OnRecyclerViewItemClickListener listener;

    //点击监听接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.listener = listener;
    }

    public void setImages(List<String> images) {
        // Copies the given list so later changes to the caller's list don't reach the adapter,
        // then redraws every row.
        this.mData = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectedPicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new SelectedPicViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_image, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedPicViewHolder holder, final int position) {
        // The placeholder drawable shows until Glide finishes loading the string at this position.
        Glide.with(holder.itemView).load(mData.get(position))
                .placeholder(R.drawable.pic_mrto).into(holder.iv_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound, so it stays fixed until
                // the row is bound again.
                listener.onItemClick(view , position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list given to setImages, which must have been called
        // before RecyclerView asks for it.
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
        }
    }

}
