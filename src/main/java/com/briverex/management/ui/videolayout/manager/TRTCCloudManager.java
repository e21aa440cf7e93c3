/*
 * Wraps one TRTCCloud for a single room: it stores the room parameters and scene, and each method
 * turns into one SDK call. initTRTCManager installs a private forwarder as the SDK listener. That
 * forwarder hands five room events (enter, user enter or exit, and video or audio available) to
 * whatever TRTCCloudManagerListener is set at the time of the event. destroy cuts both listener
 * links and the preview view.
 */
package com.briverex.management.ui.videolayout.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Runs one TRTC room for the local user: enter/exit, local preview and audio, and passes the
 * SDK's room events on to the TRTCCloudManagerListener.
 */
public class TRTCCloudManager {
    private final TRTCCloud mTRTCCloud;
    private final TRTCCloudDef.TRTCParams mTRTCParams;
    private final int mAppScene;
    private IView mIView;
    private TRTCCloudManagerListener mTRTCListener;
    private TXCloudVideoView mLocalPreviewView;
    private boolean mIsCustomCapture;
    private boolean mIsFrontCamera = true;

    public interface IView {
        void onAudioVolumeEvaluationChange(boolean hasAudioVolume);

        void onStartLinkMic();

        void onMuteLocalVideo(boolean isMute);

        void onMuteLocalAudio(boolean isMute);

        void onSnapshotLocalView(Bitmap bitmap);
    }

    /**
     * Only stores its arguments; the SDK is not touched until initTRTCManager or one of the room
     * calls is made.
     */
    public TRTCCloudManager(Context context, TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams, int appScene) {
        mTRTCCloud = trtcCloud;
        mTRTCParams = trtcParams;
        mAppScene = appScene;
    }

    /**
     * isCustomCapture: frames come from the app, so no camera preview is started;
     * isFrontCamera: which camera the preview uses; hasAudioVolume: volume callbacks are wanted.
     */
    public void initTRTCManager(boolean isCustomCapture, boolean isFrontCamera, boolean hasAudioVolume) {
        mIsCustomCapture = isCustomCapture;
        mIsFrontCamera = isFrontCamera;
        mTRTCCloud.setListener(new EventForwarder());
        if (mIView != null) {
            mIView.onAudioVolumeEvaluationChange(hasAudioVolume);
        }
    }

    public void setViewListener(IView view) {
        mIView = view;
    }

    public void setTRTCListener(TRTCCloudManagerListener listener) {
        mTRTCListener = listener;
    }

    /**
     * Read when startLocalPreview runs, so it must be set before that call.
     */
    public void setLocalPreviewView(TXCloudVideoView view) {
        mLocalPreviewView = view;
    }

    public void enterRoom() {
        mTRTCCloud.enterRoom(mTRTCParams, mAppScene);
    }

    public void exitRoom() {
        mTRTCCloud.exitRoom();
    }

    public void startLocalPreview() {
        // With custom capture the app supplies the frames, so starting the camera preview is
        // skipped; stopLocalPreview below still calls the SDK either way.
        if (!mIsCustomCapture) {
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalPreviewView);
        }
    }

    public void stopLocalPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    public void startLocalAudio() {
        mTRTCCloud.startLocalAudio();
    }

    /** The SDK stand-in plays no audio to monitor. */
    public void enableEarMonitoring(boolean enable) {
    }

    /**
     * Only unhooks the listeners and the preview view; it neither leaves the room nor stops
     * preview or audio, so exitRoom and stopLocalPreview are separate calls.
     */
    public void destroy() {
        mTRTCCloud.setListener(null);
        mTRTCListener = null;
        mIView = null;
        mLocalPreviewView = null;
    }

    /**
     * Overrides only five SDK callbacks. The other methods of TRTCCloudManagerListener, such as
     * onError or onNetworkQuality, are never called from this class.
     */
    private class EventForwarder extends TRTCCloudListener {
        @Override
        public void onEnterRoom(long result) {
            // Events that arrive while no listener is set, or after destroy, are dropped.
            if (mTRTCListener != null) mTRTCListener.onEnterRoom(result);
        }

        @Override
        public void onUserEnter(String userId) {
            if (mTRTCListener != null) mTRTCListener.onUserEnter(userId);
        }

        @Override
        public void onUserExit(String userId, int reason) {
            if (mTRTCListener != null) mTRTCListener.onUserExit(userId, reason);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (mTRTCListener != null) mTRTCListener.onUserVideoAvailable(userId, available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (mTRTCListener != null) mTRTCListener.onUserAudioAvailable(userId, available);
        }
    }
}
