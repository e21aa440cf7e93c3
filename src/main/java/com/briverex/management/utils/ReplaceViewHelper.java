/*
 * Swaps a target view for an inflated layout at the same index in the same parent. Both views are
 * remembered so removeView can put the target back, and one replacement is kept at a time.
 */
package com.briverex.management.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a layout (e.g. an empty page) in the place of a view in its parent, and back.
 */
public class ReplaceViewHelper {
    private final Context mContext;
    private View mTargetView;
    private View mReplaceView;

    public ReplaceViewHelper(Context context) {
        mContext = context;
    }

    public ReplaceViewHelper toReplaceView(View targetView, int layoutId) {
        // Asking again for the same target while it is replaced does nothing, even if layoutId
        // differs.
        if (mReplaceView != null && mTargetView == targetView) {
            return this;
        }
        // Any earlier replacement is undone first, so two replaced views are never held at once.
        removeView();
        ViewGroup parent = (ViewGroup) targetView.getParent();
        // A detached target cannot be swapped, and the call returns with nothing stored.
        if (parent == null) return this;
        int index = parent.indexOfChild(targetView);
        mReplaceView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        // The placeholder takes the target's layout params so it fills the same slot.
        mReplaceView.setLayoutParams(targetView.getLayoutParams());
        parent.removeView(targetView);
        parent.addView(mReplaceView, index);
        mTargetView = targetView;
        return this;
    }

    public void removeView() {
        if (mReplaceView == null || mTargetView == null) return;
        ViewGroup parent = (ViewGroup) mReplaceView.getParent();
        // If the placeholder was detached in the meantime, the target is not re-added, but the
        // stored state is still cleared.
        if (parent != null) {
            int index = parent.indexOfChild(mReplaceView);
            parent.removeView(mReplaceView);
            parent.addView(mTargetView, index);
        }
        mReplaceView = null;
        mTargetView = null;
    }
}
