/*
 * Loads the stored UserInfo, sets the number on it and writes it back. A null number or no stored
 * user leaves storage unchanged.
 */
package com.briverex.management.utils;

import android.content.Context;

import com.briverex.management.bean.UserInfo;
import com.briverex.management.config.UserSharedPreferencesUtils;

/**
 * Keeps the breathing-home number the server gave in the signed-in user's stored profile.
 */
public class BreathingHomeNumberUtils {

    public static void setNumber(Context context, String number) {
        if (number == null) return;
        UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(context);
        UserInfo userInfo = utils.getUserInfo();
        if (userInfo == null) return;
        userInfo.setBreathing_home_number(number);
        utils.setUserInfo(userInfo);
        utils.saveSharedPreferences();
    }
}
