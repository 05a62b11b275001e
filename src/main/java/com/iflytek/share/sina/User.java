/*
 * Holds the Weibo users/show answer in public string fields filled by parse.
 */
package com.iflytek.share.sina;

import org.json.JSONException;
import org.json.JSONObject;

/** A Sina Weibo user as answered by users/show. */
public class User {

    public String id;
    public String idstr;
    public String name;
    public String screen_name;
    public String profile_image_url;
    public String avatar_large;

    /** Parses the JSON answer; null when it is not a user. */
    public static User parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            // An object that has neither id nor idstr is not taken as a user.
            if (!o.has("id") && !o.has("idstr")) {
                return null;
            }
            User user = new User();
            user.id = o.optString("id");
            // idstr falls back to id: {"id":123} gives id "123" and idstr "123". Other missing
            // keys become empty strings through optString.
            user.idstr = o.optString("idstr", user.id);
            user.name = o.optString("name");
            user.screen_name = o.optString("screen_name");
            user.profile_image_url = o.optString("profile_image_url");
            user.avatar_large = o.optString("avatar_large");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
