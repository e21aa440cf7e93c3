/*
 * Stores one message string, null until setMessage is called, with nothing else kept.
 */
package com.briverex.management.bean;

/**
 * Plain acknowledgement.
 */
public class ResultBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
