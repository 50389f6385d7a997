/*
 * A TV-remote category browser: focusing one of five top buttons picks a content type, and the
 * matching list is fetched from a server and shown in a grid. Types 2, 3, 4 and 6 show a left
 * category menu beside a four-column grid, and type 1 shows only a five-column grid. Menus arrive
 * through an enqueued OkHttp call that posts to mHandler, while lists come from GetDataAsyncTask,
 * whose onPostExecute parses them and builds the adapter on the main thread. The focus fields
 * (focal_position, left_position, right_position, isAgainFocus, isRightToLeft) are shared by
 * onFocusChange, onKeyDown and the adapter listeners to steer D-pad moves.
 */
package com.taldevo.yntvapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.activity.base.BaseActivity;
import com.taldevo.yntvapp.adapter.AtlasAdapter;
import com.taldevo.yntvapp.adapter.InfoAdapter;
import com.taldevo.yntvapp.adapter.MicroviewAdapter;
import com.taldevo.yntvapp.adapter.MuseumAdapter;
import com.taldevo.yntvapp.adapter.PopularAdapter;
import com.taldevo.yntvapp.adapter.RecommentAdapter;
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.CategoryMenuBean;
import com.taldevo.yntvapp.bean.ClassroomCategoryBean;
import com.taldevo.yntvapp.bean.InfoBean;
import com.taldevo.yntvapp.bean.MicroviewBean;
import com.taldevo.yntvapp.bean.MuseumBean;
import com.taldevo.yntvapp.bean.RecommentBean;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryRightItemClickListener;
import com.taldevo.yntvapp.util.ConstantValue;
import com.taldevo.yntvapp.util.GridItemDecoration;
import com.taldevo.yntvapp.util.JsonUtil;
import com.taldevo.yntvapp.util.SpaceItemDecoration;
import com.taldevo.yntvapp.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements OnFocusChangeListener so that all five top buttons share onFocusChange; gaining focus
 * on a button, not clicking it, is what switches the shown type and starts loading.
 */
public class CategoryNewActivity extends BaseActivity implements View.OnFocusChangeListener {

	private static final String TAG = CategoryNewActivity.class.getSimpleName();

	/**
	 * The annotated views below are filled by ButterKnife.bind(this) in onCreate, so they must not
	 * be touched before that call.
	 */
	@BindView(R.id.category_left_rv)
	RecyclerView categoryLeftRv;
	@BindView(R.id.category_recommend)
	RadioButton categoryRecommend;
	@BindView(R.id.category_popularization)
	RadioButton categoryPopularization;
	@BindView(R.id.category_museum)
	RadioButton categoryMuseum;
	@BindView(R.id.category_microview)
	RadioButton categoryMicroview;
	@BindView(R.id.category_atlas)
	RadioButton categoryAtlas;
	/**
	 * Four-column grid shown next to the left menu; for types 2, 3, 4 and 6 the list adapters are
	 * set on it.
	 */
	@BindView(R.id.categoty_right_rv)
	RecyclerView categotyRightRv;
	/**
	 * Five-column grid that only the type 1 adapter is set on.
	 */
	@BindView(R.id.categoty_rv)
	RecyclerView categotyRv;
	/**
	 * Container made visible for type 1; onKeyDown checks which container is visible to pick its
	 * focus rules.
	 */
	@BindView(R.id.categoty_rv_ll_two)
	LinearLayout categotyRvLlTwo;
	/**
	 * Container made visible for types 2, 3, 4 and 6, holding the left menu and the four-column
	 * grid.
	 */
	@BindView(R.id.categoty_rv_ll_one)
	LinearLayout categotyRvLlOne;
	
	
	/**
	 * Selected content type, read from the "type" extra and changed by onFocusChange; it picks the
	 * menu request, the list request, the handler branch and which top button onKeyDown refocuses.
	 */
	private int type = 0;
	/**
	 * Replaced by each accepted menu message; the left-select listener reads the id of the entry
	 * at the selected position from it.
	 */
	private ArrayList<CategoryMenuBean.DataBean> categoryMenuList = new ArrayList<>();
	/**
	 * The per-type lists stay filled after a type switch, so switching back to a type whose list
	 * is non-empty reuses it without a new request.
	 */
	private ArrayList<RecommentBean.DataBean> recommentList = new ArrayList<>();
	private ArrayList<InfoBean.DataBean> infoList = new ArrayList<>();
	private ArrayList<MuseumBean.DataBean> museumList = new ArrayList<>();
	private ArrayList<MicroviewBean.DataBean> microviewList = new ArrayList<>();
	private ArrayList<ClassroomCategoryBean.DataBean> classroomCategoryList = new ArrayList<>();
	private ArrayList<AtlasBean.DataBean> atlasList = new ArrayList<>();

	/**
	 * Adapters are rebuilt each time data arrives; popularAdapter is also reused by onKeyDown to
	 * restore the remembered left item.
	 */
	private PopularAdapter popularAdapter;
	private RecommentAdapter recommentAdapter;
	private InfoAdapter infoAdapter;
	private MuseumAdapter museumAdapter;
	private MicroviewAdapter microviewAdapter;
	private AtlasAdapter atlasAdapter;
	
