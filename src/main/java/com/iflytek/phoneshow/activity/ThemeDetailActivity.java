/*
 * Shows the detail screen of one theme: its name, its description, a phone-shaped preview of its
 * resources, and a blurred copy of its poster as the background. Intent extras written by
 * startActivity set data, isNeedCheckPath and mode. onInit2Params then does one of three things:
 * it downloads and unzips the theme package, it runs a resource download, or it previews the
 * cached directory at once, with progressDialog covering any wait. The download callbacks and
 * GaussBlurTask write back into this activity's fields, and each checks isFinishing first. The
 * buttons apply the theme, share it, or leave edit mode, and finish removes the folder of a custom
 * theme that the history does not keep.
 */
package com.iflytek.phoneshow.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.phoneshow.ActivityMode;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.http.CommonHttp;
import com.iflytek.phoneshow.services.EventBusManager;
import com.iflytek.phoneshow.services.ThemeDownloadUtil;
import com.iflytek.phoneshow.services.ThemeHelper;
import com.iflytek.phoneshow.services.ThemeResDownload;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.BitmapHelp;
import com.iflytek.phoneshow.utils.CacheUtil;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.iflytek.phoneshow.utils.ZipUtils;
import com.iflytek.phoneshow.views.MyProgressDialog;
import com.iflytek.phoneshow.views.PhoneShowDialog;
import com.iflytek.phoneshow.views.ThemeShowView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 功能：主题详情
 */
public class ThemeDetailActivity extends ActivityMode implements View.OnClickListener
{
    public static final int    PREVIEW_THEME_DEF     = 0;
    public static final int    PREVIEW_THEME_DEFINED = 1;
    public static final int    MODE_PREVIEW          = 0;                             //显示详情或分享
    public static final int    MODE_EDIT             = 1;
    /**
     * Package-private so GaussBlurTask can set the blurred poster on it; onDestroy nulls it.
     */
    @ViewInject(R.id.activityBg)       View                       activityBg;
    @ViewInject(R.id.settingBtn)       private View               settingBtn;
    @ViewInject(R.id.showView)         private ThemeShowView      showView;
    @ViewInject(R.id.showViewShade)    private View               showViewShade;
    @ViewInject(R.id.themeDes)         private TextView           themeDes;
    @ViewInject(R.id.titleView)        TextView                   titleView;
    @ViewInject(R.id.rightBtn)         private TextView           rightBtn;                        //分享按钮
    @ViewInject(R.id.backBtn)          private ImageView          backBtn;
    @ViewInject(R.id.phoneWindow)      private LinearLayout       phoneWindow;
    @ViewInject(R.id.phoneWindowBg)    View                       phoneWindowBg;
    MyProgressDialog  progressDialog;
    /**
     * Blurred background produced by GaussBlurTask; this activity owns it and recycles it in
     * onDestroy.
     */
    Bitmap            mBlurBgBmp;
    /**
     * Set only while a ThemeResDownload started from onInit2Params is pending; both of its
     * callbacks clear it, and onDestroy cancels it if it is still set.
     */
    ThemeResDownload  resDownload;
    ThemeDetailInfo   data;
    /**
     * Selects what rightBtn does: share in MODE_PREVIEW, leave for HomeActivity in MODE_EDIT.
     */
    private int       mode                  = MODE_PREVIEW;
    /**
     * When true, a theme that is already cached still goes through ThemeResDownload before it is
     * previewed.
     */
    private boolean   isNeedCheckPath;

    @Override
    public void finish()
    {
        // Custom themes (isCustom above zero) that have no history entry are not kept: their
        // unpacked folder is deleted on every path that calls finish, including the failure and
        // cancel paths below.
        if (data != null)
        {
            boolean has = ThemeHelper.getInstance().hasHistory(data.uuid);
            if (!has && data.isCustom > 0)
            {
                FileUtils.delFolder(CacheUtil.getThemePath(data.uuid));
            }
        }
        super.finish();
    }

    @Override
    protected int onGetLayoutId()
    {
        // onInit2Params uses data without a null check, so it relies on this extra being present.
        data = (ThemeDetailInfo) getIntent().getSerializableExtra("data");
        isNeedCheckPath = getIntent().getBooleanExtra("isNeedCheckPath", false);
        mode = getIntent().getIntExtra("mode", MODE_PREVIEW);
        return R.layout.phoneshow_activity_theme_detail;
    }

    @Override
    protected void onInit1Views()
    {
    }

