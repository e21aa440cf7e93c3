/*
 * Plays one course video full-screen from the URL, title and thumbnail passed in the launching
 * Intent. Playback starts at the later of the server history (seconds) and the position saved
 * locally under "video_seed" (milliseconds). On pause, the furthest position reached is kept in
 * "video_seed". When the video finishes, its length is posted to the server, and a failed post
 * writes the progress to "video_history" instead. Pressing back returns the position in seconds as
 * the "progress" result; courseId, videoId and history must be set in initView before any callback
 * reads them.
 */
package com.briverex.management.ui.healthystudy.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.briverex.management.R
import com.briverex.management.bean.HealthyStudyBean
import com.briverex.management.config.SharedPrefHelper
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import com.briverex.management.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_healthy_study_video_play.*

class HealthyStudyVideoPlayActivity : AppCompatActivity() {
    // Set only in onBackPressed, in milliseconds; a finished video whose current position reads 0
    // is replaced by its full duration.
    var playPosition: Int = 0
    var courseId: String = ""
    var videoId: String = ""
    // Watched seconds as a decimal string; initView and onError both parse it with
    // Integer.parseInt, so a non-numeric value throws NumberFormatException.
    var history: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar; set before setContentView inflates the player layout.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )//全屏
        setContentView(R.layout.activity_healthy_study_video_play)
        initView()
    }


    fun initView() {
        // The launcher must supply mHistory, courseId and videoId. They are assigned to non-null
        // String properties, so a missing extra fails at assignment.
        val mUrl = intent.getStringExtra("mUrl")
        val mTitle = intent.getStringExtra("mTitle")
        val mThumb = intent.getStringExtra("mThumb")
        history = intent.getStringExtra("mHistory")
        courseId = intent.getStringExtra("courseId")
        videoId = intent.getStringExtra("videoId")

        println("播放地址是：$mUrl")
        // Per GSYVideoPlayer's setUp(url, cacheWithPlay, title), the true flag caches while
        // playing, and the title appears in the title bar.
        videoPlayerView.setUp(mUrl, true, mTitle)
        // Glide fills this view asynchronously after it is attached as the thumbnail, so the
        // player does not wait for the image.
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        videoPlayerView.setThumbImageView(imageView)
        Glide.with(this).load(mThumb).into(imageView)

        videoPlayerView.titleTextView.visibility = View.VISIBLE  //标题可以显示
        videoPlayerView.backButton.visibility = View.VISIBLE
        videoPlayerView.fullscreenButton.visibility = View.GONE
        videoPlayerView.setIsTouchWiget(false) // 不可滑动调整进度、亮度

        //设置返回按键功能
        videoPlayerView.backButton.setOnClickListener { onBackPressed() }

        // 起播位置取历史进度与本地保存进度中较大者
        var isSeekOnStart: Long = Integer.parseInt(history).toLong() * 1000
        val videoPlayTime = SharedPrefHelper.getInstance().getString("video_seed")
        Log.d("video", "onCreate() + $videoPlayTime")
        // The start point is the larger of the two positions, and the stored value is raised to
        // match when history is ahead. For example, history "90" gives 90000 ms; with saved
        // "120000" playback starts at 120000, while with saved "60000" the store becomes "90000"
        // and playback starts at 90000.
        if (videoPlayTime != null && videoPlayTime.isNotEmpty()) {
            if (isSeekOnStart > videoPlayTime.toLong()) {
                SharedPrefHelper.getInstance()
                    .putString("video_seed", (Integer.parseInt(history) * 1000).toString())
            } else {
                isSeekOnStart = videoPlayTime.toLong()
            }
        } else {
            SharedPrefHelper.getInstance()
                .putString("video_seed", (Integer.parseInt(history) * 1000).toString())
        }

        // Must also come before startPlayLogic, which begins loading and playing immediately.
        videoPlayerView.setSeekOnStart(isSeekOnStart)//指定视频播放时跳转的时间位置 需在setUp()后使用

        videoPlayerView.startPlayLogic()

        // Registered after playback starts. Only onAutoComplete changes anything; the other
        // handlers log or do nothing.
        videoPlayerView.setVideoAllCallBack(object : VideoAllCallBack {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                Log.d("video", "准备了")
            }

            override fun onClickStartIcon(url: String?, vararg objects: Any?) {}

            override fun onClickStartError(url: String?, vararg objects: Any?) {
                Log.d("视频播放", "onClickStartError报错了$url")
            }

            override fun onClickStop(url: String?, vararg objects: Any?) {}

            override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {}

            override fun onClickResume(url: String?, vararg objects: Any?) {}

            override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {}

            override fun onClickSeekbar(url: String?, vararg objects: Any?) {}

            override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {}

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                // Duration is in milliseconds and integer division truncates to seconds, e.g.
                // 305400 becomes 305.
                updateVideoStatus(videoPlayerView.duration / 1000)
            }

            override fun onEnterFullscreen(url: String?, vararg objects: Any?) {}

            override fun onQuitFullscreen(url: String?, vararg objects: Any?) {}

            override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {}

            override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {}

            override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {
            }

            override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {
            }

            override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {}

            override fun onPlayError(url: String?, vararg objects: Any?) {
                Log.d("视频播放", "onPlayError报错了")
            }

            override fun onClickStartThumb(url: String?, vararg objects: Any?) {}

            override fun onClickBlank(url: String?, vararg objects: Any?) {}
            override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {}

            override fun onStartPrepared(url: String?, vararg objects: Any?) {

            }

        })
    }

    override fun onRestart() {
        super.onRestart()
        Log.d("video", "onRestart()")
    }

    override fun onPause() {
        super.onPause()
        // After playback completes, the reported position can be 0, so the duration is used for a
        // finished video to record it as fully watched.
        var mCurrentPosition = videoPlayerView.currentPositionWhenPlaying
        if (mCurrentPosition == 0) {
            if (videoPlayerView.currentState == GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                mCurrentPosition = videoPlayerView.duration
            }
        }
        val videoPlayTime = SharedPrefHelper.getInstance().getString("video_seed")
        // The saved position only moves forward: with "120000" stored, a pause at 80000 leaves it
        // unchanged, and a pause at 150000 replaces it.
        if (videoPlayTime != null && videoPlayTime.isNotEmpty()) {
            if (mCurrentPosition > videoPlayTime.toLong()) {
                Log.d("video", "onPause() + $mCurrentPosition")
                SharedPrefHelper.getInstance().putString("video_seed", mCurrentPosition.toString())
            }
        } else {
            Log.d("video", "onPause() + $mCurrentPosition")
            SharedPrefHelper.getInstance().putString("video_seed", mCurrentPosition.toString())
        }
        // Pauses whichever player is showing, embedded or full-window.
        currentPlay.onVideoPause()
    }

    // Returns the full-window player when one exists, otherwise the embedded view, so pause and
    // resume reach the visible instance.
    private val currentPlay: GSYVideoPlayer
        private get() {
            return if (videoPlayerView.fullWindowPlayer != null) {
                videoPlayerView.fullWindowPlayer
            } else videoPlayerView
        }

    override fun onResume() {
        super.onResume()
        currentPlay.onVideoResume()
    }


    // All four values are Base64-encoded before sending. isSpliceUrl(true) makes OkGo append the
    // params to the URL of this POST.
    private fun updateVideoStatus(currentVideoTime: Int) {
        val params = HttpParams()
        params.put(
            "token",
            Base64.encode(UserSharedPreferencesUtils(this).getToken())
        )
        params.put(
            "course_id",
            Base64.encode(courseId)
        )
        params.put(
            "video_id",
            Base64.encode(videoId)
        )
        params.put(
            "current",
            Base64.encode(currentVideoTime.toString())
        )

        OkGo.post<HealthyStudyBean>(
            IpManager.getInstance().getIp("/app/course/submitVideoTime.do")
        )
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<HealthyStudyBean>(
                HealthyStudyBean::class.java,
                this
            ) {
                override fun onError(response: Response<HealthyStudyBean>?) {
                    super.onError(response)
                    // Fallback when the upload fails: the same position rule is applied, and
                    // "courseId,videoId,seconds" is saved locally. For example, a position of
                    // 95400 gives 95; with history "90" it stores "c,v,95". With a position of 0
                    // and no completion, nothing is written.
                    var mCurrentPosition = videoPlayerView.currentPositionWhenPlaying
                    if (mCurrentPosition == 0) {
                        if (videoPlayerView.currentState == GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                            mCurrentPosition = videoPlayerView.duration
                            SharedPrefHelper.getInstance().putString(
                                "video_history",
                                courseId + "," + videoId + "," + (mCurrentPosition / 1000)
                            )
                        }
                    } else {
                        val i = mCurrentPosition / 1000
                        // Skips the write when the seconds equal the history the screen opened
                        // with.
                        if (i != Integer.parseInt(history)) {
                            SharedPrefHelper.getInstance().putString(
                                "video_history",
                                courseId + "," + videoId + "," + i
                            )
                        }
                    }
                }

                // A successful response is ignored; nothing local is updated.
                override fun onSuccess(response: Response<HealthyStudyBean>) {

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player resources held by GSYVideoManager.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onBackPressed() {
        // Dropped first so that no onAutoComplete upload fires while the screen is closing.
        videoPlayerView.setVideoAllCallBack(null) //释放callback

        playPosition = videoPlayerView.currentPositionWhenPlaying
        if (playPosition == 0) {
            val currentState: Int = videoPlayerView.currentState
            if (currentState == GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                playPosition = videoPlayerView.duration
            }
        }
        ToastUtil.show("当前播放进度${playPosition / 1000}")
        val intent = Intent()
        // Integer seconds, truncated: 125999 ms is returned as 125.
        intent.putExtra("progress", playPosition / 1000)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }
}
