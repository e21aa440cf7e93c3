/*
 * Shared keys and codes: intent extra names that mark where a screen was opened from, the push
 * broadcast action, the report list extras, the ID-card scan request code and the JavaScript
 * object name.
 */
package com.briverex.management.config;

public class Constant {
    public static final String INTENT_FROMPUSH = "intent_from_push";//通知栏打开
    public static final String INTENT_FROM_OTHER = "intent_from_other";//其它应用打开
    public static final String ACTION_BROADCAST_PUSH = "com.briverex.management.ACTION_BROADCAST_PUSH";//推送消息广播
    public static final String REPORT_NAME_LIST = "report_name_list";//列表类型
    public static final String REPORT_LIST = "report_list";//列表接口地址
    public static final int SCANNER_REQUESTCODE = 1010;//身份证扫描
    public static final String NAMESPACE_JSSDK = "jssdk";//网页调用的js对象名
}
