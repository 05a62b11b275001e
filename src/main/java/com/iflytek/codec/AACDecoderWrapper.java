/*
 * Adapts the native AAC decoder to BaseAudioDecoder by keeping one native handle, created in the
 * constructor and zeroed by release, and passing it to every call. Stream parameters are cached in
 * mAudioParam, and a positive bitrate there marks them as already fetched.
 */
package com.iflytek.codec;

import com.iflytek.player.streamplayer.AudioParam;

public class AACDecoderWrapper extends BaseAudioDecoder {
	private long mDecoderHandle = 0;
	
	AACAudioParam mAudioParam = new AACAudioParam();
	
	public AACDecoderWrapper() {
		super();
		mDecoderHandle = AACDecoder.decodeInit();
	}

	@Override
	public int getRecommandedInputBufferSize() {
		return 2048;
	}

	@Override
	public int getRecommandedOutputBufferSize(int inputSize) {
		// Sized at 32 times the input, so the 2048-byte recommended input gets a 65536-byte output
		// buffer.
		return inputSize * 32;
	}

	@Override
	public void release() {
		AACDecoder.decodeUnInit(mDecoderHandle);
		mDecoderHandle = 0;
	}

	@Override
	public int decode(byte[] in, int size, byte[] out, boolean isEnd) {
		return AACDecoder.decodeStreamProcess(mDecoderHandle, in, size, out);
	}

	@Override
	public long getDecoderProgress() {
		if ( mAudioParam.mBitrate <= 0 )
			AACDecoder.getAACAudioParams(mDecoderHandle, mAudioParam);
		// Decoded bits times 1000 over the bitrate; e.g. 256000 bits at a bitrate of 128000 gives
		// 2000, and 0 is returned while no bitrate is known.
		return mAudioParam.mBitrate <= 0 ? 0 : AACDecoder.getDecodedBits(mDecoderHandle) * 1000 / mAudioParam.mBitrate;
	}

	@Override
	public AudioParam getAudioParamFromDecoder() {
		AudioParam audioParam = null;
		
		AACDecoder.getAACAudioParams(mDecoderHandle, mAudioParam);
		if ( mAudioParam.mBitrate > 0 ) {
			audioParam = new AudioParam();
			audioParam.setBitrate(mAudioParam.mBitrate);
			audioParam.setBitsPerSample(mAudioParam.mBitsPerSample);
			audioParam.setChannel(mAudioParam.mChannelCount);
			audioParam.setSampleBit(mAudioParam.mSampleRate);
		}
		
		return audioParam;
	}

}
