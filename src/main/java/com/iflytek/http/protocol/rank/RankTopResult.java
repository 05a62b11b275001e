/*
 * Holds the rankings returned by the server and an overall time window derived from them.
 * updateTime removes entries lacking a start or end time and builds mStartTime and mEndTime from
 * the rest. updateList depends on that window: when the current time is outside it, entries whose
 * own window excludes now are found and optionally removed, the cache is rewritten and the window
 * rebuilt. mNeedShowCache records whether cached data should still be shown.
 */
package com.iflytek.http.protocol.rank;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * 获取排行榜返回结果
 *
 */
public class RankTopResult extends BasePageResult {
    private static final long serialVersionUID = -8144092495106654602L;
    public ArrayList<RankTop> tops;
    /**
     * Every time string must match this format to parse; a mismatch sends the checks below into
     * their ParseException branches.
     */
    private final String timePattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Both fields start as "0", which cannot parse with timePattern, so checkIsResultInTime treats
     * a window that was never set as out of time.
     */
    public String mStartTime = "0";
    public String mEndTime = "0";
    private boolean mNeedShowCache = false;

    public boolean isEmpty() {
        return (tops == null || tops.isEmpty());
    }

    /**
     * Run this after tops is filled and before updateList, because the window it stores decides
     * whether filtering happens.
     */
    public void updateTime() {
        if (tops != null && !tops.isEmpty()) {
            RankTop rank;
            boolean first = false;
            for (int i = 0; i < tops.size(); i++) {
                rank = tops.get(i);
                // Entries missing either time are removed from tops itself. i is stepped back so
                // the element that shifts into slot i is not skipped.
                if (StringUtils.isEmpty(rank.starttime) || StringUtils.isEmpty(rank.endtime)) {
                    tops.remove(rank);
                    i--;
                    continue;
                }
                // first tells whether a valid entry has been seen. The first valid entry seeds
                // both bounds, and later entries adjust them through TimeUtils.isAfter.
                if (first) {
                    if (TimeUtils.isAfter(timePattern, mStartTime, rank.starttime)) {
                        mStartTime = rank.starttime;
                    }

                    if (!TimeUtils.isAfter(timePattern, mEndTime, rank.endtime)) {
                        mEndTime = rank.endtime;
                    }
                } else {
                    mStartTime = rank.starttime;
                    mEndTime = rank.endtime;
                    first = true;
                }
            }
        } else {
            // A null or empty list resets the window to "0".
            mStartTime = "0";
            mEndTime = "0";
        }
    }

    public boolean needShowCacheData() {
        return mNeedShowCache;
    }

    /**
     * 过滤获取的list
     *
     * @return 是否修改数据
     */
    public boolean updateList(boolean save) {
        boolean isUpdated = false;
        // Filtering runs only when the window check fails and tops has entries. Otherwise
        // mNeedShowCache keeps its value and false is returned.
        if (!checkIsResultInTime() && tops != null && !tops.isEmpty()) {
            Iterator<RankTop> it = tops.iterator();

            // 删除已过期的排行榜
            isUpdated = false;
            while (it.hasNext()) {
                RankTop rank = it.next();
                if (!isDataValued(rank)) {
                    // With save false an expired entry is only noted, not removed, so isUpdated
                    // can be true while tops is unchanged.
                    if (save) {
                        it.remove();
                    }
                    isUpdated = true;
                }
            }

            // The key_ranktop cache entry is cleared and this object is saved again, then the
            // window is rebuilt from what remains.
            if (isUpdated) {
                CacheForEverHelper.remove("key_ranktop");
                CacheForEverHelper.saveRankTop(this);
                updateTime();
            }

            // Example: save true with one expired entry gives isUpdated true and mNeedShowCache
            // false; save false, or no expired entry, gives mNeedShowCache true.
            mNeedShowCache = !(save && isUpdated);
        }
        return isUpdated;
    }

    /**
     * 判断当前排行榜是否在有效期内
     */
    private boolean isDataValued(RankTop rank) {
        // An entry is valid only when both times parse and now lies between start and end
        // inclusive. Missing times or a parse failure give false.
        boolean isValued = false;

        if (StringUtils.isEmpty(rank.starttime) || StringUtils.isEmpty(rank.endtime)) {
            return isValued;
        }
        Date curDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat(timePattern, Locale.getDefault());
        try {
            Date startDate = df.parse(rank.starttime);
            Date endDate = df.parse(rank.endtime);

            long curTime = curDate.getTime();
            if (curTime >= startDate.getTime() && curTime <= endDate.getTime()) {
                isValued = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isValued;
    }

    /**
     * 判断响应结果是否在有效期内
     *
     * @return 是否在有效期内
     */
    private boolean checkIsResultInTime() {
        // Unlike isDataValued, empty bounds count as in time here, while a bound that cannot be
        // parsed counts as out of time.
        boolean isVail = true;
        if (StringUtils.isEmpty(mStartTime) || StringUtils.isEmpty(mEndTime)) {
            return isVail;
        }

        Date curDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat(timePattern, Locale.getDefault());
        try {
            Date startDate = df.parse(mStartTime);
            Date endDate = df.parse(mEndTime);

            long curTime = curDate.getTime();
            if (curTime >= startDate.getTime() && curTime <= endDate.getTime()) {
                isVail = true;
            } else {
                isVail = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            isVail = false;
        }

        return isVail;
    }
}
