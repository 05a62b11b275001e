package com.iflytek.player;

import java.io.IOException;

/**
 * A source the PlaybackEngine can play. Subclasses must report a type and decide what counts as
 * the same item.
 */
public abstract class PlayableItem {
	
	/** PlayableItem 类型 */
	public static enum PlayableItemType {
		/** TTS */
		Type_TTS,
		/** TTS2 */
		Type_TTS2,
		/** Resource */
		Type_Res,
		/** 网络文件 */
		Type_Network,
		/** 单个网址 */
		Type_Url,
		/** 本地文件 */
		Type_Local,
		/** PCM */
		Type_PCM,
		/** MULTIPCM */
		Type_MultiPCM,
		/** Assets */
		Type_Assets
	};
	
	/**
	 * 标识要播放的条目类型，必须标识。
	 */
	public abstract PlayableItemType getItemType();
	
	/**
	 * 构造相应的Player 
	 */
	public abstract PlayerType getPlayerType();
	
	/** 
	 * 标记,用于保存数据和标识不同对象，播放器不解释标记，由用户解释
	 */
	public Object tag;

	/** 播放项对应的本地（缓存）文件路径 */
	public String filePath;

	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * 是否需要网络
	 */
	public boolean requiresNetwork() {
		return false;
	}
	
	/** 
	 * 是否要准备一下
	 */
	public boolean needsSetup() {
		return false;
	}
	
	/**
	 * 比较两个同类型item是否相同，由子类实现
	 */
	public abstract boolean matchesItem(PlayableItem item);
	
	/**
	 * 当次PlayableItem是否支持seek跳转。
	 */
	public boolean supportsSeek() {
		// Seek is allowed by default. Items that cannot seek must override this.
		return true;
	}
	
	/**
	 * 判断当次PlayableItem是否是“流”。
	 */
	public boolean isStreaming() { return false; }
	
	/**
	 * 判断两个PlayableItem是否相同。
	 * 这里会检查类型和执行实际的判断
	 */
	public final boolean isSameItem(PlayableItem item) {
		// 两个都不为空才有 same 可言
		if (item == null) return false;
		// 类型必须一致
		if (getItemType() != item.getItemType()) return false;
		//实体类再检查
		return matchesItem(item);
	}
	
	/** 
	 * 释放资源
	 */
	public void release() throws IOException {}
	
	/** 
	 * 设置播放源
	 */
	public void setSource(String source) {}
}
