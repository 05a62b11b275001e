/*
 * Models one message with its author details and an optional list of replies, built either from a
 * JSON object or empty. rewordcntInt starts from the server's reply count and is then kept in step
 * with local edits by addReLeaveWord and deleteReword. addRewords appends further pages without
 * touching that count, so rewordcntInt and reWordsSize can differ. isVip, isVisible and getGender
 * turn the string flags into a boolean or a Gender value.
 */
package com.iflytek.http.protocol.leaveword;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ui.helper.ViewHelper.Gender;
import com.iflytek.utility.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaveWord implements Serializable {

    /**
     * VIP用户
     */
    public static final String VIP = "1";
    
    /**
     * 可见
     */
    public static final String VISIBLE = "1";
    
    /**
     * 留言ID, 主键
     */
    public String wordid;
    
    /**
     * 视频ID
     */
    public String msid;
    
    /**
     * 用户id
     */
    public String usid;
    
    /**
     * 用户头像
     */
    public String uspic;
    
    /**
     * 用户昵称
     */
    public String usnm;
    
    /**
     * 用户性别
     */
    public String usex;
    
    /**
     * 留言内容
     */
    public String cnt;
    
    /**
     * 发表留言时用户是否VIP用户
     */
    public String usvip;
    
    /**
     * 留言可见属性 
     */
    public String visible;
    
    /**
     * 留言时间
     */
    public String ctime;
    
    /**
     * 回复留言数量
     */
    private String rewordcnt;
    
    /**
     * 回复留言数量
     */
    public int rewordcntInt;
    
    /**
     * 回复留言列表
     */
    public ArrayList<ReLeaveWord> mReList;

    public LeaveWord() {
        
    }
    
    /**
     * Copies only the keys that are present, so absent keys leave the string fields null, mReList
     * null and rewordcntInt 0.
     */
    public LeaveWord(JSONObject obj) {
        if (obj.containsKey("wordid")) {
            wordid = obj.getString("wordid");
        }
        if (obj.containsKey("msid")) {
            msid = obj.getString("msid");
        }
        if (obj.containsKey("usid")) {
            usid = obj.getString("usid");
        }
        if (obj.containsKey("uspic")) {
            uspic = obj.getString("uspic");
        }
        if (obj.containsKey("usnm")) {
            usnm = obj.getString("usnm");
        }
        if (obj.containsKey("usex")) {
            usex = obj.getString("usex");
        }
        if (obj.containsKey("cnt")) {
            cnt = obj.getString("cnt");
        }
        if (obj.containsKey("usvip")) {
            usvip = obj.getString("usvip");
        }
        if (obj.containsKey("visible")) {
            visible = obj.getString("visible");
        }
        if (obj.containsKey("ctime")) {
            ctime = obj.getString("ctime");
        }
        if (obj.containsKey("rewordcnt")) {
            rewordcnt = obj.getString("rewordcnt");
            // The raw text is kept in the private rewordcnt. The number, parsed by
            // NumberUtils.parseInt with 0 passed as the fallback, goes into rewordcntInt, which
            // the reply methods below adjust.
            rewordcntInt = NumberUtils.parseInt(rewordcnt, 0);
        }
        if (obj.containsKey("rewords")) {
            JSONArray array = obj.getJSONArray("rewords");
            // mReList is created only for a non-null array, so it stays null otherwise; an empty
            // array gives an empty list. Each element is cast to JSONObject, so an element that is
            // not an object throws ClassCastException.
            if (array != null) {
                mReList = new ArrayList<ReLeaveWord>();
                for (Object o : array) {
                    ReLeaveWord w = new ReLeaveWord((JSONObject) o);
                    mReList.add(w);
                }
            }
        }
    }
    
    /**
     * 给留言添加回复
     * @param reLeaveWord 留言回复
     */
    public void addReLeaveWord(ReLeaveWord reLeaveWord) {
        // Null replies are ignored. The list is created on first use, and the count rises by one
        // for each reply added, so a count of 2 becomes 3.
        if (reLeaveWord != null) {
            if (mReList == null) {
                mReList = new ArrayList<ReLeaveWord>();
            }
            mReList.add(reLeaveWord);
            rewordcntInt++;
        }
    }
    
    /**
     * 删除回复
     * @param reLeaveWord 留言回复
     */
    public void deleteReword(ReLeaveWord reLeaveWord) {
        // remove matches by equals, which ReLeaveWord does not override, so only the very same
        // instance is taken out. rewordcntInt is decremented whether or not an element was
        // removed.
        if (mReList != null && reLeaveWord != null) {
            mReList.remove(reLeaveWord);
            rewordcntInt--;
        }
    }
    
    /**
     * 添加更多回复
     * @param reList 留言回复List
     */
    public void addRewords(ArrayList<ReLeaveWord> reList) {
        // While mReList is still null the page is dropped, so replies are appended only to a list
        // made by the JSON constructor or addReLeaveWord. The count is left unchanged.
        if (mReList != null && reList != null && !reList.isEmpty()) {
            mReList.addAll(reList);
        }
    }
    
    /**
     * 得到回复数量
     * @return 回复数量
     */
    public int reWordsSize() {
        // Counts the replies actually held, which is not the same as the server-derived
        // rewordcntInt.
        return mReList != null ? mReList.size() : 0;
    }
    
    /**
     * 是否VIP用户
     * @return 是否VIP用户
     */
    public boolean isVip() {
        // Only the exact string "1" counts; null or any other value gives false.
        return VIP.equals(usvip) ? true : false;
    }
    
    /**
     * 是否可见
     * @return 是否可见
     */
    public boolean isVisible() {
        return VISIBLE.equals(visible) ? true : false;
    }
    
    /**
     * 得到性别
     * @return 性别, {@link Gender#Male}, {@link Gender#Female}, {@link Gender#None}
     */
    public Gender getGender() {
        // Compares usex with the value string of each Gender. Null or unmatched values fall back
        // to Gender.None.
        return Gender.Male.value.equals(usex) ? Gender.Male : (Gender.Female.value.equals(usex) ? Gender.Female : Gender.None);
    }
}
