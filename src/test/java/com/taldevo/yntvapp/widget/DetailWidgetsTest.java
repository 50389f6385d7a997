/*
 * Builds the detail-screen widgets the way callers do and checks how they behave under
 * Robolectric. One test pages captioned AtlasViewPagerLayout pages through AtlasViewPagerAdapter
 * and scales them with GalleryTransformer. The others check how ExtendRecyclerView handles up and
 * down keys at its ends. A single Activity per test hosts each view through setContentView, and
 * rows builds the fixed-size list the two focus tests share.
 */
package com.taldevo.yntvapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvivia.gallery.library.transformer.GalleryTransformer;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.adapter.AtlasViewPagerAdapter;
import com.taldevo.yntvapp.widget.view.ExtendRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The views the detail screens offer, each created as a caller creates it. */
@RunWith(RobolectricTestRunner.class)
public class DetailWidgetsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void captionedPagesPageInAViewPagerWithTheGalleryTransformer() {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new AtlasViewPagerLayout(activity, "http://pic/" + i, "说明" + i));
        }
        assertEquals("说明1", ((TextView) pages.get(1).findViewById(R.id.text)).getText().toString());

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new AtlasViewPagerAdapter(pages));
        activity.setContentView(pager);
        // Idling lets the pager lay out; with ViewPager's default offscreen limit of one, pages 0
        // and 1 are attached while page 0 is current.
        TestSupport.idleFor(100);
        assertSame(pager, pages.get(0).getParent());
        assertSame(pager, pages.get(1).getParent());
        // Jumping to page 2 without smooth scrolling puts page 0 beyond the limit of one, so the
        // pager destroys it and its parent becomes null.
        pager.setCurrentItem(2, false);
        TestSupport.idleFor(100);
        assertNull(pages.get(0).getParent());
        assertSame(pager, pages.get(2).getParent());

        GalleryTransformer transformer = new GalleryTransformer();
        View page = pages.get(2);
        // The asserted values fit scale = 1 - 0.2·|position| and elevation = 2 - 2·|position|: at
        // -0.5 that gives 0.9 and 1, at 1 it gives 0.8 and 0, and alpha also reads 0.9 at -0.5.
        transformer.transformPage(page, 0f);
        assertEquals(1f, page.getScaleX(), 1e-4);
        assertEquals(2f, page.getElevation(), 1e-4);
        transformer.transformPage(page, -0.5f);
        assertEquals(0.9f, page.getScaleY(), 1e-4);
        assertEquals(0.9f, page.getAlpha(), 1e-4);
        assertEquals(1f, page.getElevation(), 1e-4);
        transformer.transformPage(page, 1f);
        assertEquals(0.8f, page.getScaleX(), 1e-4);
        assertEquals(0f, page.getElevation(), 1e-4);
    }

    @Test
    public void extendRecyclerViewKeepsUpDownFocusInsideAtItsEnds() {
        // Three 100 px rows all fit on screen, so children 0 and 2 are the adapter's first and
        // last items.
        ExtendRecyclerView list = rows(3);
        View first = list.getChildAt(0);
        View last = list.getChildAt(2);

        first.requestFocus();
        // Up on the first row is consumed (true) and focus stays there; down is not consumed
        // (false), which leaves the move to the normal focus search.
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertTrue(first.hasFocus());
        assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));

        last.requestFocus();
        // The same holds mirrored at the last row: down is held and up passes on.
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(last.hasFocus());
        assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
    }

    @Test
    public void extendRecyclerViewLetsDownGoOnBelowTheLastRowShown() {
        // Thirty 100 px rows overflow the screen, so the last child laid out is not the adapter's
        // last item, and down must not be held there.
        ExtendRecyclerView list = rows(30);
        View last = list.getChildAt(list.getChildCount() - 1);
        last.requestFocus();
        assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        // the window then moves focus down, and the list lays out the next row to take it
        last.focusSearch(View.FOCUS_DOWN).requestFocus();
        // The newly focused row is the next adapter position, which shows the list laid out a row
        // that had been off screen.
        assertEquals(list.getChildAdapterPosition(last) + 1, list.getChildAdapterPosition(list.getFocusedChild()));
    }

    private ExtendRecyclerView rows(int count) {
        ExtendRecyclerView list = new ExtendRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(activity);
                // Rows must be focusable for requestFocus to work, and each gets a fixed 400 × 100
                // size so the number of rows shown does not depend on text.
                row.setFocusableInTouchMode(true);
                row.setLayoutParams(new RecyclerView.LayoutParams(400, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        activity.setContentView(list);
        // 100 ms of idling lets the list measure and lay out its rows before the tests read its
        // children.
        TestSupport.idleFor(100);
        return list;
    }
}
