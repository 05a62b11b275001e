/*
 * Models one feed item, a recorded work with its author, review status, like state, per-operator
 * ring data and labels, built either from a JSON object or from an XML pull stream by parse. The
 * UI reads it through display helpers: the clip list feeds the text, effect, anchor and record-tip
 * strings, and the operator, fee and deadline strings are each split into three per-operator parts
 * indexed 1 to 3. For labels, doPage must run first; it fills mPageMap from mLabelList. After
 * that, getLabelPage and getNextLabelPage walk those pages through the shared cursor
 * mCurLabelPage.
 */
package com.iflytek.http.protocol.querydymlist;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.viewentity.SelectMusicAdapter.SelectAudioDataModel;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 微视秀item信息
 * 
 */
public class FriendsDymInfo implements SelectAudioDataModel, Serializable
{
    public Object mObjectTag;

    public String mId;

    public AccountInfo mAuthor;

    public Sysnote mSysnote;

    public String mTime;

    public String mName;

    public String mType;

    /**
     * Kept private and reached only through setDymDesc, getDymDesc and formatDymDesc; filled from
     * the "dymdesc" key or tag.
     */
    private String mDymDesc;

    public String mWorkId;

    public String mWorkType;

    public String mWorkAuthor;

    /**
     * The value "1" marks the item as fine. isJingXuan reads it, which decides the name
     * formatSysNote uses and makes isUnCheck true.
     */
    public String mFine;

    private String mAudioUrl;

    private String mAACUrl;

    /**
     * Like count as a decimal string, read by getEnjoyCount and rewritten by addLikeCount; filled
     * from "storecount".
     */
    public String mStoreCount;

    public String mCommentCount;

    /**
     * Like flag for the current user: "1" means liked, and setLike writes "1" or "0"; filled from
     * "store".
     */
    public String mStore;

    /**
     * Holds one of the CHECK_STATUS_* codes below; any other value, null included, makes every
     * isXxx check helper return false.
     */
    public String mCheckstatus;

    public String mCheckDesc;

    public String mDuration;

    /**
     * Three '|'-separated parts, one per operator, read by getFee only when there are exactly
     * three.
     */
    public String mFee;

    /**
     * Three '|'-separated parts, one per operator, read the same way as mFee by getDeadLine.
     */
    public String mDeadLine;

    /**
     * "2" makes isNormalCR true; null, empty or "1" makes isCoolRingRes true.
     */
    public String mRingType;

    /**
     * Three '|'-separated flags, one per operator index 1 to 3, where "1" means that operator has
     * ring data; getFee and getDeadLine gate on it through mHasCRInfoAtOperator.
     */
    public String mOperator;

    public String mDiyRingCount;

    public String mPlayCount;

    public String mRingDesc;

    /**
     * Script items in document order; formatText, formatRecordTip, formatEffect, formatAnchorList
     * and getTextContent all scan it, and only parse and addClipList add to it.
     */
    public List<ScriptItem> mClipList = new ArrayList<ScriptItem>();

    /**
     * Starts as FRIENDS_TYPE_UNKOWN, so an item whose data carries no friends type still has a
     * non-null code that getFriendsType maps to null.
     */
    public String mFriendsType = FRIENDS_TYPE_UNKOWN;

    public String mMobileMusicID;

    /**
     * Source list for doPage; addNewLabel moves entries to the front, and updateLabelList replaces
     * it with a copy.
     */
    public List<RingLabel> mLabelList = new ArrayList<RingLabel>();

    private static final long serialVersionUID = -3130525533370888058L;

    /**
     * 未知好友类型
     */
    public static final String FRIENDS_TYPE_UNKOWN = "-1";

    /**
     * Review status codes compared against mCheckstatus; "0" to "2" count as still waiting in
     * isWaitingCheck2, "3" is passed and "4" is rejected.
     */
    public static final String CHECK_STATUS_NOT_COMMIT = "0";

    public static final String CHECK_STATUS_WAITFOR_COMMIT = "1";

    public static final String CHECK_STATUS_CHECKING = "2";

    public static final String CHECK_STATUS_OK = "3";

    public static final String CHECK_STATUS_NOT_PASS = "4";

    public FriendsDymInfo()
    {
    }

