package com.briverex.management.bean;

import java.util.ArrayList;

/**
 * List answer of the home sickbed module: data is a list of FamilyIllBedBean.
 */
public class FamilyIllBedBaseBean {

    private String result;
    /**
     * Each entry is a FamilyIllBedBean. FamilyIllBedServiceBaseBean inherits this field, so
     * changing its type changes both answers.
     */
    private ArrayList<FamilyIllBedBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<FamilyIllBedBean> getData() {
        return data;
    }

    public void setData(ArrayList<FamilyIllBedBean> data) {
        this.data = data;
    }
}
