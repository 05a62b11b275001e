package com.iflytek.http.protocol.querycategory;

import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 分类条目
 * 
 */
public class QueryCategoryResult$CategoryItem implements Serializable
{
    private static final long serialVersionUID = -9105707509652033015L;
    
    // ID
    public String mId;
    
    // 名称
    public String mTitle;
    
    // 图标
    public String mPicUrl;
    
    // 类型
    public String mType;
    
    // 描述
    public String mDesc;
    
    public QueryCategoryResult$CategoryItem()
    {
        
    }
    
    /**
     * Copies the field references one by one; the argument must not be null.
     */
    public QueryCategoryResult$CategoryItem(QueryCategoryResult$CategoryItem categoryItem)
    {
        this.mId = categoryItem.mId;
        this.mTitle = categoryItem.mTitle;
        this.mPicUrl = categoryItem.mPicUrl;
        this.mType = categoryItem.mType;
        this.mDesc = categoryItem.mDesc;
        
    }
    
    public String getPicUrl()
    {
        return mPicUrl;
    }
    
    public boolean isSupportItem()
    {
    	// Only type "0" counts as supported; a null type gives false.
    	return "0".equals(mType);
    }
    
    public String getId()
    {
        return mId;
    }
    
    /**
     * False whenever this id is null, even if both ids are null. item must not be null.
     */
    public boolean isTheSame(QueryCategoryResult$CategoryItem item)
    {
        return mId != null && mId.equals(item.getId());
    }
    
    public String getDesc()
    {
        return mDesc;
    }
    
    /**
     * Reads one category entry until the end tag named parentXmlTag, matched case-insensitively.
     * Unknown tags are ignored.
     */
    public static final QueryCategoryResult$CategoryItem parse(XmlPullParser parser, String parentXmlTag) throws IOException, XmlPullParserException
    {
        QueryCategoryResult$CategoryItem item = new QueryCategoryResult$CategoryItem();
        
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            String name = parser.getName();
            if (name == null)
            {
                eventType = parser.next();
                continue;
            }
            
            if (eventType == XmlPullParser.START_TAG)
            {
                if ("id".equalsIgnoreCase(name))
                {
                    item.mId = XmlUtils.readText(parser, name);
                }
                else if ("title".equalsIgnoreCase(name))
                {
                    item.mTitle = XmlUtils.readText(parser, name);
                }
                else if ("picurl".equalsIgnoreCase(name))
                {
                    item.mPicUrl = XmlUtils.readText(parser, name);
                }
                else if ("type".equalsIgnoreCase(name))
                {
                    item.mType = XmlUtils.readText(parser, name);
                }
                else if ("desc".equalsIgnoreCase(name))
                {
                    item.mDesc = XmlUtils.readText(parser, name);
                }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
                if (parentXmlTag.equalsIgnoreCase(name))
                {
                    break;
                }
            }
            
            eventType = parser.next();
        }
        
        return item;
    }
}
