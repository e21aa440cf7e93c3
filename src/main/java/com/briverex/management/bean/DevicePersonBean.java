/*
 * Holds a response made of a result string, a message string and a data part; the data part
 * carries an int total and a list of rows, and each row is a flat record of seventy String fields.
 * Every class here only stores and returns values through getter and setter pairs, with no checks,
 * conversions or derived values. Data is reached from the outer object through getData(), then
 * getRows(), then each RowsBean getter. Nothing links total to the size of rows. Because every
 * measurement is a String, any arithmetic or comparison needs the caller to parse it first.
 */
package com.briverex.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level wrapper whose three fields start as null and stay null until their setters run, so a
 * reader must check getData() for null before walking into the rows.
 */
public class DevicePersonBean implements Serializable{
    /**
     * Kept as a String rather than a boolean or enum, so any status test has to be a string
     * comparison with equals, not ==.
     */
    private String result;
    private String message;
    /**
     * Null by default; a response built without calling setData exposes no total and no rows.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    /**
     * Stores whatever is passed, including null or an empty string, with no validation.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean are
     * visible through this object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created and filled without an outer instance and attached
     * later through setData.
     */
    public static class DataBean {
        /**
         * Defaults to 0 and is set independently of rows: after setTotal(50) with a ten-element
         * list, getTotal() returns 50 while getRows().size() returns 10, and no code here
         * reconciles the two.
         */
        private int total;
        /**
         * Null until setRows is called, not an empty list, so iterating getRows() on a fresh
         * DataBean throws NullPointerException.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the same list object that was stored, so adding or removing rows through it
         * changes this bean's contents.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Keeps the caller's list reference without copying it; later changes the caller makes to
         * that list also appear here, and null is accepted.
         */
        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * Static nested row type with only the default constructor; it does not override equals or
         * hashCode, so two rows with identical field values are still unequal under equals and
         * count as distinct keys in hash collections.
         */
        public static class RowsBean  implements Serializable {

            /**
             * The id, rowno and measurement_number fields are three separate strings, and nothing
             * here keeps them unique or consistent with one another.
             */
            private String id;
            /**
             * The sbp and dbp fields are stored side by side as unrelated strings; no code
             * compares them or checks their range.
             */
            private String sbp;
            /**
             * The right_eye_vision and left_eye_vision fields are separate strings, and each
             * setter updates only its own side.
             */
            private String right_eye_vision;
            /**
             * Kept as raw text with no date parsing, so sorting rows by this field compares
             * characters, not instants.
             */
            private String physical_examination_time;
            private String microalbumin;
            private String ecg;
            private String peak_flow_rate;
            private String ketones;
            private String basal_metabolism;
            private String biliary;
            private String body_temperature_result;
            private String protein;
            private String blood_sugar_result;
            private String height;
            private String blood_pressure_result;
            /**
             * Identity values such as id_number, phone and name are plain strings like the
             * measurements, with no format, length or null check.
             */
            private String id_number;
            private String device_id;
            private String blood_oxygen;
            private String hemoglobin_result;
            /**
             * Each field with the _result suffix is stored independently of its companion value;
             * calling setBmi leaves bmi_result unchanged, and the same holds for every other pair.
             */
            private String bmi_result;
            private String weight;
            private String urinalysis_result;
            private String blood_sugar_type;
            private String dbp;
            private String nitrite;
            private String phone;
            private String leukocyte;
            private String fat_percentage_result;
            private String name;
            /**
             * Stored as given rather than computed from waist_circumference and hips; setting
             * those to "80" and "100" leaves this field untouched unless "0.8" is also set
             * explicitly.
             */
            private String waist_hip_ratio;
            private String waist_hips_result;
            private String physical_recognition;
            private String proportion;
            private String ecg_conclusion;
            private String urobilinogen;
            private String hematocrit;
            private String surroundings;
            private String hemoglobin;
            private String waist_circumference;
            private String creatinine;
            private String ecg_result;
            private String uric_acid_result;
            private String uric_acid;
            private String high_density_protein;
            private String low_density_protein;
            private String pulse_rate;
            private String blood_sugar;
            /**
             * Because rowno is a String, sorting rows by it is lexical, so "10" sorts before "9"
             * unless the caller converts the value to a number first.
             */
            private String rowno;
            private String occult_blood;
            private String glucose;
            private String total_cholesterol;
            /**
             * The blood_lipid_ratio field is not derived from total_cholesterol, the density
             * protein values or triglycerides; it holds only what its setter was last given.
             */
            private String blood_lipid_ratio;
            private String inspector;
            private String triglycerides;
            private String moisture_content;
            /**
             * Numeric readings held as strings fail when parsed carelessly: Double.parseDouble("")
             * throws NumberFormatException and Double.parseDouble(null) throws
             * NullPointerException, so a blank or missing reading must be handled before any
             * calculation.
             */
            private String first_expiratory_volume;
            private String calcium_ion;
            private String fat_percentage;
            private String blood_oxygen_result;
            private String blood_lipids_result;
            private String hips;
            private String body_temperature;
            private String vitamins;
            private String ph;
            private String measurement_number;
            private String left_eye_vision;
            private String comprehensive_report;
            private String forced_vital_capacity;
            private String total_cholesterol_result;
            private String bmi;

