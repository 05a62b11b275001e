/*
 * Statistic record for the do-not-disturb scene: an operation code from the OPT constants, the
 * start and end times, a description of the number range and a result code from the RESULT
 * constants. getType reports the fixed type "70011", which tells this record apart from other
 * BaseStat records.
 */
package com.iflytek.phoneshow.player;

/**
 * 免打扰 统计项
 */
public class AvoidDisturbStat extends BaseStat {
    private static final long serialVersionUID = 1L;

    public static final String OPT_CLICK = "1"; // 进入免打扰情景模式界面的次数
    public static final String OPT_OPEN = "2"; // 设置免打扰情景模式打开的次数
    public static final String OPT_ADD_CONTACTS = "3"; // 免打扰情景
    public static final String OPT_DEL_CONTACTS = "4"; // 免打扰情景
    public static final String OPT_MODIFY_TIME = "5"; // 免打扰情景
    public static final String OPT_EXIT = "6"; // 退出免打扰情景模式界面的次数
    public static final String OPT_CLOSE = "7"; // 手动关闭免打扰情景模式的次数
    public static final String OPT_INTERCEPT = "8"; // 系统自动拦截来电次数（全号码）
    public static final String OPT_NO_INTERCEPT = "9"; // 系统默认免打扰时段内来电，未拦截次数（含陌生号码等）
    public static final String OPT_OPEN_REPT = "10"; // 情景模式再次打开次数
    public static final String OPT_CLOSE_REPT = "11"; // 情景模式再次关闭次数

    public static final String RESULT_NO_OPT = "1"; // 无操作
    public static final String RESULT_OPEN = "2"; // 打开免打扰情景
    public static final String RESULT_CLOSE = "3"; // 关闭免打扰情景

    /**
     * 开始时间：0：00（24小时）
     */
    public String stime;
    /**
     * 结束时间：0：00（24小时）
     */
    public String etime;
    /**
     * 制订开始与结束时间内，拨测的号码号段
     */
    public String rdes;
    /**
     * 1：未打开 2：打开 3：关闭
     */
    public String result;

    /**
     * opt is the field inherited from BaseStat; the remaining values are stored as given, with no
     * check against the constants.
     */
    public AvoidDisturbStat(final String opt, final String stime, final String etime,
                            final String rdes, final String result) {
        this.opt = opt;
        this.stime = stime;
        this.etime = etime;
        this.rdes = rdes;
        this.result = result;
    }

    /**
     * Fixed type code identifying do-not-disturb records among BaseStat records.
     */
    @Override
    protected String getType() {
        return "70011";
    }
}
