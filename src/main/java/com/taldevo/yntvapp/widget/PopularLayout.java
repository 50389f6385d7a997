/*
 * Builds a two-pane category screen, with a vertical list of the given category menu on the left
 * and a four-column grid on the right. initView must be called after construction; it inflates the
 * layout, sets up both lists and calls getData. For type 6, getData fetches a list with OkHttp on
 * a background thread, parses it and stores it in atlasList, then sends a message so that mHandler
 * attaches a new AtlasAdapter to the right grid. Types 2 and 4 only choose a URL.
 */
package com.taldevo.yntvapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParseException;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.adapter.AtlasAdapter;
import com.taldevo.yntvapp.adapter.PopularAdapter;
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.CategoryMenuBean;
import com.taldevo.yntvapp.util.GridItemDecoration;
import com.taldevo.yntvapp.util.JsonUtil;
import com.taldevo.yntvapp.util.LogUtil;
import com.taldevo.yntvapp.util.SpaceItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PopularLayout extends LinearLayout {

    /**
     * Message code that tells mHandler a fresh atlasList is ready for the right grid.
     */
    private static final int initAtlas = 1000;
    private Context mContext;
    private LinearLayout linearLayout;
    private RecyclerView recyclerViewLeft;
    private RecyclerView recyclerViewRight;
    private RecyclerView.LayoutManager layoutManagerLeft = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

    private RecyclerView.LayoutManager layoutManagerRight = new GridLayoutManager(this.mContext, 4);
    private OkHttpClient okHttpClient = new OkHttpClient();
    private Request request;
    private String recyclerViewRightUrl = "";
    private ArrayList<AtlasBean.DataBean> atlasList = new ArrayList<AtlasBean.DataBean>();
    private ArrayList<CategoryMenuBean.DataBean> categoryMenuList;
    private AtlasAdapter atlasAdapter;
    private PopularAdapter popularAdapter;
    /**
     * Menu type, passed to PopularAdapter and used by getData to pick which list to load (2, 4 or
     * 6).
     */
    private int mType=0;

    /**
     * Only stores the arguments; no views exist until initView runs.
     */
    public PopularLayout(Context context, ArrayList<CategoryMenuBean.DataBean> dataBeans, int type){
        super(context);
        mContext=context;
        categoryMenuList=dataBeans;
        mType=type;
    }

    /**
     * The left list gets its adapter here, but the right grid stays without one until mHandler
     * handles initAtlas.
     */
    public void initView(){
        linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_popular,null);
        addView(linearLayout);
        recyclerViewLeft=findViewById(R.id.popular_left_rv);
        recyclerViewRight=findViewById(R.id.popular_right_rv);
        recyclerViewLeft.addItemDecoration(new SpaceItemDecoration(10));
        recyclerViewRight.addItemDecoration(new GridItemDecoration(10));
        recyclerViewLeft.setLayoutManager(layoutManagerLeft);
        recyclerViewRight.setLayoutManager(layoutManagerRight);
        popularAdapter=new PopularAdapter(mContext,categoryMenuList,mType);
        recyclerViewLeft.setAdapter(popularAdapter);
        getData();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this layout, so if it
     * is built on the main thread, handleMessage runs there and can touch the RecyclerView. The
     * OkHttp callback runs on a worker thread, so it hands the result off through here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case initAtlas:
                    // Reads atlasList when the message is handled, which is the list assigned just
                    // before sending, and each message creates a new adapter.
                    atlasAdapter = new AtlasAdapter(mContext, atlasList);
                    recyclerViewRight.setAdapter(atlasAdapter);
                    break;
            }
        }
    };

    private void getData() {

        switch (mType){
            case 2:
                //资讯
                recyclerViewRightUrl = "http://192.168.1.80:8081/info/list?category=4";
                break;
            case 4:
                //视频
                recyclerViewRightUrl = "http://192.168.1.80:8081/video/list?category=1";
                break;
            case 6:
                //图库
                recyclerViewRightUrl = "http://192.168.1.80:8081/atlas/list?category=4";
                // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
                request = new Request.Builder().url(recyclerViewRightUrl).build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure the grid is left as it was.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reads the whole body into memory as one string, and string() also closes
                        // the body.
                        String res = response.body().string();
                        LogUtil.i("ContentValues", "res: " + res);
                        // An error page or a reply without a list leaves the grid as it is.
                        AtlasBean atlasBean;
                        try {
                            atlasBean = JsonUtil.parseData(res, AtlasBean.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (atlasBean == null || atlasBean.getData() == null) {
                            return;
                        }
                        // Empties the previous list object before the field is pointed at the
                        // newly parsed one.
                        if (atlasList != null && atlasList.size() > 0){
                            atlasList.clear();
                        }
                        atlasList = atlasBean.getData();
                        // Sent after the assignment so that the handler reads the new list.
                        mHandler.sendEmptyMessage(initAtlas);
                    }
                });
                break;
        }

    }

}
