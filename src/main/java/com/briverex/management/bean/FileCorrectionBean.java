/*
 * Two-level holder: data carries a total and a list of RowsBean rows. Each row is one request,
 * with the resident's identifying fields, the request text and the creation time, all as strings.
 */
package com.briverex.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Page of file error-correction requests (residents asking to change their archive).
 */
public class FileCorrectionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The total is a String, not a number, so Integer.parseInt("25") gives 25. It is a
         * separate value from rows.size(), and the two need not agree.
         */
        private String total;
        private List<RowsBean> rows;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }
    }

    /**
     * RowsBean is Serializable and all its fields are Strings, so a whole row can be written with
     * Java serialization, for example into an Intent extra; the outer classes are not
     * Serializable.
     */
    public static class RowsBean implements Serializable {

        private String id;
        private String fullname;
        private String identityno;
        private String archiveid;
        /**
         * content holds the request text as given, with no length or format check.
         */
        private String content;
        private String createtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getIdentityno() {
            return identityno;
        }

        public void setIdentityno(String identityno) {
            this.identityno = identityno;
        }

        public String getArchiveid() {
            return archiveid;
        }

        public void setArchiveid(String archiveid) {
            this.archiveid = archiveid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
