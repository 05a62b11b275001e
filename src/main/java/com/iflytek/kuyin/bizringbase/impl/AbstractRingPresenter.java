/*
 * Shared behaviour of ring list screens: expanding one item at a time, playing and stopping a ring
 * through the shared PlayerController, opening the paid ring detail, sharing, downloading, and
 * setting a ring as the ringtone, notification or alarm sound. The playing row is tracked in
 * mPlayPos, mPlayUrl and mPlayStatusChange, and a single local broadcast receiver redraws that row
 * on player events until playback ends. Setting a local ring reuses a downloaded file found
 * through DownloadRingResCache and downloads the ring first otherwise. Subclasses supply the
 * request parameters and the list of items.
 */
package com.iflytek.kuyin.bizringbase.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.kuyin.bizringbase.chargering.ChargeRingDetailFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.player.PlayState;

import com.iflytek.corebusiness.file.FolderMgr;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.presenter.AbstractBasePresenter;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.download.DownloadRingCacheInfo;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.io.File;
import java.util.List;

/**
 * 铃声列表页的presenter：分页请求由子类给出；下载铃声、设为本地铃声
 */
public abstract class AbstractRingPresenter extends AbstractBasePresenter<IRingListView> {
    /**
     * 本地铃声的类型：来电、通知、闹钟
     */
    public static final int LOCAL_RING_PHONE = 0;
    public static final int LOCAL_RING_NOTIFICATION = 1;
    public static final int LOCAL_RING_ALARM = 2;

    /**
     * Called once a set-local-ring attempt ends, whether the download or the setting succeeded or
     * failed, so callers can leave their waiting state.
     */
    public interface OnSetLocalRingListener {
        void onSetLocalRing();
    }

    public AbstractRingPresenter(Context context, IRingListView showView, StatsLocInfo locInfo) {
        super(context, showView, locInfo);
    }

    /** 正在放的铃声所在的位置和要告诉的列表 */
    private int mPlayPos = -1;
    /**
     * Url and listener of the playing ring; the receiver reads them each time a player broadcast
     * arrives.
     */
    private String mPlayUrl;
    private IPlayStatusChange mPlayStatusChange;
    /**
     * Non-null only while it is registered, so at most one receiver exists at a time.
     */
    private BroadcastReceiver mPlayStateReceiver;

    public abstract AbsPBRequestParams createReqParams(boolean refresh, boolean isAuto);

