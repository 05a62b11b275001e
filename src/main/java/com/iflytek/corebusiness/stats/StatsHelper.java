/*
 * Builds stats argument maps for kuyin operations and passes them to FlowerCollector. put fills
 * the shared location and source keys that ring and MV events both use.
 */
package com.iflytek.corebusiness.stats;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * kuyin 模块的操作统计，交给程序的统计（FlowerCollector）。
 */
public final class StatsHelper {

    private StatsHelper() {
    }

    public static void onOptEvent(String eventId, Map<String, String> args) {
        // The map is copied, so changes the caller makes afterwards do not reach the recorded
        // event. Null args stay null.
        FlowerCollector.onEvent(null, eventId, args != null ? new HashMap<String, String>(args) : null);
    }

    /**
     * 对一首铃声的操作：铃声、位置、页号、所在页面和入口，外加 ext。
     */
    public static void onOptRingEvent(String eventId, RingResItem ring, String position, String pageNo,
                                      String locPage, String locName, String locId, StatsEntryInfo entryInfo,
                                      String searchSid, Map<String, String> ext) {
        HashMap<String, String> args = new HashMap<String, String>();
        if (ring != null) {
            args.put("d_ringno", ring.id);
            args.put("d_ringname", ring.title);
        }
        // position and pageNo are stored as given, including null.
        args.put("d_pos", position);
        args.put("d_pageno", pageNo);
        put(args, locPage, locName, locId, entryInfo, searchSid, ext);
        onOptEvent(eventId, args);
    }

    static void put(HashMap<String, String> args, String locPage, String locName, String locId,
                    StatsEntryInfo entryInfo, String searchSid, Map<String, String> ext) {
        // locpage, locname and locid are always written, even when null.
        args.put("locpage", locPage);
        args.put("locname", locName);
        args.put("locid", locId);
        if (entryInfo != null) {
            entryInfo.putTo(args);
        }
        // d_ssid is added only when a search id is given.
        if (searchSid != null) {
            args.put("d_ssid", searchSid);
        }
        if (ext != null) {
            // ext goes last, so its entries replace any key set above.
            args.putAll(ext);
        }
    }
}
