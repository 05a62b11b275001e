/*
 * Holds a ring-back-tone business configuration that is read from and written to XML. parse walks
 * an XmlPullParser stream and routes each known child element to a field or setter, and writeXML
 * emits the same element names in a fixed order. Several setters coerce values they do not
 * recognise to "0", and two fee getters fall back to fixed defaults when nothing was set. The
 * boolean queries, such as isRingSetable, canOpenRingOnInterface and isSupportFreeFlowFee, derive
 * their answers from these stored strings.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 彩铃交易类信息
 */
public class RingBussnessInfo implements Serializable
{
    /**
     * Log tag used when a setter replaces a value it does not accept.
     */
    public static final String TAG = "RingBussnessInfo";

	/**
	 * 序列
	 * */
	private static final long serialVersionUID = 2212041645794659266L;

	/**
	 * 省份信息
	 */
	private String mProvince;

    public String getProvince()
	{
		return mProvince;
	}

	/**
	 * 移动彩铃是否是多次包月，固定返回false
	 */
	public boolean isCRingFree()
    {
		return false;
	}

	/* 节点名 ringfress */
	private String mCRingFree;

    public String getCRingFree()
	{
		return mCRingFree;
	}

	public void setCRingFree(String cRingFree)
	{
		mCRingFree = cRingFree;
	}

	public void setProvince(String province)
    {
        mProvince = province;
    }

	/* DIY确认费用标识 */
	private String mConfirmFee;

	public void setConfirmFee(String confirmFee)
	{
		mConfirmFee = confirmFee;
	}

	public String getConfirmFee()
	{
		// Falls back to "6" only when the field is null, so an empty string that was set is
		// returned as is. writeXML passes the raw field, not this default.
		return null != mConfirmFee ? mConfirmFee : "6";
	}

	/**
	 * Filled from the hasdiyconfirm element: true only when its text equals "1", ignoring case.
	 */
	private boolean mOptCodeChk = false;

	public void setOptCodeChk(boolean isOptCodeChk)
	{
		mOptCodeChk = isOptCodeChk;
	}

	public boolean isNeedOpenOptCodeChk()
	{
		return mOptCodeChk;
	}

	/**
	 * 彩铃是否可操作
	 */
	private String mRingSetAble = "0";

    /* 对应节点 orderdiyconf */
    private String mOrderdiyconf;

	/**
	 * The field starts at "0", so an object with no ringsetable element reports not settable.
	 */
	public void setRingSetable(String ringsetable)
	{
		mRingSetAble = ringsetable;
		// Any value other than exactly "0" or "1" (null, "2", " 1") is logged and replaced by "0".
		// For example, "2" becomes "0" and isRingSetable then returns false.
		if (!"0".equals(mRingSetAble) && !"1".equals(mRingSetAble))
		{
			LoggerEx.e(TAG, "ringsetable: 不合法");
			mRingSetAble = "0";
		}
	}

	public boolean isRingSetable()
	{
		return "1".equals(mRingSetAble);
	}

	/**
	 * DIY订购接口是否可以调用，对应节点为diyopenable
	 */
	public String mIsCanOpenDiyRing = "1";

	/**
	 * The field defaults to "1", so DIY opening counts as allowed until a diyopenable element says
	 * otherwise. parse assigns that element's text straight to the field without validation, so
	 * any text other than "1" reads as not allowed.
	 */
	public boolean isCanOpenDiyRing()
	{
		return "1".equals(mIsCanOpenDiyRing);
	}

	/**
	 * 开通彩铃提示语，对应节点名为openringtoneprompt。
	 */
	private String mOpenRingtonePrompt;

	public void setOpenRingPrompt(String openRingPrompt)
	{
		mOpenRingtonePrompt = openRingPrompt;
	}

	public String getOpenRingPrompt()
	{
		return mOpenRingtonePrompt;
	}

	/**
	 * DIY彩铃开通提示语，节点：opendiyringtoneprompt
	 */
	private String mOpenDiyRingPrompt;

	public void setOpenDiyRingPrompt(String openDiyRingPrompt)
	{
		mOpenDiyRingPrompt = openDiyRingPrompt;
	}

	public String getOpenDiyRingPrompt()
	{
		return mOpenDiyRingPrompt;
	}

