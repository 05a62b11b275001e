/*
 * Records a splash-screen image ID and address from the constructor and reports the fixed type
 * code 70014 through getType.
 */
package com.iflytek.stat;

public class SplashImgStat extends BaseStat {

    private static final long serialVersionUID = 9076664494394109489L;

    public String spid;// 开机画面ID
    public String spurl;// 开机画面地址

    public SplashImgStat(String aSpid, String aSpUrl) {
        spid = aSpid;
        spurl = aSpUrl;
    }

    @Override
    protected String getType() {
        return "70014";
    }
}
