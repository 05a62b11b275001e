/*
 * Holds operator settings read from one JSON object: a name and a type string, two fee strings and
 * several boolean permission flags. The JSON constructor copies each known key into its field. The
 * no-argument constructor leaves every field at its Java default, so callers can fill it by hand.
 */
package com.iflytek.http.protocol.getcallerbyimsi;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class OperateNode implements Serializable {
	
	private static final long serialVersionUID = -2914147984220082635L;
	
	/**
	 * 运营商名称
	 */
	public String mOpName;
	
	/**
	 * 运营商类型
	 * */
	public String mOpt;
	
    /**
     * 彩云提供是否支持原创协议
     * */
    public boolean mIsDiyOnline;

    /**
     * 是否开通彩云原创运营权限
     * */
    public boolean mIsCanSetDiyRing;
    
    /**
     * 是否开通彩云开通铃音权限
     * */
    public boolean mIsCanOpenRing;

    /**
     * 是否需要二次确认原创码
     * */
    public boolean mNeedDiyCodeConfirm;
    
    /**
     * 原创铃音运营费
     */
    public String mDiyFee;
    
    /**
	 * 是否开通了彩云的3g免流业务
	 */
	public boolean mCanFreeFlow;
    
    /**
     * 3G免流费用
     */
    public String mFreeFlowFee;
    

	public OperateNode() {
		super();
	}
	
	/**
	 * Each field is read only when its key is present, so a missing key keeps the default: null
	 * for strings, false for booleans. The JSON keys differ from the field names; for example "ct"
	 * fills mOpt and "freeflowprice" fills mFreeFlowFee. A null object throws NullPointerException
	 * at the first containsKey call.
	 */
	public OperateNode(JSONObject object) {
	    if (object.containsKey("opnm")) {
            mOpName = object.getString("opnm");
        }
        if (object.containsKey("ct")) {
            mOpt = object.getString("ct");
        }

        // getBooleanValue returns a primitive, so a key that is present but holds null also ends
        // up false.
        if (object.containsKey("diyonline")) {
            mIsDiyOnline = object.getBooleanValue("diyonline");
        }

        if (object.containsKey("setdiyonline")) {
            mIsCanSetDiyRing = object.getBooleanValue("setdiyonline");
        }

        if (object.containsKey("openring")) {
            mIsCanOpenRing = object.getBooleanValue("openring");
        }

        if (object.containsKey("opendiyconfirm")) {
            mNeedDiyCodeConfirm = object.getBooleanValue("opendiyconfirm");
        }
        
        if (object.containsKey("diyfee")) {
            mDiyFee = object.getString("diyfee");
        }
        
        if (object.containsKey("canfreeflow")) {
			mCanFreeFlow = object.getBooleanValue("canfreeflow");
		}
        
        if (object.containsKey("freeflowprice")) {
			mFreeFlowFee = object.getString("freeflowprice");
		}
	}
	
	

}
