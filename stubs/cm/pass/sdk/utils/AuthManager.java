package cm.pass.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import cm.pass.sdk.callback.LoginCallback;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the China Mobile passport SDK's AuthManager (not served; its passport server
 * cannot be reached here). It keeps the sign-in pages open, the last sign-in result (see
 * getLastResult), and answers sign-ins: one with an SMS code signs in the number the user gave;
 * the one-key sign-in, which needs the operator to tell the SIM's number, fails.
 */
public class AuthManager {

    public static final String CODE_SUCCESS = "103000";
    /** The one-key sign-in cannot be done here. */
    public static final String CODE_ONE_KEY_UNAVAILABLE = "102103";

    private static AuthManager sInstance;
    private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final WeakReference<Context> contextRef;
    public CheckBox checkBox;
    private JSONObject lastResult;
    private int lastLoginType;

    private AuthManager(Context context) {
        contextRef = new WeakReference<Context>(context.getApplicationContext());
    }

    public static synchronized AuthManager getInstance(Context context) {
        if (sInstance == null || sInstance.contextRef.get() == null) {
            sInstance = new AuthManager(context);
        }
        return sInstance;
    }

    public static synchronized void register(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static void removeActivity(Activity activity) {
        unregister(activity);
    }

    /** Closes every sign-in page still open. */
    public static synchronized void clear() {
        for (Activity activity : new ArrayList<Activity>(ACTIVITIES)) {
            activity.finish();
        }
        ACTIVITIES.clear();
    }

    public static void release() {
        clear();
    }

    public synchronized void saveLoginResult(JSONObject result, int loginType) {
        lastResult = result;
        lastLoginType = loginType;
    }

    public void deliverResult(JSONObject result, int loginType) {
        saveLoginResult(result, loginType);
    }

    public synchronized JSONObject getLastResult() {
        return lastResult;
    }

    public synchronized int getLastLoginType() {
        return lastLoginType;
    }

    /** The one-key sign-in on Wi-Fi: it fails here (see CODE_ONE_KEY_UNAVAILABLE). */
    public void requestAccessToken(String sessionId, String appId, String appKey, String relayState, String capaids,
            LoginCallback callback) {
        answerOneKeyFailure(callback);
    }

    /** Signs in the number the user gave with the SMS code the user typed. */
    public void loginBySmsCode(final String phoneNumber, final String smsCode, String loginType, String appId,
            String appKey, String accessToken, String capabilities, int networkType, final TokenCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSignedIn(phoneNumber, "sms" + phoneNumber + smsCode + System.currentTimeMillis());
            }
        });
    }

    static void answerOneKeyFailure(final LoginCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(false, CODE_ONE_KEY_UNAVAILABLE, "本机号码登录不可用", "", "", "", "", "", "", "", "", "", "");
            }
        });
    }
}
