/*
 * Shows a content browser for a remote-controlled screen: a row of eight tabs and, below it, one
 * of three layouts: a category list beside a four-column item grid, a five-column item grid, or a
 * panel of five tiles that open web pages. The int field type (1 to 8) records the current tab.
 * The starting intent, tab focus and tab clicks set it and then start GetCategoryDataAsyncTask
 * (menu, then list) or GetDataAsyncTask (list only), whose results reach the views as messages to
 * mHandler, which builds the adapters and item listeners. The fields focal_position,
 * left_position, right_position, isAgainFocus and isRightToLeft are shared by the focus listener,
 * the item select listeners, onKeyDown and dispatchKeyEvent, so that D-pad moves between tab row,
 * left list and grid keep the right selection without reloading. onResume separately loads weather
 * text, a logo and a background image, and onDestroy cancels the tasks and empties the handler
 * queue.
 */
package com.taldevo.yntvapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.activity.base.BaseActivity;
import com.taldevo.yntvapp.adapter.AtlasAdapter;
import com.taldevo.yntvapp.adapter.CategoryAdapter;
import com.taldevo.yntvapp.adapter.InfoAdapter;
import com.taldevo.yntvapp.adapter.LocationAdapter;
import com.taldevo.yntvapp.adapter.MicroviewAdapter;
import com.taldevo.yntvapp.adapter.MuseumAdapter;
import com.taldevo.yntvapp.adapter.RecommentAdapter;
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.CategoryMenuBean;
import com.taldevo.yntvapp.bean.ClassroomCategoryBean;
import com.taldevo.yntvapp.bean.InfoBean;
import com.taldevo.yntvapp.bean.LocationBean;
import com.taldevo.yntvapp.bean.LogoBean;
import com.taldevo.yntvapp.bean.MicroviewBean;
import com.taldevo.yntvapp.bean.MuseumBean;
import com.taldevo.yntvapp.bean.RecommentBean;
import com.taldevo.yntvapp.listener.HttpCallback;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryMenuClickListener;
import com.taldevo.yntvapp.listener.OnCategoryRightItemClickListener;
import com.taldevo.yntvapp.util.ConstantValue;
import com.taldevo.yntvapp.util.GridItemDecoration;
import com.taldevo.yntvapp.util.HttpUtil;
import com.taldevo.yntvapp.util.JsonUtil;
import com.taldevo.yntvapp.util.LogUtil;
import com.taldevo.yntvapp.util.NetUtil;
import com.taldevo.yntvapp.util.SpaceItemDecoration;
import com.taldevo.yntvapp.util.ToastUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnFocusChangeListener: initData registers it on every tab and tile,
 * so moving D-pad focus onto a tab switches content the same way a click does through
 * onViewClicked, and focus on a tile toggles that tile's marker image.
 */