	/**
	 * 权限协议子项
	 */
	private BussnessPermission mPermission;

	public void setPermission(BussnessPermission permission)
	{
		mPermission = permission;
	}

	public BussnessPermission getPermission()
	{
		return mPermission;
	}

	/**
	 * 是否需要在讯飞官网开通彩铃，对应节点名为openringtonetype
	 * 0:需要在讯飞官网开通彩铃，须提示。
	 * 1:可以在讯飞接口开通彩铃，不须提示，并提供接口给用户。
	 */
	private String mOpenRingtoneType;

	/**
	 * 开通彩铃的方式
	 */
	public String getOpenRingtoneType()
	{
		return mOpenRingtoneType;
	}

	public void setOpenRingType(String openRingType)
	{
		mOpenRingtoneType = openRingType;
		// Unknown values are logged and replaced with the office-website code "0". After any call
		// the field holds "0" or "1", so exactly one of isNeedOpenRingOnOfficeWebsite and
		// canOpenRingOnInterface is true.
		if (!OPEN_RING_TYPE_OFFICE_WEBSITE.equals(mOpenRingtoneType) && !OPEN_RING_TYPE_INTERFACE.equals(mOpenRingtoneType))
		{
			LoggerEx.e(TAG, "openringtype: 字段值不合法");
			mOpenRingtoneType = OPEN_RING_TYPE_OFFICE_WEBSITE;
		}
	}

	/**
	 * The only two values setOpenRingType keeps; static constants may be referenced above their
	 * declaration.
	 */
	private static final String OPEN_RING_TYPE_OFFICE_WEBSITE = "0";
	private static final String OPEN_RING_TYPE_INTERFACE = "1";

	public boolean isNeedOpenRingOnOfficeWebsite()
	{
		// The second check covers a field that never went through setOpenRingType, since that
		// setter never leaves a blank value.
		return OPEN_RING_TYPE_OFFICE_WEBSITE.equalsIgnoreCase(mOpenRingtoneType) || StringUtil.isEmptyOrWhiteBlack(mOpenRingtoneType);
	}

	public boolean canOpenRingOnInterface()
	{
		// False while the field is unset; true only after "1" was stored.
		return OPEN_RING_TYPE_INTERFACE.equals(mOpenRingtoneType);
	}

	/**
	 * 开通彩铃动作的说明，对应节点名为openringtonetypedesc
	 */
	private String mOpenRingtoneTypeDesc;

	public void setOpenRingTypeDesc(String desc)
	{
		mOpenRingtoneTypeDesc = desc;
	}

	public String getOpenRingTypeDesc()
	{
		return mOpenRingtoneTypeDesc;
	}

	// 开通DIY彩铃费用提示信息
	private String mOpenDiyRingFeeInfo;

	/**
	 * Writes mOpenRingFeeInfo, which is declared further down; the DIY counterpart is
	 * setOpenDiyRingFeeInfo.
	 */
	public void setOpenRingFeeInfo(String openRingFeeInfo)
	{
		mOpenRingFeeInfo = openRingFeeInfo;
	}

	public String getOpenRingFeeInfo()
	{
		return mOpenRingFeeInfo;
	}

	// 开通彩铃费用提示信息
	private String mOpenRingFeeInfo;

	public void setOpenDiyRingFeeInfo(String openDiyRingFeeInfo)
	{
		mOpenDiyRingFeeInfo = openDiyRingFeeInfo;
	}

	public String getOpenDiyRingFeeInfo()
	{
		return mOpenDiyRingFeeInfo;
	}

	/**
	 * 普通彩铃铃音资费说明，节点ringfee
	 */
	private String mRingFee;

	public void setRingFee(String ringFee)
	{
		mRingFee = ringFee;
	}

	public String getRingFee()
	{
		return mRingFee;
	}

	/**
	 * DIY彩铃铃音资费说明，节点diyfee
	 */
	private String mDiyFee;

	/**
	 * 默认 5
	 */
	public void setDiyFee(String diyFee)
	{
		mDiyFee = diyFee;
	}

	public String getDiyFee()
	{
		// Null falls back to "5". As with getConfirmFee, writeXML passes the raw, possibly null,
		// field rather than this default.
		return mDiyFee != null ? mDiyFee : "5";
	}

