/*
 * Models a response with a result string, a message and one DataBeanX payload. The payload is an
 * assessment record identified by id, build_bed_id, assessment_type and create_time, with one
 * string per daily-living item such as eating, bathing, dressing, toilet use, walking, stairs and
 * bed-to-chair transfer. Every value is a plain string read and written through accessors. Unlike
 * the other beans, nothing here is Parcelable.
 */
package com.briverex.management.bean;

public class FamilyIllBedGetBean {

    private String result;
    private String message;
    /**
     * Payload of the response; null until setData is called, and getData hands back that same
     * instance.
     */
    private DataBeanX data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * An inner class, not a static one, so code outside FamilyIllBedGetBean needs an enclosing
     * instance, written outer.new DataBeanX(), and each payload keeps a reference to that outer
     * object.
     */
    public class DataBeanX {

        /**
         * Each daily-living item is kept as a string exactly as it is set; no range is checked and
         * no total is computed here.
         */
        private String walk;
        private String stool;
        private String urinate;
        private String create_time;
        private String eat;
        private String bed_chair_transfer;
        private String id;
        /**
         * build_bed_id is the same key name that FamilyIllBedBean and FamilyIllBedServiceBean
         * carry, and it is held here as an opaque string.
         */
        private String build_bed_id;
        private String assessment_type;
        private String decoration;
        private String down_stairs;
        private String dressing;
        private String toilet;
        private String bathe;

        public String getBathe() {
            return bathe;
        }

        public void setBathe(String bathe) {
            this.bathe = bathe;
        }

        public String getStool() {
            return stool;
        }

        public void setStool(String stool) {
            this.stool = stool;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getBuild_bed_id() {
            return build_bed_id;
        }

        public void setBuild_bed_id(String build_bed_id) {
            this.build_bed_id = build_bed_id;
        }

        public String getAssessment_type() {
            return assessment_type;
        }

        public void setAssessment_type(String assessment_type) {
            this.assessment_type = assessment_type;
        }

        public String getUrinate() {
            return urinate;
        }

        public void setUrinate(String urinate) {
            this.urinate = urinate;
        }

        public String getBed_chair_transfer() {
            return bed_chair_transfer;
        }

        public void setBed_chair_transfer(String bed_chair_transfer) {
            this.bed_chair_transfer = bed_chair_transfer;
        }

        public String getToilet() {
            return toilet;
        }

        public void setToilet(String toilet) {
            this.toilet = toilet;
        }

        public String getDressing() {
            return dressing;
        }

        public void setDressing(String dressing) {
            this.dressing = dressing;
        }

        public String getEat() {
            return eat;
        }

        public void setEat(String eat) {
            this.eat = eat;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDown_stairs() {
            return down_stairs;
        }

        public void setDown_stairs(String down_stairs) {
            this.down_stairs = down_stairs;
        }

        public String getDecoration() {
            return decoration;
        }

        public void setDecoration(String decoration) {
            this.decoration = decoration;
        }

        public String getWalk() {
            return walk;
        }

        public void setWalk(String walk) {
            this.walk = walk;
        }
    }
}