public class CategoryDetailActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Log tag for the LogUtil calls in the item listeners and the HTTP callbacks.
     */
    private static final String TAG = CategoryDetailActivity.class.getSimpleName();

    /**
     * Message code for mHandler that restarts the weather task; WeaAsyncTask posts it with a delay
     * after a failed request, and onPause removes any pending copy.
     */
    private static final int GET_WEA_DATA = 1001;

    /**
     * Message codes for mHandler. Each init*Detail code is sent by GetDataAsyncTask.onPostExecute
     * only when the parsed list has items, initCategoryMenu by GetCategoryDataAsyncTask, and the
     * two MSG_SET codes by the logo and background callbacks in onResume. initPressDetail has an
     * empty handler case, because type 5 results are sent as initRecommentDetail.
     */
    private static final int initCategoryMenu = 1000;
    private static final int initRecommentDetail = 10001;
    private static final int initInfoDetail = 10002;
    private static final int initMuseumDetail = 10003;
    private static final int initMicroviewDetail = 10004;
    private static final int initPressDetail = 10005;
    private static final int initAtlasDetail = 10006;
    private static final int initLocationDetail = 10007;
    private static final int MSG_SET_LOGO = 10008;
    private static final int MSG_SET_BACKGROUND = 10009;

    @Override
    public int getLayout() {
        return R.layout.activity_category_detail;
    }

    /**
     * Sets up the three lists and the starting tab from the intent. There are two entry modes:
     * with a "categoryType" extra the screen opens one given category of a menu-based tab,
     * otherwise the int "type" extra picks a tab and its first category. In both modes the chosen
     * tab is checked and given focus before any load starts.
     */
    @Override
    public void initView() {
        // Local default background for the root layout; the MSG_SET_BACKGROUND case replaces it
        // with the remote image once one is found.
        backgroundDrawable = new BitmapDrawable(getResources(), ConstantValue.readBitMap(this, R.mipmap.bg_activity_default2));
        // 设置默认背景
        activityCategoryDetailLl.setBackgroundDrawable(backgroundDrawable);
        // Each RecyclerView gets its own layout manager instance, because a layout manager can be
        // attached to only one RecyclerView at a time. categoryLeftRv is a vertical list,
        // categotyRightRv a four-column grid for types 2, 3, 4, 6 and 7, and categotyRv a
        // five-column grid for types 1 and 5; the first-row and first-column tests in onKeyDown
        // rely on these column counts.
        categoryLeftRv.addItemDecoration(new SpaceItemDecoration(10));
        categoryLeftRv.setLayoutManager(layoutManagerLeft);
        categotyRightRv.addItemDecoration(new GridItemDecoration(10));
        categotyRightRv.setLayoutManager(gridFourLayoutManager);
        categotyRv.addItemDecoration(new GridItemDecoration(10));
        categotyRv.setLayoutManager(gridFiveLayoutManager);

        Intent intent = getIntent();
        // id stays -1 when the extra is absent; it is read only when the location menu URL is
        // built, as its pid parameter.
        if (intent.hasExtra("id")) {
            id = intent.getIntExtra("id", -1);
        }
        // 设置一下列表状态和焦点
        if (intent.hasExtra("eState")) {
            // The location tab's label shows this string in place of its layout text.
            eState = intent.getStringExtra("eState");
            categoryLocation.setText(eState);
        }
        // External jump into one category. The string picks the tab: "info" is 2, "museum" 3,
        // "video" 4, "atlas" 6, "local" 7; any other string leaves type as it was. The menu is
        // loaded first and the requested category is chosen when it arrives.
        if (intent.hasExtra("categoryType")) {
            categoryType = intent.getStringExtra("categoryType");
            // categoryId is later compared as text with each menu id turned into a String, then
            // handed unchanged to GetDataAsyncTask.
            categoryId = intent.getStringExtra("categoryId");
            // Only the outer container is shown here; leftLl and rightLl become visible in the
            // handler when the menu and list messages arrive.
            categotyRvLlOne.setVisibility(View.VISIBLE);
            switch (categoryType) {
                case "info":
                    type = 2;
                    categoryPopularization.setChecked(true);
                    categoryPopularization.requestFocus();
                    break;
                case "museum":
                    type = 3;
                    categoryMuseum.setChecked(true);
                    categoryMuseum.requestFocus();
                    break;
                case "video":
                    type = 4;
                    categoryMicroview.setChecked(true);
                    categoryMicroview.requestFocus();
                    break;
                case "atlas":
                    type = 6;
                    categoryAtlas.setChecked(true);
                    categoryAtlas.requestFocus();
                    break;
                case "local":
                    type = 7;
                    categoryLocation.setChecked(true);
                    categoryLocation.requestFocus();
                    break;
            }
            // Menu first; its onPostExecute starts the list load for the requested category.
            getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
            getCategoryDataAsyncTask.execute();
        } else {
            // Without categoryType the int extra chooses the tab, defaulting to 0.
            type = intent.getIntExtra("type", 0);
            // Types 1 and 5 show the five-column container, 8 the tile panel, and each menu tab
            // shows categotyRvLlOne, leftLl and rightLl at once, while the external-jump path
            // leaves the two side layouts to the handler.
            switch (type) {
                case 1:
                    categotyRvLlTwo.setVisibility(View.VISIBLE);
                    categoryRecommend.setChecked(true);
                    categoryRecommend.requestFocus();
                    break;
                case 2:
                    categotyRvLlOne.setVisibility(View.VISIBLE);
                    leftLl.setVisibility(View.VISIBLE);
                    rightLl.setVisibility(View.VISIBLE);
                    categoryPopularization.setChecked(true);
                    categoryPopularization.requestFocus();
                    break;
                case 3:
                    categotyRvLlOne.setVisibility(View.VISIBLE);
                    leftLl.setVisibility(View.VISIBLE);
                    rightLl.setVisibility(View.VISIBLE);
                    categoryMuseum.setChecked(true);
                    categoryMuseum.requestFocus();
                    break;
                case 4:
                    categotyRvLlOne.setVisibility(View.VISIBLE);
                    leftLl.setVisibility(View.VISIBLE);
                    rightLl.setVisibility(View.VISIBLE);
                    categoryMicroview.setChecked(true);
                    categoryMicroview.requestFocus();
                    break;
                case 5:
                    categotyRvLlTwo.setVisibility(View.VISIBLE);
                    categoryPress.setChecked(true);
                    categoryPress.requestFocus();
                    break;
                case 6:
                    categotyRvLlOne.setVisibility(View.VISIBLE);
                    leftLl.setVisibility(View.VISIBLE);
                    rightLl.setVisibility(View.VISIBLE);
                    categoryAtlas.setChecked(true);
                    categoryAtlas.requestFocus();
                    break;
                case 7:
                    categotyRvLlOne.setVisibility(View.VISIBLE);
                    leftLl.setVisibility(View.VISIBLE);
                    rightLl.setVisibility(View.VISIBLE);
                    categoryLocation.setChecked(true);
                    categoryLocation.requestFocus();
                    break;
                case 8:
                    categotyRvLlThree.setVisibility(View.VISIBLE);
                    categoryPeople.setChecked(true);
                    categoryPeople.requestFocus();
                    break;
            }

            // Type 8 has fixed tiles and starts no request. Types 1 and 5 have no category menu,
            // so their list is loaded directly; the other tabs load their menu first.
            if (type != 8) {
                if (type == 1 || type == 5) {
                    getDataAsyncTask = new GetDataAsyncTask();
                    getDataAsyncTask.execute(0);
                } else {
                    getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                    getCategoryDataAsyncTask.execute();
                }
            }
        }
    }

    /**
     * Loads the category menu of the current tab. doInBackground reads type when it runs;
     * onPostExecute replaces categoryMenuList, starts GetDataAsyncTask for the chosen category and
     * posts initCategoryMenu so the left list is rebuilt on the main thread. Tab changes cancel
     * any earlier instance before starting a new one.
     */
    private class GetCategoryDataAsyncTask extends AsyncTask<Object, Object, Object> {

        /**
         * Runs on the main thread before doInBackground, so the dialog is up before the request
         * starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog outlives this task: GetDataAsyncTask.onPreExecute shows it only if it is
            // not already showing and its onPostExecute dismisses it, so one dialog covers both
            // requests.
            mMProgressDialog.show(getString(R.string.loading));
        }

        /**
         * execute() uses AsyncTask's default serial executor, so this request waits behind any
         * task started the same way that is still running, such as a slow weather request.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            // The menu address depends only on type; only the location menu takes a parameter.
            switch (type) {
                case 3:
                    categoryMenuUrl = "http://api.content.example/app/museum/category";
                    break;
                case 2:
                    categoryMenuUrl = "http://api.content.example/app/info/category";
                    break;
                case 6:
                    categoryMenuUrl = "http://api.content.example/app/atlas/category";
                    break;
                case 4:
                    categoryMenuUrl = "http://api.content.example/app/video/category";
                    break;
                case 7:
                    // pid is the "id" extra from the intent, so without that extra the request
                    // carries pid=-1.
                    categoryMenuUrl = "http://api.content.example/app/local/category?pid=" + id;
                    break;
            }
            // Blocking OkHttp call, which is allowed here because doInBackground runs off the main
            // thread; the request field is shared and overwritten by each data task that runs.
            request = new Request.Builder().url(categoryMenuUrl).build();
            String result = "";
            // On IOException the result stays "", the dialog is dismissed and the toast is posted
            // with runOnUiThread so that it is shown from the main thread; onPostExecute then
            // stops at its empty check.
            try {
                result = okHttpClient.newCall(request).execute().body().string();
            } catch (IOException e) {
                if (mMProgressDialog.isShowing()) {
                    mMProgressDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.shortToast(CategoryDetailActivity.this, getResources().getString(R.string.load_error));
                    }
                });
                e.printStackTrace();
            }
            // Only IOException is caught; the empty string is the failure marker that
            // onPostExecute tests.
            return result;
        }

        /**
         * Runs on the main thread with the value from doInBackground; AsyncTask calls onCancelled
         * instead when the task was cancelled, so a cancelled menu load never reaches this code.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The failure was already reported in doInBackground.
            if ("".equals(o.toString())) {
                return;
            }
            String result = o.toString();
            if (categoryMenuList != null && categoryMenuList.size() > 0) {
                categoryMenuList.clear();
                categoryMenuList = null;
            }
            // parseData(...).getData() may yield null or an empty list; both take the else branch
            // below.
            categoryMenuList = JsonUtil.parseData(result, CategoryMenuBean.class).getData();
            // Only a non-empty menu leads to a list load and a new left list.
            if (categoryMenuList != null && categoryMenuList.size() > 0) {
                // A list load still running for an earlier category or tab is cancelled, so only
                // the load started here can fill the grid.
                if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()) {
                    getDataAsyncTask.cancel(true);
                    getDataAsyncTask = null;
                }
                getDataAsyncTask = new GetDataAsyncTask();
                // 外部跳转到详情时使用的
                if (!"".equals(categoryType)) {
                    // Finds the menu index of the requested category for the left list's
                    // selection. If the id occurs twice the last match wins, and with no match
                    // left_id keeps its earlier value. Example: menu ids 11, 15, 20 and categoryId
                    // "15" give left_id 1.
                    for (int i = 0; i < categoryMenuList.size(); i++) {
                        // The comparison is on text, so "15" matches id 15 while "015" or " 15"
                        // does not.
                        if (categoryId.equals(String.valueOf(categoryMenuList.get(i).getId()))) {
                            left_id = i;
                        }
                    }
                    // The raw String extra is passed as it is; GetDataAsyncTask converts it to an
                    // int.
                    getDataAsyncTask.execute(categoryId);
                } else {
                    // Normal entry loads the first menu entry, matching the check at position 0
                    // that initCategoryMenu sets.
                    getDataAsyncTask.execute(categoryMenuList.get(0).getId());
                }
                // The left list is built by the handler on the main thread while the list request
                // runs in the background.
                mHandler.sendEmptyMessage(initCategoryMenu);
            } else {
                // The menu adapter still holds the list emptied above.
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
                // No list task follows on this path, so the dialog is closed here rather than in
                // GetDataAsyncTask.
                if (mMProgressDialog.isShowing()) {
                    mMProgressDialog.dismiss();
                }
                ToastUtil.shortToast(CategoryDetailActivity.this, getString(R.string.load_error));
            }
        }
    }

    /**
     * Loads the item list of the current tab, for menu tabs of one category, stores it in that
     * tab's list field and posts the matching init*Detail message. type is read once in
     * doInBackground to build the address and again in onPostExecute to choose the list field and
     * message.
     */
    private class GetDataAsyncTask extends AsyncTask<Object, Object, Object> {
        /**
         * Last parsed category id, used only to build the request address.
         */
        private int requestCategoryId;

        @Override
        protected void onPreExecute() {
            // Skips a second show while the dialog from GetCategoryDataAsyncTask is still up.
            if (!mMProgressDialog.isShowing()) {
                mMProgressDialog.show(getString(R.string.loading));
            }
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The argument is a category id, not a list index.
            // Callers pass menu ids, the raw categoryId extra (a String) or 0, and toString
            // followed by parsing accepts all of them. Types 1 and 5 build URLs without it, which
            // is why their callers pass 0. A non-numeric categoryId extra throws
            // NumberFormatException here.
            requestCategoryId = Integer.valueOf(objects[0].toString());
            // pageSize=5000 in every address asks for the whole list in one response; no paging is
            // done on this screen. Types 1 and 5 have fixed addresses, and type 7 takes its prefix
            // from ConstantValue.GET_LIST_LOCATION.
            switch (type) {
                case 2:
                    categoryDetailUrl = "http://api.content.example/app/info/list?category=" + requestCategoryId + "&pageSize=5000";
                    break;
                case 3:
                    categoryDetailUrl = "http://api.content.example/app/museum/list?category=" + requestCategoryId + "&pageSize=5000";
                    break;
                case 4:
                    categoryDetailUrl = "http://api.content.example/app/video/list?category=" + requestCategoryId + "&pageSize=5000";
                    break;
                case 5:
                    categoryDetailUrl = "http://api.content.example/app/press/list?pageSize=5000";
                    break;
                case 6:
                    categoryDetailUrl = "http://api.content.example/app/atlas/list?category=" + requestCategoryId + "&pageSize=5000";
                    break;
                case 7:
                    categoryDetailUrl = ConstantValue.GET_LIST_LOCATION + requestCategoryId + "&pageSize=5000";
                    break;
                case 1:
                    categoryDetailUrl = "http://api.content.example/app/read/list?pageSize=5000";
                    break;
            }
            // Same request and failure handling as the menu task: on IOException the dialog is
            // dismissed, a toast is posted to the main thread and "" is returned.
            request = new Request.Builder().url(categoryDetailUrl).build();
            String result = "";
            try {
                result = okHttpClient.newCall(request).execute().body().string();
            } catch (IOException e) {
                if (mMProgressDialog.isShowing()) {
                    mMProgressDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.shortToast(CategoryDetailActivity.this, getString(R.string.load_error));
                    }
                });
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread, so the list fields are replaced on the same thread on which the
         * handler and the adapters read them.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The failure was already reported, and the dialog closed, in doInBackground.
            if ("".equals(o.toString())) {
                return;
            }
            String result = o.toString();
            // Every case has one shape: clear the old list object, replace the field with the
            // parsed list, then post the tab's message when it has items, otherwise refresh the
            // old adapter and show a load error toast.
            switch (type) {
                case 1:
                case 5:
                    if (recommentList != null && recommentList.size() > 0) {
                        recommentList.clear();
                    }
                    // Types 1 and 5 share RecommentBean parsing and the five-column grid, so both
                    // end in initRecommentDetail.
                    recommentList = JsonUtil.parseData(result, RecommentBean.class).getData();
                    if (recommentList != null && recommentList.size() > 0) {
                        mHandler.sendEmptyMessage(initRecommentDetail);
                    } else {
                        // the grid's adapter still holds the list emptied above
                        if (recommentAdapter != null) {
                            recommentAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.shortToast(CategoryDetailActivity.this, getString(R.string.load_error));
                    }
                    break;
                // Types 2, 3, 4, 6 and 7 below differ only in bean class, list field, adapter and
                // message.
                case 2:
                    if (infoList != null && infoList.size() > 0) {
                        infoList.clear();
                    }
                    infoList = JsonUtil.parseData(result, InfoBean.class).getData();
                    if (infoList != null && infoList.size() > 0) {
                        mHandler.sendEmptyMessage(initInfoDetail);
                    } else {
                        // the grid's adapter still holds the list emptied above
                        if (infoAdapter != null) {
                            infoAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.shortToast(CategoryDetailActivity.this, getString(R.string.load_error));
                    }
                    break;
                case 3:
                    if (museumList != null && museumList.size() > 0) {
                        museumList.clear();
                    }
                    museumList = JsonUtil.parseData(result, MuseumBean.class).getData();
                    if (museumList != null && museumList.size() > 0) {
                        mHandler.sendEmptyMessage(initMuseumDetail);
                    } else {
                        // the grid's adapter still holds the list emptied above
                        if (museumAdapter != null) {
                            museumAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.shortToast(CategoryDetailActivity.this, getString(R.string.load_error));
                    }
                    break;
                case 4:
                    if (microviewList != null && microviewList.size() > 0) {
                        microviewList.clear();
                    }
                    microviewList = JsonUtil.parseData(result, MicroviewBean.class).getData();
                    if (microviewList != null && microviewList.size() > 0) {
                        mHandler.sendEmptyMessage(initMicroviewDetail);
                    } else {
                        // the grid's adapter still holds the list emptied above
                        if (microviewAdapter != null) {
                            microviewAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.shortToast(CategoryDetailActivity.this, getString(R.string.load_error));
                    }
                    break;
                case 6:
                    if (atlasList != null && atlasList.size() > 0) {
                        atlasList.clear();
                    }
                    atlasList = JsonUtil.parseData(result, AtlasBean.class).getData();
                    if (atlasList != null && atlasList.size() > 0) {
                        mHandler.sendEmptyMessage(initAtlasDetail);
                    } else {
                        // the grid's adapter still holds the list emptied above
                        if (atlasAdapter != null) {
                            atlasAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.shortToast(CategoryDetailActivity.this, getString(R.string.load_error));
                    }
                    break;
                case 7:
                    if (locationList != null && locationList.size() > 0) {
                        locationList.clear();
                    }
                    // The location list is parsed with LocationBean, whose per-item type field
                    // later decides which screen a click opens.
                    locationList = JsonUtil.parseData(result, LocationBean.class).getData();
                    if (locationList != null && locationList.size() > 0) {
                        mHandler.sendEmptyMessage(initLocationDetail);
                    } else {
                        if (locationAdapter != null) {
                            locationAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.shortToast(CategoryDetailActivity.this, getString(R.string.load_error));
                    }
                    break;
            }
            // Reached on every non-empty response, including ones that parsed to no items.
            if (mMProgressDialog != null) {
                mMProgressDialog.dismiss();
            }
        }
    }

    /**
     * Registers this activity as focus listener on the eight tabs and the five tiles; for tiles
     * onFocusChange only toggles the marker and sets focal_position.
     */
    @Override
    public void initData() {
        categoryRecommend.setOnFocusChangeListener(this);
        categoryPopularization.setOnFocusChangeListener(this);
        categoryMuseum.setOnFocusChangeListener(this);
        categoryMicroview.setOnFocusChangeListener(this);
        categoryPress.setOnFocusChangeListener(this);
        categoryAtlas.setOnFocusChangeListener(this);
        categoryLocation.setOnFocusChangeListener(this);
        categoryPeople.setOnFocusChangeListener(this);

        // Tiles of the people panel.
        rlIbPlant.setOnFocusChangeListener(this);
        rlIbCultivation.setOnFocusChangeListener(this);
        rlIbLine.setOnFocusChangeListener(this);
        rlIbInspection.setOnFocusChangeListener(this);
        rlIbPeople.setOnFocusChangeListener(this);
    }

    /**
     * Makes six tabs unfocusable while focus is in a grid, so D-pad moves out of the grid cannot
     * land on them; onKeyDown calls getFocus before it requests a tab. The location and people
     * tabs keep their focusability.
     */
    private void lostFocus() {
        categoryRecommend.setFocusable(false);
        categoryPopularization.setFocusable(false);
        categoryMuseum.setFocusable(false);
        categoryMicroview.setFocusable(false);
        categoryPress.setFocusable(false);
        categoryAtlas.setFocusable(false);
    }

    /**
     * Unchecks every tab except the one for the current type; callers set type first and check
     * that tab right after. Example: type 3 unchecks all but categoryMuseum. A type outside 1 to 8
     * unchecks nothing.
     */
    private void clickLostFocus() {
        switch (type) {
            case 1:
                categoryPopularization.setChecked(false);
                categoryMuseum.setChecked(false);
                categoryMicroview.setChecked(false);
                categoryPress.setChecked(false);
                categoryAtlas.setChecked(false);
                categoryLocation.setChecked(false);
                categoryPeople.setChecked(false);
                break;
            case 2:
                categoryRecommend.setChecked(false);
                categoryMuseum.setChecked(false);
                categoryMicroview.setChecked(false);
                categoryPress.setChecked(false);
                categoryAtlas.setChecked(false);
                categoryLocation.setChecked(false);
                categoryPeople.setChecked(false);
                break;
            case 3:
                categoryRecommend.setChecked(false);
                categoryPopularization.setChecked(false);
                categoryMicroview.setChecked(false);
                categoryPress.setChecked(false);
                categoryAtlas.setChecked(false);
                categoryLocation.setChecked(false);
                categoryPeople.setChecked(false);
                break;
            case 4:
                categoryRecommend.setChecked(false);
                categoryPopularization.setChecked(false);
                categoryMuseum.setChecked(false);
                categoryPress.setChecked(false);
                categoryAtlas.setChecked(false);
                categoryLocation.setChecked(false);
                categoryPeople.setChecked(false);
                break;
            case 5:
                categoryRecommend.setChecked(false);
                categoryPopularization.setChecked(false);
                categoryMuseum.setChecked(false);
                categoryMicroview.setChecked(false);
                categoryAtlas.setChecked(false);
                categoryLocation.setChecked(false);
                categoryPeople.setChecked(false);
                break;
            case 6:
                categoryRecommend.setChecked(false);
                categoryPopularization.setChecked(false);
                categoryMuseum.setChecked(false);
                categoryMicroview.setChecked(false);
                categoryPress.setChecked(false);
                categoryLocation.setChecked(false);
                categoryPeople.setChecked(false);
                break;
            case 7:
                categoryRecommend.setChecked(false);
                categoryPopularization.setChecked(false);
                categoryMuseum.setChecked(false);
                categoryMicroview.setChecked(false);
                categoryPress.setChecked(false);
                categoryAtlas.setChecked(false);
                categoryPeople.setChecked(false);
                break;
            case 8:
                categoryRecommend.setChecked(false);
                categoryPopularization.setChecked(false);
                categoryMuseum.setChecked(false);
                categoryMicroview.setChecked(false);
                categoryPress.setChecked(false);
                categoryAtlas.setChecked(false);
                categoryLocation.setChecked(false);
                break;
        }
    }

    /**
     * Undoes lostFocus for the same six tabs; onKeyDown calls it before moving focus up to a tab
     * or left out of the grid.
     */
    private void getFocus() {
        categoryRecommend.setFocusable(true);
        categoryPopularization.setFocusable(true);
        categoryMuseum.setFocusable(true);
        categoryMicroview.setFocusable(true);
        categoryPress.setFocusable(true);
        categoryAtlas.setFocusable(true);
    }

    private static class CategoryDetailHandler extends Handler {
        private final WeakReference<CategoryDetailActivity> wrf;

        public CategoryDetailHandler(CategoryDetailActivity activity) {
            wrf = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CategoryDetailActivity activity = wrf.get();
        }
    }

    /**
     * Main-thread handler through which every background result reaches the views: menu and list
     * messages build adapters and listeners, while logo, background and weather-retry messages
     * come from the HTTP callbacks and WeaAsyncTask. It is built with the no-argument constructor
     * during field initialisation, so it uses the looper of the main thread, which constructs the
     * activity. onDestroy sets it to null, which is why senders copy it to a local and test for
     * null.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what picks the case; codes with no case are ignored.
            switch (msg.what) {
                // Builds a fresh CategoryAdapter over categoryMenuList each time a menu arrives,
                // replacing the old one, and wires its select and click listeners.
                case initCategoryMenu:
                    // 加个动画
                    if (categotyRvLlOne.getVisibility() != View.VISIBLE) {
                        categotyRvLlOne.setVisibility(View.VISIBLE);
                    }
                    if (leftLl.getVisibility() != View.VISIBLE) {
                        leftLl.setVisibility(View.VISIBLE);
                    }
                    setOneLeftAnimation();
                    // The adapter receives the categoryMenuList object current at this moment; the
                    // next menu load clears that same object before the field is replaced.
                    categoryAdapter = new CategoryAdapter(CategoryDetailActivity.this, categoryMenuList);
                    // categoryType is non-empty only for the first menu after an external jump;
                    // clearing it here makes the jump apply once. The adapter then marks left_id,
                    // the index found in GetCategoryDataAsyncTask, and the list scrolls to it;
                    // later menus check position 0 instead.
                    if (!"".equals(categoryType)) {
                        categoryType = "";
                        categoryAdapter.setLastPosition(left_id);
                        categoryLeftRv.scrollToPosition(left_id);
                    } else {
                        categoryAdapter.setCheckPosition(0);
                    }
                    categoryLeftRv.setAdapter(categoryAdapter);
                    // Fires when D-pad focus lands on a left item; left_position and
                    // focal_position tell onKeyDown where focus is.
                    categoryAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                        @Override
                        public void onCategoryLeftItemSelectListener(View view, int position) {
                            // position indexes categoryMenuList; the id sent with the request is
                            // read from that entry.
                            LogUtil.i(TAG, "categoryAdapter_position:" + position);
                            // 左边分类的位置
                            left_position = position;
                            // 标记焦点位置
                            focal_position = 1;
                            // 从右侧返回左侧时不重新加载数据
                            if (!isRightToLeft) {
                                // Cancelling first means a quick run through several categories
                                // leaves only the last one's list to arrive.
                                if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()) {
                                    getDataAsyncTask.cancel(true);
                                    getDataAsyncTask = null;
                                }
                                getDataAsyncTask = new GetDataAsyncTask();
                                getDataAsyncTask.execute(categoryMenuList.get(position).getId());
                            } else {
                                // The flag is consumed by the first selection after returning from
                                // the grid, so the next move within the left list loads again.
                                isRightToLeft = false;
                            }
                        }
                    });
                    // A click always reloads, even the category already shown, and moves the check
                    // mark to the clicked item.
                    categoryAdapter.setOnCategoryMenuClickListener(new OnCategoryMenuClickListener() {
                        @Override
                        public void onCategoryMenuClickListener(View view, int position) {
                            if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()) {
                                getDataAsyncTask.cancel(true);
                                getDataAsyncTask = null;
                            }
                            getDataAsyncTask = new GetDataAsyncTask();
                            getDataAsyncTask.execute(categoryMenuList.get(position).getId());
                            // Marks the clicked position checked and redraws the whole list.
                            categoryAdapter.setCheckPosition(position);
                            categoryAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                // Builds the five-column grid for types 1 and 5. Clicking an item opens
                // AtlasDetailActivity with the clicked item followed by up to four others.
                case initRecommentDetail:
                    if (categotyRvLlTwo.getVisibility() != View.VISIBLE) {
                        categotyRvLlTwo.setVisibility(View.VISIBLE);
                    }
                    setTwoAnimation();
                    recommentAdapter = new RecommentAdapter(CategoryDetailActivity.this, recommentList);
                    categotyRv.setAdapter(recommentAdapter);
                    // The current type goes with the list as the "type" extra.
                    recommentAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                        @Override
                        public void onCategoryRightItemClick(View view, int position) {
                            // recomList is a working copy of recommentList, so the remove below
                            // never touches the grid's own list; recomLists is the list sent with
                            // the intent.
                            if (recomLists != null && recomLists.size() > 0) {
                                recomLists.clear();
                            }
                            if (recomList != null && recomList.size() > 0) {
                                recomList.clear();
                            }
                            // The copy holds the same bean objects; only the list structure is
                            // separate.
                            recomList.addAll(recommentList);
                            // Example with 10 items: position 6 gives items 6, 2, 3, 4, 5.
                            // Position 2 removes item 2 from the copy, leaving 0, 1, 3, 4, and so
                            // on, so the result is 2, 0, 1, 3, 4. With 3 items, position 0 gives
                            // 0, 1, 2.
                            recomLists.add(recomList.get(position));
                            // 点击项放在首位，后接它前面的四项，不足四项时取其余项中的前四项
                            if (position >= 4) {
                                recomLists.addAll(recomList.subList(position - 4, position));
                            } else if (position == 0) {
                                recomList.remove(position);
                                if (recomList.size() > 4) {
                                    recomLists.addAll(recomList.subList(0, 4));
                                } else {
                                    recomLists.addAll(recomList.subList(0, recomList.size()));
                                }
                            } else {
                                recomList.remove(position);
                                if (recomList.size() > 4) {
                                    recomLists.addAll(recomList.subList(0, 4));
                                } else {
                                    recomLists.addAll(recomList.subList(0, recomList.size()));
                                }
                            }
                            Intent intent = new Intent(CategoryDetailActivity.this, AtlasDetailActivity.class);
                            intent.putExtra("type", type);
                            intent.putParcelableArrayListExtra("list", recomLists);
                            startActivity(intent);
                        }
                    });
                    // Focus in this grid: the tab row becomes unfocusable and right_position
                    // records the item for onKeyDown.
                    recommentAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                        @Override
                        public void onCategoryLeftItemSelectListener(View view, int position) {
                            // 标记焦点位置
                            focal_position = 2;
                            lostFocus();
                            // Positions 0 to 4 are the top row of this five-column grid, where
                            // D-pad up returns to the tab.
                            right_position = position;
                        }
                    });
                    break;
                // Four-column grid for type 2.
                case initInfoDetail:
                    if (rightLl.getVisibility() != View.VISIBLE) {
                        rightLl.setVisibility(View.VISIBLE);
                    }
                    setOneRightAnimation();
                    // A new adapter with new listeners replaces those of the previous category or
                    // tab, because categotyRightRv is shared by types 2, 3, 4, 6 and 7.
                    infoAdapter = new InfoAdapter(CategoryDetailActivity.this, infoList);
                    categotyRightRv.setAdapter(infoAdapter);
                    infoAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                        @Override
                        public void onCategoryRightItemClick(View view, int position) {
                            Intent intent = new Intent(CategoryDetailActivity.this, InfoDetailActivity.class);
                            // The adapter position goes out as the "id" extra.
                            intent.putExtra("id", position);
                            startActivity(intent);
                        }
                    });
                    // Fires when focus lands on a grid item. The left list is made unfocusable and
                    // keeps left_position checked so the category stays marked while the grid has
                    // focus; right_position feeds the first-row and first-column tests in
                    // onKeyDown.
                    infoAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                        @Override
                        public void onCategoryLeftItemSelectListener(View view, int position) {
                            lostFocus();
                            categoryAdapter.setCanFocus(false);
                            categoryAdapter.setCheckPosition(left_position);
                            categoryAdapter.notifyDataSetChanged();
                            // 标记焦点位置
                            focal_position = 2;
                            right_position = position;
                        }
                    });
                    break;
                // Museum grid for type 3; clicks open AtlasDetailActivity with the same five-item
                // selection as the recommend grid, built in musList and musLists.
                case initMuseumDetail:
                    if (rightLl.getVisibility() != View.VISIBLE) {
                        rightLl.setVisibility(View.VISIBLE);
                    }
                    setOneRightAnimation();
                    museumAdapter = new MuseumAdapter(CategoryDetailActivity.this, museumList);
                    categotyRightRv.setAdapter(museumAdapter);
                    museumAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                        @Override
                        public void onCategoryRightItemClick(View view, int position) {
                            if (musLists != null && musLists.size() > 0) {
                                musLists.clear();
                            }
                            if (musList != null && musList.size() > 0) {
                                musList.clear();
                            }
                            musList.addAll(museumList);
                            // Example with 6 items: position 4 gives 4, 0, 1, 2, 3. Position 3
                            // removes item 3 from the copy, leaving 0, 1, 2, 4, 5, so the result
                            // is 3, 0, 1, 2, 4.
                            musLists.add(musList.get(position));
                            // 点击项放在首位，后接它前面的四项，不足四项时取其余项中的前四项
                            if (position >= 4) {
                                musLists.addAll(musList.subList(position - 4, position));
                            } else if (position == 0) {
                                musList.remove(position);
                                if (musList.size() > 4) {
                                    musLists.addAll(musList.subList(0, 4));
                                } else {
                                    musLists.addAll(musList.subList(0, musList.size()));
                                }
                            } else {
                                musList.remove(position);
                                if (musList.size() > 4) {
                                    musLists.addAll(musList.subList(0, 4));
                                } else {
                                    musLists.addAll(musList.subList(0, musList.size()));
                                }
                            }
                            Intent intent = new Intent(CategoryDetailActivity.this, AtlasDetailActivity.class);
                            intent.putExtra("type", type);
                            intent.putParcelableArrayListExtra("list", musLists);
                            startActivity(intent);
                        }
                    });
                    museumAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                        @Override
                        public void onCategoryLeftItemSelectListener(View view, int position) {
                            lostFocus();
                            categoryAdapter.setCanFocus(false);
                            categoryAdapter.setCheckPosition(left_position);
                            categoryAdapter.notifyDataSetChanged();
                            // 标记焦点位置
                            focal_position = 2;
                            right_position = position;
                            LogUtil.d(TAG, "right_position:" + right_position);
                        }
                    });
                    break;
                // Video grid for type 4, with the same selection rule, using vedioList and
                // vedioLists.
                case initMicroviewDetail:
                    if (rightLl.getVisibility() != View.VISIBLE) {
                        rightLl.setVisibility(View.VISIBLE);
                    }
                    setOneRightAnimation();
                    microviewAdapter = new MicroviewAdapter(CategoryDetailActivity.this, microviewList);
                    categotyRightRv.setAdapter(microviewAdapter);
                    microviewAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                        @Override
                        public void onCategoryRightItemClick(View view, int position) {
                            if (vedioLists != null && vedioLists.size() > 0) {
                                vedioLists.clear();
                            }
                            if (vedioList != null && vedioList.size() > 0) {
                                vedioList.clear();
                            }
                            vedioList.addAll(microviewList);
                            // Example with 2 items and position 1: the copy shrinks to item 0, its
                            // size is not above 4, so vedioLists is 1, 0.
                            vedioLists.add(vedioList.get(position));
                            // 点击项放在首位，后接它前面的四项，不足四项时取其余项中的前四项
                            if (position >= 4) {
                                vedioLists.addAll(vedioList.subList(position - 4, position));
                            } else if (position == 0) {
                                vedioList.remove(position);
                                if (vedioList.size() > 4) {
                                    vedioLists.addAll(vedioList.subList(0, 4));
                                } else {
                                    vedioLists.addAll(vedioList.subList(0, vedioList.size()));
                                }
                            } else {
                                vedioList.remove(position);
                                if (vedioList.size() > 4) {
                                    vedioLists.addAll(vedioList.subList(0, 4));
                                } else {
                                    vedioLists.addAll(vedioList.subList(0, vedioList.size()));
                                }
                            }
                            Intent intent = new Intent(CategoryDetailActivity.this, AtlasDetailActivity.class);
                            intent.putExtra("type", type);
                            intent.putParcelableArrayListExtra("list", vedioLists);
                            startActivity(intent);
                        }
                    });
                    microviewAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                        @Override
                        public void onCategoryLeftItemSelectListener(View view, int position) {
                            lostFocus();
                            categoryAdapter.setCanFocus(false);
                            categoryAdapter.setCheckPosition(left_position);
                            categoryAdapter.notifyDataSetChanged();
                            // 标记焦点位置
                            focal_position = 2;
                            right_position = position;
                        }
                    });
                    break;
                // No work here, since type 5 results are posted as initRecommentDetail.
                case initPressDetail:
                    break;
                // Atlas grid for type 6, with the same selection rule, using atlList and atlLists.
                case initAtlasDetail:
                    if (rightLl.getVisibility() != View.VISIBLE) {
                        rightLl.setVisibility(View.VISIBLE);
                    }
                    setOneRightAnimation();
                    atlasAdapter = new AtlasAdapter(CategoryDetailActivity.this, atlasList);
                    categotyRightRv.setAdapter(atlasAdapter);
                    atlasAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                        @Override
                        public void onCategoryRightItemClick(View view, int position) {
                            if (atlLists != null && atlLists.size() > 0) {
                                atlLists.clear();
                            }
                            if (atlList != null && atlList.size() > 0) {
                                atlList.clear();
                            }
                            atlList.addAll(atlasList);
                            // Example with 7 items and position 5: five is at least four, so the
                            // four items before it follow and atlLists is 5, 1, 2, 3, 4; nothing
                            // is removed from the copy on this branch.
                            atlLists.add(atlList.get(position));
                            // 点击项放在首位，后接它前面的四项，不足四项时取其余项中的前四项
                            if (position >= 4) {
                                atlLists.addAll(atlList.subList(position - 4, position));
                            } else if (position == 0) {
                                atlList.remove(position);
                                if (atlList.size() > 4) {
                                    atlLists.addAll(atlList.subList(0, 4));
                                } else {
                                    atlLists.addAll(atlList.subList(0, atlList.size()));
                                }
                            } else {
                                atlList.remove(position);
                                if (atlList.size() > 4) {
                                    atlLists.addAll(atlList.subList(0, 4));
                                } else {
                                    atlLists.addAll(atlList.subList(0, atlList.size()));
                                }
                            }
                            Intent intent = new Intent(CategoryDetailActivity.this, AtlasDetailActivity.class);
                            intent.putExtra("type", type);
                            intent.putParcelableArrayListExtra("list", atlLists);
                            startActivity(intent);
                        }
                    });
                    atlasAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                        @Override
                        public void onCategoryLeftItemSelectListener(View view, int position) {
                            lostFocus();
                            categoryAdapter.setCanFocus(false);
                            categoryAdapter.setCheckPosition(left_position);
                            categoryAdapter.notifyDataSetChanged();
                            // 标记焦点位置
                            focal_position = 2;
                            right_position = position;
                        }
                    });
                    break;
                // Location grid for type 7. Unlike the other grids, a click opens a different
                // screen depending on the item's own type field, and checks the network first.
                case initLocationDetail:
                    if (rightLl.getVisibility() != View.VISIBLE) {
                        rightLl.setVisibility(View.VISIBLE);
                    }
                    setOneRightAnimation();
                    locationAdapter = new LocationAdapter(CategoryDetailActivity.this, locationList);
                    categotyRightRv.setAdapter(locationAdapter);
                    locationAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                        @Override
                        public void onCategoryRightItemClick(View view, int position) {
                            // Connectivity is checked on each click; offline, only a toast is
                            // shown.
                            if (NetUtil.isNetworkConnected()) {
                                // 按条目类型打开：1 图文详情，2 视频，3 图集，4 外部链接
                                int itemType = Integer.parseInt(locationList.get(position).getType());
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // type; a number other than 1 to 4 matches no case and nothing
                                // opens.
                                switch (itemType) {
                                    case 4:
                                        // Type 4 hands the item's URL to whatever app handles
                                        // ACTION_VIEW for it.
                                        Uri uri = Uri.parse(locationList.get(position).getUrl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        Intent intent1 = new Intent(CategoryDetailActivity.this, InfoDetailActivity.class);
                                        intent1.putExtra("detail", locationList.get(position).getDetails());
                                        intent1.putExtra("title", locationList.get(position).getTitle());
                                        startActivity(intent1);
                                        break;
                                    case 2:
                                        String videoUrl = locationList.get(position).getUrl();
                                        String videoTitle = locationList.get(position).getTitle();
                                        String videoTitlePic = locationList.get(position).getTitlePic();
                                        // A URL that is null or made only of spaces is rejected
                                        // before VideoPlayActivity is started.
                                        if (videoUrl == null || "".equals(videoUrl.replace(" ", ""))) {
                                            ToastUtil.shortToast(CategoryDetailActivity.this, "视频链接出错");
                                            return;
                                        }
                                        Intent videoIntent = new Intent(CategoryDetailActivity.this, VideoPlayActivity.class);
                                        videoIntent.putExtra("videoUrl", videoUrl);
                                        videoIntent.putExtra("videoTitle", videoTitle);
                                        videoIntent.putExtra("videoTitlePic", videoTitlePic);
                                        startActivity(videoIntent);
                                        break;
                                    case 3:
                                        // localList holds only the clicked item, so the pager
                                        // opens with a single page, and it is sent with type 2.
                                        if (localList != null && localList.size() > 0) {
                                            localList.clear();
                                        }
                                        localList.add(locationList.get(position));
                                        Intent intent2 = new Intent(CategoryDetailActivity.this, AtlasViewPagerActivity.class);
                                        intent2.putExtra("type", 2);
                                        intent2.putParcelableArrayListExtra("vpList", localList);
                                        startActivity(intent2);
                                        break;
                                }
                            } else {
                                ToastUtil.shortToast(CategoryDetailActivity.this, "网络断开，请检查网络链接状况");
                            }

                        }
                    });
                    locationAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                        @Override
                        public void onCategoryLeftItemSelectListener(View view, int position) {
                            lostFocus();
                            categoryAdapter.setCanFocus(false);
                            categoryAdapter.setCheckPosition(left_position);
                            categoryAdapter.notifyDataSetChanged();
                            // 标记焦点位置
                            focal_position = 2;
                            right_position = position;
                        }
                    });
                    break;
                // Restarts the weather load, cancelling any task still running so only one writes
                // to the text views.
                case GET_WEA_DATA:
                    if (weaAsyncTask != null && !weaAsyncTask.isCancelled()) {
                        weaAsyncTask.cancel(true);
                        weaAsyncTask = null;
                    }
                    weaAsyncTask = new WeaAsyncTask();
                    weaAsyncTask.execute();
                    break;
                // Glide.with(activity) ties the load to this activity's lifecycle.
                case MSG_SET_LOGO:
                    Glide.with(CategoryDetailActivity.this).load(logoUrl).into(logo);
                    break;
                // A SimpleTarget receives the drawable instead of an ImageView, so it can become
                // the root layout's background; the local default stays until this callback runs.
                case MSG_SET_BACKGROUND:
                    Glide.with(CategoryDetailActivity.this).load(backUrl).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            activityCategoryDetailLl.setBackgroundDrawable(resource);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Adapters are replaced, not updated, on each load; the references kept here let the
     * empty-result branches refresh the old adapter.
     */
    private LocationAdapter locationAdapter;
    private AtlasAdapter atlasAdapter;
    private MicroviewAdapter microviewAdapter;
    private MuseumAdapter museumAdapter;
    private InfoAdapter infoAdapter;
    private RecommentAdapter recommentAdapter;
    private CategoryAdapter categoryAdapter;

    /**
     * Current tab: 1 recommend, 2 popularization (info), 3 museum, 4 microview (video), 5 press, 6
     * atlas, 7 location, 8 people. It chooses the request address, the list field, the handler
     * message and the focus targets in onKeyDown.
     */
    private int type = 0;
    /**
     * -1 until initView reads the "id" extra.
     */
    private int id = -1;
    /**
     * Set from the intent for an external jump; categoryType is cleared once the first menu is
     * shown, after which categoryId is not read again.
     */
    private String categoryId = "";
    private String categoryType = "";
    /**
     * Only used as the location tab's label.
     */
    private String eState = "";
    /**
     * Fields for parsed responses. Each is reassigned to the parsed list, which may be null; the
     * tasks test null and size before posting a message.
     */
    private ArrayList<CategoryMenuBean.DataBean> categoryMenuList = new ArrayList<>();
    private ArrayList<RecommentBean.DataBean> recommentList = new ArrayList<>();
    private ArrayList<InfoBean.DataBean> infoList = new ArrayList<>();
    private ArrayList<MuseumBean.DataBean> museumList = new ArrayList<>();
    private ArrayList<MicroviewBean.DataBean> microviewList = new ArrayList<>();
    private ArrayList<ClassroomCategoryBean.DataBean> classroomCategoryList = new ArrayList<>();
    private ArrayList<AtlasBean.DataBean> atlasList = new ArrayList<>();
    private ArrayList<LocationBean.DataBean> locationList = new ArrayList<>();

    /**
     * Spans are 4 and 5, so top-row positions are 0 to 3 in categotyRightRv and 0 to 4 in
     * categotyRv.
     */
    private RecyclerView.LayoutManager layoutManagerLeft = new LinearLayoutManager(this);
    private RecyclerView.LayoutManager gridFourLayoutManager = new GridLayoutManager(this, 4);
    private RecyclerView.LayoutManager gridFiveLayoutManager = new GridLayoutManager(this, 5);
    /**
     * Set in onKeyDown by casting the grid managers; GridLayoutManager extends
     * LinearLayoutManager, so findLastVisibleItemPosition is available on them.
     */
    private LinearLayoutManager allLinearManager;
    private LinearLayoutManager linearManager;

    private BitmapDrawable backgroundDrawable;

    // 切换的传递参递的数据
    private ArrayList<RecommentBean.DataBean> recomLists = new ArrayList<>();
    /**
     * Each pair is a working copy of a tab's list (singular name) and the selection sent to the
     * next screen (plural name); both are refilled on every click.
     */
    private ArrayList<RecommentBean.DataBean> recomList = new ArrayList<>();
    private ArrayList<MuseumBean.DataBean> musLists = new ArrayList<>();
    private ArrayList<MuseumBean.DataBean> musList = new ArrayList<>();
    private ArrayList<MicroviewBean.DataBean> vedioLists = new ArrayList<>();
    private ArrayList<MicroviewBean.DataBean> vedioList = new ArrayList<>();
    private ArrayList<AtlasBean.DataBean> atlLists = new ArrayList<>();
    private ArrayList<AtlasBean.DataBean> atlList = new ArrayList<>();
    private ArrayList<LocationBean.DataBean> localList = new ArrayList<>();


    @BindView(R.id.left_ll)
    LinearLayout leftLl;
    @BindView(R.id.categoty_rv)
    RecyclerView categotyRv;
    @BindView(R.id.right_ll)
    LinearLayout rightLl;
    @BindView(R.id.category_recommend)
    RadioButton categoryRecommend;
    @BindView(R.id.category_popularization)
    RadioButton categoryPopularization;
    @BindView(R.id.category_museum)
    RadioButton categoryMuseum;
    @BindView(R.id.category_microview)
    RadioButton categoryMicroview;
    @BindView(R.id.category_press)
    RadioButton categoryPress;
    @BindView(R.id.category_atlas)
    RadioButton categoryAtlas;
    @BindView(R.id.category_location)
    RadioButton categoryLocation;
    @BindView(R.id.category_people)
    RadioButton categoryPeople;
    @BindView(R.id.categoty_right_rv)
    RecyclerView categotyRightRv;
    @BindView(R.id.category_left_rv)
    RecyclerView categoryLeftRv;
    @BindView(R.id.rl_ib_plant)
    RelativeLayout rlIbPlant;
    @BindView(R.id.rl_ib_cultivation)
    RelativeLayout rlIbCultivation;
    @BindView(R.id.rl_ib_line)
    RelativeLayout rlIbLine;
    @BindView(R.id.rl_ib_inspection)
    RelativeLayout rlIbInspection;
    @BindView(R.id.rl_ib_people)
    RelativeLayout rlIbPeople;
    @BindView(R.id.select_plant)
    ImageView selectPlant;
    @BindView(R.id.select_cultivation)
    ImageView selectCultivation;
    @BindView(R.id.select_line)
    ImageView selectLine;
    @BindView(R.id.select_inspection)
    ImageView selectInspection;
    @BindView(R.id.select_people)
    ImageView selectPeople;
    /**
     * Content containers: one holds the left menu and four-column grid, two the five-column grid,
     * three the tile panel. Tab handlers show one and hide others with INVISIBLE, and onKeyDown
     * tests their visibility to know which layout is active.
     */
    @BindView(R.id.categoty_rv_ll_one)
    LinearLayout categotyRvLlOne;
    @BindView(R.id.categoty_rv_ll_two)
    LinearLayout categotyRvLlTwo;
    @BindView(R.id.categoty_rv_ll_three)
    LinearLayout categotyRvLlThree;

    /**
     * Weather fields filled by WeaAsyncTask.onPostExecute.
     */
    @BindView(R.id.tem)
    TextView tem;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.wea)
    TextView wea;
    @BindView(R.id.humidity)
    TextView humidity;
    @BindView(R.id.win_speed)
    TextView winSpeed;
    @BindView(R.id.win)
    TextView win;

    /**
     * Root layout that shows the default drawable and, once loaded, the remote background image.
     */
    @BindView(R.id.activity_category_detail_ll)
    LinearLayout activityCategoryDetailLl;
    @BindView(R.id.logo)
    ImageView logo;
    /**
     * Last addresses built by the two data tasks.
     */
    private String categoryMenuUrl = "";
    private String categoryDetailUrl = "";
    /**
     * Shared by the menu and list tasks: connecting waits up to 60 seconds, reading and writing up
     * to 300 seconds each. WeaAsyncTask builds its own default client.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .build();
    private CategoryDetailHandler cdHandler = new CategoryDetailHandler(this);
    private Request request;
    /**
     * At most one of each task is referenced; every start site cancels the old one first, except
     * initView, where none exists yet.
     */
    private GetCategoryDataAsyncTask getCategoryDataAsyncTask;
    private GetDataAsyncTask getDataAsyncTask;
    private WeaAsyncTask weaAsyncTask;

    // 记录左右两个列表的选中位置
    private int left_position = -1;
    /**
     * -1 means nothing selected; each menu-tab change resets both to -1.
     */
    private int right_position = -1;
    /**
     * Menu index of an externally requested category, found in GetCategoryDataAsyncTask. Any tab
     * or tile focus change or click while online resets it to -1, and onKeyDown resets it after
     * using it.
     */
    private int left_id = -1;
    /**
     * Set by onKeyDown just before it requests focus on a tab. onFocusChange runs synchronously
     * inside requestFocus, sees the flag, clears it and skips the reload, so returning to the tab
     * of the content already shown keeps that content.
     */
    private boolean isAgainFocus = false;
    /**
     * Set when DPAD_LEFT leaves the grid from its first column; the left select listener consumes
     * it so the category under focus is not reloaded.
     */
    private boolean isRightToLeft = false;

    /**
     * 在逻辑中标记焦点位置的成员变量
     * 0 表示start
     * 1 表示left触发
     * 2 表示right触发
     */
    private int focal_position = 0;
    /**
     * Image addresses written by the HTTP callbacks in onResume and read by the MSG_SET_LOGO and
     * MSG_SET_BACKGROUND cases.
     */
    private String backUrl = "";
    private String logoUrl = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Focus on a tab acts like a click: it hides the containers of other layouts, sets type,
     * checks the tab and starts its load. Offline, every focus change only shows a toast, so
     * neither tabs nor tile markers change.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!NetUtil.isNetworkConnected()) {
            ToastUtil.shortToast(this, "网络断开，请检查网络链接状况");
        } else {
            // left_id is cleared whenever focus enters or leaves any tab or tile while online, so
            // the external-jump index is forgotten as soon as focus moves there.
            left_id = -1;
            switch (view.getId()) {
                case R.id.category_recommend:
                    if (hasFocus) {
                        if (categotyRvLlOne.getVisibility() == View.VISIBLE) {
                            categotyRvLlOne.setVisibility(View.INVISIBLE);
                        }
                        if (leftLl.getVisibility() == View.VISIBLE) {
                            leftLl.setVisibility(View.INVISIBLE);
                        }
                        if (rightLl.getVisibility() == View.VISIBLE) {
                            rightLl.setVisibility(View.INVISIBLE);
                        }
                        // 标记焦点位置
                        focal_position = 0;

                        // A set isAgainFocus means onKeyDown moved focus back to the tab of the
                        // content already shown; the flag is cleared and nothing reloads.
                        if (!isAgainFocus) {
                            type = 1;
                            // On focus only the neighbouring tabs are unchecked, whereas
                            // onViewClicked unchecks all others through clickLostFocus.
                            categoryPopularization.setChecked(false);
                            categoryRecommend.setChecked(true);
                            // a menu still loading for the tab left behind would show over this grid
                            if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                                getCategoryDataAsyncTask.cancel(true);
                                getCategoryDataAsyncTask = null;
                            }
                            if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()) {
                                getDataAsyncTask.cancel(true);
                                getDataAsyncTask = null;
                            }
                            getDataAsyncTask = new GetDataAsyncTask();
                            getDataAsyncTask.execute(0);
                        } else {
                            isAgainFocus = false;
                        }
                    }
                    break;
                case R.id.category_popularization:
                    if (hasFocus) {
                        if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                            categotyRvLlTwo.setVisibility(View.INVISIBLE);
                        }
                        // 标记焦点位置
                        focal_position = 0;

                        if (!isAgainFocus) {
                            // Menu tabs reset the selection state so the new menu starts
                            // unselected; only the menu task is restarted here, and its
                            // onPostExecute cancels any running list task before starting its own.
                            left_position = -1;
                            right_position = -1;
                            isRightToLeft = false;
                            type = 2;
                            categoryRecommend.setChecked(false);
                            categoryMuseum.setChecked(false);
                            categoryPopularization.setChecked(true);
                            if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                                getCategoryDataAsyncTask.cancel(true);
                                getCategoryDataAsyncTask = null;
                            }
                            getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                            getCategoryDataAsyncTask.execute();
                        } else {
                            isAgainFocus = false;
                        }
                    }
                    break;
                case R.id.category_museum:
                    if (hasFocus) {
                        if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                            categotyRvLlTwo.setVisibility(View.INVISIBLE);
                        }
                        // 标记焦点位置
                        focal_position = 0;

                        if (!isAgainFocus) {
                            left_position = -1;
                            right_position = -1;
                            isRightToLeft = false;
                            type = 3;
                            categoryPopularization.setChecked(false);
                            categoryMicroview.setChecked(false);
                            categoryMuseum.setChecked(true);
                            if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                                getCategoryDataAsyncTask.cancel(true);
                                getCategoryDataAsyncTask = null;
                            }
                            getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                            getCategoryDataAsyncTask.execute();

                        } else {
                            isAgainFocus = false;
                        }
                    }
                    break;
                case R.id.category_microview:
                    if (hasFocus) {
                        if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                            categotyRvLlTwo.setVisibility(View.INVISIBLE);
                        }
                        // 标记焦点位置
                        focal_position = 0;

                        if (!isAgainFocus) {
                            left_position = -1;
                            right_position = -1;
                            isRightToLeft = false;
                            type = 4;
                            categoryPress.setChecked(false);
                            categoryMuseum.setChecked(false);
                            categoryMicroview.setChecked(true);
                            if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                                getCategoryDataAsyncTask.cancel(true);
                                getCategoryDataAsyncTask = null;
                            }
                            getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                            getCategoryDataAsyncTask.execute();
                        } else {
                            isAgainFocus = false;
                        }
                    }
                    break;
                case R.id.category_press:
                    if (hasFocus) {
                        if (categotyRvLlOne.getVisibility() == View.VISIBLE) {
                            categotyRvLlOne.setVisibility(View.INVISIBLE);
                        }
                        if (leftLl.getVisibility() == View.VISIBLE) {
                            leftLl.setVisibility(View.INVISIBLE);
                        }
                        if (rightLl.getVisibility() == View.VISIBLE) {
                            rightLl.setVisibility(View.INVISIBLE);
                        }
                        // 标记焦点位置
                        focal_position = 0;

                        if (!isAgainFocus) {
                            type = 5;
                            categoryMicroview.setChecked(false);
                            categoryAtlas.setChecked(false);
                            categoryPress.setChecked(true);
                            if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                                getCategoryDataAsyncTask.cancel(true);
                                getCategoryDataAsyncTask = null;
                            }
                            if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()) {
                                getDataAsyncTask.cancel(true);
                                getDataAsyncTask = null;
                            }
                            getDataAsyncTask = new GetDataAsyncTask();
                            getDataAsyncTask.execute(0);
                        } else {
                            isAgainFocus = false;
                        }
                    }
                    break;
                case R.id.category_atlas:
                    if (hasFocus) {
                        if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                            categotyRvLlTwo.setVisibility(View.INVISIBLE);
                        }
                        // 标记焦点位置
                        focal_position = 0;

                        if (!isAgainFocus) {
                            left_position = -1;
                            right_position = -1;
                            isRightToLeft = false;
                            type = 6;
                            categoryPress.setChecked(false);
                            categoryLocation.setChecked(false);
                            categoryAtlas.setChecked(true);
                            if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                                getCategoryDataAsyncTask.cancel(true);
                                getCategoryDataAsyncTask = null;
                            }
                            getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                            getCategoryDataAsyncTask.execute();
                        } else {
                            isAgainFocus = false;
                        }
                    }
                    break;
                case R.id.category_location:
                    if (hasFocus) {
                        if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                            categotyRvLlTwo.setVisibility(View.INVISIBLE);
                        }
                        if (categotyRvLlThree.getVisibility() == View.VISIBLE) {
                            categotyRvLlThree.setVisibility(View.INVISIBLE);
                        }
                        // 标记焦点位置
                        focal_position = 0;

                        if (!isAgainFocus) {
                            left_position = -1;
                            right_position = -1;
                            isRightToLeft = false;
                            type = 7;
                            categoryAtlas.setChecked(false);
                            categoryPeople.setChecked(false);
                            categoryLocation.setChecked(true);
                            if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                                getCategoryDataAsyncTask.cancel(true);
                                getCategoryDataAsyncTask = null;
                            }
                            getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                            getCategoryDataAsyncTask.execute();
                        } else {
                            isAgainFocus = false;
                        }
                    }
                    break;
                // This branch runs on focus loss as well as gain, shows the tile panel and cancels
                // both data tasks; it does not change type.
                case R.id.category_people:
                    if (categotyRvLlOne.getVisibility() == View.VISIBLE) {
                        categotyRvLlOne.setVisibility(View.INVISIBLE);
                    }
                    if (leftLl.getVisibility() == View.VISIBLE) {
                        leftLl.setVisibility(View.INVISIBLE);
                    }
                    if (rightLl.getVisibility() == View.VISIBLE) {
                        rightLl.setVisibility(View.INVISIBLE);
                    }
                    // Only INVISIBLE is switched to VISIBLE; any other state is left as it is.
                    if (View.INVISIBLE == categotyRvLlThree.getVisibility()) {
                        categotyRvLlThree.setVisibility(View.VISIBLE);
                    }
                    categoryLocation.setChecked(false);
                    categoryPeople.setChecked(true);
                    // a menu or list still loading for the tab left behind would show over the tiles
                    if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                        getCategoryDataAsyncTask.cancel(true);
                        getCategoryDataAsyncTask = null;
                    }
                    if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()) {
                        getDataAsyncTask.cancel(true);
                        getDataAsyncTask = null;
                    }
                    break;
                // Tiles: focus shows their marker and sets focal_position 2, so dispatchKeyEvent
                // lets the center key through to the click; losing focus hides the marker.
                case R.id.rl_ib_plant:
                    if (hasFocus) {
                        focal_position = 2;
                        selectPlant.setVisibility(View.VISIBLE);
                    } else {
                        selectPlant.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.rl_ib_cultivation:
                    if (hasFocus) {
                        focal_position = 2;
                        selectCultivation.setVisibility(View.VISIBLE);
                    } else {
                        selectCultivation.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.rl_ib_line:
                    if (hasFocus) {
                        focal_position = 2;
                        selectLine.setVisibility(View.VISIBLE);
                    } else {
                        selectLine.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.rl_ib_inspection:
                    if (hasFocus) {
                        focal_position = 2;
                        selectInspection.setVisibility(View.VISIBLE);
                    } else {
                        selectInspection.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.rl_ib_people:
                    if (hasFocus) {
                        focal_position = 2;
                        selectPeople.setVisibility(View.VISIBLE);
                    } else {
                        selectPeople.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Drops a pending weather retry while paused; onResume starts a new weather task anyway.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler.hasMessages(GET_WEA_DATA)) {
            mHandler.removeMessages(GET_WEA_DATA);
        }
    }

    /**
     * Cancels the three tasks and nulls lists, adapters and handlers. AsyncTask checks
     * cancellation when delivering the result, so the onPostExecute methods, which touch views, do
     * not run after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The true argument also interrupts the thread running doInBackground.
        if (weaAsyncTask != null && !weaAsyncTask.isCancelled()) {
            weaAsyncTask.cancel(true);
            weaAsyncTask = null;
        }
        if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()) {
            getDataAsyncTask.cancel(true);
            getDataAsyncTask = null;
        }
        if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
            getCategoryDataAsyncTask.cancel(true);
            getCategoryDataAsyncTask = null;
        }
        // Lists are emptied and nulled only when non-empty; an empty list keeps its reference.
        if (categoryMenuList != null && categoryMenuList.size() > 0) {
            categoryMenuList.clear();
            categoryMenuList = null;
        }
        if (recommentList != null && recommentList.size() > 0) {
            recommentList.clear();
            recommentList = null;
        }
        if (infoList != null && infoList.size() > 0) {
            infoList.clear();
            infoList = null;
        }
        if (museumList != null && museumList.size() > 0) {
            museumList.clear();
            museumList = null;
        }
        if (microviewList != null && microviewList.size() > 0) {
            microviewList.clear();
            microviewList = null;
        }
        if (classroomCategoryList != null && classroomCategoryList.size() > 0) {
            classroomCategoryList.clear();
            classroomCategoryList = null;
        }

        if (atlasList != null && atlasList.size() > 0) {
            atlasList.clear();
            atlasList = null;
        }
        if (locationList != null && locationList.size() > 0) {
            locationList.clear();
            locationList = null;
        }
        if (categoryAdapter != null) {
            locationList = null;
        }
        if (recommentAdapter != null) {
            recommentAdapter = null;
        }
        if (infoAdapter != null) {
            infoAdapter = null;
        }
        if (museumAdapter != null) {
            museumAdapter = null;
        }
        if (microviewAdapter != null) {
            microviewAdapter = null;
        }
        if (atlasAdapter != null) {
            atlasAdapter = null;
        }
        if (locationAdapter != null) {
            locationAdapter = null;
        }

        if (recomLists != null && recomLists.size() > 0) {
            recomLists.clear();
            recomLists = null;
        }
        if (recomList != null && recomList.size() > 0) {
            recomList.clear();
            recomList = null;
        }
        if (musLists != null && musLists.size() > 0) {
            musLists.clear();
            musLists = null;
        }
        if (musList != null && musList.size() > 0) {
            musList.clear();
            musList = null;
        }
        if (vedioLists != null && vedioLists.size() > 0) {
            vedioLists.clear();
            vedioLists = null;
        }
        if (vedioList != null && vedioList.size() > 0) {
            vedioList.clear();
            vedioList = null;
        }
        if (atlLists != null && atlLists.size() > 0) {
            atlLists.clear();
            atlLists = null;
        }
        if (atlList != null && atlList.size() > 0) {
            atlList.clear();
            atlList = null;
        }
        if (localList != null && localList.size() > 0) {
            localList.clear();
            localList = null;
        }
        // Queued logo, background and weather messages would load into the destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        // Set to null after its queue is emptied; HTTP callbacks and the weather task arriving
        // later read null and send nothing.
        mHandler = null;
        if (cdHandler != null) {
            cdHandler.removeCallbacksAndMessages(null);
            cdHandler = null;
        }
        // Only a request to the runtime; a collection may or may not follow.
        System.gc();
    }

    /**
     * Handles D-pad moves the default focus search does not: leaving the left list or grid upward
     * to the current tab, moving left from the grid's first column into the menu, and scrolling
     * the grid when focus reaches its last visible row. For every D-pad direction, repeated events
     * from a held key are consumed with true, so holding a key moves focus only once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up is handled only on the first event of a press.
                if (event.getRepeatCount() == 0) {
                    if (categotyRvLlOne.getVisibility() == View.VISIBLE) {
                        // focal_position 0 means focus is on the tab row, where nothing extra
                        // happens.
                        switch (focal_position) {
                            case 0:
                                break;
                            case 1:
                                // 左侧列表第一项向上时回到顶部分类
                                if (left_position == 0) {
                                    // isAgainFocus is set before requestFocus because
                                    // onFocusChange reads it during that call. The tabs are still
                                    // focusable on this path, since lostFocus runs only when a
                                    // grid item takes focus.
                                    switch (type) {
                                        case 3:
                                            isAgainFocus = true;
                                            categoryMuseum.requestFocus();
                                            break;
                                        case 4:
                                            isAgainFocus = true;
                                            categoryMicroview.requestFocus();
                                            break;
                                        case 2:
                                            isAgainFocus = true;
                                            categoryPopularization.requestFocus();
                                            break;
                                        case 6:
                                            isAgainFocus = true;
                                            categoryAtlas.requestFocus();
                                            break;
                                        case 7:
                                            isAgainFocus = true;
                                            categoryLocation.requestFocus();
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                // 右侧列表第一行向上时回到顶部分类
                                if (right_position == 0 || right_position == 1 || right_position == 2 || right_position == 3) {
                                    // getFocus must run first: lostFocus made these tabs
                                    // unfocusable when the grid took focus, and requestFocus on an
                                    // unfocusable view returns false without moving focus.
                                    // right_position 0 to 3 is the top row of the four-column
                                    // grid.
                                    switch (type) {
                                        case 3:
                                            isAgainFocus = true;
                                            getFocus();
                                            categoryMuseum.requestFocus();
                                            break;
                                        case 4:
                                            isAgainFocus = true;
                                            getFocus();
                                            categoryMicroview.requestFocus();
                                            break;
                                        case 2:
                                            isAgainFocus = true;
                                            getFocus();
                                            categoryPopularization.requestFocus();
                                            break;
                                        case 6:
                                            isAgainFocus = true;
                                            getFocus();
                                            categoryAtlas.requestFocus();
                                            break;
                                        case 7:
                                            isAgainFocus = true;
                                            getFocus();
                                            categoryLocation.requestFocus();
                                            break;
                                    }
                                }
                                break;
                        }
                    } else if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                        // The five-column grid's top row is positions 0 to 4; types 1 and 5 return
                        // to their own tab.
                        if (right_position == 0 || right_position == 1 || right_position == 2 || right_position == 3 || right_position == 4) {
                            switch (type) {
                                case 1:
                                    isAgainFocus = true;
                                    getFocus();
                                    categoryRecommend.requestFocus();
                                    break;
                                case 5:
                                    isAgainFocus = true;
                                    getFocus();
                                    categoryPress.requestFocus();
                                    break;
                            }
                        }
                    }
                } else {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getRepeatCount() == 0) {
                    if (categotyRvLlOne.getVisibility() == View.VISIBLE) {
                        switch (focal_position) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                // First-column test on the four-column grid: (right_position + 4)
                                // % 4 is 0 for 0, 4, 8 and so on; for 9 it is 1 and for -1 it is
                                // 3, so an unset position never passes. left_position must also be
                                // set, meaning a category was selected before.
                                if ((right_position + 4) % 4 == 0 && categoryAdapter != null && left_position != -1) {
                                    // Lets the left list take focus again and restores its
                                    // highlight at left_position; isRightToLeft stops the
                                    // resulting select event from reloading that category.
                                    isRightToLeft = true;
                                    // 触发一下获取焦点
                                    getFocus();
                                    // 左侧列表恢复上次选中的位置
                                    categoryAdapter.setCanFocus(true);
                                    categoryAdapter.setLastPosition(left_position);
                                    categoryAdapter.setCheckPosition(-1);
                                    categoryAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                } else {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right moves need no extra handling; only held-key repeats are consumed.
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down is handled only on the first event of a press.
                if (event.getRepeatCount() == 0) {
                    if (categotyRvLlOne.getVisibility() == View.VISIBLE) {
                        switch (focal_position) {
                            case 0:
                                // From the tab row into the left list: the list becomes focusable
                                // and its highlight is restored from left_position when above 0,
                                // else from left_id after an external jump, else from
                                // left_position as it stands.
                                if (categoryAdapter != null) {
                                    categoryAdapter.setCanFocus(true);
                                    // 从顶部分类进入左侧列表时恢复上次选中的位置
                                    if (left_position > 0) {
                                        categoryAdapter.setLastPosition(left_position);
                                        categoryAdapter.setCheckPosition(-1);
                                        categoryAdapter.notifyDataSetChanged();
                                    } else {
                                        // left_id is still set only when no tab or tile focus
                                        // change or click has happened since the external jump;
                                        // after use it is cleared so this restore happens once.
                                        if (left_id != -1) {
                                            if (categoryMenuList != null && categoryMenuList.size() > 0) {
                                                categoryAdapter.setLastPosition(left_id);
                                                categoryAdapter.setCheckPosition(-1);
                                                categoryLeftRv.setAdapter(categoryAdapter);
                                                categoryLeftRv.scrollToPosition(left_id);
                                                left_id = -1;
                                            } else {
                                                if (categoryMenuList != null && categoryMenuList.size() > 0) {
                                                    if (left_position > categoryMenuList.size()) {
                                                        left_position = categoryMenuList.get(0).getId();
                                                    }
                                                }
                                                categoryAdapter.setLastPosition(left_position);
                                                categoryAdapter.setCheckPosition(-1);
                                                categoryLeftRv.setAdapter(categoryAdapter);
                                            }
                                        } else {
                                            if (categoryMenuList != null && categoryMenuList.size() > 0) {
                                                if (left_position > categoryMenuList.size()) {
                                                    left_position = categoryMenuList.get(0).getId();
                                                }
                                            }
                                            categoryAdapter.setLastPosition(left_position);
                                            categoryAdapter.setCheckPosition(-1);
                                            categoryLeftRv.setAdapter(categoryAdapter);
                                        }
                                    }
                                }
                                break;
                            case 1:
                                break;
                            case 2:
                                // The instanceof test always passes, since gridFourLayoutManager
                                // holds a GridLayoutManager. When right_position is one of the
                                // last four visible positions, the grid scrolls down by the
                                // R.dimen.dp_274 dimension. Example: last visible 11 and
                                // right_position 8 gives 11 - 3 = 8, so it scrolls; right_position
                                // 7 does not.
                                if (gridFourLayoutManager instanceof LinearLayoutManager) {
                                    linearManager = (LinearLayoutManager) gridFourLayoutManager;
                                    if (linearManager.findLastVisibleItemPosition() == right_position
                                            || linearManager.findLastVisibleItemPosition() - 1 == right_position
                                            || linearManager.findLastVisibleItemPosition() - 2 == right_position
                                            || linearManager.findLastVisibleItemPosition() - 3 == right_position) {
                                        categotyRightRv.scrollBy(0, (int) getResources().getDimension(R.dimen.dp_274));
                                    }
                                }
                                break;
                        }
                    } else if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                        // Same test for the five-column grid over its last five visible positions.
                        // Example: last visible 14 and right_position 10 gives 14 - 4 = 10, so
                        // categotyRv scrolls.
                        if (gridFiveLayoutManager instanceof LinearLayoutManager) {
                            allLinearManager = (LinearLayoutManager) gridFiveLayoutManager;
                            if (allLinearManager.findLastVisibleItemPosition() == right_position
                                    || allLinearManager.findLastVisibleItemPosition() - 1 == right_position
                                    || allLinearManager.findLastVisibleItemPosition() - 2 == right_position
                                    || allLinearManager.findLastVisibleItemPosition() - 3 == right_position
                                    || allLinearManager.findLastVisibleItemPosition() - 4 == right_position) {
                                categotyRv.scrollBy(0, (int) getResources().getDimension(R.dimen.dp_274));
                            }
                        }
                    }
                } else {
                    return true;
                }
                break;
        }
        // Keys not consumed above, including the first event of each D-pad press, go on to the
        // superclass.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On each resume while online, restarts the weather task and requests the logo and background
     * lists; offline nothing is requested and current texts and images stay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked once per resume; coming back online later restarts these loads
        // only at the next resume.
        if (NetUtil.isNetworkConnected()) {
            if (weaAsyncTask != null && !weaAsyncTask.isCancelled()) {
                weaAsyncTask.cancel(true);
                weaAsyncTask = null;
            }
            // Any running weather task is cancelled first so only one writes to the text views.
            weaAsyncTask = new WeaAsyncTask();
            weaAsyncTask.execute();

            // onFailure only prints the stack trace, leaving the logo unchanged.
            HttpUtil.get(ConstantValue.GET_LOGO, new HttpCallback() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String response) {
                    LogUtil.d(TAG, response);
                    // Takes the first entry with a non-empty pic; earlier empty entries are
                    // skipped and later ones ignored. A null or empty list leaves the logo
                    // unchanged.
                    ArrayList<LogoBean.DataBean> logoBeanList = JsonUtil.parseData(response, LogoBean.class).getData();
                    if (logoBeanList != null && logoBeanList.size() > 0) {
                        for (int i = 0; i < logoBeanList.size(); i++) {
                            if (!TextUtils.isEmpty(logoBeanList.get(i).getPic())) {
                                logoUrl = logoBeanList.get(i).getPic();
                                // The URL is stored in a field and the load goes through mHandler,
                                // so Glide runs on the looper mHandler was created on rather than
                                // on the callback's thread. onDestroy sets mHandler to null.
                                Handler handler = mHandler;
                                if (handler != null) {
                                    handler.sendEmptyMessage(MSG_SET_LOGO);
                                }
                                break;
                            }
                        }
                    }
                }
            });

            // The background response is parsed with LogoBean as well and handled the same way,
            // posting MSG_SET_BACKGROUND for the first non-empty pic.
            HttpUtil.get(ConstantValue.GET_BACKGROUND, new HttpCallback() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String response) {
                    LogUtil.d(TAG, response);
                    ArrayList<LogoBean.DataBean> logoBeanList = JsonUtil.parseData(response, LogoBean.class).getData();
                    if (logoBeanList != null && logoBeanList.size() > 0) {
                        for (int i = 0; i < logoBeanList.size(); i++) {
                            if (!TextUtils.isEmpty(logoBeanList.get(i).getPic())) {
                                backUrl = logoBeanList.get(i).getPic();
                                Handler handler = mHandler;
                                if (handler != null) {
                                    handler.sendEmptyMessage(MSG_SET_BACKGROUND);
                                }

                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Swallows the center key, down and up events alike, while focal_position is 0 or 1, that is
     * on the tab row or left list; only in the grids and tiles, where it is 2, does the key reach
     * the views and trigger clicks. Other keys dispatch normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (focal_position == 1 || focal_position == 0) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Click handler bound by ButterKnife for all tabs and tiles. Tab clicks repeat the focus logic
     * but uncheck all other tabs through clickLostFocus, and the people tab also sets type 8 here.
     * Offline, only a toast is shown.
     */
    @OnClick({R.id.category_recommend, R.id.category_popularization, R.id.category_museum, R.id.category_microview, R.id.category_press,
            R.id.category_atlas, R.id.category_location, R.id.category_people,
            R.id.rl_ib_plant, R.id.rl_ib_cultivation, R.id.rl_ib_line, R.id.rl_ib_inspection, R.id.rl_ib_people})
    public void onViewClicked(View view) {
        if (!NetUtil.isNetworkConnected()) {
            ToastUtil.shortToast(this, getString(R.string.network_disconnection));
        } else {
            // Same reset of left_id as in onFocusChange.
            left_id = -1;
            switch (view.getId()) {
                case R.id.category_recommend:
                    if (categotyRvLlOne.getVisibility() == View.VISIBLE) {
                        categotyRvLlOne.setVisibility(View.INVISIBLE);
                    }
                    if (leftLl.getVisibility() == View.VISIBLE) {
                        leftLl.setVisibility(View.INVISIBLE);
                    }
                    if (rightLl.getVisibility() == View.VISIBLE) {
                        rightLl.setVisibility(View.INVISIBLE);
                    }
                    if (categotyRvLlThree.getVisibility() == View.VISIBLE) {
                        categotyRvLlThree.setVisibility(View.INVISIBLE);
                    }
                    // 标记焦点位置
                    focal_position = 0;
                    // If onKeyDown left isAgainFocus set, this click only clears it.
                    if (!isAgainFocus) {
                        type = 1;
                        clickLostFocus();
                        categoryRecommend.setChecked(true);
                        if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()) {
                            getDataAsyncTask.cancel(true);
                            getDataAsyncTask = null;
                        }
                        getDataAsyncTask = new GetDataAsyncTask();
                        getDataAsyncTask.execute(0);
                    } else {
                        isAgainFocus = false;
                    }
                    break;
                case R.id.category_popularization:
                    if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                        categotyRvLlTwo.setVisibility(View.INVISIBLE);
                    }
                    if (categotyRvLlThree.getVisibility() == View.VISIBLE) {
                        categotyRvLlThree.setVisibility(View.INVISIBLE);
                    }
                    // 标记焦点位置
                    focal_position = 0;
                    if (!isAgainFocus) {
                        left_position = -1;
                        right_position = -1;
                        isRightToLeft = false;
                        type = 2;
                        clickLostFocus();
                        categoryPopularization.setChecked(true);
                        if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                            getCategoryDataAsyncTask.cancel(true);
                            getCategoryDataAsyncTask = null;
                        }
                        getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                        getCategoryDataAsyncTask.execute();
                    } else {
                        isAgainFocus = false;
                    }
                    break;
                case R.id.category_museum:
                    if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                        categotyRvLlTwo.setVisibility(View.INVISIBLE);
                    }
                    if (categotyRvLlThree.getVisibility() == View.VISIBLE) {
                        categotyRvLlThree.setVisibility(View.INVISIBLE);
                    }
                    // 标记焦点位置
                    focal_position = 0;
                    if (!isAgainFocus) {
                        left_position = -1;
                        right_position = -1;
                        isRightToLeft = false;
                        type = 3;
                        clickLostFocus();
                        categoryMuseum.setChecked(true);
                        if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                            getCategoryDataAsyncTask.cancel(true);
                            getCategoryDataAsyncTask = null;
                        }
                        getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                        getCategoryDataAsyncTask.execute();
                    } else {
                        isAgainFocus = false;
                    }
                    break;
                case R.id.category_microview:
                    if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                        categotyRvLlTwo.setVisibility(View.INVISIBLE);
                    }
                    if (categotyRvLlThree.getVisibility() == View.VISIBLE) {
                        categotyRvLlThree.setVisibility(View.INVISIBLE);
                    }
                    // 标记焦点位置
                    focal_position = 0;
                    if (!isAgainFocus) {
                        left_position = -1;
                        right_position = -1;
                        isRightToLeft = false;
                        type = 4;
                        clickLostFocus();
                        categoryMicroview.setChecked(true);
                        if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                            getCategoryDataAsyncTask.cancel(true);
                            getCategoryDataAsyncTask = null;
                        }
                        getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                        getCategoryDataAsyncTask.execute();
                    } else {
                        isAgainFocus = false;
                    }
                    break;
                case R.id.category_press:
                    if (categotyRvLlOne.getVisibility() == View.VISIBLE) {
                        categotyRvLlOne.setVisibility(View.INVISIBLE);
                    }
                    if (leftLl.getVisibility() == View.VISIBLE) {
                        leftLl.setVisibility(View.INVISIBLE);
                    }
                    if (rightLl.getVisibility() == View.VISIBLE) {
                        rightLl.setVisibility(View.INVISIBLE);
                    }
                    if (categotyRvLlThree.getVisibility() == View.VISIBLE) {
                        categotyRvLlThree.setVisibility(View.INVISIBLE);
                    }
                    // 标记焦点位置
                    focal_position = 0;
                    if (!isAgainFocus) {
                        type = 5;
                        clickLostFocus();
                        categoryPress.setChecked(true);
                        if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()) {
                            getDataAsyncTask.cancel(true);
                            getDataAsyncTask = null;
                        }
                        getDataAsyncTask = new GetDataAsyncTask();
                        getDataAsyncTask.execute(0);
                    } else {
                        isAgainFocus = false;
                    }
                    break;
                case R.id.category_atlas:
                    if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                        categotyRvLlTwo.setVisibility(View.INVISIBLE);
                    }
                    if (categotyRvLlThree.getVisibility() == View.VISIBLE) {
                        categotyRvLlThree.setVisibility(View.INVISIBLE);
                    }
                    // 标记焦点位置
                    focal_position = 0;
                    if (!isAgainFocus) {
                        left_position = -1;
                        right_position = -1;
                        isRightToLeft = false;
                        type = 6;
                        clickLostFocus();
                        categoryAtlas.setChecked(true);
                        if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                            getCategoryDataAsyncTask.cancel(true);
                            getCategoryDataAsyncTask = null;
                        }
                        getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                        getCategoryDataAsyncTask.execute();
                    } else {
                        isAgainFocus = false;
                    }
                    break;
                case R.id.category_location:
                    if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                        categotyRvLlTwo.setVisibility(View.INVISIBLE);
                    }
                    if (categotyRvLlThree.getVisibility() == View.VISIBLE) {
                        categotyRvLlThree.setVisibility(View.INVISIBLE);
                    }
                    if (categotyRvLlThree.getVisibility() == View.VISIBLE) {
                        categotyRvLlThree.setVisibility(View.INVISIBLE);
                    }
                    // 标记焦点位置
                    focal_position = 0;
                    if (!isAgainFocus) {
                        left_position = -1;
                        right_position = -1;
                        isRightToLeft = false;
                        type = 7;
                        clickLostFocus();
                        categoryLocation.setChecked(true);
                        if (getCategoryDataAsyncTask != null && !getCategoryDataAsyncTask.isCancelled()) {
                            getCategoryDataAsyncTask.cancel(true);
                            getCategoryDataAsyncTask = null;
                        }
                        getCategoryDataAsyncTask = new GetCategoryDataAsyncTask();
                        getCategoryDataAsyncTask.execute();
                    } else {
                        isAgainFocus = false;
                    }
                    break;
                case R.id.category_people:
                    if (categotyRvLlOne.getVisibility() == View.VISIBLE) {
                        categotyRvLlOne.setVisibility(View.INVISIBLE);
                    }
                    if (leftLl.getVisibility() == View.VISIBLE) {
                        leftLl.setVisibility(View.INVISIBLE);
                    }
                    if (rightLl.getVisibility() == View.VISIBLE) {
                        rightLl.setVisibility(View.INVISIBLE);
                    }
                    if (categotyRvLlTwo.getVisibility() == View.VISIBLE) {
                        categotyRvLlTwo.setVisibility(View.INVISIBLE);
                    }
                    // The people click also hides the five-column container, which the focus path
                    // leaves as it is.
                    if (View.INVISIBLE == categotyRvLlThree.getVisibility()) {
                        categotyRvLlThree.setVisibility(View.VISIBLE);
                    }
                    // Type 8 shows the static tile panel; no request starts.
                    type = 8;
                    clickLostFocus();
                    categoryPeople.setChecked(true);
                    break;
                case R.id.rl_ib_plant:
                    // Each tile opens WebViewActivity with a fixed page address as the "src" extra
                    // and no other extras.
                    Intent plantIntent = new Intent(this, WebViewActivity.class);
                    plantIntent.putExtra("src", "http://apps.portal.example/Plant/Plant");
                    startActivity(plantIntent);
                    break;
                case R.id.rl_ib_cultivation:
                    Intent cultivationIntent = new Intent(this, WebViewActivity.class);
                    cultivationIntent.putExtra("src", "http://apps.portal.example/Plant/Animal");
                    startActivity(cultivationIntent);
                    break;
                case R.id.rl_ib_line:
                    Intent lineIntent = new Intent(this, WebViewActivity.class);
                    lineIntent.putExtra("src", "http://apps.portal.example/Default/Employee");
                    startActivity(lineIntent);
                    break;
                case R.id.rl_ib_inspection:
                    Intent inspectionIntent = new Intent(this, WebViewActivity.class);
                    inspectionIntent.putExtra("src", "http://apps.portal.example/Default/Index");
                    startActivity(inspectionIntent);
                    break;
                case R.id.rl_ib_people:
                    Intent peopleIntent = new Intent(this, WebViewActivity.class);
                    peopleIntent.putExtra("src", "http://apps.portal.example/Default/Consult");
                    startActivity(peopleIntent);
                    break;
            }
        }
    }

    /**
     * 左侧动画
     */
    private void setOneLeftAnimation() {
        // Fades from 0 to 1 while sliding in from one own width to the left, both over 1000 ms;
        // AnimationSet(true) gives both parts one shared interpolator.
        AnimationSet set = new AnimationSet(true);// 动画集
        //透明度动画
        Animation am;
        // For AlphaAnimation 0 is fully transparent and 1 fully opaque.
        am = new AlphaAnimation(0, 1);
        am.setDuration(1000);
        set.addAnimation(am);

        //移动动画
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        anim.setDuration(1000);
        set.addAnimation(anim);

        // The 0.5 delay is a fraction of the animation duration, so each child of leftLl starts
        // 500 ms after the previous one: child 0 at 0 ms, child 1 at 500 ms, child 2 at 1000 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

        leftLl.setLayoutAnimation(controller);

    }

    /**
     * 右侧动画
     */
    private void setOneRightAnimation() {
        // Same fade and timing as setOneLeftAnimation, but the slide starts one own width to the
        // right; it is applied to rightLl each time a four-column grid is rebuilt.
        AnimationSet set = new AnimationSet(true);// 动画集
        //透明度动画
        Animation am;
        am = new AlphaAnimation(0, 1);
        am.setDuration(1000);
        set.addAnimation(am);

        //移动动画
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        anim.setDuration(1000);
        set.addAnimation(anim);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

        rightLl.setLayoutAnimation(controller);

    }

    /**
     * Identical to setOneRightAnimation except that it targets the five-column container, for
     * types 1 and 5.
     */
    private void setTwoAnimation() {
        AnimationSet set = new AnimationSet(true);// 动画集
        //透明度动画
        Animation am;
        am = new AlphaAnimation(0, 1);
        am.setDuration(1000);
        set.addAnimation(am);

        //移动动画
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        anim.setDuration(1000);
        set.addAnimation(anim);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

        categotyRvLlTwo.setLayoutAnimation(controller);
    }

    /**
     * 获取天气数据并显示
     */
    class WeaAsyncTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the weather JSON. On IOException the result stays null and a retry is queued on
         * mHandler; onPostExecute copies the fields tem, city, wea, humidity, win_speed and win
         * into the text views.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            String apiUrl = "https://www.tianqiapi.com/api/?version=v6&appid=YOUR_APP_ID&appsecret=YOUR_APP_SECRET";
            String result = null;
            // A new client per run, independent of the activity's okHttpClient and its longer
            // timeouts.
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(apiUrl).build();
            try {
                // Blocking call on the task's background thread; the response body is read whole
                // into a String.
                Response response = okHttpClient.newCall(request).execute();
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // 两分钟之后重新调用 (not after onDestroy, which sets mHandler to null)
                Handler handler = mHandler;
                if (handler != null) {
                    // 1000 * 60 * 2 is 120000 ms. onPause removes this pending retry, and onResume
                    // starts a fresh task either way.
                    handler.sendEmptyMessageDelayed(GET_WEA_DATA, 1000 * 60 * 2);
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread, so the text views can be set directly.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // null marks a failed request here, unlike the data tasks, which use "".
            if (o == null) {
                return;
            }
            try {
                // A body that is not a JSON object throws JSONException, which is caught and
                // leaves the earlier texts. Each missing key becomes "" inside its format string,
                // and get(...).toString() accepts numbers as well as strings.
                JSONObject jsonObject = new JSONObject(String.valueOf(o));
                tem.setText(String.format(getResources().getString(R.string.tem), (jsonObject.has("tem") ? jsonObject.get("tem").toString() : "")));
                city.setText((jsonObject.has("city") ? jsonObject.get("city").toString() : ""));
                wea.setText(String.format(getResources().getString(R.string.wea), (jsonObject.has("wea") ? jsonObject.get("wea").toString() : "")));
                humidity.setText(String.format(getResources().getString(R.string.humidity), (jsonObject.has("humidity") ? jsonObject.get("humidity").toString() : "")));
                winSpeed.setText(String.format(getResources().getString(R.string.win_speed), (jsonObject.has("win_speed") ? jsonObject.get("win_speed").toString() : "")));
                win.setText(String.format(getResources().getString(R.string.win), (jsonObject.has("win") ? jsonObject.get("win").toString() : "")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
