/*
 * Pairs a user's UserInfo with a RingBussnessInfo and answers questions about both. Most accessors
 * forward to one of the two parts and return null or false when that part is absent. writeXML
 * writes each part inside its own wrapper element. parse builds a new instance by reading the user
 * part and then the business part from one parser.
 */
package com.iflytek.phoneshow.player;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Java serialization of this class also serializes both fields, so their types must be
 * Serializable, or writing throws NotSerializableException.
 */
public class UserBussnessInfo implements Serializable {
	private static final long serialVersionUID = -714314274770541366L;

	private UserInfo mUserInfo;
	private RingBussnessInfo mBussnessInfo;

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
	 * Both wrapper elements are written even when a part is null, which gives an empty element.
	 */
	public void writeXML(XmlSerializer xml) throws IOException {

		xml.startTag("", "userinfo");
		if (mUserInfo != null) {
			mUserInfo.writeXML(xml);
		}
		xml.endTag("", "userinfo");

		xml.startTag("", "ringbussnessinfo");
		if (mBussnessInfo != null) {
			mBussnessInfo.writeXML(xml);
		}
		xml.endTag("", "ringbussnessinfo");
	}

	/**
	 * Both parts read from the same parser one after the other, user part first, so this order has
	 * to match how those parse methods move through the input.
	 */
	public static final UserBussnessInfo parse(XmlPullParser parser)
			throws IOException, XmlPullParserException {

		UserBussnessInfo userBussnessInfo = new UserBussnessInfo();
		userBussnessInfo.setUserInfo(UserInfo.parseUserInfo(parser));
		userBussnessInfo.setBussnessInfo(RingBussnessInfo.parse(parser, null));
		return userBussnessInfo;
	}

	/**
	 * A missing UserInfo counts as false here, and the other user-type checks below follow the
	 * same rule.
	 */
	public boolean isDiyRingtoneUser() {
		boolean bDiyRingtoneUser = false;
		if (mUserInfo == null) {
			bDiyRingtoneUser = false;
		} else {
			bDiyRingtoneUser = mUserInfo.isDiyRingtoneUser();
		}
		return bDiyRingtoneUser;
	}

	public boolean isPayDiyRingtoneUser() {
		boolean bPay = false;
		if (mUserInfo == null) {
			bPay = false;
		} else {
			bPay = mUserInfo.isPayDiyRingtoneUser();
		}
		return bPay;
	}

	public boolean isFreeDiyRingtoneUser() {
		boolean bFree = false;
		if (mUserInfo == null) {
			bFree = false;
		} else {
			bFree = mUserInfo.isFreeDiyRingtoneUser();
		}
		return bFree;
	}

	public boolean isRingtoneUser() {
		boolean bDiyRingtoneUser = false;
		if (mUserInfo == null) {
			bDiyRingtoneUser = false;
		} else {
			bDiyRingtoneUser = mUserInfo.isRingtoneUser();
		}
		return bDiyRingtoneUser;
	}

	/**
	 * Creates the UserInfo on demand, so a caller can be stored before any user data exists.
	 */
	public void setCaller(String caller) {
		if (mUserInfo == null) {
			mUserInfo = new UserInfo();
		}
		mUserInfo.setCaller(caller);
	}

	/**
	 * Returns null when no UserInfo exists, rather than creating one.
	 */
	public String getCaller() {
		if (mUserInfo == null) {
			return null;
		} else {
			return mUserInfo.getCaller();
		}
	}

	public String getUserIconUrl() {
		if (mUserInfo == null) {
			return null;
		} else {
			return mUserInfo.getIconUrl();
		}
	}

	public String getNickName() {
		if (mUserInfo == null) {
			return null;
		} else {
			return mUserInfo.getNickName();
		}
	}

	/**
	 * From here the business accessors forward to RingBussnessInfo. They give null, or false for
	 * boolean checks, when it has not been set.
	 */
	public BussnessPermission getPermission() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.getPermission();
		}
		return null;
	}

	public String getOpenRingtoneType() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.getOpenRingtoneType();
		}
		return null;
	}

	public String getOpenRingtoneTypeDesc() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.getOpenRingTypeDesc();
		}
		return null;
	}

	public String getOpenDiyRingFeeInfo() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.getOpenDiyRingFeeInfo();
		}
		return null;
	}

	public String getOpenRingtoneFeeInfo() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.getOpenRingFeeInfo();
		}
		return null;
	}

	public String getOpenRingtonePrompt() {

		if (mBussnessInfo != null) {
			return mBussnessInfo.getOpenRingPrompt();
		}
		return null;
	}

	public String getOpenDiyRingPrompt() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.getOpenDiyRingPrompt();
		}
		return null;
	}

	/**
	 * Forwards to isRingSetable.
	 */
	public boolean isRingtoneEnable() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.isRingSetable();
		}
		return false;
	}

	public boolean isCanOpenDiyRing() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.isCanOpenDiyRing();
		}
		return false;
	}

	public boolean isNeedOpenOptCodeChk() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.isNeedOpenOptCodeChk();
		}
		return false;
	}

	/**
	 * Ring statuses come from the user part, not the business part.
	 */
	public String getRingStatus() {

		if (mUserInfo != null) {
			return mUserInfo.getRingStatus();
		}
		return null;
	}

	public String getDiyRingStatus() {

		if (mUserInfo != null) {
			return mUserInfo.getDiyRingStatus();
		}
		return null;
	}

	public String getDiyFee() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.getDiyFee();
		}
		return null;
	}

	public boolean isSupportFreeFlowFee() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.isSupportFreeFlowFee();
		}
		return false;
	}

	public String getFreeFlowFee() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.getFreeFlowFee();
		}
		return null;
	}

	public String getConfirmFee() {
		if (mBussnessInfo != null) {
			return mBussnessInfo.getConfirmFee();
		}
		return null;
	}

}
