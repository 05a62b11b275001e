/*
 * Runs friends' call-show resource downloads one at a time. Items come in through addTask,
 * onTasksUpdated or updateItems and go into a sorted pending list keyed by phone. startNext moves
 * the head into currentItem and hands its files to DownloadManager. Download callbacks post their
 * work to the helper's HandlerThread. There finish checks the files, saves the friend record and
 * counts the outcome. It then starts the next item, or broadcasts the batch totals and resets the
 * counters once pending is empty. Queue state is guarded by the instance lock; isDownloading and
 * isReady read without it.
 */
package com.iflytek.smartcall.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.iflytek.download.DownloadItem;
import com.iflytek.download.DownloadListener;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.Downloadable;
import com.iflytek.smartcall.download.PhoneShowResDownloadItem;
import com.iflytek.smartcall.download.PhoneShowUpdateItem;
import com.iflytek.smartcall.model.display.SmartCallFriend;
import com.iflytek.smartcall.model.display.SmartCallFriendStore;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 好友来电秀的更新下载：排队（按优先级）逐个下载每个好友来电秀的资源（图片、音频），下载完的记进好友记录；
 * 一批下完时发出 "kyls.download.finish" 广播（成功和失败的个数）。工作都在自己的线程（handler）里做。
 */
public class PhoneShowHelper {

    public static final String ACTION_DOWNLOAD_FINISH = "kyls.download.finish";

    private static PhoneShowHelper instance;

    private final Context context;
    /**
     * Holds the auto_update switch and the last_update time that updateItems checks.
     */
    private final SharedPreferences prefs;
    /**
     * Looper of the phoneshow-update HandlerThread; download callbacks post to it, so applyItem
     * and finish run on this thread.
     */
    public final Handler handler;
    /** 正在下载的一项 */
    public volatile PhoneShowUpdateItem currentItem;
    /**
     * Waiting items, kept sorted by the items' own compareTo, with at most one entry per phone
     * because enqueue replaces older ones.
     */
    private final List<PhoneShowUpdateItem> pending = new ArrayList<PhoneShowUpdateItem>();
    /**
     * Items that downloaded and applied successfully; nothing here ever clears it, not even
     * stopDownloadAndClear.
     */
    private final List<PhoneShowUpdateItem> finished = new ArrayList<PhoneShowUpdateItem>();
    /**
     * The Downloadable handed to DownloadManager for currentItem, kept so stopDownloadAndClear can
     * cancel it.
     */
    private Downloadable currentDownload;
    private boolean paused;
    /**
     * Set when addTask queues an item; sent in the finish broadcast and reset after each batch or
     * clear.
     */
    private boolean manualList;
    /**
     * Per-batch outcome counts, sent in the broadcast and zeroed when pending drains or on clear.
     */
    private int succeeded;
    private int failed;

