/*
 * Runs the app's background work in a long-lived service that keeps working after the screens are
 * gone. Callers never touch the instance: each static helper builds an Intent for this service
 * carrying a "method" string, or a "task_type" of 1 for ring-show release work, and calls
 * startService. onStartCommand then dispatches on those extras on the main thread. Most network
 * work goes through the BroadcastActions object built in onCreate, which also holds the in-flight
 * requests, threads and location helper that onDestroy cancels. App downloads share one lazily
 * created DownloadManager, whose task list and current task are edited in place by the add, delete
 * and stop paths.
 */
package com.iflytek.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.iflytek.config.AppConfig;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.appdownload.AppDownloadInfo;
import com.iflytek.http.appdownload.DownloadManager;
import com.iflytek.http.appdownload.DownloadTask;
import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.HttpRequestHelper;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResRequest;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsRequest;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryenjoydymlist.QueryEnjoyDymListRequest;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendSkinLoader;
import com.iflytek.http.protocol.querymobilecaller.QueryMobileCallerRequest;
import com.iflytek.http.protocol.queryrecordexamples.QueryRecordExamplesRequest;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesRequest;
import com.iflytek.http.protocol.queryuid.QueryUidRequest;
import com.iflytek.http.protocol.queryvoicemodel.QueryVoiceModelRequest;
import com.iflytek.http.protocol.revbs.RevBsRequest;
import com.iflytek.http.protocol.ringshow.request.RingShowQueryRequest;
import com.iflytek.http.protocol.saveuseradvices.SaveUserAdvicesRequest;
import com.iflytek.http.protocol.ttstemplate.TtsTemplateLoader;
import com.iflytek.http.protocol.update.UpdateRequest;
import com.iflytek.http.protocol.updateuserdownloadringstatus.UpdateUserDownloadRingStatusRequest;
import com.iflytek.http.releaseringshow.ReleaseRingShowHelper;
import com.iflytek.http.releaseringshow.ReleaseTask;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.ringdiyclient.commonlibrary.location.LocationHelper;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.data.LocalDataHelper;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.DownloadRunnableFactory;
import com.iflytek.ui.helper.FriendsDynamicHelper;
import com.iflytek.ui.helper.FriendsDynamicLoadCallback;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.utility.BackgroundLoader;
import com.iflytek.utility.FolderWatcher;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.MediaScanner;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.ui.helper.StatHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * 酷音铃声的manager，有一些核心工作都交给此service管理。
 * Application清扫之后，该service还在继续工作。
 */
public class KuRingManagerService extends Service {

    /**
     * The app tag from AppConfig is appended, so the action differs per tag; receivers must
     * register for this same computed string, which is fixed once when the class is loaded.
     */
    public static final String diyStatusChangedAction = "diy_status_changed_" + AppConfig.getInstance().appTag;

    /** The user's ring business (DIY ring, member) changed; the name the category pages use. */
    public static final String ACTION_STATE_CHANGED = diyStatusChangedAction;
    /**
     * Same string as ACTION_STATE_CHANGED and diyStatusChangedAction, so senders and receivers may
     * use any of the three names interchangeably.
     */
    public static final String BROADCAST_ACTION = diyStatusChangedAction;

    /** The user's rings or account changed: the mine tab reads them again. */
    public static final String ACTION_REFRESH = "refresh_user_rings_" + AppConfig.getInstance().appTag;

    /**
     * Only asks the service to run the query_update_info command, which onStartCommand turns into
     * an UpdateRequest started on a RequestTask.
     */
    public static final void syncSettings(Context context) {
        queryUpdateInfo(context);
    }

    /**
     * Starts the query_ip command, which runs QueryIpRunnable on a new thread kept in
     * requestHelper.queryIpThread.
     */
    public static final void syncData(Context context) {
        queryIp(context);
    }

    /** Sends the statistics kept from former runs. */
    public static final void startStatUpload(Context context) {
        // Goes straight to the StatHelper singleton; the context argument is not used.
        StatHelper.getInstance().upload();
    }

    public static final void initUserSession() {
        // Uses the application instance rather than a caller context, so it works from any place
        // once MyApplication exists.
        AppSession.getInstance().init(MyApplication.getInstance());
    }

    /** The user logged out: the queries about the user's rings stop. */
    public static final void notifyLogout(Context context) {
        // Two separate commands; the first cancels and clears
        // requestHelper.userDownloadStatusRequest if one is pending.
        cancelUserDownloadStatus(context);
        cancelQueryBusinessStatus(context);
    }

