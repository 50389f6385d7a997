/*
 * Puts a gap of space pixels under every item of a vertical list, the last item included.
 */
package com.taldevo.yntvapp.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目之间的间距（竖直列表）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so each gap belongs to the item above it.
        outRect.bottom = space;
    }
}
