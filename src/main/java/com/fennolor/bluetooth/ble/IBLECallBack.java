/*
 * Scan, connection and send events, with each device given as a blePort.
 */
package com.fennolor.bluetooth.ble;

import com.bde.parentcyTransport.ACSUtility.blePort;

import java.util.List;

/**
 * BLEOpertion 的事件回调
 */
public interface IBLECallBack {

	/** 发现一个设备 */
	void onFindDevice(blePort port);

	/** 扫描结束，带本次发现的全部设备 */
	void onDiscoveryCompleted(List<blePort> ports);

	void onConnected(blePort port);

	/**
	 * Unlike the other connection events, this one passes no port.
	 */
	void onConnectFail();

	void onDisConnect(blePort port);

	/** 一包数据发送完成 */
	void onSended(boolean isSuccess);

	/** BLE 工具就绪，可以开始扫描 */
	void onReadyForUse();
}
