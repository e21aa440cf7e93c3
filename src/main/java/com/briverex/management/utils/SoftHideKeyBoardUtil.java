/*
 * Attaches a global layout listener to the first child of the activity's content frame. On each
 * layout it measures the visible window frame and, when that height has changed, sets the child's
 * height to the visible height if more than a quarter of the root height is covered, or back to
 * match_parent otherwise. assistActivity must run after the content view is set, since it returns
 * silently when the content frame has no child.
 */
package com.briverex.management.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Shrinks the activity's content to the visible area while the soft keyboard is up, so the
 * focused input stays in view.
 */
public class SoftHideKeyBoardUtil {
    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) return;
        // The instance stays reachable through the listener it registers, so no reference is kept
        // here.
        new SoftHideKeyBoardUtil(content.getChildAt(0));
    }

    private SoftHideKeyBoardUtil(View child) {
        mChildOfContent = child;
        mLayoutParams = child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Comparing with the previous height keeps the requestLayout below from starting endless
        // layout passes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // For example, a root of 2000 px and a visible height of 1200 px differ by 800, which
            // is above 500, so the keyboard counts as shown; a 60 px status bar gap stays below
            // the threshold.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // keyboard shown
                mLayoutParams.height = usableHeightNow;
            } else {
                mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
