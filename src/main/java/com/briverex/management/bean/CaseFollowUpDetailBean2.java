/*
 * Mutable holder for one visit record, with a getter and setter per field and no checks or
 * conversion. Every field is a String except drug, and any field that is not set stays null.
 */
package com.briverex.management.bean;

/**
 * One case follow-up visit; drug arrives as a JSON list, object or text and is sent as a list of DrugBean.
 */
public class CaseFollowUpDetailBean2 {

    private String id;
    private String archiveId;
    private String fullName;
    private String idNumber;
    /**
     * organizationId is kept as an id string only; unlike the doctor, it has no name field beside
     * it.
     */
    private String organizationId;
    private String tel;
    private String crowdType;
    private String recentUnderlyingDisease;
    /**
     * The date is stored as given; no date format is enforced here.
     */
    private String visitDate;
    /**
     * visitDoctor and visitDoctorName are separate fields, and setting one leaves the other
     * unchanged, so code that edits the doctor must set both.
     */
    private String visitDoctor;
    private String visitDoctorName;
    private String visitMethod;
    /**
     * ifDelirium and ifAbnormal are text, not booleans, so tests compare strings; a null-safe form
     * such as constant.equals(field) avoids a NullPointerException when a field is unset.
     */
    private String ifDelirium;
    private String ifAbnormal;
    /**
     * heat and oxygen are text, so numeric use needs parsing: for example,
     * Double.parseDouble("36.5") gives 36.5, and parsing a null or non-numeric value throws.
     */
    private String heat;
    private String oxygen;
    private String nucleicAcidTest;
    /**
     * referralAgency and referralAgencyReason are independent, and nothing here ties a reason to
     * an agency being set.
     */
    private String referralAgency;
    private String referralAgencyReason;
    private String opinion;
    private String remarks;
    /**
     * Declared as Object, so the value keeps whatever shape it was given and getDrug returns it
     * unchanged; callers test it with instanceof before casting, or a ClassCastException follows.
     */
    private Object drug;
    /**
     * The coordinates are kept as two separate strings, with no range or format check.
     */
    private String lat;
    private String lng;
    private String detailAddress;
    private String imgAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCrowdType() {
        return crowdType;
    }

    public void setCrowdType(String crowdType) {
        this.crowdType = crowdType;
    }

    public String getRecentUnderlyingDisease() {
        return recentUnderlyingDisease;
    }

    public void setRecentUnderlyingDisease(String recentUnderlyingDisease) {
        this.recentUnderlyingDisease = recentUnderlyingDisease;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getVisitDoctor() {
        return visitDoctor;
    }

    public void setVisitDoctor(String visitDoctor) {
        this.visitDoctor = visitDoctor;
    }

    public String getVisitDoctorName() {
        return visitDoctorName;
    }

    public void setVisitDoctorName(String visitDoctorName) {
        this.visitDoctorName = visitDoctorName;
    }

    public String getVisitMethod() {
        return visitMethod;
    }

    public void setVisitMethod(String visitMethod) {
        this.visitMethod = visitMethod;
    }

    public String getIfDelirium() {
        return ifDelirium;
    }

    public void setIfDelirium(String ifDelirium) {
        this.ifDelirium = ifDelirium;
    }

    public String getIfAbnormal() {
        return ifAbnormal;
    }

    public void setIfAbnormal(String ifAbnormal) {
        this.ifAbnormal = ifAbnormal;
    }

    public String getHeat() {
        return heat;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public String getOxygen() {
        return oxygen;
    }

    public void setOxygen(String oxygen) {
        this.oxygen = oxygen;
    }

    public String getNucleicAcidTest() {
        return nucleicAcidTest;
    }

    public void setNucleicAcidTest(String nucleicAcidTest) {
        this.nucleicAcidTest = nucleicAcidTest;
    }

    public String getReferralAgency() {
        return referralAgency;
    }

    public void setReferralAgency(String referralAgency) {
        this.referralAgency = referralAgency;
    }

    public String getReferralAgencyReason() {
        return referralAgencyReason;
    }

    public void setReferralAgencyReason(String referralAgencyReason) {
        this.referralAgencyReason = referralAgencyReason;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Object getDrug() {
        return drug;
    }

    /**
     * Accepts any object, including null, and stores it without checking its type.
     */
    public void setDrug(Object drug) {
        this.drug = drug;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    /**
     * Adds no members: it has exactly the fields and methods of KeyGroupsDetailsBean2.DrugBean and
     * can stand wherever that type is expected, while still being a distinct class for type
     * checks.
     */
    public static class DrugBean extends KeyGroupsDetailsBean2.DrugBean {
    }
}
