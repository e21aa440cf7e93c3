package com.briverex.management.widget;

/**
 * One "label: value" row of a read-only detail screen (MainActivityGridAdapter).
 */
public class DefaultTextStringItemShow {

    private String title;
    private String content;

    /**
     * Both values are kept exactly as passed in, and the adapter shows them without change.
     */
    public DefaultTextStringItemShow(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
