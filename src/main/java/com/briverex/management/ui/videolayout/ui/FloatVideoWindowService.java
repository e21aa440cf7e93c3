/*
 * Binding the service builds an overlay window and moves the remote user's texture view out of the
 * call layout into it; unbinding removes that window. The user id comes from the binding intent's
 * "userId" extra and is looked up in the shared VideoConfig.mVideoViewLayout, so the call layout
 * must still exist when the service is bound. The window manager and float view are kept in fields
 * so that onUnbind can remove the same view later. Tapping the window reorders VideoActivity to
 * the front.
 */
package com.briverex.management.ui.videolayout.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.briverex.management.ui.videolayout.config.VideoConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Shows the remote user's video in a small floating window while the call screen is in the
 * background; tapping the window brings the call screen back. VideoActivity takes the video back
 * when it returns (onRestart).
 */
public class FloatVideoWindowService extends Service {
    private WindowManager mWindowManager;
    private FrameLayout mFloatView;

    public class MyBinder extends Binder {
        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The window is created before the binder is returned, so it is already on screen when the
        // caller's connection is notified.
        showFloatWindow(intent.getStringExtra("userId"));
        return new MyBinder();
    }

    private void showFloatWindow(String userId) {
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mFloatView = new FrameLayout(this);
        mFloatView.setOnClickListener(v -> {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        });
        TXCloudVideoView videoView = VideoConfig.mVideoViewLayout == null ? null
                : VideoConfig.mVideoViewLayout.findCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        TextureView textureView = videoView == null ? null : videoView.getVideoView();
        if (textureView != null) {
            // A view can have only one parent, so the texture view is detached from the call
            // layout first; adding it while still attached would throw.
            if (textureView.getParent() != null) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);
            }
            mFloatView.addView(textureView);
        }
        float density = getResources().getDisplayMetrics().density;
        // The size is 120 by 160 dp in pixels; at density 2.0 that is 240 by 320 px. From Android
        // 8.0 app overlays must use TYPE_APPLICATION_OVERLAY, and FLAG_NOT_FOCUSABLE leaves key
        // input to the windows behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                (int) (120 * density), (int) (160 * density),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        mWindowManager.addView(mFloatView, params);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The null check and the reset keep a second unbind from removing the view twice.
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
        return super.onUnbind(intent);
    }
}
