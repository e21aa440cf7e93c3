/*
 * One entry type carries two unrelated groups of strings: type, name and value in one answer, and
 * team and servicepack in the other. Whichever group an answer does not fill stays null.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Entries of a kiosk record (type, name, value) or the service packs signed by a resident (team, servicepack).
 */
public class KioskBean {

    /**
     * result is a string that nothing here checks, so data can be null even when result is set.
     */
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String type;
        private String name;
        private String value;
        /**
         * team and servicepack sit beside the record fields with no marker of which group is
         * filled, so a caller tells the groups apart by which fields are non-null.
         */
        private String team;
        private String servicepack;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public String getServicepack() {
            return servicepack;
        }

        public void setServicepack(String servicepack) {
            this.servicepack = servicepack;
        }
    }
}
