/*
 * Wraps one message record with a result string and a status message. The nested DataBean is the
 * record itself and is reused as the row type of MyCreateMessageListBean, so changing its fields
 * changes both responses.
 */
package com.briverex.management.bean;

/**
 * A message the doctor pushed.
 */
public class MyCreateMessageBean {

    /**
     * result is a string, not a boolean, so success must be tested by comparing its text.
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

        private String id;
        private String content;
        /**
         * pushTime is unparsed text; ordering or formatting it needs the caller to parse it.
         */
        private String pushTime;
        private String operator;
        /**
         * personType and region are free strings with no validation here.
         */
        private String personType;
        private String region;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPushTime() {
            return pushTime;
        }

        public void setPushTime(String pushTime) {
            this.pushTime = pushTime;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getPersonType() {
            return personType;
        }

        public void setPersonType(String personType) {
            this.personType = personType;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }
}
