package com.taldevo.yntvapp.bean;

/**
 * 博物馆列表: {"data": [...]}, items with the same fields (id, title, titlePic, synopsis) as the
 * recommend list, so MuseumBean.DataBean is RecommentBean.DataBean.
 */
public class MuseumBean extends RecommentBean {
}
