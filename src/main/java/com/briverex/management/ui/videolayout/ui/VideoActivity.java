/*
 * Runs a one-to-one video call in a TRTC room. onCreate reads the room from the intent, then
 * builds the SDK, the encoder and the managers through initView and initTRTCSDK. It then starts
 * the local preview and audio and enters the room. After that, SDK callbacks drive the call.
 * Entering starts a one-minute wait; a joining user hides the waiting overlay, records a start
 * time and triggers snapshots; a leaving user or the hang-up button stores the end time and the
 * snapshot paths in shared preferences and finishes. Shared fields carry state between callbacks:
 * remoteUserId, isUserEnterRoom, mServiceBound and the screenShot list.
 */
package com.briverex.management.ui.videolayout.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.utils.LogUtil;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.briverex.management.R;
import com.briverex.management.bean.AdvisoryBean;
import com.briverex.management.config.SharedPrefHelper;
import com.briverex.management.ui.videolayout.config.AudioConfig;
import com.briverex.management.ui.videolayout.config.ConfigHelper;
import com.briverex.management.ui.videolayout.config.GenerateTestUserSig;
import com.briverex.management.ui.videolayout.config.VideoConfig;
import com.briverex.management.ui.videolayout.manager.TRTCCloudManager;
import com.briverex.management.ui.videolayout.manager.TRTCCloudManagerListener;
import com.briverex.management.ui.videolayout.manager.TRTCVideoLayoutManager;
import com.briverex.management.ui.videolayout.permission.OnPermissionResult;
import com.briverex.management.ui.videolayout.remote.TRTCRemoteUserManager;
import com.briverex.management.ui.videolayout.utils.ScreenShott;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four listener interfaces so that the cloud manager, the remote-user manager and the
 * views all report back to this one activity.
 */
public class VideoActivity extends Activity implements TRTCCloudManager.IView, TRTCCloudManagerListener, TRTCRemoteUserManager.IView, View.OnClickListener {
    // TRTC SDK app id
    private static final int SDK_APP_ID = 0;

    /**
     * Allocates, finds and recycles video views keyed by user id and stream type.
     * startVideoService also publishes it through VideoConfig.mVideoViewLayout.
     */
    private TRTCVideoLayoutManager mTRTCVideoLayout;
    private TRTCCloud mTRTCCloud;
    /**
     * Created in initTRTCSDK, which must run before enterRoom, exitRoom and onDestroy, because all
     * of them dereference it without a null check.
     */
    private TRTCCloudManager mTRTCCloudManager;
    private TRTCRemoteUserManager mTRTCRemoteUserManager;

    /**
     * Its userId equals the local userId, so mTRTCParams.userId is the key for the local preview
     * view in the layout.
     */
    private TRTCCloudDef.TRTCParams mTRTCParams;

    /**
     * Absolute paths of saved snapshots, appended from snapshot callbacks. It is stored as its
     * toString form, such as "[/x/1.jpg, /x/2.jpg]".
     */
    private List<String> screenShot = new ArrayList<>();

    /**
     * Only read and written inside onVideoChange; it holds the last user whose video became
     * available.
     */
    private String mMainUserId = "";
    private String userId = "";
    /**
     * Set by every video-availability callback. It stays empty until one arrives, and is then used
     * by onRestart and the floating-service intent.
     */
    private String remoteUserId = "";
    private String secretKey = "";
    private String advisoryId = "";

    /**
     * Parsed with Integer.parseInt in getParam, so a non-numeric roomId in the extra throws
     * NumberFormatException during onCreate.
     */
    private int roomId;
    private int mAppScene;

    /**
     * True only when bindService succeeded. Each unbind checks it and clears it, because a second
     * unbindService on the same connection throws IllegalArgumentException.
     */
    private boolean mServiceBound = false;
    /**
     * Set by onUserEnter and read when the one-minute call timer finishes, to decide whether to
     * give up on the call.
     */
    private boolean isUserEnterRoom = false;//用户是否进来

