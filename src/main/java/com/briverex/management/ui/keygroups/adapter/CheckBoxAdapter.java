/*
 * Shows one checkbox per dictionary item and keeps the checked state by position in a
 * SparseBooleanArray, not on the items themselves. A tap on the box or on its row flips that
 * position. Checking an item named "其他" makes the given LinearLayout visible and unchecking it
 * hides the layout; the box listener also does this for "其他指导". setSelectable enables or disables
 * the boxes, turns row taps on or off and rebinds every row. getSelectedItem returns the checked
 * items in list order; updateDataSet swaps the list and clears all checks.
 */
package com.briverex.management.ui.keygroups.adapter;

import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.GroupCodes;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GroupCodes.XXBean> mList = new ArrayList<>();
    /**
     * Keys are adapter positions; a position that was never set reads as unchecked.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean mIsSelectable = true;
    private LinearLayout mLinear;

    /**
     * A null list is rejected; linearLayout may be null, in which case visibility changes are
     * skipped.
     */
    public CheckBoxAdapter(List<GroupCodes.XXBean> mList,LinearLayout linearLayout) {
        if (mList == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        this.mList = mList;
        this.mLinear = linearLayout;
    }

    /**
     * Replaces the list and clears the checks but does not notify the RecyclerView, and accepts
     * null, which getItemCount treats as zero.
     */
    public void updateDataSet(List<GroupCodes.XXBean> mList) {
        this.mList = mList;
        // deselect all checked rows when data set changed
        mSelectedPositions = new SparseBooleanArray();
    }

    /**
     * get selected items
     */
    public List<GroupCodes.XXBean> getSelectedItem() {
        List<GroupCodes.XXBean> selectItem = new ArrayList<>();
        // Example: with three items and positions 0 and 2 checked, the result is items 0 and 2 in
        // that order.
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i))
                selectItem.add(mList.get(i));
        }
        return selectItem;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.recyclerview_item, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }

    /**
     * Records the state only; the row is not rebound here.
     */
    public void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    public boolean isSelectable() {
        return mIsSelectable;
    }

    public void setSelectable(boolean mIsSelectable) {
        this.mIsSelectable = mIsSelectable;
        Log.e("是否可以选中", "onClick: " + isSelectable() + "----" + mIsSelectable);
        // Rebinding every row is what applies the new enabled state to the visible checkboxes.
        notifyDataSetChanged();
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ListItemViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.select_checkbox);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        ListItemViewHolder viewHolderItem = (ListItemViewHolder) viewHolder;
        viewHolderItem.checkBox.setText(mList.get(i).getDictionariesName());
        // Rows are reused, so the checked state is always restored from the position map rather
        // than from the old view.
        viewHolderItem.checkBox.setChecked(isItemChecked(i));
        Log.e("选中状态", "onBindViewHolder: " + isItemChecked(i));
        // Disabling the checkbox blocks taps on the box itself; the row click listener below checks
        // the same flag.
        viewHolderItem.checkBox.setEnabled(isSelectable());

        // The CheckBox flips its own visual state on click, so this listener only mirrors the
        // change into the map and needs no rebind.
        viewHolderItem.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("是否可以选中", "onClick22: " + isSelectable());
                // The current state comes from the map, so the stored value and the box stay in
                // step.
                if(isItemChecked(i)){
                    setItemChecked(i, false);
                    if (mList.get(i).getDictionariesName().equals("其他") || mList.get(i).getDictionariesName().equals("其他指导")) {
                        if (mLinear != null) {
                            mLinear.setVisibility(View.GONE);
                        }
                    }
                }else {
                    setItemChecked(i, true);
                    if (mList.get(i).getDictionariesName().equals("其他") || mList.get(i).getDictionariesName().equals("其他指导")) {
                        if (mLinear != null) {
                            mLinear.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // A row tap does not touch the box directly, so notifyItemChanged below rebinds the row to
        // show the new state.
        viewHolderItem.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("是否可以选中", "onClick33: " + isSelectable());
                // Row taps do nothing while the list is not selectable.
                if (!isSelectable()) {
                    return;
                }
        if (isItemChecked(i)){
                setItemChecked(i, false);
                // Unlike the box listener, only "其他" controls the layout here.
                if (mList.get(i).getDictionariesName().equals("其他")) {
                    if (mLinear != null) {
                        mLinear.setVisibility(View.GONE);
                    }
                }
            }else {
                setItemChecked(i, true);
                if (mList.get(i).getDictionariesName().equals("其他")) {
                    if (mLinear != null) {
                        mLinear.setVisibility(View.VISIBLE);
                    }
                }
            }
                notifyItemChanged(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

}
