/*
 * Runs a photo picker that lets the user pick images from albums, crop them, and hands the
 * processed files back to the caller. Static start methods pack a start type, count limits, a
 * destination path or directory and a processing config into the intent. The init callbacks parse
 * and validate these, build the SelectPhotoManager and the selected-photo strip, and show the
 * album list. Each pick adds a SelectedPhoto with no destination path and passes its original path
 * to the manager, whose callbacks go through a main-looper Handler that fills in or drops the
 * entry. Completing waits until every entry has a destination path, then a copy task chosen by
 * start type writes the files and sets the result or posts an EventSelectFinish.
 */
package com.iflytek.phoneshow.activity.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.phoneshow.ActivityMode;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.domain.BaseDomain;
import com.iflytek.phoneshow.services.EventBusManager;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.utils.ToastMaker;
import com.iflytek.phoneshow.views.HorizontalListView;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.phoneshow.views.dialog.DialogCorpImageTip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Activity-level calls such as setResult, isFinishing and getSupportFragmentManager are routed to
 * mActivity rather than handled by this object. Each mSelectedPhotos entry moves from a null
 * destination path (queued for processing) to a filled one (processed or cropped), and completion
 * depends on that change. The album, photos and crop screens share one frame and the fragment back
 * stack, and the title bar is switched to match the top entry.
 */
public class SelectPhotoActivity extends ActivityMode {

    /**
     * Start types stored in mStartType; each one decides which destination extras onInit2Params
     * requires and which branch of dealCroppedPhotos writes the result.
     */
    public static final int START_CODE_MAKE_MV = 2;
    public static final int START_CODE_MAKE_SONG = 3;
    public static final int START_CODE_CHOOSE_POSTER = 4;
    public static final int START_CODE_CHOOSE_PLAY_BGS = 5;
    public static final int START_CODE_CHOOSE_POSTER_AND_PLAY_BGS = 6;
    public static final int START_CODE_CHOOSE_DYNAMIC_PICS = 7;


    /**
     * Aspect factors for PhotoProcessConfig: 16 and 9 give the 16:9 default for MV and poster
     * starts, and 1 and 1 give the square default for the rest; is16_9Modle and
     * showCropInfosAtFirstTime compare against them.
     */
    public static final int SCALE_RATE_16 = 16;
    public static final int SCALE_RATE_9 = 9;
    public static final int SCALE_RATE_1 = 1;

    /**
     * Message codes for the handler built in initHandler, which lets manager callbacks and delayed
     * UI work run on the main thread.
     */
    public static final int MSG_REFRESH_ALBUMS = 0x1001;
    public static final int MSG_REFRESH_PHOTOS = 0x1002;
    public static final int MSG_REFRESH_SELECTED = 0x1003;
    public static final int MSG_REFRESH_CHOOSE = 0x1004;
    public static final int MSG_CROP_COMPLETE = 0x1005;
    public static final int MSG_HIDE_POPINFO = 0x1006;
    public static final int MSG_SHOW_DIALOG = 0x1007;
    public static final int MSG_DISMISS_DIALOG = 0x1008;
    /**
     * Intent extra keys written by startActivityForResult and read back in onGetLayoutId; both
     * sides must use the same constants.
     */
    private static final String PARAM_START_TYPE = "startType";
    private static final String PARAM_MAX_PIC_NUM = "maxPicnum";
    private static final String PARAM_MIN_PIC_NUM = "minPicnum";
    private static final String PARAM_HAS_PIC_NUM = "hasPicnum";
    private static final String PARAM_DEST_PATH = "destPath";
    private static final String PARAM_DEST_DIR = "destDir";
    private static final String PARAM_CONFIG = "config";
    private static final String PARAM_SELECT_FINISH_LISTENER_EVENT_BUS = "param_select_finish_listener_event_bus";
    /**
     * Request code checked in onActivityResult; that result carries the original path in the
     * orgPath extra and the cropped path as the intent action.
     */
    private static final int REQ_CODE_CROP_PHOTO = 0x2001;
    /**
     * Defaults used by initSelecteConfig when the caller passes no config: quality 80 and a
     * maximum width of 640.
     */
    private static final int DEFAULT_QUALITY = 80;
    private static final int DEFAULT_MAX_WIDTH = 640;
    private static final int DEFAULT_PIC_NUM = 10;
    /**
     * 启动方式，用于区分使用何种方式启动SelectPhoto<br/>
     * -1：未选中
     */
    private int mStartType = -1;
    /**
     * 所选择的图片集合
     */
    List<SelectedPhoto> mSelectedPhotos;
    /**
     * 已选图片Adapter
     */
    SelectedPhotoAdapter mSelectedPhotosListAdapter;
    /**
     * The grid fragment is kept across album switches, so pushPhotosFragment only updates its
     * album id; the crop fragment is reused the same way and cleared in popCropFragment.
     */
    PhotosFragment mPhotosFragment;
    CropImageFragment mCropFragment;
    boolean mWaitingForComplete = false; // 等待所有照片处理完成后再处理结果
    protected TextView titleContent;
    protected ImageView titleLeftView;
    protected View titleRightView;
    private Handler mHandler;
    // 标识首次选择，用于显示完成按钮下的提示信息
    private boolean mFirstSelect = true;
    /**
     * 选择照片的总数：最多
     */
    private int mMaxPicnum;
    /**
     * 选择照片的总数：最少
     */
    private int mMinPicnum;
    /**
     * 已有的照片数量
     */
    private int mHasPicnum;
    /**
     * 目标路径
     */
    private String mDestPath;
    private String mDestDir;
    /**
     * Created once in getProcessCallback and registered with the manager; it turns each processing
     * result into a handler message.
     */
    private SelectPhotoManager.IProcessCallback mProcessCallback;
    /**
     * 照片数目范围展示
     */
    private TextView mMaxCountLabel;
    private TextView mSelectedLabel;
    private View mBtnComplete;
    /**
     * 已选照片列表
     */
    private HorizontalListView mHListView;
    private CustomProgressDialog mMoveProgressDialog;
    private View mVGroupSelectTitle;
    private SelectPhotoManager mSelectePhotoManager;
    PhotoProcessConfig mSelectePhotoConfig;
    TextView mTvPopInfo;
    private View.OnClickListener mUnSelecteListener;
    CustomProgressDialog mWaitingDialog;
    /**
     * When true, the two-argument addPhotosCopyTasks posts an EventSelectFinish instead of setting
     * the activity result.
     */
    boolean finishUseEventBus = false;
    /**
     * mRequestFinish and preTime guard finishSelectPhoto against repeated taps; preTime holds the
     * time of the last accepted tap in milliseconds.
     */
    private boolean mRequestFinish = true;
    private long preTime = 0;

