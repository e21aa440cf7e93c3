/*
 * Lists the app's version history entries, each made of a title, content and create_time string.
 * Only the entries are Parcelable, so a single DataBean or a list of them can be passed between
 * screens while the outer wrapper stays a plain holder.
 */
package com.briverex.management.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Version history of the app.
 */
public class VersionListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {

        private String title;
        private String content;
        /**
         * Kept as text; nothing here parses it as a date.
         */
        private String create_time;

        public DataBean() {
        }

        /**
         * Reads title, content and create_time in the order writeToParcel writes them; changing
         * one side without the other mixes up the fields.
         */
        protected DataBean(Parcel in) {
            title = in.readString();
            content = in.readString();
            create_time = in.readString();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(create_time);
        }

        /**
         * The static CREATOR that Android looks up by name to rebuild single entries and arrays of
         * entries.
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
