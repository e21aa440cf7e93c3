package com.fennolor.ecg;

import com.fennolor.base.IBaseCallBack;

import java.util.List;

/**
 * 心电（PC-80B）数据回调（在解析线程中调用）
 */
public interface IECGCallBack extends IBaseCallBack {

	/**
	 * 设备版本
	 * @param hardVer 硬件版本
	 * @param softVer 软件版本
	 * @param deviceName 设备名称
	 */
	void OnGetDeviceVer(String hardVer, String softVer, String deviceName);

	/**
	 * 实时测量数据
	 * @param waveData 波形点，12 位采样值，基线 2048（与 ECGView 相同）
	 * @param nHR 心率，0 表示尚未算出
	 * @param bLeadOff 导联脱落
	 */
	void OnGetRealTimeMeasure(List<Short> waveData, int nHR, boolean bLeadOff);

	/**
	 * 测量结束的结果
	 * @param nHR 心率
	 * @param nResult 分析结果编码，0 为未见异常
	 */
	void OnGetRealTimeResult(int nHR, int nResult);
}
