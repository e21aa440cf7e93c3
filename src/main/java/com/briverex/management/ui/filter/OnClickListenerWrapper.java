/*
 * Click listener base that forwards to onSingleClick unless the click comes within 800 ms of the
 * previous one.
 */
package com.briverex.management.ui.filter;

import android.view.View;

public abstract class OnClickListenerWrapper implements View.OnClickListener {
    /**
     * 记录上一次点击的时间
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        if (isFastDuplicateClick()) {
            return;
        } else {
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View view);

    /**
     * 是否为快速多次点击
     *
     * @return true 是 ，false 否
     */
    protected boolean isFastDuplicateClick() {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks still refresh the static timestamp, which all wrapped views share; taps
        // at 1000, 1500 and 2400 ms keep the first and third.
        boolean isFast = 0 < currentTime - lastClickTime && currentTime - lastClickTime < 800;
        lastClickTime = currentTime;
        return isFast;
    }
}
