/*
 * Outer holder whose data carries three strings: frontUrl, reverseUrl and isReverseUrlExist.
 */
package com.briverex.management.bean;

/**
 * Answer of an ID card image upload: addresses of the front and back images.
 */
public class IDCardResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String frontUrl;
        private String reverseUrl;
        /**
         * This is a String, not a boolean, so it is tested by comparing its text, and it reads
         * null when unset. It is stored apart from reverseUrl, and this class does not check one
         * against the other.
         */
        private String isReverseUrlExist;

        public String getFrontUrl() {
            return frontUrl;
        }

        public void setFrontUrl(String frontUrl) {
            this.frontUrl = frontUrl;
        }

        public String getReverseUrl() {
            return reverseUrl;
        }

        public void setReverseUrl(String reverseUrl) {
            this.reverseUrl = reverseUrl;
        }

        public String getIsReverseUrlExist() {
            return isReverseUrlExist;
        }

        public void setIsReverseUrlExist(String isReverseUrlExist) {
            this.isReverseUrlExist = isReverseUrlExist;
        }
    }
}
