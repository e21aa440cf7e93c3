/*
 * Parses framed replies from a finger oximeter out of the shared Receive.originalData byte list on
 * a worker thread and passes the decoded values to callbacks. run polls that list every 50 ms
 * while not paused. analyse consumes as many frames as verifier counts. Each frame is two header
 * bytes, a DEST byte, a LENGTH byte, a COMMAND byte, the payload and one trailing byte. LENGTH
 * counts the command, payload and trailer, so a frame takes LENGTH + 4 bytes and its payload is
 * LENGTH - 2 bytes. Results also set static flags in StatusMsg and BaseDate, and 68B record
 * headers are gathered in pc68bList across several frames.
 */
package com.fennolor.FingerOximeter;

import android.util.Log;

import com.fennolor.base.BYTEO;
import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseProtocol;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ianalyse;
import com.fennolor.base.Receive;

import java.util.ArrayList;
import java.util.List;

public class AnalyseData extends BaseThread implements Ianalyse {
	public static final String TAG = "AnalyseData";

	/**
	 * Command byte values matched in analyse; the switch also handles the plain numbers 6, 7, 10,
	 * 11, 12 and 33.
	 */
	private static final byte DATA_HEARD = 0X00;
	private static final byte DATA_PARA_UPDATE = 0X01;
	private static final byte DATA_WAVE_UPDATE = 0X02;
	private static final byte DATA_TYPE_QUERY_VERSION_UP = 0X03;
	private static final byte DATA_TYPE_CONTROL_UP = 0X04;

	private static final byte DATA_TYPE_WAVE_UP = 0X05;

	private IFingerOximeterCallBack callBack;
	/**
	 * These two are set only when the constructor's callback also implements the interface, and
	 * stay null otherwise, so model-specific frames are still parsed but not delivered.
	 */
	private IPC68BCallBack pc68bCallBack;
	private IPC60FCallBack pc60fCallBack;
	/**
	 * Used only to count the complete frames at the front of the buffer before parsing.
	 */
	private BaseProtocol verifier;

	public AnalyseData(IFingerOximeterCallBack callBack) {
		super();
		this.callBack = callBack;
		if (callBack instanceof IPC68BCallBack) {
			this.pc68bCallBack = (IPC68BCallBack) callBack;
		}
		if (callBack instanceof IPC60FCallBack) {
			this.pc60fCallBack = (IPC60FCallBack) callBack;
		}
		verifier = new Verifier();
	}

