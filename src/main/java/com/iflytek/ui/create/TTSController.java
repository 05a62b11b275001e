/*
 * Plays text-to-speech audio for one combination of anchor, script and optional background URL,
 * and acts as a play/stop toggle for it. For that combination it plays a cached local file,
 * streams a known URL into a temp file, or starts a synthesis request through TTSPlayableItem with
 * this controller as its listener. mPlayItem is compared by identity with the player service's
 * current item to decide whether the player is playing "our" item. PlayerEventReceiver, registered
 * via registerBroadcast, turns player broadcasts into listener callbacks. On stream end it renames
 * mFileTMPPath to mFilePath, so both paths must be set before playback starts.
 */
package com.iflytek.ui.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.iflytek.cache.CacheFileManager;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.diyringbytts.DiyRingTTSResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.TTSPlayableItem;
import com.iflytek.player.item.TTSRequestListener;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.TtsUrlCache;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.io.File;

public class TTSController implements TTSRequestListener
{
  /**
   * Play types choose the cache location in formatFileName and the minimum cached size in
   * doPlayItem.
   */
  public static final int PLAY_TTS_TYPE_NORMAL = 1;
  public static final int PLAY_TTS_TYPE_WEATHER = 2;
  public static final int BUSSNESS_TYPE_ORDER_COLOR_RING = 1;
  public static final int BUSSNESS_TYPE_DOWNLOAD_RINGRING = 2;
  public static final int BUSSNESS_TYPE_LISTEN = 3;
  private int mPlayType = PLAY_TTS_TYPE_NORMAL;
  private String mName;
  private String mTTsErrDesc;
  /**
   * Final cache path of the clip and the temp path being written during playback; package-private
   * because PlayerEventReceiver reads and clears them.
   */
  String mFilePath;
  String mFileTMPPath;
  private String mCurAnchorId;
  private String mScriptContent;
  private String mCurBgaUrl;
  /**
   * Reset to false when a synthesis request starts and set to true in onRequestUrlComplete.
   */
  private boolean mGetTTsUrlSuccess = false;


  /**
   * Compared with the service's currentItem by reference, so a new item always counts as a
   * different playback.
   */
  PlayableItem mPlayItem = null;
  Context mActivity;
  private WaitDialog mBufDialog = null;

  private String mWorkName;
  private String mWorkNo;

  OnPlayStateChangeListener mListener;

  /**
   * Copied onto the TTSPlayableItem only when non-empty.
   */
  private String mIshasdur;

  public void setParam(String workNo, String workName) {
    this.mWorkNo = workNo;
    this.mWorkName = workName;
  }

  public void SetErrDesc(String ttsErrDesc) {
    this.mTTsErrDesc = ttsErrDesc;
  }

  public void setIsHasdur(String ishasdur) {
    this.mIshasdur = ishasdur;
  }

  public TTSController(Context context) {
    mActivity = context;
  }

  public TTSController(Context context, int playType) {
    mActivity = context;
    mPlayType = playType;
  }

  public void setListener(OnPlayStateChangeListener listener) {
    mListener = listener;
  }

