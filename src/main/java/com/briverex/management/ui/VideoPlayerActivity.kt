/*
 * Plays one video whose address and title arrive as the intent extras "mUrl" and "mTitle", and
 * starts playback as soon as onCreate binds the views. The fullscreen button rotates the screen
 * through OrientationUtils instead of opening a fullscreen player, and onBackPressed first
 * reverses that rotation before closing. onPause and onResume forward to the player, and onDestroy
 * releases every GSY player and the orientation listener.
 */
package com.briverex.management.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.briverex.management.R
import kotlinx.android.synthetic.main.layout_videoplayer.*

class VideoPlayerActivity :AppCompatActivity() {
    // Created in bindViews and read by onBackPressed and onDestroy, which both null-check it.
    var orientationUtils: OrientationUtils?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_videoplayer)
        bindViews()
    }

    private fun bindViews() {
        // Either extra is null when the launching intent omits it, and both values go to setUp
        // unchecked.
        val mUrl = intent.getStringExtra("mUrl")
        val mTitle = intent.getStringExtra("mTitle")

        videoPlayer.setUp(mUrl,true, mTitle)

        //增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        videoPlayer.setThumbImageView(imageView)
        //增加title
        videoPlayer!!.titleTextView.visibility = View.VISIBLE
        //设置返回键
        videoPlayer!!.backButton.visibility = View.VISIBLE
        //设置旋转
        orientationUtils = OrientationUtils(this, videoPlayer)
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer!!.fullscreenButton.setOnClickListener {
            orientationUtils?.resolveByClick()
        }
        //设置触摸显示控制ui的消失
        videoPlayer.setIsTouchWiget(true)
        //设置返回按键功能
        videoPlayer.backButton.setOnClickListener { onBackPressed() }
        videoPlayer.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) orientationUtils!!.releaseListener()
    }

    /**
     * 先返回正常状态
     */
    override fun onBackPressed() {
        // With screenType 0 the back press only clicks the fullscreen button, which runs
        // resolveByClick, and the activity stays open.
        if (orientationUtils != null && orientationUtils!!.screenType == 0) {
            videoPlayer.fullscreenButton.performClick()
            return
        }

        videoPlayer.setVideoAllCallBack(null)
        super.onBackPressed()
    }
}
