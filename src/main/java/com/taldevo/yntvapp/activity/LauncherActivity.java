/*
 * Runs a remote-driven home screen: nine buttons, a 3D banner carousel, a scrolling text strip,
 * weather readouts, a logo and a background image, all filled from HTTP endpoints. A network
 * change reported to onNetChange calls getData, which restarts four AsyncTasks and two HttpUtil
 * requests; each result goes to the views, and a failed fetch queues its own retry on mHandler two
 * minutes later. mHandler is the single main-thread hub: fetch retries, marquee start, logo and
 * background loading, the banner auto-scroll runnable and the update-check timer all go through
 * it, and onPause, onStop and onDestroy remove its work. Update checking starts only once the
 * storage permissions are granted, through UpdatingProcess and the isContinue and isUpdating flags
 * kept under one lock. Opening content is allowed only after EStateAsyncTask has loaded id and
 * eState.
 */
package com.taldevo.yntvapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.library.banner.layoutmanager.CenterScrollListener;
import com.example.library.banner.layoutmanager.OverFlyingLayoutManager;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.activity.base.BaseActivity;
import com.taldevo.yntvapp.adapter.BannerDataAdapter;
import com.taldevo.yntvapp.bean.Banner3DBean;
import com.taldevo.yntvapp.bean.LogoBean;
import com.taldevo.yntvapp.bean.ScrollTextBean;
import com.taldevo.yntvapp.listener.HttpCallback;
import com.taldevo.yntvapp.listener.NetStatusMonitor;
import com.taldevo.yntvapp.receiver.NetworkBroadcastReceiver;
import com.taldevo.yntvapp.update.HostInteraction;
import com.taldevo.yntvapp.update.UpdatingProcess;
import com.taldevo.yntvapp.util.ConstantValue;
import com.taldevo.yntvapp.util.HttpUtil;
import com.taldevo.yntvapp.util.JsonUtil;
import com.taldevo.yntvapp.util.LogUtil;
import com.taldevo.yntvapp.util.MacUtil;
import com.taldevo.yntvapp.util.NetUtil;
import com.taldevo.yntvapp.util.StartActivityUtil;
import com.taldevo.yntvapp.util.ToastUtil;
import com.taldevo.yntvapp.widget.view.MarqueeTextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several callback interfaces, so the network receiver, the update process, the
 * marquee, the banner adapter and the crash path all call back into this one activity and share
 * its fields.
 */
public class LauncherActivity extends BaseActivity implements HostInteraction, NetStatusMonitor, MarqueeTextView.ScrollTextStatus, View.OnFocusChangeListener, Thread.UncaughtExceptionHandler, BannerDataAdapter.OnClickListener, BannerDataAdapter.OnFocusListener {

    /**
     * Message codes shared with the update flow: MSG_TO_UPDATE starts a check, and
     * MSG_CHECK_UPDATE_PROGRESS ends it by clearing the continue flag.
     */
    public static final int MSG_TO_UPDATE = 19;
    public static final int MSG_CHECK_UPDATE_PROGRESS = 20;
    /**
     * Time given to a started check: MSG_CHECK_UPDATE_PROGRESS is posted this long after
     * checkUpdate, so isContinue turns false 5000 ms later unless setUpdating(false) ends it
     * sooner.
     */
    public final static long GETTING_HTTP_DATA_TIMEOUT = 5000L;
    /**
     * Wait between scheduling an update check on resume or after a permission grant and running
     * it.
     */
    public final static long SENDING_MSG_TO_MAIN_DELAY = 5000L;
    private static final String TAG = LauncherActivity.class.getSimpleName();
    private static final String UPDATE_URL = "https://www.update-server.example/file/movies/Update/yntvapp/version.xml";

