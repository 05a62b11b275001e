/*
 * Static helpers that read the current date and time, format millisecond timestamps, and compare
 * or break down times held as strings. Every parse and format builds a new SimpleDateFormat from
 * the caller's pattern in the default locale and time zone, so a string and its pattern must
 * agree. compareTime, getDaysBetween, isBeforeInAppointDays and the get and formatTimeTo helpers
 * catch ParseException and fall back to 0 or false, while after, before, between, isAfter and
 * isAfterNow declare it. Several checks against now format the current time with the caller's
 * pattern and parse it back, so the pattern also sets the precision of the comparison.
 */
package com.iflytek.phoneshow.player.utilty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    static Calendar mCalendar = Calendar.getInstance();
    /*
     * 定义时间标准
     */
    public static final long ALPHA_MINUTE = 1;
    /**
     * Durations counted in minutes: a minute is 1 unit and an hour is 60.
     */
    public static final long ALPHA_HOUR = 60 * ALPHA_MINUTE;


    /*
     * 获取当前时间戳
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }


    /*
     * 获取当前年份
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /*
     * 获取当前月份
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1; //注意：月份从0开始
    }

    /*
     * 获取当前月的天数
     */
    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /*
     * 获取当前小时数
     */
    public static int getCurrentHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /*
     * 获取当前分钟数
     */
    public static int getCurrentMinuteOfHour() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static String getCurrentFormatTime(String format) {
        // Formats the current instant with the given pattern; with "HH:mm" at a quarter past nine
        // this gives "09:15".
        return getSpecialFormatTime(format, getCurrentTimeMillis());
    }

    public static String getCurrentYMDHms() {
        return getCurrentFormatTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将毫秒数转化为yyyy-MM-dd HH:mm:ss的时间
     * @param millisecond
     * @return
     */
    public static String getYMDHms(long millisecond) {
        return getSpecialFormatTime("yyyy-MM-dd HH:mm:ss", millisecond);
    }

    public static String getCurrentYMDHm() {
        return getCurrentFormatTime("yyyy-MM-dd HH:mm");
    }

    public static String getCurrentHms() {
        return getCurrentFormatTime("HH:mm:ss");
    }

    public static String getCurrentYMD() {
        return getCurrentFormatTime("yyyy-MM-dd");
    }

    /*
     * 根据指定格式和毫秒数获取对应标准时间
     */
    public static String getSpecialFormatTime(String format, long millisecond) {
        // Because a fresh SimpleDateFormat is built on each call, no formatter instance is shared
        // between threads.
        return new SimpleDateFormat(format).format(new Date(millisecond));
    }

    /**
     * 比较给定的两个时间先后关系
     *
     * @param format
     * @param time1
     * @param time2
     * @return
     */
    public static boolean compareTime(String format, String time1, String time2) {
        // Strictly earlier: equal times give false, and so does a string that fails to parse,
        // after its stack trace is printed.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date1, date2;
        try {
            date1 = sdf.parse(time1);
            date2 = sdf.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return date1.before(date2);
    }

    /**
     * 判断给定时间是否在给定的特定时间段内
     *
     * @param format
     * @param time
     * @param beginTime
     * @param endTime
     * @return
     */
    public static boolean atSpecialTimeRange(String format, String time, String beginTime, String endTime) {
        // With both strings parsable this is the half-open range beginTime <= time < endTime; with
        // "HH:mm", "08:00" lies inside 08:00–18:00 but "18:00" does not.
        return !compareTime(format, time, beginTime) && compareTime(format, time, endTime);
    }

    /**
     * 将格式化时间转化为分钟数
     *
     * @param format
     * @param time
     * @return
     */
    public static long formatTimeToMinutes(String format, String time) {
        // A parse failure leaves milliSeconds at 0, so the result is 0; otherwise the division
        // truncates, and 150000 ms gives 2.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long milliSeconds = 0;
        try {
            Date date = sdf.parse(time);
            milliSeconds = date.getTime();
        } catch (ParseException e) {
        }
        return milliSeconds / (1000 * 60);
    }

    /**
     * 比较入参的两个时间是否是：前>后
     *
     * @param firstTime
     * @param secondTime
     * @param format
     * @return
     * @throws ParseException
     */
    public static boolean after(String firstTime, String secondTime, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date firstDate = sdf.parse(firstTime);
        Date secondDate = sdf.parse(secondTime);
        return firstDate.after(secondDate);
    }

    /**
     * 比较入参的两个时间是否是：前<后
     *
     * @param firstTime
     * @param secondTime
     * @param format
     * @return
     * @throws ParseException
     */
    public static boolean before(String firstTime, String secondTime, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date firstDate = sdf.parse(firstTime);
        Date secondDate = sdf.parse(secondTime);
        return firstDate.before(secondDate);
    }

    /**
     * 判断当前特定时间是否在给定两个时间区间内
     *
     * @param firstTime
     * @param secondTime
     * @param specialTime
     * @param format
     * @return
     * @throws ParseException
     */
    public static boolean between(String firstTime, String secondTime, String specialTime, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date firstDate = sdf.parse(firstTime);
        Date secondDate = sdf.parse(secondTime);
        Date currentDate = sdf.parse(specialTime);
        // Both ends are exclusive: a specialTime equal to firstTime or secondTime gives false.
        return currentDate.after(firstDate) && currentDate.before(secondDate);
    }

    /**
     * 判断当前时间是否在给定时间区间
     *
     * @param firstTime
     * @param secondTime
     * @param format
     * @return
     * @throws ParseException
     */
    public static boolean between(String firstTime, String secondTime, String format) throws ParseException {
        // Now is cut to the same pattern before the comparison, so with "HH:mm" seconds and the
        // date are ignored, and a range whose firstTime is later than secondTime, such as one
        // crossing midnight, is never satisfied.
        return between(firstTime, secondTime, getCurrentFormatTime(format), format);
    }

    /**
     * 判断第一个时间是否在第二个时间之后
     *
     * @param currentTime
     * @param specialTime
     * @param format
     * @return
     * @throws ParseException
     */
    public static boolean isAfter(String currentTime, String specialTime, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date currentDate = sdf.parse(currentTime);
        Date specialDate = sdf.parse(specialTime);
        return currentDate.after(specialDate);
    }

    /**
     * 判断当前系统时间是否在入参时间之后
     *
     * @param specialTime
     * @param format
     * @return
     * @throws ParseException
     */
    public static boolean isAfterNow(String specialTime, String format) throws ParseException {
        // True when specialTime is already in the past. Because now is cut to the pattern, with
        // "yyyy-MM-dd" a time earlier on the same day gives false, since both sides become the
        // same day.
        String currentTime = getCurrentFormatTime(format);
        return isAfter(currentTime, specialTime, format);
    }

    /**
     * 计算当前系统时间与给定时间的差值（单位分钟）
     *
     * @param format
     * @param time
     * @return
     */
    public static long minuteNow(String format, String time) {
        // Positive when time lies in the past, and truncated, so 119 seconds ago gives 1; if time
        // fails to parse, formatTimeToMillis yields 0 and the result is the minutes since the
        // epoch.
        return (System.currentTimeMillis() - formatTimeToMillis(format, time)) / (1000 * 60);
    }

    public static int getYear(String format, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        int year = 0;
        try {
            // Date.getYear counts from 1900, hence the offset; a parse failure leaves 0.
            year = sdf.parse(time).getYear() + 1900;
        } catch (ParseException e) {
        }
        return year;
    }

    public static int getMonth(String format, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        int month = 0;
        try {
            // Date.getMonth is zero-based, so January becomes 1; a parse failure leaves 0.
            month = sdf.parse(time).getMonth() + 1;
        } catch (ParseException e) {
        }
        return month;
    }

    public static int getDay(String format, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        int day = 0;
        try {
            // Date.getDay gives the weekday, 0 for Sunday to 6 for Saturday, not the day of the
            // month that getDate returns; a parse failure also gives 0.
            day = sdf.parse(time).getDay();
        } catch (ParseException e) {
        }
        return day;
    }

    public static int getDate(String format, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        int date = 0;
        try {
            // Day of the month, 1 to 31; 0 means the parse failed.
            date = sdf.parse(time).getDate();
        } catch (ParseException e) {
        }
        return date;
    }

    public static int getHours(String format, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        int hour = 0;
        try {
            // Hour of day, 0 to 23, in the default time zone; a parse failure also gives 0.
            hour = sdf.parse(time).getHours();
        } catch (ParseException e) {
        }
        return hour;
    }

    public static long formatTimeToMillis(String format, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Stays 0, the epoch, on failure, and minuteNow and isLastDate use that value as it is.
        long milliSeconds = 0;
        try {
            Date date = sdf.parse(time);
            milliSeconds = date.getTime();
        } catch (ParseException e) {
        }
        return milliSeconds;
    }

    public static String getChineseShowTime(String format, String time) {
        if (format == null || time == null) {
            return null;
        }
        // Falls back to the input string when any part came out 0, as after a failed parse;
        // otherwise the parts are joined with 年, 月 and 日, so year Y, month 3 and day 5 give
        // Y年3月5日.
        int year = getYear(format, time);
        int month = getMonth(format, time);
        int date = getDate(format, time);
        if (year != 0 && month != 0 && date != 0) {
            time = year + "年" + month + "月" + date + "日";
        }

        return time;
    }

    /**
     * 判断给定时间距当前时间是否不足指定天数
     *
     * @param comparedDate
     * @param days
     * @return
     */
    public static boolean isBeforeInAppointDays(String comparedDate, long days) {
        boolean isBefore = false;
        long diff;
        long day;
        String currentDate = getCurrentYMDHms();
        // comparedDate must use yyyy-MM-dd HH:mm:ss. Integer division cuts the difference to whole
        // days, so a time 36 hours ago counts as 1 day and passes for days = 2 but not for days =
        // 1. A future time gives 0 or fewer days, and a parse failure returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            diff = sdf.parse(currentDate).getTime() - sdf.parse(comparedDate).getTime();
            day = diff / (1000 * 60 * 60 * 24);
            if (day < days) {
                isBefore = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isBefore;
    }

    /**
     * 判断给定时间是否为昨天
     *
     * @param format
     * @param time
     * @return
     */
    public static boolean isLastDate(String format, String time) {
        boolean isLastDate = false;
        int year, month, date;
        int sysYear, sysMonth, sysDate;
        long timeDifference;
        year = getYear(format, time);
        month = getMonth(format, time);
        date = getDate(format, time);
        // The current time is written as yyyy-MM-dd HH:mm:ss and then read with the caller's
        // pattern, which must therefore parse the start of such a string; otherwise the system
        // fields are 0.
        String sysTime = getCurrentYMDHms();
        sysYear = getYear(format, sysTime);
        sysMonth = getMonth(format, sysTime);
        sysDate = getDate(format, sysTime);
        long timeMillis = formatTimeToMillis(format, time);
        timeDifference = System.currentTimeMillis() - timeMillis;
        // Only past times qualify. Within one month the day of the month must differ by exactly 1.
        // Across a month or year boundary the fields alone cannot show adjacency, so an elapsed
        // time under 48 hours is used instead: 23:00 on the last day of the previous month,
        // checked the next morning, passes the second branch.
        if (timeDifference > 0) {
            if (sysYear == year && sysMonth == month && (sysDate - date) == 1) {
                isLastDate = true;
            } else if (sysYear == year && (sysMonth - month) == 1 && timeDifference < 48 * 60 * 60 * 1000) {
                isLastDate = true;
            } else if ((sysYear - year) == 1 && timeDifference < 48 * 60 * 60 * 1000) {
                isLastDate = true;
            }
        }

        return isLastDate;
    }

    /**
     * 判断给定时间是否是今天
     *
     * @param format
     * @param time
     * @return
     */
    public static boolean isCurDate(String format, String time) {
        int year, month, date;
        int sysYear, sysMonth, sysDate;
        year = getYear(format, time);
        month = getMonth(format, time);
        date = getDate(format, time);
        // Same rule as in isLastDate: the caller's pattern must read the current yyyy-MM-dd
        // HH:mm:ss string.
        String sysTime = getCurrentYMDHms();
        sysYear = getYear(format, sysTime);
        sysMonth = getMonth(format, sysTime);
        sysDate = getDate(format, sysTime);

        return year == sysYear && month == sysMonth && date == sysDate;
    }

    /**
     * 判断给定时间戳是否在当天
     *
     * @param timestamp
     * @return
     */
    public static boolean isCurDate(long timestamp) {
        long currentTimemillis = System.currentTimeMillis();
        // Both instants are reduced to yyyy-MM-dd in the default time zone and compared as text,
        // so 00:00 and 23:59 of the same day match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String msgTime = sdf.format(timestamp);
        String currentTime = sdf.format(currentTimemillis);
        return msgTime.equals(currentTime);
    }

    /**
     * 获取两个日期相差多少天
     *
     * @param bDate
     * @param eDate
     * @return
     */
    public static int getDaysBetween(String bDate, String eDate) {
        // Both strings must use yyyy-MM-dd; the result is negative when eDate comes first, so
        // dates two days apart in that order give -2.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date, endDate;
        try {
            date = format.parse(bDate);
            endDate = format.parse(eDate);
        } catch (ParseException e) {
            // Unparsable input yields 0, the same result as two equal dates.
            return 0;
        }
        // 按毫秒差计算，跨年时同样正确；四舍五入以抵消夏令时带来的小时偏差
        return (int) Math.round((endDate.getTime() - date.getTime()) / (double) (1000 * 60 * 60 * 24));
    }
}
