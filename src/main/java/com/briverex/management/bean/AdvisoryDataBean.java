/*
 * One typed block of advisory data, holding a single detail in data and detail lists in rows and
 * list.
 */
package com.briverex.management.bean;

import java.util.List;

public class AdvisoryDataBean {
//	type用于判断当前DataBean所属的类型
	public String type;
	public int total;
	public AdvisoryDetailBean data;
	public String message;
	public String result;
	public List<AdvisoryDetailBean> rows;

	public List<AdvisoryDetailBean> list;
}
