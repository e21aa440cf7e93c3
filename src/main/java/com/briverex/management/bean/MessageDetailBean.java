/*
 * Carries a status text, a total count and a list of messages. Each message holds a type, title,
 * body, creation date, image link, link and an extra parameter, all as strings.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Messages of one conversation.
 */
public class MessageDetailBean {

    private String message;
    /**
     * total is an int that stays 0 when never set, so it cannot tell an empty result from a
     * missing one; nothing ties it to data.size().
     */
    private int total;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String type;
        private String title;
        private String content;
        /**
         * The date stays as unparsed text, so any ordering by date has to parse it first or rely
         * on the text format.
         */
        private String createdate;
        private String imgurl;
        private String url;
        /**
         * param is passed through untouched; nothing here interprets it or relates it to type.
         */
        private String param;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }
}
