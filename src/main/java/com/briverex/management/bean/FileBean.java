/*
 * Outer answer with result and message strings, plus a nested holder whose only value is path.
 */
package com.briverex.management.bean;

/**
 * Upload answer: the stored file's path (several paths joined with commas).
 */
public class FileBean {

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

        /**
         * For several files, split on commas: "a.jpg,b.jpg".split(",") gives two entries, while a
         * single path gives one.
         */
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
