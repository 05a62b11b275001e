/*
 * Shows one randomly chosen recommended colour ring at a time in a shake-to-change popup and lets
 * the user play it, like it or set it. The constructor reads a cached recommendation list.
 * createView either displays from that cache or sends query 243 behind a wait dialog; a non-empty
 * response replaces mResult and is saved back to the cache. showNextRandomRing is the single
 * display path: it stops playback, picks an index different from the last one, then refreshes the
 * texts, like icon and cover. The shake listener runs only while there are at least two items, and
 * cancel, timeout or error close the screen only when no items are loaded.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.PlayButton;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.querycolumnres.ColumnResRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.RequestQueue;

import java.util.Random;

/**
 * 推彩本地入口界面View，内弹界面
 *
 */
public class RecommendColorRingEntity extends BaseBLIViewEntity implements HttpRequestListener2, ShakeListener.OnShakeListener, BackgroundPoolListener {
	
	private SimpleDraweeView mRingCoverIV;
	private TextView mRemindTV;
	private TextView mRingNameTV;
	private ImageView mCollectIV;
	private PlayButton mPlayIV;
	private TextView mNextTimeButton;
	private TextView mSetColorRingButton;	
	
	/**
	 * Set only by showNextRandomRing; enjoyRingResItem, play and onSetOrCancelLikeFailed use it
	 * without a null check, so they run after a ring has been shown.
	 */
	private RingResItem mItem; //当前显示的彩铃
	/**
	 * 上次显示随机彩铃的索引，保证每次随机时，不会随机到同一个彩铃
	 */
	private int mCurNum = -1;
	/**
	 * Starts as the cached list and is replaced only by a non-empty 243 response; its size decides
	 * whether shaking is enabled and whether a failed query closes the screen.
	 */
	QueryColumnResResult mResult;
	
	private ShakeListener mShakeListener; //摇晃监听器
	/**
	 * Milliseconds of the last accepted shake; starting at 0 makes the first shake always pass the
	 * 350 ms gate in onShake.
	 */
	private long mShakeTime = 0; //上次抖动时间
	private Vibrator mVibrator;//手机振动
	/**
	 * Kept so cancel, timeout and onDestroy can cancel the query; it stays null when the list came
	 * from the cache.
	 */
	private RequestHandler mRecommendRingRequestHandler;
	private Bitmap mTjBgBmp = null;
	

	public RecommendColorRingEntity(Context activity, Application application, AnimationActivity recommendColorRingActivity) {
		super(activity, application, recommendColorRingActivity);
		
		// Read before createView runs, so createView can choose between showing cached data and
		// querying the server.
		mResult = CacheForEverHelper.getRecommendRingRes();
	}

	@Override
	protected String formatAudioCacheFileName(Object item) {
		return formatPlayCacheFileByRingItem((RingResItem)item);
	}

	@Override
	protected PlayableItem createPlayableItem(Object item, String url) {
		return createPlayableItemByRingItem((RingResItem)item, url);
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem pi1, PlayableItem pi2, int oldPos, int newPos) {
		// Compared by identity; positions are ignored because the screen shows one item at a time.
		return pi1 == pi2;
	}
	
	@Override
	protected View createView() {
		View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.yaoyiyao_layout, null);
		
		mRemindTV = (TextView) view.findViewById(R.id.remindMessage);
		mRingNameTV = (TextView) view.findViewById(R.id.ringName);
		mRingCoverIV = (SimpleDraweeView) view.findViewById(R.id.ringCoverImage);
		mCollectIV = (ImageView) view.findViewById(R.id.collectImage);
		mPlayIV = (PlayButton) view.findViewById(R.id.playImage);
		mPlayIV.setPlayStatusIcon(R.drawable.remind_cr_start_play);
		mPlayIV.setPauseBgImg(R.drawable.remind_cr_stop_play);
		Resources res = mContext.getResources();
		Drawable playImg = res.getDrawable(R.drawable.remind_cr_start_play);
		// Sizing the button content from the start-play icon's minimum width keeps the round
		// progress matched to that icon.
		mPlayIV.setContentSize(playImg.getMinimumWidth());
		mPlayIV.setLoadingRes(R.drawable.remind_cr_loading_bg);
		mSetColorRingButton = (TextView) view.findViewById(R.id.setRingButton);
		mNextTimeButton = (TextView) view.findViewById(R.id.ShowNextTime);
		
		mCollectIV.setOnClickListener(mOnClickListener);
		mPlayIV.setOnClickListener(mOnClickListener);
		mSetColorRingButton.setOnClickListener(mOnClickListener);
		mNextTimeButton.setOnClickListener(mOnClickListener);
		
		//摇晃监听的初始化
		mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		// Created but not started here; onQueryRecmColorRingSuccess and onResume start it only
		// when there are two or more items.
		mShakeListener = new ShakeListener(mActivity);
        mShakeListener.setOnShakeListener(this);
	
