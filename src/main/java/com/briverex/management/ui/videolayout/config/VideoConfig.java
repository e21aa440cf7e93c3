package com.briverex.management.ui.videolayout.config;

import com.briverex.management.ui.videolayout.manager.TRTCVideoLayoutManager;

/**
 * Video settings of the video call (video is always on); mVideoViewLayout hands the call's tiles
 * to the floating window.
 */
public class VideoConfig {
    /**
     * Static and shared with FloatVideoWindowService. It is null until a layout is assigned.
     */
    public static TRTCVideoLayoutManager mVideoViewLayout;

    public void setEnableVideo(boolean enableVideo) {
    }
}
