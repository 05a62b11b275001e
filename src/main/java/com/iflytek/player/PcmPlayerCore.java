/*
 * Plays a byte range of a list of PCM files, read as one concatenated stream, through a streaming
 * AudioTrack. open checks the files, sums their sizes, works out the frame size and end byte,
 * aligns the start, creates the track and posts onCorePrepared. start launches one feeder thread
 * that reads CHUNK-sized pieces, applies the equaliser and fades to 16-bit data, writes to the
 * track and advances item.currentByte, the shared position used by getPosition and seekTo. pause,
 * seek and release reach the thread through volatile fields, and completion and errors are posted
 * back to the main thread.
 */
package com.iflytek.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.eq.Equalizer;
import com.iflytek.player.item.PcmPlayableItem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 用AudioTrack播放一组PCM文件中的一段，按播放项的设置加音效和淡入淡出
 */
public class PcmPlayerCore extends PlayerCore {

	private static final int CHUNK = 4096;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PcmPlayableItem item;
	private AudioTrack track;
	private Thread thread;
	private volatile boolean running = false;
	private volatile boolean paused = false;
	/**
	 * -1 means no seek is pending; the feeder picks up any value of 0 or more at the top of its
	 * loop.
	 */
	private volatile long seekRequest = -1;
	private long totalBytes = 0;
	private long endByte = 0;
	private int frameBytes = 2;
	private long eqInst = 0;
	private int eqParam = 1;
	private boolean eqUnavailable = false;

	@Override
	public boolean accepts(PlayerType type) {
		return type == PlayerType.TypePCM;
	}

