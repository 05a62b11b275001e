/*
 * Process-wide singleton on the caller's side that binds FloatViewService and forwards show and
 * dismiss requests over IFloatAidlInterface. startFloatViewService stores the number and call type
 * and sets a pending flag; the window is requested only once onServiceConnected delivers the
 * interface. dismissFloatView asks the service to close the window, unbinds and stops it. On an
 * idle state it then broadcasts the share window or, if that path failed, the wakeup window.
 */
package com.iflytek.phoneshow.ipc.floatview;

import com.iflytek.utility.LogUtils;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.iflytek.phoneshow.domain.ThemeDetailInfo;

public class FloatViewLocalManager {
	private static FloatViewLocalManager _instance;
	private IFloatAidlInterface mInterface;
	private Context mContext;
	/**
	 * True only when the last idle dismissal sent the share broadcast; reset at the start of each
	 * dismissFloatView.
	 */
	public boolean showShareWindow = false;
	/**
	 * Pending show request, set before binding and consumed in onServiceConnected.
	 */
	private boolean show = false;
	private int mCallType = CALL_IN;
	private ThemeDetailInfo mThemeDetailInfo;
	private String mPhoneNumber;
	private boolean mBound = false;

	public static final int CALL_OUT = 0;
	public static final int CALL_IN = 1;
	
	/**
	 * Call states accepted by dismissFloatView; only IDLE and OFFHOOK get special handling, while
	 * RING and DISMISS_BY_USER just close and unbind.
	 */
	public static final int IDLE = 0;
    public static final int RING = 1;
    public static final int OFFHOOK = 2;
    public static final int DISMISS_BY_USER = 3;

	private FloatViewLocalManager() {
		
	}

	public static FloatViewLocalManager getInstance() {
		// One instance is kept for the process, so state set before connection (number, call type,
		// pending show) stays with the binding until onServiceConnected.
		if (_instance == null) {
			_instance = new FloatViewLocalManager();
		}

		return _instance;
	}

	private boolean showFloatView(String phoneNumber) {

		if (mInterface != null) {
			LogUtils.i("jianzhang10", "showFloatView show window");
			try {
				// The theme argument from here is always null.
				return mInterface.showFloatView(phoneNumber, null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("jianzhang10", "showFloatView: null == mInterface");
		}
		return false;
	}
	
	public boolean updateCurCallShowTheme(ThemeDetailInfo themeDetailInfo) {
		boolean result = true;
		mThemeDetailInfo = themeDetailInfo;

		return result;
	}
	
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtils.i("jianzhang10", "onServiceConnected: " + android.os.Process.myPid());
			mInterface = IFloatAidlInterface.Stub.asInterface((IBinder) service);
			if (mContext != null && show) {
				showFloatView(mPhoneNumber);
			}

			// Cleared even when nothing was shown, so a later reconnect does not show the window
			// again.
			show = false;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mInterface = null;
		}

	};
	
	public void startFloatViewService(Context context, String phoneNumber, int callType) {
		LogUtils.i("jianzhang10", "showFloatView start service");

		// Closes any share window left from a previous call before binding again.
		context.sendBroadcast(new Intent(FloatViewEvHandler.INTENT_ACTION_DISMISS_SHARE_WINDOW));
		
		this.mCallType = callType;
		this.mContext = context;
		this.mPhoneNumber = phoneNumber;

		Intent intent = new Intent(context, FloatViewService.class);
		show = true;
		// Binding is asynchronous; the show happens later in onServiceConnected.
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		mBound = true;
	}

	public void dismissFloatView(int state) {
		showShareWindow = false;
		// An outgoing call that has been answered keeps its window.
		if (mCallType == CALL_OUT && state == OFFHOOK) {
			// 呼出接通时不关闭
			return;
		}
		
		if (mInterface != null) {
			try {
				mInterface.dismissFloatView();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}


		if (mContext != null) {
			try {
				// mBound guards unbindService so a repeated dismiss does not unbind a connection
				// that is no longer bound, which the platform rejects with an exception.
				if (mBound) {
					mBound = false;
					mContext.unbindService(connection);
				}
				mContext.stopService(new Intent(mContext, FloatViewService.class));
				if (state == IDLE) {
					//弹出分享界面
					Intent intent = new Intent(FloatViewEvHandler.INTENT_ACTION_SHOW_SHARE_WINDOW);
					intent.putExtra(FloatViewEvHandler.INTENT_EXTRE_CALL_TYPE, mCallType);
					mContext.sendBroadcast(intent);
					showShareWindow = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// showShareWindow is still false here only when the try block threw before the share
			// broadcast was sent.
			if (state == IDLE && !showShareWindow) {
				//异常情况下，需要主动唤醒之前未关闭的的界面
				Intent intent = new Intent(FloatViewEvHandler.INTENT_ACTION_SHOW_WAKEUP_WINDOW);
				intent.putExtra(FloatViewEvHandler.INTENT_EXTRE_CALL_TYPE, mCallType);
				mContext.sendBroadcast(intent);
			}
		}
		show = false;
	}
}
