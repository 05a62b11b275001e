/*
 * Shows a ringshow's background images in a flipper and lets the user set them as the phone's
 * incoming-call show. onCreate reads the arguments into ringShowItem, ringResItem and the stat
 * location fields. createView wires the buttons and posts handler messages that start flipping
 * and, 200 ms later, load the images. Tapping set either opens a type dialog or calls
 * setPhoneshow, which starts a RingshowPhoneshowDownloadItem through the DownloadManager; download
 * and ring-setter callbacks are reposted with runOnUiThread. applyPhoneshow turns the downloaded
 * MV images into a theme, applies it, and stores the ringshow id with the theme uuid in an
 * application-wide cache, so a later set of the same ringshow reuses that theme.
 */
package com.iflytek.ui.ringshow.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.SelectTypeDialog;
import com.iflytek.download.DownloadListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingshowPhoneshowDownloadItem;
import com.iflytek.http.protocol.ringshow.request.RingshowPhoneshows;
import com.iflytek.http.protocol.ringshow.request.SetPhoneshowRequest;
import com.iflytek.http.HttpManager2;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ParamsMultiImage;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.http.CommonHttp;
import com.iflytek.phoneshow.services.ThemeHelper;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.EnViewFlipper;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingShowSimpleExt;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.ringshow.FlipperImageAdapter;
import com.iflytek.ui.ringshow.FlipperImageListener;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own click, download, Volley, flipper-image and ring-setter listener, so every
 * asynchronous result for this screen comes back to one of the methods below.
 */