    /** A ring business was opened: the pages showing the user's status read it again. */
    public static final void notifyOpenSuccess(Context context) {
        // Sent directly rather than through the service, so receivers get it whether or not the
        // service is running.
        context.sendBroadcast(new Intent(diyStatusChangedAction));
    }

    public static final void clearPending() {
        // Takes no Context and uses the application instance instead.
        cancelQueryBusinessStatus(MyApplication.getInstance());
    }

    public static final void openMyNetShow(Context context) {
        Intent intent = new Intent(context, MyRingShowActivity.class);
        // Android requires the new-task flag when an activity is started from a context that is
        // not an activity, such as the application or this service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final void retry(Context context, String uuid) {
        // Same as retryRelease: both go through retryRingShow.
        retryRingShow(context, uuid);
    }

    public static final void retryRelease(Context context, String uuid) {
        retryRingShow(context, uuid);
    }

    public static final void startDownload(Context context, AppItem item) {
        // A null context falls back to the application instance, so this helper never calls
        // startService on null.
        addDownloadTask(context != null ? context : MyApplication.getInstance(), item);
    }

    public static final void stopDownload(Context context) {
        stopDownloadTask(context);
    }

    public static final void queryBliStatus(Context context) {
        // A null context is skipped silently here, unlike most helpers below, which would throw a
        // NullPointerException on it.
        if (context != null) {
            Intent intent = new Intent(context, KuRingManagerService.class);
            intent.putExtra("method", "query_bli_status");
            context.startService(intent);
        }
    }
    
    /** The start: the splash pictures, free-send themes and TTS templates are fetched for later. */
    public static final void init(Context context) {
        // Three independent commands; each is skipped for a null context, and splash is also
        // skipped in onStartCommand when the device is not on Wi-Fi.
        requestSplash(context);
        requestFreesendThemes(context);
        requestTtsTemplate(context);
    }

    public static final void requestSplash(Context context) {
    	if (context != null) {
			Intent intent = new Intent(context, KuRingManagerService.class);
			intent.putExtra("method", "splash");
			context.startService(intent);
		}
	}

