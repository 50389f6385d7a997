package com.taldevo.yntvapp.bean;

import java.util.ArrayList;

/**
 * 课堂分类: {"data": [...]}
 */
public class ClassroomCategoryBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}
