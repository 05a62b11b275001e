/*
 * Runs inside the float-view service and shows or removes the theme window for one phone number. A
 * show request first picks phone-type and lock flags. startSearch then looks up the number's city,
 * operator type and contact name on a background thread and stores them in the shared event field.
 * When the lookup ends, the main-thread callback builds a ThemeShowView, starts playback and posts
 * the window after a delay, filling in name and location just before it appears. Dismissal clears
 * the top window and may start a number-location update over Wi-Fi.
 */
package com.iflytek.phoneshow.ipc.floatview;

import com.iflytek.utility.LogUtils;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.data.TelNoDB;
import com.iflytek.phoneshow.domain.TelNoItem;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.netshow.DisplayNetShowFetcher;
import com.iflytek.phoneshow.netshow.NetPhoneShowStatus;
import com.iflytek.phoneshow.services.PhoneNumberLocManager;
import com.iflytek.phoneshow.services.PhoneShowAlertWindowManager;
import com.iflytek.phoneshow.type.PhoneType;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.Network;
import com.iflytek.phoneshow.utils.RomUtil;
import com.iflytek.phoneshow.views.ThemeShowView;

/**
 * 事件接收回调函数
 */
public class FloatViewEvHandler
{
	/**
	 * 日志标头
	 */
	private final static String TAG_LOG = "FloatViewEvHandler";
	
	/**
	 * 广播事件:用户主动关闭悬浮框
	 */
	public static final String INTENT_ACTION_DISMISS_FLOATVIEW="com.iflytek.floatview.dismiss";
	
	/**
	 * 广播事件:拉起分享页面
	 */
	public static final String INTENT_ACTION_SHOW_SHARE_WINDOW = "intent.action.show.share_window";
	
	/**
	 * 广播事件:关闭分享界面
	 */
	public static final String INTENT_ACTION_DISMISS_SHARE_WINDOW = "intent.action.dismiss.share.window";
	
	/**
	 * 广播事件:拉起未关闭的唤醒界面
	 */
	public static final String INTENT_ACTION_SHOW_WAKEUP_WINDOW = "intent.action.show.wakeup_window";

	/**
	 * 广播事件:类型 用来标识呼入与呼出
	 */
	public static final String INTENT_EXTRE_CALL_TYPE = "intent_extre_call_type";
	
	/**
	 * Service context kept from construction; only the close button's dismiss broadcast uses it,
	 * while the other calls use the context passed in.
	 */
	private Context mContext;
	/**
	 * Delays showing the window; FloatViewService passes one bound to the main looper.
	 */
	private Handler handler;
	/**
	 * Prefix for the contacts phone-filter URI; startSearch appends the raw number to it
	 * unencoded.
	 */
	private final String ContactPath = "content://com.android.contacts/data/phones/filter/";
	/**
	 * Result of the latest startSearch, replaced on every call and written from the background
	 * task; the delayed show runnables read whatever this field holds when they run.
	 */
	private SearchResultEvent event;

	public FloatViewEvHandler(Context context, Handler handler)
	{
		this.mContext = context;
		this.handler = handler;
	}

	/**
	 * 显示悬浮框
	 * 
	 * @param context
	 *            上下文
	 * @param str
	 *            压入字段
	 * @return 始终为false
	 */
	public boolean showFloatView(Context context, String str,ThemeDetailInfo themeDetailInfo)
	{
		Log.e("FLOAT", "showFloatView 3");
		checkShowPhoneShowWindow(context, str, themeDetailInfo);

		// The window is shown later by delayed posts, so there is no result to report here.
		return false;
	}
	
	/**
	 * 关闭悬浮框
	 * 
	 * @param context
	 * @param msg
	 */
	public void dismissFloatView(Context context, String msg)
	{
		LogUtils.i(TAG_LOG, "window dismiss");
		PhoneShowAlertWindowManager.clearCurrentTopWindow(context, msg);	//关闭悬浮窗

		// 0 equals TelephonyManager.CALL_STATE_IDLE, so updateDB's state check always passes here
		// and only the Wi-Fi test decides.
		updateDB(0, context);
	}

