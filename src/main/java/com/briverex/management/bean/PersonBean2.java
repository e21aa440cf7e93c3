/*
 * Wraps a page of records as data.rows with an int total. Each row holds only an archive id, a
 * username and an id card number as strings, which is fewer fields than PersonBean.DataBean, and
 * rows have no Parcelable support.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Page of residents (second person list).
 */
public class PersonBean2 {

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
         * total stays 0 when absent and is kept apart from rows; nothing ties it to rows.size().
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

        public static class RowsBean {

            private String archiveid;
            private String username;
            /**
             * Kept as text, so leading zeros and any letters are preserved.
             */
            private String idcardnumber;

            public String getArchiveid() {
                return archiveid;
            }

            public void setArchiveid(String archiveid) {
                this.archiveid = archiveid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIdcardnumber() {
                return idcardnumber;
            }

            public void setIdcardnumber(String idcardnumber) {
                this.idcardnumber = idcardnumber;
            }
        }
    }
}
