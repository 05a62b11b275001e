/*
 * Lets list screens preview, set and download rings through one shared PlayerService, and tracks
 * which item this fragment itself started. Taps go to playOrStop, which toggles the current item
 * or builds a new one that plays a non-empty cached file or streams into a ".tmp" file. Player
 * broadcasts are delivered through LocalBroadcastManager to onReceivePlayerEvent, which turns them
 * into the started, stopped and error hooks, and on stream end promotes the temp file into the
 * cache. The setColorRing and setLocalRing overloads store their target in fields so that
 * onActivityResult can replay a local-ring set after login. Progress-dialog cancel and timeout
 * callbacks cancel the matching request, and the stat helpers report user and server events only
 * when mLoc is non-empty.
 */
package com.iflytek.phoneshow.player.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.BaseAdapter;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.FreeFlowHelper;
import com.iflytek.phoneshow.player.FriendsDymInfo;
import com.iflytek.phoneshow.player.NewStat;
import com.iflytek.phoneshow.player.PlayerAudioFileCache;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.http.HttpBackgoundRequestPool;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.player.http.RequestController;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.player.http.SetLocalRingByIDRequest;
import com.iflytek.phoneshow.player.item.SuitItem;
import com.iflytek.phoneshow.player.item.SuitRing;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.utilty.ContactsFetcherHelper;
import com.iflytek.phoneshow.player.utilty.PlayNotificationRingItem;
import com.iflytek.phoneshow.player.viewentity.BaseBLIViewEntity;
import com.iflytek.phoneshow.player.viewentity.RingResExt;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.player.BasePlayableItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.lib.utility.system.FolderMgr;

import java.io.File;

/**
 * Subclasses supply the playable-item factory, the cache-file naming, the item-equality test and
 * the adapter refresh. Receivers are registered in onCreate and released in onDestroy, so each
 * instance holds at most one registration of each.
 */
@SuppressLint("InflateParams")
public abstract class BaseBLIVFragment extends BaseFragment {
    // 需要登录的操作类型
    public static final int CMD_SET_COLORRING = 1; // 设为彩铃
    public static final int CMD_SET_LOCAL_RING = 2; // 设为本地铃声
    public static final int CMD_ADD_COMMENT = 4; // 增加评论
    public static final int CMD_BIND_CALLER = 6; // 主叫用户绑定
    public static final int CMD_SHOW_SET_RINTONE_DIALOG = 8; // 显示设置系统铃声的dialog
    public static final int CMD_SHOW_GET_TENCENTUSER_DIALOG = 10; // 显示获取腾讯用户信息的dialog
    /**
     * Stored in mBLIType before a step that may need login; onActivityResult handles only
     * CMD_SET_LOCAL_RING and CMD_ADD_COMMENT itself and passes every other value to
     * handleOtherCommand.
     */
    public static final int CMD_SHARE2 = 13;
    public static final int CMD_ENJOY_OR_CANCEL_RING2 = 14;
    public static final int CMD_LOGIN_GET_USERINFO1 = 15;
    public static final int CMD_ENJOY_THEME = 16;
    public static final int CMD_ADD_EVENT_COMMENT = 17;
    public static final int CMD_SHARE_THEME = 18;
    public static final int CMD_LOGIN_GET_USERINFO2 = 19;

    public static final int CMD_LOGIN_REQUEST_MAKEWORK = 20;// 请求我要创作
    public static final int CMD_LOGIN_REQUEST_LIKEWORK = 21;// 请求喜欢作品
    public static final int CMD_LOGIN_REQUEST_DOWNLOADWORK = 22;//请求下载作品
    public static final int CMD_LOGIN_REQUEST_ADD_COMMENT = 23;//请求为作品添加评论
    public static final int CMD_LOGIN_SEEKRING_ABOUTME = 24;// 我的关于TA
    public static final int CMD_LOGIN_ANSWER_SEEKRING = 25;// 回复好友的关于TA
    public static final int CMD_SET_NEW_DIY_COLORRING = 26;// 设置新的DIY彩铃

    /**
     * 请求登录
     */
    public static final int REQUEST_CODE_LOGIN = 1;

    /**
     * 启动详情
     */
    public static final int REQUEST_CODE_ACTIVITYRESULT_QUERY_DETAIL = 101;

    /**
     * 设置特殊号码
     */
    public static final int REQUEST_CODE_SET_SPECIAL = 102;

    protected String mCommentWorkId; // 当前需要评论的作品id
    protected String mComentContent; // 本次评论的内容
    protected String mDymId;
    protected String mDymType;
    protected String mName;
    private String mOperatorInfo;

    /**
     * Each setColorRing overload stores its own argument here and sets the other two to null, so
     * at most one of the three is non-null afterwards.
     */
    protected FriendsDymInfo mSetColorRingDym = null;
    protected RingResItem mSetColoRingInfo = null;
    protected SuitRing mSetColorRingSuitRing = null;
    /**
     * Written by every setColorRing overload from its colRinIndex argument.
     */
    protected int mCurSetColorringIndex; //当前设置的铃声是哪一首
    protected String mLocalRingName;
    /**
     * Only the RingResItem overload of setColorRing writes this, so it keeps its old value when a
     * dynamic or suit ring is set.
     */
    protected boolean mIsUserWork = false;

    /**
     * Only the FriendsDymInfo overload of setLocalRing assigns this.
     */
    protected FriendsDymInfo mSetLocalInfo = null;
    /**
     * Shared listener whose callbacks post onto mHandler before touching dialogs or toasts.
     */
    private HttpReqListener mReqListener = new HttpReqListener();
    /**
     * cancelReq and cancelAllRequest both cancel it and drop it to null, so a second cancel does
     * nothing.
     */
    private BaseRequestHandler mReqHandler = null;

    /**
     * Progress-dialog id that onCancel and onTimeout match to stop mContactsFetcherHelper.
     */
    private static final int GET_CONTACTS_DIALOGID = 123; // 获取通讯录联系人的进度对话框ID
    private ContactsFetcherHelper mContactsFetcherHelper;

