/*
 * Producer side: bytes land in the static originalData that parser threads such as the ECG
 * AnalyseData drain; the constructor clears it, so create Receive before starting a parser.
 */
package com.fennolor.base;

import java.io.IOException;
import java.util.Vector;

/**
 * 接收线程：从 Ireader 读取数据，追加到共享缓存 originalData，由解析线程取走。
 * 读取出错（通道断开）时回调 OnConnectLose 并结束。
 */
public class Receive extends BaseThread {

	/** 收到但尚未解析的数据 */
	public static Vector<Byte> originalData = new Vector<Byte>();

	private Ireader reader;
	private IBaseCallBack callBack;

	public Receive(Ireader reader, IBaseCallBack callBack) {
		this.reader = reader;
		this.callBack = callBack;
		// 新的连接从空缓存开始
		originalData.clear();
	}

	@Override
	public void run() {
		super.run();
		byte[] buffer = new byte[1024];
		try {
			while (!stop) {
				synchronized (this) {
					if (pause) {
						wait();
						continue;
					}
				}
				int count = reader.read(buffer);
				for (int i = 0; i < count; i++) {
					originalData.add(buffer[i]);
				}
				// Sleeping only on an empty read keeps an idle channel from spinning.
				if (count <= 0) {
					Thread.sleep(10);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An error after Stop() is not reported as a lost connection.
			if (!stop && callBack != null) {
				callBack.OnConnectLose();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
