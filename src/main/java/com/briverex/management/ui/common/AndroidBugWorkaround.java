package com.briverex.management.ui.common;

import android.app.Activity;

import com.briverex.management.utils.SoftHideKeyBoardUtil;

/**
 * adjustResize does not shrink a full-screen page when the keyboard opens; this keeps the content
 * view's height equal to the visible area, so the focused field of a web page stays above the keyboard.
 */
public class AndroidBugWorkaround {

    /**
     * The keyboard handling for the given activity lives entirely in SoftHideKeyBoardUtil; this
     * only forwards to it.
     */
    public static void assistActivity(Activity activity) {
        SoftHideKeyBoardUtil.assistActivity(activity);
    }
}
