// Stand-in for the banner library's OverFlyingLayoutManager, which no registry serves: a small
// working replacement with only the members this app calls.
package com.example.library.banner.layoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lays the items out in an endless row with the current page centred and the others scaled down
 * towards minScale. Page p shows item ((p % n) + n) % n, so any page, negative too, wraps round
 * the list. Neighbouring scaled items stand itemSpace pixels apart from the centred one.
 */
public class OverFlyingLayoutManager extends RecyclerView.LayoutManager {
    private final float minScale;
    private final int itemSpace;
    private final int orientation;
    /** Scroll position in pages: page p is centred when offset == p. */
    private float offset;
    /** Distance in pixels between the centres of two neighbouring pages, known after the first layout. */
    private int interval;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    public OverFlyingLayoutManager(float minScale, int itemSpace, int orientation) {
        this.minScale = minScale;
        this.itemSpace = itemSpace;
        this.orientation = orientation;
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
        return orientation == OrientationHelper.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == OrientationHelper.VERTICAL;
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position;
        pageMaybeChanged();
        requestLayout();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getItemCount() == 0 || interval == 0) {
            return 0;
        }
        offset += (float) delta / interval;
        fill(recycler);
        pageMaybeChanged();
        return delta;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler);
    }

    /** Pixels still to scroll for the nearest page to sit in the centre. */
    int getOffsetToCenter() {
        return Math.round((Math.round(offset) - offset) * interval);
    }

    int getOrientation() {
        return orientation;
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
        boolean horizontal = orientation == OrientationHelper.HORIZONTAL;
        int mainSize = horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int crossSize = horizontal ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        int mainStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int crossStart = horizontal ? getPaddingTop() : getPaddingLeft();

        int itemMain = measureItem(recycler, horizontal);
        interval = (int) (itemMain * (1 + minScale) / 2) + itemSpace;

        // Pages from the centre outwards, each item at most once, while they still reach into view.
        int centerPage = Math.round(offset);
        List<Integer> pages = new ArrayList<>();
        Set<Integer> shown = new HashSet<>();
        pages.add(centerPage);
        shown.add(wrap(centerPage, count));
        for (int step = 1; step < count; step++) {
            if ((step - 0.5f) * interval - itemMain * minScale / 2 > mainSize / 2f) {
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
            int main = horizontal ? width : height;
            int cross = horizontal ? height : width;
            float distance = (page - offset) * interval;
            int mainPos = mainStart + Math.round(mainSize / 2f + distance - main / 2f);
            int crossPos = crossStart + (crossSize - cross) / 2;
            if (horizontal) {
                layoutDecoratedWithMargins(view, mainPos, crossPos, mainPos + main, crossPos + cross);
            } else {
                layoutDecoratedWithMargins(view, crossPos, mainPos, crossPos + cross, mainPos + main);
            }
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

    private int measureItem(RecyclerView.Recycler recycler, boolean horizontal) {
        View view = recycler.getViewForPosition(wrap(Math.round(offset), getItemCount()));
        addView(view);
        measureChildWithMargins(view, 0, 0);
        int size = horizontal ? getDecoratedMeasuredWidth(view) : getDecoratedMeasuredHeight(view);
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
