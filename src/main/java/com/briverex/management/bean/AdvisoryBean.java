/*
 * Serializable payload that carries detail rows, typed data blocks, a total count and several id
 * and key strings, all as public fields.
 */
package com.briverex.management.bean;

import java.io.Serializable;
import java.util.List;

public class AdvisoryBean implements Serializable {
	public String roomId;


	public String secretKey;

	public List<AdvisoryDetailBean> rows;
	public List<AdvisoryDataBean> data;

	public int total;

	public String advisoryId;
	public String overdue_number;
}