    private final static Integer CONTINUE_SYNC_LOCK = 0;
    /**
     * Both lock names refer to the same object, so isContinue and isUpdating are read and written
     * under one monitor.
     */
    private final static Integer UPDATING_SYNC_LOCK = CONTINUE_SYNC_LOCK;
    @BindView(R.id.activity_ll)
    LinearLayout activityLl;
    @BindView(R.id.marqueeTextView)
    MarqueeTextView marqueeTextView;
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
    @BindView(R.id.bt_1)
    Button bt1;
    @BindView(R.id.bt_2)
    Button bt2;
    @BindView(R.id.bt_3)
    Button bt3;
    @BindView(R.id.bt_4)
    Button bt4;
    @BindView(R.id.bt_5)
    Button bt5;
    @BindView(R.id.bt_6)
    Button bt6;
    @BindView(R.id.bt_7)
    Button bt7;
    @BindView(R.id.bt_8)
    Button bt8;
    @BindView(R.id.bt_9)
    Button bt9;
    @BindView(R.id.mac)
    TextView mac;
    @BindView(R.id.net_state)
    ImageView netState;
    @BindView(R.id.recycler_banner)
    RecyclerView recyclerBanner;
    @BindView(R.id.text_ll)
    LinearLayout textLl;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.select_text)
    View selectText;
    @BindView(R.id.banner_3d_select)
    ImageView banner3dSelect;
    /**
     * A new receiver is created on every onResume and unregistered in onPause, so each visible
     * period has its own registration.
     */
    private NetworkBroadcastReceiver networkBroadcastReceiver;
    /**
     * Each task field holds the latest run of its kind. Starting a new run first cancels the
     * previous one if it is still live, so only one of each kind is tracked.
     */
    private WeaAsyncTask weaAsyncTask;
    private ScrollTextAsyncTask scrollTextAsyncTask;
    /**
     * Items of the scrolling text strip. index points at the one shown, and each fresh load
     * replaces the list and resets index to 0.
     */
    private ArrayList<ScrollTextBean.DataBean> scrollTextList;
    private OverFlyingLayoutManager mOverFlyingLayoutManager;
    /**
     * Banner items in adapter order. urlList holds their picture URLs at the same positions, which
     * lets onBannerClick index this list with an adapter position.
     */
    private ArrayList<Banner3DBean.DataBean> banner3DList;
    private List<String> urlList = new ArrayList<>();
    private BitmapDrawable bd;
    private BannerAsyncTask bannerAsyncTask;
    /**
     * Storage permissions checked on every resume. The missing ones are collected in
     * mPermissionList and requested together.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private List<String> mPermissionList = new ArrayList<>();
    private EStateAsyncTask eStateAsyncTask;
    /**
     * Position in scrollTextList of the text now scrolling or last shown.
     */
    private int index = 0;
    /**
     * -1 together with an empty eState means the identity has not loaded yet. Clicks that open
     * content then refetch it instead of navigating.
     */
    private int id = -1;
    private String eState = "";
    /**
     * Page counter shared by the carousel, key handling and auto-scroll. It is not bounded and
     * goes negative when moving left, so opening an item maps it to a banner index by remainder.
     */
    private int currentPosition = 0;
    private static final int GET_ID = 1005;
    private boolean isContinue;
    /**
     * Written under the shared lock by setUpdating, and reset to false before each new
     * UpdatingProcess is built.
     */
    private boolean isUpdating;
    private Context mContext;
    /**
     * Null until the first banner load succeeds. Several paths check it to decide whether
     * auto-scroll may restart.
     */
    private BannerDataAdapter bannerDataAdapter = null;
    /**
     * True while a banner item has focus, as reported by onBannerFocus. It routes D-pad left,
     * right and center to the carousel.
     */
    private boolean isFocus = false;
    /**
     * Advances the carousel one page and reposts itself every 5000 ms, so it runs until it is
     * removed from mHandler. Every caller removes it before posting, so only one copy is ever
     * queued.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            currentPosition = currentPosition + 1;
            Log.d("recyclerBanner",currentPosition+" ");
            mOverFlyingLayoutManager.scrollToPosition(currentPosition);
            mHandler.postDelayed(this, 5000);
        }
    };
    /**
     * Rebuilt each time update checking is scheduled, and MSG_TO_UPDATE calls checkUpdate on the
     * latest instance.
     */
    private UpdatingProcess<LauncherActivity> updatingProcess;
    private static final int MSG_SET_BACKGROUND = 1007;
    private static final int MSG_SET_LOGO = 1006;
    /**
     * URLs picked from the logo and background responses, read later by the MSG_SET_LOGO and
     * MSG_SET_BACKGROUND cases.
     */
    private String backUrl = "";
    private String logoUrl = "";
    /**
     * The handler that was the default before onCreate replaced it. Crashes are passed on to it,
     * and onDestroy puts it back.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set after a refused request so that onResume stops asking. Nothing clears it, so permissions
     * are asked at most once per activity instance.
     */
    private boolean isPermissionDenied = false;

    @Override
    public int getLayout() {
        // Returns the layout resource for the base class to inflate.
        return R.layout.activity_launcher;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is already in effect when the window and
        // views are created.
        setTheme(R.style.FullScreenTheme);
        super.onCreate(savedInstanceState);
        // The previous default handler is saved first, so crashes can be forwarded to it and
        // onDestroy can restore it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // ButterKnife fills the @BindView fields from the content view, so it runs after
        // super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // mContext is used by the Glide calls in mHandler and by the banner adapter.
        mContext = this;
        // A bundled default background is shown until a background URL arrives and
        // MSG_SET_BACKGROUND replaces it.
        bd = new BitmapDrawable(getResources(), ConstantValue.readBitMap(this, R.mipmap.bg_activity_default3));
        activityLl.setBackgroundDrawable(bd);
        mac.setText(MacUtil.getLocalMacAddress());
        mOverFlyingLayoutManager = new OverFlyingLayoutManager(0.5f, 250, OrientationHelper.HORIZONTAL);
        recyclerBanner.setLayoutManager(mOverFlyingLayoutManager);
        CenterScrollListener centerScrollListener = new CenterScrollListener();
        recyclerBanner.addOnScrollListener(centerScrollListener);
        // Keeps currentPosition equal to the page the layout manager reports, so swipes, key
        // presses and auto-scroll all count from the same value.
        mOverFlyingLayoutManager.setOnPageChangeListener(new OverFlyingLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // an interrupted request answers with no results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The flags are reset before the new UpdatingProcess is built, so each check
                    // starts in a continuing, not-updating state.
                    isContinue = true;
                    isUpdating = false;
                    updatingProcess = new UpdatingProcess<>(this, UPDATE_URL);
                    mHandler.sendEmptyMessageDelayed(MSG_TO_UPDATE, SENDING_MSG_TO_MAIN_DELAY);
                } else {
                    // asked once: a denial is not asked again on every resume
                    isPermissionDenied = true;
                }
                break;
        }
    }

    @Override
    public boolean isContinue() {
        synchronized (CONTINUE_SYNC_LOCK) {
            return isContinue;
        }
    }

    public void setContinue(boolean isContinue) {
        synchronized (CONTINUE_SYNC_LOCK) {
            this.isContinue = isContinue;
        }
    }

    @Override
    public void setUpdating(boolean isUpdating) {
        synchronized (UPDATING_SYNC_LOCK) {
            this.isUpdating = isUpdating;
            if (!isUpdating)
                mHandler.sendEmptyMessage(MSG_CHECK_UPDATE_PROGRESS);
        }
    }

    @Override
    public void initData() {
        bt1.requestFocus();
        marqueeTextView.setScrollTextStatus(this);
        textLl.setOnFocusChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume. Its status callback, onNetChange, is
        // where the data loads start.
        networkBroadcastReceiver = new NetworkBroadcastReceiver(this);
        networkBroadcastReceiver.setStatusMonitor(this);
        networkBroadcastReceiver.registerReceiver();
        // the permission result already posted the check that this resume posts again
        mHandler.removeMessages(MSG_TO_UPDATE);
        // Before API 23 permissions are granted at install, so this branch schedules the update
        // check directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            // Example: with both storage permissions granted the list is empty, and a check is
            // scheduled 5000 ms later. With one missing, only that one is requested with code 1,
            // and the answer arrives in onRequestPermissionsResult.
            if (mPermissionList.isEmpty()) {
                isContinue = true;
                isUpdating = false;
                updatingProcess = new UpdatingProcess<>(this, UPDATE_URL);
                mHandler.sendEmptyMessageDelayed(MSG_TO_UPDATE, SENDING_MSG_TO_MAIN_DELAY);
            } else if (!isPermissionDenied) {
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        } else {
            isContinue = true;
            isUpdating = false;
            updatingProcess = new UpdatingProcess<>(this, UPDATE_URL);
            mHandler.sendEmptyMessageDelayed(MSG_TO_UPDATE, SENDING_MSG_TO_MAIN_DELAY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            if (mHandler.hasMessages(SET_SCROLL_TEXT)) {
                mHandler.removeMessages(SET_SCROLL_TEXT);
            }
            if (mHandler.hasMessages(GET_SCROLL_TEXT)) {
                mHandler.removeMessages(GET_SCROLL_TEXT);
            }
            if (mHandler.hasMessages(GET_WEA_DATA)) {
                mHandler.removeMessages(GET_WEA_DATA);
            }
            if (mHandler.hasMessages(GET_BANNER_DATA)) {
                mHandler.removeMessages(GET_BANNER_DATA);
            }
            if (mHandler.hasMessages(GET_ID)) {
                mHandler.removeMessages(GET_ID);
            }
        }
        // Paired with the registration in onResume.
        networkBroadcastReceiver.unRegisterReceiver();
        if (marqueeTextView.getStatus()) {
            marqueeTextView.stopScroll();
        }
        setContinue(false);
    }

    @Override
    public void onNetChange(int netStatus) {
        //结合服务器数据，设置相关的数据
        // 1 and 9: connected, 0: no network
        switch (netStatus) {
            default:
                break;
            case 1:
            case 9:
                // Queued retries are removed first because getData restarts every fetch at once,
                // so a retry still waiting would only repeat a load.
                if (mHandler != null) {
                    if (mHandler.hasMessages(SET_SCROLL_TEXT)) {
                        mHandler.removeMessages(SET_SCROLL_TEXT);
                    }
                    if (mHandler.hasMessages(GET_SCROLL_TEXT)) {
                        mHandler.removeMessages(GET_SCROLL_TEXT);
                    }
                    if (mHandler.hasMessages(GET_WEA_DATA)) {
                        mHandler.removeMessages(GET_WEA_DATA);
                    }
                    if (mHandler.hasMessages(GET_BANNER_DATA)) {
                        mHandler.removeMessages(GET_BANNER_DATA);
                    }
                    if (mHandler.hasMessages(GET_ID)) {
                        mHandler.removeMessages(GET_ID);
                    }
                }
                netState.setBackgroundResource(R.mipmap.net_icon_1);
                getData();
                break;
            case 0:
                netState.setBackgroundResource(R.mipmap.net_icon_0);
                // Without a network, auto-scroll is restarted 5000 ms later, but only if banners
                // were loaded earlier.
                if (bannerDataAdapter != null) {
                    mHandler.removeCallbacks(this.mRunnable);
                    mHandler.postDelayed(this.mRunnable, 5000);
                }
                break;
        }
    }

    /**
     * Every fetch follows the same pattern: cancel the live task, drop it and start a new one.
     * Repeated network changes therefore never leave two tracked tasks of one kind.
     */
    private void getData() {
        if (weaAsyncTask != null && !weaAsyncTask.isCancelled()) {
            weaAsyncTask.cancel(true);
            weaAsyncTask = null;
        }
        weaAsyncTask = new WeaAsyncTask();
        weaAsyncTask.execute();
        if (scrollTextAsyncTask != null && !scrollTextAsyncTask.isCancelled()) {
            scrollTextAsyncTask.cancel(true);
            scrollTextAsyncTask = null;
        }
        scrollTextAsyncTask = new ScrollTextAsyncTask();
        scrollTextAsyncTask.execute();
        if (bannerAsyncTask != null && !bannerAsyncTask.isCancelled()) {
            bannerAsyncTask.cancel(true);
            bannerAsyncTask = null;
        }
        bannerAsyncTask = new BannerAsyncTask();
        bannerAsyncTask.execute();
        if (eStateAsyncTask != null && !eStateAsyncTask.isCancelled()) {
            eStateAsyncTask.cancel(true);
            eStateAsyncTask = null;
        }
        eStateAsyncTask = new EStateAsyncTask();
        eStateAsyncTask.execute();

        // The logo and background use HttpUtil callbacks instead of AsyncTasks. Each picks the
        // first item with a non-empty picture URL and posts a message, so the Glide load runs in
        // mHandler. Example: pictures "", A, B give A, and the loop stops there.
        HttpUtil.get(ConstantValue.GET_LOGO, new HttpCallback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String responseText) {
                LogUtil.d(TAG, responseText);
                ArrayList<LogoBean.DataBean> logoBeans = JsonUtil.parseData(responseText, LogoBean.class).getData();
                if (logoBeans != null && logoBeans.size() > 0) {
                    for (int i = 0; i < logoBeans.size(); i++) {
                        if (!TextUtils.isEmpty(logoBeans.get(i).getPic())) {
                            logoUrl = logoBeans.get(i).getPic();
                            mHandler.sendEmptyMessage(MSG_SET_LOGO);
                            return;
                        }
                    }
                }

            }
        });
        // Same selection as the logo, but the URL goes to backUrl and MSG_SET_BACKGROUND.
        HttpUtil.get(ConstantValue.GET_BACKGROUND, new HttpCallback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String responseText) {
                LogUtil.d(TAG, responseText);
                ArrayList<LogoBean.DataBean> logoBeans = JsonUtil.parseData(responseText, LogoBean.class).getData();
                if (logoBeans != null && logoBeans.size() > 0) {
                    for (int i = 0; i < logoBeans.size(); i++) {
                        if (!TextUtils.isEmpty(logoBeans.get(i).getPic())) {
                            backUrl = logoBeans.get(i).getPic();
                            mHandler.sendEmptyMessage(MSG_SET_BACKGROUND);
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFocus) {
                // With no identity loaded, the press only starts a fresh GET_ID fetch and shows a
                // toast.
                if (id == -1 && "".equals(eState)) {
                    if (mHandler.hasMessages(GET_ID)) {
                        mHandler.removeMessages(GET_ID);
                    }
                    mHandler.sendEmptyMessage(GET_ID);
                    ToastUtil.shortToast(this, getString(R.string.e_state_fail));
                } else {
                    // Non-negative positions map by remainder: currentPosition 7 with 5 banners
                    // opens index 2.
                    if (currentPosition >= 0) {
                        Intent intent = new Intent(this, CategoryDetailActivity.class);
                        intent.putExtra("categoryType", banner3DList.get(Math.abs(currentPosition) % banner3DList.size()).getType());
                        intent.putExtra("categoryId", banner3DList.get(Math.abs(currentPosition) % banner3DList.size()).getCategoryId());
                        intent.putExtra("id", id);
                        intent.putExtra("eState", eState);
                        startActivity(intent);
                    } else {
                        // Negative positions count back from the end: -3 with 5 banners gives
                        // remainder 3 and opens index 2. For -5 the remainder is 0, and size minus
                        // 0 would be past the end, so that case opens index 0.
                        if (Math.abs(currentPosition) % banner3DList.size() != 0) {
                            Intent intent = new Intent(this, CategoryDetailActivity.class);
                            intent.putExtra("categoryType", banner3DList.get(banner3DList.size() - Math.abs(currentPosition) % banner3DList.size()).getType());
                            intent.putExtra("categoryId", banner3DList.get(banner3DList.size() - Math.abs(currentPosition) % banner3DList.size()).getCategoryId());
                            intent.putExtra("id", id);
                            intent.putExtra("eState", eState);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, CategoryDetailActivity.class);
                            intent.putExtra("categoryType", banner3DList.get(0).getType());
                            intent.putExtra("categoryId", banner3DList.get(0).getCategoryId());
                            intent.putExtra("id", id);
                            intent.putExtra("eState", eState);
                            startActivity(intent);
                        }
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                LogUtil.i(TAG, event.getRepeatCount() + "");
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                LogUtil.i(TAG, event.getRepeatCount() + "");
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                LogUtil.i(TAG, event.getRepeatCount() + "");
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                // With the carousel focused, left and right change currentPosition by one and
                // scroll straight to it, so this counter, not focus search, decides the page
                // shown.
                if (event.getAction() == KeyEvent.ACTION_DOWN && isFocus) {
                    currentPosition--;
                    LogUtil.d("recyclerBanner",currentPosition+" ");
                    mOverFlyingLayoutManager.scrollToPosition(currentPosition);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                LogUtil.i(TAG, event.getRepeatCount() + "");
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && isFocus) {
                    currentPosition++;
                    LogUtil.d("recyclerBanner",currentPosition+" ");
                    mOverFlyingLayoutManager.scrollToPosition(currentPosition);
                    return true;
                }
                break;
            // Back is always consumed, so this screen cannot be left with the back key.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last call to exit that showed the toast. exit compares the current time against
     * it.
     */
    private long exitTime = 0;

    //退出程序
    public void exit() {
        // A call more than 2000 ms after the last recorded one only shows a toast and restarts the
        // window. A second call within 2000 ms ends the process with System.exit.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.shortToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    @Override
    public void onChange(boolean isFinished) {
        if (isFinished) {
            index++;
            if (scrollTextList != null && scrollTextList.size() > 0) {
                if (index >= scrollTextList.size()) {
                    index = 0;
                }
                marqueeTextView.init(marqueeTextView.getWidth(), "#FFFFFF",
                        scrollTextList.get(index).getScrollText());
                marqueeTextView.startScroll();
            } else {
                index = 0;
            }
        }
    }

    /**
     * bt_9 opens system settings before any check, so it works offline and without an identity.
     * The other views need a network and a loaded id or eState.
     */
    @OnClick({R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9,
            R.id.text_ll})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_9) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
            return;
        }
        if (!NetUtil.isNetworkConnected()) {
            ToastUtil.shortToast(this, getString(R.string.network_disconnection));
            return;
        }
        if (id == -1 && "".equals(eState)) {
            if (mHandler.hasMessages(GET_ID)) {
                mHandler.removeMessages(GET_ID);
            }
            mHandler.sendEmptyMessage(GET_ID);
            ToastUtil.shortToast(this, getString(R.string.e_state_fail));
            return;
        }
        // bt_1 to bt_8 pass the numbers 1 to 8, with id and eState, to
        // StartActivityUtil.launcherStartActivity.
        switch (view.getId()) {
            case R.id.bt_1:
                StartActivityUtil.launcherStartActivity(this, 1
                        , id, eState);
                break;
            case R.id.bt_2:
                StartActivityUtil.launcherStartActivity(this, 2
                        , id, eState);
                break;
            case R.id.bt_3:
                StartActivityUtil.launcherStartActivity(this, 3
                        , id, eState);
                break;
            case R.id.bt_4:
                StartActivityUtil.launcherStartActivity(this, 4
                        , id, eState);
                break;
            case R.id.bt_5:
                StartActivityUtil.launcherStartActivity(this, 5
                        , id, eState);
                break;
            case R.id.bt_6:
                StartActivityUtil.launcherStartActivity(this, 6
                        , id, eState);
                break;
            case R.id.bt_7:
                StartActivityUtil.launcherStartActivity(this, 7
                        , id, eState);
                break;
            case R.id.bt_8:
                StartActivityUtil.launcherStartActivity(this, 8
                        , id, eState);
                break;
            // The text strip shows the current item's full text as a toast.
            case R.id.text_ll:
                if (scrollTextList != null && scrollTextList.size() > 0) {
                    ToastUtil.shortToast(this, scrollTextList.get(index).getScrollText());
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.text_ll) {
            if (hasFocus) {
                selectText.setVisibility(View.VISIBLE);
            } else {
                selectText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Message codes for mHandler. Each GET_ code restarts one fetch task and is also what that
     * task posts to retry itself.
     */
    private static final int GET_SCROLL_TEXT = 1002;
    private static final int GET_WEA_DATA = 1003;
    private static final int GET_BANNER_DATA = 1004;
    private static final int SET_SCROLL_TEXT = 1000;
    private LauncherHandler lHandler = new LauncherHandler(this);
    /**
     * Main-thread hub for everything timed or sent from other threads. It is built in a field
     * initializer, so it binds to the looper of the thread that creates the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TO_UPDATE:
                    // updating process
                    updatingProcess.checkUpdate();
                    // Timeout: unless setUpdating(false) ends the check sooner, isContinue is
                    // cleared GETTING_HTTP_DATA_TIMEOUT later.
                    mHandler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE_PROGRESS,
                            GETTING_HTTP_DATA_TIMEOUT);
                    break;
                case MSG_CHECK_UPDATE_PROGRESS:
                    setContinue(false);
                    break;
                case SET_SCROLL_TEXT:
                    // Before layout the marquee width is 0 and it cannot be set up, so the start
                    // is retried every 5000 ms until it has a width.
                    if (marqueeTextView.getWidth() != 0) {
                        marqueeTextView.init(marqueeTextView.getWidth(), "#FFFFFF",
                                scrollTextList.get(index).getScrollText());
                        marqueeTextView.startScroll();
                    } else {
                        mHandler.sendEmptyMessageDelayed(SET_SCROLL_TEXT, 5000);
                    }
                    break;
                case GET_SCROLL_TEXT:
                    if (scrollTextAsyncTask != null && !scrollTextAsyncTask.isCancelled()) {
                        scrollTextAsyncTask.cancel(true);
                        scrollTextAsyncTask = null;
                    }
                    scrollTextAsyncTask = new ScrollTextAsyncTask();
                    scrollTextAsyncTask.execute();
                    break;
                case GET_WEA_DATA:
                    if (weaAsyncTask != null && !weaAsyncTask.isCancelled()) {
                        weaAsyncTask.cancel(true);
                        weaAsyncTask = null;
                    }
                    weaAsyncTask = new WeaAsyncTask();
                    weaAsyncTask.execute();
                    break;
                case GET_BANNER_DATA:
                    if (bannerAsyncTask != null && !bannerAsyncTask.isCancelled()) {
                        bannerAsyncTask.cancel(true);
                        bannerAsyncTask = null;
                    }
                    bannerAsyncTask = new BannerAsyncTask();
                    bannerAsyncTask.execute();
                    break;
                case GET_ID:
                    if (eStateAsyncTask != null && !eStateAsyncTask.isCancelled()) {
                        eStateAsyncTask.cancel(true);
                        eStateAsyncTask = null;
                    }
                    eStateAsyncTask = new EStateAsyncTask();
                    eStateAsyncTask.execute();
                    break;
                case MSG_SET_LOGO:
                    // Glide loads logoUrl straight into the logo view.
                    Glide.with(mContext).load(logoUrl).into(logo);
                    break;
                case MSG_SET_BACKGROUND:
                    // The background belongs to a layout, not an ImageView, so a SimpleTarget
                    // receives the drawable and sets it on activityLl.
                    Glide.with(mContext).load(backUrl).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            activityLl.setBackgroundDrawable(resource);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.e(TAG, e.toString());
        // the system's handler reports the crash and ends the process
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    @Override
    public void onBannerClick(int position) {
        if (id == -1 && "".equals(eState)) {
            if (mHandler.hasMessages(GET_ID)) {
                mHandler.removeMessages(GET_ID);
            }
            mHandler.sendEmptyMessage(GET_ID);
            ToastUtil.shortToast(this, getString(R.string.e_state_fail));
        } else {
            Intent intent = new Intent(this, CategoryDetailActivity.class);
            intent.putExtra("categoryType", banner3DList.get(position).getType());
            intent.putExtra("categoryId", banner3DList.get(position).getCategoryId());
            intent.putExtra("id", id);
            intent.putExtra("eState", eState);
            startActivity(intent);
        }
    }

    @Override
    public void onBannerFocus(boolean isFocus) {
        this.isFocus = isFocus;
        if (isFocus) {
            mHandler.removeCallbacks(mRunnable);
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            banner3dSelect.setVisibility(View.VISIBLE);
        } else {
            if (bannerDataAdapter != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 5000);
            }
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
            banner3dSelect.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches weather JSON on a worker thread and fills six text views. Unlike the other tasks, it
     * shows no progress dialog.
     */
    class WeaAsyncTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url("https://www.tianqiapi.com/api/?version=v6&appid=YOUR_APP_ID&appsecret=YOUR_APP_SECRET").build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed request retries itself in two minutes (120000 ms) and returns null,
                // which onPostExecute ignores.
                mHandler.sendEmptyMessageDelayed(GET_WEA_DATA, 120000);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(result));
                // Each value goes through a format string. A missing key formats an empty string,
                // so the label still appears with no value.
                tem.setText(String.format(getResources().getString(R.string.tem),
                        jsonObject.has("tem") ? jsonObject.get("tem").toString() : ""));
                city.setText(jsonObject.has("city") ? jsonObject.get("city").toString() : "");
                wea.setText(String.format(getResources().getString(R.string.wea),
                        jsonObject.has("wea") ? jsonObject.get("wea").toString() : ""));
                humidity.setText(String.format(getResources().getString(R.string.humidity),
                        jsonObject.has("humidity") ? jsonObject.get("humidity").toString() : ""));
                winSpeed.setText(String.format(getResources().getString(R.string.win_speed),
                        jsonObject.has("win_speed") ? jsonObject.get("win_speed").toString() : ""));
                win.setText(String.format(getResources().getString(R.string.win),
                        jsonObject.has("win") ? jsonObject.get("win").toString() : ""));
            } catch (JSONException e) {
                // Malformed JSON keeps the previous values and queues no retry.
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the scroll text list. The shared progress dialog is shown only if it is not already
     * showing, so overlapping tasks use one dialog.
     */
    class ScrollTextAsyncTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mMProgressDialog.isShowing()) {
                mMProgressDialog.show(getString(R.string.loading));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(ConstantValue.GET_SCROLLTAXT)
                    .build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                if (mMProgressDialog.isShowing()) {
                    mMProgressDialog.dismiss();
                }
                // doInBackground runs off the main thread, so the toast is sent to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.shortToast(LauncherActivity.this,
                                getResources().getString(R.string.load_error));
                    }
                });
                // Retries in 120000 ms and returns null, which onPostExecute ignores.
                mHandler.sendEmptyMessageDelayed(GET_SCROLL_TEXT, 120000);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            String responseData = result.toString();
            // The old list is dropped before parsing. If the parse yields nothing, the list is
            // null or empty, and onChange and the text click both check for that.
            if (scrollTextList != null && scrollTextList.size() > 0) {
                scrollTextList.clear();
                scrollTextList = null;
            }
            scrollTextList = JsonUtil.parseData(responseData, ScrollTextBean.class).getData();
            if (scrollTextList != null && scrollTextList.size() > 0) {
                // index resets so the new list starts at its first text and never points past the
                // end of a shorter list.
                index = 0;
                mHandler.sendEmptyMessage(SET_SCROLL_TEXT);
            } else {
                ToastUtil.shortToast(LauncherActivity.this,
                        getString(R.string.load_error));
                // An empty list is treated like a failed request: toast and a retry in two
                // minutes.
                mHandler.sendEmptyMessageDelayed(GET_SCROLL_TEXT, 120000);
            }
            if (mMProgressDialog.isShowing()) {
                mMProgressDialog.dismiss();
            }
        }
    }

    /**
     * Loads banner items, rebuilds the adapter and restarts auto-scroll.
     */
    class BannerAsyncTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mMProgressDialog.isShowing()) {
                mMProgressDialog.show(getString(R.string.loading));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(ConstantValue.GET_3D_DATA).build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                if (mMProgressDialog.isShowing()) {
                    mMProgressDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.shortToast(LauncherActivity.this,
                                getResources().getString(R.string.load_error));
                    }
                });
                mHandler.sendEmptyMessageDelayed(GET_BANNER_DATA, 120000);
                // Failure returns an empty string rather than null, because onPostExecute calls
                // result.toString() before comparing.
                return "";
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if ("".equals(result.toString())) {
                return;
            }
            String responseData = result.toString();
            if (banner3DList != null && banner3DList.size() > 0) {
                banner3DList.clear();
                banner3DList = null;
            }
            // urlList is cleared in place, not replaced, and the new adapter below is built on it.
            if (urlList != null && urlList.size() > 0) {
                urlList.clear();
            }
            banner3DList = JsonUtil.parseData(responseData, Banner3DBean.class).getData();
            if (banner3DList != null && banner3DList.size() > 0) {
                for (Banner3DBean.DataBean dataBean :
                        banner3DList) {
                    urlList.add(dataBean.getPic());
                }
                // A new adapter replaces the old one on each load, with this activity set as its
                // click and focus listener.
                bannerDataAdapter = new BannerDataAdapter(mContext, urlList);
                bannerDataAdapter.setBannerOnClickListener(LauncherActivity.this);
                bannerDataAdapter.setBannerOnFocusListener(LauncherActivity.this);
                recyclerBanner.setAdapter(bannerDataAdapter);

                // Auto-scroll restarts 5000 ms after new banners are shown.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 5000);
            } else {
                ToastUtil.shortToast(LauncherActivity.this,
                        getString(R.string.load_error));
                // An empty banner list is treated like a failed request: toast and a retry in two
                // minutes.
                mHandler.sendEmptyMessageDelayed(GET_BANNER_DATA, 120000);
            }
            if (mMProgressDialog.isShowing()) {
                mMProgressDialog.dismiss();
            }
        }
    }

    /**
     * Loads the id and name that allow opening content. The name also becomes bt7's label.
     */
    class EStateAsyncTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object[] params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(ConstantValue.GET_ID_E).build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessageDelayed(GET_ID, 120000);
                return "";
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if ("".equals(result.toString())) {
                return;
            }
            String responseData = result.toString();
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                // data is read as a string and parsed again as an object holding id and name.
                String data = jsonObject.getString("data");
                JSONObject jsonObject1 = new JSONObject(data);
                id = jsonObject1.getInt("id");
                eState = jsonObject1.getString("name");
                bt7.setText(eState);
            } catch (JSONException e) {
                // Bad JSON or a missing field retries after 120000 ms. id is set before name is
                // read, so a response that has an id but no name still changes id.
                e.printStackTrace();
                mHandler.sendEmptyMessageDelayed(GET_ID, 120000);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (weaAsyncTask != null && !weaAsyncTask.isCancelled()) {
            weaAsyncTask.cancel(true);
            weaAsyncTask = null;
        }
        if (scrollTextAsyncTask != null && !scrollTextAsyncTask.isCancelled()) {
            scrollTextAsyncTask.cancel(true);
            scrollTextAsyncTask = null;
        }
        if (bannerAsyncTask != null && !bannerAsyncTask.isCancelled()) {
            bannerAsyncTask.cancel(true);
            bannerAsyncTask = null;
        }
        if (eStateAsyncTask != null && !eStateAsyncTask.isCancelled()) {
            eStateAsyncTask.cancel(true);
            eStateAsyncTask = null;
        }
        mHandler.removeCallbacks(mRunnable);


    }

    private static class LauncherHandler extends Handler {
        private final WeakReference<LauncherActivity> wrf;

        public LauncherHandler(LauncherActivity activity) {
            this.wrf = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LauncherActivity activity = wrf.get();
            if (activity != null) {
                if (!activity.isFinishing()) {

                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner3DList != null && banner3DList.size() > 0) {
            banner3DList.clear();
            banner3DList = null;
        }
        if (urlList != null && urlList.size() > 0) {
            urlList.clear();
            urlList = null;
        }
        if (lHandler != null) {
            lHandler.removeCallbacksAndMessages(null);
            lHandler = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
    }


}