    @Override
    protected void onInit2Params()
    {
        backBtn.setImageResource(R.drawable.phoneshow_ic_back_write);
        rightBtn.setTextColor(0xffffffff);
        titleView.setTextColor(0xffffffff);
        titleView.setText(data.name);
        if (LengthUtils.isEmpty(data.description))
        {
            themeDes.setVisibility(View.GONE);
        }
        else
        {
            themeDes.setText(data.description);
            themeDes.setVisibility(View.VISIBLE);
        }
        titleView.setTextSize(18f);

        if (mode == MODE_PREVIEW)
        {
            rightBtn.setText("分享");
            if (PhoneShowAPI.isShareButtonVisible())
            {
                rightBtn.setVisibility(View.VISIBLE);
            }
            else
            {
                rightBtn.setVisibility(View.GONE);
            }
        }
        else if (mode == MODE_EDIT)
        {
            // In edit mode the right button becomes a wrap-content close icon with a 10dp right
            // margin instead of a text label.
            rightBtn.setText("");
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rightBtn.getLayoutParams();
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, 0, AppTools.dip2px(getContext(), 10), 0);
            rightBtn.setLayoutParams(params);
            rightBtn.setBackgroundResource(R.drawable.phoneshow_btn_detail_close);
            rightBtn.setVisibility(View.VISIBLE);
        }
        // Three cases. With no cached directory, loadTheme downloads and unpacks the zip. A cached
        // directory with isNeedCheckPath goes through ThemeResDownload first. Otherwise the cached
        // directory is previewed at once. The progress dialog is created only in the first two
        // cases.
        String themeDir = CacheUtil.checkResourceIsExist(data.uuid);
        if (themeDir == null)
        {
            progressDialog = new MyProgressDialog(mActivity);
            progressDialog.setMessage("加载中...");
            progressDialog.show();
            loadTheme();
        }
        else
        {
            if (isNeedCheckPath)
            {
                progressDialog = new MyProgressDialog(mActivity);
                progressDialog.setMessage("加载中...");
                progressDialog.show();
                resDownload = new ThemeResDownload();
                resDownload.download(data, getThemeResCallBack());
            }
            else
            {
                showPhonView(themeDir);
            }
        }
        // Poster loading and the call below run in all three cases and do not wait for the theme
        // download.
        loadPoster();
        CommonHttp.getCallShowShow(data.uuid);
    }

    private void loadPoster()
    {
        // A GIF poster is decoded by GifDrawable and only its first frame is blurred. Any other
        // poster goes through xUtils BitmapUtils, scaled to at most 100x100, and its callback
        // starts the blur.
        if (AppTools.isGifPicture(data.poster))
        {
            try
            {
                GifDrawable gifDrawable = new GifDrawable(data.poster);
                if (gifDrawable.getNumberOfFrames() > 0)
                {
                    new GaussBlurTask(this).execute(gifDrawable.seekToFrameAndGet(0));
                }
                gifDrawable.recycle();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            // 定义缩放模式
            config.bitmapMaxSize = new BitmapSize(
                    100, 100
            );
            // The callback from getBitmapLoadCallBack does not put the loaded bitmap on activityBg
            // itself; only the blurred result from GaussBlurTask reaches the view.
            BitmapHelp.getBitmapUtils(mActivity).display(activityBg, data.poster, config, getBitmapLoadCallBack());
        }
    }

    final void showPhonView(String themeDir)
    {
        // A fixed sample caller number and location shown inside the preview.
        showView.setPhoneNumber("134 **** 6188");
        showView.setPhoneNumberLocation("归属地");
        showViewShade.setVisibility(View.GONE);
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // showThemeWithDir reports whether the directory could be parsed. On failure, the
        // directory's files and then the directory itself are removed before the activity
        // finishes.
        boolean result = showView.showThemeWithDir(themeDir);
        if (!result)//解析主题本地资源失败
        {
            Toast.makeText(mActivity, "该主题不存在或已被损坏!", Toast.LENGTH_SHORT).show();
            //删除损坏的主题文件
            File f = new File(themeDir);
            FileUtils.delAllFile(f.getPath());
            if (f.exists())
            {
                f.delete();
            }
            finish();
        }

        else
        {
            if (data != null)
            {
                Map<String, Object> val = new HashMap<String, Object>();
                val.put("extra_theme_name", data.name);
                val.put("extra_theme_uuid", data.uuid);
                val.put("set_theme_loc", data.fromWhere);
                // Theme type 2 marks a custom theme (isCustom equal to STATE_TRUE) and 1 marks any
                // other. The event goes out only after a successful preview.
                val.put(
                        "extra_theme_type",
                        data.isCustom == ThemeDetailInfo.STATE_TRUE ? 2 : 1
                );
                PhoneShowAPI.EventStatistics eventStatistics = new PhoneShowAPI.EventStatistics("action_phone_show_preview_theme", val);
                EventBusManager.getEventBusInstance().post(eventStatistics);
            }
        }
    }

    private void loadTheme()
    {
        // Any zip left at the download path by an earlier attempt is deleted before a fresh
        // download starts.
        File file = new File(CacheUtil.getResourceZipPath(data.uuid));
        if (file.exists())
        {
            file.delete();
        }
        ThemeDownloadUtil.getInstance().download(data, getRequestCallBack());
    }

    private RequestCallBack<File> getThemeResCallBack()
    {
        return new RequestCallBack<File>()
        {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo)
            {
                // Nothing runs once the activity is finishing; otherwise the cached directory is
                // looked up again and previewed.
                if (!mActivity.isFinishing())
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    String themePath = CacheUtil.checkResourceIsExist(data.uuid);
                    showPhonView(themePath);
                    // Cleared so onDestroy does not try to cancel a download that has already
                    // completed.
                    resDownload = null;
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                if (!mActivity.isFinishing())
                {
                    // Cleared on failure as well; the screen then closes, and finish may remove
                    // the custom theme folder.
                    resDownload = null;
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mActivity, "资源包下载失败!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };
    }

    private RequestCallBack<File> getRequestCallBack()
    {
        return new RequestCallBack<File>()
        {
            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                if (!mActivity.isFinishing())
                {
                    Toast.makeText(mActivity, "加载主题失败,请稍后重试!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading)
            {
                if (!mActivity.isFinishing())
                {
                    // Percent done, computed in long. For example, a total of 2,000,000 and a
                    // current of 500,000 give 25. A zero total yields 0 instead of dividing by
                    // zero. The value is stashed in titleView's tag for runUI to read on the UI
                    // thread.
                    int pos = total == 0 ? 0 : (int) (current * 100 / total);
                    titleView.setTag(pos);
                    mActivity.runOnUiThread(runUI);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo)
            {
                if (!mActivity.isFinishing())
                {
                    // The zip is unpacked into the theme folder and is deleted whether or not
                    // unpacking succeeded. The finishing state is read again after the unzip,
                    // before the UI is touched.
                    progressDialog.dismiss();
                    //解压文件
                    File file = responseInfo.result;
                    boolean isSuccess = ZipUtils.unzip(file.getAbsolutePath(), CacheUtil.getThemePath(data.uuid));
                    if (isSuccess)
                    {
                        if (file.exists())
                        {
                            file.delete();
                        }
                        if (!mActivity.isFinishing())
                        {
                            showPhonView(CacheUtil.getThemePath(data.uuid));
                        }
                    }
                    else
                    {
                        if (file.exists())
                        {
                            file.delete();
                        }
                        if (!mActivity.isFinishing())
                        {
                            Toast.makeText(mActivity, "主题包已被损坏,请重试!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        // Drops the view reference, recycles the blurred bitmap, and cancels a ThemeResDownload
        // that is still pending.
        activityBg = null;
        if (mBlurBgBmp != null && !mBlurBgBmp.isRecycled())
        {
            mBlurBgBmp.recycle();
            mBlurBgBmp = null;
        }
        if (resDownload != null)
        {
            resDownload.cancel();
            resDownload = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onInit3Listeners()
    {
        // The listener removes itself on the first layout pass, so calculateSize runs once, with
        // phoneWindowBg's laid-out width and height.
        phoneWindowBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                //移除监听器
                phoneWindowBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //计算手机尺寸
                calculateSize(phoneWindowBg.getWidth(), phoneWindowBg.getHeight());
            }
        });
        backBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // The listener is attached only if the dialog already exists at this point; cancelling the
        // dialog leaves the screen.
        if (progressDialog != null)
        {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel(DialogInterface dialog)
                {
                    finish();
                }
            });
        }
    }

    /**
     * Defaults to isNeedCheckPath false and MODE_PREVIEW. data travels as a Serializable extra and
     * is read back in onGetLayoutId.
     */
    public static void startActivity(Context c, ThemeDetailInfo data)
    {
        startActivity(c, false, data);
    }

    public static void startActivity(Context c, boolean isNeedCheckPath, ThemeDetailInfo data)
    {
        startActivity(c, isNeedCheckPath, data, MODE_PREVIEW);
    }

    public static void startActivity(Context c, boolean isNeedCheckPath, ThemeDetailInfo data, int mode)
    {
        Intent intent = new Intent();
        intent.putExtra("data", (java.io.Serializable) data);
        intent.putExtra("isNeedCheckPath", isNeedCheckPath);
        intent.putExtra("mode", mode);
        BaseActivity.startActivity(c, intent, ThemeDetailActivity.class);
    }

    /**
     * Shows the percentage that onLoading stored in titleView's tag, for example 加载中25%.
     */
    Runnable runUI = new Runnable()
                   {
                       @Override
                       public void run()
                       {
                           progressDialog.setMessage("加载中" + titleView.getTag() + "%");
                       }
                   };

    /**
     * Fits a shape whose height is its width divided by 1.411, shrinking the width by 10 until
     * width plus height is no more than h. With w 720 and h 1000: 720 plus 510 is 1230, too tall.
     * At 590 the sum is 1008, still too tall. At 580 it is 580 plus 411, which is 991, so
     * phoneWindow gets width 580. Only the width is applied.
     */
    final void calculateSize(int w, int h)
    {
        int phoneW = w;
        float a = 1.411f;
        int phoneH = (int) (phoneW / a);
        while (phoneW + phoneH > h)
        {
            phoneW -= 10;
            phoneH = (int) (phoneW / a);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) phoneWindow.getLayoutParams();
        params.width = phoneW;
        phoneWindow.setLayoutParams(params);
    }

    @Override
    public void onClick(View v)
    {
        if (v == backBtn)
        {
            finish();
        }
        else if (v == settingBtn)
        {
            // Applying the theme needs a theme.json somewhere under its folder. Without one, the
            // user is told and the screen closes.
            String themeDirPath = CacheUtil.getThemePath(data.uuid);
            File[] themeJsonPath = FileUtils.searchFile(
                    new File(themeDirPath), true, true, "theme.json", true
            );
            if (LengthUtils.isEmpty(themeJsonPath))
            {
                Toast.makeText(mActivity, "没有查找到您的主题!", Toast.LENGTH_SHORT).show();
                finish();
            }
            else
            {
                CommonHttp.getCallShowUser(data.uuid);
                ThemeHelper.getInstance().settingTheme(data);
                Toast.makeText(mActivity, "设置成功!", Toast.LENGTH_SHORT).show();
            }
        }
        else if (v == rightBtn)
        {
            if (mode == MODE_PREVIEW)
            {
                PhoneShowAPI.EventShareBtn eventLogin = new PhoneShowAPI.EventShareBtn(mActivity, data);
                EventBusManager.getEventBusInstance().post(eventLogin);
            }
            else if (mode == MODE_EDIT)
            {
                // 先查看是不是自己的
                ThemeDetailInfo useData = ThemeHelper.getInstance().findUse();
                // A confirm dialog appears when no theme is in use, or when the theme in use has a
                // different uuid. If the edited theme is the one in use, or data is null while a
                // theme is in use, the screen goes straight back to HomeActivity.
                boolean showDialog = false;

                if (useData != null)
                {
                    if (data != null && !data.uuid.equals(useData.uuid))
                    {
                        showDialog = true;
                    }
                    else
                    {
                        showDialog = false;
                    }
                }
                else
                {
                    showDialog = true;
                }

                if (showDialog)
                {
                    final PhoneShowDialog dialog = new PhoneShowDialog(
                            getContext(), R.style.DialogPopwindowStyle
                    );
                    dialog.setTitle("提示");
                    dialog.setContent("确定放弃保存当前操作？");
                    dialog.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // Cancel only closes the dialog, confirm goes back to HomeActivity,
                            // and the dialog is dismissed in both cases.
                            if (v.getId() == PhoneShowDialog.DIALOG_BTN_CANCEL)
                            {
                                // 点取消
                            }
                            else if (v.getId() == PhoneShowDialog.DIALOG_BTN_CONFIRM)
                            {
                                // 返回主界面
                                BaseActivity.backToActivity(HomeActivity.class);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else
                {
                    BaseActivity.backToActivity(HomeActivity.class);
                }
            }
        }
    }

    private BitmapLoadCallBack<View> getBitmapLoadCallBack()
    {
        return new BitmapLoadCallBack<View>()
        {
            @SuppressWarnings("deprecation")
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
            {
                // A loaded poster is blurred only while the activity is not finishing. A failed
                // load, handled below, leaves the background unchanged.
                if (!mActivity.isFinishing() && bitmap != null && !bitmap.isRecycled())
                {
                    new GaussBlurTask(ThemeDetailActivity.this).execute(bitmap);
                }
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable)
            {
            }
        };

    }
}
