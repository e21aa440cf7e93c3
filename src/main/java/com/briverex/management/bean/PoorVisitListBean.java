/*
 * Wraps a list of visit summaries as data.rows, each row carrying an id, visitDate, visitDocName
 * and visitTypeName as strings. Unlike PoorVisitInfoBean.DataBean, rows are not Parcelable and
 * hold only four of its fields.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Page of visits to a poor household.
 */
public class PoorVisitListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * rows is null if never set, and no total or page count is kept, so the end of the list
         * cannot be read from this class.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String id;
            /**
             * visitDate is text, so ordering rows by it needs parsing.
             */
            private String visitDate;
            private String visitDocName;
            private String visitTypeName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVisitDate() {
                return visitDate;
            }

            public void setVisitDate(String visitDate) {
                this.visitDate = visitDate;
            }

            public String getVisitDocName() {
                return visitDocName;
            }

            public void setVisitDocName(String visitDocName) {
                this.visitDocName = visitDocName;
            }

            public String getVisitTypeName() {
                return visitTypeName;
            }

            public void setVisitTypeName(String visitTypeName) {
                this.visitTypeName = visitTypeName;
            }
        }
    }
}
