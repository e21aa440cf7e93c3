/*
 * Sends fixed command frames to a device through one static Isender. A thread instance sends a
 * heartbeat frame each second, while static helpers send acknowledgement, inquiry and time-sync
 * frames on demand. Every frame passes through SendCommand, which calls BaseProtocol.getCRC on the
 * whole array, sends it and, if enabled, logs it as hex. The frames are static arrays, and the
 * helpers that take an id overwrite index 3 before sending. Constructing an instance installs the
 * sender; when run ends the sender is cleared, and later sends do nothing.
 */
package com.fennolor.ecg;

import android.util.Log;

import com.fennolor.base.BaseProtocol;
import com.fennolor.base.BaseThread;
import com.fennolor.base.IBaseCallBack;
import com.fennolor.base.Isender;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PC80BSendCMDThread extends BaseThread {

	public final static String TAG = "frf";
	/**
	 * Enables hex logging of each sent frame in cmdLog; it is false unless set.
	 */
	public static boolean bPrint;

	private IBaseCallBack mCallBack;

	/**
	 * Shared by all instances and static helpers, so a new instance replaces it; while it is null,
	 * SendCommand skips silently.
	 */
	private static Isender sender = null;

	private static byte[] _command_synctime = new byte[] { (byte) 0xa5, (byte) 0x33, (byte) 0x08, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00 };

	private static byte[] _command_ack_protocol_set = new byte[] { (byte) 0xa5, (byte) 0x66, 0x01, 0x00, 0x00 };
	private static byte[] _command_ack_set = new byte[] { (byte) 0xa5, 0x55, 0x01, 0x00, 0x00 };
	private static byte[] _command_nak_set = new byte[] { (byte) 0xa5, 0x55, 0x01, 0x01, 0x00 };
	private static byte[] _command_rej_set = new byte[] { (byte) 0xa5, 0x55, 0x01, 0x02, 0x00 };

	private static byte[] _command_ack_data = new byte[] { (byte) 0xa5, (byte) 0xaa, 0x02, 0x00, 0x00, 0x00 };
	private static byte[] _command_nak_data = new byte[] { (byte) 0xa5, (byte) 0xaa, 0x02, 0x00, 0x01, 0x00 };
	private static byte[] _command_rej_data = new byte[] { (byte) 0xa5, (byte) 0xaa, 0x02, 0x00, 0x02, 0x00 };

	private static byte[] _command_inquire2 = new byte[] { (byte) 0xa5, 0x11, (byte) 0x06, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00 };
	private static byte[] _command_heartbeat = new byte[] { (byte) 0xa5, (byte) 0xff, 0x01, 0x00, 0x00 };

	public PC80BSendCMDThread(Isender sender) {
		PC80BSendCMDThread.sender = sender;
	}

	public PC80BSendCMDThread(Isender sender, IBaseCallBack mIBaseCallBack) {
		PC80BSendCMDThread.sender = sender;
		this.mCallBack = mIBaseCallBack;
	}

	@Override
	public void run() {
		super.run();

		try {
			// The stop flag comes from BaseThread; each pass sends one heartbeat and then sleeps
			// 1000 ms.
			while (!stop) {
				{
					SendCommand(_command_heartbeat);
				}
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "SendCommandThread:" + e.getMessage());
			// A failed send or an interrupted sleep ends the loop, and it is reported as a lost
			// connection only when a callback was given.
			if (mCallBack != null) {
				mCallBack.OnConnectLose();
			}
		} finally {
			// Clearing the shared sender turns every later static send into a no-op until a new
			// instance is constructed.
			sender = null;
		}
	}

	public static void sendInquire2() {
		try {
			SendCommand(_command_inquire2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendSetACK() {
		try {
			SendCommand(_command_ack_set);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void sendSetProtocalACK(int id){
		try {
			// Only the low 8 bits of id are kept, so an id of 300 is sent as 44.
			_command_ack_protocol_set[3] = (byte) id;
			SendCommand(_command_ack_protocol_set);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendDataACK(int id) {
		try {
			_command_ack_data[3] = (byte) id;
			SendCommand(_command_ack_data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendSetNAK() {
		try {
			SendCommand(_command_nak_set);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendDataNAK(int id) {
		try {
			_command_nak_data[3] = (byte) id;
			SendCommand(_command_nak_data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendSetREJ() {
		try {
			SendCommand(_command_rej_set);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendDataREJ(int id) {
		try {
			_command_rej_data[3] = (byte) id;
			SendCommand(_command_rej_data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendTIME() {
		try {
			// Bytes 3 to 10 are refilled from the current clock right before sending.
			setDateAndTime();
			SendCommand(_command_synctime);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void setDateAndTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = sdf.format(curDate);
		String[] mydatetime = str.split(" ");

		Calendar c = Calendar.getInstance();
		c.setTime(curDate);

		// Bytes 3 to 7 take seconds, minutes, hours, day of month and month (1 to 12), parsed back
		// out of the formatted time string.
		_command_synctime[3] = (byte) ((Integer.parseInt(mydatetime[1].split(":")[2])));
		_command_synctime[4] = (byte) ((Integer.parseInt(mydatetime[1].split(":")[1])));
		_command_synctime[5] = (byte) ((Integer.parseInt(mydatetime[1].split(":")[0])));
		_command_synctime[6] = (byte) ((Integer.parseInt(mydatetime[0].split("/")[2])));
		_command_synctime[7] = (byte) ((Integer.valueOf(mydatetime[0].split("/")[1])) + 0);
		
		// The year goes out low byte first: a year of 0x0123 would put 0x23 in byte 8 and 0x01 in
		// byte 9.
		int year = Integer.valueOf(mydatetime[0].split("/")[0]) & 0xffff;
		
		_command_synctime[8] = (byte) (year& 0xff);
		                 year = year >>> 8;
		_command_synctime[9] =  (byte) (year& 0xff);

		// Calendar gives 1 for Sunday through 7 for Saturday.
		_command_synctime[10] = (byte) c.get(Calendar.DAY_OF_WEEK);
	}

	private static void SendCommand(byte[] cmd) throws IOException {
		// Without a sender the frame is neither sent nor logged.
		if (sender != null) {
			BaseProtocol.getCRC(cmd, cmd.length);
			sender.send(cmd);
			cmdLog(cmd);
		}
	}

	private static void cmdLog(byte[] cmd) {
		if (!bPrint)
			return;
		String str = "";
		for (int i = 0; i < cmd.length; i++) {
			str += String.format("%02x", (byte) cmd[i]) + " ";
		}
		Log.i(TAG, "send cmd->" + str);
	}

}
