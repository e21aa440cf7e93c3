package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;
import com.fennolor.base.IBaseCallBack;

import java.util.List;

/**
 * 指夹血氧仪数据回调（在解析线程中调用）
 */
public interface IFingerOximeterCallBack extends IBaseCallBack {

	/**
	 * 实时参数
	 * @param nSpO2 血氧值
	 * @param nPR 脉率值
	 * @param fPI 灌注指数
	 * @param nStatus 探头在位为 true，探头脱落为 false
	 * @param nMode 测量模式
	 * @param fPower 电源电压
	 * @param nPowerLevel 电量等级
	 */
	void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean nStatus, int nMode, float fPower, int nPowerLevel);

	/**
	 * 设备版本
	 * @param hardVer 硬件版本
	 * @param softVer 软件版本
	 * @param deviceName 设备名称
	 */
	void OnGetDeviceVer(String hardVer, String softVer, String deviceName);

	/**
	 * 一组波形点
	 */
	void OnGetSpO2Wave(List<BaseDate.Wave> waves);
}
