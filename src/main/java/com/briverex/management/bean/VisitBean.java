/*
 * Stores one record as a nested DataBean of 62 String fields, plus the message and result strings
 * on the outer object. The outer bean holds a single DataBean reference through getData and
 * setData. Every field in both classes is private and reached only through a getter and setter
 * pair. Nothing is validated, converted or given a default, so any field never set reads back as
 * null. Dates, coordinates, counts and flags are all kept as raw text, and any parsing is up to
 * the code that reads them.
 */
package com.briverex.management.bean;

/**
 * Has no declared constructor, so the implicit no-arg one creates an instance with data, message
 * and result all null.
 */
public class VisitBean {

    /**
     * Holds a reference to a DataBean, not a copy, so changes made through the object passed to
     * setData show up through getData as well.
     */
    private DataBean data;
    /**
     * The message and result fields accept any text, including null or empty, because neither
     * setter checks its argument.
     */
    private String message;
    private String result;

    /**
     * Returns the same DataBean instance that was last stored, or null if setData was never called
     * or was called with null.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the held reference. Any earlier DataBean is no longer reachable from this bean, and
     * its own fields are left unchanged.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Being a static nested class, it can be created with new VisitBean.DataBean() without any
     * outer instance. With no constructor declared, every one of its 62 fields starts out as null.
     */
    public static class DataBean {
        private String accident;
        private String adversememo;
        private String archiveid;
        private String attemptedsuicide;
        private String behavior;
        private String bodyhealth;
        private String communion;
        /**
         * The fields created_by, created_date, disabled_by, disabled_date, updated_by and
         * updated_date keep their underscores, and so do their accessors, such as getCreated_by.
         * Tools that derive property names from getters will therefore see names like
         * "created_by".
         */
        private String created_by;
        /**
         * Date-like fields such as this one, deathdate, latestoutdate, nextvisitdate and visitdate
         * are plain Strings. Comparing two of them with compareTo orders them by characters, so
         * "2-1" sorts after "10-1", unless the text has a fixed width.
         */
        private String created_date;
        private String dangerlevel;
        private String datasrc;
        /**
         * The fields dealmptomother and scmptomother are two independent fields, and each setter
         * writes only its own field.
         */
        private String dealmptomother;
        private String deathcause;
        private String deathdate;
        private String diet;
        private String disabled_by;
        private String disabled_date;
        private String drugcomply;
        private String duns;
        private String examination;
        /**
         * Kept apart from examination. Writing one of the two never changes the other, and the
         * same holds for recoverplan and recoverplan_other.
         */
        private String examination_other;
        private String hasadverse;
        private String housework;
        /**
         * The identifier is text, so compare two ids with equals. Using == compares references and
         * can be false even when both hold the same characters.
         */
        private String id;
        private String ifzz;
        private String imgaddress;
        private String impact;
        private String inpmemo;
        private String insight;
        private String labor;
        /**
         * The coordinates lat and lng are text. Turning one into a number needs something like
         * Double.parseDouble, which throws NumberFormatException for non-numeric text and
         * NullPointerException while the field is still null.
         */
        private String lat;
        private String latestoutdate;
        private String living;
        private String lng;
        /**
         * This status-like field and status, dangerlevel and the other flag fields are free text
         * with no enum or allowed set, so any string is accepted.
         */
        private String lockstatus;
        private String nextvisitdate;
        private String nobehavior;
        private String othersymptom;
        private String problem;
        private String reafailure;
        private String recoverplan;
        private String recoverplan_other;
        private String referralid;
        private String remark;
        private String schizid;
        private String scmptomother;
        private String selfinjury;
        private String sleeping;
        private String status;
        private String study;
        private String symptom;
        private String treatment;
        private String trouble;
        private String updated_by;
        private String updated_date;
        private String visitdate;
        private String visitdoctor;
        private String visittype;
        /**
         * The fields visittyped and visityped are two separate fields next to visittype. Each pair
         * of accessors reads and writes only its own field, so the three can hold different values
         * at the same time.
         */
        private String visittyped;
        private String visityped;
        private String zzxx;
        private String zzyy;

        /**
         * Every accessor in DataBean follows this pattern. The getter returns the stored reference
         * unchanged, and the setter overwrites it with whatever is passed, with no trimming,
         * copying or null check.
         */
        public String getAccident() {
            return accident;
        }

