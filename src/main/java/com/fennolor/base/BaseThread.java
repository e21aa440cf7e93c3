/*
 * The flags are volatile so run() sees changes; notifyAll needs this object's monitor.
 */
package com.fennolor.base;

/**
 * 可停止、可暂停的工作线程。子类在 run() 中循环检查 stop，暂停时在自身上 wait()，由 Continue() 唤醒。
 */
public abstract class BaseThread extends Thread {

	protected volatile boolean stop = false;
	protected volatile boolean pause = false;

	/**
	 * 停止线程：循环在下一次检查时结束。不中断线程，以免把正常停止当作连接丢失。
	 */
	public void Stop() {
		// Clearing pause before notifying lets a worker blocked in wait() wake and then see stop.
		synchronized (this) {
			stop = true;
			pause = false;
			notifyAll();
		}
	}

	public void Pause() {
		pause = true;
	}

	public void Continue() {
		synchronized (this) {
			pause = false;
			notifyAll();
		}
	}
}