  /**
   * For an empty or non-".mp3" URL this falls back to playOrStopTTS with isOnPlay false, i.e.
   * toggle behaviour. Otherwise the same anchor with our item current restarts from READY/UNINIT
   * and stops from PAUSED/PLAYING. Any other case starts new playback from the cached file if
   * present, else streams the URL.
   */
  public void playTTSSampleUrl(String anchorId, String script, String anchorName, String bgaUrl, String url) {
    if ((StringUtils.isEmpty(url)) || (!url.endsWith(".mp3")))
    {
      playOrStopTTS(false, anchorId, script, anchorName, bgaUrl);
    } else {
      final PlayerService service = getPlayer();
      if (service != null) {
        PlayableItem curItem = service.currentItem;
        mFilePath = formatFileName(mPlayType, anchorId, script, bgaUrl);
        LogUtils.log("ttsdebug", anchorId + script + bgaUrl + "path>>" + mFilePath);
        mFileTMPPath = (mFilePath + ".temp");

        File file = new File(mFilePath);
        boolean exist = (file != null) && (file.exists());

        // The toggle only applies when the player still holds the exact item this controller
        // created.
        if ((isSameAnchor(anchorId)) && (mPlayItem != null) && (mPlayItem == curItem)) {
          PlayState state = service.playbackEngine.getPlayState();
          switch (state) {
          case READY:
          case UNINIT:
            if (exist) {
              service.stopPlayback();
              mPlayItem = new LocalPlayableItem(mFilePath);
              service.playItem(mPlayItem);
              if (mListener != null)
                mListener.onTTSUrlChanged(url, mFilePath);
            }
            else {
              // Streaming item reads from the download destination and writes to the temp path,
              // which the receiver later renames to mFilePath.
              String filedest = DownloadPathHelper.getDestination(mActivity, url);
              mPlayItem = new ContactPlayableItem(filedest);
              mPlayItem.setSource(mFileTMPPath);
              showBufDialog();
              getPlayer().playItem(mPlayItem);
            }
            FlowerCollector.onEvent(mActivity, "click_play_on_tts");
            StatHelper.getInstance().statTTSPlay("1", anchorId, anchorName, mWorkNo, url, mWorkName, "1");
            break;
          case PAUSED:
          case PLAYING:
            service.stopPlayback();
            onPlayerStopped();
            break;
          }
        }
        else
        {
          // A different anchor, or another item playing, starts over without the explicit stop
          // used in the READY/UNINIT branch.
          if (exist) {
            mPlayItem = new LocalPlayableItem(mFilePath);
            getPlayer().playItem(mPlayItem);
            if (mListener != null)
              mListener.onTTSUrlChanged(url, mFilePath);
          }
          else {
            String filedest = DownloadPathHelper.getDestination(mActivity, url);
            mPlayItem = new ContactPlayableItem(filedest);
            mPlayItem.setSource(mFileTMPPath);
            showBufDialog();
            getPlayer().playItem(mPlayItem);
          }
          FlowerCollector.onEvent(mActivity, "click_play_on_tts");
          StatHelper.getInstance().statTTSPlay("1", anchorId, anchorName, mWorkNo, url, mWorkName, "1");
        }

        // Remembered for the next toggle check and reported by onPlayStart/onPlayStop.
        mCurAnchorId = anchorId;
      }
    }
  }

  /**
   * Two null ids match, one null id never matches, otherwise equals() decides.
   */
  private boolean isSameAnchor(String anchorId) {
    boolean ret = true, flag = false;
    if ((mCurAnchorId == null) && (anchorId == null))
      flag = ret;
    else if ((mCurAnchorId != null) && (anchorId != null))
      flag = mCurAnchorId.equals(anchorId);
    return flag;
  }


  /**
   * Does nothing when no player service exists or the script is empty. A match needs the same
   * anchor, an item isSameItem with the current one, the same background URL and a
   * case-insensitively equal script. Anything else stops the player and starts the new
   * combination.
   */
  public void playOrStopTTS(boolean isOnPlay, String anchorId, String script, String anchorName, String bgaUrl) {
    mName = anchorName;
    PlayerService service = getPlayer();
    if ((service != null) && (!StringUtils.isEmpty(script))) {
      PlayableItem curItem = service.currentItem;
      if ((isSameAnchor(anchorId)) && (mPlayItem != null) && (mPlayItem.isSameItem(curItem)) && (isTheSameBgaUrl(bgaUrl)) && (script.equalsIgnoreCase(mScriptContent)))
      {
        PlayState state = service.playbackEngine.getPlayState();
        switch (state) {
        case READY:
        case UNINIT:
          service.stopPlayback();
          doPlayItem(anchorId, script, bgaUrl);
          break;
        case PAUSED:
        case PLAYING:
        default:
          // With isOnPlay true, an already playing or paused matching item is left alone instead
          // of being stopped.
          if (!isOnPlay) {
            service.stopPlayback();
            onPlayerStopped();
            if (mListener != null)
              mListener.onTTSClickStop();
          }
          break;
        }
      }
      else {
        service.stopPlayback();
        doPlayItem(anchorId, script, bgaUrl);
      }
    }
  }

