/*
 * Builds the openringordiyring request, which opens a ring or DIY ring with request type 104, or
 * asks for a confirmation code with type 265 when the three-argument constructor is used.
 * getPostContent packs the fields set by the constructors or setters into protocol params at the
 * moment it is called, so every value must be set before then. Replies are parsed as XML by
 * OpenRingParser, both in the handler from getRequestHandler and through getResultParser.
 */
package com.iflytek.phoneshow.player.http.openring;

import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BaseVolleyRequest;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.ProtocolParams;
import com.iflytek.phoneshow.player.http.BaseResultParser;

public class OpenRingRequest extends BaseVolleyRequest {

	// 开通彩铃
	public static final int RING_TYPE_RINGTONE = 1;
	// 自制彩铃
	public static final int RING_TYPE_DIY_RINGTONE = 2;
	// 申请验证码
	public static final int RING_TYPE_GETCONFIRM_CODE = 1;
	// 同时开通彩铃和自制彩铃
	public static final int RING_TYPE_BOTH = 3;

	// 申请验证码的参数，此时不需要彩铃内容；0001-普通彩铃，0002-10元及以上彩铃
	public static final String FEE_TYPE_NORMAL = "0001";
	/**
	 * setFeeType accepts only these two codes, or null.
	 */
	public static final String FEE_TYPE_10 = "0002";

	// 是否是彩铃时的参数
	private String mRegisterType;
	// 主叫号码
	private String mCaller;
	// 随机码
	private String mRCode;
	// 计费类型
	private String mFeeType;
	// 铃音的id或uid
	private String mScene;
	// 随机串
	private String mSecCode;

	/**
	 * 不带参数的构造函数，使用方法就是在调接口的时候再set参数，再进行调用
	 */
	public OpenRingRequest() {
		// The no-argument constructor leaves every parameter field null until the setters run.
		_requestName = "openringordiyring";
		_requestTypeId = 104;
		mIsNewInterface = false;
	}

	/**
	 * 构造函数
	 * 
	 * @param registerType
	 *            是否是彩铃入参
	 * @param caller
	 *            主叫号码的手机号码
	 * @param scene
	 *            铃音的id或uid
	 * @param feeType
	 *            0001-普通彩铃，0002-10元及以上彩铃
	 * @param seccode
	 *            随机串
	 */
	public OpenRingRequest(int registerType, String caller, String scene,
			String feeType, String seccode) {
		this();
		// The type is stored as its decimal string, so RING_TYPE_BOTH is sent as "3".
		this.mRegisterType = String.valueOf(registerType);
		this.mCaller = caller;
		this.mFeeType = feeType;
		this.mScene = scene;
		// The random code is not taken here; it stays null unless setRandomCode is called.
		this.mSecCode = seccode;
	}

	/**
	 * 构造函数，用于申请验证码
	 * 
	 * @param caller
	 *            主叫号码的手机号码
	 * @param scene
	 *            铃音的id或uid
	 * @param feeType
	 *            0001-普通彩铃，0002-10元及以上彩铃
	 */
	public OpenRingRequest(String caller, String scene, String feeType) {
		// It sets the fields directly instead of calling this(), so the type id is 265, and
		// mSecCode and mRCode stay null.
		_requestName = "openringordiyring";
		_requestTypeId = 265;
		this.mRegisterType = String.valueOf(0);
		this.mCaller = caller;
		this.mFeeType = feeType;
		this.mScene = scene;
		mIsNewInterface = false;

	}

	/**
	 * 返回是否是彩铃入参
	 * 
	 * @return
	 */
	public String getRegisterType() {
		return mRegisterType;
	}

	/**
	 * 设置是否是彩铃入参
	 * 
	 * @param registerType
	 */
	public void setRegisterType(int registerType) {
		this.mRegisterType = String.valueOf(registerType);
	}

	/**
	 * 返回设置主叫号码的手机号
	 * 
	 * @return
	 */
	public String getCaller() {
		return mCaller;
	}

	/**
	 * 设置主叫号码的手机号
	 * 
	 * @param caller
	 */
	@Override
	public void setCaller(String caller) {
		this.mCaller = caller;
	}

	/**
	 * 设置铃音的id或uid
	 * 
	 * @param scene
	 */
	public void setScene(String scene) {
		this.mScene = scene;
	}

	/**
	 * 获取随机码
	 * 
	 * @return
	 */
	public String getRandomCode() {
		return mRCode;
	}

	/**
	 * 设置随机码
	 * 
	 * @param rCode
	 */
	public void setRandomCode(String rCode) {
		this.mRCode = rCode;
	}

	/**
	 * 设置计费类型，非空时只接受0001或0002
	 */
	public void setFeeType(String mFeeType) {
		// The value is stored before the check, so a rejected code such as "0003" stays in
		// mFeeType when IllegalArgumentException is thrown.
		this.mFeeType = mFeeType;
		if (mFeeType != null && !FEE_TYPE_NORMAL.equals(mFeeType)
				&& !FEE_TYPE_10.equals(mFeeType)) {
			throw new IllegalArgumentException("设置参数错误");
		}
	}

	/**
	 * 获得请求内容
	 */
	@Override
	public String getPostContent() {
		ProtocolParams params = new ProtocolParams();

		// All six fields are added even when null; how a null value is written is up to
		// ProtocolParams.
		params.addStringParam("registertype", mRegisterType);
		params.addStringParam("caller", mCaller);
		params.addStringParam("rcode", mRCode);
		params.addStringParam("scene", mScene);
		params.addStringParam("seccode", mSecCode);
		params.addStringParam("feetype", mFeeType);

		return new BusinessLogicalProtocol().packRequest(params);
	}

	@Override
	public BaseRequestHandler getRequestHandler() {
		// Passes false, where the JSON-parsed history requests pass true.
		return new BaseRequestHandlerHelper(_requestName,
				new OpenRingParser(), false);
	}

	/**
	 * 获取结果解析器的实例
	 */
	@Override
	public BaseResultParser getResultParser() {
		return new OpenRingParser();
	}

}
