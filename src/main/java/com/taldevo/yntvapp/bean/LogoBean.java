package com.taldevo.yntvapp.bean;

import java.util.ArrayList;

/**
 * index/logo and index/background: picture addresses; the first non-empty pic is used.
 */
public class LogoBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
