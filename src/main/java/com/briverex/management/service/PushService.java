/*
 * A JPush service subclass. When it is started with a custom-message intent, it sends a local
 * broadcast with Constant.ACTION_BROADCAST_PUSH. Every intent, including that one, is then passed
 * on to JCommonService's own handling.
 */
package com.briverex.management.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.briverex.management.config.Constant;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JCommonService;

/**
 * 类功能:推送Service
 */
public class PushService extends JCommonService {

    /**
     * 收到推送消息：广播给首页，首页切到消息页
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check is needed because Android can restart a service with a null intent. The
        // local broadcast stays inside this app.
        if (intent != null && JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_BROADCAST_PUSH));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
