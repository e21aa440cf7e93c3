/*
 * Sends fixed command frames to the oximeter through a shared static Isender. While the thread
 * runs it sends the heartbeat frame once a second, and the static methods send the other frames at
 * any time. Each send first runs BaseProtocol.getCRC over the whole frame and does nothing when no
 * sender is set. When the thread ends it clears the shared sender, but only if that sender is
 * still the one this thread was built with.
 */
package com.fennolor.FingerOximeter;

import android.util.Log;

import com.fennolor.base.BaseProtocol;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Isender;

import java.io.IOException;

/**
 * 血氧仪命令发送。运行时每秒发送一次心跳；命令帧格式同 Verifier：AA 55 DEST 03 COMMAND 数据 CRC。
 * sender 为静态，所有静态命令都经最近构造的 sender 发出。
 */
public class FOSendCMDThread extends BaseThread {

	private final static String TAG = "FOSendCMDThread";
	/**
	 * When set, each sent frame is written to the log as hex.
	 */
	public static boolean bPrint;

	private static Isender sender = null;
	private final Isender mSender;

	private static byte[] _command_heartbeat = new byte[] { (byte) 0xAA, 0x55, 0x0F, 0x03, 0x00, 0x00, 0x00 };
	/** 查询设备版本与名称，回复为 DEST 0x0F 的 0x03 帧 */
	private static byte[] _command_id = new byte[] { (byte) 0xAA, 0x55, 0x0F, 0x03, 0x03, 0x00, 0x00 };
	/** 查询 PC-68B 版本，回复为 DEST 0xF0 的 0x01 帧 */
	private static byte[] _command_68b_version = new byte[] { (byte) 0xAA, 0x55, (byte) 0xF0, 0x03, 0x01, 0x00, 0x00 };
	private static byte[] _command_baby_monitor_ver = new byte[] { (byte) 0xAA, 0x55, (byte) 0xF0, 0x03, 0x03, 0x00, 0x00 };
	/** 实时参数开关，回复为 0x04 帧 */
	private static byte[] _command_enable_para = new byte[] { (byte) 0xAA, 0x55, 0x0F, 0x03, 0x04, 0x01, 0x00 };
	private static byte[] _command_disable_para = new byte[] { (byte) 0xAA, 0x55, 0x0F, 0x03, 0x04, 0x00, 0x00 };
	/** 波形开关，回复为 0x05 帧 */
	private static byte[] _command_enable_wave = new byte[] { (byte) 0xAA, 0x55, 0x0F, 0x03, 0x05, 0x01, 0x00 };
	private static byte[] _command_disable_wave = new byte[] { (byte) 0xAA, 0x55, 0x0F, 0x03, 0x05, 0x00, 0x00 };

	public FOSendCMDThread(Isender sender) {
		FOSendCMDThread.sender = sender;
		this.mSender = sender;
	}

	@Override
	public void run() {
		super.run();
		// Any exception, whether an IOException from a send or an interrupt during sleep, ends the
		// loop and goes on to the finally block.
		try {
			while (!stop) {
				SendCommand(_command_heartbeat);
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A newer thread may already have set its own sender; only this thread's is cleared.
			synchronized (FOSendCMDThread.class) {
				// This locks the same class object that the static synchronized SendCommand holds,
				// so the sender cannot be cleared in the middle of a send.
				if (sender == mSender) {
					sender = null;
				}
			}
		}
	}

	public static void SendCMDID() {
		send(_command_id);
	}

	public static void query68b_version() {
		send(_command_68b_version);
	}

	public static void SendCMD_BabyMonitorVer() {
		send(_command_baby_monitor_ver);
	}

	public static void SendCMDEnablePARA() {
		send(_command_enable_para);
	}

	public static void SendCMDDisablePARA() {
		send(_command_disable_para);
	}

	public static void SendCMDEnableWAVE() {
		send(_command_enable_wave);
	}

	public static void SendCMDDisableWAVE() {
		send(_command_disable_wave);
	}

	private static void send(byte[] cmd) {
		try {
			SendCommand(cmd);
		} catch (IOException e) {
			// Errors from the static commands are printed and dropped, so callers get no sign of a
			// failure.
			e.printStackTrace();
		}
	}

	private static synchronized void SendCommand(byte[] cmd) throws IOException {
		if (sender != null) {
			BaseProtocol.getCRC(cmd, cmd.length);
			sender.send(cmd);
			if (bPrint) {
				String str = "";
				for (int i = 0; i < cmd.length; i++) {
					// A Byte argument prints as two unsigned hex digits, so 0xAA shows as aa
					// rather than ffffffaa.
					str += String.format("%02x", cmd[i]) + " ";
				}
				Log.i(TAG, "send cmd->" + str);
			}
		}
	}
}