    private PhoneShowHelper(Context context) {
        // Keeps the application context, so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("phoneshow_update", Context.MODE_PRIVATE);
        HandlerThread thread = new HandlerThread("phoneshow-update");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The first caller's context creates the instance; contexts passed on later calls are ignored.
     */
    public static synchronized PhoneShowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneShowHelper(context);
        }
        return instance;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        prefs.edit().putBoolean("auto_update", autoUpdate).apply();
    }

    public boolean isAutoUpdate() {
        // Auto update stays on until setAutoUpdate(false) is called.
        return prefs.getBoolean("auto_update", true);
    }

    /** 加入一项（手动列表） */
    public synchronized void addTask(String key, PhoneShowUpdateItem item) {
        if (item != null) {
            manualList = true;
            enqueue(item);
            startNext();
        }
    }

    /**
     * 外部报来的任务变化：state 1 加入这些项，2 移除这些项。
     */
    public synchronized void onTasksUpdated(String key, int state, List<PhoneShowUpdateItem> items) {
        if (items == null) {
            return;
        }
        // State 1 queues the items and starts downloading if idle. State 2 only drops them from
        // pending, so an item already downloading carries on. Any other state does nothing.
        if (state == 1) {
            for (PhoneShowUpdateItem item : items) {
                enqueue(item);
            }
            startNext();
        } else if (state == 2) {
            for (PhoneShowUpdateItem item : items) {
                removePending(item.phone);
            }
        }
    }

    /**
     * 把这些好友的更新排进队（自动更新关闭或离上次更新不到一小时且要检查时不排）。
     */
    public synchronized void updateItems(boolean checkLastUpdate, List<PhoneShowUpdateItem> items) {
        long now = System.currentTimeMillis();
        if (items == null || items.isEmpty()) {
            return;
        }
        // With checkLastUpdate, the batch is skipped when auto update is off or the last accepted
        // batch was under 3,600,000 ms ago. For example, last_update 1,000,000 and now 2,000,000
        // differ by 1,000,000 and return early. With no stored time, the default 0 always passes.
        if (checkLastUpdate && (!isAutoUpdate() || now - prefs.getLong("last_update", 0) < 3600000L)) {
            return;
        }
        // The time is stored for every accepted batch, including batches queued with
        // checkLastUpdate false.
        prefs.edit().putLong("last_update", now).apply();
        for (PhoneShowUpdateItem item : items) {
            enqueue(item);
        }
        startNext();
    }

    private void enqueue(PhoneShowUpdateItem item) {
        // Items without a phone are dropped, since phone is the key removePending matches on.
        if (item.phone == null) {
            return;
        }
        // Replaces a queued entry for the same phone. An item already downloading for that phone
        // is not touched, so that phone can download again afterwards.
        removePending(item.phone);
        pending.add(item);
        // Sorting after every insert keeps the next item for startNext at index 0.
        Collections.sort(pending);
    }

    private void removePending(String phone) {
        Iterator<PhoneShowUpdateItem> it = pending.iterator();
        while (it.hasNext()) {
            PhoneShowUpdateItem next = it.next();
            if (phone != null && phone.equals(next.phone)) {
                it.remove();
            }
        }
    }

    /**
     * A display snapshot: the current item first, then pending in queue order. Changing the
     * returned list does not affect the queue.
     */
    public synchronized List<PhoneShowUpdateItem> getDownloadingItems() {
        List<PhoneShowUpdateItem> list = new ArrayList<PhoneShowUpdateItem>();
        if (currentItem != null) {
            list.add(currentItem);
        }
        list.addAll(pending);
        return list;
    }

    public synchronized List<PhoneShowUpdateItem> getFinishedItems() {
        return new ArrayList<PhoneShowUpdateItem>(finished);
    }

    public synchronized int getTaskCount() {
        return pending.size() + (currentItem != null ? 1 : 0);
    }

    /**
     * Cancels the running download and empties the queue and counters without a broadcast. A late
     * callback from the cancelled download is ignored by finish, because currentItem no longer
     * matches.
     */
    public synchronized void stopDownloadAndClear() {
        if (currentDownload != null) {
            DownloadManager.getInstance().cancel(currentDownload);
            currentDownload = null;
        }
        currentItem = null;
        pending.clear();
        succeeded = 0;
        failed = 0;
        manualList = false;
    }

    public boolean isDownloading() {
        return currentItem != null;
    }

    public synchronized void setPaused(boolean paused) {
        // Unpausing resumes the queue at once. Pausing does not stop a running download; it only
        // keeps startNext from taking the next item.
        this.paused = paused;
        if (!paused) {
            startNext();
        }
    }

    /** 没暂停且有网络时才下载 */
    public boolean isReady() {
        return !paused && NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * 一项的资源都已下载好时，把它记为好友当前的来电秀。checkSt 为 true 时还要求状态有效（status 以 "1" 开头）。
     */
    public boolean applyItem(PhoneShowUpdateItem item, boolean checkSt) {
        // The status prefix is checked only when checkSt is true; the download path passes false.
        if (item == null || (checkSt && (item.status == null || !item.status.startsWith("1")))) {
            return false;
        }
        // Every resource file must exist on disk. An item with no URLs has nothing to check and is
        // saved straight away.
        for (DownloadItem res : resources(item).getDownloadItemList()) {
            if (!res.isFileExist()) {
                return false;
            }
        }
        // Only the item's call-show fields are copied, and the record is saved through
        // SmartCallFriendStore as a one-element list.
        SmartCallFriend friend = new SmartCallFriend();
        friend.phone = item.phone;
        friend.scid = item.scid;
        friend.scversion = item.scversion;
        friend.scurls = item.scurls;
        friend.sctype = item.sctype;
        SmartCallFriendStore.getInstance(context).save(Collections.singletonList(friend));
        return true;
    }

    /** 网络变了：能下载就继续 */
    public synchronized void refresh() {
        startNext();
    }

    private synchronized void startNext() {
        // Only one download runs at a time. While paused, offline or with an empty queue this does
        // nothing, and the queue waits for setPaused(false), refresh or a new item.
        if (currentItem != null || !isReady()) {
            return;
        }
        if (pending.isEmpty()) {
            return;
        }
        final PhoneShowUpdateItem item = pending.remove(0);
        currentItem = item;
        currentDownload = resources(item);
        DownloadManager.getInstance().start(currentDownload, new DownloadListener() {
            @Override
            public void onDownloadProgress(long current, long total) {
                // Only the total size is kept on the item; the running progress is not stored.
                item.fileSize = total;
            }

            @Override
            public void onDownloadComplete() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.lastModified = System.currentTimeMillis();
                        // applyItem checks the files and saves the friend, and its result decides
                        // whether the item counts as a success.
                        finish(item, applyItem(item, false));
                    }
                });
            }

            @Override
            public void onDownloadError() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(item, false);
                    }
                });
            }
        });
    }

    private synchronized void finish(PhoneShowUpdateItem item, boolean ok) {
        // A callback for an item that is no longer current changes nothing.
        if (currentItem != item) {
            return;
        }
        currentItem = null;
        currentDownload = null;
        if (ok) {
            succeeded++;
            finished.add(item);
        } else {
            failed++;
        }
        // An empty queue ends the batch. For example, three successes and one failure send
        // kyls.succ 3 and kyls.fail 1, along with the manual flag; all three are then reset.
        if (pending.isEmpty()) {
            Intent intent = new Intent(ACTION_DOWNLOAD_FINISH);
            intent.putExtra("kyls.has.manul.list", manualList);
            intent.putExtra("kyls.succ", succeeded);
            intent.putExtra("kyls.fail", failed);
            context.sendBroadcast(intent);
            succeeded = 0;
            failed = 0;
            manualList = false;
        } else {
            // Starts the next item only if isReady still allows it; otherwise pending waits.
            startNext();
        }
    }

    /**
     * 一项的全部资源：类型 "2"（图组）是图片，其余按地址判断（音频扩展名为音频，否则为其它）。
     */
    static Downloadable resources(final PhoneShowUpdateItem item) {
        // getDownloadItemList rebuilds the list on every call from the item's current scurls.
        return new Downloadable() {
            @Override
            public List<DownloadItem> getDownloadItemList() {
                List<DownloadItem> list = new ArrayList<DownloadItem>();
                // No URLs gives an empty list, which applyItem treats as complete.
                if (item.scurls == null) {
                    return list;
                }
                for (String url : item.scurls) {
                    if (StringUtils.isEmpty((CharSequence) url)) {
                        continue;
                    }
                    // The local name is scid, an underscore and the URL's last path segment. For
                    // example, scid 42 and a URL ending a/b.MP3 give 42_b.MP3, typed as audio.
                    // When sctype is "2", every file is typed as an image.
                    String name = new File(url).getName();
                    int resType = "2".equals(item.sctype) ? PhoneShowResDownloadItem.TYPE_IMAGE
                            : isAudio(name) ? PhoneShowResDownloadItem.TYPE_AUDIO : PhoneShowResDownloadItem.TYPE_OTHER;
                    list.add(new PhoneShowResDownloadItem(url, item.scid + "_" + name, item.sctype != null ? item.sctype : "", resType));
                }
                return list;
            }
        };
    }

    private static boolean isAudio(String name) {
        // Lower-casing makes the extension match case-insensitive.
        String n = name.toLowerCase();
        return n.endsWith(".mp3") || n.endsWith(".aac") || n.endsWith(".wav") || n.endsWith(".m4a") || n.endsWith(".amr");
    }
}
