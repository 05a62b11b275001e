/*
 * One ringtone entry from the q_rlib crrs list, named with the server's short keys. toRingResItem
 * turns it into a RingResItem, copying the number, price, title, singer and audio URL and
 * reformatting the validity date. Fields such as status, cp, otime, otimes, uptime and rt are not
 * carried over.
 */
package com.iflytek.http.protocol.q_rlib;

import android.text.TextUtils;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.LogUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrRingInfo implements Serializable
{
    private static final String TAG = "CrRingInfo";
    private static final long serialVersionUID = -2433826705445943485L;
    /** 彩铃有效期 */
    public String validity;
    public String cp;
    /** crno彩铃编号*/
    public String crno;
    /** rnm彩铃名称*/
    public String rnm;
    /** status-彩铃状态  即该彩铃是否为oper彩铃 0可见（意义为该用户未订购彩铃，也非订购彩铃） 1oper彩铃（意义为该用户订购了但未设置彩铃，但该彩铃有效） 2无效彩铃(即显灰)*/
    public String status;
    /** url试听地址 */
    public String url;
    /** 歌手名称 */
    public String sgnm;
    /** 显示的资费信息*/
    public String price;
    public String otime;
    /** 时间 ,如30天*/
    public String otimes;
    /** 是否需要更新该彩铃 */
    public String uptime;
    /** 申请开通时间*/
    public String rt;
    
    public RingResItem toRingResItem(){
        RingResItem ringItem = new RingResItem();
        // Type and operator are fixed for every converted entry, whatever this entry's own fields
        // hold.
        ringItem.mRingType = "2";
        ringItem.mOperator = "1|0|0";
        ringItem.mMobileMusicID = crno;
        ringItem.mFeeInfo = price;
        ringItem.setTitle(rnm);
        ringItem.mSinger = sgnm;
        ringItem.setAudioUrl(url);
        if(!TextUtils.isEmpty(validity)){
            // Validity is expected as yyyy-MM-dd HH:mm:ss, and a parsed value is rewritten as
            // yyyy.MM.dd, dropping the time of day. Both formatters are created on each call with
            // the default locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try
            {
                Date date = format.parse(validity);
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                ringItem.mDeadLine = format2.format(date);
            }
            catch (ParseException e)
            {
                // Text that does not parse is logged and passed through unchanged as the deadline,
                // so a bad date never stops the conversion.
                LogUtil.log(TAG, "返回有效期时间正则格式不正确 validity:" + validity);
                ringItem.mDeadLine = validity;
            }
        }else{
            // Null or empty validity gives an empty deadline, never null.
            ringItem.mDeadLine = "";
        }
        return ringItem;
    }
}
