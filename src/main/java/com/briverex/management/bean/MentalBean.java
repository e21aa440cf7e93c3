/*
 * Holds one response envelope (a result string, a message string and one nested record) and that
 * record's type, as plain mutable objects with no logic. A caller fills an instance through the
 * setters, or a reflection-based mapper fills it through the fields or accessors, and values are
 * read back through the getters. Nothing is validated, converted or defaulted. Every value,
 * including dates, counts and 0/1 codes, is a String and stays null until set.
 */
package com.briverex.management.bean;

/**
 * The envelope does not implement Serializable, so ObjectOutputStream.writeObject on an instance
 * throws NotSerializableException.
 */
public class MentalBean {

    /**
     * Holds a single record, not a list. It stays null until setData is called with a value, so
     * callers check it before reading its fields.
     */
    private DataBean data;
    private String message;
    /**
     * Kept as raw text. Nothing in this class maps it to success or failure, so callers compare it
     * themselves with String.equals.
     */
    private String result;

    public DataBean getData() {
        return data;
    }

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
     * Static nested, so it can be built on its own with new MentalBean.DataBean(). Each field is a
     * String with a matching getter and setter and no other behavior.
     */
    public static class DataBean {

        /**
         * Field names keep their underscores, so a mapper that matches by field name needs keys
         * spelled exactly like country_name or created_by. Renaming a field breaks that match.
         */
        private String country_name;
        /**
         * The code is held as text, so checks compare strings, such as "1".equals(accident). A
         * null here is distinct from "0" and must be handled as its own case.
         */
        private String accident; //0 :无意外伤害   1有意外伤害
        /**
         * Kept as a String, so no numeric conversion or overflow happens here, whatever its
         * length.
         */
        private String archiveid;//患者ID
        private String attemptedsuicide;
        /**
         * bahavior and behavior are two independent fields with their own accessors. Setting one
         * never changes the other, so code must read whichever one the data actually fills.
         */
        private String bahavior;
        private String behavior; //0 : 未发生   1 发生
        /**
         * created_*, updated_* and disabled_* each pair a by value with a date value. The dates
         * are plain strings that are neither parsed nor checked, so their format is whatever was
         * set.
         */
        private String created_by;
        private String created_date;
        private String curdiagnose;
        private String datasrc;
        /**
         * Not parsed here. Ordering dates as text is lexical and matches real order only for
         * fixed-width formats; for example, "9".compareTo("10") is positive.
         */
        private String diagnosedate; //筛查时间
        private String diagnosehospital;//筛查医院
        private String disabled_by;
        private String disabled_date;
        private String doctadvice;
        private String doctor;
        private String duns;
        private String economic;
        private String firsttreatdate;//首次服药日期
        /**
         * The code is stored as given. Nothing restricts it to 0 or 1, so any other string, or
         * null, passes through unchanged.
         */
        private String guardian;//监护人  0 否    1是
        /**
         * guardianaddr and guardiantel are stored apart from linkman and linkmantel, and nothing
         * keeps the two pairs consistent.
         */
        private String guardianaddr;
        private String guardiantel;
        private String hb;
        private String impact;//是否影响生活
        /**
         * A count stored as text. Integer.parseInt on it throws NumberFormatException for null,
         * empty or non-digit values, so parse with a guard before doing arithmetic.
         */
        private String inpcount;
        private String inputdate;
        private String isagree;
        private String jyqk;
        private String latesttreatres;
        private String linkman; //监护人
        private String linkmantel;
        private String lockqk;
        private String nobehavior;
        private String othersymptom;
        private String outbreakdate;
        private String outp;
        private String problem; //各户是否发生异常情况
        private String relation;
        private String remark;
        private String schizid;
        private String selfinjury;// 0 : 未发生   1 发生
        private String signature;
        private String signaturedate;
        /**
         * Stored verbatim, with no check against a set of allowed values.
         */
        private String status;//是否结案
        private String symptom;
        private String trouble;
        private String updated_by;
        private String updated_date;

        /**
         * Each accessor below only reads or writes its own field. The names keep the underscore,
         * so getCountry_name pairs with country_name, and bean introspection reports the property
         * as country_name.
         */
        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getAccident() {
            return accident;
        }

