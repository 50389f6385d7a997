/*
 * Each list item gives a background music address as a string and an int page count. The type only
 * stores what the reply holds and computes nothing.
 */
package com.taldevo.yntvapp.bean;

import java.util.ArrayList;

/**
 * Answer of the reader's list request: background music and page count of one item.
 */
public class FlashBgMusicBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String backMusic;
        private int pageCount;

        public String getBackMusic() {
            return backMusic;
        }

        public int getPageCount() {
            return pageCount;
        }
    }
}
