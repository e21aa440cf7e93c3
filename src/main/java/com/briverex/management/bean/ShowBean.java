/*
 * Wraps a single filing record in a nested DataBean with twelve string fields, each read and
 * replaced through its own getter and setter. Only the nested DataBean implements Serializable, so
 * it can be serialized alone, while writing the outer ShowBean with ObjectOutputStream fails with
 * NotSerializableException. Since every field of DataBean is a String, the inner object serializes
 * without further work.
 */
package com.briverex.management.bean;

import java.io.Serializable;

/**
 * One hospitalisation filing.
 */
public class ShowBean {

    /**
     * data stays null until setData is called, so getData().getName() and similar calls need a
     * null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String sex;
        private String birthday;
        private String idCardNumber;
        /**
         * hospitalid, hospitalCode and hospitalName are three independent fields; nothing here
         * keeps them in agreement.
         */
        private String hospitalid;
        private String hospitalCode;
        private String hospitalName;
        /**
         * hospitalizationTime, birthday and createTime are plain text; no format is parsed or
         * checked.
         */
        private String hospitalizationTime;
        /**
         * illnessDesc has no length limit or trimming in this class.
         */
        private String illnessDesc;
        private String creator;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public String getHospitalid() {
            return hospitalid;
        }

        public void setHospitalid(String hospitalid) {
            this.hospitalid = hospitalid;
        }

        public String getHospitalCode() {
            return hospitalCode;
        }

        public void setHospitalCode(String hospitalCode) {
            this.hospitalCode = hospitalCode;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getHospitalizationTime() {
            return hospitalizationTime;
        }

        public void setHospitalizationTime(String hospitalizationTime) {
            this.hospitalizationTime = hospitalizationTime;
        }

        public String getIllnessDesc() {
            return illnessDesc;
        }

        public void setIllnessDesc(String illnessDesc) {
            this.illnessDesc = illnessDesc;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
