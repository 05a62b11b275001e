package com.iflytek.phoneshow.player;

/**
 * Command names; the constant names are used as they stand, so renaming one changes the command.
 */
public enum ProtocolCmdType {

	
	/** 基础配置 **/
	config,
	/** 登录 **/
	login,
	/** 注册 **/
	register,
	/** 获取SID **/
	GetSid,

	/** 当前版本 **/
	version,

	/** 获取短语分类信息 **/
	getsmscategory,
	/** 获取短语信息 **/
	getsms,
	/** 更新词库（多词库更新） **/
	updict,

	/** 下载词库 **/
	DownDict,

	/** 用户反馈 **/
	FeedBack,
	/** 转发数据统计 **/
	forward,
	
	/**输入法使用状态统计**/
	UseLog,
	errorLog,
	getfeeInfo,
	/**输入法模块 使用情况统计**/
	imeStatistics,
	/** 密码修改**/
	pwdmodify,
	usermodify,
	/**用户账号信息**/
	getuserinfo,
	/** 获取推荐应用 **/
	getrecommend,
	useradvice,
	
	/** 获取广告信息**/
	getadinfo;
}
