package cm.pass.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cm.pass.sdk.utils.AuthEncryptUtil;

import mail139.umcsdk.account.SsoAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the China Mobile passport SDK's account store (not served): the accounts kept for
 * single sign-on, in the app's settings, encrypted (see AuthEncryptUtil) with the time they were
 * written at, and a backup copy.
 */
public class SsoAccountStore {

    private static SsoAccountStore sInstance;

    public final Context context;
    private final SharedPreferences prefs;

    private SsoAccountStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("UMC_SDK_SSO", Context.MODE_PRIVATE);
    }

    public static synchronized SsoAccountStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SsoAccountStore(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The kept accounts, read back through AuthEncryptUtil with the time they were written at. */
    public List<SsoAccount> getAccounts() throws Exception {
        List<SsoAccount> accounts = new ArrayList<SsoAccount>();
        String encrypted = prefs.getString("accounts", null);
        String time = prefs.getString("accounts_time", null);
        if (encrypted == null || time == null) {
            return accounts;
        }
        byte[] plain = AuthEncryptUtil.getInstance(context).aesCrypt(Base64.decode(encrypted, Base64.NO_WRAP),
                Long.parseLong(time), 1);
        JSONArray array = new JSONArray(new String(plain, "UTF-8"));
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            accounts.add(new SsoAccount(json.getString("name")));
        }
        return accounts;
    }

    public void writeAccounts(String encrypted, String time) {
        prefs.edit().putString("accounts", encrypted).putString("accounts_time", time).apply();
    }

    public void writeBackup(String encrypted, String time) {
        prefs.edit().putString("backup", encrypted).putString("backup_time", time).apply();
    }
}
