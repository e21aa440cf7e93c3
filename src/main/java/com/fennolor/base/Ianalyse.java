package com.fennolor.base;

/**
 * 数据解析接口：解析 Receive.originalData 中已收到的完整数据帧
 */
public interface Ianalyse {

	void analyse() throws Exception;
}
