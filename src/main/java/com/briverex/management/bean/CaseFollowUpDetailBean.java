package com.briverex.management.bean;

/**
 * Response of the case follow-up visit detail: the visit in data.
 */
public class CaseFollowUpDetailBean {

    private String result;
    private String message;
    private CaseFollowUpDetailBean2 data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CaseFollowUpDetailBean2 getData() {
        return data;
    }

    public void setData(CaseFollowUpDetailBean2 data) {
        this.data = data;
    }
}
