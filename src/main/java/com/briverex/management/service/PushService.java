package com.briverex.management.service;

import cn.jpush.android.service.JCommonService;

/**
 * 类功能:推送Service
 */
public class PushService extends JCommonService {
}
