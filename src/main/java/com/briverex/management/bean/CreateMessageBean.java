package com.briverex.management.bean;

/**
 * Answer of pushing a new message: the id of the message created.
 */
public class CreateMessageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The new message's id, kept as a string exactly as sent.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
