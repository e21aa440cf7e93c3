/*
 * Holds a status text and a list of entries, each with a tid, a name, an icon link, a content
 * text, a creation date and a messagenum value, all strings.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Conversations of the message centre with their unread counts.
 */
public class MessageListBean {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * tid identifies the entry and is a string, so comparisons must use equals rather than ==.
         */
        private String tid;
        private String name;
        private String icon;
        private String content;
        private String createdate;
        /**
         * messagenum is stored as text; using it as a number needs Integer.parseInt, which throws
         * on null or non-numeric text.
         */
        private String messagenum;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public String getMessagenum() {
            return messagenum;
        }

        public void setMessagenum(String messagenum) {
            this.messagenum = messagenum;
        }
    }
}
