/*
 * Holds two int totals, one for the year and one for the month, plus a list of key and value pairs
 * per category, all inside a nested DataBean. The totals default to 0 when never set, so a missing
 * value and a true zero look the same.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * The doctor's service counts of the year and month and per category.
 */
public class ServiceStatiticsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int totalOfYear;
        private int totalOfMonth;
        private List<ReportBean> report;

        public int getTotalOfYear() {
            return totalOfYear;
        }

        public void setTotalOfYear(int totalOfYear) {
            this.totalOfYear = totalOfYear;
        }

        public int getTotalOfMonth() {
            return totalOfMonth;
        }

        public void setTotalOfMonth(int totalOfMonth) {
            this.totalOfMonth = totalOfMonth;
        }

        public List<ReportBean> getReport() {
            return report;
        }

        public void setReport(List<ReportBean> report) {
            this.report = report;
        }

        public static class ReportBean {

            private String key;
            /**
             * value is an Integer and may be null; unboxing it into an int, as in int n =
             * getValue(), then throws NullPointerException.
             */
            private Integer value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public Integer getValue() {
                return value;
            }

            public void setValue(Integer value) {
                this.value = value;
            }
        }
    }
}