		// A non-empty cache is shown immediately with no network call and no wait dialog.
		if(mResult != null
				&& !mResult.isEmpty()){//有缓存时直接加载推荐入口数据
			onQueryRecmColorRingSuccess();
		}else{//没有缓存时请求后台推荐入口数据
			queryRecommendColorringRes();
		}
		
		// Location fields tag this screen in statistics and are set before the visit is reported
		// with mLoc.
		mLoc = "摇一摇推荐";
		mLocName = "摇一摇推荐";
		mLocType = NewStat.LOCTYPE_YAOYIYAO;
		
		analyseUserOptStat(mLoc, "", "", "1", 0, null);
		return view;
	}
	
	/**
	 * 推荐资源下载成功时 显示推荐资源
	 */
	final void onQueryRecmColorRingSuccess() {
		// With one item, shaking would redraw the same ring: size 1 gives index 0, and (0 + 1) % 1
		// is 0 again.
		if(mResult != null
				&& mResult.size() > 1
				&& mShakeListener != null){
			//有多个推荐资源 启动监听 进行摇一摇
			mShakeListener.start();
		}
		// The first ring is shown without autoplay; only shakes pass true.
		showNextRandomRing(false);
	}
	
	/**
	 * 查询推荐彩铃
	 */
	private void queryRecommendColorringRes() {
		// Asks for the first page of column "3006" with at most 200 items; more items would not be
		// fetched.
		BaseRequest2 recmColorringRequest = new ColumnResRequest("3006");
		recmColorringRequest.setPageIndex("0");
		recmColorringRequest.setPageId(null);
		recmColorringRequest.setPageSize("200");
		
		mRecommendRingRequestHandler = RequestSender.send(recmColorringRequest, this, recmColorringRequest.getPostContent());
		// The 60-second wait dialog uses id 243, the same id onTimeout and onHttpRequestCompleted
		// switch on.
		showWaitDialog(60 * 1000, true, 243);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		// Closing the wait dialog cancels the pending query as well.
		onCancelQueryRecmCR();
	}

	@Override
	public void onTimeout(WaitDialog waitDialog, int requestId) {
		switch (requestId) {
		case 243:{
			onCancelQueryRecmCR();
		}break;
		default:
			break;
		}
	}
	
	private void onCancelQueryRecmCR() {
		// A cache-loaded screen has no handler to cancel.
		if(mRecommendRingRequestHandler != null){
			mRecommendRingRequestHandler.cancel();
		}
		
		// With data already shown, a cancelled refresh leaves the screen open.
		if((mResult == null || mResult.isEmpty()) && mActivity != null){
			//未缓存摇一摇推荐资源，直接关闭该界面
			mActivity.finish();
		}
	}
	
	@Override
	public CharSequence getTitle() {
		return null;
	}

	/**
	 * 显示摇一摇更换提示信息
	 */
	private void setRemidMessage(int rank, String name){
		
		int cSetRing = mContext.getResources().getColor(R.color.recommend_ring_number_color);
		int cPeople = mContext.getResources().getColor(R.color.recommend_ring_set_color);
		String remidMessage = NumberFormatHelper.formatCount(rank);
		String remidStr = String.format(mContext.getResources().getString(R.string.color_ring_remind),remidMessage);
		// Both indexOf calls assume the formatted string contains the count text and "人设置"; a -1
		// index would make setSpan throw.
		int subIndex = remidStr.indexOf(remidMessage);
		int peopIndex = remidStr.indexOf("人设置");
		SpannableStringBuilder style = new SpannableStringBuilder(remidStr);
		ForegroundColorSpan setRingCSpan = new ForegroundColorSpan(cSetRing);
		// Colours the count in one colour and the "人设置" suffix in another.
		style.setSpan(setRingCSpan, subIndex, subIndex + remidMessage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ForegroundColorSpan peopleCSpan = new ForegroundColorSpan(cPeople);
		style.setSpan(peopleCSpan, peopIndex, peopIndex + "人设置".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mRemindTV.setText(style);
		mRingNameTV.setText(name);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(mResult != null
				&& !mResult.isEmpty()
				&& mResult.size() > 1
				&& mShakeListener != null){
			//有多个推荐资源 启动监听 进行摇一摇
			mShakeListener.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(mResult != null
				&& !mResult.isEmpty()
				&& mResult.size() > 1){
			// The stop condition matches the start condition, and createView must already have
			// created the listener.
			mShakeListener.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mResult != null
				&& !mResult.isEmpty()
				&& mResult.size() > 1){
			mShakeListener.stop();
		}
		// The bitmap is recycled and cleared here when non-null.
		if(mTjBgBmp!=null){
			mTjBgBmp.recycle();
			mTjBgBmp=null;
		}		
		
		// A query still pending when the screen is destroyed is cancelled.
		if(mRecommendRingRequestHandler != null){
			mRecommendRingRequestHandler.cancel();
		}
	}
	
	/**
	 * 随机一个推荐彩铃显示<br>
	 * 中间图片和名称发生变化，如果原本有播放铃声 停止
	 * @param isAutoPlay
	 */
	private void showNextRandomRing(boolean isAutoPlay){
		if(mResult != null
				&& !mResult.isEmpty()){
			
			//停止原本播放的铃声
			stopPlayerForce();
			
			//随机下一个展示彩铃 并刷新
			Random random = new Random();
			int nextNum = 0;
			int size = mResult.size();
			// Example: with size 5 and mCurNum 3, a draw of 3 becomes 4, and with mCurNum 4 a draw
			// of 4 wraps to 0. nextInt is safe because the isEmpty check excludes size 0.
			nextNum = Math.abs(random.nextInt(size));
			//不能是同一个
			if(nextNum == mCurNum){
				nextNum = (nextNum + 1) % size;
			}
			mCurNum = nextNum;
			mItem = mResult.wks.get(mCurNum);
			setRemidMessage(mItem.mDiyRingCountInt, mItem.getTitle());
			// The heart icon shows the item's current like state.
			if(mItem.isLike()){//已喜欢
				mCollectIV.setImageResource(R.drawable.theme_love_btn_select);
			}else{//未喜欢
				mCollectIV.setImageResource(R.drawable.theme_love_btn_normal);
				//喜欢数+1
				mItem.addLikeCount(1);
			}
			
			loadRingImg();
			// Only shake-triggered changes autoplay.
			if(mItem != null
					&& isAutoPlay){
				play();
			}
		}else{
			// An empty list means nothing can be shown, so the user is told and the screen closes.
			toast(R.string.no_recm_cr_rource);
			mActivity.finish();//没有推荐资源 退出该界面
		}
	}
	
	/**
	 * 加载彩铃中间图片
	 */
	private void loadRingImg(){
		if(mItem != null){
			ImageLoader.loadImage(mRingCoverIV, mItem.mCoverImgUrl);
		}
	}
	
	/**
	 * Does nothing until a ring has been displayed.
	 */
	final void setColorRing() {
		if (mItem != null) {
			setColorRing(mItem, false, 0);
		}
	}
	
	@Override
	protected void handleOtherCommand(int commandWhat) {
		switch (commandWhat) {
		// 14 is the code enjoyRingResItem passes to login, so this command runs the like toggle
		// again.
		case 14:
			enjoyRingResItem();
			break;
		default:
			break;
		}
	}

	final void enjoyRingResItem() {
		
		FlowerCollector.onEvent(mContext, "recommend_colorring_click_store");
		RequestQueue requestQueue = MyApplication.getInstance().getThreadPool();
		
		// Users who are not logged in are sent to login, and the like state is left unchanged.
		if(!AppSession.getInstance().getAccountInfo().isLogin()){
			login(14);
			return;
		}
		
		// Optimistic update: the state, icon and count flip before the request, which carries the
		// new state !isLike. The error text is chosen from the old state so it names the action
		// that failed.
		boolean isLike = mItem.isLike();
		mItem.setLike(!isLike);
		if(isLike){
			mCollectIV.setImageResource(R.drawable.theme_love_btn_normal);
			//喜欢数-1
			mItem.addLikeCount(-1);
		}else{
			mCollectIV.setImageResource(R.drawable.theme_love_btn_select);
			//喜欢数+1
			mItem.addLikeCount(1);
		}	
		
		String userId = AppSession.getInstance().getAccountInfo().getUserId();
		SetOrCancelLikeRequest entity = new SetOrCancelLikeRequest(userId,
				mItem.getId(), mItem.getType(), !isLike);
		String errorInfo = null;
		if(isLike){
			errorInfo = String.format("由于网络原因，取消喜欢\"%s\"失败", mItem.getTitle());
		}else{
			errorInfo = String.format("由于网络原因，喜欢\"%s\"失败", mItem.getTitle());
		}
		// Queued with this entity as listener, so the result arrives in
		// onBackgroundPoolRequestCompleted.
		requestQueue.addRequest(entity, errorInfo, null, this);
	}
	
	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result, int stateCode, String bdl, Object requestExtraInfo) {
		
		// A null or failed result goes down the error path with ret -1, and bdl is passed on as
		// the message.
		if(result == null
				|| result.requestFailed()){
			onBackgroundPoolRequestError(-1, stateCode, bdl, requestExtraInfo);
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int ret, int stateCode, final String errorInfo, Object requestExtraInfo) {
		switch (stateCode) {
		// Only state code 133 triggers the like rollback, and it is posted to mUIHandler because
		// it changes the item and shows a toast.
		case 133:
		{
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					onSetOrCancelLikeFailed(errorInfo);
				}
			});
		}break;
		default:
			break;
		}
	}
	
	/**
	 * 喜欢与取消喜欢响应失败，恢复原状态并提示用户
	 * @param errorInfo
	 */
	final void onSetOrCancelLikeFailed(String errorInfo) {
		//恢复原样
		if(mItem.isLike()){
			mItem.addLikeCount(-1);
		}else{
			mItem.addLikeCount(1);
		}
		mItem.setLike(!mItem.isLike() ? true : false);
		toast(errorInfo);
	}

	final void play() {
		// Items without a play URL ignore the play button.
		if (!mItem.hasPlayUrl()) {
			return;
		}
		
		//未在播放时显示加载状态
		if(getPlayer().playbackEngine.getPlayState() != PlayState.PLAYING){
			mPlayIV.showLoading();
		}
		// A state of 1 logs a listen event and 0 a stop event; any other value logs nothing.
		int state = playOrStop(mItem, -1);
		if (state == 1) {
			FlowerCollector.onEvent(mContext, "recommend_colorring_listen");
		} else if (state == 0) {
			FlowerCollector.onEvent(mContext, "recommend_colorring_stop_listen");
		}
	}

	@Override
	protected void onPlayerError(String errorInfo) {
		super.onPlayerError(errorInfo);
		mPlayIV.showIcon();
	}

	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
		mPlayIV.showIcon();
	}

	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		// The current player position seeds the round progress indicator.
		int progress = getPlayer().getPosition();
		mPlayIV.showRoundProgress(progress);
	}

	@Override
	public void onClickNotificationPlay() {
		// Notification play clicks reset the button through the same path as a stop.
		onPlayerStopped();
	}

	@Override
	protected void onGlobalNotificationClick() {
		onPlayerStopped();
	}

	@Override
	public void onShake() {
		long curTime = System.currentTimeMillis();
		// Debounce example: shakes at 1000 and 1200 ms accept only the first, and a shake at 1400
		// ms is accepted (400 ≥ 350). mShakeTime changes only on accepted shakes.
		long distanceTime = curTime - mShakeTime;
		LogUtils.log("shake", "delta=" + distanceTime);
		
		if(distanceTime >= 350){//限制350ms进入一次响应
			//抖动响应
			mShakeTime = curTime;
			//振动
			mVibrator.vibrate(500);
			//播放下一曲
			showNextRandomRing(true);
			
			FlowerCollector.onEvent(mContext, "recommend_colorring_yaoyiyao");
		}
	}

	@Override
	public void notifySetColorRingAdapter() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Playback is stopped before the base class handles the back key.
			stopPlayer2();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int requestType, final StatInfo2 stateInfo) {
		// The work is moved to the UI thread because it dismisses the dialog and changes views.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismissWaitDialog();
				
				switch (requestType) {
				case 243:
				{
					// Only a non-empty QueryColumnResResult is accepted. It is displayed first and
					// then cached, and anything else goes to the error path with ret 0.
					if(result != null
							&& result instanceof QueryColumnResResult
							&& !((QueryColumnResResult)result).isEmpty()){
						mResult = (QueryColumnResResult)result;
						onQueryRecmColorRingSuccess();
						CacheForEverHelper.saveRecommendRingRes((QueryColumnResResult)result);
					}else{
						onHttpRequestError(0, requestType, "", stateInfo);
					}
				}break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onHttpRequestError(int ret, final int requestType, String errorInfo, StatInfo2 stateInfo) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismissWaitDialog();
				
				switch (requestType) {
				case 243:
				{
					// An error only closes the screen when no non-empty cached result was loaded
					// at construction.
					if((mResult == null || mResult.isEmpty()) && mActivity != null){
						//未缓存摇一摇推荐资源，直接关闭该界面
						globalToast("没有请求到推荐资源");
						// Screens with a cached list stay open and keep showing it.
						mActivity.finish();
					}
				}break;
				default:
					break;
				}
			}
		});
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Routes each button by view id to its action.
			switch (v.getId()) {
			case R.id.collectImage:
			{
				enjoyRingResItem();
			}break;
			case R.id.playImage:
			{
				play();
			}break;
			case R.id.ShowNextTime:
			{
				// "Next time" updates the download status, stops playback and closes the screen.
				FlowerCollector.onEvent(mContext, "recommend_colorring_click_cancel");
				
				//在退出摇一摇界面时更新下载状态
				KuRingManagerService.updateUserDownloadStatus(mContext);
				
				stopPlayer2();
				mActivity.finish();
			}break;
			case R.id.setRingButton:
			{
				FlowerCollector.onEvent(mContext, "recommend_colorring_click_set_colorring");
				// Uses the ring currently on screen.
				setColorRing();
			}break;
			default:
				break;
			}
		}
	};
}
