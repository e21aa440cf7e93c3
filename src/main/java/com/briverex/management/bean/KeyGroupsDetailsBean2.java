/*
 * Holds one record of text fields, one int and one Object, each reached through a plain getter and
 * setter that store and return the value unchanged, with no validation, conversion or copying.
 * Fields such as sbp, dbp, heartRate, weight and bsugarMg are kept as strings, so units, numeric
 * format and ranges are whatever the producer supplied, and any check or arithmetic belongs to the
 * caller. Several fields come in pairs, such as an id and a name, a choice and its Other text, or
 * a value and its date, and the class keeps no link between the two halves. The static nested
 * DrugBean holds three strings of its own and needs no outer instance.
 */
package com.briverex.management.bean;

public class KeyGroupsDetailsBean2 {

    /**
     * adverseeffect and adverseeffectOther are set separately, so changing the first doesn't clear
     * a leftover Other text; the caller has to reset it.
     */
    private String adverseeffect;
    private String adverseeffectOther;
    /**
     * archiveId, id, idNumber and tableNumber are four separate strings; setting one never fills
     * or checks another.
     */
    private String archiveId;
    private String bloodOxygenTests;
    private String bsugarMg;
    /**
     * createBy and createByName, like updateBy/updateByName and visitDoctor/visitDoctorName, are
     * stored independently, so an id can change while its name still shows the old value.
     */
    private String createBy;
    private String createByName;
    /**
     * createTime and updateTime are unparsed text, so nothing here enforces that updateTime is not
     * earlier than createTime.
     */
    private String createTime;
    private String crowdType;
    /**
     * dbp and sbp are strings with no cross-check: an sbp of "80" with a dbp of "120" is stored
     * exactly as given.
     */
    private String dbp;
    private String detailAddress;
    /**
     * Typed Object, so getDrug returns whatever was set, for example a single value, a collection
     * or null; a caller must test the runtime type before casting.
     */
    private Object drug;
    /**
     * exerciseFrequency and exerciseFrequencyTime are independent; one can be set while the other
     * stays null.
     */
    private String exerciseFrequency;
    private String exerciseFrequencyTime;
    private String fullName;
    private String heartRate;
    private String id;
    private String idNumber;
    /**
     * Its accessors are named getImageAddress and setImageAddress, so JavaBeans introspection
     * reports a property imageAddress while the field itself is imgAddress; anything matching by
     * field name sees a different name than anything matching by accessor.
     */
    private String imgAddress;
    /**
     * infectionCovid and infectionCovidDay are stored apart, so a day count can remain after the
     * first field is changed.
     */
    private String infectionCovid;
    private String infectionCovidDay;
    /**
     * A String, not a boolean: getIsDisability returns the text unchanged, and nothing here reads
     * it as true or false.
     */
    private String isDisability;
    /**
     * lat and lng are strings with no range or format check; null, an empty string and "0" are
     * three distinct stored values.
     */
    private String lat;
    private String lng;
    /**
     * nextVisitDate is never compared with visitDate, so a next date earlier than the visit is
     * accepted.
     */
    private String nextVisitDate;
    private String obeyDoc;
    /**
     * The only primitive field: it reads 0 until set and can't be null, so an unset value can't be
     * told apart from an explicit 0.
     */
    private int optimisticLock;
    private String organizationId;
    private String otherSigns;
    private String psychology;
    private String recentUnderlyingDisease;
    /**
     * referralAgency and referralAgencyDate are independent strings; clearing one leaves the
     * other.
     */
    private String referralAgency;
    private String referralAgencyDate;
    private String residentsInfectionCovid;
    private String residentsNumber;
    private String saltIntake;
    private String sbp;
    /**
     * smokeCountDay and wineCount are text, so "2" and "02" are stored as different values and
     * neither is parsed here.
     */
    private String smokeCountDay;
    private String suggestions;
    /**
     * symptom and symptomOther follow the same rule as adverseeffect: the Other text is never
     * cleared when symptom changes.
     */
    private String symptom;
    private String symptomOther;
    private String tableNumber;
    private String tel;
    /**
     * underlyingDisease, recentUnderlyingDisease and unstableDisease are three separate strings
     * with no derived link between them.
     */
    private String underlyingDisease;
    private String unstableDisease;
    private String updateBy;
    private String updateByName;
    private String updateTime;
    private String vaccinationStatus;
    private String visitDate;
    private String visitDoctor;
    private String visitDoctorName;
    private String visitEvaluation;
    private String visitMethod;
    private String weight;
    private String wineCount;

