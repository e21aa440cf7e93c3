/*
 * Process-wide single instance that holds one AudioConfig and one VideoConfig. Every caller of
 * getInstance gets the same two objects, so a change made through one caller's getter is seen by
 * all others.
 */
package com.briverex.management.ui.videolayout.config;

/**
 * Holds the audio and video settings of the video call.
 */
public class ConfigHelper {
    private static final ConfigHelper INSTANCE = new ConfigHelper();

    private final AudioConfig audioConfig = new AudioConfig();
    private final VideoConfig videoConfig = new VideoConfig();

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }
}
