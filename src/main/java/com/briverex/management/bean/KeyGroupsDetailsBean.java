package com.briverex.management.bean;

/**
 * Response of the key-population visit detail: the visit in data.
 */
public class KeyGroupsDetailsBean {

    private String message;
    /**
     * KeyGroupsDetailsBean2's DrugBean is also the parent of CaseFollowUpDetailBean2.DrugBean, so
     * changes reach both visit types.
     */
    private KeyGroupsDetailsBean2 data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public KeyGroupsDetailsBean2 getData() {
        return data;
    }

    public void setData(KeyGroupsDetailsBean2 data) {
        this.data = data;
    }
}
