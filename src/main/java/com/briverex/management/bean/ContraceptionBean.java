package com.briverex.management.bean;

/**
 * Answer of saving a contraceptive hand-out.
 */
public class ContraceptionBean {

    /**
     * result is the only field kept; this answer carries no message or data here.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
