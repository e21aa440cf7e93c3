/*
 * Carries one video's details as eight public String fields and makes them Parcelable.
 * writeToParcel writes the fields in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The no-argument constructor leaves every
 * field null.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthyStudyVideoBean implements Parcelable {
    public String video_id;
    public String video_name;
    public String video_length;
    public String video_thumb;
    public String video_history;
    public String video_status;
    public String course_status;
    public String video_url;

    public HealthyStudyVideoBean() {

    }


    /**
     * Each readString takes the next string whatever its name, so this order must match
     * writeToParcel exactly or values land in the wrong fields.
     */
    protected HealthyStudyVideoBean(Parcel in) {
        video_id = in.readString();
        video_name = in.readString();
        video_length = in.readString();
        video_thumb = in.readString();
        video_history = in.readString();
        video_status = in.readString();
        course_status = in.readString();
        video_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_id);
        dest.writeString(video_name);
        dest.writeString(video_length);
        dest.writeString(video_thumb);
        dest.writeString(video_history);
        dest.writeString(video_status);
        dest.writeString(course_status);
        dest.writeString(video_url);
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    public static final Creator<HealthyStudyVideoBean> CREATOR = new Creator<HealthyStudyVideoBean>() {
        @Override
        public HealthyStudyVideoBean createFromParcel(Parcel in) {
            return new HealthyStudyVideoBean(in);
        }

        @Override
        public HealthyStudyVideoBean[] newArray(int size) {
            return new HealthyStudyVideoBean[size];
        }
    };
}
