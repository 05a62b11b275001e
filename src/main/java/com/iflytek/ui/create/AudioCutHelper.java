/*
 * Cuts a byte range out of a raw PCM file on a background thread and reports the outcome through
 * OnAudioCutHelperListener. startCut fires the start callback and runs handleAudioCut on a
 * CutThread. When a VoiceClip needs resampling, the range is split or copied into left and right
 * ".cut" files, each gets a WAV header, and AudioResample merges them at 44100 into the
 * destination; otherwise the range is copied straight across. mCancel is shared by the caller's
 * cancel and the worker: each stage checks it, and notifyFinishWithErr sets it, so the listener
 * hears at most one finish.
 */
package com.iflytek.ui.create;

import com.iflytek.audioresample.AudioResample;
import com.iflytek.codec.MP3DecoderEx;
import com.iflytek.player.streamplayer.AudioParam;
import com.iflytek.ui.create.voiceclip.VoiceClip;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.WaveFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 音频裁剪类
 */
public class AudioCutHelper {

	/**
	 * Byte offsets into the source, start inclusive and end exclusive; handleNormalCut may clamp
	 * them to the file size, and the clamped values are kept for later calls.
	 */
	private int mStartPos;
	private int mEndPos;
	private String mSrcPath;
	private String mDesPath;
	private CutThread mThread;

	private VoiceClip mClip = null;
	private OnAudioCutHelperListener mListener;

	private boolean mCancel;

	public AudioCutHelper(int startAdd, int endAdd, String srcFilePath, String desFilePath) {
		mStartPos = startAdd;
		mEndPos = endAdd;
		mSrcPath = srcFilePath;
		mDesPath = desFilePath;
	}

	/**
	 * Converts millisecond bounds to byte offsets as ms / 1000 × getSampleBit() × 2 bytes ×
	 * channels, then steps each one down to a whole frame of channels × 2 bytes. For example, 15
	 * ms with a value of 22050 and 2 channels gives about 1323, which is lowered to 1320 so the
	 * cut never starts mid-frame.
	 */
	public AudioCutHelper(VoiceClip clip, int start, int end) {
		mClip = clip;
		int aSampleRate = clip.getAudioParam().getSampleBit();
		int i = clip.getChannel();
		mSrcPath = clip.getPCMFilePath();
		mDesPath = clip.getPCMFilePath() + ".cut";
		double d = (double) start / 1000 * aSampleRate * 2 * i;
		mStartPos = (int) d;
		int size = i * 2;
		while (mStartPos % size != 0) {
			mStartPos--;
		}
		d = (double) end / 1000 * aSampleRate * 2 * i;
		mEndPos = (int) d;
		while (mEndPos % size != 0) {
			mEndPos--;
		}
	}

	/**
	 * onAudioCutStart runs on the calling thread; every later callback comes from the worker
	 * thread.
	 */
	public void startCut() {
		if (mListener != null) {
			mListener.onAudioCutStart();
		}
		mThread = new CutThread();
		mThread.start();
	}

	/**
	 * Only raises the flag; the worker stops at its next check, and because notifyFinishWithErr
	 * ignores calls once the flag is set, no finish callback follows.
	 */
	public void cancel() {
		mCancel = true;
	}

	/**
	 * Removes the clip's left and right temporary files and their ".cut" copies; it does nothing
	 * when the helper was built without a VoiceClip.
	 */
	public void clearFile() {
		if (mClip != null) {
			deleteFile(mClip.getRightPath());
			deleteFile(mClip.getLeftPath());
			deleteFile(mClip.getLeftPath() + ".cut");
			deleteFile(mClip.getRightPath() + ".cut");
		}
	}

	public void setListener(OnAudioCutHelperListener listener) {
		this.mListener = listener;
	}

	/**
	 * Runs before any cutting so that no output from an earlier run is left in place.
	 */
	private void prepareCut() {
		// 以下准备工作。
		// 1、删除目标文件
		deleteFile(mDesPath);

		// 2、删除临时文件
		if (mClip != null) {
			deleteFile(mClip.getLeftPath() + ".cut");
			deleteFile(mClip.getRightPath() + ".cut");
		}

	}

	/**
	 * Requires non-empty paths and 0 ≤ start < end; these are the offsets before any clamping to
	 * the file size.
	 */
	private boolean isParamsValid() {
		return mSrcPath != null && mSrcPath.length() != 0 && mDesPath != null && mDesPath.length() != 0
				&& mStartPos >= 0 && mEndPos >= 0 && mEndPos > mStartPos;
	}

	final void handleAudioCut() {

		prepareCut();

		// 裁剪，必要时重采样
		if (mClip != null) {
			// A clip that needs resampling goes through split, header and resample; otherwise the
			// clip's PCM is copied directly and the copy itself reports the result.
			if (mClip.isNeedResmaple()) {
				// 需要重采样时，裁剪后再重采样
				hanlderCutAndResample();
			} else {
				handleNormalCut(mClip.getPCMFilePath(), mDesPath, true);
			}
		} else {
			handleNormalCut(mSrcPath, mDesPath, true);
		}
	}

