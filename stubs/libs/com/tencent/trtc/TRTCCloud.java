// Stands in for the TRTC SDK's TRTCCloud: a room without media; who joins comes from trtc/remote_users.txt (stub input).
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Raises room events from timers on the main looper and never connects, captures or encodes,
 * unlike the SDK.
 */
public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private TXCloudVideoView localView;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.main.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Enters at once; then each line "userId [enterAfterSeconds [staySeconds]]" of trtc/remote_users.txt is a remote
     * user who joins after enterAfterSeconds (default 1) with video and audio, and leaves after staySeconds (default: stays).
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        main.post(() -> {
            if (listener != null) {
                listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
            }
        });
        File file = new File(System.getProperty("stubs.input", "stubs/input"), "trtc/remote_users.txt");
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                    continue;
                }
                final String userId = parts[0];
                long enter = parts.length > 1 ? (long) (Double.parseDouble(parts[1]) * 1000) : 1000;
                main.postDelayed(() -> {
                    if (listener != null) {
                        listener.onUserEnter(userId);
                        listener.onUserVideoAvailable(userId, true);
                        listener.onUserAudioAvailable(userId, true);
                    }
                }, enter);
                if (parts.length > 2) {
                    main.postDelayed(() -> {
                        if (listener != null) {
                            listener.onUserExit(userId, 0);
                        }
                    }, enter + (long) (Double.parseDouble(parts[2]) * 1000));
                }
            }
        } catch (Exception e) {
            // no input file: nobody joins
        }
    }

    public void exitRoom() {
        main.removeCallbacksAndMessages(null);
    }

    /**
     * frontCamera is ignored and the view gets an empty TextureView, whereas the SDK opens the
     * camera and draws its frames there.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        localView = view;
        showOn(view);
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId + "/" + streamType, view);
        showOn(view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId + "/" + streamType);
    }

    private void showOn(TXCloudVideoView view) {
        if (view != null && view.getVideoView() == null) {
            view.addVideoView(new TextureView(view.getContext()));
        }
    }

    /**
     * Does nothing here; the SDK starts microphone capture.
     */
    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /**
     * Ignored here; the SDK applies these settings to the video it sends.
     */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    /** A null userId is the local preview; the bitmap is what the view shows (null without a view). */
    public void snapshotVideo(String userId, int streamType, final TRTCCloudListener.TRTCSnapshotListener snapshotListener) {
        // The SDK snapshots a video frame; here the view itself is drawn, so a view of zero size
        // gives a 1x1 bitmap.
        final TXCloudVideoView view = userId == null ? localView : remoteViews.get(userId + "/" + streamType);
        main.post(() -> {
            Bitmap bitmap = null;
            if (view != null) {
                bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            snapshotListener.onSnapshotComplete(bitmap);
        });
    }
}