	public static final void requestFreesendThemes(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, KuRingManagerService.class);
			intent.putExtra("method", "freesend_themes");
			context.startService(intent);
		}
	}
    
    public static final void requestTtsTemplate(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, KuRingManagerService.class);
			intent.putExtra("method", "query_ttstemplate");
			context.startService(intent);
		}
	}

    // 引导用户账号
    public static final void queryUserInfo(Context context, String loginOrBind) {
        // The loginOrBind value is copied into requestHelper.loginOrBind before
        // requestHelper.queryUserInfo(5000, true) runs, so that call sees it.
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "query_user_info");
        intent.putExtra("loginorbind", loginOrBind);
        context.startService(intent);
    }

    // 空实现
    public static final void showFreeDiyRingActivity() {
    }

    // 空实现
    public static final void cancelFreeDiyRingActivity() {
    }

	public static final void cancelQueryBusinessStatus(Context context) {
		Intent intent = new Intent(context, KuRingManagerService.class);
		intent.putExtra("method", "cancel_query_business_status");
		context.startService(intent);
	}

    public static final void queryRecommendRingres(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "query_recommend_ringres");
        context.startService(intent);
    }

	/**
	 * Only schedules the work: onStartCommand hands a message to a new UserDownloadStatusHandler
	 * with a 2000 ms delay.
	 */
	public static final void updateUserDownloadStatus(Context context) {
		Intent intent = new Intent(context, KuRingManagerService.class);
		intent.putExtra("method", "update_user_download_status");
		context.startService(intent);
	}
	
	/**
	 * The handler reads the user id from ConfigManager's config, which must be non-null then, and
	 * keeps the request so cancel_user_download_status can cancel it.
	 */
	public static final void queryUserDownloadStatus(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "query_user_download_status");
        context.startService(intent);
    }

	public static final void retryRingShow(Context context, String uuid) {
		// Dispatch uses task_type 1 plus the presence of retry_ringshow_uuid; onStartCommand then
		// calls ReleaseRingShowHelper.retryTask().
		Intent intent = new Intent(context, KuRingManagerService.class);
		intent.putExtra("retry_ringshow_uuid", uuid);
		intent.putExtra("task_type", 1);
		context.startService(intent);
	}

    /**
     * Runs a QueryUidRequest on a RequestTask that reports to requestHelper.
     */
    public static final void queryUid(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "query_uid");
        context.startService(intent);
    }
    
    public static final void queryUpdateInfo(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "query_update_info");
        context.startService(intent);
    }

    /**
     * Cancelling also nulls the stored request, so a second cancel with nothing pending does
     * nothing.
     */
    public static final void cancelUserDownloadStatus(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "cancel_user_download_status");
        context.startService(intent);
    }


    /**
	 * 更新百度push的pushid
	 * @param context
	 */
	public static final void updateBaiduPushAccount(Context context) {
		Intent intent = new Intent(context, KuRingManagerService.class);
		intent.putExtra("method", "update_baidu_push_account");
		context.startService(intent);
	}
	
    public static final void initMiguSdk(Context context) {
        // Each call starts another new thread for the SDK init runnable.
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "init_migu_sdk");
        context.startService(intent);
    }

	
	/**
	 * A null or empty url makes onStartCommand stop without creating a task; otherwise the
	 * download is queued under the fixed app id kuringapp, named from the app_name resource.
	 */
	public static final void upgradeApp(Context context, String url) {
		Intent intent = new Intent(context, KuRingManagerService.class);
		intent.putExtra("method", "upgrade_app");
		intent.putExtra("upgrade_url", url);
		context.startService(intent);
	}

    public static final void recordExamples(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "record_examples");
        context.startService(intent);
    }
    
    public static final void getCallerByImsi(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "get_caller_by_imsi");
        context.startService(intent);
    }

	public static final void submitNobizUsercaller(Context context) {
		Intent intent = new Intent(context, KuRingManagerService.class);
		intent.putExtra("method", "submit_nobiz_usercaller");
		context.startService(intent);
	}

    /**
     * onStartCommand acts on this only when AppConfig's network type is not wifi; on Wi-Fi the
     * command is dropped.
     */
    public static final void queryMobileCaller(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "query_mobile_caller");
        context.startService(intent);
    }

    public static final void releaseRingShow(Context context, RingShowReleaseItem item) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        // RingShowReleaseItem travels as a Serializable extra and is cast back in onStartCommand;
        // task_type 1 routes it to the release branch.
        intent.putExtra("release_ringshow", item);
        intent.putExtra("task_type", 1);
        context.startService(intent);
    }

    public static final void addDownloadTask(Context context, AppItem item) {
        // The AppItem travels as a Serializable extra; onStartCommand casts it back and passes it
        // to enqueueAppDownload.
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "add_downloadtask");
        intent.putExtra("add_appitem", item);
        context.startService(intent);
    }

    /**
     * Adds one download to the shared DownloadManager, creating the manager and its task list on
     * first use. Matching is by app id, ignoring case: an existing task with status 1 or 2 makes
     * the call return without adding anything, while a task with any other status is deleted and
     * replaced. For example, with a kuringapp task at status 3, that task is deleted and removed,
     * the new task gets nextTaskId (say 4), 4 is registered as a notification id and nextTaskId
     * becomes 5.
     */
    private void enqueueAppDownload(AppItem item) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(MyApplication.getInstance().getApplicationContext());
        }
        if (downloadManager.tasks == null) {
            downloadManager.tasks = new ArrayList<>();
        }
        for (DownloadTask task : downloadManager.tasks) {
            if (task.info.appId.equalsIgnoreCase(item.mAppId)) {
                int status = task.info.status;
                if (status == 2 || status == 1) {
                    return;
                }
                // Breaking right after the removal ends the for-each loop before its iterator sees
                // the changed list and throws ConcurrentModificationException.
                task.delete();
                downloadManager.tasks.remove(task);
                break;
            }
        }
        AppDownloadInfo info = new AppDownloadInfo(item.mAppId, item.mAppName,
                DownloadPathHelper.getFilePath(downloadManager.context, item.mLinkUrl));
        DownloadTask newTask = new DownloadTask(downloadManager.context, info, downloadManager,
                downloadManager.nextTaskId);
        // The notification id is the task id taken before the increment, so the task and its
        // notification share one number.
        MyApplication.getInstance().addNotificationId(downloadManager.nextTaskId);
        downloadManager.nextTaskId++;
        downloadManager.tasks.add(newTask);
        // The id is added only when absent, so replacing a task for the same app does not store it
        // twice.
        if (!downloadManager.containsAppId(info.appId)) {
            downloadManager.addAppId(info.appId);
        }
        // The new task starts at once only when there is no current task or the current one's
        // status is not 2; otherwise it waits in the list.
        if (downloadManager.currentTask == null || downloadManager.currentTask.info.status != 2) {
            downloadManager.currentTask = newTask;
            newTask.start();
        }
    }

    /**
     * Handled by cancelAllDownloads, which stops and deletes every download in the manager's list.
     */
    public static final void stopDownloadTask(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "stop_downloadtask");
        context.startService(intent);
    }

    /**
     * Starts query_server_configs, which sends a QueryConfigsRequest and a RevBsRequest on
     * separate RequestTasks.
     */
    public static final void queryServerConfigs(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "query_server_configs");
        context.startService(intent);
    }

    /** 停止当前的下载任务队列 */
    private void cancelAllDownloads() {
        // Each task is stopped and then deleted, but the tasks stay in the list and currentTask
        // keeps its reference. Once the manager exists, tasks must be non-null; enqueueAppDownload
        // makes sure of this.
        if (downloadManager != null) {
            if (downloadManager.tasks.size() > 0) {
                for (DownloadTask task : downloadManager.tasks) {
                    task.stop();
                    task.delete();
                }
            }
        }
    }

    /**
     * Runs WorkerRunnable with this service; started in onCreate, then interrupted and cleared in
     * onDestroy.
     */
    Thread workerThread;

    private BroadcastReceiver statusReceiver = new DiyStatusReceiver(this);
    private BroadcastReceiver baiduPushReceiver = new BaiduPushReceiver(this);
    /**
     * Returned by onBind to every client that binds.
     */
    private ServiceBinder serviceBinder = new ServiceBinder(this);
    /**
     * Built once in onCreate and used by almost every command in onStartCommand; it holds the
     * in-flight requests, threads and location helper that onDestroy cancels.
     */
    BroadcastActions requestHelper;
    FolderWatcher fileObserver = null;
    /**
     * Fixed external-storage paths handed to FolderWatcher in onCreate; the lint annotation only
     * silences the warning about hard-coded sdcard paths.
     */
    @SuppressLint("SdCardPath")
    String[] scanDirectories = new String[] { "/sdcard", "/sdcard/UCDownloads",
            "/sdcard/qqmusic/song", "/sdcard/ttpod/song", "/sdcard/DUOMI/down", "/sdcard/kgmusic/download", "/sdcard/Baidu_music/download" };

    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    /**
     * Created lazily by enqueueAppDownload or the upgrade_app branch and null until the first
     * download, which is why the delete and cancel paths check it.
     */
    private DownloadManager downloadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("tag_service", "SMSHelperService oncreate");
        // Reading the subscriber and device ids needs the phone-state permission; without it these
        // calls throw SecurityException and onCreate ends there.
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();

        String imei = telephonyManager.getDeviceId();

        AlarmManager am = (AlarmManager) this
                .getSystemService(Context.ALARM_SERVICE);

        // Guarded so the helper is built only once per instance, with the ids and AlarmManager
        // read above.
        if (requestHelper == null) {
            requestHelper = new BroadcastActions(this, imsi, imei, am);
        }

        // 百度push注册广播
        registerReceiver(baiduPushReceiver, new IntentFilter(
                "update_baidu_push_account"));

        // 监听SD卡挂卸动作
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        // One filter covers eject, mount, unmount, removal and bad removal, all delivered to
        // mediaMountReceiver.
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file: URI, so without this data scheme the filter would match
        // none of them.
        filter.addDataScheme("file");
        registerReceiver(mediaMountReceiver, filter);

        // The watcher gets the same directory list as scanDirectories and starts at once.
        fileObserver = new FolderWatcher(scanDirectories);
        fileObserver.startWatching();
        // The worker starts only after the receivers and watcher are set up, and it holds a
        // reference to this service.
        workerThread = new Thread(new WorkerRunnable(this));
        workerThread.start();

    }

    // 扫描目录中的mp3文件，部分机型改为发送媒体扫描广播
    static boolean scanMp3Files(String folder) {

        // Only the folder's direct children are checked; a missing path or a path that is not a
        // directory skips everything, and the method still returns true.
        File file = new File(folder);
        if (file.exists() && file.isDirectory()) {

            File[] files = file.listFiles();
            if (files != null) {

                // For the two listed models a single broadcast replaces the per-file scan; the
                // model name is lower-cased, so the match ignores case.
                if ("w808".equals(Build.MODEL.toLowerCase())
                        || "a788t".equals(Build.MODEL.toLowerCase())) {
                    Intent i = new Intent(
                            new Intent(
                                    Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://"
                                            + Environment
                                            .getExternalStorageDirectory()
                                            .getAbsolutePath())));
                    // This action overrides the mounted action of the copied intent, so the
                    // broadcast is a scanner-finished one carrying the external storage file URI.
                    i.setAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
                    MyApplication.getInstance().sendBroadcast(i);
                } else {
                    for (File f : files) {
                        // Thread.interrupted() both tests and clears the flag, so an interrupt
                        // skips only the file checked at that moment and the loop goes on.
                        if (!Thread.interrupted()) {
                            String str = f.getAbsolutePath();
                            // The path is trimmed and lower-cased before the suffix test:
                            // /sdcard/Song.MP3 is scanned, while song.mp3.tmp is not.
                            if (StringUtils.isNotEmpty((CharSequence) str)
                                    && str.trim().toLowerCase().endsWith(".mp3")) {
                                MediaScanner.scanFile(str);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log().i("KuRingManagerService onStartCommand");

        // With START_STICKY the system may restart the service after killing it and pass a null
        // intent, and then nothing is dispatched.
        if (intent != null) {
            // task_type 1 is ring-show release work and 2 removes an app download by id; a missing
            // value (-1) falls through to the method-string commands.
            int status = intent.getIntExtra("task_type", -1);
            switch (status) {
                case 1:
                    // The three ring-show extras are checked in this order, so an intent carrying
                    // several acts only on the first match.
                    if (intent.hasExtra("rm_ringshow_uuid")) {
                        ReleaseRingShowHelper.getInstance().removeTask();
                    } else if (intent.hasExtra("retry_ringshow_uuid")) {
                        ReleaseRingShowHelper.getInstance().retryTask();
                    } else if (intent.hasExtra("release_ringshow")) {
                        RingShowReleaseItem item = (RingShowReleaseItem) intent.getSerializableExtra("release_ringshow");
                        ReleaseRingShowHelper releaseHelper = ReleaseRingShowHelper.getInstance();
                        // Only one release runs at a time. The item is saved to the permanent
                        // cache before its task starts, and a release sent while one is active is
                        // only logged and dropped.
                        if (!releaseHelper.hasTask()) {
                            ReleaseTask task = new ReleaseTask(releaseHelper.context, item, releaseHelper,
                                    ReleaseRingShowHelper.callback);
                            CacheForEverHelper.saveReleaseRingShow(item);
                            releaseHelper.currentTask = task;
                            releaseHelper.currentTask.start();
                        } else {
                            Logger.log()
                                    .e("RingShow \u5f53\u524d\u6709\u4efb\u52a1 \u4e0d\u53ef\u80fd\u6dfb\u52a0\u554a\uff0c\u6709bug");
                        }
                    }
                    break;
                case 2: {
                    // Removes one download by app id, ignoring case. If it is the current task and
                    // another task follows it, the next one starts and becomes current; for
                    // example, with tasks A, B, C and current A, B starts, A is removed at index 0
                    // and the list becomes B, C. If the current task is the only one, the list is
                    // cleared.
                    String deleteAppId = intent.getStringExtra("rm_appid");
                    if (deleteAppId != null && downloadManager != null) {
                        if (downloadManager.currentTask != null
                                && deleteAppId.equalsIgnoreCase(downloadManager.currentTask.info.appId)) {
                            downloadManager.currentTask.delete();
                            downloadManager.currentTask.stop();
                            int index = downloadManager.tasks.indexOf(downloadManager.currentTask);
                            if (index >= 0 && index < downloadManager.tasks.size() - 1) {
                                DownloadTask nextTask = downloadManager.tasks.get(index + 1);
                                nextTask.start();
                                downloadManager.tasks.remove(index);
                                downloadManager.currentTask = nextTask;
                            } else if (downloadManager.tasks.size() == 1) {
                                downloadManager.currentTask = null;
                                downloadManager.tasks.clear();
                            }
                        } else if (downloadManager.tasks.size() > 0) {
                            for (DownloadTask task : downloadManager.tasks) {
                                if (task.info.appId.equalsIgnoreCase(deleteAppId)) {
                                    task.stop();
                                    task.delete();
                                    downloadManager.tasks.remove(task);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    String method = intent.getStringExtra("method");
                    // Two chains follow, the download commands first and then the rest; a method
                    // string matches at most one branch in each.
                    if (method != null) {
                        if (method.equalsIgnoreCase("upgrade_app")) {
                            String url = intent.getStringExtra("upgrade_url");
                            // This break leaves the whole switch, so an empty upgrade url ends the
                            // command here.
                            if (StringUtils.isEmpty((CharSequence) url)) {
                                break;
                            }
                            if (downloadManager == null) {
                                downloadManager = new DownloadManager(MyApplication.getInstance().getApplicationContext());
                            }
                            AppItem item = new AppItem();
                            // A fixed id, so a new upgrade replaces an earlier upgrade task unless
                            // that task has status 1 or 2.
                            item.mAppId = "kuringapp";
                            item.mLinkUrl = url;
                            item.mAppName = downloadManager.context.getString(R.string.app_name);
                            enqueueAppDownload(item);
                        }else if(method.equalsIgnoreCase("add_downloadtask")){
                            AppItem item = (AppItem) intent.getSerializableExtra("add_appitem");
                                enqueueAppDownload(item);
                        }else if(method.equalsIgnoreCase("stop_downloadtask")){
                            cancelAllDownloads();
                        }

                        if ("query_user_info".equals(method)) {
                            requestHelper.loginOrBind = intent.getStringExtra("loginorbind");
                            requestHelper.queryUserInfo(5000, true);
                        } else if ("splash".equals(method)) {
                            // The splash request runs only on Wi-Fi; otherwise it is logged and
                            // skipped.
                            if (!NetworkUtils.isWifi(requestHelper.context)) {
                                LogUtils.d("tag_splash",
                                        "\u5f53\u524d\u72b6\u6001\u4e3a\u975eWiFi\u73af\u5883\uff0c\u4e0d\u4e0b\u8f7dsplash\u80cc\u666f\u56fe\u7247::KuringBgHttpRequestManager>>Line449");
                            } else {
                                QuerySplashImagesRequest request = new QuerySplashImagesRequest();
                                String body = request.getPostContent();
                                Context context = requestHelper.context;
                                // Kept in splashRequest so onDestroy can cancel it.
                                requestHelper.splashRequest = HttpRequestHelper.request(request, requestHelper, body);
                            }
                        } else if ("show_freediyring_activity".equals(method)) {
                            // Acts only when BroadcastActions holds its static activity info: any
                            // earlier one is cancelled, and FreeDiyRingShowRunnable is posted on
                            // the helper's handler to run 3000 ms later.
                            if (BroadcastActions.freeDiyRingActivityInfo != null) {
                                requestHelper.cancelFreeDiyRingActivity();
                                requestHelper.handler.postDelayed(new FreeDiyRingShowRunnable(requestHelper), 3000L);
                            }
                        } else if ("cancel_freediyring_activity".equals(method)) {
                            requestHelper.cancelFreeDiyRingActivity();
                        } else if ("start_update_friends_dynamic".equals(method)) {
                            // The config passed in the intent decides the enjoy-dynamics query at
                            // the end, while the two account checks below read ConfigManager's
                            // current config.
                            ConfigInfo config = (ConfigInfo) intent.getSerializableExtra("config");
                            FriendsDynamicHelper dynamicHelper = FriendsDynamicHelper.getInstance();
                            Context context = requestHelper.context;
                            dynamicHelper.context = context;
                            LocalDataHelper.getInstance();
                            // Each time loading is allowed, a fresh BackgroundLoader replaces any
                            // earlier one and reports to a FriendsDynamicLoadCallback for this
                            // helper.
                            if (LocalDataHelper.shouldLoad(context)) {
                                if (dynamicHelper.loader != null) {
                                    dynamicHelper.loader = null;
                                }
                                dynamicHelper.loader = new BackgroundLoader();
                                dynamicHelper.loader.load(context, true, new FriendsDynamicLoadCallback(dynamicHelper));
                            }
                            // Each social friend-list update needs a logged-in config, the account
                            // flag in its AccountInfo and a bound account in ShareHelper; either
                            // update can run without the other.
                            boolean sinaBound = false;
                            ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
                            if (info != null && info.isLogin()) {
                                AccountInfo accountInfo = info.getAccountInfo();
                                if (accountInfo != null && accountInfo.isSinaExist()
                                        && ShareHelper.isSinaBound(context)) {
                                    sinaBound = true;
                                }
                            }
                            if (sinaBound) {
                                ShareHelper.getInstance().updateSinaFriends(dynamicHelper.sinaListener);
                            }
                            boolean tencentBound = false;
                            ConfigInfo info1 = ConfigManager.getInstance().getConfigInfo();
                            if (info1 != null && info1.isLogin()) {
                                AccountInfo accountInfo1 = info1.getAccountInfo();
                                if (accountInfo1 != null && accountInfo1.isTencentExist()
                                        && ShareHelper.isTencentBound(context)) {
                                    tencentBound = true;
                                }
                            }
                            if (tencentBound) {
                                ShareHelper.getInstance().updateTencentFriends(context, dynamicHelper.tencentListener);
                            }
                            // The enjoy dynamics are queried only for a logged-in user who already
                            // has a cached entry under dymtype_enjoy; the user id is stored on the
                            // helper first.
                            if (config != null && config.isLogin()
                                    && CacheForEverHelper.getFriendDynamic("dymtype_enjoy", config.getUserId()) != null) {
                                dynamicHelper.userId = config.getUserId();
                                QueryEnjoyDymListRequest request = new QueryEnjoyDymListRequest(dynamicHelper.userId);
                                HttpRequestHelper.request(request, dynamicHelper, request.getPostContent());
                            }
                        } else if ("cancel_update_friends_dynamic".equals(method)) {
                            FriendsDynamicHelper dynamicHelper = FriendsDynamicHelper.getInstance();
                            // Stops the loader, the friend updates and the dynamics request, which
                            // are the three things the start command can begin.
                            dynamicHelper.cancelLoading();
                            dynamicHelper.cancelFriendUpdates();
                            dynamicHelper.cancelDynamicRequest();
                        } else if ("query_bli_status".equals(method)) {
                            requestHelper.queryBliStatus();
                        } else if ("query_recommend_ringres".equals(method)) {
                            // Asks for column 3006 from page 0, with up to 200 items and no page
                            // id; the request is kept so onDestroy can cancel it.
                            BaseRequest request = new QueryColumnResRequest("3006");
                            request.setPageIndex("0");
                            request.setPageId(null);
                            request.setPageSize("200");
                            String body = request.getPostContent();
                            Context context = requestHelper.context;
                            requestHelper.recommendRingResRequest = HttpRequestHelper.request(request, requestHelper, body);
                        } else if ("query_user_download_status".equals(method)) {
                            // ConfigManager must hold a config here, or this line throws
                            // NullPointerException.
                            String userId = ConfigManager.getInstance().getConfigInfo().getUserId();
                            UpdateUserDownloadRingStatusRequest request = new UpdateUserDownloadRingStatusRequest(true,
                                    userId);
                            String body = request.getPostContent();
                            Context context = requestHelper.context;
                            requestHelper.userDownloadStatusRequest = HttpRequestHelper.request(request, requestHelper, body);
                        } else if ("cancel_user_download_status".equals(method)) {
                            if (requestHelper.userDownloadStatusRequest != null) {
                                requestHelper.userDownloadStatusRequest.cancel();
                                requestHelper.userDownloadStatusRequest = null;
                            }
                        } else if ("update_user_download_status".equals(method)) {
                            // A new handler is made for each command, and the status update runs
                            // when its message is handled 2000 ms later.
                            new UserDownloadStatusHandler(requestHelper).sendEmptyMessageDelayed(0, 2000L);
                        } else if ("update_baidu_push_account".equals(method)) {
                            requestHelper.updateBaiduPushAccount(60);
                        } else if ("init_migu_sdk".equals(method)) {
                            new Thread(new MiguSdkInitRunnable(requestHelper)).start();
                        } else if ("voice_model".equals(method)) {
                            QueryVoiceModelRequest request = new QueryVoiceModelRequest();
                            String body = request.getPostContent();
                            Context context = requestHelper.context;
                            // Kept in voiceModelRequest so onDestroy can cancel it.
                            requestHelper.voiceModelRequest = HttpRequestHelper.request(request, requestHelper, body);
                        } else if ("freesend_themes".equals(method)) {
                            new FreeSendSkinLoader(requestHelper.context, null).load(false);
                        } else if ("query_server_configs".equals(method)) {
                            // Two independent requests, both reporting to requestHelper.
                            RequestTask.create(new QueryConfigsRequest(), requestHelper).start();
                            RequestTask.create(new RevBsRequest(), requestHelper).start();
                        } else if ("query_ttstemplate".equals(method)) {
                            new TtsTemplateLoader(requestHelper.context, null).load(false, "1000");
                        } else if ("record_examples".equals(method)) {
                            // Asks for the first page of record examples and then starts a
                            // ring-show query; neither request is kept in a field.
                            QueryRecordExamplesRequest request = new QueryRecordExamplesRequest();
                            request.pageIndex = 0;
                            String body = request.getPostContent();
                            MyApplication.getInstance();
                            HttpRequestHelper.request(request, requestHelper, body);
                            RequestTask.create(new RingShowQueryRequest(), requestHelper).start();
                        } else if ("get_caller_by_imsi".equals(method)) {
                            requestHelper.getCallerByImsi();
                        } else if ("submit_nobiz_usercaller".equals(method)) {
                            // Sends a SaveUserAdvicesRequest with a fixed text and the fixed value
                            // 5.
                            RequestTask.create(new SaveUserAdvicesRequest("\u4e0a\u7ebf\u65f6\u544a\u8bc9\u6211",
                                    "5"), requestHelper).start();
                        } else if ("query_uid".equalsIgnoreCase(method)) {
                            RequestTask.create(new QueryUidRequest(), requestHelper).start();
                        } else if ("query_update_info".equalsIgnoreCase(method)) {
                            RequestTask.create(new UpdateRequest(), requestHelper).start();
                        } else if ("query_ip".equalsIgnoreCase(method)) {
                            // Each call makes a new thread and overwrites queryIpThread, which
                            // onDestroy interrupts.
                            requestHelper.queryIpThread = new Thread(new QueryIpRunnable(requestHelper));
                            requestHelper.queryIpThread.start();
                        } else if ("query_location".equalsIgnoreCase(method)) {
                            // A new LocationHelper replaces any earlier one: it is initialised and
                            // started, then given a LocationResultCallback for requestHelper;
                            // onDestroy stops it.
                            requestHelper.locationHelper = new LocationHelper();
                            requestHelper.locationHelper.init();
                            requestHelper.locationHelper.start(requestHelper.context);
                            requestHelper.locationHelper.listener = new LocationResultCallback(requestHelper);
                        } else if ("query_mobile_caller".equalsIgnoreCase(method)
                                && !AppConfig.getInstance().getNetworkType().equalsIgnoreCase("wifi")) {
                            // Reached only when not on Wi-Fi; the request runs through the task's
                            // executor directly, and no reference to it is kept.
                            QueryMobileCallerRequest request = new QueryMobileCallerRequest();
                            new RequestTask(request, requestHelper, (byte) 0).executor.execute();
                        }
                    }
                    break;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is handled above.
        return Service.START_STICKY;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; it holds a reference to this service.
     */
    private final BroadcastReceiver mediaMountReceiver = new MediaMountReceiver(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are unregistered here; unregistering a receiver
        // that was never registered would throw IllegalArgumentException.
        unregisterReceiver(baiduPushReceiver);
        unregisterReceiver(mediaMountReceiver);
        cancelAllDownloads();
        // After the helper's own release, each stored request is cancelled and its field set to
        // null.
        requestHelper.release();

        if (requestHelper.splashRequest != null) {
            requestHelper.splashRequest.cancel();
            requestHelper.splashRequest = null;
        }
        if (requestHelper.freeDiyHelper != null) {
            requestHelper.freeDiyHelper.release();
            requestHelper.freeDiyHelper = null;
        }
        requestHelper.cancelRequests();
        if (requestHelper.recommendRingResRequest != null) {
            requestHelper.recommendRingResRequest.cancel();
            requestHelper.recommendRingResRequest = null;
        }
        if (requestHelper.voiceModelRequest != null) {
            requestHelper.voiceModelRequest.cancel();
            requestHelper.voiceModelRequest = null;
        }

        if (requestHelper.serverConfigRequest != null) {
            requestHelper.serverConfigRequest.cancel();
            requestHelper.serverConfigRequest = null;
        }

        // Cancels pending HttpManager2 requests for the listed numbers, in addition to those held
        // in fields.
        HttpManager2.cancelRequests(245, 249, 266, 105, 267, 241, 268, 106, 293);

        if (requestHelper.locationHelper != null) {
            requestHelper.locationHelper.stop(requestHelper.context);
        }

        // interrupt() only sets the flag or wakes a blocked call; the query and worker threads end
        // when their runnables react to it.
        if (requestHelper.queryIpThread != null) {
            requestHelper.queryIpThread.interrupt();
            requestHelper.queryIpThread = null;
        }

        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }

    }

    /**
     * A Thread can only be started once, so the thread is started only when it is created; a
     * second call finds backgroundThread already set and does nothing.
     */
    public static void startBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new Thread(
                    DownloadRunnableFactory.create());
            backgroundThread.start();
        }

    }

    /**
     * Starts the query_ip command; the work runs on a new thread, not in the caller.
     */
    public static void queryIp(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "query_ip");
        context.startService(intent);
    }
    /**
     * Starts the query_location command, which builds and starts a new LocationHelper.
     */
    public static void queryLocation(Context context) {
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra("method", "query_location");
        context.startService(intent);
    }

    /**
     * Static, so it belongs to the process rather than to one service instance, and onDestroy does
     * not interrupt it.
     */
    private static Thread backgroundThread = null;
}
