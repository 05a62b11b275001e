/*
 * Shows a one-time image tip in a PopupWindow just above a given view, and records a per-key flag
 * in a private SharedPreferences file once the tip has appeared. The caller starts with
 * showColorringTip or showColorringOrSendSongTip. Each of these checks the flag, waits for a
 * global layout in which the view is visible, and then calls showTip, which posts show after a
 * delay. show works out the screen position, opens the popup and writes the flag. All calls share
 * the static tipWindow, so at most one tip is open at a time, and the field is cleared when the
 * tip is dismissed.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iflytek.phoneshow.R;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ScreenUtils;

/**
 * 提示层帮助类
 */
public class ShowTipHelper {

	/**
	 * Preference file and keys for the "already shown" flags; a key that is missing reads as
	 * false, meaning the tip has not been shown.
	 */
	private static final String SHOW_TIP_STATUS_FILE = "show_tip_status.xml";
	private static final String SHOW_COLORRING_TIP_STATUS = "show_colorring_tip_status";
	private static final String SHOW_SEND_SONG_STATUS = "show_send_song_status";

	/**
	 * @param locationView
	 *            显示操作view
	 * @param anchorView
	 *            弹出参照View
	 * @param drawableId
	 *            图片ID
	 * @param isHasBottom
	 *            是否有底部bar
	 * @param curPopVersionName
	 *            保存用 判断是否弹过
	 * @param isHasShowCRBtn
	 *            当前界面是否有设置彩铃分享按钮
	 */

