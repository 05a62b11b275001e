/*
 * Runs a long-lived Android service that drives periodic loop tasks and gives bound clients
 * control over phone-show updates. The constructor fills a fixed three-slot task array and builds
 * a separate update loop. onCreate starts them all with one shared Random and registers a
 * broadcast receiver. Each onTrigger from the base class passes the reason to the three tasks in
 * array order and then to the update loop. Start intents with known actions request specific loop
 * or wake-up runs, and every IPC call on the binder is forwarded to the PhoneShowHelper singleton,
 * which holds the shared download state.
 */
package com.iflytek.smartcall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.iflytek.common.periodic.AbstractLoopService;
import com.iflytek.common.periodic.LoopTask;
import com.iflytek.smartcall.download.PhoneShowUpdateItem;
import com.iflytek.smartcall.helper.PhoneShowHelper;
import com.iflytek.smartcall.task.ContactPermissionTask;
import com.iflytek.smartcall.task.SyncTask;
import com.iflytek.smartcall.task.UpdateLoopTask;
import com.iflytek.smartcall.task.WakeUpTask;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.NetworkUtil;

import java.util.List;
import java.util.Random;

public class UpdatePhoneShowService extends AbstractLoopService {

	private static final String TAG = UpdatePhoneShowService.class.getName();

	/**
	 * The constructor fixes the slot order and other code relies on it: index 0 must be the
	 * ContactPermissionTask the receiver casts to, and index 1 the WakeUpTask used for local
	 * wake-ups.
	 */
	private LoopTask[] tasks = new LoopTask[3];
	private UpdateLoopTask updateLoop;

	/**
	 * One Random instance is handed to every task and to updateLoop when they start, so they all
	 * draw from the same sequence.
	 */
	private Random random;

	/**
	 * Handles the two actions registered in onCreate; intents with no action or any other action
	 * are ignored.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (null == intent) {
				return;
			}

			String actionName = intent.getAction();
			if (null == actionName) {
				return;
			}

			if (actionName.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// On a connectivity broadcast NetworkUtil is notified first, and the helper
				// refreshes afterwards.
				NetworkUtil.onNetworkChanged(UpdatePhoneShowService.this);

				PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
						UpdatePhoneShowService.this);
				phoneShowHelper.refresh();
			} else if ("kyls.action.verify.contact.permission.success".equals(
					actionName)) {
				// 收到验证成功的广播后立即触发通讯录权限任务
				ContactPermissionTask task = (ContactPermissionTask) tasks[0];
				Log.d("contact_dev", "\u6536\u5230ACTION_VERIFY_CONTACT_PERMISSION_SUCCESS\u5e7f\u64ad");
				// Reason 0 is passed straight to the task; the cast just above throws
				// ClassCastException if tasks[0] ever holds a different type.
				task.onTrigger(0);
			}
		}
	};

	/**
	 * Each method looks up the helper singleton on every call instead of caching it, and forwards
	 * its arguments unchanged.
	 */
	private IPhoneShowService.Stub binder
			= new IPhoneShowService.Stub() {

		// Serializes only the onTasksUpdated calls, which arrive on binder threads, while they
		// post work to the helper's Handler.
		private Object lock = new Object();

		@Override
		public final void setAutoUpdate(boolean autoUpdate)
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			phoneShowHelper.setAutoUpdate(autoUpdate);
		}