	/**
	 * Each LayoutManager is attached to exactly one RecyclerView in initView, since RecyclerView
	 * allows a manager on only one view at a time; the grid spans, four and five, set how many
	 * items make a row.
	 */
	private RecyclerView.LayoutManager layoutManagerLeft = new LinearLayoutManager(this);
	private RecyclerView.LayoutManager layoutManagerRight = new GridLayoutManager(this,4);
	private RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,5);
	
	/**
	 * Shared by getMenuData and getDetailData and overwritten by each call; GetDataAsyncTask
	 * builds its own local request instead.
	 */
	private Request request;
	/**
	 * Scratch lists reused by every item click: the singular list holds a copy of the shown list,
	 * the plural one the list handed to the detail activity; both are cleared and refilled on each
	 * click.
	 */
	private ArrayList<RecommentBean.DataBean> recomLists = new ArrayList<>();
	private ArrayList<RecommentBean.DataBean> recomList = new ArrayList<>();
	private ArrayList<MuseumBean.DataBean> musLists = new ArrayList<>();
	private ArrayList<MuseumBean.DataBean> musList = new ArrayList<>();
	private ArrayList<MicroviewBean.DataBean> vedioLists = new ArrayList<>();
	private ArrayList<MicroviewBean.DataBean> vedioList = new ArrayList<>();
	private ArrayList<AtlasBean.DataBean> atlLists = new ArrayList<>();
	private ArrayList<AtlasBean.DataBean> atlList = new ArrayList<>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initView or anything else that reads the bound view fields.
		ButterKnife.bind(this);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_category_new;
	}

	@Override
	public void initView() {

		// 初始化
		categoryLeftRv.addItemDecoration(new SpaceItemDecoration(10));
		// Each list gets its own decoration and manager; the spacing value passed is the same for
		// all three.
		categoryLeftRv.setLayoutManager(layoutManagerLeft);
		categotyRightRv.addItemDecoration(new GridItemDecoration(10));
		categotyRightRv.setLayoutManager(layoutManagerRight);
		categotyRv.addItemDecoration(new GridItemDecoration(10));
		categotyRv.setLayoutManager(layoutManager);

		// 获取数据定位
		type = getIntent().getIntExtra("type", 0);
		// Types 1 and 5 have no left menu, so no menu request is made for them.
		if (type != 1 && type != 5){
			getMenuData();
		}

		// Each case shows the container for that type and checks and focuses its button; type 1
		// uses the second container and the five-column grid.
		switch (type){
			case 2:
				categotyRvLlOne.setVisibility(View.VISIBLE);
				categoryPopularization.setChecked(true);
				categoryPopularization.requestFocus();
				break;
			case 3:
				categotyRvLlOne.setVisibility(View.VISIBLE);
				categoryMuseum.setChecked(true);
				categoryMuseum.requestFocus();
				break;
			case 4:
				categotyRvLlOne.setVisibility(View.VISIBLE);
				categoryMicroview.setChecked(true);
				categoryMicroview.requestFocus();
				break;
			case 6:
				categotyRvLlOne.setVisibility(View.VISIBLE);
				categoryAtlas.setChecked(true);
				categoryAtlas.requestFocus();
				break;
			case 1:
				categotyRvLlTwo.setVisibility(View.VISIBLE);
				categoryRecommend.setChecked(true);
				categoryRecommend.requestFocus();
				break;
		}

		// The first load always passes category id 1, because the menu is still in flight; for
		// type 1 the id does not appear in the request at all.
		getDataAsyncTask = new GetDataAsyncTask();
		getDataAsyncTask.execute(type,1);
	}

	@Override
	public void initData() {
		categoryRecommend.setOnFocusChangeListener(this);
		categoryPopularization.setOnFocusChangeListener(this);
		categoryMuseum.setOnFocusChangeListener(this);
		categoryMicroview.setOnFocusChangeListener(this);
		categoryAtlas.setOnFocusChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	// 获取菜单数据
	private String categoryMenuUrl = "";
	/**
	 * Picks the category URL for the current type and enqueues it on the shared client; the parsed
	 * menu reaches the main thread as an initCategoryMenu message with the type in arg1.
	 */
	private void getMenuData() {
		switch (type){
			
			case 1:
				break;
			case 2:
				categoryMenuUrl = "http://192.168.1.80:8081/info/category";
				break;
			case 3:
				categoryMenuUrl = "http://192.168.1.80:8081/museum/category";
				break;
			case 4:
				categoryMenuUrl = "http://192.168.1.80:8081/video/category";
				break;
			case 6:
				categoryMenuUrl = "http://192.168.1.80:8081/atlas/category";
				break;
		}
		// The type is captured now because the user may switch types before the response arrives;
		// the handler compares this value with the type current by then.
		final int menuType = type;
		request = new Request.Builder().url(categoryMenuUrl).build();
		// Runs on an OkHttp thread; a failed request is only printed and the left menu keeps
		// whatever it showed before.
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body into memory and closes it, so it can be read only
				// once.
				String menuJsonResult = response.body().string();
				ArrayList<CategoryMenuBean.DataBean> menu = JsonUtil.parseData(menuJsonResult, CategoryMenuBean.class).getData();
				if (ConstantValue.DEBUG){
					Log.i(TAG,menuJsonResult);
					// A menu of one entry has no second name to log.
					if (menu.size() > 1) {
						Log.i(TAG, menu.get(1).getName());
					}
				}
				// Parsing stays on the OkHttp thread; the list swap and the adapter setup move to
				// the main thread through the handler, with the type the menu was asked for.
				mHandler.obtainMessage(initCategoryMenu, menuType, 0, menu).sendToTarget();
			}
		});

	}
	
	// 获取资源列表数据
	private String categoryDetailUrl = "";
	/**
	 * One client serves the menu calls, getDetailData and GetDataAsyncTask; as a field initialiser
	 * it exists before any of them run.
	 */
	private OkHttpClient okHttpClient = new OkHttpClient();
	/**
	 * Fetches a type's list with an enqueued call instead of the AsyncTask: parsing and the field
	 * assignment happen on the OkHttp thread, then an empty message tells mHandler to build the
	 * adapter from that field.
	 */
	private void getDetailData(int type, int categoryId) {
		switch (type){
			case 1:
				categoryDetailUrl = "http://192.168.1.80:8081/read/list";
				
				request = new Request.Builder().url(categoryDetailUrl).build();
				okHttpClient.newCall(request).enqueue(new Callback() {
					// A failure posts no message, so the grid keeps its previous content.
					@Override
					public void onFailure(Call call, IOException e) {

					}
					
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String recommentJsonResult = response.body().string();
						if (ConstantValue.DEBUG){
							Log.i(TAG,recommentJsonResult);
						}
						if (recommentList != null && recommentList.size() > 0){
							recommentList.clear();
						}

						// The field is reassigned off the main thread; the handler reads it only
						// after the message below is delivered on the main thread.
						recommentList = JsonUtil.parseData(recommentJsonResult, RecommentBean.class).getData();
						mHandler.sendEmptyMessage(initRecommentDetail);
					}
				});
				break;
			case 2:
				categoryDetailUrl = "http://192.168.1.80:8081/info/list?category="+categoryId;
				
				request = new Request.Builder().url(categoryDetailUrl).build();
				okHttpClient.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						
					}
					
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String infoJsonResult = response.body().string();
						if (ConstantValue.DEBUG){
							Log.i(TAG,infoJsonResult);
						}
						if (infoList != null && infoList.size() > 0){
							infoList.clear();
						}

						infoList = JsonUtil.parseData(infoJsonResult, InfoBean.class).getData();
						// Same sequence as the type 1 branch, storing into infoList and posting
						// initInfoDetail.
						mHandler.sendEmptyMessage(initInfoDetail);
					}
				});
				break;
			case 4:
				categoryDetailUrl = "http://192.168.1.80:8081/video/list?category="+categoryId;
				
				request = new Request.Builder().url(categoryDetailUrl).build();
				okHttpClient.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						
					}
					
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String microviewJsonResult = response.body().string();
						if (ConstantValue.DEBUG){
							Log.i(TAG,microviewJsonResult);
						}
						if (microviewList != null && microviewList.size() > 0){
							microviewList.clear();
						}

						microviewList = JsonUtil.parseData(microviewJsonResult,MicroviewBean.class).getData();
						// Same sequence, storing into microviewList and posting
						// initMicroviewDetail.
						mHandler.sendEmptyMessage(initMicroviewDetail);
					}
				});
				break;
			case 6:
				categoryDetailUrl = "http://192.168.1.80:8081/atlas/list?category="+categoryId;
				
				request = new Request.Builder().url(categoryDetailUrl).build();
				okHttpClient.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						
					}
					
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String atlasJsonResult = response.body().string();
						if (ConstantValue.DEBUG){
							Log.i(TAG,atlasJsonResult);
						}
						if (atlasList != null && atlasList.size() > 0){
							atlasList.clear();
						}
						
						atlasList = JsonUtil.parseData(atlasJsonResult,AtlasBean.class).getData();
						// Same sequence, storing into atlasList and posting initAtlasDetail.
						mHandler.sendEmptyMessage(initAtlasDetail);
					}
				});
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()){																							//新数据加载且切换类型时，将位置归于-1； //数据类型切换时，隐藏并显示不同布局
			case R.id.category_recommend:
				if (hasFocus){
					if (categotyRvLlTwo.getVisibility() != View.VISIBLE){
						categotyRvLlTwo.setVisibility(View.VISIBLE);
					}
					if (categotyRvLlOne.getVisibility() == View.VISIBLE){
						categotyRvLlOne.setVisibility(View.INVISIBLE);
					}
					// The type 1 branch has no left menu, so it neither resets the left and right
					// positions nor requests a menu.
					focal_position = 0;
					if (!isAgainFocus){
						// 设置type，改变checked状态
						type = 1;		
						categoryPopularization.setChecked(false);
						categoryRecommend.setChecked(true);
						// cancel(true) also interrupts the worker; AsyncTask never calls
						// onPostExecute for a cancelled task, so a late result for the old type is
						// not applied.
						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}
						// 通过type获取对应资源数据
						if (recommentList != null && recommentList.size() > 0){
							mHandler.sendEmptyMessage(initRecommentDetail);
						}else {
							getDataAsyncTask = new GetDataAsyncTask();
							getDataAsyncTask.execute(type,1);
						}
					}else {
						isAgainFocus = false;
					}
				}
				break;
			case R.id.category_popularization:
				if (hasFocus){
					if (categotyRvLlOne.getVisibility() != View.VISIBLE){
						categotyRvLlOne.setVisibility(View.VISIBLE);
					}
					if (categotyRvLlTwo.getVisibility() == View.VISIBLE){
						categotyRvLlTwo.setVisibility(View.INVISIBLE);
					}
					
					focal_position = 0;
					
					if (!isAgainFocus){
						// 初始化
						left_position = -1;
						right_position = -1;
						isRightToLeft = false;
						type = 2;
						
						categoryAtlas.setChecked(false);
						categoryMuseum.setChecked(false);
						categoryPopularization.setChecked(true);
						// 重新获取菜单
						getMenuData();
						
						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}
						// For menu types the cached list is the last category loaded for that
						// type, not necessarily the first entry of the new menu.
						if (infoList != null && infoList.size() > 0){
							mHandler.sendEmptyMessage(initInfoDetail);
						}else {
							getDataAsyncTask = new GetDataAsyncTask();
							getDataAsyncTask.execute(type,1);
						}
					}else {
						isAgainFocus = false;
					}
				}
				break;
			case R.id.category_museum:
				if (hasFocus){
					if (categotyRvLlOne.getVisibility() != View.VISIBLE){
						categotyRvLlOne.setVisibility(View.VISIBLE);
					}
					if (categotyRvLlTwo.getVisibility() == View.VISIBLE){
						categotyRvLlTwo.setVisibility(View.INVISIBLE);
					}
					focal_position = 0;
					if (!isAgainFocus){
						// 初始化
						left_position = -1;
						right_position = -1;
						isRightToLeft = false;
						
						type = 3;
						categoryPopularization.setChecked(false);
						categoryMicroview.setChecked(false);
						categoryMuseum.setChecked(true);
						getMenuData();

						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}
						if (museumList != null && museumList.size() > 0){
							mHandler.sendEmptyMessage(initMuseumDetail);
						}else {
							getDataAsyncTask = new GetDataAsyncTask();
							getDataAsyncTask.execute(type,1);
						}
					}else {
						isAgainFocus = false;
					}
				}
				break;
			case R.id.category_microview:
				if (hasFocus){
					// Same reset and load sequence as the branches above, for type 4.
					focal_position = 0;
					if (!isAgainFocus){
						left_position = -1;
						right_position = -1;
						isRightToLeft = false;
						
						type = 4;
						categoryAtlas.setChecked(false);
						categoryMuseum.setChecked(false);
						categoryMicroview.setChecked(true);
						getMenuData();

						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}
						if (microviewList != null && microviewList.size() > 0){
							mHandler.sendEmptyMessage(initMicroviewDetail);
						}else {
							getDataAsyncTask = new GetDataAsyncTask();
							getDataAsyncTask.execute(type,1);
						}
					}else {
						isAgainFocus = false;
					}
				}
				break;
			case R.id.category_atlas:
				if (hasFocus){
					// Same reset and load sequence, for type 6.
					focal_position = 0;
					if (!isAgainFocus){
						left_position = -1;
						right_position = -1;
						isRightToLeft = false;
						
						type = 6;
						categoryPopularization.setChecked(false);
						categoryMicroview.setChecked(false);
						categoryAtlas.setChecked(true);
						getMenuData();

						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}
						if (atlasList != null && atlasList.size() > 0){
							mHandler.sendEmptyMessage(initAtlasDetail);
						}else {
							getDataAsyncTask = new GetDataAsyncTask();
							getDataAsyncTask.execute(type,1);
						}
					}else {
						isAgainFocus = false;
					}
				}
				break;
		}
	}

	/**
	 * initCategoryMenu carries the parsed menu in obj and its type in arg1; the detail codes carry
	 * nothing, and the handler reads the list field of the matching type.
	 */
	private static final int initCategoryMenu = 1000;

	private static final int initRecommentDetail = 10001;
	private static final int initInfoDetail = 10002;
	private static final int initMuseumDetail = 10003;
	private static final int initMicroviewDetail = 10004;
	private static final int initAtlasDetail = 10006;

	/**
	 * Created with no Looper argument during activity construction, so it runs on the main thread,
	 * where adapters and views may be changed.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what){
				case initCategoryMenu:
					// A menu asked for a type the user has since left is dropped.
					if (msg.arg1 != type){
						break;
					}
					// The old list object, which the menu adapter shows, is emptied, then the field
					// is pointed at the newly parsed list, which a new adapter takes.
					if (categoryMenuList != null && categoryMenuList.size() > 0){
						categoryMenuList.clear();
					}
					categoryMenuList = (ArrayList<CategoryMenuBean.DataBean>) msg.obj;
					// The adapter is given the type as well as the list; a new adapter replaces
					// the old one rather than refreshing it.
					popularAdapter = new PopularAdapter(CategoryNewActivity.this,categoryMenuList,type);
					categoryLeftRv.setAdapter(popularAdapter);
					// Selecting a left item records it as left_position, marks the left menu as
					// focused, and loads that category's list. When onKeyDown set isRightToLeft
					// because focus came back from the grid, the reload is skipped once and the
					// flag is cleared.
					popularAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
						@Override
						public void onCategoryLeftItemSelectListener(View itemView, int position) {

							left_position = position;
							focal_position = 1;
							
							if (!isRightToLeft){
								if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
									getDataAsyncTask.cancel(true);
									getDataAsyncTask = null;
								}
								
								getDataAsyncTask = new GetDataAsyncTask();
								// The selected menu entry's id becomes the category parameter of
								// the list request.
								getDataAsyncTask.execute(type,categoryMenuList.get(position).getId());
							}else {
								isRightToLeft = false;
							}
						}
					});
					break;
				case initRecommentDetail:
					// Type 1 data goes to the five-column grid, not the four-column one used by
					// the other types.
					recommentAdapter = new RecommentAdapter(CategoryNewActivity.this,recommentList);
					categotyRv.setAdapter(recommentAdapter);
					
					// A click builds a short list headed by the clicked item and opens the detail
					// activity with it.
					recommentAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
						@Override
						public void onCategoryRightItemClick(View itemView, int position) {
							
							if (recomLists != null && recomLists.size() > 0){
								recomLists.clear();
							}
							
							if (recomList != null && recomList.size() > 0){
								recomList.clear();
							}
							// The copy lets the clicked item be removed without changing
							// recommentList, which the adapter still shows.
							recomList.addAll(recommentList);
							
							recomLists.add(recomList.get(position));
							
							// Above index 4 the clicked item is not among the first four, so
							// nothing is removed. At 4 or below it is removed so it is not listed
							// twice. After removal at most four of the items left are taken.
							if (position > 4){
								// A position above 4 means the list holds at least six items, so
								// subList(0,4) is always in range here. Example: eight items,
								// click on 6 gives item 6 then items 0 to 3.
								recomLists.addAll(recomList.subList(0,4));
							}else {
								recomList.remove(position);
								// Example: eight items, click on 2: item 2 is removed, leaving
								// 0,1,3,4,5,6,7, so the result is 2,0,1,3,4. With three items and
								// a click on 1 the result is 1,0,2.
								recomLists.addAll(recomList.subList(0,Math.min(4,recomList.size())));
							}
							
							// Every type except 2 opens this same activity, told the current type
							// and the built list.
							Intent atlasDetailIntent = new Intent(CategoryNewActivity.this, AtlasDetailActivity.class);
							atlasDetailIntent.putExtra("type",type);
							atlasDetailIntent.putParcelableArrayListExtra("list",recomLists);
							startActivity(atlasDetailIntent);
						}
					});
					
					// Only right_position is recorded; the type 1 rule in onKeyDown reads
					// right_position and does not check focal_position.
					recommentAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
						@Override
						public void onCategoryLeftItemSelectListener(View itemView, int position) {
							right_position = position;
						}
					});
					break;
				case initInfoDetail:
					infoAdapter = new InfoAdapter(CategoryNewActivity.this,infoList);
					// Types 2, 3, 4 and 6 go to the four-column grid beside the left menu.
					categotyRightRv.setAdapter(infoAdapter);

					infoAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
						@Override
						public void onCategoryRightItemClick(View itemView, int position) {
							Intent infoDetailIntent = new Intent(CategoryNewActivity.this, InfoDetailActivity.class);
							// The extra named "id" holds the adapter position of the clicked item,
							// not a value read from the item itself.
							infoDetailIntent.putExtra("id", position);
							startActivity(infoDetailIntent);
						}
					});

					infoAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
						@Override
						public void onCategoryLeftItemSelectListener(View itemView, int position) {
							// Marks the grid as focused; onKeyDown treats right_position 0 to 3 as
							// the first row and a multiple of 4 as the left column.
							focal_position = 2;
							right_position = position;
						}
					});
					break;
				case initMuseumDetail:
					// Same adapter setup as type 2, except that a click builds the short list
					// exactly like type 1 and opens the shared detail activity.
					museumAdapter = new MuseumAdapter(CategoryNewActivity.this,museumList);
					categotyRightRv.setAdapter(museumAdapter);

					museumAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
						@Override
						public void onCategoryRightItemClick(View itemView, int position) {
							if (ConstantValue.DEBUG){
								Log.i(TAG,"position:"+position);
							}
							
							if (musLists != null && musLists.size() > 0){
								musLists.clear();
							}
							
							if (musList != null && musList.size() > 0){
								musList.clear();
							}
							musList.addAll(museumList);
							
							musLists.add(musList.get(position));
							
							if (position > 4){
								musLists.addAll(musList.subList(0,4));
							}else {
								musList.remove(position);
								musLists.addAll(musList.subList(0,Math.min(4,musList.size())));
							}
							
							Intent atlasDetailIntent = new Intent(CategoryNewActivity.this, AtlasDetailActivity.class);
							atlasDetailIntent.putExtra("type",type);
							atlasDetailIntent.putParcelableArrayListExtra("list",musLists);
							startActivity(atlasDetailIntent);
						}
					});

					museumAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
						@Override
						public void onCategoryLeftItemSelectListener(View itemView, int position) {
							focal_position = 2;
							right_position = position;
						}
					});
					break;
				case initMicroviewDetail:
					// Same setup for type 4, building the short list from microviewList.
					microviewAdapter = new MicroviewAdapter(CategoryNewActivity.this,microviewList);
					categotyRightRv.setAdapter(microviewAdapter);

					microviewAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
						@Override
						public void onCategoryRightItemClick(View itemView, int position) {
						
							if (ConstantValue.DEBUG){
								Log.i(TAG,"position:"+position);
							}
		
							if (vedioLists != null && vedioLists.size() > 0){
								vedioLists.clear();
							}
							
							if (vedioList != null && vedioList.size() > 0){
								vedioList.clear();
							}
							vedioList.addAll(microviewList);
							
							vedioLists.add(vedioList.get(position));
							
							if (position > 4){
								vedioLists.addAll(vedioList.subList(0,4));
							}else {
								vedioList.remove(position);
								vedioLists.addAll(vedioList.subList(0,Math.min(4,vedioList.size())));
							}
							
							Intent atlasDetailIntent = new Intent(CategoryNewActivity.this, AtlasDetailActivity.class);
							atlasDetailIntent.putExtra("type",type);
							atlasDetailIntent.putParcelableArrayListExtra("list",vedioLists);
							startActivity(atlasDetailIntent);
						}
					});
					microviewAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
						@Override
						public void onCategoryLeftItemSelectListener(View itemView, int position) {
							focal_position = 2;
							right_position = position;
						}
					});
					break;
				case initAtlasDetail:
					// Same setup for type 6, building the short list from atlasList.
					atlasAdapter = new AtlasAdapter(CategoryNewActivity.this,atlasList);
					categotyRightRv.setAdapter(atlasAdapter);
					atlasAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
						@Override
						public void onCategoryRightItemClick(View itemView, int position) {

							if (ConstantValue.DEBUG){
								Log.i(TAG,"position:"+position);
							}
							
							if (atlLists != null && atlLists.size() > 0){
								atlLists.clear();
							}
							
							if (atlList != null && atlList.size() > 0){
								atlList.clear();
							}
							atlList.addAll(atlasList);
							
							atlLists.add(atlList.get(position));
							
							if (position > 4){
								atlLists.addAll(atlList.subList(0,4));
							}else {
								atlList.remove(position);
								atlLists.addAll(atlList.subList(0,Math.min(4,atlList.size())));
							}
							
							Intent atlasDetailIntent = new Intent(CategoryNewActivity.this, AtlasDetailActivity.class);
							atlasDetailIntent.putExtra("type",type);
							atlasDetailIntent.putParcelableArrayListExtra("list",atlLists);
							startActivity(atlasDetailIntent);
						}
					});
					atlasAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
						@Override
						public void onCategoryLeftItemSelectListener(View itemView, int position) {
							focal_position = 2;
							right_position = position;
						}
					});
					break;
			}
		}
	};

	// 	添加子线程数据加载
	private GetDataAsyncTask getDataAsyncTask;
	private int focal_position = 0;				// 当前焦点区域：0顶部菜单，1左侧菜单，2右侧列表
	private int left_position = -1;				// 用于保存左边菜单位置
	private int right_position = -1;			// 右侧列表焦点位置
	/**
	 * Set by onKeyDown just before requestFocus on a top button and consumed by the next
	 * onFocusChange of that button.
	 */
	private boolean isAgainFocus = false;		// 是否重新获取隐形焦点
	private boolean isRightToLeft = false;			// 防止由右向左焦点，重新被重置为0
	/**
	 * Raw AsyncTask: params[0] is the type and params[1] the category id. doInBackground returns
	 * the response body or null, and onPostExecute parses it on the main thread by this task's own
	 * type and builds the adapter. Only the instance in getDataAsyncTask is cancelled on switches
	 * and in onDestroy.
	 */
	private class GetDataAsyncTask extends AsyncTask{

		private int mType;
		private int requestCategoryId;
		@Override
		protected Object doInBackground(Object[] params) {
			// execute() boxes the ints into an Object array, so each one is turned back through
			// toString.
			mType = Integer.valueOf(params[0].toString());
			requestCategoryId = Integer.valueOf(params[1].toString());
			
			switch (mType){
				case 1:
					// Type 1 asks for a list with no category parameter, so requestCategoryId does
					// not affect it.
					categoryDetailUrl = "http://content-host.example/service/read/list";
					break;
				case 2:
					categoryDetailUrl = "http://192.168.1.80:8081/info/list?category="+requestCategoryId;
					break;
				case 3:
					categoryDetailUrl = "http://192.168.1.80:8081/museum/list?category="+requestCategoryId;
					break;
				case 4:
					categoryDetailUrl = "http://192.168.1.80:8081/video/list?category="+requestCategoryId;
					break;
				case 6:
					categoryDetailUrl = "http://192.168.1.80:8081/atlas/list?category="+requestCategoryId;
					break;
				default:
					break;
			}
			
			// This runs on the worker thread, so the blocking execute() is allowed here. The request
			// is this task's own; categoryDetailUrl is shared with the other fetch paths and is
			// overwritten on each call.
			Request request = new Request.Builder().url(categoryDetailUrl).build();
			try {
				// A cancel(true) that interrupts this blocking call ends in an IOException and a
				// null result, but a cancelled task never reaches onPostExecute.
				return okHttpClient.newCall(request).execute().body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(final Object object) {
			// A null result comes from an IOException in doInBackground; the user is told, and
			// nothing retries it.
			if (object == null){
				ToastUtil.shortToast(CategoryNewActivity.this, getString(R.string.load_error));
				return;
			}
			
			String responseString = object.toString();
			
			// Switches on mType, the type this task was started for, not on the current type.
			switch (mType){
				case 1:
					if (recommentList != null && recommentList.size() > 0){
						recommentList.clear();
					}

					// parseData's bean supplies the list; a null list falls to the else branch and
					// an empty one builds an empty adapter.
					recommentList = JsonUtil.parseData(responseString, RecommentBean.class).getData();
					if (recommentList != null){
						recommentAdapter = new RecommentAdapter(CategoryNewActivity.this,recommentList);
						categotyRv.setAdapter(recommentAdapter);
						
						recommentAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
							@Override
							public void onCategoryRightItemClick(View itemView, int position) {

								if (recomLists != null && recomLists.size() > 0){
									recomLists.clear();
								}
								
								if (recomList != null && recomList.size() > 0){
									recomList.clear();
								}
								recomList.addAll(recommentList);
								
								recomLists.add(recomList.get(position));
								
								if (position > 4){
									recomLists.addAll(recomList.subList(0,4));
								}else {
									recomList.remove(position);
									recomLists.addAll(recomList.subList(0,Math.min(4,recomList.size())));
								}
								
								Intent atlasDetailIntent = new Intent(CategoryNewActivity.this, AtlasDetailActivity.class);
								atlasDetailIntent.putExtra("type",type);
								atlasDetailIntent.putParcelableArrayListExtra("list",recomLists);
								startActivity(atlasDetailIntent);
							}
						});
						
						recommentAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
							@Override
							public void onCategoryLeftItemSelectListener(View itemView, int position) {
								right_position = position;
							}
						});
					}else {
						// A missing list starts the same fetch again, for this task's type and
						// category, and replaces the tracked task. An empty one shows an empty grid.
						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}

						getDataAsyncTask = new GetDataAsyncTask();
						getDataAsyncTask.execute(mType,requestCategoryId);
					}
					break;
				case 2:
					if (infoList != null && infoList.size() > 0){
						infoList.clear();
					}

					// Same parse, adapter setup and retry as type 1, for type 2 in the four-column
					// grid.
					infoList = JsonUtil.parseData(responseString, InfoBean.class).getData();
					if (infoList != null){
						infoAdapter = new InfoAdapter(CategoryNewActivity.this,infoList);
						categotyRightRv.setAdapter(infoAdapter);

						infoAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
							@Override
							public void onCategoryRightItemClick(View itemView, int position) {
								Intent infoDetailIntent = new Intent(CategoryNewActivity.this, InfoDetailActivity.class);
								infoDetailIntent.putExtra("id", position);
								startActivity(infoDetailIntent);
							}
						});
						
						infoAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
							@Override
							public void onCategoryLeftItemSelectListener(View itemView, int position) {
								focal_position = 2;
								right_position = position;
							}
						});
					}else {
						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}

						getDataAsyncTask = new GetDataAsyncTask();
						getDataAsyncTask.execute(mType,requestCategoryId);
					}
					break;
				case 3:
					if (museumList != null && museumList.size() > 0){
						museumList.clear();
					}

					// Same handling for type 3, with the short-list click of the handler's museum
					// case.
					museumList = JsonUtil.parseData(responseString, MuseumBean.class).getData();
					if (museumList != null){
						museumAdapter = new MuseumAdapter(CategoryNewActivity.this,museumList);
						categotyRightRv.setAdapter(museumAdapter);

						museumAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
							@Override
							public void onCategoryRightItemClick(View itemView, int position) {
								
								if (ConstantValue.DEBUG){
								Log.i(TAG,"position:"+position);
								}
							
								if (musLists != null && musLists.size() > 0){
									musLists.clear();
								}
								
								if (musList != null && musList.size() > 0){
									musList.clear();
								}
								musList.addAll(museumList);
								
								musLists.add(musList.get(position));
								
								if (position > 4){
									musLists.addAll(musList.subList(0,4));
								}else {
									musList.remove(position);
									musLists.addAll(musList.subList(0,Math.min(4,musList.size())));
								}
								
								Intent atlasDetailIntent = new Intent(CategoryNewActivity.this, AtlasDetailActivity.class);
								atlasDetailIntent.putExtra("type",type);
								atlasDetailIntent.putParcelableArrayListExtra("list",musLists);
								startActivity(atlasDetailIntent);
							}
						});

						museumAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
							@Override
							public void onCategoryLeftItemSelectListener(View itemView, int position) {
								focal_position = 2;
								right_position = position;
							}
						});
					}else {
						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}

						getDataAsyncTask = new GetDataAsyncTask();
						getDataAsyncTask.execute(mType,requestCategoryId);
					}
					break;
				case 4:
					if (microviewList != null && microviewList.size() > 0){
						microviewList.clear();
					}

					// Same handling for type 4.
					microviewList = JsonUtil.parseData(responseString,MicroviewBean.class).getData();
					if (microviewList != null){
						microviewAdapter = new MicroviewAdapter(CategoryNewActivity.this,microviewList);
						categotyRightRv.setAdapter(microviewAdapter);

						microviewAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
							@Override
							public void onCategoryRightItemClick(View itemView, int position) {
								
								if (ConstantValue.DEBUG){
								Log.i(TAG,"position:"+position);
								}
							
								if (vedioLists != null && vedioLists.size() > 0){
									vedioLists.clear();
								}
								
								if (vedioList != null && vedioList.size() > 0){
									vedioList.clear();
								}
								vedioList.addAll(microviewList);
								
								vedioLists.add(vedioList.get(position));
								
								if (position > 4){
									vedioLists.addAll(vedioList.subList(0,4));
								}else {
									vedioList.remove(position);
									vedioLists.addAll(vedioList.subList(0,Math.min(4,vedioList.size())));
								}
								
								Intent atlasDetailIntent = new Intent(CategoryNewActivity.this, AtlasDetailActivity.class);
								atlasDetailIntent.putExtra("type",type);
								atlasDetailIntent.putParcelableArrayListExtra("list",vedioLists);
								startActivity(atlasDetailIntent);
							}
						});
						microviewAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
							@Override
							public void onCategoryLeftItemSelectListener(View itemView, int position) {
								focal_position = 2;
								right_position = position;
							}
						});
					}else {
						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}

						getDataAsyncTask = new GetDataAsyncTask();
						getDataAsyncTask.execute(mType,requestCategoryId);
					}
					break;
				case 6:
					if (atlasList != null && atlasList.size() > 0){
						atlasList.clear();
					}
					
					// Same handling for type 6.
					atlasList = JsonUtil.parseData(responseString,AtlasBean.class).getData();
					if (atlasList != null){
						atlasAdapter = new AtlasAdapter(CategoryNewActivity.this,atlasList);
						categotyRightRv.setAdapter(atlasAdapter);
						atlasAdapter.setCategoryRightOnItemClickListener(new OnCategoryRightItemClickListener() {
							@Override
							public void onCategoryRightItemClick(View itemView, int position) {

								if (ConstantValue.DEBUG){
									Log.i(TAG,"position:"+position);
								}
								
								if (atlLists != null && atlLists.size() > 0){
									atlLists.clear();
								}
								
								if (atlList != null && atlList.size() > 0){
									atlList.clear();
								}
								atlList.addAll(atlasList);
								
								atlLists.add(atlList.get(position));
								
								if (position > 4){
									atlLists.addAll(atlList.subList(0,4));
								}else {
									atlList.remove(position);
									atlLists.addAll(atlList.subList(0,Math.min(4,atlList.size())));
								}
								
								Intent atlasDetailIntent = new Intent(CategoryNewActivity.this, AtlasDetailActivity.class);
								atlasDetailIntent.putExtra("type",type);
								atlasDetailIntent.putParcelableArrayListExtra("list",atlLists);
								startActivity(atlasDetailIntent);
							}
						});
						atlasAdapter.setOnCategoryLeftItemSelectListener(new OnCategoryLeftItemSelectListener() {
							@Override
							public void onCategoryLeftItemSelectListener(View itemView, int position) {
								focal_position = 2;
								right_position = position;
							}
						});
					}else {
						if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
							getDataAsyncTask.cancel(true);
							getDataAsyncTask = null;
						}

						getDataAsyncTask = new GetDataAsyncTask();
						getDataAsyncTask.execute(mType,requestCategoryId);
					}
					break;
				default:
					break;
			}
			super.onPostExecute(object);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (getDataAsyncTask != null && !getDataAsyncTask.isCancelled()){
			getDataAsyncTask.cancel(true);
			getDataAsyncTask = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_DPAD_UP:
				if (categotyRvLlOne.getVisibility() == View.VISIBLE){
					// From the left menu, only the top entry (position 0) leads up to the top row;
					// isAgainFocus keeps onFocusChange from reloading the data.
					if (focal_position == 1){
						if (left_position == 0){
							switch (type){
								case 2:
									isAgainFocus = true;
									categoryPopularization.requestFocus();
									break;
								case 3:
									isAgainFocus = true;
									categoryMuseum.requestFocus();
									break;
								case 4:
									isAgainFocus = true;
									categoryMicroview.requestFocus();
									break;
								case 6:
									isAgainFocus = true;
									categoryAtlas.requestFocus();
									break;
							}
						}
					}else if (focal_position == 2){
						// In the four-column grid positions 0 to 3 are the first row; pressing up
						// from them refocuses the current type's button.
						if (right_position == 0 || right_position == 1 || right_position == 2 || right_position == 3){
							switch (type){
								case 2:
									isAgainFocus = true;
									categoryPopularization.requestFocus();
									break;
								case 3:
									isAgainFocus = true;
									categoryMuseum.requestFocus();
									break;
								case 4:
									isAgainFocus = true;
									categoryMicroview.requestFocus();
									break;
								case 6:
									isAgainFocus = true;
									categoryAtlas.requestFocus();
									break;
							}
						}
					}
				}else if (categotyRvLlTwo.getVisibility() == View.VISIBLE){
					// The type 1 grid has five columns, so its first row is positions 0 to 4.
					if (right_position == 0 || right_position == 1 || right_position == 2 || right_position == 3
							|| right_position == 4){
						isAgainFocus = true;
						categoryRecommend.requestFocus();
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// 返回上一次的左侧焦点
				if (categotyRvLlOne.getVisibility() == View.VISIBLE && focal_position == 0){
					// Setting the adapter again makes the menu show the remembered entry given to
					// setLastPosition; -1 means none is remembered yet.
					if (popularAdapter != null && left_position != -1){
						popularAdapter.setLastPosition(left_position);
						categoryLeftRv.setAdapter(popularAdapter);
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// 返回到上一级左侧焦点
				if (categotyRvLlOne.getVisibility() == View.VISIBLE && focal_position == 2){
					// True only in the left column of the four-column grid. Examples:
					// right_position 8 gives 12 % 4 = 0, so yes; 5 gives 9 % 4 = 1, so no; -1
					// gives 3, so no.
					if ((right_position + 4) % 4 == 0){
						if (popularAdapter != null && left_position != -1){
							// Makes the left-select listener skip one reload when the remembered
							// item regains selection.
							isRightToLeft = true;
							popularAdapter.setLastPosition(left_position);
							categoryLeftRv.setAdapter(popularAdapter);
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				break;
			default:
				break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
