/*
 * Builds CategoryNewActivity directly with a "type" extra and checks, for each type, the checked
 * and focused tab, the visible pane, the rows in the menu and grid, and what a grid click starts.
 * awaitRows polls until the adapter count and the first bound row's text match. text and click
 * reach rows through findViewHolderForAdapterPosition, so only positions that are laid out can be
 * read or clicked. titles reads getTitle by reflection, so one helper serves every bean type in
 * the "list" extra.
 */
package com.taldevo.yntvapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CategoryNewActivityTest {

    @Before
    public void setUp() {
        TestSupport.startStandInServer();
    }

    private static CategoryNewActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryNewActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(CategoryNewActivity.class, intent).setup().get();
    }

    /** Waits until the list shows exactly these first rows (rows have a title view, menu rows are buttons). */
    private static void awaitRows(RecyclerView rv, int count, String first) {
        // All four conditions must hold at once, and the message names the expected first row when
        // the 10000 wait runs out.
        assertTrue("rows " + first, TestSupport.idleUntil(() -> rv.getAdapter() != null
                && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0
                && first.equals(text(rv, 0)), 10000));
    }

    private static String text(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // Returns null for a position not yet laid out, so awaitRows keeps waiting instead of
        // failing.
        if (holder == null) {
            return null;
        }
        View title = holder.itemView.findViewById(R.id.category_title);
        // Grid tiles have a category_title; menu rows fall back to their button.
        TextView view = title != null ? (TextView) title : holder.itemView.findViewById(R.id.popular_left_button);
        return view.getText().toString();
    }

    private static Intent click(CategoryNewActivity activity, RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.category_item_rl).performClick();
        // The started intent is read without a Parcel round trip, so the extras are the objects
        // the screen put in.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> titles(Intent intent) throws Exception {
        ArrayList<Parcelable> list = intent.getParcelableArrayListExtra("list");
        List<String> titles = new ArrayList<>();
        for (Parcelable item : list) {
            // Every bean in the list must have a public getTitle method, or getMethod throws.
            titles.add((String) item.getClass().getMethod("getTitle").invoke(item));
        }
        return titles;
    }

    /** Each type checks its tab, fills its menu and grid from the LAN server, and a grid click opens its screen. */
    @Test
    public void eachTypeFillsMenuAndGridAndClickOpensDetail() throws Exception {
        // These arrays are parallel and indexed by i; index 0 (recommend) has no menu and uses the
        // five-column pane.
        int[] types = {1, 2, 3, 4, 6};
        int[] tabs = {R.id.category_recommend, R.id.category_popularization, R.id.category_museum,
                R.id.category_microview, R.id.category_atlas};
        int[] menuSizes = {0, 3, 2, 3, 3};
        String[] menuFirst = {null, "农业资讯", "自然博物", "种植技术", "花卉图集"};
        int[] gridSizes = {7, 3, 4, 4, 3};
        // The row for type 2 is null because that type opens InfoDetailActivity with an id instead
        // of a list.
        String[][] started = {
                {"科学施肥手册", "春耕备耕指南", "病虫害绿色防控", "节水灌溉技术", "果树修剪要点"},
                null,
                {"矿物标本馆", "恐龙化石馆", "昆虫世界馆", "海洋生物馆"},
                {"果树嫁接技术", "大棚蔬菜种植", "测土配方施肥", "水稻育秧"},
                {"荷花", "牡丹", "菊花"}};
        // Clicking position 1 puts that item first, then the rest in order: for type 3 this is
        // 矿物标本馆, then 恐龙化石馆, 昆虫世界馆, 海洋生物馆.
        String[] gridFirst = {"春耕备耕指南", "今年小麦长势良好", "恐龙化石馆", "大棚蔬菜种植", "牡丹"};
        for (int i = 0; i < types.length; i++) {
            CategoryNewActivity activity = open(types[i]);
            RadioButton tab = activity.findViewById(tabs[i]);
            assertTrue(tab.isChecked() && tab.isFocused());
            // Only recommend shows pane two; every other type shows pane one with its menu.
            LinearLayout shown = activity.findViewById(i == 0 ? R.id.categoty_rv_ll_two : R.id.categoty_rv_ll_one);
            assertEquals(View.VISIBLE, shown.getVisibility());
            RecyclerView grid = activity.findViewById(i == 0 ? R.id.categoty_rv : R.id.categoty_right_rv);
            awaitRows(grid, gridSizes[i], gridFirst[i]);
            if (menuSizes[i] > 0) {
                awaitRows(activity.findViewById(R.id.category_left_rv), menuSizes[i], menuFirst[i]);
            }

            Intent intent = click(activity, grid, 1);
            if (types[i] == 2) {
                assertEquals(InfoDetailActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(402, intent.getIntExtra("id", 0));
            } else {
                assertEquals(AtlasDetailActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(types[i], intent.getIntExtra("type", 0));
                assertEquals(Arrays.asList(started[i]), titles(intent));
            }
        }
    }

    /** A menu row loads the category of its own id; DOWN from a tab enters the menu; tab focus switches type. */
    @Test
    public void menuFocusLoadsItsCategoryAndTabFocusSwitchesType() throws Exception {
        CategoryNewActivity activity = open(6);
        RecyclerView menu = activity.findViewById(R.id.category_left_rv);
        RecyclerView grid = activity.findViewById(R.id.categoty_right_rv);
        awaitRows(menu, 3, "花卉图集");
        awaitRows(grid, 3, "牡丹");
        // Giving the third menu row focus loads its category, whose first item is 玉龙雪山.
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.popular_left_button).requestFocus();
        awaitRows(grid, 3, "玉龙雪山");

        View museum = activity.findViewById(R.id.category_museum);
        // Giving a tab focus switches the type and reloads both menu and grid.
        museum.requestFocus();
        awaitRows(menu, 2, "自然博物");
        awaitRows(grid, 4, "恐龙化石馆");
        assertEquals(3, click(activity, grid, 0).getIntExtra("type", 0));

        // DOWN from a two-pane tab goes into the menu; the checked tab is of another hue than a focused one
        float focused = TestSupport.hue(museum);
        // This follows what a DOWN key does: search for the view below and request focus from that
        // direction.
        museum.focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
        assertTrue(menu.hasFocus());
        assertTrue(Math.abs(TestSupport.hue(museum) - focused) > 90);

        activity.findViewById(R.id.category_recommend).requestFocus();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.categoty_rv_ll_two).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.categoty_rv_ll_one).getVisibility());
    }

    /** Back to a type already loaded before the type just chosen has loaded: its grid stays. */
    @Test
    public void aTypeLeftWhileLoadingLeavesTheGridToTheNextOne() {
        CategoryNewActivity activity = open(2);
        RecyclerView grid = activity.findViewById(R.id.categoty_right_rv);
        awaitRows(grid, 3, "今年小麦长势良好");
        // Museum is left before its data arrives, and popularization is chosen again.
        activity.findViewById(R.id.category_museum).requestFocus();
        activity.findViewById(R.id.category_popularization).requestFocus();
        awaitRows(grid, 3, "今年小麦长势良好");
        TestSupport.idleUntil(() -> false, 1000);
        // After the 1000 wait the grid still holds popularization's rows, so museum's late reply
        // did not replace them.
        awaitRows(grid, 3, "今年小麦长势良好");
    }

    /** A category without items shows an empty grid, asked for once. */
    @Test
    public void aCategoryWithoutItemsShowsAnEmptyGrid() {
        CategoryNewActivity activity = open(4);
        RecyclerView menu = activity.findViewById(R.id.category_left_rv);
        RecyclerView grid = activity.findViewById(R.id.categoty_right_rv);
        awaitRows(menu, 3, "种植技术");
        awaitRows(grid, 4, "大棚蔬菜种植");
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.popular_left_button).requestFocus();
        // The third microview category is empty; the grid must end with no items and no children
        // within 5000.
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 0 && grid.getChildCount() == 0, 5000));
    }
}
