/*
 * Carries one page of records plus paging totals. Each DataBean holds nine strings and implements
 * Parcelable, so a single record can be handed to another Android component: writeToParcel writes
 * the nine fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order. PageInfoBean is not Parcelable, so only individual records travel
 * that way, not the page.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Page of resident archives.
 */
public class PersonBean {

    private List<DataBean> data;
    /**
     * Holds totalCount and totalPageCount for the request that produced data; comparing a page
     * index with totalPageCount tells whether more pages exist.
     */
    private PageInfoBean pageInfo;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public static class DataBean implements Parcelable {

        private String archiveid;
        private String fullname;
        private String gender;
        /**
         * age is text next to birthday; nothing here keeps the two consistent, and a numeric age
         * needs parsing.
         */
        private String age;
        private String birthday;
        private String identityno;
        private String phoneNum;
        private String duns;
        /**
         * label is the last field written and read, so a new field must be added at the same
         * position on both sides.
         */
        private String label;

        public DataBean() {
        }

        /**
         * The read order here must mirror writeToParcel exactly: a Parcel stores no field names,
         * so reading fullname before archiveid would silently swap the two values. Null strings
         * survive because writeString and readString carry null.
         */
        protected DataBean(Parcel in) {
            archiveid = in.readString();
            fullname = in.readString();
            gender = in.readString();
            age = in.readString();
            birthday = in.readString();
            identityno = in.readString();
            phoneNum = in.readString();
            duns = in.readString();
            label = in.readString();
        }

        public String getArchiveid() {
            return archiveid;
        }

        public void setArchiveid(String archiveid) {
            this.archiveid = archiveid;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIdentityno() {
            return identityno;
        }

        public void setIdentityno(String identityno) {
            this.identityno = identityno;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getDuns() {
            return duns;
        }

        public void setDuns(String duns) {
            this.duns = duns;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(archiveid);
            dest.writeString(fullname);
            dest.writeString(gender);
            dest.writeString(age);
            dest.writeString(birthday);
            dest.writeString(identityno);
            dest.writeString(phoneNum);
            dest.writeString(duns);
            dest.writeString(label);
        }

        /**
         * Android finds this public static field by name when unparceling; removing or renaming it
         * makes reading a DataBean from an Intent fail at run time.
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

    public static class PageInfoBean {

        /**
         * Both counts stay 0 when missing, which reads the same as an empty result.
         */
        private int totalCount;
        private int totalPageCount;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }
    }
}
