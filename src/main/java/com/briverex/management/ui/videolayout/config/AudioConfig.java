package com.briverex.management.ui.videolayout.config;

/**
 * Audio settings of the video call.
 */
public class AudioConfig {
    private boolean enableAudio = true;
    private boolean enableEarMonitoring = false;

    public void setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
    }

    public boolean isEnableEarMonitoring() {
        return enableEarMonitoring;
    }
}