  /**
   * Null and empty background URLs both count as "no background", so null versus "" matches.
   */
  private boolean isTheSameBgaUrl(String bgaUrl)
  {
    boolean flag = false;
    if ((StringUtils.isEmpty(bgaUrl)) && (StringUtils.isEmpty(mCurBgaUrl)))
      flag = true;
    else {
      flag = (StringUtils.isNotEmpty(bgaUrl)) && (StringUtils.isNotEmpty(mCurBgaUrl)) && (mCurBgaUrl.equals(bgaUrl));
    }

    return flag;
  }

  /**
   * Reads currentItem from the service without a null check, so the player service must exist when
   * this is called.
   */
  public boolean isPlaying(String anchorId) {
    boolean flag = false;
    PlayerService service = getPlayer();
    PlayableItem curItem = service.currentItem;
    if ((isSameAnchor(anchorId)) && (mPlayItem != null) && (mPlayItem == curItem) && (service.playbackEngine.getPlayState() == PlayState.PLAYING)) {
      flag = true;
    }
    return flag;
  }

  /**
   * Stores anchor, script and background first so later match checks and start/stop callbacks see
   * the new values. The URL cache is keyed by the local cache path, so a clip synthesised once is
   * replayed from file or URL without a new request.
   */
  private void doPlayItem(String anchorId, String script, String bgaUrl) {
    mCurAnchorId = anchorId;
    mScriptContent = script;
    mCurBgaUrl = bgaUrl;

    // Example: for a normal play type, a weather clip must exceed 51200 bytes while a normal clip
    // only needs a non-zero length.
    String localPath = formatFileName(mPlayType, mCurAnchorId, mScriptContent, bgaUrl);

    String ttsUrl = TtsUrlCache.getInstance().getUrl(localPath);
    boolean fileExist = false;
    if (localPath != null) {
      File localFile = new File(localPath);
      // weather clips only count as cached above 50 KB
      fileExist = (localFile != null) && (localFile.exists()) && (localFile.length() > (mPlayType == PLAY_TTS_TYPE_NORMAL? 0: 50 * 1024));
    }

    // Cleared so the receiver's stream-end rename is skipped for the known-URL branch; only the
    // synthesis branch sets them again.
    mFilePath = null;
    mFileTMPPath = null;

    if (StringUtils.isNotEmpty(ttsUrl)) {
      if (mListener != null) {
        mListener.onTTSUrlChanged(ttsUrl, localPath);
      }
      if (fileExist) {
          mPlayItem = new LocalPlayableItem(localPath);
          if (getPlayer() != null)
            getPlayer().playItem(mPlayItem);
      } else {
        String filedest = DownloadPathHelper.getDestination(mActivity, ttsUrl);
        mPlayItem = new ContactPlayableItem(filedest);
        mPlayItem.setSource(mFileTMPPath);
        showBufDialog();
        getPlayer().playItem(mPlayItem);
      }
      FlowerCollector.onEvent(mActivity, "click_play_on_tts");
      StatHelper.getInstance().statTTSPlay("1", anchorId, mName, mWorkNo, ttsUrl, mWorkName, "1");
    } else {
      mGetTTsUrlSuccess = false;
      mFilePath = localPath;
      // Temp path handed to TTSPlayableItem; on stream end the receiver renames it to mFilePath
      // and registers it with CacheFileManager.
      mFileTMPPath = (localPath + ".tmp");

      // Passing this as the request listener routes onRequestUrlComplete and onRequestUrlError
      // back to this controller.
      mPlayItem = new TTSPlayableItem(mScriptContent, mCurAnchorId, bgaUrl, mFileTMPPath, this, mTTsErrDesc, mPlayType);
      if ((StringUtils.isNotEmpty(mIshasdur)) && ((mPlayItem instanceof TTSPlayableItem))) {
        ((TTSPlayableItem)mPlayItem).isHasdur = mIshasdur;
      }
     if (getPlayer() != null) {
        showBufDialog();
        LogUtils.log("ttsdebug", "开始播放tts");
        getPlayer().playItem(mPlayItem);
      }
    }
    // Fired on every path, whether the clip came from file, cached URL or synthesis.
    if (mListener != null)
      mListener.onTTSClickPlay();
  }

