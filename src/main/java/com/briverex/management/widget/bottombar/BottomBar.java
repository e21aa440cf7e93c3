/*
 * Lays out tabs in one row with equal widths and keeps exactly one selected, starting at index 0.
 * Each tab's click listener calls select with the index fixed when it was added; select swaps the
 * selected state and tells the listener. setCurrentItem goes through the same click path, so taps
 * and code-driven switches behave alike.
 */
package com.briverex.management.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom navigation: tabs side by side, the first one selected at start. A tap on a tab (or
 * setCurrentItem) selects it and tells the listener which tab was left.
 */
public class BottomBar extends LinearLayout {

    /**
     * On a switch, onTabSelected(new, old) comes first and then onTabUnselected(old); a tap on the
     * current tab gives only onTabReselected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private List<BottomBarTab> mTabs = new ArrayList<>();
    /**
     * Starts at 0, so the first tab added is the selected one.
     */
    private int mCurrentPosition = 0;
    private OnTabSelectedListener mListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The tab's index is its place in the add order and never changes, because tabs are only
        // appended.
        final int position = mTabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        // Only the tab whose index equals the current one starts selected.
        tab.setSelected(position == mCurrentPosition);
        mTabs.add(tab);
        // Zero width with weight 1 gives every tab an equal share of the bar.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    private void select(int position) {
        // A tap on the selected tab changes nothing but reports the reselect.
        if (position == mCurrentPosition) {
            if (mListener != null) mListener.onTabReselected(position);
            return;
        }
        // The old index is saved before mCurrentPosition is overwritten, so both tabs can be
        // updated and reported.
        int prePosition = mCurrentPosition;
        mCurrentPosition = position;
        mTabs.get(position).setSelected(true);
        mTabs.get(prePosition).setSelected(false);
        if (mListener != null) {
            mListener.onTabSelected(position, prePosition);
            mListener.onTabUnselected(prePosition);
        }
    }

    /**
     * performClick runs the listener set in addItem, so the callbacks fire just as for a tap; the
     * index must be below the tab count.
     */
    public void setCurrentItem(int position) {
        mTabs.get(position).performClick();
    }

    public BottomBarTab getItem(int index) {
        return mTabs.get(index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }
}
