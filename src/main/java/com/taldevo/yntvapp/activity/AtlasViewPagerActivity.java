/*
 * Shows a set of pictures one at a time, each with a caption and a position counter, and steps
 * through them with the D-pad left and right keys or with horizontal swipes. initView reads a list
 * passed in the launching Intent and splits the first item's comma-separated picture string into
 * picString. initData builds the matching caption array mString and shows the picture at index.
 * The key and touch handlers share the index field and redraw the counter, the image (loaded with
 * Glide) and the caption for the new position; onDestroy resets that state.
 */
package com.taldevo.yntvapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.activity.base.BaseActivity;
import com.taldevo.yntvapp.adapter.AtlasViewPagerAdapter;
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.LocationBean;
import com.taldevo.yntvapp.util.LogUtil;
import com.taldevo.yntvapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集
 */
public class AtlasViewPagerActivity extends BaseActivity {
    /**
     * Log tag used for the swipe-direction debug messages.
     */
    private static final String TAG = AtlasViewPagerActivity.class.getSimpleName();
    private List<View> viewList;
    @BindView(R.id.atlas_layout_iv)
    ImageView atlasLayoutIv;
    @BindView(R.id.atlas_layout_tv)
    TextView atlasLayoutTv;
    @BindView(R.id.atlas_layout_tv_number    )
    TextView atlasLayoutTvNumber;
    /**
     * Picture URLs, one per page; its length sets the page count and the upper bound for index.
     */
    private String[] picString;
    /**
     * Caption shown for each picture, always sized like picString so that one index addresses both
     * arrays.
     */
    private String[] mString;
    private ArrayList<AtlasBean.DataBean> mList;
    private ArrayList<LocationBean.DataBean> nList;
    /**
     * Raw captions split from the list item; starts as an empty array and is filled only for type
     * 1.
     */
    private String[] mStrings = new String[0];
    /**
     * Source selector read from the Intent: 1 means AtlasBean items with captions, 2 means
     * LocationBean items without captions; any other value leaves the arrays unset.
     */
    private int type=0;
    /**
     * Zero-based position of the picture on screen, shared by the key and touch handlers; it stays
     * within 0 to picString.length - 1.
     */
    private int index = 0;
    private AtlasViewPagerAdapter atlasViewPagerAdapter;

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Both types use the same "vpList" extra key but parcel different bean classes, so type
        // has to be read first to pick the list field. Only the first list item is used, and its
        // pics string is split on commas, e.g. "a.jpg,b.jpg" gives two pages.
        type = intent.getIntExtra("type", 0);
        switch (type){
            case 1:
                mList = intent.getParcelableArrayListExtra("vpList");
                picString = mList.get(0).getPics().split(",");
                // Sized to the picture count, not the caption count, so initData has to fit the
                // captions into it.
                mString = new String[picString.length];
                mStrings = mList.get(0).getPicsText().split(",");
                break;
            case 2:
                nList = intent.getParcelableArrayListExtra("vpList");
                picString = nList.get(0).getPics().split(",");
                mString = new String[picString.length];
                break;
        }
    }

    @Override
    public void initData() {
        switch (type){
            case 1:
                // Fewer captions than pictures: with 3 pictures and 1 caption the result is
                // [caption, fallback, fallback], and the fixed fallback text fills the gaps.
                if(picString.length>mStrings.length){

                    for (int i = 0; i < picString.length; i++) {
                        if(mStrings.length>0){
                            if(i>mStrings.length-1){
                                mString[i]="无简介";
                            }else {
                                mString[i]=mStrings[i];
                            }
                        }else {
                            mString[i]="无简介";
                        }

                    }
                }else if(picString.length==mStrings.length){
                    for (int i = 0; i < picString.length; i++) {
                        mString[i]=mStrings[i];
                    }
                }else if(picString.length<mStrings.length){
                    // surplus captions are appended to the last picture's caption
                    for (int i = 0; i < mStrings.length; i++) {
                        // Example: captions a, b, c for 2 pictures give mString [a, bc]. Slot 1 is
                        // written with b before the surplus c is appended, so nothing is
                        // concatenated onto an empty slot.
                        if(i>picString.length-1){
                            mString[picString.length - 1]= mString[picString.length - 1]+mStrings[i];
                        }else {
                            mString[i]=mStrings[i];
                        }
                    }
                }
                break;
            case 2:
                // Location items carry no captions, so every picture gets the fallback text.
                for (int i = 0; i < picString.length; i++) {
                    mString[i]="无简介";

                }
                break;
        }
        // The counter is one-based: index 0 of 5 pictures shows "1/5".
        atlasLayoutTvNumber.setText(String.valueOf(index+1) + "/" + String.valueOf(picString.length));
        Glide.with(this).load(picString[index]).into(atlasLayoutIv);
        atlasLayoutTv.setText(mString[index]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views against the window's decor view; every handler below
        // dereferences these fields.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left steps back and right steps forward by one. At either end the index stays where it
        // is and a toast says so; other keys are not handled here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (index != 0) {
                    index--;
                    atlasLayoutTvNumber.setText(String.valueOf(index+1) + "/" + String.valueOf(picString.length));
                    Glide.with(this).load(picString[index]).into(atlasLayoutIv);
                    atlasLayoutTv.setText(mString[index]);
                } else {
                    ToastUtil.shortToast(this, "已经是第一张图！");
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (index != picString.length - 1) {
                    index++;
                    atlasLayoutTvNumber.setText(String.valueOf(index+1) + "/" + String.valueOf(picString.length));
                    Glide.with(this).load(picString[index]).into(atlasLayoutIv);
                    atlasLayoutTv.setText(mString[index]);
                } else {
                    ToastUtil.shortToast(this, "已经是最后一张图！");
                }
                break;
        }
        // The event is passed to the base handler even when it moved the picture, so default key
        // handling such as Back still runs.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the position, drops the parceled lists and the picture and caption arrays, then
        // empties the bound views.
        index = 0;
        if(mList!=null&&mList.size()>0){
            mList.clear();
            mList = null;
        }
        if(nList!=null&&nList.size()>0){
            nList.clear();
            nList = null;
        }
        if (picString != null && picString.length > 0) {
            picString = null;
        }
        if (mStrings != null && mStrings.length > 0) {
            mStrings = null;
        }
        if (mString != null && mString.length > 0) {
            mString = null;
        }
        atlasLayoutTvNumber.setText("");
        atlasLayoutTv.setText("");
        atlasLayoutIv.setBackground(null);
    }
   /**
    * Pointer coordinates at the last ACTION_DOWN and ACTION_UP; only the x values decide whether a
    * swipe happened.
    */
   private float x1 = 0;
    private float y1 = 0;
    private float x2 = 0;
    private float y2 = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  //对按下而不抬起的操作
            x1 = ev.getX();
            y1 = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {//对抬起的操作
            x2 = ev.getX();//抬起的时候的坐标
            y2 = ev.getY();
            // A horizontal move of more than 50 pixels counts as a swipe. Down at x=300 and up at
            // x=200 gives 100, so the next picture shows, while a 30-pixel move changes nothing. A
            // left swipe advances, like the right D-pad key.
            if (x1 - x2 > 50) {  //向左滑动
                LogUtil.d(TAG,"向左滑");
                if (index != picString.length - 1) {
                    index++;
                    atlasLayoutTvNumber.setText(String.valueOf(index+1) + "/" + String.valueOf(picString.length));
                    Glide.with(this).load(picString[index]).into(atlasLayoutIv);
                    atlasLayoutTv.setText(mString[index]);
                } else {
                    ToastUtil.shortToast(this, "已经是最后一张图！");
                }
            } else if (x2 - x1 > 50) { //向右滑动
                LogUtil.d(TAG,"向右滑");
                if (index != 0) {
                    index--;
                    atlasLayoutTvNumber.setText(String.valueOf(index+1) + "/" + String.valueOf(picString.length));
                    Glide.with(this).load(picString[index]).into(atlasLayoutIv);
                    atlasLayoutTv.setText(mString[index]);
                } else {
                    ToastUtil.shortToast(this, "已经是第一张图！");
                }

            }

        }
        // Every event still continues through normal dispatch, so a swipe is also delivered to the
        // views under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_atlas_viewpager;
    }
}