  public void cancelRequestTTS()
  {
    // Only synthesis items have a request to cancel; other item types are ignored.
    if ((mPlayItem != null) && ((mPlayItem instanceof TTSPlayableItem)))
      ((TTSPlayableItem)mPlayItem).cancelRequest();
  }

  /**
   * Registers through LocalBroadcastManager for nine player actions. The caller must keep the
   * returned receiver and pass it to unRegisterBroadcast.
   */
  public PlayerEventReceiver registerBroadcast(Context context) {
    PlayerEventReceiver receiver = new PlayerEventReceiver(this);

    IntentFilter filter = new IntentFilter();


    filter.addAction("com.iflytek.ringdiy.requesturl.start");
    filter.addAction("com.iflytek.ringdiy.requesturl.end");
    filter.addAction("com.iflytek.ringdiy.playstatechanged");
    filter.addAction("com.iflytek.ringdiy.playbackcomplete");
    filter.addAction("com.iflytek.ringdiy.playbackprepare");
    filter.addAction("com.iflytek.ringdiy.playbackerror");
    filter.addAction("com.iflytek.ringdiy.volchenged");
    filter.addAction("com.iflytek.ringdiy.buffering");
    filter.addAction("com.iflytek.ringdiy.streamdata_end");
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    return receiver;
  }

  public void unRegisterBroadcast(Context context, PlayerEventReceiver receiver)
  {
    if (receiver != null)
      LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
  }

  public String getCurUrl(String anchorId, String content)
  {
    // Uses a null background, so only URLs cached for clips without background music are found.
    String path = formatFileName(mPlayType, anchorId, content, null);
    return TtsUrlCache.getInstance().getUrl(path);
  }

  public String getCacheFilePath(String anchorId, String content) {
    String path = formatFileName(mPlayType, anchorId, content, null);
    return path;
  }

  public boolean isSelfPalyItemPlaying()
  {
    return (mPlayItem != null) && (mPlayItem == MyApplication.getInstance().getPlayerService().currentItem);
  }

  public boolean isCurrentPlayItem()
  {
    return (mPlayItem != null) && (mPlayItem == MyApplication.getInstance().getPlayerService().currentItem);
  }

  /**
   * Buffering UI is left to the listener's onTTSBuffering.
   */
  private void showBufDialog() {
    if (mListener != null)
      mListener.onTTSBuffering();
  }

  private void dismissBufDialog()
  {
    if (mBufDialog != null) {
      mBufDialog.dismiss();
      mBufDialog = null;
    }
  }

  final PlayerService getPlayer() {
    return MyApplication.getInstance().getPlayerService();
  }

  /**
   * Reports the anchor recorded by the last play call, then closes any buffering dialog.
   */
  final void onPlayerStopped() {
    if (mListener != null) {
      mListener.onPlayStop(mCurAnchorId);
    }
    dismissBufDialog();
  }

  final void onPlayerStarted() {
    if (mListener != null)
      mListener.onPlayStart(mCurAnchorId);
    dismissBufDialog();
  }