        public void setAccident(String accident) {
            this.accident = accident;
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

        /**
         * Reads bahavior only; getBehavior reads the other field.
         */
        public String getBahavior() {
            return bahavior;
        }

        public void setBahavior(String bahavior) {
            this.bahavior = bahavior;
        }

        public String getBehavior() {
            return behavior;
        }

        public void setBehavior(String behavior) {
            this.behavior = behavior;
        }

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

        public String getCurdiagnose() {
            return curdiagnose;
        }

        public void setCurdiagnose(String curdiagnose) {
            this.curdiagnose = curdiagnose;
        }

        public String getDatasrc() {
            return datasrc;
        }

        public void setDatasrc(String datasrc) {
            this.datasrc = datasrc;
        }

        public String getDiagnosedate() {
            return diagnosedate;
        }

        public void setDiagnosedate(String diagnosedate) {
            this.diagnosedate = diagnosedate;
        }

        public String getDiagnosehospital() {
            return diagnosehospital;
        }

        public void setDiagnosehospital(String diagnosehospital) {
            this.diagnosehospital = diagnosehospital;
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

        public String getDoctadvice() {
            return doctadvice;
        }

        public void setDoctadvice(String doctadvice) {
            this.doctadvice = doctadvice;
        }

        public String getDoctor() {
            return doctor;
        }

        public void setDoctor(String doctor) {
            this.doctor = doctor;
        }

        public String getDuns() {
            return duns;
        }

        public void setDuns(String duns) {
            this.duns = duns;
        }

        public String getEconomic() {
            return economic;
        }

        public void setEconomic(String economic) {
            this.economic = economic;
        }

        public String getFirsttreatdate() {
            return firsttreatdate;
        }

        public void setFirsttreatdate(String firsttreatdate) {
            this.firsttreatdate = firsttreatdate;
        }

        public String getGuardian() {
            return guardian;
        }

        public void setGuardian(String guardian) {
            this.guardian = guardian;
        }

        public String getGuardianaddr() {
            return guardianaddr;
        }

        public void setGuardianaddr(String guardianaddr) {
            this.guardianaddr = guardianaddr;
        }

        public String getGuardiantel() {
            return guardiantel;
        }

        public void setGuardiantel(String guardiantel) {
            this.guardiantel = guardiantel;
        }

        public String getHb() {
            return hb;
        }

        public void setHb(String hb) {
            this.hb = hb;
        }

        public String getImpact() {
            return impact;
        }

        public void setImpact(String impact) {
            this.impact = impact;
        }

        public String getInpcount() {
            return inpcount;
        }

        public void setInpcount(String inpcount) {
            this.inpcount = inpcount;
        }

        public String getInputdate() {
            return inputdate;
        }

        public void setInputdate(String inputdate) {
            this.inputdate = inputdate;
        }

        public String getIsagree() {
            return isagree;
        }

        public void setIsagree(String isagree) {
            this.isagree = isagree;
        }

        public String getJyqk() {
            return jyqk;
        }

        public void setJyqk(String jyqk) {
            this.jyqk = jyqk;
        }

        public String getLatesttreatres() {
            return latesttreatres;
        }

        public void setLatesttreatres(String latesttreatres) {
            this.latesttreatres = latesttreatres;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getLinkmantel() {
            return linkmantel;
        }

        public void setLinkmantel(String linkmantel) {
            this.linkmantel = linkmantel;
        }

        public String getLockqk() {
            return lockqk;
        }

        public void setLockqk(String lockqk) {
            this.lockqk = lockqk;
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

        public String getOutbreakdate() {
            return outbreakdate;
        }

        public void setOutbreakdate(String outbreakdate) {
            this.outbreakdate = outbreakdate;
        }

        public String getOutp() {
            return outp;
        }

        public void setOutp(String outp) {
            this.outp = outp;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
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

        public String getSelfinjury() {
            return selfinjury;
        }

        public void setSelfinjury(String selfinjury) {
            this.selfinjury = selfinjury;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSignaturedate() {
            return signaturedate;
        }

        public void setSignaturedate(String signaturedate) {
            this.signaturedate = signaturedate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSymptom() {
            return symptom;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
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
    }
}
