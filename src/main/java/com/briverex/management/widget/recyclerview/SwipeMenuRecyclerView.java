package com.briverex.management.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;

/**
 * RecyclerView whose rows show their menu (the view R.id.ll_menu) on a left swipe; closeMenu() hides it.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private float downX, downY;
    private View openMenu;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Watched here rather than in onInterceptTouchEvent: a row with no clickable child leaves the finger's
    // later events to onTouchEvent, and the swipe must still be seen.
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            float dx = e.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // A swipe must be longer than three touch slops and more than twice as wide as it is
            // tall. With a slop of 8 px, dx = -30 and dy = 10 opens the menu; dx = -30 and dy = 20
            // does not.
            if (Math.abs(dx) > 3 * slop && Math.abs(dx) > 2 * Math.abs(e.getY() - downY)) {
                // The row is found at the DOWN point, so the swipe counts for the row where the
                // finger started.
                View row = findChildViewUnder(downX, downY);
                // Any accepted swipe closes the open menu first, a right swipe included, so at
                // most one menu is open at a time.
                closeMenu();
                View menu = row == null ? null : row.findViewById(R.id.ll_menu);
                // a row whose content (R.id.layout) is disabled does not swipe
                View content = row == null ? null : row.findViewById(R.id.layout);
                if (dx < 0 && menu != null && (content == null || content.isEnabled())) {
                    menu.setVisibility(VISIBLE);
                    openMenu = menu;
                }
                // The UP is passed on as CANCEL so that the row and its children do not take the
                // swipe as a click.
                e.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(e);
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public void closeMenu() {
        if (openMenu != null) {
            openMenu.setVisibility(GONE);
            openMenu = null;
        }
    }
}
