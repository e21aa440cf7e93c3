/*
 * Holds a list of key and value string pairs; getData returns the stored list itself, so changes
 * made through it change the bean.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Service categories (key and name).
 */
public class ServiceCategoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Nothing here checks that keys are unique within the list.
     */
    public static class DataBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
