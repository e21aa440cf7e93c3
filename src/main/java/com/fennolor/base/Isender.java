/*
 * The outgoing side of a channel; Ireader is the incoming side.
 */
package com.fennolor.base;

import java.io.IOException;

/**
 * 数据发送接口（蓝牙等通道）
 */
public interface Isender {

	void send(byte[] data) throws IOException;
}
