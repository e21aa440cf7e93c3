package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseProtocol;

import java.util.Vector;

/**
 * 血氧仪数据帧检测。帧格式：AA 55 DEST LENGTH COMMAND 数据… CRC，
 * LENGTH 为 COMMAND 到 CRC 的字节数，整帧 LENGTH + 4 字节，CRC 见 BaseProtocol。
 */
public class Verifier extends BaseProtocol {
	private static final byte HEAD1 = (byte) 0xAA;
	private static final byte HEAD2 = (byte) 0x55;

	@Override
	public int checkIntactCnt(Vector<Byte> packet) {
		int totalCount = 0;
		int i = 0;
		try {
			// A header and the LENGTH byte must be in the buffer before a frame is looked at;
			// shorter tails wait for more bytes.
			while (i < packet.size() - 4) {
				if (packet.get(i) != HEAD1 || packet.get(i + 1) != HEAD2) {
					packet.remove(i);
					continue;
				}
				// The CRC is the last byte of the frame. A LENGTH of 8 spans i to i+11.
				int crcIndex = i + (packet.get(i + 3) & 0xFF) + 3;
				// When the frame is not complete yet, its bytes stay in the buffer, with the
				// frames already counted before them.
				if (packet.size() <= crcIndex) {
					break;
				}
				if (checkCRC(packet, i, crcIndex)) {
					totalCount += 1;
					i = crcIndex + 1;
				} else {
					// Only the first header byte is dropped on a bad CRC, so a real frame that
					// starts inside the bad one is still found.
					packet.remove(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalCount;
	}
}