	@Override
	public void run() {
		super.run();
		try {
			// Any exception escaping analyse or the sleep leaves this loop and ends the thread.
			while (!stop) {

				// The lock is required for wait(), and because it is held through analyse and the
				// 50 ms sleep, other code synchronizing on this object waits until the current
				// step finishes.
				synchronized (this) {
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
						Thread.sleep(50);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dropping the partial record list on exit means a later 68B record sequence must begin
		// again with its count reply.
		if (pc68bList != null) {
			pc68bList.clear();
			pc68bList = null;
		}
	}

	@Override
	public void analyse() throws Exception {
		int intactCnt;
		byte DEST;
		byte COMMAND;
		int LENGTH;
		byte DATA_STORAGE;
		// 检测是否有完整可用的数据
		intactCnt = verifier.checkIntactCnt(Receive.originalData);
		try {
			// Each iteration must remove exactly one whole frame from the front, or the next one
			// starts mid-frame; every case removes its own payload and the trailer is removed
			// after the switch.
			for (int i = 0; i < intactCnt; i++) {
				// Logging runs first because it peeks at the frame's bytes by index before they
				// are removed.
				receiveLog();
				// The two header bytes are dropped without being checked.
				Receive.originalData.remove(0);
				Receive.originalData.remove(0);
				DEST = (byte) ((Receive.originalData.remove(0)) & 0XFF);
				// 获取数据长度
				LENGTH = (int) (Receive.originalData.remove(0)) & 0XFF;
				// 获得命令类型
				COMMAND = (byte) (Receive.originalData.remove(0) & 0xFF);
				switch (COMMAND) {
				case DATA_HEARD:
					// One payload byte is consumed to keep the buffer aligned on the next frame.
					DATA_STORAGE = (byte) (Receive.originalData.remove(0) & 0xFF);
					break;
				case DATA_TYPE_QUERY_VERSION_UP:

					// For DEST 0x0F the payload is two version bytes followed by LENGTH - 4 name
					// bytes, so LENGTH 10 yields a six-byte name. The callback receives the
					// version built from the second byte first, then the one from the first byte.
					if (DEST == 0x0F) {
						BaseDate.isReadVer = true;
						int H, L;
						byte b = (byte) (Receive.originalData.remove(0) & 0xFF);
						H = BYTEO.getH4(b);
						L = BYTEO.getL4(b);
						String SoftwareVer = H + "." + L;
						b = (byte) (Receive.originalData.remove(0) & 0xFF);
						H = BYTEO.getH4(b);
						L = BYTEO.getL4(b);
						String GuestComputerSoftwareVer = H + "." + L;

						// 设备名称
						LENGTH = LENGTH - 4;
						byte[] buf = new byte[LENGTH];

						for (int j = 0; j < LENGTH; j++) {
							buf[j] = (byte) (Receive.originalData.remove(0) & 0xFF);
						}
						callBack.OnGetDeviceVer(GuestComputerSoftwareVer,
								SoftwareVer, new String(buf));
						// 设备名取自上面读取的字节
						StatusMsg.rDeviceName = new String(buf);

					} else if (DEST == (byte) 0xF0) {
						// With DEST 0xF0 only one payload byte is consumed for this command.
						Receive.originalData.remove(0);
					}

					break;
				// The single payload byte is discarded; the reply's arrival alone turns on the
				// parameter flag.
				case DATA_TYPE_CONTROL_UP:
					Receive.originalData.remove(0);
					StatusMsg.isEnablePARA = true;
					break;
				case DATA_PARA_UPDATE:
					if (DEST == 0x0F) {
						StatusMsg.isEnablePARA = true;
						int DATA_SPO2;
						int DATA_BEAT_L;
						int DATA_BEAT_H;
						int DATA_PI;
						int DATA_SPO2_STATUS;
						int DATA_SPO2_NUMBER;

						// Pulse rate is little-endian over two bytes, so 0x48 then 0x00 gives 72.
						// PI is in tenths, so 25 becomes 2.5. The boolean is true when bit 1 of
						// the status byte is clear, and the next argument is that byte's top two
						// bits. The last byte gives its low five bits in tenths, then its bits 6
						// and 7.
						DATA_SPO2 = Receive.originalData.remove(0) & 0XFF;
						DATA_BEAT_L = Receive.originalData.remove(0) & 0XFF;
						DATA_BEAT_H = Receive.originalData.remove(0) & 0XFF;
						DATA_PI = Receive.originalData.remove(0) & 0XFF;
						DATA_SPO2_STATUS = Receive.originalData.remove(0) & 0XFF;
						DATA_SPO2_NUMBER = Receive.originalData.remove(0) & 0XFF;
						// >>> 1 这是无符号右移
						callBack.OnGetSpO2Param(
								DATA_SPO2,
								DATA_BEAT_L + (DATA_BEAT_H << 8),
								DATA_PI / 10.0F,
								((DATA_SPO2_STATUS & 0x02) >>> 1) == 0,
								(DATA_SPO2_STATUS & 0xC0) >>> 6,
								(DATA_SPO2_NUMBER & 0x1F) / 10.0F,
								(DATA_SPO2_NUMBER >> 6) & 0x03);
					} else if (DEST == (byte) 0xF0) {
						// Under DEST 0xF0 this command carries versions: two bytes form a
						// four-part software version, a third byte a two-part hardware version,
						// and the remaining LENGTH - 5 bytes the name.
						BaseDate.isReadVer = true;
						byte verByte1 = Receive.originalData.remove(0);
						byte verByte2 = Receive.originalData.remove(0);
						String SoftwareVer = BYTEO.getH4(verByte1) + "."
								+ BYTEO.getL4(verByte1) + "."
								+ BYTEO.getH4(verByte2) + "."
								+ BYTEO.getL4(verByte2);
						byte verByte3 = Receive.originalData.remove(0);
						String HardwareVer = BYTEO.getH4(verByte3) + "."
								+ BYTEO.getL4(verByte3);
						LENGTH = LENGTH - 5;
						byte[] buf = new byte[LENGTH];
						for (int j = 0; j < LENGTH; j++) {
							buf[j] = Receive.originalData.remove(0);
						}
						callBack.OnGetDeviceVer(HardwareVer, SoftwareVer,
								new String(buf));
					}
					break;
				case DATA_WAVE_UPDATE:
					if (DEST == 0xF) {
						StatusMsg.isEnableWAVE = true;
						ArrayList<BaseDate.Wave> list = new ArrayList<BaseDate.Wave>();
						// Each of the LENGTH - 2 payload bytes is one sample: the low seven bits
						// are the value and a set top bit gives flag 1, so 0x85 yields data 5 with
						// flag 1.
						for (int j = 0; j < LENGTH - 2; j++) {
							BaseDate.Wave wave = new BaseDate.Wave();
							int b1 = Receive.originalData.remove(0) & 0xff;
							wave.data = (b1 & 0x7f);
							if (b1 > 127) {
								wave.flag = 1;
							}
							list.add(wave);
						}
						callBack.OnGetSpO2Wave(list);

					} else if (DEST == (byte) 0xF0) {
						// For DEST 0xF0 the payload is a serial-number string of LENGTH - 2 bytes,
						// delivered only through the 68B callback.
						if (LENGTH > 0) {
							LENGTH = LENGTH - 2;
							byte[] buf = new byte[LENGTH];
							for (int j = 0; j < LENGTH; j++) {
								buf[j] = (byte) (Receive.originalData.remove(0) & 0xFF);
							}

							if (pc68bCallBack != null) {
								pc68bCallBack
										.onGetDeviceSN_68b(new String(buf));
							}
						}

					}

					break;
				case DATA_TYPE_WAVE_UP:
					StatusMsg.isEnableWAVE = true;
					// One payload byte is consumed to keep the buffer aligned.
					DATA_STORAGE = (byte) (Receive.originalData.remove(0) & 0xFF);
					break;
				case 7:
					// 68B同步时间结果
					if (DEST == 0x0F) {
						// One result byte is passed on unchanged.
						int result = Receive.originalData.remove(0) & 0XFF;
						if (pc68bCallBack != null) {
							pc68bCallBack.onSettingTime_68b(result);
						}
					}
					break;
				case 12:
					// 68B获取报警参数结果
					if (DEST == 0x0F) {
						int imax, fmax, pimax, pimin, in;
						// Six single-byte alarm values are read and passed to the callback in the
						// same order.
						imax = Receive.originalData.remove(0) & 0XFF;
						fmax = Receive.originalData.remove(0) & 0XFF;
						pimax = Receive.originalData.remove(0) & 0XFF;
						pimin = Receive.originalData.remove(0) & 0XFF;
						in = Receive.originalData.remove(0) & 0XFF;
						int reset = Receive.originalData.remove(0) & 0XFF;
						if (pc68bCallBack != null) {
							pc68bCallBack.onGetAlertParam_68b(imax, fmax,
									pimax, pimin, in, reset);
						}
					}
					break;
				case 6:
					// 68B获取设备系统时间结果
					if (DEST == 0x0F) {
						String year, month, day, hour, minute, second;
						int yearH = Receive.originalData.remove(0) & 0XFF;
						int yearL = Receive.originalData.remove(0) & 0XFF;
						// The year is big-endian over two bytes, so 0x01 then 0x02 gives 258; the
						// other fields print as plain decimals without zero padding, so month 3
						// prints as 3.
						int intYear = (yearH << 8) + yearL;
						year = intYear + "";
						month = (Receive.originalData.remove(0) & 0XFF) + "";
						day = (Receive.originalData.remove(0) & 0XFF) + "";
						hour = (Receive.originalData.remove(0) & 0XFF) + "";
						minute = (Receive.originalData.remove(0) & 0XFF) + "";
						second = (Receive.originalData.remove(0) & 0XFF) + "";
						if (pc68bCallBack != null) {
							pc68bCallBack
									.onGetTime_68b(year + "-" + month + "-"
											+ day + " " + hour + ":" + minute
											+ ":" + second);
						}
					}
					break;
				case 10:
					// 68B获取所有记录结果
					if (DEST == 0x0F) {
						// The count reply has to arrive first: it sets pc68bCount and creates or
						// empties pc68bList, which each LENGTH 15 record frame then appends to.
						if (LENGTH == 6) {
							// length为6，表示总数的回复
							Receive.originalData.remove(0);
							Receive.originalData.remove(0);
							// The first two payload bytes are skipped and the next two form a
							// big-endian count, so 0x00 then 0x0C gives 12.
							int countH = Receive.originalData.remove(0) & 0XFF;
							int countL = Receive.originalData.remove(0) & 0XFF;
							int count = (countH << 8) + countL;
							pc68bCount = count;

							if (pc68bCallBack != null) {
								pc68bCallBack.onGetAllRecordSize_68b(count);
							}
							if (pc68bList == null) {
								pc68bList = new ArrayList<PC68BRecordDetail>();
							} else {
								pc68bList.clear();
							}
						} else if (LENGTH == 15) {
							// length为15，每条记录的回复: its 13 payload bytes are the record number (2),
							// the time (7) and the record length (4).
							int num = Receive.originalData.remove(0) & 0XFF;
							// The record number is big-endian, so 0x01 then 0x05 gives 261.
							int tempLongNum = Receive.originalData.remove(0) & 0XFF;
							num = (num << 8) + tempLongNum;

							int yearH = Receive.originalData.remove(0) & 0XFF;
							int yearL = Receive.originalData.remove(0) & 0XFF;
							int intYear = (yearH << 8) + yearL;
							String year = intYear + "";
							String month = (Receive.originalData.remove(0) & 0XFF)
									+ "";
							String day = (Receive.originalData.remove(0) & 0XFF) + "";
							String hour = (Receive.originalData.remove(0) & 0XFF) + "";
							String minute = (Receive.originalData.remove(0) & 0XFF) + "";
							String second = (Receive.originalData.remove(0) & 0XFF) + "";

							// These bytes are masked with 0xFF, so each one adds as an unsigned
							// value.
							int recordLength = ((Receive.originalData.remove(0) & 0XFF) << 24)
									+ ((Receive.originalData.remove(0) & 0XFF) << 16)
									+ ((Receive.originalData.remove(0) & 0XFF) << 8)
									+ (Receive.originalData.remove(0) & 0XFF);
							PC68BRecordDetail detail = new PC68BRecordDetail();
							detail.num = num;
							detail.time = year + "-" + month + "-" + day + " "
									+ hour + ":" + minute + ":" + second;
							detail.length = recordLength;
							pc68bList.add(detail);
							// The full list is handed over when the number of collected headers
							// reaches the announced count.
							if (pc68bList.size() == pc68bCount) {
								if (pc68bCallBack != null) {
									pc68bCallBack.onGetAllRecord_68b(pc68bList);
								}
							}

						}
					}
					break;
				case 11:
					// 获取指定条数的详细数据
					if (DEST == 0x0F) {
						ArrayList<PC68BRecordUnit> list = new ArrayList<PC68BRecordUnit>();
						// The payload is read as five pairs of SpO2 and pulse-rate bytes, ten
						// bytes in all.
						for (int i1 = 0; i1 < 5; i1++) {
							int spo2 = Receive.originalData.remove(0) & 0XFF;
							int pr = Receive.originalData.remove(0) & 0XFF;
							list.add(new PC68BRecordUnit(spo2, pr));
						}
						if (pc68bCallBack != null) {
							pc68bCallBack.onGetOneRecordDetail_68b(list);
						}

					}
					break;

				case 33:
					if (DEST == 0x0F) {
						// Only a LENGTH of 6, that is four payload bytes, is parsed as the 60F
						// work status: voltage, current, temperature and status, one unsigned byte
						// each.
						if (LENGTH == 6) {
							int voltage = (int) (Receive.originalData.remove(0)) & 0XFF;
							int ampereage = (int) (Receive.originalData
									.remove(0)) & 0XFF;
							int temp = (int) (Receive.originalData.remove(0)) & 0XFF;

							int status = (int) (Receive.originalData.remove(0)) & 0XFF;

							if (pc60fCallBack != null) {
								pc60fCallBack.onGetWorkStatus_60F(voltage,
										ampereage, temp, status);
							}
						}
					}
					break;

				default:
					// Unknown commands are skipped by discarding their LENGTH - 2 payload bytes,
					// which keeps the buffer aligned on the next frame.
					for (int j = 0; j < LENGTH - 2; j++) {
						Receive.originalData.remove(0);
					}
					break;
				}
				// 结束标志
				Receive.originalData.remove(0);
			}
		} catch (Exception e) {
			// An exception abandons the rest of this pass without being rethrown, so run keeps
			// polling.
			e.printStackTrace();
		}
	}

	private void receiveLog() {
		if (FOSendCMDThread.bPrint) {
			// Prints the frame as two-digit hex values with trailing spaces; with LENGTH 5 it
			// prints nine bytes.
			int lengthOfData = Receive.originalData.get(3) & 0xff;
			String strLog = "";
			for (int i = 0; i < lengthOfData + 4; i++) {
				strLog += String.format("%02x", Receive.originalData.get(i))
						+ " ";
			}

			// 不打印参数和波形数据
			byte src = Receive.originalData.get(2);
			byte comand = Receive.originalData.get(4);
			// The empty branches keep frames with DEST 0x0F and command 0x01 or 0x02 out of the
			// log.
			if ((src == 0x0F) && (comand == 0x01)) {

			} else if ((src == 0x0F) && (comand == 0x02)) {

			} else {
				Log.d(TAG, "receive->" + strLog);
			}

		}
	}
	/**
	 * One sample of a stored record: an SpO2 value and a pulse rate, each taken from one unsigned
	 * byte.
	 */
	public static class PC68BRecordUnit {
		public int spo2;
		public int pr;

		public PC68BRecordUnit(int spo2, int pr) {
			this.spo2 = spo2;
			this.pr = pr;
		}
		@Override
		public String toString() {
			return "PC68BRecordUnit [spo2=" + spo2 + ", pr=" + pr + "]";
		}

	}

	/**
	 * Header of one stored 68B record: its number, its time as text and its four-byte length
	 * value.
	 */
	public static class PC68BRecordDetail {
		public int num;
		public String time;
		public int length;
		@Override
		public String toString() {
			return "PC68BRecordDetail [num=" + num + ", time=" + time
					+ ", length=" + length + "]";
		}
	}

	/**
	 * Shared between analyse calls: pc68bCount holds the count from the LENGTH 6 reply to command
	 * 10, and pc68bList collects record headers until it reaches that size.
	 */
	List<PC68BRecordDetail> pc68bList;
	private int pc68bCount;

}
