/*
 * Two-level holder: data carries a list of RowsBean rows and an int total. Each row gives a
 * visit's id, its archive id, its date, the doctor name and the method name, all as strings.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Page of key-population visits.
 */
public class KeyGroupsBean2 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RowsBean> rows;
        /**
         * The total is an int, so an unset total reads as 0 rather than null. It is a separate
         * value from rows.size(), and the two need not match.
         */
        private int total;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Each row's id and archiveId are separate strings, and nothing here checks that either
         * one is set.
         */
        public static class RowsBean {

            private String id;
            private String archiveId;
            private String visitDate;
            private String visitDoctorName;
            /**
             * visitMethodName holds name text only; this row has no method code beside it.
             */
            private String visitMethodName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getArchiveId() {
                return archiveId;
            }

            public void setArchiveId(String archiveId) {
                this.archiveId = archiveId;
            }

            public String getVisitDate() {
                return visitDate;
            }

            public void setVisitDate(String visitDate) {
                this.visitDate = visitDate;
            }

            public String getVisitDoctorName() {
                return visitDoctorName;
            }

            public void setVisitDoctorName(String visitDoctorName) {
                this.visitDoctorName = visitDoctorName;
            }

            public String getVisitMethodName() {
                return visitMethodName;
            }

            public void setVisitMethodName(String visitMethodName) {
                this.visitMethodName = visitMethodName;
            }
        }
    }
}
