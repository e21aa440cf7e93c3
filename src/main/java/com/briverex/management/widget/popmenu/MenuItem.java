/*
 * Holds one menu row, set only in the constructor: the icon shown when DropPopMenu shows icons,
 * the id its adapter reports for the row, and the title text.
 */
package com.briverex.management.widget.popmenu;

/**
 * One row of a DropPopMenu: icon, id and title.
 */
public class MenuItem {

    private int iconResId;
    private int id;
    private String title;

    public MenuItem(int iconResId, int id, String title) {
        this.iconResId = iconResId;
        this.id = id;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
