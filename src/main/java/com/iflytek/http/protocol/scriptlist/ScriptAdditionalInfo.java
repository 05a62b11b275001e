/*
 * Holds the extra metadata of a script: release state and time, up, down, store and share counts,
 * type, review status with its description, preset flag, name and a commit status. The values are
 * filled in either by the setters or by parse, which walks an XmlPullParser from its current event
 * and sends each recognised child tag's text to the matching setter. Status and flag fields keep
 * the raw strings from the server, and the boolean is* helpers compare those strings against fixed
 * codes. ScriptType is derived from the raw type string in setType and stored beside it.
 */
package com.iflytek.http.protocol.scriptlist;

import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScriptAdditionalInfo implements Serializable
{
    /**
     * 脚本类型
     */
    public enum ScriptType
    {
        /**
         * Unknow is the fallback that setType picks for any type string other than "0" to "3",
         * including null.
         */
        Unknow, Text, Record, SingTTS, TTS
    }
    
    protected String mReleaseTime;
    /**
     * Defaults to "1", so a freshly built object reports isRelease() true until a "release" tag or
     * a setter says otherwise.
     */
    protected String mRelease = "1";// 发布状态, "0"为未发布, "1"为已发布
    
    protected int mUpCount; // 喜欢数
    
    protected int mDownCount; // 否决数
    
    protected int mStoreCount; // 收藏数
    
    protected int mShareCount; // 分享数
    
    protected String mTypeStr; // 脚本类型
    
    /**
     * Only setType assigns this, so it stays null on a new object until a type string has been
     * applied.
     */
    protected ScriptType mType;
    
    /**
     * 审核状态: 0：未提交审核，1：待审核，2：审核中，3：审核通过，4：审核不通过
     */
    /** 初始化,未提交审核 */
    public static final String CHECK_STATUS_NOT_COMMIT = "0";
    
    /** 等待 */
    public static final String CHECK_STATUS_WAITFOR_COMMIT = "1";
    
    /** 审核中 */
    public static final String CHECK_STATUS_CHECKING = "2";
    
    /** 审核通过 */
    public static final String CHECK_STATUS_OK = "3";
    
    /** 审核未通过 */
    public static final String CHECK_STATUS_NOT_PASS = "4";
    
    /**
     * Holds one of the CHECK_STATUS_* codes as received; while it is null, every check-status
     * predicate returns false because each one calls equals on the constant.
     */
    protected String mCheckStatus;
    
    protected String mCheckStatusDesc;
    
    protected String mIsPreset; // 预设, “1”为预设
    
    protected String mScriptName; // 脚本名称
    
    /**
     * Kept apart from the other fields and set only through setCommitStatus; it starts at 0.
     */
    private int mCommitStatus = 0;
    
    public ScriptAdditionalInfo()
    {}
    
    /**
     * Copies every field except mCheckStatusDesc and mCommitStatus, so the new object keeps null
     * and 0 for those two.
     */
    public ScriptAdditionalInfo(ScriptAdditionalInfo info)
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
    }
    
    public void setCheckStatus(String status)
    {
        mCheckStatus = status;
    }
    
    public String getCheckStatus()
    {
        return mCheckStatus;
    }
    
    public void setPreset(String isPreset)
    {
        mIsPreset = isPreset;
    }
    
    public String getIsPreset()
    {
        return mIsPreset;
    }
    
    /**
     * 判断审核未过
     */
    public boolean isCheckFailed()
    {
        // The constant is on the left of equals, so a null status yields false instead of
        // throwing.
        return CHECK_STATUS_NOT_PASS.equals(mCheckStatus);
    }
    
    public boolean isUnCheck()
    {
        return "1".equals(mIsPreset);
    }
    
    public boolean isPreset()
    {
        return "1".equals(mIsPreset);
    }
    
    public boolean isCheckPass()
    {
        return CHECK_STATUS_OK.equals(mCheckStatus);
    }
    
    public boolean isNotCommitToCheck()
    {
        return CHECK_STATUS_NOT_COMMIT.equals(mCheckStatus);
    }
    
    public boolean isWaitingCheck()
    {
        return CHECK_STATUS_WAITFOR_COMMIT.equals(mCheckStatus);
    }
    
    public boolean isChecking()
    {
        return CHECK_STATUS_CHECKING.equals(mCheckStatus);
    }
    
    public String getTypeStr()
    {
        return mTypeStr;
    }
    
    public ScriptType getType()
    {
        return mType;
    }
    
    /**
     * Keeps the raw string in mTypeStr and maps it onto the enum; for example "2" gives SingTTS,
     * while "5" gives Unknow and mTypeStr still reads "5".
     */
    public void setType(String typeValue)
    {
        mTypeStr = typeValue;
        if ("0".equals(typeValue))
            mType = ScriptType.Text;
        else if ("1".equals(typeValue))
            mType = ScriptType.Record;
        else if ("2".equals(typeValue))
            mType = ScriptType.SingTTS;
        else if ("3".equals(typeValue))
            mType = ScriptType.TTS;
        else
            mType = ScriptType.Unknow;
    }
    
    public void setReleaseTime(String time)
    {
        mReleaseTime = time;
    }
    
    public String getReleaseTime()
    {
        return mReleaseTime;
    }
    
    public void setRelease(String isRelease)
    {
        // Accepts only the two known codes; anything else, such as "yes", an empty string or null,
        // stores "1".
        if ("1".equals(isRelease) || "0".equals(isRelease))
        {
            mRelease = isRelease;
        }
        else
        {
            mRelease = "1"; // 默认为已发布
        }
    }
    
    public void setRelease(boolean isRelease)
    {
        // Lets callers set the state without knowing the string codes: true becomes "1" and false
        // becomes "0".
        mRelease = isRelease ? "1" : "0";
    }
    
    public String getRelease()
    {
        return mRelease;
    }
    
    public boolean isRelease()
    {
        return "1".equals(mRelease);
    }
    
    public void setUpCount(int count)
    {
        mUpCount = count;
    }
    
    public int getUpCount()
    {
        return mUpCount;
    }
    
    public void setDownCount(int count)
    {
        mDownCount = count;
    }
    
    public int getDownCount()
    {
        return mDownCount;
    }
    
    public void setStoreCount(int count)
    {
        mStoreCount = count;
    }
    
    public int getStoreCount()
    {
        return mStoreCount;
    }
    
    public void setShareCount(int count)
    {
        mShareCount = count;
    }
    
    public int getShareCount()
    {
        return mShareCount;
    }
    
    public void setScriptName(String scriptName)
    {
        mScriptName = scriptName;
    }
    
    public String getScriptName()
    {
        return mScriptName;
    }
    
    public String getCheckStatusDesc()
    {
        return mCheckStatusDesc;
    }
    
    public void setCheckStatusDesc(String mCheckStatusDesc)
    {
        this.mCheckStatusDesc = mCheckStatusDesc;
    }
    
    public void setCommitStatus(int status)
    {
        mCommitStatus = status;
    }
    
    public int getCommitStatus()
    {
        return mCommitStatus;
    }
    
    /**
     * Starts from the parser's current event, not from the next one, so the caller can position
     * the parser on the opening tag or just before it.
     */
    public static final ScriptAdditionalInfo parse(XmlPullParser parser)
            throws IOException, XmlPullParserException
    {
        ScriptAdditionalInfo addInfo = new ScriptAdditionalInfo();
        
        String value = null;
        int type = parser.getEventType();
        // Stops either at the end of the document or on the closing scriptadditionalinfo tag,
        // whichever comes first, and returns whatever fields were filled so far.
        while (type != XmlPullParser.END_DOCUMENT)
        {
            String tag = parser.getName();
            // Text and document events have no name, so they are skipped and the loop simply
            // advances.
            if (tag != null)
            {
                if (type == XmlPullParser.START_TAG)
                {
                    // Tag names match without regard to case, and unrecognised tags are passed
                    // over without being read.
                    if ("releasetime".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setReleaseTime(value);
                    }
                    else if ("release".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setRelease(value);
                    }
                    else if ("upcount".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        // Integer.parseInt throws NumberFormatException on text such as "" or
                        // "12a"; the exception is not caught here and leaves parse without
                        // returning an object.
                        addInfo.setUpCount(Integer.parseInt(value));
                    }
                    else if ("downcount".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setDownCount(Integer.parseInt(value));
                    }
                    else if ("storecount".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setStoreCount(Integer.parseInt(value));
                    }
                    else if ("sharecount".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setShareCount(Integer.parseInt(value));
                    }
                    else if ("scripttype".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setType(value);
                    }
                    else if ("checkstatus".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setCheckStatus(value);
                    }
                    else if ("preset".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setPreset(value);
                    }
                    else if ("scriptname".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setScriptName(value);
                    }
                    else if ("checkdesc".equalsIgnoreCase(tag))
                    {
                        value = XmlUtils.readText(parser, tag);
                        addInfo.setCheckStatusDesc(value);
                    }
                }
                else if (type == XmlPullParser.END_TAG)
                {
                    if ("scriptadditionalinfo".equalsIgnoreCase(tag))
                    {
                        // Breaks before calling next, so the parser is left on this closing tag
                        // for the caller to continue from.
                        break;
                    }
                }
            }
            
            type = parser.next();
        }
        return addInfo;
    }
}
