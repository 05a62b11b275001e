/*
 * Shows the downloaded ring audio files on the device and lets the user play, delete or share each
 * one, or set it as the phone, SMS or alarm ring. onAsyncAction starts a background scan and shows
 * a wait dialog. The scan result is sorted and handed to the UI thread, which either shows an
 * empty-state layout or binds a UserDownloadListAdapter over mInfos. Row taps come back through
 * the OnDownloadRingClickListener methods. Playback runs through a PlayerController that is
 * created on the first play over the same mInfos list. The controller reports each newly played
 * index to onPlayerLocalUpdateCurParam, which updates the adapter and schedules a scroll to that
 * row.
 */
package com.iflytek.ui.viewentity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.NotifyDialog;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerCallback;
import com.iflytek.player.PlayerController;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingStat;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.helper.AudioScanListener;
import com.iflytek.ui.helper.CacheCallbackWrapper;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.RemoveDownloadRecord;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class UserDownloadedViewEntity extends BaseBLIViewEntity implements DialogCancelListener, PlayerCallback, UserDownloadListAdapter.OnDownloadRingClickListener{

	/**
	 * Message id that handleOtherUIMessage turns into scrollListView; it is sent 500 ms after a
	 * new item starts playing.
	 */
	private static final int MSGID_PLAY_CONTINUALLY_SCROLL = 204;
	UserDownloadListAdapter mAdapter;
	ArrayList<AudioInfo> mInfos;
	ListView mListView;
   private View mEmptyLayout;
	private ViewStub mEmptyStub;
	private TextView mEmptyTv;
	private CacheCallbackWrapper mThread;
	private PlayerController mPlayerController;
	private SetLocalRingDialog mSetLocalRingDlg;//设置本地铃声Dialog
	

    public UserDownloadedViewEntity(Context context, Application application,
			AnimationActivity activity, String loc) {
		super(context, application,activity);
		// Stats location is the caller's location plus "|下载", so a loc of "我的" becomes "我的|下载".
		mLoc = loc+"|下载";
		mLocName = "下载";
		mLocType = NewStat.LOCTYPE_MY_DOWNLOAD;
		
	}

	@Override
	protected String formatAudioCacheFileName(Object object) {
		// The cache file name for an entry is simply its file path.
		return ((AudioInfo) object).mPath;
	}

	@Override
	protected PlayableItem createPlayableItem(Object object,String path) {
		return createPlayableItemByDym((FriendsDymInfo)object,path);
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item1,PlayableItem item2,int index1,int index2) {
		// Only the reference identity and the second index count; the second index must equal the
		// one currently playing, and index1 is not compared.
		return item1 == item2 && index2 == this.mCurPlayIndex;
	}

	@Override
	protected void onPlayerError(String msg) {
		toast("歌曲无法播放，格式不支持或者文件不存在");
		// Re-sends the current index so the adapter redraws that row after the failure; this is
		// skipped if the scan has not built an adapter yet.
		if(mAdapter != null){
			mAdapter.setPlayingIndex(mCurPlayIndex);
		}
	}

	@Override
	protected void onPlayerStarted() {
		// Redraws the list 250 ms after playback starts, so rows can show the new play state.
		mUIHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}}, 250);
	}

	@Override
	protected void onPlayerStopped() {
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected View createView() {
		View convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.download_layout, null);
		mEmptyStub = (ViewStub) convertView.findViewById(R.id.view_stub);
		mListView = (ListView) convertView.findViewById(R.id.base_pulllist);
		// Records a view-open statistic under this view's location.
		analyseUserOptStat(mLoc, "", "", "1", 0, null);
		return convertView;
	}

	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
		
		// The scan callbacks post all view work to mUIHandler; only the sort runs on the thread
		// that delivered the result.
		mThread = new CacheCallbackWrapper(new AudioScanListener() {
			
			@Override
			public void onScanFailed() {
				mUIHandler.postEvent(new Runnable() {
					
					@Override
					public void run() {
						showOrDismissEmptyLayout(true);
						dismissWaitDialog();
					}
				});
			}
			
			@Override
			public void onScanComplete(final ArrayList<AudioInfo> list) {
				if(list != null && list.size() > 0){
					Collections.sort(list);
				}
				mUIHandler.postEvent(new Runnable() {
					
					@Override
					public void run() {
						dismissWaitDialog();
						mInfos = list;
						// An empty scan result shows the empty-state layout, and no adapter is
						// created.
						if(list.size() <=0){
							showOrDismissEmptyLayout(true);
						}else{
							mAdapter = new UserDownloadListAdapter(mContext, mInfos, UserDownloadedViewEntity.this);
							mListView.setAdapter(mAdapter);
						}
					}
				});
			}
		});
		// Both scan callbacks dismiss this wait dialog. Cancelling the dialog goes through
		// onCancel.
		CacheForEverHelper.runAsync(mThread);
		showWaitDialog(-1,true,-1);
	}
    
    
	@Override
	public CharSequence getTitle() {
		return mContext.getString(R.string.mypage_local_ring);
	}
	

	@Override
	public String getMenuTip() {
		return null;
	}
	
    
	@Override
	public void onTimeout(WaitDialog dialog, int action) {
		
	}
	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Flags the running scan as cancelled and clears its callback, then drops the wrapper so a
		// second cancel does nothing here.
		if(mThread != null){
			mThread.cancelled = true;
			mThread.callback = null;
			mThread = null;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops playback first, then empties and detaches the controller's list and marks it
		// inactive, so the next play builds a new controller.
		stopPlayer();
		if (null != mPlayerController) {
			if (mPlayerController.mInfoList != null) {
				mPlayerController.mInfoList.clear();
				mPlayerController.mInfoList = null;
			}
			mPlayerController.mIsActive = false;
			mPlayerController = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/******************OnDownloadRingClickListener***************************************/
	
	@Override
	public void onClickPlay(int index) {
		int type = 5;
		// The controller is built once, on the first play, and reused for later taps.
		if(mPlayerController == null){
			mPlayerController = new PlayerController(mInfos, this);
		}
		
		mPlayerController.mPlayType = type;
    	PlayerService player = MyApplication.getInstance().getPlayerService();
    	if(player != null){
            PlayState state = player.playbackEngine.getPlayState();
            PlayableItem currentItem = player.currentItem;
            // A tap toggles playback. If this controller's item is the service's current item at
            // the same index, and the state is PREPARE or PLAYING, playback stops and the stop
            // callback fires. Otherwise the row at index starts playing. Nothing happens when the
            // player service is unavailable.
            boolean isSameItem = mPlayerController.currentItem == currentItem
            		&& index == mPlayerController.playIndex;
            boolean isPlaying = isSameItem && (state == PlayState.PREPARE
					|| state == PlayState.PLAYING);
            if(isPlaying){
	        	player.stopPlayback();
	        	if (mPlayerController.mCallback != null) {
	        		mPlayerController.mCallback.onPlayerStop();
	        	}
            }else{
	        	mPlayerController.play(index);
            }
    	}
	}

	@Override
	public void onClickRingItem(int pos) {
		onClickPlay(pos);
	}

	
	@Override
	public void onClickOpen(int pos) {
		// Tapping the row that is already open closes it by setting -1; tapping any other row
		// opens that row.
		if(mAdapter.getOpenIndex() != pos){
			mAdapter.setOpenIndex(pos);
		}else{
			mAdapter.setOpenIndex(-1);
		}
	}

	
	@Override
	public void onClickDelete(final int pos) {
		final ConfirmDialog3 dialog=new ConfirmDialog3(mContext, "确定删除本地铃声吗？", "", false);
		dialog.setListener(new ConfirmListener() {
			
			@Override
			public void onClickOk() {
				// Deleting the playing row stops playback and clears the playing mark; deleting
				// any other row only closes the open row.
				if(pos == mCurPlayIndex){
					stopPlayer();
					mAdapter.setPlayingIndex(-1);
				}else{
					mAdapter.setOpenIndex(-1);
				}
				AudioInfo audiofo = null;
				// An out-of-range pos removes nothing, but the delete statistic below is still
				// recorded, with a null info.
				if(pos>=0&&pos<mInfos.size()){
					audiofo = mInfos.get(pos);
					mInfos.remove(pos);
					mAdapter.notifyDataSetChanged();
					if (audiofo != null) {
						File file = new File(audiofo.mPath);
						if (file.exists()) {
							file.delete();
						}
						DownloadChecker checker = new DownloadChecker();
						Context context = mActivity;
						String path = audiofo.mPath;
						// For a non-empty path, the path key is set to false in the
						// "user_download_cache.xml" preferences, and the download record is
						// removed in the background.
						if (!StringUtils.isEmpty(path)) {
							SharedPreferences.Editor editor = context.getSharedPreferences("user_download_cache.xml", 0).edit();
							editor.putBoolean(path, false);
							editor.commit();
							CacheForEverHelper.runAsync(new RemoveDownloadRecord(checker, path));
						}
					}
				}
				// Removing the last entry switches to the empty-state layout.
				if (mInfos.size() <= 0) {
					showOrDismissEmptyLayout(true);
				}
				analyseRingEvt(audiofo, RingStat.OPT_DELETE);
			}
			
			@Override
			public void onClickCancel() {
				
			}
		});
		dialog.show();
	}
	
	@Override
	public void onClickSetPhonering(int pos) {
		AudioInfo info = mInfos.get(pos);
		File file = new File(info.mPath);
		if(file.exists()){
			// The third argument tells the helper whether the package "com.ali.money.shield" is
			// installed.
			boolean result = RingSetUtil.setPhoneRing(mActivity,info.mPath, info.mName, AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			// On success, the contact cache is reset, a share prompt of type 0 is shown, the
			// statistic is recorded and the ring check dialog opens; a failure only shows a toast.
			if(result){
				ContactDataManager.getInstance().reset();
		    	showNotifiDlg(0,null,info);
		    	analyseRingEvt(info, RingStat.OPT_SET_RING_SUCCESS);
		    	RingCheckDialog.show(mContext, info.mName, "","",true);
			}else{
				toast(R.string.set_local_ring_failed_tip);
			}
		}else{
			toast(R.string.no_file_insdcard);
		}
	}
	

	@Override
	public void onClickSetSms(int pos) {
		AudioInfo info = mInfos.get(pos);
		File file = new File(info.mPath);
		if(file.exists()){
			boolean result = RingSetUtil.setSmsRing(mActivity,info.mPath, info.mName, AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			if(result){
		    	// Type 1 is passed to the share prompt here, in place of 0 for the phone ring.
		    	showNotifiDlg(1,null,info);
		    	analyseRingEvt(info, RingStat.OPT_SET_SMS_SUCCESS);
			}else{
				toast(R.string.set_local_sms_failed_tip);
			}
		}else{
			toast(R.string.no_file_insdcard);
		}
	}
	


	@Override
	public void onClickSetAlarm(int pos) {
		AudioInfo info = mInfos.get(pos);
		boolean result = false;
		File file = new File(info.mPath);
		if(file.exists()){
			result = RingSetUtil.setAlarmRing(mActivity,info.mPath, info.mName,AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			if(result){
		    	// Type 2 is used for the alarm prompt.
		    	showNotifiDlg(2,null,info);
		    	analyseRingEvt(info, RingStat.OPT_SET_ALRAM_SUCCESS);
			}else{
				toast(R.string.set_local_alarm_failed_tip);
			}
		}else{
			toast(R.string.no_file_insdcard);
		}
	}
	
	
	/**
	 * 1、获取存储路径 
	 * 2、跳转到发表表拍秀的界面
	 */
	@Override
	public void onClickShare(int pos) {
		AudioInfo audioInfo = mInfos.get(pos);
		String audioPath =null;
		if(audioInfo != null){
			File file = new File(audioInfo.mPath);
			if(file.exists()){
				audioPath = audioInfo.mPath;
				// The same file path fills both path arguments. The extras tag the launch with
				// source "6" and this view's location.
				Intent i=ReleaseRingShowActivity.newIntentForAudio(mActivity, audioInfo.mName, audioPath, audioPath);
				i.putExtra("wksrc", "6");
				i.putExtra("tag_loc", mLoc);
				mActivity.startActivity(i);
			}else{
				toast(R.string.no_file_insdcard);
			}
		}else{
			toast(R.string.no_file_insdcard);
		}
	}
	
	/**
	 * 显示设置成功后提示分享弹框
	 * @param type
	 * @param contactInfo
	 * @param audioInfo
	 */
	private void showNotifiDlg(int type,ContactInfo contactInfo,AudioInfo audioInfo){
		// The prompt is shown only when the entry has both a name and a path; otherwise nothing
		// appears.
		if (null != audioInfo && null != audioInfo.mName && null != audioInfo.mPath) {
			NotifyDialog notifyDialog = new NotifyDialog(mActivity, type, contactInfo, this, audioInfo.mName,
					audioInfo.mPath);
			notifyDialog.show();
		}
	}

	
	/**
	 * 显示或隐藏空列表提示
	 * @param show
	 *            true时显示提示并隐藏列表，false时隐藏提示
	 */
	final void showOrDismissEmptyLayout(boolean show){
		if(show){
			// The stub is inflated only once and then set to null, because a ViewStub cannot be
			// inflated a second time. Later calls only toggle visibility.
			if(mEmptyLayout == null){
				mEmptyLayout = mEmptyStub.inflate();
				mEmptyStub = null;
				mEmptyTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
				mEmptyTv.setCompoundDrawables(null, null, null, null);
				// The drawable is removed and the text size is set to 16 sp, so the shared empty
				// view shows only the download-specific tip.
				mEmptyTv.setTextSize(16);
				mEmptyTv.setText(mActivity.getString(R.string.downloadrings_empty_tips));
			}
			mEmptyLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			if(mEmptyLayout != null){
				mEmptyLayout.setVisibility(View.GONE);
			}
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onDialogPlayStart() {
		onPlayerStopped();
	}
	
	//统计入口，设置铃声、播放铃声、删除铃声都从这里走
	final void analyseRingEvt(AudioInfo info,String opt){
		StatHelper.getInstance().record(new RingStat(info, "5", RingStat.OT_MY_DOWNLOAD, null,null,opt));
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 103 with non-null data is handled. RESULT_OK passes the chosen contact
		// to the set-local-ring dialog and resets that dialog, and result code 1 shows a failure
		// toast.
		if(requestCode==103&&data!=null){
			if(resultCode==Activity.RESULT_OK){
				if (null != mSetLocalRingDlg) {
					ContactInfo contactInfo = (ContactInfo)data.getBundleExtra("extra_intent_name").getSerializable("extra_bundle_name");
					if (null != contactInfo) {
						mSetLocalRingDlg.setContact(contactInfo);
						mSetLocalRingDlg.resetState();
					}
				}
			}else if(resultCode==1){//设置联系人来电失败
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
		}
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		case MSGID_PLAY_CONTINUALLY_SCROLL:
			scrollListView();
			break;
		}
	}
	

	@Override
	public void onPlayerLocalUpdateCurParam(AudioInfo info, int index,
			PlayableItem playableItem) {
		// These index and item values drive mAdapter's playing mark and scrollListView's target
		// row.
		mCurPlayIndex = index;
		mCurPlayItem = playableItem;
		analyseRingEvt(info, RingStat.OPT_PLAY);
		if (mAdapter != null) {
			mAdapter.setPlayItem(mCurPlayItem);
			mAdapter.setPlayingIndex(mCurPlayIndex);
		}
		mUIHandler.sendEmptyMessageDelayed(MSGID_PLAY_CONTINUALLY_SCROLL,
				500);
	}
	

	@Override
	public void notifySetColorRingAdapter() {
		
	}

	@Override
	public void onPlayerStop() {
		onPlayerStopped();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void scrollListView() {
		int firstPos = mListView.getFirstVisiblePosition();
		int lastPos = mListView.getLastVisiblePosition();
		int headerCount = mListView.getHeaderViewsCount();
		int listHeight = mListView.getHeight();
		
		// The adapter index is shifted by the header count to get a list position. A row above the
		// first visible position is left alone. A row below the last visible position is moved so
		// that its top sits 124 dp above the list bottom. For example, a list 1000 px high at
		// density 2 puts the top at 1000 - 248 = 752 px.
		int pos = mCurPlayIndex + headerCount;
		if (pos < firstPos || pos > lastPos) {
			if (pos > lastPos) {
				mListView.setSelectionFromTop(pos, listHeight
						- DensityUtils.dipToPx(124, mContext));
			}
			return;
		}
		// For a visible row that is cut off at the bottom, its bottom is aligned with the list
		// bottom. For example, y 900, h 200 and height 1000 give a top of 800. View.getY needs API
		// 11, so older devices skip this step.
		if (Build.VERSION.SDK_INT >= 11) {
			View view = mListView.getChildAt(pos - firstPos);
			float y = view.getY();
			int h = view.getHeight();
			if (y + h > listHeight) {
				mListView.setSelectionFromTop(pos, listHeight - h);
			}
		}
	}

	public void onShareRing(RingResItem item) {
		
	}
	
	
}
