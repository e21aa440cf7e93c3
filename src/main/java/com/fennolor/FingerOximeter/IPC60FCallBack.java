package com.fennolor.FingerOximeter;

/**
 * PC-60F 的附加回调
 */
public interface IPC60FCallBack {

	/**
	 * 工作状态
	 * @param voltage 电压
	 * @param ampereage 电流
	 * @param temp 温度
	 * @param status 状态
	 */
	void onGetWorkStatus_60F(int voltage, int ampereage, int temp, int status);
}
