// Stands in for GSYVideoPlayer's GSYBaseVideoPlayer: the FrameLayout every player view is.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in never opens a separate full-screen window. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return null;
    }
}
