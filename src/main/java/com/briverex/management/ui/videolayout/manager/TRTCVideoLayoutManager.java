/*
 * FrameLayout that owns the call's video views, one per user and stream, each tagged
 * "userId/streamType". Views are created on demand by allocCloudVideoView and dropped by
 * recyclerCloudViewView. Either change re-runs relayout, which picks one view to fill the frame
 * and stacks the rest as small tiles down the right edge. Tiles are ordered by when they were
 * added.
 */
package com.briverex.management.ui.videolayout.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video tiles of a call, one TXCloudVideoView per user and stream: the first remote user's
 * tile fills the screen, the others (and the local user's while someone else is shown) are small
 * tiles in the top right corner.
 */
public class TRTCVideoLayoutManager extends FrameLayout {
    private final List<TXCloudVideoView> mTiles = new ArrayList<>();
    /**
     * While still empty, the self prefix is "/", which only a blank user id matches. Until it is
     * set, every tile counts as remote and the first one added fills the screen.
     */
    private String mSelfUserId = "";

    public TRTCVideoLayoutManager(Context context) {
        super(context);
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMySelfUserId(String userId) {
        mSelfUserId = userId;
    }

    /**
     * Returns the existing view for the same user and stream, so a repeated call neither
     * duplicates it nor triggers a relayout.
     */
    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {
        TXCloudVideoView view = findCloudViewView(userId, streamType);
        if (view == null) {
            view = new TXCloudVideoView(getContext());
            view.setTag(key(userId, streamType));
            mTiles.add(view);
            addView(view);
            relayout();
        }
        return view;
    }

    public TXCloudVideoView findCloudViewView(String userId, int streamType) {
        String key = key(userId, streamType);
        for (TXCloudVideoView view : mTiles) {
            if (key.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Removing the full-screen tile hands that role to the next remote tile in order, or to the
     * local tile if it is the only one left.
     */
    public void recyclerCloudViewView(String userId, int streamType) {
        TXCloudVideoView view = findCloudViewView(userId, streamType);
        if (view != null) {
            mTiles.remove(view);
            removeView(view);
            relayout();
        }
    }

    /** A user whose video is off keeps the tile's place but shows nothing. */
    public void updateVideoStatus(String userId, boolean available) {
        for (TXCloudVideoView view : mTiles) {
            // Matching on "userId/" covers all of that user's streams, and a user "u1" does not
            // match tiles of "u12".
            if (((String) view.getTag()).startsWith(userId + "/")) {
                view.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private static String key(String userId, int streamType) {
        return userId + "/" + streamType;
    }

    /**
     * The main tile is the first non-self tile in insertion order. The local tile fills the screen
     * only when no remote tile exists.
     */
    private void relayout() {
        TXCloudVideoView main = null;
        for (TXCloudVideoView view : mTiles) {
            if (!((String) view.getTag()).startsWith(mSelfUserId + "/")) {
                main = view;
                break;
            }
        }
        if (main == null && !mTiles.isEmpty()) {
            main = mTiles.get(0);
        }
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 a small tile is 240×320 px with a 24 px margin.
        int width = (int) (120 * density), height = (int) (160 * density), margin = (int) (12 * density);
        int top = margin;
        for (TXCloudVideoView view : mTiles) {
            if (view == main) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                LayoutParams params = new LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT);
                params.topMargin = top;
                params.rightMargin = margin;
                view.setLayoutParams(params);
                // Small tiles are brought in front so the full-screen tile, which may have been
                // added after them, does not cover them.
                view.bringToFront();
                // At density 2 the first small tile sits 24 px from the top and the second at 24 +
                // 320 + 24 = 368 px.
                top += height + margin;
            }
        }
    }
}