    @Override
    protected int onGetLayoutId() {
        // Reads the launch extras while supplying the layout. Missing keys keep the field
        // defaults, so mStartType stays -1 (which makes onInit2Params finish) and mHasPicnum is
        // reset to 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(PARAM_START_TYPE)) {
                mStartType = bundle.getInt(PARAM_START_TYPE);
            }
            if (bundle.containsKey(PARAM_MAX_PIC_NUM)) {
                mMaxPicnum = bundle.getInt(PARAM_MAX_PIC_NUM);
            }
            if (bundle.containsKey(PARAM_MIN_PIC_NUM)) {
                mMinPicnum = bundle.getInt(PARAM_MIN_PIC_NUM);
            }
            if (bundle.containsKey(PARAM_HAS_PIC_NUM)) {
                mHasPicnum = bundle.getInt(PARAM_HAS_PIC_NUM);
            } else {
                mHasPicnum = 0;
            }
            if (bundle.containsKey(PARAM_DEST_PATH)) {
                mDestPath = bundle.getString(PARAM_DEST_PATH);
            }
            if (bundle.containsKey(PARAM_DEST_DIR)) {
                mDestDir = bundle.getString(PARAM_DEST_DIR);
            }
            if (bundle.containsKey(PARAM_CONFIG)) {
                // A config supplied here stops initSelecteConfig from substituting its start-type
                // default.
                mSelectePhotoConfig = (PhotoProcessConfig) bundle.getSerializable(PARAM_CONFIG);
            }
            if (bundle.containsKey(PARAM_SELECT_FINISH_LISTENER_EVENT_BUS)) {
                finishUseEventBus = bundle.getBoolean(PARAM_SELECT_FINISH_LISTENER_EVENT_BUS, false);
            }
        }
        return R.layout.phoneshow_activity_select_photo;
    }

    @Override
    protected void onInit1Views() {
        mHListView = (HorizontalListView) findViewById(R.id.selectList);
        mMaxCountLabel = (TextView) findViewById(R.id.tvRemained);
        mSelectedLabel = (TextView) findViewById(R.id.tvSelected);
        mTvPopInfo = (TextView) findViewById(R.id.tvPopInfo);

        mBtnComplete = (View) findViewById(R.id.btnComplete);
        mVGroupSelectTitle = (View) findViewById(R.id.selectTitleGroup);

        titleLeftView = (ImageView) findViewById(R.id.left_btn);
        titleContent = (TextView) findViewById(R.id.title_tv);
        titleRightView = (View) findViewById(R.id.right_btn);
    }

    public void setTitle(String title) {
        titleContent.setText(title);
    }

    @Override
    protected void onInit2Params() {
        // Checks that the extras needed by the start type are present: MV and song need both path
        // and directory, a poster needs the path, play backgrounds and dynamic pictures need the
        // directory, and poster-plus-backgrounds needs both.
        if (-1 == mStartType) {
            finish();
        }
        if ((START_CODE_MAKE_MV == mStartType || START_CODE_MAKE_SONG == mStartType)
                && (StringUtil.isBlank(mDestDir) || StringUtil.isBlank(mDestPath))) {
            finish();
        }
        if (START_CODE_CHOOSE_POSTER == mStartType && StringUtil.isBlank(mDestPath)) {
            finish();
        }
        if ((START_CODE_CHOOSE_PLAY_BGS == mStartType || START_CODE_CHOOSE_DYNAMIC_PICS == mStartType) && StringUtil.isBlank(mDestDir)) {
            finish();
        }

        if (START_CODE_CHOOSE_POSTER_AND_PLAY_BGS == mStartType) {
            if (StringUtil.isBlank(mDestPath) || StringUtil.isBlank(mDestDir)) {
                finish();
            }
        }
        // The right title button stays hidden until switchFragmentUI shows the crop screen.
        titleRightView.setVisibility(View.GONE);
        setTitleBtnRight(10);
        // The label is formatted with the minimum, then the maximum; a song start gives 0 and 10.
        String format = mActivity.getResources().getString(R.string.album_photo_select_count);
        String remainInfo = String.format(format, mMinPicnum, mMaxPicnum);
        mMaxCountLabel.setText(remainInfo);
        // Order matters: initSelectManager creates mSelectePhotoConfig, which initAdapter reads
        // through is16_9Modle, and the handler must exist before any selection or manager callback
        // posts to it.
        initHandler();
        initSelectManager();
        initAdapter();
        refreshSelectLabel(false);
        inflateAlbumFragment();
    }

    public void setTitleBtnRight(int dip) {
        // The cast assumes the right button sits in a RelativeLayout. dip is converted to pixels
        // so the margin scales with screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRightView.getLayoutParams();
        layoutParams.rightMargin = AppTools.dip2px(dip);
        titleRightView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onInit3Listeners() {
        titleLeftView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        mBtnComplete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishSelectPhoto();
            }
        });

        // The right button confirms the crop on the crop screen and completes the selection
        // elsewhere; the choice depends on the name of the top back-stack entry.
        titleRightView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String simpleName = getPeekFragmentClassSimpleName();
                if (CropImageFragment.class.getSimpleName().equals(simpleName) && mCropFragment != null) {
                    mCropFragment.startCrop();
                } else {
                    finishSelectPhoto();
                }
            }
        });

        mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only entries that already have a destination path can be cropped, so a tap on a
                // photo still being processed does nothing.
                SelectedPhoto selectedPhoto = (SelectedPhoto) adapterView.getItemAtPosition(i);
                if (selectedPhoto != null && StringUtil.isNotBlank(selectedPhoto.getDestinationPath())) {
                    if (AppTools.isGifPicture(selectedPhoto.getDestinationPath())) {
                        ToastMaker.showShortToast("GIF图片无法裁剪哦！");
                        return;
                    }
                    if (mSelectePhotoConfig != null) {
                        // Crop height follows the config ratio: width 640 at 16:9 gives 640 * 9 /
                        // 16 = 360, and at 1:1 it stays 640.
                        final int sizeW = mSelectePhotoConfig.getMaxWidth();
                        final int sizeH = (int) ((float) sizeW * mSelectePhotoConfig.getScaleH() / mSelectePhotoConfig.getScaleW());
                        // The config derives the crop target from the entry's current destination
                        // path, while the crop source is always the original path.
                        final String destinationPath = mSelectePhotoConfig.getDestPath(selectedPhoto.getDestinationPath());
                        String simpleName = getPeekFragmentClassSimpleName();
                        // If the crop screen is already on top, it is retargeted only when a
                        // different photo is tapped; otherwise a crop fragment is pushed onto the
                        // back stack.
                        if (CropImageFragment.class.getSimpleName().equals(simpleName)) {
                            if (mCropFragment != null &&
                                    !mSelectedPhotosListAdapter.getCurrentCropImagePath().equals(selectedPhoto.getPhoto().getOriginalPath())) {
                                chooseCropImage(selectedPhoto.getPhoto().getOriginalPath());
                                mCropFragment.setCropParams(isSingleCrop(),
                                        selectedPhoto.getPhoto().getOriginalPath(),
                                        destinationPath, sizeW, sizeH,
                                        selectedPhoto.getMatrix(), selectedPhoto.getRotate(), selectedPhoto.getBaseMatrix());
                            }
                        } else {
                            pushCropFragment(selectedPhoto.getPhoto().getOriginalPath(),
                                    destinationPath,
                                    sizeW, sizeH, selectedPhoto.getMatrix(),
                                    selectedPhoto.getRotate(), selectedPhoto.getBaseMatrix());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful crop result is applied; the cropped path arrives as the intent action
        // and replaces the destination of the matching entry.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQ_CODE_CROP_PHOTO:
                    refreshSelectedPhoto(data.getExtras().getString("orgPath"), data.getAction());
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 使用软件裁剪，完成了裁剪操作
     */
    final void finishSelectPhoto() {
        //控制重复点击
        long currentTime = System.currentTimeMillis();
        // A tap within 3000 ms of the last accepted one is dropped; for example, a second tap at
        // 1.2 s does nothing. preTime is updated only when a tap gets through.
        if (currentTime - preTime < 3000) {
            return;
        }
        preTime = currentTime;
        // The count covers only this session's picks; mHasPicnum is not added here, unlike in the
        // label and the limit checks.
        int selectPicnum = mSelectedPhotos == null ? 0 : mSelectedPhotos.size();
        if (selectPicnum == 0) {
            // With nothing picked, an optional selection (minimum 0) ends as cancelled, while a
            // required one shows a toast and keeps the screen open.
            if (mMinPicnum == 0) {
                //选择的图片为0，结束选择页面
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                ToastMaker.showShortToast(AppTools.getString(R.string.select_photo_count_0));
            }
        } else if (selectPicnum >= mMinPicnum) {
            if (mRequestFinish) {
                mRequestFinish = false;
                // If any entry still lacks a destination path, the result is deferred:
                // MSG_CROP_COMPLETE checks again when the manager reports completion and then runs
                // dealCroppedPhotos.
                if (checkAllFinished()) {
                    //如果所有的图片都已经裁剪过了，则处理最后的裁剪结果
                    dealCroppedPhotos();
                } else {
                    mWaitingForComplete = true;
                    showProcessDialog();
                }
                mRequestFinish = true;
            }
        } else {
            // For example, a minimum of 3 with 2 picked shows the not-enough message formatted
            // with 3.
            String failInfo = String.format(AppTools.getString(R.string.select_photo_count_not_enough), mMinPicnum);
            ToastMaker.showShortToast(failInfo);
        }
    }

    public void refreshSelectedPhoto(String origin, String newPath) {
        if (mSelectedPhotos == null || mSelectedPhotos.isEmpty() ||
                StringUtil.isBlank(origin) || StringUtil.isBlank(newPath)) {
            return;
        }
        if (origin.startsWith("file://")) {
            origin = origin.substring(7, origin.length());
        }
        if (newPath.startsWith("file://")) {
            newPath = newPath.substring(7, newPath.length());
        }

        File newFile = new File(newPath);

        if (!newFile.exists()) {
            return;
        }
        boolean hasChanged = false;
        for (SelectedPhoto selectedPhoto : mSelectedPhotos) {
            if (selectedPhoto.getPhoto().getOriginalPath().equalsIgnoreCase(origin)) {
                selectedPhoto.setDestinationPath(newPath);
                hasChanged = true;
            }
        }
        // The previous cropped output for that original is removed through the manager, and the
        // strip is refreshed through the handler.
        if (hasChanged) {
            mSelectePhotoManager.deleteOldCroppedResult(origin);
            mHandler.obtainMessage(MSG_REFRESH_SELECTED).sendToTarget();
        }
    }

    /**
     * Stores only the crop state (display matrix, base matrix and rotation) so that reopening the
     * crop screen restores it; paths and the strip are left unchanged. Matrix.set copies the
     * values into the entry's own matrices.
     */
    public void refreshSelectedPhoto(String origin, Matrix cropMatrix, final int rotate, Matrix baseMatrix) {
        if (mSelectedPhotos == null || mSelectedPhotos.isEmpty() || StringUtil.isBlank(origin)) {
            return;
        }
        if (origin.startsWith("file://")) {
            origin = origin.substring(7, origin.length());
        }
        for (SelectedPhoto selectedPhoto : mSelectedPhotos) {
            if (selectedPhoto.getPhoto().getOriginalPath().equalsIgnoreCase(origin)) {
                selectedPhoto.getMatrix().set(cropMatrix);
                selectedPhoto.getBaseMatrix().set(baseMatrix);
                selectedPhoto.setRotate(rotate);
                LoggerEx.i("cropMatrix", "update display matrix:" + cropMatrix.toShortString());
            }
        }
    }

    /**
     * Applies both updates at once, the new destination file and the crop state, under the same
     * file-existence check. It then deletes the old cropped result and refreshes the strip.
     */
    public void refreshSelectedPhoto(String origin, String newPath, Matrix cropMatrix, final int rotate, Matrix baseMatrix) {
        if (mSelectedPhotos == null || mSelectedPhotos.isEmpty() ||
                StringUtil.isBlank(origin) || StringUtil.isBlank(newPath)) {
            return;
        }
        if (origin.startsWith("file://")) {
            origin = origin.substring(7, origin.length());
        }
        if (newPath.startsWith("file://")) {
            newPath = newPath.substring(7, newPath.length());
        }

        File newFile = new File(newPath);

        if (!newFile.exists()) {
            return;
        }
        boolean hasChanged = false;
        for (SelectedPhoto selectedPhoto : mSelectedPhotos) {
            if (selectedPhoto.getPhoto().getOriginalPath().equalsIgnoreCase(origin)) {
                selectedPhoto.setDestinationPath(newPath);
                selectedPhoto.getMatrix().set(cropMatrix);
                selectedPhoto.getBaseMatrix().set(baseMatrix);
                selectedPhoto.setRotate(rotate);
                hasChanged = true;
            }
        }
        if (hasChanged) {
            mSelectePhotoManager.deleteOldCroppedResult(origin);
            mHandler.obtainMessage(MSG_REFRESH_SELECTED).sendToTarget();
        }
    }

    /**
     * Maps each original path to its current destination path. It returns null rather than an
     * empty map when nothing is picked, and if two entries share an original path the later one
     * wins.
     */
    public HashMap<String, String> getSelectedPhotosMap() {
        if (mSelectedPhotos == null || mSelectedPhotos.isEmpty()) {
            return null;
        }
        HashMap<String, String> photos = new HashMap<>();
        for (SelectedPhoto photo : mSelectedPhotos) {
            photos.put(photo.getPhoto().getOriginalPath(), photo.getDestinationPath());
        }
        return photos;
    }

    /**
     * Song starts allow up to 10 pictures, with no minimum and no existing count.
     */
    public static void startMakeSongWork(Activity context, String songName, String destDir, int requestCode) {
        startActivityForResult(context, START_CODE_MAKE_SONG, 10, 0, -1, songName, destDir, null, requestCode);
    }

    public static void startMakeMvWork(Activity context, String destName, String destDir, int maxPicNum, int minPicNum, int requestCode) {
        startActivityForResult(context, START_CODE_MAKE_MV, maxPicNum, minPicNum, -1, destName, destDir, null, requestCode);
    }

    /**
     * Poster starts allow one optional picture, written to destName.
     */
    public static void startChoosePoster(Activity context, String destName, PhotoProcessConfig config, int requestCode) {
        startActivityForResult(context, START_CODE_CHOOSE_POSTER, 1, 0, -1, destName, null, config, requestCode);
    }

    /**
     * A non-positive hasPic is sent as -1, which keeps the extra out of the bundle, so the
     * activity treats the existing count as 0.
     */
    public static void startChoosePlayBgs(Activity context, String destDir, int maxPicNum, int hasPic, PhotoProcessConfig config, int requestCode) {
        startActivityForResult(context,
                START_CODE_CHOOSE_PLAY_BGS, maxPicNum, 0, hasPic > 0 ? hasPic : -1, null, destDir, config, requestCode);
    }

    public static void startChooseDynamicPics(Activity context, String destDir, int maxPicNum, int minPicNum, int hasPic, PhotoProcessConfig config, int requestCode, boolean useEventBus) {
        startActivityForResult(context,
                START_CODE_CHOOSE_DYNAMIC_PICS, maxPicNum, minPicNum, hasPic > 0 ? hasPic : -1, null, destDir, config, requestCode, useEventBus);
    }

    /**
     * hasPic is passed through unchanged here, so 0 is stored, while -1 is still left out.
     */
    public static void startChoosePosterAndPlayBgs(Activity context, int maxPicNum, int minPicNum, int hasPic, String destName, String destDir, PhotoProcessConfig config, int requestCode) {
        startActivityForResult(context, START_CODE_CHOOSE_POSTER_AND_PLAY_BGS, maxPicNum, minPicNum, hasPic, destName, destDir, config, requestCode);
    }

    private static void startActivityForResult(Activity context, int startType, int maxPicNum, int minPicNum, int hasPic,
                                               String destName, String destDir, PhotoProcessConfig config, int requestCode) {
        startActivityForResult(context, startType, maxPicNum, minPicNum, hasPic, destName, destDir, config, requestCode, false);
    }

    /**
     * Blank names and directories, a null config and a false event-bus flag are left out of the
     * bundle, so onGetLayoutId treats them as absent.
     */
    private static void startActivityForResult(Activity context, int startType, int maxPicNum, int minPicNum, int hasPic,
                                               String destName, String destDir, PhotoProcessConfig config, int requestCode, boolean useEventBus) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_START_TYPE, startType);
        bundle.putInt(PARAM_MAX_PIC_NUM, maxPicNum);
        bundle.putInt(PARAM_MIN_PIC_NUM, minPicNum);
        if (-1 != hasPic) {
            bundle.putInt(PARAM_HAS_PIC_NUM, hasPic);
        }
        if (StringUtil.isNotBlank(destName)) {
            bundle.putString(PARAM_DEST_PATH, destName);
        }
        if (StringUtil.isNotBlank(destDir)) {
            bundle.putString(PARAM_DEST_DIR, destDir);
        }
        if (config != null) {
            bundle.putSerializable(PARAM_CONFIG, config);
        }
        if (useEventBus) {
            bundle.putBoolean(PARAM_SELECT_FINISH_LISTENER_EVENT_BUS, useEventBus);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        BaseActivity.startActivityForResult(context, intent, SelectPhotoActivity.class, requestCode);
    }


    /**
     * Results are set on mActivity, the activity that returns to the caller.
     */
    public void setResult(int params) {
        mActivity.setResult(params);
    }

    public void setResult(int params, Intent intent) {
        mActivity.setResult(params, intent);
    }

    /**
     * 将裁剪后的照片按要求写入路径
     */
    final void dealCroppedPhotos() {
        // Picks the writer by start type. MV, song and poster-plus-backgrounds pass all
        // destinations with mDestPath and mDestDir to PhotosCopyTask2; a poster copies the first
        // entry to mDestPath; play backgrounds and dynamic pictures copy into mDestDir and return
        // the new paths. Any other type does nothing, so the screen stays open.
        switch (mStartType) {
            case START_CODE_MAKE_MV: // fall through
            case START_CODE_MAKE_SONG: {
                //如果是制作MV/彩信
                String[] selectPaths = getSelectedPaths();
                if (selectPaths != null && selectPaths.length > 0) {
                    if (StringUtil.isNotBlank(mDestDir) && StringUtil.isNotBlank(mDestPath)) {
                        addPhotosCopyTasks(selectPaths, mDestPath, mDestDir);
                    }
                }
            }
            break;
            case START_CODE_CHOOSE_POSTER_AND_PLAY_BGS: {
                String[] selectPaths = getSelectedPaths();
                if (selectPaths != null && selectPaths.length > 0) {
                    if (StringUtil.isNotBlank(mDestDir) && StringUtil.isNotBlank(mDestPath)) {
                        addPhotosCopyTasks(selectPaths, mDestPath, mDestDir);
                    }
                }
            }
            break;
            case START_CODE_CHOOSE_POSTER: {
                //如果是选择新建MV封面
                if (mSelectedPhotos != null && !mSelectedPhotos.isEmpty()) {
                    addPhotoCopyTasks(mSelectedPhotos.get(0));
                }
            }
            break;
            case START_CODE_CHOOSE_PLAY_BGS:
            case START_CODE_CHOOSE_DYNAMIC_PICS: {
                //如果是选择MV背景
                String[] selectPaths = getSelectedPaths();
                if (selectPaths != null && selectPaths.length > 0) {
                    addPhotosCopyTasks(selectPaths, mDestDir);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns the destination paths in selection order. Both callers of dealCroppedPhotos run it
     * only after checkAllFinished succeeds, so none of the paths are blank.
     */
    private String[] getSelectedPaths() {
        if (mSelectedPhotos == null || mSelectedPhotos.isEmpty()) {
            return null;
        }
        String[] selectPaths = new String[mSelectedPhotos.size()];
        int i = 0;
        for (int index = 0; index < mSelectedPhotos.size(); index++) {
            selectPaths[i++] = mSelectedPhotos.get(index).getDestinationPath();
        }
        return selectPaths;
    }

    private void addPhotosCopyTasks(String[] selectPaths, String destName, String destDir) {
        if (selectPaths == null || selectPaths.length <= 0 || StringUtil.isBlank(destName) || StringUtil.isBlank(destDir)) {
            return;
        }
        // The task receives three arrays in order: sources, directory, name. Success means the
        // returned count equals the number of picked photos; any other count, such as 4 of 5,
        // returns RESULT_CANCELED. The screen finishes in either case.
        new PhotosCopyTask2(mHasPicnum) {
            @Override
            protected void onPostExecute(Integer integer) {
                dismissProcessDialog();
                if (integer == mSelectedPhotos.size()) {
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }

        }.execute(new String[][]{selectPaths, new String[]{destDir}, new String[]{destName}});
    }

    private void addPhotosCopyTasks(String[] selectPaths, String destDir) {
        final List<SelectedPhoto> photos = new ArrayList<>();
        // The second constructor argument is false only for dynamic pictures.
        new PhotosCopyTask(mHasPicnum, START_CODE_CHOOSE_DYNAMIC_PICS != mStartType) {
            @Override
            protected void onProgressUpdate(Pair<String, String>... values) {
                if (LengthUtils.isNotEmpty(values)) {
                    Pair<String, String> pair = values[0];
                    if (StringUtil.isNotBlank(pair.first) && StringUtil.isNotBlank(pair.second)) {
                        for (SelectedPhoto photo : mSelectedPhotos) {
                            if (pair.first.equals(photo.getDestinationPath())) {
                                photo.setDestinationPath(pair.second);
                                photos.add(photo);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                dismissProcessDialog();
                if (LengthUtils.isNotEmpty(photos)) {
                    // Each collected SelectedPhoto goes under its index as the key (0, 1, and so
                    // on), and all new paths go under data.
                    Intent intent = new Intent();
                    int length = LengthUtils.length(photos);
                    ArrayList<String> selectedPath = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        intent.putExtra(String.valueOf(i), photos.get(i));
                        selectedPath.add(photos.get(i).getDestinationPath());
                    }
                    intent.putStringArrayListExtra("data", selectedPath);
                    // With the event-bus flag set, the paths are posted as an EventSelectFinish;
                    // no result is set and finish is not called on this path.
                    if (finishUseEventBus) {
                        EventSelectFinish selectFinish = new EventSelectFinish(getContext(), selectedPath);
                        EventBusManager.getEventBusInstance().post(selectFinish);
                    } else {
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // If no file was reported, the caller gets RESULT_CANCELED.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        }.execute(new String[][]{selectPaths, new String[]{destDir}});
    }

    private void addPhotoCopyTasks(SelectedPhoto selectedPhoto) {
        // Copies the first entry's destination to mDestPath; the Boolean result selects RESULT_OK
        // or RESULT_CANCELED before the screen finishes.
        new PhotoCopyTask() {
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                dismissProcessDialog();
                if (aBoolean) {
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        }.execute(new String[]{selectedPhoto.getDestinationPath(), mDestPath});
    }

    /**
     * 检查所有照片是否全部已被处理过
     */
    final synchronized boolean checkAllFinished() {
        // An empty list counts as finished. Otherwise the loop scans up to the first blank
        // destination; with three entries where the second is still null, index stops at 1 and the
        // result is false.
        int size = mSelectedPhotos == null ? 0 : mSelectedPhotos.size();
        if (size <= 0) {
            return true;
        }
        int index = 0;
        while (index < size) {
            if (StringUtil.isBlank(mSelectedPhotos.get(index).getDestinationPath())) {
                break;
            }
            ++index;
        }
        return index == size;
    }

    @Override
    protected synchronized void onDestroy() {
        // The manager is released first. The handler queue is then cleared so that the delayed
        // MSG_HIDE_POPINFO or a late callback message cannot reach this activity after it is
        // destroyed.
        if (mSelectePhotoManager != null) {
            mSelectePhotoManager.release(true);
        }
        dismissProcessDialog();
        dismissCropInfosDialog();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    private void initHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so every handled message touches views and mSelectedPhotos
            // on the main thread, whichever thread posted it. Messages are dropped once the
            // activity is finishing.
            mHandler = new Handler(mActivity.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    if (isFinishing()) {
                        return;
                    }
                    switch (msg.what) {
                        case MSG_REFRESH_SELECTED:
                            if (mSelectedPhotosListAdapter != null) {
                                refreshSelectLabel(true);
                                mSelectedPhotosListAdapter.notifyDataSetChanged();
                            }
                            break;
                        case MSG_REFRESH_CHOOSE: {
                            Bundle bundle = (Bundle) msg.obj;
                            if (bundle != null) {
                                boolean resultCode = bundle.getBoolean("resultCode");
                                PhotoProcessInfo processInfo = (PhotoProcessInfo) bundle.getSerializable("data");
                                // A successful result with an original path stores the processed
                                // file as the entry's destination, which makes the entry croppable
                                // and lets it count toward checkAllFinished.
                                if (resultCode && StringUtil.isNotBlank(processInfo.getOriginalPath())) {
                                    // choose
                                    for (SelectedPhoto selectedPhoto : mSelectedPhotos) {
                                        if (processInfo.getOriginalPath().equals(selectedPhoto.getPhoto().getOriginalPath())) {
                                            selectedPhoto.setDestinationPath(processInfo.getDestinationPath());
                                        }
                                    }
                                } else {
                                    // add failed or unchoose
                                    Photo processPhoto = null;
                                    // On failure or deselection, every entry with that original
                                    // path is removed through the iterator, which avoids a
                                    // ConcurrentModificationException, and the grid is told to
                                    // unselect the photo.
                                    Iterator iterator = mSelectedPhotos.iterator();
                                    while (iterator.hasNext()) {
                                        SelectedPhoto selectedPhoto = (SelectedPhoto) iterator.next();
                                        if (processInfo.getOriginalPath().equals(selectedPhoto.getPhoto().getOriginalPath())) {
                                            processPhoto = selectedPhoto.getPhoto();
                                            iterator.remove();
                                        }
                                    }
                                    if (processPhoto != null && mPhotosFragment != null) {
                                        mPhotosFragment.unSelectePhoto(processPhoto);
                                    }
                                }
                                if (mSelectedPhotosListAdapter != null) {
                                    mSelectedPhotosListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                        case MSG_CROP_COMPLETE:
                            // The final copy runs only when finishSelectPhoto deferred it and
                            // every entry now has a destination path. The flag is cleared first so
                            // that later completion messages do not copy again.
                            if (mWaitingForComplete && checkAllFinished()) {
                                mWaitingForComplete = false;
                                dealCroppedPhotos();
                            }
                            break;
                        case MSG_HIDE_POPINFO:
                            mTvPopInfo.clearAnimation();
                            mTvPopInfo.setVisibility(View.GONE);
                            break;
                        case MSG_SHOW_DIALOG:
                            // The waiting dialog is created lazily and reused; show is skipped
                            // when the dialog is already up.
                            if (mWaitingDialog == null) {
                                mWaitingDialog = new CustomProgressDialog(mActivity, -1);
                                mWaitingDialog.show();
                            } else {
                                if (!mWaitingDialog.isShowing()) {
                                    mWaitingDialog.show();
                                }
                            }
                            break;
                        case MSG_DISMISS_DIALOG:
                            if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                                mWaitingDialog.dismiss();
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * Counts this session's picks plus the pictures the caller already has: 3 existing and 2
     * picked gives 5.
     */
    private int getChoosedPicNum() {
        return (mSelectedPhotos == null ? 0 : mSelectedPhotos.size()) + mHasPicnum;
    }

    /**
     * With a maximum of 10, 3 existing and 7 picked, this returns 0, so choosePhoto refuses the
     * next pick.
     */
    private int getRemainPicNum() {
        return mMaxPicnum - getChoosedPicNum();
    }

    /**
     * Shows the combined count on the complete button and switches it to its enabled look when the
     * count is above 0. hasImageSelected lets a refresh after a change also show the crop hint.
     */
    final void refreshSelectLabel(boolean hasImageSelected) {
        final int choosedPicNum = getChoosedPicNum();
        if (choosedPicNum > 0) {
            if (hasImageSelected) {
                showCropPopInfo();
            }
            String countInfo = String.format(AppTools.getString(R.string.text_complete_with_size), choosedPicNum);
            mSelectedLabel.setText(countInfo);
            mSelectedLabel.setTextColor(mActivity.getResources().getColor(R.color.phonwshow_white));
            mBtnComplete.setBackgroundResource(R.drawable.phonwshow_btn_finish_selector);
        } else {
            mSelectedLabel.setText(R.string.text_complete);
            mSelectedLabel.setTextColor(mActivity.getResources().getColor(R.color.phonwshow_c4));
            mBtnComplete.setBackgroundResource(R.drawable.phoneshow_btn_finish_unable);
        }
    }

    /**
     * 首次选择照片，显示操作提示信息
     */
    private void showCropPopInfo() {
        // The hint appears once per activity instance; it hides on tap or after 3000 ms through
        // MSG_HIDE_POPINFO.
        if (mFirstSelect) {
            mFirstSelect = false;
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.phonwshow_translate_up_down);
            mTvPopInfo.startAnimation(animation);
            mTvPopInfo.setVisibility(View.VISIBLE);
            mTvPopInfo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTvPopInfo.clearAnimation();
                    mTvPopInfo.setVisibility(View.GONE);
                }
            });
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE_POPINFO), 3000);
        }
    }


    private void initSelecteConfig() {
        // A config supplied by the caller is kept. Otherwise MV and poster starts get a 16:9
        // config and all other start types get 1:1, both with quality 80 and width 640.
        if (-1 != mStartType && mSelectePhotoConfig == null) {
            switch (mStartType) {
                case START_CODE_MAKE_MV:
                case START_CODE_CHOOSE_POSTER:
                    mSelectePhotoConfig = new PhotoProcessConfig(DEFAULT_QUALITY, DEFAULT_MAX_WIDTH, SCALE_RATE_16, SCALE_RATE_9);
                    break;
                default:
                    mSelectePhotoConfig = new PhotoProcessConfig(DEFAULT_QUALITY, DEFAULT_MAX_WIDTH, SCALE_RATE_1, SCALE_RATE_1);
                    break;
            }
        }
    }

    /***
     * 显示裁剪提示
     */
    public void showCropInfosAtFirstTime() {
        boolean corpImageTip = false;
        if (mSelectePhotoConfig != null) {
            // The preference key includes the ratio flag, so 16:9 crops and other crops track
            // their tip flags separately; the tip is shown while the flag read here is false.
            corpImageTip = mSelectePhotoConfig.getScaleW() == SCALE_RATE_16 ? true : false;
            boolean showInfos = AppPreferences.instance(mActivity).getBoolean("corp_image_tip_flag" + corpImageTip, false);
            if (!showInfos) {
                if (mDialogCorpImageTip == null)
                    mDialogCorpImageTip = new DialogCorpImageTip.Builder(mActivity).create(corpImageTip);
                mDialogCorpImageTip.show();
            }
        }
    }

    /**
     * Built once and reused; dismissed in onDestroy.
     */
    private DialogCorpImageTip mDialogCorpImageTip;

    /***
     * 关闭裁剪提示
     */
    public void dismissCropInfosDialog() {
        if (this.mDialogCorpImageTip != null && mDialogCorpImageTip.isShowing())
            this.mDialogCorpImageTip.dismiss();
    }

    private void initSelectManager() {
        // Crop history is cleared before a new manager exists. A manager is created only when a
        // config is available, and the add and delete calls check it for null.
        clearCropHistory();
        initSelecteConfig();
        if (mSelectePhotoConfig != null) {
            mSelectePhotoManager = new SelectPhotoManager();
            mSelectePhotoManager.registerCallback(getProcessCallback());
        }
    }

    private void clearCropHistory() {
        SelectPhotoManager.clearCropHistory();
    }

    private SelectPhotoManager.IProcessCallback getProcessCallback() {
        if (mProcessCallback == null) {
            // Success and failure both become MSG_REFRESH_CHOOSE with a result flag, and
            // completion becomes MSG_CROP_COMPLETE, so list changes happen on the handler's
            // thread.
            mProcessCallback = new SelectPhotoManager.IProcessCallback() {

                @Override
                public void onProcessSuccessed(PhotoProcessInfo info) {
                    notifySelectedPhotosChanged(true, info);
                }

                @Override
                public void onProcessFailed(PhotoProcessInfo info) {
                    notifySelectedPhotosChanged(false, info);
                }

                @Override
                public void onProcessCompleted() {
                    notifyCropPhotosComplete();
                }
            };
        }
        return mProcessCallback;
    }

    /**
     * The info travels in a Bundle under resultCode and data, the keys that the MSG_REFRESH_CHOOSE
     * case reads back.
     */
    final void notifySelectedPhotosChanged(boolean resultCode, PhotoProcessInfo info) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("resultCode", resultCode);
        bundle.putSerializable("data", info);
        Message msg = mHandler.obtainMessage(MSG_REFRESH_CHOOSE, bundle);
        msg.sendToTarget();
    }

    final void notifyCropPhotosComplete() {
        Message msg = mHandler.obtainMessage(MSG_CROP_COMPLETE);
        msg.sendToTarget();
    }

    private void initAdapter() {
        // The adapter wraps this same list, so each add or remove must be followed by
        // notifyDataSetChanged, which the refresh messages provide.
        mSelectedPhotos = new ArrayList<>();
        mSelectedPhotosListAdapter = new SelectedPhotoAdapter(mActivity, mSelectedPhotos, getUnSelecteListener(), is16_9Modle());
        mHListView.setAdapter(mSelectedPhotosListAdapter);
    }

    private View.OnClickListener getUnSelecteListener() {
        if (mUnSelecteListener == null) {
            mUnSelecteListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position comes from the clicked view's tag; positions outside the
                    // current list are ignored.
                    int position = (Integer) view.getTag();
                    if (mSelectedPhotos != null && position >= 0 && position < mSelectedPhotos.size()) {
                        SelectedPhoto selectedPhoto = mSelectedPhotos.get(position);
                        if (mPhotosFragment != null) {
                            mPhotosFragment.unSelectePhoto(selectedPhoto.getPhoto());
                        }
                        removePhotoFromProcessor(selectedPhoto.getPhoto());
                    }
                }
            };
        }
        return mUnSelecteListener;
    }

    private void inflateAlbumFragment() {
        // The album fragment is added without a back-stack entry, so while it is showing
        // getPeekFragmentClassSimpleName returns an empty string and back finishes the activity.
        switchFragmentUI(AlbumFragment.class.getSimpleName());
        AlbumFragment fragment = new AlbumFragment();
        mActivity.getSupportFragmentManager().beginTransaction().add(R.id.sub_frame, fragment).commit();
    }

    /**
     * Pushes the grid under the name PhotosFragment, the name that back handling and the right
     * button check for.
     */
    public void pushPhotosFragment(String albumId) {
        switchFragmentUI(PhotosFragment.class.getSimpleName());
        if (mPhotosFragment == null) {
            mPhotosFragment = PhotosFragment.newInstance(albumId);
        } else {
            mPhotosFragment.setAlbumId(albumId);
        }

        FragmentTransaction trans = mActivity.getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.sub_frame, mPhotosFragment);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.addToBackStack(PhotosFragment.class.getSimpleName());
        trans.commit();
    }

    /**
     * Highlights the photo in the strip and switches the title to crop mode, then reuses or
     * creates the crop fragment and pushes it under the CropImageFragment name.
     */
    public void pushCropFragment(final String oriPath, final String destinationPath, int sizeW, int sizeH, Matrix cropMatrix, final int rotate, Matrix baseMatrix) {
        chooseCropImage(oriPath);

        switchFragmentUI(CropImageFragment.class.getSimpleName());
        if (mCropFragment == null) {
            mCropFragment = CropImageFragment.newInstance(isSingleCrop(), oriPath, destinationPath, sizeW, sizeH, cropMatrix, rotate, baseMatrix);
        } else {
            mCropFragment.setCropParams(isSingleCrop(), oriPath, destinationPath, sizeW, sizeH, cropMatrix, rotate, baseMatrix);//更新裁剪参数
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.sub_frame, mCropFragment);

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(CropImageFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Single-crop mode is passed to the crop fragment when exactly one photo is picked.
     */
    final boolean isSingleCrop() {
        return (mSelectedPhotos == null ? 0 : mSelectedPhotos.size()) == 1;
    }

    /**
     * Any ratio other than 1:1 counts: 16/9 is about 1.78 and returns true, while 1/1 returns
     * false. The method reads mSelectePhotoConfig, so the config must be set first.
     */
    private boolean is16_9Modle() {
        return (float) mSelectePhotoConfig.getScaleW() / (float) mSelectePhotoConfig.getScaleH() != SCALE_RATE_1; // 相等前面的就为1；若不是1则为16/9
    }

    /**
     * An empty path, as passed by popCropFragment, clears the highlight.
     */
    final void chooseCropImage(String cropImgPath) {
        mSelectedPhotosListAdapter.setCurrentCropImagePath(cropImgPath);
        mSelectedPhotosListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back on the crop screen is handed to the crop fragment, back on the grid returns to the
        // albums, and with an empty back stack the activity finishes.
        String cacheFragmentSimpleName = getPeekFragmentClassSimpleName();
        if (CropImageFragment.class.getSimpleName().equals(cacheFragmentSimpleName) && mCropFragment != null) {
            mCropFragment.finish();
        } else if (PhotosFragment.class.getSimpleName().equals(cacheFragmentSimpleName)) {
            popPhotosFragment();
        } else {
            finish();
        }
    }

    public void popPhotosFragment() {
        switchFragmentUI(AlbumFragment.class.getSimpleName());
        popPeekFragment();
    }

    public FragmentManager getSupportFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }


    /**
     * A back stack of one means the crop screen was opened from the album view through the strip,
     * so the album title is restored; otherwise the grid is underneath. Clearing mCropFragment
     * makes the next push create a new one.
     */
    public void popCropFragment() {
        chooseCropImage("");
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            if (count == 1) {
                switchFragmentUI(AlbumFragment.class.getSimpleName());
            } else {
                switchFragmentUI(PhotosFragment.class.getSimpleName());
            }
            popPeekFragment();
            mCropFragment = null;
        }
    }

    /**
     * Pops the top entry by its id; the pop runs asynchronously, so the top name changes only
     * after the fragment manager executes it.
     */
    public void popPeekFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(count - 1);
            fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Back-stack names are the fragment class simple names given to addToBackStack, which callers
     * compare against.
     */
    final String getPeekFragmentClassSimpleName() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(count - 1);
            return entry.getName();
        } else {
            return "";
        }
    }

    /**
     * The album and grid views show the count bar and the strip with the right button hidden. The
     * crop view shows the right button and hides the count bar and the first-pick hint, but keeps
     * the strip so another photo can be tapped.
     */
    private void switchFragmentUI(String tag) {
        if (AlbumFragment.class.getSimpleName().equals(tag)) {
            setTitle("相册");
            titleLeftView.setImageResource(R.drawable.phoneshow_ic_back_selector);//返回按钮
            titleRightView.setVisibility(View.GONE);

            if (View.GONE == mVGroupSelectTitle.getVisibility()) {
                mVGroupSelectTitle.setVisibility(View.VISIBLE);
            }
            mHListView.setVisibility(View.VISIBLE);
        } else if (PhotosFragment.class.getSimpleName().equals(tag)) {
            //设置标题栏，并设置左右按钮图标
            setTitle("选择照片");
            titleRightView.setVisibility(View.GONE);
            titleLeftView.setImageResource(R.drawable.phoneshow_ic_back_selector);
            if (View.GONE == mVGroupSelectTitle.getVisibility()) {
                mVGroupSelectTitle.setVisibility(View.VISIBLE);
            }
            mHListView.setVisibility(View.VISIBLE);
        } else if (CropImageFragment.class.getSimpleName().equals(tag)) {
            //设置标题栏，并设置左右按钮图标
            setTitle("裁剪图片");
            titleRightView.setVisibility(View.VISIBLE);
            titleLeftView.setImageResource(R.drawable.phoneshow_ic_back_selector);
            mTvPopInfo.clearAnimation();
            mTvPopInfo.setVisibility(View.GONE);
            mVGroupSelectTitle.setVisibility(View.GONE);
        }
    }


    public boolean isFinishing() {
        return mActivity.isFinishing();
    }

    /**
     * Posts through the handler so the dialog is created and shown on the main thread; nothing is
     * queued once the activity is finishing.
     */
    public void showDialog(String message) {
        if (!isFinishing()) {
            Message msg = mHandler.obtainMessage(MSG_SHOW_DIALOG);
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    public void dismissDialog() {
        if (!isFinishing()) {
            Message msg = mHandler.obtainMessage(MSG_DISMISS_DIALOG);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * If the delayed dismissal has not run yet, onDestroy removes it.
     */
    public void dismissDialog(long delay) {
        if (!isFinishing()) {
            Message msg = mHandler.obtainMessage(MSG_DISMISS_DIALOG);
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Toggles on the photo's current flag. An unselected photo is added unless picks plus the
     * existing count already reach the maximum, and a selected one is removed. Returns false for
     * null or a refused pick.
     */
    public boolean choosePhoto(Photo photo) {
        if (null != photo) {
            if (!photo.isSelected()) {
                if (getRemainPicNum() <= 0) {
                    String failInfo = String.format(AppTools.getString(R.string.select_photo_count_enough), mMaxPicnum);
                    ToastMaker.showShortToast(failInfo);
                    return false;
                }
                addPhotoToProcessor(photo);
            } else {
                removePhotoFromProcessor(photo);
            }
            return true;
        }
        return false;
    }

    private void addPhotoToProcessor(Photo photo) {
        if (mSelectedPhotos != null) {
            // 用户选中显示相册图片
            mSelectedPhotos.add(new SelectedPhoto(photo, null));
            mHandler.obtainMessage(MSG_REFRESH_SELECTED).sendToTarget();

        }
        if (mSelectePhotoManager != null) {
            mSelectePhotoManager.addPhoto(photo.getOriginalPath(), mSelectePhotoConfig);
        }
    }

    /**
     * The manager is told first, then only the first list entry with the same original path is
     * removed; the refresh is posted even if no entry matched.
     */
    final void removePhotoFromProcessor(Photo photo) {
        if (mSelectePhotoManager != null) {
            mSelectePhotoManager.deletePhoto(photo.getOriginalPath());
        }
        if (mSelectedPhotos != null) {
            Iterator iterator = mSelectedPhotos.iterator();
            while (iterator.hasNext()) {
                SelectedPhoto selectedPhoto = (SelectedPhoto) iterator.next();
                if (photo.getOriginalPath().equals(selectedPhoto.getPhoto().getOriginalPath())) {
                    iterator.remove();
                    break;
                }
            }
            mHandler.obtainMessage(MSG_REFRESH_SELECTED).sendToTarget();
        }
    }

    /**
     * Separate from mWaitingDialog. This one covers the wait for processing and copying, and each
     * copy task's onPostExecute closes it.
     */
    private void showProcessDialog() {
        if (!isFinishing()) {
            if (mMoveProgressDialog == null) {
                mMoveProgressDialog = new CustomProgressDialog(mActivity, -1);
            }
            mMoveProgressDialog.show();
        }
    }

    final void dismissProcessDialog() {
        if (mMoveProgressDialog != null) {
            if (mMoveProgressDialog.isShowing()) {
                mMoveProgressDialog.dismiss();
            }
        }
    }

    /**
     * Posted on the event bus when finishUseEventBus is set; imageFilePathList holds the copied
     * file paths in the order the copy task reported them.
     */
    public static class EventSelectFinish implements BaseDomain {
        public Context context;
        public final List<String> imageFilePathList;

        public EventSelectFinish(Context context, List<String> imageFilePathList) {
            this.context = context;
            this.imageFilePathList = imageFilePathList;
        }
    }
}
