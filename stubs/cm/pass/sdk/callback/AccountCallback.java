package cm.pass.sdk.callback;

/** Stand-in for the China Mobile passport SDK's AccountCallback (not served): a number's account. */
public interface AccountCallback {
    void onLoginResult(String mobileToken, String capabilities, boolean isCMCCNumber);
}
