package com.fennolor.base;

/**
 * 字节工具：取高、低四位
 */
public class BYTEO {

	/** 高四位，例如 0x12 得 1 */
	public static int getH4(byte b) {
		// >> sign-extends a negative byte, and the mask removes that: 0xAA gives 10, not -6.
		return (b >> 4) & 0x0F;
	}

	/** 低四位，例如 0x12 得 2 */
	public static int getL4(byte b) {
		return b & 0x0F;
	}
}
