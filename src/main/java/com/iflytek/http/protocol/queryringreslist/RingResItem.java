/*
 * Models one ring resource shared by home, album and theme listings. It is filled either from a
 * JSON object by the constructor or from an XML pull stream by parse, and both paths write the
 * same fields. Per-carrier data arrives as three pipe-separated slots in the order given on
 * mOperator. The colour-ring, operator, fee and deadline checks split those strings and index them
 * with simOfUser minus one, treating any simOfUser outside 1 to 3 as an unknown carrier.
 * Permission flags are kept as raw strings and turned into booleans by helper methods that choose
 * the result for empty values, and as a PlayableList the item gives the player its audition URL
 * and ring cache path.
 */
package com.iflytek.http.protocol.queryringreslist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayableList;
import com.iflytek.player.item.NetPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.CpuFeatureHelper;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 首页，专辑，主题等都能用得到的铃声资源
 */
public class RingResItem implements Serializable, PlayableList {

    private static final long serialVersionUID = -7104349759808563758L;

    // 资源ID
    private String mId;
    // 资源类型icon
    private String mIcon;
    // 动漫id
    private String mDymId;
    // 铃声类型
    private String mType;
    // 图片地址
    private String mPicUrl;
    // 铃声标题
    private String mTitle;
    // 大小
    private String mSize;
    // 试听地址
    private String mAudioUrl;
    // AAC试听地址
    private String mAACUrl;
    // 下载次数
    private String mDownloadCount;
    // 铃声的点赞数量
    public int mLikeCount;
    // 是否是登录用户点赞的铃声
    public boolean mIsLike = false;

    // 铃声类型：1酷铃，2普通彩铃，3其他
    public String mRingType = "1";

    // 歌手
    public String mSinger;
    // 播放时间
    public String mDuration;
    // 费用信息 形如 12|13|13
    public String mFeeInfo;
    // 订购截止时间
    public String mDeadLine;
    // 各运营商是否支持该彩铃，形如 1|0|1（移动|联通|电信）
    public String mOperator;
    public String mRecommendName;
    public String mRecommendId;
    /**
     * Raw "addtime" text, stored without parsing in both the JSON and XML paths.
     */
    public String mAddToThemeTime;
    // 原始DIYRINGCOUNT，可能为空
    public String mDiyRingCount;
    // 原始DIYRINGCOUNT，数字类型
    public int mDiyRingCountInt = 0;
    // 专辑封面
    public String mCoverImgUrl;
    /**
     * Read by isDuJiaResource, which tests for exactly "1".
     */
    public String mSourceType;
    public String mCreatedTime;
    // 创意点歌的辩词
    public String mWorkText;
    // 创意点歌的描述
    public String mIntroduction;
    // 创意点歌的审核标志
    public String mIsUnCheck;
    // 资源评论总数
    public String mCommentCount;
    // 纯播放次数
    public String mPlayCount;
    // 资源描述
    public String mRingResDesc;
    /**
     * Raw "imagedesc" value; when non-empty it takes precedence over the cover and picture URLs in
     * getPicUrl.
     */
    public String mImgDesc;
    // 赞次数
    public int mPraiseTimes;
    // 分享次数
    public int mShareTimes;
    // 作者
    public AuthorItem mAuthor;
    // 铃声谁可见，可以为空值
    public String mVisible;
    // 是否是一波铃音
    public String mIsSmsRing;
    // 是否是用户喜欢的铃声
    public boolean mIsPraised;
    // 是否可以设置为本地铃音
    public String mSetLocal;
    // 是否可以分享
    public String mCanShare;
    // 是否可以给其他人
    public String mCanSend;
    /**
     * Only the JSON constructor fills this, from the mixed-case key "mobileMusicID"; parse has no
     * matching tag, so XML items keep null.
     */
    public String mMobileMusicID;
    // 动态铃声的包（以 .dym 结尾即动态铃声）、彩铃的试听地址和制作任务号
    private String mZipUrl;
    /**
     * The JSON constructor reads streamurl and taskid without a containsKey check, so they become
     * null when the keys are absent; parse sets them only when the matching tag appears.
     */
    private String mStreamUrl;
    private String mTaskId;
    /**
     * Neither parser nor the copy constructor sets this, so it is false after construction and
     * changes only through setDymic.
     */
    private boolean mIsDymic;
    // 资源的人工标签
    public List<String> mLabels;

    /**
     * Used by parse; every field keeps its default, so mRingType is "1" and isCoolRingRes returns
     * true until a ringtype tag arrives.
     */
    public RingResItem() {
        super();
    }

