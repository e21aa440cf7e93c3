package com.briverex.management.ui.videolayout.config;

import com.briverex.management.ui.videolayout.manager.TRTCVideoLayoutManager;

/**
 * Video settings of the video call; mVideoViewLayout hands the call's tiles to the floating window.
 */
public class VideoConfig {
    public static TRTCVideoLayoutManager mVideoViewLayout;

    private boolean enableVideo = true;

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }
}
