/*
 * Two-level holder: data carries two identifying strings, archiveid and schizid, and a list of
 * ListBean visits. Each visit has an id, a date and a doctor, all as strings.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Mental-health patient's basic ids and list of follow-up visits.
 */
public class FollowUpListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String archiveid;
        private String schizid;
        /**
         * This is null when unset, which differs from an empty list, so check it before iterating
         * or calling size().
         */
        private List<ListBean> list;

        public String getArchiveid() {
            return archiveid;
        }

        public void setArchiveid(String archiveid) {
            this.archiveid = archiveid;
        }

        public String getSchizid() {
            return schizid;
        }

        public void setSchizid(String schizid) {
            this.schizid = schizid;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The field names use underscores, and the accessors keep them, as in getVisit_date and
         * getVisit_doctor.
         */
        public static class ListBean {

            private String id;
            /**
             * The date is stored as given, so sorting the list by date needs parsing; string order
             * matches date order only for fixed-width forms such as year-month-day.
             */
            private String visit_date;
            private String visit_doctor;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVisit_date() {
                return visit_date;
            }

            public void setVisit_date(String visit_date) {
                this.visit_date = visit_date;
            }

            public String getVisit_doctor() {
                return visit_doctor;
            }

            public void setVisit_doctor(String visit_doctor) {
                this.visit_doctor = visit_doctor;
            }
        }
    }
}
