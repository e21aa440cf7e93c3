/*
 * Holds the signed-in doctor's profile and makes it Parcelable, so it can be passed in an Intent
 * or Bundle between screens. The Parcel constructor and writeToParcel handle the twelve fields in
 * one fixed order. orgJson travels as a typed list of OrgJsonBean, and each node parcels its own
 * children the same way, so the whole organisation tree crosses in a single write. Every other
 * field is a string, including the flags hasAuthentication and isGynecologist.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in doctor; team_id and team_name are comma lists, orgJson the organisation tree of the filters.
 */
public class UserInfo implements Parcelable {

    private String names;
    private String idnumber;
    private String hospname;
    private String org_id;
    private String org_level;
    /**
     * A comma list kept as one string, for example "3,7"; split it on "," to get the single ids.
     */
    private String team_id;
    private String team_name;
    private ArrayList<OrgJsonBean> orgJson;
    private String patrolBox;
    private String hasAuthentication;
    private String isGynecologist;
    private String breathing_home_number;

    public UserInfo() {
    }

    /**
     * Reads must follow writeToParcel exactly, because reading one field out of turn shifts every
     * later value; for example, swapping org_id and org_level would put each value in the other's
     * field.
     */
    protected UserInfo(Parcel in) {
        names = in.readString();
        idnumber = in.readString();
        hospname = in.readString();
        org_id = in.readString();
        org_level = in.readString();
        team_id = in.readString();
        team_name = in.readString();
        // The list sits between strings, so its length marker and elements must be consumed here
        // before patrolBox is read.
        orgJson = in.createTypedArrayList(OrgJsonBean.CREATOR);
        patrolBox = in.readString();
        hasAuthentication = in.readString();
        isGynecologist = in.readString();
        breathing_home_number = in.readString();
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getHospname() {
        return hospname;
    }

    public void setHospname(String hospname) {
        this.hospname = hospname;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_level() {
        return org_level;
    }

    public void setOrg_level(String org_level) {
        this.org_level = org_level;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public ArrayList<OrgJsonBean> getOrgJson() {
        return orgJson;
    }

    public void setOrgJson(ArrayList<OrgJsonBean> orgJson) {
        this.orgJson = orgJson;
    }

    public String getPatrolBox() {
        return patrolBox;
    }

    public void setPatrolBox(String patrolBox) {
        this.patrolBox = patrolBox;
    }

    public String getHasAuthentication() {
        return hasAuthentication;
    }

    public void setHasAuthentication(String hasAuthentication) {
        this.hasAuthentication = hasAuthentication;
    }

    public String getIsGynecologist() {
        return isGynecologist;
    }

    public void setIsGynecologist(String isGynecologist) {
        this.isGynecologist = isGynecologist;
    }

    public String getBreathing_home_number() {
        return breathing_home_number;
    }

    public void setBreathing_home_number(String breathing_home_number) {
        this.breathing_home_number = breathing_home_number;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(names);
        dest.writeString(idnumber);
        dest.writeString(hospname);
        dest.writeString(org_id);
        dest.writeString(org_level);
        dest.writeString(team_id);
        dest.writeString(team_name);
        // Written in eighth place to match the constructor; writeTypedList marks a null list, so
        // the reader restores null rather than an empty list.
        dest.writeTypedList(orgJson);
        dest.writeString(patrolBox);
        dest.writeString(hasAuthentication);
        dest.writeString(isGynecologist);
        dest.writeString(breathing_home_number);
    }

    /**
     * Android looks up this static field by name to rebuild UserInfo from a Parcel; newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * One node of the organisation tree: label is shown, value is sent, and children have the same
     * type, so the tree can nest to any depth.
     */
    public static class OrgJsonBean implements Parcelable {

        private String label;
        private String value;
        private List<OrgJsonBean> children;

        public OrgJsonBean() {
        }

        protected OrgJsonBean(Parcel in) {
            label = in.readString();
            value = in.readString();
            // Rebuilds each child through CREATOR, which recurses down the tree node by node; a
            // leaf written with null children comes back with null children.
            children = in.createTypedArrayList(OrgJsonBean.CREATOR);
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<OrgJsonBean> getChildren() {
            return children;
        }

        public void setChildren(List<OrgJsonBean> children) {
            this.children = children;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeString(value);
            dest.writeTypedList(children);
        }

        public static final Creator<OrgJsonBean> CREATOR = new Creator<OrgJsonBean>() {
            @Override
            public OrgJsonBean createFromParcel(Parcel in) {
                return new OrgJsonBean(in);
            }

            @Override
            public OrgJsonBean[] newArray(int size) {
                return new OrgJsonBean[size];
            }
        };
    }
}
