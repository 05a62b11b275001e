/*
 * Holds a user's ring-service settings: whether ringtones and DIY rings may be set, how a ringtone
 * is opened, prompts, fee strings, the free-flow APN mode and a confirmation flag. parse fills it
 * from XML through the setters, so the two validated fields are normalized on the way in. writeXML
 * emits the same element names, so a written instance can be read back. Getters add defaults or
 * derive booleans from the stored strings, but writeXML writes the raw fields, so those defaults
 * are never persisted.
 */
package com.iflytek.http.protocol.loadconfig;

import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class RingBussnessInfo implements Serializable {
    public static final String TAG = "RingBussnessInfo";

    private static final long serialVersionUID = 2212041645794659266L;
    private static final String RING_SET_ENABLED = "1";
    private static final String RING_SET_DISABLED = "0";
    private static final String OPEN_RING_TYPE_OFFICE_WEBSITE = "0";
    private static final String OPEN_RING_TYPE_INTERFACE = "1";
    /**
     * Starts at "0", so isRingSetable is false until a valid "1" arrives.
     */
    private String mRingSetAble = "0";
    /**
     * Defaults to "1" and is public. parse assigns it directly without any check, so any parsed
     * value other than "1", null included, makes isCanOpenDiyRing false.
     */
    public String mIsCanOpenDiyRing = "1";
    private String mOpenRingtonePrompt;
    private String mOpenDiyRingPrompt;
    private BussnessPermission mPermission;
    private String mOpenRingtoneType;
    private String mOpenRingtoneTypeDesc;
    private String mOpenDiyRingFeeInfo;
    private String mOpenRingFeeInfo;
    private String mRingFee;
    private String mDiyFee;
    private String mConfirmFee;
    private String mProvince;
    private String mCRingFree;
    private String mOrderdiyconf;
    private String mFreeFlowDiyFee;
    private String mFreeFlowApn;

    /**
     * Read from hasdiyconfirm and written back as "1" or "0".
     */
    private boolean mOptCodeChk;

    public RingBussnessInfo() {
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String mProvince) {
        this.mProvince = mProvince;
    }

    public boolean isCRingFree() {
        return false;
    }

    public String getCRingFree() {
        return mCRingFree;
    }

    public void setCRingFree(String mCRingFree) {
        this.mCRingFree = mCRingFree;
    }

    public void setConfirmFee(String confirmFee) {
        mConfirmFee = confirmFee;
    }

    public String getConfirmFee() {
        // Falls back to "6" only when nothing was set or parsed; an empty string is returned as
        // is.
        return mConfirmFee != null ? mConfirmFee : "6";
    }

    public void setOptCodeChk(boolean checked) {
        mOptCodeChk = checked;
    }

    public boolean isNeedOpenOptCodeChk() {
        return mOptCodeChk;
    }

    public void setRingSetable(String ringSetAble) {
        mRingSetAble = ringSetAble;
        // Any value other than exactly "0" or "1", including null or " 1", is logged and replaced
        // with "0". After this call the field holds only those two values.
        if (!RING_SET_DISABLED.equals(ringSetAble) && !RING_SET_ENABLED.equals(ringSetAble)) {
            LogUtils.log(TAG, "ringsetable: 不合法");
            mRingSetAble = RING_SET_DISABLED;
        }
    }

    public boolean isRingSetable() {
        return RING_SET_ENABLED.equals(mRingSetAble);
    }

    public boolean isCanOpenDiyRing() {
        return RING_SET_ENABLED.equals(mIsCanOpenDiyRing);
    }

    public void setOpenRingPrompt(String openRingPrompt) {
        mOpenRingtonePrompt = openRingPrompt;
    }

    public String getOpenRingPrompt() {
        return mOpenRingtonePrompt;
    }

    public void setOpenDiyRingPrompt(String openDiyRingPrompt) {
        mOpenDiyRingPrompt = openDiyRingPrompt;
    }

    public String getOpenDiyRingPrompt() {
        return  mOpenDiyRingPrompt;
    }
    public void setPermission(BussnessPermission permission) {
        mPermission = permission;
    }

    public BussnessPermission getPermission() {
        return mPermission;
    }

    public void setOpenRingType(String openType) {
        mOpenRingtoneType = openType;
        // Same normalization as setRingSetable: unknown values, null included, fall back to "0",
        // which selects the official-website path.
        if (!OPEN_RING_TYPE_OFFICE_WEBSITE.equals(openType) && !OPEN_RING_TYPE_INTERFACE.equals(openType)) {
            LogUtils.log(TAG, "openringtype: 字段值不合法");
            mOpenRingtoneType = OPEN_RING_TYPE_OFFICE_WEBSITE;
        }
    }

    public boolean isNeedOpenRingOnOfficeWebsite() {
        // True for "0" and also for an empty type. After setOpenRingType the field is "0" or "1",
        // so this and canOpenRingOnInterface then never agree: "0" gives true here and false
        // there, and "1" the reverse.
        return OPEN_RING_TYPE_OFFICE_WEBSITE.equalsIgnoreCase(mOpenRingtoneType) || StringUtils.isEmpty(mOpenRingtoneType);
    }

    public boolean canOpenRingOnInterface() {
        return OPEN_RING_TYPE_INTERFACE.equals(mOpenRingtoneType);
    }

    public void setOpenRingTypeDesc(String desc) {
        mOpenRingtoneTypeDesc = desc;
    }

    public String getOpenRingTypeDesc() {
        return mOpenRingtoneTypeDesc;
    }

    public void setOpenRingFeeInfo(String feeInfo) {
        mOpenRingFeeInfo = feeInfo;
    }

    public String getOpenRingFeeInfo() {
        return mOpenRingFeeInfo;
    }

    public void setOpenDiyRingFeeInfo(String diyFeeInfo) {
        mOpenDiyRingFeeInfo = diyFeeInfo;
    }

    public String getOpenDiyRingFeeInfo() {
        return mOpenDiyRingFeeInfo;
    }

    public void setRingFee(String ringFee) {
        mRingFee = ringFee;
    }

    public String getRingFee() {
        return mRingFee;
    }

    public void setDiyFee(String diyFee) {
        mDiyFee = diyFee;
    }

    public String getDiyFee() {
        // Defaults to "5" when unset, like getConfirmFee; an empty string passes through.
        return mDiyFee!=null ? mDiyFee : "5";
    }

    public boolean isSupportFreeFlowFee(){
        // Needs a recognised APN mode and a non-empty free-flow fee. For example, apn "2" with
        // diyfee2 "3" gives true, while apn "2" with no fee, or apn "4" with any fee, gives false.
        return (isOnlySupFreeFlowNet() || isOnlySupFreeFlowWap() || isSupFreeFlowAllApn()) && StringUtils.isNotEmpty(mFreeFlowDiyFee);
    }

    public boolean isOnlySupFreeFlowNet(){
        // The mode is one string: "1", "2" or "3" select these three checks in turn, and any other
        // value makes all three false.
        return StringUtils.isNotEmpty(mFreeFlowApn) && "1".equals(mFreeFlowApn);
    }

    public boolean isOnlySupFreeFlowWap(){
        return StringUtils.isNotEmpty(mFreeFlowApn) && "2".equals(mFreeFlowApn);
    }

    public boolean isSupFreeFlowAllApn(){
        return StringUtils.isNotEmpty(mFreeFlowApn) && "3".equals(mFreeFlowApn);
    }

    public void setFreeFlowApn(String freeFlowApn) {
        mFreeFlowApn = freeFlowApn;
    }

    public void setFreeFlowFee(String freeFlowFee) {
        mFreeFlowDiyFee = freeFlowFee;
    }

    public String getFreeFlowFee() {
        return mFreeFlowDiyFee;
    }

    public void writeXML(XmlSerializer serializer) throws IOException {
        AlbumInfo.writeElement(serializer, mRingSetAble, "ringsetable");
        AlbumInfo.writeElement(serializer, mIsCanOpenDiyRing, "diyopenable");
        AlbumInfo.writeElement(serializer, mOpenRingtonePrompt, "openringtoneprompt");
        AlbumInfo.writeElement(serializer, mOpenDiyRingPrompt, "opendiyringtoneprompt");
        // The permission element is written even when mPermission is null, as an empty element.
        serializer.startTag("", "permission");
        if (mPermission != null) {
            mPermission.writeXML(serializer);
        }
        serializer.endTag("", "permission");
        AlbumInfo.writeElement(serializer, mOpenRingtoneType, "openringtonetype");
        AlbumInfo.writeElement(serializer, mOpenRingtoneTypeDesc, "openringtonetypedesc");
        AlbumInfo.writeElement(serializer, mOpenDiyRingFeeInfo, "opendiyringfeeinfo");
        AlbumInfo.writeElement(serializer, mOpenRingFeeInfo, "openringfeeinfo");
        AlbumInfo.writeElement(serializer, mRingFee, "ringfee");
        AlbumInfo.writeElement(serializer, mDiyFee, "diyfee");
        // The free-flow fee goes out under diyfee2, the tag parse maps to setFreeFlowFee.
        AlbumInfo.writeElement(serializer, mFreeFlowDiyFee, "diyfee2");
        AlbumInfo.writeElement(serializer, mFreeFlowApn, "freeapn");

        // The boolean is encoded as "1" or "0", and parse turns it back by comparing with "1".
        AlbumInfo.writeElement(serializer, mOptCodeChk ? "1" : "0", "hasdiyconfirm");
        // Writes the raw field, not getConfirmFee, so an unset fee is not written as "6".
        AlbumInfo.writeElement(serializer, mConfirmFee, "confirmfee");
        AlbumInfo.writeElement(serializer, mCRingFree, "ringfress");
        AlbumInfo.writeElement(serializer, mProvince, "province");
        AlbumInfo.writeElement(serializer, mOrderdiyconf, "orderdiyconf");
    }

    /**
     * Scans events from the current parser position, sending each known start tag to its setter or
     * field and ignoring unknown tags. It stops at the end tag named node, or at ringbussnessinfo
     * when node is null, matching case-insensitively; otherwise it runs to the end of the
     * document. Fields whose tags never appear keep their defaults.
     */
    public static final RingBussnessInfo parse(XmlPullParser parser, String node)
            throws IOException, XmlPullParserException {
        RingBussnessInfo bussnessInfo = new RingBussnessInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (name != null) {
                if (type == XmlPullParser.START_TAG) {
                    if ("ringsetable".equalsIgnoreCase(name)) {
                        bussnessInfo.setRingSetable(XmlUtils.readText(parser, name));
                    } else if ("diyopenable".equalsIgnoreCase(name)) {
                        // Unlike ringsetable, this value bypasses validation.
                        bussnessInfo.mIsCanOpenDiyRing = XmlUtils.readText(parser, name);
                    } else if ("openringtoneprompt".equalsIgnoreCase(name)) {
                        bussnessInfo.setOpenRingPrompt(XmlUtils.readText(parser, name));
                    } else if ("opendiyringtoneprompt".equalsIgnoreCase(name)) {
                        bussnessInfo.setOpenDiyRingPrompt(XmlUtils.readText(parser, name));
                    } else if ("permission".equalsIgnoreCase(name)) {
                        // BussnessPermission parses the permission subtree from this position.
                        bussnessInfo.setPermission(BussnessPermission.parsePermission(parser));
                    } else if ("openringtonetype".equalsIgnoreCase(name)) {
                        bussnessInfo.setOpenRingType(XmlUtils.readText(parser, name));
                    } else if ("openringtonetypedesc".equalsIgnoreCase(name)) {
                        bussnessInfo.setOpenRingTypeDesc(XmlUtils.readText(parser, name));
                    } else if ("opendiyringfeeinfo".equalsIgnoreCase(name)) {
                        bussnessInfo.setOpenDiyRingFeeInfo(XmlUtils.readText(parser, name));
                    } else if ("openringfeeinfo".equalsIgnoreCase(name)) {
                        bussnessInfo.setOpenRingFeeInfo(XmlUtils.readText(parser, name));
                    } else if ("ringfee".equalsIgnoreCase(name)) {
                        bussnessInfo.setRingFee(XmlUtils.readText(parser, name));
                    } else if ("diyfee".equalsIgnoreCase(name)) {
                        bussnessInfo.setDiyFee(XmlUtils.readText(parser, name));
                    } else if ("diyfee2".equalsIgnoreCase(name)) {
                        bussnessInfo.setFreeFlowFee(XmlUtils.readText(parser, name));
                    } else if ("freeapn".equalsIgnoreCase(name)) {
                        bussnessInfo.setFreeFlowApn(XmlUtils.readText(parser, name));
                    } else if ("hasdiyconfirm".equalsIgnoreCase(name)) {
                        // Only text equal to "1" sets the flag; any other text clears it.
                        bussnessInfo.setOptCodeChk(XmlUtils.readText(parser, name).equalsIgnoreCase(RING_SET_ENABLED));
                    } else if ("confirmfee".equalsIgnoreCase(name)) {
                        bussnessInfo.setConfirmFee(XmlUtils.readText(parser, name));
                    } else if ("ringfress".equalsIgnoreCase(name)) {
                        bussnessInfo.setCRingFree(XmlUtils.readText(parser, name));
                    } else if ("province".equalsIgnoreCase(name)) {
                        bussnessInfo.setProvince(XmlUtils.readText(parser, name));
                    } else if ("orderdiyconf".equalsIgnoreCase(name)) {
                        bussnessInfo.setOrderdiyconf(XmlUtils.readText(parser, name));
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    // With a null node, the wrapper name that UserBussnessInfo.writeXML writes
                    // serves as the terminator.
                    if ((node == null && "ringbussnessinfo".equalsIgnoreCase(name)) ||
                            (node != null && node.equalsIgnoreCase(name))) {
                        break;
                    }
                }
            }
            type = parser.next();
        }
        return bussnessInfo;
    }

    public String getOpenRingtoneType() {
        return mOpenRingtoneType;
    }

    public String getOrderdiyconf() {
        return mOrderdiyconf;
    }

    public void setOrderdiyconf(String orderdiyconf) {
        mOrderdiyconf = orderdiyconf;
    }
}
