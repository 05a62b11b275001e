/*
 * Server return codes kept as string constants, with helpers that either classify a code as
 * unsupported or map it to a numeric opening type.
 */
package com.iflytek.phoneshow.player;

public class Const {
	//待审核
	public static final String NEED_CHECK = "7021";
	//需要注册彩铃和个性彩铃
	public static final String NEED_REG_BOTH = "7019";
	//开通彩铃
	public static final String NEED_REG_RING = "7010";
	//开通个性彩铃
	public static final String NEED_REG_DIY_RING ="7011";
	public static final String SCRIPT_REMOVED = "7023";
	//开通等待
	public static final String OPEN_DIY_WAIT="5014";
	
	//需要绑定手机的归属地
	public static final String NEED_BIND_CALLER="1501";
	//用户状态不可用
	public static final String RING_BUSSNESS_NOT_AVAILABLE="3010";
	//彩铃不支持设定彩虹盒子
	public static final String RING_NOT_SUPPORT_SET_COLORRING="3100"; 

	
	/**
	 * 判断返回码是否为不可用
	 */
	public static boolean isNotSupportted(String retCode){
		// Calling equals on the constants means a null retCode just returns false.
		if(RING_BUSSNESS_NOT_AVAILABLE.equals(retCode) || RING_NOT_SUPPORT_SET_COLORRING.equals(retCode)){
			return true;
		}
		return false;
	}
	
	/**
	 * Maps 7010 to 1, 7011 to 2 and 7019 to 3. Null, empty and every other code give 0; for
	 * example "7021" yields 0.
	 */
	public static int getOpenTypeFromReturnCode(String ret){
		if(ret==null||ret.length()==0) return 0;
		if(ret.equals(NEED_REG_RING))
			return 1;
		else if(ret.equals(NEED_REG_DIY_RING))
			return 2;
		else if(ret.equals(NEED_REG_BOTH))
			return 3;
		else 
			return 0;
	}
}
