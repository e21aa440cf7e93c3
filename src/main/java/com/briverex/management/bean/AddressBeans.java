/*
 * Plain holder for a list of entries, each with only two strings, id and text, and no logic;
 * fields that are never set stay null, so data and either string can be null.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Organisation list of one level for AddressPickerDialog2 (/app/getOrgNameListByAPP.do).
 */
public class AddressBeans {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
