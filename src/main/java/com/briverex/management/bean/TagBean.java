/*
 * Wraps a reply whose data is a list of the same TagsBean type that SigningServicesBean uses, each
 * holding a tagId and tagName pair, with message for the outcome.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * Person tags offered when auditing a signing.
 */
public class TagBean {

    private String message;
    private List<SigningServicesBean.DataBean.TagsBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SigningServicesBean.DataBean.TagsBean> getData() {
        return data;
    }

    public void setData(List<SigningServicesBean.DataBean.TagsBean> data) {
        this.data = data;
    }
}
