package com.iflytek.player.item;

import com.iflytek.http.protocol.diyringbytts.DiyRingTTSResult;
import com.iflytek.stat.StatInfo2;

/**
 * 文本转语音播放项请求合成地址的结果（在主线程回调）
 */
public interface TTSRequestListener {

	/** 合成成功：音频地址、时长和服务器结果 */
	void onRequestUrlComplete(String url, String playDuration, DiyRingTTSResult result, StatInfo2 statInfo);

	/** 合成失败：错误描述 */
	void onRequestUrlError(String errorDesc, StatInfo2 statInfo);
}
