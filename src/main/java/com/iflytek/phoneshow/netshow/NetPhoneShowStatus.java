/*
 * Pairs a result code from DisplayNetShowFetcher.queryNetShow with the net show it found.
 */
package com.iflytek.phoneshow.netshow;

/**
 * 封装错误标志和网络秀数据
 */
public class NetPhoneShowStatus {
	public NetPhoneShowStatus(NetShowBean netShowBean, int errorCode) {
		this.netShowBean = netShowBean;
		this.errorCode = errorCode;
	}
	
	/**
	 * queryNetShow sets this only together with ERROR_OK; every other code carries null.
	 */
	public NetShowBean netShowBean;
	public int errorCode;
	public static final int ERROR_OK = 0;// 正常 可以展示
	public static final int ERROR_CLOSED_TA_NETSHOW = 1;// 号码秀功能关闭
	public static final int ERROR_IN_BLACK_LIST = 2;//黑名单功能开启，并且在黑名单中
	public static final int ERROR_TA_DO_NOT_SET = 3;// 号码秀未设置
	public static final int ERROR_FILE_NOT_DOWNLOAD = 4;// 号码秀文件没有下载完成
	public static final int ERROR_FILE_NOT_EXISTS  = 5;// 号码秀文件不存在
	public static final int ERROR_INVALID_PHONENO = 6;// 无效号码
}
