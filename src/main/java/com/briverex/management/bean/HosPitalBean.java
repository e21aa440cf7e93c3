/*
 * Holds a list of DataBean entries, each with four strings: tid, code, names and country_code.
 */
package com.briverex.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hospital list of the referral and reporting screens.
 */
public class HosPitalBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is Serializable with only String fields, so a whole entry can be passed through
     * serialization, for example as an Intent extra; the outer class is not Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * tid and code are separate values, and nothing here links one to the other.
         */
        private String tid;
        private String code;
        private String names;
        private String country_code;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }
    }
}
