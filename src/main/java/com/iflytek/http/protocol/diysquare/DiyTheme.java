/*
 * Describes one theme: its number, name, cover and detail image URLs, description, and two type
 * strings. It can be filled two ways. A JSON mapper can bind the keys named in @JSONField (no,
 * name, covimg, detimg, desc, covtype, dettype) to the fields, or the JSONObject constructor can
 * copy the same keys by hand.
 */
package com.iflytek.http.protocol.diysquare;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DiyTheme implements Serializable
{
    private static final long serialVersionUID = -3563960657388719085L;
    
    /**
     * 主题编号
     */
    @JSONField(name = "no")
    public String id;
    
    /**
     * 主题名称
     */
    @JSONField(name = "name")
    public String name;
    
    /**
     * 主题封面图片地址
     */
    @JSONField(name = "covimg")
    public String coverImgUrl;
    
    /**
     * 主题详情图片地址
     */
    @JSONField(name = "detimg")
    public String detialImgUrl;
    
    /**
     * 主题描述
     */
    @JSONField(name = "desc")
    public String desc;
    
    /**
     * 主题封面类型
     */
    @JSONField(name = "covtype")
    public String covType;
    
    /**
     * 主题内容图片类型
     */
    @JSONField(name = "dettype")
    public String detType;
    
    /**
     * Builds an empty theme that is filled field by field afterwards, as reflection-based
     * deserializers do.
     */
    public DiyTheme()
    {
        
    }
    
    /**
     * Copies a key only when it is present, so a missing key leaves its field null. getString
     * turns a non-string value, such as the number 12, into "12". A null obj throws
     * NullPointerException at the first containsKey.
     */
    public DiyTheme(JSONObject obj)
    {
        if (obj.containsKey("no"))
        {
            id = obj.getString("no");
        }
        
        if (obj.containsKey("name"))
        {
            name = obj.getString("name");
        }
        
        if (obj.containsKey("covimg"))
        {
            coverImgUrl = obj.getString("covimg");
        }
        
        if (obj.containsKey("detimg"))
        {
            detialImgUrl = obj.getString("detimg");
        }
        
        if (obj.containsKey("desc"))
        {
            desc = obj.getString("desc");
        }
        
        if (obj.containsKey("covtype"))
        {
            covType = obj.getString("covtype");
        }
        
        if (obj.containsKey("dettype"))
        {
            detType = obj.getString("dettype");
        }
    }
}
