package com.briverex.management.bean;

import java.util.List;

/**
 * Service items of a home sickbed on one date; is_build_bed_his "1" when the bed is already closed.
 */
public class ServiceRecordDetailsBean {

    private String message;
    /**
     * This is a String, not a boolean. Compare with "1".equals(...) so that a null value counts as
     * not closed instead of throwing.
     */
    private String is_build_bed_his;
    private List<FamilyIllBedBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIs_build_bed_his() {
        return is_build_bed_his;
    }

    public void setIs_build_bed_his(String is_build_bed_his) {
        this.is_build_bed_his = is_build_bed_his;
    }

    public List<FamilyIllBedBean> getData() {
        return data;
    }

    public void setData(List<FamilyIllBedBean> data) {
        this.data = data;
    }
}
