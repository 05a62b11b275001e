/*
 * Builds the argument map for one operation statistics event about a ranking column and passes it
 * to StatsHelper.onOptEvent under the given event id.
 */
package com.iflytek.kuyin.bizmvring;

import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;

import java.util.HashMap;
import java.util.Map;

/**
 * MV栏目（榜单）的统计事件
 */
public class MvColumnStatHelper {

    public static void optRankTopEvent(String eventId, MVColumnSimple column, int tabIndex, String locPage,
                                       String locName, String locId, StatsEntryInfo entryInfo, Map<String, String> ext) {
        Map<String, String> args = new HashMap<>();
        // The caller's extra entries go in first, so any fixed key put below overwrites an extra
        // entry of the same name.
        if (ext != null) {
            args.putAll(ext);
        }
        // A null column or a null entry info just leaves its keys out of the map. The location
        // keys and the tab index are always put, even when their values are null.
        if (column != null) {
            args.put("d_colid", column.id);
            args.put("d_colname", column.name);
        }
        args.put("i_tabindex", String.valueOf(tabIndex));
        args.put("d_locpage", locPage);
        args.put("d_locname", locName);
        args.put("d_locid", locId);
        if (entryInfo != null) {
            args.put("d_srcpage", entryInfo.d_srcpage);
            args.put("d_srcentry", entryInfo.d_srcentry);
            args.put("d_srcentryid", entryInfo.d_srcentryid);
        }
        StatsHelper.onOptEvent(eventId, args);
    }
}
