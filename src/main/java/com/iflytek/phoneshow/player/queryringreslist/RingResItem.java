/*
 * Models one ring resource (ring or cool-ring work) and fills it either from a JSON object through
 * the constructor or from an XML pull stream through parse, each copying only the keys or tags
 * that are present. Most fields are strings kept as received; the is/has/get helpers then read
 * them. Operator, fee and deadline fields hold three pipe-separated entries indexed by a SIM type
 * of 1 to 3, which getSimType derives from an operator code. The VIP check also reads app-code
 * string resources and the shared config from App.
 */
package com.iflytek.phoneshow.player.queryringreslist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.AuthorItem;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;
import com.iflytek.phoneshow.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances are Serializable, so the field set and serialVersionUID together decide whether stored
 * or passed copies can still be read back.
 */
public class RingResItem implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -7104349759808563758L;

    private String mId;

    /**
     * Read by isNewIcon and isHotIcon: "1" means new, "2" hot, and "3" counts as both.
     */
    private String mIcon;

    /**
     * Filled from either the "type" or the "worktype" key or tag.
     */
    private String mType;

    private String mTitle;

    private String mSize;

    private String mAudioUrl;

    private String mAACUrl;

    /**
     * Raw picture URL; getPicUrl returns it only when both mImgDesc and mCoverImgUrl are blank.
     */
    private String mPicUrl;

    /**
     * Kept as text; increaseDownloadCount parses it, adds one and writes it back as text.
     */
    private String mDownloadCount;

    /**
     * Set through setLikeCount, which stores 0 for text that does not parse, and changed by
     * addLikeCount, which never lets it go below 0.
     */
    public int mLikeCount;

    // 彩铃列表或搜索结果展示的时候，判断用户是否收藏过这个彩铃
    public boolean mIsLike = false;

    private String mDymId;

    public String mSinger;

    /**
     * Three pipe-separated values in SIM-type order; getFee picks one of them.
     */
    public String mDuration;

    public String mFeeInfo;

    /**
     * Three pipe-separated values in SIM-type order; getDeadLine picks one of them.
     */
    public String mDeadLine;

    /**
     * Defaults to "1", so an item with no ring type counts as a cool-ring resource in
     * isCoolRingRes; "2" is an ordinary ring and "3" a message-alert ring.
     */
    public String mRingType = "1";

    /**
     * Three pipe-separated flags in SIM-type order, where "1" at position simType-1 marks that
     * operator as supported, for example "1|0|1".
     */
    public String mOperator;

    public String mRecommendName;

    public String mRecommendId;

    public String mAddToThemeTime;

    /**
     * Only the XML parse fills this text; the JSON constructor sets just mDiyRingCountInt.
     */
    public String mDiyRingCount;

    public int mDiyRingCountInt = 0;

    public String mCoverImgUrl;

    /**
     * isDuJiaResource returns true only when this equals "1".
     */
    public String mSourceType;

    public String mCreatedTime;

    public String mWorkText;

    public String mIntroduction;

    /** 是否审核 */
    public String mIsUnCheck;

    public String mCommentCount;

    public String mPlayCount;

    /** 美语的彩铃描述 */
    public String mRingResDesc;

    /** 美语的彩铃标签 */
    public List<String> mLabels;

    /** 美语热门用户推荐词 */
    public String mImgDesc;

    /** 美语此作品是否被我赞了 */
    public boolean mIsPraised;

    /** 美语的作者信息 */
    public AuthorItem mAuthor;

    /** 美语作品被点赞的次数 */
    public int mPraiseTimes;

    /** 美语作品被分享的次数 */
    public int mShareTimes;

    /** 美语作品的可见性：1 为我可见 */
    public String mVisible;

    /** 是否可以设置: 1:可以，0:不可以，未定义都当做可以处理 */
    public String mSetLocal;

    /** 是否可以分享: 1:可以，0:不可以，未定义都当做可以处理 */
    public String mCanShare;

    /** 是否可发送: 1:可以，0:不可以，未定义都当做可以处理 */
    public String mCanSend;
    
    /**是否只能设置为短信提醒铃声*/
    public String mIsSmsRing;
    
    /** 移动手机号$分隔，中间可能为空。不得大于20位*/
    public String mMobileMusicID;

    /**
     * Leaves every field at its default; parse uses this and then fills fields tag by tag.
     */
    public RingResItem() {
    }

    /**
     * Copies each key only when it is present, so missing keys keep the field defaults; a key
     * present with a null value stores null, which for "ringtype" replaces the "1" default.
     */
    public RingResItem(JSONObject item) {
        if (item.containsKey("id")) {
            setId(item.getString("id"));
        }

        if (item.containsKey("icon")) {
            setIcon(item.getString("icon"));
        }

        if (item.containsKey("dymid")) {
            setDymId(item.getString("dymid"));
        }

        if (item.containsKey("title")) {
            setTitle(item.getString("title"));
        }

        if (item.containsKey("size")) {
            setSize(item.getString("size"));
        }
        if (item.containsKey("audiourl")) {
            setAudioUrl(item.getString("audiourl"));
        }
        if (item.containsKey("aacurl")) {
            setAACUrl(item.getString("aacurl"));
        }
        if (item.containsKey("downloadcount")) {
            setDownloadCount(item.getString("downloadcount"));
        }

        // 对于应用的酷铃数据，此字段名为“type”
        // 对于线上彩铃数据，此字段名为“worktype”

        if (item.containsKey("type") || item.containsKey("worktype")) {
            setType(item.containsKey("type") ? item.getString("type") : item.getString("worktype"));
        }

        if (item.containsKey("likecount")) {
            setLikeCount(item.getString("likecount"));
        }

        if (item.containsKey("picurl")) {
            setPicUrl(item.getString("picurl"));
        }

        if (item.containsKey("singer")) {
            mSinger = item.getString("singer");
        }

        if (item.containsKey("duration")) {
            mDuration = item.getString("duration");
        }

        if (item.containsKey("fee")) {
            mFeeInfo = item.getString("fee");
        }

        if (item.containsKey("deadline")) {
            mDeadLine = item.getString("deadline");
        }

        if (item.containsKey("ringtype")) {
            mRingType = item.getString("ringtype");
        }

        if (item.containsKey("operator")) {
            mOperator = item.getString("operator");
        }

        if (item.containsKey("recommendname")) {
            mRecommendName = item.getString("recommendname");
        }

        if (item.containsKey("recommendid")) {
            mRecommendId = item.getString("recommendid");
        }

        if (item.containsKey("addtime")) {
            mAddToThemeTime = item.getString("addtime");
        }

        // Only the int count is filled on this path; mDiyRingCount stays null.
        if (item.containsKey("diyringcount")) {
            mDiyRingCountInt = NumberUtil.parseInt(item.getString("diyringcount"));
        }

        if (item.containsKey("imgurl")) {
            mCoverImgUrl = item.getString("imgurl");
        }

        if (item.containsKey("sourcetype")) {
            mSourceType = item.getString("sourcetype");
        }

        if (item.containsKey("createdtime")) {
            mCreatedTime = item.getString("createdtime");
        }

        if (item.containsKey("worktext")) {
            mWorkText = item.getString("worktext");
        }

        if (item.containsKey("introduction")) {
            mIntroduction = item.getString("introduction");
        }

        if (item.containsKey("isuncheck")) {
            mIsUnCheck = item.getString("isuncheck");
        }

        if (item.containsKey("commentcount")) {
            mCommentCount = item.getString("commentcount");
        }

        if (item.containsKey("listencount")) {
            mPlayCount = item.getString("listencount");
        }

        if (item.containsKey("aword")) {
            mRingResDesc = item.getString("aword");
        }

        if (item.containsKey("imagedesc")) {
            mImgDesc = item.getString("imagedesc");
        }

        if (item.containsKey("praisedtimes")) {
            mPraiseTimes = NumberUtil.parseInt(item.getString("praisedtimes"));
        }

        if (item.containsKey("sharetimes")) {
            mShareTimes = NumberUtil.parseInt(item.getString("sharetimes"));
        }

        // The nested object becomes an AuthorItem; a null value leaves mAuthor null.
        if (item.containsKey("author")) {
            JSONObject json = item.getJSONObject("author");
            if (null != json) {
                mAuthor = new AuthorItem(json);
            }
        }

        if (item.containsKey("visible")) {
            mVisible = item.getString("visible");
        }

        if (item.containsKey("smsring")) {
            mIsSmsRing = item.getString("smsring");
        }
        
        // Only "1", ignoring case, sets the flag; any other value leaves it at false rather than
        // resetting it.
        if (item.containsKey("isuserlike")) {
            String isuserlike = item.getString("isuserlike");
            if (StringUtil.isNotEmpty(isuserlike) && isuserlike.equalsIgnoreCase("1")) {
                this.mIsLike = true;
            }
        }

        if (item.containsKey("setlocal")) {
            mSetLocal = item.getString("setlocal");
        }

        if (item.containsKey("canshare")) {
            mCanShare = item.getString("canshare");
        }

        if (item.containsKey("cansend")) {
            mCanSend = item.getString("cansend");
        }

        if (item.containsKey("mobileMusicID")) {
            mMobileMusicID = item.getString("mobileMusicID");
        }

        // The list is created only when the key holds an array, so mLabels stays null otherwise;
        // empty strings are dropped, which is why labelSize can be smaller than the array length.
        if (item.containsKey("labels")) {
            JSONArray jArr = item.getJSONArray("labels");
            if (null != jArr) {
                mLabels = new ArrayList<String>();
                for (String tmp : (Iterable<String>) (Iterable) jArr) {
                    if (StringUtil.isNotEmpty(tmp)) {
                        mLabels.add(tmp);
                    }
                }
            }
        }
    }

    /**
     * Copies just the identity, type, title, size, URL and download fields; every other field
     * keeps its default, such as mRingType "1" and mIsLike false.
     */
    public RingResItem(RingResItem ori) {
        this.mId = ori.mId;
        this.mIcon = ori.mIcon;

        this.mType = ori.mType;
        this.mPicUrl = ori.mPicUrl;

        this.mTitle = ori.mTitle;
        this.mSize = ori.mSize;
        this.mAudioUrl = ori.mAudioUrl;
        this.mAACUrl = ori.mAACUrl;
        this.mDownloadCount = ori.mDownloadCount;
    }

    /**
     * Lists every field for logging, with string fields quoted and null shown as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RingResItem{");
        sb.append("mId='").append(mId).append('\'');
        sb.append(", mType='").append(mType).append('\'');
        sb.append(", mIcon='").append(mIcon).append('\'');
        sb.append(", mTitle='").append(mTitle).append('\'');
        sb.append(", mSize='").append(mSize).append('\'');
        sb.append(", mAudioUrl='").append(mAudioUrl).append('\'');
        sb.append(", mAACUrl='").append(mAACUrl).append('\'');
        sb.append(", mPicUrl='").append(mPicUrl).append('\'');
        sb.append(", mDownloadCount='").append(mDownloadCount).append('\'');
        sb.append(", mLikeCount=").append(mLikeCount);
        sb.append(", mIsLike=").append(mIsLike);
        sb.append(", mDymId='").append(mDymId).append('\'');
        sb.append(", mSinger='").append(mSinger).append('\'');
        sb.append(", mDuration='").append(mDuration).append('\'');
        sb.append(", mFeeInfo='").append(mFeeInfo).append('\'');
        sb.append(", mDeadLine='").append(mDeadLine).append('\'');
        sb.append(", mRingType='").append(mRingType).append('\'');
        sb.append(", mOperator='").append(mOperator).append('\'');
        sb.append(", mRecommendName='").append(mRecommendName).append('\'');
        sb.append(", mRecommendId='").append(mRecommendId).append('\'');
        sb.append(", mAddToThemeTime='").append(mAddToThemeTime).append('\'');
        sb.append(", mDiyRingCount='").append(mDiyRingCount).append('\'');
        sb.append(", mDiyRingCountInt=").append(mDiyRingCountInt);
        sb.append(", mCoverImgUrl='").append(mCoverImgUrl).append('\'');
        sb.append(", mSourceType='").append(mSourceType).append('\'');
        sb.append(", mCreatedTime='").append(mCreatedTime).append('\'');
        sb.append(", mWorkText='").append(mWorkText).append('\'');
        sb.append(", mIntroduction='").append(mIntroduction).append('\'');
        sb.append(", mIsUnCheck='").append(mIsUnCheck).append('\'');
        sb.append(", mCommentCount='").append(mCommentCount).append('\'');
        sb.append(", mPlayCount='").append(mPlayCount).append('\'');
        sb.append(", mRingResDesc='").append(mRingResDesc).append('\'');
        sb.append(", mLabels=").append(mLabels);
        sb.append(", mImgDesc='").append(mImgDesc).append('\'');
        sb.append(", mIsPraised=").append(mIsPraised);
        sb.append(", mAuthor=").append(mAuthor);
        sb.append(", mPraiseTimes=").append(mPraiseTimes);
        sb.append(", mShareTimes=").append(mShareTimes);
        sb.append(", mVisible='").append(mVisible).append('\'');
        sb.append(", mSetLocal='").append(mSetLocal).append('\'');
        sb.append(", mCanShare='").append(mCanShare).append('\'');
        sb.append(", mCanSend='").append(mCanSend).append('\'');
        sb.append(", mIsSmsRing='").append(mIsSmsRing).append('\'');
        sb.append(", mMobileMusicID='").append(mMobileMusicID).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * 当前彩铃资源是否对当前用户不可见（只有用户自己能看到）
     * @return 对自己不可见(仅自己可见)返回true，对所有人都可见（包括自己）返回false
     *
     */
    public boolean isOnlyMeSee() {
        // Returns true only when mVisible is non-blank and equals "1" ignoring case; blank, "0" or
        // any other text gives false.
        if (StringUtil.isEmptyOrWhiteBlack(mVisible) || !mVisible.equalsIgnoreCase("1")) // 不可见
        {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 作品是否可以设置到彩铃位上
     * @return 作品是否可以设置到彩铃位上
     *
     */
    public boolean isCanSetLocal() {
        // Blank means allowed; otherwise only "1", ignoring case, allows it, so "0" or "yes" give
        // false.
        return StringUtil.isEmptyOrWhiteBlack(mSetLocal) ? true : mSetLocal.equalsIgnoreCase("1");
    }

    /**
     * 作品是否可以分享
     * @return 作品是否可以分享
     *
     */
    public boolean isCanShare() {
        // Same rule as isCanSetLocal: blank allows, otherwise only "1" allows.
        return StringUtil.isEmptyOrWhiteBlack(mCanShare) ? true : mCanShare.equalsIgnoreCase("1");
    }

    /**
     * 作品是否可以发送
     * @return 作品是否可以发送
     */
    public boolean isCanSend() {
        // Same rule as isCanSetLocal: blank allows, otherwise only "1" allows.
        return StringUtil.isEmptyOrWhiteBlack(mCanSend) ? true : mCanSend.equalsIgnoreCase("1");
    }

    public boolean isUnCheck() {
        // Exact match on "1", so null or "01" give false.
        return "1".equals(mIsUnCheck);
    }
    
    /**
     * 彩铃是否是短信提醒乐
     * @return 
     */
    public boolean isSmsRing(){
    	// True only for "1" ignoring case; unlike the permission checks, blank gives false here.
    	return StringUtil.isNotEmpty(mIsSmsRing) && "1".equalsIgnoreCase(mIsSmsRing);
    }

    public boolean isCoolRingRes() {
        // Blank or exactly "1" counts as a cool-ring resource; "2" or "3" do not.
        if (StringUtil.isEmptyOrWhiteBlack(mRingType) || "1".equals(mRingType)) {
            return true;
        }

        return false;
    }
    
    /**
     * 酷铃作品是否可以当彩铃使用
     * @return
     */
    public boolean isCanSetColorRing() {
        // Only a ring type of exactly "3" is refused; blank, "1", "2" or anything else pass.
        if (StringUtil.isEmptyOrWhiteBlack(mRingType) || !"3".equals(mRingType)) {
            // 非短信提醒可以设置到彩铃位
            return true;
        }
        return false;
    }

    /**
     * The result depends on the app codes, the ring type, the operator flags and the shared
     * config, checked in that order.
     */
    public boolean isCanSetColorRingWithVip(int simType) {
        String ringBooksCode = PhoneShowAPI.getApplicationContext().getString(R.string.appcode_ringbooks);
        String phoneRingsCode = PhoneShowAPI.getApplicationContext().getString(R.string.appcode_phonerings);
        // When either app-code resource matches "kyls", only cool-ring items qualify, and then
        // only if the config, when present, allows ring tones.
        if (StringUtil.isSameText("kyls", ringBooksCode) || StringUtil.isSameText("kyls", phoneRingsCode)) {
            if (!StringUtil.isEmptyOrWhiteBlack(mRingType) && !"1".equals(mRingType)) {
                return false;
            }
            
            ConfigInfo cfg = App.getInstance().getConfig();
            if (null != cfg && false == cfg.isRingtoneSetable()) {
                return false;
            }

            return true;
        }

        // 不支持酷铃，那就作为普通彩铃处理
        if (!StringUtil.isEmptyOrWhiteBlack(mRingType) && !"1".equals(mRingType)) {
            if ("3".equalsIgnoreCase(mRingType)) {// 短信提醒的 不能设置
                return false;
            }

            if ("2".equals(mRingType)) {
                // 普通彩铃作品

                // 获取运营商信息
                if (null != mOperator) {
                    // String.split drops trailing empty pieces, so "1|0|" gives two parts and
                    // falls to the false branch, while "1||1" still gives three.
                    String[] out = mOperator.split("\\|");
                    if (null != out && out.length == 3) {
                        if (simType <= 0 || simType > 3) {
                            // 作品有跟vip，但是不支持三网中的任何一个卡，那就是永真了
                            return true;
                        }

                        // 此处仅表示作品对相应运营商可用，不代表运营商对该作品可用

                        // 1表示支持
                        if ("1".equals(out[simType - 1])) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    // 运营商为空
                    return false;
                }
            } else {
                return false;
            }

        } else {
            // 没有配置时也当做可设置处理
            ConfigInfo cfg = App.getInstance().getConfig();
            if (null == cfg || cfg.isRingtoneSetable()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Prefixes are tested in order: 46000, 46002 or 46007 give 1, 46001 gives 2, 46003 or 46005
     * give 3, and null, empty or any other value give 0.
     */
    public static int getSimType(String simOperator) {
        int simType = 0;
        if (StringUtil.isNotEmpty(simOperator)) {
            if (simOperator.startsWith("46000") || simOperator.startsWith("46002") || simOperator.startsWith("46007")) {
                simType = 1;
            } else if (simOperator.startsWith("46001")) {
                simType = 2;
            } else if (simOperator.startsWith("46003") || simOperator.startsWith("46005")) {
                simType = 3;
            }
        }

        return simType;
    }


    /**
     * 判断是否可以设置为彩铃
     * @param simType
     * @return
     */
    public boolean isCanSetColorRing(int simType) {
        // Passes this item's ring type and operator text to the static overload and returns its
        // result.
        return isCansetColorring(simType, mRingType, mOperator);
    }


    public static boolean isCansetColorring(int simType, String ringType, String operator) {
        return false;
    }

    /**
     * 判断当前彩铃资源是否有交换区信息
     * @param simType SIM卡类型，0:未装SIM卡，1:中国移动，2:中国联通，3:中国电信
     * @return 是否可用
     */
    public boolean hasCRInfoAtOperator(int simType) {
        // A null operator, or one that does not split into exactly three parts, gives false before
        // simType is looked at.
        if (null != mOperator) {
            String[] operator = mOperator.split("\\|");
            if (null != operator && operator.length == 3) {
                // With three parts present, a simType outside 1 to 3, such as 0 for no SIM, always
                // gives true.
                if (simType <= 0 || simType > 3) {
                    // 作品有跟vip，但是不支持三网中的任何一个卡，那就是永真了
                    return true;
                }

                // 此处仅表示作品对相应运营商可用，不代表运营商对该作品可用

                // 1表示支持
                if ("1".equals(operator[simType - 1])) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            // 运营商为空
            return false;
        }
    }

    /**
     * Same logic as the instance method, applied to an operator string passed in; the parameter
     * shadows the field of the same name.
     */
    public static boolean hasCRInfoAtOperator(String mOperator, int simType) {
        if (null != mOperator) {
            String[] operator = mOperator.split("\\|");
            if (null != operator && operator.length == 3) {
                if (simType <= 0 || simType > 3) {
                    // 作品有跟vip，但是不支持三网中的任何一个卡，那就是永真了
                    return true;
                }

                // 此处仅表示作品对相应运营商可用，不代表运营商对该作品可用

                // 1表示支持
                if ("1".equals(operator[simType - 1])) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            // 运营商为空
            return false;
        }
    }

    /**
     * 获取当前彩铃支持的运营商描述信息，例如中国移动，中国联通等
     * @param simType SIM类型
     * @return 运营商描述信息字符串，如中国移动，中国联通等
     */
    public String getOperatorInfo(int simType) {
        // Stays null when the operator text is null or does not split into three parts.
        String operatorInfo = null;
        if (null != mOperator) {
            String[] operator = mOperator.split("\\|");
            if (null != operator && operator.length == 3) {
                // An out-of-range simType returns the first operator name even though no flag is
                // read.
                if (simType <= 0 || simType > 3) {
                    // 作品有跟vip，但是不支持三网中的任何一个卡，那就是永真了
                    operatorInfo = "中国移动";
                } else {
                    // 此处仅表示作品对相应运营商可用，不代表运营商对该作品可用

                    // 1表示支持
                    if ("1".equals(operator[simType - 1])) {
                        if (simType == 1) {
                            operatorInfo = "中国移动";
                        } else if (simType == 2) {
                            operatorInfo = "中国联通";
                        } else if (simType == 3) {
                            operatorInfo = "中国电信";
                        }
                    } else {
                        // 此处仅表示作品对相应运营商可用，不代表运营商对该作品可用
                        operatorInfo = null;
                    }
                }
            }
        }

        return operatorInfo;
    }

    /**
     * 获取该彩铃当前可用张数（内部会自动分析该彩铃包含的运营商信息，以及列入交换区信息）；无库存或者无该运营商信息则会返回null
     * 
     * @param simType 运营商信息，0:无sim卡，1:中国移动，2:中国联通，3:中国电信
     * 
     * @return 没有运营商信息的话，会返回null，如果有该运营商信息（中国移），返回对应的张数，如果有库存信息，会返回库存张数，如果没有库存，返回空
     *
     */
    public String getDeadLine(int simType) {
        // Returns null unless mDeadLine splits into exactly three parts.
        String deadLines = null;

        if (null != mDeadLine) {
            String[] out = StringUtil.splitBy(mDeadLine, "|");
            if (null != out && out.length == 3) {
                // Out-of-range simType takes the first entry without consulting the operator
                // flags.
                if (simType <= 0 || simType > 3) {
                    deadLines = out[0];
                } else {
                    // In range, the entry is used only when the operator flag for that SIM is "1";
                    // otherwise the result stays null.
                    if (this
                            .hasCRInfoAtOperator(simType)) {
                        deadLines = out[simType - 1];
                    }
                }
            }
        }

        return deadLines;
    }

    /**
     * 获取该彩铃当前支付金额（内部会自动分析该彩铃包含的运营商信息，以及列入交换区信息）
     * 
     * @param simType 运营商信息，0:无sim卡，1:中国移动，2:中国联通，3:中国电信
     * 
     * @return 没有运营商信息的话，会返回null，如果有该运营商信息，返回对应的金额
     *
     */
    public String getFee(int simType) {
        // Example: mFeeInfo "2|3|5" with mOperator "1|1|0" gives "3" for simType 2, null for
        // simType 3 and "2" for simType 0.
        String ret = null;

        if (null != mFeeInfo) {
            String[] out = StringUtil.splitBy(mFeeInfo, "|");
            // Needs exactly three parts; any other count returns null for every simType.
            if (null != out && out.length == 3) {
                if (simType <= 0 || simType > 3) {
                    ret = out[0];
                } else {
                    if (this
                            .hasCRInfoAtOperator(simType)) {
                        ret = out[simType - 1];
                    }
                }
            }
        }

        return ret;
    }

    public boolean isLike() {
        return mIsLike;
    }

    /**
     * Changes only the local flag; mLikeCount is adjusted separately through addLikeCount.
     */
    public void setLike(boolean mIsLike) {
        this.mIsLike = mIsLike;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getIcon() {
        return mIcon;
    }

    /**
     * True for icon "1" or "3"; "3" makes both this and isHotIcon true.
     */
    public boolean isNewIcon() {
        return "1".equals(mIcon) || "3".equals(mIcon);
    }

    public boolean isHotIcon() {
        return "2".equals(mIcon) || "3".equals(mIcon);
    }

    public void setType(String type) {
        mType = type;
    }

    public void setDymId(String dymId) {
        mDymId = dymId;
    }

    public String getDymId() {
        return mDymId;
    }

    public String getType() {
        return mType;
    }

    public void setPicUrl(String picurl) {
        mPicUrl = picurl;
    }

    /**
     * Whitespace-only values count as blank; when all three sources are blank the result is null
     * rather than an empty string.
     */
    public String getPicUrl() {
        // 优先级按照imagedesc -- imgurl -- picurl进行优先级处理
        if (!StringUtil.isEmptyOrWhiteBlack(mImgDesc)) {
            return mImgDesc;
        }
        if (!StringUtil.isEmptyOrWhiteBlack(mCoverImgUrl)) {
            return mCoverImgUrl;
        }
        if (!StringUtil.isEmptyOrWhiteBlack(mPicUrl)) {
            return mPicUrl;
        }

        return null;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        this.mSize = size;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    /**
     * 是否包含有效播放地址
     */
    public boolean hasPlayUrl() {
        // True when either URL is non-empty, so callers must still choose which one to play.
        return StringUtil.isNotEmpty(mAudioUrl) || StringUtil.isNotEmpty(mAACUrl);
    }

    public void setAudioUrl(String audioUrl) {
        this.mAudioUrl = audioUrl;
    }

    public String getAACUrl() {
        return mAACUrl;
    }

    public void setAACUrl(String AACUrl) {
        this.mAACUrl = AACUrl;
    }

    public String getDownloadCount() {
        return mDownloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.mDownloadCount = downloadCount;
    }

    /**
     * 下载次数必须在下载成功后,附加1
     */
    public void increaseDownloadCount() {
        // A null or non-numeric count starts from 0, so "abc" becomes "1" and "41" becomes "42".
        int count = 0;

        try {
            count = Integer.parseInt(mDownloadCount);
        } catch (Exception e) {

        }
        count++;
        mDownloadCount = String.valueOf(count);
    }

    public void setLikeCount(String mLikeCount) {
        try {
            // Integer.parseInt throws for null or non-numeric text, so those store 0 instead.
            this.mLikeCount = Integer.parseInt(mLikeCount);
        } catch (Exception e) {
            this.mLikeCount = 0;
        }
    }

    public int getLikeCount() {
        return this.mLikeCount;
    }

    /**
     * Negative adds are allowed but the result is clamped at 0, for example 3 plus -5 gives 0.
     */
    public void addLikeCount(int add) {
        mLikeCount += add;
        if (mLikeCount < 0) {
            mLikeCount = 0;
        }
    }

    public boolean isNormalCR() {
        // Exact match on "2"; a blank ring type, which counts as cool ring, gives false.
        return "2".equals(mRingType);
    }

    /** 是否美铃＝＝＝＝＝＝＝＝＝ */
    public boolean isDuJiaResource() {
        return "1".equals(mSourceType);
    }

    /**
     * 判断是新铃还是热铃
     * @return 8 ： 热铃  4 : 新铃  其他 : 0
     *
     */
    public int isNewOrHotRing() {
        // Hot is checked first, so icon "3", which is both new and hot, returns 8.
        if (RingResItem.this.isHotIcon()) {
            return 8;
        } else if (RingResItem.this.isNewIcon()) {
            return 4;
        }

        return 0;
    }

    /**
     * 彩铃标签数量的个数
     */
    public int labelSize() {
        // A null label list, as when the "labels" key was absent, counts as 0.
        return null != this.mLabels ? this.mLabels.size() : 0;
    }

    /**
     * Starts from the parser's current event rather than the next one, copying matched child tags
     * into a new item until the end tag named stringName or the end of the document; the XML path
     * fills a subset of the JSON fields, leaving out author, labels, praise and share counts,
     * permission flags, SMS flag and the mobile ID.
     */
    public static final RingResItem parse(XmlPullParser parser, String stringName) throws IOException, XmlPullParserException {
        RingResItem item = new RingResItem();

        int eventType;
        while ((eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
            // 本次节点开始
            // 遍历直到找到子元素，该元素包含了接下来的节点的位置
            String name = parser.getName();

            // Text and other nameless events have no tag name, so the parser just advances past
            // them.
            if (null == name) {
                parser.next();
                continue;
            }
            switch (eventType) {
                case XmlPullParser.START_TAG:

                    // Tag names match ignoring case, and unknown tags fall through without
                    // changing the item.
                    if ("id".equalsIgnoreCase(name)) {
                        item.setId(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("icon".equalsIgnoreCase(name)) {
                        item.setIcon(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("dymid".equalsIgnoreCase(name)) {
                        item.setDymId(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("title".equalsIgnoreCase(name)) {
                        item.setTitle(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("size".equalsIgnoreCase(name)) {
                        item.setSize(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("audiourl".equalsIgnoreCase(name)) {
                        item.setAudioUrl(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("aacurl".equalsIgnoreCase(name)) {
                        item.setAACUrl(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("downloadcount".equalsIgnoreCase(name)) {
                        item.setDownloadCount(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("type".equalsIgnoreCase(name) || "worktype".equalsIgnoreCase(name)) {
                        item.setType(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("likecount".equalsIgnoreCase(name)) {
                        item.setLikeCount(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("picurl".equalsIgnoreCase(name)) {
                        item.setPicUrl(XmlResourceParserHelper.getTextValue(parser, name));
                    } else if ("singer".equalsIgnoreCase(name)) {
                        item.mSinger = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("duration".equalsIgnoreCase(name)) {
                        item.mDuration = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("fee".equalsIgnoreCase(name)) {
                        item.mFeeInfo = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("deadline".equalsIgnoreCase(name)) {
                        item.mDeadLine = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("ringtype".equalsIgnoreCase(name)) {
                        item.mRingType = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("operator".equalsIgnoreCase(name)) {
                        item.mOperator = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("recommendname".equalsIgnoreCase(name)) {
                        item.mRecommendName = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("recommendid".equalsIgnoreCase(name)) {
                        item.mRecommendId = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("addtime".equalsIgnoreCase(name)) {
                        item.mAddToThemeTime = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("diyringcount".equalsIgnoreCase(name)) {
                        // Both the raw text and its int form are stored here, unlike the JSON
                        // path.
                        item.mDiyRingCount = XmlResourceParserHelper.getTextValue(parser, name);
                        item.mDiyRingCountInt = NumberUtil.parseInt(item.mDiyRingCount);
                    } else if ("imgurl".equalsIgnoreCase(name)) {
                        item.mCoverImgUrl = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("sourcetype".equalsIgnoreCase(name)) {
                        item.mSourceType = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("createdtime".equalsIgnoreCase(name)) {
                        item.mCreatedTime = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("worktext".equalsIgnoreCase(name)) {
                        item.mWorkText = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("introduction".equalsIgnoreCase(name)) {
                        item.mIntroduction = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("isuncheck".equalsIgnoreCase(name)) {
                        item.mIsUnCheck = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("commentcount".equalsIgnoreCase(name)) {
                        item.mCommentCount = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("listencount".equalsIgnoreCase(name)) {
                        item.mPlayCount = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("aword".equalsIgnoreCase(name)) {
                        item.mRingResDesc = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("imagedesc".equalsIgnoreCase(name)) {
                        item.mImgDesc = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("visible".equalsIgnoreCase(name)) {
                        item.mVisible = XmlResourceParserHelper.getTextValue(parser, name);
                    } else if ("isuserlike".equalsIgnoreCase(name)) {
                        // Only "1", ignoring case, makes the item liked; any other text sets it
                        // back to false.
                        item.mIsLike = XmlResourceParserHelper.getTextValue(parser, name).equalsIgnoreCase("1") ? true : false;
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // Any end tag whose name differs from stringName, including those of child
                    // fields, is passed over.
                    if (stringName.equalsIgnoreCase(name)) {
                        // 到了最后的一个元素，结束退出
                        return item;
                    }
                    break;
                default:
                    break;
            }
            // Every branch that does not return reaches this call, which keeps the loop from
            // repeating the same event.
            parser.next();
        }

        // Reached only when the document ends before the closing tag, returning whatever fields
        // were read so far.
        return item;
    }
}
