/*
 * Carries the carousel reply as a data list of items with three string fields and getters only.
 * categoryId is a string, unlike the int ids of the other list beans, so it is forwarded
 * unchanged.
 */
package com.taldevo.yntvapp.bean;

import java.util.ArrayList;

/**
 * index/carousel: the home screen's banner pictures. type and categoryId go to CategoryDetailActivity
 * as the string extras categoryType (info, museum, video, atlas, local) and categoryId.
 */
public class Banner3DBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        private String type;
        private String categoryId;

        public String getPic() {
            return pic;
        }

        public String getType() {
            return type;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }
}
