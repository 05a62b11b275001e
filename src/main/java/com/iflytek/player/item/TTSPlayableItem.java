/*
 * Item whose audio is synthesized from text. needsUrlRequest stays true until requestUrl, run on a
 * background thread, gets an address from the server; the inherited download then fetches the
 * audio into tempFilePath. The request is started on the main thread while the caller blocks on a
 * latch for up to 30 seconds, and cancelRequest can end it early. Results are posted to the
 * TTSRequestListener on the main thread, and a failed request also throws IOException so the
 * caller stops.
 */
package com.iflytek.player.item;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.diyringbytts.DiyRingTTSRequest;
import com.iflytek.http.protocol.diyringbytts.DiyRingTTSResult;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerType;
import com.iflytek.stat.ServerInfo;
import com.iflytek.utility.StringUtils;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 文本转语音播放项：先向服务器提交文本、主播和背景音（diyringbytts）取得合成音频的地址，
 * 再把音频下载到临时文件（tempFilePath）播放。合成结果交给 TTSRequestListener。
 */
public class TTSPlayableItem extends NetPlayableItem {

	/**
	 * Milliseconds requestUrl waits for the server before cancelling.
	 */
	private static final int REQUEST_TIMEOUT = 30000;

	public final String text;
	public final String anchorId;
	public final String backAudio;
	public final int playType;
	/** 合成失败且服务器没有描述时交给监听者的错误描述 */
	public final String errorDesc;
	/** 是否要服务器返回时长，空时不传 */
	public String isHasdur;

	private final TTSRequestListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set only while the request runs, so cancelRequest can cancel it.
	 */
	private volatile RequestTask requestTask;
	private volatile boolean cancelled;

	public TTSPlayableItem(String text, String anchorId, String backAudio, String tmpPath,
			TTSRequestListener listener, String errorDesc, int playType) {
		// Starts with no address; url stays null until requestUrl succeeds.
		super(null);
		this.text = text;
		this.anchorId = anchorId;
		this.backAudio = backAudio;
		this.listener = listener;
		this.errorDesc = errorDesc;
		this.playType = playType;
		this.tempFilePath = tmpPath;
	}

	@Override
	public PlayableItemType getItemType() {
		return PlayableItemType.Type_TTS;
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.TypeTTS;
	}

	@Override
	public boolean matchesItem(PlayableItem item) {
		TTSPlayableItem other = (TTSPlayableItem) item;
		return StringUtils.isEqual(text, other.text) && StringUtils.isEqual(anchorId, other.anchorId)
				&& StringUtils.isEqual(backAudio, other.backAudio);
	}

	@Override
	public boolean needsFetch() {
		// Always true: even once url is known, the audio must be downloaded before it can play.
		return true;
	}

	@Override
	public boolean needsUrlRequest() {
		return url == null;
	}

	/** 在后台线程提交合成请求，等待结果 */
	@Override
	public void requestUrl() throws IOException {
		DiyRingTTSRequest request = new DiyRingTTSRequest();
		request.text = text;
		request.speakerId = anchorId;
		request.backAudio = backAudio;
		request.hasDur = isHasdur;
		request.forPlay = true;
		final CountDownLatch done = new CountDownLatch(1);
		// The one-element arrays let the callback, which runs on another thread, hand its result
		// back. countDown followed by await makes those writes visible to this thread.
		final BaseResult[] answer = new BaseResult[1];
		final ServerInfo[] info = new ServerInfo[1];
		final RequestTask task = RequestSender.create(request, new HttpRequestListener() {
			@Override
			public void onHttpRequestCompleted(BaseResult result, int requestTypeId, ServerInfo serverInfo) {
				answer[0] = result;
				info[0] = serverInfo;
				done.countDown();
			}

			@Override
			public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage,
					ServerInfo serverInfo) {
				info[0] = serverInfo;
				done.countDown();
			}
		});
		// The task is started on the main thread. If cancelRequest has already run, the latch is
		// released at once so await does not sit out the timeout.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					requestTask = task;
					task.start();
				} else {
					done.countDown();
				}
			}
		});
		try {
			// After 30 s with no reply the task is cancelled and answer stays null, which leads to
			// the failure path below.
			if (!done.await(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)) {
				task.cancel();
			}
		} catch (InterruptedException e) {
			task.cancel();
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
		}
		requestTask = null;
		// Cancellation takes priority over any result that has arrived.
		if (cancelled) {
			throw new IOException("cancelled");
		}
		final BaseResult result = answer[0];
		// Success needs a DiyRingTTSResult that reports success and has a non-empty audio url.
		if (result instanceof DiyRingTTSResult && result.requestSuccess()
				&& StringUtils.isNotEmpty(((DiyRingTTSResult) result).getAudioUrl())) {
			final DiyRingTTSResult tts = (DiyRingTTSResult) result;
			// Storing url makes needsUrlRequest false, so a later play skips the request.
			url = tts.getAudioUrl();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onRequestUrlComplete(url, tts.getDuration(), tts, null);
					}
				}
			});
			return;
		}
		// Prefers the server's own description; for example, a null result after a timeout falls
		// back to errorDesc.
		final String desc = result != null && StringUtils.isNotEmpty(result.getReturnDesc())
				? result.getReturnDesc() : errorDesc;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRequestUrlError(desc, null);
				}
			}
		});
		// Throws after posting the error, so the caller stops too.
		throw new IOException("tts request failed");
	}

	/** 取消合成请求 */
	public void cancelRequest() {
		// The flag is set first, so a request that has not started yet is never started, and a
		// running one is cancelled below.
		cancelled = true;
		RequestTask task = requestTask;
		if (task != null) {
			task.cancel();
		}
	}
}