public class RingshowPhoneshowFragment extends BaseFragment implements View.OnClickListener, DownloadListener,
        VolleyResponseListener, FlipperImageListener, com.iflytek.utility.settermanager.SetterListener
{

    View centerLayout;
    private View backButton;
    private View setButton;
    private View downloadProgressView;
    private TextView nameText;
    ProgressBar downloadProgressBar;
    private TextView downloadProgressText;
    RingShowItem ringShowItem;
    RingResItem ringResItem;
    EnViewFlipper phoneshowFlipper;
    private FlipperImageAdapter flipperAdapter;
    /**
     * Position the flipper opens on, taken from the "key_index" argument.
     */
    private int index;

    /**
     * When true, setPhoneshow downloads the ring resource together with the show; when false it
     * passes a null ring item. It also chooses which toast applyPhoneshow shows.
     */
    boolean useRingRes = true;
    /**
     * Time of the last forwarded progress callback, used by onDownloadProgress to drop updates
     * that come less than 500 ms apart.
     */
    private long lastProgressTime;
    /**
     * Read by applyPhoneshow to decide between the ring-set success and ring-set failure toasts.
     */
    boolean ringResSet;
    /**
     * The active download. cancelDownload sets it back to null, after which getMvImageFiles
     * returns null.
     */
    RingshowPhoneshowDownloadItem downloadItem;
    /**
     * Cancelled in onDestroy if it has not reached FINISHED, so it does not outlive the fragment.
     */
    MissionRunner setTask;
    int progress;
    /**
     * Highest progress shown so far. updateProgress ignores any lower value, so startDownload must
     * reset it before a new download.
     */
    int lastProgress;
    private static final int STATE_NULL = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_CANCEL = 2;
    /**
     * Switches between DOWNLOADING and CANCEL when the progress view is tapped; STATE_NULL only
     * holds before the first download.
     */
    int downloadState = STATE_NULL;
    View phoneshowRoot;
    ImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Everything below depends on the ringshow item. Without it, ringResItem, index and
            // the stat fields keep their defaults.
            ringShowItem = (RingShowItem) bundle.getSerializable("key_ringshow");
            if (ringShowItem != null)
            {
                ringResItem = (RingResItem) bundle.getSerializable("key_ringres");
                index = bundle.getInt("key_index");
                String ploc = bundle.getString("tag_loc");
                // The stat location is the caller's "tag_loc" with this screen's own label
                // appended.
                mLoc = ploc + "|MV设置来电秀";
                mLocName = ringShowItem.rsName;
                mLocId = ringShowItem.id;
                mLocType = NewStat.LOCTYPE_RINGSHOW_SET_PHONESHOW;
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ringshow_phoneshow_layout, null);
        backButton = rootView.findViewById(R.id.mp_back);
        backButton.setOnClickListener(this);
        centerLayout = rootView.findViewById(R.id.center_layout);
        phoneshowRoot = rootView.findViewById(R.id.phoneshow_vf_root);
        nameText = (TextView) rootView.findViewById(R.id.phoneshow_name);
        phoneshowFlipper = (EnViewFlipper) rootView.findViewById(R.id.phoneshow_vf);
        setButton = rootView.findViewById(R.id.set_phoneshow_btn);
        previewImage = (ImageView) rootView.findViewById(R.id.phoneshow_preview_iv);
        setButton.setOnClickListener(this);
        downloadProgressView = rootView.findViewById(R.id.download_progress_view);
        downloadProgressBar = (ProgressBar) rootView.findViewById(R.id.download_progress_pb);
        downloadProgressText = (TextView) rootView.findViewById(R.id.download_progress_tv);
        downloadProgressView.setOnClickListener(this);
        // Fills the progress text and bar with 0 before any download starts.
        updateProgress(0);
        mHandler.sendEmptyMessage(100003);

        // Sizing is deferred to a global layout listener because view sizes are only known after
        // layout.
        centerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RightRotateListener(this));
        nameText.setText(ringShowItem.rsName);

        if (ringShowItem != null)
        {
            ArrayList<String> bgImgs = ringShowItem.bgImgs;
            if (bgImgs != null)
            {
                if (!bgImgs.isEmpty())
                {
                    // The adapter is reused if it already exists, so recreating the view only
                    // swaps its image list.
                    if (flipperAdapter == null)
                    {
                        flipperAdapter = new FlipperImageAdapter(phoneshowFlipper, bgImgs, true, this);
                    } else
                    {
                        flipperAdapter.setImages(bgImgs);
                    }
                    phoneshowFlipper.setCurrentItem(index, true);
                    flipperAdapter.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    // Flipping starts right away through the handler, but image loading is posted
                    // 200 ms later (100004).
                    mHandler.sendEmptyMessage(100001);
                }
            }
        }
        mHandler.sendEmptyMessageDelayed(100004, 200);
        // Records the screen-open stat, code "1".
        analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "1", 0, null);
        return rootView;
    }

    /**
     * Shrinks the square flipper and the 840x602 preview image until both fit into the given height.
     */
    void resizePreview(int width, int maxHeight)
    {
        int previewHeight;
        while (true)
        {
            // Preview height keeps the 840:602 ratio using integer division, e.g. width 580 gives
            // 580*602/840 = 415.
            previewHeight = width * 602 / 840;
            // The loop stops once the square flipper plus the preview fit. For an 840 start and
            // maxHeight 1000, widths fall by 10 until 580 (580+415 = 995), because 590 gives
            // 590+422 = 1012.
            if (width + previewHeight <= maxHeight)
            {
                break;
            }
            width -= 10;
        }
        // The flipper root is made square at the final width, and the preview is set to the same
        // width with its derived height.
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) phoneshowRoot.getLayoutParams();
        rootParams.width = width;
        rootParams.height = width;
        phoneshowRoot.setLayoutParams(rootParams);
        LinearLayout.LayoutParams previewParams = (LinearLayout.LayoutParams) previewImage.getLayoutParams();
        previewParams.width = width;
        previewParams.height = previewHeight;
        previewImage.setLayoutParams(previewParams);
    }

    void setRing(File file, String name)
    {
        // Passes the file's absolute path, whether the named package is installed, and this
        // fragment as the listener that receives onRingSetSuccess or onRingSetFailed.
        RingSetUtil.setRing(mActivity, file.getAbsolutePath(), name,
                AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"), this);
    }

    /**
     * Returns null when there is no download item. Otherwise it returns a possibly empty list of
     * absolute paths, keeping only non-empty entries whose file exists on disk.
     */
    ArrayList<String> getMvImageFiles()
    {
        ArrayList<String> list;
        if (downloadItem == null)
        {
            list = null;
        } else
        {
            list = new ArrayList<>();
            ArrayList<String> mvImgFiles = downloadItem.getMvImgFiles();
            if (mvImgFiles != null && !mvImgFiles.isEmpty())
            {
                for (int i = 0; i < mvImgFiles.size(); i++)
                {
                    if (StringUtils.isNotEmpty(mvImgFiles.get(i)))
                    {
                        File file = new File(mvImgFiles.get(i));
                        if (file.exists())
                        {
                            list.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Exactly one of the progress view and the set button is visible at a time, so the user cannot
     * start a second set while a download is showing.
     */
    void showDownloadProgress(boolean isShow)
    {
        if (isShow)
        {
            downloadProgressView.setVisibility(View.VISIBLE);
            setButton.setVisibility(View.GONE);
        } else
        {
            downloadProgressView.setVisibility(View.GONE);
            setButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress field always takes the new value, but the text and bar only change when it is
     * not below lastProgress. For example, with lastProgress 40, a call with 30 leaves 40 on
     * screen.
     */
    void updateProgress(int old)
    {
        progress = old;
        if (progress >= lastProgress)
        {
            downloadProgressText.setText(progress
                    + getResources().getString(R.string.ringhsow_phoneshow_download_progress));
            downloadProgressBar.setProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    protected void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // Starts flipping only if the adapter exists and its flipper is not already running, so a
        // repeated message does not restart it.
        case 100001:
            if (flipperAdapter != null
                    && !(flipperAdapter.flipper != null && flipperAdapter.flipper.started))
            {
                flipperAdapter.startFlipping();
            }
            break;
        // Posted with a 200 ms delay from createView to load the flipper's images.
        case 100004:
            if (flipperAdapter != null)
            {
                flipperAdapter.loadImages();
            }
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.mp_back:
            // exit already clears handler messages, cancels the download, logs the exit stat and
            // finishes the activity.
            exit();
            if (mActivity != null)
            {
                mActivity.finish();
            }
            break;
        case R.id.set_phoneshow_btn:
            QueryConfigsResult configResult = MyApplication.getInstance().getConfigs();
            // A missing config, a missing display info, or any mSetCallshow other than "0" opens
            // the type-selection dialog. Only "0" skips the dialog and sets with the ring resource
            // included.
            if (configResult == null || configResult.mDisplayInfo == null
                    || !"0".equalsIgnoreCase(configResult.mDisplayInfo.mSetCallshow))
            {
                String title = "";
                if (ringShowItem != null)
                {
                    title = ringShowItem.rsName;
                }

                SelectTypeDialog selectTypeDlg = new SelectTypeDialog(mActivity, title, new LeftRotateListener(this));
                // The dialog is created lazily and shown only if it is not already visible, so
                // repeated taps do not stack dialogs.
                if (selectTypeDlg.dialog == null)
                {
                    selectTypeDlg.createDialog();
                }
                if (!selectTypeDlg.dialog.isShowing())
                {
                    selectTypeDlg.dialog.show();
                }
            } else
            {
                useRingRes = true;
                setPhoneshow(true);
            }
            // The set-click stat (code "117") is logged on both branches and carries the ringshow,
            // work and setter details from buildStatExt.
            analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "117", 0, buildStatExt());
            break;
        case R.id.download_progress_view:
            // Tapping the progress view during a download cancels it, clears downloadItem and
            // brings the set button back.
            if (downloadState == STATE_DOWNLOADING)
            {
                //取消下载操作
                cancelDownload();
                showDownloadProgress(false);
                downloadState = STATE_CANCEL;
            } else
            {
                // Any other state restarts the current download item, if there is one.
                downloadState = STATE_DOWNLOADING;
                if (downloadItem != null)
                {
                    com.iflytek.download.DownloadManager.getInstance().start(downloadItem, this);
                }
            }
            break;
        default:
            break;
        }

    }

    void setPhoneshow(boolean shouldCheck)
    {
        // A missing item or one with no backgrounds ends the flow with a toast before any network
        // or download work.
        if (ringShowItem == null || ringShowItem.bgIsEmpty())
        {
            toast(getString(R.string.rignhsow_phoneshow_not_exist));
            return;
        }
        //network
        int strength = com.iflytek.ringdiyclient.common.utils.NetworkUtil.getNetworkType(mActivity);
        // When shouldCheck is true and the reported network type is 0, a confirm dialog is shown
        // and nothing is downloaded. Passing false skips this check.
        if (shouldCheck && strength == 0)
        {
            ConfirmDialog3 dialog = new ConfirmDialog3(mActivity, "",
                    getString(R.string.ringshow_phoneshow_network_dlg_title), "是", "否", false);
            dialog.setListener(new ResultRunnable(this));
            if (!dialog.isShowing())
            {
                dialog.show();
            }
            return;
        }
        // The ring resource is downloaded only when useRingRes is set; otherwise only the show
        // content is fetched.
        if (useRingRes)
        {
            startDownload(ringResItem, ringShowItem);
        } else
        {
            startDownload(null, ringShowItem);
        }
    }

    private void startDownload(RingResItem resItem, RingShowItem showItem)
    {
        // lastProgress is reset first so that updateProgress(0) is not ignored after an earlier,
        // higher value.
        lastProgress = 0;
        updateProgress(0);
        showDownloadProgress(true);
        downloadState = STATE_DOWNLOADING;

        // Each start builds a new item and replaces the previous reference, and progress and
        // completion report back to this fragment.
        downloadItem = new RingshowPhoneshowDownloadItem(resItem, showItem);
        com.iflytek.download.DownloadManager.getInstance().start(downloadItem, this);
    }

    private void cancelDownload()
    {
        // Cancels through the manager and drops the reference. Calling it twice is harmless
        // because the second call sees null.
        if (downloadItem != null)
        {
            com.iflytek.download.DownloadManager.getInstance().cancel(downloadItem);
            downloadItem = null;
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int tag, boolean isRequestSuccess, StatInfo2 statInfo2)
    {
    }
    /**
     * Clears pending handler messages before cancelling, so no flip or image-load message runs
     * after the exit, and logs the exit stat, code "15".
     */
    public final void exit()
    {
        mHandler.removeCallbacksAndMessages(null);
        cancelDownload();

        analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "15", 0, null);
        mActivity.finish();
    }

    @Override
    public final void onImageLoaded(SimpleDraweeView imageview, int position, int state)
    {
    }

    /**
     * Called for timers started with startTimer, such as the SetPhoneshowRequest timer in
     * applyPhoneshow. It cancels the HTTP request with that id.
     */
    @Override
    protected void onTickTimeout(int id)
    {
        HttpManager2.HttpLogHelper.cancelRequest(Integer.valueOf(id));
    }

    @Override
    public void onDestroy()
    {
        // Teardown releases the flipper adapter, the download, the request with id 312 and an
        // unfinished setTask, then clears handler messages before the superclass runs.
        if (flipperAdapter != null)
        {
            flipperAdapter.release();
        }
        cancelDownload();
        HttpManager2.HttpLogHelper.cancelRequest(Integer.valueOf(312));
        if (setTask != null && setTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            setTask.cancel(true);
            setTask = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onRingSetFailed(final int type)
    {
        // Ring-setter results are reposted to the UI thread as runnables that hold this fragment.
        runOnUiThread(new CropHandler(this));
    }

    @Override
    public final void onRingSetSuccess(final int type)
    {
        runOnUiThread(new DecodeTask(this));
    }

    @Override
    public final void onDownloadProgress(final long current, final long total)
    {
        // Progress, completion and error callbacks are dropped once the activity is gone or
        // finishing, so no UI work is posted to a dead screen.
        if (mActivity == null || mActivity.isFinishing())
            return;
        // Throttles updates to at most one per 500 ms. A callback 300 ms after the last forwarded
        // one is discarded; one at 600 ms is forwarded and resets the clock.
        if ((System.currentTimeMillis() - lastProgressTime) < 500)
        {
            return;
        }
        lastProgressTime = System.currentTimeMillis();
        runOnUiThread(new FragmentCallback(this, current, total));
    }

    @Override
    public final void onDownloadComplete()
    {
        if (mActivity == null || mActivity.isFinishing())
            return;
        runOnUiThread(new CropImageTask(this));
    }

    @Override
    public final void onDownloadError()
    {
        if (mActivity == null || mActivity.isFinishing())
            return;
        runOnUiThread(new CropMission(this));
    }

    /**
     * Fills the stat extension from the ringshow item. The ring resource's id and title, when
     * present, replace the work number and name taken from the ringshow.
     */
    final RingShowSimpleExt buildStatExt()
    {
        RingShowPhoneShowExt ext = new RingShowPhoneShowExt(this);
        if (ringShowItem != null)
        {
            ext.id = ringShowItem.id;
            ext.name = ringShowItem.rsName;

            ext.wkNo = ringShowItem.wkNo;
            ext.wkName = ringShowItem.wkName;

            ext.showerid = ringShowItem.userId;
            ext.showername = ringShowItem.userName;
            ext.showersex = ringShowItem.userSex;
        }
        if (ringResItem != null)
        {
            ext.wkNo = ringResItem.getId();
            ext.wkName = ringResItem.getTitle();
        }
        AppSession session = AppSession.getInstance();
        // The setter fields stay unset when the session has no account info.
        AccountInfo accountInfo = session.getUserInfo().getAccountInfo();
        if (accountInfo != null)
        {
            ext.setterid = accountInfo.mId;
            ext.settername = accountInfo.mNickName;
            ext.settersex = accountInfo.mSex;
        }
        return ext;
    }

    /**
     * Builds a multi-image theme from the downloaded MV images, applies it and records the
     * ringshow id in the phoneshow cache.
     */
    void applyPhoneshow(ArrayList<String> images)
    {
        // A null or empty image list means the download produced no usable MV images, and only the
        // download-fail toast is shown.
        if (images != null && !images.isEmpty())
        {
            ParamsMultiImage params = new ParamsMultiImage(images);
            // Theme animation settings are set here: 1000 for the animation duration and 3000 for
            // the interval between images.
            params.setAnimDuration(1000);
            params.setInterval(3000);
            // cachedUuid stays "" when there is no ringshow item, and becomes null for an empty id
            // or an empty cache. In all three cases no cached theme is looked up.
            String cachedUuid = "";
            if (ringShowItem != null)
            {
                MyApplication application = MyApplication.getInstance();
                String id = ringShowItem.id;
                if (StringUtils.isEmpty(id))
                {
                    cachedUuid = null;
                } else
                {
                    if (application.ringshowPhoneshows == null)
                    {
                        // The application-wide cache is loaded lazily from persistent storage the
                        // first time it is needed.
                        application.ringshowPhoneshows = CacheForEverHelper.getRingShowPhoneshow();
                    }
                    if (application.ringshowPhoneshows != null && !application.ringshowPhoneshows.isEmpty())
                    {
                        cachedUuid = application.ringshowPhoneshows.getUuid(id);
                    } else
                    {
                        cachedUuid = null;
                    }
                }
            }
            ThemeDetailInfo info;
            if (StringUtils.isNotEmpty(cachedUuid))
            {
                info = ThemeHelper.getInstance().findThemeByUUID(cachedUuid);
            } else
            {
                info = null;
            }
            String themeName = "MV来电秀";
            if (ringShowItem != null && StringUtils.isNotEmpty(ringShowItem.rsName))
            {
                themeName = ringShowItem.rsName;
            }
            if (info == null)
            {
                // A new multi-image theme is named after the ringshow, or the default name when
                // rsName is empty, and uses the first image as its cover.
                info = PhoneShowAPI.createMultiImageToTheme(themeName, null, images.get(0), params);
            }
            if (info != null)
            {
                // The theme uuid is reported and the theme applied before any bookkeeping, so the
                // show takes effect even if recording fails.
                CommonHttp.getCallShowUser(info.uuid);
                ThemeHelper.getInstance().settingTheme(info);
                String uuid = info.uuid;
                MyApplication application = MyApplication.getInstance();
                String id = ringShowItem.id;
                boolean recorded;
                if (StringUtils.isEmpty(id))
                {
                    recorded = false;
                } else
                {
                    if (application.ringshowPhoneshows == null)
                    {
                        application.ringshowPhoneshows = CacheForEverHelper.getRingShowPhoneshow();
                    }
                    // The id counts as recorded only if a non-empty cache already contains it. An
                    // empty id is never recorded.
                    recorded = application.ringshowPhoneshows != null && !application.ringshowPhoneshows.isEmpty()
                            ? application.ringshowPhoneshows.contains(id) : false;
                }
                if (!recorded)
                {
                    if (ringShowItem != null)
                    {
                        // The server is told about the set only the first time for this id. The
                        // timer started with its request id lets onTickTimeout cancel it.
                        SetPhoneshowRequest request = new SetPhoneshowRequest(ringShowItem.id, "1");
                        RequestSender2.create(request, this).start();
                        startTimer(request.requestId);
                    }
                    MyApplication currentApplication = MyApplication.getInstance();
                    String currentId = ringShowItem.id;
                    if (!StringUtils.isEmpty(currentId))
                    {
                        if (currentApplication.ringshowPhoneshows == null)
                        {
                            currentApplication.ringshowPhoneshows = CacheForEverHelper.getRingShowPhoneshow();
                        }
                        if (currentApplication.ringshowPhoneshows == null)
                        {
                            // A fresh cache is created if none could be loaded, so the first
                            // recorded id still has somewhere to go.
                            currentApplication.ringshowPhoneshows = new RingshowPhoneshows();
                        }
                        if (!currentApplication.ringshowPhoneshows.contains(currentId))
                        {
                            // The id is mapped to the applied theme's uuid and the whole cache is
                            // persisted under "key_ringshow_phoneshow", so later sets of this
                            // ringshow find the same theme.
                            currentApplication.ringshowPhoneshows.addIds(currentId, uuid);
                            RingshowPhoneshows phoneshows = currentApplication.ringshowPhoneshows;
                            if (phoneshows != null && !phoneshows.isEmpty())
                            {
                                CacheForEverHelper.put("key_ringshow_phoneshow", phoneshows, -1, false);
                            }
                        }
                    }
                }
                boolean autoStartOk = AppPreferences.instance(mActivity)
                        .getBoolean("is_permission_auto_start_ok", false);
                boolean floatWindowOk = AppPreferences.instance(mActivity).getBoolean("is_permission_float_window", false);
                boolean contactOk = AppPreferences.instance(mActivity).getBoolean("is_permission_contact", false);
                // Result toasts appear only when all three permission flags are stored as true.
                // Otherwise the activity finishes silently.
                if (autoStartOk && floatWindowOk && contactOk)
                {
                    // Setting with the ring resource but without a confirmed ring set reports a
                    // ring failure, even though the theme was applied.
                    if (useRingRes && (ringResItem == null || !ringResSet))
                    {
                        toast(getString(R.string.ringshow_phoneshow_ring_set_fail));
                    } else
                    {
                        toast(getString(R.string.ringshow_phoneshow_set_success));
                    }
                }
                // The activity finishes whenever a theme was applied, whether or not a toast was
                // shown.
                mActivity.finish();
            } else if (useRingRes && ringResItem != null && ringResSet)
            {
                toast(getString(R.string.ringshow_phoneshow_ring_set_success));
            } else
            {
                toast(getString(R.string.ringshow_phoneshow_set_fail));
            }
        } else
        {
            toast(getString(R.string.ringhsow_phoneshow_download_fail));
        }
    }

    /**
     * Stat extension that adds the setting user's id, name and sex to the base ringshow fields,
     * and keeps a reference to the fragment that built it.
     */
    static class RingShowPhoneShowExt extends RingShowSimpleExt
    {

        public String setterid;
        public String settername;
        public String settersex;
        final RingshowPhoneshowFragment fragment;

        RingShowPhoneShowExt(RingshowPhoneshowFragment fragment)
        {
            super();
            this.fragment = fragment;
        }

    }
}
