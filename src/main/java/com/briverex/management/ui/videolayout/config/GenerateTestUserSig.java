package com.briverex.management.ui.videolayout.config;

import com.briverex.management.config.SharedPrefHelper;

/**
 * Supplies the TRTC UserSig. Nothing is signed here and no key is held: the UserSig is the value
 * stored under the setting "trtc_user_sig" (SharedPrefHelper), or "" when none is set.
 */
public class GenerateTestUserSig {
    private static final String KEY_USER_SIG = "trtc_user_sig";

    /**
     * userId and secretKey are unused, so every user gets the same stored value.
     */
    public static String genTestUserSig(String userId, String secretKey) {
        return SharedPrefHelper.getInstance().getString(KEY_USER_SIG, "");
    }
}
