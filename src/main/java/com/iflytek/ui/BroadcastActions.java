/*
 * Receives the answers to the ring manager service's HTTP requests and stores each kind where the
 * rest of the app reads it: the application object, the permanent cache, the saved config or the
 * push settings. It also runs timed work on a main-thread handler. After an SMS login it polls the
 * saved config for a phone number, then logs in with that number and broadcasts the outcome. It
 * also sends the push account when the stored ids show the server does not have it yet. release
 * drops everything still queued on that handler.
 */
package com.iflytek.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.adduserchannel.AddUserChannelRequest;
import com.iflytek.http.protocol.getcallerbyimsi.GetCallerByImsiResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querymobilecaller.QueryMobileCallerResult;
import com.iflytek.http.protocol.queryrecordexamples.QueryRecordExamplesResult;
import com.iflytek.http.protocol.queryuid.QueryUidResult;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesResult;
import com.iflytek.http.protocol.queryvoicemodel.QueryVoiceModelResult;
import com.iflytek.http.protocol.revbs.QueryRevbsResult;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.push.PushSettings;
import com.iflytek.ringdiyclient.commonlibrary.location.LocationHelper;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.helper.SplashImageLoader;
import com.iflytek.ui.login.LoginHelper;
import com.iflytek.ui.login.LoginListener;
import com.iflytek.utility.StringUtils;

/**
 * The ring manager service's requests in the background and what becomes of their answers: the
 * splash pictures, the server's configs, the update check, the device id, the recommended rings,
 * the record examples and voice models (all kept in the cache for the screens), the push account,
 * and the user's info after a login by SMS (LOGIN_ACTION / BIND_ACTION are broadcast).
 */
class BroadcastActions implements HttpRequestListener {

    /** The user's info was read after an SMS login. */
    public static final String LOGIN_ACTION = "com.iflytek.ringdiyclient.sms_login";
    /** The user's info was read after an SMS binding of a number. */
    public static final String BIND_ACTION = "com.iflytek.ringdiyclient.sms_bind";

    /** How many times the user's info is asked for after an SMS login before giving up. */
    private static final int USER_INFO_TRIES = 6;

    /** The offer of a free DIY ring the server made with the user's info. */
    static FreeTips freeDiyRingActivityInfo;

    final Context context;
    final String imsi;
    final String imei;
    final AlarmManager alarmManager;
    /**
     * Bound to the main looper, so every delayed task below runs on the main thread whichever
     * thread schedules it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Picks the broadcast after an SMS login: "login" gives LOGIN_ACTION, and any other value,
     * null included, gives BIND_ACTION.
     */
    String loginOrBind;
    /**
     * The request fields are set to null in onHttpRequestCompleted once their successful answer
     * arrives; a failed answer leaves them as they were.
     */
    RequestTask splashRequest;
    RequestTask recommendRingResRequest;
    RequestTask userDownloadStatusRequest;
    RequestTask voiceModelRequest;
    RequestTask serverConfigRequest;
    Thread queryIpThread;
    LocationHelper locationHelper;
    FreeDiyRingShowRunnable freeDiyHelper;

    /**
     * Counts the runs of the current userInfoQuery and goes back to 0 each time queryUserInfo
     * starts over.
     */
    private int userInfoTries;
    private Runnable userInfoQuery;

    BroadcastActions(Context context, String imsi, String imei, AlarmManager alarmManager) {
        // Prefers the application context and falls back to the given one when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.imsi = imsi;
        this.imei = imei;
        this.alarmManager = alarmManager;
    }

    /**
     * Asks for the user's info after an SMS login: the number this phone has is logged in; while
     * it is not known yet, it is asked for again every interval milliseconds (a few times).
     */
    void queryUserInfo(final long interval, final boolean repeat) {
        // A new query replaces the one still waiting, so only one poll is pending at a time.
        if (userInfoQuery != null) {
            handler.removeCallbacks(userInfoQuery);
        }
        userInfoTries = 0;
        userInfoQuery = new Runnable() {
            @Override
            public void run() {
                userInfoTries++;
                ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
                String caller = info != null ? info.getCaller() : null;
                // Polling stops as soon as the saved config holds a number, and the login uses
                // that number.
                if (StringUtils.isNotEmpty(caller)) {
                    loginByCaller(caller);
                } else if (repeat && userInfoTries < USER_INFO_TRIES) {
                    handler.postDelayed(this, interval);
                }
            }
        };
        // The first check also waits one interval rather than running at once.
        handler.postDelayed(userInfoQuery, interval);
    }

