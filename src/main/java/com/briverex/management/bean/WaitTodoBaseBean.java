/*
 * Public fields hold one WaitTodoBean in data, beside the message and result strings.
 */
package com.briverex.management.bean;

public class WaitTodoBaseBean {

    public WaitTodoBean data;
    public String message;
    public String result;
}
