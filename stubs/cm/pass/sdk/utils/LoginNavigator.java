package cm.pass.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cm.pass.sdk.activity.AuthActivity;
import cm.pass.sdk.activity.OAuthActivity;
import cm.pass.sdk.auth.AuthResponseBuilder;

import java.util.UUID;

/**
 * Stand-in for the China Mobile passport SDK's page navigation (not served): opens the sign-in
 * pages and ends a sign-in with an error result.
 */
public class LoginNavigator {

    private LoginNavigator() {
    }

    /** "-1" no network, "3" mobile data, "4" Wi-Fi. */
    public static String getNetworkType(Context context) {
        return String.valueOf(NetworkUtil.getNetworkType(context));
    }

    /** The one-key page hands a failure on to the SMS-code page when the app asked for that. */
    public static boolean shouldUseClientFlow(Context context) {
        return false;
    }

    public static void finishWithError(Context context, String appId, String appKey, String desc, int loginType) {
        AuthManager.getInstance(context).deliverResult(AuthResponseBuilder.build("102121", "", "", "", desc, "", ""),
                loginType);
        AuthManager.clear();
    }

    public static void showLoginPage(Context context, String appId, String appKey, String message, int loginType) {
        Intent intent = new Intent(context, OAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_APPID", appId);
        intent.putExtra("KEY_APPKEY", appKey);
        intent.putExtra("KEY_DESC", message);
        intent.putExtra("key_logintype", loginType);
        context.startActivity(intent);
    }

    public static void startAuthentication(Context context, String appId, String appKey, boolean showLoading,
            String sessionId, int loginType) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_APPID", appId);
        intent.putExtra("KEY_APPKEY", appKey);
        intent.putExtra("KEY_LOADING", showLoading);
        intent.putExtra("key_sessionid", sessionId);
        intent.putExtra("key_logintype", loginType);
        context.startActivity(intent);
    }

    /** Accounts signed in by the one-key way ("1") sign in again silently. */
    public static boolean isSilentAuthType(String authType) {
        return "1".equals(authType);
    }

    public static String generateNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String newFlowId() {
        return UUID.randomUUID().toString();
    }

    /** The capability ids, comma separated, without blanks or empty entries. */
    public static String parseCapaids(String capaids) {
        if (TextUtils.isEmpty(capaids)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String id : capaids.split(",")) {
            if (id.trim().length() > 0) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id.trim());
            }
        }
        return sb.toString();
    }

    public static String parseCapabilities(String capabilities) {
        return parseCapaids(capabilities);
    }

    public static String getDeviceKey(Context context) {
        return context == null ? "" : DeviceIdUtil.getDeviceId(context);
    }
}