        public void setAccident(String accident) {
            this.accident = accident;
        }

        public String getAdversememo() {
            return adversememo;
        }

        public void setAdversememo(String adversememo) {
            this.adversememo = adversememo;
        }

        public String getArchiveid() {
            return archiveid;
        }

        public void setArchiveid(String archiveid) {
            this.archiveid = archiveid;
        }

        public String getAttemptedsuicide() {
            return attemptedsuicide;
        }

        public void setAttemptedsuicide(String attemptedsuicide) {
            this.attemptedsuicide = attemptedsuicide;
        }

        public String getBehavior() {
            return behavior;
        }

        public void setBehavior(String behavior) {
            this.behavior = behavior;
        }

        public String getBodyhealth() {
            return bodyhealth;
        }

        public void setBodyhealth(String bodyhealth) {
            this.bodyhealth = bodyhealth;
        }

        public String getCommunion() {
            return communion;
        }

        public void setCommunion(String communion) {
            this.communion = communion;
        }

        /**
         * The getter name matches the field name with its underscore, unlike the usual camel-case
         * form getCreatedBy. Renaming either the field or the accessor changes the derived
         * property name.
         */
        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public String getCreated_date() {
            return created_date;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public String getDangerlevel() {
            return dangerlevel;
        }

        public void setDangerlevel(String dangerlevel) {
            this.dangerlevel = dangerlevel;
        }

        public String getDatasrc() {
            return datasrc;
        }

        public void setDatasrc(String datasrc) {
            this.datasrc = datasrc;
        }

        public String getDealmptomother() {
            return dealmptomother;
        }

        public void setDealmptomother(String dealmptomother) {
            this.dealmptomother = dealmptomother;
        }

        public String getDeathcause() {
            return deathcause;
        }

        public void setDeathcause(String deathcause) {
            this.deathcause = deathcause;
        }

        public String getDeathdate() {
            return deathdate;
        }

        public void setDeathdate(String deathdate) {
            this.deathdate = deathdate;
        }

        public String getDiet() {
            return diet;
        }

        public void setDiet(String diet) {
            this.diet = diet;
        }

        public String getDisabled_by() {
            return disabled_by;
        }

        public void setDisabled_by(String disabled_by) {
            this.disabled_by = disabled_by;
        }

        public String getDisabled_date() {
            return disabled_date;
        }

        public void setDisabled_date(String disabled_date) {
            this.disabled_date = disabled_date;
        }

        public String getDrugcomply() {
            return drugcomply;
        }

        public void setDrugcomply(String drugcomply) {
            this.drugcomply = drugcomply;
        }

        public String getDuns() {
            return duns;
        }

        public void setDuns(String duns) {
            this.duns = duns;
        }

        public String getExamination() {
            return examination;
        }

        public void setExamination(String examination) {
            this.examination = examination;
        }

        public String getExamination_other() {
            return examination_other;
        }

        public void setExamination_other(String examination_other) {
            this.examination_other = examination_other;
        }

        public String getHasadverse() {
            return hasadverse;
        }

        public void setHasadverse(String hasadverse) {
            this.hasadverse = hasadverse;
        }

        public String getHousework() {
            return housework;
        }

        public void setHousework(String housework) {
            this.housework = housework;
        }

        /**
         * Returns the id exactly as it was stored. An empty string and null are both possible and
         * stay distinct.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIfzz() {
            return ifzz;
        }

        public void setIfzz(String ifzz) {
            this.ifzz = ifzz;
        }

        public String getImgaddress() {
            return imgaddress;
        }

        public void setImgaddress(String imgaddress) {
            this.imgaddress = imgaddress;
        }

        public String getImpact() {
            return impact;
        }

        public void setImpact(String impact) {
            this.impact = impact;
        }

        public String getInpmemo() {
            return inpmemo;
        }

        public void setInpmemo(String inpmemo) {
            this.inpmemo = inpmemo;
        }

        public String getInsight() {
            return insight;
        }

        public void setInsight(String insight) {
            this.insight = insight;
        }

        public String getLabor() {
            return labor;
        }

        public void setLabor(String labor) {
            this.labor = labor;
        }

        /**
         * Returns the raw coordinate text, so callers must check for null and for a numeric format
         * before any calculation.
         */
        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLatestoutdate() {
            return latestoutdate;
        }

        public void setLatestoutdate(String latestoutdate) {
            this.latestoutdate = latestoutdate;
        }

        public String getLiving() {
            return living;
        }

        public void setLiving(String living) {
            this.living = living;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLockstatus() {
            return lockstatus;
        }

        public void setLockstatus(String lockstatus) {
            this.lockstatus = lockstatus;
        }

        public String getNextvisitdate() {
            return nextvisitdate;
        }

        public void setNextvisitdate(String nextvisitdate) {
            this.nextvisitdate = nextvisitdate;
        }

        public String getNobehavior() {
            return nobehavior;
        }

        public void setNobehavior(String nobehavior) {
            this.nobehavior = nobehavior;
        }

        public String getOthersymptom() {
            return othersymptom;
        }

        public void setOthersymptom(String othersymptom) {
            this.othersymptom = othersymptom;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getReafailure() {
            return reafailure;
        }

        public void setReafailure(String reafailure) {
            this.reafailure = reafailure;
        }

        public String getRecoverplan() {
            return recoverplan;
        }

        public void setRecoverplan(String recoverplan) {
            this.recoverplan = recoverplan;
        }

        public String getRecoverplan_other() {
            return recoverplan_other;
        }

        public void setRecoverplan_other(String recoverplan_other) {
            this.recoverplan_other = recoverplan_other;
        }

        public String getReferralid() {
            return referralid;
        }

        public void setReferralid(String referralid) {
            this.referralid = referralid;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSchizid() {
            return schizid;
        }

        public void setSchizid(String schizid) {
            this.schizid = schizid;
        }

        public String getScmptomother() {
            return scmptomother;
        }

        public void setScmptomother(String scmptomother) {
            this.scmptomother = scmptomother;
        }

        public String getSelfinjury() {
            return selfinjury;
        }

        public void setSelfinjury(String selfinjury) {
            this.selfinjury = selfinjury;
        }

        public String getSleeping() {
            return sleeping;
        }

        public void setSleeping(String sleeping) {
            this.sleeping = sleeping;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStudy() {
            return study;
        }

        public void setStudy(String study) {
            this.study = study;
        }

        public String getSymptom() {
            return symptom;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }

        public String getTreatment() {
            return treatment;
        }

        public void setTreatment(String treatment) {
            this.treatment = treatment;
        }

        public String getTrouble() {
            return trouble;
        }

        public void setTrouble(String trouble) {
            this.trouble = trouble;
        }

        public String getUpdated_by() {
            return updated_by;
        }

        public void setUpdated_by(String updated_by) {
            this.updated_by = updated_by;
        }

        public String getUpdated_date() {
            return updated_date;
        }

        public void setUpdated_date(String updated_date) {
            this.updated_date = updated_date;
        }

        public String getVisitdate() {
            return visitdate;
        }

        public void setVisitdate(String visitdate) {
            this.visitdate = visitdate;
        }

        public String getVisitdoctor() {
            return visitdoctor;
        }

        public void setVisitdoctor(String visitdoctor) {
            this.visitdoctor = visitdoctor;
        }

        public String getVisittype() {
            return visittype;
        }

        public void setVisittype(String visittype) {
            this.visittype = visittype;
        }

        /**
         * This reads visittyped, not visittype or visityped. Callers picking one of the three
         * similar names must use the exact spelling.
         */
        public String getVisittyped() {
            return visittyped;
        }

        public void setVisittyped(String visittyped) {
            this.visittyped = visittyped;
        }

        /**
         * This reads visityped, the spelling with one 't', which is separate from visittyped just
         * above.
         */
        public String getVisityped() {
            return visityped;
        }

        public void setVisityped(String visityped) {
            this.visityped = visityped;
        }

        public String getZzxx() {
            return zzxx;
        }

        public void setZzxx(String zzxx) {
            this.zzxx = zzxx;
        }

        public String getZzyy() {
            return zzyy;
        }

        /**
         * This is the last setter. Like the others, it accepts null, which returns the field to
         * its initial state.
         */
        public void setZzyy(String zzyy) {
            this.zzyy = zzyy;
        }
    }
}