    private ImageView ivHangUp;
    private TextView tvHangUp;
    private ImageView ivAvatar;
    private ImageView ivHide;
    private TextView tvStatus;
    private View bgDark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppScene = TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL;
        // Marks a call as running for other screens; onDestroy writes false back.
        SharedPrefHelper.getInstance().putBoolean("videoing", true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, otherwise Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_test_video);
        // Must precede initView, since initView passes userId to the layout and initTRTCSDK signs
        // it.
        getParam();

        initView();
        // Runs after initView because initView, through initTRTCSDK, creates mTRTCCloud and
        // mTRTCCloudManager, which enterRoom uses.
        enterRoom();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Used to bind the floating-window service. The binder's getService result is discarded, so
     * the binding itself is what ties the service to this activity.
     */
    private ServiceConnection mVideoCallServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatVideoWindowService.MyBinder myBinder = (FloatVideoWindowService.MyBinder) service;
            myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ScreenShotService.MyBinder myBinder = (ScreenShotService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Sends the whole task to the background, then hands the current layout to the service through
     * a static field before binding. The intent carries remoteUserId, which is empty if no remote
     * video has been seen yet.
     */
    private void startVideoService() {
        moveTaskToBack(true);
        VideoConfig.mVideoViewLayout = mTRTCVideoLayout;

        final Intent intent = new Intent(this, FloatVideoWindowService.class);
        intent.putExtra("userId", remoteUserId);
        // bindService returns false when binding fails, and mServiceBound records that so later
        // unbinds are skipped.
        mServiceBound = bindService(intent, mVideoCallServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * On return from the background, this releases the floating service and puts the remote
     * big-stream TextureView back under its TXCloudVideoView.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mServiceBound) {
            unbindService(mVideoCallServiceConnection);
            mServiceBound = false;
        }
        // Find-or-allocate ensures a view exists even if the layout recycled it while the activity
        // was hidden.
        TXCloudVideoView txCloudVideoView = mTRTCVideoLayout.findCloudViewView(remoteUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if (txCloudVideoView == null) {
            txCloudVideoView = mTRTCVideoLayout.allocCloudVideoView(remoteUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }
        TextureView ttv = txCloudVideoView.getVideoView();
        if (ttv != null) {
            // The TextureView is detached and re-added only when it currently has a parent. A
            // parentless view is left as is, since addView would not need a detach first.
            if (ttv.getParent() != null) {
                ((ViewGroup) ttv.getParent()).removeView(ttv);
                txCloudVideoView.addVideoView(ttv);
            }
        }
    }

    private void getParam() {
        // The extra stored under key "room_id" must be an AdvisoryBean; if it is absent, the next
        // line throws NullPointerException.
        AdvisoryBean advisoryBean = (AdvisoryBean) getIntent().getSerializableExtra("room_id");
        roomId = Integer.parseInt(advisoryBean.roomId);
        secretKey = advisoryBean.secretKey;
        // The local user id is the current epoch milliseconds as a decimal string, so every call
        // joins under a fresh id.
        userId = System.currentTimeMillis() + "";
        advisoryId = advisoryBean.advisoryId;
    }

    /**
     * Binds the views, wires the two buttons, shows the waiting text, and finally initialises the
     * SDK, which needs userId from getParam.
     */
    protected void initView() {
        mTRTCVideoLayout = (TRTCVideoLayoutManager) findViewById(R.id.trtc);
        mTRTCVideoLayout.setMySelfUserId(userId);
        ivHangUp = findViewById(R.id.iv_hang_up);
        tvHangUp = findViewById(R.id.tv_hang_up);
        ivHide = findViewById(R.id.ivHide);
        bgDark = findViewById(R.id.bg_dark);
        tvStatus = findViewById(R.id.tv_status);
        ivAvatar = findViewById(R.id.iv_doct_avatar);

        ivHangUp.setOnClickListener(this);
        ivHide.setOnClickListener(this);

        tvStatus.setText("正在等待对方接通...");

        initTRTCSDK();
    }

    private void enterRoom() {
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();

        // Asks the SDK for volume reports every 300 ms, which arrive through the volume callbacks
        // in this class.
        mTRTCCloud.enableAudioVolumeEvaluation(300);

        videoConfig.setEnableVideo(true);
        // Local audio starts before enterRoom, so sound is captured as soon as the room is joined.
        mTRTCCloudManager.startLocalAudio();

        audioConfig.setEnableAudio(true);
        mTRTCCloudManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring());

        // Called last, after preview, audio and ear monitoring are configured; the outcome arrives
        // in onEnterRoom.
        mTRTCCloudManager.enterRoom();
    }

    private void startLocalPreview() {
        // Allocates the big-stream view under the local user id, so onMuteLocalVideo can later
        // update the same view by that id.
        TXCloudVideoView videoView = mTRTCVideoLayout.allocCloudVideoView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTRTCCloudManager.setLocalPreviewView(videoView);
        mTRTCCloudManager.startLocalPreview();
    }

    private void initTRTCSDK() {
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        // The signature is derived from the local userId and the room's secretKey taken from the
        // intent.
        String userSig = GenerateTestUserSig.genTestUserSig(userId, secretKey);

        mTRTCParams = new TRTCCloudDef.TRTCParams(SDK_APP_ID, userId, userSig, roomId, "", "");
        // The anchor role publishes audio and video as well as receiving them.
        mTRTCParams.role = TRTCCloudDef.TRTCRoleAnchor;

        TXBeautyManager txBeautyManager = mTRTCCloud.getBeautyManager();
        txBeautyManager.setBeautyStyle(TXBeautyManager.TXBeautyStyleNature);
        txBeautyManager.setBeautyLevel(6f);

        TRTCCloudDef.TRTCVideoEncParam videoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        // Encodes 960x540 in portrait at 15 fps and 1000 kbps. enableAdjustRes lets the SDK lower
        // the resolution when bandwidth drops.
        videoEncParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540;//960*540
        videoEncParam.videoFps = 15;
        videoEncParam.videoBitrate = 1000;
        videoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT; //竖屏
        videoEncParam.enableAdjustRes = true;
        mTRTCCloud.setVideoEncoderParam(videoEncParam);

        mTRTCCloudManager = new TRTCCloudManager(this, mTRTCCloud, mTRTCParams, mAppScene);
        mTRTCCloudManager.setViewListener(this);
        mTRTCCloudManager.setTRTCListener(this);
        // The managers are created after the encoder and beauty settings, then startLocalPreview
        // runs last, because it needs both mTRTCParams and mTRTCCloudManager.
        mTRTCCloudManager.initTRTCManager(false, true, true);

        mTRTCRemoteUserManager = new TRTCRemoteUserManager(mTRTCCloud, this, false);
        mTRTCRemoteUserManager.setMixUserId(mTRTCParams.userId);

        startLocalPreview();
    }

    @Override
    public void onAudioVolumeEvaluationChange(boolean hasAudioVolume) {
    }

    @Override
    public void onMuteLocalVideo(boolean isMute) {
        // Inverts the flag: muted video is reported to the layout as unavailable.
        mTRTCVideoLayout.updateVideoStatus(mTRTCParams.userId, !isMute);
    }

    @Override
    public void onMuteLocalAudio(boolean isMute) {
    }

    @Override
    public void onStartLinkMic() {
    }

    /**
     * A negative result shows a toast and leaves the room. hangupVideo is called on both paths, so
     * the countdown starts either way.
     */
    @Override
    public void onEnterRoom(long result) {
        // A non-negative result means the room was entered.
        if (result >= 0) {
            mTRTCRemoteUserManager.updateCloudMixtureParams();
        } else {
            Toast.makeText(this, "通话失败，请稍后重试", Toast.LENGTH_SHORT).show();
            exitRoom();
        }

        hangupVideo();
    }

    /**
     * 呼叫倒计时
     */
    private void hangupVideo() {
        // 1*60*1000 gives 60000 ms with a tick every 1000 ms. Ticks do nothing; only onFinish
        // acts.
        new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The timer is never cancelled, so this guard stops it from acting once the
                // activity is already closing.
                if (isFinishing()) {
                    return;
                }
                // If no remote user joined within the minute, the call is abandoned; exitRoom runs
                // here and again in onDestroy.
                if (!isUserEnterRoom) {
                    exitRoom();
                    finish();
                }
            }
        }.start();
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // Both durations are zeroed on error, so no partial call time is left behind.
        SharedPrefHelper.getInstance().putLong("video_start_duration", 0L);
        SharedPrefHelper.getInstance().putLong("video_end_duration", 0L);
        LogUtil.d("视频视频", "出错了");
        exitRoom();
        finish();
    }

