/*
 * Holds result and message strings with one DataRows payload; rows and total are reached through
 * getData(), which returns null when no payload was set.
 */
package com.briverex.management.bean;

/**
 * Generic answer whose data is a page of Datagroup rows (DataRows).
 */
public class DataBean {

    private String result;
    private String message;
    private DataRows data;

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

    public DataRows getData() {
        return data;
    }

    public void setData(DataRows data) {
        this.data = data;
    }
}