            /**
             * Accessor names keep the field's underscores, so a property name derived from the
             * getter, dropping "get" and lowering the first letter, gives back the field name
             * exactly: getLow_density_protein yields low_density_protein.
             */
            public String getLow_density_protein() {
                return low_density_protein;
            }

            public void setLow_density_protein(String low_density_protein) {
                this.low_density_protein = low_density_protein;
            }

            public String getHigh_density_protein() {
                return high_density_protein;
            }

            /**
             * Like every setter in this class, it overwrites the previous value outright; passing
             * null clears the field.
             */
            public void setHigh_density_protein(String high_density_protein) {
                this.high_density_protein = high_density_protein;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the raw text; a caller needing a number must parse it, for example turning
             * "120" into 120, and handle a null or blank result.
             */
            public String getSbp() {
                return sbp;
            }

            public void setSbp(String sbp) {
                this.sbp = sbp;
            }

            public String getRight_eye_vision() {
                return right_eye_vision;
            }

            public void setRight_eye_vision(String right_eye_vision) {
                this.right_eye_vision = right_eye_vision;
            }

            /**
             * Paired with setPhysical_examination_time, it returns exactly the stored text with no
             * reformatting or time zone handling.
             */
            public String getPhysical_examination_time() {
                return physical_examination_time;
            }

            public void setPhysical_examination_time(String physical_examination_time) {
                this.physical_examination_time = physical_examination_time;
            }

            public String getMicroalbumin() {
                return microalbumin;
            }

            public void setMicroalbumin(String microalbumin) {
                this.microalbumin = microalbumin;
            }

            public String getEcg() {
                return ecg;
            }

            public void setEcg(String ecg) {
                this.ecg = ecg;
            }

            public String getPeak_flow_rate() {
                return peak_flow_rate;
            }

            public void setPeak_flow_rate(String peak_flow_rate) {
                this.peak_flow_rate = peak_flow_rate;
            }

            public String getKetones() {
                return ketones;
            }

            public void setKetones(String ketones) {
                this.ketones = ketones;
            }

            public String getBasal_metabolism() {
                return basal_metabolism;
            }

            public void setBasal_metabolism(String basal_metabolism) {
                this.basal_metabolism = basal_metabolism;
            }

            public String getBiliary() {
                return biliary;
            }

            public void setBiliary(String biliary) {
                this.biliary = biliary;
            }

            public String getBody_temperature_result() {
                return body_temperature_result;
            }

            public void setBody_temperature_result(String body_temperature_result) {
                this.body_temperature_result = body_temperature_result;
            }

            public String getProtein() {
                return protein;
            }

            public void setProtein(String protein) {
                this.protein = protein;
            }

            public String getBlood_sugar_result() {
                return blood_sugar_result;
            }

            public void setBlood_sugar_result(String blood_sugar_result) {
                this.blood_sugar_result = blood_sugar_result;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getBlood_pressure_result() {
                return blood_pressure_result;
            }

            public void setBlood_pressure_result(String blood_pressure_result) {
                this.blood_pressure_result = blood_pressure_result;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            /**
             * The device_id field is only stored here; nothing ties a row to a device object or
             * checks that the value is present.
             */
            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public String getBlood_oxygen() {
                return blood_oxygen;
            }

            public void setBlood_oxygen(String blood_oxygen) {
                this.blood_oxygen = blood_oxygen;
            }

            public String getHemoglobin_result() {
                return hemoglobin_result;
            }

            public void setHemoglobin_result(String hemoglobin_result) {
                this.hemoglobin_result = hemoglobin_result;
            }

            public String getBmi_result() {
                return bmi_result;
            }

            public void setBmi_result(String bmi_result) {
                this.bmi_result = bmi_result;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getUrinalysis_result() {
                return urinalysis_result;
            }

            public void setUrinalysis_result(String urinalysis_result) {
                this.urinalysis_result = urinalysis_result;
            }

            /**
             * The blood_sugar_type field is independent of blood_sugar and blood_sugar_result, so
             * setting one never changes how the others read.
             */
            public String getBlood_sugar_type() {
                return blood_sugar_type;
            }

            public void setBlood_sugar_type(String blood_sugar_type) {
                this.blood_sugar_type = blood_sugar_type;
            }

            public String getDbp() {
                return dbp;
            }

            public void setDbp(String dbp) {
                this.dbp = dbp;
            }

            public String getNitrite() {
                return nitrite;
            }

            public void setNitrite(String nitrite) {
                this.nitrite = nitrite;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getLeukocyte() {
                return leukocyte;
            }

            public void setLeukocyte(String leukocyte) {
                this.leukocyte = leukocyte;
            }

            public String getFat_percentage_result() {
                return fat_percentage_result;
            }

            public void setFat_percentage_result(String fat_percentage_result) {
                this.fat_percentage_result = fat_percentage_result;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWaist_hip_ratio() {
                return waist_hip_ratio;
            }

            public void setWaist_hip_ratio(String waist_hip_ratio) {
                this.waist_hip_ratio = waist_hip_ratio;
            }

            public String getWaist_hips_result() {
                return waist_hips_result;
            }

            public void setWaist_hips_result(String waist_hips_result) {
                this.waist_hips_result = waist_hips_result;
            }

            public String getPhysical_recognition() {
                return physical_recognition;
            }

            public void setPhysical_recognition(String physical_recognition) {
                this.physical_recognition = physical_recognition;
            }

            public String getProportion() {
                return proportion;
            }

            public void setProportion(String proportion) {
                this.proportion = proportion;
            }

            /**
             * The ecg, ecg_result and ecg_conclusion fields are three unrelated strings; setting
             * one leaves the other two as they were.
             */
            public String getEcg_conclusion() {
                return ecg_conclusion;
            }

            public void setEcg_conclusion(String ecg_conclusion) {
                this.ecg_conclusion = ecg_conclusion;
            }

            public String getUrobilinogen() {
                return urobilinogen;
            }

            public void setUrobilinogen(String urobilinogen) {
                this.urobilinogen = urobilinogen;
            }

            public String getHematocrit() {
                return hematocrit;
            }

            public void setHematocrit(String hematocrit) {
                this.hematocrit = hematocrit;
            }

            public String getSurroundings() {
                return surroundings;
            }

            public void setSurroundings(String surroundings) {
                this.surroundings = surroundings;
            }

            public String getHemoglobin() {
                return hemoglobin;
            }

            public void setHemoglobin(String hemoglobin) {
                this.hemoglobin = hemoglobin;
            }

            public String getWaist_circumference() {
                return waist_circumference;
            }

            public void setWaist_circumference(String waist_circumference) {
                this.waist_circumference = waist_circumference;
            }

            public String getCreatinine() {
                return creatinine;
            }

            public void setCreatinine(String creatinine) {
                this.creatinine = creatinine;
            }

            public String getEcg_result() {
                return ecg_result;
            }

            public void setEcg_result(String ecg_result) {
                this.ecg_result = ecg_result;
            }

            public String getUric_acid_result() {
                return uric_acid_result;
            }

            public void setUric_acid_result(String uric_acid_result) {
                this.uric_acid_result = uric_acid_result;
            }

            public String getUric_acid() {
                return uric_acid;
            }

            public void setUric_acid(String uric_acid) {
                this.uric_acid = uric_acid;
            }

            public String getPulse_rate() {
                return pulse_rate;
            }

            public void setPulse_rate(String pulse_rate) {
                this.pulse_rate = pulse_rate;
            }

            /**
             * Returns the stored blood_sugar text, which no code checks against glucose or
             * blood_sugar_type.
             */
            public String getBlood_sugar() {
                return blood_sugar;
            }

            public void setBlood_sugar(String blood_sugar) {
                this.blood_sugar = blood_sugar;
            }

            /**
             * Row order within the list comes from how the list was built, not from this value;
             * the getter only returns the stored string.
             */
            public String getRowno() {
                return rowno;
            }

            public void setRowno(String rowno) {
                this.rowno = rowno;
            }

            public String getOccult_blood() {
                return occult_blood;
            }

            public void setOccult_blood(String occult_blood) {
                this.occult_blood = occult_blood;
            }

            public String getGlucose() {
                return glucose;
            }

            public void setGlucose(String glucose) {
                this.glucose = glucose;
            }

            public String getTotal_cholesterol() {
                return total_cholesterol;
            }

            public void setTotal_cholesterol(String total_cholesterol) {
                this.total_cholesterol = total_cholesterol;
            }

            public String getBlood_lipid_ratio() {
                return blood_lipid_ratio;
            }

            public void setBlood_lipid_ratio(String blood_lipid_ratio) {
                this.blood_lipid_ratio = blood_lipid_ratio;
            }

            public String getInspector() {
                return inspector;
            }

            public void setInspector(String inspector) {
                this.inspector = inspector;
            }

            public String getTriglycerides() {
                return triglycerides;
            }

            public void setTriglycerides(String triglycerides) {
                this.triglycerides = triglycerides;
            }

            public String getMoisture_content() {
                return moisture_content;
            }

            public void setMoisture_content(String moisture_content) {
                this.moisture_content = moisture_content;
            }

            public String getFirst_expiratory_volume() {
                return first_expiratory_volume;
            }

            public void setFirst_expiratory_volume(String first_expiratory_volume) {
                this.first_expiratory_volume = first_expiratory_volume;
            }

            public String getCalcium_ion() {
                return calcium_ion;
            }

            public void setCalcium_ion(String calcium_ion) {
                this.calcium_ion = calcium_ion;
            }

            public String getFat_percentage() {
                return fat_percentage;
            }

            public void setFat_percentage(String fat_percentage) {
                this.fat_percentage = fat_percentage;
            }

            public String getBlood_oxygen_result() {
                return blood_oxygen_result;
            }

            public void setBlood_oxygen_result(String blood_oxygen_result) {
                this.blood_oxygen_result = blood_oxygen_result;
            }

            public String getBlood_lipids_result() {
                return blood_lipids_result;
            }

            public void setBlood_lipids_result(String blood_lipids_result) {
                this.blood_lipids_result = blood_lipids_result;
            }

            public String getHips() {
                return hips;
            }

            public void setHips(String hips) {
                this.hips = hips;
            }

            public String getBody_temperature() {
                return body_temperature;
            }

            public void setBody_temperature(String body_temperature) {
                this.body_temperature = body_temperature;
            }

            public String getVitamins() {
                return vitamins;
            }

            public void setVitamins(String vitamins) {
                this.vitamins = vitamins;
            }

            public String getPh() {
                return ph;
            }

            public void setPh(String ph) {
                this.ph = ph;
            }

            /**
             * Returns the stored string without incrementing or validating it, so duplicate values
             * across rows are possible.
             */
            public String getMeasurement_number() {
                return measurement_number;
            }

            public void setMeasurement_number(String measurement_number) {
                this.measurement_number = measurement_number;
            }

            public String getLeft_eye_vision() {
                return left_eye_vision;
            }

            public void setLeft_eye_vision(String left_eye_vision) {
                this.left_eye_vision = left_eye_vision;
            }

            /**
             * The comprehensive_report field is a single free-form string; no code here builds it
             * from the individual _result fields.
             */
            public String getComprehensive_report() {
                return comprehensive_report;
            }

            public void setComprehensive_report(String comprehensive_report) {
                this.comprehensive_report = comprehensive_report;
            }

            public String getForced_vital_capacity() {
                return forced_vital_capacity;
            }

            public void setForced_vital_capacity(String forced_vital_capacity) {
                this.forced_vital_capacity = forced_vital_capacity;
            }

            public String getTotal_cholesterol_result() {
                return total_cholesterol_result;
            }

            public void setTotal_cholesterol_result(String total_cholesterol_result) {
                this.total_cholesterol_result = total_cholesterol_result;
            }

            /**
             * The bmi value is not computed from height and weight; changing either of those
             * through its setter leaves this field as it was.
             */
            public String getBmi() {
                return bmi;
            }

            /**
             * The last setter in the row; like every other one here, it assigns the reference
             * directly with no trimming, parsing or range check.
             */
            public void setBmi(String bmi) {
                this.bmi = bmi;
            }
        }
    }
}