    /**
     * 构造函数。
     * 
     * @param json JSONObject对象。
     */
    public FriendsDymInfo(JSONObject json)
    {
        // Each field is copied only when its key is present, so absent keys keep the field
        // defaults. mClipList and mLabelList are not filled here and stay empty.
        if (json.containsKey("id"))
        {
            mId = json.getString("id");
        }

        if (json.containsKey("author"))
        {
            JSONObject authorJson = json.getJSONObject("author");
            mAuthor = new AccountInfo(authorJson);
        }

        if (json.containsKey("sysnote"))
        {
            JSONObject sysnoteJson = json.getJSONObject("sysnote");
            mSysnote = new Sysnote(sysnoteJson);
        }

        if (json.containsKey("time"))
        {
            mTime = json.getString("time");
        }

        if (json.containsKey("name"))
        {
            mName = json.getString("name");
        }

        if (json.containsKey("type"))
        {
            mType = json.getString("type");
        }

        if (json.containsKey("dymdesc"))
        {
            mDymDesc = json.getString("dymdesc");
        }

        if (json.containsKey("workid"))
        {
            mWorkId = json.getString("workid");
        }

        if (json.containsKey("worktype"))
        {
            mWorkType = json.getString("worktype");
        }

        if (json.containsKey("workauthor"))
        {
            mWorkAuthor = json.getString("workauthor");
        }

        if (json.containsKey("fine"))
        {
            mFine = json.getString("fine");
        }

        if (json.containsKey("audiourl"))
        {
            mAudioUrl = json.getString("audiourl");
        }

        if (json.containsKey("aacurl"))
        {
            mAACUrl = json.getString("aacurl");
        }

        if (json.containsKey("storecount"))
        {
            mStoreCount = json.getString("storecount");
        }

        if (json.containsKey("commentcount"))
        {
            mCommentCount = json.getString("commentcount");
        }

        if (json.containsKey("store"))
        {
            mStore = json.getString("store");
        }

        if (json.containsKey("checkstatus"))
        {
            mCheckstatus = json.getString("checkstatus");
        }

        if (json.containsKey("checkdesc"))
        {
            mCheckDesc = json.getString("checkdesc");
        }

        // Overwrites the "-1" default only when the key exists.
        if (json.containsKey("friendstype"))
        {
            mFriendsType = json.getString("friendstype");
        }

        if (json.containsKey("duration"))
        {
            mDuration = json.getString("duration");
        }

        if (json.containsKey("fee"))
        {
            mFee = json.getString("fee");
        }

        if (json.containsKey("deadline"))
        {
            mDeadLine = json.getString("deadline");
        }

        if (json.containsKey("ringtype"))
        {
            mRingType = json.getString("ringtype");
        }

        if (json.containsKey("operator"))
        {
            mOperator = json.getString("operator");
        }

        if (json.containsKey("diyringcount"))
        {
            mDiyRingCount = json.getString("diyringcount");
        }

        // The "listencount" key carries the play count.
        if (json.containsKey("listencount"))
        {
            mPlayCount = json.getString("listencount");
        }

        // The "aword" key fills mRingDesc.
        if (json.containsKey("aword"))
        {
            mRingDesc = json.getString("aword");
        }
        if (json.containsKey("visible"))
        {
            mVisible = json.getString("visible");
        }
        if (json.containsKey("mobileMusicID"))
        {
            mMobileMusicID = json.getString("mobileMusicID");
        }
    }

    public int getEnjoyCount()
    {
        // An unparsable or null count is read with 0 passed as the default.
        return NumberUtils.toInt(mStoreCount, 0);
    }

    public void addLikeCount(int count)
    {
        // Negative deltas undo a like; the total is clamped at 0, so a count of "0" with count -1
        // stays "0" rather than becoming "-1".
        int total = getEnjoyCount() + count;

        if (total < 0)
        {
            total = 0;
        }

        mStoreCount = String.valueOf(total);
    }

    @Override
    public String getTitle()
    {
        return mName;
    }

    /**
     * 当前运营商是否可以设彩铃
     * 
     * @return
     */
    public boolean isCanSetColorRing(int operatorIndex)
    {
        // Delegates to RingResItem with this item's ring type and operator flags.
        return RingResItem.isCansetColorring(operatorIndex, mRingType, mOperator);
    }

