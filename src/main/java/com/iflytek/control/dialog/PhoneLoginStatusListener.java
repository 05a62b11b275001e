/*
 * Bridges the generic operation failure callback to a login-specific one that can carry the
 * server's LoginResult.
 */
package com.iflytek.control.dialog;

import com.iflytek.http.protocol.login.LoginResult;

/**
 * 手机号登录的结果（见 OperationListener）；失败时带服务器的结果
 */
public interface PhoneLoginStatusListener extends OperationListener {

	default void onFailed(LoginResult result) {
		onFailed();
	}

	/** 跳过了登录 */
	default void onSkip() {
	}

	@Override
	default void onFail(int result, Object data) {
		// Data that is not a LoginResult, null included, arrives as null.
		onFailed(data instanceof LoginResult ? (LoginResult) data : null);
	}
}
