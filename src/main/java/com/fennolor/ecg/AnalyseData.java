package com.fennolor.ecg;

import com.fennolor.base.BYTEO;
import com.fennolor.base.BaseProtocol;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ianalyse;
import com.fennolor.base.Receive;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电数据解析线程：取走 Receive.originalData 中的完整帧并回调。
 * 帧格式（见 Verifier）：A5 TOKEN LEN 数据(LEN 字节) CRC。设备发出的帧：
 * 0x11 设备信息：硬件版本(高/低四位) 软件版本(高/低四位) 设备名称(ASCII)；
 * 0x33 请求同步时间，回复当前时间；
 * 0xAA 实时数据：帧号 状态(bit0 导联脱落) 心率 波形点(每点 2 字节，低字节在前，取低 12 位)，回复数据 ACK；
 * 0xDD 测量结果：帧号 心率 结果编码，回复数据 ACK；
 * 0xFF 心跳，其余 TOKEN 忽略。
 */
public class AnalyseData extends BaseThread implements Ianalyse {
	public static final String TAG = "AnalyseData";

	private static final byte TOKEN_DEVICE_INFO = 0x11;
	private static final byte TOKEN_TIME_REQUEST = 0x33;
	private static final byte TOKEN_REAL_TIME_DATA = (byte) 0xAA;
	private static final byte TOKEN_RESULT = (byte) 0xDD;

	private IECGCallBack callBack;
	private BaseProtocol verifier;

	public AnalyseData(IECGCallBack callBack) {
		super();
		this.callBack = callBack;
		verifier = new Verifier();
	}

	@Override
	public void run() {
		super.run();
		try {
			while (!stop) {
				synchronized (this) {
					// Once woken, it goes on to parse before stop is tested again.
					if (pause) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (Receive.originalData.size() > 0) {
						analyse();
					} else {
						// Sleeps while holding this monitor, so a thread that synchronizes on it
						// waits up to 50 ms.
						Thread.sleep(50);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void analyse() throws Exception {
		int intactCnt = verifier.checkIntactCnt(Receive.originalData);
		for (int i = 0; i < intactCnt; i++) {
			// 整帧取出：A5 TOKEN LEN 数据 CRC
			int length = (Receive.originalData.get(2) & 0xFF) + 4;
			byte[] frame = new byte[length];
			for (int j = 0; j < length; j++) {
				frame[j] = Receive.originalData.remove(0);
			}
			try {
				handleFrame(frame[1], frame, length - 4);
			} catch (Exception e) {
				// A frame too short for its token is skipped; the frames after it are still read.
				e.printStackTrace();
			}
		}
	}

	/** data[3 .. 3+len-1] is the payload. */
	private void handleFrame(byte token, byte[] data, int len) {
		switch (token) {
		case TOKEN_DEVICE_INFO:
			String hardVer = BYTEO.getH4(data[3]) + "." + BYTEO.getL4(data[3]);
			String softVer = BYTEO.getH4(data[4]) + "." + BYTEO.getL4(data[4]);
			// The name fills the payload after the two version bytes: len - 2 bytes from index 5,
			// in the platform default charset.
			String name = new String(data, 5, len - 2);
			callBack.OnGetDeviceVer(hardVer, softVer, name);
			break;
		case TOKEN_TIME_REQUEST:
			PC80BSendCMDThread.sendTIME();
			break;
		case TOKEN_REAL_TIME_DATA:
			// The ACK goes out before the rest is read, so even a frame too short for its data is
			// acknowledged.
			PC80BSendCMDThread.sendDataACK(data[3] & 0xFF);
			boolean leadOff = (data[4] & 0x01) != 0;
			// Kept in StatusMsg after the frame; cleanPRAR sets it back to 0.
			StatusMsg.PR = data[5] & 0xFF;
			List<Short> wave = new ArrayList<Short>();
			// Points start at index 6, and both bytes must lie in the payload, which ends at
			// 3+len-1; an odd last byte is dropped. len 7 gives two points.
			for (int j = 6; j + 1 < 3 + len; j += 2) {
				// Low byte first, with the low 12 bits kept: 0x00 0x18 gives 0x0800, the 2048
				// baseline.
				wave.add((short) (((data[j + 1] & 0xFF) << 8 | (data[j] & 0xFF)) & 0x0FFF));
			}
			callBack.OnGetRealTimeMeasure(wave, StatusMsg.PR, leadOff);
			break;
		case TOKEN_RESULT:
			PC80BSendCMDThread.sendDataACK(data[3] & 0xFF);
			StatusMsg.PR = data[4] & 0xFF;
			StatusMsg.AR = data[5] & 0xFF;
			callBack.OnGetRealTimeResult(StatusMsg.PR, StatusMsg.AR);
			break;
		default:
			break;
		}
	}
}