    private void loginByCaller(String caller) {
        // Decided before the asynchronous login starts, so a later change to loginOrBind does not
        // change this login's broadcast.
        final String action = "login".equals(loginOrBind) ? LOGIN_ACTION : BIND_ACTION;
        LoginHelper helper = new LoginHelper();
        helper.silent = true;
        helper.login(context, "1", caller, null, null, null, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LoginResult result, String url) {
                // An answer without an offer keeps the offer stored earlier.
                if (result.getFreeTips() != null) {
                    freeDiyRingActivityInfo = result.getFreeTips();
                }
                // Receivers read the boolean extra "result": true here, false on failure or error.
                context.sendBroadcast(new Intent(action).putExtra("result", true));
            }

            @Override
            public void onFailed(LoginResult result) {
                context.sendBroadcast(new Intent(action).putExtra("result", false));
            }

            @Override
            public void onError() {
                context.sendBroadcast(new Intent(action).putExtra("result", false));
            }
        });
    }

    /**
     * Releases the helper once; later calls find null and do nothing.
     */
    void cancelFreeDiyRingActivity() {
        if (freeDiyHelper != null) {
            freeDiyHelper.release();
            freeDiyHelper = null;
        }
    }

    /** The user's ring business status is read again (the server's config holds it). */
    void queryBliStatus() {
        KuRingManagerService.queryServerConfigs(context);
    }

    /**
     * Sends the push account of this device for the logged-in user, delaySeconds later (0: now),
     * unless the server has it already.
     */
    void updateBaiduPushAccount(int delaySeconds) {
        // delaySeconds is turned into milliseconds as a long, e.g. 5 becomes 5000. The checks run
        // when the task fires, not when it is posted, so they see the config and account as they
        // are after the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
                BaiduUserInfo account = CacheForEverHelper.getBaiduAccount();
                // Nothing is sent without a logged-in config and a push account that has both a
                // channel id and a user id.
                if (info == null || !info.isLogin() || account == null
                        || StringUtils.isEmpty(account.mBaiduChannelID) || StringUtils.isEmpty(account.mBaiduUserID)) {
                    return;
                }
                // Skips the request when both the stored channel id and the stored user id match.
                // The push-account branch of onHttpRequestCompleted saved these after the last
                // successful send.
                if (account.mBaiduChannelID.equals(PushSettings.getStoredChannelId(context))
                        && info.getUserId() != null && info.getUserId().equals(PushSettings.getStoredUserId(context))) {
                    return;
                }
                // The account goes along with the request, and onHttpRequestCompleted recognises
                // the answer by finding it as the result's tag.
                RequestSender.send(new AddUserChannelRequest(account.mBaiduUserID, account.mBaiduChannelID),
                        BroadcastActions.this, account);
            }
        }, delaySeconds * 1000L);
    }

    /** The number of this phone, from the operator's gateway (only off Wi-Fi): MyApplication.callerByImsi. */
    void getCallerByImsi() {
        KuRingManagerService.queryMobileCaller(context);
    }

    /** The service stops: nothing more is asked for the user's info. */
    void release() {
        if (userInfoQuery != null) {
            handler.removeCallbacks(userInfoQuery);
            userInfoQuery = null;
        }
        // Also removes pending push-account sends and every other callback or message on this
        // handler.
        handler.removeCallbacksAndMessages(null);
    }

    void cancelRequests() {
        if (userDownloadStatusRequest != null) {
            userDownloadStatusRequest.cancel();
            userDownloadStatusRequest = null;
        }
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId, ServerInfo serverInfo) {
        // Missing or failed answers are dropped with no change, and onHttpRequestError does
        // nothing, so errors leave no trace here.
        if (result == null || !result.requestSuccess()) {
            return;
        }
        MyApplication app = MyApplication.getInstance();
        // The type checks run in order; only a result of none of the listed types can reach the
        // push-account branch, which goes by its tag.
        if (result instanceof QuerySplashImagesResult) {
            splashRequest = null;
            CacheForEverHelper.put(SplashImageLoader.KEY, result, -1, true);
        } else if (result instanceof QueryConfigsResult) {
            serverConfigRequest = null;
            app.configs = (QueryConfigsResult) result;
            CacheForEverHelper.saveServerConfigs((QueryConfigsResult) result);
        } else if (result instanceof CheckVersionResult) {
            app.versionResult = (CheckVersionResult) result;
        } else if (result instanceof QueryUidResult) {
            ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
            String uid = ((QueryUidResult) result).uid;
            // The uid is stored and announced with "broadcast_query_uid" only when a config exists
            // and the uid is not empty.
            if (info != null && StringUtils.isNotEmpty(uid)) {
                info.setUid(uid);
                ConfigInfo.saveSilent(context, info);
                context.sendBroadcast(new Intent("broadcast_query_uid"));
            }
        } else if (result instanceof QueryMobileCallerResult) {
            String caller = ((QueryMobileCallerResult) result).caller;
            if (StringUtils.isNotEmpty(caller)) {
                // The number is wrapped as a GetCallerByImsiResult so it can be held in
                // MyApplication.callerByImsi; an empty number leaves the earlier value.
                GetCallerByImsiResult callerByImsi = new GetCallerByImsiResult();
                callerByImsi.phoneno = caller;
                app.callerByImsi = callerByImsi;
            }
        } else if (result instanceof QueryColumnResResult) {
            recommendRingResRequest = null;
            CacheForEverHelper.saveRecommendRingRes((QueryColumnResResult) result);
        } else if (result instanceof QueryRevbsResult) {
            CacheForEverHelper.put("key_revbs", result, -1, false);
        } else if (result instanceof QueryRecordExamplesResult) {
            CacheForEverHelper.put("record_examples", result, -1, false);
        } else if (result instanceof QueryVoiceModelResult) {
            voiceModelRequest = null;
            CacheForEverHelper.put("voice_model", result, -1, false);
        } else if (result.getTag() instanceof BaiduUserInfo) {
            BaiduUserInfo account = (BaiduUserInfo) result.getTag();
            ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
            // Saving both ids lets updateBaiduPushAccount skip the next send for the same channel
            // and user. The user id is saved only when a config exists.
            PushSettings.saveChannelId(context, account.mBaiduChannelID);
            if (info != null) {
                PushSettings.saveUserId(context, info.getUserId());
            }
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, ServerInfo serverInfo) {
    }
}
