package com.fennolor.base;

import java.util.Vector;

/**
 * 协议基类：完整帧检测与校验。每帧的最后一个字节是前面所有字节（含帧头）的 CRC-8
 * （多项式 0x31，反射，初值 0，即 CRC-8/MAXIM）。
 */
public abstract class BaseProtocol {

	/**
	 * 检查缓存中的完整数据帧，丢弃无效字节
	 * @return 缓存开头连续的完整帧数
	 */
	public abstract int checkIntactCnt(Vector<Byte> packet);

	/**
	 * 校验 packet[start..crcIndex-1] 的 CRC 是否等于 packet[crcIndex]
	 */
	protected boolean checkCRC(Vector<Byte> packet, int start, int crcIndex) {
		byte crc = 0;
		for (int i = start; i < crcIndex; i++) {
			crc = crc8(crc, packet.get(i));
		}
		// The last byte of the range is excluded from the CRC and compared with the stored one.
		return crc == packet.get(crcIndex);
	}

	/**
	 * 计算 cmd 前 len-1 个字节的 CRC，写入 cmd[len-1]
	 */
	public static void getCRC(byte[] cmd, int len) {
		// len must be at least 1; bytes from len on are neither read nor written.
		byte crc = 0;
		for (int i = 0; i < len - 1; i++) {
			crc = crc8(crc, cmd[i]);
		}
		cmd[len - 1] = crc;
	}

	private static byte crc8(byte crc, byte b) {
		int c = (crc ^ b) & 0xFF;
		for (int i = 0; i < 8; i++) {
			// 0x8C is 0x31 with its bits reversed, used for the right-shifting reflected form.
			c = (c & 0x01) != 0 ? (c >>> 1) ^ 0x8C : c >>> 1;
		}
		return (byte) c;
	}
}
