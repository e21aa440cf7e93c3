/*
 * Holds a single string value under data, null until setData is called.
 */
package com.briverex.management.bean;

/**
 * The doctor's breathing-home number.
 */
public class NumberBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
