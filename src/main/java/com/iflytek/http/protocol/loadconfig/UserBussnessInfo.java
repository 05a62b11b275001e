/*
 * Pairs a user's UserInfo with their RingBussnessInfo and exposes both through delegating
 * accessors that tolerate null. writeXML emits them as two sibling elements, userinfo then
 * ringbussnessinfo, and parse reads them in that same order from one forward-only parser. Boolean
 * accessors report false, and value accessors null, when the owning part is missing.
 */
package com.iflytek.http.protocol.loadconfig;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UserBussnessInfo implements Serializable {
    private static final long serialVersionUID = -714314274770541366L;

    private UserInfo mUserInfo;

    private RingBussnessInfo mBussnessInfo;

    public UserBussnessInfo() {
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setBussnessInfo(RingBussnessInfo bussnessInfo) {
        mBussnessInfo = bussnessInfo;
    }

    public RingBussnessInfo getBussnessInfo() {
        return mBussnessInfo;
    }

    /**
     * Both wrapper elements are always written, empty when their part is null, so the output shape
     * does not depend on which parts are set.
     */
    public void writeXML(XmlSerializer serializer) throws IOException {
        serializer.startTag("", "userinfo");
        if (mUserInfo != null) {
            mUserInfo.writeXML(serializer);
        }
        serializer.endTag("", "userinfo");
        serializer.startTag("", "ringbussnessinfo");
        if (mBussnessInfo != null) {
            mBussnessInfo.writeXML(serializer);
        }
        serializer.endTag("", "ringbussnessinfo");

    }

    /**
     * Order matters. UserInfo is parsed first from the current position, then RingBussnessInfo
     * continues on the same parser and stops at the ringbussnessinfo end tag because node is null.
     * The business part is never null afterwards, since RingBussnessInfo.parse always returns an
     * instance.
     */
    public static final UserBussnessInfo parse(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        UserBussnessInfo bussnessInfo = new UserBussnessInfo();

        bussnessInfo.setUserInfo(UserInfo.parseUserInfo(parser));
        bussnessInfo.setBussnessInfo(RingBussnessInfo.parse(parser, null));
        return bussnessInfo;
    }

    public boolean isDiyRingtoneUser() {
        return mUserInfo != null ? mUserInfo.isDiyRingtoneUser() : false;
    }

    public boolean isPayDiyRingtoneUser() {
        return mUserInfo != null ? mUserInfo.isPayDiyRingtoneUser() : false;
    }

    public boolean isFreeDiyRingtoneUser() {
        return mUserInfo != null ? mUserInfo.isFreeDiyRingtoneUser() : false;
    }

    public boolean isRingtoneUser() {
        return mUserInfo != null ? mUserInfo.isRingtoneUser() : false;
    }

    public void setCaller(String caller) {
        // Creates an empty UserInfo on demand, so a caller can be set before any user data is
        // loaded.
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        mUserInfo.setCaller(caller);
    }

    public String getCaller() {
        return mUserInfo != null ? mUserInfo.getCaller() : null;
    }

    public String getUserIconUrl() {
        return mUserInfo != null ? mUserInfo.getIconUrl() : null;
    }

    public String getNickName() {
        return mUserInfo != null ? mUserInfo.getNickName() : null;
    }

    public BussnessPermission getPermission() {
        return mBussnessInfo != null ? mBussnessInfo.getPermission() : null;
    }

    public String getOpenRingtoneType() {
        return mBussnessInfo != null ? mBussnessInfo.getOpenRingtoneType() : null;
    }

    public String getOpenRingtoneTypeDesc() {
        return mBussnessInfo != null ? mBussnessInfo.getOpenRingTypeDesc() : null;
    }

    public String getOpenDiyRingFeeInfo() {
        return mBussnessInfo != null ? mBussnessInfo.getOpenDiyRingFeeInfo() : null;
    }

    public String getOpenRingtoneFeeInfo() {
        return mBussnessInfo != null ? mBussnessInfo.getOpenRingFeeInfo() : null;
    }

    public String getOpenRingtonePrompt() {
        return mBussnessInfo != null ? mBussnessInfo.getOpenRingPrompt() : null;
    }

    public String getOpenDiyRingPrompt() {
        return mBussnessInfo != null ? mBussnessInfo.getOpenDiyRingPrompt() : null;
    }

    public boolean isRingtoneEnable() {
        return mBussnessInfo != null ? mBussnessInfo.isRingSetable() : false;
    }

    public boolean isCanOpenDiyRing() {
        return mBussnessInfo != null ? mBussnessInfo.isCanOpenDiyRing() : false;
    }

    public boolean isNeedOpenOptCodeChk() {
        return mBussnessInfo != null ? mBussnessInfo.isNeedOpenOptCodeChk() : false;
    }


    public String getRingStatus() {
        return mUserInfo != null ? mUserInfo.getRingStatus() : null;
    }

    public String getDiyRingStatus() {
        return mUserInfo != null ? mUserInfo.getDiyRingStatus() : null;
    }

    /**
     * Returns null only when no business info exists; otherwise the "5" default in
     * RingBussnessInfo applies.
     */
    public String getDiyFee() {
        return mBussnessInfo != null ? mBussnessInfo.getDiyFee() : null;
    }

    public boolean isSupportFreeFlowFee(){
        // Follows the same rule as RingBussnessInfo.isSupportFreeFlowFee, and is false when that
        // part is missing.
        return mBussnessInfo != null && mBussnessInfo.isSupportFreeFlowFee();
    }

    public String getFreeFlowFee(){
        return mBussnessInfo != null ? mBussnessInfo.getFreeFlowFee() : null;
    }

    /**
     * Returns null only without business info; otherwise it falls back to "6" inside
     * RingBussnessInfo.
     */
    public String getConfirmFee() {
        return mBussnessInfo != null ? mBussnessInfo.getConfirmFee() : null;
    }
}