		@Override
		public final boolean isAutoUpdate()
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			return phoneShowHelper.isAutoUpdate();
		}

		@Override
		public final void addTask(String key,
				PhoneShowUpdateItem phoneShowUpdateItem)
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			phoneShowHelper.addTask(key, phoneShowUpdateItem);
		}

		@Override
		public final void onTasksUpdated(final String key, final int state,
				int extra, final List<PhoneShowUpdateItem> items)
				throws RemoteException {
			// 交给helper的Handler异步处理
			synchronized (lock) {
				PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
						UpdatePhoneShowService.this);
	
				final Handler handler = phoneShowHelper.handler;
				// Posting moves the update onto the Handler's thread, where runnables run in the
				// order they were posted; the extra argument is dropped and not forwarded.
				handler.post(new Runnable() {
					@Override
					public final void run() {
						PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
								UpdatePhoneShowService.this);
						phoneShowHelper.onTasksUpdated(key, state, items);
					}
				});
			}
		}

		@Override
		public final PhoneShowUpdateItem getCurrentItem()
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			// Reads the helper's currentItem field directly instead of going through a method.
			return phoneShowHelper.currentItem;
		}

		@Override
		public final List<PhoneShowUpdateItem> getDownloadingItems()
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			return phoneShowHelper.getDownloadingItems();
		}

		@Override
		public final List<PhoneShowUpdateItem> getFinishedItems()
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			return phoneShowHelper.getFinishedItems();
		}

		@Override
		public final int getTaskCount()
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			return phoneShowHelper.getTaskCount();
		}

		@Override
		public final void stopDownloadAndClear()
				throws RemoteException {
			LogUtil.debug("phoneshow_dev", "stopDownloadAndClear");
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			phoneShowHelper.stopDownloadAndClear();
		}

		@Override
		public final boolean isDownloading()
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			return phoneShowHelper.isDownloading();
		}

		@Override
		public final void setPaused(boolean paused)
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			phoneShowHelper.setPaused(paused);
		}

		@Override
		public final boolean isReady()
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			return phoneShowHelper.isReady();
		}

		@Override
		public final boolean applyItem(PhoneShowUpdateItem phoneShowItem,
				boolean checkSt) {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			// Unlike its neighbours, this method declares no RemoteException.
			return phoneShowHelper.applyItem(phoneShowItem, checkSt);
		}

		@Override
		public final void updateItems(boolean checkLastUpdate,
				List<PhoneShowUpdateItem> items)
				throws RemoteException {
			PhoneShowHelper phoneShowHelper = PhoneShowHelper.getInstance(
					UpdatePhoneShowService.this);
			phoneShowHelper.updateItems(checkLastUpdate, items);
		}
	};

	//----------------------------------------
	// UpdatePhoneShowService
	//----------------------------------------

	public UpdatePhoneShowService() {
		// These array positions are the contract that the receiver and onStartCommand depend on.
		tasks[0] = new ContactPermissionTask();
		tasks[1] = new WakeUpTask();
		tasks[2] = new SyncTask();

		updateLoop = new UpdateLoopTask(this);

		random = new Random();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Tasks start before the receiver is registered, so a permission broadcast cannot reach a
		// tasks[0] that has not started.
		for (LoopTask task : tasks) {
			task.start(this, random);
		}

		{
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction("kyls.action.verify.contact.permission.success");
			registerReceiver(connectivityReceiver, filter);
		}

		// The update loop starts last, after the receiver is in place.
		updateLoop.start(this, random);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters the receiver from onCreate, then immediately asks the system to start this
		// same service again with an explicit intent.
		unregisterReceiver(connectivityReceiver);

		{
			Intent intent = new Intent(this, UpdatePhoneShowService.class);
			startService(intent);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// maybe intent is null.
		if (null != intent) {
			// Unknown actions fall through with no effect, and only the sticky return applies.
			String action = intent.getAction();

			if ("start_loop".equals(action)) {
				// 启动
				updateLoop.requestLoop(0);
			} else if ("update".equals(action)) {
				// 更新
				updateLoop.requestLoop(1);
			} else if ("local_wake_up".equals(action)) {
				// 本地唤醒
				if (tasks[1] instanceof WakeUpTask) {
					// The instanceof check guards this cast; requestWakeUp receives 1.
					WakeUpTask wakeUpTask = (WakeUpTask) tasks[1];
					wakeUpTask.requestWakeUp(1);
				}
			}
		}

		// START_STICKY asks Android to recreate the service after it is killed, delivering a null
		// intent that the check above tolerates.
		return START_STICKY;
	}

	//----------------------------------------
	// IBinder
	//----------------------------------------

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the same binder instance.
		return binder;
	}

	//----------------------------------------
	// AbstractLoopService
	//----------------------------------------

	@Override
	public final void onTrigger(int reason) {
		Log.d("LOOP", "UpdatePhoneShowService is runnning");

		// A reason outside the triggerReasons array, for example -1 or the array length, is logged
		// with a fallback message instead of indexing out of bounds.
		if ((reason >= 0) && (reason < triggerReasons.length)) {
			Log.d("LOOP", "onLoop: " + triggerReasons[reason]);
		} else {
			Log.d("LOOP", "onLoop: \u672a\u77e5\u7c7b\u578b");
		}

		// Tasks receive the reason in array order, and updateLoop receives it after all three.
		for (LoopTask task : tasks) {
			task.onTrigger(reason);
		}

		updateLoop.onTrigger(reason);
	}

	@Override
	public final long getInterval(int reason) {
		// Maps a trigger reason to its repeat interval in milliseconds: 2 gives 3600000 (one
		// hour), 4 gives 300000 (five minutes), 5 gives 1800000 (thirty minutes). Any other reason
		// throws IllegalArgumentException, so callers may only ask for these three.
		switch (reason) {
		case 2:
			return 3600000L;

		case 4:
			return 300000L;

		case 5:
			return 1800000L;

		default:
			throw new IllegalArgumentException("\u4e0d\u5408\u6cd5\u7684\u53c2\u6570");
		}
	}
}
