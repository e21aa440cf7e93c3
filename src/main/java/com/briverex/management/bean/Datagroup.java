/*
 * Holds one record parsed with fastjson as a flat set of String properties, read and written
 * through plain getters and setters. Fields with a JSONField annotation accept the alternate JSON
 * keys listed there, so one class can take payloads keyed in different ways, for example a record
 * keyed contact also fills rowno. Several of those alternate keys are also the own names of other
 * fields here, so one incoming key can match more than one property. The class is Serializable,
 * and every field is a String.
 */
package com.briverex.management.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Every property is a String, so dates, counts and coordinates arrive and leave as text, and any
 * parsing or validation is up to the caller.
 */
public class Datagroup implements Serializable{

    /**
     * The datumtype fields have no annotation, so each one matches only a JSON key equal to its
     * own name.
     */
    private String datumtype1;
    private String datumtype2;

    private String datumtype3;
    private String dutydoctor;
    /**
     * The key eduaddr fills this field and is also listed as an alternate key of infocontent.
     */
    private String eduaddr;
    /**
     * Accepts a JSON key of info or edudate. The key edudate is also an alternate of infotype and
     * the own name of the edudate field.
     */
    @JSONField(alternateNames={"edudate","info"})
    private String info;
    /**
     * Accepts the key infocontent or eduaddr.
     */
    @JSONField(alternateNames={"eduaddr","infocontent"})
    private String infocontent;
    /**
     * Accepts the key infotype or edudate, the same edudate alternate that info takes.
     */
    @JSONField(alternateNames={"edudate","infotype"})
    private String infotype;
    /**
     * Accepts the key rowno or contact. The key contact is also the own name of the contact field.
     */
    @JSONField(alternateNames={"contact","rowno"})
    private String rowno;
    /**
     * Accepts the key reportdate or eduform. The key eduform is also the own name of the eduform
     * field.
     */
    @JSONField(alternateNames={"eduform","reportdate"})
    private String reportdate;

