/*
 * Carries one response envelope (message, result and a single detail record) and that record's
 * type, as plain mutable holders with no logic. Values reach the record through its setters or a
 * reflection-based mapper, and leave through its getters. Every field is a String, so dates, codes
 * and ids stay unparsed and are null until set. Only the nested record implements Serializable, so
 * it can be written with Java serialization on its own while the envelope cannot.
 */
package com.briverex.management.bean;

import java.io.Serializable;

/**
 * Without Serializable, ObjectOutputStream.writeObject on this envelope throws
 * NotSerializableException. Pass getData() instead when Java serialization is needed.
 */
public class ReferrEditorBean {

    private String message;
    private String result;
    /**
     * Holds a single record that stays null until setData is called with a value, so check it
     * before reading its fields.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field or accessor changes it, and bytes written before the change
     * then fail to deserialize with InvalidClassException. No field is transient, so default
     * serialization writes every value, including the person_* and bank_* fields.
     */
    public static class DataBean implements Serializable{

        private String approve_date;
        private String approve_info;
        private String approve_person;
        /**
         * approve_status and approve_status_name, like zz_status, mzjzbz, dbjzbz and payment with
         * their _name twins, are separate fields. Setting the code never updates the name, so an
         * edit that changes one must set both or they disagree.
         */
        private String approve_status;
        private String approve_status_name;
        /**
         * bank_account_code, bank_account_name and the later bank field are stored independently,
         * and none is derived from another.
         */
        private String bank_account_code;
        private String bank_account_name;
        private String cms_no;
        private String dbjzbz;
        private String dbjzbz_name;
        private String hosp_email;
        private String hosp_tel; //电话
        /**
         * jb_hosp_id and jb_hosp_name are an id and name set through separate setters, so one can
         * be null while the other is filled.
         */
        private String jb_hosp_id;
        private String jb_hosp_name;
        private String jz_date;
        private String mzjzbz;
        private String mzjzbz_name;
        private String ndljbc;
        /**
         * p_no, vf_no, vp_no and cms_no are held as Strings, so their exact text, including any
         * leading zeros, survives. Converting them to a number would drop those zeros.
         */
        private String p_no;
        private String patient_contacts;
        private String payment;
        private String payment_name;
        private String person_address;
        /**
         * Like jz_date, sq_date and approve_date, this is kept as text. Text ordering matches real
         * order only when every value uses the same fixed-width format; for example, "9" sorts
         * after "10".
         */
        private String person_birth_date;
        /**
         * Stored as given, with no length or format validation; any String or null is accepted.
         */
        private String person_id_number;
        /**
         * person_names, person_sex and person_birth_date are separate strings. The sex value is
         * whatever code or text was set, with no mapping here.
         */
        private String person_names; //患者名字
        private String person_sex; // 患者性别
        private String person_tel;
        private String single_id;
        private String single_name;
        private String sq_date;
        /**
         * sqsm, zy_ill_id and zy_ill_name are independent. The id is never looked up to fill the
         * name.
         */
        private String sqsm; //门急诊诊断
        /**
         * tid, zz_id, zy_id and single_id are distinct values, each with its own accessor, and
         * none defaults from another.
         */
        private String tid;
        private String vf_no;
        private String vp_no;
        private String zcyy_name;
        private String zh_area;
        /**
         * zryy1, zryy2 and zryy3 each pair an _id with a _name, set through separate setters.
         * Nothing orders the three slots or keeps an id matched to its name.
         */
        private String zryy1_id;
        private String zryy1_name;
        private String zryy2_id;
        private String zryy2_name;
        private String zryy3_id;
        private String zryy3_name;
        private String zy_id;
        private String zy_ill_id;
        private String zy_ill_name; //住院诊断
        private String zz_id;
        private String zz_status;
        private String zz_status_name;

        /**
         * Accessors follow no fixed order relative to the field list, and each one only reads or
         * writes its own field.
         */
        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getZz_id() {
            return zz_id;
        }

        public void setZz_id(String zz_id) {
            this.zz_id = zz_id;
        }

        public String getVp_no() {
            return vp_no;
        }

        public void setVp_no(String vp_no) {
            this.vp_no = vp_no;
        }

        public String getPerson_names() {
            return person_names;
        }

        public void setPerson_names(String person_names) {
            this.person_names = person_names;
        }

        public String getPerson_sex() {
            return person_sex;
        }

        public void setPerson_sex(String person_sex) {
            this.person_sex = person_sex;
        }

        public String getPerson_birth_date() {
            return person_birth_date;
        }

        public void setPerson_birth_date(String person_birth_date) {
            this.person_birth_date = person_birth_date;
        }

        public String getPerson_address() {
            return person_address;
        }

        public void setPerson_address(String person_address) {
            this.person_address = person_address;
        }

        public String getPerson_id_number() {
            return person_id_number;
        }

        public void setPerson_id_number(String person_id_number) {
            this.person_id_number = person_id_number;
        }

        public String getVf_no() {
            return vf_no;
        }

        public void setVf_no(String vf_no) {
            this.vf_no = vf_no;
        }

        public String getCms_no() {
            return cms_no;
        }

