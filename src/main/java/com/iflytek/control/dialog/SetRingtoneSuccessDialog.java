/*
 * Shows the confirmation after a ringtone of one of four kinds (0 incoming call, 1 SMS, 2 alarm, 3
 * contact) has been set, with buttons to open the recommendation screen, publish the ring as a
 * show, or close. The constructor builds the views, registers a local broadcast receiver for
 * player events and updates a persisted set counter that decides whether a recommendation page may
 * appear later. While the dialog is open, the receiver tracks whether the player service is still
 * on this dialog's playingItem, and it moves a finished streamed file from its temp path into
 * place. On dismissal the receiver is unregistered and matching playback is stopped. Then either
 * the recommendation activity or an ad is shown, depending on flags that the click handlers clear
 * first.
 */
package com.iflytek.control.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.ads.AdFactory;
import com.iflytek.ads.AdView;
import com.iflytek.business.model.BizModel;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheManager;
import com.iflytek.config.ConfigStore;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.phoneshow.R;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.smartcall.recommend.RecommendActivity;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.RecommendColorRingActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.StringUtils;

import java.io.File;

/**
 * 设置铃声成功弹出框
 *------------------------------------------------------------------------------
 */
@SuppressLint("InflateParams")
public final class SetRingtoneSuccessDialog extends BaseDialog implements
        DialogInterface.OnDismissListener, View.OnClickListener
{
    
    /**
     * 播放状态监听器
     *------------------------------------------------------------------------------
     */
    public interface PlayStartListener
    {
        /**
         * 开始播放
         *------------------------------------------------------------------------------
         */
        void onDialogPlayStart(int code);
    }
    
    /**
     * 播放状态广播接收器
     *------------------------------------------------------------------------------
     */
    public class PlayerEventReceiver extends BroadcastReceiver
    {
        /**
         * Runs each player broadcast through one do-while(false) block so that any failed check
         * can break out. Every action first needs a player service, a non-null action, and a
         * playingItem that is the very same object as the service's currentItem; otherwise pending
         * state is cleared and nothing else happens. The volume and buffering actions pass these
         * checks but match no branch.
         */
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            final SetRingtoneSuccessDialog self = SetRingtoneSuccessDialog.this;
            final String action = intent.getAction();
            final PlayerService service = MyApplication.getInstance().getPlayerService();
            
            do
            {
                if (service == null || action == null)
                {
                    break;
                }
                final PlayableItem item = service.currentItem;
                if (self.playingItem == null)
                {
                    self.clearPending();
                    break;
                }
                if (item == null || self.playingItem != item)
                {
                    self.clearPending();
                    break;
                }
                
                // Request-URL start and end broadcasts pass the checks but have no effect here.
                if ("com.iflytek.ringdiy.requesturl.start".equals(action)
                        || "com.iflytek.ringdiy.requesturl.end".equals(action))
                {
                    // Nothing
                }
                else if ("com.iflytek.ringdiy.playstatechanged".equals(action))
                {
                    final PlayState state = service.playbackEngine.getPlayState();
                    if (state == null)
                    {
                        self.clearPending();
                        break;
                    }
                    
                    // Only a PLAYING state of the matching item records the marker; any other
                    // state leaves everything unchanged.
                    switch (state)
                    {
                        case PLAYING:
                            if (self.playingItem.isSameItem(item))
                            {
                                self.markPlaying();
                            }
                            break;
                        
                        default:
                            break;
                    }
                }
                else if ("com.iflytek.ringdiy.playbackcomplete".equals(action))
                {
                    self.clearPending();
                }
                else if ("com.iflytek.ringdiy.playbackprepare".equals(action))
                {
                    if (self.playingItem.isSameItem(item))
                    {
                        self.markPlaying();
                    }
                }
                else if ("com.iflytek.ringdiy.playbackerror".equals(action))
                {
                    LogUtil.log("jdoe", "播放出错");
                    if (self.playingItem.isSameItem(item))
                    {
                        // The player's own error text is preferred, and the generic playback_error
                        // string is used only without it. Clearing playingItem afterwards makes
                        // every later broadcast fail the identity check above until a new item is
                        // assigned.
                        final String err = intent.getStringExtra("playerrordesc");
                        if (err != null)
                        {
                            Toast.makeText(self.hostActivity, err, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else
                        {
                            Toast.makeText(
                                    self.hostActivity,
                                    self.hostActivity.getResources().getString(
                                            com.iflytek.ringdiyclient.R.string.playback_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                        self.playingItem = null;
                    }
                }
                else if ("com.iflytek.ringdiy.streamdata_end".equals(action))
                {
                    // Both paths must be set. The original file is deleted first so the temp file
                    // can be renamed onto its name, and the cache is told about the file only when
                    // the temp file existed. Both paths are cleared afterwards, so this runs once
                    // per pair.
                    if (null != self.ringPath && null != self.tempPath)
                    {
                        // 删除原文件并重命令临时文件
                        File originalFile = new File(self.ringPath);
                        if (originalFile.exists())
                        {
                            originalFile.delete();
                        }
                        File tempFile = new File(self.tempPath);
                        if (tempFile.exists())
                        {
                            tempFile.renameTo(originalFile);
                            // 缓存管理
                            CacheManager.updateFile(self.ringPath);
                        }
                        
                        self.ringPath = null;
                        self.tempPath = null;
                    }
                }
            }
            while (false);
        }
    }

    /**
     * 已保存的播放标志
     */
    private int savedMarker = -1;

    /**
     * 当前播放标志
     */
    private int currentMarker = -1;
    
    /**
     * 待播放状态
     */
    private int pendingState = -1;
    /**
     * 成功状态TextView
     */
    private TextView successTitle;
    /**
     * 成功控件根布局
     */
    private View successLayout;

    /**
     * 成功后分享按钮
     */
    private View shareView;
    /**
     * 成功后分享按钮TextView
     */
    private TextView shareButton;
    /**
     * 成功后分享提示TextView
     */
    private TextView shareTip;
    /**
     * 完成按钮
     */
    private TextView okButton;

    /**
     * 播放监听器
     */
    private PlayStartListener listener;
    /**
     * Ringtone kind from the constructor: 0 call, 1 SMS, 2 alarm, 3 contact. Any other value
     * leaves the title empty and skips every per-type branch.
     */
    private int dialogType = -1;
    
    /**
     * Cleared by both action buttons before they dismiss, so onDismiss then shows no ad.
     */
    private boolean adAllowed = true;

    /**
     * Whether dismissal may open the recommendation page. It is computed in the constructor from
     * the stored set count and last show time, and cleared by both action buttons.
     */
    private boolean showPrompt = true;
    
    /**
     * Hides the success layout for SMS and alarm dialogs. show hands it to
     * CacheForEverHelper.runAsync right after the dialog appears.
     */
    private Runnable hideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            switch (dialogType)
            {
                case 1:
                case 2:
                    successLayout.setVisibility(View.GONE);
                    break;
                    
                default:
                    break;
            }
        }
    };
    
    /**
     * Builds the dialog without a ring item, which hides the share button and tip and turns OK
     * into a plain acknowledge button.
     */
    public SetRingtoneSuccessDialog(Activity activity, int dialogType,
            PlayStartListener listener)
    {
        this(activity, dialogType, listener, null);
    }
    
    /**
     * 自动生命周期管理的播放监听器
     */
    private PlayerEventReceiver playerReceiver = null;

    /**
     * Ring to publish from the share button; null means the sharing UI is hidden.
     */
    private RingResItem ringItem;

    /**
     * Number of times a local ring has been set, including this one. It is incremented in the
     * constructor and stored as the last count when the recommendation page opens.
     */
    private long setLocalCount;

    /**
     * Reward text for the share tip: the server-provided mCoinTip when present and non-empty,
     * otherwise the built-in default.
     */
    private String coinTip;

    /**
     * 拥有外部的Activity上下文
     */
    Activity hostActivity;

    /**
     * Path of the final ring file, replaced by the file at tempPath when the stream-end broadcast
     * arrives.
     */
    String ringPath;

    String tempPath;
    
    /**
     * Item this dialog is tracking. The receiver and onDismiss compare it by reference with the
     * service's currentItem.
     */
    PlayableItem playingItem;

    protected StatInfo statInfo;

    private AdView adView;

    public SetRingtoneSuccessDialog(Activity activity, int dialogType,
            PlayStartListener listener, RingResItem ringItem)
    {
        super(activity, 8, R.style.dialog_pop_anim);
        
        this.hostActivity = activity;
        this.listener = listener;
        this.dialogType = dialogType;
        // playerReceiver is always null on entry here, so every instance registers exactly once;
        // onDismiss unregisters it and resets the field.
        if (playerReceiver == null)
        {
            playerReceiver = new PlayerEventReceiver();
            final IntentFilter filter = new IntentFilter();
            
            filter.addAction("com.iflytek.ringdiy.requesturl.start");
            filter.addAction("com.iflytek.ringdiy.requesturl.end");
            filter.addAction("com.iflytek.ringdiy.playstatechanged");
            filter.addAction("com.iflytek.ringdiy.playbackcomplete");
            filter.addAction("com.iflytek.ringdiy.playbackprepare");
            filter.addAction("com.iflytek.ringdiy.playbackerror");
            filter.addAction("com.iflytek.ringdiy.volchenged");
            filter.addAction("com.iflytek.ringdiy.buffering");
            filter.addAction("com.iflytek.ringdiy.streamdata_end");
            
            LocalBroadcastManager.getInstance(hostActivity).registerReceiver(
                    playerReceiver, filter);
        }
        
        this.ringItem = ringItem;
        View layout = LayoutInflater.from(MyApplication.getInstance()).inflate(
                com.iflytek.ringdiyclient.R.layout.set_local_ring_sucess_layout, null, false);
        // The root and outer containers get this listener too. onClick dismisses for root and has
        // no case for dlg_layout, so taps on the panel are consumed there and never reach root.
        layout.setOnClickListener(this);
        layout.findViewById(com.iflytek.ringdiyclient.R.id.root).setOnClickListener(this);
        layout.findViewById(com.iflytek.ringdiyclient.R.id.dlg_layout).setOnClickListener(this);
        successLayout = layout.findViewById(com.iflytek.ringdiyclient.R.id.ringtone_Seting_true_layout);
        okButton = (TextView)layout.findViewById(com.iflytek.ringdiyclient.R.id.ok_btn);
        shareView = layout.findViewById(com.iflytek.ringdiyclient.R.id.share_btn_view);
        shareButton = (TextView)layout.findViewById(com.iflytek.ringdiyclient.R.id.share_btn);
        shareTip = (TextView)layout.findViewById(com.iflytek.ringdiyclient.R.id.share_tip);
        successTitle = (TextView)layout.findViewById(com.iflytek.ringdiyclient.R.id.sucess_title);
        String ringType = "";
        switch (dialogType)
        {
            case 0:
                ringType = "来电铃声";
                break;
            case 1:
                ringType = "短信铃声";
                break;
            case 2:
                ringType = "闹钟铃声";
                break;
            case 3:
                ringType = "联系人铃声";
                break;
            default:
                break;
        }
        // Example: type 1 yields " 短信铃声 设置成功!", while an unknown type leaves the title empty.
        successTitle.setText(ringType.length() == 0 ? ""
                : String.format(" %s 设置成功!", ringType));
        QueryConfigsResult queryConfigs = MyApplication.getInstance().getQueryConfigsResult();
        coinTip = "+300金币";
        if (queryConfigs != null && queryConfigs.mDisplayInfo != null
                && StringUtils.isNotEmpty((CharSequence) queryConfigs.mDisplayInfo.mCoinTip))
        {
            coinTip = queryConfigs.mDisplayInfo.mCoinTip;
        }
        
        shareTip.setText(coinTip);
        // Without a ring item there is nothing to publish, so the share button and coin tip are
        // hidden and OK gets the standalone background.
        if (this.ringItem == null)
        {
            shareView.setVisibility(View.GONE);
            shareTip.setVisibility(View.GONE);
            okButton.setText("我知道了");
            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(okButton, activity
                    .getResources().getDrawable(com.iflytek.ringdiyclient.R.drawable.set_local_ring_bg));
        }
        okButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        successLayout.setOnClickListener(this);
        setOnDismissListener(this);
        setContentView(layout);
        // The counter is incremented and written before the last-show values are read, and release
        // follows the reads.
        ConfigStore configStore = ConfigStore.getInstance();
        configStore.load("ring_config");
        setLocalCount = configStore.getLong("key_set_local_count") + 1;
        configStore.putLong("key_set_local_count", setLocalCount);
        
        final long lastTime = configStore.getLong("key_last_show_yaoyiyao_count");
        final long oldTime = configStore.getLong("key_show_yaoyiyao_time");
        ConfigStore.release();
        long currentTime = System.currentTimeMillis();
        // The prompt needs more than three days (259,200,000 ms) since the last recommendation
        // page, plus either the very first set or at least three sets since that page. Example:
        // last shown at count 4 and now count 7, four days later, gives 7 - 4 = 3, so the prompt
        // is allowed; at count 6 it is not.
        if (currentTime - oldTime > 1000 * 60 * 60 * 24 * 3)
        {
            if (setLocalCount == 1
                    || setLocalCount - lastTime >= 3)
            {
                showPrompt = true;
            }
            else
            {
                showPrompt = false;
            }
        }
        else
        {
            showPrompt = false;
        }
    }
    
    /**
     * Type 0 keeps the success layout visible, while types 1 to 3 hide it at once.
     */
    @Override
    public final void show()
    {
        super.show();
        CacheForEverHelper.runAsync(hideRunnable);
        switch (dialogType)
        {
            case 0:
                successLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                successLayout.setVisibility(View.GONE);
                break;
            case 2:
                successLayout.setVisibility(View.GONE);
                break;
            case 3:
                successLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            // OK and the outer root close the dialog; other unlisted ids, such as dlg_layout, do
            // nothing.
            case com.iflytek.ringdiyclient.R.id.ok_btn:
            case com.iflytek.ringdiyclient.R.id.root:
                dismiss();
                break;
            
            case com.iflytek.ringdiyclient.R.id.ringtone_Seting_true_layout:
                // 设置彩铃
                adAllowed = false;
                // Together with adAllowed above, this is cleared before dismiss so that onDismiss
                // neither shows an ad nor opens the recommendation page over the activity just
                // started.
                showPrompt = false;
                if (listener != null)
                {
                    listener.onDialogPlayStart(1);
                }
                // Playback stops before leaving; the listener has already been told with code 1.
                final PlayerService service = MyApplication.getInstance().getPlayerService();
                if (service != null)
                {
                    service.stopPlayback();
                }
                Intent recommendActivity = new Intent(this.hostActivity,
                        RecommendActivity.class);
                // The host must be an AnimationActivity because the start call below casts it.
                // tag_loc carries the stat location, or the dialog's default name when no StatInfo
                // is attached.
                recommendActivity
                        .putExtra(
                                "tag_loc",
                                statInfo != null ? statInfo.loc
                                : "设置本地铃声成功框");
                ((AnimationActivity)hostActivity).startActivity(recommendActivity,
                        com.iflytek.ringdiyclient.R.anim.push_left_in,
                        com.iflytek.ringdiyclient.R.anim.push_right_out);
                dismiss();
            
            // The ring-play notification is cancelled after the dialog is gone, and then action
            // 117 is reported.
            RingPlayAtNotificationManager.getInstance().cancelNotification();
                reportStat("117");
                break;
            
            case com.iflytek.ringdiyclient.R.id.share_btn_view:
                // 发布铃音秀
                if (listener != null)
                {
                    listener.onDialogPlayStart(2);
                }
                adAllowed = false;
                showPrompt = false;
                // ringItem is non-null here, because the share view is hidden when it is null.
                Intent intent = ReleaseRingShowActivity.newIntentForRing(hostActivity, ringItem);
                // wksrc by type: 0 and 3 give "1", 1 gives "3", and 2 gives "2".
                switch (dialogType)
                {
                
                    case 0:
                        intent.putExtra("wksrc", "1");
                        break;
                    case 1:
                        intent.putExtra("wksrc", "3");
                        break;
                    case 2:
                        intent.putExtra("wksrc", "2");
                        break;
                    case 3:
                        intent.putExtra("wksrc", "1");
                        break;
                    default:
                        break;
                }
                intent.putExtra(
                        "tag_loc",
                        statInfo != null ? statInfo.loc
                                : "设置本地铃声成功框");
                this.hostActivity.startActivity(intent);
                dismiss();
                reportStat("35");
                break;
            
            default:
                break;
        }
    }
    
    /**
     * Resets pendingState to -1. The receiver calls it whenever the tracked item is no longer
     * current or playback completes.
     */
    final void clearPending()
    {
        // 待处理状态清除
        if (pendingState != -1)
        {
            pendingState = -1;
        }
    }
    
    /**
     * Copies currentMarker into savedMarker. onDismiss stops playback only while the two match and
     * the service's current item is playingItem.
     */
    final void markPlaying()
    {
        savedMarker = currentMarker;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // Unregistering first keeps late player broadcasts from reaching a dismissed dialog, and
        // nulling the field makes a second dismissal skip this step.
        if (playerReceiver != null)
        {
            LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(
                    playerReceiver);
            playerReceiver = null;
        }
        boolean shouldAd = true;
        final PlayerService service = MyApplication.getInstance().getPlayerService();
        if (service != null)
        {
            final PlayState state = service.playbackEngine.getPlayState();
            final PlayableItem item = service.currentItem;
            // 标志、条目一致且正在播放, 则停止播放
            final boolean sameObj = savedMarker == currentMarker
                    && item == playingItem;
            // Only a PREPARE or PLAYING state of this dialog's own item is stopped; in that case
            // neither an ad nor the recommendation page follows.
            if (sameObj && (state == PlayState.PREPARE || state == PlayState.PLAYING))
            {
                service.stopPlayback();
                clearPending();
                shouldAd = false;
            }
        }
        
        // The recommendation page opens only when a non-empty recommended ring list is cached, it
        // has not been shown this session, and it has been cancelled fewer than three times. Any
        // failed condition falls back to the ad.
        if (showPrompt && shouldAd)
        {
            QueryColumnResResult queryColumnResResult = CacheForEverHelper.getRecommendRingRes();
            boolean show = MyApplication.getInstance().recommendShown;
            ConfigStore configStore = ConfigStore.getInstance();
            configStore.load("ring_config");
            long yaoyiyaoTimes = configStore
                    .getLong("yaoyiyao_cancel_tiems");
            if (!showPrompt || queryColumnResResult == null
                    || queryColumnResResult.size() <= 0 || show
                    || yaoyiyaoTimes >= 3)
            {
                tryShowAd();
            }
            else
            {
                // Resets the shake flag and download counters, both in memory and under the
                // per-user cache key, before the page opens.
                MyApplication application = MyApplication.getInstance();
                application.canShake = true;
                application.downloadTimes = 0;
                
                CacheForEverHelper.put("key_download_times"
                        + UserManager2.getInstance().getUserInfo().getUserId(),
                        "0", -1, false);
                if (MyApplication.getRingPlayer() != null)
                {
                    MyApplication.getRingPlayer().stopPlayback();
                    if (listener != null)
                    {
                        listener.onDialogPlayStart(1);
                    }
                }
                
                // These two values feed the constructor's three-day and three-count check for the
                // next dialog.
                configStore.putLong("key_show_yaoyiyao_time",
                        System.currentTimeMillis());
                configStore.putLong("key_last_show_yaoyiyao_count",
                        setLocalCount);
                
                Intent intent = new Intent(hostActivity,
                        RecommendColorRingActivity.class);
                hostActivity.startActivity(intent);
                hostActivity.overridePendingTransition(com.iflytek.ringdiyclient.R.anim.fall_down,
                        com.iflytek.ringdiyclient.R.anim.fall_out);
            }
        }
        else
        {
            tryShowAd();
        }
    }

    /**
     * Creates the ad view once for slot "006" and shows it only when ads are still allowed and
     * BizModel reports no work in progress. Returns whether it was shown; the result is also false
     * when an IllegalArgumentException is thrown.
     */
    private boolean tryShowAd()
    {
        boolean result = false;
        try
        {
            if (adView == null)
            {
                adView = AdFactory.createAd(this.hostActivity, "006");
            }
            if (adView != null && adAllowed)
            {
                final BizModel bizModel = BizModel.getInstance();
                boolean isWorking = bizModel.isWorking();
                if (!isWorking)
                {
                    adView.show(hostActivity, "006");
                    result = true;
                }
            }
        }
        catch (IllegalArgumentException e)
        {
            
        }
        return result;
    }
    
    /**
     * Keeps the caller's StatInfo object and appends this dialog's name to its loc, so the
     * caller's object changes too, and a second call appends again. Example: loc "A" becomes
     * "A|设置本地铃声成功框".
     */
    public final void attachStatInfo(StatInfo statInfo)
    {
        if (statInfo != null)
        {
            this.statInfo = statInfo;
            this.statInfo.loc += "|" + "设置本地铃声成功框";
        }
    }
    
    /**
     * Sends actionId with every field of the attached StatInfo, and does nothing when none is
     * attached.
     */
    private void reportStat(String actionId)
    {
        if (statInfo != null)
        {
            StatHelper.getInstance().reportEvent(statInfo.loc, statInfo.locId, statInfo.locName,
                    statInfo.locType, statInfo.obj, statInfo.objtype, actionId,
                    statInfo.pos, statInfo.ext);
        }
    }
}
