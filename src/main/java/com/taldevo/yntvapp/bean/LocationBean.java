/*
 * Models the local list reply: a data array whose items carry a type, title, cover picture, url,
 * details and pictures, all as strings. Items are Parcelable so one can be passed in an Intent.
 * writeToParcel and the parcel constructor move the six strings in one fixed order, which both
 * must keep.
 */
package com.taldevo.yntvapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 本地列表: {"data": [...]}
 */
public class LocationBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String type;
        private String title;
        private String titlePic;
        private String url;
        private String details;
        private String pics;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlePic() {
            return titlePic;
        }

        public String getUrl() {
            return url;
        }

        public String getDetails() {
            return details;
        }

        public String getPics() {
            return pics;
        }

        /**
         * Positional reading: a new field must be written and read at the same position in both
         * methods, or every later field shifts by one.
         */
        protected DataBean(Parcel in) {
            type = in.readString();
            title = in.readString();
            titlePic = in.readString();
            url = in.readString();
            details = in.readString();
            pics = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(title);
            dest.writeString(titlePic);
            dest.writeString(url);
            dest.writeString(details);
            dest.writeString(pics);
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Parcel finds this public static final CREATOR by name to rebuild items. newArray serves
         * typed array reads.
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
