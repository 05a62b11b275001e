/*
 * Shows one category's sub-columns as swipeable pages, each a pull-to-refresh list of rings that
 * can be played, selected, downloaded, shared or set as a local ring. createView builds one page
 * per column (at most 10) from the "key_category" argument. loadColumns either binds results
 * already in resultCache through handler messages 100004 and 100002, or runs reloadRunnable to
 * fill it. Pull-down sends a column request that the response handler treats as code 243, and
 * pull-up sends the negated code, treated as -243; onVolleyResponse and onTickTimeout branch on
 * these codes. resultCache, keyed by page index, is the shared store read by binding, playback and
 * paging, while selectedColumn, playColumn and currentAdapter track which page owns selection and
 * playback.
 */
package com.iflytek.ui.category.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.HorizontalListView;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.HelpDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.querycolumnres.ColumnResRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.category.adapter.ColumnDownloadListener;
import com.iflytek.ui.category.adapter.ColumnPlayListener;
import com.iflytek.ui.category.adapter.ColumnRingAdapter;
import com.iflytek.ui.category.adapter.ColumnRingListener;
import com.iflytek.ui.category.adapter.ColumnTitleAdapter;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailFragmentNew extends BaseBLIVFragment implements ViewPager.OnPageChangeListener,View.OnClickListener,
										  AbsListView.OnScrollListener,PullToRefreshBase.OnRefreshListener2<ListView>,DialogCancelListener,DownloadInfoListener,VolleyResponseListener,ColumnRingListener,ColumnPlayListener,ColumnDownloadListener{

	private LayoutInflater layoutInflater;				// 视图填充器
	private View backButton;							// 返回按钮
	/**
	 * Tapping the title area opens the text search screen rather than acting on this category.
	 */
	private View titleLayout;
	private TextView titleView;							// 分类标题
	private HorizontalListView titleListView;			// 分类子标题ListView
	private ViewPager viewPager;						// ViewPager			
	/**
	 * The four page arrays are created in createView with one slot per column, so a page index is
	 * also a column index and an index into resultCache.
	 */
	private View[] refreshViews;						// 提供给MyPagerAdapter的数据集合 -- 刷新的View集合 
	private TextView[] tipViews;						// 提示信息框
	private ViewStub[] tipViewStubs;					// 提示信息框集合
	private PullToRefreshListView[] listViews;			// 存放各个Page的ListView 
	ColumnTitleAdapter titleAdapter;					// 子分类标题Adapter
	private MyPagerAdapter pagerAdapter;				// ViewPager的Adapter 
	private Category category;							// 分类对象
	List<Column> columns;								// 分类下的子分类集合
	
	/**
	 * Allows one load-more request at a time; it is cleared on the -243 response, on the -243
	 * timeout and whenever another page is selected.
	 */
	private boolean isLoadingMore;						// 是否加载更多
	/**
	 * Starts at 0; onPageSelected completes any refresh spinner on this page before moving on.
	 */
	private int lastPageIndex;							// 上次选中的分类Tab的索引
	
	private Animation hideAnim;							// 分类在收起时候，滚动到隐藏控件的动画
    private Animation showAnim;							// 分类在选用时候，滚动到显示控件的动画
    private Animation rotateClockwiseAnim;				// 发布旋转动画
    private Animation rotateAnticlockwiseAnim;			// 收起旋转动画
	private View createLayout;							// 分类DIY布局
    private View createButton;							// 发布按钮
    View createTip;                                     // 分类上传提示
    View createBg;                                      // 阴影
    
	ColumnRingAdapter currentAdapter;					// 当前播放彩铃的适配器
	/**
	 * Null means isTheSamePlayableItem compares only the item and the ring index, not the column.
	 */
	private Column playColumn;							// 当前可播放彩铃的分类
	Column selectedColumn;								// 当前选中的分类
	/**
	 * Filled from the persistent cache by loadCachedColumnRes, replaced on a successful refresh
	 * and extended in place by load-more; page 0 having an entry is what loadColumns and
	 * onViewVisibleChanged treat as "data already present".
	 */
	SparseArray<QueryColumnResResult> resultCache = new SparseArray<QueryColumnResResult>();  // 缓存彩铃请求结果的集合		
	/**
	 * Set to "1" only after a non-empty refresh response, and onPageSelected starts an automatic
	 * refresh only for pages without that flag.
	 */
	private SparseArray<String> loadedFlags = new SparseArray<String>();                  // key：row;value:是否已从网络加载过数据
	
	RingResItem ringItem;                               // 用户设置的彩铃

	private WebDownloader downloadTask;					// 彩铃下载task
	WebMusicItem webMusicItem;
	/**
	 * Reset to 0 each time startDownloadRing starts a download.
	 */
	int downloadProgress = 0;                     // 彩铃下载进度
	boolean isAlarm;                              // 是否保存当前设置的是闹铃；
    SetLocalRingDialog setLocalRingDialog;        // 本地铃声全部设置，包括联系人、闹铃
	/**
	 * Set in loadColumns before reloadRunnable runs and cleared by message 100004, so a second
	 * loadColumns call during a reload does nothing.
	 */
	private boolean isLoading=false;			      // 是否正在加载数据		
	private boolean initialized=false;
	private Runnable reloadRunnable=new ReloadRunnable(this);  // 刷新Runnable
	/**
	 * Set when the DIY button is tapped and cleared through resetCreateFlag.
	 */
	boolean createClicked;                       	// 分类DIY选择彩铃API发布

	/**
	 * Static helper that works on the passed fragment; it always returns false after clearing the
	 * flag.
	 */
	static boolean resetCreateFlag(CategoryDetailFragmentNew fragment) {
		fragment.createClicked = false;
		return false;
	}

	/**
	 * Opens the work creation screen with request code 100; a RESULT_OK for code 100 in
	 * onActivityResult shows the DIY success dialog.
	 */
	static void gotoCreateWork(CategoryDetailFragmentNew fragment) {
		Intent intent = new Intent(fragment.mActivity, CreateWorkActivity.class);
		intent.putExtra("key_enter_from_type", 100);
		fragment.startActivityForResult(intent, 100, R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * Returns -1 when the column is null, columns is null or the column is not in the list.
	 */
	static int getColumnIndex(CategoryDetailFragmentNew fragment, Column column) {
		return fragment.indexOfColumn(column);
	}

	/**
	 * Reads the persistently cached result by column id but stores it under the page index; an
	 * out-of-range index, a null column or an empty cached result leaves resultCache untouched.
	 */
	static void loadCachedColumnRes(CategoryDetailFragmentNew fragment, int resultIndex) { // 从本地缓存读取分类彩铃
		if (fragment.columns != null && !fragment.columns.isEmpty() && resultIndex >= 0 && resultIndex < fragment.columns.size()) {
			Column column = fragment.columns.get(resultIndex);
			if (column != null) {
				QueryColumnResResult resResult = CacheForEverHelper.getColumnRes(column.id);
				if (resResult != null && !resResult.isEmpty()) {
					fragment.resultCache.put(resultIndex, resResult);
				}
			}
		}
	}

	/**
	 * Shows the local ring dialog again so the choice can be retried, then picks the toast by
	 * type: 1, 2 and 3 choose the ring, alarm and SMS failure tips, and any other value shows no
	 * toast.
	 */
	static void onSetLocalRingFailed(CategoryDetailFragmentNew fragment, int type) { // 设置本地铃声失败
		if (fragment.setLocalRingDialog != null) {
			fragment.setLocalRingDialog.updateViews();
			fragment.setLocalRingDialog.show();
		}
		switch (type) {
		case 1:
			fragment.toast(R.string.set_local_ring_failed_tip);
			break;
		case 2:
			fragment.toast(R.string.set_local_alarm_failed_tip);
			break;
		case 3:
			fragment.toast(R.string.set_local_sms_failed_tip);
			break;
		default:
			break;
		}
	}

	/**
	 * Resolves a PlayPosition to a ring through resultCache[columnIndex].wks[ringIndex]; returns
	 * null for other data types, a page with no result or wks, an index outside 0..size-1, or a
	 * null ring.
	 */
	@Override
	protected String formatAudioCacheFileName(Object data1) {
		if(data1!=null&&data1 instanceof PlayPosition){
			PlayPosition pp=(PlayPosition)data1;
			String accfn = null;
			QueryColumnResResult resResult = resultCache.get(pp.columnIndex);
			if(resResult!=null&&resResult.wks!=null){
				if (pp.ringIndex >= 0 && pp.ringIndex < resResult.size()) {
					RingResItem resItem =  resResult.wks.get(pp.ringIndex);
					accfn = (resItem == null) ? null : formatPlayCacheFileByRingItem(resItem);
				}
			}
			return accfn;
		}
		return null;
	}

	/**
	 * data must be a PlayPosition or null, since it is cast without a type check; a missing page
	 * result or an out-of-range ring index yields null.
	 */
	@Override
	protected PlayableItem createPlayableItem(Object data, String audioCacheFileName) {
		PlayPosition pp=(PlayPosition)data;
		if(pp==null) return null;
		QueryColumnResResult resResult = resultCache.get(pp.columnIndex);
		if(resResult==null||resResult.wks==null) return null;
		RingResItem item=null;
		if(pp.ringIndex>=0&&pp.ringIndex<resResult.size()){
			item=resResult.wks.get(pp.ringIndex);
		}else{
			return null;
		}
		PlayableItem playableItem=createPlayableItemByRingItem(item, audioCacheFileName);
		return playableItem;
	}
	
	/**
	 * Identity comparisons only: with a play column set, the column at resultIndex must be the
	 * same object as playColumn, so resultIndex has to be a valid index into columns.
	 */
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem pitem,PlayableItem ditem,int resultIndex,int ringIndex){
		if(playColumn==null)
			return pitem == ditem&&ringIndex==mCurPlayIndex;
		else
			return columns.get(resultIndex)==playColumn&&pitem == ditem&&ringIndex==mCurPlayIndex;
	}
	
	/**
	 * The list view wraps its adapter in a HeaderViewListAdapter because of the pull-to-refresh
	 * header, so the wrapped adapter is unwrapped before notifying; a failed cast is caught and
	 * printed.
	 */
	@Override
	public void notifySetColorRingAdapter() {
		if(listViews[getCurrentPageIndex()]!=null){
			try{
			HeaderViewListAdapter adapter = (HeaderViewListAdapter)listViews[getCurrentPageIndex()].getAdapter();
			if(adapter!=null){
				BaseAdapter aadapter = (BaseAdapter)adapter.getWrappedAdapter();
				if(aadapter!=null){
					aadapter.notifyDataSetChanged();
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

    /**
     * The UI update is deferred 250 ms to PlayerStartedRunnable rather than done inside the player
     * callback.
     */
    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        mHandler.postDelayed(new PlayerStartedRunnable(this), 250L);
        
    }

    /**
     * The playing row is cleared at once; the deferred follow-up runs only when some adapter is
     * playing.
     */
    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        if(currentAdapter!=null) {
        currentAdapter.setPlayingIndex(-1);
        mHandler.postDelayed(new PlayerStoppedRunnable(this), 250L);
        }
    }

    @Override
    protected void onPlayerError(String s) {
        super.onPlayerError(s);
        if(currentAdapter!=null) {
        currentAdapter.setPlayingIndex(-1);
        mHandler.postDelayed(new PlayerErrorRunnable(this), 250L);
        }
    }

	/**
	 * Inflates with an application-context inflater; when arguments, the category or its column
	 * list are missing or empty, the hosting activity is finished but the unfilled view is still
	 * returned, so later steps must tolerate null page arrays.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = LayoutInflater.from(MyApplication.getInstance());
		View view = layoutInflater.inflate(R.layout.short_cut_column_detail_layout, null);
		
		backButton = view.findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		
		titleLayout=view.findViewById(R.id.title_content_layout);
		titleLayout.setOnClickListener(this);
		
		titleView = (TextView) view.findViewById(R.id.title);
		
		titleListView = (HorizontalListView) view.findViewById(R.id.title_lv);
		viewPager = (ViewPager) view.findViewById(R.id.homepage_viewpager);
		
		createLayout = view.findViewById(R.id.create_layout);
		createButton = view.findViewById(R.id.create);
		createTip=view.findViewById(R.id.create_tip);
		createBg=view.findViewById(R.id.createBg);
		createLayout.setOnClickListener(this);
		
		Bundle argData = getArguments();
		if (argData == null) {
			mActivity.finish();
			return view;
		}
		category = (Category) argData.getSerializable("key_category");
		
		if (category == null || category.cols == null || category.cols.size() <= 0) {
			mActivity.finish();
			return view;
		}
		
		// columns is the category's own list, so trimming below also shortens category.cols.
		columns = category.cols;
		if (columns.isEmpty()) {
			mActivity.finish();
			return view;
		}
		// Removing index 10 repeatedly keeps the first ten columns; with 13 columns, three
		// removals leave indexes 0 to 9.
		while(columns.size() > 10){
			//删除多出10个的数目
			columns.remove(10);
		}
		// With a single column the title strip is hidden and titleAdapter stays null.
		if(columns.size()>1){
			titleListView.setVisibility(View.VISIBLE);
			titleAdapter = new ColumnTitleAdapter(mActivity, columns,this);
			titleListView.setAdapter(titleAdapter);
		}else{
			titleListView.setVisibility(View.GONE);
		}
		int len = columns.size();
		refreshViews = new View[len];
		tipViews = new TextView[len];
		tipViewStubs=new ViewStub[len];
		listViews = new PullToRefreshListView[len];
		// Pages are built once per view. If the view is created again, its new ViewPager has no
		// adapter, so the pages are built again.
		if(pagerAdapter == null || viewPager.getAdapter() == null){
			List<View> views = new ArrayList<View>();
			for (int index = 0; index < refreshViews.length; index++) {
				refreshViews[index] = layoutInflater.inflate(R.layout.refresh_listview, null);
				tipViewStubs[index]=(ViewStub)refreshViews[index].findViewById(R.id.view_stub);
				listViews[index] = (PullToRefreshListView) refreshViews[index].findViewById(R.id.list_view);
				listViews[index].setClickBackTopListener( new BackTopClickListener(this));
				((ListView)listViews[index].getRefreshableView()).setFastScrollEnabled(false);
				views.add(refreshViews[index]);
				listViews[index].setHeaderDefaultSize(DensityUtils.dip2px(50, mActivity));
				listViews[index].setOnRefreshListener(this);
				listViews[index].setOnScrollListener(this);
			}
			pagerAdapter = new MyPagerAdapter(views);
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(this);
			// ViewPager raises an offscreen limit below 1 to 1, so the pages next to the current
			// one stay attached.
			viewPager.setOffscreenPageLimit(0);
		}
		
		// Stat location is the "tag_loc" argument joined to the category name, for example "x" and
		// "Pop" give "x|Pop"; a missing argument concatenates as the text "null".
		mLoc = argData.getString("tag_loc")+"|"+category.name;
		mLocType = NewStat.LOCTYPE_CATEGORY;
		mLocName = category.name;
		mLocId = category.id;
		
		// Records entry with operation "1"; onDestroy records "15" for the same location.
		analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_CATEGORY, "1", 0, null);
		
		return view;
	}

	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
	}

	@Override
	protected void requestOrLoadData() {
		loadColumns();
	}
	
	/**
	 * Reloads only when page 0 has no result yet, then pairs onPageStart with onPageEnd on hide.
	 */
	@Override
	protected void onViewVisibleChanged(boolean flag) {
		if(flag){			
			if(resultCache==null||resultCache.size()<=0||resultCache.get(0)==null)
				loadColumns();
			onPageStart();
		}else{
			onPageEnd();
		}
	}
	
	/**
	 * With page 0 cached, message 100004 is queued before 100002, so page 0 is bound (clearing
	 * isLoading and starting its refresh) before pages 1 and up. Otherwise reloadRunnable runs on
	 * CacheForEverHelper's async executor, or inline on this thread when runAsync returns false.
	 */
	private void loadColumns(){
		if(resultCache!=null&&resultCache.size()>0&&resultCache.get(0)!=null){
			mHandler.sendEmptyMessage(100004);
			mHandler.sendEmptyMessage(100002);
		}else if(!isLoading){
			isLoading=true;
			if(!CacheForEverHelper.runAsync(reloadRunnable))
				reloadRunnable.run();
		}
	}
	
	/**
	 * An adapter is built only for a non-empty cached result; Mode.BOTH enables pull-up only while
	 * the server reports more pages. Page 0 is always put into refreshing, which leads to
	 * onPullDownToRefresh, so cached rows show while a network reload runs.
	 */
	private void bindColumnAdapter(int resultIndex) { // 绑定每个Page的Adapter
		if (columns == null || columns.isEmpty() || resultIndex < 0 || resultIndex >= columns.size()) return;
		Column column = columns.get(resultIndex);
		if (column == null) return;
		QueryColumnResResult resResult=resultCache.get(resultIndex); 
		PullToRefreshListView pullListView = (PullToRefreshListView) listViews[resultIndex];
		ColumnRingAdapter adapter=null;
		if(resResult != null&&!resResult.isEmpty()){
			adapter = new ColumnRingAdapter(resResult.wks, mActivity,(ListView) pullListView.getRefreshableView(), this, this,column, "0");	
			MyApplication app = MyApplication.getInstance();
			adapter.downloadOnly = MyApplication.isDownloadOnlyApp(mActivity);
			pullListView.setAdapter(adapter);
			if(resResult.hasMore())
				pullListView.setMode(Mode.BOTH);
			else{
				pullListView.setMode(Mode.PULL_FROM_START);
				pullListView.showNoMoreFooter();
			}
		}
		if(resultIndex==0){
			pullListView.setRefreshing(true);
		}
	}

	private int getCurrentPageIndex(){
		return viewPager == null ? 0 : viewPager.getCurrentItem();
	}
	
	/**
	 * Uses List.indexOf, so the lookup follows Column's equals method.
	 */
	private int indexOfColumn(Column column){
		return columns!=null&&column!=null?columns.indexOf(column):-1;
	}
	
	/**
	 * pos must be below listViews.length; a negative pos or a page without an adapter gives null,
	 * and a wrapped adapter of another type also gives null.
	 */
	final ColumnRingAdapter getColumnAdapter(int pos){
		if(pos<0) return null;
		ColumnRingAdapter columnAdapter = null;
			ListAdapter adapter=listViews[pos].getAdapter();
			if(adapter!=null){
			ListAdapter mainAdapter=((HeaderViewListAdapter)adapter).getWrappedAdapter();
			if(mainAdapter!=null 	&& mainAdapter instanceof ColumnRingAdapter){
				columnAdapter=(ColumnRingAdapter) mainAdapter;
			}
		}
		return columnAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		flowerCollectorPageStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

    /**
     * Cancels both the refresh (243) and load-more (-243) requests so no response reaches this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_CATEGORY, "15", 0, null);
        
        HttpManager2.cancelRequests(243, -243);
        setPlayNotifiExitSecPgFlag();
    }

	/**
	 * Called by the title strip; the equality check avoids setting the same item again.
	 */
	@Override
	public final void selectPage(int pageIndex) {
		if (getCurrentPageIndex() != pageIndex) {
			viewPager.setCurrentItem(pageIndex);
		}
	}

	/**
	 * Tip views register this listener in showTipText, so a click on one falls to the default
	 * branch and re-refreshes its page.
	 */
	@Override
	public void onClick(View v) {
	    int vid = v.getId();
		switch(vid){
		case R.id.title_content_layout:
			StatHelper.getInstance().recordClick("3");
			Intent intent = new Intent(mActivity, TextSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key_psrc", "3");// 搜索框
			intent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, bundle);
			startActivity(intent,R.anim.push_down_in,R.anim.push_up_out);
			break;
		case R.id.go_back:
			mActivity.finish();
			break;
		// The hide animation's listener is replaced on every click, while the animations
		// themselves are loaded once and reused.
		case R.id.create_layout:// 分类DIY
			createClicked = true;
			if(hideAnim==null){
				hideAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_post_out);
			}
			hideAnim.setAnimationListener(new HideAnimListener(this));
			createBg.startAnimation(hideAnim);
			createTip.startAnimation(hideAnim);
			
			if(rotateClockwiseAnim==null){
				rotateClockwiseAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_rotate_clockwise);
			}
			createButton.startAnimation(rotateClockwiseAnim);
			break;
		default:
			refreshTabForView(v);
			break;
		}
	}
	
	/**
	 * Matches by identity against the inflated tip views; any other view id is ignored and returns
	 * false.
	 */
	private boolean refreshTabForView(View v){
		for (int i = 0; i < tipViews.length; i++) {
			if(tipViews[i]==v){
				listViews[i].setRefreshing(true);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 100009 plays the DIY tip show animation, 100004 and 100002 bind page 0 and then the other
	 * pages, 100001 ends the spinner of page arg1, and 100003 starts a delayed pull-down refresh
	 * for page arg1.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 100009: // 显示分类DIY提示
			if(showAnim==null){
				showAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_post_in);
			}
			showAnim.setAnimationListener(new ShowAnimListener(this));
			createBg.startAnimation(showAnim);
			createTip.startAnimation(showAnim);
			
			if(rotateAnticlockwiseAnim==null){
				rotateAnticlockwiseAnim= AnimationUtils.loadAnimation(mActivity, R.anim.anim_rotate_anticlockwise);
			}
			createButton.startAnimation(rotateAnticlockwiseAnim);
			break;
		case 100004: // 绑定第一个Page
			isLoading=false;
			bindColumnAdapter(0);			
			break;
		case 100001: // 刷新完成
			// arg1 is used without a range check, so senders must pass a valid page index.
			listViews[msg.arg1].onRefreshComplete();
			break;
		case 100002: // 绑定其余Page
			if(columns!=null&&!columns.isEmpty()){
				int size=columns.size();
				for(int i=1;i<size;i++){
					bindColumnAdapter(i);
				}
			}
			break;
		case 100003: // 延迟下拉刷新
			int pos=msg.arg1;
			if(listViews!=null&&pos>=0&&pos<listViews.length)
				listViews[pos].setRefreshing(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both pull callbacks ignore which list fired and act on the currently shown page.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshBase) { // 每个Page的下拉刷新
		int resultIdx = getCurrentPageIndex();
		onPullToRefresh(resultIdx);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshBase) { // 每个Page的上滑加载更多
		int resultIdx = getCurrentPageIndex();
		onPullToGetMore(resultIdx);
	}
	
	/**
	 * Restores the list over any tip on the current page, then sends the refresh request tagged
	 * with pos so the response can detect a page switch. A 30-second timer keyed by the request
	 * code drives onTickTimeout; when no request could be sent, message 100001 closes the spinner
	 * instead.
	 */
	private boolean onPullToRefresh(int pos){ // 每个Page的下拉刷新
		int currpos = getCurrentPageIndex();
		if(currpos>=0&&currpos<tipViews.length){
			if(tipViews[currpos]!=null)
				tipViews[currpos].setVisibility(View.GONE);
			listViews[currpos].setVisibility(View.VISIBLE);
		}
		boolean requested=false;
		if(columns != null && !columns.isEmpty() && pos >= 0 && pos < columns.size()){
			Column column = columns.get(pos);
			if (column != null) {
				ColumnResRequest request = new ColumnResRequest(column.id);
				request.setSortOrder("0");
				RequestTask task = RequestSender2.send(request,this);
				task.setTag(pos);
				task.execute();

				startTimer(request.requestCode, 30*1000);
				requested=true;
			}
		} 
		if(!requested) 
			mHandler.obtainMessage(100001, pos,0).sendToTarget();
		return requested;
	}
	
	/**
	 * While a load-more is in flight the spinner is left open, since that request's response or
	 * timeout closes it; the other early exits post 100001. The next page number is the cached
	 * page index plus one, for example 2 after page 1, sent with the cached page id.
	 */
	private boolean onPullToGetMore(int pos){ // 每个Page的上滑加载更多
		boolean requested = false;
		if (isLoadingMore||columns == null||columns.isEmpty()||pos < 0 || pos >=columns.size()){
			if(!isLoadingMore)
				mHandler.obtainMessage(100001, pos,0).sendToTarget();
			return false;
		}	
		Column column = columns.get(pos);
		if (column == null) {
			mHandler.obtainMessage(100001, pos,0).sendToTarget();
			return false;
		}
		QueryColumnResResult lastResult = resultCache.get(pos);
		if(lastResult==null||!lastResult.hasMore()) {
			mHandler.obtainMessage(100001, pos,0).sendToTarget();
			return false;
		}
		ColumnResRequest request = new ColumnResRequest(column.id);
		request.setPageIndex(lastResult.getPageIndex()+1);
		request.setPageId(lastResult.getPageId());
		// Negating the code makes the response and timeout handlers treat this as load-more rather
		// than refresh.
		request.requestCode = -request.requestCode;
		RequestTask task = RequestSender2.send(request,this);
		task.setTag(pos);
		task.execute();
		startTimer(request.requestCode, 30*1000);
		requested=true;
		isLoadingMore = true; 
		return requested;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	/**
	 * The ViewStub can inflate only once, so its slot is nulled after inflation and the TextView
	 * is reused afterward. A msgId of 0 or less keeps the previous text, and the list is made
	 * INVISIBLE so it keeps its layout space.
	 */
	private void showTipText(int msgId) { // 显示提示信息
		int pos=getCurrentPageIndex();
		if(pos>=0&&pos<tipViews.length){
			if(tipViews[pos]==null&&tipViewStubs[pos]!=null){
				tipViews[pos]=(TextView)tipViewStubs[pos].inflate();
				tipViewStubs[pos]=null;
				tipViews[pos].setOnClickListener(this);
			}
			tipViews[pos].setVisibility(View.VISIBLE);
			if(msgId>0)
			    tipViews[pos].setText(msgId);
			listViews[pos].setVisibility(View.INVISIBLE);      
		}
	}

	/**
	 * Stops both request timers and closes the previous page's spinner, and resets isLoadingMore
	 * so the new page can page forward. A page with a column id that has not loaded from the
	 * network gets message 100003 after 300 ms.
	 */
	@Override
	public void onPageSelected(int position) { // 进入选中page后调用
		if(position<0||position>=listViews.length) return;
		stopTimer(243);
		stopTimer(-243);
		Integer rc=243;
		HttpManager2.HttpLogHelper.recordRequest(rc);
		if(lastPageIndex>=0&&lastPageIndex<listViews.length){
			listViews[lastPageIndex].onRefreshComplete();
		}
		isLoadingMore = false; 
		if(columns!=null&&!columns.isEmpty()&&position>=0&&position<columns.size()){
			Column column=columns.get(position);
			if(column!=null&&StringUtils.isNotEmpty(column.id)&&!"1".equals(loadedFlags.get(position))){//该tab没有加载过数据
				mHandler.sendMessageDelayed(mHandler.obtainMessage(100003, position,0), 300);
			}
		}	
		this.lastPageIndex = position; 
		
		// With more than five titles, the strip centres the selected one using the first child's
		// width w as every title's width: offset = w/2 + w*position - screenWidth/2. For w = 200,
		// position 4 and a 1080-pixel screen that gives 100 + 800 - 540 = 360; positions 0 to 2
		// scroll to 0.
		if (columns.size() > 5) { // 移动到当前位置
			int childSize = 0;
			if(position > 2){
				View firstView = titleListView.getChildAt(0);
				if(firstView != null){
					childSize = firstView.getWidth() / 2 + firstView.getWidth() * position - MyApplication.getInstance().displayInfo.width / 2;
					titleListView.scrollToOffset(childSize);
				}
			} else {
				titleListView.scrollToOffset(0);
			}
		}
		mHandler.postDelayed(new PageSelectedRunnable(this, position ), 100L);
	}
	
	/**
	 * The current page index is used as the column index, and data must be the row's Column.
	 */
	@Override
	public final void playRingItem(ColumnRingAdapter adapter, int pos, RingResItem item, Object data) { // 播放彩铃
	    mCurPlayRingResItem=item;
	    currentAdapter=adapter;
		playItemInAdapter(adapter, getCurrentPageIndex(), pos, item, (Column)data);
	}
	
	/**
	 * playOrStop decides the outcome: result 1 records operation "2" and marks the row as playing,
	 * result 0 records "3", and any other value does nothing here. A download in progress is
	 * stopped only when the row or the column differs from the previous playing row and selected
	 * column.
	 */
	private void playItemInAdapter(ColumnRingAdapter adapter, int columnIdx, int pos, RingResItem item, Column columnData) {
		int ret = playOrStop(new PlayPosition(columnIdx,pos), columnIdx, pos);
		if(ret==1){
			playColumn=columnData;
			Column tmpColumn=selectedColumn;
			if(adapter!=null){
				int playingIdx = adapter.playingIndex;
				adapter.setPlayingIndex(pos);
	
				if (playingIdx != pos || columnData != tmpColumn) {
					stopDownloadTask();
					adapter.setState(0);
				}
				adapter.playItem=mCurPlayItem;
				mHandler.postDelayed(new PlayDelayRunnable(this, adapter), 250L);
				
	            // The notification is posted only when a column is selected, since its id comes
	            // from selectedColumn.
	            if(selectedColumn!=null&&item!=null) {
	                mCurNotificationRingItem=new NotificationRingItem(selectedColumn.id, item.getId(),
	                        item.getTitle(), item.mSinger, item);
	                RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
	            }
				// Play count is bumped locally as text: "12" becomes "13", an empty value becomes
				// "0" then "1", and text NumberUtils cannot parse uses the default of 0.
				if(pos>=0&&pos<adapter.items.size()){
					RingResItem item1=adapter.items.get(pos);
					if(StringUtils.isEmpty(item1.mPlayCount))
						item1.mPlayCount="0";
					item1.mPlayCount=String.valueOf(NumberUtils.parseInt(item1.mPlayCount,0)+1);
					adapter.notifyDataSetChanged();
				}
	            analyseRingOptStat(item, "2", pos);
			}
		}else if(ret==0){
            analyseRingOptStat(item, "3", pos);
		}
	}

	/**
	 * Replays using the stored category index as the page index; nothing happens unless an
	 * adapter, ring and column were recorded by an earlier play.
	 */
	@Override
	public void onClickNotificationPlay() { // 点击通知播放
	    if(currentAdapter!=null&&mCurPlayRingResItem!=null&&playColumn!=null)
	        playItemInAdapter(currentAdapter, mCurPlayCategory, mCurPlayIndex, mCurPlayRingResItem, playColumn);
	}

	/**
	 * Three cases: selecting in another column resets every other page's adapter and refreshes all
	 * pages; a row in the same column other than the playing row becomes selected; tapping the
	 * playing row of the selected column clears the selection and sets selectedColumn to null.
	 */
	@Override
	public final void selectRingItem(ColumnRingAdapter adapter, int pos, RingResItem item, Object data) {
		stopDownloadTask();
		Column column = (Column)data;
		if(selectedColumn!=column){
			selectedColumn = column;
			adapter.setState(0);
			adapter.setSelectedIndex(pos);
			adapter.refreshPlayState();

			for(int i=0;i<listViews.length;i++){
			    ListAdapter aAdapter=listViews[i].getAdapter();
			    if(aAdapter!=null){
			    // Every wrapped adapter is cast to ColumnRingAdapter, so every page holding an
			    // adapter must hold that type.
			    ColumnRingAdapter cAdapter=(ColumnRingAdapter)((HeaderViewListAdapter)aAdapter).getWrappedAdapter();
			    if(cAdapter!=null&&cAdapter!=adapter) {		                
	                cAdapter.setState(0);
	                cAdapter.stopped=false;
	                cAdapter.playingIndex=-1;
	                cAdapter.notifyDataSetChanged();
			    }
			    }
			}
			
			for (int i = 0; i < listViews.length; i++) { // 刷新各Page的列表
				try{
				HeaderViewListAdapter wAdapter = (HeaderViewListAdapter)listViews[i].getAdapter();
				if(wAdapter!=null){
					BaseAdapter aadapter = (BaseAdapter)wAdapter.getWrappedAdapter();
					if(aadapter!=null){
						aadapter.notifyDataSetChanged();
					}
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			showInvalidRingTip(item);
		}else if(adapter.playingIndex != pos){
			selectedColumn = column;
			adapter.setState(0);
			adapter.setSelectedIndex(pos);
			adapter.refreshPlayState();
			
			showInvalidRingTip(item);
		}else{
			selectedColumn=null;
			adapter.setState(0);
			adapter.setSelectedIndex(-1);
			adapter.refreshPlayState();
		}
		
	}
	
	/**
	 * The operator is 0 unless config exists, has a caller and is logged in; the tip shows only
	 * when the ring can be set neither locally nor as a color ring for that operator.
	 */
	private void showInvalidRingTip(RingResItem item){
		MyApplication myApp = MyApplication.getInstance();
		ConfigInfo result = AppSession.getInstance().getConfigInfo();           
		int operatorType = result!=null&&result.hasCaller()&&result.isLogin()?result.getOperator():0;
		if(!item.isCanSetLocal()&&!item.isCanSetColorRing(operatorType)){
			toast(myApp.getConfigs().mInvalidRingTip);
		}
	}
	
	@Override
	public final void setColorRingItem(int pos, RingResItem resItem) {
		setColorRing(resItem, false, pos);
	}
	
	/**
	 * Ring and alarm set differ only in isAlarm; without network nothing is set and ringItem keeps
	 * its old value.
	 */
	@Override
	public final void setLocalRingItem(int pos, RingResItem item) {
		isAlarm=false;
		stopDownloadTask();
		if (NetworkUtils.isNetworkAvailable(mActivity)) {
			ringItem = item;
			setLocalRing("4", item,pos);
			analyseRingOptStat(ringItem, "101", pos);
		}
		
	}

	@Override
	public final void setAlarmRingItem(int pos, RingResItem item) {
        isAlarm=true;
        stopDownloadTask();
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            ringItem = item;
            setLocalRing("4", item,pos);
            analyseRingOptStat(ringItem, "101", pos);
        }
        
    }
	
	/**
	 * Moves to the UI thread before touching views.
	 */
	@Override
	public void onDownloadRingring(String wifiUrl) {		
		mActivity.runOnUiThread(new DownloadRingRunnable(this, wifiUrl));
	}
	
	/**
	 * Downloads the ringItem stored by setLocalRingItem or setAlarmRingItem; a null URL starts
	 * nothing. The fragment receives progress and result callbacks as the download listener.
	 */
	final void startDownloadRing() {
		final String downloadUrl = getDownloadUrl(ringItem);
		if (downloadUrl != null) {			
			String fileName = getRingTitle(ringItem, downloadUrl);
			
			webMusicItem = new WebMusicItem();
			webMusicItem.setFileDownloadUrl(downloadUrl);
			webMusicItem.setFileName(fileName);
			StoragePathHelper.getInstance();
			String downloadPath = StoragePathHelper.getSavePath();
			downloadTask = new WebDownloader(webMusicItem, mActivity, downloadPath, true);
			downloadTask.setDownloadInfoListener(this);
			downloadTask.startAsync();
			downloadProgress = 0;
		}
	}
	
	private void stopDownloadTask(){
		if (downloadTask != null) {
			downloadTask.stopDownload();
			downloadTask = null;
		}
	}
	
	@Override
	public final void shareItem(int pos, RingResItem resItem) {
		if(resItem!=null){
			StatInfo stat=new StatInfo(mLoc,mLocId,mLocName,mLocType,resItem.getId(),NewStat.OBJTYPE_RING,pos);
			RingResExt ext=new RingResExt();
			ext.ringname=resItem.getTitle();
			ext.audiourl=resItem.getAudioUrl();
			stat.ext=ext;
			shareRingItem(resItem, stat,null);
		}		
	}

	/**
	 * State 1 is set when a download starts; toggling again stops it and sets 2, and any other
	 * state starts a new download.
	 */
	@Override
	public final void toggleDownloadRing(ColumnRingAdapter adapter) {
		if (adapter.state == 1) {
			stopDownloadTask();
			adapter.setState(2);
		} else {
			startDownloadRing();			
			adapter.setState(1);
		}
	}
	
	/**
	 * Saves PlayDetailData so onActivityResult with code 101 can restore playback; selectedColumn
	 * must be non-null here since its id and name are read.
	 */
	@Override
	public final void openRingDetail(ColumnRingAdapter ringAdapter,int pos, RingResItem resItem,Object data) {
		if(resItem!=null){
			StatInfo stat=new StatInfo(mLoc,mLocId,mLocName,mLocType,resItem.getId(),NewStat.OBJTYPE_RING,pos);		
			mCurPlayDetailData=new PlayDetailData(this,getCurrentPageIndex(),pos,ringAdapter,new NotificationRingItem(selectedColumn.id, resItem.getId(),resItem.getTitle(), resItem.mSinger, resItem),(Column)data,resItem);					
			gotoRingDetailActivity(resItem, getCurrentPageIndex(), pos, true, "column", selectedColumn.id, selectedColumn.name, "12", stat);
		}
	}
	
	private void stopRefreshing(int pos) {
		if(pos>=0&&pos<listViews.length)
			listViews[pos].onRefreshComplete();
	}

	/**
	 * Closes the current page's spinner before branching on the code. A response tagged with
	 * another page than the one shown is dropped, which keeps a late reply from overwriting the
	 * wrong page.
	 */
	@Override
	public void onVolleyResponse(BaseResult baseResult, int requestCode, boolean isPullData, StatInfo2 statInfo) {
		int pos = getCurrentPageIndex();
		stopTimer(requestCode);
		stopRefreshing(pos);
		if (requestCode == 243) { // 下拉刷新
			// On a network failure or null result the tip appears only when the page has nothing
			// cached, so existing rows stay visible.
			if (isPullData || baseResult == null) {
                QueryColumnResResult result=resultCache.get(pos);
                if(result==null||result.isEmpty())
                    showTipText(R.string.net_fail_tip);
			} else if (baseResult.requestSuccess()) {
				QueryColumnResResult result = (QueryColumnResResult)baseResult;
				if(!result.isEmpty()){
					int index = (Integer)result.getTag();
					if(index!=pos||pos<0||pos>=listViews.length){ // 已经切换页面
						return;
					}
					String columnId = columns.get(pos).id;
					PullToRefreshListView pullListView = (PullToRefreshListView)listViews[index];
					ColumnRingAdapter adapter = new ColumnRingAdapter(result.wks, mActivity,
							(ListView) pullListView.getRefreshableView(), this, this, columns.get(pos), "0");
					MyApplication app = MyApplication.getInstance();
					adapter.downloadOnly = MyApplication.isDownloadOnlyApp(mActivity);
					pullListView.setAdapter(adapter);
					if(result.hasMore())
						pullListView.setMode(Mode.BOTH);
					else{
						pullListView.setMode(Mode.PULL_FROM_START);
						pullListView.showNoMoreFooter();
					}
					// The new result replaces the cache in memory and on disk; when this page
					// holds the playing category, the player is stopped because the rows were
					// replaced.
					loadedFlags.put(pos,"1");
					resultCache.put(pos, result);
					CacheForEverHelper.saveColumnRes(columnId, result);
					if(pos==mCurPlayCategory){
					    stopPlayer();
					    setPlayNotifiExitSecPgFlag();
					}
				} else {
					QueryColumnResResult result2 = resultCache.get(pos);
					if(result2==null||result2.isEmpty())
						showTipText(R.string.no_category_res_tip);
					else
						toast(baseResult.getReturnDesc());
				}
			} else {
				toast(baseResult.getReturnDesc());
			}
		} else if(requestCode == -243){
			// Cleared first so failure paths also allow the next load-more.
			isLoadingMore = false; 
			if (isPullData||baseResult==null) {
				toast(R.string.network_exception_retry_later);
			} else if (baseResult.requestSuccess()) {
				QueryColumnResResult morePage = (QueryColumnResResult) baseResult;
				if (morePage != null && !morePage.isEmpty()) {
					int index = (Integer)morePage.getTag();
					if(index!=pos||pos<0||pos>=listViews.length){ // 已经切换页面
						return;
					}
					QueryColumnResResult curPage=resultCache.get(pos);
					if(curPage!=null&&!curPage.isEmpty()){
						// New rows are appended to the cached list the adapter was built from, and
						// merge updates paging state, so hasMore below reflects the newest page.
						curPage.wks.addAll(morePage.wks);
						curPage.merge(morePage);
						
						PullToRefreshListView pullListView = (PullToRefreshListView) listViews[pos];
						HeaderViewListAdapter wAdapter = (HeaderViewListAdapter)pullListView.getAdapter();
						ColumnRingAdapter adapter = (ColumnRingAdapter)wAdapter.getWrappedAdapter();
						adapter.notifyDataSetChanged();
						if(curPage.hasMore())
							pullListView.setMode(Mode.BOTH);
						else{
							pullListView.setMode(Mode.PULL_FROM_START);
							pullListView.showNoMoreFooter();
						}
						resultCache.put(pos, curPage);
					}
				}
			} else {
				toast(baseResult.getReturnDesc());
			}
		}
	}
	
	/**
	 * The timer key is the request code: a refresh timeout shows the failure tip only when the
	 * page is empty and otherwise toasts, while a load-more timeout also clears isLoadingMore.
	 */
	@Override
	protected void onTickTimeout(int requestCode) {
		super.onTickTimeout(requestCode);
		int pos=getCurrentPageIndex();
		Integer rc=requestCode;
		HttpManager2.HttpLogHelper.recordRequest(rc);
		switch(requestCode){
			case 243:
				stopRefreshing(pos);
				QueryColumnResResult result=resultCache.get(pos);
				if(result==null||result.isEmpty())
					showTipText(R.string.net_fail_tip);
				else
					toast(R.string.network_timeout);
				break;
			case -243:
				isLoadingMore= false; 
				stopRefreshing(pos);
				toast(R.string.network_timeout);
				break;
			default:
				break;
		}
	}

	/**
	 * Download callbacks are moved to the UI thread before they update views.
	 */
	@Override
	public void onDownloadStarted(WebMusicItem item) {
		runOnUiThread(new DownloadStartedRunnable(this));
	}
	
	/**
	 * The adapter of the selected column's page; null when no column is selected, so download
	 * updates are then dropped.
	 */
	private ColumnRingAdapter getCurrentAdapter(){
	    int ind=indexOfColumn(selectedColumn);
		return ind<0?null:getColumnAdapter(ind);
	}

	/**
	 * Progress and total come from the item, for example 512 of 1024 bytes, and are handed to
	 * ProgressRunnable on the UI thread.
	 */
	@Override
	public void onProgress(WebMusicItem item) {
		if (item != null && mActivity != null) {			
			final int progress = item.getCurrentDownloadingSize();
			final int total = item.getFileLength();
			LogUtils.d("XXXXX", "进度："+progress+"/"+total);
			ColumnRingAdapter adapter=getCurrentAdapter();
			if(adapter!=null)
				mActivity.runOnUiThread(new ProgressRunnable(this,adapter, progress,total));
		}
	}

	@Override
	public void onError(boolean isDownloadAPK) {
	    ColumnRingAdapter adapter=getCurrentAdapter();
        if(adapter!=null&&mActivity!=null)
            mActivity.runOnUiThread(new ErrorRunnable(this,adapter, isDownloadAPK));
	}

	@Override
	public void onSdcardSpaceError() {
	    ColumnRingAdapter adapter=getCurrentAdapter();
        if(adapter!=null)
            mActivity.runOnUiThread(new SdcardSpaceErrorRunnable(this,adapter));
	}

	@Override
	public void onSdcardInvalid() {
	    ColumnRingAdapter adapter=getCurrentAdapter();
        if(adapter!=null)
            mActivity.runOnUiThread(new SdcardInvalidRunnable(this,adapter));		
	}
	/**
	 * Completion is forwarded only when a download item exists.
	 */
	@Override
	public void onDownloadCompleted() {
        ColumnRingAdapter adapter=getCurrentAdapter();
        if(adapter!=null&&webMusicItem!=null&&mActivity!=null)
            mActivity.runOnUiThread(new DownloadCompletedRunnable(this,adapter));
	}
	
	/**
	 * Clearing playItem makes the list stop showing a row as playing while a dialog plays.
	 */
	@Override
	public void onDialogPlayStart() {
        if(currentAdapter!=null){
            currentAdapter.playItem=null;
            currentAdapter.notifyDataSetChanged();
        }
        
    }

    /**
     * Code 101 returns from ring details; when the player's item differs from the remembered one,
     * the saved page, adapter, column and ring are restored, and the row is re-marked only when
     * the player is playing the item the notification shows. Code 102 returns a contact for the
     * local ring dialog, and code 100 confirms DIY success.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==101&&resultCode==Activity.RESULT_OK){
            if(intent.getBooleanExtra("detailplay", false)){
            	PlayState state = getPlayer().playbackEngine.getPlayState();
            	PlayableItem item=getPlayer().currentItem;
            	
            	if(mCurPlayDetailData==null) return;
            	PlayDetailData data=(PlayDetailData)mCurPlayDetailData;
                mCurNotificationRingItem=data.mPlayNotiItem;
            	if(item!=mCurPlayItem||mCurPlayItem==null){
            		mCurPlayIndex=data.mCurPlayIndex;   
            		ColumnRingAdapter aAdapter = (ColumnRingAdapter)data.mCurPlayAdatper;
					currentAdapter=aAdapter;
            		mCurPlayCategory=data.mCurPlayCat;
            		playColumn=data.column;
                    mCurPlayRingResItem=data.ringItem;
	            	if(state==PlayState.PLAYING&&RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)){	            		
	            		mCurPlayItem=item;

                        if(currentAdapter != null){
	        				currentAdapter.playItem=item;
	        				currentAdapter.setPlayingIndex(mCurPlayIndex);
	        				currentAdapter.updatePlayState();
	        				currentAdapter.refreshPlayState();
		        		}
            		}
            	}
            	RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
            }
        }else if(requestCode == 102 && intent != null){
            if(resultCode == Activity.RESULT_OK){
                if(setLocalRingDialog != null){
                    // The contact is nested in a bundle extra, so that bundle must be present when
                    // RESULT_OK is returned.
                    Bundle contactBundle = intent.getBundleExtra("extra_intent_name");
                    ContactInfo contact = (ContactInfo) contactBundle.getSerializable("extra_bundle_name");
                    if(contact != null){
                        setLocalRingDialog.setContact(contact);
                        setLocalRingDialog.show();
                    }
                }
            }else if(resultCode == 1){
                toast("对不起，由于某种原因设置联系人来电失败了");
            }
        }else if(requestCode==100&&resultCode == Activity.RESULT_OK){
            String title=getString(R.string.category_detail_diy_success_tip);
			new HelpDialog(mActivity, null, title, false).show();
        }
    }
}