	/**
	 * Builds two mono ".cut" files for the selected range: a stereo source is split by
	 * MP3DecoderEx.divideStereoPcm, and a mono one is copied twice so both channels carry the same
	 * samples. Each file then gets a WAV header and the pair is resampled into mDesPath; on
	 * success the temporaries and the source PCM are deleted and code 0 is sent with both paths.
	 */
	private void hanlderCutAndResample() {
		boolean isStereo = mClip.isStereo();
		String aLeftTempFile = mClip.getLeftPath();
		String aRightTempFile = mClip.getRightPath();
		String aLeftCutTempFile = aLeftTempFile + ".cut";
		String aRightCutTempFile = aRightTempFile + ".cut";
		String fromPath = mClip.getPCMFilePath();
		if (isStereo) {
			// 双声道：按裁剪范围拆分出左右声道数据
			LogUtils.log("liangma", "开始拆分声道数据");
			int doAudioDivide = MP3DecoderEx.divideStereoPcm(fromPath, aLeftCutTempFile, aRightCutTempFile,
					mStartPos, mEndPos);
			LogUtils.log("liangma", "完成拆分声道数据");
			// Any non-zero result from the split counts as failure (-1).
			if (doAudioDivide != 0) {
				notifyFinishWithErr(-1, null, null);
				return;
			}
		} else {
			// 判断可用空间是否够用
			File file = new File(fromPath);
			// Estimates the space needed as file length × 12000 / clip duration, so the duration
			// must be non-zero; -2 is reported when free storage is not above this estimate.
			long needNum = file.length() * 6000 * 2 / mClip.getDuration();
			if (NetworkUtils.getAvailableStorageSize() <= needNum) {
				notifyFinishWithErr(-2, null, null);
				return;
			}
			// Copied without notifying, because success here is only an intermediate step.
			if (!handleNormalCut(fromPath, aLeftCutTempFile, false)) {
				deleteFile(aLeftCutTempFile);
				notifyFinishWithErr(-1, null, null);
				return;
			}
			if (mCancel) {
				deleteFile(aLeftCutTempFile);
				return;
			}
			if (!handleNormalCut(fromPath, aRightCutTempFile, false)) {
				deleteFile(aLeftCutTempFile);
				deleteFile(aRightCutTempFile);
				notifyFinishWithErr(-1, null, null);
				return;
			}
		}

		// One 4096-byte buffer is reused when copying both files in addWavHeader.
		byte[] wavHeaderBuffer = new byte[4096];
		try {

			if (mCancel) {
				deleteFile(aLeftCutTempFile);
				deleteFile(aRightCutTempFile);
				return;
			}

			// If addWavHeader finds too little space it returns normally, but its notification has
			// set mCancel, so the check below stops here.
			addWavHeader(wavHeaderBuffer, aLeftCutTempFile);

			if (mCancel) {
				deleteFile(aLeftCutTempFile);
				return;
			}

			addWavHeader(wavHeaderBuffer, aRightCutTempFile);

			if (mCancel) {
				deleteFile(aLeftCutTempFile);
				deleteFile(aRightCutTempFile);
				return;
			}

			File lLeftFile = new File(aLeftCutTempFile);
			File lRightFile = new File(aRightCutTempFile);

			if (!lLeftFile.exists() || !lRightFile.exists()) {
				notifyFinishWithErr(-1, null, null);
				return;
			}
			// 开始重采样
			long start = System.currentTimeMillis();
			// resampleStereo takes the two channel files and a target rate of 44100; any non-zero
			// return is treated as failure.
			int nRet = AudioResample.resampleStereo(aLeftCutTempFile, aRightCutTempFile, 44100, mDesPath);
			LogUtils.log("liangma", "重采样时间长度：= " + (System.currentTimeMillis() - start));
			if (nRet != 0) {
				// 重采样失败。
				notifyFinishWithErr(-1, null, null);
				return;
			}
			
			if (mCancel) {
				deleteFile(aRightCutTempFile);
				deleteFile(aLeftCutTempFile);
				deleteFile(mDesPath);
				return;
			}
			deleteFile(aRightCutTempFile);
			deleteFile(aLeftCutTempFile);

			// 删除源文件
			deleteFile(mSrcPath);
			// 转换完成
			notifyFinishWithErr(0, mSrcPath, mDesPath);
			return;

		} catch (IOException ex) {
			// A full device surfaces as an IOException with this message and is reported as -2;
			// other exceptions fall through to -1 with both paths.
			if ("No space left on device".equalsIgnoreCase(ex.getMessage())) {
				onSDCardSpaceError();
				return;
			} else {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyFinishWithErr(-1, mSrcPath, mDesPath);
	}

	/**
	 * Copies mEndPos − mStartPos bytes from offset mStartPos of aSrc to aDes in BUFFER_SIZE
	 * chunks, after clamping both offsets to the size given by available(). For example, start 100
	 * and end 10000 on a 5000-byte file becomes a 4900-byte copy, written as 4096 and then 804
	 * bytes. It returns true only when the copy was not cancelled. Failed parameter checks are
	 * reported whatever notify says, while success and exceptions are reported only when notify is
	 * set.
	 */
	private boolean handleNormalCut(String aSrc, String aDes, boolean notify) {
		if (!this.isParamsValid()) {
			notifyFinishWithErr(-1, aSrc, aDes);
			return false;
		}
		try {
			FileInputStream aInOp = new FileInputStream(aSrc);
			FileOutputStream aOutOp = new FileOutputStream(aDes);
			int nFileSize = aInOp.available();
			if (mStartPos > nFileSize) {
				mStartPos = nFileSize;
			}
			if (mEndPos > nFileSize) {
				mEndPos = nFileSize;
			}
			if (mEndPos <= mStartPos) {
				notifyFinishWithErr(-1, aSrc, aDes);
				aInOp.close();
				aOutOp.close();
				return false;
			}
			int nDataSize = mEndPos - mStartPos;
			aInOp.skip(mStartPos);
			byte[] nBuffer = new byte[BUFFER_SIZE];
			int nWriteSize = 0;

			while (true) {
				// Each pass takes what the stream says is readable, capped at the bytes still
				// owed; the loop ends when the target count is reached, when nothing more is
				// readable, or when cancel is seen.
				int curAvailable = Math.min(aInOp.available(), nDataSize - nWriteSize);
				if (curAvailable > 0) {
					if (mCancel) {
						break;
					}
					if (curAvailable > BUFFER_SIZE) {
						int nRead = aInOp.read(nBuffer);
						aOutOp.write(nBuffer, 0, nRead);
						nWriteSize += nRead;
					} else {
						aInOp.read(nBuffer, 0, curAvailable);
						aOutOp.write(nBuffer, 0, curAvailable);
						nWriteSize += curAvailable;
					}
					if (nWriteSize >= nDataSize) {
						break;
					}
				} else {
					break;
				}
			}
			aInOp.close();
			aOutOp.close();
			if (!mCancel) {
				if (notify) {
					notifyFinishWithErr(0, aSrc, aDes);
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			if (notify) {
				notifyFinishWithErr(-1, aSrc, aDes);
			}
		}
		return false;
	}

	/**
	 * Prepends a WAV header to the PCM file: it writes the header to a sibling ".wav" file,
	 * appends the PCM in Buffer-sized chunks, then deletes the PCM and renames the ".wav" onto its
	 * name. Free storage must exceed the PCM size plus 44 header bytes; otherwise it reports -2
	 * without throwing.
	 */
	private void addWavHeader(byte[] Buffer, String PcmPath) throws IOException {
		AudioParam param = mClip.getAudioParam();
		long availaleSpace = NetworkUtils.getAvailableStorageSize();
		File pcmFile = new File(PcmPath);
		long pcmFileSize = pcmFile.length();
		if (availaleSpace > pcmFileSize + 44) {
			// 可用空间够用。
			FileInputStream fis = new FileInputStream(PcmPath);
			RandomAccessFile raf = new RandomAccessFile(PcmPath + ".wav", "rw");
			WaveFileUtils.writeWavHeader(raf, (int) raf.length(), param.getSampleBit());
			int iLen = fis.read(Buffer);
			while (iLen > 0 && !mCancel) {
				raf.seek(raf.length());
				raf.write(Buffer, 0, iLen);
				if (mCancel) {
					break;
				}
				iLen = fis.read(Buffer);
			}
			fis.close();
			raf.close();
			File wavFile = new File(PcmPath + ".wav");
			pcmFile.delete();
			wavFile.renameTo(pcmFile);
		} else {
			onSDCardSpaceError();
		}
	}

	private void onSDCardSpaceError() {
		notifyFinishWithErr(-2, null, null);
	}

	private void deleteFile(String path) {
		if (path != null && path.length() > 0) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Delivers only the first result: it sets mCancel, so later calls, including any after a user
	 * cancel, are dropped.
	 */
	private void notifyFinishWithErr(int code, String wavePath, String clipPath) {
		if (!mCancel) {
			mCancel = true;
			if (mListener != null) {
				mListener.onAudioCutFinishWithError(code, wavePath, clipPath);
			}
		}
	}

	private static final int BUFFER_SIZE = 4096;

	private class CutThread extends Thread {
		@Override
		public void run() {
			handleAudioCut();
		}
	}

	/**
	 * 音频裁剪回调接口
	 */
	public interface OnAudioCutHelperListener {

		/**
		 * 裁剪开始
		 */
		public void onAudioCutStart();

		/**
		 * 裁剪结束
		 * 
		 * @param code 错误码: 0 -- 表示成功；-1 -- 表示失败；-2 -- 表示存储空间不足
		 * @param wavePath 源文件路径
		 * @param clipPath 裁剪后的文件路径
		 */
		public void onAudioCutFinishWithError(int code, String wavePath, String clipPath);
	}
}
