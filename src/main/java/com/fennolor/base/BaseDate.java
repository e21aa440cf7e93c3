package com.fennolor.base;

/**
 * 设备数据的公共部分
 */
public class BaseDate {

	/** 是否已读到设备版本信息（查询版本的线程据此停止重发） */
	public static boolean isReadVer = false;

	/**
	 * 一个波形点：data 为波形值，flag 为脉搏标志（1 表示此点有搏动）
	 */
	public static class Wave {
		public int data;
		public int flag;
	}
}
