/*
 * Callback that hands the clicked right-list view and its position to the listener.
 */
package com.taldevo.yntvapp.listener;

import android.view.View;

/**
 * 右侧列表条目点击时回调
 */
public interface OnCategoryRightItemClickListener {
    void onCategoryRightItemClick(View view, int position);
}
