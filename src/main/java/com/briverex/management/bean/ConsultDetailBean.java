/*
 * The answer has three levels. The outer answer carries result, message and a DataBean, and that
 * DataBean carries a status and a list of DataEntity items. Each item holds its text, images, time
 * and sender details. All values are strings apart from the image list, and nothing is parsed or
 * checked.
 */
package com.briverex.management.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultation question with its replies; flag 1 is the resident's question, 2 the doctor's reply.
 */
public class ConsultDetailBean {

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

        private String status;
        /**
         * This field has the same name as the outer field, so the list is reached with
         * getData().getData(); either step returns null when its level was not set.
         */
        private List<DataEntity> data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<DataEntity> getData() {
            return data;
        }

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        public static class DataEntity {

            /**
             * The flag is compared as text: "1".equals(getFlag()) is true for flag "1", and it
             * returns false without throwing when flag is null.
             */
            private String flag;
            private String question;
            /**
             * This is null when unset, so check it before iterating; an empty list and a missing
             * one are different states here.
             */
            private ArrayList<String> quesImg;
            private String createTime;
            private String personName;
            private String duty;
            /**
             * replyCount and applauseRate are text, so Integer.parseInt("3") turns a count into 3
             * before any arithmetic.
             */
            private String replyCount;
            private String applauseRate;
            /**
             * desc is public and has no accessors, unlike every other field, so it is read and
             * written directly.
             */
            public String desc;

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public ArrayList<String> getQuesImg() {
                return quesImg;
            }

            public void setQuesImg(ArrayList<String> quesImg) {
                this.quesImg = quesImg;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getPersonName() {
                return personName;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public String getDuty() {
                return duty;
            }

            public void setDuty(String duty) {
                this.duty = duty;
            }

            public String getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(String replyCount) {
                this.replyCount = replyCount;
            }

            public String getApplauseRate() {
                return applauseRate;
            }

            public void setApplauseRate(String applauseRate) {
                this.applauseRate = applauseRate;
            }
        }
    }
}
