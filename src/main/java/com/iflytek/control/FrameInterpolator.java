/*
 * Interpolator that moves animation progress in equal jumps.
 */
package com.iflytek.control;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * 把连续的动画分成 frameCount 个跳变的帧（如菊花形的加载图标）
 */
public class FrameInterpolator implements Interpolator {

	private final int frameCount;

	public FrameInterpolator(View view, int frameCount) {
		this.frameCount = Math.max(1, frameCount);
	}

	@Override
	public float getInterpolation(float input) {
		// Example: with 12 frames, input 0.55 gives floor(6.6) / 12 = 0.5, and the output holds
		// there until the input reaches 7/12.
		return (float) Math.floor(input * frameCount) / frameCount;
	}
}
