/*
 * Models the video list reply: a data array whose items hold a title, a cover picture and a video
 * url as strings. Items are Parcelable so one can travel in an Intent. writeToParcel and the
 * parcel constructor move the three strings in the same fixed order.
 */
package com.taldevo.yntvapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视频列表: {"data": [...]}
 */
public class MicroviewBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String title;
        private String titlePic;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getTitlePic() {
            return titlePic;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Reads title, titlePic, url in writeToParcel's order. Any change must be made in both
         * places at the same position.
         */
        protected DataBean(Parcel in) {
            title = in.readString();
            titlePic = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(titlePic);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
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
