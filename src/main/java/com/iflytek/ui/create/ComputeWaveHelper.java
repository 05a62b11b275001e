/*
 * Holds the frame size, channel count, listener and a cancel flag; each call to computePcmWave
 * runs a WaveComputeTask for the given PCM path on a new thread, and cancel only sets the flag.
 */
package com.iflytek.ui.create;

import java.util.ArrayList;

/**
 * 重新生成波形图
 */
public class ComputeWaveHelper {

	int mChannelCount;

	int mFrameBytes;

	OnComputeWaveListener mListener;

	boolean mCancel = false;

	public ComputeWaveHelper(int aFrameBytes, int aChannelCount,
			OnComputeWaveListener listener) {
		mFrameBytes = aFrameBytes;
		mChannelCount = aChannelCount;
		mListener = listener;
	}

	public void cancel() {
		mCancel = true;
	}

	public void computePcmWave(String path) {
		new Thread(new WaveComputeTask(this, path)).start();
	}

	/**
	 * 生成波形图监听接口
	 */
	public interface OnComputeWaveListener {
		public void onComputeWaveSuccess(ArrayList<Integer> waveData);

		public void onComputeWaveError();
	}
}