    @Override
    public void onUserEnter(String userId) {
        // Lets the one-minute timer know the call was answered.
        isUserEnterRoom = true;
        bgDark.setVisibility(View.GONE);
        ivAvatar.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        LogUtil.d("视频视频", "用户进来了");
        // Clears any previous end time before recording the advisory id and the start time in
        // milliseconds.
        SharedPrefHelper.getInstance().putLong("video_end_duration", 0L);
        SharedPrefHelper.getInstance().putString("video_advisory_id", advisoryId);
        SharedPrefHelper.getInstance().putLong("video_start_duration", System.currentTimeMillis());
        screenShotImage();
    }

    private void screenShotImage() {
        // The interval equals the total, so the timer gives at most one tick before finishing
        // about three seconds in. The tick snapshots the sub stream and the finish snapshots the
        // big stream.
        new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) {
                    return;
                }
                mTRTCCloud.snapshotVideo(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, new TRTCCloudListener.TRTCSnapshotListener() {
                    @Override
                    public void onSnapshotComplete(Bitmap bitmap) {
                        Log.d("截图", "小屏幕");
                        // Each file is named after the current millisecond plus ".jpg". Paths are
                        // appended as the asynchronous callbacks complete.
                        String filePath = ScreenShott.getInstance()
                                .saveScreenshotToPicturesFolder(VideoActivity.this, bitmap, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                        screenShot.add(filePath);
                    }
                });
            }

