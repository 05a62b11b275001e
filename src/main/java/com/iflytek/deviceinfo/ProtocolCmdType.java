package com.iflytek.deviceinfo;

/**
 * 协议cmdtype类型
 * 
 */
public enum ProtocolCmdType {
	/**
	 * Constant names may be sent as command types, so renaming one changes the value sent on the
	 * wire.
	 */
	config, login, register, GetSid, version, getsmscategory, getsms, updict, DownDict, FeedBack, forward, UseLog, errorLog, // 上传崩溃日志
	getfeeInfo, // 获取闪屏服务器的低费信息
	imeStatistics, // 输入法统计信息
	pwdmodify, usermodify, getuserinfo, getrecommend,// 获取推荐词库
	useradvice,// 用户提交词库推荐信息
	getadinfo;// 获取广告详情
}
