package com.talrevex.maila.sdk.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for the maila ad SDK's DeviceUuid (not served): an id made once and kept for the app. */
public class DeviceUuid {

    public String uuid;

    public DeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("maila_sdk", Context.MODE_PRIVATE);
        uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
    }
}