    /**
     * The accessors only get and set the backing field, with no null checks or conversion.
     */
    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }

    public String getReportdate() {
        return reportdate;
    }

    public void setReportdate(String reportdate) {
        this.reportdate = reportdate;
    }

    /**
     * The field reportid is declared further down the class, which Java allows because a method
     * body may use any field of its class.
     */
    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public String getReportor() {
        return reportor;
    }

    public void setReportor(String reportor) {
        this.reportor = reportor;
    }

    /**
     * Accepts the key reportid or receivercard. The key receivercard also fills the receivercard
     * field.
     */
    @JSONField(alternateNames={"receivercard","reportid"})
    private String reportid;
    /**
     * Accepts the key reportor or receivername. The key receivername also fills the receivername
     * field.
     */
    @JSONField(alternateNames={"receivername","reportor"})
    private String reportor;

    public String getInfocontent() {
        return infocontent;
    }

    public void setInfocontent(String infocontent) {
        this.infocontent = infocontent;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    /**
     * The fields from here to type3count carry no annotation, so each takes only the JSON key
     * spelled exactly as its own name.
     */
    private String duns;
    private String edudate;
    private String eduembracer;
    private String eduestimate;

    private String eduform;
    /**
     * Set apart from eduform, so a value in one never changes the other.
     */
    private String eduformName;
    private String edutitle;
    private String embracercount;
    private String eudcontent;
    /**
     * gather_place and gatherplace are two separate fields with separate accessors, and a payload
     * fills only the one whose key it uses.
     */
    private String gather_place;
    private String healtheduid;
    private String img_list;
    private String imgaddress;
    private String inputdate;
    private String inputdoctor;
    private String material;
    private String organizer;
    private String otherdatum;
    private String speaker;
    private String type1count;
    private String type2count;
    private String type3count;

    private String auditby;
    /**
     * Accepts the key auditdate or createdate. The key createdate also fills the createdate field.
     */
    @JSONField(alternateNames={"createdate","auditdate"})
    private String auditdate;
    private String auditstate;
    private String gatherplace;

    /**
     * Accepts the key discoverdate or edutitle. The key edutitle also fills the edutitle field.
     */
    @JSONField(alternateNames={"edutitle","discoverdate"})
    private String discoverdate;
    private String memo;
    /**
     * Kept as text, so a map or distance calculation must parse lat and lng into numbers and
     * handle null or malformed values.
     */
    private String lat;
    private String lng;

    private String names;

    private String imgsrc;
    /**
     * Plain fields, also reachable through the alternate keys of reportid and reportor.
     */
    private String receivercard;
    private String receivername;

    private String mobile;

    private String amount;
    /**
     * Plain field, also reached by its key through rowno's alternate names.
     */
    private String contact;
    private String contid;
    private String createdate;
    private String goodsname;

    /**
     * Reads id_number, which is declared just below. Its JSON key keeps the underscore as spelled.
     */
    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    private String id_number;



    /**
     * The accessors from here on are plain pass-throughs, in no particular order against the field
     * declarations.
     */
    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEduformName() {
        return eduformName;
    }

    public void setEduformName(String eduformName) {
        this.eduformName = eduformName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContid() {
        return contid;
    }

    public void setContid(String contid) {
        this.contid = contid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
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

    public String getReceivercard() {
        return receivercard;
    }

    public void setReceivercard(String receivercard) {
        this.receivercard = receivercard;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    /**
     * Returns whatever was stored under info, which may have come from an edudate key.
     */
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getGatherplace() {
        return gatherplace;
    }

    public void setGatherplace(String gatherplace) {
        this.gatherplace = gatherplace;
    }

    public String getAuditby() {
        return auditby;
    }

    public void setAuditby(String auditby) {
        this.auditby = auditby;
    }

    /**
     * Returns the stored value, which may have come from a createdate key.
     */
    public String getAuditdate() {
        return auditdate;
    }

    public void setAuditdate(String auditdate) {
        this.auditdate = auditdate;
    }

    public String getAuditstate() {
        return auditstate;
    }

    public void setAuditstate(String auditstate) {
        this.auditstate = auditstate;
    }


    /**
     * Returns the stored value, which may have come from an edutitle key.
     */
    public String getDiscoverdate() {
        return discoverdate;
    }

    public void setDiscoverdate(String discoverdate) {
        this.discoverdate = discoverdate;
    }

    public String getDuns() {
        return duns;
    }

    public void setDuns(String duns) {
        this.duns = duns;
    }


    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }



    /**
     * img_list and imgaddress are single strings, so a list of images stays in one string for the
     * caller to split.
     */
    public String getImg_list() {
        return img_list;
    }

    public void setImg_list(String img_list) {
        this.img_list = img_list;
    }

    public String getImgaddress() {
        return imgaddress;
    }

    public void setImgaddress(String imgaddress) {
        this.imgaddress = imgaddress;
    }


    public String getDatumtype1() {
        return datumtype1;
    }

    public void setDatumtype1(String datumtype1) {
        this.datumtype1 = datumtype1;
    }

    public String getDatumtype2() {
        return datumtype2;
    }

    public void setDatumtype2(String datumtype2) {
        this.datumtype2 = datumtype2;
    }

    public String getDatumtype3() {
        return datumtype3;
    }

    public void setDatumtype3(String datumtype3) {
        this.datumtype3 = datumtype3;
    }

    public String getDutydoctor() {
        return dutydoctor;
    }

    public void setDutydoctor(String dutydoctor) {
        this.dutydoctor = dutydoctor;
    }

    /**
     * Returns the eduaddr field only. The same key may also have filled infocontent.
     */
    public String getEduaddr() {
        return eduaddr;
    }

    public void setEduaddr(String eduaddr) {
        this.eduaddr = eduaddr;
    }

    /**
     * Returns the plain edudate field, which is separate from info and infotype even though they
     * accept the same key.
     */
    public String getEdudate() {
        return edudate;
    }

    public void setEdudate(String edudate) {
        this.edudate = edudate;
    }

    public String getEduembracer() {
        return eduembracer;
    }

    public void setEduembracer(String eduembracer) {
        this.eduembracer = eduembracer;
    }

    public String getEduestimate() {
        return eduestimate;
    }

    public void setEduestimate(String eduestimate) {
        this.eduestimate = eduestimate;
    }

    public String getEduform() {
        return eduform;
    }

    public void setEduform(String eduform) {
        this.eduform = eduform;
    }

    public String getEdutitle() {
        return edutitle;
    }

    public void setEdutitle(String edutitle) {
        this.edutitle = edutitle;
    }

    public String getEmbracercount() {
        return embracercount;
    }

    public void setEmbracercount(String embracercount) {
        this.embracercount = embracercount;
    }

    /**
     * The field and its accessors use the name eudcontent as spelled, so only that exact key fills
     * it.
     */
    public String getEudcontent() {
        return eudcontent;
    }

    public void setEudcontent(String eudcontent) {
        this.eudcontent = eudcontent;
    }

    /**
     * The underscore name sits apart from gatherplace, which has its own accessors above.
     */
    public String getGather_place() {
        return gather_place;
    }

    public void setGather_place(String gather_place) {
        this.gather_place = gather_place;
    }

    public String getHealtheduid() {
        return healtheduid;
    }

    public void setHealtheduid(String healtheduid) {
        this.healtheduid = healtheduid;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getInputdoctor() {
        return inputdoctor;
    }

    public void setInputdoctor(String inputdoctor) {
        this.inputdoctor = inputdoctor;
    }


    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getOtherdatum() {
        return otherdatum;
    }

    public void setOtherdatum(String otherdatum) {
        this.otherdatum = otherdatum;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    /**
     * The type counts are strings, so a total means parsing each one, with null or empty values
     * handled first.
     */
    public String getType1count() {
        return type1count;
    }

    public void setType1count(String type1count) {
        this.type1count = type1count;
    }

    public String getType2count() {
        return type2count;
    }

    public void setType2count(String type2count) {
        this.type2count = type2count;
    }

    public String getType3count() {
        return type3count;
    }

    public void setType3count(String type3count) {
        this.type3count = type3count;
    }


}
