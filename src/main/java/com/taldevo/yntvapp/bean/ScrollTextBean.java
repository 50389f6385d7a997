/*
 * Wraps the notice reply as a data list. Each item holds one line of scrolling text and nothing
 * else.
 */
package com.taldevo.yntvapp.bean;

import java.util.ArrayList;

/**
 * index/text: the notices the home screen scrolls in turn.
 */
public class ScrollTextBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String scrollText;

        public String getScrollText() {
            return scrollText;
        }
    }
}
