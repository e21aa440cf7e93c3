/*
 * Gives every cell of a RecyclerView the same 4dp gap on all four sides, converted to pixels once
 * when the decoration is built.
 */
package com.briverex.management.ui.advisory.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the cells of the advisory filter grids.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context) {
        // At density 2.0 this is 8px. Neighbouring cells therefore sit twice the margin apart.
        margin = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
