/*
 * ECG drives an ECG device through three worker threads that share one callback: a Receive thread
 * reading from the reader, a PC80BSendCMDThread writing commands to the sender, and an AnalyseData
 * thread. Start creates fresh workers, Stop halts them in the order analyser, sender, receiver,
 * and Pause and Continue act only on the receiver and the analyser.
 */
package com.fennolor.ecg;

import com.fennolor.base.Ireader;
import com.fennolor.base.Isender;
import com.fennolor.base.Receive;

/**
 * @Description:  对外接口,负责心电的所有处理,并回调心电发送过来的事件
 */
public class ECG {

	
	private IECGCallBack callBack;
	private Isender sender;
	private Ireader is;
	private Receive recvTh;
	private PC80BSendCMDThread sendTh;
	private AnalyseData analyseTh;

	public ECG(Ireader is, Isender os,IECGCallBack cb) {
		this.is = is;
		this.sender = os;
		this.callBack = cb;
	}

	public void Start() {
		// The receiver and the analyser are stopped before they are replaced, so calling Start
		// again does not leave two of either running.
		if(recvTh !=null){
			recvTh.Stop();
			recvTh=null;
		}
		recvTh = new Receive(is,callBack);
		recvTh.start();

		if(sendTh!=null){
			sendTh =null;
		}
		sendTh = new PC80BSendCMDThread(sender,callBack);
		sendTh.setName("sendcmd thread");
		sendTh.start();

		if (analyseTh != null) {
			analyseTh.Stop();
			analyseTh=null;
		}
		analyseTh = new AnalyseData(callBack); // analyze data
		analyseTh.setName("analyse thread");
		analyseTh.start();

	}

	public void Stop() {
		if (analyseTh != null) {
			analyseTh.Stop();
			analyseTh=null;
		}

		if (sendTh != null) {
			sendTh.Stop();
			sendTh=null;
		}

		if (recvTh != null) {
			recvTh.Stop();
			recvTh = null;
		}
	}

	public void Pause() {
		if (recvTh != null) {
			recvTh.Pause();
		}
		if (analyseTh != null) {
			analyseTh.Pause();
		}
	}

	public void Continue() {
		StatusMsg.cleanPRAR();

		if (recvTh != null) {
			recvTh.Continue();
		}
		if (analyseTh != null) {
			analyseTh.Continue();
		}
	}

	public void QueryDeviceVer() {
		// Returns at once before Start has run or after Stop has cleared the sender thread.
		if(sendTh==null)
			return;
		// The 200 ms wait runs on its own thread, so the caller is not blocked.
		new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				PC80BSendCMDThread.sendInquire2();
			}
		}.start();
	}


}
