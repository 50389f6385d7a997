/*
 * Holds no data: both the class and its nested DataBean declare no fields.
 */
package com.taldevo.yntvapp.bean;

/**
 * 课堂分类
 */
public class ClassroomCategoryBean {

    public static class DataBean {
    }
}
