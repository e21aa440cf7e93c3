/*
 * Shows a list of strings as rows, and one row is marked by the selected text colour and a visible
 * image. Only a row tap changes mSelectedPosition. A tap stores the position, rebinds every row so
 * the old mark clears and the new one shows, and then passes the position and its text to the
 * listener. The scroll helper relies on the layout manager given to the constructor.
 */
package com.alvetra.library.picker.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetra.library.R;

import java.util.ArrayList;

/**
 * One level's list of names in the AddressPicker; the chosen row is shown in the selected colour
 * with a tick image, and a tap reports its position and name.
 */
public class AddressPickerRecyclerAdapter extends RecyclerView.Adapter<AddressPickerRecyclerAdapter.ViewHolder> {

    /**
     * The list is kept by reference and read on every bind and count, so after changing it the
     * caller must notify for the rows to match.
     */
    private ArrayList<String> mList;
    private LinearLayoutManager mLayoutManager;
    /**
     * -1 matches no row, so every row binds as unselected until the first tap.
     */
    private int mSelectedPosition = -1;
    private int mSelectedColor;
    private int mUnselectedColor;
    private int mImageResourceId;
    private OnItemClickListener mOnItemClickListener;

    public AddressPickerRecyclerAdapter(ArrayList<String> list, LinearLayoutManager layoutManager) {
        mList = list;
        mLayoutManager = layoutManager;
    }

    public void setTextColor(int selectedColor, int unselectedColor) {
        mSelectedColor = selectedColor;
        mUnselectedColor = unselectedColor;
        // This rebinds all rows so rows already on screen repaint with the new values; the image
        // setter does the same.
        notifyDataSetChanged();
    }

    public void setImageResourceId(int resId) {
        mImageResourceId = resId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Scrolls the list so the chosen row is at the top (the first row when none is chosen).
     */
    public void scrollToSelectedPosition() {
        mLayoutManager.scrollToPositionWithOffset(Math.max(mSelectedPosition, 0), 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.address_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        boolean selected = position == mSelectedPosition;
        holder.mText.setText(mList.get(position));
        holder.mText.setTextColor(selected ? mSelectedColor : mUnselectedColor);
        holder.mImage.setImageResource(mImageResourceId);
        // INVISIBLE keeps the image's space, unlike GONE, so the row text does not shift as the
        // selection moves.
        holder.mImage.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows can move after binding;
                // NO_POSITION means the holder has no current place, so the tap is dropped.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) return;
                mSelectedPosition = clicked;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(clicked, mList.get(clicked));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ImageView mImage;

        ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.address_item_text);
            mImage = itemView.findViewById(R.id.address_item_image);
        }
    }
}
