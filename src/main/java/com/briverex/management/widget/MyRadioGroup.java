/*
 * Keeps at most one RadioButton checked among all buttons found in the group's subtree at the time
 * each child is added. Every added child is walked recursively; each RadioButton gets an id if it
 * lacks one and shares one change listener. When a button becomes checked, the listener unchecks
 * the previous one by id and then reports the new id to the group's own listener. mCheckedId is
 * the only selection state, and -1 means none.
 */
package com.briverex.management.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested layouts (e.g. several rows): checking one
 * unchecks the others and reports the checked id.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private int mCheckedId = -1;
    /**
     * Set while the old button is being unchecked, so the callbacks that setChecked(false)
     * triggers return at once.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored; only a button turning on changes the selection.
            if (mProtectFromCheckedChange || !isChecked) return;
            mProtectFromCheckedChange = true;
            // Re-checking the button that is already selected leaves it alone but still reports it
            // again.
            if (mCheckedId != buttonView.getId()) uncheck(mCheckedId);
            mProtectFromCheckedChange = false;
            mCheckedId = buttonView.getId();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, mCheckedId);
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every addView overload, including XML inflation, ends in this one, so each child passes
     * through track.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        track(child);
    }

    private void track(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Selection is kept and undone by id, so each button needs a unique one.
            if (button.getId() == View.NO_ID) button.setId(View.generateViewId());
            // A button that arrives checked replaces any earlier checked one; the last checked
            // button added wins.
            if (button.isChecked()) {
                uncheck(mCheckedId);
                mCheckedId = button.getId();
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                track(group.getChildAt(i));
            }
        }
    }

    private void uncheck(int id) {
        // findViewById searches the whole subtree, so nested buttons are found; an id of -1 finds
        // nothing, so there is nothing to uncheck.
        View button = findViewById(id);
        if (button instanceof RadioButton) ((RadioButton) button).setChecked(false);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
