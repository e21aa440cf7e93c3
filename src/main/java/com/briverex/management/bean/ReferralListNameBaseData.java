/*
 * Holds a response with message, result, one HospDataBean carrying five hosp_* strings, and a list
 * of ReporteRowsBean rows, all exposed through plain getters and setters with no logic.
 */
package com.briverex.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable with no serialVersionUID. Java serialization also writes hosp_data and
 * the data list, so it succeeds only if the runtime List and every element in it are serializable
 * too.
 */
public class ReferralListNameBaseData implements Serializable {

    private String message;
    private String result;
    private HospDataBean hosp_data;
    private List<ReporteRowsBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HospDataBean getHosp_data() {
        return hosp_data;
    }

    public void setHosp_data(HospDataBean hosp_data) {
        this.hosp_data = hosp_data;
    }

    public List<ReporteRowsBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getData. A null argument makes getData return null.
     */
    public void setData(List<ReporteRowsBean> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable itself, so hosp_data can be written along with the outer
     * object. Its five fields default to null.
     */
    public static class HospDataBean implements Serializable{

        private String hosp_id;
        private String hosp_name;
        private String hosp_contract_person;
        private String hosp_tel;
        private String hosp_province_code;

        public String getHosp_tel() {
            return hosp_tel;
        }

        public void setHosp_tel(String hosp_tel) {
            this.hosp_tel = hosp_tel;
        }

        public String getHosp_province_code() {
            return hosp_province_code;
        }

        public void setHosp_province_code(String hosp_province_code) {
            this.hosp_province_code = hosp_province_code;
        }

        public String getHosp_id() {
            return hosp_id;
        }

        public void setHosp_id(String hosp_id) {
            this.hosp_id = hosp_id;
        }

        public String getHosp_contract_person() {
            return hosp_contract_person;
        }

        public void setHosp_contract_person(String hosp_contract_person) {
            this.hosp_contract_person = hosp_contract_person;
        }

        public String getHosp_name() {
            return hosp_name;
        }

        public void setHosp_name(String hosp_name) {
            this.hosp_name = hosp_name;
        }
    }



}