	/**
	 * 免流量资费，节点diyfee2
	 * */
	private String mFreeFlowDiyFee;

	/**
	 * 是否免流量费用 1：只对cmnet网络免流量 2：只对cmwap网络免流量 3：对cmwap和cmnet均不收取
	 */
	public boolean isSupportFreeFlowFee()
	{
		// Needs both a freeapn code of "1", "2" or "3" and a non-empty diyfee2. For example,
		// freeapn "3" with diyfee2 set gives true, while freeapn "4", or any code without diyfee2,
		// gives false.
		return (isOnlySupFreeFlowNet() || isOnlySupFreeFlowWap() || isSupFreeFlowAllApn()) && StringUtil.isNotEmpty(mFreeFlowDiyFee);
	}

	/**
	 * 只对cmnet网络免流量
	 */
	public boolean isOnlySupFreeFlowNet()
	{
		// Exact string match, so " 1" or "01" does not count; the same holds for codes "2" and "3"
		// below.
		return StringUtil.isNotEmpty(mFreeFlowApn) && "1".equals(mFreeFlowApn);
	}

	/**
	 * 只对cmwap网络免流量
	 */
	public boolean isOnlySupFreeFlowWap()
	{
		return StringUtil.isNotEmpty(mFreeFlowApn) && "2".equals(mFreeFlowApn);
	}

	/**
	 * 对cmwap和cmnet均不收取流量费用
	 */
	public boolean isSupFreeFlowAllApn()
	{
		return StringUtil.isNotEmpty(mFreeFlowApn) && "3".equals(mFreeFlowApn);
	}

	/*
	 * 类型
	 */
	private String mFreeFlowApn;

	/**
	 * 移动免流量：节点为 freeapn，此节点不存在说明不提供免流量服务
	 */
	public void setFreeFlowApn(String freeflowapn)
	{
		mFreeFlowApn = freeflowapn;
	}

	/**
	 * 资费 ： diyfee2
	 */
	public void setFreeFlowFee(String ff)
	{
		mFreeFlowDiyFee = ff;
	}

	public String getFreeFlowFee()
	{
		return mFreeFlowDiyFee;
	}

	public void writeXML(XmlSerializer xmlSerializer) throws IOException
	{
		// The element names written here are the ones parse dispatches on, so each field maps to
		// one element in both directions.
		ConfigInfoParser.writeNode(xmlSerializer, mRingSetAble, "ringsetable");
		ConfigInfoParser.writeNode(xmlSerializer, mIsCanOpenDiyRing, "diyopenable");
		ConfigInfoParser.writeNode(xmlSerializer, mOpenRingtonePrompt, "openringtoneprompt");
		ConfigInfoParser.writeNode(xmlSerializer, mOpenDiyRingPrompt, "opendiyringtoneprompt");

		// The permission wrapper is always emitted, empty when mPermission is null; its children
		// come from BussnessPermission.writeXML.
		xmlSerializer.startTag("", "permission");
		if (null != mPermission)
		{
			mPermission.writeXML(xmlSerializer);
		}
		xmlSerializer.endTag("", "permission");

		ConfigInfoParser.writeNode(xmlSerializer, mOpenRingtoneType, "openringtonetype");
		ConfigInfoParser.writeNode(xmlSerializer, mOpenRingtoneTypeDesc, "openringtonetypedesc");

		ConfigInfoParser.writeNode(xmlSerializer, mOpenDiyRingFeeInfo, "opendiyringfeeinfo");
		ConfigInfoParser.writeNode(xmlSerializer, mOpenRingFeeInfo, "openringfeeinfo");
		ConfigInfoParser.writeNode(xmlSerializer, mRingFee, "ringfee");
		ConfigInfoParser.writeNode(xmlSerializer, mDiyFee, "diyfee");

		ConfigInfoParser.writeNode(xmlSerializer, mFreeFlowDiyFee, "diyfee2");
		ConfigInfoParser.writeNode(xmlSerializer, mFreeFlowApn, "freeapn");

		// Held as a boolean but written as "1" or "0", matching the equalsIgnoreCase("1") test
		// parse applies to hasdiyconfirm.
		String hasDiyConfirm = "0";
		if (mOptCodeChk)
		{
			hasDiyConfirm = "1";
		}
		ConfigInfoParser.writeNode(xmlSerializer, hasDiyConfirm, "hasdiyconfirm");
		ConfigInfoParser.writeNode(xmlSerializer, mConfirmFee, "confirmfee");
		ConfigInfoParser.writeNode(xmlSerializer, mCRingFree, "ringfress");
		ConfigInfoParser.writeNode(xmlSerializer, mProvince, "province");
		ConfigInfoParser.writeNode(xmlSerializer, mOrderdiyconf, "orderdiyconf");

	}