    /**
     * Accessors follow no field order, and the image address pair sits near the end under a
     * different name, so find a pair by name.
     */
    public String getVisitDoctorName() {
        return visitDoctorName;
    }

    public void setVisitDoctorName(String visitDoctorName) {
        this.visitDoctorName = visitDoctorName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getAdverseeffect() {
        return adverseeffect;
    }

    public void setAdverseeffect(String adverseeffect) {
        this.adverseeffect = adverseeffect;
    }

    public String getAdverseeffectOther() {
        return adverseeffectOther;
    }

    public void setAdverseeffectOther(String adverseeffectOther) {
        this.adverseeffectOther = adverseeffectOther;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getBloodOxygenTests() {
        return bloodOxygenTests;
    }

    public void setBloodOxygenTests(String bloodOxygenTests) {
        this.bloodOxygenTests = bloodOxygenTests;
    }

    public String getBsugarMg() {
        return bsugarMg;
    }

    public void setBsugarMg(String bsugarMg) {
        this.bsugarMg = bsugarMg;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateByName() {
        return createByName;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCrowdType() {
        return crowdType;
    }

    public void setCrowdType(String crowdType) {
        this.crowdType = crowdType;
    }

    public String getDbp() {
        return dbp;
    }

    public void setDbp(String dbp) {
        this.dbp = dbp;
    }

    public Object getDrug() {
        return drug;
    }

    public void setDrug(Object drug) {
        this.drug = drug;
    }

    public String getExerciseFrequency() {
        return exerciseFrequency;
    }

    public void setExerciseFrequency(String exerciseFrequency) {
        this.exerciseFrequency = exerciseFrequency;
    }

    public String getExerciseFrequencyTime() {
        return exerciseFrequencyTime;
    }

    public void setExerciseFrequencyTime(String exerciseFrequencyTime) {
        this.exerciseFrequencyTime = exerciseFrequencyTime;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getInfectionCovid() {
        return infectionCovid;
    }

    public void setInfectionCovid(String infectionCovid) {
        this.infectionCovid = infectionCovid;
    }

    public String getInfectionCovidDay() {
        return infectionCovidDay;
    }

    public void setInfectionCovidDay(String infectionCovidDay) {
        this.infectionCovidDay = infectionCovidDay;
    }

    public String getIsDisability() {
        return isDisability;
    }

    public void setIsDisability(String isDisability) {
        this.isDisability = isDisability;
    }

    public String getNextVisitDate() {
        return nextVisitDate;
    }

    public void setNextVisitDate(String nextVisitDate) {
        this.nextVisitDate = nextVisitDate;
    }

    public String getObeyDoc() {
        return obeyDoc;
    }

    public void setObeyDoc(String obeyDoc) {
        this.obeyDoc = obeyDoc;
    }

    /**
     * Returns the primitive, so no null check is needed here, unlike every other getter in the
     * class.
     */
    public int getOptimisticLock() {
        return optimisticLock;
    }

    public void setOptimisticLock(int optimisticLock) {
        this.optimisticLock = optimisticLock;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOtherSigns() {
        return otherSigns;
    }

    public void setOtherSigns(String otherSigns) {
        this.otherSigns = otherSigns;
    }

    public String getPsychology() {
        return psychology;
    }

    public void setPsychology(String psychology) {
        this.psychology = psychology;
    }

    public String getRecentUnderlyingDisease() {
        return recentUnderlyingDisease;
    }

    public void setRecentUnderlyingDisease(String recentUnderlyingDisease) {
        this.recentUnderlyingDisease = recentUnderlyingDisease;
    }

    public String getReferralAgency() {
        return referralAgency;
    }

    public void setReferralAgency(String referralAgency) {
        this.referralAgency = referralAgency;
    }

    public String getReferralAgencyDate() {
        return referralAgencyDate;
    }

    public void setReferralAgencyDate(String referralAgencyDate) {
        this.referralAgencyDate = referralAgencyDate;
    }

    public String getResidentsInfectionCovid() {
        return residentsInfectionCovid;
    }

    public void setResidentsInfectionCovid(String residentsInfectionCovid) {
        this.residentsInfectionCovid = residentsInfectionCovid;
    }

    public String getResidentsNumber() {
        return residentsNumber;
    }

    public void setResidentsNumber(String residentsNumber) {
        this.residentsNumber = residentsNumber;
    }

    public String getSaltIntake() {
        return saltIntake;
    }

    public void setSaltIntake(String saltIntake) {
        this.saltIntake = saltIntake;
    }

    public String getSbp() {
        return sbp;
    }

    public void setSbp(String sbp) {
        this.sbp = sbp;
    }

    public String getSmokeCountDay() {
        return smokeCountDay;
    }

    public void setSmokeCountDay(String smokeCountDay) {
        this.smokeCountDay = smokeCountDay;
    }

    public String getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(String suggestions) {
        this.suggestions = suggestions;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getSymptomOther() {
        return symptomOther;
    }

    public void setSymptomOther(String symptomOther) {
        this.symptomOther = symptomOther;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUnderlyingDisease() {
        return underlyingDisease;
    }

    public void setUnderlyingDisease(String underlyingDisease) {
        this.underlyingDisease = underlyingDisease;
    }

    public String getUnstableDisease() {
        return unstableDisease;
    }

    public void setUnstableDisease(String unstableDisease) {
        this.unstableDisease = unstableDisease;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateByName() {
        return updateByName;
    }

    public void setUpdateByName(String updateByName) {
        this.updateByName = updateByName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVaccinationStatus() {
        return vaccinationStatus;
    }

    public void setVaccinationStatus(String vaccinationStatus) {
        this.vaccinationStatus = vaccinationStatus;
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

    public String getVisitEvaluation() {
        return visitEvaluation;
    }

    public void setVisitEvaluation(String visitEvaluation) {
        this.visitEvaluation = visitEvaluation;
    }

    public String getVisitMethod() {
        return visitMethod;
    }

    public void setVisitMethod(String visitMethod) {
        this.visitMethod = visitMethod;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWineCount() {
        return wineCount;
    }

    public void setWineCount(String wineCount) {
        this.wineCount = wineCount;
    }

    /**
     * Backs onto imgAddress; this is the only accessor pair whose name differs from its field.
     */
    public String getImageAddress() {
        return imgAddress;
    }

    public void setImageAddress(String imgAddress) {
        this.imgAddress = imgAddress;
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

    /**
     * Static, so it holds no reference to an enclosing KeyGroupsDetailsBean2 and can be created on
     * its own; its three strings have the same pass-through accessors as the outer class.
     */
    public static class DrugBean {
        /**
         * dailyFrequency and perDose are text, so a dose such as "0.5" is stored as written and
         * never parsed here.
         */
        private String dailyFrequency;
        private String druguseName;
        private String perDose;

        public String getDailyFrequency() {
            return dailyFrequency;
        }

        public void setDailyFrequency(String dailyFrequency) {
            this.dailyFrequency = dailyFrequency;
        }

        public String getDruguseName() {
            return druguseName;
        }

        public void setDruguseName(String druguseName) {
            this.druguseName = druguseName;
        }

        public String getPerDose() {
            return perDose;
        }

        public void setPerDose(String perDose) {
            this.perDose = perDose;
        }
    }
}
