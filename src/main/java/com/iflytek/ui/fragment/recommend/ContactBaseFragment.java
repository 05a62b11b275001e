/*
 * Base fragment that ties two things to the fragment lifecycle: a bound connection to the
 * phone-show update service, and a broadcast receiver for download, storage and show-update
 * actions. onCreate joins the connection-change listeners. onActivityCreated binds the service and
 * registers the receiver, and onDestroy undoes all three. Once connected, the service is unpaused
 * and a death recipient is linked, so a dead remote process clears the reference and triggers a
 * rebind. Subclasses react to broadcasts by overriding onReceiveUpdateAction.
 */
package com.iflytek.ui.fragment.recommend;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.common.manager.ConnectionChangeListener;
import com.iflytek.smartcall.service.IPhoneShowService;
import com.iflytek.smartcall.service.UpdatePhoneShowService;
import com.iflytek.ui.fragment.BaseBLIVFragment;

public class ContactBaseFragment extends BaseBLIVFragment implements ConnectionChangeListener.ConnectionListener {

	/**
	 * The playback hooks here supply no playable item and no cache name, and never treat two items
	 * as the same.
	 */
	@Override
	protected PlayableItem createPlayableItem(Object obj, String playTag) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item, PlayableItem item1, int playMode,
			int originMode) {
		return false;
	}

	@Override
	protected String formatAudioCacheFileName(Object cacheFileName) {
		return null;
	}

	@Override
	public void notifySetColorRingAdapter() {}
	/**
	 * 监听彩铃更新信息
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// onReceive is final, so subclasses can only hook in through onReceiveUpdateAction.
		@Override
		public final void onReceive(Context context, Intent intent) {
			onReceiveUpdateAction(context, intent);
		}
	};

	protected void onReceiveUpdateAction(Context context, Intent intent) {}

	/**
	 * Does nothing while mActivity is null. The receiver is registered on the activity, so
	 * unRegisterBR has to run against the same activity.
	 */
	protected void registerBR() {
		if (mActivity != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("kyls.sdcard.small");
			intentFilter.addAction("kyls.sdcard.warning");
			intentFilter.addAction("kyls.download.start");
			intentFilter.addAction("kyls.download.finish");
			intentFilter.addAction("kyls.down.item.succ");
			intentFilter.addAction("kyls.down.item.fail");
			intentFilter.addAction("kyls.download.progress");
			intentFilter.addAction("kyls.download.status.changed");
			intentFilter.addAction("kyls.scard.cannot.mount");
			intentFilter.addAction("kyls.action.update.show.foreground");
			mActivity.registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	protected void unRegisterBR() {
		if (mActivity != null) {
			mActivity.unregisterReceiver(broadcastReceiver);
		}
	}

	protected IPhoneShowService phoneShowUpdater;
	protected ServiceConnection connection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface turns the raw binder into the IPhoneShowService interface, so calls
			// below go through the AIDL interface.
			phoneShowUpdater = IPhoneShowService.Stub.asInterface(service);
			Log.e("LOOP", "GET UPDATE SERVICE");
			try {
				// If setPaused throws, linkToDeath is skipped, and this connection then has no
				// death recipient.
				phoneShowUpdater.setPaused(false);
				phoneShowUpdater.asBinder().linkToDeath(recipient, 0);
			} catch (Exception e) {
				return;
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			// Only the reference is cleared here, so callers must null-check phoneShowUpdater.
			phoneShowUpdater = null;
		}
	};

	/**
	 * Any binding failure is swallowed, and phoneShowUpdater stays null until onServiceConnected
	 * runs.
	 */
	protected void checkAndBindService() {
		try {
			Intent intent = new Intent(mActivity, UpdatePhoneShowService.class);
			mActivity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {}
	}

	protected IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
		@Override
		public final void binderDied() {
			// The recipient is unlinked before the reference is dropped. A rebind is then
			// requested whether or not a reference existed, so a fresh proxy arrives through
			// onServiceConnected.
			if (phoneShowUpdater != null) {
				phoneShowUpdater.asBinder().unlinkToDeath(recipient, 0);
				phoneShowUpdater = null;
			}
			checkAndBindService();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInstance is called and its result ignored before the static addListener call;
		// onDestroy repeats the same pair with removeListener.
		ConnectionChangeListener.getInstance();
		ConnectionChangeListener.addListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		checkAndBindService();
		registerBR();
	}

	@Override
	public void onDestroy() {
		// Teardown runs in this order: unbind the service, unregister the receiver, leave the
		// connection listeners, and only then call super.onDestroy.
		if (connection != null) {
			mActivity.unbindService(connection);
		}
		unRegisterBR();
		ConnectionChangeListener.getInstance();
		ConnectionChangeListener.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onNetworkTypeChanged(int type) {
	}
}
