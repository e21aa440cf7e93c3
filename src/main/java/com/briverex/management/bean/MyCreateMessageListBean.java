/*
 * Wraps a list of MyCreateMessageBean.DataBean records inside a data object, sharing that record
 * type rather than defining its own.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Page of the messages the doctor pushed.
 */
public class MyCreateMessageListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null when absent; no total or page count is kept.
         */
        private List<MyCreateMessageBean.DataBean> rows;

        public List<MyCreateMessageBean.DataBean> getRows() {
            return rows;
        }

        public void setRows(List<MyCreateMessageBean.DataBean> rows) {
            this.rows = rows;
        }
    }
}