    public void clickUnsafeResTip() {
        Toast.makeText(mContext, R.string.biz_rb_res_unsafe_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 展开或收起这一项；展开时收起别的项
     */
    public void clickViewItemOnlyExpand(RingResItem item, int pos, IPlayStatusChange change) {
        // Example: with row 1 expanded, a click on row 3 collapses and redraws row 1, then expands
        // and redraws row 3. Clicking row 3 again only collapses it.
        boolean expand = !item.mExpandStatus;
        List<RingResItem> items = getRingResItems();
        if (expand && items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).mExpandStatus && items.get(i) != item) {
                    items.get(i).mExpandStatus = false;
                    change.onPlayStatusChange(i);
                }
            }
        }
        item.mExpandStatus = expand;
        change.onPlayStatusChange(pos);
    }

    /**
     * 点了条目：展开并播放，收起时停下它
     */
    public void clickViewItem(RingResItem item, int pos, IPlayStatusChange change) {
        clickViewItemOnlyExpand(item, pos, change);
        // A non-null play state for the url counts as playing.
        boolean playing = PlayerController.getInstance().getPlayState(item.url) != null;
        // Playback is toggled only when it disagrees with the new expand state. Expanding a silent
        // row starts it, collapsing a playing row stops it, and any other case changes nothing.
        if (item.mExpandStatus != playing) {
            clickPlay(item, pos, change);
        }
    }

    /**
     * 播放或停下这首铃声，播放状态变了时告诉列表
     */
    public void clickPlay(RingResItem item, int pos, IPlayStatusChange change) {
        PlayerController player = PlayerController.getInstance();
        if (player.getPlayState(item.url) != null) {
            // Stops the shared player as a whole, not only this url.
            player.forceStopPlayer();
        } else {
            player.play(item.url);
            // Player events are watched only when playback starts; a stop relies on the row redraw
            // below.
            watchPlayState(item.url, pos, change);
        }
        change.onPlayStatusChange(pos);
    }

    private void watchPlayState(String url, int pos, IPlayStatusChange change) {
        // If another row was playing before, that row is redrawn so it loses its playing look.
        if (mPlayPos >= 0 && mPlayPos != pos && mPlayStatusChange != null) {
            mPlayStatusChange.onPlayStatusChange(mPlayPos);
        }
        mPlayUrl = url;
        mPlayPos = pos;
        mPlayStatusChange = change;
        // An existing receiver keeps running and picks up the new url, position and listener
        // through the fields.
        if (mPlayStateReceiver != null) {
            return;
        }
        mPlayStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPlayStatusChange.onPlayStatusChange(mPlayPos);
                PlayState state = PlayerController.getInstance().getPlayState(mPlayUrl);
                // Unregisters once the player reports no state or READY for the url; the next play
                // registers a new receiver.
                if (state == null || state == PlayState.READY) {
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
                    mPlayStateReceiver = null;
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.iflytek.ringdiy.playstatechanged");
        filter.addAction("com.iflytek.ringdiy.playbackcomplete");
        filter.addAction("com.iflytek.ringdiy.playbackerror");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mPlayStateReceiver, filter);
    }

    /**
     * 设彩铃：铃声的付费详情页（免费、已下线、已购买由它向服务端问明）
     */
    public void clickSetCr(RingResItem item, int pos) {
        Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", ChargeRingDetailFragment.class.getName());
        intent.putExtra(ChargeRingDetailFragment.EXTRA_RING_ITEM, item);
        intent.putExtra(ChargeRingDetailFragment.EXTRA_RESULT_CHARGE_LIST_POSITION, pos);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public void clickShare(RingResItem item, int pos) {
        new KuyinShareDialog(mContext, new KuyinShareDialog.NotShared(mContext, null)).show();
    }

    public abstract List<RingResItem> getRingResItems();

    /**
     * 下载铃声到铃声目录，进度与结果以铃声id交给listener
     */
    public void realDownloadRing(RingResItem item, OnDownloadListener listener) {
        // Uses the ring id as the download task id and saves the file where RingDownloadItem says.
        FileLoadAPI.getInstance().downLoad(item.id, listener, new RingDownloadItem(item));
    }

    /**
     * 设为本地铃声：没下载过的先下载
     */
    public void realSetLocalRing(final RingResItem item, final int type, final OnSetLocalRingListener listener) {
        // A record counts only while its file exists, so a deleted file leads to a new download.
        DownloadRingCacheInfo info = new DownloadRingResCache().getCacheInfo(item.id);
        if (info != null) {
            setLocalRing(info.filePath, type, listener);
            return;
        }
        final RingDownloadItem downloadItem = new RingDownloadItem(item);
        FileLoadAPI.getInstance().downLoad(item.id, new OnDownloadListener() {
            @Override
            public void onDownloadProgress(String id, long downloadedSize, long totalSize, long speed, IDownloadItem... items) {
            }

            @Override
            public void onDownloadError(String id, int errCode, IDownloadItem... items) {
                // The listener is still called on failure, so the caller is not left waiting.
                Toast.makeText(mContext, R.string.biz_rb_download_failed, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onSetLocalRing();
                }
            }

            @Override
            public void onDownloadComplete(String id, IDownloadItem... items) {
                // The path is built from the same item that was given to the loader, so it names
                // the file just written.
                String path = new File(downloadItem.getDestFileSavePath(), downloadItem.getDestFileSaveName()).getAbsolutePath();
                // The record is saved before the ring is set, so the next request for this id
                // skips the download.
                new DownloadRingResCache().saveCacheInfo(new DownloadRingCacheInfo(item.id, item.usid, item.title,
                        item.singer, item.aWordDesc, item.url, path));
                setLocalRing(path, type, listener);
            }
        }, downloadItem);
    }

    private void setLocalRing(String path, int type, OnSetLocalRingListener listener) {
        // Unknown type values fall back to the phone ringtone; for example, 2 gives the alarm and
        // 5 gives the ringtone.
        int ringType = type == LOCAL_RING_NOTIFICATION ? RingtoneManager.TYPE_NOTIFICATION
                : type == LOCAL_RING_ALARM ? RingtoneManager.TYPE_ALARM : RingtoneManager.TYPE_RINGTONE;
        try {
            // setActualDefaultRingtoneUri throws SecurityException when the app may not write
            // system settings; that case shows the failure toast.
            RingtoneManager.setActualDefaultRingtoneUri(mContext, ringType, Uri.fromFile(new File(path)));
            Toast.makeText(mContext, R.string.biz_rb_set_local_ring_success, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(mContext, R.string.biz_rb_set_local_ring_failed, Toast.LENGTH_SHORT).show();
        }
        // The listener runs after both success and failure.
        if (listener != null) {
            listener.onSetLocalRing();
        }
    }

    /**
     * 铃声文件：保存在铃声目录，文件名由铃声名与歌手得出
     */
    private static class RingDownloadItem implements IDownloadItem {
        private String mUrl;
        private File mFile;
        /**
         * Starts as waiting; the file loader updates it through setFileLoadState.
         */
        private int mState = STATE_WAITING;

        RingDownloadItem(RingResItem item) {
            mUrl = item.url;
            // The target file is fixed at construction, so getDestFileSavePath and
            // getDestFileSaveName always name the same file.
            mFile = FolderMgr.getInstance().getAudioDownloadFile(item.url, item.title, item.singer, item.url);
        }

        @Override
        public String getDownloadUrl() {
            return mUrl;
        }

        @Override
        public String getDestFileSavePath() {
            return mFile.getParent();
        }

        @Override
        public String getDestFileSaveName() {
            return mFile.getName();
        }

        @Override
        public int getFileLoadState() {
            return mState;
        }

        @Override
        public void setFileLoadState(int state) {
            mState = state;
        }
    }
}
