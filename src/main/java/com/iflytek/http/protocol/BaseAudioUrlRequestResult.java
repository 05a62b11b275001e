package com.iflytek.http.protocol;

/**
 * 需要返回音频URL的请求结果基类
 * 供播放界面和播放器使用
 */
public abstract class BaseAudioUrlRequestResult extends BaseResult {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * 获取可播放音频URL
	 * @return 音频URL
	 */
	public abstract String getAudioUrl();

}
