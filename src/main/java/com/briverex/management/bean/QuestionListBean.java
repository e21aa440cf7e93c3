/*
 * Holds result and message strings around data.rows, a list of entries each with a qid,
 * personname, question text, status and createtime, all strings. No paging totals are kept, so the
 * only measure of a page is rows.size().
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Page of consultation questions.
 */
public class QuestionListBean {

    /**
     * result is text, so callers test success by comparing its value, not by reading a boolean.
     */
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

            /**
             * qid is a string id; compare it with equals, since == compares references.
             */
            private String qid;
            private String personname;
            private String question;
            /**
             * status is free text with no allowed values enforced here, so any branching on it
             * compares strings.
             */
            private String status;
            /**
             * createtime is unparsed; sorting or formatting it needs the caller to parse it.
             */
            private String createtime;

            public String getQid() {
                return qid;
            }

            public void setQid(String qid) {
                this.qid = qid;
            }

            public String getPersonname() {
                return personname;
            }

            public void setPersonname(String personname) {
                this.personname = personname;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }
        }
    }
}
