/*
 * One row of 17 public String fields with no accessors or checks. Any field may be null, and age,
 * the dates and is_overdue are all stored as text.
 */
package com.briverex.management.bean;

public class WaitTodoDetailBean {

    public String names;
    public String fwitems;
    public String id_number;
    public String sex;
    public String age;
    public String is_overdue;
    public String sf_fangshi;
    public String task_state;
    public String task_info;
    public String doctor_id;
    public String agency_date;
    public String sf_date;
    public String next_sf_date;
    public String task_tid;
    public String examinid;
    public String create_date;
    public String end_date;
}
