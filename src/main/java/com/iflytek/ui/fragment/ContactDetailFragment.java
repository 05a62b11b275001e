/*
 * Shows one contact's detail page: the contact's network show or a default image, their special or
 * default ringtone with playback, photo, name and number, and an invite action for contacts
 * without a SmartCallFriend. onCreate reads the Contacters from the arguments, createView binds
 * the views, and onActivityCreated loads the default ringtone on a worker thread; the completion
 * posts a message whose handling fills every view through initViewShow. Refresh sends a
 * q_batch_netcard request whose response may queue a show download on phoneShowUpdater, and
 * download broadcasts then drive updateProgress. The contacters object is changed in place and,
 * with hasChangeSpecialRing, is handed back to the activity through setResult when the page
 * closes.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.bli.AppInfo;
import com.iflytek.business.compat.ReminderDialog;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.control.PlayButton;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.ShareHelper;
import com.iflytek.control.dialog.ext.InvitationExtend;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryconfigs.c_sc;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.phoneshow.netshow.NetShowBean;
import com.iflytek.phoneshow.netshow.NetShowDao;
import com.iflytek.phoneshow.settings.PhoneShowSettings;
import com.iflytek.phoneshow.views.ThemeShowView;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerController;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.NetPlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.common.utils.NetworkUtil;
import com.iflytek.ringdiyclient.common.utils.ThreadUtils;
import com.iflytek.smartcall.coupon.QueryInviteIdResult;
import com.iflytek.smartcall.coupon.m_inviterid;
import com.iflytek.smartcall.detail.model.MatrixUser;
import com.iflytek.smartcall.download.PhoneShowUpdateItem;
import com.iflytek.smartcall.model.display.Contacters;
import com.iflytek.smartcall.model.display.QBatchNetcardResult;
import com.iflytek.smartcall.model.display.SmartCallFriend;
import com.iflytek.smartcall.model.display.SmartCallFriendStore;
import com.iflytek.smartcall.model.display.q_batch_netcard;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.recommend.ContactBaseFragment;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.IdEncodeHelper;
import com.iflytek.ui.helper.LoginHelper;
import com.iflytek.ui.setring.SelectRingActivity;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DefaultRingtoneHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactDetailFragment extends ContactBaseFragment implements View.OnClickListener,
        Animation.AnimationListener, ShareHelper.ShareListener, HttpRequestListener, PlayerController.PlayerListener
{
    private static final String TAG = "ContactDetailFragment";

    /**
     * Used both as the fragment argument key and as the result extra that carries the possibly
     * changed contact back.
     */
    public static final String CONTACT_ARGUMENT_KEY = "contact_argument_key";

    /**
     * Result extra telling the caller whether a special ringtone was set or cleared while this
     * page was open.
     */
    public static final String EXTRA_HAS_CHANGE_RINGTONE = "extra_has_change_ringtone";

    /**
     * Values of showStatus: REFRESH keeps the refresh animation restarting in onAnimationEnd, and
     * DOWNLOADING lets handNetDisConnected pause the updater.
     */
    private static final int SHOW_STATUS_NORMAL = 0;

    private static final int SHOW_STATUS_REFRESH = 1;

    private static final int SHOW_STATUS_DOWNLOADING = 2;

    /**
     * Statuses for updateProgress; any value other than WATTING or DOWNLOADING, such as
     * DOWNLOAD_COMPLETE, hides the progress layout and redraws the show.
     */
    private static final int CONTACT_STATUS_WATTING = 1;

    private static final int CONTACT_STATUS_DOWNLOADING = 2;

    private static final int CONTACT_STATUS_DOWNLOAD_COMPLETE = 4;

    /**
     * Request code for SelectRingActivity, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_RING_ACTIVITY = 1000;

    /**
     * Message codes handled in handleMessage; each is posted with a delay through mHandler.
     */
    private static final int MSG_WHAT_LOAD_RINGTONE_COMPLETE = 100001;

    private static final int MSG_WHAT_UPDATE_PLAY_BTN = 100002;

    private static final int MSG_WHAT_PLAY_ERROE = 100003;

    private View updateProgressLayout;

    private TextView updateProgressTV;

    private ThemeShowView contactTSV;

    private View backIV;

    private View refreshIV;

    private View defShowIV;

    private View ringShowLayout;

    private TextView excRingTV;

    private PlayButton ringPlayBtn;

    private TextView ringTypeTitleTV;

    private TextView ringNameTV;

    private SimpleDraweeView userHeadSDV;

    private TextView userNameTV;

    private TextView userNumberTV;

    private TextView inviteFriendTV;

    private TextView inviteFriendTipTV;

    /**
     * Taken from the arguments in onCreate; its ringtone fields, netShowBean and smartCallFriend
     * are overwritten as the user acts, and the same object is returned on finish.
     */
    private Contacters contacters;

    /**
     * Stays null until the worker runnable in initDefRingtone has run; callers check it and its
     * path before use.
     */
    private AudioInfo defRingtone;

    private int showStatus = SHOW_STATUS_NORMAL;

    private ShareDialog shareDialog;
    private InvitationExtend invitationExtend;

    private ReminderDialog remindNetDlg;

    private KuyinPostRequest<q_batch_netcard> batchNetcardRequest;

    /**
     * Created on the first playRingtone call and reused afterwards; stopped and released in
     * onDestroy.
     */
    private PlayerController mPlayerController;

    /**
     * Set when a special ringtone is chosen or successfully cleared; sent back as
     * EXTRA_HAS_CHANGE_RINGTONE.
     */
    private boolean hasChangeSpecialRing = false;

    /**
     * Cleared and refilled with one entry by each playRingtone call; the controller is built with
     * this list and always plays index 0.
     */
    private List<AudioInfo> playList = new ArrayList<AudioInfo>();

    /**
     * True while an invite-id request is pending, so a second tap only shows a toast; cleared in
     * onRequestResponse.
     */
    private boolean isShareClicked;
    private KuyinPostRequest inviteIdrequest;

    @Override
    protected String formatAudioCacheFileName(Object obj)
    {
        // playRingtone sets the category to -1; in that mode a net item maps to a cache name built
        // from its url and a local item to its file path, while other categories handle local
        // items only.
        if (mCurPlayCategory == -1) {
            if (obj instanceof NetPlayableItem) {
                String showName = ((NetPlayableItem) obj).url;
                AppStorageDir.getInstance();
                return AppStorageDir.getCacheFileName(showName, "");
            } else if (obj instanceof LocalPlayableItem) {
                return ((LocalPlayableItem) obj).getFilePath();
            }
        }
        else {
            if (obj instanceof LocalPlayableItem) {
                return ((LocalPlayableItem) obj).getFilePath();
            }
        }

        return null;
    }

    @Override
    protected PlayableItem createPlayableItem(Object obj, String audioCachePath)
    {
        // Items passed in are already PlayableItem instances, so the object is returned as it is.
        return (PlayableItem) obj;
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem newItem, PlayableItem oldItem,
            int catrgory, int index)
    {
        // Same only when it is the identical object and both the index and the category match the
        // current ones.
        return newItem == oldItem && mCurPlayIndex == index && mCurPlayCategory == catrgory;
    }

    @Override
    protected void onPlayerStarted()
    {
        super.onPlayerStarted();

        // Stops the show view's own audio so the ringtone is the only sound playing.
        contactTSV.stopAudio();
        if (ringPlayBtn != null) {
            ringPlayBtn.setPlayStatusIcon(R.drawable.contact_detail_btn_stop);
            int theme = getResources().getColor(R.color.shell_theme_color);
            ringPlayBtn.setThemeColor(theme);
        }

    }

    @Override
    protected void onPlayerStopped()
    {
        super.onPlayerStopped();

        if (ringPlayBtn != null)
            ringPlayBtn.setPlayStatusIcon(R.drawable.contact_detail_btn_play);
    }

    @Override
    protected void onPlayerError(String error)
    {
        super.onPlayerError(error);

        if (ringPlayBtn != null)
            ringPlayBtn.setPlayStatusIcon(R.drawable.contact_detail_btn_play);
    }

    @Override
    protected void handleMessage(Message msg)
    {
        // Messages arrive from the delayed posts in initDefRingtone, onPlayerLocalUpdateCurParam
        // and onPlayError.
        switch (msg.what) {
            case MSG_WHAT_LOAD_RINGTONE_COMPLETE:
                initViewShow();
                break;

            case MSG_WHAT_UPDATE_PLAY_BTN:
                // Posted 500 ms after a player progress callback, so the button switches to the
                // stop icon once playback reports progress.
                onPlayerStarted();
                break;
            case MSG_WHAT_PLAY_ERROE:
                // Toasts the missing-local-file tip and resets the button to its play icon.
                toast(R.string.play_no_loacl_file_tip);
                onPlayerStopped();
                break;
        }
    }

    /**
     * The log tag becomes the prefix of mLoc in onCreate.
     */
    public static ContactDetailFragment getInstance(Contacters target, String logTag)
    {
        ContactDetailFragment fragment = new ContactDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(CONTACT_ARGUMENT_KEY, target);
        args.putString("tag_loc", logTag);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        contacters = (Contacters) data.getSerializable(CONTACT_ARGUMENT_KEY);

        // statistics
        mLocName = "联系人详情";
        // A log tag "home" gives mLoc as "home|" followed by mLocName.
        mLoc = data.getString("tag_loc") + "|" + mLocName;
        mLocType = NewStat.LOCTYPE_CONTACT_DETAIL;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // mIsActivated gates progress broadcasts in onReceiveUpdateAction and the disconnect
        // handling.
        mIsActivated = true;

        // reset the play button when the global player holds another item
        if (LoginHelper.isLoggedIn() && mPlayerController != null)
        {
            // If the global player service now holds another item, playback here was taken over,
            // so the button is reset to play.
            PlayableItem item = MyApplication.getInstance().getPlayerService().currentItem;
            if (mPlayerController.currentItem != item)
                onPlayerStopped();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mIsActivated = false;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.contact_detail_fragment_layout, null);
        updateProgressLayout = contentView.findViewById(R.id.update_progress_layout);
        updateProgressTV = (TextView) updateProgressLayout.findViewById(R.id.update_progress_tv);
        contactTSV = (ThemeShowView) contentView.findViewById(R.id.display_view);
        backIV = contentView.findViewById(R.id.back_iv);
        refreshIV = contentView.findViewById(R.id.refresh_show_iv);
        defShowIV = contentView.findViewById(R.id.def_show_iv);
        ringShowLayout = contentView.findViewById(R.id.show_ring_layout);
        excRingTV = (TextView) contentView.findViewById(R.id.exch_ring_btn);
        ringPlayBtn = (PlayButton) contentView.findViewById(R.id.play_ringtone);
        // The play button starts with the play icon, uses the stop image as its pause background
        // and is sized to 30 dp.
        ringPlayBtn.setPlayStatusIcon(R.drawable.contact_detail_btn_play);
        ringPlayBtn.setPauseBgImg(R.drawable.contact_detail_btn_stop);
        ringPlayBtn.setContentSize(DensityUtils.dip2px(30.0F, mActivity));
        ringTypeTitleTV = (TextView) contentView.findViewById(R.id.ring_title_tip);
        ringNameTV = (TextView) contentView.findViewById(R.id.ring_name_tv);
        userHeadSDV = (SimpleDraweeView) contentView.findViewById(R.id.user_header);
        userNameTV = (TextView) contentView.findViewById(R.id.user_name_tv);
        userNumberTV = (TextView) contentView.findViewById(R.id.user_number_tv);
        inviteFriendTV = (TextView) contentView.findViewById(R.id.invite_friend);

        inviteFriendTipTV = (TextView) contentView.findViewById(R.id.invite_friend_tip_tv);

        ringPlayBtn.setOnClickListener(this);
        backIV.setOnClickListener(this);
        refreshIV.setOnClickListener(this);
        ringShowLayout.setOnClickListener(this);
        excRingTV.setOnClickListener(this);
        inviteFriendTV.setOnClickListener(this);
        userNumberTV.setOnClickListener(this);

        // Records a visit statistic for this page each time the view is created.
        analyseUserOptStat(mLoc, mLocName, NewStat.OBJTYPE_CONTACTRING, "1", 0, null);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Filling the views waits until the default ringtone is known, because showSpecialRingtone
        // and tryPlayRingtone fall back to it.
        initDefRingtone();
    }

    private void initViewShow()
    {
        // Order matters: the show is drawn, the ringtone labels are set, and then the ringtone
        // starts playing automatically.
        if (contacters != null) {
            showNetShow(true);
            showSpecialRingtone();
            tryPlayRingtone();
            if (TextUtils.isEmpty(contacters.photoUri)) {
                userHeadSDV.setImageResource(R.drawable.auther_img);
            }
            else {
                ImageLoader.loadImage(userHeadSDV, contacters.photoUri);
            }
            userNameTV.setText(contacters.name);
            userNumberTV.setText(contacters.phone);
            // A contact without a SmartCallFriend gets the invite button and tip; otherwise both
            // are hidden but keep their space.
            if (contacters.smartCallFriend == null) {
                String temp;
                // Long names are cut for the tip: a 14-character name shows its first 11
                // characters followed by "...".
                if(contacters.name.length() > 11)
                {
                    temp = contacters.name.substring(0, 11) + "...";
                }
                else
                {
                    temp = contacters.name;
                }
                inviteFriendTipTV.setText(getString(R.string.invite_friend_tip, temp, getString(R.string.app_name)));
                inviteFriendTV.setVisibility(View.VISIBLE);
                inviteFriendTipTV.setVisibility(View.VISIBLE);
            }
            else {
                inviteFriendTV.setVisibility(View.INVISIBLE);
                inviteFriendTipTV.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showSpecialRingtone()
    {

        // A special ringtone counts only when both name and path are non-empty; otherwise the
        // default ringtone is shown, and with no default path the label shows none and the play
        // button is hidden.
        if (StringUtils.isNotEmpty(contacters.ringtoneName)
                && StringUtils.isNotEmpty(contacters.ringtonePath)) {
            ringTypeTitleTV.setText(R.string.special_ring_title);
            ringNameTV.setText(formatLocalRingName(contacters.ringtoneName));
            // The same button cancels the special ringtone when one is set and opens the ringtone
            // picker otherwise, matching onClickChange.
            excRingTV.setText(R.string.cancel_special_ringtone);
            ringPlayBtn.setVisibility(View.VISIBLE);
        }
        else {
            excRingTV.setText(R.string.change_ringtone);
            ringTypeTitleTV.setText(R.string.work_menu_phonering);
            if (defRingtone != null && !StringUtils.isEmpty(defRingtone.mPath)) {
                ringNameTV.setText(formatLocalRingName(defRingtone.getTitle()));
                ringPlayBtn.setVisibility(View.VISIBLE);
            }
            else {
                ringNameTV.setText(R.string.gender_none);
                ringPlayBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showNetShow(boolean sync)
    {
        // With sync, the updater's downloading list is searched for this phone; the last match
        // wins, mark 1 shows progress, mark 0 shows waiting, and any other mark or no match (-1)
        // redraws the show directly.
        if (sync && phoneShowUpdater != null) {
            List<PhoneShowUpdateItem> downloadList;
            try {
                // Defaults used only when no item matches; a match overwrites all three.
                long modifiedLong = 0;
                long lengthLong = 1;
                int netShowStatus = -1;
                downloadList = phoneShowUpdater.getDownloadingItems();
                for (PhoneShowUpdateItem updateItem : downloadList) {
                    if (updateItem != null && updateItem.phone != null
                            && updateItem.phone.equals(contacters.phone)) {
                        netShowStatus = updateItem.mark;
                        modifiedLong = updateItem.lastModified;
                        lengthLong = updateItem.fileSize;
                    }
                }
                switch (netShowStatus) {
                    case 1:
                        contacters.status = 3;
                        updateProgress(CONTACT_STATUS_DOWNLOADING, modifiedLong, lengthLong);
                        break;
                    case 0:
                        updateProgress(CONTACT_STATUS_WATTING, 0, 0);
                        break;
                    default:
                        showNetShow(false);
                }

            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else {
            // The show plays only when the friend has a non-empty scid and the show file exists
            // locally; otherwise the default image is shown, and the refresh icon is visible in
            // both cases.
            if (contacters.smartCallFriend != null
                    && !StringUtils.isEmpty(contacters.smartCallFriend.scid)
                    && contacters.netShowBean != null && contacters.netShowBean.isLocalShowExists()) {
                contactTSV.initAndPlay(1, null, contacters.netShowBean, contacters.phone, null, null);
                contactTSV.setVisibility(View.VISIBLE);
                defShowIV.setVisibility(View.GONE);
            }
            else {
                defShowIV.setVisibility(View.VISIBLE);
                contactTSV.setVisibility(View.GONE);
            }
            refreshIV.setVisibility(View.VISIBLE);
        }
    }

    private void initDefRingtone()
    {
        // Finding the default ringtone path runs off the calling thread; the completion callback
        // posts MSG_WHAT_LOAD_RINGTONE_COMPLETE with a 500 ms delay, which runs initViewShow.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run()
            {
                DefaultRingtoneHelper helper = new DefaultRingtoneHelper();
                defRingtone = new AudioInfo(helper.getPath(mActivity));
            }
        }, new ThreadUtils.CompleteCallback() {

            @Override
            public void onExecuteComplete()
            {
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_LOAD_RINGTONE_COMPLETE, 500);
            }

        });
    }

    private void playRingtone(String ringtonePath)
    {
        // Category -1 selects the ringtone branch of formatAudioCacheFileName.
        mCurPlayCategory = -1;
        if (ringtonePath != null) {
            playList.clear();
            AudioInfo info = new AudioInfo();
            info.mPath = ringtonePath;
            // The name keeps the leading separator: "/sdcard/a.mp3" gives "/a.mp3".
            info.mName = ringtonePath.substring(ringtonePath.lastIndexOf(File.separator));
            playList.add(info);
            if (mPlayerController == null) {
                mPlayerController = new PlayerController(playList, this);
                mPlayerController.playCategory = 1;
                mPlayerController.playIndex = mPlayerController.playCategory;
                mPlayerController.autoPlay = true;
            }
            // Always plays index 0, the single entry just added.
            mPlayerController.play(0);
            // Releases the notification playback manager once this ringtone has started.
            RingPlayAtNotificationManager.release();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result for the ringtone picker with data is used; the chosen path and name
        // replace the contact's fields, the labels refresh and the change flag is set.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_RING_ACTIVITY:
                    if (data != null) {
                        contacters.ringtonePath = data.getStringExtra("setting_ring_path");
                        contacters.ringtoneName = data.getStringExtra("setting_ring_name");
                        hasChangeSpecialRing = true;
                        showSpecialRingtone();
                        toast(getString(R.string.set_special_ring_success, contacters.name));
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed so the page closes through onDetailFragmentFinish and returns
        // its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onDetailFragmentFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy()
    {
        // The show's audio, images and video and the ringtone player are all stopped before the
        // base class tears down.
        if (contactTSV != null) {
            contactTSV.stopAudio();
            contactTSV.stopMultImage();
            contactTSV.stopVideo();
        }
        if (mPlayerController != null) {
            mPlayerController.stop();
            mPlayerController.release();
        }

        super.onDestroy();
    }

    private void onDetailFragmentFinish()
    {
        // Always reports RESULT_OK, so the caller relies on EXTRA_HAS_CHANGE_RINGTONE and the
        // returned contact to see what changed.
        Intent data = new Intent();

        data.putExtra(EXTRA_HAS_CHANGE_RINGTONE, hasChangeSpecialRing);
        data.putExtra(CONTACT_ARGUMENT_KEY, contacters);
        mActivity.setResult(Activity.RESULT_OK, data);

        mActivity.finish();
    }

    @Override
    public void onClick(View view)
    {
        // Clicks are dispatched by comparing the view with each bound field.
        if (view == backIV) {
            onDetailFragmentFinish();
        }
        else if (view == refreshIV) {
            refreshUserShow();
        }
        else if (view == ringPlayBtn) {
            tryPlayRingtone();
        }
        else if (view == excRingTV) {
            onClickChange();
        }
        else if (view == inviteFriendTV) {
            // While an invite request is pending, a further tap only shows a toast.
            if (!isShareClicked) {
                requestInviteID();
            }
            else {
                Toast.makeText(getContext(), "正在获取邀请信息", Toast.LENGTH_SHORT).show();
            }
        }
        else if (view == userNumberTV) {
            makeCall();
        }
        else if (view == ringShowLayout) {
            changeSpecialRingtone();
        }
    }

    private void resetSpecialRing()
    {
        // Only after the contacts provider accepted the change is playback stopped, the contact's
        // ringtone fields cleared and the labels redrawn, which then show the default ringtone; a
        // failure only toasts, and the statistic is recorded in both cases.
        if (resetSpecifyRing(contacters.contactId)) {
            if (mPlayerController != null) {
                mPlayerController.stop();
            }
            onPlayerStopped();
            contacters.ringtoneName = null;
            contacters.ringtonePath = null;
            showSpecialRingtone();
            hasChangeSpecialRing = true;
        }
        else {
            toast(R.string.reset_ringtone_failed);
        }
        analyseUserOptStat(mLoc, "取消专属铃声", "27", "501", 0, null);
    }

    private void requestInviteID()
    {
        // Needs a network connection plus the account info, matrix user, caller, user id, external
        // user id and nickname from the config; if any is null the user is asked to log in with a
        // phone number.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
            AccountInfo accountInfo = configInfo.getAccountInfo();
            MatrixUser mtxUser = configInfo.matrixUser;
            String caller = configInfo.getCaller();
            if (accountInfo != null && mtxUser != null && caller != null && mtxUser.userid != null
                    && accountInfo.getUserExtId() != null && configInfo.getNickName() != null) {
                // Set before sending so repeated taps are blocked until onRequestResponse clears
                // it.
                isShareClicked = true;
                m_inviterid params = new m_inviterid();
                KuyinReqParamsUtils.setCommonParams(params, getContext());
                params.usid = accountInfo.getUserExtId();
                params.usnm = configInfo.getNickName();
                params.pic = accountInfo.mHeadPicUrl;
                params.phone = caller;
                params.hbusid = mtxUser.userid;
                // The response is routed in onRequestResponse by comparing its request with
                // inviteIdrequest.
                inviteIdrequest = new KuyinPostRequest<m_inviterid>(AppInfo
                        .getInstance().apiUrl, this, params);
                inviteIdrequest.startRequest(getContext());
            }
            else {
                Toast.makeText(getContext(), "请用手机号登陆后再进行邀请", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            toast("网络错误，请检查网络！");
        }
    }

    private void inviteFriend(String id)
    {
        String share_url = String.format("%s送……", AppUtil.getAppName(mActivity));
        // Any earlier dialog is hidden and replaced; the invitation extension is created once and
        // rewired with the new dialog, contact and id on each call.
        if (shareDialog != null) {
            shareDialog.hide();
        }
        shareDialog = new ShareDialog(mActivity, this, id, share_url,
                "只有密友才能收到哦，点击立即打开", getString(R.string.coupon_share_icon));
        shareDialog.setTitle("邀请" + contacters.name);
        if (invitationExtend == null) {
            invitationExtend = new InvitationExtend(mActivity);
        }
        invitationExtend.dialog = shareDialog;
        invitationExtend.contacters = contacters;
        invitationExtend.inviteId = id;
        shareDialog.setExtend(invitationExtend);
        shareDialog.showLink = true;
        shareDialog.showImage = true;
        shareDialog.setAnalyseParam(new StatInfo(mLoc, null, mLocName, null, null, null, 0));
        shareDialog.setAutoDismiss(true);
        shareDialog.show();
    }

    private String getShareRoot()
    {
        // Uses the share root from the query-configs result, trimmed, and falls back to a fixed
        // root when the result, its c_sc or the root is null.
        QueryConfigsResult r = MyApplication.getInstance().getQueryConfigsResult();

        if (r != null) {
            c_sc sc = r.getC_SC();
            if (sc != null && sc.shareroot != null) {
                return sc.shareroot.trim();
            }
        }

        return "http://share.example/s";
    }

    public String getShareUrlFormat()
    {
        // Appends two %s placeholders for String.format: a root "R" gives "R?sc=%s&u=%s".
        return getShareRoot() + "?sc=%s&u=%s";
    }

    private c_sc getCSC(String cid)
    {
        return null;
    }

    private void onClickChange()
    {
        // Tests only for non-null fields: with both set, the special ringtone is cleared;
        // otherwise the picker opens.
        if (contacters.ringtonePath != null && contacters.ringtoneName != null) {
            resetSpecialRing();
        }
        else {
            changeSpecialRingtone();
        }
    }

    private void changeSpecialRingtone()
    {
        // All playback is stopped before opening the picker so no sound continues behind it.
        contactTSV.stopAudio();
        if (mPlayerController != null) {
            mPlayerController.stop();
        }
        onPlayerStopped();

        // 跳转至设置铃声界面
        Intent intent = new Intent(mActivity, SelectRingActivity.class);
        intent.putExtra("type", 1);
        ContactInfo contactExtend = new ContactInfo(contacters.name, contacters.phone,
                contacters.ringtoneName, contacters.ringtonePath, contacters.pinyin);
        contactExtend.setId(contacters.contactId);
        intent.putExtra("contact", contactExtend);
        intent.putExtra("tag_loc", mLoc);
        // The request code is the one onActivityResult here matches to apply the chosen ringtone.
        mActivity.startActivityForResult(intent, REQUEST_CODE_SELECT_RING_ACTIVITY);
        analyseUserOptStat(mLoc, "设定", "27", "501", 0, null);

    }

    @Override
    protected void onGlobalNotificationClick()
    {
        // A notification click releases the controller and resets the play button.
        if (mPlayerController != null) {
            mPlayerController.release();
        }
        onPlayerStopped();
    }

    private void tryPlayRingtone()
    {
        // The special ringtone path is preferred, then the default ringtone; with neither, nothing
        // plays.
        if (StringUtils.isNotEmpty(contacters.ringtonePath)) {
            playRingtone(contacters.ringtonePath);
        }
        else if (defRingtone != null && StringUtils.isNotEmpty(defRingtone.mPath)) {
            playRingtone(defRingtone.mPath);
        }

    }

    private void refreshUserShow()
    {
        // Sends a batch request containing only this contact's phone; showStatus REFRESH keeps the
        // refresh animation looping until the response resets it.
        if (NetworkUtil.isNetworkConnected(mActivity)) {
            q_batch_netcard param = new q_batch_netcard();
            KuyinReqParamsUtils.setCommonParams(param, mActivity);
            List<String> phones = new ArrayList<String>();
            phones.add(contacters.phone);
            param.phones = phones;
            batchNetcardRequest = new KuyinPostRequest<q_batch_netcard>(AppInfo.getInstance().apiUrl, this, param);
            batchNetcardRequest.startRequest(mActivity);

            ViewUtils.bindListener(refreshIV, this);
            showStatus = SHOW_STATUS_REFRESH;
        }
        else {
            // Without a network connection only a toast is shown, while the statistic below is
            // still recorded.
            toast(R.string.player_controller_network_tip);
        }
        analyseUserOptStat(mLoc, "刷新", "27", "501", 0, null);
    }

    @Override
    public void onRequestResponse(HttpResponse response, int errorCode)
    {
        try {
            if (response != null) {
                // Responses are matched by request identity; for the refresh, code 0 is handled as
                // a result, code 2 toasts the timeout message, codes 1 and 3 toast system busy,
                // and other codes leave showStatus unchanged.
                if (batchNetcardRequest == response.getHttpRequest()) {
                    if (errorCode == 0) {
                        onRefreshShowComplete((QBatchNetcardResult) response);
                    }
                    else if (errorCode == 2) {
                        showStatus = SHOW_STATUS_NORMAL;
                        toast(R.string.network_timeout);
                    } else if (errorCode == 1 || errorCode == 3){
                        showStatus = SHOW_STATUS_NORMAL;
                        toast(R.string.system_busy);
                    }
                } else if (inviteIdrequest == response.getHttpRequest()) {
                    // The pending flag is cleared for any invite response, but the share dialog
                    // opens only for a successful QueryInviteIdResult, using its encoded id.
                    isShareClicked = false;
                    if (response.requestSuc() && response instanceof QueryInviteIdResult) {
                        inviteFriend(IdEncodeHelper.encode(((QueryInviteIdResult) response).id));
                    }
                }
            }
            else {
                // A null response is reported as a share failure only when an invite request was
                // pending.
                if (isShareClicked) {
                    isShareClicked = false;
                    toast("分享失败，请检查网络");
                }
            }
        }
        catch (Exception e) {
        }
    }

    private void onRefreshShowComplete(QBatchNetcardResult result)
    {
        // Only the first entry of the result is checked; a successful response with empty data
        // just resets the status.
        showStatus = SHOW_STATUS_NORMAL;
        if (result.requestSuc()) {
            if (CollectionUtils.isNotEmpty(result.data)) {
                SmartCallFriend friend = result.data.get(0);
                // An empty scid means the contact has no show: the show is cleared and redrawn,
                // its NetShowDao row deleted and the stored friend saved without show fields.
                if (StringUtils.isEmpty(friend.scid)) {
                    toast(getString(R.string.no_show_tip, contacters.name));
                    contacters.netShowBean = null;
                    showNetShow(false);
                    new NetShowDao(mActivity).delete(contacters.phone);
                    SmartCallFriendStore friendStore = SmartCallFriendStore.getInstance(mActivity);

                    List<SmartCallFriend> deleteList = new ArrayList<SmartCallFriend>();
                    SmartCallFriend old = contacters.smartCallFriend;
                    if (old != null) {
                        // The old friend's show fields are cleared before saving, so the store no
                        // longer holds a show for this contact.
                        old.scid = null;
                        old.scversion = null;
                        old.scurls = null;
                        deleteList.add(old);
                        friendStore.save(deleteList);
                    }
                }
                else if (friend.scid != null && contacters.netShowBean != null
                        && friend.scid.equals(contacters.netShowBean.scid)
                        && contacters.netShowBean.isLocalShowExists()) {
                    contacters.smartCallFriend = friend;
                    toast(R.string.latest_show_tip);
                    showNetShow(false);
                }
                else {
                    // A new or missing show is downloaded, and the contact keeps the returned
                    // friend.
                    contacters.smartCallFriend = friend;
                    downloadShow(friend);
                }
            }
        }
        else {
            // A failed response is handled as if the contact had no show.
            contacters.netShowBean = null;
            showNetShow(false);
            toast(R.string.contact_not_set_show);
        }
    }

    private void downloadShow(SmartCallFriend friend)
    {
        PhoneShowUpdateItem updateItem = new PhoneShowUpdateItem(friend);
        updateItem.status = "kyls.creator_contact_detail";
        try {
            List<PhoneShowUpdateItem> downladList = phoneShowUpdater.getDownloadingItems();
            // If the updater is busy with a non-empty list, this item is queued unless the phone
            // is already queued, and the waiting state is shown; otherwise a fresh update starts
            // with just this item.
            if (!CollectionUtils.isEmpty(downladList) && phoneShowUpdater.isDownloading()) {
                boolean hasItem = false;
                for (PhoneShowUpdateItem item : downladList) {
                    if (item != null && item.phone != null && item.phone.equals(contacters.phone)) {
                        hasItem = true;
                        break;
                    }
                }

                updateProgress(CONTACT_STATUS_WATTING, 0, 100);
                if (!hasItem) {
                    phoneShowUpdater.addTask(updateItem.phone, updateItem);
                }
            }
            else {
                downladList = new ArrayList<PhoneShowUpdateItem>();
                downladList.add(updateItem);
                phoneShowUpdater.updateItems(false, downladList);
            }

            // Set on both paths so a network loss during the download pauses the updater.
            showStatus = SHOW_STATUS_DOWNLOADING;
        }
        catch (Exception e) {
        }
        // Turns the setting for showing others' network shows on, with a toast, when it is off, so
        // the downloaded show can be used.
        if (!PhoneShowSettings.getInstance(mActivity).isTaNetShowOn()) {
            toast(R.string.auto_ta_net_show_on);
            PhoneShowSettings.getInstance(mActivity).setTaNetShowSwitch(true);
        }
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Restarting the animation on each end makes it loop for as long as the refresh is
        // pending.
        if (showStatus == SHOW_STATUS_REFRESH) {
            animation.start();
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onShareSuccess(int target)
    {
        toast(R.string.share_success);
    }

    @Override
    public void onShareFailed(int reason)
    {
        toast(R.string.share_failed);
    }

    @Override
    public void onShareCancel()
    {
        toast("取消分享");
    }

    private void updateProgress(int status, long modified, long fileSize)
    {
        // Waiting hides the show, the default image and the refresh icon and shows the waiting
        // text.
        if (status == CONTACT_STATUS_WATTING) {
            updateProgressLayout.setVisibility(View.VISIBLE);
            contactTSV.setVisibility(View.INVISIBLE);
            defShowIV.setVisibility(View.INVISIBLE);
            updateProgressTV.setText(R.string.watting_update);
            refreshIV.setVisibility(View.INVISIBLE);
        }
        else if (status == CONTACT_STATUS_DOWNLOADING) {
            // Clamps the values before dividing: a size of 0 or less becomes 1 and the downloaded
            // amount is held between 0 and the size.
            if (fileSize <= 0) {
                fileSize = 1;
            }
            if (modified > fileSize) {
                modified = fileSize;
            }
            else if (modified < 0) {
                modified = 0;
            }
            updateProgressLayout.setVisibility(View.VISIBLE);
            contactTSV.setVisibility(View.INVISIBLE);
            defShowIV.setVisibility(View.INVISIBLE);
            // The percentage is modified*100/fileSize: 512 of 2048 gives 25.
            updateProgressTV.setText(getString(R.string.update_show_tip, modified * 100 / fileSize));
            refreshIV.setVisibility(View.INVISIBLE);
        }
        else {
            // Any other status ends the progress display and redraws the show from the contact's
            // current state.
            updateProgressLayout.setVisibility(View.GONE);
            refreshIV.setVisibility(View.VISIBLE);
            showNetShow(false);
        }
    }

    @Override
    protected void onReceiveUpdateAction(Context context, Intent intent)
    {

        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Storage warnings are always shown; every other action is applied only when the
                // item's phone matches this contact.
                if ("kyls.sdcard.small".equals(action)) {
                    toast("存储空间不足,将停止更新,请清理存储卡空间");
                }
                else if ("kyls.sdcard.warning".equals(action)) {
                    toast("存储空间不足50M,请及时清理");
                }
                else if ("kyls.download.start".equals(action)) {
                    PhoneShowUpdateItem item = intent
                            .getParcelableExtra("kyls.item");
                    if (item != null && item.phone != null && item.phone.equals(contacters.phone)) {
                        // A download start shows the progress from the item's current values.
                        updateProgress(CONTACT_STATUS_DOWNLOADING, item.lastModified, item.fileSize);
                    }
                }
                else if ("kyls.down.item.succ".equals(action)) {
                    PhoneShowUpdateItem item = intent
                            .getParcelableExtra("kyls.item");
                    NetShowBean showBean = (NetShowBean) intent
                            .getSerializableExtra("kyls.item.showbean");
                    if (item != null && item.phone != null && item.phone.equals(contacters.phone)) {
                        // On success the downloaded show bean is stored on the contact before
                        // redrawing, so showNetShow can play it.
                        contacters.netShowBean = showBean;
                        updateProgress(CONTACT_STATUS_DOWNLOAD_COMPLETE, item.lastModified, item.fileSize);
                        // Resetting the status stops a later network loss from pausing the
                        // updater.
                        showStatus = SHOW_STATUS_NORMAL;
                    }
                }
                else if ("kyls.down.item.fail".equals(action)) {
                    PhoneShowUpdateItem item = intent
                            .getParcelableExtra("kyls.item");
                    if (item != null && item.phone != null && item.phone.equals(contacters.phone)) {
                        toast(R.string.download_failed);
                        // On failure the progress layout is hidden and the old show or the default
                        // image is drawn again.
                        updateProgress(CONTACT_STATUS_DOWNLOAD_COMPLETE, 0, 100);
                    }
                }
                else if ("kyls.download.progress".equals(action)) {
                    // Progress updates are applied only while the page is resumed.
                    if (mIsActivated) {
                        PhoneShowUpdateItem item = intent
                                .getParcelableExtra("kyls.item");
                        if (item != null && item.phone != null
                                && item.phone.equals(contacters.phone)) {
                            updateProgress(CONTACT_STATUS_DOWNLOADING, item.lastModified, item.fileSize);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the CUSTOM_RINGTONE column for the contact's row in the contacts provider and returns
     * true only when at least one row was updated; a non-numeric id makes Long.valueOf throw,
     * which is caught and returns false.
     */
    private boolean resetSpecifyRing(String id)
    {
        // 更新media库
        boolean nRet = false;
        try {
            ContentValues cv = new ContentValues();
            Uri contactDataUri = ContentUris
                    .withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(id));
            cv.clear();
            cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, (String) null);
            if (mActivity.getContentResolver().update(contactDataUri, cv, "_id = " + id, null) > 0) {
                nRet = true;
            }
        }
        catch (Exception e) {
            LogUtil.e("devuser", "更新联系人媒体库出现异常 setringforcontactsentity::line 252");
        }
        return nRet;
    }

    private void makeCall()
    {
        // matches() needs the whole number to be digits: "13800000000" passes, while a "+" or
        // dashes fall to the wrong-number toast.
        Pattern pattern = Pattern.compile("\\d+?");
        if (pattern.matcher(contacters.phone).matches()) {

            // ACTION_DIAL opens the dialer with the number filled in without placing the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacters.phone)));

        }
        else {
            toast(R.string.wrong_number);
        }
        analyseUserOptStat(mLoc, "拨号", "27", "501", 0, null);
    }

    @Override
    public void onPlayerLocalUpdateCurParam(AudioInfo audioInfo, int percent, PlayableItem curItem)
    {
        // Each progress callback posts another delayed button update, so onPlayerStarted may run
        // several times during playback.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_PLAY_BTN, 500);
    }

    @Override
    public void onPlayError(int error)
    {
        // The error is handled through the handler after 600 ms, where a toast is shown and the
        // button reset.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_ERROE, 600);
    }

    @Override
    public void onPlayerStop()
    {
        onPlayerStopped();
    }

    @Override
    public void onNetworkTypeChanged(int netType)
    {

        // Only -1 is handled, as a lost connection; every other network type is ignored.
        switch (netType) {
            case -1:
                handNetDisConnected();
                break;

            default:
                break;
        }
    }

    private void handNetDisConnected()
    {
        // Acts only while the page is resumed and a download started here: the reminder dialog is
        // created once and shown again if hidden, the updater is paused, the show is redrawn and
        // progress hidden.
        if (mIsActivated && showStatus == SHOW_STATUS_DOWNLOADING) {
            if (remindNetDlg == null) {
                remindNetDlg = new ReminderDialog(mActivity, null,
                        getString(R.string.network_disable_for_update));
                remindNetDlg.setButtonText(getString(R.string.i_know_it_now));
                remindNetDlg.show();
            }
            else {
                if (!remindNetDlg.isShowing()) {
                    remindNetDlg.show();
                }
            }
            if (phoneShowUpdater != null) {
                try {
                    phoneShowUpdater.setPaused(true);
                }
                catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            showNetShow(false);
            updateProgressLayout.setVisibility(View.GONE);
        }
    }

    private String formatLocalRingName(String ringName)
    {
        // An empty name becomes the fixed unknown label; otherwise everything from "_" plus the
        // app name onward is cut, so with an app name "X" the name "Rain_X" becomes "Rain".
        if (StringUtils.isEmpty(ringName)) {
            ringName = "未知";
        }
        else {
            String suffix = "_" + MyApplication.getInstance().getString(R.string.app_name);

            if (ringName.contains(suffix)) {
                ringName = ringName.substring(0, ringName.indexOf(suffix));
            }
        }

        return ringName;
    }
}
