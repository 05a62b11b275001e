/*
 * Item for raw PCM spread over one or more files, played between startByte and endByte. A start
 * position in milliseconds is turned into a byte offset from the sample format, currentByte tracks
 * progress, and release rewinds it. Fade and eq settings are stored for the player to apply. Two
 * items match when their file arrays are equal element by element.
 */
package com.iflytek.player.item;

import com.iflytek.player.BasePlayableItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerType;

import java.util.Arrays;

/**
 * PCM文件播放项：按顺序播放一组PCM文件中 startByte 到 endByte 的一段，可加音效和淡入淡出
 */
public class PcmPlayableItem extends BasePlayableItem {

	/** PCM数据格式 */
	public static class PcmFormat {
		public final int sampleRate;
		public final int channelCount;
		public final int sampleBit;

		public PcmFormat(int sampleRate, int channelCount, int sampleBit) {
			this.sampleRate = sampleRate;
			this.channelCount = channelCount;
			this.sampleBit = sampleBit;
		}

		/** 每秒的字节数 */
		public int bytesPerSecond() {
			// Never less than 1, even when a field is 0. For example, 44100 Hz, 2 channels and 16
			// bits give 176400 bytes per second.
			return Math.max(1, sampleRate * channelCount * sampleBit / 8);
		}
	}

	public final PcmFormat pcmFormat;
	private final String[] files;
	/** 播放开始的字节偏移 */
	public long startByte = 0;
	/** 播放结束的字节偏移，0 表示播放到结尾 */
	public long endByte = 0;
	/** 当前播放到的字节偏移 */
	public volatile long currentByte = 0;
	/** 音效类型，1 为原声 */
	public volatile int eqType = 1;
	private int fadeInDuration = 0;
	private int fadeOutDuration = 0;

	public PcmPlayableItem(String[] files, int sampleRate, int channelCount, int sampleBit) {
		super(files != null && files.length > 0 ? files[0] : null);
		// A null array becomes empty, so getItemType can always read its length.
		this.files = files != null ? files : new String[0];
		this.pcmFormat = new PcmFormat(sampleRate, channelCount, sampleBit);
	}

	public PcmPlayableItem(String[] files, int sampleRate, int channelCount) {
		this(files, sampleRate, channelCount, 16);
	}

	public String[] getFiles() {
		return files;
	}

	/** 淡入时长（毫秒） */
	public void setFadeInDuration(int msec) {
		// Negative durations are clamped to 0.
		fadeInDuration = Math.max(0, msec);
	}

	public int getFadeInDuration() {
		return fadeInDuration;
	}

	/** 淡出时长（毫秒） */
	public void setFadeOutDuration(int msec) {
		fadeOutDuration = Math.max(0, msec);
	}

	public int getFadeOutDuration() {
		return fadeOutDuration;
	}

	@Override
	public void setStartPosition(int msec) {
		super.setStartPosition(msec);
		// startMsec is set by super; the cast to long before multiplying keeps long start times
		// from overflowing int. For example, 1500 ms at 176400 bytes per second gives 264600.
		startByte = (long) startMsec * pcmFormat.bytesPerSecond() / 1000;
		currentByte = startByte;
	}

	/** 不再播放：回到开始的位置（播放时才打开文件，这里没有要关的） */
	@Override
	public void release() {
		currentByte = startByte;
	}

	@Override
	public PlayableItemType getItemType() {
		// More than one file gives Type_MultiPCM; one file or none gives Type_PCM.
		return files.length > 1 ? PlayableItemType.Type_MultiPCM : PlayableItemType.Type_PCM;
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.TypePCM;
	}

	@Override
	public boolean matchesItem(PlayableItem item) {
		// The argument must be a PcmPlayableItem; paths are compared in order.
		return Arrays.equals(files, ((PcmPlayableItem) item).files);
	}
}
