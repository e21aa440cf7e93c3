/*
 * Drags the button with the finger inside its parent's bounds, telling a tap from a drag by the
 * system touch slop. DOWN records the start point; the first MOVE past the slop turns the gesture
 * into a drag, cancels the pending press and from then on moves the view by each finger step. UP
 * after a drag is swallowed so no click fires; otherwise events go to the normal button handling.
 */
package com.briverex.management.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button the user can drag around inside its parent; a tap without dragging is
 * an ordinary click.
 */
public class DragFloatActionButton extends FloatingActionButton {

    private float mLastX, mLastY;
    private boolean mDragging;
    /**
     * Distance in px a finger may move before the touch counts as a drag.
     */
    private int mTouchSlop;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view moves under the finger; view-relative
        // coordinates would change with each setX and distort the deltas.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Small jitter under the slop leaves the gesture a possible click.
                if (!mDragging && Math.hypot(x - mLastX, y - mLastY) < mTouchSlop) break;
                if (!mDragging) {
                    // Once it moves it is a drag, not a click: cancel the press.
                    mDragging = true;
                    // A copy is cancelled, not the live event, so the caller's event stays
                    // unchanged.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                View parent = (View) getParent();
                // Clamps to the parent: for a parent 1080 px wide, a 150 px button at x 900 moved
                // by +100 stops at 930.
                setX(Math.max(0, Math.min(getX() + x - mLastX, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(getY() + y - mLastY, parent.getHeight() - getHeight())));
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // Consuming UP after a drag keeps the button from reporting a click.
                if (mDragging) return true;
                break;
        }
        return super.onTouchEvent(event);
    }
}
