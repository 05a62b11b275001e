/*
 * Describes one complete script: the shared metadata inherited from ScriptAdditionalInfo plus an
 * id, text content, audio URL, description and author. parseScriptInfo builds an instance by
 * walking an XmlPullParser until the closing script tag. Each recognised tag is routed to a
 * setter, and author or baseuserinfo elements are handed to BaseUserInfo.parse. replaceInfo
 * overwrites an existing object in place, while the copy constructor builds a separate one that
 * gets its own BaseUserInfo instance.
 */
package com.iflytek.http.protocol.scriptlist;

import android.graphics.Bitmap;

import com.iflytek.http.protocol.loadconfig.BaseUserInfo;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * 单条脚本详细信息
 */
public class ScriptInfo extends ScriptAdditionalInfo implements Serializable
{
    /**
     * These codes describe the int kept by setCommitStatus; the parser stores whatever integer the
     * commit tag carries and does not check it against this range.
     */
    public final static int CMT_STATUS_NOTCOMMIT = 0;
    
    public final static int CMT_STATUS_COMMITING = 1;
    
    public final static int CMT_STATUS_COMMITED = 2;
    
    private String mId;
    
    private String mTextContent; // 文本内容
    
    private String mAudioUrl; // 录音内容url
    
    private String mScriptDesc; // 描述
    
    /**
     * May be null when no author element was parsed; getUserIcon guards against that case.
     */
    private BaseUserInfo mAuthorInfo;
    
    /**
     * Overwrites this object's fields with those of info and shares info's author object by
     * reference rather than building a new one. mCheckStatusDesc and mCommitStatus are left
     * unchanged.
     */
    public void replaceInfo(ScriptInfo info)
    {
        mReleaseTime = info.mReleaseTime;
        mRelease = info.mRelease;
        
        mUpCount = info.mUpCount;
        mDownCount = info.mDownCount;
        mStoreCount = info.mStoreCount;
        mShareCount = info.mShareCount;
        
        mTypeStr = info.mTypeStr;
        mType = info.mType;
        
        mCheckStatus = info.mCheckStatus;
        mIsPreset = info.mIsPreset;
        mScriptName = info.mScriptName;
        
        mAuthorInfo = info.mAuthorInfo;
        
        mId = info.mId;
        mAudioUrl = info.mAudioUrl;
        mScriptDesc = info.mScriptDesc;
        mTextContent = info.mTextContent;
    }
    
    public ScriptInfo()
    {}
    
    /**
     * Copies the inherited fields through the super constructor, then the script's own fields.
     */
    public ScriptInfo(ScriptInfo scriptInfo)
    {
        super(scriptInfo);
        
        // A null author stays null in the copy, because the BaseUserInfo copy constructor is only
        // called when an author exists.
        if (null != scriptInfo.mAuthorInfo)
        {
            mAuthorInfo = new BaseUserInfo(scriptInfo.mAuthorInfo);
        }
        
        mId = scriptInfo.mId;
        mAudioUrl = scriptInfo.mAudioUrl;
        mScriptDesc = scriptInfo.mScriptDesc;
        mTextContent = scriptInfo.mTextContent;
    }
    
    public void setAudioUrl(String audioUrl)
    {
        this.mAudioUrl = audioUrl;
    }
    
    public String getAudioUrl()
    {
        return mAudioUrl;
    }
    
    public void setScriptDesc(String scriptDesc)
    {
        this.mScriptDesc = scriptDesc;
    }
    
    public String getScriptDesc()
    {
        return mScriptDesc;
    }
    
    public void setTextContent(String textContent)
    {
        this.mTextContent = textContent;
    }
    
    public String getTextContent()
    {
        return mTextContent;
    }
    
    public void setAuthorInfo(BaseUserInfo authorInfo)
    {
        mAuthorInfo = authorInfo;
    }
    
    public BaseUserInfo getAuthorInfo()
    {
        return mAuthorInfo;
    }
    
    /**
     * Returns null when there is no author; otherwise it delegates to the author's own icon.
     */
    public Bitmap getUserIcon()
    {
        if (mAuthorInfo != null)
        {
            return mAuthorInfo.getUserIcon();
        }
        else
            return null;
    }
    
    public void setId(String id)
    {
        mId = id;
    }
    
    public String getId()
    {
        return mId;
    }
    
    /**
     * Reads from the parser's current event and returns the script built so far once it reaches
     * the closing script tag or the end of the document.
     */
    public static ScriptInfo parseScriptInfo(XmlPullParser parser)
            throws IOException, XmlPullParserException
    {
        ScriptInfo scriptInfo = new ScriptInfo();
        
        String value = "";
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT)
        {
            String tag = parser.getName();
            // Events without a name, such as text, are skipped and the loop just advances.
            if (tag != null)
            {
                if (type == XmlPullParser.START_TAG)
                {
                    if ("id".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setId(value);
                    }
                    else if ("textcontent".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setTextContent(value);
                    }
                    else if ("audiourl".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setAudioUrl(value);
                    }
                    else if ("scriptdesc".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setScriptDesc(value);
                    }
                    else if ("releasetime".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setReleaseTime(value);
                    }
                    else if ("release".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setRelease(value);
                    }
                    else if ("upcount".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        // As with every numeric tag here, non-numeric or empty text makes
                        // Integer.parseInt throw a NumberFormatException that propagates to the
                        // caller.
                        scriptInfo.setUpCount(Integer.parseInt(value));
                    }
                    else if ("downcount".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setDownCount(Integer.parseInt(value));
                    }
                    else if ("storecount".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setStoreCount(Integer.parseInt(value));
                    }
                    else if ("sharecount".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setShareCount(Integer.parseInt(value));
                    }
                    else if ("scripttype".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setType(value);
                    }
                    else if ("checkstatus".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setCheckStatus(value);
                    }
                    else if ("checkdesc".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setCheckStatusDesc(value);
                    }
                    else if ("preset".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setPreset(value);
                    }
                    else if ("commit".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        // The commit tag is the only source of mCommitStatus in this parser; for
                        // example, text "1" stores 1, which matches CMT_STATUS_COMMITING.
                        scriptInfo.setCommitStatus(Integer.parseInt(value));
                    }
                    else if ("scriptname".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        scriptInfo.setScriptName(value);
                    }
                    else if ("author".equalsIgnoreCase(tag)
                            || "baseuserinfo".equalsIgnoreCase(tag))
                    {
                        BaseUserInfo authorInfo = BaseUserInfo.parse(parser,
                                                                     tag);
                        scriptInfo.setAuthorInfo(authorInfo);
                    }
                }
                else if (type == XmlPullParser.END_TAG)
                {
                    if ("script".equalsIgnoreCase(tag))
                    {
                        // Breaks before calling next, so the caller finds the parser still on the
                        // closing script tag, for instance while looping over a list of scripts.
                        break;
                    }
                }
            }
            
            type = parser.next();
        }
        
        return scriptInfo;
    }
}
