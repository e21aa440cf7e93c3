package com.briverex.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Region tree of AddressActivity: each node has a name, the server address it stands for (curl) and its children; a node goes back to the caller as Serializable.
 */
public class AddressBean {

    /**
     * Holds the top-level nodes. Deeper levels are reached only through each node's children.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable so a chosen node can be handed back. Its children are DataBean too, so the
     * whole subtree travels with it.
     */
    public static class DataBean implements Serializable {

        private String names;
        private String curl;
        private List<DataBean> children;

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getCurl() {
            return curl;
        }

        public void setCurl(String curl) {
            this.curl = curl;
        }

        public List<DataBean> getChildren() {
            return children;
        }

        public void setChildren(List<DataBean> children) {
            this.children = children;
        }
    }
}
