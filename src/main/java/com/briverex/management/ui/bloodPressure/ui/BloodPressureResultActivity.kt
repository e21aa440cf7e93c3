/*
 * Shows the blood pressure result screen for a device whose id and address arrive as intent
 * extras. Tapping the get-data button opens the same full-screen waiting popup as the guide
 * screen, with the text changed to a data-fetching message, and onStop dismisses it.
 */
package com.briverex.management.ui.bloodPressure.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator.INFINITE
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.ui.filter.OnClickListenerWrapper

class BloodPressureResultActivity : BaseActivity() {
    override fun initData() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(onClickListenerWrapper)
        findViewById<TextView>(R.id.tvGetData).setOnClickListener(onClickListenerWrapper)
        // Both extras are expected: getStringExtra returns a platform String that is stored in
        // non-null String properties.
        mBindId = intent.getStringExtra("deviceId")
        mBindAddress = intent.getStringExtra("deviceAddress")
    }

    override fun initView() {
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE

    }
    var mBindId:String=""
    var mBindAddress:String=""
    override fun onSetLayoutId(): Int {
        return R.layout.activity_blood_pressure_result
    }

    val onClickListenerWrapper = object : OnClickListenerWrapper() {
        override fun onSingleClick(view: View) {
            when (view.id) {
                R.id.ivBack ->  finish()
                R.id.tvGetData ->  getBluetoothData()
            }
        }
    }

    /**
     * Set on each get-data tap; only the latest popup is kept for onStop to dismiss.
     */
    var popupwindow: PopupWindow? = null
    private fun getBluetoothData() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_add_equipment, null)
        val mConnection = view.findViewById<ImageView>(R.id.ivConnecting)
        val mConnecting = view.findViewById<TextView>(R.id.tvConnecting)
        mConnecting.text = "获取数据中，请等待..."
        // Alpha pulses from 0.4 to 1 and back every 2000 ms, repeating indefinitely.
        val animator = ObjectAnimator.ofFloat(mConnecting, "alpha", 0.4f, 1f, 0.4f)
        animator.duration = 2000
        animator.repeatCount = INFINITE
        animator.start()
        Glide.with(this).load(R.drawable.wait).into(mConnection)
        popupwindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Anchored below mTitlebar, at the match-parent size given above.
        popupwindow?.showAsDropDown(mTitlebar)
    }

    /**
     * Closes the waiting popup when the screen stops being visible.
     */
    override fun onStop() {
        super.onStop()
        if (popupwindow != null) {
            popupwindow!!.dismiss()
        }
    }
}
