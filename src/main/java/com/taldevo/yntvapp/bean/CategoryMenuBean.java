/*
 * Carries the category menu reply: a data list of entries, each a numeric id and a display name,
 * read through getters only.
 */
package com.taldevo.yntvapp.bean;

import java.util.ArrayList;

/**
 * 分类菜单: {"data": [...]}
 */
public class CategoryMenuBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
