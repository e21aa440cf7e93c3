/*
 * Describes one group of menu entries: a code and display name for the group plus a list of
 * entries. Each entry carries a label, an icon link, a target link, a type and a disabled flag
 * with its message. All values are strings, and getData returns the same list object that setData
 * stored, so changes a caller makes to it show through the getter.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * One group of the work menu kept with the user's settings; catalog_code "top" holds the banner.
 */
public class MenuDataBean {

    private String catalog_code;
    private String catalog_name;
    /**
     * Null until setData is called, so callers iterating it must check first.
     */
    private List<DataBean> data;

    public String getCatalog_code() {
        return catalog_code;
    }

    public void setCatalog_code(String catalog_code) {
        this.catalog_code = catalog_code;
    }

    public String getCatalog_name() {
        return catalog_name;
    }

    public void setCatalog_name(String catalog_name) {
        this.catalog_name = catalog_name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String names;
        private String ico_url;
        private String target_url;
        private String type;
        /**
         * The disabled state is a string rather than a boolean, so any check has to compare text;
         * disable_msg is kept alongside it.
         */
        private String is_disable;
        private String disable_msg;

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getIco_url() {
            return ico_url;
        }

        public void setIco_url(String ico_url) {
            this.ico_url = ico_url;
        }

        public String getTarget_url() {
            return target_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIs_disable() {
            return is_disable;
        }

        public void setIs_disable(String is_disable) {
            this.is_disable = is_disable;
        }

        public String getDisable_msg() {
            return disable_msg;
        }

        public void setDisable_msg(String disable_msg) {
            this.disable_msg = disable_msg;
        }
    }
}
