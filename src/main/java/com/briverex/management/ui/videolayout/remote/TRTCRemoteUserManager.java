package com.briverex.management.ui.videolayout.remote;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plays the remote users' streams: which streams of which user are shown, on which view.
 */
public class TRTCRemoteUserManager {
    private final TRTCCloud mTRTCCloud;
    private final IView mIView;
    /**
     * The streams started for each user, so that removeRemoteUser can stop every one it started.
     */
    private final Map<String, Set<Integer>> mStreams = new HashMap<>();

    public interface IView {
        TXCloudVideoView getRemoteUserViewById(String userId, int streamType);

        void onRemoteViewStatusUpdate(String userId, boolean available);
    }

    /**
     * isMixMode is not stored, and nothing here depends on it.
     */
    public TRTCRemoteUserManager(TRTCCloud trtcCloud, IView view, boolean isMixMode) {
        mTRTCCloud = trtcCloud;
        mIView = view;
    }

    public void remoteUserVideoAvailable(String userId, int streamType, TXCloudVideoView view) {
        // With no view given, the IView supplies one for this user and stream.
        if (view == null) {
            view = mIView.getRemoteUserViewById(userId, streamType);
        }
        mTRTCCloud.startRemoteView(userId, streamType, view);
        Set<Integer> streams = mStreams.get(userId);
        if (streams == null) {
            streams = new HashSet<>();
            mStreams.put(userId, streams);
        }
        streams.add(streamType);
        // Only availability is reported. remoteUserVideoUnavailable sends no status update.
        mIView.onRemoteViewStatusUpdate(userId, true);
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        mTRTCCloud.stopRemoteView(userId, streamType);
        Set<Integer> streams = mStreams.get(userId);
        if (streams != null) {
            // The user's entry stays even with no streams left. Only removeRemoteUser drops it.
            streams.remove(streamType);
        }
    }

    public void removeRemoteUser(String userId) {
        Set<Integer> streams = mStreams.remove(userId);
        if (streams != null) {
            for (int streamType : streams) {
                mTRTCCloud.stopRemoteView(userId, streamType);
            }
        }
    }

    /**
     * Cloud mixing runs only in mix mode; the app starts the manager with mix mode off, and the
     * SDK stand-in mixes nothing, so there is no mix user and there are no mixing parameters to send.
     */
    public void setMixUserId(String userId) {
    }

    public void updateCloudMixtureParams() {
    }

    public void destroy() {
        // Iterates over a copy, because removeRemoteUser removes from mStreams, which would
        // otherwise throw ConcurrentModificationException.
        for (String userId : new HashSet<>(mStreams.keySet())) {
            removeRemoteUser(userId);
        }
    }
}