    // 只要头信息
    public RingResItem(RingResItem item) {
        // Copies only the listing header fields. Dym id, operator, fee, deadline, labels and flags
        // stay at their defaults and mRingType is back to "1", so on the copy hasCRInfoAtOperator
        // returns false and getFee returns null for every simOfUser.
        mId = item.mId;
        mIcon = item.mIcon;
        mType = item.mType;
        mPicUrl = item.mPicUrl;
        mTitle = item.mTitle;
        mSize = item.mSize;
        mAudioUrl = item.mAudioUrl;
        mAACUrl = item.mAACUrl;
        mDownloadCount = item.mDownloadCount;
    }

    public RingResItem(JSONObject jsonObject) {
        super();

        // Each key is copied only when present, so a missing key keeps the field default (null, 0,
        // false, or "1" for mRingType); a present key holding JSON null still overwrites the field
        // with null.
        if (jsonObject.containsKey( "id" ))
            setId( jsonObject.getString( "id" ) );

        if (jsonObject.containsKey( "icon" ))
            setIcon( jsonObject.getString( "icon" ) );

        if (jsonObject.containsKey( "dymid" ))
            setDymId( jsonObject.getString( "dymid" ) );

        if (jsonObject.containsKey( "title" ))
            setTitle( jsonObject.getString( "title" ) );

        if (jsonObject.containsKey( "size" ))
            setSize( jsonObject.getString( "size" ) );

        if (jsonObject.containsKey( "audiourl" ))
            setAudioUrl( jsonObject.getString( "audiourl" ) );

        if (jsonObject.containsKey( "aacurl" ))
            setAACUrl( jsonObject.getString( "aacurl" ) );

        if (jsonObject.containsKey( "downloadcount" ))
            setDownloadCount( jsonObject.getString( "downloadcount" ) );

        // When both keys exist, "type" wins over "worktype"; parse instead keeps whichever of the
        // two tags comes last.
        if (jsonObject.containsKey( "type" ) || jsonObject.containsKey( "worktype" )) {
            setType( jsonObject.containsKey( "type" ) ? jsonObject.getString( "type" )
                    : jsonObject.getString( "worktype" ) );
        }

        if (jsonObject.containsKey( "likecount" )) {
            // setLikeCount stores 0 when the text is null or not an integer.
            setLikeCount( jsonObject.getString( "likecount" ) );
        }
        if (jsonObject.containsKey( "picurl" ))
            setPicUrl( jsonObject.getString( "picurl" ) );

        if (jsonObject.containsKey( "singer" )) {
            mSinger = jsonObject.getString( "singer" );
        }

        if (jsonObject.containsKey( "duration" )) {
            mDuration = jsonObject.getString( "duration" );
        }

        if (jsonObject.containsKey( "fee" )) {
            mFeeInfo = jsonObject.getString( "fee" );
        }

        if (jsonObject.containsKey( "deadline" )) {
            mDeadLine = jsonObject.getString( "deadline" );
        }

        if (jsonObject.containsKey( "ringtype" )) {
            mRingType = jsonObject.getString( "ringtype" );
        }

        if (jsonObject.containsKey( "operator" )) {
            mOperator = jsonObject.getString( "operator" );
        }

        if (jsonObject.containsKey( "recommendname" )) {
            mRecommendName = jsonObject.getString( "recommendname" );
        }

        if (jsonObject.containsKey( "recommendid" )) {

            mRecommendId = jsonObject.getString( "recommendid" );
        }
        if (jsonObject.containsKey( "addtime" )) {
            mAddToThemeTime = jsonObject.getString( "addtime" );
        }
        if (jsonObject.containsKey( "diyringcount" )) {
            // Only the int form is filled here, with 0 as the fallback passed to
            // NumberUtils.parseInt; mDiyRingCount stays null on this path, whereas parse fills
            // both.
            String numString = jsonObject.getString( "diyringcount" );
            mDiyRingCountInt = NumberUtils.parseInt( numString, 0 );
        }
        if (jsonObject.containsKey( "imgurl" )) {
            mCoverImgUrl = jsonObject.getString( "imgurl" );
        }

        if (jsonObject.containsKey( "sourcetype" )) {
            mSourceType = jsonObject.getString( "sourcetype" );
        }

        if (jsonObject.containsKey( "createdtime" )) {
            mCreatedTime = jsonObject.getString( "createdtime" );
        }

        if (jsonObject.containsKey( "worktext" )) {
            mWorkText = jsonObject.getString( "worktext" );
        }

        if (jsonObject.containsKey( "introduction" )) {
            mIntroduction = jsonObject.getString( "introduction" );
        }

        if (jsonObject.containsKey( "isuncheck" )) {
            mIsUnCheck = jsonObject.getString( "isuncheck" );
        }

        if (jsonObject.containsKey( "commentcount" )) {
            mCommentCount = jsonObject.getString( "commentcount" );
        }

        if (jsonObject.containsKey( "listencount" )) {
            mPlayCount = jsonObject.getString( "listencount" );
        }
        if (jsonObject.containsKey( "aword" )) {
            mRingResDesc = jsonObject.getString( "aword" );
        }

        if (jsonObject.containsKey( "imagedesc" )) {
            mImgDesc = jsonObject.getString( "imagedesc" );
        }

        if (jsonObject.containsKey( "praisedtimes" )) {
            String numString = jsonObject.getString( "praisedtimes" );
            mPraiseTimes = NumberUtils.parseInt( numString, 0 );
        }

        if (jsonObject.containsKey( "sharetimes" )) {
            String numString = jsonObject.getString( "sharetimes" );
            mShareTimes = NumberUtils.parseInt( numString, 0 );
        }

        if (jsonObject.containsKey( "author" )) {
            // The author key may hold JSON null; only a real object produces an AuthorItem,
            // otherwise mAuthor stays null.
            JSONObject tempObject = jsonObject.getJSONObject( "author" );
            if (tempObject != null) {
                mAuthor = new AuthorItem( tempObject );
            }
        }

        if (jsonObject.containsKey( "visible" )) {
            mVisible = jsonObject.getString( "visible" );
        }

        if (jsonObject.containsKey( "smsring" )) {
            mIsSmsRing = jsonObject.getString( "smsring" );
        }

        if (jsonObject.containsKey( "isuserlike" )) {
            // Only "1", compared case-insensitively, sets mIsLike; any other value leaves it at
            // its default of false.
            String isPraised = jsonObject.getString( "isuserlike" );
            if (StringUtils.isNotEmpty( isPraised ) && isPraised.equalsIgnoreCase( "1" )) {
                mIsLike = true;
            }
        }
        if (jsonObject.containsKey( "setlocal" )) {
            mSetLocal = jsonObject.getString( "setlocal" );
        }

        if (jsonObject.containsKey( "canshare" )) {
            mCanShare = jsonObject.getString( "canshare" );
        }

        if (jsonObject.containsKey( "cansend" )) {
            mCanSend = jsonObject.getString( "cansend" );
        }

        if (jsonObject.containsKey( "mobileMusicID" )) {
            mMobileMusicID = jsonObject.getString( "mobileMusicID" );
        }
        // fastjson's getString returns null for an absent key, so these three fields are always
        // assigned, possibly to null.
        mZipUrl = jsonObject.getString( "zipurl" );
        mStreamUrl = jsonObject.getString( "streamurl" );
        mTaskId = jsonObject.getString( "taskid" );

        if (jsonObject.containsKey( "labels" )) {
            // A null array leaves mLabels null, and labelSize then reports 0; entries rejected by
            // StringUtils.isNotEmpty are dropped and the rest keep server order.
            JSONArray labelArray = jsonObject.getJSONArray( "labels" );
            if (labelArray != null) {
                mLabels = new ArrayList<>();
                for (String labelString : (Iterable<String>) (Iterable) labelArray) {
                    if (StringUtils.isNotEmpty( labelString )) {
                        mLabels.add( labelString );
                    }
                }
            }
        }
    }

