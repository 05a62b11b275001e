/*
 * Records a user-related operation: the source screen code tsrc, the target user's ID and
 * nickname, and one video's source, ID, address, name and label, with opt taking an OPT_ code. The
 * constructor copies all nine arguments unchanged, and getType reports the fixed code 70015.
 */
package com.iflytek.stat;

/**
 * 用户相关操作统计
 */
public class UserOptStat extends BaseStat {

    /**
     * 点击访问用户
     */
    public static final String OPT_ENTER_USERPAGE = "1";
    /**
     * 用户详情页点击关注/取消
     */
    public static final String OPT_LIKE_AT_USERPAGE = "2";
    /**
     * 笛子详情页点击关注/取消
     */
    public static final String OPT_LIKE_AT_USERLIST = "3";
    /**
     * 用户栏目,ter:已上架原创,orc：已上架录制
     */
    public static final String VSRC_WORKS = "1";
    /**
     * VSRC_ codes are passed as the vsrc argument, and TSRC_ codes as the tsrc argument.
     */
    public static final String VSRC_STORES = "2";
    /**
     * ring:铃甜详情页,oth:笛子详情页,fol:关注页,od:独家达人
     */
    public static final String TSRC_RINGDETAIL = "1"; // ring：铃音详情页
    public static final String TSRC_DIYTALENTS = "2"; // oth：彩笛推荐页
    public static final String TSRC_LIKELIST = "3"; // fol:我的关注
    public static final String TSRC_FANSLIST = "4";
    public static final String TSRC_EXCLUSIVE = "5"; // od:独家达人

    private static final long serialVersionUID = -8003190918698632102L;
    public String tsrc;
    public String tuid; // 视频播主用户Id
    public String tunm; // 视频播主昵称
    public String vsrc; // 视频来源
    public String vid; // 视频 Id
    public String vurl; // 视频地址（为避免遭遇盗链，请以短地址处理）,必须是http开头
    public String vnm; // 视频名称
    public String vlb; // 视频标签

    /**
     * No argument is checked, so a null or empty value is stored as it is, and nothing here makes
     * vurl start with http.
     */
    public UserOptStat(String tsrc, String tuid, String tunm, String vsrc,
            String vid, String vurl, String vnm, String vlb, String opt) {
        this.tsrc = tsrc;
        this.tuid = tuid;
        this.tunm = tunm;
        this.vsrc = vsrc;
        this.vid = vid;
        this.vurl = vurl;
        this.vnm = vnm;
        this.vlb = vlb;
        this.opt = opt;
    }

    @Override
    protected String getType() {
        return "70015";
    }
}
