/*
 * Shows a header of picture, title and synopsis above a five-column grid built from a list passed
 * in the launching Intent under "list", with the Intent's "type" deciding which bean class and
 * adapter are used. initView stores the Intent and reads "type"; initData reads that stored
 * Intent, so it must run after initView, then fills the header from the first item and wires the
 * adapter's two listeners. Selecting an item repaints the header from it, and clicking opens
 * FlashActivity, VideoPlayActivity or AtlasViewPagerActivity by type. onDestroy empties the lists
 * and drops the adapters.
 */
package com.taldevo.yntvapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.activity.base.BaseActivity;
import com.taldevo.yntvapp.adapter.AtlasDetailAdapter;
import com.taldevo.yntvapp.adapter.MicroviewDetailAdapter;
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.MicroviewBean;
import com.taldevo.yntvapp.bean.MuseumBean;
import com.taldevo.yntvapp.bean.RecommentBean;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryRightItemClickListener;
import com.taldevo.yntvapp.util.LogUtil;
import com.taldevo.yntvapp.util.NetUtil;
import com.taldevo.yntvapp.util.ToastUtil;

import java.util.ArrayList;

public class AtlasDetailActivity extends BaseActivity {
    private static final String TAG = AtlasDetailActivity.class.getSimpleName();
    @BindView(R.id.titlePic)
    ImageView titlePic;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.synopsis)
    TextView synopsis;
    @BindView(R.id.bottom_rv)
    RecyclerView bottomRv;
    private Intent intent;
    /**
     * Stays 0 when the Intent has no "type" extra; no initData case matches 0, so the grid then
     * gets no adapter.
     */
    private int type = 0;

    private ArrayList<RecommentBean.DataBean> recommentDetailList;
    private ArrayList<MuseumBean.DataBean> museumDetailList;
    private ArrayList<MicroviewBean.DataBean> microviewDetailList;
    private ArrayList<AtlasBean.DataBean> atlasDetailList;
    /**
     * Only the adapter for the current type is created in initData; the other three adapter fields
     * stay null.
     */
    private AtlasDetailAdapter recommentDetailAdapter;
    private AtlasDetailAdapter meseumDetailAdapter;
    private MicroviewDetailAdapter microviewDetailAdapter;
    private AtlasDetailAdapter atlasDetailAdapter;
    /**
     * Handed to AtlasViewPagerActivity as "vpList"; the click handler empties it first so it
     * carries only the clicked item.
     */
    private ArrayList<AtlasBean.DataBean> atlaslList = new ArrayList<>();   //进行单张解析相册VP的图片集合
    /**
     * Five columns: with twelve items the grid shows three rows, the last holding two.
     */
    private RecyclerView.LayoutManager rvLayoutManager = new GridLayoutManager(this,5);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds after super.onCreate, so the layout must already be set by then or the view
        // lookups throw.
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Consumes auto-repeated left and right D-pad events, those with a repeat count above 0, so
     * they do not reach super.onKeyDown; first presses and all other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_atlas_detail;
    }

    @Override
    public void initView() {
        // Kept in a field because initData reads the same Intent for its "list" extra.
        intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0);
        }

        bottomRv.setLayoutManager(rvLayoutManager);

    }

    @Override
    public void initData() {
        // Types 1 and 5 share RecommentBean items, 3 uses MuseumBean, 4 MicroviewBean and 6
        // AtlasBean; any other value, such as 2, leaves the header unset and the grid without an
        // adapter.
        switch (type) {
            case 1:
            case 5:
                // The "list" extra must hold at least one item of the matching bean type: get(0)
                // throws on an empty list, and a missing extra gives null.
                recommentDetailList = this.intent.getParcelableArrayListExtra("list");
                Glide.with(this).load(recommentDetailList.get(0).getTitlePic()).into(titlePic);
                title.setText(recommentDetailList.get(0).getTitle());
                synopsis.setText(recommentDetailList.get(0).getSynopsis());
                // The adapter gets type as well as the list, unlike MicroviewDetailAdapter in case
                // 4.
                recommentDetailAdapter = new AtlasDetailAdapter(this, recommentDetailList, type);
                // A click opens FlashActivity with this screen's type and the clicked item's id.
                recommentDetailAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                    @Override
                    public void onCategoryRightItemClick(View v, int position) {
                        Intent intent = new Intent(AtlasDetailActivity.this, FlashActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("id", recommentDetailList.get(position).getId());
                        startActivity(intent);
                    }
                });
                // Selection moves the header to the selected item, so picture, title and synopsis
                // follow the selected grid cell.
                recommentDetailAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                    @Override
                    public void onCategoryLeftItemSelectListener(View v, int position) {
                        LogUtil.i(TAG,"titlePic:" + recommentDetailList.get(position).getTitlePic());
                        Glide.with(AtlasDetailActivity.this).load(recommentDetailList.get(position).getTitlePic()).into(titlePic);
                        title.setText(recommentDetailList.get(position).getTitle());
                        synopsis.setText(recommentDetailList.get(position).getSynopsis());
                    }
                });
                bottomRv.setAdapter(recommentDetailAdapter);
                break;
            case 3:
                // Same flow as types 1 and 5, with MuseumBean items and their own adapter field.
                museumDetailList = this.intent.getParcelableArrayListExtra("list");
                Glide.with(this).load(museumDetailList.get(0).getTitlePic()).into(titlePic);
                title.setText(museumDetailList.get(0).getTitle());
                synopsis.setText(museumDetailList.get(0).getSynopsis());
                meseumDetailAdapter = new AtlasDetailAdapter(this, museumDetailList, type);
                // Clicking a museum item opens FlashActivity with type 3 and that item's id.
                meseumDetailAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                    @Override
                    public void onCategoryRightItemClick(View v, int position) {
                        Intent intent = new Intent(AtlasDetailActivity.this, FlashActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("id", museumDetailList.get(position).getId());
                        startActivity(intent);
                    }
                });
                meseumDetailAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                    @Override
                    public void onCategoryLeftItemSelectListener(View v, int position) {
                        LogUtil.i(TAG,"titlePic:" + museumDetailList.get(position).getTitlePic());
                        Glide.with(AtlasDetailActivity.this).load(museumDetailList.get(position).getTitlePic()).into(titlePic);
                        title.setText(museumDetailList.get(position).getTitle());
                        synopsis.setText(museumDetailList.get(position).getSynopsis());
                    }
                });
                bottomRv.setAdapter(meseumDetailAdapter);
                break;
            // Microview items set no synopsis. Clicking one plays its url in VideoPlayActivity instead
            // of opening FlashActivity.
            case 4:
                microviewDetailList = intent.getParcelableArrayListExtra("list");
                Glide.with(this).load(microviewDetailList.get(0).getTitlePic()).into(titlePic);
                title.setText(microviewDetailList.get(0).getTitle());
                microviewDetailAdapter = new MicroviewDetailAdapter(this, microviewDetailList);
                // Clicking plays the item only when its url is non-blank and the device is online;
                // each failure shows its own toast.
                microviewDetailAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                    @Override
                    public void onCategoryRightItemClick(View v, int position) {
                        LogUtil.i(TAG,"position:" + position);
                        String url = microviewDetailList.get(position).getUrl();
                        String mTitle = microviewDetailList.get(position).getTitle();
                        String mTitlePicUrl = microviewDetailList.get(position).getTitlePic();
                        // Only spaces are stripped before the emptiness check, so a url of three
                        // spaces shows the error toast, while a url of tabs passes on to the
                        // network check.
                        if (url == null || "".equals(url.replace(" ", ""))){
                            ToastUtil.shortToast(AtlasDetailActivity.this,"视频链接出错");
                        }else {
                            if(NetUtil.isNetworkConnected()){
                                Intent mIntent=new Intent(AtlasDetailActivity.this,VideoPlayActivity.class);
                                mIntent.putExtra("videoUrl",url);
                                mIntent.putExtra("videoTitle",mTitle);
                                mIntent.putExtra("videoTitlePic",mTitlePicUrl);
                                startActivity(mIntent);
                            }else {
                                ToastUtil.shortToast(AtlasDetailActivity.this,"网络断开，请检查网络链接状况");
                            }
                        }
                    }
                });
                microviewDetailAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                    @Override
                    public void onCategoryLeftItemSelectListener(View v, int position) {
                        // Selection updates only picture and title here; the synopsis view is
                        // never written for type 4.
                        LogUtil.i(TAG,"titlePic:" + microviewDetailList.get(position).getTitlePic());
                        Glide.with(AtlasDetailActivity.this).load(microviewDetailList.get(position).getTitlePic()).into(titlePic);
                        title.setText(microviewDetailList.get(position).getTitle());
                    }
                });
                bottomRv.setAdapter(microviewDetailAdapter);
                break;
            case 6:
                // The loop below only logs each received item; it does not change the list.
                atlasDetailList = intent.getParcelableArrayListExtra("list");
                for (AtlasBean.DataBean dataBean : atlasDetailList) {
                    LogUtil.i(TAG,dataBean.toString());
                }
                // The header starts from the first atlas item, as in the other cases.
                Glide.with(this).load(atlasDetailList.get(0).getTitlePic()).into(titlePic);
                title.setText(atlasDetailList.get(0).getTitle());
                // Atlas items fill the synopsis from getPicsText rather than getSynopsis, both
                // here and on selection.
                synopsis.setText(atlasDetailList.get(0).getPicsText());
                atlasDetailAdapter = new AtlasDetailAdapter(this, atlasDetailList, type);
                atlasDetailAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
                    @Override
                    public void onCategoryRightItemClick(View v, int position) {
                        LogUtil.i(TAG,"position:" + position);
                        // Clearing before adding keeps a single item: clicking position 2 and then
                        // 4 sends a list holding only item 4.
                        if (atlaslList != null && atlaslList.size()>0) {
                            atlaslList.clear();
                        }
                        atlaslList.add(atlasDetailList.get(position));
                        Intent intent = new Intent(AtlasDetailActivity.this, AtlasViewPagerActivity.class);
                        // The viewer gets type 1, not this screen's type 6.
                        intent.putExtra("type", 1);
                        intent.putParcelableArrayListExtra("vpList", atlaslList);
                        startActivity(intent);
                    }
                });
                atlasDetailAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
                    @Override
                    public void onCategoryLeftItemSelectListener(View v, int position) {
                        LogUtil.i(TAG,"titlePic:" + atlasDetailList.get(position).getTitlePic());
                        Glide.with(AtlasDetailActivity.this).load(atlasDetailList.get(position).getTitlePic()).into(titlePic);
                        title.setText(atlasDetailList.get(position).getTitle());
                        synopsis.setText(atlasDetailList.get(position).getPicsText());
                    }
                });
                bottomRv.setAdapter(atlasDetailAdapter);
                break;
            default:break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets type and releases lists and adapters; a list is cleared and set to null only when
        // it has items, so an empty list stays referenced.
        type = 0;
        if (recommentDetailList != null && recommentDetailList.size()>0){
            recommentDetailList.clear();
            recommentDetailList = null;
        }
        if (museumDetailList != null && museumDetailList.size()>0){
            museumDetailList.clear();
            museumDetailList = null;
        }
        if (microviewDetailList != null && microviewDetailList.size()>0){
            microviewDetailList.clear();
            microviewDetailList = null;
        }
        if (atlasDetailList != null && atlasDetailList.size()>0){
            atlasDetailList.clear();
            atlasDetailList = null;
        }
        if (atlaslList != null && atlaslList.size()>0){
            atlaslList.clear();
            atlaslList = null;
        }
        if (recommentDetailAdapter != null){
            recommentDetailAdapter = null;
        }
        if (meseumDetailAdapter != null){
            meseumDetailAdapter = null;
        }
        if (microviewDetailAdapter != null){
            microviewDetailAdapter = null;
        }
        if (atlasDetailAdapter != null){
            atlasDetailAdapter = null;
        }
    }

}