	@Override
	public void open(PlayableItem playItem, String source) throws Exception {
		release();
		item = (PcmPlayableItem) playItem;
		PcmPlayableItem.PcmFormat fmt = item.pcmFormat;
		totalBytes = 0;
		for (String path : item.getFiles()) {
			File f = new File(path);
			if (!f.exists()) {
				throw new IOException("pcm file not found: " + path);
			}
			totalBytes += f.length();
		}
		// Example: stereo 16-bit gives 2 * 16 / 8 = 4 bytes per frame; the max keeps it at 1 or
		// more so align never divides by 0.
		frameBytes = Math.max(1, fmt.channelCount * fmt.sampleBit / 8);
		// An end of 0 or less means play to the end; an end beyond the files is clamped to their
		// total.
		endByte = item.endByte > 0 ? Math.min(item.endByte, totalBytes) : totalBytes;
		// Clamped to 0..endByte and rounded down to a whole frame.
		item.currentByte = align(Math.min(Math.max(item.startByte, 0), endByte));
		int channelConfig = fmt.channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		int encoding = fmt.sampleBit == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
		int minSize = AudioTrack.getMinBufferSize(fmt.sampleRate, channelConfig, encoding);
		// getMinBufferSize returns a negative error code for formats it rejects, so CHUNK is used
		// instead; the track gets twice the size.
		if (minSize <= 0) {
			minSize = CHUNK;
		}
		track = new AudioTrack(AudioManager.STREAM_MUSIC, fmt.sampleRate, channelConfig, encoding, minSize * 2,
				AudioTrack.MODE_STREAM);
		final PcmPlayerCore self = this;
		// Posted, so the engine's callback always runs on the main thread after open has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				engine.onCorePrepared(self);
			}
		});
	}

	private long align(long pos) {
		// Example: with 4-byte frames, 4102 becomes 4100.
		return pos - pos % frameBytes;
	}

	@Override
	public void start() {
		if (track == null) {
			return;
		}
		paused = false;
		track.play();
		// After a pause the existing thread is still polling, so only the flag and track.play()
		// are needed.
		if (thread == null) {
			running = true;
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					feed();
				}
			}, "PcmPlayer");
			thread.start();
		}
	}

	/** 从 pos 处读取数据到 buf，跨越多个文件 */
	private int read(long pos, byte[] buf, int len) throws IOException {
		// pos counts across all files: with sizes 1000 and 500, pos 1200 skips the first file and
		// starts 200 bytes into the second. Reads continue from offset 0 of later files until len
		// bytes are filled, and return fewer at the end of the last file.
		long offset = pos;
		int done = 0;
		for (String path : item.getFiles()) {
			long size = new File(path).length();
			if (offset >= size) {
				offset -= size;
				continue;
			}
			RandomAccessFile raf = new RandomAccessFile(path, "r");
			try {
				raf.seek(offset);
				while (done < len) {
					int n = raf.read(buf, done, len - done);
					if (n <= 0) {
						break;
					}
					done += n;
				}
			} finally {
				raf.close();
			}
			offset = 0;
			if (done >= len) {
				break;
			}
		}
		return done;
	}

	private void feed() {
		final PcmPlayerCore self = this;
		byte[] buf = new byte[CHUNK];
		try {
			while (running) {
				// Seeks are applied here, on the feeder thread, so the position only changes
				// between writes.
				if (seekRequest >= 0) {
					item.currentByte = seekRequest;
					seekRequest = -1;
				}
				if (paused) {
					// The thread stays alive while paused and checks the flags every 50 ms.
					Thread.sleep(50);
					continue;
				}
				long pos = item.currentByte;
				if (pos >= endByte) {
					break;
				}
				// The last chunk is trimmed to endByte and to a whole number of frames.
				int len = (int) align(Math.min(CHUNK, endByte - pos));
				if (len <= 0) {
					break;
				}
				int n = read(pos, buf, len);
				if (n <= 0) {
					break;
				}
				applyEffects(buf, n, pos);
				// Local copy, because release may null the field meanwhile; a stopped core leaves
				// without reporting completion.
				AudioTrack t = track;
				if (!running || t == null) {
					return;
				}
				// In stream mode this write blocks while the track buffer is full, which paces the
				// loop to playback speed.
				t.write(buf, 0, n);
				item.currentByte = pos + n;
			}
			// Completion is reported only when the end was reached, not when release stopped the
			// loop.
			if (running) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						engine.onCoreCompleted(self);
					}
				});
			}
		} catch (InterruptedException e) {
			// 停止
		} catch (final Exception e) {
			if (running) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						engine.onCoreError(self, PlayErrorMessages.ERROR_PLAYBACK);
					}
				});
			}
		}
	}

	/** 音效和淡入淡出，只处理16位数据 */
	private void applyEffects(byte[] buf, int n, long pos) {
		PcmPlayableItem.PcmFormat fmt = item.pcmFormat;
		if (fmt.sampleBit != 16) {
			return;
		}
		applyEq(buf, n);
		int bps = fmt.bytesPerSecond();
		// Milliseconds to bytes: with 32000 bytes per second, a 500 ms fade covers 16000 bytes.
		long fadeIn = (long) item.getFadeInDuration() * bps / 1000;
		long fadeOut = (long) item.getFadeOutDuration() * bps / 1000;
		if (fadeIn <= 0 && fadeOut <= 0) {
			return;
		}
		long start = item.startByte;
		// Steps through little-endian 16-bit samples two bytes at a time.
		for (int i = 0; i + 1 < n; i += 2) {
			long p = pos + i;
			float gain = 1f;
			if (fadeIn > 0 && p - start < fadeIn) {
				// Fade-in is measured from item.startByte: 4000 bytes in of a 16000-byte fade
				// gives gain 0.25.
				gain = Math.max(0f, (float) (p - start) / fadeIn);
			}
			if (fadeOut > 0 && endByte - p < fadeOut) {
				// Where the fades overlap, the lower gain wins.
				gain = Math.min(gain, Math.max(0f, (float) (endByte - p) / fadeOut));
			}
			if (gain < 1f) {
				// Low byte unsigned, high byte shifted; the short cast restores the sign.
				int s = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
				s = (int) (s * gain);
				buf[i] = (byte) s;
				buf[i + 1] = (byte) (s >> 8);
			}
		}
	}

	private void applyEq(byte[] buf, int n) {
		int type = item.eqType;
		// Types of 1 or less are passed through unprocessed.
		if (type <= 1 || eqUnavailable) {
			return;
		}
		try {
			// The instance is created lazily on the feeder thread; eqParam 0 forces the parameter
			// to be set on the first chunk.
			if (eqInst == 0) {
				Equalizer.init();
				// The sample rate is passed in kHz, rounded down by integer division: 44100
				// becomes 44.
				eqInst = Equalizer.EqCreateInst(item.pcmFormat.sampleRate / 1000, item.pcmFormat.sampleBit);
				eqParam = 0;
			}
			if (eqParam != type) {
				Equalizer.EqSetParam(eqInst, type);
				eqParam = type;
			}
			Equalizer.EqProcess(eqInst, buf, n);
		} catch (LinkageError e) {
			// 没有音效库时播放原声
			eqUnavailable = true;
		}
	}

	@Override
	public void pause() {
		paused = true;
		if (track != null) {
			track.pause();
		}
	}

	@Override
	public void stop() {
		release();
	}

	@Override
	public void release() {
		// Cleared first so the feeder stops and posts nothing. The join, skipped when release runs
		// on the feeder itself, waits at most 500 ms.
		running = false;
		Thread t = thread;
		thread = null;
		if (t != null && t != Thread.currentThread()) {
			t.interrupt();
			try {
				t.join(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (track != null) {
			try {
				track.stop();
			} catch (IllegalStateException e) {
				// 未播放时stop会抛出
			}
			track.release();
			track = null;
		}
		if (eqInst != 0) {
			Equalizer.EqDestInst(eqInst);
			eqInst = 0;
		}
	}

	@Override
	public void seekTo(int msec) {
		if (item != null) {
			// Milliseconds to bytes, clamped to endByte and frame-aligned; with no feeder thread
			// running, the position is set directly.
			seekRequest = align(Math.min((long) msec * item.pcmFormat.bytesPerSecond() / 1000, endByte));
			if (thread == null) {
				item.currentByte = seekRequest;
				seekRequest = -1;
			}
		}
	}

	@Override
	public int getPosition() {
		// Measured from the start of the first file, not from startByte.
		return item == null ? 0 : (int) (item.currentByte * 1000 / item.pcmFormat.bytesPerSecond());
	}

	@Override
	public int getDuration() {
		return item == null ? 0 : (int) (totalBytes * 1000 / item.pcmFormat.bytesPerSecond());
	}
}
