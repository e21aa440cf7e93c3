// Stands in for GSYVideoPlayer's GSYVideoPlayer: a plain view whose position advances with real time while "playing".
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Title, back and full-screen buttons, a thumb and a progress bar; nothing is decoded or shown. Playing starts at the
 * seek position.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    protected SeekBar mProgressBar;
    protected boolean mChangePosition;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected FrameLayout mThumbImageViewLayout;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected long mSeekOnStart;
    /**
     * Only onStartPrepared, onPrepared and onAutoComplete are ever called in this stub, whereas
     * the library also reports clicks, seeks, full-screen changes and errors.
     */
    protected VideoAllCallBack mVideoAllCallBack;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    /** Milliseconds played up to the last resume, and when that resume was. */
    private long playedBefore;
    private long resumedAt;
    private int duration;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        top.addView(mTitleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mProgressBar = new SeekBar(context);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(mFullscreenButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * cacheWithPlay is ignored and true is always returned, so nothing is cached while playing as
     * the library can do.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /**
     * This is ignored, and swipes never seek or change volume or brightness, unlike the library,
     * where this switch turns those gestures on or off.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setSeekOnStart(long msec) {
        mSeekOnStart = msec;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Milliseconds; 0 unless video/duration.txt in the stub input folder gives the length in seconds. */
    public int getDuration() {
        return duration;
    }

    /** Like the library, 0 once the video has played to its end. */
    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            return (int) playedBefore;
        }
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return 0;
        }
        long position = playedBefore + SystemClock.elapsedRealtime() - resumedAt;
        return (int) (duration > 0 ? Math.min(position, duration) : position);
    }

    public void startPlayLogic() {
        GSYVideoManager.add(this);
        handler.removeCallbacksAndMessages(null);
        mCurrentState = CURRENT_STATE_PREPAREING;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        handler.post(() -> {
            duration = readDuration();
            playedBefore = mSeekOnStart;
            resumedAt = SystemClock.elapsedRealtime();
            mCurrentState = CURRENT_STATE_PLAYING;
            mThumbImageViewLayout.setVisibility(GONE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
            }
            tick();
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            playedBefore = getCurrentPositionWhenPlaying();
            mCurrentState = CURRENT_STATE_PAUSE;
            handler.removeCallbacks(tick);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            resumedAt = SystemClock.elapsedRealtime();
            mCurrentState = CURRENT_STATE_PLAYING;
            tick();
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        mCurrentState = CURRENT_STATE_NORMAL;
        playedBefore = 0;
        mThumbImageViewLayout.setVisibility(VISIBLE);
    }

    private void tick() {
        int position = getCurrentPositionWhenPlaying();
        if (duration > 0) {
            mProgressBar.setProgress(position * 100 / duration);
            if (position >= duration) {
                mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
                playedBefore = 0;
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
                }
                return;
            }
        }
        handler.postDelayed(tick, 1000);
    }

    private static int readDuration() {
        File file = new File(System.getProperty("stubs.input", "stubs/input"), "video/duration.txt");
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            return Integer.parseInt(in.readLine().trim()) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
