/*
 * Carries the home dashboard counters from one server reply. result and message report the
 * outcome, and data holds each count as a string. Callers therefore parse the values before doing
 * arithmetic and must allow for null where a value is absent. The field names mix camelCase and
 * underscores and are used as they stand.
 */
package com.briverex.management.bean;

/**
 * Counters of the home dashboard.
 */
public class StatisticsBean {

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

        /**
         * Counts are text, for example "12"; Integer.parseInt throws on null or on an empty
         * string, so check the value before parsing.
         */
        private String signedQua;
        private String visitingQua;
        private String auditQua;
        private String audit_number;
        private String renewed_number;
        private String task_number;
        /**
         * These two are public and have no accessors, so other code reads and writes them directly
         * as fields.
         */
        public String contract_number;
        public String file_error_correction_number;

        public String getSignedQua() {
            return signedQua;
        }

        public void setSignedQua(String signedQua) {
            this.signedQua = signedQua;
        }

        public String getVisitingQua() {
            return visitingQua;
        }

        public void setVisitingQua(String visitingQua) {
            this.visitingQua = visitingQua;
        }

        public String getAuditQua() {
            return auditQua;
        }

        public void setAuditQua(String auditQua) {
            this.auditQua = auditQua;
        }

        public String getAudit_number() {
            return audit_number;
        }

        public void setAudit_number(String audit_number) {
            this.audit_number = audit_number;
        }

        public String getRenewed_number() {
            return renewed_number;
        }

        public void setRenewed_number(String renewed_number) {
            this.renewed_number = renewed_number;
        }

        public String getTask_number() {
            return task_number;
        }

        public void setTask_number(String task_number) {
            this.task_number = task_number;
        }
    }
}