	/**
	 * 显示播放界面 注意区分Gionee，和主动取消
	 * 
	 * @param context
	 *            上下文
	 * @param telNo
	 *            电话号码 是否为GioneePhone 是否手机被锁定
	 */
	public void showPhoneShowWindow(final Context context, final String telNo, final boolean isGioNEE,
			final boolean isLocked)
	{
		LogUtils.d(TAG_LOG, "showPhoneShowWindow");
		int screenRotation = AppTools.getScreenRotation(context);
		// In landscape (90 or 270 degrees) no window is shown and no search runs.
		if (screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270)
		{
			Log.e("FLOAT", "showFloatView 6");
			return;
		}

		// Everything in this callback runs in onPostExecute on the main thread, after the lookup
		// has filled event.
		startSearch(telNo, context, new ShowThemeInterface() {
			
			@Override
			public void showTheme() {
				Log.e("FLOAT", "showFloatView 8");
				final ThemeShowView view = new ThemeShowView(context);
				View.OnClickListener o = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Close button: removes the window, then broadcasts the user-dismiss
						// action from mContext rather than the callback's context.
						PhoneShowAlertWindowManager.clearCurrentTopWindow(context, "主动取消");
						mContext.sendBroadcast(new Intent(INTENT_ACTION_DISMISS_FLOATVIEW));
					}
				};
				// Mode 2 with no theme objects and empty extra text; the window is posted only if
				// this reports that playback started.
				boolean initAndPlay = view.initAndPlay(2, null, null, telNo, "", o);
				if (initAndPlay && !PhoneShowAPI.getHaveOtherPhoneShow())
				{
					// Normal case: wait 500 ms, copy the looked-up name and location into the
					// view, then show it with the configured draggable flag.
					handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(event!=null){
							updatePhoneNumberAndLocation(context, view, event);
						}
						PhoneShowAlertWindowManager.showTopWindow(context, view, PhoneShowAPI.isPhoneShowWindowDraggable(), isGioNEE, isLocked);
					}
				}, 500);
				} else if (initAndPlay && PhoneShowAPI.getHaveOtherPhoneShow()) {// 已有其他来电秀时延迟三秒显示
					// When another show is already active, the same steps wait 3000 ms instead, so
					// this window appears later.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(event!=null){
								updatePhoneNumberAndLocation(context, view, event);
							}
							PhoneShowAlertWindowManager.showTopWindow(context, view, PhoneShowAPI.isPhoneShowWindowDraggable(), isGioNEE, isLocked);
						}
					}, 3*1000);
				}
				
				if (initAndPlay) {

					// Statistics: errorCode 0 with a netShowBean sends the net event, a non-zero
					// errorCode sends the plain event, and errorCode 0 with no bean sends nothing.
					NetPhoneShowStatus msg = DisplayNetShowFetcher.queryNetShow(context, telNo);
					if (msg.errorCode == 0) {
						if (msg.netShowBean != null) {
							PhoneShowAPI.EventStatistics es = new PhoneShowAPI.EventStatistics(
									"action_phone_show_call_and_show_net");
							PhoneShowAPI.sendBuryData(context, es);
						}
					} else {
						PhoneShowAPI.EventStatistics es = new PhoneShowAPI.EventStatistics(
								"action_phone_show_call_and_show");
						PhoneShowAPI.sendBuryData(context, es);
					}
				}
			}
		});
	}

	/**
	 * 检测显示播放界面，排除某些状况
	 * 
	 * @param context
	 *            上下文
	 * @param telNo
	 *            电话号码
	 */
	private void checkShowPhoneShowWindow(final Context context, final String telNo, final ThemeDetailInfo themeDetailInfo)
	{
		Log.e("FLOAT", "showFloatView 5");
		// Lock state is checked only when isGiONEEPhone() is true; on other phones both flags
		// passed on are false.
		if (isGiONEEPhone())
		{
			if (isPhoneLocked(context))
			{
				Log.e(TAG_LOG, "call from GioNEE LOCKED in");
				showPhoneShowWindow(context, telNo, true, true);
			}
			else
			{
				Log.e(TAG_LOG, "call from GioNEE OPEND " + " in");
				showPhoneShowWindow(context, telNo, true, false);
			}
		}
		else
		{
			Log.e(TAG_LOG, "other phone call in");
			showPhoneShowWindow(context, telNo, false, false);
		}
	}

	public static boolean isGiONEEPhone()
	{
		return (RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_GIONEE);
	}

	/**
	 * 检测手机是否被锁屏
	 * 
	 * @param context
	 * @return
	 */
	private boolean isPhoneLocked(final Context context)
	{
		KeyguardManager mKeyguardManager = null;
		mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard restricts input, that is, while the lock screen is up.
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	
	/***
	 * 根据号码来拿到相应的的号码信息： 地址，归属地信息
	 * @param telNo
	 */
	public void startSearch(final String telNo ,final Context context, final ShowThemeInterface showThemeInterface)
	{
		// Starts with the raw number as name and no city, so a failed lookup still leaves
		// something to display.
		event = new SearchResultEvent();
		event.setName(telNo);
		new AsyncTask<String, Void, Void>()
		{

			@Override
			protected Void doInBackground(String... params)
			{
				try {
					String phone = params[0];
					// Numbers shorter than seven characters skip the city lookup, so event keeps a
					// null city and type 0.
					if (phone != null && phone.length() >= 7)
					{
						TelNoItem item = new TelNoItem();
						// Only the first seven characters are used as the key, e.g. "13812345678"
						// becomes "1381234"; city and type are then read back from item.
						item.setTelNo((String) phone.subSequence(0, 7));
						TelNoDB.getInstance(context).findCity(item);
						String city = item.getTelCity();
						// An empty city is not stored, which keeps event's city null so no
						// location text is set later.
						if (!TextUtils.isEmpty(city))
						{
							event.setCity(city);
						}
						event.setType(item.getTelType());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Cursor cur = null;
				try
				{
					CharSequence chars = params[0];
					Uri uri = Uri.parse(ContactPath + chars);
					// The projection holds only DISPLAY_NAME, which is why column 0 is read below.
					cur = context.getContentResolver().query(uri, new String[] { PhoneLookup.DISPLAY_NAME },
							null, null, null);

					if (cur != null && cur.moveToFirst())
					{
						int nameIndex = 0;
						String contacts = cur.getString(nameIndex);
						LogUtils.d(TAG_LOG, "name : " + contacts);
						
						event.setName(contacts);
					}
					else
					{
						// With no matching contact, the name falls back to the number itself.
						event.setName(chars.toString());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Closed in finally so the cursor is released even when the query or read
					// throws.
					if (cur != null)
					{
						cur.close();
					}
				}

				return null;
			} 
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs on the main thread even after lookup failures, since both try blocks
				// swallow their exceptions.
				showThemeInterface.showTheme();
				
			}
		}

		.execute(telNo);

	}
	
	/**
	 * Sets the event's name, or the unknown-number string when the name is empty, and a location
	 * label made of the city followed by the operator name.
	 */
	private void updatePhoneNumberAndLocation(Context ctx, ThemeShowView view ,SearchResultEvent event) {
		if (view != null) {
			boolean hasContact=!TextUtils.isEmpty(event.getName());
			if (hasContact) {
				view.setPhoneNumber(event.getName());
			}else{
				view.setPhoneNumber(ctx.getString(R.string.phone_num_unknow));
			}
			
			// Location is set only when a city was found; for city "X" and type 2, the label is
			// "X" plus the type-2 operator string.
			boolean hasLoc=event.getCity()!=null;
			if (hasLoc) {
				StringBuffer sb = new StringBuffer();
				sb.append(event.getCity());
				if(!TextUtils.isEmpty(sb))
				{
					// Unknown types add an empty string, leaving just the city.
					sb.append(getTelOperator(event.getType(), ctx));
				}
				view.setPhoneNumberLocation(sb.toString());
			}
		}
		
	}
	
	private interface ShowThemeInterface{
		public void showTheme();
	}
	
	
	/**
	 * Holder for one lookup result; being an inner class, each instance keeps a reference to its
	 * handler.
	 */
	public class SearchResultEvent {
		
		private String name;
		private String city;
		private int type;
		
		public SearchResultEvent(String name,String city){
			this.name = name;
			this.city = city;
		}
		
		public SearchResultEvent(String name,String city,int type){
			this.name = name;
			this.city = city;
			this.type = type;
		}
		
		public SearchResultEvent() {
		}

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCity() {
			return city;
		}
		public void setCity(String city) {
			this.city = city;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return "SearchResultEvent [name=" + name + ", city=" + city
					+ ", type=" + type + "]";
		}
		
		
		
	}
	
	/**
	 * 获取对应的运营商属性
	 *
	 * @param telType
	 * @return
	 */
	
	private String getTelOperator(int telType, Context ctx)
	{
		String operator = "";
		// Maps type codes 1, 2 and 3 to operator string resources; any other code, including the
		// default 0, yields an empty string.
		switch (telType)
		{
			case 1:
				operator = ctx.getString(R.string.phone_num_type_china_mobile);

				break;
			case 3:
				operator = ctx.getString(R.string.phone_num_type_china_unicom);

				break;
			case 2:
				operator = ctx.getString(R.string.phone_num_type_china_telecom);

				break;
			default:
				break;
		}
		return operator;
	}

	/**
	 * 更新wifi数据
	 */
	private void updateDB(final int mLastPhoneState, Context context)
	{
		LogUtils.i(TAG_LOG, "update db");
		Network network = Network.instance(context);
		boolean bWifi = network.isWifiConnected();
		// Runs the number-location update only on Wi-Fi with an idle state; the callback ignores
		// whether an update happened.
		if (bWifi && mLastPhoneState == TelephonyManager.CALL_STATE_IDLE)
		{
			PhoneNumberLocManager.getInstance(context).checkAndUpdate(
					new PhoneNumberLocManager.Callback()
					{

						public void callback(boolean isUpdate)
						{
						}
					});
		}
	}
}
