package com.briverex.management.bean;

import java.util.List;

/**
 * One page of Datagroup rows and the total count.
 */
public class DataRows {

    private List<Datagroup> rows;
    /**
     * total counts all matching rows while rows holds only this page. Comparing them tells whether
     * more pages remain. It is 0 when not set.
     */
    private int total;

    public List<Datagroup> getRows() {
        return rows;
    }

    public void setRows(List<Datagroup> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