        public void setCms_no(String cms_no) {
            this.cms_no = cms_no;
        }

        /**
         * Reads ch_org, which is declared just below; a method body may refer to a field declared
         * later in the class.
         */
        public String getCh_org() {
            return ch_org;
        }

        public void setCh_org(String ch_org) {
            this.ch_org = ch_org;
        }

        /**
         * Declared between accessors, yet an ordinary instance field like the rest. It defaults to
         * null and is included in default serialization and in any field-based mapping.
         */
        private String ch_org;

        public String getZryy1_id() {
            return zryy1_id;
        }

        public void setZryy1_id(String zryy1_id) {
            this.zryy1_id = zryy1_id;
        }

        public String getZryy2_id() {
            return zryy2_id;
        }

        public void setZryy2_id(String zryy2_id) {
            this.zryy2_id = zryy2_id;
        }

        public String getZryy3_id() {
            return zryy3_id;
        }

        public void setZryy3_id(String zryy3_id) {
            this.zryy3_id = zryy3_id;
        }

        public String getZcyy_name() {
            return zcyy_name;
        }

        public void setZcyy_name(String zcyy_name) {
            this.zcyy_name = zcyy_name;
        }

        public String getZy_ill_name() {
            return zy_ill_name;
        }

        public void setZy_ill_name(String zy_ill_name) {
            this.zy_ill_name = zy_ill_name;
        }

        public String getJz_date() {
            return jz_date;
        }

        public void setJz_date(String jz_date) {
            this.jz_date = jz_date;
        }

        public String getSq_date() {
            return sq_date;
        }

        public void setSq_date(String sq_date) {
            this.sq_date = sq_date;
        }

        public String getSqsm() {
            return sqsm;
        }

        public void setSqsm(String sqsm) {
            this.sqsm = sqsm;
        }

        /**
         * Returns null unless setNhcc_address was called. There is no fallback to another address
         * field such as person_address.
         */
        public String getNhcc_address() {
            return nhcc_address;
        }

        public void setNhcc_address(String nhcc_address) {
            this.nhcc_address = nhcc_address;
        }

        private String nhcc_address;

        public String getJb_hosp_name() {
            return jb_hosp_name;
        }

        public void setJb_hosp_name(String jb_hosp_name) {
            this.jb_hosp_name = jb_hosp_name;
        }

        public String getJb_hosp_id() {
            return jb_hosp_id;
        }

        public void setJb_hosp_id(String jb_hosp_id) {
            this.jb_hosp_id = jb_hosp_id;
        }

        public String getHosp_user_name() {
            return hosp_user_name;
        }

        public void setHosp_user_name(String hosp_user_name) {
            this.hosp_user_name = hosp_user_name;
        }

        public String getHosp_user_id() {
            return hosp_user_id;
        }

        public void setHosp_user_id(String hosp_user_id) {
            this.hosp_user_id = hosp_user_id;
        }

        public String getHosp_tel() {
            return hosp_tel;
        }

        public void setHosp_tel(String hosp_tel) {
            this.hosp_tel = hosp_tel;
        }

        public String getHosp_email() {
            return hosp_email;
        }

        public void setHosp_email(String hosp_email) {
            this.hosp_email = hosp_email;
        }

        /**
         * hosp_user_name and hosp_user_id are set independently, so one can be null while the
         * other is filled.
         */
        private String hosp_user_name;
        private String hosp_user_id;

        public String getZz_status_name() {
            return zz_status_name;
        }

        public void setZz_status_name(String zz_status_name) {
            this.zz_status_name = zz_status_name;
        }

        public String getZz_status() {
            return zz_status;
        }

        public void setZz_status(String zz_status) {
            this.zz_status = zz_status;
        }

        public String getSingle_name() {
            return single_name;
        }

        public void setSingle_name(String single_name) {
            this.single_name = single_name;
        }

        public String getSingle_id() {
            return single_id;
        }

        public void setSingle_id(String single_id) {
            this.single_id = single_id;
        }

        /**
         * person_tel and patient_contacts are separate values, and neither setter touches the
         * other.
         */
        public String getPerson_tel() {
            return person_tel;
        }

        public void setPerson_tel(String person_tel) {
            this.person_tel = person_tel;
        }

        public String getPatient_contacts() {
            return patient_contacts;
        }

        public void setPatient_contacts(String patient_contacts) {
            this.patient_contacts = patient_contacts;
        }

        public String getMzjzbz() {
            return mzjzbz;
        }

        public void setMzjzbz(String mzjzbz) {
            this.mzjzbz = mzjzbz;
        }

        public String getMzjzbz_name() {
            return mzjzbz_name;
        }

        public void setMzjzbz_name(String mzjzbz_name) {
            this.mzjzbz_name = mzjzbz_name;
        }

        public String getDbjzbz() {
            return dbjzbz;
        }

        public void setDbjzbz(String dbjzbz) {
            this.dbjzbz = dbjzbz;
        }

        public String getDbjzbz_name() {
            return dbjzbz_name;
        }

        public void setDbjzbz_name(String dbjzbz_name) {
            this.dbjzbz_name = dbjzbz_name;
        }

