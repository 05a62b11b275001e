/*
 * Shows the first ring of a serialized search result as one detail page with title, singer, cover,
 * length and buttons for play, like, set as color ring, local download and share. Playback goes
 * through the base fragment's playOrStop. Once the player reports a start, a TimerOpertaer ticks
 * every 500 ms on a timer thread, and updatePlayDuration repaints the elapsed label and progress
 * bar on the UI thread. Likes are toggled at once and rolled back if the background request fails.
 * WebDownloader callbacks swap the download panel with the action row, and a finished file opens a
 * set-local-ring dialog.
 */
package com.iflytek.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.control.dialog.SharePaneDialog.CancelShareListener;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.ProgressFormatUtil;
import com.iflytek.ui.helper.RingLabelHelper;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 原生的搜索结果界面
 */
public class OriginalSearchResultFragment extends BaseBLIVFragment  implements View.OnClickListener, DialogCancelListener, DownloadInfoListener,
														       FreeSendThemeListener,RingOperationListener,BackgroundPoolListener{
	private TextView mTitleTV;										       	
	/**
	 * Deserialized in onCreate and also the context for every analytics event; events are dropped
	 * while it is null.
	 */
	private SearchRingResult mSearchResult;
	
	private TextView mBtnColorRingTv;
	private View mBtnDownload;
	private TextView mBtnLikeTv;
	private TextView mBtnShare;
	
	
	private View mBackView;
	private View mShareBtn;
	
	private MultiLineTextView mSongTv;
	private TextView mSingerTv;
	
	View mPicLayout;
	private SimpleDraweeView mImageView;
	
	private PlayButton mPlayBtn;
	TextView mCurDurationTv;
	TextView mDurationTv;
	ProgressBar mPlayProgress;
	
	RingResItem mRing;
	WebMusicItem mMusicItem;
	
	View mBizLayout;//非下载布局
	
	View mDownLayout;//下载布局
	TextView mDownProgressTv;
	ProgressBar mDownBar;
	ImageView mDownCtrl;
	SetLocalRingDialog mSetLocalRingDlg;
	/**
	 * -1 before any download, 1 once WebDownloader reports a start, 2 after completion or error;
	 * isDownloading needs 1 plus a live downloader.
	 */
	int mDownloadState = -1;
	private FreeSendThemeResult mSendThemeResult;
	
	private ThemeRequestHelper mThemeRequestHelper;
	private SendSongThemeManager mSendSongThemeManager;
	private WebDownloader mWebDownload;
	
	/**
	 * This page's net change to the server like count: +1 per like and -1 per unlike, undone on
	 * failure; getShowStr adds it to getLikeCount().
	 */
	private int mMeLikeCount = 0;
	
	/**
	 * Like state before the most recent toggle; the request callbacks read it to report whether a
	 * like was removed or added.
	 */
	private boolean mIsRingEnjoy = false;
	
	/**
	 * Keyword list cached on first successful read by isHotKey.
	 */
	private QueryKeywordsResult mKeyWordsResult;
	/**
	 * Track length in ms captured in onPlayerStarted; used as the progress maximum and the timer
	 * end.
	 */
	int mDuration;
	
	/**
	 * Progress timer for the current playback; every replacement and reset cancels the old one
	 * first.
	 */
	private OriginalSearchResultFragment$TimerOpertaer mOpertaer;
	
    private ShareDialog mShareSearchDialog;
    /**
     * Times 100 gives the 500 ms timer period, the same width as the end-snap window in
     * updatePlayDuration.
     */
    public static final int PROGRESS_STEP = 5;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mRing stays null unless setRing supplies one, and loadData then does
		// nothing.
		Bundle bundle = getArguments();
		if(bundle != null) {
			mSearchResult = (SearchRingResult)bundle.getSerializable("original_search_result");
			// A missing result closes the host activity instead of showing an empty page.
			if(mSearchResult == null) {
				mActivity.finish();
				return ;
			}//end if
			// An empty ring list also closes the page; only element 0 is ever displayed.
			if(mSearchResult.mRingList == null || mSearchResult.mRingList.isEmpty()) {
				mActivity.finish();
				return ;
			} else {
				mRing = mSearchResult.mRingList.get(0);
			}//end if 
		}//end if 
	}//end onCreate
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(mActivity)
				.inflate(R.layout.yuansh_search_result_layout, null);
		mBackView = contentView.findViewById(R.id.go_back);
		
		mShareBtn = contentView.findViewById(R.id.share_btn); 
		
		mTitleTV = (TextView)contentView.findViewById(R.id.title);
		mTitleTV.setText("搜索结果"); 
		
		mBackView.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		
		mSongTv = (MultiLineTextView) contentView.findViewById(R.id.song);
		mSingerTv = (TextView) contentView.findViewById(R.id.singer);
		mPicLayout = contentView.findViewById(R.id.pic_layout);
		mImageView = (SimpleDraweeView) contentView.findViewById(R.id.pic);
		mPlayBtn = (PlayButton)contentView.findViewById(R.id.play_btn);
		// The play button content is 44 dp converted to pixels for the device density.
		int playBtnWidth = DensityUtils.dip2px(44.0F, mActivity);
		mPlayBtn.setContentSize(playBtnWidth);
		mPlayBtn.setPlayStatusIcon(R.drawable.origin_play);
		mPlayBtn.setLoadingRes(R.drawable.origin_play_loading_bar);
		mPlayBtn.setPauseBgImg(R.drawable.origin_stop);
		
		mPlayBtn.setOnClickListener(this);
		mCurDurationTv = (TextView) contentView.findViewById(R.id.play_duration);
		mCurDurationTv.setText("00:00");
		mDurationTv = (TextView) contentView.findViewById(R.id.total_duration);
		
		mPlayProgress = (ProgressBar) contentView.findViewById(R.id.progress);
		// Placeholder scale; onPlayerStarted resets the maximum to the track length in ms.
		mPlayProgress.setMax(1000);
		
		mBizLayout = contentView.findViewById(R.id.set_mine);
		
		mBtnColorRingTv = (TextView) contentView.findViewById(R.id.btn_colorring_text);  
		mBtnDownload = contentView.findViewById(R.id.btn_download);
		mBtnLikeTv = (TextView) contentView.findViewById(R.id.btn_like_text);
		mBtnShare = (TextView) contentView.findViewById(R.id.btn_share);
		mBtnColorRingTv.setOnClickListener(this);
		mBtnDownload.setOnClickListener(this);
		mBtnLikeTv.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		
		mDownLayout = contentView.findViewById(R.id.download_layout);
		mDownCtrl = (ImageView) contentView.findViewById(R.id.download_control);
		mDownCtrl.setOnClickListener(this);
		mDownBar = (ProgressBar) contentView.findViewById(R.id.download_progressdlg_pb);
		mDownProgressTv = (TextView) contentView.findViewById(R.id.work_download_progress_text);
		//图片布局宽度与高度保持一致
		mPicLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener( ) {
			@Override
			public void onGlobalLayout() {
				// Runs on every layout pass and copies the measured height into the width, so the
				// cover stays square.
				ViewGroup.LayoutParams params = mPicLayout.getLayoutParams();
				params.width = mPicLayout.getHeight();
				mPicLayout.setLayoutParams(params);
			}
		});
		
		
		return contentView;
	}//end createView
	
	public void setRing(RingResItem ring) {
		mRing = ring;
	}//end setRing
	
	@Override
	protected void loadData() {
		if (mRing == null) {
			return ;
		}//end if 
		// -1 means nothing from this page is playing; the player callbacks only update the UI
		// while it is 0, the index passed to playOrStop.
		mCurPlayIndex = -1;
		
		// 1 for a cool-ring resource, else 0, passed with the SMS and membership flags to the
		// title view.
		int ringType = mRing.isCoolRingRes() ? 1 : 0;
		mSongTv.setMultiLinesText(mRing.getTitle(), ringType, mRing.isSmsRing(), isVipUser());
		//歌手数据为空时隐藏歌手TextView
		if(StringUtils.isNotEmpty(mRing.mSinger)){
			mSingerTv.setText(mRing.mSinger);
		}else{
			mSingerTv.setVisibility(View.GONE);
		}
		
		if (StringUtils.isNotEmpty(mRing.mDuration)) {
			mDurationTv.setText(mRing.mDuration);
		} else {
			mDurationTv.setText("00:00");
		}//end if
		
		updateBizView();
		
		loadImg();

        //加载完成就自动播放
		if (playOrStop(mRing, 0) == 1) {
			//加载音频数据成功才改变播放图标
			mPlayBtn.showLoading();
			// Only a return of 1 shows the loading state and posts a notification item keyed
			// "orignialring", the key onClickNotificationPlay checks before replaying.
			mCurNotificationRingItem = new NotificationRingItem("orignialring",
					mRing.getId(), mRing.getTitle(), mRing.mSinger,mRing);
			RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
		}//end if
	}//end loadData
	
	//获取设彩铃按钮文本
	private String initSetColorRingTip() {
		// An empty count is treated as "0", which keeps the plain label; any other string is
		// formatted into the with-count resource through NumberFormatHelper.formatCount.
		String ringCount = mRing.mDiyRingCount;
		if (StringUtils.isEmpty(ringCount)) {
			ringCount = "0";
		}//end if
		String setColorRingTip = "";
		
		setColorRingTip =  getResources().getString(R.string.work_menu_colorring);
		
		if (!ringCount.equalsIgnoreCase("0")) {
			String countStr = getResources().getString(R.string.work_menu_colorring_with_nub);
			setColorRingTip = String.format(Locale.getDefault(), countStr,
					NumberFormatHelper.formatCount(ringCount));
		}//end if 
		
		//根据是否是vip用户追加标签
		switch (mRing.isCoolRingRes() ? 1 : 0) {
		// The switch operand is only 0 or 1, so the suffix is appended only for cool-ring
		// resources: the free sign for members, the member-free sign for others.
		case 1:
		case 3:
		case 5:
		case 7:
		case 9:
		case 11:
		case 13:
			if (isVipUser()) {
				setColorRingTip += mActivity.getString(R.string.free_sign);
			} else {
				setColorRingTip += mActivity.getString(R.string.vip_free_sign);
			}
			break;

		default:
			
			break;
		}
		return setColorRingTip;
	}
	
	/**
	 * Membership needs a loaded config whose isDiyRingUser2() is true; a missing config counts as
	 * non-member.
	 */
	private boolean isVipUser() {
		//判断是否彩铃会员
		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		return (config !=null && config.isDiyRingUser2());
	}
	
	/**
	 * Rebuilds the like, color-ring, download and share controls from mRing; runs on load and
	 * again through notifySetColorRingAdapter.
	 */
	private void updateBizView() {
		if (mRing.isLike()) {
			mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_stored, 0, 0);
		} else {
			mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_store, 0, 0);
		}//end if 
		mBtnLikeTv.setText(getShowStr(mRing.getLikeCount(), mMeLikeCount));
		
		String ringTip = initSetColorRingTip();
		mBtnColorRingTv.setText(ringTip);
		
		//设置彩铃是否能用
		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		// Operator 0 is passed when there is no config or the user is logged out, so eligibility
		// is then judged without an operator.
		int netType = 0;
		if(info != null && info.isLogin()) {
			netType = info.getOperator();
		}//end if 
		if (mRing != null && mRing.isCanSetColorRing(netType)) {
			mBtnColorRingTv.setVisibility(View.VISIBLE);
			if (mRing.isCoolRingRes()) {
				//彩铃标签调整为角标样式
				RingLabelHelper.attachLabel(mActivity, mBtnColorRingTv, mBtnColorRingTv,false);
			}
		} else {
			mBtnColorRingTv.setVisibility(View.GONE);
		}
		
		if (mRing.isCanSetLocal()) {
			mBtnDownload.setVisibility(View.VISIBLE);
		} else {
			mBtnDownload.setVisibility(View.GONE);
		}
		
		if (mRing.isCanShare()) {
			mBtnShare.setVisibility(View.VISIBLE);
		} else {
			mBtnShare.setVisibility(View.GONE);
		}//end if 
		
		
	}//end updateBizView
	
	//根据彩铃个数获取设彩铃按钮文本
	private String getRingCountStr (String count) {
		// Same label rule as the first half of initSetColorRingTip, but without the membership
		// suffix.
		if (StringUtils.isEmpty(count)) {
			count = "0";
		}//end
		String setColorRingTip = "";
		if (count.equalsIgnoreCase("0")) {
			setColorRingTip = getResources().getString(R.string.work_menu_colorring);
		} else {
			String countStr = getResources().getString(R.string.work_menu_colorring_with_nub);
			setColorRingTip = String.format(Locale.getDefault(), countStr, 
					NumberFormatHelper.formatCount(count));
		}//end if 
		return setColorRingTip;
	}//end getRingCountStr
	
	@Override
	public void onClickNotificationPlay() {
		// Ignores notification play clicks unless the current notification item was posted by this
		// page.
		if (mCurNotificationRingItem == null || !"orignialring".equals(mCurNotificationRingItem.key)) {
			return ;
		}
		if (mRing != null && playOrStop(mRing, 0) == 1) {
			mPlayBtn.showLoading();
			mCurNotificationRingItem = new NotificationRingItem("orignialring",
					mRing.getId(), mRing.getTitle(), mRing.mSinger,mRing);
			RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
		}//end if 
	}//end onClickNotificationPlay
	
	@Override
	public void onResume() {
		super.onResume();
		flowerCollectorPageStart();
	}
	
	//加载专辑图片
	private void loadImg() {
		if(mRing != null) {
			ImageLoader.display(mImageView,mRing.mImgDesc);
		}
	}
	
	@Override
	protected String formatAudioCacheFileName(Object ring) {
		return formatPlayCacheFileByRingItem((RingResItem)ring);
	}
	
	@Override
	protected PlayableItem createPlayableItem(Object ring, String url) {
		return createPlayableItemByRingItem((RingResItem)ring, url);
	}
	
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item0, PlayableItem item1, int playType, int playIndex) {
		// Items are compared by identity and count as the same only when the category and index
		// also match the current play slot.
		return item0 == item1 && playType == mCurPlayCategory && playIndex == mCurPlayIndex;
	}
	
	@Override
	public void notifySetColorRingAdapter() {
		updateBizView();
	}//end notifySetColorRingAdapter
	
	@Override
	public void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}//end onPause
	
	@Override
	public void onClick(View v) {
		if(v == mPlayBtn){
			// Follow code 3 is reported only when playOrStop returns 1.
			if (playOrStop(mRing, 0) == 1) {
				//加载音频数据成功才改变播放图标
					
				mPlayBtn.showLoading();
					
				mCurNotificationRingItem = new NotificationRingItem("orignialring",
						mRing.getId(), mRing.getTitle(), mRing.mSinger,mRing);
				RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
				
				//播放成功才上报
				analyseRingEvent(mRing, "3");
				
			}
			
			
		} else if (v == mBtnLikeTv) {
			onClickLike();
		} else if (v == mBtnColorRingTv) {
			onSetColorRing();
		} else if (v == mBtnDownload) {
			// The download button also cancels: with the download panel showing, it stops the
			// transfer and restores the action row.
			if (mDownLayout.getVisibility() == View.VISIBLE) {
				stopDownload();
				mDownLayout.setVisibility(View.GONE);
				mBizLayout.setVisibility(View.VISIBLE);
			} else  {
				if(mRing != null){
					// Stops any earlier transfer before the set-local-ring flow starts with
					// argument "4".
					stopDownload();
					setLocalRing("4", mRing, 0);
				}
			}
		} else if (v == mDownCtrl) {
			int resId = 0;
			// Pause and resume: stopping discards the downloader, so resuming calls startDownload,
			// which builds a new one; the icon shows what the next tap will do.
			if (isDownloading()) {
				stopDownload();
				resId = R.drawable.btn_download_control_start;
			} else {
				startDownload();
				resId = R.drawable.btn_download_control_pause;
			}//end if 
			mDownCtrl.setImageResource(resId);

		} else if (v == mBtnShare) {
			clickShare();
		} else if (v == mBackView) {
    		// Stops playback before closing, so the ring does not keep playing after the page is
    		// gone.
    		PlayerService service = MyApplication.getInstance().getPlayerService();
    		if(service != null) {
    			service.stopPlayback();
    		}//end if 
    		mActivity.finish();
    		
    	} else if (v == mShareBtn) {
    		onClickShareBtn();
    	}
	}//end onClick
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the progress timer, the share dialog and the download owned by this page during
		// teardown.
		if(mOpertaer != null) {
			mOpertaer.cancel();
			mOpertaer = null;
		}//end if
		
		if (mShareSearchDialog != null) {
        	mShareSearchDialog.dismiss();
        }
		stopDownload();
		setPlayNotifiExitSecPgFlag();
	}//end onDestroy 
	
	@Override
	protected void onPlayerStarted(){//播放开始/继续播放时回调
		super.onPlayerStarted();
		// Only the ring this page started, index 0, drives the progress UI.
		if(mCurPlayIndex == 0) {
			mPlayBtn.setPlayStatusIcon(R.drawable.origin_stop);
			
			PlayerService player = getPlayer();
			// The value from getPosition() is taken as the track length: it fills the total label
			// and becomes the progress maximum and the timer end.
			mDuration = player.getPosition();
			mDurationTv.setText(formatTimeStr(mDuration));
			
			// Cancels any earlier timer first, so a resumed play does not leave two timers
			// updating the bar.
			if(mOpertaer != null) {
				mOpertaer.cancel();
				mOpertaer = null;
			}//end if
			
			mPlayProgress.setMax(mDuration);
			mOpertaer = new OriginalSearchResultFragment$TimerOpertaer(this);
			// Ticks every PROGRESS_STEP * 100 = 500 ms from 0; e.g. mDuration 30000 gives 59
			// repaints before the task stops on the 60th tick, and a length of 0 or less starts
			// nothing.
			mOpertaer.start(PROGRESS_STEP * 100, 0, mDuration);
		}//end if 
	}//end onPlayerStarted
	
	@Override
	protected void onPlayerError(String errorType) {
		super.onPlayerError(errorType);
		// Resets the index, icon, bar, elapsed label and timer every time, whereas onPlayerStopped
		// first checks the index.
		mCurPlayIndex = -1;
		mPlayBtn.setPlayStatusIcon(R.drawable.origin_play);
		mPlayProgress.setProgress(0);
		mCurDurationTv.setText("00:00");
		if(mOpertaer != null) {
			mOpertaer.cancel();
			mOpertaer = null;
		}//end if 
	}//end onPlayerError
	
	@Override
	protected void handleOtherCommand(int cmd){
		super.handleOtherCommand(cmd);
		switch (cmd) {
		// 14 is the code onClickLike passes to login(), so this command repeats the like action.
		case 14:
			//收藏
			onClickLike();
			break;
		
		default:
			break;
		}
	}//end handleOtherCommand

	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
		// The UI is reset only if this page owned the playback; the index is cleared in either
		// case.
		if(mCurPlayIndex == 0) {
			mPlayBtn.setPlayStatusIcon(R.drawable.origin_play);
			mPlayProgress.setProgress(0);
			mCurDurationTv.setText("00:00");
			if(mOpertaer != null) {
				mOpertaer.cancel();
				mOpertaer = null;
			}//end if 
		}//end if 
		mCurPlayIndex = -1;
	}//end onPlayerStopped
	
	final void updatePlayDuration() {
		// Called from the timer thread, so all view work is posted to the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Here getDuration() is read as the elapsed time and compared with the length
				// stored in mDuration.
				int total = MyApplication.getInstance().getPlayerService().getDuration();
				LogUtils.debug("liangma", "播放进度：" + total);
				// Within 500 ms of the end (one tick), the bar is filled and the total label
				// copied; e.g. length 30000 and elapsed 29600 leave 400, so the bar snaps to
				// 00:30.
				if (mDuration - total <= 500) {
					LogUtils.debug("liangma", "播放剩余不足500ms");
					mPlayProgress.setProgress(mDuration);
					mCurDurationTv.setText(mDurationTv.getText());
				} else {
					String duration = formatTimeStr(total);
					mCurDurationTv.setText(duration);
					
					// A zero length skips the bar update and only changes the label.
					if(mDuration != 0){
						mPlayProgress.setProgress(total);
					}//end if 
				}//end if 
			}//end run
		});
	}//end updatePlayDuration
	
	final String formatTimeStr(int time) {
		// Truncates ms to whole seconds and pads minutes and seconds to two digits: 125000 gives
		// 02:05 and 754000 gives 12:34; minutes above 99 print all their digits.
		time /= 1000;
		int m = time / 60;
		int s = time % 60;
		
		String result = null;
		if (m > 9) {
			result = String.valueOf(m);
		} else {
			result = "0" + m;
		}//end if
		 
		if (s > 9) {
			result = result + ":" +s;
		} else {
			result = result + ":" +"0"+s;
		}//end if
		
		return result;
	}//end formatTimeStr
	
	//收藏
	private void onClickLike() {
		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		// A missing config or logged-out user is sent to login with command 14, and nothing else
		// changes.
		if(config == null || config.isNotLogin()) {
			login(14);
			return ;
		} else {
			RingResItem ring = mRing;
			if (ring == null) {
				return ;
			}
			
			// Optimistic update: flips the like state and the local delta before sending; e.g. an
			// unliked ring with server count 10 becomes liked with delta +1, so the label counts
			// 11.
			mIsRingEnjoy = ring.isLike();
			ring.setLike(!mIsRingEnjoy);
			if (mIsRingEnjoy) {
				mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_store, 0, 0);
				mMeLikeCount--;
			} else {
				mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_stored, 0, 0);
				mMeLikeCount ++;
			}//end if 
			mBtnLikeTv.setText(getShowStr(ring.getLikeCount(), mMeLikeCount));

			RequestQueue queue =  MyApplication.getInstance().getThreadPool();
			String userId = AppSession.getInstance().getConfigInfo().getUserId();
			// Sends the new state; the text argument depends on the old state, one message for a
			// failed unlike and one for a failed like.
			queue.execute(new SetOrCancelLikeRequest(userId, ring.getId(), ring.getType(), !mIsRingEnjoy), 
					mIsRingEnjoy 
					? String.format(Locale.getDefault(), "由于网络原因，取消收藏\"%s\"失败", ring.getTitle()) 
					: String.format(Locale.getDefault(),"由于网络原因，收藏\"%s\"失败", ring.getTitle()), "0", this);
		}//end if 
	}//end onClickLike
	
	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result, int requestTypeId, String description, Object obj) {
		// A null or failed result takes the error path with code -1, which undoes the optimistic
		// toggle.
		if (result == null || result.requestFailed()) {
			onBackgroundPoolRequestError(-1, requestTypeId, description, obj);
			return ;
		}//end if 
		// Relies on mIsRingEnjoy still holding the pre-toggle state from the tap that sent this
		// request.
		AppStateManager.getInstance().setLikeRemoved(mIsRingEnjoy);
		AppStateManager.getInstance().setLikeAdded(!mIsRingEnjoy);
	}//end onBackgroundPoolRequestCompleted

	@Override
	public void onBackgroundPoolRequestError(int error, final int requestTypeId, final String description, final Object obj) {
		// Posted to mHandler because the rollback touches views; only request type 133 is handled,
		// and any other type is ignored.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (requestTypeId == 133) {
					onSetOrCancelLikeFailed(description, obj);
				}//end if 
			}//end run
		});
	}//end onBackgroundPoolRequestError
	
	final void onSetOrCancelLikeFailed(String errMsg, Object obj) {
		RingResItem ring = mRing;
		// Flips the like state back and undoes the delta, so after a failed like the label returns
		// to the server count, then toasts errMsg.
		ring.setLike(!ring.isLike());
		if (ring.isLike()) {
			mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_stored, 0, 0);
			mMeLikeCount++;
		} else {
			mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_store, 0, 0);
			mMeLikeCount--;
		}//end if 
		mBtnLikeTv.setText(getShowStr(ring.getLikeCount(), mMeLikeCount));
		toast(errMsg);
	}//end onSetOrCancelLikeFailed
	
	private String getShowStr(int likeCount, int meLikeCount) {
		// The shown count is the server count plus this page's delta; a sum of 0 shows the bare
		// label, and any other sum is formatted in parentheses.
		int like = likeCount + meLikeCount;
		String showStr = null;
		if (like == 0) {
			showStr = "收藏";
		} else {
			showStr = "收藏(%s)";
			showStr = String.format(showStr, NumberFormatHelper.formatCount(like));
		}//end if 
		return showStr;
	}//end getShowStr
	
	//设置彩铃
	protected void onSetColorRing() {
		if (mRing != null) {
			setColorRing(mRing, false, 0);
			// After setColorRing, follow code 8 is reported for a normal color ring and 5
			// otherwise.
			if (mRing.isNormalCR()) {
				analyseRingEvent(mRing, "8");
			} else {
				analyseRingEvent(mRing, "5");
			}//end if 
		}
	}//end onSetColorRing
	
	
	//停止下载原始铃声
	private void stopDownload() {
		// Null-safe, so repeat calls do nothing; clearing the field also makes isDownloading
		// false.
		if (mWebDownload != null) {			
			mWebDownload.stopDownload();
			mWebDownload = null;
		}//end if 
	}//end stopDownload
	
	private boolean isDownloading() {
		return mWebDownload != null && mDownloadState == 1;
	}//end isDownloading
	
	protected void startDownload() {
		String downUrl = getDownloadUrl(mRing);
		// With no download URL for the ring, no download starts and the UI does not change.
		if (downUrl == null) {
			return ;
		}//end if 
		String fileName = getRingTitle(mRing, downUrl);
		
		mMusicItem = new WebMusicItem();
		mMusicItem.setFileDownloadUrl(downUrl);
		mMusicItem.setFileName(fileName);
		
		StoragePathHelper.getInstance();
		String savePath = StoragePathHelper.getDownloadDir();
		// The downloader reports to this fragment's DownloadInfoListener methods, each of which
		// posts its view work to the UI thread.
		mWebDownload = new WebDownloader(mMusicItem, mActivity, savePath, true);
		mWebDownload.setDownloadInfoListener(this);
		mWebDownload.startAsync();
	}//end startDownload

	@Override
	public void onDownloadRingring(final String url) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A blank url shows a failure toast and a missing network aborts without a
				// message; otherwise startDownload resolves its own URL from mRing and does not
				// use this argument.
				if(url == null || "".equals(url.trim())) {
					toast("设置失败，请稍后再试");
					return ;
				}//end if 
				if(!NetworkUtils.isNetworkAvailable(mActivity)) {
					return ;
				}//end if 
				startDownload();
			}//end run
		});
	}//end onDownloadRingring
	
	@Override
	public void onDownloadStarted(WebMusicItem music) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// State 1 makes isDownloading true, and the download panel replaces the action
				// row.
				mDownloadState = 1;
				mDownLayout.setVisibility(View.VISIBLE);
				mBizLayout.setVisibility(View.GONE);
				mDownProgressTv.setText("0%");
				mDownBar.setProgress(0);
				mDownCtrl.setImageResource(R.drawable.btn_download_control_pause);
			}//end run
		});
	}//end onDownloadStarted
	
	@Override
	public void onProgress(final WebMusicItem webMusic) {
		if (webMusic == null || mActivity == null) {
			return ;
		}//end if
		
		// Sizes are read on the calling thread and kept in final locals, so the posted update
		// shows this callback's values.
		final int currentDownloadingSize = webMusic.getCurrentDownloadingSize();
		final int fileLength = webMusic.getFileLength();
		LogUtils.debug("liangma", "下载进度：" + currentDownloadingSize + " / " + fileLength);
		
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mDownProgressTv.setText(ProgressFormatUtil.format(currentDownloadingSize, fileLength));
				// The maximum is reset on every callback to the file length, so the bar works in
				// the same unit as the sizes.
				mDownBar.setMax(fileLength);
				mDownBar.setProgress(currentDownloadingSize);
			}
		});
		
	}//end onProgress

	@Override
	public void onError(final boolean isConnection) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// isConnection true shows the busy message and false shows the network message;
				// both end in downloadError.
				if(isConnection) {
					toast(R.string.system_busy, "RingDetailEntity::5");
				} else {
					toast(R.string.network_disable_please_check_it, "RingDetailEntity::8");
				}//end if 
				downloadError();
			}//end run
		});
	}//end onError
	
	@Override
	public void onSdcardSpaceError() {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				toast(R.string.sd_no_storage_tips, "RingDetailEntity::6");
				downloadError();
			}//end run
		});
	}//end onSdcardSpaceError
	
	@Override
	public void onSdcardInvalid() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				toast(R.string.please_check_sd, "RingDetailEntity::7");
				downloadError();
			}//end run
		});
	}//end onSdcardInvalid
	
	final void downloadError() {
		// State 2 marks the transfer as over; the downloader field is not cleared here, so
		// isDownloading turns false through the state alone.
		mDownloadState = 2;
		mDownLayout.setVisibility(View.GONE);
		mBizLayout.setVisibility(View.VISIBLE);
		mDownCtrl.setImageResource(R.drawable.btn_download_control_start);
	}//end downloadError
	
	public void onProgressMax() {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Shows zero progress against the known length, and does nothing until
				// startDownload has created mMusicItem.
				if(mMusicItem != null) {
					int fileLength = mMusicItem.getFileLength();
					mDownProgressTv.setText(ProgressFormatUtil.format(0, fileLength));
				}
				
			}
		});
	}

	/**
	 * 下载完成 
	 */
	@Override
	public void onDownloadCompleted() {
		if(mActivity == null) {
			return ;
		}//end if 
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Without a music item no download was started, so nothing is updated.
				if(mMusicItem == null) {
					return ;
				}//end if 
				mDownloadState = 2;
				mDownCtrl.setImageResource(R.drawable.btn_download_control_start);

				mDownBar.setProgress(mDownBar.getMax());
				mDownLayout.setVisibility(View.GONE);
				mBizLayout.setVisibility(View.VISIBLE);

				String fileName = mMusicItem.getFileName();
				StoragePathHelper.getInstance();
				// The path is the download directory string joined directly to the file name set
				// in startDownload.
				String path = StoragePathHelper.getDownloadDir()+fileName;
				File file = new File(path);
				//文件不存在时不弹出设置对话框
				if (!file.exists()) {
						return;
				}
				// A missing file skips the dialog; request code 102 links the dialog to the 102
				// branch of onActivityResult.
				mSetLocalRingDlg = new SetLocalRingDialog(mActivity, OriginalSearchResultFragment.this,102,mRing,
																							path,
																							fileName, mHandler,OriginalSearchResultFragment.this);
				mSetLocalRingDlg.resultListener = new SetRingResultListener() {
					@Override
					public void onSetSuccess(int setType) {
						// Set types 1, 2 and 3 map to follow codes 11, 12 and 13, the same types
						// hintSetLocalRingFaild maps to ring, alarm and SMS messages.
						switch (setType) {
						case 1:
							analyseRingEvent(mRing, "11");
							break;
						case 2:
							analyseRingEvent(mRing, "12");
							break;
						case 3:
							analyseRingEvent(mRing, "13");
							break;
						default:
							break;
						}//end switch 
					}//end onSetSuccess
					
					@Override
					public void onSetFailed(int setType) {
						hintSetLocalRingFaild(setType);
					}//end onSetFailed
					
					@Override
					public void onCancelSet() {
						
					}
				};
				mSetLocalRingDlg.show();
			}//end run
		});
	}//end onDownloadCompleted

	public void clickShare() {
		RingResItem item = mRing;
		shareRingItem(item, null, new ShareResultListener() {
			@Override
			public void onShareSuccess(int shareType) {
				// Share types 0 to 4 map to follow codes 16, 17, 19, 18 and 37; failures report
				// nothing, and a cancel reports 23.
				switch (shareType) {
				case 0:
					analyseRingEvent(mRing, "16");
					break;
				case 1:
					analyseRingEvent(mRing, "17");
					break;
				case 2:
					analyseRingEvent(mRing, "19");
					break;
				case 3:
					analyseRingEvent(mRing, "18");
					break;
				case 4:
					analyseRingEvent(mRing, "37");
					break;
				default:
					break;
				}
			}

			@Override
			public void onShareFailed(int shareType) {
			}

			@Override
			public void onShareCancel() {
				analyseRingEvent(mRing, "23");
			}
		});
	}//end clickShare

	
	@Override
	public void onDialogPlayStart() {
		// Reuses the stop handling to reset this page's play controls when the dialog reports a
		// play start.
		onPlayerStopped();
	}//end onDialogPlayStart
	
	final void hintSetLocalRingFaild(int setType) {
		// Resets and closes the dialog first, then toasts the failure text for type 1, 2 or 3;
		// other types only close it.
		if (mSetLocalRingDlg != null) {
			mSetLocalRingDlg.resetState();
			mSetLocalRingDlg.dismiss();
		}//end if 
		
		switch (setType) {
		case 1:
			toast(R.string.set_local_ring_failed_tip);
			break;
		case 2:
			toast(R.string.set_local_alarm_failed_tip);
			break;
		case 3:
			toast(R.string.set_local_sms_failed_tip);
			break;
		default:
			break;
		}//end switch
	}//end hintSetLocalRingFaild
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 102 is the code given to SetLocalRingDialog and 101 the one used by
		// gotoSendSongActivity.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 102 && data != null) {
				if (mSetLocalRingDlg != null) {
					// The picked contact arrives inside a nested bundle; if one is found, it goes
					// to the dialog, which then closes.
					Bundle bundle = data.getBundleExtra("extra_intent_name");

					ContactInfo contactInfo = (ContactInfo) bundle
							.getSerializable("extra_bundle_name");

					if (contactInfo != null) {
						mSetLocalRingDlg.setContact(contactInfo);
						mSetLocalRingDlg.dismiss();
					}//end if
				}//end if 
			} else if (requestCode == 102) {
				// An OK result for 102 without data is only reported with follow code 14.
				analyseRingEvent(mRing, "14");
			} else if (requestCode == 101) {
				boolean shouldPlay = data.getBooleanExtra("detailplay",false);
			   if (shouldPlay) {
				   PlayerService player = getPlayer();
				   // Decides whether the playback left by the send page, tagged
				   // "freesendfragment", is adopted by this page.
				   PlayState playState = player.playbackEngine.getPlayState();
				   NotificationRingItem notificationRingItem = RingPlayAtNotificationManager.getInstance(mActivity).currentInfo;
				   //根据tag判断是否同一条音频
				    if (((playState == PlayState.PREPARE) || (playState == PlayState.PLAYING)) && notificationRingItem != null && "freesendfragment".equalsIgnoreCase(notificationRingItem.key)) {
				    	//试听的是“送歌”对应的音频
				    	mCurPlayIndex = 0;
				    	// If that preview is still preparing or playing, this page claims it as
				    	// index 0, restarts the progress timer through onPlayerStarted and reposts
				    	// the notification under its own key.
				    	mCurPlayItem = player.currentItem;
				    	onPlayerStarted();
						if (notificationRingItem != null) {
							mCurNotificationRingItem = new NotificationRingItem("orignialring",notificationRingItem);
							RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
						}
					}else {//播放对象不是"试听"音频，仅改变通知栏item样式即可
						if (notificationRingItem != null) {
							// Otherwise the notification is reposted with its current key, which
							// only refreshes its item.
							mCurNotificationRingItem = new NotificationRingItem(notificationRingItem.key,notificationRingItem);
							RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
						}
					}
				}
			}//end if 
		} else if (requestCode == 102 && resultCode == 1) {
			//设置联系人来电失败
			toast("对不起，由于某种原因设置联系人来电失败了");
		}//end if 
	}//end onActivityResult

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the wait dialog is showing, keys go straight to the base handler and playback
		// keeps running.
		if((mWaitDialog != null && mWaitDialog.isShowing())) {
			return super.onKeyDown(keyCode, event);
		}//end if 
		// Back stops playback, like the on-screen back button, and the event is still passed to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PlayerService service = MyApplication.getInstance().getPlayerService();
			if(service != null) {
				service.stopPlayback();
			}//end if 
		}//end if 
		return super.onKeyDown(keyCode, event);
	}//end onKeyDown
	
	final void analyseRingEvent(RingResItem ring, String follow) {
		// Nothing is reported without a ring or search result; otherwise the event carries the
		// search result, a hot-key flag of 1 or 0, the follow code and the fixed arguments 4 and
		// 0.
		if (ring == null || mSearchResult == null) {
			return ;
		}//end if 
		
		StatHelper.getInstance().analyseSearchRing(mSearchResult, "4", null,
				isHotKey(mSearchResult) ? "1" : "0", ring, "0",
				follow);
	}//end analyseRingEvent
	
	private boolean isHotKey(SearchRingResult searchResult) {
		if (searchResult == null) {
			return false;
		}//end if 
		
		String keyWord = searchResult.mKeyWord;
		if(StringUtils.isEmpty(keyWord)){
			return false;
		}//end if 
		
		// The keyword cache is kept once read; a null read is retried on later calls.
		if (mKeyWordsResult == null) {
			mKeyWordsResult = CacheForEverHelper.getKeywords();
		}//end if 
		
		if (mKeyWordsResult == null || mKeyWordsResult.isEmpty()) {
			return false;
		}//end if 
		
		List<String> keyList = mKeyWordsResult.getList();
		
		// Case-insensitive exact match against the cached keyword list.
		for(String key : keyList) {
			if(keyWord.equalsIgnoreCase(key)){
				return true;
			}//end if 
		}//end for
		return false;
	}//end isHotKey
	
	public void onClickShareBtn() {
		analyseRingEvent(mRing, "30");
        // Dismisses the previous dialog before the field is replaced; onDestroy dismisses
        // whichever dialog the field holds.
        if (mShareSearchDialog != null) {
        	mShareSearchDialog.dismiss();
        }
        mShareSearchDialog = new ShareDialog(mActivity, new ShareSuccessListener() {
            @Override
            public void onShareSuccess(int shareType) {
                // Types 0, 1, 2 and 6 map to follow codes 32, 33, 35 and 34, and other types
                // report nothing; a cancel reports 31.
                switch (shareType) {
                    case 0:
                    	analyseRingEvent(mRing, "32");
                        break;
                    case 1:
                    	analyseRingEvent(mRing, "33");
                        break;
                    case 2:
                    	analyseRingEvent(mRing, "35");
                        break;
                    case 6:
                    	analyseRingEvent(mRing, "34");
                        break;
                }
            }

        }, mAuthorizeManager);
        mShareSearchDialog.setCancelListener(new CancelShareListener() {
            @Override
            public void onCancelShare() {
                analyseRingEvent(mRing, "31");
            }
        });
        mShareSearchDialog.show();
    }//end onClickShareBtn
	
	private void onClickFreeSend() {
		FlowerCollector.onEvent(mActivity, "click_send_on_detail");
		// The theme request callbacks below show a wait dialog, set up SendSongThemeManager and
		// open the send page once the theme loads.
		mThemeRequestHelper = new ThemeRequestHelper(mActivity, this);
		mThemeRequestHelper.requestTheme(true);
	}//end onClickFreeSend
	
	@Override
	public void onThemeRequestStart(int taskId, boolean showDialog) {
		// Wait dialog with a 30000 ms timeout under the helper's task id.
		showWaitDialog(true, 30000, taskId);
	}//end onThemeRequestStart

	@Override
	public void onThemeRequestComplte(final FreeSendThemeResult result) {
		// Keeps the wait dialog up through the theme load, restarting its timer and switching its
		// request id to 1101.
		if (mWaitDialog != null) {
			mWaitDialog.restartTimer();
			mWaitDialog.requestId = 1101;
		} else {
			showWaitDialog(true, 30000, 1101);
		}//end if 
		
		mSendThemeResult = result;
		
		// Only the first theme is used, so the list must not be empty.
		FreeSendTheme theme = mSendThemeResult.mFreeSendThemeList.get(0);
		mSendSongThemeManager = SendSongThemeManager.getInstance();
		mSendSongThemeManager.reset();
		// The singleton is reset and given this fragment as its listener before the theme and its
		// id are set.
		mSendSongThemeManager.listener = this;
		mSendSongThemeManager.setTheme(theme);
		mSendSongThemeManager.setThemeId(theme.mThemeId);
	}//end onThemeRequestComplte

	@Override
	public void onThemeRequestError(String code, final String msg) {
		// Posted to the UI thread to close the wait dialog and show the message.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaitDialog();
				toast(msg);
			}//end  run
		});
	}//end onThemeRequestError

	@Override
	public void onThemeNoMore() {
		
	}//end onThemeNoMore
	
	@Override
	public void onThemeRequestMoreComplete(FreeSendThemeResult result) {
		
	}//end onThemeRequestMoreComplete

	@Override
	public void onThemeLoadComplete(final ThemeLoadItem item) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Closes the wait dialog before opening the send page with the loaded theme.
				dismissWaitDialog();
				LogUtils.debug("yychai", "主题图片下载完成...");
				gotoSendSongActivity(item);
			}//end run
		});
	}//end onThemeLoadComplete

	@Override
	public void onThemeLoadError(ThemeLoadItem item) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Closes the wait dialog and toasts the failure; the send page is not opened.
				dismissWaitDialog();
				toast(R.string.downlload_send_theme_error);
				LogUtils.debug("yychai", "主题图片下载失败...");
			}//end run
		});
	}//end onThemeLoadError

	@Override
	public void onThemeLoadStart(ThemeLoadItem item) {
		
		LogUtils.debug("yychai", "主题图片下载开始...");
	}//end onThemeLoadStart
	
	final void gotoSendSongActivity(ThemeLoadItem item) {
 		Intent intent = new Intent(mActivity, FreeSendActivity.class);		
 		
 		intent.putExtra("share_work_theme_result", mSendThemeResult);

 		intent.putExtra("share_work_item", mRing);
 		intent.putExtra("share_work_from_type", 1);
 		
		// The playing flag is set only when the player is PLAYING and its current item is the same
		// object this page started.
		PlayState playState = getPlayer().playbackEngine.getPlayState();
		PlayableItem playableItem = getPlayer().currentItem;
		if(playState == PlayState.PLAYING && playableItem == mCurPlayItem) {
			intent.putExtra("share_work_is_playing", true);
		}//end if 
		
		// Request code 101 sends the send page's result to onActivityResult, which may adopt the
		// preview playback.
		startActivityForResult(intent, 101, R.anim.push_left_in, R.anim.push_right_out);
	}//end gotoSendSongActivity

	public void onShareRing(RingResItem ring) {
		
	}

	
}//end OriginalSearchResultFragment
