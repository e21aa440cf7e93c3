/*
 * Lays out items like LinearLayoutManager, but smoothScrollToPosition runs a LinearSmoothScroller
 * with its own fixed time per pixel.
 */
package com.briverex.management.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollLayoutManager extends LinearLayoutManager {
    public AutoScrollLayoutManager(Context context) {
        super(context);
    }

    public AutoScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Matches the constructor signature RecyclerView uses when the layout manager is named in XML.
     */
    public AutoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Leaves the direction to the layout manager, so orientation and reverse
                        // layout are respected.
                        return AutoScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    //控制速度 增大分子或减小分母都行
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The value is milliseconds per pixel. At density 2 it is 7.5 ms, so a 400
                        // px scroll takes about 3 s; the time grows with distance in pixels, not
                        // with item count.
                        return  15f/displayMetrics.density;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
