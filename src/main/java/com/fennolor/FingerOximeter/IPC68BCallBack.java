/*
 * Extra PC-68B events, declared apart from IFingerOximeterCallBack: serial number, device clock,
 * alarm limits and stored records.
 */
package com.fennolor.FingerOximeter;

import java.util.List;

/**
 * PC-68B 的附加回调
 */
public interface IPC68BCallBack {

	void onGetDeviceSN_68b(String sn);

	/** 设备时间，格式 "年-月-日 时:分:秒" */
	void onGetTime_68b(String date);

	void onSettingTime_68b(int isSuccess);

	void onGetAlertParam_68b(int alertIsOn, int spo2Lo, int PRLo, int PRHi, int pulseBeepIsOn, int sensorAlertIsOn);

	void onGetAllRecordSize_68b(int size);

	/**
	 * Record summaries; one record's samples come through onGetOneRecordDetail_68b.
	 */
	void onGetAllRecord_68b(List<AnalyseData.PC68BRecordDetail> detailList);

	void onGetOneRecordDetail_68b(List<AnalyseData.PC68BRecordUnit> unitList);
}
