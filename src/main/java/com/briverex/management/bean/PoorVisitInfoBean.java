/*
 * Holds one visit record under data. The record's fifteen string fields cover the visited person's
 * identity fields, the visit date and type, visitDocName, jobContent, advice, an image path and
 * address, and a latitude and longitude. DataBean implements Parcelable so a record can be handed
 * between Android components: writeToParcel writes the fields in declaration order, and the Parcel
 * constructor, called by CREATOR, reads them back in that same order. The outer wrapper is not
 * Parcelable, so callers pass the DataBean itself.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One visit to a poor household.
 */
public class PoorVisitInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {

        private String id;
        private String archiveId;
        private String name;
        private String sex;
        private String idCardNumber;
        private String visitDate;
        /**
         * visitType and visitTypeName are set separately; nothing here checks that the name
         * matches the type.
         */
        private String visitType;
        private String visitTypeName;
        private String visitDocName;
        private String jobContent;
        private String advice;
        /**
         * Stored as received; nothing here checks that the path exists or relates it to
         * imgAddress.
         */
        private String imgPath;
        private String imgAddress;
        /**
         * lat and lng are strings, so placing them on a map needs Double.parseDouble on each,
         * which throws NumberFormatException on empty or malformed text and NullPointerException
         * on null.
         */
        private String lat;
        private String lng;

        /**
         * No-argument constructor for code that fills the record through setters.
         */
        public DataBean() {
        }

        /**
         * Reads fifteen strings in the exact order writeToParcel writes them. A Parcel stores no
         * names, so inserting a field on one side only shifts every later value: lat would receive
         * lng, and lng would read past the data.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            archiveId = in.readString();
            name = in.readString();
            sex = in.readString();
            idCardNumber = in.readString();
            visitDate = in.readString();
            visitType = in.readString();
            visitTypeName = in.readString();
            visitDocName = in.readString();
            jobContent = in.readString();
            advice = in.readString();
            imgPath = in.readString();
            imgAddress = in.readString();
            lat = in.readString();
            lng = in.readString();
        }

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public void setVisitDate(String visitDate) {
            this.visitDate = visitDate;
        }

        public String getVisitType() {
            return visitType;
        }

        public void setVisitType(String visitType) {
            this.visitType = visitType;
        }

        public String getVisitTypeName() {
            return visitTypeName;
        }

        public void setVisitTypeName(String visitTypeName) {
            this.visitTypeName = visitTypeName;
        }

        public String getVisitDocName() {
            return visitDocName;
        }

        public void setVisitDocName(String visitDocName) {
            this.visitDocName = visitDocName;
        }

        public String getJobContent() {
            return jobContent;
        }

        public void setJobContent(String jobContent) {
            this.jobContent = jobContent;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getImgAddress() {
            return imgAddress;
        }

        public void setImgAddress(String imgAddress) {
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

        @Override
        public int describeContents() {
            // Zero tells Android the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(archiveId);
            dest.writeString(name);
            dest.writeString(sex);
            dest.writeString(idCardNumber);
            dest.writeString(visitDate);
            dest.writeString(visitType);
            dest.writeString(visitTypeName);
            dest.writeString(visitDocName);
            dest.writeString(jobContent);
            dest.writeString(advice);
            dest.writeString(imgPath);
            dest.writeString(imgAddress);
            dest.writeString(lat);
            dest.writeString(lng);
        }

        /**
         * Android locates this static field by name when rebuilding a DataBean from a Parcel;
         * newArray returns an array of nulls for typed array reads.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
