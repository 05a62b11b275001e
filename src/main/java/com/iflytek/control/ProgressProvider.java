/*
 * Reports the current position and the total length of playback, both in milliseconds.
 */
package com.iflytek.control;

/**
 * 提供播放进度（毫秒）
 */
public interface ProgressProvider {

	int getCurProgressInMilli();

	int getMaxProgressInMilli();
}
