/*
 * Maps one page of kiosk measurement records: data.rows is the list, and each row holds four
 * strings whose field names are used as they stand. No paging numbers are kept here, only the rows
 * themselves.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Page of kiosk measurement records: d101 kind, d107 date, u_name doctor, d165 record id.
 */
public class kiosklistBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * May be null as well as empty, so callers should check for both before indexing.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String u_name;
            private String d101;
            private String d107;
            /**
             * The record id is kept as a string, so ids must be compared with equals rather than
             * ==.
             */
            private String d165;

            public String getU_name() {
                return u_name;
            }

            public void setU_name(String u_name) {
                this.u_name = u_name;
            }

            public String getD101() {
                return d101;
            }

            public void setD101(String d101) {
                this.d101 = d101;
            }

            public String getD107() {
                return d107;
            }

            public void setD107(String d107) {
                this.d107 = d107;
            }

            public String getD165() {
                return d165;
            }

            public void setD165(String d165) {
                this.d165 = d165;
            }
        }
    }
}
