/*
 * Extends the share result with polling settings for a submitted task: start delay, interval and
 * maximum query count, all kept as strings from the server. Each getter converts its string
 * through getTime and falls back to 30 seconds, 30 seconds or 60 queries when the value is missing
 * or can't be parsed.
 */
package com.iflytek.http.protocol.submitcolorringtask;

import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;

public class SubmitColorringTaskResult extends ShareResult
{
    private static final long serialVersionUID = 1L;

    public static final int DEFAULT_STARTTIME = 30; // 单位秒
    public static final int DEFAULT_TIMEINTERVAL = 30; // 单位秒
    public static final int DEFAULT_QUERYCOUNT = 60; // 轮询查询任务最大次数

    public String mStartTime;
    public String mTimeInterval;
    public String mQueryCount;

    public int getStartTime()
    {
        return getTime(mStartTime, DEFAULT_STARTTIME);
    }
    
    /**
     * A null string returns defTime; a non-numeric value like "30s" throws NumberFormatException,
     * which is caught and also returns defTime; "0" or negative numbers come back unchanged.
     */
    public int getTime(String time, int defTime)
    {
        try
        {
            if (time != null)
                return Integer.parseInt(time);

            return defTime;
        }
        catch (Exception e)
        {
            return defTime;
        }
    }

    public void setStartTime(String mStartTime)
    {
        this.mStartTime = mStartTime;
    }

    public int getTimeInterval()
    {
        return getTime(mTimeInterval, DEFAULT_TIMEINTERVAL);
    }

    public void setTimeInterval(String mTimeInterval)
    {
        this.mTimeInterval = mTimeInterval;
    }

    public int getQueryCount()
    {
        return getTime(mQueryCount, DEFAULT_QUERYCOUNT);
    }

    public void setQueryCount(String mQueryCount)
    {
        this.mQueryCount = mQueryCount;
    }

}
