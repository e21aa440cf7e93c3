/*
 * Lists choices, each made of a code and a name. A single choice can be passed between Android
 * components because DataBean writes its two strings to a Parcel and CREATOR rebuilds it by
 * reading them back in the same order.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Recipient groups a new message can be sent to.
 */
public class MessageAimBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {

        private String code;
        private String name;

        public DataBean() {
        }

        public DataBean(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Reads code before name, matching the order writeToParcel writes them; swapping either
         * side would put the name into code.
         */
        protected DataBean(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            // Zero reports that the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
        }

        /**
         * Android looks up this static field by name to unparcel a DataBean; newArray only
         * allocates an array of nulls of the given size.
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