            @Override
            public void onFinish() {
                if (isFinishing()) {
                    return;
                }
                mTRTCCloud.snapshotVideo(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, new TRTCCloudListener.TRTCSnapshotListener() {
                    @Override
                    public void onSnapshotComplete(Bitmap bitmap) {
                        Log.d("截图", "大屏幕");
                        String filePath = ScreenShott.getInstance()
                                .saveScreenshotToPicturesFolder(VideoActivity.this, bitmap, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                        screenShot.add(filePath);
                    }
                });
            }
        }.start();
    }

    /**
     * Ends the call whenever the remote side leaves. It unbinds the floating service, frees both
     * of the user's views and refreshes the mix, then records the end time and snapshot paths
     * before finishing.
     */
    @Override
    public void onUserExit(String userId, int reason) {
        if (mServiceBound) {
            unbindService(mVideoCallServiceConnection);
            mServiceBound = false;
        }
        mTRTCRemoteUserManager.removeRemoteUser(userId);
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        mTRTCRemoteUserManager.updateCloudMixtureParams();
        LogUtil.d("视频视频", "用户推出");
        SharedPrefHelper.getInstance().putLong("video_end_duration", System.currentTimeMillis());

        SharedPrefHelper.getInstance().putString("video_screen_shot", screenShot.toString());
        finish();
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
    }

    /**
     * Shared by the big-stream and sub-stream callbacks, which differ only in streamType.
     */
    private void onVideoChange(String userId, int streamType, boolean available) {
        // Overwritten on every callback, available or not, so remoteUserId tracks the latest user
        // reported.
        this.remoteUserId = userId;
        if (available) {
            TXCloudVideoView txCloudVideoView = mTRTCVideoLayout.findCloudViewView(userId, streamType);
            if (txCloudVideoView == null) {
                // Reuses an existing view for the same user and stream, and allocates one only if
                // none is found.
                txCloudVideoView = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
            }

            if (txCloudVideoView != null) {
                mTRTCRemoteUserManager.remoteUserVideoAvailable(userId, streamType, txCloudVideoView);
            }
            // 更新主屏用户
            if (!userId.equals(mMainUserId)) {
                mMainUserId = userId;
            }
        } else {
            mTRTCRemoteUserManager.remoteUserVideoUnavailable(userId, streamType);

            // When video goes away, only the sub-stream view is recycled. The big-stream view
            // stays, so updateVideoStatus below can still mark it unavailable.
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }

        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
            mTRTCVideoLayout.updateVideoStatus(userId, available);
        }

        // The mix parameters are recomputed after every change, whether the stream was added or
        // removed.
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, available);
    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
    }

    /**
     * Empty, so Back does nothing. The call ends only by hang-up, the timer, an error or the
     * remote user leaving.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate.
        SharedPrefHelper.getInstance().putBoolean("videoing", false);
        // The preview, audio and SDK start in onCreate, so teardown runs whether or not the room
        // was entered.
        exitRoom();
        mTRTCCloudManager.destroy();
        // Releases the SDK singleton after the manager is destroyed, so a later call gets a fresh
        // instance from sharedInstance.
        TRTCCloud.destroySharedInstance();
        if (mServiceBound) {
            unbindService(mVideoCallServiceConnection);
            mServiceBound = false;
        }
    }

    /**
     * Stops the preview and audio, destroys the remote manager, then leaves the room. It can run
     * more than once per call, for example from onError and then onDestroy.
     */
    private void exitRoom() {
        stopLocalPreview();
        mTRTCRemoteUserManager.destroy();
        mTRTCCloudManager.exitRoom();
    }

    private void stopLocalPreview() {
        mTRTCCloudManager.stopLocalPreview();
        mTRTCCloud.stopLocalAudio();
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    /**
     * Same find-or-allocate rule as onVideoChange, so both paths end up on the same view for a
     * user and stream.
     */
    @Override
    public TXCloudVideoView getRemoteUserViewById(String userId, int streamType) {
        TXCloudVideoView txCloudVideoView = mTRTCVideoLayout.findCloudViewView(userId, streamType);
        if (txCloudVideoView == null) {
            txCloudVideoView = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
        }
        return txCloudVideoView;
    }

    @Override
    public void onRemoteViewStatusUpdate(String userId, boolean available) {
        mTRTCVideoLayout.updateVideoStatus(userId, available);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHide:
                // Checks the overlay permission before going to the background.
                boolean isOpenFloatWindow = PermissionUtils.checkPermission(this);
                if (isOpenFloatWindow) {
                    startVideoService();
                } else {
                    new AlertDialog.Builder(this).setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
                            .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The outcome of the permission request is ignored, so the
                                    // user must tap hide again after granting it.
                                    requestPermission();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
                break;
            case R.id.iv_hang_up:
                LogUtil.d("视频视频", "主动挂断了");
                // Records the end time and snapshot paths, then finishes; room exit and SDK
                // teardown happen in onDestroy.
                SharedPrefHelper.getInstance().putLong("video_end_duration", System.currentTimeMillis());
                SharedPrefHelper.getInstance().putString("video_screen_shot", screenShot.toString());
                finish();
                break;
            default:
                break;
        }
    }

    private void requestPermission() {
        PermissionUtils.requestPermission(this, new OnPermissionResult() {
            @Override
            public void permissionResult(boolean isOpen) {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSnapshotLocalView(Bitmap bitmap) {
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    @Override
    public void onStatistics(TRTCStatistics statis) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