  /**
   * Returns null when anchorId is empty or the type is neither normal nor weather. The key is
   * anchorId, "@", title, then the background URL if present. Example: anchor "a1", title "hi", no
   * background gives "a1@hi", which StoragePathHelper turns into a path. Weather clips go under
   * rootDir plus "weather/tts/", and that directory is created first.
   */
  public static String formatFileName(int ptype, String anchorId, String title, String bgaUrl) {
    String path = null;
    if (StringUtils.isNotEmpty(anchorId)) {
      String code = anchorId + "@" + title + (StringUtils.isEmpty(bgaUrl) ? "" : bgaUrl);
      if (ptype == PLAY_TTS_TYPE_NORMAL) {
        path = StoragePathHelper.getInstance().getFilePath(code, ".");

      }
      else if (ptype == PLAY_TTS_TYPE_WEATHER) {
        path = StoragePathHelper.getInstance().rootDir + "weather/tts/";
        StoragePathHelper.mkdirs(path);
        code = StoragePathHelper.getFileName(code, ".tts");
        path = path + code;
      }
    }
    return path;
  }
  /**
   * Keyed as url, "@", anchorId; null unless both are non-empty.
   */
  private String formatAnchorVoiceFileName(String anchorId, String url) {
    String path = null;
    if ((StringUtils.isNotEmpty(anchorId)) && (StringUtils.isNotEmpty(url))) {
      String code = url + "@" + anchorId;
      path = StoragePathHelper.getInstance().getFilePath(code, ".");
    }
    return path;
  }

  /**
   * Same toggle logic as playTTSSampleUrl for an anchor's sample voice, without listener or
   * statistics calls.
   */
  @Deprecated
  public void playAnchorVoice(String anchorId, String url)
  {
    if (url == null)
      return;
    PlayerService service = getPlayer();
    if (service != null) {
      PlayableItem curItem = service.currentItem;
      mFilePath = formatAnchorVoiceFileName(anchorId, url);
      mFileTMPPath = (mFilePath + ".temp");

      File file = new File(mFilePath);
      boolean exist = (file != null) && (file.exists());

      if ((isSameAnchor(anchorId)) && (mPlayItem != null) && (mPlayItem == curItem)) {
        PlayState state = service.playbackEngine.getPlayState();
        switch (state) {
        case READY:
        case UNINIT:
          if (exist) {
            service.stopPlayback();
            mPlayItem = new LocalPlayableItem(mFilePath);
            service.playItem(mPlayItem);
          }
          else {
            String filedest = DownloadPathHelper.getDestination(mActivity, url);
            mPlayItem = new ContactPlayableItem(filedest);
            mPlayItem.setSource(mFileTMPPath);
            showBufDialog();
            getPlayer().playItem(mPlayItem);
          }
          break;
        case PAUSED:
        case PLAYING:
          service.stopPlayback();
          onPlayerStopped();
        }
      }
      else
      {
        if (exist) {
          mPlayItem = new LocalPlayableItem(mFilePath);
          getPlayer().playItem(mPlayItem);
        }
        else {
          String filedest = DownloadPathHelper.getDestination(mActivity, url);
          mPlayItem = new ContactPlayableItem(filedest);
          mPlayItem.setSource(mFileTMPPath);
          showBufDialog();
          getPlayer().playItem(mPlayItem);
        }
      }

      mCurAnchorId = anchorId;
    }
  }

  public boolean getTTsUrlSuccess() {
    return mGetTTsUrlSuccess;
  }

  /**
   * Caches the synthesised URL under the current cache path so the next doPlayItem for this
   * combination skips synthesis.
   */
  @Override
  public void onRequestUrlComplete(String url, String playDuration, DiyRingTTSResult result, StatInfo2 statInfo)
  {
    mGetTTsUrlSuccess = true;
    LogUtils.log("ttsdebug", "重新合成tts完成" + url);
    if (mListener != null) {
      mListener.onTTSUrlChanged(url, mFilePath);
      mListener.onTTSPlayRequestUrlSuccess(url, result, statInfo);
      mListener.onPlayDuration(playDuration);
    }

    TtsUrlCache.getInstance().putUrl(mFilePath, url);
    FlowerCollector.onEvent(mActivity, "click_play_on_tts");
    StatHelper.getInstance().statTTSPlay("1", mCurAnchorId, mName, mWorkNo, url, mWorkName, "1");
  }

  /**
   * Forces the next play call to treat the request as new, since no item will match.
   */
  public void resetPlayItem() {
    mPlayItem = null;
  }

  @Override
  public void onRequestUrlError(String url, StatInfo2 statInfo) {
    if (mListener != null)
      mListener.onTTSPlayRequestUrlError(url, statInfo);
  }