    /**
     * Written only by the SuitRing overload of setColorRing, together with mSuitName.
     */
    private boolean mSetSuitOnlyColorring; //是否只设置组合铃中的彩铃
    private String mCRFee;//独立设置彩铃的资费
    private String mCRDeadLine;//独立设置彩铃的有效期
    private boolean mIsUnCheck;//确认设置彩铃订购关系的人是否勾选了退订彩铃
    private boolean mIsNormlCR;//标记是否是普通彩铃
    private String mSuitName;//设置组合铃时，组合铃的名字。
    /**
     * Set in onPause by syncPausePlayState and read once and reset in refreshPlayListIfNecessary
     * on resume.
     */
    protected boolean mIsPlayingWhenPause;

    /**
     * 播放操作的数据
     */
    protected PlayableItem mCurPlayItem = null; //当前播放的Item
    /**
     * Category and index of the item playOrStop last started; both stay -1 until then, and
     * stopPlayer matches against them.
     */
    protected int mCurPlayCategory = -1;
    protected int mCurPlayIndex = -1;
    /**
     * Null means not registered; registerReceiver checks this so onCreate cannot register twice,
     * and unRegisterReceiver nulls it again.
     */
    private PlayerEventReceiver mPlayerEventListener = null;
    private PlayNotificationClickReceiver mPlayNotificationClickReceiver;
    protected PlayNotificationRingItem mCurNotificationRingItem; //当前播放的铃声列表中的当前选中的item

    protected RingResItem mCurPlayRingResItem; //当前点击播放的铃声资源item
    protected SuitRing mCurPlaySuitRing; //当前点击播放的组合铃声资源item
    protected FriendsDymInfo mCurPlayDymInfo; //当前播放的动态对应的FriendsDymInfo Item

    /**
     * Set as a pair only when playOrStop streams an item that has no cached copy. The
     * streamdata_end branch moves the temp file onto this path and then clears both, for example
     * "/cache/x" from "/cache/x.tmp".
     */
    protected String mAudioFilePath;
    protected String mTempFilePath;

    protected PlayDetailData mCurPlayDetailData;

    /**
     * Default hook returning false; subclasses may override it.
     */
    protected boolean getSetColorringHandleRetOut() {
        return false;
    }

    /**
     * 关闭接收播放通知
     */
    public void uninitPlayNotification() {

    }

    /**
     * 点击播放通知栏上面的播放按钮
     */
    public void onClickNotificationPlay() {

    }

    /**
     * 通知Adapter数据改变
     */
    public abstract void notifySetColorRingAdapter();


    /**
     * 设置当前点击的操作
     */
    protected int mBLIType = -1;

