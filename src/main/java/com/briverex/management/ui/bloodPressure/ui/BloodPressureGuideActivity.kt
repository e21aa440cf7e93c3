/*
 * Shows the blood pressure guide screen; tapping confirm opens a full-screen waiting popup below
 * the title bar, with a pulsing label and an animated image. The popup reference is kept so onStop
 * can dismiss it, and dismissing it cancels the label animation.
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

class BloodPressureGuideActivity : BaseActivity() {
    override fun initData() {

    }

    /**
     * Holds the most recent popup shown; null until confirm is first tapped.
     */
    var popupwindow: PopupWindow? = null
    override fun initView() {
        mTitlebar.titleView.visibility = View.GONE
        mTitlebar.bottomLine.visibility = View.GONE
        // Both views share one listener, which dispatches by view id.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(onClickListenerWrapper)
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(onClickListenerWrapper)
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_blood_pressure_guide
    }

    val onClickListenerWrapper = object : OnClickListenerWrapper() {
        override fun onSingleClick(view: View) {
            when (view.id) {
                R.id.ivBack -> finish()
                R.id.tvConfirm -> showAddEquipmentPop()

            }
        }
    }

    private fun showAddEquipmentPop() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_add_equipment, null)
        val mConnection = view.findViewById<ImageView>(R.id.ivConnecting)
        val mConnecting = view.findViewById<TextView>(R.id.tvConnecting)
        mConnecting.text = "设备连接中，请等待..."
        // Alpha goes from 0.4 to 1 and back over 2000 ms, repeating until cancelled.
        val animator = ObjectAnimator.ofFloat(mConnecting, "alpha", 0.4f, 1f, 0.4f)
        animator.duration = 2000
        animator.repeatCount = INFINITE
        animator.start()
        Glide.with(this).load(R.drawable.wait).into(mConnection)
        popupwindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Stops the endless animator once the popup closes, including when onStop dismisses it.
        popupwindow?.setOnDismissListener { animator.cancel() }
        popupwindow?.showAsDropDown(mTitlebar)
    }

    var mBindingflag = false
    /**
     * Dismisses the popup once the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        if (popupwindow != null) {
            popupwindow!!.dismiss()
        }
    }
}