    public boolean isOnlyMeSee() {
        // Empty or null visibility means the ring is not restricted; only "1", case-insensitively,
        // limits it to the owner.
        if (StringUtils.isEmpty( mVisible ))
            return false;
        return mVisible.equalsIgnoreCase( "1" );
    }

    public boolean isCanSetLocal() {
        // A missing flag means allowed: null or empty gives true, otherwise only "1" does, so "0"
        // or "2" gives false.
        if (StringUtils.isEmpty( mSetLocal ))
            return true;
        return mSetLocal.equalsIgnoreCase( "1" );
    }

    public boolean isCanShare() {
        // Same empty-means-allowed rule as isCanSetLocal.
        if (StringUtils.isEmpty( mCanShare ))
            return true;
        return mCanShare.equalsIgnoreCase( "1" );
    }

    public boolean isCanSend() {
        // Same empty-means-allowed rule as isCanSetLocal.
        if (StringUtils.isEmpty( mCanSend ))
            return true;
        return mCanSend.equalsIgnoreCase( "1" );
    }

    public boolean isUnCheck() {
        // Exact, case-sensitive match; null gives false.
        return "1".equals( mIsUnCheck );
    }

    public boolean isSmsRing() {
        return StringUtils.isNotEmpty( mIsSmsRing )
                && "1".equalsIgnoreCase( mIsSmsRing );
    }

