/*
 * Keeps one JSON-encoded SmartCallFriend per phone number in a private SharedPreferences file, for
 * comparing server results with what was seen before. One process-wide instance is created lazily
 * and bound to the application context, so passing an Activity does not keep it alive. save() both
 * overwrites and deletes entries in one editor commit; get() and getAll() decode on every call,
 * returning fresh objects each time.
 */
package com.iflytek.smartcall.model.display;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地保存的好友来电秀记录（按手机号），存在 SharedPreferences 里，用来判断好友的来电秀有没有更新。
 */
public class SmartCallFriendStore {

    private static final String PREFS = "smartcall_friends";

    private static SmartCallFriendStore instance;

    private final SharedPreferences prefs;

    private SmartCallFriendStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls still create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized SmartCallFriendStore getInstance(Context context) {
        if (instance == null) {
            instance = new SmartCallFriendStore(context);
        }
        return instance;
    }

    /**
     * 保存（覆盖）这些好友的记录；没有来电秀（scid 为空）的好友记录被删掉。
     */
    public void save(List<SmartCallFriend> friends) {
        // A null list is a no-op; null entries or entries without a phone are skipped one by one.
        if (friends == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (SmartCallFriend friend : friends) {
            if (friend == null || friend.phone == null) {
                continue;
            }
            if (friend.scid == null || friend.scid.length() == 0) {
                editor.remove(friend.phone);
            } else {
                editor.putString(friend.phone, JSON.toJSONString(friend));
            }
        }
        // apply() writes to disk asynchronously, but the in-memory values are visible to
        // get/getAll right away.
        editor.apply();
    }

    public SmartCallFriend get(String phone) {
        String json = phone == null ? null : prefs.getString(phone, null);
        return json == null ? null : JSON.parseObject(json, SmartCallFriend.class);
    }

    public Map<String, SmartCallFriend> getAll() {
        Map<String, SmartCallFriend> map = new HashMap<String, SmartCallFriend>();
        // Only String values are decoded; any other type stored under this file is ignored.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() instanceof String) {
                map.put(e.getKey(), JSON.parseObject((String) e.getValue(), SmartCallFriend.class));
            }
        }
        return map;
    }
}
