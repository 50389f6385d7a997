package com.taldevo.yntvapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 博物馆列表: {"data": [...]}
 */
public class MuseumBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private int id;
        private String title;
        private String titlePic;
        private String synopsis;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlePic() {
            return titlePic;
        }

        public String getSynopsis() {
            return synopsis;
        }

        protected DataBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            titlePic = in.readString();
            synopsis = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(titlePic);
            dest.writeString(synopsis);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