  /**
   * Callbacks through which the controller reports playback, buffering, synthesis results and
   * errors.
   */
  public interface OnPlayStateChangeListener
  {
    public abstract void onPlayStart(String anchorId);

    public abstract void onPlayStop(String anchorId);

    public abstract void onTTSClickPlay();

    public abstract void onTTSClickStop();

    public abstract void onTTSBuffering();

    public abstract void onTTSUrlChanged(String url, String filePath);

    public abstract void onTTSPlayRequestUrlError(String url, StatInfo2 statInfo);

    public abstract void onTTSPlayRequestUrlSuccess(String url, DiyRingTTSResult result, StatInfo2 statInfo);

    public abstract void onTTSPlayError();

    public abstract void onPlayDuration(String duration);
  }

  /**
   * Acts only on broadcasts while the player's current item is the controller's own item. Any
   * other event reports a stop.
   */
  public static class PlayerEventReceiver extends BroadcastReceiver
  {
    final TTSController controller;

    public PlayerEventReceiver(TTSController controller)
    {
      this.controller = controller;
    }

    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      PlayerService service = controller.getPlayer();
      // A missing service or action is treated as stopped playback.
      if ((service == null) || (action == null)) {
        controller.onPlayerStopped();
        return;
      }

      PlayableItem curItem = service.currentItem;
      // Events belonging to another item tell the listener this controller's playback has stopped.
      if ((controller.mPlayItem == null) || (curItem == null) || (controller.mPlayItem != curItem)) {
        controller.onPlayerStopped();
        return;
      }
      if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {
        return;
      }
      if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {
        return;
      }
      if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
        PlayState playstate = service.playbackEngine.getPlayState();
        if (playstate == null) {
          controller.onPlayerStopped();
          return;
        }

        // Only the PLAYING state produces a callback; other states are ignored here.
        switch (playstate)
        {
        case PLAYING:
          if (controller.mPlayItem.isSameItem(curItem))
            controller.onPlayerStarted();
          break;
        default:
          break;
        }

      }
      else if ("com.iflytek.ringdiy.playbackcomplete".equals(action))
      {
        controller.onPlayerStopped();
      } else if ("com.iflytek.ringdiy.streamdata_end".equals(action))
      {
        // stream finished: move the downloaded temp file to its cache path
        if ((curItem == controller.mPlayItem) && (controller.mFilePath != null) && (controller.mFileTMPPath != null)) {
          File tempFile = new File(controller.mFileTMPPath);
          File realFile = new File(controller.mFilePath);

          // An existing cache file is deleted first, and the temp file is moved only when it holds
          // data. Only synthesised clips are registered with CacheFileManager. Both paths are then
          // cleared, so a second stream-end event does nothing.
          if (realFile.exists()) {
            realFile.delete();
          }
          boolean rename = false;
          if ((tempFile.exists()) && (tempFile.length() > 0L)) {
            tempFile.renameTo(realFile);
            rename = true;
          }
          if ((rename) && ((curItem instanceof TTSPlayableItem))) {
            CacheFileManager.addFile(controller.mFilePath);
          }
          controller.mFilePath = null;
          controller.mFileTMPPath = null;
        }
      } else if ("com.iflytek.ringdiy.playbackprepare".equals(action))
      {
      } else if ("com.iflytek.ringdiy.playbackerror".equals(action))
      {
        // Shows the error text from the "playerrordesc" extra, or a default message when it is
        // blank. Dropping mPlayItem makes the next request start fresh. onTTSPlayError fires
        // whether or not isSameItem matched.
        if (controller.mPlayItem.isSameItem(curItem)) {
          String desc = intent.getStringExtra("playerrordesc");
          if ((desc == null) || (desc.trim().length() <= 0))
            desc = "播放出错";
          Toast.makeText(controller.mActivity, desc, Toast.LENGTH_SHORT).show();
          controller.mPlayItem = null;
        }
        if (controller.mListener != null)
          controller.mListener.onTTSPlayError();
      }
    }
  }
}
