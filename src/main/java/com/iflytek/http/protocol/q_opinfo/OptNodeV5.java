/*
 * Operator-specific ordering node nested in OptInfoResult, filled from short JSON keys through the
 * JSONField names. Besides the raw fields it offers fee getters that fall back to fixed amounts
 * when the server sent no value. It also has a static lookup from operator code to carrier name,
 * and trim, which OptInfoResult.trim calls to strip whitespace from the status strings.
 */
package com.iflytek.http.protocol.q_opinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OptNodeV5 implements Serializable{
    /**操作类型 5:联通点歌 6:联通包月 14:联通3G联合彩宝包月 19:移动精准计费 27:电信点歌 28:电信包月 	 */
    @JSONField(name="ct")
    public int mOptType;
    /**diy单独定购关系(ct=8即电信点歌时 2:diy彩铃已定购/1:diy彩铃未定购,	 */
    @JSONField(name="diyon")
    public String mDiyOn;
    /** 点歌彩铃是否点亮 1:未到点歌截止日期 0:已点歌彩铃到截止日期     */
    @JSONField(name="seton")
    public String mSetOn;
    /** 图片验证码标注 0：不需要，1：需要	 */
    @JSONField(name="imgcode")
    public String mImgCode;
    /** diy彩铃付费金额(以元为单位)	 */
    @JSONField(name="diyfee")
    public String mDiyFee;
    /** ringOn(ct=6以外的字段均有值,多种值均有满足的返回多值,各值间用’|’分开) 0：系统铃声（未点歌或彩铃到期基础包月 未彩铃 3：彩铃点歌或基础包月单点 1：基础包月灰色时为彩铃包月，无灰色时为移动彩铃 4：彩铃包月（暂时没有） 此字段值为3或1或4时，同时强调mv标记时为视铃，上图中亮灯路径以此字段为参考	 */
    @JSONField(name="ringon")
    public String mRingOn;
    /** orderdiyconf(ct=14|19情况下有该字段)欲定购套餐的详细信息	 */
    @JSONField(name="orderdiyconf")
    public String mOrderDiyConfirm;
    /** opnm(运营商中文名称)	 */
    @JSONField(name="opnm")
    public String mOptName;
    @JSONField(name="province")
    public String mProvince;
    public String city;
    @JSONField(name="ringfee")
    public String mRingFee;
    
    /**
     * Codes 1, 2 and 3 map to the three carrier names below. Any other code, including 0 or a
     * negative value, returns an empty string rather than null.
     */
    public static String getOperateName(int operator){
        if(operator == 1){
            return "中国移动";
        }else if(operator == 2){
            return "中国联通";
        }else if(operator == 3){
            return "中国电信";
        }
        return "";
    }
    
    /**
     * 获取diy彩铃的费用 没解析到时ct为"8"默认6块钱，否则默认5块钱
     */
    public String getDiyFee(String ct){
    	// TextUtils.isEmpty treats null and "" alike, so both fall back to a default. With no
    	// parsed fee, ct "8" gives "6" and any other ct, null included, gives "5". The ct argument
    	// is a string passed by the caller and is not taken from mOptType.
    	if(!TextUtils.isEmpty(mDiyFee)){
            return mDiyFee;
        }else{
            if("8".equals(ct)){
                return "6";
            }else{
                return "5";
            }
        }
    }
    
    public String getRingFee(){
        // A null or empty mRingFee returns the fixed default "5"; otherwise the server's value is
        // returned untouched.
        if(!TextUtils.isEmpty(mRingFee)){
            return mRingFee;
        }else{
            return "5";
        }
    }
    
    @Override
    public String toString()
    {
        return "ct:" + mOptType + " seton:" + mSetOn + " diyon:" + mDiyOn + " ringon:" + mRingOn + "diycofm:"
                + mOrderDiyConfirm;
    }
    
    /**
     * Only the diy, set, ring, order-confirm and image-code strings are trimmed. The fee, operator
     * name, province and city fields stay exactly as parsed.
     */
    public void trim(){
        if (mDiyOn != null ){
            mDiyOn = mDiyOn.trim();
        }
        if (mSetOn != null ){
            mSetOn = mSetOn.trim();
        }
        if (mRingOn != null ){
            mRingOn = mRingOn.trim();
        }
        if (mOrderDiyConfirm != null ){
            mOrderDiyConfirm = mOrderDiyConfirm.trim();
        }
        if (mImgCode != null ){
            mImgCode = mImgCode.trim();
        }
    }
}
