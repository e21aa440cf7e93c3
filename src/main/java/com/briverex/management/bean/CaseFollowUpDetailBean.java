package com.briverex.management.bean;

/**
 * Response of the case follow-up visit detail: the visit in data.
 */
public class CaseFollowUpDetailBean {

    /**
     * The whole visit sits in data, and this wrapper holds nothing else.
     */
    private CaseFollowUpDetailBean2 data;

    public CaseFollowUpDetailBean2 getData() {
        return data;
    }

    public void setData(CaseFollowUpDetailBean2 data) {
        this.data = data;
    }
}
