/*
 * Starts, pauses, resumes and stops three worker threads for the finger oximeter link: a receiver
 * built from the reader and callback, a command sender built from the sender, and an analyser that
 * reports through the callback. Commands are issued through static methods on FOSendCMDThread, so
 * every public command method returns early until Start has created the send thread. Start must
 * run first; it also begins ten repeated enable-parameter commands and requests the device ID.
 * Short-lived helper threads repeat enable commands or version queries and clear their own field
 * when done.
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ireader;
import com.fennolor.base.Isender;
import com.fennolor.base.Receive;

/**
 * 指血仪总控类
 */
public class FingerOximeter{

	//接口回调实现
	private IFingerOximeterCallBack callBack;
	//数据读取接口
	private Ireader reader;
	//接收线程实例
	private Receive recvTh;
	//发送线程实例
	private FOSendCMDThread sendTh;
	//数据处理线程实例
	private AnalyseData analyseTh;
	//数据发送接口实例
	private Isender sender;

	//定时重复发送使能实时参数命令的线程实例
	private EnablePara enablepara ;
	//定时重复发送使能波形命令的线程实例
	private EnableWave enablewave ;

	/**
	 * 构造函数，实例化类
	 * @param reader 数据读取接口
	 * @param sender 数据发送接口
	 * @param can_recv_back 回调接口
	 */
	public FingerOximeter(Ireader reader, Isender sender, IFingerOximeterCallBack can_recv_back) {
		super();
		this.reader=reader;
		this.callBack=can_recv_back;
		this.sender=sender;

		StatusMsg.init();
	}

	/**
	 * 初始化接收数据相关线程并开启
	 */
	public void Start(){
		StatusMsg.init();
		if(null != recvTh){
			recvTh.Stop();
			recvTh = null;
		}

		// Any earlier thread was stopped first, so calling Start twice leaves only one receiver,
		// sender and analyser running.
		recvTh = new Receive(reader, callBack);
		recvTh.start();


		if(null != sendTh){
			sendTh.Stop();
			sendTh = null;
		}
		sendTh = new FOSendCMDThread(sender);
		sendTh.setName("sendcmd thread");
		sendTh.start();
		if(null != analyseTh){
			analyseTh.Stop();
			analyseTh = null;
		}
		analyseTh = new AnalyseData(callBack);
		analyseTh.setName("analyse thread");
		analyseTh.start();
		// This has to follow the creation of sendTh, because SetParamAction returns at once while
		// sendTh is null.
		SetParamAction(true);
		FOSendCMDThread.SendCMDID();

	}


	/**
	 * 暂停数据接收
	 */
	public void Pause(){
		// Only receiving and analysis are paused; the send thread and any repeat threads keep
		// running.
		if(null != recvTh){
			recvTh.Pause();
		}
		if(null != analyseTh){
			analyseTh.Pause();
		}
	}
	/**
	 * 恢复数据接收
	 */
	public void Continue(){
		if(null != recvTh){
			recvTh.Continue();
		}
		if(null != analyseTh){
			analyseTh.Continue();
		}

	}

	/**
	 * 停止数据接收相关线程
	 */
	public void Stop(){
		StatusMsg.init();
		// Threads are stopped in the reverse of their start order: analyser, then sender, then
		// receiver.
		if(null != analyseTh){
			analyseTh.Stop();
			analyseTh = null;
		}
		if(null != sendTh){
			sendTh.Stop();
			sendTh = null;
		}
		if(null != recvTh){
			recvTh.Stop();
			recvTh = null;
		}
		System.gc();
	}

	/**
	 * 请求获得设备id、软、硬件版本
	 */
	public void QueryDeviceVer(){
		if (null == sendTh)
			return;

		Thread t = new Thread(){
			@Override
			public void run(){
				// Each round waits 300 + 500 + 200 = 1000 ms across three queries, so four rounds
				// take about four seconds unless BaseDate.isReadVer turns true first.
				int count = 0;
				BaseDate.isReadVer = false;
				while (!BaseDate.isReadVer && count<4) {
					try {
						Thread.sleep(300);
						FOSendCMDThread.SendCMDID();
						Thread.sleep(500);
						FOSendCMDThread.query68b_version();
						Thread.sleep(200);
						FOSendCMDThread.SendCMD_BabyMonitorVer();
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Setting the flag ends the loop once the thread is interrupted.
						BaseDate.isReadVer=true;
					}
					count++;
				}
			}
		};
		t.start();
	}

	/**
	 * 设置定时发送使能波形
	 * @param isset
	 */
	public void SetWaveAction(boolean isset){

		if (null == sendTh)
			return;
		// Stopping the previous repeater means at most one enable-wave thread is held at a time.
		if(null != enablewave){
			enablewave.Stop();
			enablewave = null;
		}
		if(isset){
			enablewave = new EnableWave();
			enablewave.start();
		}
		else{
			// Disabling is a single command, with no repeat thread.
			FOSendCMDThread.SendCMDDisableWAVE();
		}
	}

	/**
	 * 设置发送一次使能波形
	 * @param isset
	 */
	public void SetWaveActionOne(boolean isset){

		if (null == sendTh)
			return;

		if(isset){
			FOSendCMDThread.SendCMDEnableWAVE();
		}
		else{

			FOSendCMDThread.SendCMDDisableWAVE();
		}
	}
	/**
	 * 设置发送一次使能实时参数
	 * @param isset
	 */
	public void SetParamActionOne(boolean isset){

		if (null == sendTh)
			return;

		if(isset){
			FOSendCMDThread.SendCMDEnablePARA();
		}
		else{

			FOSendCMDThread.SendCMDDisablePARA();
		}
	}
	/**
	 * 设置定时发送使能实时参数数据
	 * @param isset
	 */
	public void SetParamAction(boolean isset){

		if (null == sendTh)
			return;
		if(null != enablepara){
			enablepara.Stop();
			enablepara = null;
		}
		if(isset){
			enablepara = new EnablePara();
			enablepara.start();
		}
		else{
			FOSendCMDThread.SendCMDDisablePARA();
		}
	}

	/**
	 * 每100ms发送一次使能实时参数命令，共10次
	 */
	private class EnablePara extends BaseThread{

		@Override
		public void run(){
			super.run();
			// Sends ten times about 100 ms apart, so roughly one second in total; an interrupted
			// sleep still counts and still sends.
			int count = 0;
			while (!this.stop) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				count++;
				FOSendCMDThread.SendCMDEnablePARA();
				if(count>=10)
					break;
			}

			// Clearing the outer field lets SetParamAction start a fresh repeater next time.
			enablepara=null;
			return;
		}
	}


	/**
	 * 每120ms发送一次使能波形命令，共10次
	 */
	private class EnableWave extends BaseThread{

		@Override
		public void run(){
			super.run();
			int count = 0;
			while (!this.stop) {
				// Unlike EnablePara, an interrupted sleep here skips both the send and the count
				// and calls Stop instead.
				try {
					Thread.sleep(120);
					FOSendCMDThread.SendCMDEnableWAVE();
					count++;
				} catch (InterruptedException e) {

					e.printStackTrace();
					this.Stop();
				}
				if(count>=10)
					break;
			}
			enablewave=null;
			return;
		}
	}

}