    // 彩铃是酷铃，还是普通彩铃
    public boolean isCoolRingRes() {
        // An empty or null ring type counts as a cool ring, as does the default "1"; "2" or
        // anything else gives false.
        if (StringUtils.isEmpty( mRingType ))
            return true;
        if ("1".equals( mRingType ))
            return true;
        return false;
    }

    public boolean isCanSetColorRing() {
        if (StringUtils.isEmpty( mRingType ))
            return true;
        // Only type "3" blocks this check; "2", "9" or null all give true, and no operator data is
        // consulted.
        if (!"3".equals( mRingType ))
            return true;
        return false;
    }

    public boolean isCanSetColorRingWithVip(int simOfUser) {
        // Decides colour-ring settability from this item's ring type and operator slots. Unlike
        // the static isCansetColorring, cool rings here also need the session ConfigInfo to allow
        // ringtone setting, and an absent ConfigInfo counts as allowing it.
        String mLocalAppCode = AppConfig.getInstance().appCode;
        String phoneringCode = MyApplication.getInstance().getString(
                R.string.appcode_ringbooks );
        String ringbooksCode = MyApplication.getInstance().getString(
                R.string.appcode_phonerings );

        // When the local app code equals either resource code, only cool rings qualify, and types
        // 2 and 3 return false whatever the operator string says.
        if (StringUtils.isEqual( mLocalAppCode, phoneringCode )
                || StringUtils.isEqual( mLocalAppCode, ringbooksCode )) {
            if (StringUtils.isEmpty( mRingType )
                    || "1".equals( mRingType )) {
                ConfigInfo mConfigInfo = AppSession.getInstance().getConfigInfo();
                if (mConfigInfo == null || mConfigInfo.isRingtoneSetable()) {
                    return true;
                }
            }
            return false;
        }

        if (StringUtils.isEmpty( mRingType )
                || "1".equals( mRingType )) {
            // 需要对权限做判断
            ConfigInfo mConfigInfo = AppSession.getInstance().getConfigInfo();
            if (mConfigInfo == null || mConfigInfo.isRingtoneSetable()) {
                return true;
            }
            return false;
        }

        if ("3".equalsIgnoreCase( mRingType )) {
            return false;
        }

        // The operator string must split into exactly three slots; String.split drops trailing
        // empty strings, so "1|0|" gives two slots and returns false. With simOfUser 2 and
        // "1|1|0", slot 1 is "1" and the result is true, while simOfUser 0 skips the slot test and
        // returns true.
        if ("2".equals( mRingType )) {
            if (mOperator != null) {
                final String operatorArray[] = mOperator.split( "\\|" );
                if (operatorArray == null || operatorArray.length != 3) {
                    return false;
                }

                if (simOfUser > 0 && simOfUser <= 3) {
                    if ("1".equals( operatorArray[simOfUser - 1] )) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }

        // Reached for unrecognised ring types such as "4", for type 2 with a null operator, and
        // for an in-range simOfUser whose slot is not "1".
        return false;
    }

    /**
     * 返回的是1移动，2联通，3电信，无法识别时为0
     */
    public static int getSimType(String imsi) {
        // Matches the IMSI's leading digits against fixed prefixes in the order shown; a null,
        // empty or unmatched IMSI gives 0, which callers treat as an unknown carrier.
        if (StringUtils.isNotEmpty( imsi )) {
            if (imsi.startsWith( "46000" ) || imsi.startsWith( "46002" )
                    || imsi.startsWith( "46007" )) {
                return 1;
            } else if (imsi.startsWith( "46001" )) {
                return 2;
            } else if (imsi.startsWith( "46003" ) || imsi.startsWith( "46005" )) {
                return 3;
            }
        }
        return 0;
    }

    // simOfUser 1移动，2联通，3电信
    public boolean isCanSetColorRing(int simOfUser) {
        // Delegates to the static check with this item's ring type and operator string.
        return isCansetColorring( simOfUser, mRingType, mOperator );
    }

    public static boolean isCansetColorring(int simOfUser, String ringType, String operator) {
        // Static form usable without an item instance; cool rings pass here without consulting
        // ConfigInfo, and type 3 always fails outside the two special app codes.
        String mLocalAppCode = AppConfig.getInstance().appCode;
        String phoneringCode = MyApplication.getInstance().getString(
                R.string.appcode_ringbooks );
        String ringbooksCode = MyApplication.getInstance().getString(
                R.string.appcode_phonerings );

        if (StringUtils.isEqual( mLocalAppCode, phoneringCode )
                || StringUtils.isEqual( mLocalAppCode, ringbooksCode )) {
            if (StringUtils.isEmpty( ringType )
                    || "1".equals( ringType )) {
                return true;
            }
            return false;
        }

        if (StringUtils.isEmpty( ringType )
                || "1".equals( ringType )) {
            return true;
        }

        if ("3".equalsIgnoreCase( ringType )) {
            return false;
        }

        if ("2".equals( ringType )) {
            if (operator != null) {
                final String operatorArray[] = operator.split( "\\|" );
                if (operatorArray == null || operatorArray.length != 3) {
                    return false;
                }

                if (simOfUser > 0 && simOfUser <= 3) {
                    // Slot 1 also requires CpuFeatureHelper's cpuFlag; for example "1|0|0" with
                    // cpuFlag false gives false even though the slot is "1".
                    if (simOfUser == 1) {
                        if ("1".equals( operatorArray[simOfUser - 1] ) && CpuFeatureHelper.getInstance().cpuFlag) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    if ("1".equals( operatorArray[simOfUser - 1] )) {
                        return true;
                    }
                } else {
                    // Unknown SIM: a ConfigInfo whose hasCaller reports true allows setting before
                    // any slot is examined.
                    ConfigInfo mConfigInfo = AppSession.getInstance().getConfigInfo();
                    if (mConfigInfo != null && mConfigInfo.hasCaller()) {
                        return true;
                    }

                    // With cpuFlag set, this condition reduces to slot 0 being "1", and the inner
                    // test then returns true, so the result is just that slot. Without cpuFlag, it
                    // passes unless the slots read "1", not "1", not "1"; for example "1|0|0"
                    // returns false, while "0|1|0" goes on to the IMSI check.
                    if ((CpuFeatureHelper.getInstance().cpuFlag || !"1".equals( operatorArray[0] )
                            || "1".equals( operatorArray[1] )
                            || "1".equals( operatorArray[2] ))
                            && (!CpuFeatureHelper.getInstance().cpuFlag
                            || "1".equals( operatorArray[0] ))) {
                        if (CpuFeatureHelper.getInstance().cpuFlag
                                && "1".equals( operatorArray[0] )) {
                            return true;
                        } else {
                            // 根据IMSI判断运营商
                            int simType = getSimType( AppConfig.getInstance()
                                    .getImsi() );
                            if (simType <= 0 || simType > 3) {

                                return true;
                            }

                            simType = simType - 1;
                            return "1".equals( operatorArray[simType] );
                        }
                    } else {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    // 检测对应运营商是否有彩铃资源 simOfUser 1移动，2联通，3电信
    public boolean hasCRInfoAtOperator(int simOfUser) {

        // A null operator or a slot count other than three gives false, and an out-of-range
        // simOfUser gives true without inspecting any slot. For example, "0|0|1" gives true with
        // simOfUser 3 and false with simOfUser 1.
        if (mOperator != null) {
            final String operatorArray[] = mOperator.split( "\\|" );
            if (operatorArray == null || operatorArray.length != 3) {
                return false;
            }

            if (simOfUser > 0 && simOfUser <= 3) {
                if ("1".equals( operatorArray[simOfUser - 1] )) {
                    return true;
                }
            } else {
                return true;
            }
        }

        return false;
    }

    public static boolean hasCRInfoAtOperator(String operator, int simOfUser) {

        // Same rules as the instance method, applied to the string passed in instead of mOperator.
        if (operator != null) {
            final String operatorArray[] = operator.split( "\\|" );
            if (operatorArray == null || operatorArray.length != 3) {
                return false;
            }

            if (simOfUser > 0 && simOfUser <= 3) {
                if ("1".equals( operatorArray[simOfUser - 1] )) {
                    return true;
                }
            } else {
                return true;
            }
        }

        return false;
    }

    // simOfUser 1移动，2联通，3电信
    public String getOperatorInfo(int simOfUser) {

        // An in-range simOfUser whose slot is not "1" falls through to null, while an out-of-range
        // simOfUser reports the first carrier name without checking any slot.
        if (mOperator != null) {
            final String operatorArray[] = mOperator.split( "\\|" );
            if (operatorArray == null || operatorArray.length != 3) {
                return null;
            }

            if (simOfUser > 0 && simOfUser <= 3) {
                if ("1".equals( operatorArray[simOfUser - 1] )) {
                    String operatorName = null;
                    if (simOfUser == 1) {
                        operatorName = "中国移动";
                    } else if (simOfUser == 2) {
                        operatorName = "中国联通";
                    } else if (simOfUser == 3) {
                        operatorName = "中国电信";
                    }

                    return operatorName;
                }
            } else {
                return "中国移动";
            }
        }

        return null;
    }

    // 设备真实的运营商为1,2数字，这里为1|0|1字符串型，以及对数字型的转换
    public String getDeadLine(int simOfUser) {

        if (mDeadLine != null) {
            // Splits with StringUtils.split and needs exactly three parts. Availability is taken
            // from mOperator through hasCRInfoAtOperator, so a deadline is withheld when that
            // carrier's operator slot is not "1" or mOperator is null, even if this slot holds
            // text. An out-of-range simOfUser returns the first slot unchecked.
            String[] mDeadLineArray = StringUtils.split( mDeadLine, "|" );
            if (mDeadLineArray == null || mDeadLineArray.length != 3) {
                return null;
            }

            if ((simOfUser > 0) && (simOfUser <= 3)) {
                return hasCRInfoAtOperator( simOfUser ) ? mDeadLineArray[simOfUser - 1] : null;
            } else {
                return mDeadLineArray[0];
            }
        }

        return null;
    }

    public String getFee(int simOfUser) {
        // Same slot rules as getDeadLine. With fee "12|13|13" and operator "1|0|1", simOfUser 2
        // gives null, 3 gives "13" and 0 gives "12"; with a null operator, simOfUser 1 gives null.
        if (mFeeInfo != null) {
            String[] mFeeArray = StringUtils.split( mFeeInfo, "|" );
            if (mFeeArray == null || mFeeArray.length != 3) {
                return null;
            }

            if ((simOfUser > 0) && (simOfUser <= 3)) {
                return hasCRInfoAtOperator( simOfUser ) ? mFeeArray[simOfUser - 1] : null;
            } else {
                return mFeeArray[0];
            }
        }

        return null;
    }

    public boolean isLike() {
        return mIsLike;
    }

    public void setLike(boolean isLike) {
        this.mIsLike = isLike;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public String getIcon() {
        return this.mIcon;
    }

    public boolean isNewIcon() {
        // Icon "3" counts as both new and hot.
        return ("1".equals( mIcon ) || "3".equals( mIcon ));
    }

    public boolean isHotIcon() {
        return ("2".equals( mIcon ) || "3".equals( mIcon ));
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setDymId(String mDymId) {
        this.mDymId = mDymId;
    }

    public String getDymId() {
        return this.mDymId;
    }

    public String getZipUrl() {
        return mZipUrl;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public boolean isDymic() {
        return mIsDymic;
    }

    public void setDymic(boolean isDymic) {
        mIsDymic = isDymic;
    }

    public String getType() {
        return this.mType;
    }

    public void setPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public String getPicUrl() {
        // Precedence is image description, then cover image URL, then picture URL; null only when
        // all three are empty.
        if (!StringUtils.isEmpty( mImgDesc ))
            return mImgDesc;
        if (!StringUtils.isEmpty( mCoverImgUrl ))
            return mCoverImgUrl;
        if (!StringUtils.isEmpty( mPicUrl ))
            return mPicUrl;
        return null;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getSize() {
        return this.mSize;
    }

    public void setSize(String mSize) {
        this.mSize = mSize;
    }

    public String getAudioUrl() {
        return this.mAudioUrl;
    }

    public boolean hasPlayUrl() {
        // True even when only the AAC URL is set, while createPlayableItem and getCacheFilePath
        // read only mAudioUrl, so an AAC-only item passes this check but yields no playable item.
        return StringUtils.isNotEmpty( mAudioUrl )
                || StringUtils.isNotEmpty( mAACUrl );
    }

    public void setAudioUrl(String mAudioUrl) {
        this.mAudioUrl = mAudioUrl;
    }

    public String getAACUrl() {
        return this.mAACUrl;
    }

    public void setAACUrl(String url) {
        this.mAACUrl = url;
    }

    public String getDownloadCount() {
        return this.mDownloadCount;
    }

    public void setDownloadCount(String mDownloadCount) {
        this.mDownloadCount = mDownloadCount;
    }

    public void increaseDownloadCount() {
        // A null or non-numeric count restarts from 0, so null becomes "1" and "41" becomes "42".
        int count = 0;
        try {
            count = Integer.parseInt( mDownloadCount );
        } catch (Exception e) {
        }
        ++count;
        mDownloadCount = String.valueOf( count );
    }

    public void setLikeCount(String count) {
        try {
            // Any parse failure, including null input, stores 0 rather than keeping the previous
            // count.
            this.mLikeCount = Integer.parseInt( count );
        } catch (Exception e) {
            this.mLikeCount = 0;
        }
    }

    public int getLikeCount() {
        return this.mLikeCount;
    }

    public void addLikeCount(int addLike) {
        // Clamps at zero; for example, a count of 1 with addLike -3 ends at 0 instead of -2.
        this.mLikeCount += addLike;
        if (this.mLikeCount < 0)
            this.mLikeCount = 0;
    }

    public boolean isNormalCR() {

        // Exact match on "2"; the default "1" and null both give false.
        if ("2".equals( mRingType )) {
            return true;
        }
        return false;
    }

    public boolean isDuJiaResource() {

        // Exact match on "1" in mSourceType; null gives false.
        if ("1".equals( mSourceType )) {
            return true;
        }
        return false;
    }

    // 热门为8，新为4，否则为0
    public int isNewOrHotRing() {
        // Hot is tested first, so icon "3", which is both hot and new, yields 8 rather than 4.
        if (isHotIcon()) {
            return 8;
        }
        if (isNewIcon()) {
            return 4;
        }

        return 0;
    }

    public int labelSize() {
        // mLabels is null when the JSON had no usable labels array and for every item built by
        // parse, which never reads labels.
        return mLabels != null ? mLabels.size() : 0;
    }

    public final static RingResItem parse(XmlPullParser parser, String tagName) throws IOException,
            XmlPullParserException {
        // Starts from the parser's current event and walks every event. Tags whose names match a
        // known field case-insensitively are read through XmlUtils.readText; other tags are
        // ignored, but their children are still visited, so a nested tag with a known name also
        // overwrites the field.
        RingResItem item = new RingResItem();
        String name;
        int eventType = parser.getEventType();
        // The loop stops at the end of the document or at the end tag named tagName, compared
        // case-insensitively; tagName must be non-null.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            if (name != null) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("id".equalsIgnoreCase( name )) {
                        item.setId( XmlUtils.readText( parser, name ) );
                    } else if ("icon".equalsIgnoreCase( name )) {
                        item.setIcon( XmlUtils.readText( parser, name ) );
                    } else if ("dymid".equalsIgnoreCase( name )) {
                        item.setDymId( XmlUtils.readText( parser, name ) );
                    } else if ("title".equalsIgnoreCase( name )) {
                        item.setTitle( XmlUtils.readText( parser, name ) );
                    } else if ("size".equalsIgnoreCase( name )) {
                        item.setSize( XmlUtils.readText( parser, name ) );
                    } else if ("audiourl".equalsIgnoreCase( name )) {
                        item.setAudioUrl( XmlUtils.readText( parser, name ) );
                    } else if ("aacurl".equalsIgnoreCase( name )) {
                        item.setAACUrl( XmlUtils.readText( parser, name ) );
                    } else if ("downloadcount".equalsIgnoreCase( name )) {
                        item.setDownloadCount( XmlUtils.readText( parser, name ) );
                    } else if ("type".equalsIgnoreCase( name )) {
                        item.setType( XmlUtils.readText( parser, name ) );
                    } else if ("likecount".equalsIgnoreCase( name )) {
                        item.setLikeCount( XmlUtils.readText( parser, name ) );
                    } else if ("picurl".equalsIgnoreCase( name )) {
                        item.setPicUrl( XmlUtils.readText( parser, name ) );
                    } else if ("singer".equalsIgnoreCase( name )) {

                        item.mSinger = XmlUtils.readText( parser, name );
                    } else if ("duration".equalsIgnoreCase( name )) {

                        item.mDuration = XmlUtils.readText( parser, name );
                    } else if ("fee".equalsIgnoreCase( name )) {

                        item.mFeeInfo = XmlUtils.readText( parser, name );
                    } else if ("deadline".equalsIgnoreCase( name )) {

                        item.mDeadLine = XmlUtils.readText( parser, name );
                    } else if ("ringtype".equalsIgnoreCase( name )) {
                        item.mRingType = XmlUtils.readText( parser, name );
                    } else if ("operator".equalsIgnoreCase( name )) {

                        item.mOperator = XmlUtils.readText( parser, name );
                    } else if ("recommendname".equalsIgnoreCase( name )) {
                        item.mRecommendName = XmlUtils.readText( parser, name );
                    } else if ("recommendid".equalsIgnoreCase( name )) {
                        item.mRecommendId = XmlUtils.readText( parser, name );
                    } else if ("addtime".equalsIgnoreCase( name )) {
                        item.mAddToThemeTime = XmlUtils.readText( parser, name );
                    } else if ("worktype".equalsIgnoreCase( name )) {
                        // Shares setType with the "type" tag, so whichever of the two appears last
                        // sets mType.
                        item.setType( XmlUtils.readText( parser, name ) );
                    } else if ("diyringcount".equalsIgnoreCase( name )) {
                        // Keeps both the raw string and its int form, with 0 as the fallback
                        // passed to NumberUtils.parseInt.
                        item.mDiyRingCount = XmlUtils.readText( parser, name );
                        item.mDiyRingCountInt = NumberUtils.parseInt( item.mDiyRingCount, 0 );
                    } else if ("imgurl".equalsIgnoreCase( name )) {
                        item.mCoverImgUrl = XmlUtils.readText( parser, name );
                    } else if ("sourcetype".equalsIgnoreCase( name )) {
                        item.mSourceType = XmlUtils.readText( parser, name );
                    } else if ("createdtime".equalsIgnoreCase( name )) {
                        item.mCreatedTime = XmlUtils.readText( parser, name );
                    } else if ("worktext".equalsIgnoreCase( name )) {
                        item.mWorkText = XmlUtils.readText( parser, name );
                    } else if ("introduction".equalsIgnoreCase( name )) {
                        item.mIntroduction = XmlUtils.readText( parser, name );
                    } else if ("isuncheck".equalsIgnoreCase( name )) {
                        item.mIsUnCheck = XmlUtils.readText( parser, name );
                    } else if ("commentcount".equalsIgnoreCase( name )) {
                        item.mCommentCount = XmlUtils.readText( parser, name );
                    } else if ("listencount".equalsIgnoreCase( name )) {
                        item.mPlayCount = XmlUtils.readText( parser, name );
                    } else if ("aword".equalsIgnoreCase( name )) {
                        item.mRingResDesc = XmlUtils.readText( parser, name );
                    } else if ("imagedesc".equalsIgnoreCase( name )) {
                        item.mImgDesc = XmlUtils.readText( parser, name );
                    } else if ("visible".equalsIgnoreCase( name )) {
                        item.mVisible = XmlUtils.readText( parser, name );
                    } else if ("zipurl".equalsIgnoreCase( name )) {
                        item.mZipUrl = XmlUtils.readText( parser, name );
                    } else if ("streamurl".equalsIgnoreCase( name )) {
                        item.mStreamUrl = XmlUtils.readText( parser, name );
                    } else if ("taskid".equalsIgnoreCase( name )) {
                        item.mTaskId = XmlUtils.readText( parser, name );
                    } else if ("isuserlike".equalsIgnoreCase( name )) {
                        String isLike = XmlUtils.readText( parser, name );
                        // Any value other than "1", compared case-insensitively, sets mIsLike to
                        // false.
                        item.mIsLike = isLike.equalsIgnoreCase( "1" );
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (tagName.equalsIgnoreCase( name )) {
                        // Breaking before parser.next() leaves the parser on the closing tag of
                        // tagName for the caller to continue from.
                        break;
                    }
                }
            }

            eventType = parser.next();
        }

        // Author, labels, praise and share counts, sms ring, mobileMusicID and the permission
        // flags have no tags here and keep their defaults, so isCanShare, isCanSend and
        // isCanSetLocal return true for XML-built items.
        return item;
    }


    /** 在线铃声，可以连播 */
    @Override
    public int getResType() {
        return 1;
    }

    /** 下载到铃声目录的文件 */
    @Override
    public String getCacheFilePath() {
        AppStorageDir.getInstance();
        // The path is derived only from mAudioUrl, with an empty second argument, so the AAC URL
        // never affects the cache location.
        return AppStorageDir.getRingFilePath(getAudioUrl(), "");
    }

    /** 按试听地址在线播放；没有地址时不能播放 */
    @Override
    public PlayableItem createPlayableItem() {
        String url = getAudioUrl();
        return url != null && url.length() > 0 ? new NetPlayableItem(url) : null;
    }
}
