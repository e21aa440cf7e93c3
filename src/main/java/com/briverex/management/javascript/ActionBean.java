package com.briverex.management.javascript;

/**
 * Title-bar action sent by the web page: type "link" (action is a URL) or "app" (close, goBack).
 */
public class ActionBean {

    private String type;
    /**
     * Read this only together with type; the same field holds either a URL or an app command.
     */
    private String action;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
