/*
 * Runs a three-step permission checklist (auto-start, floating window, contacts) that sends the
 * user to device-specific system settings screens and enables the finish button only after all
 * three steps are recorded as done. Each step is kept as a boolean in AppPreferences. A row click
 * goes through a do* method, which may query PermissionUtil, then an open* method that picks an
 * IPermissionOpen and a tip string from phoneType, opens the settings screen and either overlays
 * the tip or records the flag at once. refreshPermission reads the three flags back and restyles
 * the rows, both after clicks and in every onResume. The launch mode extra decides the title bar,
 * back handling and whether the finish or feedback button shows.
 */
package com.iflytek.phoneshow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.phoneshow.ActivityMode;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.permission.ChuiZiPermissionOpen;
import com.iflytek.phoneshow.permission.CoolpadPermissionOpen;
import com.iflytek.phoneshow.permission.GioNEEPermissionOpen;
import com.iflytek.phoneshow.permission.HuaWeiPermissionOpen;
import com.iflytek.phoneshow.permission.IPermissionOpen;
import com.iflytek.phoneshow.permission.LenovoPermissionOpen;
import com.iflytek.phoneshow.permission.MeiZuPermissionOpen;
import com.iflytek.phoneshow.permission.OppoPermissionOpen;
import com.iflytek.phoneshow.permission.SumsungPermissionOpen;
import com.iflytek.phoneshow.permission.VivoPermissionOpen;
import com.iflytek.phoneshow.permission.XiaoMiPermissionOpen;
import com.iflytek.phoneshow.services.PermissionAlertWindowManager;
import com.iflytek.phoneshow.type.PhoneType;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.PermissionUtil;
import com.iflytek.phoneshow.utils.RomUtil;
import com.iflytek.phoneshow.utils.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PermissionActivity extends ActivityMode implements
		View.OnClickListener {

	/**
	 * 访问渠道
	 */
	public static final String EXTRA_KEY_MODE = "extra_key_mode";
	/**
	 * Used when the mode extra is missing: second title bar with translucent navigation, finish
	 * button shown, feedback hidden, back key ignored.
	 */
	public static final int EXTRA_VALUE_MODE_INIT = 0;
	public static final int EXTRA_VALUE_MODE_NOT_INIT = 1;
	/**
	 * The only mode in which the back key and back button leave the screen; the finish button is
	 * hidden here.
	 */
	public static final int EXTRA_VALUE_MODE_HELP = 2;

	/**
	 * indexes
	 */
	private static final int INDEX_PERMISSION_AUTO_START = 0;
	/**
	 * Row indexes for setPermissionViewOK: 0 selects permissionLayout1 and its texts, 1 selects
	 * the *2 views and 2 selects the *3 views.
	 */
	private static final int INDEX_PERMISSION_FLOAT_WINDOW = 1;
	private static final int INDEX_PERMISSION_CONTACT = 2;

	/**
	 * Resolved once when the activity object is created; every tip getter and
	 * getPermissionOpenByPhoneType switch on this value.
	 */
	PhoneType phoneType = RomUtil.getPhoneType();

	@ViewInject(R.id.titleLayout1)
	private View titleLayout1;

	@ViewInject(R.id.titleLayout2)
	private View titleLayout2;

	/**
	 * 放在标题栏
	 */
	@ViewInject(R.id.titleView)
	private TextView titleView;

	@ViewInject(R.id.rightBtn)
	private View rightBtn;

	@ViewInject(R.id.backBtn)
	private View backBtn;

	@ViewInject(R.id.feedbackBtn)
	private View feedbackBtn;

	/**
	 * 权限1
	 */
	@ViewInject(R.id.permissionLayout1)
	private View permissionLayout1;
	@ViewInject(R.id.permissionTipTitle1)
	private TextView permissionTipTitle1;
	@ViewInject(R.id.permissionTip1)
	private TextView permissionTip1;
	@ViewInject(R.id.permissionTipIndex1)
	private TextView permissionTipIndex1;

	/**
	 * 权限2
	 */
	@ViewInject(R.id.permissionLayout2)
	private View permissionLayout2;
	@ViewInject(R.id.permissionTipTitle2)
	private TextView permissionTipTitle2;
	@ViewInject(R.id.permissionTip2)
	private TextView permissionTip2;
	@ViewInject(R.id.permissionTipIndex2)
	private TextView permissionTipIndex2;

	/**
	 * 权限3
	 */
	@ViewInject(R.id.permissionLayout3)
	private View permissionLayout3;
	@ViewInject(R.id.permissionTipTitle3)
	private TextView permissionTipTitle3;
	@ViewInject(R.id.permissionTip3)
	private TextView permissionTip3;
	@ViewInject(R.id.permissionTipIndex3)
	private TextView permissionTipIndex3;

	@ViewInject(R.id.jumpToQQ)
	private TextView jumpToQQ;

	@ViewInject(R.id.finishBtn)
	private Button finishBtn;

	/**
	 * Read from the launch intent in onInit1Views; onClick and onBackPressed branch on it later.
	 */
	private int mode;

	public static void startActivity(Context context) {
		startActivity(context, EXTRA_VALUE_MODE_INIT);
	}

	/** 从应用的页面打开（可返回）；loc 是入口标记，这里不用 */
	public static void startActivity(Context context, String loc) {
		// Always opens in help mode, whatever loc holds.
		startActivity(context, EXTRA_VALUE_MODE_HELP);
	}

	/**
	 * The mode is passed as an int extra under EXTRA_KEY_MODE, which onInit1Views reads back.
	 */
	public static void startActivity(Context context, int mode) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_KEY_MODE, mode);
		Class<?> clazz = PermissionActivity.class;
		BaseActivity.startActivity(context, intent, clazz);
	}

	private Handler mHandler = new Handler();

	@Override
	protected int onGetLayoutId() {
		return R.layout.phoneshow_activity_permission;
	}

	@Override
	protected void onInit1Views() {
		rightBtn.setVisibility(View.GONE);
		// The first row's tip is built from a format string with the app name filled in.
		permissionTip1.setText(getContext().getString(
				R.string.phoneshow_permission_tip1,
				getContext().getString(R.string.app_name)));

		Intent intent = getIntent();
		// Defaults to the init mode when no extra was passed; a value other than 0, 1 or 2 matches
		// no case, so the layout's own visibilities stay in place.
		mode = intent.getIntExtra(EXTRA_KEY_MODE, EXTRA_VALUE_MODE_INIT);
		switch (mode) {
		case EXTRA_VALUE_MODE_INIT:
			titleLayout1.setVisibility(View.GONE);
			titleLayout2.setVisibility(View.VISIBLE);
			// 设置沉浸式状态栏
			setTranslucentNavigation(mActivity);
			setTitltePadding(mActivity, titleLayout2);
			finishBtn.setVisibility(View.VISIBLE);
			feedbackBtn.setVisibility(View.GONE);
			break;
		case EXTRA_VALUE_MODE_NOT_INIT:
			titleLayout1.setVisibility(View.VISIBLE);
			titleLayout2.setVisibility(View.GONE);
			titleView.setText("权限设置");
			// INVISIBLE, not GONE, so the button keeps its space in the title bar and the title
			// stays where it was.
			backBtn.setVisibility(View.INVISIBLE);
			finishBtn.setVisibility(View.VISIBLE);
			feedbackBtn.setVisibility(View.GONE);
			break;
		case EXTRA_VALUE_MODE_HELP:
			titleLayout1.setVisibility(View.VISIBLE);
			titleLayout2.setVisibility(View.GONE);
			titleView.setText("权限设置");
			backBtn.setVisibility(View.VISIBLE);
			finishBtn.setVisibility(View.GONE);
			feedbackBtn.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onInit2Params() {
		// jumpToQQ gets its two-colour text here, and iwxapi is created here; the WeChat helpers
		// below dereference iwxapi, so they need this step to have run.
		setQQTextViewColor();
		registerWXAPI();
	}

	@Override
	protected void onInit3Listeners() {
		permissionLayout1.setOnClickListener(this);
		permissionLayout2.setOnClickListener(this);
		permissionLayout3.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		feedbackBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		jumpToQQ.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Re-reading the stored flags on each resume is what updates the rows after the user
		// returns from a system settings screen that open* launched.
		refreshPermission();
		super.onResume();
	}

	/**
	 * index must be one of the three INDEX_ constants; for any other value the view locals stay
	 * null. isOK true greys the row out and hides its step number (INVISIBLE keeps the spacing),
	 * while false restores the normal look.
	 */
	private void setPermissionViewOK(int index, boolean isOK) {
		View layout = null;
		TextView title = null;
		TextView tip = null;
		TextView index_tip = null;

		switch (index) {
		case INDEX_PERMISSION_AUTO_START:
			layout = permissionLayout1;
			title = permissionTipTitle1;
			tip = permissionTip1;
			index_tip = permissionTipIndex1;
			break;
		case INDEX_PERMISSION_FLOAT_WINDOW:
			layout = permissionLayout2;
			title = permissionTipTitle2;
			tip = permissionTip2;
			index_tip = permissionTipIndex2;
			break;
		case INDEX_PERMISSION_CONTACT:
			layout = permissionLayout3;
			title = permissionTipTitle3;
			tip = permissionTip3;
			index_tip = permissionTipIndex3;
			break;
		}

		if (!isOK) {
			layout.setBackgroundResource(R.drawable.phoneshow_btn_bg_permission_nor);
			title.setTextColor(getContext().getResources().getColor(
					R.color.phoneshow_permission_title_enable));
			tip.setTextColor(getContext().getResources().getColor(
					R.color.phoneshow_permission_tip_enable));
			index_tip.setVisibility(View.VISIBLE);
		} else {
			layout.setBackgroundResource(R.drawable.phoneshow_btn_bg_permission_disable);
			title.setTextColor(getContext().getResources().getColor(
					R.color.phoneshow_permission_title_disable));
			tip.setTextColor(getContext().getResources().getColor(
					R.color.phoneshow_permission_tip_disable));
			index_tip.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns null for any phone type without a case here; every open* method then skips the
	 * settings screen and records its flag straight away.
	 */
	private IPermissionOpen getPermissionOpenByPhoneType(PhoneType type) {
		IPermissionOpen permissionOpen = null;
		switch (type) {
		case PHONE_TYPE_XIAOMI:
			permissionOpen = new XiaoMiPermissionOpen();
			break;
		case PHONE_TYPE_COOLPAD:
			permissionOpen = new CoolpadPermissionOpen();
			break;
		case PHONE_TYPE_HUAWEI:
			permissionOpen = new HuaWeiPermissionOpen();
			break;
		case PHONE_TYPE_OPPO:
			permissionOpen = new OppoPermissionOpen();
			break;
		case PHONE_TYPE_SUMSUNG:
			permissionOpen = new SumsungPermissionOpen();
			break;
		case PHONE_TYPE_VIVO:
			permissionOpen = new VivoPermissionOpen();
			break;
		case PHONE_TYPE_MEIZU:
			permissionOpen = new MeiZuPermissionOpen();
			break;
		case PHONE_TYPE_LENOVO:
			permissionOpen = new LenovoPermissionOpen();
			break;
		case PHONE_TYPE_CHUIZI:
			permissionOpen = new ChuiZiPermissionOpen();
			break;
		case PHONE_TYPE_GIONEE:
			permissionOpen = new GioNEEPermissionOpen();
			break;
		default:
			break;
		}
		return permissionOpen;
	}

	/**
	 * Some format strings take the app name as an argument and others take none; types without a
	 * case return null.
	 */
	private String getPermissionOpenAutoStartTipByPhoneType(PhoneType type) {
		String tip = null;
		switch (type) {
		case PHONE_TYPE_XIAOMI:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_auto_start_xiaomi,
							getContext().getString(R.string.app_name));
			break;
		case PHONE_TYPE_COOLPAD:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_auto_start_coolpad);
			break;
		case PHONE_TYPE_HUAWEI:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_auto_start_huawei,
							getContext().getString(R.string.app_name));
			break;
		case PHONE_TYPE_OPPO:
			tip = getContext().getString(
					R.string.phoneshow_permission_window_tip_auto_start_oppo);
			break;
		case PHONE_TYPE_SUMSUNG:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_auto_start_sumsung);
			break;
		case PHONE_TYPE_VIVO:
			tip = getContext().getString(
					R.string.phoneshow_permission_window_tip_auto_start_vivo);
			break;
		case PHONE_TYPE_MEIZU:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_auto_start_meizu,
							getContext().getString(R.string.app_name));
			break;
		case PHONE_TYPE_LENOVO:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_auto_start_lenovo);
			break;
		case PHONE_TYPE_CHUIZI:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_auto_start_chuizi,
							getContext().getString(R.string.app_name));
			break;
		// This type shows a select-permission tip for the auto-start step rather than an
		// auto-start one.
		case PHONE_TYPE_GIONEE:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_select_permission_gionee);
			break;
		default:
			break;
		}
		return tip;
	}

	/**
	 * There is no case for the GIONEE type or a default case, so those types get null and
	 * openPermissionContact stores its flag without showing a tip.
	 */
	private String getPermissionOpenContactTipByPhoneType(PhoneType type) {
		String tip = null;
		switch (type) {
		case PHONE_TYPE_XIAOMI:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_contact_xiaomi);
			break;
		case PHONE_TYPE_COOLPAD:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_contact_coolpad);
			break;
		case PHONE_TYPE_HUAWEI:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_contact_huawei,
							getContext().getString(R.string.app_name));
			break;
		case PHONE_TYPE_OPPO:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_contact_oppo);
			break;
		case PHONE_TYPE_SUMSUNG:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_contact_sumsung);
			break;
		case PHONE_TYPE_VIVO:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_contact_vivo);
			break;
		case PHONE_TYPE_MEIZU:
			tip = getContext().getString(
					R.string.phoneshow_permission_window_tip_contact_meizu,
					getContext().getString(R.string.app_name));
			break;
		case PHONE_TYPE_LENOVO:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_contact_lenovo);
			break;
		case PHONE_TYPE_CHUIZI:
			tip = getContext().getString(
					R.string.phoneshow_permission_window_tip_contact_chuizi,
					getContext().getString(R.string.app_name));
			break;
		}
		return tip;
	}

	/**
	 * Like the contact getter, it has no GIONEE case and returns null for such types.
	 */
	private String getPermissionOpenFloatWindowTipByPhoneType(PhoneType type) {
		String tip = null;
		switch (type) {
		case PHONE_TYPE_XIAOMI:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_float_window_xiaomi);
			break;
		case PHONE_TYPE_COOLPAD:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_float_window_coolpad);
			break;
		case PHONE_TYPE_HUAWEI:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_float_window_huawei,
							getContext().getString(R.string.app_name));
			break;
		case PHONE_TYPE_OPPO:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_float_window_oppo);
			break;
		case PHONE_TYPE_SUMSUNG:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_float_window_sumsung);
			break;
		case PHONE_TYPE_VIVO:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_float_window_vivo);
			break;
		case PHONE_TYPE_MEIZU:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_float_window_meizu,
							getContext().getString(R.string.app_name));
			break;
		case PHONE_TYPE_LENOVO:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_float_window_lenovo);
			break;
		case PHONE_TYPE_CHUIZI:
			tip = getContext()
					.getString(
							R.string.phoneshow_permission_window_tip_float_window_chuizi,
							getContext().getString(R.string.app_name));
			break;
		}
		return tip;
	}

	/**
	 * The IPermissionOpen call launches the settings screen and its boolean return decides whether
	 * a tip is overlaid; with no tip shown, the flag is stored here and the rows are refreshed at
	 * once.
	 */
	private void openPermissionAutoStart() {
		boolean isTipShown = false;
		IPermissionOpen permissionOpen = getPermissionOpenByPhoneType(phoneType);
		if (permissionOpen != null) {
			boolean isSupportAutoStart = permissionOpen
					.openAutoStartPermissionActivity(getContext());
			String autoStartTip = getPermissionOpenAutoStartTipByPhoneType(phoneType);
			// Both conditions are needed: an unsupported screen or an empty or null tip means no
			// overlay, so the step counts as done immediately.
			if (isSupportAutoStart && !TextUtils.isEmpty(autoStartTip)) {
				showPermissionTipWindow(autoStartTip);
				isTipShown = true;
			}
		}

		// do setPermissionViewOK in refreshPermission()
		if (!isTipShown) {
			// When a tip was shown, this write is left to doPermissionAutoStart, and the row
			// changes on the next onResume.
			AppPreferences.instance(getContext()).putBoolean(
					"is_permission_auto_start_ok", true);
			refreshPermission();
		}
	}

	private void doPermissionAutoStart() {
		openPermissionAutoStart();
		// Stored whatever happened above, so tapping the first row always ends with this step
		// marked done in preferences.
		AppPreferences.instance(getContext()).putBoolean(
				"is_permission_auto_start_ok", true);
	}

	/**
	 * Unlike openPermissionAutoStart it does not refresh; doPermissionFloatWindow calls
	 * refreshPermission afterwards when it needs to.
	 */
	private void openPermissionFloatWindow() {
		boolean isTipShown = false;
		IPermissionOpen permissionOpen = getPermissionOpenByPhoneType(phoneType);
		if (permissionOpen != null) {
			boolean isSupportFloatWindow = permissionOpen
					.openFloatWindowPermissionActivity(getContext());
			String tip = getPermissionOpenFloatWindowTipByPhoneType(phoneType);
			if (isSupportFloatWindow && !TextUtils.isEmpty(tip)) {
				showPermissionTipWindow(tip);
				isTipShown = true;
			}
		}

		// do setPermissionViewOK in refreshPermission()
		if (!isTipShown) {
			AppPreferences.instance(getContext()).putBoolean(
					"is_permission_float_window", true);
		}
	}

	/**
	 * ALLOW and unknown results mark the row done without opening anything; ASK and REFUSE open
	 * the settings screen. When PermissionUtil cannot be used, the screen is opened and the row is
	 * marked done.
	 */
	private void doPermissionFloatWindow() {
		boolean mark_FloatWindow_OK = false;
		if (PermissionUtil.isCanUse()) {
			PermissionUtil.CheckPermissionResultType floatWindowAllowed = PermissionUtil
					.checkFloatWindowAllowed(getContext());
			switch (floatWindowAllowed) {
			case RESULT_TYPE_ALLOW:
				mark_FloatWindow_OK = true;
				break;
			case RESULT_TYPE_ASK:
				// do open activity
				openPermissionFloatWindow();
				break;
			case RESULT_TYPE_REFUSE:
				// do open activity
				openPermissionFloatWindow();
				break;
			default:
				mark_FloatWindow_OK = true;
				break;
			}
		} else {
			// do open activity
			openPermissionFloatWindow();
			mark_FloatWindow_OK = true;
		}
		// Sets the row style from the check result straight away, before the stored flag is
		// written.
		setPermissionViewOK(INDEX_PERMISSION_FLOAT_WINDOW, mark_FloatWindow_OK);

		// Written unconditionally, so the flag that refreshPermission reads is true after any tap
		// on this row.
		AppPreferences.instance(getContext()).putBoolean(
				"is_permission_float_window", true);
		// Example: a REFUSE result leaves mark false, the row is first drawn as pending, then this
		// refresh reads the flag just stored as true and redraws the row as done.
		if (!mark_FloatWindow_OK) {
			refreshPermission();
		}
	}

	/**
	 * Same pattern as openPermissionFloatWindow, using the contact settings screen and the contact
	 * tip.
	 */
	private void openPermissionContact() {
		boolean isTipShown = false;
		IPermissionOpen permissionOpen = getPermissionOpenByPhoneType(phoneType);
		if (permissionOpen != null) {
			boolean isSupportContactPermission = permissionOpen
					.openContactPermissonActivity(getContext());
			String tip = getPermissionOpenContactTipByPhoneType(phoneType);
			if (isSupportContactPermission && !TextUtils.isEmpty(tip)) {
				showPermissionTipWindow(tip);
				isTipShown = true;
			}
		}

		// do setPermissionViewOK in refreshPermission()
		if (!isTipShown) {
			AppPreferences.instance(getContext()).putBoolean(
					"is_permission_contact", true);
		}
	}

	/**
	 * Inflated with a null parent because it is not attached to this activity's view tree. The
	 * close button's handler calls clearCurrentTopWindow to remove it.
	 */
	private void showPermissionTipWindow(String tip) {
		View view = mActivity.getLayoutInflater().inflate(
				R.layout.phoneshow_permission_tip_layout, null);
		TextView titleTxv = (TextView) view.findViewById(R.id.contentTxv);
		titleTxv.setText(tip);
		Button closeButton = (Button) view.findViewById(R.id.knowBtn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PermissionAlertWindowManager
						.clearCurrentTopWindow(getContext());
			}
		});
		// The window manager gets the application context, not the activity, since the overlay is
		// meant to sit over the system settings screen opened just before.
		PermissionAlertWindowManager.showTopWindow(getContext()
				.getApplicationContext(), view);
	}

	private void doPermissionContact() {
		// AppTools shows its own contact-permission prompt before the check below runs.
		AppTools.tipUserContactPermission(getContext());
		boolean mark_Contact_OK = false;
		if (PermissionUtil.isCanUse()) {
			PermissionUtil.CheckPermissionResultType readContactAllowed = PermissionUtil
					.checkReadContactAllowed(getContext());
			// ALLOW opens the contact settings screen and marks the row done, ASK leaves it
			// pending without opening anything, REFUSE opens the screen, and unknown results count
			// as done. Without PermissionUtil the screen is opened and the row marked done.
			switch (readContactAllowed) {
			case RESULT_TYPE_ALLOW:
				// do open activity
				openPermissionContact();
				mark_Contact_OK = true;
				break;
			case RESULT_TYPE_ASK:
				// do nothing
				break;
			case RESULT_TYPE_REFUSE:
				// do open activity
				openPermissionContact();
				break;
			default:
				mark_Contact_OK = true;
				break;
			}
		} else {
			// do open activity
			openPermissionContact();
			mark_Contact_OK = true;
		}
		setPermissionViewOK(INDEX_PERMISSION_CONTACT, mark_Contact_OK);

		// The flag is stored as true in every branch, and the refresh that follows redraws the
		// contact row from it.
		AppPreferences.instance(getContext()).putBoolean(
				"is_permission_contact", true);
		refreshPermission();
	}

	/**
	 * Reads the three stored flags, restyles each row, and chains them so the finish button is
	 * enabled only when all three are true.
	 */
	private void refreshPermission() {

		boolean isPermissionAutoStart = AppPreferences.instance(getContext())
				.getBoolean("is_permission_auto_start_ok", false);
		setPermissionViewOK(INDEX_PERMISSION_AUTO_START,
				isPermissionAutoStart);
		boolean mustPermissionAutoStart = isPermissionAutoStart;

		boolean isPermissionFloatWindow = AppPreferences.instance(getContext())
				.getBoolean("is_permission_float_window", false);
		setPermissionViewOK(INDEX_PERMISSION_FLOAT_WINDOW,
				isPermissionFloatWindow);
		// Each must* value is true only if its own flag and every earlier one are true. Example:
		// auto-start true, floating window true, contact false gives mustPermissionContact false,
		// so finish stays disabled.
		boolean mustPermissionFloatWindow = (isPermissionFloatWindow ? mustPermissionAutoStart
				: false);

		boolean isPermissionContact = AppPreferences.instance(getContext())
				.getBoolean("is_permission_contact", false);
		setPermissionViewOK(INDEX_PERMISSION_CONTACT, isPermissionContact);
		boolean mustPermissionContact = (isPermissionContact ? mustPermissionFloatWindow
				: false);

		// In help mode the finish button is GONE, so this only matters in the other two modes.
		finishBtn.setEnabled(mustPermissionContact);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.permissionLayout1) {
			doPermissionAutoStart();
		} else if (viewId == R.id.permissionLayout2) {
			doPermissionFloatWindow();
		} else if (viewId == R.id.permissionLayout3) {
			doPermissionContact();
		} else if (viewId == R.id.finishBtn) {
			// The toast appears only in the not-init mode; init mode closes silently.
			if (mode == EXTRA_VALUE_MODE_NOT_INIT) {
				ToastMaker.showShortToast("来电秀设置成功!");
			}
			// Finishing is the way out in the non-help modes, because onBackPressed ignores the
			// back key there.
			finish();
		} else if (viewId == R.id.feedbackBtn) {
			// 意见反馈暂无操作
		} else if (viewId == R.id.backBtn) {
			onBackPressed();
		} else if (viewId == R.id.jumpToQQ) {
			// QQ_key is appended to the URI built in joinQQGroup.
			joinQQGroup(QQ_key);
		}
	}

	/**
	 * 点击back返回键，只在帮助模式可用
	 */
	@Override
	protected void onBackPressed() {
		// In init and not-init modes the back key does nothing, so the user can leave only through
		// the finish button once all three steps are done.
		if (mode == EXTRA_VALUE_MODE_HELP) {
			super.onBackPressed();
		}
	}

	private static final String APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI iwxapi;

	private void registerWXAPI() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		iwxapi = WXAPIFactory.createWXAPI(getContext(), APP_ID, true);
		// Registering the app id with the created API object must happen before sendReq is called
		// through it.
		iwxapi.registerApp(APP_ID);
	}

	/**
	 * Sends a request to open an official-account profile through iwxapi, which registerWXAPI must
	 * have created first.
	 */
	private void sendWXReq() {
		JumpToBizProfile.Req req = new JumpToBizProfile.Req();
		req.toUserName = "YOUR_WX_BIZ_USERNAME";
		req.profileType = 0;
		req.extMsg = "extMsg";
		iwxapi.sendReq(req);
	}

	/**
	 * 判断微信是否支持跳转公众号
	 */
	private boolean isWXAppInstalledAndSupported() {
		// True only if WeChat is installed and its supported API level is at least the SDK build
		// constant it is compared with.
		return iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
	}

	private static String QQ_key = "YOUR_QQ_GROUP_KEY";

	/****************
	 * 发起添加群流程，调用后即可发起手Q客户端申请加群
	 * 
	 * @param key
	 *            由官网生成的key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// Needed for startActivity to succeed when the context passed is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The group key is appended unencoded to the end of a fixed, already URL-encoded query
		// string.
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		// Any exception, such as no app handling this URI scheme, is caught, shown as a toast and
		// reported as false.
		try {
			getContext().startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			ToastMaker.showShortToast(getContext().getString(
					R.string.phoneshow_QQ_uninstalled));
			return false;
		}
	}

	/**
	 * 设置QQ当群的颜色
	 */
	private void setQQTextViewColor() {
		SpannableString msp = new SpannableString(getContext().getString(
				R.string.phoneshow_juump_to_qq));
		// Characters 0 to 11 are grey and 12 to 20 blue, so the string resource must be at least
		// 21 characters long, or setSpan rejects the range.
		msp.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 12,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 21,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jumpToQQ.setText(msp);
	}
}
