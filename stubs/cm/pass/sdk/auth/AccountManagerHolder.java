package cm.pass.sdk.auth;

import android.content.Context;

/** Stand-in for the China Mobile passport SDK's account manager holder (not served). */
public class AccountManagerHolder {

    private static AccountManagerHolder sInstance;

    public final Context context;

    private AccountManagerHolder(Context context) {
        this.context = context;
    }

    public static synchronized AccountManagerHolder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountManagerHolder(context.getApplicationContext());
        }
        return sInstance;
    }
}
