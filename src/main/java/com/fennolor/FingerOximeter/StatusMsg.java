/*
 * Process-wide static state, read and written without locking; init() puts all three fields back
 * to their starting values.
 */
package com.fennolor.FingerOximeter;

/**
 * 血氧仪当前状态
 */
public class StatusMsg {

	/** 设备回报的名称 */
	public static String rDeviceName = "";
	/** 设备已确认开启实时参数 */
	public static boolean isEnablePARA = false;
	/** 设备已确认开启波形 */
	public static boolean isEnableWAVE = false;

	public static void init() {
		rDeviceName = "";
		isEnablePARA = false;
		isEnableWAVE = false;
	}
}
