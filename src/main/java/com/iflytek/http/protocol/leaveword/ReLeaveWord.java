/*
 * Models a reply to a message, built from a JSON object, and renders it as styled text. format
 * picks one of three shapes: null when there is no content, "name : content" when no replied-to
 * nickname is set, and "name 回复 target : content" otherwise. Span offsets are computed from the
 * nickname lengths and the fixed separators in those patterns, so changing a pattern means
 * changing every offset. Clickable spans are added only when Sysnote.isSysNodeBugModel() returns
 * false. Colour spans are added either way, but only when the nicknames involved are non-empty.
 */
package com.iflytek.http.protocol.leaveword;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.querydymlist.Sysnote;
import com.iflytek.utility.ClickableColorSpan;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class ReLeaveWord implements Serializable {

	/**
     * 留言回复ID, 主键
     */
	public String wordid;
	
	/**
     * 被回复的留言ID
     */
    public String rwordid;
    
    /**
     * 回复用户id
     */
    public String usid;
    
    /**
     * 回复用户头像
     */
    public String uspic;
    
    /**
     * 回复用户昵称
     */
    public String usnm;
    
    /**
     * 回复内容
     */
    public String cnt;
    
    /**
     * 发表回复时用户是否普通用户
     */
    public String usvip;
    
    /**
     * 回复可见属性 
     */
    public String visible;
    
    /**
     * 被回复用户id
     */
    public String belvdusid;
    
    /**
     * 被回复用户头像
     */
    public String belvduspic;
    
    /**
     * 被回复用户昵称
     */
    public String belvdusnm;
    
    /**
     * 发表留言时用户是否普通用户
     */
    public String belvdvip;
    
    /**
     * 留言时间
     */
    public String ctime;

    public ReLeaveWord() {
        super();
    }
    
    /**
     * Copies each key that is present into the field of the same name; absent keys leave the field
     * null. A null obj throws at the first containsKey call.
     */
    public ReLeaveWord(JSONObject obj) {
        if (obj.containsKey("wordid")) {
            wordid = obj.getString("wordid");
        }
        if (obj.containsKey("rwordid")) {
            rwordid = obj.getString("rwordid");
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
        if (obj.containsKey("cnt")) {
            cnt = obj.getString("cnt");
        }
        if (obj.containsKey("usvip")) {
            usvip = obj.getString("usvip");
        }
        if (obj.containsKey("visible")) {
            visible = obj.getString("visible");
        }
        if (obj.containsKey("belvdusid")) {
            belvdusid = obj.getString("belvdusid");
        }
        if (obj.containsKey("belvduspic")) {
            belvduspic = obj.getString("belvduspic");
        }
        if (obj.containsKey("belvdusnm")) {
            belvdusnm = obj.getString("belvdusnm");
        }
        if (obj.containsKey("belvdvip")) {
            belvdvip = obj.getString("belvdvip");
        }
        if (obj.containsKey("ctime")) {
            ctime = obj.getString("ctime");
        }
    }
    

    /**
     * listener1 is attached to the author's name, listener2 to the replied-to name and listener3
     * to the content. Each ClickableColorSpan also gets the view, the colour string "#00000000",
     * and insertRePre for names or insertRe for content. nameColor and rewordColor are colour
     * resource ids resolved through context.
     */
    public CharSequence format(Context context, View.OnClickListener listener1, View.OnClickListener listener2,
            View.OnClickListener listener3, View view, int rewordColor, int nameColor, String insertRe, String insertRePre) {
        CharSequence charSequence = null;
        // 留言为空
        if (StringUtils.isEmpty((CharSequence) cnt)) {
            charSequence = null;
        }
        // 留言存在及非回复
        else if(StringUtils.isEmpty((CharSequence) belvdusnm)) {
            // Example: usnm "Ann" and cnt "hi" give "Ann : hi", of length 8. The name spans 0–3,
            // the content click span runs from 3+3=6 to 8, and rewordColor covers 3–8, which
            // includes " : ". A null usnm prints as "null", and the check below then skips every
            // span.
            String format = String.format("%1$s : %2$s", usnm, cnt);
            SpannableString spannableString = new SpannableString(format);
            if (StringUtils.isNotEmpty((CharSequence) usnm)) {
                if (!Sysnote.isSysNodeBugModel()) {
                    spannableString.setSpan(new ClickableColorSpan(listener1, view, "#00000000", insertRePre), 0, usnm.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ClickableColorSpan(listener3, view, "#00000000", insertRe),
                            usnm.length() + 3, format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(nameColor)),
                        0, usnm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        rewordColor)), usnm.length(), format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            charSequence = spannableString;
        }
        // 回复
        else {
            // 显示的内容
            String format = String.format("%1$s 回复 %2$s : %3$s", usnm, belvdusnm, cnt);
            SpannableString spannableString = new SpannableString(format);
            if (StringUtils.isNotEmpty((CharSequence) usnm) && StringUtils.isNotEmpty((CharSequence) belvdusnm)) {
                if (!Sysnote.isSysNodeBugModel()) {
                    spannableString.setSpan(new ClickableColorSpan(listener1, view, "#00000000", insertRePre), 0, usnm.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ClickableColorSpan(listener2, view, "#00000000", insertRePre),
                            usnm.length() + 4, usnm.length() + 4 + belvdusnm.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ClickableColorSpan(listener3, view, "#00000000", insertRe),
                            usnm.length() + 4 + belvdusnm.length() + 3, format.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(nameColor)), 0, usnm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Covers usnm.length()+1 to +4, which is 回复 and the following space (4–7 in the
                // example), leaving the space after the author's name unstyled.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        rewordColor)), usnm.length() + 1, usnm.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        nameColor)), usnm.length() + 4, usnm.length() + 4 + belvdusnm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Everything after the target name, including " : ", takes rewordColor (10–15 in
                // the example).
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        rewordColor)), usnm.length() + 4 + belvdusnm.length(), format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            charSequence = spannableString;
        }

        return charSequence;
    }

}
