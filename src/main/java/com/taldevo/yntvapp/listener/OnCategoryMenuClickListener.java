/*
 * Callback that hands the clicked menu view and its position to the listener.
 */
package com.taldevo.yntvapp.listener;

import android.view.View;

/**
 * 分类菜单条目点击时回调
 */
public interface OnCategoryMenuClickListener {
    void onCategoryMenuClickListener(View view, int position);
}
