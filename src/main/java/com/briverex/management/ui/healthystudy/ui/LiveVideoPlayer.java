/*
 * A GSY standard video player whose progress bar cannot be tapped, dragged or focused, so the
 * viewer cannot seek by using the bar. The three constructors only forward to the parent; all the
 * changes happen in init.
 */
package com.briverex.management.ui.healthystudy.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LiveVideoPlayer extends StandardGSYVideoPlayer {

    public LiveVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LiveVideoPlayer(Context context) {
        super(context);
    }

    public LiveVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // The parent's init must run first, because it sets up mProgressBar, which the following
        // lines change.
        super.init(context);
        mProgressBar.setClickable(false);
        mProgressBar.setEnabled(false);
        mProgressBar.setSelected(false);
        mProgressBar.setFocusable(false);
        // Removing the touch and seek listeners stops the bar from reacting even if it receives
        // input.
        mProgressBar.setOnTouchListener(null);
        mProgressBar.setOnSeekBarChangeListener(null);
        mChangePosition=false;
    }
}
