/*
 * Top-level envelope that pairs a result string and its message with one AdvisoryBean payload held
 * in data.
 */
package com.briverex.management.bean;

public class AdvisoryBaseBean {
	public String result;
	//结果描述
	public String message;
	public AdvisoryBean data;
}
