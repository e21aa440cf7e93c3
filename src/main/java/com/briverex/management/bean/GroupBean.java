/*
 * Holds one record as 29 String fields, each with a plain getter and setter, and implements
 * Serializable so the whole object can go through Java object serialization, which writes all 29
 * fields since none is transient or static. No accessor checks, trims, converts or copies
 * anything: each setter stores the reference it receives, null included, and each getter hands it
 * back unchanged, returning null for anything never set. Counts, dates and coordinates are all
 * text, so any parsing or arithmetic falls to the caller.
 */
package com.briverex.management.bean;

import java.io.Serializable;

public class GroupBean implements Serializable {

    /**
     * Text like every other field, so ordering rows by this value as a string puts "10" before
     * "9"; parse it first if numeric order matters.
     */
    private String rowno;
    private String healtheduid;
    private String duns;
    private String eudcontent;
    private String eduform;
    private String eduembracer;
    private String eduestimate;
    /**
     * Kept apart from img_list: setting one leaves the other as it was.
     */
    private String imgaddress;
    private String edutitle;
    private String edudate;
    /**
     * edudate and inputdate are free text with no parsing, so any format, or an empty string, is
     * stored exactly as given.
     */
    private String inputdate;
    private String eduaddr;
    private String dutydoctor;
    private String inputdoctor;
    /**
     * Nothing ties embracercount to type1count, type2count and type3count; each is set on its own,
     * so setting those to "3", "4" and "5" leaves an embracercount of "20" untouched unless the
     * caller recomputes it.
     */
    private String embracercount;
    private String type1count;
    private String type2count;
    private String type3count;
    private String speaker;
    /**
     * The underscore carries into the accessor names getGather_place and setGather_place, so
     * JavaBeans introspection sees a property named gather_place, and likewise img_list below.
     */
    private String gather_place;
    private String organizer;
    /**
     * datumtype1, datumtype2, datumtype3 and otherdatum are four independent strings; no accessor
     * combines them or clears them together.
     */
    private String datumtype2;
    private String datumtype1;
    private String img_list;
    private String datumtype3;
    private String otherdatum;
    private String material;
    /**
     * lng and lat are strings with no range or format check, so null, an empty string and "0" are
     * three distinct stored states.
     */
    private String lng;
    private String lat;

    /**
     * Accessors follow no field order; find a pair by name rather than by position.
     */
    public String getDutydoctor() {
        return dutydoctor;
    }

    public void setDutydoctor(String dutydoctor) {
        this.dutydoctor = dutydoctor;
    }

    public String getEduaddr() {
        return eduaddr;
    }

    public void setEduaddr(String eduaddr) {
        this.eduaddr = eduaddr;
    }

    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }

    public String getEduform() {
        return eduform;
    }

    public void setEduform(String eduform) {
        this.eduform = eduform;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getType1count() {
        return type1count;
    }

    public void setType1count(String type1count) {
        this.type1count = type1count;
    }

    public String getImg_list() {
        return img_list;
    }

    public void setImg_list(String img_list) {
        this.img_list = img_list;
    }

    public String getType2count() {
        return type2count;
    }

    public void setType2count(String type2count) {
        this.type2count = type2count;
    }

    public String getDuns() {
        return duns;
    }

    public void setDuns(String duns) {
        this.duns = duns;
    }

    public String getHealtheduid() {
        return healtheduid;
    }

    public void setHealtheduid(String healtheduid) {
        this.healtheduid = healtheduid;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getEduembracer() {
        return eduembracer;
    }

    public void setEduembracer(String eduembracer) {
        this.eduembracer = eduembracer;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getDatumtype2() {
        return datumtype2;
    }

    public void setDatumtype2(String datumtype2) {
        this.datumtype2 = datumtype2;
    }

    public String getDatumtype1() {
        return datumtype1;
    }

    public void setDatumtype1(String datumtype1) {
        this.datumtype1 = datumtype1;
    }

    public String getEdutitle() {
        return edutitle;
    }

    public void setEdutitle(String edutitle) {
        this.edutitle = edutitle;
    }

    public String getEduestimate() {
        return eduestimate;
    }

    public void setEduestimate(String eduestimate) {
        this.eduestimate = eduestimate;
    }

    public String getDatumtype3() {
        return datumtype3;
    }

    public void setDatumtype3(String datumtype3) {
        this.datumtype3 = datumtype3;
    }

    public String getOtherdatum() {
        return otherdatum;
    }

    public void setOtherdatum(String otherdatum) {
        this.otherdatum = otherdatum;
    }

    public String getGather_place() {
        return gather_place;
    }

    public void setGather_place(String gather_place) {
        this.gather_place = gather_place;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getInputdoctor() {
        return inputdoctor;
    }

    public void setInputdoctor(String inputdoctor) {
        this.inputdoctor = inputdoctor;
    }

    public String getEmbracercount() {
        return embracercount;
    }

    public void setEmbracercount(String embracercount) {
        this.embracercount = embracercount;
    }

    public String getEudcontent() {
        return eudcontent;
    }

    public void setEudcontent(String eudcontent) {
        this.eudcontent = eudcontent;
    }

    public String getImgaddress() {
        return imgaddress;
    }

    public void setImgaddress(String imgaddress) {
        this.imgaddress = imgaddress;
    }

    public String getEdudate() {
        return edudate;
    }

    public void setEdudate(String edudate) {
        this.edudate = edudate;
    }

    public String getType3count() {
        return type3count;
    }

    public void setType3count(String type3count) {
        this.type3count = type3count;
    }
}
