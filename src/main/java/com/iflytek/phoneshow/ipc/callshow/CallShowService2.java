/*
 * Service that hosts the call-state handler and exposes it over an AIDL binder. onCreate calls a
 * static onPageStart method by reflection, creates CallShowEvHandler, which starts listening for
 * call state, and registers a receiver for the float view dismiss action. onDestroy undoes the
 * handler and the receiver. The binder methods forward to the handler and guard against it not
 * being created yet.
 */
package com.iflytek.phoneshow.ipc.callshow;

import com.iflytek.utility.LogUtils;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.ipc.floatview.FloatViewLocalManager;
import com.iflytek.phoneshow.service.IPhoneShowAidlInterface;
import com.iflytek.phoneshow.utils.Reflection;

public class CallShowService2 extends Service {

	private CallShowEvHandler mEvHandler;

	/**
	 * A no-argument Handler binds to the Looper of the thread creating the service, so posted
	 * dismiss work runs on that thread.
	 */
	private Handler handler = new Handler();

	// receiver to dismiss the view
	private BroadcastReceiver mDismissReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.iflytek.floatview.dismiss".equals(intent.getAction())) {
				// Dismissal is posted rather than run inline, queuing it behind any pending work
				// on the handler's thread.
				handler.post(new Runnable() {
					public void run() {
						FloatViewLocalManager.getInstance().dismissFloatView(3);
					}
				});
			}
		}
	};

	/**
	 * Android creates the service once; further calls only deliver another start request, so
	 * onCreate is not run again.
	 */
	public static synchronized void startService(Context context) {
		Intent i = new Intent(context, CallShowService2.class);
		context.startService(i);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Any reflection failure is caught and printed, so service startup continues without
			// it.
			Reflection.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "onPageStart",
					new Class<?>[] { String.class }, new Object[] { CallShowService2.class.getName() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i("ps_dev_tag", "CallShowSer onCreate " + android.os.Process.myPid());
		mEvHandler = new CallShowEvHandler(this);

		IntentFilter dismissFilter = new IntentFilter();
		dismissFilter.addAction("com.iflytek.floatview.dismiss");

		registerReceiver(mDismissReceiver, dismissFilter);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// Must run while mEvHandler exists; it unregisters the phone listener before the receiver
		// is removed.
		mEvHandler.onDestroy(this);
		unregisterReceiver(mDismissReceiver);
		super.onDestroy();
	}

	private IPhoneShowAidlInterface.Stub mBinder = new IPhoneShowAidlInterface.Stub() {
		@Override
		public void setPhoneShowEnable(boolean enable) throws RemoteException {
			if (mEvHandler != null) {
				mEvHandler.setCallShowEnable(enable);
			}
		}

		@Override
		public boolean updatePhoneShow(ThemeDetailInfo info) throws RemoteException {
            // Returns false when the handler is null; otherwise the handler's result is returned.
            return mEvHandler != null && mEvHandler.updateCurCallShowTheme(info);
        }
	};
}
