/*
 * Drives CategoryDetailActivity under Robolectric the way the home screen starts it, on a
 * landscape 1920x1080 dp configuration, against the server TestSupport.startStandInServer brings
 * up. Most tests start a tab through StartActivityUtil.launcherStartActivity from a plain home
 * Activity, then build the intent it recorded. They wait with TestSupport.idleUntil until the menu
 * (MENU) and grid (GRID or GRID5) show given texts, then click tiles or send D-pad keys and check
 * the next started intent after a Parcel round trip. The shared controller field lets tearDown
 * destroy whatever screen a test left open. TvResources keeps new views out of touch mode so that
 * focus behaves as it does with a remote.
 */
package com.taldevo.yntvapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.LocationBean;
import com.taldevo.yntvapp.bean.MicroviewBean;
import com.taldevo.yntvapp.bean.MuseumBean;
import com.taldevo.yntvapp.bean.RecommentBean;
import com.taldevo.yntvapp.util.HttpUtil;
import com.taldevo.yntvapp.util.StartActivityUtil;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Every Resources object in these tests goes through the TvResources shadow below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = CategoryDetailActivityTest.TvResources.class)
public class CategoryDetailActivityTest {
    /** A TV starts out of touch mode: views not yet attached read config_defaultInTouchMode, false there. */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        /**
         * The shadowed Resources instance, needed to reach the real getBoolean for every other id.
         */
        @RealObject
        private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            // The system id is looked up on each call, and only that one boolean is forced to
            // false.
            if (id == Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")) {
                return false;
            }
            // The @Direct reflector calls the real Resources.getBoolean and skips this shadow;
            // calling resources.getBoolean here would re-enter this method without end.
            return reflector(ResourcesReflector.class, resources).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            boolean getBoolean(int id);
        }
    }

    // The local area of this device (stubs/data/home.json) as the home screen passes it on.
    private static final int LOCAL_ID = 7;
    /**
     * This text becomes the local tab's label, as the local test checks.
     */
    private static final String LOCAL_NAME = "本地频道";
    /**
     * MENU is the left category list, GRID the four-column grid beside it, and GRID5 the
     * five-column grid that recommend and press use.
     */
    private static final int MENU = R.id.category_left_rv;
    private static final int GRID = R.id.categoty_right_rv;
    private static final int GRID5 = R.id.categoty_rv;

    /**
     * A bare Activity used only as the starter, so its shadow records the intent that
     * launcherStartActivity sends.
     */
    private Activity home;
    private ActivityController<CategoryDetailActivity> controller;
    private CategoryDetailActivity activity;

    @Before
    public void setUp() {
        // The server and the network must be up before any screen is built, because the screens
        // start loading in setup().
        TestSupport.startStandInServer();
        TestSupport.networkUp();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The controller is null when a test never started a screen or destroyed it itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** What the home screen's bt_1..bt_8 send. */
    private void startTab(int type) {
        StartActivityUtil.launcherStartActivity(home, type, LOCAL_ID, LOCAL_NAME);
        // launcherStartActivity only records the intent; the screen under test is built here from
        // that intent.
        start(shadowOf(home).getNextStartedActivity());
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private RadioButton radio(int id) {
        return activity.findViewById(id);
    }

    private RadioButton menuRow(int i) {
        return list(MENU).getChildAt(i).findViewById(R.id.popular_left_button);
    }

    private View tile(int listId, int i) {
        return list(listId).getChildAt(i).findViewById(R.id.category_item_rl);
    }

    private View focus() {
        return activity.getWindow().getCurrentFocus();
    }

    /** Waits until the menu or grid shows exactly these texts. */
    private void shows(int listId, String... texts) {
        // The result of idleUntil is ignored here, so after a timeout the assertEquals below
        // reports the texts that were actually shown.
        TestSupport.idleUntil(() -> Arrays.asList(texts).equals(texts(listId)), 10000);
        assertEquals(Arrays.asList(texts), texts(listId));
    }

    private List<String> texts(int listId) {
        List<String> out = new ArrayList<>();
        RecyclerView list = list(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Menu rows are read from their button and grid tiles from their title; only attached
            // children count, so rows scrolled out of view are not listed.
            TextView text = list.getChildAt(i).findViewById(listId == MENU ? R.id.popular_left_button : R.id.category_title);
            out.add(text.getText().toString());
        }
        return out;
    }

    /** The started intent as the next screen gets it: through a Parcel, as between processes. */
    private Intent started(Class<?> screen) {
        // Running the main looper first lets posted click work start its activity before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Writing and reading through a Parcel makes every bean pass through its own Parcelable
        // code, as between processes.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The test's class loader lets the bean classes in the extras be resolved when
        // getParcelableArrayListExtra reads them.
        received.setExtrasClassLoader(getClass().getClassLoader());
        return received;
    }

    /**
     * The unchecked cast trusts the caller's bean type; a mismatch fails with a ClassCastException
     * inside title.apply.
     */
    private static <T> List<String> titles(Intent intent, String key, Function<T, String> title) {
        List<String> out = new ArrayList<>();
        for (Object bean : intent.getParcelableArrayListExtra(key)) {
            out.add(title.apply((T) bean));
        }
        return out;
    }

    /** A remote key press: the activity sees it first, then focus moves the way the window moves it. */
    private void key(int keyCode, int direction) {
        // If the activity consumes the down event, focus is not moved; a direction of 0, used for
        // CENTER, never moves focus.
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        View focused = focus();
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        // The up event is always sent, so each press is a matched down/up pair.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // A condition that is always false simply runs the looper for the whole 200 before the
        // next step.
        TestSupport.idleUntil(() -> false, 200);
    }

    @Test
    public void recommendAndPressFillFiveColumnGridAndOpenAtlasDetailWithClickedItemAndFourOthers() {
        startTab(1);
        // Type 1 is the recommend tab, which shows seven items in the five-column grid.
        shows(GRID5, "春耕备耕指南", "科学施肥手册", "病虫害绿色防控", "节水灌溉技术", "果树修剪要点", "家庭养殖入门", "农产品电商知识");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.categoty_rv_ll_two).getVisibility());
        assertEquals(5, ((GridLayoutManager) list(GRID5).getLayoutManager()).getSpanCount());
        assertTrue(radio(R.id.category_recommend).isChecked());
        // From the fifth on: the clicked item, then the four before it.
        tile(GRID5, 5).performClick();
        // The tile at index 5 is 家庭养殖入门; the list holds it first, then indices 1 to 4, so index 0
        // (春耕备耕指南) is left out.
        Intent intent = started(AtlasDetailActivity.class);
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(Arrays.asList("家庭养殖入门", "科学施肥手册", "病虫害绿色防控", "节水灌溉技术", "果树修剪要点"),
                titles(intent, "list", RecommentBean.DataBean::getTitle));

        // Clicking a tab's radio switches to that tab; type 5 below comes from the press tab.
        radio(R.id.category_press).performClick();
        shows(GRID5, "农民日报专刊", "科技报第十二期", "乡村振兴周刊", "气象服务快讯", "健康知识报", "少儿科普报");
        assertTrue(radio(R.id.category_press).isChecked());
        assertFalse(radio(R.id.category_recommend).isChecked());
        // Before the fifth: the clicked item, then the first four of the others.
        tile(GRID5, 1).performClick();
        intent = started(AtlasDetailActivity.class);
        assertEquals(5, intent.getIntExtra("type", 0));
        // Clicking index 1 gives 科技报第十二期 first, then indices 0, 2, 3 and 4; index 5 (少儿科普报) is
        // dropped to keep five.
        assertEquals(Arrays.asList("科技报第十二期", "农民日报专刊", "乡村振兴周刊", "气象服务快讯", "健康知识报"),
                titles(intent, "list", RecommentBean.DataBean::getTitle));
    }

    @Test
    public void infoShowsMenuAndGridAndOpensInfoDetailWithTheItemId() {
        // Type 2 opens the info tab, whose first menu row is checked and loaded.
        startTab(2);
        shows(MENU, "农业资讯", "科技前沿", "健康生活");
        shows(GRID, "今年小麦长势良好", "新型农机具下乡", "合作社带动增收");
        assertTrue(menuRow(0).isChecked());
        assertEquals(4, ((GridLayoutManager) list(GRID).getLayoutManager()).getSpanCount());
        tile(GRID, 1).performClick();
        // 402 is the id that the server's data gives the second tile of the first category.
        assertEquals(402, started(InfoDetailActivity.class).getIntExtra("id", 0));

        // A click on a menu row checks it and loads its list.
        menuRow(2).performClick();
        shows(GRID, "冬季养生小常识", "合理膳食与运动");
        assertTrue(menuRow(2).isChecked());
        assertFalse(menuRow(0).isChecked());
        tile(GRID, 0).performClick();
        assertEquals(408, started(InfoDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void museumVideoAndAtlasShowMenuAndGridAndOpenAtlasDetailWithTheirType() {
        // Type 3 is museum, then 4 microview and 6 atlas, and each sends its own type to
        // AtlasDetailActivity.
        startTab(3);
        shows(MENU, "自然博物", "历史文物");
        shows(GRID, "恐龙化石馆", "矿物标本馆", "昆虫世界馆", "海洋生物馆");
        tile(GRID, 0).performClick();
        Intent intent = started(AtlasDetailActivity.class);
        assertEquals(3, intent.getIntExtra("type", 0));
        // With four items and the first clicked, the list is all four in their grid order.
        assertEquals(Arrays.asList("恐龙化石馆", "矿物标本馆", "昆虫世界馆", "海洋生物馆"),
                titles(intent, "list", MuseumBean.DataBean::getTitle));

        radio(R.id.category_microview).performClick();
        shows(MENU, "种植技术", "科普动画", "农技讲座");
        shows(GRID, "大棚蔬菜种植", "果树嫁接技术", "测土配方施肥", "水稻育秧");
        assertTrue(radio(R.id.category_microview).isChecked());
        assertFalse(radio(R.id.category_museum).isChecked());
        tile(GRID, 3).performClick();
        intent = started(AtlasDetailActivity.class);
        assertEquals(4, intent.getIntExtra("type", 0));
        // Clicking index 3 gives 水稻育秧 first, then indices 0 to 2 in order.
        assertEquals(Arrays.asList("水稻育秧", "大棚蔬菜种植", "果树嫁接技术", "测土配方施肥"),
                titles(intent, "list", MicroviewBean.DataBean::getTitle));

        radio(R.id.category_atlas).performClick();
        shows(MENU, "花卉图集", "动物图集", "山川风光");
        shows(GRID, "牡丹", "荷花", "菊花");
        tile(GRID, 2).performClick();
        intent = started(AtlasDetailActivity.class);
        assertEquals(6, intent.getIntExtra("type", 0));
        assertEquals(Arrays.asList("菊花", "牡丹", "荷花"), titles(intent, "list", AtlasBean.DataBean::getTitle));
    }

    @Test
    public void localMenuFollowsTheLocalIdAndItemsOpenByTheirType() {
        // Type 7 is the local tab, whose menu comes from LOCAL_ID and whose label comes from
        // LOCAL_NAME.
        startTab(7);
        assertEquals(LOCAL_NAME, radio(R.id.category_location).getText().toString());
        shows(MENU, "本地新闻", "本地视频", "本地图集");
        shows(GRID, "县里召开春耕动员会", "新建文化广场开放", "县政府门户网站");
        // 1: info detail from the item's own title and detail.
        tile(GRID, 0).performClick();
        Intent intent = started(InfoDetailActivity.class);
        assertEquals("县里召开春耕动员会", intent.getStringExtra("title"));
        assertEquals("<p>县里召开春耕动员会，部署今年的春耕生产工作。</p>", intent.getStringExtra("detail"));
        // 4: the external link.
        tile(GRID, 2).performClick();
        // An ACTION_VIEW intent has no component, so it is read directly rather than through
        // started(), which asserts a component class.
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://apps.portal.example/Default/Index", intent.getDataString());

        // 2: the video player.
        menuRow(1).performClick();
        shows(GRID, "本地特产宣传片", "乡村旅游风光片", "视频节目预告");
        tile(GRID, 0).performClick();
        intent = started(VideoPlayActivity.class);
        assertEquals("http://www.server.example/ScienceApp/upload/local/local704.mp4", intent.getStringExtra("videoUrl"));
        assertEquals("本地特产宣传片", intent.getStringExtra("videoTitle"));
        assertEquals("http://www.server.example/ScienceApp/upload/local/local704.jpg", intent.getStringExtra("videoTitlePic"));

        // 3: the picture viewer on that one item.
        menuRow(2).performClick();
        shows(GRID, "古镇风貌", "节庆活动", "旅游服务平台");
        tile(GRID, 1).performClick();
        intent = started(AtlasViewPagerActivity.class);
        // Type 2 is the one the picture viewer treats as local pictures without captions.
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals(Arrays.asList("节庆活动"), titles(intent, "vpList", LocationBean.DataBean::getTitle));

        // Over to the people tab and back: only the local tab stays checked.
        assertSame(radio(R.id.category_location), focus());
        key(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        assertTrue(radio(R.id.category_people).isChecked());
        key(KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT);
        assertTrue(radio(R.id.category_location).isChecked());
        assertFalse(radio(R.id.category_people).isChecked());
        // Coming back to the local tab reloads the grid of its first menu row.
        shows(GRID, "县里召开春耕动员会", "新建文化广场开放", "县政府门户网站");
    }

    @Test
    public void aCategoryWithoutItemsEmptiesTheGrid() {
        // Type 4 is microview, whose third menu row (农技讲座) has no items.
        startTab(4);
        shows(MENU, "种植技术", "科普动画", "农技讲座");
        shows(GRID, "大棚蔬菜种植", "果树嫁接技术", "测土配方施肥", "水稻育秧");
        menuRow(2).performClick();
        shows(GRID);
        // An empty category also shows the load_error toast.
        assertEquals(activity.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTabWithoutMenuEmptiesTheMenu() {
        // a device of a local area that has no local menu
        StartActivityUtil.launcherStartActivity(home, 2, 9, "乡镇频道");
        start(shadowOf(home).getNextStartedActivity());
        shows(MENU, "农业资讯", "科技前沿", "健康生活");
        // Giving the local tab focus switches to it, and its menu is cleared instead of keeping
        // the info rows.
        radio(R.id.category_location).requestFocus();
        shows(MENU);
    }

    @Test
    public void aMenuStillLoadingForATabLeftBehindStaysAway() {
        startTab(2);
        shows(MENU, "农业资讯", "科技前沿", "健康生活");
        // on to the museum tab and past it before its menu arrives
        radio(R.id.category_museum).requestFocus();
        radio(R.id.category_recommend).requestFocus();
        shows(GRID5, "春耕备耕指南", "科学施肥手册", "病虫害绿色防控", "节水灌溉技术", "果树修剪要点", "家庭养殖入门", "农产品电商知识");
        TestSupport.idleUntil(() -> false, 1000);
        // After waiting 1000, the two-pane layout must still be hidden, so the late museum reply
        // did not bring it back.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.categoty_rv_ll_one).getVisibility());
    }

    @Test
    public void leavingBeforeTheLogoArrivesLoadsNothingIntoTheClosedScreen() throws Exception {
        // what HttpUtil kept open from earlier screens would bypass the slow network
        ((OkHttpClient) ReflectionHelpers.getStaticField(HttpUtil.class, "okHttpClient")).connectionPool().evictAll();
        // holdNetwork holds the network until the returned runnable runs.
        Runnable release = TestSupport.holdNetwork();
        try {
            // crashesDuring collects any throwable raised while the block runs, including work on
            // the looper.
            List<Throwable> crashes = TestSupport.crashesDuring(() -> {
                startTab(8);
                // The screen is destroyed while the logo request is still held, so the reply can
                // only reach a closed screen.
                controller.pause().stop().destroy();
                // Clearing the controller keeps tearDown from destroying the screen a second time.
                controller = null;
                release.run();
                TestSupport.idleUntil(() -> false, 2000);
            });
            // An empty list means the late reply caused no crash.
            assertEquals(new ArrayList<>(), crashes);
        } finally {
            // Released again in finally, so a failure before the release inside the block cannot
            // leave the network held.
            release.run();
        }
    }

    @Test
    public void peopleTilesOpenTheirPortalPages() {
        // Type 8 is the people tab, shown in its own layout of portal tiles.
        startTab(8);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.categoty_rv_ll_three).getVisibility());
        assertTrue(radio(R.id.category_people).isChecked());
        int[] tiles = {R.id.rl_ib_plant, R.id.rl_ib_cultivation, R.id.rl_ib_line, R.id.rl_ib_inspection};
        // Tiles and pages are paired by index; each click must start WebViewActivity with the
        // portal base plus that page.
        String[] pages = {"Plant/Plant", "Plant/Animal", "Default/Employee", "Default/Index"};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals("http://apps.portal.example/" + pages[i], started(WebViewActivity.class).getStringExtra("src"));
        }
        // Down from the tab: the tile below shows its marker, and centre opens it.
        key(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        // DOWN from the people tab lands on rl_ib_people, which shows its select_people marker.
        assertEquals(R.id.rl_ib_people, focus().getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_people).getVisibility());
        // CENTER with direction 0 opens the focused tile's page without moving focus.
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertEquals("http://apps.portal.example/Default/Consult", started(WebViewActivity.class).getStringExtra("src"));
        // LEFT moves to the inspection tile, so the marker leaves people and appears on
        // inspection.
        key(KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.select_people).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_inspection).getVisibility());
    }

    @Test
    public void dpadMovesBetweenTabsMenuAndGridAndCentreActsOnlyInTheGrid() {
        startTab(2);
        shows(MENU, "农业资讯", "科技前沿", "健康生活");
        shows(GRID, "今年小麦长势良好", "新型农机具下乡", "合作社带动增收");
        // The info tab starts with focus; CENTER there starts no activity.
        assertSame(radio(R.id.category_popularization), focus());
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Into the menu; centre does nothing there either; moving down loads the next category.
        key(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertSame(menuRow(0), focus());
        // The hue of a focused menu row, kept to compare against checked rows and tabs later.
        float focused = TestSupport.hue(menuRow(0));
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        key(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertSame(menuRow(1), focus());
        // Moving focus down to the second row loads its category into the grid without a click.
        shows(GRID, "北斗导航用于播种", "无人机植保作业", "智慧大棚上线运行", "新品种水稻试种成功");

        // Into the grid: the menu keeps its checked row and the tabs can no longer take focus.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        assertSame(tile(GRID, 0), focus());
        assertTrue(menuRow(1).isChecked());
        // the checked row and tab are of another hue than a focused one
        assertTrue(Math.abs(TestSupport.hue(menuRow(1)) - focused) > 90);
        assertTrue(Math.abs(TestSupport.hue(radio(R.id.category_popularization)) - focused) > 90);
        // While the grid has focus, menu rows and other tabs cannot take focus.
        assertFalse(menuRow(1).isFocusable());
        assertFalse(radio(R.id.category_museum).isFocusable());
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        // CENTER on the focused first tile opens item 404 of the second category.
        assertEquals(404, started(InfoDetailActivity.class).getIntExtra("id", 0));

        // Back to the menu row it came from, without reloading the grid.
        RecyclerView.Adapter<?> grid = list(GRID).getAdapter();
        key(KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT);
        assertSame(menuRow(1), focus());
        TestSupport.idleUntil(() -> false, 500);
        assertSame(grid, list(GRID).getAdapter());

        // Up from the grid's first row returns to the tab without reloading its menu.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        RecyclerView.Adapter<?> menu = list(MENU).getAdapter();
        key(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP);
        assertSame(radio(R.id.category_popularization), focus());
        TestSupport.idleUntil(() -> false, 500);
        // The same menu adapter afterwards proves the tab's menu was not reloaded.
        assertSame(menu, list(MENU).getAdapter());

        // Along the tabs: the next tab loads its own menu and grid.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        assertSame(radio(R.id.category_museum), focus());
        assertTrue(radio(R.id.category_museum).isChecked());
        assertFalse(radio(R.id.category_popularization).isChecked());
        shows(MENU, "自然博物", "历史文物");
        shows(GRID, "恐龙化石馆", "矿物标本馆", "昆虫世界馆", "海洋生物馆");
    }

    @Test
    public void bannerEntrySelectsItsTabAndMenuRow() {
        Intent intent = new Intent(home, CategoryDetailActivity.class);
        // A banner entry gives the category type and id as strings, along with the local id and
        // name that the local menu needs.
        intent.putExtra("categoryType", "local");
        intent.putExtra("categoryId", "72");
        intent.putExtra("id", LOCAL_ID);
        intent.putExtra("eState", LOCAL_NAME);
        start(intent);
        assertTrue(radio(R.id.category_location).isChecked());
        shows(MENU, "本地新闻", "本地视频", "本地图集");
        shows(GRID, "本地特产宣传片", "乡村旅游风光片", "视频节目预告");
        // Category 72 is the second local row, so that row gets focus and its videos fill the
        // grid.
        assertSame(menuRow(1), focus());
    }

    @Test
    public void weatherLogoAndBackgroundLoadAndNoNetworkOnlyToasts() {
        startTab(1);
        TextView tem = activity.findViewById(R.id.tem);
        // The weather texts arrive after setup, so the test waits until the temperature is filled
        // in.
        TestSupport.idleUntil(() -> tem.getText().length() > 0, 10000);
        assertEquals("18℃", tem.getText().toString());
        assertEquals("昆明", ((TextView) activity.findViewById(R.id.city)).getText().toString());
        assertEquals("天气：多云", ((TextView) activity.findViewById(R.id.wea)).getText().toString());
        assertEquals("湿度：56%", ((TextView) activity.findViewById(R.id.humidity)).getText().toString());
        assertEquals("风力：3级", ((TextView) activity.findViewById(R.id.win_speed)).getText().toString());
        assertEquals("风向：西南风", ((TextView) activity.findViewById(R.id.win)).getText().toString());
        ImageView logo = activity.findViewById(R.id.logo);
        View root = activity.findViewById(R.id.activity_category_detail_ll);
        assertTrue(TestSupport.idleUntil(() -> logo.getDrawable() != null, 10000));
        // The test only checks that the root background stops being a BitmapDrawable, which shows
        // the loaded background was set.
        assertTrue(TestSupport.idleUntil(() -> !(root.getBackground() instanceof BitmapDrawable), 10000));

        // With the network down, switching tabs by click or by key must only toast and keep the
        // recommend layout and tab.
        TestSupport.networkDown();
        radio(R.id.category_museum).performClick();
        assertEquals(activity.getString(R.string.network_disconnection), ShadowToast.getTextOfLatestToast());
        key(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        // This is the literal text of network_disconnection, checked again after the key press.
        assertEquals("网络断开，请检查网络链接状况", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.categoty_rv_ll_two).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.categoty_rv_ll_one).getVisibility());
        assertTrue(radio(R.id.category_recommend).isChecked());
    }
}
