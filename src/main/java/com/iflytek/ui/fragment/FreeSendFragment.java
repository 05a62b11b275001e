/*
 * Builds a page where the user dresses up a ring or work for sharing, with a themed cover image, a
 * send picture, editable words and a play button, and then opens a share dialog. onCreate reads
 * the arguments bundle. Its share_work_from_type (1 to 5) decides which of mRingResItem, mDymInfo
 * or mSaveWorkRingData holds the item, and that value drives the later switches for playback,
 * request building and closing. Tapping send runs initSaveParams, which either uploads the picked
 * picture through MultiFileUploader (onUploadComplete then calls saveSendInfo) or calls
 * saveSendInfo directly. The server answer arrives in onVolleyResponse and flows through
 * onSaveSendInfoComplete into sendOut. mPicSaveResult, mOldSendPicResult, mOldSendText and
 * mShareInfoResult together let a repeated send skip the upload or the request when nothing has
 * changed.
 */
package com.iflytek.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.control.OnSizeChangedListener;
import com.iflytek.control.PlayButton;
import com.iflytek.control.ResizeLayout;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.SharePaneDialog.CancelShareListener;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.http.HttpLogHelper;
import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.saveshareinfo.SaveShareInfoRequest;
import com.iflytek.http.protocol.saveshareinfo.SaveShareInfoResult;
import com.iflytek.http.protocol.s_work_sh.SaveWorkShareRequest;
import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptResultV5;
import com.iflytek.http.protocol.uploadscript.UploadScriptTask;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.PcmPlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.create.FreeSendPcmParam;
import com.iflytek.ui.create.SaveCreateFragment.SaveWorkRingData;
import com.iflytek.ui.helper.MultiFileUploader;
import com.iflytek.ui.helper.UploadCallback;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.viewentity.SelectCamaraOrPicBrowserDialog;
import com.iflytek.ui.viewentity.SelectCamaraOrPicBrowserDialog.OnSelectListener;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.ImageLoadListener;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.TextLengthFilter;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.KeyboardUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FreeSendFragment extends BaseBLIVFragment implements View.OnClickListener, View.OnTouchListener,
        OnSizeChangedListener, VolleyResponseListener, UploadCallback, ImageLoadListener {
    /**
     * Extra key in the result intent for the edit type; it carries whether the page closed after a
     * successful share, as set in onBackBtnClick.
     */
    public static final String SHARE_RESULT_SUCCESS = "share_result_success";
    /**
     * Values of the share_work_from_type argument. onCreate finishes the host activity for any
     * other value, and each value picks which source object holds the item being shared.
     */
    public static final int SHARE_WORK_FROM_TYPE_RINGRESITEM = 1;
    public static final int SHARE_WORK_FROM_TYPE_FRIENDDYM = 2;
    public static final int SHARE_WORK_FROM_TYPE_SAVEWORK = 3;
    public static final int SHARE_WORK_FROM_TYPE_SAVEWORK_RECORD = 4;
    public static final int SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT = 5;
    /**
     * Page indexes passed to OnChangeFragmentListener.onFragmentSelected; changeFragment always
     * sends SELECT_THEME_FRAGMENT_PAGE.
     */
    public static final int FREE_SEND_FRAGMENT_PAGE = 0;
    public static final int SELECT_THEME_FRAGMENT_PAGE = 1;
    private static final String TAG = FreeSendFragment.class.getSimpleName();
    /**
     * Wait dialog id used during the picture upload, so onCancel can tell that dialog apart from
     * request dialogs and cancel the uploader.
     */
    private static final int WAITDIALOG_ID_UPLOAD_PIC = -1;
    /**
     * Id handed to ImageLoader for the theme foreground, so onLoadImageComplete and
     * onLoadImageFailed can route the callback to the cover.
     */
    private static final int LOAD_IMAGE_ID_FOREGROUND = 100;
    private ImageView mCoverIV;
    private SimpleDraweeView mSendingPicIV;
    private View mPicSelectIV;
    private PlayButton mPlayButton;
    private TextView mRingNameTV;
    private View mChangeThemeTV;
    private EditText mSendingWordsET;
    private View mBackV;
    private TextView mSendTV;
    private TextView mTitleTV;
    private ResizeLayout mSendRoot;
    private String mRingName;
    private FriendsDymInfo mDymInfo;
    private RingResItem mRingResItem;
    /**
     * Last PCM item built by playPcm; playPCMItem compares the player's current item with it to
     * choose between stopping and starting.
     */
    private PcmPlayableItem mPcmPlayableItem;
    private String mPcmPath;
    /**
     * Sample rate, channel count and bit depth for raw PCM playback; playPcm fills in defaults
     * when the bundle gave none.
     */
    private FreeSendPcmParam mPcmParam;

    /**
     * Scale factor last computed by fitImage, taken as the larger of the two axis ratios so the
     * cover fills the display.
     */
    private float mScale = 1;
    ScrollView mScrollView;
    /**
     * Scaled cover bitmap, kept so onDestroy can recycle it.
     */
    private Bitmap mFittedBmp;
    /**
     * Picture the user picked. Null means the theme's default picture is in use, and
     * initSaveParams then saves with an empty picture URL.
     */
    private Bitmap mCurSelectedBmp;
    private SelectCamaraOrPicBrowserDialog mSelectPicDialog;
    /**
     * Usable area in pixels, set in onCreate: the full display width, and the display height minus
     * the title bar.
     */
    private int ITEM_HEIGHT;
    private int ITEM_WIDTH;
    private int mTitleHeight;
    private long mStartTime = 0;
    /**
     * Words as of the last successful save; isSendTextChanged compares the current box against
     * them.
     */
    private String mOldSendText;
    /**
     * Picture upload result as of the last save or picture dialog opening; isSendPicChanged
     * compares it by reference with mPicSaveResult.
     */
    private UploadScriptResult mOldSendPicResult;
    /**
     * Result of the last successful picture upload. It is cleared whenever a new picture is picked
     * or the picture is reset, which forces a fresh upload on the next send.
     */
    UploadScriptResult mPicSaveResult;
    private MultiFileUploader mUploader;
    /**
     * Last share info response; saveSendInfo replays it when it succeeded and neither words nor
     * picture changed since.
     */
    private SaveShareInfoResult mShareInfoResult;
    private String mFromType;
    private String mFromOctId;
    private String mFromOctNm;

    private int mShareWorkFromType;

    private OnChangeFragmentListener mChangeFragmentListener;
    private ThemeLoadItem mCurLoadingItem;
    private FreeSendTheme mDefaultSendTheme;

    /**
     * Bounds of the tap area on the cover in touch coordinates, set in createView; taps outside
     * them do not open the picture dialog.
     */
    private int MIN_X_VALUE;
    private int MAX_X_VALUE;
    private int MIN_Y_VALUE;
    private int MAX_Y_VALUE;
    /**
     * Touch-down position, used in onTouch to tell a tap from a drag.
     */
    int downEventX = 0;
    int downEventY = 0;
    private ShareDialog mShareDialog;
    private SaveWorkRingData mSaveWorkRingData;

    private NotificationRingItem mTempPlayNotifyItem;
    /**
     * Taken from share_work_is_playing; when true and the player is already preparing or playing,
     * playAuto adopts that playback instead of starting anew.
     */
    private boolean mIsPlaying = true;

    /**
     * Must be set before the change-theme link is used; changeFragment does nothing while this
     * listener is null.
     */
    public void setListener(OnChangeFragmentListener l) {
        mChangeFragmentListener = l;
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Without arguments onCreate returns early, leaving mShareWorkFromType at 0, no source
        // object and ITEM_WIDTH and ITEM_HEIGHT at 0.
        Bundle bundle = getArguments();
        if (bundle == null) {
            LogUtils.d("jdoe", "输入参数有问题");
            return;
        }
        mFromType = bundle.getString("from_type");
        mFromOctId = bundle.getString("from_oid");
        mFromOctNm = bundle.getString("from_onm");
        mShareWorkFromType = bundle.getInt("share_work_from_type");
        // Only the five known source types go on. Any other value, including 0 when the key is
        // absent (getInt's default), finishes the host activity.
        if (mShareWorkFromType == SHARE_WORK_FROM_TYPE_RINGRESITEM
                || mShareWorkFromType == SHARE_WORK_FROM_TYPE_FRIENDDYM
                || mShareWorkFromType == SHARE_WORK_FROM_TYPE_SAVEWORK
                || mShareWorkFromType == SHARE_WORK_FROM_TYPE_SAVEWORK_RECORD
                || mShareWorkFromType == SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT) {
        } else {
            mActivity.finish();
            return;
        }
        // The default theme is required because it seeds mCurLoadingItem, whose theme later
        // supplies the id, default words and text colour.
        mDefaultSendTheme = (FreeSendTheme) bundle.getSerializable("share_work_default_theme");
        if (mDefaultSendTheme == null) {
            mActivity.finish();
            return;
        }

        mCurLoadingItem = new ThemeLoadItem(SendSongThemeManager.getInstance(), mDefaultSendTheme);
        if (mCurLoadingItem == null) {
            mActivity.finish();
            return;
        }

        // Each source type reads share_work_item as its own class. The saved-work types also read
        // an optional PCM file path and its format for local playback.
        if (mShareWorkFromType == SHARE_WORK_FROM_TYPE_RINGRESITEM) {
            mRingResItem = (RingResItem) bundle.getSerializable("share_work_item");
            if (mRingResItem == null) {
                mActivity.finish();
                return;
            }
            mRingName = mRingResItem.getTitle();
        } else if (mShareWorkFromType == SHARE_WORK_FROM_TYPE_FRIENDDYM) {
            mDymInfo = (FriendsDymInfo) bundle.getSerializable("share_work_item");
            if (mDymInfo == null) {
                mActivity.finish();
                return;
            }
            mRingName = mDymInfo.getTitle();
        } else if (mShareWorkFromType == SHARE_WORK_FROM_TYPE_SAVEWORK_RECORD
                || mShareWorkFromType == SHARE_WORK_FROM_TYPE_SAVEWORK) {
            mSaveWorkRingData = (SaveWorkRingData) bundle.getSerializable("share_work_item");
            mPcmPath = bundle.getString("share_work_pcm_path");
            mPcmParam = (FreeSendPcmParam) bundle.getSerializable("share_work_pcm_param");
            if (mSaveWorkRingData == null) {
                mActivity.finish();
                return;
            }
            mRingName = mSaveWorkRingData.mSaveRingWorkName;
        } else if (mShareWorkFromType == SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT) {
            mSaveWorkRingData = (SaveWorkRingData) bundle.getSerializable("share_work_item");
            mPcmPath = bundle.getString("share_work_pcm_path");
            mPcmParam = (FreeSendPcmParam) bundle.getSerializable("share_work_pcm_param");
            if (mSaveWorkRingData == null) {
                mActivity.finish();
                return;
            }
            mRingName = mSaveWorkRingData.mSaveRingWorkName;
        }
        // Guard so the code below can rely on at least one source object being set.
        if (mRingResItem == null && mDymInfo == null && mSaveWorkRingData == null) {
            mActivity.finish();
            return;
        }
        mIsPlaying = bundle.getBoolean("share_work_is_playing");

        // Null or empty names become "" so the name view and the share call never receive null.
        if (StringUtils.isEmpty(mRingName)) {
            mRingName = "";
        }
        // Example: a 1080 by 1920 display with a 144 pixel title bar gives ITEM_WIDTH 1080 and
        // ITEM_HEIGHT 1776.
        ScreenInfo info = MyApplication.getInstance().displayInfo;
        mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        if (info != null) {
            ITEM_WIDTH = info.width;
            ITEM_HEIGHT = info.height - mTitleHeight;
        } else {
            mActivity.finish();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the caller of createView.
        View view = inflater.inflate(R.layout.send_song_layout, null);
        mSendRoot = (ResizeLayout) view.findViewById(R.id.send_root);
        // The root reports size changes so onSizeChanged can notice the soft keyboard opening and
        // closing.
        mSendRoot.setOnSizeChangedListener(this);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll);
        mTitleTV = (TextView) view.findViewById(R.id.mp_title);
        mSendTV = (TextView) view.findViewById(R.id.diy);
        mBackV = view.findViewById(R.id.mp_back);
        mSendTV.setVisibility(View.VISIBLE);
        mSendTV.setText(R.string.free_send_btn_name);
        mTitleTV.setText(R.string.free_send_title);
        mBackV.setOnClickListener(this);
        mSendTV.setOnClickListener(this);

        mSendingPicIV = (SimpleDraweeView) view.findViewById(R.id.sending_pic_iv);
        mPicSelectIV = view.findViewById(R.id.sending_pic_btn);
        mCoverIV = (ImageView) view.findViewById(R.id.cover_pic_iv);
        // Touches on the cover go to onTouch, which opens the picture dialog only for short taps
        // inside the MIN/MAX box.
        mCoverIV.setOnTouchListener(this);

        mPlayButton = (PlayButton) view.findViewById(R.id.play_ring);
        // The 32 dp control size converted to pixels with the display density; at density 3 it
        // becomes 96 pixels.
        int ctrlSize = 32;// 声音控制面板大小
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ctrlSize, dm);
        mPlayButton.setContentSize(px);
        mPlayButton.setLoadingRes(R.drawable.send_song_loading_bg);
        mPlayButton.setPauseBgImg(R.drawable.send_song_pause_bg);
        mPlayButton.setPlayStatusIcon(R.drawable.send_song_play_bg);

        mRingNameTV = (TextView) view.findViewById(R.id.ring_name_tv);
        mChangeThemeTV = view.findViewById(R.id.change_theme_tv);
        mPlayButton.setOnClickListener(this);
        mChangeThemeTV.setOnClickListener(this);
        mRingNameTV.setText(mRingName);
        mSendingWordsET = (EditText) view.findViewById(R.id.sending_words_et);

        // The tap box runs 40 dp in from each side horizontally, and vertically from 10 dp below
        // the title bar to 220 dp further down. At density 3 on a 1080 wide display that is x from
        // 120 to 960.
        MIN_X_VALUE = DensityUtils.dip2px(40, mActivity);
        MAX_X_VALUE = ITEM_WIDTH - DensityUtils.dip2px(40, mActivity);
        MIN_Y_VALUE = getResources().getDimensionPixelSize(R.dimen.title_height)
                + DensityUtils.dip2px(10, mActivity);
        MAX_Y_VALUE = MIN_Y_VALUE + DensityUtils.dip2px(220, mActivity);

        // 输入文字的限制
        int maxLength = 200;// 最大上限
        // The filter gets the 200 limit; how characters are counted is up to TextLengthFilter.
        TextLengthFilter lengthFilter = new TextLengthFilter(mActivity);
        lengthFilter.setMaxLength(maxLength);
        lengthFilter.setExcludeChars("");
        // setFilters replaces any filters set from the layout, leaving the length filter as the
        // only one.
        mSendingWordsET.setFilters(new InputFilter[]{lengthFilter});

        // Playback is started or adopted before the theme loads, and mStartTime is taken
        // afterwards, so the timing logs measure only the theme load.
        playAuto();
        mStartTime = System.currentTimeMillis();
        // isFirstLoad true skips the same-theme check, since mCurLoadingItem already holds this
        // very item.
        loadSdCardImage(mCurLoadingItem, true);

        // ITEM_HEIGHT plus the title height is the full display height. A 480 by 854 display gets
        // the narrower word box margins; 720 by 1280 keeps the layout's own.
        if (ITEM_HEIGHT + mTitleHeight <= 854) { // 小屏幕上缩小输入框边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSendingWordsET.getLayoutParams();
            int px32 = DensityUtils.dip2px(32, mActivity);
            int px15 = DensityUtils.dip2px(15, mActivity);
            params.setMargins(px32, 0, px32, px15);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls back to the top each time the page resumes.
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Scales a bitmap so it covers the whole display while keeping its aspect ratio. Example: a
     * 540 by 800 image on a 1080 by 1920 display gives ratios 2.0 and 2.4; the larger, 2.4, is
     * used, producing 1296 by 1920, so the width overflows instead of leaving a gap. Null input
     * returns null and leaves mScale and mFittedBmp as they were.
     */
    private Bitmap fitImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        ScreenInfo info = MyApplication.getInstance().displayInfo;
        float scaleWidth = ((float) info.width / width);
        float scaleHeight = ((float) info.height / height);
        if (scaleWidth > scaleHeight) {
            mScale = scaleWidth;
        } else {
            mScale = scaleHeight;
        }
        LogUtils.d("jdoe", "放大比例>>>" + mScale);

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(mScale, mScale);
        // 得到新的图片
        long time = System.currentTimeMillis();
        mFittedBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        LogUtils.d(TAG, "create image: times:" + (System.currentTimeMillis() - time));
        return mFittedBmp;
    }

    /**
     * Applies a theme: cover foreground, send picture, default words and text colour, then makes
     * it current. It returns without changes when the item or its theme is null, when either image
     * path is empty, or, after the first load, when the theme id matches the current one.
     */
    public void loadSdCardImage(final ThemeLoadItem item, boolean isFirstLoad) {
        if (item == null || item.theme == null) {// 本地参数异常
            return;
        }
        if (!isFirstLoad) {
            if (item.theme.mThemeId.equals(mCurLoadingItem.theme.mThemeId)) {
                return;
            }
        }
        if (StringUtils.isEmpty(item.defaultPicPath) || StringUtils.isEmpty(item.foregroundPath)) {
            return;
        }
        File foreFile = new File(item.foregroundPath);
        // The foreground loads asynchronously and arrives in onLoadImageComplete or
        // onLoadImageFailed under LOAD_IMAGE_ID_FOREGROUND; a missing file leaves the old cover in
        // place.
        if (foreFile.exists()) {
            ImageLoader.loadImage(mActivity, LOAD_IMAGE_ID_FOREGROUND, this, item.foregroundPath);
        }

        // 判断点歌图片是否存在，是的话显示，不是的话坚持是否选择过图片，有就显示选择的点歌图，没有则显示新的主题下的默认点歌图
        if (mCurSelectedBmp == null || mCurSelectedBmp.isRecycled()) {
            // No usable picked picture: show the new theme's default picture if its file exists,
            // and show the select hint.
            File picFile = new File(item.defaultPicPath);
            if (picFile.exists()) {
                ImageLoader.display(mSendingPicIV, item.defaultPicPath);
            }
            mPicSelectIV.setVisibility(View.VISIBLE);
        } else {
            // A picked picture survives a theme change only while its JPEG copy at getPicPath
            // exists; if that file is gone, the theme default is shown in the view and the select
            // hint returns.
            String disPlayPath = getPicPath(); // 存的点歌图片
            File disPlayPicFile = new File(disPlayPath);
            if (!disPlayPicFile.exists()) { // 存的点歌图片不存在的情况
                File defaultFile = new File(item.defaultPicPath);
                if (defaultFile.exists()) {
                    ImageLoader.display(mSendingPicIV, item.defaultPicPath);
                }
                mPicSelectIV.setVisibility(View.VISIBLE);
            } else {
                mPicSelectIV.setVisibility(View.GONE);
            }
        }
        // Words are replaced only when empty or still equal to the previous theme's description,
        // so text the user typed survives a theme change. A theme without a description leaves the
        // box as it is.
        String curWords = mSendingWordsET.getText().toString();
        if (StringUtils.isEmpty(curWords) || curWords.equals(mCurLoadingItem.theme.mDesc)) {
            // 此处主题的描述不为空或者和默认描述一样的时候进行重新设置描述
            if (StringUtils.isNotEmpty(item.theme.mDesc)) {
                mSendingWordsET.setText("");
                mSendingWordsET.append(item.theme.mDesc);
            }

        }
        // A colour string that parseColor rejects, null included, throws, and the words fall back
        // to black.
        try {
            mSendingWordsET.setTextColor(Color.parseColor(item.theme.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
            mSendingWordsET.setTextColor(Color.parseColor("#000000"));
        }

        // The item becomes current only here, so the description comparison above still used the
        // previous theme.
        mCurLoadingItem = item;
        LogUtils.d(TAG, "loadSdCardImage: all ui complete times:" + (System.currentTimeMillis() - mStartTime));
    }

    @Override
    public void onClick(View v) {
        if (v == mPlayButton) {// 点击播放或暂停ringurl
            playOrStop();
        } else if (v == mChangeThemeTV) {
            FlowerCollector.onEvent(mActivity, "click_send_change_theme");
            // The switch to the theme page is deferred while the keyboard is up; see
            // changeFragmentAfterHideSoftInput.
            changeFragmentAfterHideSoftInput();
        } else if (v == mBackV) {
            onBackBtnClick(false);
        } else if (v == mSendTV) {// 点歌
            // send_input_word is logged when the box is empty or still holds the theme
            // description, provided that description is not empty.
            String curString = mSendingWordsET.getText().toString();
            if (StringUtils.isEmpty(curString) || curString.equals(mCurLoadingItem.theme.mDesc)) {
                if (StringUtils.isNotEmpty(mCurLoadingItem.theme.mDesc)) {
                    FlowerCollector.onEvent(mActivity, "send_input_word");
                }
            }
            FlowerCollector.onEvent(mActivity, "click_send_send");
            // Starts the upload-then-save chain that ends in the share dialog.
            initSaveParams();
        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back is consumed here so it closes the page through onBackBtnClick and sets the same
        // result as the back arrow.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            onBackBtnClick(false);
            return true;
        } else {
            return super.onKeyDown(keyCoder, event);
        }
    }

    /**
     * Closes the host activity, first setting a result for some source types. Ring and friend
     * items return key_detail_play_category -2. The edit type returns SHARE_RESULT_SUCCESS equal
     * to fromShareDialog, which is true only when called from a successful share. The other
     * saved-work types, and any other value, finish without a result.
     */
    final void onBackBtnClick(boolean fromShareDialog) {
        switch (mShareWorkFromType) {
            case SHARE_WORK_FROM_TYPE_RINGRESITEM:
            case SHARE_WORK_FROM_TYPE_FRIENDDYM: {
                Intent data = new Intent();
                data.putExtra("key_detail_play_category", -2);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
                break;
            }
            case SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT: {
                Intent data = new Intent();
                data.putExtra(SHARE_RESULT_SUCCESS, fromShareDialog);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
                break;
            }
            case SHARE_WORK_FROM_TYPE_SAVEWORK:
            case SHARE_WORK_FROM_TYPE_SAVEWORK_RECORD:
                mActivity.finish();
                break;
            default:
                mActivity.finish();
                break;
        }

    }

    /**
     * Decides whether a picture upload must come before the save. No picked picture: save with an
     * empty picture URL. A picked picture with no upload result yet, or a changed one: upload
     * first and let onUploadComplete continue. Otherwise reuse the original image URL from the
     * earlier upload.
     */
    private void initSaveParams() {
        if (mCurSelectedBmp == null) {// 没有选择点歌图片
            if (mCurLoadingItem != null && mCurLoadingItem.theme != null) {
                saveSendInfo("");
            } else {
                toast("无效的点送图片,请重新选择");
            }
        } else {// 选择了点歌图片的话,重新获取oriurl
            if (mPicSaveResult == null || isSendPicChanged()) {
                doUploadPic();
            } else {
                saveSendInfo(mPicSaveResult.mOriImgUrl);
            }
        }
    }

    /**
     * Sends the save request only when there is no successful earlier result or the words or
     * picture changed since. Otherwise it closes the wait dialog and replays the stored result,
     * which reopens the share dialog without a network call.
     */
    final void saveSendInfo(String picUrl) {
        if (mShareInfoResult == null || !mShareInfoResult.requestSuccess() || isSendInfoChanged()) {
            // Records the picture result being sent now, so the next send reports no picture
            // change unless a new picture is picked.
            mOldSendPicResult = mPicSaveResult;
            String words = mSendingWordsET.getText().toString();
            if (StringUtils.isEmpty(words)) {
                words = "";
            }
            BaseRequest req = null;
            // The edit type sends SaveWorkShareRequest, which also carries the work's URL and
            // name; the other types send SaveShareInfoRequest keyed by their own id. Each case
            // returns without sending if its source object is null.
            switch (mShareWorkFromType) {
                case SHARE_WORK_FROM_TYPE_RINGRESITEM: {
                    if (mRingResItem == null) {
                        return;
                    }
                    req = new SaveShareInfoRequest(mRingResItem.getId(), mCurLoadingItem.theme.mThemeId, new String[]{
                            picUrl}, words);
                    break;
                }
                case SHARE_WORK_FROM_TYPE_FRIENDDYM: {
                    if (mDymInfo == null) {
                        return;
                    }
                    req = new SaveShareInfoRequest(mDymInfo.mWorkId, mCurLoadingItem.theme.mThemeId, new String[]{picUrl},
                            words);
                }
                break;
                case SHARE_WORK_FROM_TYPE_SAVEWORK_RECORD:
                case SHARE_WORK_FROM_TYPE_SAVEWORK: {
                    if (mSaveWorkRingData == null) {
                        return;
                    }
                    req = new SaveShareInfoRequest(mSaveWorkRingData.mSavedRingId, mCurLoadingItem.theme.mThemeId,
                            new String[]{picUrl}, words);
                }
                break;
                case SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT: {
                    if (mSaveWorkRingData == null) {
                        return;
                    }
                    req = new SaveWorkShareRequest(mSaveWorkRingData.mSavedRingId, words, mCurLoadingItem.theme.mThemeId,
                            picUrl, mSaveWorkRingData.mSavedRingUrl, mSaveWorkRingData.mSaveRingWorkName);
                }
                break;
            }

            // req stays null when mShareWorkFromType matches no case, and nothing is sent.
            if (req == null) {
                return;
            }
            // An already open wait dialog, such as the one from the picture upload, is reused: its
            // timer restarts and its id switches to this request so a cancel is matched against
            // it.
            if (mWaitDialog == null) {
                showWaitDialog(true, 30 * 1000, req.waitDialogId);
            } else {
                mWaitDialog.restartTimer();
                mWaitDialog.requestId = req.waitDialogId;
            }

            // The answer comes back through onVolleyResponse with the request's call number.
            RequestSender2.send(req, this).execute();
        } else {
            dismissWaitDialog();
            onSaveSendInfoComplete(mShareInfoResult);
        }
    }

    /**
     * Replaces any open share dialog with a new one bound to shareUrl. A successful share closes
     * the page through onBackBtnClick(true); cancelling the share does nothing and leaves the page
     * open.
     */
    private void sendOut(String shareUrl) {
        if (mShareDialog != null) {
            mShareDialog.dismiss();
            mShareDialog = null;
        }
        if (mActivity != null) {
            mShareDialog = new ShareDialog(mActivity, new ShareSuccessListener() {
                @Override
                public void onShareSuccess(int shareType) {
                    onBackBtnClick(true);
                }
            }, mAuthorizeManager);
            mShareDialog.setCancelListener(new CancelShareListener() {
                @Override
                public void onCancelShare() {
                }
            });
            String curString = mSendingWordsET.getText().toString();
            String pictureUrl = null;
            // The shared picture is the uploaded thumbnail when one exists, else the current
            // theme's background URL.
            if (mPicSaveResult != null && !StringUtils.isEmpty(mPicSaveResult.mThumbImgUrl)) {
                pictureUrl = mPicSaveResult.mThumbImgUrl;
            } else {
                pictureUrl = mCurLoadingItem.theme.mBackgoundUrl;
            }
            // Saved-work types pass no dynamic id and no time. Nothing is shown when the source
            // object for the type is null.
            switch (mShareWorkFromType) {
                case SHARE_WORK_FROM_TYPE_RINGRESITEM:
                    if (mRingResItem != null) {
                        mShareDialog.share(mRingResItem.getId(), mRingResItem.getDymId(),
                                mRingResItem.getAudioUrl(), mRingName, pictureUrl, mFromType, mFromOctId, mFromOctNm,
                                shareUrl, curString, mRingResItem.mCreatedTime);
                        mShareDialog.show();
                    }
                    break;
                case SHARE_WORK_FROM_TYPE_FRIENDDYM:
                    if (mDymInfo != null) {
                        mShareDialog.share(mDymInfo.mWorkId, mDymInfo.mId, mDymInfo.getAudioUrl(), mDymInfo.getTitle(),
                                pictureUrl, mFromType, mFromOctId, mFromOctNm, shareUrl, curString, mDymInfo.mTime);
                        mShareDialog.show();
                    }
                    break;
                case SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT:
                case SHARE_WORK_FROM_TYPE_SAVEWORK_RECORD:
                case SHARE_WORK_FROM_TYPE_SAVEWORK: {
                    if (mSaveWorkRingData != null) {
                        mShareDialog.share(mSaveWorkRingData.mSavedRingId, null, mSaveWorkRingData.mSavedRingUrl,
                                mRingName, pictureUrl, mFromType, mFromOctId, mFromOctNm, shareUrl, curString, null);
                        mShareDialog.show();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Toggles playback for the current source. For ring and friend items a returned state of 1
     * posts a player notification keyed freesendfragment. Whenever the current play item is then a
     * ContactPlayableItem, the button shows its loading state. Saved works play the local PCM file
     * when a path was passed and fall back to the saved work otherwise; the record type plays only
     * from PCM.
     */
    private void playOrStop() {
        int state;
        switch (mShareWorkFromType) {
            case SHARE_WORK_FROM_TYPE_RINGRESITEM:
                if (mRingResItem != null) {
                    state = playOrStop(mRingResItem, -2);
                    if (state == 1) {
                        mCurNotificationRingItem = new NotificationRingItem("freesendfragment", mRingResItem.getId(),
                                mRingResItem.getTitle(), mRingResItem.mSinger, mRingResItem);
                        RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                        if (mCurPlayItem instanceof ContactPlayableItem) {
                            mPlayButton.showLoading();
                        }
                    }
                }
                break;
            case SHARE_WORK_FROM_TYPE_FRIENDDYM:
                if (mDymInfo != null) {
                    state = playOrStop(mDymInfo, -2);
                    if (state == 1) {
                        mCurNotificationRingItem = new NotificationRingItem("freesendfragment", mDymInfo.mWorkId,
                                mDymInfo.getTitle(), mDymInfo.mWorkAuthor, mDymInfo);
                        RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                        if (mCurPlayItem instanceof ContactPlayableItem) {
                            mPlayButton.showLoading();
                        }
                    }
                }
                break;
            case SHARE_WORK_FROM_TYPE_SAVEWORK:
            case SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT:
                if (StringUtils.isNotEmpty(mPcmPath)) {
                    playPCMItem(mPcmPath);
                } else {
                    if (mSaveWorkRingData != null) {
                        state = playOrStop(mSaveWorkRingData, -2);
                        if (state == 1) {
                            if (mCurPlayItem instanceof ContactPlayableItem) {
                                mPlayButton.showLoading();
                            }
                        }
                    }
                }
                break;
            case SHARE_WORK_FROM_TYPE_SAVEWORK_RECORD:
                if (StringUtils.isNotEmpty(mPcmPath)) {
                    playPCMItem(mPcmPath);
                }
                break;
        }
    }

    /**
     * Returns without playing when checkNetwork fails. If the player's current item is the same as
     * mPcmPlayableItem and it is opening, preparing or playing, playback stops and the button
     * resets. In any other state, or for another item, the PCM starts from the beginning.
     */
    private void playPCMItem(String playPath) {
        if (!NetworkUtils.checkNetwork(mActivity, true)) {
            return;
        }
        if (playPath != null) {
            PlayableItem currentItem = getPlayer().currentItem;
            if (currentItem != null && currentItem.isSameItem(mPcmPlayableItem)) {
                PlayState state = getPlayer().playbackEngine.getPlayState();
                switch (state) {
                    case OPENING:
                    case PREPARE:
                    case PLAYING:
                        // super is called because this class overrides stopPlayer2 with an empty
                        // body.
                        super.stopPlayer2();
                        onPlayerStopped();
                        break;
                    default:
                        playPcm(playPath);
                        break;
                }
            } else {
                playPcm(playPath);
            }
        }
    }

    /**
     * Builds a fresh PcmPlayableItem for an existing file and hands it to the player service; an
     * empty path, missing file or absent service plays nothing. Both mCurPlayItem and
     * mPcmPlayableItem point at the new item, the latter being what playPCMItem compares against.
     */
    private void playPcm(String playPath) {
        if (StringUtils.isNotEmpty(playPath)) {
            File file = new File(playPath);
            if (file.exists()) {
                PlayerService service = getPlayer();
                if (service != null) {
                    if (mPcmParam == null) {
                        // Default format used when the bundle held none: the values 16000, 1 and
                        // 16. It is stored, so later calls reuse it.
                        mPcmParam = new FreeSendPcmParam(16000, 1, 16);
                    }
                    mPcmPlayableItem = new PcmPlayableItem(new String[]{playPath}, mPcmParam.mSampleRate,
                            mPcmParam.mChannelCount, mPcmParam.mBitPerSample);
                    mPcmPlayableItem.setStartPosition(0);
                    mCurPlayItem = mPcmPlayableItem;
                    service.playItem(mPcmPlayableItem);
                }
            }
        }
    }

    /**
     * Asks the host to show the theme selection page.
     */
    final void changeFragment() {
        if (mChangeFragmentListener != null) {
            mChangeFragmentListener.onFragmentSelected(SELECT_THEME_FRAGMENT_PAGE);
        }
    }

    /**
     * Switches the button to the pause image and starts its round progress from the player
     * position.
     */
    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        if (mPlayButton != null) {
            mPlayButton.setPlayStatusIcon(R.drawable.send_song_pause_bg);
            // Reads the position from the application's player service rather than getPlayer.
            int curIndex = MyApplication.getInstance().getPlayerService().getPosition();
            mPlayButton.showRoundProgress(curIndex);

        }

    }

    /**
     * Puts the play image back on the button once playback stops.
     */
    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        if (mPlayButton != null) {
            mPlayButton.setPlayStatusIcon(R.drawable.send_song_play_bg);
        }
    }

    /**
     * A player error also puts the play image back on the button.
     */
    @Override
    protected void onPlayerError(String str) {
        super.onPlayerError(str);
        if (mPlayButton != null) {
            mPlayButton.setPlayStatusIcon(R.drawable.send_song_play_bg);
        }
    }

    /**
     * A cover tap opens the picture dialog only when the finger moved at most 80 pixels on each
     * axis and the lift point lies strictly inside the MIN/MAX box. Returning true on ACTION_DOWN
     * is what makes the later ACTION_UP arrive here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mCoverIV) {
            v.performClick();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downEventX = (int) event.getX();
                    downEventY = (int) event.getY();
                    return true;
                case MotionEvent.ACTION_UP: {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int xMov = Math.abs(x - downEventX);
                    int yMov = Math.abs(y - downEventY);
                    // Example: down at (300, 400) and up at (350, 460) moves 50 and 60, both
                    // within 80, so it counts as a tap.
                    int limit = 80;
                    if (xMov <= limit && yMov <= limit) {
                        if (x <= MIN_X_VALUE || x >= MAX_X_VALUE || y <= MIN_Y_VALUE || y >= MAX_Y_VALUE) {
                            return false;
                        }
                        final String titleDesc = "更换点送图片";
                        onGetNewPicture(titleDesc);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The dialog is created once with a 300 dp square area, so its title is fixed at first use;
     * the listener is set again on each call. mOldSendPicResult records the current upload result
     * so a later pick shows up as a picture change.
     */
    private void onGetNewPicture(String titleDesc) {
        FlowerCollector.onEvent(mActivity, "click_send_change_pic");
        if (mSelectPicDialog == null) {
            int defaultWH = 300;
            int areaWH = DensityUtils.dip2px(defaultWH, mActivity);
            mSelectPicDialog = new SelectCamaraOrPicBrowserDialog(mActivity, titleDesc, areaWH, areaWH);
        }
        mSelectPicDialog.setListener(new OnSelectListener() {
            @Override
            public void onSelectPicSuccess(Bitmap bitmap, String path) {
                onSelectAddPic(bitmap, true);
            }
        });
        mSelectPicDialog.show();
        mOldSendPicResult = mPicSaveResult;
    }

    /**
     * A null bitmap resets to the theme default. Otherwise the picture becomes current, the upload
     * result is cleared so the next send uploads it, and it is written as a quality-100 JPEG to
     * getPicPath, replacing any earlier file. A write failure resets the picture.
     */
    final void onSelectAddPic(Bitmap bitmap, boolean toast) {
        if (bitmap == null) {
            reSelectPic();
            return;
        }
        mPicSaveResult = null;
        mCurSelectedBmp = bitmap;
        mSendingPicIV.setImageBitmap(mCurSelectedBmp);
        mPicSelectIV.setVisibility(View.GONE);
        try {
            String filePath = getPicPath();
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream stream = new FileOutputStream(file);
            mCurSelectedBmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            reSelectPic();
        }
    }

    /**
     * Uploads the JPEG written by onSelectAddPic with a new uploader each time. The wait dialog
     * uses WAITDIALOG_ID_UPLOAD_PIC so cancelling it stops the upload; the outcome comes back
     * through onUploadComplete or onUploadError, which move their work onto the UI thread
     * themselves.
     */
    private void doUploadPic() {
        mUploader = new MultiFileUploader();
        mUploader.addFile(getPicPath());
        mUploader.callback = this;
        mUploader.setUploadTask(new UploadScriptTask());
        showWaitDialog(true, 0, WAITDIALOG_ID_UPLOAD_PIC);
        mUploader.startUpload(mActivity);
    }

    /**
     * For request id 239 the cancel is only logged through HttpLogHelper. Cancelling the upload
     * dialog stops the uploader and restores the default picture.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        WaitDialog waitDialog = (WaitDialog) dialog;
        switch (waitDialog.requestId) {
            case 239: {
                Integer requestId = 239;
                HttpLogHelper.sInstance.log(requestId);
                break;
            }
            case WAITDIALOG_ID_UPLOAD_PIC:
                if (mUploader != null) {
                    mUploader.cancel();
                    reSelectPic();
                    toast("图片上传取消已取消");
                }
                break;
        }
    }

    /**
     * Resets to the theme default picture. The picked bitmap and its JPEG are dropped only when
     * the default file exists; otherwise they remain. mPicSaveResult is cleared and the select
     * hint is shown in every case.
     */
    final void reSelectPic() {
        mPicSaveResult = null;
        if (mCurLoadingItem != null) {
            File defaultFile = new File(mCurLoadingItem.defaultPicPath);
            if (defaultFile.exists()) {
                ImageLoader.display(mSendingPicIV, mCurLoadingItem.defaultPicPath);
                mCurSelectedBmp = null;
                File curFile = new File(getPicPath());
                if (curFile.exists()) {
                    curFile.delete();
                }
            }
        }
        mPicSelectIV.setVisibility(View.VISIBLE);
    }

    /**
     * One fixed file name in the picture directory, so each pick overwrites the last;
     * StoragePathHelper.init runs first on every call.
     */
    private String getPicPath() {
        StoragePathHelper.init();
        String filePath = StoragePathHelper.getPicDir() + "free_send.jpg";
        LogUtils.d("rroe", "图片保存地址：" + filePath);
        return filePath;
    }

    /**
     * Only successful results carrying one of the listed request codes are forwarded to the
     * picture dialog, which processes them and calls back onSelectPicSuccess.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10001:
            case 501:
            case 503:
            case 502:
            case 10010:
                if (mSelectPicDialog != null) {
                    mSelectPicDialog.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }

    }

    /**
     * Runs on the UI thread and only while the activity is not finishing. Every error closes the
     * wait dialog and restores the default picture; -100 gets its own upload-failed message and
     * all other codes the network message.
     */
    @Override
    public void onUploadError(final int err) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    dismissWaitDialog();
                    switch (err) {
                        case -100:
                            dismissWaitDialog();
                            toast("上传图片失败，请稍后重试");
                            reSelectPic();
                            break;
                        default:
                            toast(R.string.network_exception_retry_later);
                            reSelectPic();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Progress is not shown; the wait dialog stays up until completion or error.
     */
    @Override
    public void onUploadProgress(long progress, long fileSize) {
    }

    /**
     * On success the result is stored and the save continues with the original image URL while the
     * wait dialog stays open for saveSendInfo to reuse. On failure the server message is shown and
     * the picture resets.
     */
    @Override
    public void onUploadComplete(final UploadScriptResult result) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result.requestSuccess()) {
                        mPicSaveResult = result;
                        saveSendInfo(mPicSaveResult.mOriImgUrl);
                    } else {
                        dismissWaitDialog();
                        toast(result.getReturnDesc());
                        reSelectPic();
                    }
                }
            });
        }

    }

    /**
     * Only closes the wait dialog.
     */
    @Override
    public void onUploadV5Complete(UploadScriptResultV5 result) {
        dismissWaitDialog();
    }

    /**
     * Call numbers 239 and 247 carry the save response. A cached or null response counts as a
     * network failure and clears mShareInfoResult, so the next send retries. Otherwise the current
     * words are stored as mOldSendText before the result is handled.
     */
    @Override
    public void onVolleyResponse(BaseResult response, int callserno, boolean isCache, StatInfo2 statInfo) {
        dismissWaitDialog();
        switch (callserno) {
            case 239:
            case 247:
                if (isCache || response == null) {// 网络异常
                    mShareInfoResult = null;
                    toast(R.string.network_exception_retry_later);
                } else {// response requestSuccess
                    mOldSendText = mSendingWordsET.getText().toString();
                    onSaveSendInfoComplete((SaveShareInfoResult) response);
                }
                break;
        }
    }

    /**
     * True when either the picture or the words differ from the last save.
     */
    private boolean isSendInfoChanged() {
        return isSendPicChanged() || isSendTextChanged();
    }

    /**
     * Null and empty count as equal, so "" against null is unchanged; two non-empty texts compare
     * by content, and any other pairing counts as changed.
     */
    private boolean isSendTextChanged() {
        boolean changed = false;
        String curText = mSendingWordsET.getText().toString();
        if (StringUtils.isEmpty(mOldSendText) && StringUtils.isEmpty(curText)) {// 都为空
        } else if (StringUtils.isNotEmpty(mOldSendText) && StringUtils.isNotEmpty(curText)) {// 都不为空
            changed = !mOldSendText.equals(curText);
        } else {
            changed = true;
        }
        return changed;
    }

    /**
     * Compares results by reference, so a new upload counts as changed even if its URLs match.
     * Both null means unchanged; exactly one null means changed.
     */
    private boolean isSendPicChanged() {
        boolean changed = false;
        if (mOldSendPicResult == null && mPicSaveResult == null) {// 都为空

        } else if (mOldSendPicResult != null && mPicSaveResult != null) {// 都不为空
            changed = mOldSendPicResult != mPicSaveResult;
        } else {
            changed = true;
        }
        return changed;
    }

    /**
     * Stores a successful result for reuse and opens the share dialog with its URL. A success
     * without a URL shows a retry message; a failure shows the server's description.
     */
    private void onSaveSendInfoComplete(SaveShareInfoResult response) {
        if (response.requestSuccess()) {
            mShareInfoResult = response;
            if (response.mShareUrl != null) {
                sendOut(response.mShareUrl);
            } else {
                toast("由于网络原因，暂时不能点送，请稍后重试");
            }
        } else {
            toast(response.getReturnDesc());
        }
    }

    /**
     * Routes the loaded foreground to the cover and logs the time since createView.
     */
    @Override
    public void onLoadImageComplete(int id, Bitmap bitmap) {
        switch (id) {
            case LOAD_IMAGE_ID_FOREGROUND:
                onLoadForegroundComplete(bitmap);
                LogUtils.d(TAG, "onLoadImageComplete: foreground image complete times:"
                        + (System.currentTimeMillis() - mStartTime));
                break;
        }
    }

    /**
     * When the loader fails, the foreground file is decoded directly instead.
     */
    @Override
    public void onLoadImageFailed(int id, String path, int status) {
        switch (id) {
            case LOAD_IMAGE_ID_FOREGROUND:
                loadImageTraditional(path);
                break;
        }
    }

    /**
     * Shows the fitted cover and pulls it up by the title bar plus the status bar through a
     * negative top margin. Example: a 144 pixel title and a 72 pixel status bar give a top margin
     * of -216.
     */
    private void onLoadForegroundComplete(Bitmap bitmap) {
        mCoverIV.setImageBitmap(fitImage(bitmap));
        mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        int statusBarHeight = MyApplication.getInstance().getStatusBarHeight();
        FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) mCoverIV.getLayoutParams();
        coverParams.setMargins(0, 0 - mTitleHeight - statusBarHeight, 0, 0);
        mCoverIV.setLayoutParams(coverParams);
    }

    /**
     * Fallback for the loader: decodes the file on the calling thread as ARGB_8888 and lays it out
     * like onLoadForegroundComplete. If decoding fails, fitImage gets null and the cover is
     * cleared.
     */
    private void loadImageTraditional(String path) {
        if (StringUtils.isEmpty(path)) {
            LogUtils.d(TAG, "loadImageTraditional: path null");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap cachedBitmap = BitmapFactory.decodeFile(path, options);
        if (cachedBitmap != null) {
            LogUtils.d(TAG, "loadSdCardImage: width:" + cachedBitmap.getWidth() + " height:" + cachedBitmap.getHeight());
        }
        mCoverIV.setImageBitmap(fitImage(cachedBitmap));
        mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        int statusBarHeight = MyApplication.getInstance().getStatusBarHeight();
        FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) mCoverIV.getLayoutParams();
        coverParams.setMargins(0, 0 - mTitleHeight - statusBarHeight, 0, 0);
        mCoverIV.setLayoutParams(coverParams);
    }

    /**
     * Cache file name for the object about to play, chosen by source type. Saved works use the
     * storage path derived from their ring URL with an empty suffix; the record type, a null
     * object and an object of the wrong class give null.
     */
    @Override
    protected String formatAudioCacheFileName(Object obj) {
        String ret = null;
        if (obj != null) {
            switch (mShareWorkFromType) {
                case SHARE_WORK_FROM_TYPE_RINGRESITEM:
                    if (obj instanceof RingResItem) {
                        ret = formatPlayCacheFileByRingItem((RingResItem) obj);
                    }
                    break;
                case SHARE_WORK_FROM_TYPE_FRIENDDYM:
                    if (obj instanceof FriendsDymInfo) {
                        ret = formatPlayCacheFileByDym((FriendsDymInfo) obj);
                    }
                    break;
                case SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT:
                case SHARE_WORK_FROM_TYPE_SAVEWORK: {
                    if (obj instanceof SaveWorkRingData) {
                        StoragePathHelper.init();
                        String mWorkRingUrl = ((SaveWorkRingData) obj).mSavedRingUrl; // 作品地址
                        ret = StoragePathHelper.getFilePath(mWorkRingUrl, "");

                    }
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * obj must be of the class matching mShareWorkFromType, or the cast throws. Saved works play
     * from the local ring file when getRingPath points to an existing one; otherwise a
     * ContactPlayableItem streams from the download path and caches to audioCacheFileName. An
     * empty work URL, and the record type, give null.
     */
    @Override
    protected PlayableItem createPlayableItem(Object obj, String audioCacheFileName) {
        PlayableItem playableItem = null;
        if (obj != null) {
            switch (mShareWorkFromType) {
                case SHARE_WORK_FROM_TYPE_RINGRESITEM:
                    playableItem = createPlayableItemByRingItem((RingResItem) obj, audioCacheFileName);
                    break;
                case SHARE_WORK_FROM_TYPE_FRIENDDYM: {
                    playableItem = createPlayableItemByDym((FriendsDymInfo) obj, audioCacheFileName);
                }
                break;
                case SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT:
                case SHARE_WORK_FROM_TYPE_SAVEWORK: {
                    String mWorkRingUrl = ((SaveWorkRingData) obj).mSavedRingUrl; // 作品地址
                    if (StringUtils.isEmpty(mWorkRingUrl)) {
                        break;
                    }
                    String ringPath = getRingPath(((SaveWorkRingData) obj).mSaveRingWorkName, mWorkRingUrl);
                    if (ringPath != null && new File(ringPath).exists()) {
                        playableItem = new LocalPlayableItem(ringPath);
                    } else {
                        String downloadPath = DownloadPathHelper.getDownloadPath(mActivity, mWorkRingUrl);
                        ContactPlayableItem netItem = new ContactPlayableItem(downloadPath);
                        playableItem = netItem;
                        netItem.mCacheFileName = audioCacheFileName;
                    }
                    break;
                }
            }
        }
        return playableItem;
    }

    /**
     * Builds the local file name from the work name, with each asterisk replaced by x, a fixed
     * separator and the encoded URL, under the ring directory. Example: the name a*b becomes axb
     * followed by the separator and StringUtil2.encode of the URL. Returns null when either
     * argument is null.
     */
    private String getRingPath(String mWorkRingName, String mWorkRingUrl) {
        if (mWorkRingName == null || mWorkRingUrl == null)
            return null;
        mWorkRingName = mWorkRingName.replaceAll("[*]", "x");
        StringBuilder sb = new StringBuilder(mWorkRingName);
        sb.append("_酷音铃声_").append(StringUtil2.encode(mWorkRingUrl));
        StoragePathHelper.init();
        return StoragePathHelper.getRingDir() + sb.toString();
    }

    @Override
    public void notifySetColorRingAdapter() {

    }

    /**
     * Items count as the same only when they are the same object.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem playableItem1, PlayableItem playableItem2, int type1, int type2) {
        return playableItem1 == playableItem2;
    }

    /**
     * Empty override; where this class means to stop playback it calls super.stopPlayer2 directly,
     * as in playPCMItem and onDestroy.
     */
    @Override
    protected void stopPlayer2() {
    }

    /**
     * Recycles both bitmaps and closes the share dialog. Playback is stopped here only for
     * saved-work types and unknown values, not for ring or friend items. Ends by requesting a
     * garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFittedBmp != null && !mFittedBmp.isRecycled()) {
            mFittedBmp.recycle();
            mFittedBmp = null;
        }
        if (mCurSelectedBmp != null && !mCurSelectedBmp.isRecycled()) {
            mCurSelectedBmp.recycle();
            mCurSelectedBmp = null;
        }
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        switch (mShareWorkFromType) {
            case SHARE_WORK_FROM_TYPE_RINGRESITEM:
            case SHARE_WORK_FROM_TYPE_FRIENDDYM:
                break;
            case SHARE_WORK_FROM_TYPE_SAVEWORK_RECORD:
            case SHARE_WORK_FROM_TYPE_SAVEWORK_EDIT:
            case SHARE_WORK_FROM_TYPE_SAVEWORK:
                super.stopPlayer2();
                break;
            default:
                super.stopPlayer2();
                break;
        }

        System.gc();
    }


    /**
     * Keyboard state seen at the last size change, and whether a theme-page switch is waiting for
     * the keyboard to close.
     */
    boolean mShowingSoftInput;
    boolean mChangingPage = false;

    /**
     * Posted to the handler so the work runs after this callback returns. A pending page switch
     * fires when the keyboard goes from shown to hidden, and the flag clears. A shown keyboard
     * scrolls to the bottom; a hidden one scrolls to the top.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh, int changedFlag, final boolean showing) {
        mHandler.post(new Runnable() {
            public void run() {
                if (mChangingPage) {
                    if (mShowingSoftInput && !showing) {
                        changeFragment();
                        mChangingPage = false;
                    }
                }
                if (showing) {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                } else {
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
                mShowingSoftInput = showing;
            }
        });
    }

    /**
     * While the keyboard is visible this only marks the switch as pending and relies on
     * onSizeChanged to finish it once the keyboard hides; it does not hide the keyboard.
     * Otherwise, or when the word box is null, it switches at once.
     */
    private void changeFragmentAfterHideSoftInput() {
        if (mSendingWordsET != null) {
            if (KeyboardUtils.isSoftInputVisible(mSendingWordsET)) {
                mChangingPage = true;
                return;
            } else {
                mShowingSoftInput = false;
            }

        }
        changeFragment();
    }

    /**
     * Called from createView. If the caller said playback was running and the player is preparing
     * or playing, the fragment adopts the current item with index -2, shows the playing state and
     * reposts the existing notification under its own key so onClickNotificationPlay accepts it.
     * Otherwise it calls playOrStop as the play button would. Without a player service nothing
     * happens.
     */
    private void playAuto() {
        PlayerService service = getPlayer();
        if (service != null) {
            PlayState state = service.playbackEngine.getPlayState();
            if (mIsPlaying
                    && (state == PlayState.PREPARE || state == PlayState.PLAYING)) {
                mCurPlayIndex = -2;
                mCurPlayItem = service.currentItem;
                onPlayerStarted();
                mTempPlayNotifyItem = RingPlayAtNotificationManager.getInstance(mActivity).currentInfo;
                if (mTempPlayNotifyItem != null) {
                    mCurNotificationRingItem = new NotificationRingItem("freesendfragment", mTempPlayNotifyItem);
                    RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                }
            } else {
                playOrStop();
            }
        }
    }

    /**
     * Reacts only to a notification this fragment posted, and only for ring and friend items with
     * an audio URL; saved works are ignored here. A returned state of 1 reposts the notification
     * with fresh item details.
     */
    @Override
    public void onClickNotificationPlay() {
        if (mCurNotificationRingItem != null && "freesendfragment".equals(mCurNotificationRingItem.key)) {
            int state;
            switch (mShareWorkFromType) {
                case SHARE_WORK_FROM_TYPE_RINGRESITEM:
                    if (mRingResItem != null && mRingResItem.hasPlayUrl()) {
                        state = playOrStop(mRingResItem, -2, -2);
                        if (state == 1) {
                            mCurNotificationRingItem = new NotificationRingItem("freesendfragment",
                                    mRingResItem.getId(), mRingResItem.getTitle(), mRingResItem.mSinger, mRingResItem);
                            RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                        }
                    }
                    break;
                case SHARE_WORK_FROM_TYPE_FRIENDDYM:
                    if (mDymInfo != null && StringUtils.isNotEmpty(mDymInfo.getAudioUrl())) {
                        state = playOrStop(mDymInfo, -2, -2);
                        if (state == 1) {
                            mCurNotificationRingItem = new NotificationRingItem("freesendfragment", mDymInfo.mWorkId,
                                    mDymInfo.getTitle(), mDymInfo.mWorkAuthor, mDymInfo);
                            RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Host callbacks: onFragmentSelected receives one of the page index constants above,
     * onThemeSelected a ThemeLoadItem.
     */
    public interface OnChangeFragmentListener {
        void onFragmentSelected(int page);

        void onThemeSelected(ThemeLoadItem item);
    }
}
