/*
 * Pads each grid cell by space pixels on the left, right and bottom, so two cells side by side end
 * up 2 × space apart.
 */
package com.taldevo.yntvapp.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格条目之间的间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public GridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The top offset stays 0, so the first row sits flush with the top of the list.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
    }
}
