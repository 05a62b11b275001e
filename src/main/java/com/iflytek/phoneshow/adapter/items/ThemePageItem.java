/*
 * Binds one theme row: name, a video or image type icon, a corner tag and a poster. It also drives
 * a setup button that either downloads the theme or applies it. A click starts a download when no
 * local resource exists for the theme's uuid. The shared callback then unzips into the theme path,
 * applies the theme, posts event-bus messages and switches the button state. refreshVisibleItem
 * either reattaches that callback to a running download of this uuid or shows the applied or
 * unapplied state from ThemeHelper.
 */
package com.iflytek.phoneshow.adapter.items;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.MyPhoneShowActivity;
import com.iflytek.phoneshow.activity.ThemeDetailActivity;
import com.iflytek.phoneshow.adapter.SimpleCacheAdapter;
import com.iflytek.phoneshow.adapter.SimpleRefreshItem;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.fragments.ThemePageFragment;
import com.iflytek.phoneshow.http.CommonHttp;
import com.iflytek.phoneshow.services.DownloadUtil.DownloadTask;
import com.iflytek.phoneshow.services.EventBusManager;
import com.iflytek.phoneshow.services.ThemeDownloadUtil;
import com.iflytek.phoneshow.services.ThemeHelper;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.BitmapHelp;
import com.iflytek.phoneshow.utils.CacheUtil;
import com.iflytek.phoneshow.utils.ZipUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class ThemePageItem extends BaseItem implements OnClickListener,
		SimpleCacheAdapter, SimpleRefreshItem {

	/**
	 * Button states for setSetupBtnState: applied, can be applied, and downloading with the
	 * progress bar shown.
	 */
	private final int BTN_STATE_SETTING = 0; // 已设置

	private final int BTN_STATE_DEF = 1; // 设置

	private final int BTN_STATE_DOWNLOAD = 2; // 下载

	ThemeDetailInfo info; // 主题实体

	@ViewInject(R.id.themeName)
	private TextView themeName;
	@ViewInject(R.id.themePic)
	private ImageView themePic;
	@ViewInject(R.id.mThemeType)
	private ImageView mThemeType;
	@ViewInject(R.id.mThemeName)
	private TextView mThemeName;
	@ViewInject(R.id.setupButton)
	private TextView setupButton;
	@ViewInject(R.id.tagIcon)
	private ImageView tagIcon;
	@ViewInject(R.id.themeSettingLayout)
	private View themeSettingLayout;

	private BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();

	BaseAdapter adapter;

	/**
	 * Set from the first initObj argument; the history type skips the corner-tag handling in
	 * refreshItem.
	 */
	String themeType;

	Context context;

	// 控制下载进度
	@ViewInject(R.id.progressBar)
	ProgressBar progressBar;
	/**
	 * Row last bound; for row 0, download progress and failure also refresh the whole adapter.
	 */
	int position = 0;

	public void initObj(Object... args) {
		if (args != null && args.length > 0) {
			themeType = (String) args[0];
		}
	}

	/**
	 * super.inflateUI must come first, since the injected views stay null until ViewUtils.inject
	 * fills them.
	 */
	public void inflateUI(View view) {
		super.inflateUI(view);
		
		context = view.getContext();
		displayConfig.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.phoneshow_def_theme_pic));
		displayConfig.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.phoneshow_def_theme_pic));
		// Poster decoding is capped at 110 dp on each side, converted to pixels by
		// AppTools.dip2px.
		displayConfig.setBitmapMaxSize(new BitmapSize(AppTools.dip2px(110), AppTools.dip2px(110)));
		setupButton.setOnClickListener(this);
		progressBar.setOnClickListener(this);
		themePic.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.phoneshow_theme_page_item;
	}

	/**
	 * Leaves the setup button state alone; refreshVisibleItem sets that.
	 */
	public void refreshItem(Object obj, int pos, int size) {
		position = pos; // 记住位置
		info = (ThemeDetailInfo) obj;
		themeSettingLayout.setVisibility(View.GONE);
		mThemeName.setText(info.name);
		// Only a contentType of exactly "mp4" gets the video icon; null or any other value shows
		// the image icon.
		if (info != null && info.contentType != null
				&& info.contentType.equals("mp4")) {
			mThemeType.setImageResource(R.drawable.phoneshow_theme_type_video);
		} else {
			mThemeType.setImageResource(R.drawable.phoneshow_theme_type_img);
		}

		// 设置右上角标签
		if (!ThemePageFragment.THEME_TYPE_HISTORY.equals(themeType)) {
			// "LATEST" only makes the icon visible, keeping whatever drawable the reused view
			// already holds; the fallback sets the new-tag drawable before hiding it.
			if ("HOTEST".equals(info.cornerTag)) {
				tagIcon.setVisibility(View.VISIBLE);
				tagIcon.setImageResource(R.drawable.phoneshow_hot_tag);
			} else if ("LATEST".equals(info.cornerTag)) {
				tagIcon.setVisibility(View.VISIBLE);
			} else {
				tagIcon.setImageResource(R.drawable.phoneshow_new_tag);
				tagIcon.setVisibility(View.GONE);
			}
		}
		if (info.poster != null) {
			if (info.poster.startsWith("http://")) {
				BitmapHelp.getBitmapUtils(context).display(themePic,
						info.poster + "?w=400&h=400", displayConfig);
			}
			else{
				BitmapHelp.getBitmapUtils(context).display(themePic, info.poster,
						displayConfig);
			}
		} else {
			themePic.setImageDrawable(displayConfig.getLoadFailedDrawable());
		}
	}

	/**
	 * Only setupButton and themePic act; progressBar clicks match neither branch and do nothing.
	 */
	public void onClick(View view) {

		if (view == setupButton) {
			String mdir = CacheUtil.checkResourceIsExist(info.uuid);
			CommonHttp.getCallShowUser(info.uuid);
			// A null directory means the theme has no local resource yet.
			if (mdir == null) {
				// 没有下载
				// 下载操作
				setSetupBtnState(BTN_STATE_DOWNLOAD);
				progressBar.setProgress(0);
				// downloadInfo tells the shared callback which theme it is fetching, since info
				// changes when the view is rebound to another row.
				downloadInfo = info;
				ThemeDownloadUtil.getInstance().download(info,
						getRequestCallBack());
				EventBusManager.getEventBusInstance().post(1);
			} else {
				// A theme already in use does nothing on click.
				if (info.isUse != ThemeDetailInfo.STATE_TRUE) { // 主题未在使用中时才设置
					// 已下载
					// 设置主题
					DownloadTask currentDownTask;
					// 当前页面设置成功需取消下载中的任务
					if ((currentDownTask = ThemeDownloadUtil.getInstance()
							.getCurrentDownloading()) != null
							&& currentDownTask.getHttpHandler() != null) {
						// Cancelling the running download keeps its success callback from applying
						// another theme after this one.
						currentDownTask.getHttpHandler().cancel();
					}

					ThemeHelper.getInstance().settingTheme(info);
					setSetupBtnState(BTN_STATE_SETTING);
					EventBusManager.getEventBusInstance().post(1);
					EventBusManager.getEventBusInstance().post(
							new MyPhoneShowActivity.EventBusValue(info,
									themeType));
				}
			}
		} else if (view == themePic) {
			// 点击进入主题详情页
			ThemeDetailActivity.startActivity(view.getContext(), info);
		}

	}

	/**
	 * The downloading state hides the button and shows the bar; the other two hide the bar and
	 * restyle the button's text, color and background.
	 */
	private void setSetupBtnState(int setupBtnState) {
		switch (setupBtnState) {
		case BTN_STATE_SETTING: // 已设置状态
			progressBar.setVisibility(View.GONE);
			setupButton.setText("已设置");
			setupButton.setTextColor(Color.parseColor("#f2438c"));
			setupButton
					.setBackgroundResource(R.drawable.phoneshow_setup_button_drawable);
			setupButton.setVisibility(View.VISIBLE);
			break;
		case BTN_STATE_DEF: // 可设置状态
			progressBar.setVisibility(View.GONE);
			setupButton.setText("设置");
			setupButton.setTextColor(Color.parseColor("#5f646e"));
			setupButton
					.setBackgroundResource(R.drawable.phoneshow_phoneshow_unsetup_button_drawable);
			setupButton.setVisibility(View.VISIBLE);
			break;
		case BTN_STATE_DOWNLOAD: // 下载中的状态
			progressBar.setVisibility(View.VISIBLE);
			setupButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs setSetupBtnState directly on the calling thread.
	 */
	final void postSetupBtnState(final int setupBtnState) {
		setSetupBtnState(setupBtnState);
	}

	/**
	 * Created once per item and reused, so refreshVisibleItem can check by identity whether the
	 * current download still reports to this item.
	 */
	private RequestCallBack<File> callBack = null;

	private ThemeDetailInfo downloadInfo; // 正在下载的主题
	
	private RequestCallBack<File> getRequestCallBack() {
		if (callBack != null) {
			return callBack;
		}
		callBack = new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				File delFile = new File(
						CacheUtil.getFileDownloadCacheName(downloadInfo.uuid));
				if (delFile.exists()) {
					delFile.delete();
				}

				// The toast and the button reset happen only while the context is an Activity that
				// is not finishing.
				if (context instanceof Activity
						&& !((Activity) context).isFinishing()) {
					Toast.makeText(context, "下载主题失败!", Toast.LENGTH_SHORT).show();
					postSetupBtnState(BTN_STATE_DEF);
					if (position == 0) {
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// 解压
				File zip = responseInfo.result;
				// Only a successful unzip applies the theme; the zip is deleted either way.
				if (ZipUtils.unzip(zip.getAbsolutePath(),
						CacheUtil.getThemePath(downloadInfo.uuid))) {
					ThemeHelper.getInstance().settingTheme(downloadInfo);
					EventBusManager.getEventBusInstance().post(1);
					EventBusManager.getEventBusInstance().post(
							new MyPhoneShowActivity.EventBusValue(downloadInfo,
									themeType));
					postSetupBtnState(BTN_STATE_SETTING);
				} else {
					postSetupBtnState(BTN_STATE_DEF);
				}

				if (zip.exists()) {
					zip.delete();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				// Gives a whole percent, e.g. 512 of 2048 bytes gives 25; the long product avoids
				// int overflow, and a total of 0 gives 0 instead of dividing by zero.
				int progress = total == 0 ? 0 : (int) (current * 100 / total);
				progressBar.setProgress(progress);
				if (position == 0) {
					uiHandler.sendEmptyMessage(UPDATE_ADAPTER);
				}
			}

			@Override
			public void onCancelled() {
				postSetupBtnState(BTN_STATE_DEF);
			}

		};
		return callBack;
	}

	boolean isFirst = true;

	public static final int UPDATE_ADAPTER = 1;

	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that constructs
	 * this item.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_ADAPTER:
				// isFirst belongs to each item, so progress makes each item refresh the whole
				// adapter at most once.
				if (isFirst) {
					adapter.notifyDataSetChanged();
				}
				isFirst = false;
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void adapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void refreshVisibleItem(Object obj, int position, int dataSize) {
		info = (ThemeDetailInfo) obj;
		DownloadTask currentDownloading = ThemeDownloadUtil.getInstance()
				.getCurrentDownloading();
		// A running task whose id equals this uuid is rebound to this item's callback, so progress
		// reaches the view that now shows this theme.
		if (currentDownloading != null
				&& currentDownloading.getTaskId().equals(info.uuid)) {
			setSetupBtnState(BTN_STATE_DOWNLOAD);
			downloadInfo = info;
			currentDownloading.setCallBack(getRequestCallBack());
		} else {
			// Otherwise this item's callback is detached from a task for another theme, so that
			// progress no longer reaches this view.
			if (currentDownloading != null
					&& currentDownloading.getCallBack() == callBack) {
				currentDownloading.setCallBack(null);
			}
			ThemeDetailInfo themeDetailInfo = ThemeHelper.getInstance()
					.findUse(info.uuid);
			// isUse follows ThemeHelper's record, and onClick checks it before applying.
			if (themeDetailInfo != null) {
				info.isUse = 1;
				setSetupBtnState(BTN_STATE_SETTING);
			} else {
				info.isUse = 0;
				setSetupBtnState(BTN_STATE_DEF);
			}
		}
	}

}
