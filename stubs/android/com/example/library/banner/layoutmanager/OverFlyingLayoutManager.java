// Stand-in for the banner library's OverFlyingLayoutManager, which no registry serves: a small
// working replacement with only the members this app calls.
package com.example.library.banner.layoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lays the items out in an endless horizontal row (the orientation the app asks for) with the
 * current page centred and the others scaled down towards minScale. Page p shows item
 * ((p % n) + n) % n, so any page, negative too, wraps round the list. Neighbouring scaled items
 * stand itemSpace pixels apart from the centred one.
 */
public class OverFlyingLayoutManager extends RecyclerView.LayoutManager {
    private final float minScale;
    private final int itemSpace;
    /** Scroll position in pages: page p is centred when offset == p. */
    private float offset;
    /** Distance in pixels between the centres of two neighbouring pages, known after the first layout. */
    private int interval;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    /**
     * The orientation argument is ignored in this stub, which always lays out a horizontal row,
     * unlike the library's manager, which also lays pages out vertically when asked.
     */
    public OverFlyingLayoutManager(float minScale, int itemSpace, int orientation) {
        this.minScale = minScale;
        this.itemSpace = itemSpace;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position;
        pageMaybeChanged();
        requestLayout();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || interval == 0) {
            return 0;
        }
        offset += (float) dx / interval;
        fill(recycler);
        pageMaybeChanged();
        return dx;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler);
    }

    /** Pixels still to scroll for the nearest page to sit in the centre. */
    int getOffsetToCenter() {
        return Math.round((Math.round(offset) - offset) * interval);
    }

    private void pageMaybeChanged() {
        int page = Math.round(offset);
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(page);
            }
        }
    }

    private void fill(RecyclerView.Recycler recycler) {
        View focused = getFocusedChild();
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            recycleScrap(recycler);
            return;
        }
        int rowWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int rowHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int itemWidth = measureItemWidth(recycler);
        interval = (int) (itemWidth * (1 + minScale) / 2) + itemSpace;

        // Pages from the centre outwards, each item at most once, while they still reach into view.
        int centerPage = Math.round(offset);
        List<Integer> pages = new ArrayList<>();
        Set<Integer> shown = new HashSet<>();
        pages.add(centerPage);
        shown.add(wrap(centerPage, count));
        for (int step = 1; step < count; step++) {
            if ((step - 0.5f) * interval - itemWidth * minScale / 2 > rowWidth / 2f) {
                break;
            }
            for (int page : new int[]{centerPage + step, centerPage - step}) {
                if (shown.add(wrap(page, count))) {
                    pages.add(page);
                }
            }
        }
        // Farthest first, so the centred item is drawn on top.
        View center = null;
        for (int i = pages.size() - 1; i >= 0; i--) {
            int page = pages.get(i);
            View view = recycler.getViewForPosition(wrap(page, count));
            center = view;
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            float distance = (page - offset) * interval;
            int left = getPaddingLeft() + Math.round(rowWidth / 2f + distance - width / 2f);
            int top = getPaddingTop() + (rowHeight - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            float scale = 1 - (1 - minScale) * Math.min(1f, Math.abs(page - offset));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        // Focus follows the centred item, before the old focused view may be recycled.
        if (focused != null && focused != center) {
            center.requestFocus();
        }
        recycleScrap(recycler);
    }

    private int measureItemWidth(RecyclerView.Recycler recycler) {
        View view = recycler.getViewForPosition(wrap(Math.round(offset), getItemCount()));
        addView(view);
        measureChildWithMargins(view, 0, 0);
        int size = getDecoratedMeasuredWidth(view);
        detachAndScrapView(view, recycler);
        return size;
    }

    private void recycleScrap(RecyclerView.Recycler recycler) {
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    private static int wrap(int page, int count) {
        return ((page % count) + count) % count;
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
