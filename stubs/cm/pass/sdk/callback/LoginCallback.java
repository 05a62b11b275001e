package cm.pass.sdk.callback;

/**
 * Stand-in for the China Mobile passport SDK's LoginCallback (not served): told how a sign-in
 * ended. The SDK's versions name the answer onResult (one-key and account sign-in) or onSmsResult
 * (SMS-code sign-in); a caller overrides the one it waits for.
 */
public interface LoginCallback {

    default void onResult(boolean success, String resultCode, String resultDesc, String token, String accessCode,
            String phone, String resultReason, String openId, String userName, String securityPhone, String extData,
            String timeStamp, String appName) {
    }

    default void onSmsResult(boolean success, String resultCode, String resultDesc, String token, String openId,
            String appId, String reserved, String appName, String appDesc, String imsiState, String mobile,
            String isNumberAuth, String smsToken) {
    }
}
