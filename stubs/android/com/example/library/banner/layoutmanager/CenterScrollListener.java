// Stand-in for the banner library's CenterScrollListener, which no registry serves: a small
// working replacement with only the members this app calls.
package com.example.library.banner.layoutmanager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When a scroll of an OverFlyingLayoutManager comes to rest, settles it on the nearest page.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof OverFlyingLayoutManager)) {
            return;
        }
        OverFlyingLayoutManager layoutManager = (OverFlyingLayoutManager) recyclerView.getLayoutManager();
        int delta = layoutManager.getOffsetToCenter();
        if (delta != 0) {
            recyclerView.smoothScrollBy(delta, 0);
        }
    }
}
