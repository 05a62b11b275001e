/*
 * Once a day, or when forced, asks the server about every phone in SmartCallFriendStore and queues
 * downloads for friends whose show is new or changed. The stored map is snapshotted when the
 * request is sent and compared with the response, so the two steps share the friends field. At
 * most one request is in flight, tracked by the request field. New-show and updated-show counts go
 * to UploadPrefs before the downloads are queued and the broadcast is sent.
 */
package com.iflytek.smartcall.task;

import android.content.Context;
import android.content.Intent;

import com.iflytek.common.periodic.LoopTask;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.smartcall.download.PhoneShowUpdateItem;
import com.iflytek.smartcall.helper.PhoneShowHelper;
import com.iflytek.smartcall.model.display.QBatchNetcardResult;
import com.iflytek.smartcall.model.display.SmartCallFriend;
import com.iflytek.smartcall.model.display.SmartCallFriendStore;
import com.iflytek.smartcall.model.display.q_batch_netcard;
import com.iflytek.smartcall.upload.UploadPrefs;
import com.iflytek.ui.UserManager2;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 每天（或强制更新时）查一次已记下的好友的来电秀（q_batch_netcard）：有变化的排进更新下载，
 * 计下新来电秀和更新的个数，并发出 "kyls.action_updata_info" 广播（提示通知）。
 */
public class SyncTask extends LoopTask implements HttpRequestListener {

    /**
     * 24 hours in milliseconds.
     */
    private static final long INTERVAL = 24 * 3600 * 1000L;

    private Context context;
    private long lastSync;
    private KuyinPostRequest<q_batch_netcard> request;
    private Map<String, SmartCallFriend> friends;

    @Override
    public void start(Context context, Random random) {
        this.context = context.getApplicationContext();
        // Backdates the last sync by up to an hour, so the first sync falls due 23 to 24 hours
        // after start.
        lastSync = System.currentTimeMillis() - random.nextInt(3600 * 1000);
    }

    @Override
    public void onTrigger(int triggerType) {
        long now = System.currentTimeMillis();
        // Skips when not started, a request is pending, the day has not passed (only trigger type
        // 7 ignores this), or there is no network.
        if (context == null || request != null || (triggerType != 7 && now - lastSync < INTERVAL)
                || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        friends = SmartCallFriendStore.getInstance(context).getAll();
        // An empty store sends nothing and leaves lastSync unchanged, so the next trigger tries
        // again.
        if (friends.isEmpty()) {
            return;
        }
        // Set only once a request is really sent.
        lastSync = now;
        q_batch_netcard params = new q_batch_netcard();
        KuyinReqParamsUtils.setCommonParams(params, context);
        params.phones = new ArrayList<String>(friends.keySet());
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        request = new KuyinPostRequest<q_batch_netcard>(config != null ? config.getSid() : null, this, params);
        request.startRequest(context);
    }

    @Override
    public void onRequestResponse(HttpResponse result, int errCode) {
        // Cleared first so any response, even a failed one, lets the next trigger send again.
        request = null;
        if (errCode != 0 || !(result instanceof QBatchNetcardResult) || !result.requestSuc()
                || ((QBatchNetcardResult) result).data == null) {
            return;
        }
        List<PhoneShowUpdateItem> updates = new ArrayList<PhoneShowUpdateItem>();
        int newUsers = 0;
        for (SmartCallFriend friend : ((QBatchNetcardResult) result).data) {
            SmartCallFriend old = friends.get(friend.phone);
            // Friends without a show are not queued.
            if (StringUtils.isEmpty((CharSequence) friend.scid)) {
                continue;
            }
            // A friend counts as new when there is no old record or the old one had no show.
            if (old == null || StringUtils.isEmpty((CharSequence) old.scid)) {
                newUsers++;
            } else if (friend.scid.equals(old.scid) && friend.scversion != null && friend.scversion.equals(old.scversion)) {
                continue;
            }
            // Each entry is either new or updated, so updates.size() - newUsers is the updated
            // count.
            updates.add(new PhoneShowUpdateItem(friend));
        }
        // Nothing changed: no counters, no queued downloads and no broadcast.
        if (updates.isEmpty()) {
            return;
        }
        UploadPrefs prefs = UploadPrefs.getInstance(context);
        // Counters are written only when UploadPrefs has preferences, but the downloads and
        // broadcast below still happen.
        if (prefs.prefs != null) {
            prefs.prefs.edit().putInt("new_user_num", newUsers).apply();
            prefs.setUpdateUserNum(updates.size() - newUsers);
        }
        PhoneShowHelper.getInstance(context).updateItems(true, updates);
        context.sendBroadcast(new Intent("kyls.action_updata_info"));
    }
}
