package com.briverex.management.bean;

import java.util.List;

/**
 * Kiosk blood pressure / glucose history: d120 systolic, d121 diastolic, d118 glucose.
 */
public class KioskbloodBean {

    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String d118;
            private String d120;
            private String d121;

            public String getD118() {
                return d118;
            }

            public void setD118(String d118) {
                this.d118 = d118;
            }

            public String getD120() {
                return d120;
            }

            public void setD120(String d120) {
                this.d120 = d120;
            }

            public String getD121() {
                return d121;
            }

            public void setD121(String d121) {
                this.d121 = d121;
            }
        }
    }
}
