/*
 * Counts complete, CRC-valid frames in a byte buffer, removing in place any byte that cannot start
 * a valid frame.
 */
package com.fennolor.ecg;

import com.fennolor.base.BaseProtocol;

import java.util.Vector;

public class Verifier extends BaseProtocol {
	private static byte HEAD3 = (byte) 0xA5;

	@Override
	public int checkIntactCnt(Vector<Byte> packet) {
		int totalCount = 0;
		int i;
		
		try {
			for (i = 0; i < packet.size() - 4;)
			{

				if (packet.get(i) != HEAD3){
					
					packet.remove(i);
					
					continue;
				}
				if (i < packet.size() - 4) {
					// The third byte plus 3 is the frame's end offset: with 0x01 the frame spans i
					// to i+4 and scanning resumes at i+5. A buffer too short for that frame stops
					// the scan so more bytes can arrive.
					int checkLen = (packet.get(i + 2) & 0xFF) + 3;
					int Len = i + checkLen;
					int checkLen1 = i + checkLen + 1;
					if (packet.size() > Len) {
						try {

							if (checkCRC(packet, i, Len))
							{
								totalCount += 1;
								i = checkLen1;
							} else {
								packet.remove(i);
							}
						} catch (Exception e) {
							e.printStackTrace();
							packet.remove(i);
						}
					} else
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalCount;
	}
}