    /**
     * 指定运营商是否有彩铃信息
     * 
     * @return 索引不在1到3之间时，只要运营商信息有效即返回true
     */
    public boolean mHasCRInfoAtOperator(int operatorIndex)
    {
        boolean result = false;
        if (null != mOperator)
        {
            // String.split drops trailing empty strings, so "1|0|" yields two parts and the method
            // returns false.
            String[] infos = mOperator.split("\\|");
            if (null != infos && infos.length == 3)
            {
                // For an index of 1 to 3, the result is that operator's flag: "1|0|1" with index 2
                // reads "0" and returns false. Any other index returns true as soon as the string
                // has three parts.
                if (operatorIndex > 0 && operatorIndex <= 3)
                {
                    result = "1".equals(infos[operatorIndex - 1]);
                }
                else
                {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 运营商信息描述
     * 
     * @param operatorIndex
     * @return
     */
    public String getOperatorInfo(int operatorIndex)
    {
        String result = null;
        if (null != mOperator)
        {
            String[] infos = mOperator.split("\\|");
            if (null != infos && infos.length == 3)
            {
                if (operatorIndex > 0 && operatorIndex <= 3)
                {
                    // The name is returned only when that operator's flag is "1"; otherwise the
                    // result stays null.
                    if ("1".equals(infos[operatorIndex - 1]))
                    {
                        if (operatorIndex == 1)
                        {
                            result = "中国移动";
                        }
                        else if (operatorIndex == 2)
                        {
                            result = "中国联通";
                        }
                        else if (operatorIndex == 3)
                        {
                            result = "中国电信";
                        }
                    }
                }
                else
                {
                    // An index outside 1 to 3 returns the first operator's name without checking
                    // any flag.
                    result = "中国移动";
                }
            }
        }
        return result;
    }

    /**
     * @param operatorIndex
     * @return
     */
    public String getDeadLine(int operatorIndex)
    {
        String deadLine = null;
        if (null != mDeadLine)
        {
            // Needs exactly three parts. For indexes 1 to 3 it also needs mOperator to flag that
            // operator, so with mOperator null every in-range index returns null.
            String[] array = StringUtils.split(mDeadLine, "|");
            if (null != array && array.length == 3)
            {
                if (operatorIndex > 0 && operatorIndex <= 3)
                {
                    if (mHasCRInfoAtOperator(operatorIndex))
                    {
                        // For example, mDeadLine "a|b|c" with mOperator "0|1|0" and index 2
                        // returns "b", while index 1 returns null.
                        deadLine = array[operatorIndex - 1];
                    }
                }
                else
                {
                    // An index outside 1 to 3 falls back to the first part.
                    deadLine = array[0];
                }
            }
        }
        return deadLine;
    }

    /**
     * @param operatorIndex
     * @return
     */
    public String getFee(int operatorIndex)
    {
        String feeInfo = null;
        if (null != mFee)
        {
            // Same rule as getDeadLine: with mFee "200|0|100" and mOperator "1|0|1", index 3 gives
            // "100", index 2 gives null because its flag is "0", and index 0 gives "200".
            String[] array = StringUtils.split(mFee, "|");
            if (null != array && array.length == 3)
            {
                if (operatorIndex > 0 && operatorIndex <= 3)
                {
                    if (mHasCRInfoAtOperator(operatorIndex))
                    {
                        feeInfo = array[operatorIndex - 1];
                    }
                }
                else
                {
                    feeInfo = array[0];
                }
            }
        }
        return feeInfo;
    }

    /**
     * 格式化系统简介信息。
     * 
     * @param context Context对象。
     * @param listener 单击事件监听器对象。
     * @return 格式化过的文本对象。
     */
    public CharSequence formatSysNote(Context context, View.OnClickListener listener, View view)
    {
        CharSequence result = null;
        if (null != mSysnote)
        {
            // Fine items pass the author's formatted nickname, or null when there is no author.
            // All other items pass mWorkAuthor. The result is null when there is no sysnote.
            if (isJingXuan())
            {
                if (null != mAuthor)
                {
                    result = mSysnote.format(context, mAuthor.formatNickName(), listener, view);
                }
                else
                {
                    result = mSysnote.format(context, null, listener, view);
                }
            }
            else
            {
                result = mSysnote.format(context, mWorkAuthor, listener, view);
            }
        }
        return result;
    }

    /**
     * 格式化系统简介信息，不设置点击监听事件
     * 
     * @param context
     * @return
     */
    public String formatSysNoteNoClick(Context context)
    {
        String result = null;
        if (null != mSysnote)
        {
            // Uses the same name choice as formatSysNote, but through the Sysnote variant that
            // takes no listener or view.
            if (isJingXuan())
            {
                if (null != mAuthor)
                {
                    result = mSysnote.formatNoClick(context, mAuthor.formatNickName());
                }
                else
                {
                    result = mSysnote.formatNoClick(context, null);
                }
            }
            else
            {
                result = mSysnote.formatNoClick(context, mWorkAuthor);
            }
        }
        return result;
    }

    /**
     * 设置点评信息。
     * 
     * @param dymDesc 点评文本。
     */
    public void setDymDesc(String dymDesc)
    {
        this.mDymDesc = dymDesc;
    }

    /**
     * 获取点评信息。
     * 
     * @return 点评文本。
     */
    public String getDymDesc()
    {
        return mDymDesc;
    }

    /**
     * 格式化点评信息。
     * 
     * @return 格式化后的点评文本。
     */
    public String formatDymDesc()
    {
        // Blank or null text returns null; otherwise the untrimmed text is wrapped in double
        // quotes, so " hi" becomes "\" hi\"".
        return mDymDesc != null && !"".equals(mDymDesc.trim()) ? String.format("\"%s\"", mDymDesc) : null;
    }

    /**
     * 是否未提交审核。
     * 
     * @return true，未提交审核；false，其他。
     */
    public boolean isNotCommitToCheck()
    {
        return CHECK_STATUS_NOT_COMMIT.equals(mCheckstatus);
    }

    /**
     * 是否等待审核。
     * 
     * @return true，是；false，不是。
     */
    public boolean isWaitingCheck()
    {
        return CHECK_STATUS_WAITFOR_COMMIT.equals(mCheckstatus);
    }

    /**
     * 是否审核中。
     * 
     * @return true，是；false，不是。
     */
    public boolean isChecking()
    {
        return CHECK_STATUS_CHECKING.equals(mCheckstatus);
    }

    /**
     * 是否未提交审核、未审核、或审核中。
     * 
     * @return true，是；false，不是。
     */
    public boolean isWaitingCheck2()
    {
        // Groups the three pre-review codes "0", "1" and "2"; a null status gives false.
        return isNotCommitToCheck() || isWaitingCheck() || isChecking();
    }

    /**
     * 是否审核通过。
     * 
     * @return true，是；false，不是。
     */
    public boolean isCheckPass()
    {
        return CHECK_STATUS_OK.equals(mCheckstatus);
    }

    /**
     * 是否审核失败。
     * 
     * @return true，是；false，不是。
     */
    public boolean isCheckFailed()
    {
        return CHECK_STATUS_NOT_PASS.equals(mCheckstatus);
    }

    /**
     * 添加录音项脚本对象。
     * 
     * @param item ScriptItem脚本录音对象。
     */
    public void addClipList(ScriptItem item)
    {
        mClipList.add(item);
    }

    /**
     * 此微秀是否无需审核。<br/>
     * 审核通过、或来自预置作品库、或是精选微秀时返回true。
     * 
     * @return true，是；false，不是。
     */
    public boolean isUnCheck()
    {
        // An item skips review display when it has passed review, is a preset work (work type
        // "1"), or is a fine item.
        return CHECK_STATUS_OK.equals(mCheckstatus) || WORKTYPE_PRESET.equals(mWorkType) || isJingXuan();
    }

    /**
     * 是否是精选微秀。
     * 
     * @return true，是；false，不是。
     */
    public boolean isJingXuan()
    {
        return "1".equals(mFine);
    }

    /**
     * 是否喜欢此微秀(赞)。
     * 
     * @return true，是；false，不是。
     */
    public boolean isLike()
    {
        return "1".equals(mStore);
    }

    /**
     * 设置此微秀为喜欢或是不喜欢。
     * 
     * @param like true，喜欢；false，不喜欢。
     */
    public void setLike(boolean like)
    {
        mStore = like ? "1" : "0";
    }

    /**
     * 获取好友类型。
     * 
     * @return 通讯录好友、新浪好友、腾讯好友、或null（未知类型）。
     */
    public String getFriendsType()
    {
        String result = null;
        if (null != mFriendsType)
        {
            // Codes "1", "3" and "2" map to fixed labels. Any other code, including the default
            // "-1", returns null.
            if ("1".equalsIgnoreCase(mFriendsType))
            {
                result = "通讯录好友";
            }
            else if ("3".equalsIgnoreCase(mFriendsType))
            {
                result = "新浪好友";
            }
            else if ("2".equalsIgnoreCase(mFriendsType))
            {
                result = "腾讯好友";
            }
        }
        return result;
    }

    /**
     * 格式化作者名称。
     * 
     * @return 格式化后的作者名称。
     */
    public String getFormatNickName()
    {
        String result = null;
        if (null != mAuthor)
        {
            result = mAuthor.formatNickName();
        }
        // Masks an 11-character name that contains "****" down to its last four characters:
        // "123****5678" becomes "尾号5678".
        if (result != null && result.indexOf("****") >= 0 && result.length() == 11)
        {
            result = "尾号" + result.substring(7, 11);
        }
        // When the author gives no usable name, it falls back to the work author, and then to the
        // fixed guest name.
        if (StringUtils.isEmpty((CharSequence) result) && !StringUtils.isEmpty((CharSequence) mWorkAuthor))
        {
            result = mWorkAuthor;
        }
        if (StringUtils.isEmpty((CharSequence) result))
        {
            result = "游客";
        }
        return result;
    }

    /**
     * 获取格式化点评作者名称
     * 
     * @return
     */
    public String getFormatDymAuthorName()
    {
        String result = null;
        if (null != mAuthor)
        {
            result = mAuthor.formatNickName();
        }
        // Unlike getFormatNickName, there is no fallback to mWorkAuthor, so an item without an
        // author name always shows the guest name.
        if (result != null && result.indexOf("****") >= 0 && result.length() == 11)
        {
            result = "尾号" + result.substring(7, 11);
        }
        if (StringUtils.isEmpty((CharSequence) result))
        {
            result = "游客";
        }
        return result;
    }

    /**
     * 格式化喜欢或评论数量。
     * 
     * @param count 喜欢或评论数量。
     * @return 格式化后的资源数量。
     */
    public static String getDisPlayCount(String count)
    {
        int value;
        try
        {
            // A null or non-numeric string throws inside parseInt and is shown as 0.
            value = Integer.parseInt(count);
        }
        catch (Exception e)
        {
            value = 0;
        }
        return NumberFormatHelper.formatCount(value);
    }

    /**
     * 格式化喜欢或评论数量。
     * 
     * @param count 喜欢或评论数量。
     * @return 格式化后的资源数量。
     */
    public static String getDisPlayCount(int count)
    {
        return NumberFormatHelper.formatCount(count);
    }

    /**
     * 格式化录制信息。
     * 
     * @return 格式化后的录制信息。
     */
    public String formatRecordTip()
    {
        int size = mClipList.size();
        for (int i = 0; i < size; i++)
        {
            ScriptItem scriptItem = mClipList.get(i);
            // Any item of type 1 suppresses the tip and returns null, so the tip appears only when
            // no clip is of type 1.
            if (1 == scriptItem.getItemType())
            {
                return null;
            }
        }
        // A null work author is replaced by an empty string, which gives " 录制了一段声音" with a leading
        // space.
        String author = mWorkAuthor;
        if (null == mWorkAuthor)
        {
            author = "";
        }
        return String.format("%s 录制了一段声音", author);
    }

    /**
     * 根据脚本对象格式化文本。
     * 
     * @return 格式化后的文本。
     */
    public String formatText()
    {
        StringBuffer sb = new StringBuffer();
        int size = mClipList.size();
        for (int i = 0; i < size; i++)
        {
            ScriptItem scriptItem = mClipList.get(i);
            // Only type-1 items contribute their text, in list order; an empty list gives "".
            if (scriptItem.getItemType() == 1)
            {
                sb.append(scriptItem.getItemText());
            }
        }
        return sb.toString();
    }

    /**
     * 格式化效果信息。
     * 
     * @return 格式化后的效果文本。
     */
    public String formatEffect()
    {
        int size = mClipList.size();
        StringBuilder sb = new StringBuilder();
        sb.append("特效：");
        List<String> effectList = new ArrayList<String>();
        for (int i = 0; i < size; i++)
        {
            ScriptItem scriptItem = mClipList.get(i);
            if (scriptItem != null)
            {
                String effectName = scriptItem.getItemName();
                // Names are kept once, compared without case, in first-seen order. For example,
                // "Echo", "echo" and "Robot" produce "特效：Echo、Robot". With no effects, the method
                // returns null.
                if (scriptItem.hasEffect() && !exist(effectList, effectName))
                {
                    effectList.add(effectName);
                }
            }

        }
        String result = null;
        if (!effectList.isEmpty())
        {
            int effectSize = effectList.size();
            for (int i = 0; i < effectSize; i++)
            {
                // The separator "、" goes between names, with none after the last.
                if (i != effectSize - 1)
                {
                    sb.append(effectList.get(i) + "、");
                }
                else
                {
                    sb.append(effectList.get(i));
                }
            }
            result = sb.toString();

            if ("".equals(result.trim()))
            {
                result = null;
            }
        }
        return result;
    }

    /**
     * 格式化主播信息。
     * 
     * @return 格式化后的主播文本。
     */
    public String formatAnchorList()
    {
        int size = mClipList.size();
        StringBuilder sb = new StringBuilder();
        sb.append("主播：");
        List<String> anchorList = new ArrayList<String>();
        for (int i = 0; i < size; i++)
        {
            ScriptItem scriptItem = mClipList.get(i);
            if (scriptItem != null)
            {
                String anchorName = scriptItem.getAnchorName();
                // Follows the same rules as formatEffect: unique anchor names, compared without
                // case, in first-seen order, joined after the prefix, with null when there are
                // none.
                if (scriptItem.hasAnchor() && !exist(anchorList, anchorName))
                {
                    anchorList.add(anchorName);
                }
            }

        }
        String result = null;
        if (!anchorList.isEmpty())
        {
            int anchorSize = anchorList.size();
            for (int i = 0; i < anchorSize; i++)
            {
                if (i != anchorSize - 1)
                {
                    sb.append(anchorList.get(i) + "、");
                }
                else
                {
                    sb.append(anchorList.get(i));
                }
            }
            result = sb.toString();

            if ("".equals(result.trim()))
            {
                result = null;
            }
        }
        return result;
    }

    /**
     * Linear search without case; both formatEffect and formatAnchorList use it to keep their
     * lists free of duplicates.
     */
    private boolean exist(List<String> effectList, String effectName)
    {
        boolean result = false;
        for (int i = 0, size = effectList.size(); i < size; i++)
        {
            if (effectName.equalsIgnoreCase(effectList.get(i)))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 添加标签对象。
     * 
     * @param label RingLabel标签对象。
     */
    public void addLabel(RingLabel label)
    {
        mLabelList.add(label);
    }

    public void updateLabelList(List<RingLabel> labelList)
    {
        if (labelList != null)
        {
            // Stores a copy, so later changes to the caller's list do not reach mLabelList; a null
            // argument leaves the current list in place.
            mLabelList = new ArrayList<RingLabel>(labelList);
        }
    }

    /**
     * 把新标签放到列表头部；已存在的标签计数加一。
     * 
     * @param newLabel
     */
    public void addNewLabel(RingLabel newLabel)
    {
        if (newLabel != null && mLabelList != null)
        {
            int index = -1;
            for (int i = 0; i < mLabelList.size(); i++)
            {
                // Finds an existing label with the same id, compared without case.
                if (mLabelList.get(i).mId.equalsIgnoreCase(newLabel.mId))
                {
                    index = i;
                    break;
                }
            }
            if (-1 != index)
            {
                // The new object takes the old count plus one (an old count of "4" gives "5") and
                // replaces the old entry at the head. A label not yet present starts at "1".
                newLabel.mCount = String.valueOf(NumberUtils.toInt(mLabelList.get(index).mCount, 0) + 1);
                mLabelList.remove(index);
                mLabelList.add(0, newLabel);
            }
            else
            {
                newLabel.mCount = "1";
                mLabelList.add(0, newLabel);
            }
        }
    }

    /**
     * 获取标签列表。
     * 
     * @return 标签列表个数。
     */
    public int getLabelCount()
    {
        return mLabelList.size();
    }

    /**
     * 获取标签列表。
     * 
     * @return 标签列表。
     */
    public List<RingLabel> getRingLabelList()
    {
        return mLabelList;
    }

    /**
     * 获取指定页的标签列表，页号等于页总数时回到第一页。
     * @param pageNumber 页号。
     * @return RingLabel列表。
     */
    public List<RingLabel> getLabelPage(int pageNumber)
    {
        // A page number equal to the page count wraps to 0, and the chosen number becomes the
        // current page even when no such page exists.
        if (pageNumber == getLabelPageCount())
        {
            pageNumber = 0;
        }
        mCurLabelPage = pageNumber;
        String key = String.valueOf(mCurLabelPage);
        // Pages are keyed by decimal strings, so an unknown number such as -1 returns null.
        return mPageMap.get(key);
    }

    /**
     * 获取下一页RingLabel列表。
     * 
     * @return RingLabel列表。
     */
    public List<RingLabel> getNextLabelPage()
    {
        // From the last page it wraps to 0. From the reset value -1 it moves to 0. With no pages
        // the count is 0, so -1 equals count minus 1 and the cursor is set to 0, but the lookup
        // returns null.
        if(mCurLabelPage == getLabelPageCount()-1){
            mCurLabelPage = 0;
        }else{
            mCurLabelPage++;
        }
        String key = String.valueOf(mCurLabelPage);
        return mPageMap.get(key);
    }

    /**
     * Current page cursor: -1 before doPage or after resetLabelPage, and 0 right after doPage.
     */
    public int mCurLabelPage = -1;

    /**
     * Page number as a decimal string mapped to the labels on that page; doPage rebuilds it.
     */
    public Map<String, List<RingLabel>> mPageMap = new HashMap<String, List<RingLabel>>();

    /**
     * 获取当页RingLabel列表大小。
     * 
     * @return 列表大小。
     */
    public int getCurLabelPageSize()
    {
        // Goes through getLabelPage, so a cursor equal to the page count is also reset to 0 here;
        // a cursor of -1 reads no page and gives 0.
        List<RingLabel> labelList = getLabelPage(mCurLabelPage);
        return labelList == null ? 0 : labelList.size();
    }

    /**
     * 获取当前页号。
     * 
     * @return 当前页号。
     */
    public int getCurLabelPage()
    {
        return mCurLabelPage;
    }

    /**
     * 获取页总数。
     * 
     * @return 页总数。
     */
    public int getLabelPageCount()
    {
        return mPageMap.size();
    }

    /**
     * 文本分页。
     * 
     * @param labelStringWidth 标签字符串的宽度。
     * @param labelHeight 未使用。
     * @param gap 标签个数上限。
     * @param paint Paint对象。
     */
    public void doPage(int labelStringWidth, int labelHeight, int gap, Paint paint)
    {
        // Rebuilds all pages from the current mLabelList and moves the cursor to the first page,
        // so callers must run it again after the label list changes.
        mCurLabelPage = 0;
        int labelNum = mLabelList.size();
        float[] lengthArray = new float[labelNum];
        for (int i = 0; i < labelNum; i++)
        {
            // Each label's width is the sum of the per-character widths the Paint reports for its
            // formatted text.
            String seg = mLabelList.get(i).formatText().toString();
            float[] tmpLengthArray = new float[seg.length()];
            paint.getTextWidths(seg, tmpLengthArray);
            float length = sum(tmpLengthArray);
            lengthArray[i] = length;
        }
        // Width of the " ... " marker, reserved from the line width when labels are split over
        // pages.
        float separatorLength = paint.measureText(" ... ");
        // Old pages are dropped before new ones are built.
        mPageMap.clear();

        // 一行装不下或标签个数超过上限时分页，否则全部放在第一页
        if (!(sum(lengthArray) <= labelStringWidth) || labelNum > gap)
        {

            // Example: a width of 100 with a marker width of 20 leaves 80, and gap is 3. With
            // widths 30, 40, 30 and 50 (total 150 > 100), page 0 gets the first two labels because
            // 70 + 30 > 80. Page 1 gets the last two because 30 + 50 is not above 80.
            labelStringWidth -= separatorLength;
            float lineHeight = 0; // 当前行使用的宽度
            int pageNo = 0;
            List<RingLabel> labelPage = new ArrayList<RingLabel>();
            for (int i = 0; i < labelNum; i++)
            {
                lineHeight += lengthArray[i];

                // Closes the page once it already holds gap - 1 labels, before the current label
                // is added, so in this branch each page holds at most gap - 1 labels.
                if (labelPage.size() == gap - 1)
                {
                    mPageMap.put(String.valueOf(pageNo), labelPage);
                    pageNo++;
                    labelPage = new ArrayList<RingLabel>();
                    lineHeight = 0;
                }

                labelPage.add(mLabelList.get(i));

                // The last label always closes the page it was added to.
                if (i == labelNum - 1)
                { // the last one
                    mPageMap.put(String.valueOf(pageNo), labelPage);
                    break;
                }

                // 长度判断
                if (lengthArray[i + 1] + lineHeight > labelStringWidth)
                {
                    // Closes the page when the next label's width would push the line past the
                    // reduced width.
                    mPageMap.put(String.valueOf(pageNo), labelPage);
                    pageNo++;
                    labelPage = new ArrayList<RingLabel>();
                    lineHeight = 0;
                }
            }
        }
        else
        {
            // The single page is the label list itself, not a copy, so later changes to mLabelList
            // show through page 0 until doPage runs again.
            mPageMap.put("0", mLabelList);
        }
    }

    /**
     * 重置标签页号。
     */
    public void resetLabelPage()
    {
        // Returns the cursor to -1, so the next getNextLabelPage call starts at page 0.
        mCurLabelPage = -1;
    }

    /**
     * 求一个数组的和。
     * 
     * @param array 需要求和的数组。
     * @return 数组的和。
     */
    private float sum(float[] array)
    {
        float result = 0;
        for (int i = 0; i < array.length; i++)
        {
            result += array[i];
        }
        return result;
    }

    /**
     * 是否是普通彩铃。
     * 
     * @return true，是；false，不是。
     */
    public boolean isNormalCR()
    {
        // Only the code "2" counts as a normal ring.
        return "2".equals(mRingType);
    }

    /**
     * 是否是酷音乐彩铃。
     * 
     * @return true，彩铃类型为空或为1；false，其他。
     */
    public boolean isCoolRingRes()
    {
        // A missing, empty or "1" ring type counts as this kind, so items without the field fall
        // here.
        return StringUtils.isEmpty((CharSequence) mRingType) || "1".equals(mRingType);
    }

    /**
     * Work type codes compared against mWorkType; WORKTYPE_PRESET is one of the conditions in
     * isUnCheck.
     */
    public static final String WORKTYPE_PRESET = "1";

    public static final String WORKTYPE_USER = "3";

    /**
     * "1" makes isOnlyMeSee true, compared without case; empty or null gives false.
     */
    public String mVisible;

    /**
     * 设置试听资源地址。
     * 
     * @param audioUrl 试听资源地址。
     */
    public void setAudioUrl(String audioUrl)
    {
        this.mAudioUrl = audioUrl;
    }

    /**
     * 获取试听资源地址。
     * 
     * @return 试听资源地址。
     */
    public String getAudioUrl()
    {
        return mAudioUrl;
    }

    /**
     * 设置试听AAC资源地址。
     * 
     * @param aacUrl 试听AAC资源地址。
     */
    public void setAACUrl(String aacUrl)
    {
        this.mAACUrl = aacUrl;
    }

    /**
     * 获取试听AAC资源地址。
     * 
     * @return 试听AAC资源地址。
     */
    public String getAACUrl()
    {
        return mAACUrl;
    }

    /**
     * Lazy cache for getTextContent; the empty string means not yet built.
     */
    private String mTextContent = "";

    /**
     * 获取文本内容。
     * 
     * @return 文本内容。
     */
    public String getTextContent()
    {
        // The text is rebuilt only while the cache is null or empty. Once non-empty, it is
        // returned as is, even if mClipList changes later.
        if (null == mTextContent || "".equalsIgnoreCase(mTextContent))
        {
            if (null != mClipList)
            {
                String textContent = "";
                for (int i = 0; i < mClipList.size(); i++)
                {
                    ScriptItem scriptItem = mClipList.get(i);
                    // Only type-1 items with non-null text are joined, so null texts are skipped
                    // rather than written as "null".
                    if (1 == scriptItem.getItemType() && null != scriptItem.getItemText())
                    {
                        textContent = textContent.concat(scriptItem.getItemText());
                    }
                }
                // An empty result is stored as "", so the next call scans the list again.
                mTextContent = textContent;
            }
        }
        return mTextContent;
    }

    /**
     * 是否仅自己可见
     * 
     * @return
     */
    public boolean isOnlyMeSee()
    {
        // Null or empty visibility counts as visible to others.
        if (StringUtils.isEmpty((CharSequence) mVisible))
        {
            return false;
        }
        return mVisible.equalsIgnoreCase("1");
    }

    /**
     * 解析xml
     * 
     * @param parser
     * @param itemName
     * @return
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static FriendsDymInfo parse(XmlPullParser parser, String itemName) throws IOException, XmlPullParserException
    {
        // Starts from the parser's current event and fills a new item field by field. It returns
        // when it reaches the END_TAG named itemName, compared without case, or at END_DOCUMENT.
        FriendsDymInfo friendsDym = new FriendsDymInfo();

        int type = parser.getEventType();
        // Tag names are matched without case. Unknown tags are passed over, but the loop still
        // visits their children.
        while (type != XmlPullParser.END_DOCUMENT)
        {
            String name = parser.getName();
            // Text and document events have no name and are skipped.
            if (name != null)
            {
                if (type == XmlPullParser.START_TAG)
                {
                    if ("id".equalsIgnoreCase(name))
                    {
                        friendsDym.mId = XmlUtils.readText(parser, name);
                    }
                    else if ("author".equalsIgnoreCase(name))
                    {
                        friendsDym.mAuthor = AccountInfo.parse(parser, name);
                    }
                    else if ("sysnote".equalsIgnoreCase(name))
                    {
                        friendsDym.mSysnote = Sysnote.parse(parser, name);
                    }
                    else if ("time".equalsIgnoreCase(name))
                    {
                        friendsDym.mTime = XmlUtils.readText(parser, name);
                    }
                    else if ("name".equalsIgnoreCase(name))
                    {
                        friendsDym.mName = XmlUtils.readText(parser, name);
                    }
                    else if ("type".equalsIgnoreCase(name))
                    {
                        friendsDym.mType = XmlUtils.readText(parser, name);
                    }
                    else if ("dymdesc".equalsIgnoreCase(name))
                    {
                        friendsDym.mDymDesc = XmlUtils.readText(parser, name);
                    }
                    else if ("workid".equalsIgnoreCase(name))
                    {

                        friendsDym.mWorkId = XmlUtils.readText(parser, name);
                    }
                    else if ("worktype".equalsIgnoreCase(name))
                    {
                        friendsDym.mWorkType = XmlUtils.readText(parser, name);
                    }
                    else if ("workauthor".equalsIgnoreCase(name))
                    {
                        friendsDym.mWorkAuthor = XmlUtils.readText(parser, name);
                    }
                    else if ("fine".equalsIgnoreCase(name))
                    {
                        friendsDym.mFine = XmlUtils.readText(parser, name);
                    }
                    else if ("audiourl".equalsIgnoreCase(name))
                    {
                        friendsDym.mAudioUrl = XmlUtils.readText(parser, name);
                    }
                    else if ("aacurl".equalsIgnoreCase(name))
                    {
                        friendsDym.mAACUrl = XmlUtils.readText(parser, name);
                    }
                    else if ("storecount".equalsIgnoreCase(name))
                    {
                        friendsDym.mStoreCount = XmlUtils.readText(parser, name);
                    }
                    else if ("commentcount".equalsIgnoreCase(name))
                    {
                        friendsDym.mCommentCount = XmlUtils.readText(parser, name);
                    }
                    else if ("store".equalsIgnoreCase(name))
                    {
                        friendsDym.mStore = XmlUtils.readText(parser, name);
                    }
                    else if ("checkstatus".equalsIgnoreCase(name))
                    {
                        friendsDym.mCheckstatus = XmlUtils.readText(parser, name);
                    }
                    else if ("checkdesc".equalsIgnoreCase(name))
                    {
                        friendsDym.mCheckDesc = XmlUtils.readText(parser, name);
                    }
                    else if ("friendstype".equalsIgnoreCase(name))
                    {
                        friendsDym.mFriendsType = XmlUtils.readText(parser, name);
                    }
                    else if ("scriptitem".equalsIgnoreCase(name))
                    {
                        // Each scriptitem and label tag is parsed by its own class and appended,
                        // so repeated tags build up the lists in document order.
                        friendsDym.addClipList(ScriptItem.parse(parser, name));
                    }
                    else if ("label".equalsIgnoreCase(name))
                    {
                        friendsDym.addLabel(RingLabel.parse(parser, name));
                    }
                    else if ("duration".equalsIgnoreCase(name))
                    {
                        friendsDym.mDuration = XmlUtils.readText(parser, name);
                    }
                    else if ("fee".equalsIgnoreCase(name))
                    {
                        friendsDym.mFee = XmlUtils.readText(parser, name);
                    }
                    else if ("deadline".equalsIgnoreCase(name))
                    {
                        friendsDym.mDeadLine = XmlUtils.readText(parser, name);
                    }
                    else if ("ringtype".equalsIgnoreCase(name))
                    {
                        friendsDym.mRingType = XmlUtils.readText(parser, name);
                    }
                    else if ("operator".equalsIgnoreCase(name))
                    {
                        friendsDym.mOperator = XmlUtils.readText(parser, name);
                    }
                    else if ("diyringcount".equalsIgnoreCase(name))
                    {
                        friendsDym.mDiyRingCount = XmlUtils.readText(parser, name);
                    }
                    else if ("listencount".equalsIgnoreCase(name))
                    { // 作品播放数
                        friendsDym.mPlayCount = XmlUtils.readText(parser, name);
                    }
                    else if ("aword".equalsIgnoreCase(name))
                    {
                        friendsDym.mRingDesc = XmlUtils.readText(parser, name);
                    }
                    else if ("visible".equalsIgnoreCase(name))
                    {
                        friendsDym.mVisible = XmlUtils.readText(parser, name);
                    }
                    else if ("mobileMusicID".equalsIgnoreCase(name))
                    {
                        friendsDym.mMobileMusicID = XmlUtils.readText(parser, name);
                    }
                }
                else if (type == XmlPullParser.END_TAG)
                {
                    // Only the end tag matching itemName stops the loop; end tags of child
                    // elements are passed over.
                    if (itemName.equalsIgnoreCase(name))
                    {
                        break;
                    }
                }
            }
            type = parser.next();
        }

        // If the stream ends before the closing item tag, the fields read so far are returned.
        return friendsDym;
    }
}
