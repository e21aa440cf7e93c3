/*
 * Total is an int, zero by default. Nothing ties it to rows.size(), and rows stays null until it
 * is assigned.
 */
package com.briverex.management.bean;

import java.util.List;

public class WaitTodoBean {

    public int total;
    public List<WaitTodoDetailBean> rows;
}