    /**
     * Filters player broadcasts before dispatching them. It needs a live player and a non-null
     * action, and the player's current item must be the very instance this fragment stored in
     * mCurPlayItem (reference equality, not isSameItem). Events for items started by another
     * screen, and the requesturl start and end actions, are dropped.
     */
    protected void onReceivePlayerEvent(Context context, Intent intent) {
        final String action = intent.getAction();
        final PlayerService player = getPlayer();

        if (player != null && action != null) {
            PlayableItem curItem = player.getCurrentItem();
            // The empty branch is intentional: while a URL is still being requested the player may
            // already point at the next item, so acting here could mark the wrong row.
            if (mCurPlayItem == null || curItem == null || curItem != mCurPlayItem || "com.iflytek.ringdiy.requesturl.start".equals(action) || "com.iflytek.ringdiy.requesturl.end".equals(action)) {
                //此时由于没有开始播放，播放器的url field可能已指向下一首，所以不处理
            } else {
                if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
                    final PlayState state = player.getPlayState();
                    // A null play state is reported to subclasses as a stop.
                    if (state == null) {
                        onPlayerStopped();
                    } else {
                        // Only PLAYING leads to a callback; every other state passes through the
                        // switch without effect.
                        switch (state) {
                            case PLAYING:
                                if (mCurPlayItem.isSameItem(curItem)) {
                                    onPlayerStarted();
                                }
                                break;
                        }
                    }
                } else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
                    // Completion reports a stop without the isSameItem check, because the identity
                    // test above has already matched the item.
                    onPlayerStopped();
                } else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
                    if (mCurPlayItem.isSameItem(curItem)) {
                        onPlayerStarted();
                    }
                } else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
                    LoggerEx.e("playerdebug", "播放出错");
                    // The player's error description is passed on when present; onPlayerError
                    // falls back to a generic string when it is null.
                    if (mCurPlayItem.isSameItem(curItem)) {
                        String msg = intent.getStringExtra("playerrordesc");
                        onPlayerError(msg);
                        // Clearing the field makes later events for this item fail the identity
                        // check, and it turns stopPlayer2 into a no-op.
                        mCurPlayItem = null;// 重置当前正在播放的数据
                    }
                } else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
                    // Both paths are non-null only after playOrStop chose to stream. Any existing
                    // file at the final path is deleted first so that the rename does not meet a
                    // stale file. Clearing both paths means a repeated streamdata_end does
                    // nothing.
                    if (mAudioFilePath != null && mTempFilePath != null) {
                        File file = new File(mAudioFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        File tmpFile = new File(mTempFilePath);
                        if (tmpFile.exists()) {
                            tmpFile.renameTo(file);
                            // Registers the promoted file so that the next playOrStop for this
                            // data finds it through formatAudioCacheFileName and plays it locally.
                            PlayerAudioFileCache.addToCache(mAudioFilePath);
                        }
                        mAudioFilePath = null;
                        mTempFilePath = null;
                    }
                }
            }
        }
    }


    /**
     * Default no-op hook, called when this fragment's item starts or is prepared.
     */
    protected void onPlayerStarted() {

    }

    /**
     * Default no-op hook, called on stop, completion, null state, a failed item build and a
     * mismatch found on resume.
     */
    protected void onPlayerStopped() {

    }

    /**
     * 播放器发生错误时
     */
    protected void onPlayerError(String msg) {
        // Shows the player's own message when one is given, otherwise the generic playback-error
        // string.
        if (msg != null) {
            toast(msg);
        } else {
            toast(R.string.playback_error, "BaseBLIFragment::2");
        }
    }

    /**
     * 播放器播放过程中缓存数据
     */
    protected void onPlayerBufferStarted(Object data, int category, int index, PlayableItem item) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Receivers are registered here instead of in onResume, so player events keep arriving
        // while the fragment is paused.
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first, then stops the player only if it still holds this fragment's exact
        // item, which leaves playback started by other screens running.
        unRegisterReceiver();
        stopPlayer2();
    }

    public void setPlayNotifiExitSecPgFlag() {

    }

    /**
     * 注册接收器
     */
    private void registerReceiver() {
        // Only in-process broadcasts are received. volchenged and buffering are delivered but
        // match no branch in onReceivePlayerEvent.
        if (mPlayerEventListener == null) {
            mPlayerEventListener = new PlayerEventReceiver();
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("com.iflytek.ringdiy.requesturl.start");
            iFilter.addAction("com.iflytek.ringdiy.requesturl.end");
            iFilter.addAction("com.iflytek.ringdiy.playstatechanged");
            iFilter.addAction("com.iflytek.ringdiy.playbackcomplete");
            iFilter.addAction("com.iflytek.ringdiy.playbackprepare");
            iFilter.addAction("com.iflytek.ringdiy.playbackerror");
            iFilter.addAction("com.iflytek.ringdiy.volchenged");
            iFilter.addAction("com.iflytek.ringdiy.buffering");
            iFilter.addAction("com.iflytek.ringdiy.streamdata_end");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlayerEventListener, iFilter);
        }
        if (mPlayNotificationClickReceiver == null) {
            // Created and registered once, like the player receiver, so unRegisterReceiver can
            // release it by reference.
            mPlayNotificationClickReceiver = new PlayNotificationClickReceiver();
            IntentFilter iFilter = new IntentFilter();
            LocalBroadcastManager.getInstance(
                    mActivity).registerReceiver(mPlayNotificationClickReceiver, iFilter);
        }
    }

    /**
     * 反注册接收器
     */
    protected void unRegisterReceiver() {
        // Each receiver is unregistered only if it is still held, and then set to null, so calling
        // this twice is harmless and registerReceiver can register again.
        if (mPlayerEventListener != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlayerEventListener);
            mPlayerEventListener = null;
        }
        if (mPlayNotificationClickReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlayNotificationClickReceiver);
            mPlayNotificationClickReceiver = null;
        }
    }

    /**
     * 根据Item创建一个PlayableItem
     *
     * @return
     */
    protected abstract PlayableItem createPlayableItem(Object object, String tempFile);

    /**
     * 创建URL对应的缓存文件路径
     *
     * @param object
     * @return
     */
    protected abstract String formatAudioCacheFileName(Object object);

    /**
     * 是否是相同的PlayableItem项
     *
     * @param mCurPlayItem
     * @param playItem
     * @return
     */
    protected abstract boolean isTheSamePlayableItem(PlayableItem mCurPlayItem,
                                                     PlayableItem playItem, int category, int index);

    /**
     * May return null; every caller in this class checks for that before use.
     */
    protected final PlayerService getPlayer() {
        return PlayerHelper.getPlayer(PhoneShowAPI.getApplicationContext());
    }

    /**
     * 播放或停止播放
     *
     * @param index
     * @return 异常返回-1，停止播放返回0，开始播放返回1。
     */
    protected int playOrStop(Object data, int index) {
        // Uses category -1, for lists that have no categories.
        return playOrStop(data, -1, index);
    }

    /**
     * 播放或停止播放
     *
     * @return 异常返回-1，停止播放返回0，开始播放返回1。
     */
    protected int playOrStop(Object data, int category, int index) {
        // Toggles playback. If the subclass reports that the player's current item matches
        // mCurPlayItem at this category and index while it is PREPARE or PLAYING, it stops and
        // returns 0. Otherwise it starts the data and returns 1, or returns -1 for null data, a
        // missing player or a failed item build. A first tap gives 1 and a second tap on the same
        // row gives 0.
        int result = 0;
        if (data == null) {
            result = -1;
        } else {
            final PlayerService player = getPlayer();
            if (player == null) {
                result = -1;
            } else {
                boolean isExisted = false;

                PlayState state = player.getPlayState();
                PlayableItem piCur = player.getCurrentItem();

                // Equality is decided by the subclass through category and index, not by
                // reference, so a re-tapped row stops even if the player holds an equal but
                // different item.
                if (isTheSamePlayableItem(piCur, mCurPlayItem, category, index)
                        && (state == PlayState.PREPARE || state == PlayState.PLAYING)) {
                    // 执行停止操作
                    player.stop();
                    onPlayerStopped();
                } else {
                    // Clears any pending stream pair first, so a streamdata_end from the previous
                    // item cannot rename into this item's cache file.
                    mAudioFilePath = null;
                    mTempFilePath = null;
                    String audioFile = formatAudioCacheFileName(data);
                    if (audioFile != null) {
                        File file = new File(audioFile);
                        // A zero-length file counts as missing, so a truncated cache entry is
                        // streamed again instead of played.
                        if (file.exists() && file.length() > 0) {
                            isExisted = true;
                        }
                    }

                    // Recorded before playing so that stopPlayer can later match this item by
                    // category and index.
                    mCurPlayIndex = index;
                    mCurPlayCategory = category;

                    // Cache hit: the file plays directly, nothing is streamed and mAudioFilePath
                    // stays null.
                    if (isExisted) {
                        mCurPlayItem = new LocalPlayableItem(audioFile);
                        PlayerAudioFileCache.addToCache(audioFile);
                        player.play(mCurPlayItem);
                    } else {
                        // Gives, for example, "/cache/abc" to "/cache/abc.tmp"; a null cache name
                        // gives a null temp name.
                        String tmpFile = formatAudioTempFileName(audioFile);
                        mAudioFilePath = audioFile;
                        mTempFilePath = tmpFile;
                        if (mTempFilePath != null) {
                            File file = new File(mTempFilePath);
                            // A leftover temp file from an earlier stream is removed so the new
                            // stream starts from an empty file.
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        mCurPlayItem = createPlayableItem(data, tmpFile);
                        if (mCurPlayItem == null) {
                            // The player is stopped even though nothing new started, so an earlier
                            // item does not keep playing after a failed tap; the early return
                            // skips result 1.
                            player.stop();
                            onPlayerStopped();
                            return -1;
                        } else {
                            // A network item's source is pointed at the temp file, so streamed
                            // bytes land where the streamdata_end handler expects them.
                            if (mCurPlayItem.requiresNetwork()) {
                                mCurPlayItem.setSource(mTempFilePath);
                            }
                        }
                        player.play(mCurPlayItem);
                        // The buffer hook fires only for network items, after play has been
                        // called.
                        if (mCurPlayItem.requiresNetwork()) {
                            onPlayerBufferStarted(data, category, index, mCurPlayItem);
                        }
                    }
                    result = 1;
                }
            }
        }
        return result;
    }

    /**
     * 停止播放
     */
    protected final void stopPlayer() {
        // Matches by the subclass equality test against the recorded category and index, so it
        // stops only this fragment's item, and a player with another screen's item keeps playing.
        PlayerService player = getPlayer();
        if (player != null) {
            if (isTheSamePlayableItem(player.getCurrentItem(), mCurPlayItem, mCurPlayCategory, mCurPlayIndex)) {
                player.stop();
            }
        }
    }

    /**
     * 清空播放器
     */
    protected void stopPlayer2() {
        // Uses reference identity instead of the subclass test; once mCurPlayItem is null nothing
        // is stopped.
        if (mCurPlayItem != null) {
            PlayerService player = getPlayer();
            if (player != null && player.getCurrentItem() == mCurPlayItem) {
                player.stop();
            }
        }
    }

    /**
     * 格式化音频缓存文件的临时文件
     */
    protected String formatAudioTempFileName(String audioFile) {
        // Appends ".tmp" to the cache path; null input gives null.
        if (audioFile != null) {
            return audioFile + ".tmp";
        }
        return null;
    }


    /**
     * 根据FriendInfo动态创建PlayableItem，只适用于音频，不要用于视频
     *
     * @param item
     * @param tmpFile
     * @return
     */
    protected final PlayableItem createPlayableItemByDym(FriendsDymInfo item, String tmpFile) {
        // Chooses the source for a dynamic entry in a fixed order. With no AAC URL, a downloaded
        // ring file for the MP3 wins, else the MP3 is streamed; with neither URL the result is
        // null. With an AAC URL, a downloaded MP3 ring wins, then a downloaded AAC ring, else the
        // AAC URL is streamed. Ring files are looked up as the ring base dir plus a title built
        // from name, author nickname and URL.
        String audioUrl = item.getAudioUrl();
        String aacUrl = item.getAACUrl();
        BasePlayableItem piCur = null;

        if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
            if (StringUtil.isEmptyOrWhiteBlack(audioUrl)) {
                piCur = null;
            } else {
                String ringPath = getRingPath(item, audioUrl);
                if (ringPath != null && (new File(ringPath)).exists()) {
                    piCur = new LocalPlayableItem(ringPath);
                } else {
                    // URLs are rewritten by FreeFlowHelper only on the network path; local files
                    // skip this step.
                    audioUrl = FreeFlowHelper.replaceUrl(mActivity, audioUrl);

                    piCur = new ContactPlayableItem(audioUrl);
                    piCur.tempFilePath = tmpFile;
                }
            }
        } else {
            // A downloaded MP3 is preferred even when an AAC URL exists; the early return skips
            // the AAC checks.
            if (StringUtil.isNotEmpty(audioUrl)) {
                String ringPath = getRingPath(item, audioUrl);
                if (ringPath != null && (new File(ringPath).exists())) {
                    // 找到本地的MP3
                    return new LocalPlayableItem(ringPath);
                }
            }

            String ringPath = getRingPath(item, aacUrl);
            if (ringPath != null && (new File(ringPath).exists())) {
                // 找到本地的AAC
                piCur = new LocalPlayableItem(ringPath);
            } else {
                aacUrl = FreeFlowHelper.replaceUrl(mActivity, aacUrl);

                piCur = new ContactPlayableItem(aacUrl);
                piCur.tempFilePath = tmpFile;

                ((ContactPlayableItem) piCur).streamType = 4;
            }
        }
        return piCur;
    }

    /**
     * 根据RingResItem创建PlayableItem
     *
     * @param ringItem
     * @param tmpFile
     * @return
     */
    protected final PlayableItem createPlayableItemByRingItem(RingResItem ringItem, String tmpFile) {
        // Same decision order as createPlayableItemByDym, with ring file names built from the
        // resource's title and singer.
        String audioUrl = ringItem.getAudioUrl();
        String aacUrl = ringItem.getAACUrl();
        BasePlayableItem piCur = null;

        if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
            if (StringUtil.isEmptyOrWhiteBlack(audioUrl)) {
                piCur = null;
            } else {
                String ringPath = getRingPath(ringItem, audioUrl);
                if (ringPath != null && (new File(ringPath)).exists()) {
                    piCur = new LocalPlayableItem(ringPath);
                } else {
                    audioUrl = FreeFlowHelper.replaceUrl(mActivity, audioUrl);

                    piCur = new ContactPlayableItem(audioUrl);
                    piCur.tempFilePath = tmpFile;
                }
            }
        } else {
            if (StringUtil.isNotEmpty(audioUrl)) {
                String ringPath = getRingPath(ringItem, audioUrl);
                if (ringPath != null && (new File(ringPath).exists())) {
                    // 找到本地的MP3
                    return new LocalPlayableItem(ringPath);
                }
            }

            String ringPath = getRingPath(ringItem, aacUrl);
            if (ringPath != null && (new File(ringPath).exists())) {
                // 找到本地的AAC
                piCur = new LocalPlayableItem(ringPath);
            } else {
                aacUrl = FreeFlowHelper.replaceUrl(mActivity, aacUrl);

                piCur = new ContactPlayableItem(aacUrl);
                piCur.tempFilePath = tmpFile;

                ((ContactPlayableItem) piCur).streamType = 4;
            }
        }
        return piCur;
    }

    /**
     * 根据SuitRing创建PlayableItem
     *
     * @param suitRing
     * @param tmpFile
     * @return
     */
    protected final PlayableItem createPlayableItemBySuitRing(SuitRing suitRing, String tmpFile) {
        // Same decision order as createPlayableItemByDym, with ring file names built from mResName
        // and mSingerName.
        String audioUrl = suitRing.getAudioUrl();
        String aacUrl = suitRing.getAACUrl();
        BasePlayableItem piCur = null;

        if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
            if (StringUtil.isEmptyOrWhiteBlack(audioUrl)) {
                piCur = null;
            } else {
                String ringPath = getRingPath(suitRing, audioUrl);
                if (ringPath != null && (new File(ringPath)).exists()) {
                    piCur = new LocalPlayableItem(ringPath);
                } else {
                    audioUrl = FreeFlowHelper.replaceUrl(mActivity, audioUrl);

                    piCur = new ContactPlayableItem(audioUrl);
                    piCur.tempFilePath = tmpFile;
                }
            }
        } else {
            if (StringUtil.isNotEmpty(audioUrl)) {
                String ringPath = getRingPath(suitRing, audioUrl);
                if (ringPath != null && (new File(ringPath).exists())) {
                    // 找到本地的MP3
                    return new LocalPlayableItem(ringPath);
                }
            }

            String ringPath = getRingPath(suitRing, aacUrl);
            if (ringPath != null && (new File(ringPath).exists())) {
                // 找到本地的AAC
                piCur = new LocalPlayableItem(ringPath);
            } else {
                aacUrl = FreeFlowHelper.replaceUrl(mActivity, aacUrl);

                piCur = new ContactPlayableItem(aacUrl);
                piCur.tempFilePath = tmpFile;

                ((ContactPlayableItem) piCur).streamType = 4;
            }
        }
        return piCur;
    }

    /**
     * 设为彩铃
     *
     * @param friendFinfo
     * @param canBegin
     */
    protected final void setColorRing(FriendsDymInfo friendFinfo, boolean canBegin, int colRinIndex) {
        // Stores the dynamic entry as the target and clears the resource and suit targets. Unlike
        // the other two overloads it records no stat.
        if (friendFinfo != null) {
            mCurSetColorringIndex = colRinIndex;
            mSetColorRingDym = friendFinfo;
            mSetColoRingInfo = null;
            mSetColorRingSuitRing = null;

            setColorRing(friendFinfo.isNormalCR());
        }
    }

    protected final void setColorRing(RingResItem resItem, boolean isUserWork, int colRinIndex) {
        if (resItem != null) {
            // The op code depends on isNormalCR; the stat is sent only if mLoc is non-empty.
            if (resItem.isNormalCR()) {
                analyseRingOptStat(resItem, "205", colRinIndex);
            } else {
                analyseRingOptStat(resItem, "201", colRinIndex);
            }
            mCurSetColorringIndex = colRinIndex;
            mSetColorRingDym = null;
            mSetColoRingInfo = resItem;
            mSetColorRingSuitRing = null;

            mIsUserWork = isUserWork;

            setColorRing(resItem.isNormalCR());
        }
    }

    protected final void setColorRing(SuitRing suitRing, String suitName, boolean canBegin,
                                      boolean setOnlyColorring, int colRinIndex) {
        if (suitRing != null) {
            // The stat is recorded only when just the colorring part of the suit is being set.
            if (setOnlyColorring) {//只设彩铃才做统计
                if (suitRing.isNormalCR()) {
                    analyseRingOptStat(suitRing, "205", colRinIndex);
                } else {
                    analyseRingOptStat(suitRing, "201", colRinIndex);
                }
            }
            mCurSetColorringIndex = colRinIndex;
            mSetColorRingDym = null;
            mSetColoRingInfo = null;
            mSetColorRingSuitRing = suitRing;
            mSetSuitOnlyColorring = setOnlyColorring;//是否设置组合铃中的彩铃
            // The suit name is stored only here and keeps its value until the next suit call.
            this.mSuitName = suitName;//只有在设置组合时详细赋值
            setColorRing(suitRing.isNormalCR());
        }
    }

    /**
     * Every public overload ends here after storing its target.
     */
    private final void setColorRing(boolean isNormalRing) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result is handled; any other request code or result code is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN) {// 登录返回，需要继续执行流程
                // 登录成功需要执行的操作
                int lastBLIType = mBLIType;
                // The pending command is read and reset before dispatch, so a flow started from
                // the dispatched command starts clean, and a later login result does not replay
                // it.
                mBLIType = -1;//重置操作

                ConfigInfo config = App.getInstance().getConfig();
                if (config.isLogin()) {
                    if (lastBLIType == CMD_SET_LOCAL_RING) {
                        // Replays the last setLocalRing call with its saved work id, work type,
                        // set type and URL, passing false for canLogin.
                        setLocalRing(mWorkId, mWorkType, mSetType, mAudioUrl, false);
                    } else if (lastBLIType == CMD_ADD_COMMENT) {

                    } else {
                        handleOtherCommand(lastBLIType);
                    }
                }
            }
        }
    }

    /**
     * 处理其他耗时操作,在开始之前可以弹出对话框提示（如需要）
     *
     * @param cmdId
     */
    protected void handleOtherCommand(int cmdId) {

    }

    /**
     * Hold the arguments of the last setLocalRing call so that a login return can replay it.
     */
    private String mWorkId;
    private String mWorkType;
    protected String mSetType;
    private String mAudioUrl;

    /**
     * 设置本地铃声，可以设置来电、通知和闹钟铃声
     */
    protected final void setLocalRing(String type, FriendsDymInfo info) {
        if (info != null) {
            mSetLocalInfo = info;
            // Every "*" in the name becomes "x", for example "a*b" gives "axb", before the name is
            // stored in mLocalRingName.
            mLocalRingName = info.mName.replaceAll("[*]", "x");//替换特殊符号
            setLocalRing(info.mWorkId, info.mWorkType, type, info.getAudioUrl(), true);
        }
    }

    protected final void setLocalRing(String type, RingResItem resItem, int colorRingIndex) {
        // Nothing happens when the resource or its title is null, so mLocalRingName keeps its old
        // value.
        if (resItem != null && resItem.getTitle() != null) {
            mLocalRingName = resItem.getTitle().replaceAll("[*]", "x");//替换特殊符号
            setLocalRing(resItem.getId(), resItem.getType(), type, resItem.getAudioUrl(), true);
        }
    }

    protected final void setLocalRing(String type, SuitRing suitRing) {
        if (suitRing != null) {
            mLocalRingName = suitRing.mResName.replaceAll("[*]", "x");//替换特殊符号
            setLocalRing(suitRing.mWorkId, suitRing.mWorkType, type, suitRing.getAudioUrl(), true);
        }
    }

    protected final void setLocalRing(String workId, String workType, String type, String audioUrl,
                                      boolean canLogin) {
        // With no external storage only a toast is shown; no fields change and no download starts.
        if (FolderMgr.getInstance().isExternalStorageAvailabl()) {
            // Clears any pending login command, since the local-ring flow is now running directly.
            mBLIType = -1;
            mWorkId = workId;
            mWorkType = workType;
            mSetType = type;
            mAudioUrl = audioUrl;

            // The actual download is left to subclasses through this hook.
            onDownloadRingring(audioUrl);
        } else {
            toast(R.string.sd_inexistence_tips, "BaseBLIFragment::8");
        }
    }

    /**
     * 更新下载次数
     *
     * @param resItem
     */
    protected void updateDownloadTimes(RingResItem resItem) {
        // Sends a background request built from the user id, the resource id and type, and "4".
        // Nothing is sent when the shared pool is null.
        if (resItem != null) {
            ConfigInfo config = App.getInstance().getConfig();
            SetLocalRingByIDRequest request = new SetLocalRingByIDRequest(config.getUserId(),
                    resItem.getId(), resItem.getType(), "4", null, null);
            HttpBackgoundRequestPool pool = HomeActivity.getInstance()
                    .getHttpBackgroundRequestPool();
            if (pool != null) {
                pool.addTask(request, null, null, null);
            }
        }
    }

    /**
     * 下载铃声音频文件
     *
     * @param audioUrl
     */
    protected void onDownloadRingring(String audioUrl) {

    }

    protected final String getRingPath(FriendsDymInfo info, String audioUrl) {
        String ringTitle = getRingTitle(info, audioUrl);
        // Null title gives a null path, which the playable-item builders check before creating a
        // File.
        return ringTitle == null ? null : FolderMgr.getInstance().getRingringBaseDir() + ringTitle;
    }

    protected final String getRingPath(RingResItem resItem, String audioUrl) {
        String ringTitle = getRingTitle(resItem, audioUrl);
        return ringTitle == null ? null : FolderMgr.getInstance().getRingringBaseDir() + ringTitle;
    }

    protected final String getRingPath(SuitRing suitRing, String audioUrl) {
        String ringTitle = getRingTitle(suitRing, audioUrl);
        return ringTitle == null ? null : FolderMgr.getInstance().getRingringBaseDir() + ringTitle;
    }

    protected final String getRingTitle(FriendsDymInfo info, String audioUrl) {
        // For dynamic entries the author's formatted nickname takes the place of the singer.
        return BaseBLIViewEntity.getRingTitle(info.getTitle(), info.mAuthor.formatNickName(), audioUrl);
    }

    protected final String getRingTitle(RingResItem resItem, String audioUrl) {
        return BaseBLIViewEntity.getRingTitle(resItem.getTitle(), resItem.mSinger, audioUrl);
    }

    protected final String getRingTitle(SuitRing suitRing, String audioUrl) {
        return BaseBLIViewEntity.getRingTitle(suitRing.mResName, suitRing.mSingerName, audioUrl);
    }

    /**
     * Returns the cache path to use for an item. With no AAC URL it is the MP3 cache path,
     * unchecked. Otherwise an existing AAC cache file wins, then an existing MP3 cache file, else
     * the AAC path. For example, with only the MP3 cached the MP3 path is returned; with neither
     * cached a new download lands under the AAC name.
     */
    protected static final String formatPlayCacheFileByRingItem(RingResItem info) {
        String audioUrl = info.getAudioUrl();
        String aacUrl = info.getAACUrl();
        String playCacheFile = null;
        if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
            playCacheFile = FolderMgr.getInstance().getAudioCacheFilePath(audioUrl);
        } else {
            playCacheFile = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
            String playCacheFile2 = FolderMgr.getInstance().getAudioCacheFilePath(audioUrl);

            // 优先查找aac格式的音频文件
            File file = new File(playCacheFile);
            if (file.exists()) {
                return playCacheFile;
            } else {
                file = new File(playCacheFile2);
                if (file.exists()) {
                    return playCacheFile2;
                } else {
                    playCacheFile = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
                }
            }
        }

        return playCacheFile;
    }

    /**
     * Same choice as formatPlayCacheFileByRingItem, applied to a suit ring's URLs.
     */
    protected static final String formatPlayCacheFileBySuitRing(SuitRing info) {
        String audioUrl = info.getAudioUrl();
        String aacUrl = info.getAACUrl();
        String playCacheFile = null;
        if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
            playCacheFile = FolderMgr.getInstance().getAudioCacheFilePath(audioUrl);
        } else {
            playCacheFile = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
            String playCacheFile2 = FolderMgr.getInstance().getAudioCacheFilePath(audioUrl);

            // 优先查找aac格式的音频文件
            File file = new File(playCacheFile);
            if (file.exists()) {
                return playCacheFile;
            } else {
                file = new File(playCacheFile2);
                if (file.exists()) {
                    return playCacheFile2;
                } else {
                    playCacheFile = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
                }
            }
        }

        return playCacheFile;
    }

    /**
     * Same AAC-first choice, but with both URLs blank it returns null, and playOrStop then treats
     * the item as not cached.
     */
    protected static final String formatPlayCacheFileByDym(FriendsDymInfo info) {
        String audioUrl = info.getAudioUrl();
        String aacUrl = info.getAACUrl();
        String playCacheFile = null;
        if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
            if (StringUtil.isEmptyOrWhiteBlack(audioUrl)) {
                playCacheFile = null;
            } else {
                playCacheFile = FolderMgr.getInstance().getAudioCacheFilePath(audioUrl);
            }
        } else {
            playCacheFile = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
            String playCacheFile2 = FolderMgr.getInstance().getAudioCacheFilePath(audioUrl);

            // 优先查找aac格式的音频文件
            File file = new File(playCacheFile);
            if (file.exists()) {
                return playCacheFile;
            } else {
                file = new File(playCacheFile2);
                if (file.exists()) {
                    return playCacheFile2;
                } else {
                    playCacheFile = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
                }
            }
        }
        return playCacheFile;
    }


    /**
     * Picks which URL to download. With no AAC URL it returns the MP3 URL as is. Otherwise AAC
     * wins if its cache file or ring file exists, then MP3 if either of its files exists, else
     * AAC. For example, with only an MP3 ring file on disk the MP3 URL is returned.
     */
    protected final String getDownloadUrl(RingResItem resItem) {

        if (resItem == null) {
            return null;
        }

        String mp3Url = resItem.getAudioUrl();
        String aacUrl = resItem.getAACUrl();

        if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
            return mp3Url;
        }

        String mp3RingPath = getRingPath(resItem, mp3Url);
        String aacRingPath = getRingPath(resItem, aacUrl);

        String aacCachePath = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
        String mp3CachePath = FolderMgr.getInstance().getAudioCacheFilePath(mp3Url);

        boolean hasAAC = (new File(aacCachePath).exists() || new File(aacRingPath).exists());
        if (hasAAC) {
            return aacUrl;
        } else {
            boolean hasMP3 = (new File(mp3CachePath).exists() || new File(mp3RingPath).exists());
            if (hasMP3) {
                return mp3Url;
            } else {
                return aacUrl;
            }
        }
    }

    /**
     * Same choice as the RingResItem overload, with ring paths built from the dynamic entry.
     */
    protected final String getDownloadUrl(FriendsDymInfo resItem) {
        if (resItem == null) {
            return null;
        }

        String mp3Url = resItem.getAudioUrl();
        String aacUrl = resItem.getAACUrl();

        if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
            return mp3Url;
        }

        String mp3RingPath = getRingPath(resItem, mp3Url);
        String aacRingPath = getRingPath(resItem, aacUrl);

        String aacCachePath = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
        String mp3CachePath = FolderMgr.getInstance().getAudioCacheFilePath(mp3Url);

        boolean hasAAC = (new File(aacCachePath).exists() || new File(aacRingPath).exists());
        if (hasAAC) {
            return aacUrl;
        } else {
            boolean hasMP3 = (new File(mp3CachePath).exists() || new File(mp3RingPath).exists());
            if (hasMP3) {
                return mp3Url;
            } else {
                return aacUrl;
            }
        }
    }

    /**
     * Same choice as the RingResItem overload, with ring paths built from the suit ring.
     */
    protected final String getDownloadUrl(SuitRing resItem) {
        if (resItem == null) {
            return null;
        }

        String mp3Url = resItem.getAudioUrl();
        String aacUrl = resItem.getAACUrl();

        if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
            return mp3Url;
        }

        String mp3RingPath = getRingPath(resItem, mp3Url);
        String aacRingPath = getRingPath(resItem, aacUrl);

        String aacCachePath = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
        String mp3CachePath = FolderMgr.getInstance().getAudioCacheFilePath(mp3Url);

        boolean hasAAC = (new File(aacCachePath).exists() || new File(aacRingPath).exists());
        if (hasAAC) {
            return aacUrl;
        } else {
            boolean hasMP3 = (new File(mp3CachePath).exists() || new File(mp3RingPath).exists());
            if (hasMP3) {
                return mp3Url;
            } else {
                return aacUrl;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface d) {
        //用户点完取消实现，可在此处添加取消延时处理
        if (d != null && d instanceof CustomProgressDialog) {
            // Only CustomProgressDialog carries an id, so other dialogs fall through with no
            // action.
            int dialogId = ((CustomProgressDialog) d).getDialogId();
            switch (dialogId) {
                // Id 134 cancels mReqHandler; the same number is the request type that
                // HttpReqListener treats as an added comment.
                case 134:
                    cancelReq();
                    break;
                case GET_CONTACTS_DIALOGID:
                    if (mContactsFetcherHelper != null) {
                        mContactsFetcherHelper.cancel();
                        mContactsFetcherHelper = null;
                    }
                    break;
                // Ids 229 and 234 are passed to RequestController.cancelAll, which is keyed by the
                // dialog id.
                case 229:
                case 234:
                    RequestController.cancelAll(dialogId);
                    break;
            }
        }
    }

    @Override
    public void onTimeout(CustomProgressDialog dlg, int dialogId) {
        // Uses the same id mapping as onCancel, and adds a failure or timeout toast for each case.
        switch (dialogId) {
            case GET_CONTACTS_DIALOGID:
                if (mContactsFetcherHelper != null) {
                    mContactsFetcherHelper.cancel();
                    mContactsFetcherHelper = null;
                }
                toast(R.string.getcontacts_failed);
                break;
            case 134:
                cancelReq();
                toast(R.string.network_timeout, "BaseBLIFragment::9");
                break;
            case 229:
            case 234:
                RequestController.cancelAll(dialogId);
                toast(R.string.network_timeout);
                break;
        }
    }

    /**
     * Cancels and drops the handler, so a second call does nothing.
     */
    private void cancelReq() {
        if (mReqHandler != null) {
            mReqHandler.cancel();
            mReqHandler = null;
        }
    }

    protected void onAddCommentOK() {

    }

    /**
     * Turns HTTP results into UI steps on mHandler. A null result is handled as an error. On
     * success only request type 134 has an action, which dismisses the wait dialog and calls
     * onAddCommentOK. A failed result shows the server's description.
     */
    class HttpReqListener implements HttpRequestListener {

        @Override
        public void onHttpRequestCompleted(final BaseResult result,
                                           final int requestTypeId, ServerInfo info) {
            if (result == null) {
                onHttpRequestError(-1, requestTypeId, null, null);
            } else {
                mHandler.postEvent(new Runnable() {
                    public void run() {
                        if (result.requestSuccess()) {
                            switch (requestTypeId) {
                                case 134:
                                    dismissWaitDialog();
                                    onAddCommentOK();
                                    break;
                            }
                        } else {
                            toast(result.getReturnDesc());
                        }
                    }
                });
            }
        }

        @Override
        public void onHttpRequestError(int errorCode, final int requestTypeId, String errorMsg,
                                       ServerInfo info) {
            // The dialog is dismissed and the same retry message is shown for any error; errorCode
            // and errorMsg do not change the message.
            mHandler.postEvent(new Runnable() {
                public void run() {
                    dismissWaitDialog();
                    toast(R.string.network_exception_retry_later, "BaseBLIFragment::1");
                }
            });
        }

    }

    @Override
    protected void cancelAllRequest() {
        // The base class cancels its requests first, then this class drops its own handler.
        super.cancelAllRequest();
        if (mReqHandler != null) {
            mReqHandler.cancel();
            mReqHandler = null;
        }
    }

    //********************统计相关*********************//

    protected void analyseRingOptStat(RingResItem resItem, String optCode, int colorRingIndex) {
        // Nothing is reported when mLoc is empty. mLoc, mLocId, mLocName and mLocType come from
        // the base fragment and tag where the action happened.
        if (resItem != null && StringUtil.isNotEmpty(mLoc)) {
            RingResExt resExt = new RingResExt();
            resExt.ringname = resItem.getTitle();
            resExt.audiourl = resItem.getAudioUrl();
            resExt.singername = resItem.mSinger;
            resExt.desc = resItem.mRingResDesc;
            // "1" or "0" depending on whether the ring can be set as colorring for the operator in
            // the current config.
            resExt.cansetcolorring = resItem.isCanSetColorRing(App.getInstance().getConfig().getOperator()) ? "1" : "0";
            resExt.cansetlocal = resItem.mSetLocal;
            resExt.canshare = resItem.mCanShare;
            AnalyseEventPlatformManager.getInstance().addUserOptStat(mLoc, mLocId, mLocName,
                    mLocType, resItem.getId(), NewStat.OBJTYPE_RING, optCode, colorRingIndex, resExt);
        }
    }

    /**
     * Same report as the RingResItem overload, using the suit's mWorkId as the object id.
     */
    protected void analyseRingOptStat(SuitRing resItem, String optCode, int colorRingIndex) {
        if (resItem != null && StringUtil.isNotEmpty(mLoc)) {
            RingResExt resExt = new RingResExt();
            resExt.ringname = resItem.mResName;
            resExt.audiourl = resItem.getAudioUrl();
            resExt.singername = resItem.mSingerName;
            resExt.desc = resItem.mRingResDesc;
            resExt.cansetcolorring = resItem.isCanSetColorRing(App.getInstance().getConfig().getOperator()) ? "1" : "0";
            resExt.cansetlocal = resItem.mSetLocal;
            resExt.canshare = resItem.mCanShare;
            AnalyseEventPlatformManager.getInstance().addUserOptStat(mLoc, mLocId, mLocName,
                    mLocType, resItem.mWorkId, NewStat.OBJTYPE_RING, optCode, colorRingIndex, resExt);
        }
    }

    protected void analyseRingServerStat(RingResItem resItem, String reqId, String evtId,
                                         String result, String ret, ServerInfo info, int colorRingIndex) {
        // Unpacks id, title and URL and hands them to the generic overload; a null resource is
        // skipped.
        if (resItem != null) {
            analyseRingServerStat(resItem.getId(), resItem.getTitle(), resItem.getAudioUrl(),
                    reqId, evtId, result, ret, info, colorRingIndex);
        }
    }

    protected void analyseRingServerStat(String objId, String name, String url, String reqId,
                                         String evtId, String result, String ret, ServerInfo info, int colorRingIndex) {
        // Like the user-op stat, this is skipped when mLoc is empty; only the name and URL go into
        // the extension.
        if (StringUtil.isNotEmpty(mLoc)) {
            RingResExt resExt = new RingResExt();
            resExt.ringname = name;
            resExt.audiourl = url;
            AnalyseEventPlatformManager.getInstance().addServerClientStat(mLoc, mLocId, mLocName,
                    mLocType,
                    objId, NewStat.OBJTYPE_RING, reqId, evtId, result, ret, info, colorRingIndex, resExt);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with syncPausePlayState in onPause; the flag written there is read here.
        refreshPlayListIfNecessary();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records, before leaving, whether this fragment's own item was playing.
        syncPausePlayState();
    }

    /**
     * 刷新播放列表，适当时可以重写此方法
     */
    protected void refreshPlayListIfNecessary() {
        // Acts only if this fragment was playing when paused. If the player no longer holds that
        // exact item, for example because another screen started a different ring, onPlayerStopped
        // lets the list drop its playing state.
        if (mIsPlayingWhenPause) {
            mIsPlayingWhenPause = false;
            PlayerService player = getPlayer();
            if (!(player != null && mCurPlayItem != null && player.getCurrentItem() != null
                    && mCurPlayItem == player.getCurrentItem())) {
                onPlayerStopped();
            }
        }
    }

    /**
     * 保存暂停之前的播放状态
     */
    private void syncPausePlayState() {
        // The flag is true only when the player is PLAYING this fragment's exact item instance;
        // PREPARE, another item or no player all give false.
        final PlayerService player = getPlayer();
        if (player != null) {
            PlayState playState = player.getPlayState();
            if (playState == PlayState.PLAYING) {
                PlayableItem curItem = player.getCurrentItem();
                mIsPlayingWhenPause = (mCurPlayItem != null && curItem != null && mCurPlayItem == curItem);
            } else {
                mIsPlayingWhenPause = false;
            }
        } else {
            mIsPlayingWhenPause = false;
        }
    }

    /**
     * Holder tying a playing row's category and index to its adapter and notification item.
     */
    public static class PlayDetailData {
        public int mCurPlayCat;
        public int mCurPlayIndex;
        public BaseAdapter mCurPlayAdatper;
        public PlayNotificationRingItem mPlayNotiItem;

        public PlayDetailData(int category, int index, BaseAdapter adapter, PlayNotificationRingItem item) {
            mCurPlayCat = category;
            mCurPlayIndex = index;
            mCurPlayAdatper = adapter;
            mPlayNotiItem = item;
        }
    }

    /**
     * 点击播放通知时接收播放消息
     */
    class PlayNotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }

    }

    /**
     * 播放过程广播接收器
     */
    public class PlayerEventReceiver extends BroadcastReceiver {

        /**
         * onReceive is final so subclasses change event handling by overriding
         * onReceivePlayerEvent.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            onReceivePlayerEvent(context, intent);
        }

    }

}
