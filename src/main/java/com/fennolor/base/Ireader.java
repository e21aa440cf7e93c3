package com.fennolor.base;

import java.io.IOException;

/**
 * 数据读取接口（蓝牙等通道），由 Receive 线程读取
 */
public interface Ireader {

	/**
	 * 读取已收到的数据
	 * @return 读到的字节数，没有数据时为 0
	 * @throws IOException 通道已断开
	 */
	int read(byte[] buffer) throws IOException;

	int available() throws IOException;

	void clean();
}
