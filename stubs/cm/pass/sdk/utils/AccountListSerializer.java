package cm.pass.sdk.utils;

import mail139.umcsdk.account.SsoAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Stand-in for the China Mobile passport SDK's account list writer (not served): the accounts as JSON. */
public class AccountListSerializer {

    private AccountListSerializer() {
    }

    public static String toJson(List<SsoAccount> accounts) throws JSONException {
        JSONArray array = new JSONArray();
        for (SsoAccount account : accounts) {
            JSONObject json = new JSONObject();
            json.put("name", account.getName());
            array.put(json);
        }
        return array.toString();
    }
}
