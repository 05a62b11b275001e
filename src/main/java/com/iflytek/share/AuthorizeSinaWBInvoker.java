/*
 * Adds only a constructor, so it offers just the inherited listener and timeout handling.
 */
package com.iflytek.share;

import android.content.Context;

/**
 * 
* @description  新浪微博授权相关方法
 */
public class AuthorizeSinaWBInvoker extends AuthorizeBaseInvoker{

	public AuthorizeSinaWBInvoker(Context context){
		super(context);
	}
}
