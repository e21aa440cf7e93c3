/*
 * Holds a message and a nested DataBean with a place string, a signature image string and a list
 * of image strings.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Place, signature and photos of one signing.
 */
public class SigningDetailBean {

    private String message;
    private DataBean data;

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

        private String gatherPlace;
        private String signatureImg;
        /**
         * getImgs returns this same list and setImgs stores the caller's list directly, so later
         * changes on either side show in both; the list is also null when never set.
         */
        private List<String> imgs;

        public String getGatherPlace() {
            return gatherPlace;
        }

        public void setGatherPlace(String gatherPlace) {
            this.gatherPlace = gatherPlace;
        }

        public String getSignatureImg() {
            return signatureImg;
        }

        public void setSignatureImg(String signatureImg) {
            this.signatureImg = signatureImg;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }
    }
}