	/**
	 * @param parser
	 * @param tagName
	 *            ringbussnessinfo 节点结束标志，传null表示用默认值ringbussnessinfo
	 */
	public final static RingBussnessInfo parse(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException
	{
		RingBussnessInfo info = new RingBussnessInfo();
		String name;
		// Starts from the parser's current event, so the caller must position the parser at or
		// inside the ringbussnessinfo content. Child start tags are matched ignoring case, and
		// unrecognised tags are stepped over.
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			name = parser.getName();
			if (name != null)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if ("ringsetable".equalsIgnoreCase(name))
					{
						info.setRingSetable(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("diyopenable".equalsIgnoreCase(name))
					{
						// Assigned directly rather than through a setter, so the "0"/"1" check
						// used for ringsetable is not applied here.
						info.mIsCanOpenDiyRing = XmlResourceParserHelper.getTextValue(parser, name);
					}
					else if ("openringtoneprompt".equalsIgnoreCase(name))
					{
						info.setOpenRingPrompt(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("opendiyringtoneprompt".equalsIgnoreCase(name))
					{
						info.setOpenDiyRingPrompt(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("permission".equalsIgnoreCase(name))
					{
						// BussnessPermission.parsePermission reads the nested permission content
						// from the same parser.
						info.setPermission(BussnessPermission.parsePermission(parser));
					}
					else if ("openringtonetype".equalsIgnoreCase(name))
					{
						info.setOpenRingType(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("openringtonetypedesc".equalsIgnoreCase(name))
					{
						info.setOpenRingTypeDesc(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("opendiyringfeeinfo".equalsIgnoreCase(name))
					{
						info.setOpenDiyRingFeeInfo(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("openringfeeinfo".equalsIgnoreCase(name))
					{
						info.setOpenRingFeeInfo(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("ringfee".equalsIgnoreCase(name))
					{
						info.setRingFee(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("diyfee".equalsIgnoreCase(name))
					{
						info.setDiyFee(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("diyfee2".equalsIgnoreCase(name))
					{
						info.setFreeFlowFee(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("freeapn".equalsIgnoreCase(name))
					{
						info.setFreeFlowApn(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("hasdiyconfirm".equalsIgnoreCase(name))
					{
						info.setOptCodeChk(XmlResourceParserHelper.getTextValue(parser, name).equalsIgnoreCase("1"));
					}
					else if ("confirmfee".equalsIgnoreCase(name))
					{
						info.setConfirmFee(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("ringfress".equalsIgnoreCase(name))
					{
						info.setCRingFree(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("province".equalsIgnoreCase(name))
					{
						info.setProvince(XmlResourceParserHelper.getTextValue(parser, name));
					}
					else if ("orderdiyconf".equalsIgnoreCase(name))
					{
						info.setOrderdiyconf(XmlResourceParserHelper.getTextValue(parser, name));
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					// Returns at the closing tag: the caller's tagName, or ringbussnessinfo when
					// tagName is null. Any other end tag is skipped.
					if ((tagName == null && "ringbussnessinfo".equalsIgnoreCase(name)) || (tagName != null && tagName.equalsIgnoreCase(name)))
					{
						return info;
					}
				}
			}
			eventType = parser.next();
		}
		// If the document ends before the closing tag, the fields read so far are returned.
		return info;
	}

	public String getOrderdiyconf() {
		return mOrderdiyconf;
	}

	public void setOrderdiyconf(String mOrderdiyconf) {
		this.mOrderdiyconf = mOrderdiyconf;
	}
}
