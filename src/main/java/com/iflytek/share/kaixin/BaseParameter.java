/*
 * Base for parameter objects: subclasses turn their fields into a Bundle, and checkNullParams
 * rejects missing required values.
 */
package com.iflytek.share.kaixin;

import android.os.Bundle;
import android.text.TextUtils;

public abstract class BaseParameter {
	
	/**
	 * 转换BaseParameter对象中的变量为Bundle结构
	 */
	public abstract Bundle getParams();
	
	public BaseParameter(){
		
	}
	public void checkNullParams(String...params){
        for (String param : params) {
            // Null and "" both fail, but "  " passes; the first failing value throws
            // KaixinAuthError.
            if (TextUtils.isEmpty(param)) {
            	throw new KaixinAuthError("checkNullParams", "required parameter shold not be null", "required parameter shold not be null");
            }
        }
	}
}
