/*
 * Carries the data of one hospitalisation filing as ten text fields: who the patient is (name,
 * sex, birthday, ID card number), which hospital (id, code, name), when they were admitted and the
 * illness description. The object holds no logic of its own. A caller fills it through the
 * setters, and whoever builds the request reads it back through the getters.
 */
package com.briverex.management.ui.reported.datarequest;

/**
 * Fields of a hospitalisation filing as ReportedHospitalActivity collects them for
 * AddReportedHosData.
 */
public class AddDataRequest {
    private String id;
    private String name;
    private String sex;
    private String birthDay;
    private String idCardNumber;
    private String hospitalId;
    private String hospitalCode;
    private String hospitalName;
    private String hospitalizationTime;
    private String illnessDesc;

    /**
     * Each setter stores the reference it is given as is, null or empty text included. Nothing
     * here trims, validates or converts a value, so any checking must happen in the caller before
     * the request is sent.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getBirthDay() { return birthDay; }
    public void setBirthDay(String birthDay) { this.birthDay = birthDay; }
    public String getIdCardNumber() { return idCardNumber; }
    public void setIdCardNumber(String idCardNumber) { this.idCardNumber = idCardNumber; }
    public String getHospitalId() { return hospitalId; }
    public void setHospitalId(String hospitalId) { this.hospitalId = hospitalId; }
    public String getHospitalCode() { return hospitalCode; }
    public void setHospitalCode(String hospitalCode) { this.hospitalCode = hospitalCode; }
    public String getHospitalName() { return hospitalName; }
    public void setHospitalName(String hospitalName) { this.hospitalName = hospitalName; }
    public String getHospitalizationTime() { return hospitalizationTime; }
    public void setHospitalizationTime(String hospitalizationTime) { this.hospitalizationTime = hospitalizationTime; }
    public String getIllnessDesc() { return illnessDesc; }
    public void setIllnessDesc(String illnessDesc) { this.illnessDesc = illnessDesc; }
}