        public String getBank_account_name() {
            return bank_account_name;
        }

        public void setBank_account_name(String bank_account_name) {
            this.bank_account_name = bank_account_name;
        }

        public String getBank_account_code() {
            return bank_account_code;
        }

        public void setBank_account_code(String bank_account_code) {
            this.bank_account_code = bank_account_code;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        /**
         * Declared after its accessors; its position has no effect, and default serialization
         * still writes it.
         */
        private String bank;

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public void setPayment_name(String payment_name) {
            this.payment_name = payment_name;
        }

        /**
         * approve_person, approve_date, approve_info and the approve_status pair are each set
         * separately. Nothing fills approve_date when a status is set.
         */
        public String getApprove_person() {
            return approve_person;
        }

        public void setApprove_person(String approve_person) {
            this.approve_person = approve_person;
        }

        public String getApprove_date() {
            return approve_date;
        }

        public void setApprove_date(String approve_date) {
            this.approve_date = approve_date;
        }

        public String getApprove_info() {
            return approve_info;
        }

        public void setApprove_info(String approve_info) {
            this.approve_info = approve_info;
        }

        public String getApprove_status() {
            return approve_status;
        }

        public void setApprove_status(String approve_status) {
            this.approve_status = approve_status;
        }

        public String getApprove_status_name() {
            return approve_status_name;
        }

        public void setApprove_status_name(String approve_status_name) {
            this.approve_status_name = approve_status_name;
        }

        public String getNdljbc() {
            return ndljbc;
        }

        public void setNdljbc(String ndljbc) {
            this.ndljbc = ndljbc;
        }

        /**
         * Returns null until setCreate_date is called; nothing stamps the current time.
         */
        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        /**
         * create_date and update_date sit beside create_username/create_userid and
         * update_username/update_userid. Each of the six is set on its own, so the who and the
         * when can disagree unless callers set them together.
         */
        private String create_date;
        private String update_date;

        public String getZryy1_name() {
            return zryy1_name;
        }

        public void setZryy1_name(String zryy1_name) {
            this.zryy1_name = zryy1_name;
        }

        public String getZryy2_name() {
            return zryy2_name;
        }

        public void setZryy2_name(String zryy2_name) {
            this.zryy2_name = zryy2_name;
        }

        public String getZryy3_name() {
            return zryy3_name;
        }

        public void setZryy3_name(String zryy3_name) {
            this.zryy3_name = zryy3_name;
        }

        public String getP_no() {
            return p_no;
        }

        public void setP_no(String p_no) {
            this.p_no = p_no;
        }

        public String getZy_id() {
            return zy_id;
        }

        public void setZy_id(String zy_id) {
            this.zy_id = zy_id;
        }

        public String getZy_ill_id() {
            return zy_ill_id;
        }

        public void setZy_ill_id(String zy_ill_id) {
            this.zy_ill_id = zy_ill_id;
        }

        public String getCh_orgcode() {
            return ch_orgcode;
        }

        public void setCh_orgcode(String ch_orgcode) {
            this.ch_orgcode = ch_orgcode;
        }

        /**
         * ch_orgcode is separate from ch_org, and setting one leaves the other unchanged.
         */
        private String ch_orgcode;

        public String getZcyy_id() {
            return zcyy_id;
        }

        public void setZcyy_id(String zcyy_id) {
            this.zcyy_id = zcyy_id;
        }

        public String getApprove_person_id() {
            return approve_person_id;
        }

        public void setApprove_person_id(String approve_person_id) {
            this.approve_person_id = approve_person_id;
        }

        /**
         * approve_person_id pairs with approve_person, and zcyy_id with zcyy_name, by name only;
         * no code links them.
         */
        private String approve_person_id;
        private String zcyy_id;

        public String getCreate_username() {
            return create_username;
        }

        public void setCreate_username(String create_username) {
            this.create_username = create_username;
        }

        public String getCreate_userid() {
            return create_userid;
        }

        public void setCreate_userid(String create_userid) {
            this.create_userid = create_userid;
        }

        public String getUpdate_username() {
            return update_username;
        }

        public void setUpdate_username(String update_username) {
            this.update_username = update_username;
        }

        public String getUpdate_userid() {
            return update_userid;
        }

        public void setUpdate_userid(String update_userid) {
            this.update_userid = update_userid;
        }

        private String create_username;
        private String create_userid;
        private String update_username;
        private String update_userid;

        public String getZh_area() {
            return zh_area;
        }

        public void setZh_area(String zh_area) {
            this.zh_area = zh_area;
        }

        /**
         * if_nh and if_pro are Strings, not booleans, so any check must compare their text
         * explicitly and handle null as its own case.
         */
        public String getIf_nh() {
            return if_nh;
        }

        public void setIf_nh(String if_nh) {
            this.if_nh = if_nh;
        }

        public String getIf_pro() {
            return if_pro;
        }

        public void setIf_pro(String if_pro) {
            this.if_pro = if_pro;
        }

        /**
         * These are the last fields of the record. Any field added here becomes part of the
         * serialized form and changes the derived serialVersionUID.
         */
        private String if_nh;
        private String if_pro;

    }
}
