/*
 * Lists locally downloaded ringtones found by a background scan, plays them, and lets the user
 * delete, share, or set them as phone, SMS or alarm ring. onAsyncAction starts a LocalRingScanTask
 * and shows a wait dialog; the scan listener posts back through mHandler, which stores the sorted
 * list and builds the adapter, or shows the empty layout. The adapter calls back through the
 * OnDownloadRingClickListener methods with a list position that indexes mInfos. The lazily created
 * PlayerController reports through onPlayerLocalUpdateCurParam and onPlayerStop, which update the
 * adapter's playing index and record stat events.
 */
package com.iflytek.ui.viewentity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.RingCheckupDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingtoneSuccessDialog;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerController;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.CacheRecordHelper;
import com.iflytek.ui.helper.CacheRecordRemoveTask;
import com.iflytek.ui.helper.LocalRingScanTask;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.InstalledAppChecker;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class UserDownloadedFragment extends BaseBLIVFragment implements
	SetRingtoneSuccessDialog.PlayStartListener, PlayerController.PlayerListener,
	UserDownloadListAdapter.OnDownloadRingClickListener
{

	/**
	 * Sent by onPlayerLocalUpdateCurParam with a 500 ms delay and handled in handleMessage to
	 * scroll the playing row into view.
	 */
	private static final int MSGID_PLAY_CONTINUALLY_SCROLL = 100004;

	private View mEmptyLayout;
	/**
	 * Set to null once inflated, so the empty layout is afterwards reached only through
	 * mEmptyLayout.
	 */
	private ViewStub mEmptyStub;
	private TextView mEmptyTv;
	private ListView mListView;
	private UserDownloadListAdapter mAdapter;
	
	/**
	 * Null until the scan completes. It is passed to both the adapter and the PlayerController,
	 * and adapter callback positions index into it.
	 */
	private ArrayList<AudioInfo> mInfos;
	private PlayerController mPlayerController;
	private AudioInfo mCurAudioInfo;
	
	private LocalRingScanTask mThread;
	private SetLocalRingDialog mSetLocalRingDlg;

	/**
	 * Stores the caller's location under "tag_loc", which onCreate reads back to build mLoc.
	 */
	public static UserDownloadedFragment getInstance(String loc){
		UserDownloadedFragment fram = new UserDownloadedFragment();
		Bundle b = new Bundle();
		b.putString("tag_loc", loc);
		fram.setArguments(b);
		return fram;
	}
	
	@Override
	public void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		// Appends the page name to the caller's location, e.g. "我的" gives "我的|下载".
		mLoc = getArguments().get("tag_loc") + "|下载";
		mLocName = "下载";
		mLocType = NewStat.LOCTYPE_MY_DOWNLOAD;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.download_layout, null);
	
		mEmptyStub = (ViewStub) v.findViewById(R.id.view_stub);
		mListView = (ListView)v.findViewById(R.id.base_pulllist);
		
		// Records a stat with operation "1" for this page when its view is created.
		analyseUserOptStat(mLoc, "", "", "1", 0, null);
		
		return v;
	}

	@Override
	protected void onAsyncAction()
	{
		super.onAsyncAction();
		// Both callbacks post their UI work through mHandler rather than touching views directly.
		mThread = new LocalRingScanTask(new LocalRingScanTask.OnScanListener() {
			public void onScanComplete(final ArrayList<AudioInfo> l) {
				if(l != null && l.size() > 0){
					// Uses AudioInfo's natural ordering; empty lists are left unsorted.
					Collections.sort(l); //排序
				}
				
				mHandler.postEvent(new Runnable() {
					public void run() {
						dismissWaitDialog();
						mInfos = l;
						// An empty result shows the empty layout and leaves mAdapter null, which
						// is why the player callbacks check mAdapter before using it.
						if(l.size() <= 0){
							showOrDismissEmptyLayout(true);
						}else{
							mAdapter = new UserDownloadListAdapter(mActivity, mInfos, UserDownloadedFragment.this);
							mListView.setAdapter(mAdapter);
						}
					}
				});
			}

			@Override
			public void onScanFailed() {
				mHandler.postEvent(new Runnable() {
					public void run() {
						showOrDismissEmptyLayout(true);
						dismissWaitDialog();
					}
				});
			}
		});
		
		CacheForEverHelper.runAsync(mThread);
		// Cancelling this dialog reaches onCancel, which detaches the scan.
		showWaitDialog(true, -1, -1);
	}

	@Override
	public CharSequence getTitle()
	{
		return MyApplication.getInstance().getString(R.string.mypage_local_ring);
	}
	
	public void onTimeout( WaitDialog waitDialog, int i ) {
		
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
		super.onCancel(arg0);
		
		// Sets the task's cancel flag and clears its listener so a finished scan no longer calls
		// back here; nulling mThread makes a second cancel do nothing.
		if(mThread != null){
			LocalRingScanTask task = mThread;
			task.mCanceled = true;
			task.mListener = null;
			mThread = null;
		}
	}
	
	/**
	 * 停止播放
	 */
	public void onDestroy() {
		super.onDestroy();
		
		// Playback is stopped before the controller is released and dropped.
		stopPlayer();

		if(mPlayerController != null){
			mPlayerController.release();
			mPlayerController = null;
		}
	};

	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClickPlay(int position) {	
		// Created on first play with the current mInfos and this fragment as listener, then reused
		// for later plays.
		if (mPlayerController == null) {
			mPlayerController = new PlayerController(mInfos, this);
		}
	
		mPlayerController.play(position);
	}

	@Override
	public void onClickRingItem(int position) {
		onClickPlay(position);
	}

	/** 展开/合上 列表项 */
	@Override
	public void onClickOpen(int position) {
		// Toggles: tapping the open row closes it with -1, and tapping any other row opens it
		// instead.
		if(mAdapter.getOpenIndex() != position){
			mAdapter.setOpenIndex(position);
		}else{
			mAdapter.setOpenIndex(-1);
		}
	}

	/** 删除 */
	@Override
	public void onClickDelete(final int positon) {
		ConfirmDialog k = new ConfirmDialog(mActivity, "确定删除本地铃声吗？", "",
				false);
		k.setListener(new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onClickOk() {
				
				// If the deleted row is the one playing, playback stops and the playing mark is
				// cleared; otherwise only the expanded row is collapsed.
				if(positon == mCurPlayIndex){
					stopPlayer();
					mAdapter.setPlayingIndex(-1);
				}else{
					mAdapter.setOpenIndex(-1);
				}
				
				AudioInfo info = null;
				
				// Bounds are rechecked here because the list may have changed while the confirm
				// dialog was open.
				if(positon >= 0 && positon < mInfos.size()){
					info = mInfos.get(positon);
					mInfos.remove(positon);
					mAdapter.notifyDataSetChanged();
					if(info != null){
						File file = new File(info.mPath);
						if(file.exists()){
							file.delete();
						}
						
						//删除下载记录
						CacheRecordHelper helper = new CacheRecordHelper();
						Context context = mActivity;
						String path = info.mPath;
						// Marks the path false in the "user_download_cache.xml" preferences, then
						// removes its cache record on a background task.
						if(!StringUtils.isEmpty(path)){
							SharedPreferences.Editor editor = context.getSharedPreferences("user_download_cache.xml", 0)
									.edit();
							editor.putBoolean(path, false);
							editor.commit();
							CacheForEverHelper.runAsync(new CacheRecordRemoveTask(helper, path));
						}
					}
				}
				
				if(mInfos.size() <= 0){
					showOrDismissEmptyLayout(true);
				}

				// Records operation "10"; if the position was out of range, info is null and
				// analyseRingEvt records nothing.
				analyseRingEvt(info, "10", positon);
			}

			@Override
			public void onClickCancel() {
			}

		});
		k.show();

	}

	/** 设为来电铃声 */
	@Override
	public void onClickSetPhonering(int position) {
		// Checking the file first gives the "no file" toast instead of a set failure; the third
		// argument tells RingSetUtil whether that package is installed.
		final AudioInfo info = mInfos.get(position);
		if(new File(info.mPath).exists()){
			if (RingSetUtil.setPhoneRing(mActivity, info.mPath, info.mName,
					InstalledAppChecker.isInstalled(mActivity, "com.ali.money.shield"))){
				
				ContactDataManager.getInstance().reset();
				
				// The first argument picks the dialog kind: 0 here for phone, 1 for SMS and 2 for
				// alarm, the same codes onDialogPlayStart receives.
				showNotifiDlg(0, null, info);
				analyseRingEvt(info, "103", position);
				
				//设为彩铃监听
				RingCheckupDialog.saveSetPhoneRing(mActivity, info.mName, "", "", true);

			}else{
				toast(R.string.set_local_ring_failed_tip);
			}	
		}else{
			toast(R.string.no_file_insdcard);
		}
	}
	
	/** 设为短信铃声 */
	@Override
	public void onClickSetSms(int position){
		final AudioInfo info = mInfos.get(position);
		if(new File(info.mPath).exists()){
			if (RingSetUtil.setSmsRing(mActivity, info.mPath, info.mName,
					InstalledAppChecker.isInstalled(mActivity, "com.ali.money.shield"))){
				showNotifiDlg(1, null, info);
				analyseRingEvt(info, "107", position);
			}else{
				toast(R.string.set_local_sms_failed_tip);
			}	
		}else{
			toast(R.string.no_file_insdcard);
		}
	}
	
	/** 设为闹钟铃声 */
	@Override
	public void onClickSetAlarm(int position){
		final AudioInfo info = mInfos.get(position);
		if(new File(info.mPath).exists()){
			if (RingSetUtil.setAlarmRing(mActivity, info.mPath, info.mName,
					InstalledAppChecker.isInstalled(mActivity, "com.ali.money.shield"))){
				
				showNotifiDlg(2, null, info);
				analyseRingEvt(info, "105", position);
			}else{
				toast(R.string.set_local_alarm_failed_tip);
			}	
		}else{
			toast(R.string.no_file_insdcard);
		}
	}

	/**
	 * 分享
	 */
	@Override
	public void onClickShare(int position)
	{
		AudioInfo info = mInfos.get(position);
		if(info != null){
			if(new File(info.mPath).exists()){
				// The share screen gets the name and path, plus "wksrc" "6" and this page's
				// location as extras.
				Intent intent = ReleaseRingShowActivity.newIntentForAudio(mActivity, info.mName, info.mPath, info.mPath);
				intent.putExtra("wksrc", "6");
				intent.putExtra("tag_loc", mLoc);
				mActivity.startActivity(intent);	
				
				analyseUserOptStat(mLoc, info.mName, "", "35", 0, null);
			}else{
				toast(R.string.no_file_insdcard);
			}
		}else{
			toast(R.string.no_file_insdcard);
		}
	}

	/** 设置铃声成功提示dialog */
	private void showNotifiDlg(int which, ContactInfo info, AudioInfo audioInfo){
		
		// The success dialog is shown only when name and path are both set; its stat position is
		// the adapter's currently open row.
		if(audioInfo != null && audioInfo.mName != null
				&& audioInfo.mPath != null){

			//统计
			StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType, 
					audioInfo.mName, NewStat.OBJTYPE_RING, mAdapter.getOpenIndex());
			
			RingResExt ext = new RingResExt();
			ext.singername = audioInfo.mSinger;
			statInfo.ext = ext;
			
			SetRingtoneSuccessDialog dlg = new SetRingtoneSuccessDialog(mActivity,
					which, this);
			dlg.attachStatInfo(statInfo);
			dlg.show();
		}
	}

	
	public void onShareRing(RingResItem info){
		
	}

	public void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Handles request 102: RESULT_OK with a ContactInfo in the bundle finishes and hides
		// mSetLocalRingDlg, while result code 1 shows a failure toast.
		if(requestCode == 102 && data != null){
			if(resultCode == Activity.RESULT_OK){
				if(mSetLocalRingDlg != null && (ContactInfo) data.getBundleExtra("extra_intent_name")
						.getSerializable("extra_bundle_name") != null){
					mSetLocalRingDlg.finishSetting();
					mSetLocalRingDlg.hide();
				}
			}else if(resultCode == 1){
				toast("对不起，由于某种原因设置联系人来电失败了");
			}	
		}
	}

	@Override
	public void notifySetColorRingAdapter() {
		
	}

	/** 当没有数据时显示视图 */
	private void showOrDismissEmptyLayout(boolean show) {
		// The stub is inflated only on the first show; later calls just toggle visibility between
		// the empty layout and the list.
		if (show) {
			if (mEmptyLayout == null) {
				mEmptyLayout = mEmptyStub.inflate();
				mEmptyStub = null;
				mEmptyTv = (TextView) mEmptyLayout
						.findViewById(R.id.empty_image);
				mEmptyTv.setText(mActivity
						.getString(R.string.list_empty_tip));
			}
			mEmptyLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			if (mEmptyLayout != null) {
				mEmptyLayout.setVisibility(View.GONE);
			}
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected PlayableItem createPlayableItem(Object item, String name) {
		return null;
	}

	@Override
	public void onDialogPlayStart(int which) {
		// Only the SMS case (1) refreshes the list as if playback had stopped.
		switch(which){
		case 1:
			//设为短信铃声停止播放
			onPlayerStopped();
			break;
		default:break;
		}
	}

	@Override
	protected void onPlayerStopped() {
		if(mAdapter != null ){
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPlayerStarted() {
		// The list refresh runs 250 ms after playback starts.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mAdapter != null ){
					mAdapter.notifyDataSetChanged();
				}
			}
		}, 250);
	}

	@Override
	protected String formatAudioCacheFileName(Object obj) {
		return ((AudioInfo) obj).mPath;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem left, PlayableItem right, int iIndex,
			int iRequestedIndex) {
		// Equal only when both items are the same object and the requested index is the current
		// playing index.
		return left == right && iRequestedIndex == mCurPlayIndex;
	}

	@Override
	protected void onPlayerError(String msg) {
		toast("歌曲无法播放，格式不支持或者文件不存在");
		if (mAdapter != null){
			// Resets the adapter's playing mark to the current index after the error toast.
			mAdapter.setPlayingIndex(mCurPlayIndex);
		}
	}
	
	@Override
	protected void onGlobalNotificationClick() {
		onPlayerStopped();
	}

	/**
	 * Records nothing when info is null or mLoc is empty; the singer name travels in the ext
	 * object.
	 */
	private void analyseRingEvt(AudioInfo info, String oper, int position){
		if(info != null && StringUtils.isNotEmpty(mLoc)){
			
			RingResExt ext = new RingResExt();
			ext.singername = info.mSinger;
			
			StatHelper.getInstance().recordEvent(mLoc, mLocId, mLocName, mLocType, 
					info.getTitle(), NewStat.OBJTYPE_RING, oper, position, ext);	
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSGID_PLAY_CONTINUALLY_SCROLL:
			scrollListView();
			break;
		}
	}

	@Override
	public void onPlayerLocalUpdateCurParam(AudioInfo info, int pos,
			PlayableItem item) {
		// These fields are read later by delete, stop statistics and scrolling, so they must be
		// set before the adapter is updated.
		mCurPlayIndex = pos;
		mCurPlayItem = item;
		mCurAudioInfo = info;

		analyseRingEvt(info, "2", pos);
		
		if (mAdapter != null) {
			mAdapter.setPlayItem(mCurPlayItem);
			mAdapter.setPlayingIndex(mCurPlayIndex);
		}
		
		// Scrolling is deferred by 500 ms through MSGID_PLAY_CONTINUALLY_SCROLL.
		mHandler.sendEmptyMessageDelayed(MSGID_PLAY_CONTINUALLY_SCROLL, 500);
	}

	@Override
	public void onPlayerStop() {
		
		// Uses the info and index saved by the last onPlayerLocalUpdateCurParam, recording
		// operation "3".
		analyseRingEvt(mCurAudioInfo, "3", mCurPlayIndex);
		
		onPlayerStopped();
	}

	@Override
	public void onPlayError(int arg0) {
		
	}
	
	/**
	 * 连续播放时保证列表滚动到相应位置
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void scrollListView(){
		
		// Example: 1 header and mCurPlayIndex 5 give scrollPosition 6. With rows 2 to 7 visible,
		// child 4 is checked, and if its bottom passes the list's bottom it is aligned to that
		// bottom. With last 4, row 6 is placed 124 dp above the list bottom. Rows above first are
		// left alone.
		int first = mListView.getFirstVisiblePosition();
		int last = mListView.getLastVisiblePosition();
			
		int headerCount = mListView.getHeaderViewsCount();
		int listViewHeight = mListView.getHeight();
			
		int scrollPosition = mCurPlayIndex + headerCount;
			
		if(scrollPosition >= first && scrollPosition <= last){
			// View.getY needs API 11, so older devices skip adjusting a partly visible row.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				View v = mListView.getChildAt(scrollPosition - first);
				float y = v.getY();
					
				int height = v.getHeight();
				if(y + height > listViewHeight){
					mListView.setSelectionFromTop(scrollPosition, listViewHeight - height);
				}
			}
		}else if(scrollPosition > last){
			mListView.setSelectionFromTop(scrollPosition, listViewHeight - DensityUtils.dip2px(124, mActivity));
		}
	}
}
