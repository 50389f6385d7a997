/*
 * Shows a paged presentation for the item chosen by the intent's type and id extras. A list
 * request fetches the background music URL and the page count. A page request fetches one page's
 * nodes and draws them on a RelativeLayout: a full-size background image, then positioned images
 * and HTML text in WebViews. Left and right D-pad keys, or horizontal swipes of more than 50
 * pixels, move position within 1..pageCount and start a new page task after cancelling the running
 * one. shownPosition keeps the page on screen so a failed or empty request can restore position.
 * onDestroy cancels both tasks, destroys the WebViews and releases the music player.
 */
package com.taldevo.yntvapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.activity.base.BaseActivity;
import com.taldevo.yntvapp.bean.FlashBgMusicBean;
import com.taldevo.yntvapp.bean.FlashDataBean;
import com.taldevo.yntvapp.util.ConstantValue;
import com.taldevo.yntvapp.util.JsonUtil;
import com.taldevo.yntvapp.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FlashActivity extends BaseActivity {

    private static final String TAG = FlashActivity.class.getSimpleName();
    @BindView(R.id.activity_flash_rl)
    RelativeLayout activityFlashRl;

    /**
     * Each task uses its own client and request field; onDestroy nulls all four.
     */
    private OkHttpClient bgMusicOkHttpClient = new OkHttpClient();
    private OkHttpClient dataOkHttpClient = new OkHttpClient();
    private Request bgMusicRequest;
    private Request dataRequest;
    private String bgMusicPath = "";
    private String dataPath = "";
    private String bgMusicString = "";
    /**
     * type picks the endpoint family and id the item; both come from intent extras and default to
     * 0.
     */
    private int id;
    private int type;
    /**
     * Stays 0 until the list response arrives, so forward navigation is blocked until then.
     */
    private int pageCount = 0;
    /**
     * One-based number of the requested page, sent to the server as nodeId. Navigation changes it
     * before the page loads.
     */
    private int position = 1;
    /**
     * The page on screen: an empty or failed page request sets position back to it.
     */
    private int shownPosition = 1;
    /**
     * The player currently in use; playBgMusic replaces it each time the track loops.
     */
    private MediaPlayer mediaPlayer;
    private BgMusicAsyncTask bgMusicAsyncTask;
    private DataAsyncTask dataAsyncTask;
    private ArrayList<FlashBgMusicBean.DataBean> flashBgMusicList = new ArrayList<>();
    private ArrayList<FlashDataBean.DataBean> flashDataList = new ArrayList<>();
    /**
     * Node details of the page on screen, replaced by each page that loads.
     */
    private ArrayList<FlashDataBean.DataBean.DetailsBean> mList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_flash;
    }

    @Override
    public void initView() {
        // Missing extras leave type and id at 0.
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    public void initData() {
        // Both tasks start at once and run independently, so page 1 can be drawn before pageCount
        // is known.
        bgMusicAsyncTask = new BgMusicAsyncTask();
        bgMusicAsyncTask.execute();
        dataAsyncTask = new DataAsyncTask();
        dataAsyncTask.execute(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Starts bgMusicString only after async preparation completes. It loops by building a fresh
     * player each time the track ends, releasing the finished one.
     */
    private void playBgMusic() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(this, Uri.parse(bgMusicString));
            // If setDataSource throws, prepareAsync is skipped, and the player never prepares or
            // starts.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The finished player is released before the recursive call assigns a new one to
                // mediaPlayer.
                mp.release();
                playBgMusic();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the completion listener is not
                // called and the loop stops after an error.
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Only the first press of a held key turns the page. Repeats return true, so
                // holding the key neither skips pages nor reaches super.
                if (event.getRepeatCount() == 0) {
                    if (position > 1) {
                        position--;
                        // Cancelling stops the old task's onPostExecute from running, so a slower
                        // earlier page cannot overwrite the newly requested one.
                        if (dataAsyncTask != null && !dataAsyncTask.isCancelled()) {
                            dataAsyncTask.cancel(true);
                            dataAsyncTask = null;
                        }
                        dataAsyncTask = new DataAsyncTask();
                        dataAsyncTask.execute(position);
                    }
                } else {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getRepeatCount() == 0) {
                    // With pageCount still 0, this test fails and right presses do nothing.
                    if (position < pageCount) {
                        position++;
                        if (dataAsyncTask != null && !dataAsyncTask.isCancelled()) {
                            dataAsyncTask.cancel(true);
                            dataAsyncTask = null;
                        }
                        dataAsyncTask = new DataAsyncTask();
                        dataAsyncTask.execute(position);
                    }
                } else {
                    return true;
                }
                break;
        }
        // Other keys, and first presses that were handled, still go to the base handler.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a late onPostExecute from adding views to a destroyed activity.
        if (bgMusicAsyncTask != null && !bgMusicAsyncTask.isCancelled()) {
            bgMusicAsyncTask.cancel(true);
            bgMusicAsyncTask = null;
        }
        if (dataAsyncTask != null && !dataAsyncTask.isCancelled()) {
            dataAsyncTask.cancel(true);
            dataAsyncTask = null;
        }
        bgMusicOkHttpClient = null;
        bgMusicRequest = null;
        dataOkHttpClient = null;
        dataRequest = null;
        // WebViews are destroyed before removeAllViews, which would only detach them.
        destroyWebViews();
        activityFlashRl.removeAllViews();
        // Released in any state: one still preparing would otherwise start once prepared.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (flashBgMusicList != null && flashBgMusicList.size() > 0) {
            flashBgMusicList.clear();
            flashBgMusicList = null;
        }
        if (flashDataList != null && flashDataList.size() > 0) {
            flashDataList.clear();
            flashDataList = null;
        }
        if (mList != null && mList.size() > 0) {
            mList.clear();
            mList = null;
        }
        super.onDestroy();
    }

    /**
     * Rounds half up for non-negative values: "12.5" becomes 13 and "12.4" becomes 12. Negative
     * values truncate toward zero: "-1.6" becomes -1. Text that is not a number throws
     * NumberFormatException.
     */
    private int stringToInt(String string) {
        return (int) (Float.parseFloat(string) + 0.5);
    }

    /**
     * Takes the text nodes' WebViews out of the page and destroys them, freeing what they hold.
     */
    private void destroyWebViews() {
        // Walks backwards so removing a child does not shift the indices still to be checked.
        for (int i = activityFlashRl.getChildCount() - 1; i >= 0; i--) {
            View child = activityFlashRl.getChildAt(i);
            if (child instanceof WebView) {
                activityFlashRl.removeView(child);
                ((WebView) child).destroy();
            }
        }
    }

    /**
     * Finger position at ACTION_DOWN (x1, y1) and at ACTION_UP (x2, y2), compared to detect a
     * horizontal swipe.
     */
    private float x1 = 0;
    private float y1 = 0;
    private float x2 = 0;
    private float y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x2 = ev.getX();
            y2 = ev.getY();
            // Moving left by more than 50 pixels turns to the next page. For example, down at
            // x=300 and up at x=200 gives 100 > 50.
            if (x1 - x2 > 50) {
                if (position < pageCount) {
                    position++;
                    if (dataAsyncTask != null && !dataAsyncTask.isCancelled()) {
                        dataAsyncTask.cancel(true);
                        dataAsyncTask = null;
                    }
                    dataAsyncTask = new DataAsyncTask();
                    dataAsyncTask.execute(position);
                }
            } else if (x2 - x1 > 50) {
                if (position > 1) {
                    position--;
                    if (dataAsyncTask != null && !dataAsyncTask.isCancelled()) {
                        dataAsyncTask.cancel(true);
                        dataAsyncTask = null;
                    }
                    dataAsyncTask = new DataAsyncTask();
                    dataAsyncTask.execute(position);
                }
            }
        }
        // Every event still goes to super, so child views get touches after a swipe as well.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Raw AsyncTask: doInBackground runs on a worker thread, and its return value reaches
     * onPostExecute on the main thread.
     */
    class BgMusicAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Types 1, 3 and 5 select the read, museum or press list endpoint.
            switch (type) {
                case 1:
                    bgMusicPath = "http://www.content-host.example/ScienceApp/read/list?id=" + id;
                    break;
                case 3:
                    bgMusicPath = "http://www.content-host.example/ScienceApp/museum/list?id=" + id;
                    break;
                case 5:
                    bgMusicPath = "http://www.content-host.example/ScienceApp/press/list?id=" + id;
                    break;
            }
            bgMusicRequest = new Request.Builder().url(bgMusicPath).build();
            Response response = null;
            try {
                response = bgMusicOkHttpClient.newCall(bgMusicRequest).execute();
                // The whole response body as a String becomes the task result. An IOException
                // yields null instead.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null result means the request failed: there is no music, and pageCount stays 0.
            if (o == null) {
                return;
            }
            String json = o.toString();
            flashBgMusicList = JsonUtil.parseData(json, FlashBgMusicBean.class).getData();
            // An item without pages lists no entry: no music, and pageCount stays 0.
            if (flashBgMusicList == null || flashBgMusicList.isEmpty()) {
                return;
            }
            // Only the first entry is used, for both the music URL and the page count.
            bgMusicString = flashBgMusicList.get(0).getBackMusic();
            LogUtil.i(TAG, "bgMusicString: " + bgMusicString);
            pageCount = flashBgMusicList.get(0).getPageCount();
            // Music plays only when the URL holds a character other than a space.
            if (bgMusicString != null && !"".equals(bgMusicString.replace(" ", ""))) {
                playBgMusic();
            }
            super.onPostExecute(o);
        }
    }

    class DataAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Sets position to the value passed in by the caller, which already holds that value.
            position = Integer.valueOf(params[0].toString());
            switch (type) {
                case 1:
                    // The requested page goes in the URL as nodeId.
                    dataPath = "http://www.content-host.example/ScienceApp/read/node?id=" + id + "&nodeId=" + position;
                    break;
                case 3:
                    dataPath = "http://www.content-host.example/ScienceApp/museum/node?id=" + id + "&nodeId=" + position;
                    break;
                case 5:
                    dataPath = "http://www.content-host.example/ScienceApp/press/node?id=" + id + "&nodeId=" + position;
                    break;
            }
            dataRequest = new Request.Builder().url(dataPath).build();
            Response response = null;
            try {
                response = dataOkHttpClient.newCall(dataRequest).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            // On failure, position falls back to the page still on screen, so the next move counts
            // from there.
            if (o == null) {
                position = shownPosition;
                return;
            }
            String json = o.toString();
            if (flashDataList != null && flashDataList.size() > 0) {
                flashDataList.clear();
                flashDataList = null;
            }
            flashDataList = JsonUtil.parseData(json, FlashDataBean.class).getData();
            // Only the first entry's background and details are drawn; an empty list restores
            // position instead.
            if (flashDataList.size() > 0) {
                ImageView bgImage = new ImageView(FlashActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                bgImage.setLayoutParams(layoutParams);
                bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Glide loads the image asynchronously, so the background can appear after the
                // nodes.
                Glide.with(FlashActivity.this).load(flashDataList.get(0).getNodeBgImgUrl()).into(bgImage);
                destroyWebViews();
                // The old page is cleared only once the new one has data. The background is added
                // first so later nodes are drawn above it.
                activityFlashRl.removeAllViews();
                activityFlashRl.addView(bgImage);
                // shownPosition moves only once a page has been accepted for display.
                shownPosition = position;
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                    mList = null;
                }
                mList = flashDataList.get(0).getDetails();
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        // Node type "1" is an image and "0" is HTML text; other types are skipped.
                        if ("1".equals(mList.get(i).getNodeType())) {//图片
                            if (ConstantValue.DEBUG) {
                                Log.i(TAG, mList.get(i).getCanvas());
                            }
                            // Images whose URL ends in .swf are skipped.
                            if (mList.get(i).getCanvas().endsWith(".swf")){
                                continue;
                            }
                            if (ConstantValue.DEBUG) {
                                Log.i(TAG, mList.get(i).getCanvas());
                            }
                            int height = stringToInt(mList.get(i).getHeight());
                            int width = stringToInt(mList.get(i).getWidth());
                            ImageView imageView = new ImageView(FlashActivity.this);
                            RelativeLayout.LayoutParams nodeLayoutParams = new RelativeLayout.LayoutParams(width, height);
                            // Only x is doubled. For example, x "40.2" gives a left margin of 80,
                            // and y "30.6" gives a top margin of 31.
                            nodeLayoutParams.setMargins(stringToInt(mList.get(i).getX()) * 2, stringToInt(mList.get(i).getY()), 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setRotation(Float.valueOf(mList.get(i).getRotation()));
                            // Alpha is used as the view's opacity, where 0 is transparent and 1 is
                            // opaque.
                            imageView.setAlpha((float) mList.get(i).getAlpha());
                            Glide.with(FlashActivity.this).load(mList.get(i).getCanvas()).into(imageView);
                            activityFlashRl.addView(imageView, nodeLayoutParams);
                        } else if ("0".equals(mList.get(i).getNodeType())) {//文本
                            if (ConstantValue.DEBUG) {
                                Log.i(TAG, mList.get(i).getHtml());
                            }
                            // Width is doubled like x; height wraps the rendered HTML.
                            int width = stringToInt(mList.get(i).getWidth()) * 2;
                            WebView webView = new WebView(FlashActivity.this);
                            RelativeLayout.LayoutParams nodeLayoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            nodeLayoutParams.setMargins(stringToInt(mList.get(i).getX()) * 2, stringToInt(mList.get(i).getY()), 0, 0);
                            webView.getSettings().setDefaultTextEncodingName("utf-8");
                            // The whole HTML, text included, is lowercased before parsing, so the
                            // font tags and size attributes are matched in lowercase.
                            Document document = Jsoup.parse(mList.get(i).getHtml().toLowerCase());
                            Elements elements = document.getElementsByTag("font");
                            Iterator<Element> iterator = elements.iterator();
                            HashMap<String, String> stringHashMap = new HashMap<>(8);
                            // Scale the font "size" attributes down to HTML font sizes
                            while (iterator.hasNext()) {
                                Element element = iterator.next();
                                String value = element.attr("size");
                                if (value.length() > 0) {
                                    // For example, size 24 becomes 24/10+2 = 4, size 100 becomes
                                    // 12, and size 9 becomes 3. A non-numeric size throws
                                    // NumberFormatException.
                                    int v = Integer.valueOf(value);
                                    if (v >= 10) {
                                        element.attr("size", String.valueOf(v / 10 + 2));
                                    } else {
                                        element.attr("size", "3");
                                    }
                                }
                            }
                            if (ConstantValue.DEBUG) {
                                Log.i(TAG, "content:" + document.toString());
                            }
                            // The HTML is loaded with a null base URL, so relative links in it
                            // have no base to resolve against.
                            webView.loadDataWithBaseURL(null, document.toString(), "text/html", "utf-8", null);
                            // Keeps focus off the WebView, which could otherwise take the D-pad
                            // presses that turn pages.
                            webView.setFocusable(false);
                            // A transparent background lets the page's background image show
                            // through the text.
                            webView.setBackgroundColor(Color.TRANSPARENT);
                            webView.setRotation(Float.valueOf(mList.get(i).getRotation()));
                            webView.setAlpha((float) mList.get(i).getAlpha());
                            webView.setHorizontalScrollBarEnabled(false);
                            webView.setVerticalScrollBarEnabled(false);
                            activityFlashRl.addView(webView, nodeLayoutParams);
                        }
                    }
                }
            } else {
                position = shownPosition;
                return;
            }
            super.onPostExecute(o);
        }
    }
}
