/*
 * Wraps a list of person records in a nested DataBean; both data and its rows start null, so
 * callers reading getData().getRows() must check each level.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Page of reported persons.
 */
public class ReportedBaseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ReporteRowsBean> rows;

        public List<ReporteRowsBean> getRows() {
            return rows;
        }

        public void setRows(List<ReporteRowsBean> rows) {
            this.rows = rows;
        }
    }
}
