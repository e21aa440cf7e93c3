/*
 * Wraps the ACSUtility BLE library: this object is its callback, and it forwards scan, connect,
 * disconnect, send and ready events to an IBLECallBack. Scanning is refused until utilReadyForUse
 * has set isReady. Incoming packets are added to a synchronized list, and read() drains them on
 * the caller's thread, waiting up to about five seconds for the first one. Found ports are
 * collected per scan and handed over as a whole when the scan finishes.
 */
package com.fennolor.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bde.parentcyTransport.ACSUtility;
import com.bde.parentcyTransport.ACSUtility.IACSUtilityCallback;
import com.bde.parentcyTransport.ACSUtility.blePort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BLE 设备操作类
 */
public class BLEOpertion implements IACSUtilityCallback {

	private IBLECallBack callBack;
	public Context context;
	public ACSUtility acsUtility;
	private boolean isReady = false;
	/**
	 * Each element is one received packet as delivered by the library; read() and cleanData remove
	 * them.
	 */
	public List<byte[]> readData = Collections.synchronizedList(new ArrayList<byte[]>());
	/**
	 * True while a scan is running; it is set by startDiscover and cleared by stopDiscover or by
	 * the library's scan-finished callback.
	 */
	private boolean BLEING = false;
	private List<blePort> bluetoothList = new ArrayList<blePort>();

	/**
	 * construction method
	 * 
	 */
	public BLEOpertion(Context context, IBLECallBack callBack) throws Exception {
		if (null == context || null == callBack)
			throw new NullPointerException("context or callBack is NULL");
		this.context = context;
		if (!isCanUseBLE(context))
			throw new Exception("Can't use BLE");
		acsUtility = new ACSUtility(context, this);
		this.callBack = callBack;
	}

	/**
	 * 判断使用的设备是否支持BLE
	 * 
	 * @return
	 */
	public static boolean isCanUseBLE(Context context) {
		// BLE APIs appear in Android API level 18, so older systems are rejected before the
		// package manager is asked.
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion < 18)
			return false;
		else {
			boolean ble = context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE);
			return ble;
		}
	}

	/**
	 * 开始扫描设备
	 */
	public void startDiscover() {
		if (null == acsUtility)
			return;
		if (!isReady)
			return;
		// The guard keeps a second call during a scan from restarting it; the list is emptied so
		// results hold only this scan's ports.
		if (!BLEING) {// 不在扫描状态则开始扫描
			acsUtility.enumAllPorts(10f);
			BLEING = true;
			if (null != bluetoothList)
				bluetoothList.clear();
		}
	}

	/**
	 * 停止扫描设备
	 */
	public void stopDiscover() {
		if (BLEING) {// 在扫描状态则结束扫描
			acsUtility.stopEnum();
			BLEING = false;
		}

	}

	/**
	 * 发送数据
	 * 
	 * @param data
	 */
	public void writeData(byte[] data) {
		if (null == acsUtility)
			return;
		acsUtility.writePort(data);
	}

	/**
	 * 连接设备
	 */
	public void connect(blePort port) {
		if (null == acsUtility)
			return;
		if (!acsUtility.isPortOpened(port))// 未连接则进行连接
			acsUtility.openPort(port);
	}

	/**
	 * 连接设备
	 */
	public void connect(String address) {
		if (!BluetoothAdapter.checkBluetoothAddress(address)) {
			callBack.onConnectFail();
		}
		if (null == acsUtility)
			return;
		acsUtility.openPort(address);
	}

	/**
	 * 取消与设备的连接关系
	 */
	public void disConnect() {
		if (null == acsUtility)
			return;
		acsUtility.closePort();
	}

	/**
	 * 关闭BLE工具，会断开链接
	 */
	public void closeACSUtility() {
		if (null == acsUtility)
			return;
		acsUtility.closeACSUtility();
	}

	/**
	 * 查看指定设备是否处于连接状态
	 */
	public boolean isConnect(blePort port) {
		return acsUtility.isPortOpened(port);
	}

	@Override
	public void didClosePort(blePort port) {
		callBack.onDisConnect(port);
	}

	@Override
	public void didFinishedEnumPorts() {
		// The same list object that didFoundPort fills is passed on, not a copy.
		callBack.onDiscoveryCompleted(bluetoothList);
		BLEING = false;
	}

	@Override
	public void didFoundPort(blePort port) {
		bluetoothList.add(port);
		callBack.onFindDevice(port);
	}

	@Override
	public void didOpenPort(blePort port, Boolean isSuccess) {
		if (isSuccess) {
			callBack.onConnected(port);
		} else {
			callBack.onConnectFail();
		}
	}

	@Override
	public void didPackageReceived(blePort port, byte[] bytes) {
		// Packets are only queued here; nothing is sent to the callback until a caller runs
		// read().
		readData.add(bytes);
	}

	@Override
	public void didPackageSended(boolean isSuccess) {
		callBack.onSended(isSuccess);
	}

	@Override
	public void utilReadyForUse() {
		isReady = true;
		callBack.onReadyForUse();
	}

	public void cleanData() {
		readData.clear();
	}

	public int available() {
		// This counts queued packets, not bytes.
		return null == readData ? 0 : readData.size();
	}

	/**
	 * read data from ble
	 * 
	 * @param read
	 * @return
	 * @throws IOException
	 */
	public int read(byte[] read) throws IOException {
		int num = 0;
		int count = 0;
		// The list is polled every 10 ms for at most 500 tries, so the wait for data lasts about
		// five seconds at most.
		while (readData.size() <= 0) {
			count++;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (readData.size() > 0) {
				break;
			}
			if(count>=500){
				break;
			}
		}
		if (readData.size() <= 0) {
			throw new IOException("there is no data to read");
		}
		// the write index carries over between queued packets, so they are joined in order
		int i = 0;
		// All queued packets are removed even after the buffer is full, so bytes beyond
		// read.length are lost; for example, packets of 20 and 20 bytes into a 30-byte buffer
		// return 30 and discard the last 10.
		while (readData.size() > 0) {
			byte[] rD = readData.remove(0);
			if (null != rD) {
				for (int j = 0; j < rD.length && i < read.length; i++, j++) {
					read[i] = rD[j];
				}
				// num keeps the total bytes copied so far; a null packet leaves it unchanged.
				num = i;
			}
		}

		return num;
	}

	@Override
	public void heartbeatDebug() {
	}

}
