/*
 * One filter option made of display text, an id and a selected flag that callers can toggle.
 */
package com.briverex.management.bean;

public class AdvisoryFilterBean {
	public String content;

	public String contentId;
	public boolean isSelected;

	/**
	 * Leaves content and contentId null and isSelected false.
	 */
	public AdvisoryFilterBean() {
	}

	public AdvisoryFilterBean(String content, String contentId, boolean isSelected) {
		this.content = content;
		this.contentId = contentId;
		this.isSelected = isSelected;
	}
}
