package com.briverex.management.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A coloured gap after every row of a list. Orientation HORIZONTAL (0) draws horizontal lines
 * under the rows of a vertical list, VERTICAL (1) vertical lines right of the items of a
 * horizontal list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation = LinearLayoutManager.HORIZONTAL;
    private int mDividerHeight = 1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A 1 px light grey divider.
     */
    public DividerItemDecoration(Context context, int orientation) {
        // No size is given here, so the divider keeps its 1 px default.
        mOrientation = orientation;
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    /**
     * @param dividerHeight divider thickness in px
     * @param dividerColor  colour resource id
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        // dividerColor is a colour resource id here but a colour value in the two-int constructor;
        // passing one for the other gives a wrong colour or a missing-resource error.
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint.setColor(ContextCompat.getColor(context, dividerColor));
    }

    /**
     * Lines under the rows of a vertical list.
     *
     * @param dividerHeight divider thickness in px
     * @param dividerColor  colour value
     */
    public DividerItemDecoration(int dividerHeight, int dividerColor) {
        // Orientation stays HORIZONTAL, so this always makes lines under the rows of a vertical
        // list.
        mDividerHeight = dividerHeight;
        mPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved after every item, the last one included, so the list ends with a gap
        // as well.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The margin is added so the line starts where the reserved gap starts: below the
                // child's own bottom margin, not inside it.
                int top = child.getBottom() + params.bottomMargin;
                // The line spans the parent's width minus its padding, not just the child's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                // Same rule for the vertical case: the line starts right of the child's right
                // margin and spans the parent's height minus its padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
