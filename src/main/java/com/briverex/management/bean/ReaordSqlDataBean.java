/*
 * Holds one row of five string values that can be read and replaced one at a time; the only
 * constructor needs all five, so an instance cannot be created empty.
 */
package com.briverex.management.bean;

/**
 * One hospital search-history row kept by RecordSQLData.
 */
public class ReaordSqlDataBean {

    private String id;
    private String context;
    private String uid;
    private String code;
    private String tid;

    /**
     * Arguments are taken in the order id, context, uid, code, tid; all are Strings, so passing
     * them in another order still compiles and silently fills the wrong fields.
     */
    public ReaordSqlDataBean(String id, String context, String uid, String code, String tid) {
        this.id = id;
        this.context = context;
        this.uid = uid;
        this.code = code;
        this.tid = tid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
