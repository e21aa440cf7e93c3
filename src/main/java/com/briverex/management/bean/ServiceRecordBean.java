/*
 * Holds a result string and a nested DataBean whose rows list carries one RowsBean per service
 * entry, each with nine string fields. Both nested classes are static, so a RowsBean can be
 * created and filled without any outer instance. Every field starts null until its setter runs.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Page of the doctor's service records.
 */
public class ServiceRecordBean {

    /**
     * This outer result is separate from the result field of each row; setting one never affects
     * the other.
     */
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        /**
         * Returns the stored list itself, not a copy, so adding or removing rows through it
         * changes this bean.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String name;
            private String sex;
            /**
             * age is a String here, so sorting or comparing rows by it compares text: "9" sorts
             * after "10".
             */
            private String age;
            private String address;
            private String project;
            /**
             * lable is kept as spelled; its getter and setter are getLable and setLable.
             */
            private String lable;
            private String result;
            private String time;
            /**
             * tags is one String, not a list; any split into separate tags is left to the caller.
             */
            private String tags;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getProject() {
                return project;
            }

            public void setProject(String project) {
                this.project = project;
            }

            public String getLable() {
                return lable;
            }

            public void setLable(String lable) {
                this.lable = lable;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }
        }
    }
}
