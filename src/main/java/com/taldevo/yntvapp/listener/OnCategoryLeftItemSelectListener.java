/*
 * Callback that hands the focused list view and its position to the listener.
 */
package com.taldevo.yntvapp.listener;

import android.view.View;

/**
 * 列表条目获得焦点（选中）时回调
 */
public interface OnCategoryLeftItemSelectListener {
    void onCategoryLeftItemSelectListener(View view, int position);
}
