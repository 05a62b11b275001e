/*
 * Bound service that hosts the window logic: onCreate builds a main-looper Handler and a
 * FloatViewEvHandler, and the binder forwards show and dismiss calls to it. Binder calls arrive on
 * binder threads, so each one is posted to the main thread, where views can be created. Destroying
 * the service also ends its process.
 */
package com.iflytek.phoneshow.ipc.floatview;

import com.iflytek.utility.LogUtils;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.utils.Reflection;

public class FloatViewService extends Service {
	private FloatViewEvHandler mEvHandler;
	private Handler handler = null;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
		try {
			// Calls a static onPageStart(String) by reflection with this class name; any failure
			// is only printed.
			Reflection.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector",
					"onPageStart", new Class[] { String.class },
					new Object[] { FloatViewService.class.getName()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		LogUtils.i("jianzhang10", "FloatViewService onCreate" + android.os.Process.myPid());
		mEvHandler = new FloatViewEvHandler(FloatViewService.this, handler);

	}

	@Override
	public void onDestroy() {
		// Posted rather than called directly, so onDestroy finishes before the process is killed.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		
		super.onDestroy();
	}

	private IFloatAidlInterface.Stub mBinder = new IFloatAidlInterface.Stub() {

		@Override
		public boolean showFloatView(final String phoneNumber, final ThemeDetailInfo themeDetailInfo) throws RemoteException {
			// Null only before onCreate has run; in that case the request is dropped.
			if (mEvHandler != null) {
				LogUtils.i("jianzhang10", "mBinder showFloatView" + android.os.Process.myPid());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						mEvHandler.showFloatView(PhoneShowAPI.getApplicationContext(), phoneNumber, themeDetailInfo);
					}
				});
			}

			// Returns before the posted work runs, so the caller always gets false.
			return false;
		}

		@Override
		public void dismissFloatView() throws RemoteException {
			if (mEvHandler != null) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						mEvHandler.dismissFloatView(PhoneShowAPI.getApplicationContext(), "非主动取消");
					}
				});
			}
		}

		@Override
		public ThemeDetailInfo getCurThemeInfo() throws RemoteException {
			// No theme is kept here, so callers always receive null.
			return null;
		}

	};

}