	public static void showTip(final Context context, final View locationView, final View anchorView, final int drawableId, final boolean isHasBottom, final String curPopVersionName, final boolean isHasShowCRBtn) {
		// 延时300ms弹出
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's Looper, so showTip has to be called on a
		// thread that has one, such as the UI thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				show(context, locationView, anchorView, drawableId, isHasBottom, curPopVersionName, isHasShowCRBtn);
			}
		}, 300);
	}

	/**
	 * @param context
	 * @param locationView
	 *            显示操作view
	 * @param anchorView
	 *            弹出参照View
	 * @param drawableId
	 *            图片ID
	 * @param isHasBottom
	 *            是否有底部bar
	 * @param curPopVersionName
	 *            保存用 判断是否弹过
	 * @param isHasShowCRBtn
	 *            当前界面是否有设置彩铃分享按钮
	 */
	public static void show(Context context, View locationView, View anchorView, int drawableId, boolean isHasBottom, String curPopVersionName, boolean isHasShowCRBtn) {
		// Gives up quietly when a view is null, when the anchor is not attached to a window
		// (showAtLocation needs its window token), or when a tip is already open.
		if (locationView == null || anchorView == null || anchorView.getWindowToken() == null || (tipWindow != null && tipWindow.isShowing())) {
			return;
		}
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(drawableId);

		int top = 0; // 该View的顶部的y坐标
		int[] location = new int[2];
		locationView.getLocationOnScreen(location);
		top = location[1]; // 顶部Y坐标

		// 用图片高度作为弹出框高度
		int height = context.getResources().getDrawable(drawableId).getIntrinsicHeight();
		// Default x is the view's left edge plus one sixth of its width, minus 2; for example left
		// 0 and width 600 give 98. For the send-song key it is the left edge, plus width/8 (75 for
		// width 600) when there is no colorring button.
		int x = location[0] + locationView.getWidth() / 6 - 2;

		if (SHOW_SEND_SONG_STATUS.equals(curPopVersionName)) {
			x = location[0];
			if (!isHasShowCRBtn) {
				x = x + (locationView.getWidth() / 8);
			}
		}
		// Example: a view top at 500 and an image 120 high give y = 380.
		int y = top - height;// 将弹出框显示到顶部View的顶部
		int maxHeight;// 显示层最大高度
		int screenHeight = ScreenUtils.getScreenHeight(context);
		if (isHasBottom) {
			// The usable height is the screen height minus 40dp, and also minus the bottom bar
			// height when the screen has one.
			maxHeight = (int) (screenHeight - context.getResources().getDimension(R.dimen.bottom_height) - DensityUtils.dip2px(40.0F, context));
		} else {
			maxHeight = screenHeight - DensityUtils.dip2px(40.0F, context);
		}
		// If the image would not fit above the view, or the view sits below the usable height, no
		// popup is shown and no flag is stored, so a later call can try again.
		if (y > 0 && top < maxHeight) { // 需要判断一下弹出框是否超出顶部空间
			tipWindow = new PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tipWindow.setFocusable(true);
			tipWindow.setOutsideTouchable(true);
			tipWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, x, y);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tipWindow != null) {
						tipWindow.dismiss();
					}
				}
			});
			// Clearing the shared field on dismiss lets the next show call pass the "already
			// showing" check.
			tipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					tipWindow = null;
				}
			});
			// The flag is written only after the popup has really been shown.
			setStatus(context, curPopVersionName, true);
		}
	}

	/**
	 * Shared by every caller; it is non-null only while a tip is open.
	 */
	static PopupWindow tipWindow = null;

	/**
	 * @param context
	 * @param locationView
	 *            弹出操作View
	 * @param anchorView
	 *            弹出参照View
	 * @param defImgLayout
	 *            可能不需要显示的layout
	 * @param cuRing
	 *            可能不需要显示的layout
	 * @param hasBottomBar
	 *            是否有底部bar
	 * @param isFirstLoaded
	 *            第一次进入标志
	 * @param isHasShowCRBtn
	 *            当前界面是否有设置彩铃分享按钮
	 */
	public static void showColorringOrSendSongTip(final Context context, final View locationView, final View anchorView, View defImgLayout, View cuRing, final boolean hasBottomBar, final boolean isFirstLoaded, final boolean isHasShowCRBtn) {
		// Once the colorring flag is set, any open tip is closed and nothing is scheduled.
		if (getStatus(context, SHOW_COLORRING_TIP_STATUS)) {
			dismiss();
			return;
		}
		if (isFirstLoaded && !getStatus(context, SHOW_COLORRING_TIP_STATUS)) {

			// The listener runs on every layout pass until the view is visible and the flag is
			// still unset; it then removes itself, so the tip is requested only once for each
			// registration.
			locationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The flag is checked again because a tip may have been shown between
					// registering the listener and this layout pass.
					if (locationView != null && !getCurColorringTipStatus(context) && locationView.getVisibility() == View.VISIBLE) {
						locationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						showTip(context, locationView, anchorView, R.drawable.set_colorring_first_tip, hasBottomBar, SHOW_COLORRING_TIP_STATUS, isHasShowCRBtn);
					}
				}
			});
		}
	}

	/**
	 * 显示彩铃提示层
	 * 
	 * @param context
	 * @param locationView
	 *            弹出操作View
	 * @param anchorView
	 *            弹出参照View
	 * @param hasBottomBar
	 *            是否有底部bar
	 */
	public static void showColorringTip(final Context context, final View locationView, final View anchorView, final boolean hasBottomBar) {
		if (getStatus(context, SHOW_COLORRING_TIP_STATUS)) {
			dismiss();
			return;
		}
		if (!getStatus(context, SHOW_COLORRING_TIP_STATUS)) {
			locationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (locationView != null && !getCurColorringTipStatus(context) && locationView.getVisibility() == View.VISIBLE) {
						locationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// isHasShowCRBtn only changes the x offset for the send-song key, so with
						// the colorring key the default x formula is used.
						showTip(context, locationView, anchorView, R.drawable.set_colorring_first_tip, hasBottomBar, SHOW_COLORRING_TIP_STATUS, true);
					}
				}
			});
		}
	}

	/**
	 * 设置状态
	 *
	 * @param context
	 * @param key
	 * @param status
	 */
	private static void setStatus(Context context, String key, boolean status) {
		// commit writes to disk synchronously and blocks the calling thread until the write
		// finishes.
		SharedPreferences setting = context.getSharedPreferences(SHOW_TIP_STATUS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(key, status);
		editor.commit();
	}

	/**
	 * 获取状态
	 *
	 * @param context
	 * @param key
	 * @return 状态
	 */
	private static boolean getStatus(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(SHOW_TIP_STATUS_FILE, Context.MODE_PRIVATE);
		return setting.getBoolean(key, false);
	}

	public static boolean getCurColorringTipStatus(Context context) {
		return getStatus(context, SHOW_COLORRING_TIP_STATUS);
	}

	/**
	 * Safe to call when no tip is open; any exception thrown while dismissing is printed and not
	 * passed on.
	 */
	public static void dismiss() {
		try {
			if (tipWindow != null && tipWindow.isShowing()) {
				tipWindow.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
