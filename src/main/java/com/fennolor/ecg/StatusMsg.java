package com.fennolor.ecg;

/**
 * 心电测量的当前状态
 */
public class StatusMsg {

	/** 当前心率（PR），0 表示尚未算出 */
	public static int PR = 0;
	/** 最近一次分析结果编码（AR） */
	public static int AR = 0;

	/** 清除心率与分析结果，开始新的测量前调用 */
	public static void cleanPRAR() {
		// AnalyseData's parse thread also writes both fields.
		PR = 0;
		AR = 0;
	}
}
