/*
 * Client-side lazy singleton that binds to CallShowService2 and holds its IPhoneShowAidlInterface
 * proxy. checkAndBindService binds only while no proxy is held and only once PhoneShowAPI has an
 * application context. On connection the proxy is stored and a death recipient is linked, which on
 * binder death drops the proxy and binds again. updateCurPhoneShowTheme forwards to the remote
 * service and returns false when no proxy is connected or the call throws.
 */
package com.iflytek.phoneshow.ipc.callshow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.service.IPhoneShowAidlInterface;

public class CallShowLocalManager {
	public static final String CALL_SHOW_REMOTE_SERVICE = "com.iflytek.phoneshow.ipc.callshow.CallShowService2";
	private IPhoneShowAidlInterface mInterface;
	private static CallShowLocalManager _instance;

	private CallShowLocalManager() {
		checkAndBindService();
	}

	/**
	 * Binding is asynchronous: mInterface stays null until onServiceConnected runs, so calls made
	 * right after this return false.
	 */
	public void checkAndBindService() {
		if (mInterface == null) {
			if (PhoneShowAPI.getApplicationContext() == null) {
				return;
			}
			Intent intent = new Intent(PhoneShowAPI.getApplicationContext(), CallShowService2.class);
			PhoneShowAPI.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	public static CallShowLocalManager getInstance(){
		if (_instance ==null){
			// The first call also triggers a bind attempt; if no context exists yet, a later
			// checkAndBindService call is needed to bind.
			_instance = new CallShowLocalManager();
		}
		return _instance;
	}

	private IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
		@Override
		public void binderDied() {
			if (mInterface != null) {
				// Unlinks before clearing so the recipient is not left attached to a dead proxy.
				mInterface.asBinder().unlinkToDeath(recipient, 0);
				mInterface = null;
			}
			checkAndBindService();
		}
	};

	/**
	 * Unbinds only when a proxy is held, then always starts a fresh bind.
	 */
	public void forceReBindRemoteService() {
		if (mInterface != null) {
			mInterface.asBinder().unlinkToDeath(recipient, 0);
			mInterface = null;
			PhoneShowAPI.getApplicationContext().unbindService(connection);
		}
		checkAndBindService();
	}

	public boolean updateCurPhoneShowTheme(ThemeDetailInfo info) {
		if (mInterface != null) {
			try {
				return mInterface.updatePhoneShow(info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mInterface = IPhoneShowAidlInterface.Stub.asInterface(service);
			try {
				// If linking fails the proxy is still kept, just without death notification.
				mInterface.asBinder().linkToDeath(recipient, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only clears the proxy; no new bind is started here.
			mInterface = null;
		}
	};
}
