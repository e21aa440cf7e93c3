/*
 * The base of the device callbacks; Receive calls OnConnectLose when a read fails.
 */
package com.fennolor.base;

/**
 * 设备回调的公共部分：连接丢失
 */
public interface IBaseCallBack {

	void OnConnectLose();
}
