/*
 * Shows a dialog confirming that a ringtone, SMS tone, alarm tone or contact ringtone was set,
 * then lets the user play the tone and share it. The constructor registers a local broadcast
 * receiver for player events, and show() must come next: it builds the views, queues a task that
 * reads the current system tone, and displays the dialog. Player broadcasts are compared by
 * reference against mCurPlayItem, and they drive the play button icon and the move of a streamed
 * temp file into the audio cache. Dismissal unregisters the receiver, then either stops this
 * dialog's own playback or runs a recommendation check.
 */
package com.iflytek.phoneshow.player.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.BroadcastReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.AudioInfo;
import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.ContactInfo;
import com.iflytek.phoneshow.player.PlayerAudioFileCache;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.querycolumnres.QueryColumnResResult;
import com.iflytek.phoneshow.player.queryconfigs.QueryConfigsResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.RingtoneManagerStanderd;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.lib.utility.system.FolderMgr;

import java.io.File;

@SuppressLint("InflateParams")
public class SetRingtoneSucessDialog
	implements DialogInterface.OnDismissListener, View.OnClickListener
{
	// 设置的是本地铃声
	public static final int SETTING_TYPE_RINGTONE = 0;
	// 设置的是本地短信铃声
	public static final int SETTING_TYPE_SMS = 1;
	// 设置的是本地闹钟铃声
	public static final int SETTING_TYPE_ALARM = 2;
	// 设置的是特定联系人铃声
	public static final int SETTING_TYPE_SPECIALCONTACT = 3;
	
	public interface OnSetLocaLRingSuccessDlgListener
	{
		void onDialogPlayStart();
		
		void onShareRing(RingResItem item);
	}
	
	// 默认铃声播放标识
	private static final int PLAY_TYPE_DEFAULT_RING = 1;
	
	// 短信铃声播放标识
	private static final int PLAY_TYPE_SMS = 2;
	// 闹钟铃声播放标识
	private static final int PLAY_TYPE_ALARM = 3;
	
	// 当前设置铃声的类型
	int mSettingType = -1;
	
	/**
	 * Play-type markers; isTheSamePlayableItem and onDismiss treat an item as this dialog's own
	 * only while these two are equal. Both start at -1.
	 */
	private int mCurPlayType = -1;
	private int mWantPlayType = -1;
	/**
	 * Holds the playType given to playOrStop. It is negated when passed to setPlayStatusOnWindow,
	 * and onPlayerStopped resets it to -1.
	 */
	private int mCurPlayIndex = -1;
	
	private TextView mOkLayout;
	private View mShareLayout;
	Activity mActivity;
	
	// 设置个性铃声界面
	private TextView mSettingRingTV;
	private PlayButton mSettingRingBTN;
	private ImageView mIconIV;
	
	private OnSetLocaLRingSuccessDlgListener mListener;
	
	// 数据项
	// 特定联系人的数据
	private ContactInfo mInfo;
	
	// 分隔线
	private View mSepLine;
	
	private MyDialog mDialog;
	private TextView mTitleTV;
	
	/**
	 * When false, onDismiss never runs enterShakeActivity.
	 */
	private boolean mEnterShake = true;
	
	/**
	 * A null item hides every share control in createDialog and turns the OK button into the only
	 * action.
	 */
	private RingResItem mRingItem;
	
	/**
	 * Target cache path and its ".tmp" companion for a download in progress; both are set together
	 * in playOrStop and cleared together once streamdata_end has moved the temp file.
	 */
	private String mAudioFilePath;
	private String mTempFilePath;
	
	/**
	 * The item this dialog handed to the player; events about any other current item reset the
	 * button.
	 */
	private PlayableItem mCurPlayItem;
	
	private String mRingshowCoinTip;
	
	TextView mShareTv;
	
	TextView mShareTip;
	
	/**
	 * Registers the player receiver right away, so it stays registered until onDismiss runs, even
	 * if show() is never called.
	 */
	public SetRingtoneSucessDialog(
		Activity activity,
		int showType,
		ContactInfo contactInfo,
		OnSetLocaLRingSuccessDlgListener listener,
		boolean enterShake)
	{
		mActivity = activity;
		mListener = listener;
		mSettingType = showType;
		mInfo = contactInfo;
		registerReceiver();
		mEnterShake = enterShake;
	}//构造函数
	
	/**
	 * Same as the other constructor but also stores the item to share, which keeps the share
	 * controls visible.
	 */
	public SetRingtoneSucessDialog(
		Activity activity,
		int showType,
		ContactInfo contactInfo,
		OnSetLocaLRingSuccessDlgListener listener,
		boolean enterShake,
		RingResItem ringItem)
	{
		mActivity = activity;
		mListener = listener;
		mSettingType = showType;
		mInfo = contactInfo;
		registerReceiver();
		mEnterShake = enterShake;
		mRingItem = ringItem;
	}//构造函数
	
	/**
	 * Must run before the dialog is shown, because every view field and mDialog are assigned here;
	 * show() calls it each time, so each call inflates a fresh layout.
	 */
	private void createDialog()
	{
		View v =
			LayoutInflater.from(PhoneShowAPI.getApplicationContext())
				.inflate(R.layout.set_local_ring_sucess_layout, null, false);
		v.setOnClickListener(this);
		v.findViewById(R.id.root).setOnClickListener(this);
		v.findViewById(R.id.dlg_layout).setOnClickListener(this);
		mSettingRingTV =
			(TextView)v.findViewById(R.id.ringtone_setting_true_name);
		mSettingRingBTN =
			(PlayButton)v.findViewById(R.id.ringtone_setting_true_playbutton);
		mOkLayout = (TextView)v.findViewById(R.id.ok_btn);
		mShareLayout = v.findViewById(R.id.share_btn_view);

		mShareTv = (TextView)v.findViewById(R.id.share_btn);
		mShareTip = (TextView)v.findViewById(R.id.share_tip);
		mSepLine = v.findViewById(R.id.ver_sep_line);
		mTitleTV = (TextView)v.findViewById(R.id.sucess_title);
		mTitleTV.setText(formatTitle());
		mIconIV = (ImageView)v.findViewById(R.id.ringtone_setting_true_icon);
		QueryConfigsResult config = HomeActivity.getInstance().getInitConfig();
		// Default coin tip, replaced only when the home activity's config carries a non-empty tip.
		mRingshowCoinTip="+300金币";
		if(config != null && config.mDisplayInfo!= null 
				&& StringUtil.isNotEmpty(config.mDisplayInfo.mCoinTip)){
			mRingshowCoinTip = config.mDisplayInfo.mCoinTip;
		}
		mShareTip.setText(mRingshowCoinTip);
		// 首次布局完成后，把金币提示放到分享按钮右侧
		mShareTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			// Global layout listeners fire on every layout pass, so this flag limits the margin
			// change to the first pass. Without it, each later pass would add the share button's
			// right edge to the margins again.
			boolean isFirst = true;
			@Override
			public void onGlobalLayout() {
				if(isFirst){
					isFirst = false;
					int left = mShareTv.getRight();
					
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShareTip.getLayoutParams();
					// Left margin becomes the share button's right edge, which places the tip just
					// after the button; the right margin adds that same offset to the declared
					// width.
					params.setMargins(left, params.topMargin, params.width+left, params.bottomMargin);
					mShareTip.setLayoutParams(params);
				}
			}
		});
		// 初始化图标
		initIcon();
		
		if (mRingItem == null)
		{
			// 没有可分享的铃声时隐藏分享相关的控件
			mSepLine.setVisibility(View.GONE);
			mShareLayout.setVisibility(View.GONE);
			mShareTip.setVisibility(View.GONE);//让金币数隐藏
			
			mOkLayout.setText("我知道了");
			// With no share button, the OK button uses a different background and spans the space
			// alone.
			ViewCompat.setBackground(mOkLayout, mActivity.getResources().getDrawable(R.drawable.set_local_ring_bg));
		}
		
		// Click listeners are attached after visibility is set, so hidden share views still carry
		// one.
		mOkLayout.setOnClickListener(this);
		mShareLayout.setOnClickListener(this);
		mSettingRingTV.setOnClickListener(this);
		mSettingRingBTN.setOnClickListener(this);
		mDialog = new MyDialog(mActivity);
		mDialog.setOnDismissListener(this);
		Window w = mDialog.getWindow();
		w.setWindowAnimations(R.style.dialog_pop_anim);
		mDialog.setContentView(v);
		
	}
	
	// 把读取的本地铃声名称显示在界面上
	final void onLoadLocalRingComplete()
	{
		// Contact mode reads the name from mInfo, so mInfo must not be null here; the system-tone
		// modes depend on mAudioInfo filled by the load task.
		if (mSettingType == SETTING_TYPE_SPECIALCONTACT)
			{
				mSettingRingTV.setText(formatTitleShow(mInfo.mRingName));
				mSettingRingBTN.setVisibility(View.VISIBLE);
			}
			else if (mAudioInfo == null || !StringUtil.isNotEmpty(mAudioInfo.mPath)
								|| !StringUtil.isNotEmpty(mAudioInfo.mName))
				{
					mSettingRingTV.setText("未知");
					mSettingRingBTN.setVisibility(View.GONE);
				}
				else
				{
					mSettingRingTV.setText(formatTitleShow(mAudioInfo.mName));
					mSettingRingBTN.setVisibility(View.VISIBLE);
				}
	}
	
	// 读取本地铃声的数据项
	AudioInfo mAudioInfo;
	// 读取本地铃声设置信息的Runnable
	private Runnable mLoadLocalRingRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			RingtoneManagerStanderd ringtoneManagerStanderd =
				new RingtoneManagerStanderd();
			switch (mSettingType)// 根据铃声的类型来获取路径和名称
				{
					case SETTING_TYPE_RINGTONE:
						mAudioInfo =
							new AudioInfo(
								ringtoneManagerStanderd.getCurrentRingtone(mActivity));                 //当前的来电铃声
						break;
					
					case SETTING_TYPE_SMS:
						mAudioInfo =
							new AudioInfo(
								ringtoneManagerStanderd.getCurrentSms(mActivity));                 //当前的短信铃声
						break;
					
					case SETTING_TYPE_ALARM:
						mAudioInfo =
							new AudioInfo(
								ringtoneManagerStanderd.getCurrentAlarm(mActivity));            //当前的闹钟铃声
						break;
					
					case SETTING_TYPE_SPECIALCONTACT:
						break;
				}
			// The view update is posted with runOnUiThread, so the views are touched on the UI
			// thread whatever thread runs this task.
			mActivity.runOnUiThread(new Runnable()
			{//回到UI线程刷新界面
				public void run()
				{
					onLoadLocalRingComplete();
				}
			});
		}
	};
	
	// 去掉铃声名称中“_应用名”及其后的部分
	private String formatTitleShow(String filePath)
	{
		// Null or blank input becomes an empty string, so the result is never null.
		if (StringUtil.isEmptyOrWhiteBlack(filePath))
			{
				filePath = "";
			}
			// Looks for "_" followed by the app name; for "Song_<app name>_1" it returns "Song".
			// The check pos > 0 leaves a name that starts with the suffix unchanged.
			int pos =
				filePath.indexOf("_"
					+ PhoneShowAPI.getApplicationContext().getString(
						R.string.app_name));
			if (pos > 0)
			{
				filePath = filePath.substring(0, pos);
			}
			return filePath;
	}
	
	private void initDataAsync()
	{
		// Hands the loader to CacheForEverHelper; onLoadLocalRingComplete runs only after that
		// task finishes.
		CacheForEverHelper.addTask(mLoadLocalRingRunnable);
	}
	
	public void show()
	{
		createDialog();
		initDataAsync();
		// Shown right after the load is queued, so the name and play button may still hold layout
		// defaults until the task reports back.
		mDialog.show();
	}
	
	public void dismiss()
	{
		// Safe to call before show() or twice: it only dismisses a dialog that exists and is
		// showing.
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
	}//执行消失的命令
	
	 // 点击事件响应方法
	@Override
	public void onClick(View v)
	{
		v.getId();
	}

	// 处理过的Item
	private PlayableItem getPlayItem()
	{
		// For the three system-tone types, mAudioInfo must already be loaded because its path is
		// read without a null check. For contact mode, or an unknown type, the result is null when
		// no non-blank ring path is available.
		PlayableItem playItem = null;
		switch (mSettingType)
			{
				case SETTING_TYPE_RINGTONE:
				case SETTING_TYPE_SMS:
				case SETTING_TYPE_ALARM:
					String path = mAudioInfo.mPath;
					playItem = new LocalPlayableItem(path);
					break;
				// 播放特定联系人
				case SETTING_TYPE_SPECIALCONTACT:
					if (mInfo != null && !StringUtil.isEmptyOrWhiteBlack(mInfo.mRingPath))
					{
						playItem = new LocalPlayableItem(mInfo.mRingPath);
					}
					break;
			}
			return playItem;
	}
	
	/**
	 * Returns -1 when there is no item or player, 0 when it stopped this dialog's item that was
	 * preparing or playing, and 1 when playback started. Starting playback first tries an existing
	 * cache file, otherwise it streams into a fresh temp file.
	 */
	protected int playOrStop(Object audioItem, int playType)
	{
		PlayerService player;
		int cmd;
		if (audioItem == null || (player = getPlayer()) == null)
		{
			return -1;
		}
		PlayState playState = player.getPlayState();
		if (isTheSamePlayableItem(player.getCurrentItem(), mCurPlayItem, playType)
			&& (playState == PlayState.PREPARE || playState == PlayState.PLAYING))
		{
			player.stop();
			onPlayerStopped();
			cmd = 0;
		}
		else
		{
			// Clears the pending download paths first, so a streamdata_end event from an earlier
			// item cannot rename a file for this one.
			mAudioFilePath = mTempFilePath = null;
			String audioCacheFilePath = formatAudioCacheFileName(audioItem);
			boolean isContinue = false;
			if (audioCacheFilePath != null)
			{
				File localF = new File(audioCacheFilePath);
				// For a LocalPlayableItem the cache path is its own file, so an existing local
				// file is played directly as a new LocalPlayableItem.
				isContinue = localF.exists();
			}
			mCurPlayIndex = playType;
			if (isContinue)
			{
				// 已有缓存文件，直接播放本地文件
				mCurPlayItem = new LocalPlayableItem(audioCacheFilePath);
				PlayerAudioFileCache.addToCache(audioCacheFilePath);
				player.play(mCurPlayItem);
			}
			else
			{
				String audioCacheFileTemp = formatAudioTempFileName(audioCacheFilePath);
				mAudioFilePath = audioCacheFilePath;
				mTempFilePath = audioCacheFileTemp;
				// A leftover temp file from an earlier attempt is deleted so the new stream starts
				// empty; an item type without a cache path yields a null temp path, and nothing is
				// deleted.
				if (mTempFilePath != null)
				{
					File localF = new File(mTempFilePath);
					if (localF.exists())
					{
						localF.delete();
					}
				}
				// The caller's object is cast and used as-is, so audioItem must be a PlayableItem;
				// its source is then pointed at the temp path.
				mCurPlayItem = createPlayableItem(audioItem, audioCacheFileTemp);
				if (mCurPlayItem == null)
				{
					return -1;
				}
				mCurPlayItem.setSource(mTempFilePath);
				player.play(mCurPlayItem);
				if (mCurPlayItem.requiresNetwork())
				{
					onPlayerBufferStarted(audioItem, playType, mCurPlayItem);
				}
			}
			cmd = 1;
		}
		return cmd;
	}
	protected final PlayerService getPlayer()
	{
		return PlayerHelper.getPlayer(PhoneShowAPI.getApplicationContext());
	}
	
	protected boolean isTheSamePlayableItem(PlayableItem p1, PlayableItem p2, int index)
	{
		// Items are compared by reference, not content, and the play-type markers and index must
		// match as well.
		return mCurPlayType == mWantPlayType && p1 == p2 && mCurPlayIndex == index;
	}
	
	protected String formatAudioCacheFileName(Object obj)
	{
		// 区分各种各样的播放条目
		String path = null;
		// A contact item is cached under a FolderMgr path keyed by contact id, and a local item
		// uses its own path. Any other object gives null, which later gives a null temp name too.
		if (obj instanceof ContactPlayableItem)
		{
			ContactPlayableItem item = (ContactPlayableItem)obj;
			String contactId = item.contactId;
			//文件的缓存路径
			path = FolderMgr.getInstance().getAudioCacheFilePath(contactId);
		}
		else if (obj instanceof LocalPlayableItem)
		{
			LocalPlayableItem item = (LocalPlayableItem)obj;
			return item.getFilePath();
		}
		return path;
	}
	
	protected final PlayableItem createPlayableItem(Object obj, String temp)
	{
		return (PlayableItem)obj;
	}
	
	private void registerReceiver()
	{
		{
			// The null check keeps a second call from registering a second receiver.
			if (mPlayerEventListener == null)
				{
					mPlayerEventListener = new PlayerEventReceiver(this);
					IntentFilter filter = new IntentFilter();
					
					// 播放器相关
					filter.addAction("com.iflytek.ringdiy.requesturl.start");
					filter.addAction("com.iflytek.ringdiy.requesturl.end");
					filter.addAction("com.iflytek.ringdiy.playstatechanged");
					filter.addAction("com.iflytek.ringdiy.playbackcomplete");
					filter.addAction("com.iflytek.ringdiy.playbackprepare");
					filter.addAction("com.iflytek.ringdiy.playbackerror");
					filter.addAction("com.iflytek.ringdiy.volchenged");
					filter.addAction("com.iflytek.ringdiy.buffering");
					filter.addAction("com.iflytek.ringdiy.streamdata_end");
					LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlayerEventListener,
						filter);
				}
			}
	}
	
	/**
	 * Static class that holds an explicit owner reference and forwards every event to it, so all
	 * handling lives in the dialog.
	 */
	public static class PlayerEventReceiver extends BroadcastReceiver
	{
		final SetRingtoneSucessDialog owner;
		
		public PlayerEventReceiver(SetRingtoneSucessDialog context)
		{
			super();
			owner = context;
		}
		
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			owner.onReceivePlayerEvent(context, intent);//交给对话框处理
		}
	}
	
	private PlayerEventReceiver mPlayerEventListener = null;
	
	 // 播放结果。
	private int mPlayRet = -1;
	
	/**
	 * Any event that arrives while the player's current item is not mCurPlayItem, by reference,
	 * resets the button through onPlayerStopped. Only matching events reach the per-action
	 * handling below.
	 */
	protected void onReceivePlayerEvent(Context context, Intent intent)
	{
		String action = intent.getAction();
		PlayerService player = getPlayer();
		if (player == null || action == null)
		{
			return;
		}
		PlayableItem playItem = player.getCurrentItem();
		if (mCurPlayItem == null || playItem == null || mCurPlayItem != playItem)
		{
			onPlayerStopped();
		}
		else
		{
			if ("com.iflytek.ringdiy.playstatechanged".equals(action))
			{
				PlayState playState = player.getPlayState();//播放器状态
				if (playState == null)
				{
					onPlayerStopped();
				}
				else
				{
					switch (playState)
					{
						case PLAYING:
							// Only the PLAYING state changes the UI here; other states are ignored
							// and wait for complete or error events.
							if (mCurPlayItem.isSameItem(playItem))
							{
								onPlayerStarted();
							}
							break;
						default:
							break;
					}
				}
				
			}
			else if ("com.iflytek.ringdiy.playbackcomplete".equals(action))
			{
				onPlayerStopped();
			}
			else if ("com.iflytek.ringdiy.playbackprepare".equals(action))
			{
				if (mCurPlayItem.isSameItem(playItem))
				{
					onPlayerStarted();
				}
			}
			else if ("com.iflytek.ringdiy.playbackerror".equals(action))
			{
				LoggerEx.e("PlayerEvent", "播放出错");
				if (mCurPlayItem.isSameItem(playItem))
				{
					onPlayerError(intent.getStringExtra("playerrordesc"));
					// Clearing the item makes every later event take the stopped branch until a
					// new item is played.
					mCurPlayItem = null;
				}
			}
			else if ("com.iflytek.ringdiy.streamdata_end".equals(action)
				&& mAudioFilePath != null && mTempFilePath != null)
			{
				// 数据接收完毕，把临时文件改名为缓存文件
				File audioFile = new File(mAudioFilePath);
				if (audioFile.exists())
				{
					audioFile.delete();
				}
				File tempFile = new File(mTempFilePath);
				if (tempFile.exists())
				{
					tempFile.renameTo(audioFile);
					PlayerAudioFileCache.addToCache(mAudioFilePath);
				}
				mAudioFilePath = null;
				mTempFilePath = null;
			}
		}
	}
	
	protected void onPlayerStarted()
	{
		// Takes on the wanted play type; the button switches to playing only for the three
		// play-type markers, and the view receives the negated play index.
		mCurPlayType = mWantPlayType;
		switch (mCurPlayType)
		{
			case PLAY_TYPE_DEFAULT_RING:
			case PLAY_TYPE_SMS:
			case PLAY_TYPE_ALARM:
				setPlayStatusOnWindow(-mCurPlayIndex);
				break;
			default:
				break;
			
		}
	}
	
	private void setPlayStatusOnWindow(int pos)
	{
		// Shows the pause icon and starts a progress animation lasting the player's duration only
		// when pos equals the play button's view id; any other value, such as -1, shows the start
		// icon.
		if (pos == R.id.ringtone_setting_true_playbutton)
		{
			mSettingRingBTN.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
			int duration = PlayerHelper.getPlayer(PhoneShowAPI.getApplicationContext()).getDuration();
			mSettingRingBTN.startProAnim(duration);
		}
		else
		{
			mSettingRingBTN.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
		}
	}
	
	protected void onPlayerError(String desc)
	{
		// Passing -1 always resets the button to its start icon before the toast.
		setPlayStatusOnWindow(-1);
		
		if (desc != null)
		{
			Toast.makeText(mActivity, desc, Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.playback_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void onPlayerBufferStarted(Object obj, int playType, PlayableItem playItem)
	{
	}
	
	protected String formatAudioTempFileName(String cacheName)
	{
		// 获取临时文件的名称
		String path = null;
		// Appends ".tmp", so "/x/a.mp3" becomes "/x/a.mp3.tmp"; a null cache name gives null.
		if (cacheName != null)
		{
			path = cacheName + ".tmp";
		}
		return path;
	}
	
	private void unRegisterReceiver()
	{
		if (mPlayerEventListener != null)
		{
			// The field is cleared after unregistering, so a second call does nothing.
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlayerEventListener);
			mPlayerEventListener = null;
		}
	}
	
	protected void onPlayerStopped()
	{
		// Resetting the index to -1 means the next playOrStop call no longer sees the old item as
		// the same one.
		if (mCurPlayIndex != -1)
		{
			mCurPlayIndex = -1;
		}
		setPlayStatusOnWindow(-1);
	}
	
	private void enterShakeActivity()
	{
		{
			ConfigInfo config = App.getInstance().getConfig();
			QueryColumnResResult result;
			boolean isSetColor;
			boolean hasRing;
			int cancelTmes;
			int downloadTimes;
			boolean isSync;
			
			// Runs only with a loaded config and a logged-in user. When cached recommendations
			// exist, none were shown yet, download status is synced and isShowRecActivity agrees,
			// it marks them shown and resets the download count to 0.
			if (config != null && !config.isNotLogin())
				{
					result = CacheForEverHelper.getRecommendRingResFromCache();//缓存的推荐铃声
					hasRing = HomeActivity.getInstance().getHasShowRecRing();
					isSetColor = HomeActivity.getInstance().getIsSetColorRingRecent();
					cancelTmes = HomeActivity.getInstance().getCancelRecTimes();
					downloadTimes = HomeActivity.getInstance().getDownloadTimes();
					isSync = HomeActivity.getInstance().getIsSyncUserDownloadRingstatus();
					
					if (result != null && result.size() > 0 && !hasRing && isSync
						&& isShowRecActivity(isSetColor, cancelTmes, downloadTimes))
					{
						HomeActivity.getInstance().setHasShowRecRing();
						HomeActivity.getInstance().setDownloadTimes(0);
					}
				}
		}
	}
	
	private boolean isShowRecActivity(boolean mIsSetBeforColorRingRecent,
			int mCancelRecTimes, int mDownloadTimes) {
		boolean ret = false;
		
		// A recent color ring setting always gives false. Zero or -1 cancels gives true; one
		// cancel needs at least 2 downloads, so 1 cancel with 2 downloads gives true. Two cancels
		// need at least 3 downloads, and 3 or more cancels always give false.
		if (!mIsSetBeforColorRingRecent) {
			// 用户近期未设置过彩铃
			switch (mCancelRecTimes) {
			// 用户未取消过推荐
			case 0:
			case -1:
				ret = true;
				break;
				// 用户取消过1次推荐
			case 1:
				if (mDownloadTimes >= 2)
					ret = true;
				break;
				// 用户取消过2次推荐
			case 2:
				if (mDownloadTimes >= 3)
					ret = true;
				break;
			default:
				break;
			}
		}
		return ret;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0)
	{
		// Unregistering first stops player events from reaching this dialog's views while it
		// closes.
		unRegisterReceiver();
		PlayerService player = getPlayer();
		if (player == null)
		{
			if(mEnterShake)
			{
				enterShakeActivity();  
			}
		}
		else
		{
			PlayState playState = player.getPlayState();
			PlayableItem playItem = player.getCurrentItem();
			// If the player is still preparing or playing this dialog's own item, closing stops it
			// and skips the recommendation check; in every other case the check runs when
			// enterShake is set.
			boolean isTheSame = mCurPlayType == mWantPlayType && playItem == mCurPlayItem;
			if (isTheSame
					&& (playState == PlayState.PREPARE || playState == PlayState.PLAYING))
			{
				player.stop();
				onPlayerStopped();
			}else{
				
				if(mEnterShake){
					enterShakeActivity();
				}
			}
		}
	}
	
	private String formatTitle()
	{
		String txt = "";
		// An unknown setting type leaves the title empty.
		switch (mSettingType)
		{
			case SETTING_TYPE_RINGTONE:
				txt =
					String.format(" %s 设置成功!",
						"来电铃声");
				break;
			case SETTING_TYPE_SMS:
				txt =
					String.format(" %s 设置成功!",
						"短信铃声");
				break;
			case SETTING_TYPE_ALARM:
				txt = String.format(" %s 设置成功!", "闹钟铃声");
				break;
			case SETTING_TYPE_SPECIALCONTACT:
				txt = String.format(" %s 设置成功!", "联系人铃声");
				break;
		}
		return txt;
	}
	
	private void initIcon()
	{
		// Only the incoming-call type swaps the icon; the other types keep the layout's default
		// image.
		switch (mSettingType)
		{
			case SETTING_TYPE_RINGTONE:
				mIconIV.setImageResource(R.drawable.set_localring_dialog_ring);
				break;
			default:
				break;
		}
	}
	
}
