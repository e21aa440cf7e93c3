/*
 * Carries one person's record as twenty-four string fields, each with its own getter and setter,
 * filled after construction through the implicit no-argument constructor. It implements
 * Serializable, and since every field is a String, which is serializable itself, the whole object
 * can be written and read back with Java serialization. No method checks or converts any value, so
 * dates, ages and numbers stay in whatever text form they were set with.
 */
package com.briverex.management.bean;

import java.io.Serializable;

/**
 * One reported person (in-patient filing or cooperative-medical-care member).
 */
public class ReporteRowsBean implements Serializable {

    private String id;
    /**
     * name and names are separate fields; setting one never changes the other, so code reading a
     * person's name must pick the one its source actually fills.
     */
    private String name;
    private String names;
    /**
     * sex and sex_name are kept apart in the same way; nothing here maps one to the other.
     */
    private String sex;
    private String sex_name;
    /**
     * age is a String, not a number, and is not computed from birthday or birth_date, so it can
     * disagree with them.
     */
    private String age;
    /**
     * birthday and birth_date are two independent fields with no shared format enforced by this
     * class.
     */
    private String birthday;
    private String birth_date;
    /**
     * idCardNumber and id_number are likewise separate copies of an identity number; updating one
     * leaves the other stale.
     */
    private String idCardNumber;
    private String id_number;
    private String id_card_address;
    private String hospitalName;
    private String hospitalizationTime;
    private String creator;
    private String createTime;
    /**
     * The fields from here on keep their underscored or short names as they stand, and their
     * getters and setters follow those names exactly, such as getCh_orgcode and getP_no.
     */
    private String ch_orgcode;
    private String ch_region;
    private String hlzh;
    private String jtdm;
    private String ndljbc;
    private String nhccdz;
    private String p_no;
    private String vp_no;
    private String zz_code;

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

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex_name() {
        return sex_name;
    }

    public void setSex_name(String sex_name) {
        this.sex_name = sex_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getId_card_address() {
        return id_card_address;
    }

    public void setId_card_address(String id_card_address) {
        this.id_card_address = id_card_address;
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

    public String getCh_orgcode() {
        return ch_orgcode;
    }

    public void setCh_orgcode(String ch_orgcode) {
        this.ch_orgcode = ch_orgcode;
    }

    public String getCh_region() {
        return ch_region;
    }

    public void setCh_region(String ch_region) {
        this.ch_region = ch_region;
    }

    public String getHlzh() {
        return hlzh;
    }

    public void setHlzh(String hlzh) {
        this.hlzh = hlzh;
    }

    public String getJtdm() {
        return jtdm;
    }

    public void setJtdm(String jtdm) {
        this.jtdm = jtdm;
    }

    public String getNdljbc() {
        return ndljbc;
    }

    public void setNdljbc(String ndljbc) {
        this.ndljbc = ndljbc;
    }

    public String getNhccdz() {
        return nhccdz;
    }

    public void setNhccdz(String nhccdz) {
        this.nhccdz = nhccdz;
    }

    public String getP_no() {
        return p_no;
    }

    public void setP_no(String p_no) {
        this.p_no = p_no;
    }

    public String getVp_no() {
        return vp_no;
    }

    public void setVp_no(String vp_no) {
        this.vp_no = vp_no;
    }

    public String getZz_code() {
        return zz_code;
    }

    public void setZz_code(String zz_code) {
        this.zz_code = zz_code;
    }
}
