/*
 * Holds one row of three string readings nested two classes deep, inside types that have no fields
 * of their own, so a caller reaches the values only through KioskbloodBean.DataBean.RowsBean.
 */
package com.briverex.management.bean;

/**
 * Kiosk blood pressure / glucose reading (chart marker data): d120 systolic, d121 diastolic, d118 glucose.
 */
public class KioskbloodBean {

    public static class DataBean {

        public static class RowsBean {

            /**
             * Each reading is kept as text exactly as received, so a caller that plots it must
             * parse it and handle null.
             */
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
