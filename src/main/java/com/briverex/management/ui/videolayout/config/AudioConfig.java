package com.briverex.management.ui.videolayout.config;

/**
 * Audio settings of the video call: audio is always on, ear monitoring always off.
 */
public class AudioConfig {

    /**
     * Ignored. Audio stays on whatever is passed.
     */
    public void setEnableAudio(boolean enableAudio) {
    }

    public boolean isEnableEarMonitoring() {
        return false;
    }
}
