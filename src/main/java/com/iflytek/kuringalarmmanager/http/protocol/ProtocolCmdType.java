package com.iflytek.kuringalarmmanager.http.protocol;

/**
 * 接口命令类型
 */
public enum ProtocolCmdType {
	/**
	 * 获取配置
	 */
	config,
	/**
	 * 用户登录
	 */
	login,
	/**
	 * 用户注册
	 */
	register,
	/**
	 * 验证码发送接口
	 */
	GetSid,
	/**
	 * 版本更新
	 */
	version,
	/**
	 * 获取短信类型的数据
	 */
	getsmscategory,
	/**
	 * 获取短信
	 */
	getsms,
	/**
	 * 版本更新时查询词库的信息
	 */
	updict,
	/**
	 * 下载新版本词库
	 */
	DownDict,
	/**
	 * 意见反馈
	 */
	FeedBack,
	/**
	 * 彩铃一键转发
	 */
	forward,
	/**
	 * 日志统计
	 */
	UseLog,

	/**
	 * 错误日志上传
	 */
	errorLog,

	/**
	 * 详细资费查询
	 */
	getfeeInfo,

	/**
	 * Entries are used by name, so renaming or changing the case of a constant changes the command
	 * that is sent.
	 */
	imeStatistics,
	/**
	 * 密码修改
	 */

	pwdmodify,

	/**
	 * Comment-free entries like this and imeStatistics still carry their name as the command
	 * string.
	 */
	usermodify,
	/**
	 * 获取用户基本信息
	 */
	getuserinfo,

	/**
	 * 获取推荐信息
	 */
	getrecommend,
	/**
	 * 用户建议
	 */
	useradvice,
	/**
	 * 获取广告图片下载地址
	 */
	getadinfo,
	
}
