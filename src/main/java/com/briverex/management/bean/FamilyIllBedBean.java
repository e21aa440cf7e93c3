/*
 * Holds one home sick-bed record as mutable strings covering patient, applicant, care team,
 * review, pricing and service details, plus a nested bean of the same type and result and message
 * fields, so one instance can also wrap another as a response. Accessors store and return values
 * with no validation or parsing. For Parcelable, writeToParcel writes 44 of the fields in a fixed
 * order, and the Parcel constructor reads them back in that same order, so the two lists must stay
 * aligned. Fields outside that list, including the service record list and the nested bean, are
 * not carried through a parcel.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FamilyIllBedBean implements Parcelable{
    /**
     * Starts as the empty string in both constructors, so the getter returns "" rather than null
     * until a setter replaces it. The Parcel constructor also leaves it at "" because this field
     * is not among the parcelled ones.
     */
    private String build_bed_id="";
    private String create_time;
    private String address;
    private String age;
    private String applican_relationship;//申请人与患者关系
    private String applicant;//申请人
    private String applicant_phone;//申请人电话
    private String build_date;
    private String contact_number;
    private String contact_person;
    private String disease;//患者病种

    private String gender;//患者性别
    private String health_number;//健康证号
    private String hospital_number;//住院证号

    private String insured_status;//参保信息
    /**
     * medical_insurance is not written to the parcel, unlike insured_status just above it.
     */
    private String medical_insurance;
    private String medical_institutions;//接收医疗机构名称
    private String name;//患者姓名
    private String file_number;//档案编号
    private String id_number;//患者身份证
    private String responsible_doctor;
    private String responsible_nurse;
    private String responsible_team;
    private String rejection_reason;
    private String weaning_date;
    private String visit_time;
    /**
     * team_post is not parcelled, unlike the care-team fields above it, so it is null after a
     * parcel round trip.
     */
    private String team_post;
    /**
     * Service records of this bed, stored by reference from the setter and null until set;
     * writeToParcel does not write it, so an unparcelled bean has no service list.
     */
    private List<FamilyIllBedServiceBean> serviceRecordList;
    //审核
    private  String review_status;
    /**
     * weaning_reason and service_status are parcelled, as is review_status above them; the rest of
     * the review block, from condition_description to review_signature, is not.
     */
    private String weaning_reason;
    private String service_status;
    private String condition_description;
    private String names;
    private String preliminary_score;
    private String review_score;
    private String institutional_opinion;
    private String review_time;
    private String review_signature;
    /**
     * Kept as a string even though it names a count of days; it is not parcelled.
     */
    private String build_bed_days;
    /**
     * Nested record of the same type, which lets one instance act as a wrapper whose result and
     * message describe the inner record; it is not parcelled, so it is null after a round trip.
     */
    private FamilyIllBedBean data;
    private String message;
    private String result;
    /**
     * Price, cost, num and quantity are all strings, so any arithmetic on them needs parsing by
     * the caller; price, cost and num are parcelled, quantity is not.
     */
    private String price;
    private String specification;
    private String type;
    private String unit;
    private String cost;
    private String num;
    private String quantity;
    /**
     * None of score, preliminary_score or review_score is written to a parcel.
     */
    private String score;
    private String service_times;
    private String service_record_id;

    /**
     * From personal_identity down to patient_signature, none of the sign-up and assessment fields
     * is parcelled; whether_sign here and whether_evaluate at the end of the block are.
     */
    private String whether_sign;
    private String personal_identity;
    private String label;
    private String contracting_agency;
    private String allergy_history;
    private String chronic_disease;
    private String reason;
    private String diagnosis_source;
    private String disease_diagnosis;
    private String doctor_signature;
    private String photo;
    private String whether_build_bed;
    private String commonly_used_drugs;
    private String service_items;
    private String survival_skills;
    private String other_requirements;
    private String patient_signature;
    private String whether_evaluate;

    /**
     * Of this group, remarks is the only one not written to the parcel.
     */
    private String pinyin_code;
    private String organization_id;
    private String item_hosp_name;
    private String examination_case;
    private String remarks;
    private String project_code;

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    /**
     * Returns the shared static CREATOR declared further down; calling a static method first
     * completes class initialization, so the field is already set when this returns.
     */
    public static Creator<FamilyIllBedBean> getCREATOR() {
        return CREATOR;
    }

    public String getService_record_id() {
        return service_record_id;
    }

    public void setService_record_id(String service_record_id) {
        this.service_record_id = service_record_id;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getTeam_post() {
        return team_post;
    }

    public void setTeam_post(String team_post) {
        this.team_post = team_post;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPhoto() {
        return photo;
    }


    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getService_items() {
        return service_items;
    }

    public void setService_items(String service_items) {
        this.service_items = service_items;
    }

    public String getNum() {
        return num;
    }

    public String getService_times() {
        return service_times;
    }

    public void setService_times(String service_times) {
        this.service_times = service_times;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean; null until setServiceRecordList is called.
     */
    public List<FamilyIllBedServiceBean> getServiceRecordList() {
        return serviceRecordList;
    }

    /**
     * Keeps the reference it is given; passing null clears the list.
     */
    public void setServiceRecordList(List<FamilyIllBedServiceBean> serviceRecordList) {
        this.serviceRecordList = serviceRecordList;
    }

    public String getBuild_bed_days() {
        return build_bed_days;
    }

    public void setBuild_bed_days(String build_bed_days) {
        this.build_bed_days = build_bed_days;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * Every field starts null except build_bed_id, and values are then filled in through the
     * setters.
     */
    public FamilyIllBedBean() {
    }

    /**
     * Rebuilds a bean from the 44 strings that writeToParcel wrote. Each readString takes the next
     * string in sequence with no field names, so order is the only link between writer and reader.
     * For example, if a new field were written third without a matching read here, result would
     * receive that new value and every later field would take its neighbour's value, with no error
     * raised.
     */
    protected FamilyIllBedBean(Parcel in) {
        address = in.readString();
        message = in.readString();
        result = in.readString();
        age = in.readString();
        // id is declared further down the class, which does not matter here; only the order of
        // these readString calls does.
        id = in.readString();
        name = in.readString();
        organization_id = in.readString();
        pinyin_code = in.readString();
        price = in.readString();
        specification = in.readString();
        type = in.readString();
        unit = in.readString();
        cost = in.readString();
        num = in.readString();
        // From here to the end, the application, patient, care-team and status fields follow the
        // writer one for one, after the fourteen identity and item fields read above.
        applican_relationship = in.readString();
        applicant = in.readString();
        applicant_phone = in.readString();
        build_date = in.readString();
        contact_number = in.readString();
        contact_person = in.readString();
        create_time = in.readString();
        disease = in.readString();
        examination_case = in.readString();
        file_number = in.readString();
        gender = in.readString();
        health_number = in.readString();
        hospital_number = in.readString();
        id_number = in.readString();
        insured_status = in.readString();
        medical_institutions = in.readString();
        rejection_reason = in.readString();
        responsible_doctor = in.readString();
        responsible_nurse = in.readString();
        responsible_team = in.readString();
        review_status = in.readString();
        visit_time = in.readString();
        service_status = in.readString();
        weaning_reason = in.readString();
        whether_evaluate = in.readString();
        whether_sign = in.readString();
        item_hosp_name = in.readString();
        weaning_date = in.readString();
        // These are the last two entries; a newly parcelled field appended after project_code in
        // both this constructor and writeToParcel keeps every earlier pairing intact.
        service_record_id=in.readString();
        project_code=in.readString();
    }

    /**
     * Returns the nested bean set through setData, or null; it is not restored from a parcel.
     */
    public FamilyIllBedBean getData() {
        return data;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getPinyin_code() {
        return pinyin_code;
    }

    public void setPinyin_code(String pinyin_code) {
        this.pinyin_code = pinyin_code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Stores the given bean by reference; passing null clears the nested record.
     */
    public void setData(FamilyIllBedBean data) {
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

    public String getWeaning_date() {
        return weaning_date;
    }

    public void setWeaning_date(String weaning_date) {
        this.weaning_date = weaning_date;
    }

    public String getPersonal_identity() {
        return personal_identity;
    }

    public void setPersonal_identity(String personal_identity) {
        this.personal_identity = personal_identity;
    }

    //id
    private String id;

    /**
     * Android finds this public static final CREATOR field by name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<FamilyIllBedBean> CREATOR = new Creator<FamilyIllBedBean>() {
        @Override
        public FamilyIllBedBean createFromParcel(Parcel in) {
            return new FamilyIllBedBean(in);
        }

        @Override
        public FamilyIllBedBean[] newArray(int size) {
            return new FamilyIllBedBean[size];
        }
    };

    public String getCondition_description() {
        return condition_description;
    }

    public void setCondition_description(String condition_description) {
        this.condition_description = condition_description;
    }

    public String getPreliminary_score() {
        return preliminary_score;
    }

    public void setPreliminary_score(String preliminary_score) {
        this.preliminary_score = preliminary_score;
    }

    public String getReview_score() {
        return review_score;
    }

    public void setReview_score(String review_score) {
        this.review_score = review_score;
    }

    public String getInstitutional_opinion() {
        return institutional_opinion;
    }

    public void setInstitutional_opinion(String institutional_opinion) {
        this.institutional_opinion = institutional_opinion;
    }

    public String getReview_time() {
        return review_time;
    }

    public void setReview_time(String review_time) {
        this.review_time = review_time;
    }

    public String getReview_signature() {
        return review_signature;
    }

    public void setReview_signature(String review_signature) {
        this.review_signature = review_signature;
    }

    public String getContracting_agency() {
        return contracting_agency;
    }

    public void setContracting_agency(String contracting_agency) {
        this.contracting_agency = contracting_agency;
    }

    public String getAllergy_history() {
        return allergy_history;
    }

    public void setAllergy_history(String allergy_history) {
        this.allergy_history = allergy_history;
    }

    public String getBuild_bed_id() {
        return build_bed_id;
    }

    public void setBuild_bed_id(String build_bed_id) {
        this.build_bed_id = build_bed_id;
    }

    public String getChronic_disease() {
        return chronic_disease;
    }

    public void setChronic_disease(String chronic_disease) {
        this.chronic_disease = chronic_disease;
    }

    public String getCommonly_used_drugs() {
        return commonly_used_drugs;
    }

    public void setCommonly_used_drugs(String commonly_used_drugs) {
        this.commonly_used_drugs = commonly_used_drugs;
    }

    public String getDiagnosis_source() {
        return diagnosis_source;
    }

    public void setDiagnosis_source(String diagnosis_source) {
        this.diagnosis_source = diagnosis_source;
    }

    public String getDisease_diagnosis() {
        return disease_diagnosis;
    }

    public void setDisease_diagnosis(String disease_diagnosis) {
        this.disease_diagnosis = disease_diagnosis;
    }

    public String getDoctor_signature() {
        return doctor_signature;
    }

    public void setDoctor_signature(String doctor_signature) {
        this.doctor_signature = doctor_signature;
    }

    public String getMedical_insurance() {
        return medical_insurance;
    }

    public void setMedical_insurance(String medical_insurance) {
        this.medical_insurance = medical_insurance;
    }

    public String getOther_requirements() {
        return other_requirements;
    }

    public void setOther_requirements(String other_requirements) {
        this.other_requirements = other_requirements;
    }

    public String getPatient_signature() {
        return patient_signature;
    }

    public void setPatient_signature(String patient_signature) {
        this.patient_signature = patient_signature;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSurvival_skills() {
        return survival_skills;
    }

    public void setSurvival_skills(String survival_skills) {
        this.survival_skills = survival_skills;
    }

    public String getWhether_build_bed() {
        return whether_build_bed;
    }

    public void setWhether_build_bed(String whether_build_bed) {
        this.whether_build_bed = whether_build_bed;
    }

    public String getWhether_sign() {
        return whether_sign;
    }

    public void setWhether_sign(String whether_sign) {
        this.whether_sign = whether_sign;
    }

    public String getItem_hosp_name() {
        return item_hosp_name;
    }

    public void setItem_hosp_name(String item_hosp_name) {
        this.item_hosp_name = item_hosp_name;
    }

    public String getWhether_evaluate() {
        return whether_evaluate;
    }

    public void setWhether_evaluate(String whether_evaluate) {
        this.whether_evaluate = whether_evaluate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWeaning_reason() {
        return weaning_reason;
    }

    public void setWeaning_reason(String weaning_reason) {
        this.weaning_reason = weaning_reason;
    }

    public String getService_status() {
        return service_status;
    }

    public void setService_status(String service_status) {
        this.service_status = service_status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setApplican_relationship(String applican_relationship) {
        this.applican_relationship = applican_relationship;
    }

    public String getApplican_relationship() {
        return applican_relationship;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant_phone(String applicant_phone) {
        this.applicant_phone = applicant_phone;
    }

    public String getApplicant_phone() {
        return applicant_phone;
    }

    public void setBuild_date(String build_date) {
        this.build_date = build_date;
    }

    public String getBuild_date() {
        return build_date;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDisease() {
        return disease;
    }

    public void setExamination_case(String examination_case) {
        this.examination_case = examination_case;
    }

    public String getExamination_case() {
        return examination_case;
    }

    public void setFile_number(String file_number) {
        this.file_number = file_number;
    }

    public String getFile_number() {
        return file_number;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setHealth_number(String health_number) {
        this.health_number = health_number;
    }

    public String getHealth_number() {
        return health_number;
    }

    public void setHospital_number(String hospital_number) {
        this.hospital_number = hospital_number;
    }

    public String getHospital_number() {
        return hospital_number;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getId_number() {
        return id_number;
    }

    public void setInsured_status(String insured_status) {
        this.insured_status = insured_status;
    }

    public String getInsured_status() {
        return insured_status;
    }

    public void setMedical_institutions(String medical_institutions) {
        this.medical_institutions = medical_institutions;
    }

    public String getMedical_institutions() {
        return medical_institutions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

    public String getRejection_reason() {
        return rejection_reason;
    }

    public void setResponsible_doctor(String responsible_doctor) {
        this.responsible_doctor = responsible_doctor;
    }

    public String getResponsible_doctor() {
        return responsible_doctor;
    }

    public void setResponsible_nurse(String responsible_nurse) {
        this.responsible_nurse = responsible_nurse;
    }

    public String getResponsible_nurse() {
        return responsible_nurse;
    }

    public void setResponsible_team(String responsible_team) {
        this.responsible_team = responsible_team;
    }

    public String getResponsible_team() {
        return responsible_team;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    public String getReview_status() {
        return review_status;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public String getVisit_time() {
        return visit_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(address);
        parcel.writeString(message);
        parcel.writeString(result);
        parcel.writeString(age);
        // id is fifth here and fifth in the constructor; moving it in only one of the two places
        // would shift name and every later field by one.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(organization_id);
        parcel.writeString(pinyin_code);
        parcel.writeString(price);
        parcel.writeString(specification);
        parcel.writeString(type);
        parcel.writeString(unit);
        parcel.writeString(cost);
        parcel.writeString(num);
        parcel.writeString(applican_relationship);
        parcel.writeString(applicant);
        parcel.writeString(applicant_phone);
        parcel.writeString(build_date);
        parcel.writeString(contact_number);
        parcel.writeString(contact_person);
        parcel.writeString(create_time);
        parcel.writeString(disease);
        parcel.writeString(examination_case);
        parcel.writeString(file_number);
        parcel.writeString(gender);
        parcel.writeString(health_number);
        parcel.writeString(hospital_number);
        parcel.writeString(id_number);
        parcel.writeString(insured_status);
        parcel.writeString(medical_institutions);
        parcel.writeString(rejection_reason);
        parcel.writeString(responsible_doctor);
        parcel.writeString(responsible_nurse);
        parcel.writeString(responsible_team);
        parcel.writeString(review_status);
        parcel.writeString(visit_time);
        parcel.writeString(service_status);
        parcel.writeString(weaning_reason);
        parcel.writeString(whether_evaluate);
        parcel.writeString(whether_sign);
        parcel.writeString(item_hosp_name);
        parcel.writeString(weaning_date);
        parcel.writeString(service_record_id);
        // Last entry, matching the constructor's final read of project_code.
        parcel.writeString(project_code);
    }
}
