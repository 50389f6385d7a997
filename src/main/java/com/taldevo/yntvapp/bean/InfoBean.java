/*
 * Carries the information list reply as a data list of items, each with an int id, a title and a
 * cover picture address, exposed through getters only.
 */
package com.taldevo.yntvapp.bean;

import java.util.ArrayList;

/**
 * 资讯列表: {"data": [...]}
 */
public class InfoBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String titlePic;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlePic() {
            return titlePic;
        }
    }
}
