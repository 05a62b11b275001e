/*
 * Sends MV operation events to stats through StatsHelper.
 */
package com.iflytek.corebusiness.stats;

import com.iflytek.corebusiness.model.mv.MVSimple;

import java.util.HashMap;
import java.util.Map;

/**
 * MV 的操作统计。
 */
public final class MvStatsHelper {

    private MvStatsHelper() {
    }

    public static void onOptMvRingEvent(String eventId, MVSimple mv, int position, String locPage, String locName,
                                        String locId, String searchSid, StatsEntryInfo entryInfo,
                                        Map<String, String> ext) {
        // MV id, name and position go in first. StatsHelper.put then adds location, entry, search
        // id and ext, so ext keys override same-named keys. A null mv only leaves out the MV
        // fields.
        HashMap<String, String> args = new HashMap<String, String>();
        if (mv != null) {
            args.put("d_mvno", mv.id);
            args.put("d_mvname", mv.name);
        }
        args.put("d_pos", String.valueOf(position));
        StatsHelper.put(args, locPage, locName, locId, entryInfo, searchSid, ext);
        StatsHelper.onOptEvent(eventId, args);
    }
}
