/*
 * Holds one service record of a bed as five strings: id, build_bed_id, doctor, time and summary.
 * It is the element type of FamilyIllBedBean's service list. Parcelable support writes the five
 * fields in declaration order and reads them back in that same order. That list is not among what
 * FamilyIllBedBean writes, so service records do not travel inside a parcelled FamilyIllBedBean.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyIllBedServiceBean implements Parcelable {
    /**
     * Reads the five strings in exactly the order writeToParcel writes them; swapping two reads
     * would silently exchange those values, for example doctor and time.
     */
    protected FamilyIllBedServiceBean(Parcel in) {
        id = in.readString();
        build_bed_id = in.readString();
        service_doctor = in.readString();
        service_time = in.readString();
        service_summary = in.readString();
    }

    public FamilyIllBedServiceBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuild_bed_id() {
        return build_bed_id;
    }

    public void setBuild_bed_id(String build_bed_id) {
        this.build_bed_id = build_bed_id;
    }

    public String getService_doctor() {
        return service_doctor;
    }

    public void setService_doctor(String service_doctor) {
        this.service_doctor = service_doctor;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getService_summary() {
        return service_summary;
    }

    public void setService_summary(String service_summary) {
        this.service_summary = service_summary;
    }

    private String id;
    private String build_bed_id;
    private String service_doctor;
    private String service_time;
    private String service_summary;

    /**
     * Android looks up this CREATOR field by name; newArray returns an array of the given size
     * with every slot null.
     */
    public static final Creator<FamilyIllBedServiceBean> CREATOR = new Creator<FamilyIllBedServiceBean>() {
        @Override
        public FamilyIllBedServiceBean createFromParcel(Parcel in) {
            return new FamilyIllBedServiceBean(in);
        }

        @Override
        public FamilyIllBedServiceBean[] newArray(int size) {
            return new FamilyIllBedServiceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(build_bed_id);
        parcel.writeString(service_doctor);
        parcel.writeString(service_time);
        parcel.writeString(service_summary);
    }
}
