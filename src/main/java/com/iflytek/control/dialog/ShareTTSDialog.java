/*
 * Shares a text-to-speech work through the parent dialog. Callers set the content, then the audio
 * and page addresses, then call startShare. Each overridden platform method records its choice in
 * lastPlatform, so startShare repeats the last choice once the addresses arrive, or opens the pane
 * if no choice was made. Failed shares are forwarded with their platform code to the optional
 * ShareErrorListener.
 */
package com.iflytek.control.dialog;

import android.content.Context;

import com.iflytek.ui.sharehelper.ShareHelper;

/**
 * 分享文字转语音作品（见 ShareDialog）：标题、文字、图片和时长（setShareContent），合成后的音频地址
 * 和分享页地址（setShareUrl）；地址到了以后 startShare 接着分享到用户选的平台。分享没完成时通知
 * ShareErrorListener。
 */
public class ShareTTSDialog extends ShareDialog {

	/** 分享到微博时的文字 */
	public String weiboText;
	/** 作品时长（秒） */
	public int duration;

	private ShareErrorListener errorListener;
	/**
	 * -1 means no platform has been picked yet, and startShare then shows the pane; only WeChat,
	 * Moments and Sina record themselves here, so other platforms leave the value unchanged.
	 */
	private int lastPlatform = -1;

	public ShareTTSDialog(Context context, ShareSuccessListener successListener, ShareHelper shareHelper) {
		super(context, successListener, shareHelper);
		// Success and cancel are ignored. errorListener is read when a failure arrives, so it may
		// be set after construction.
		setShareCallback(new ShareResultListener() {
			@Override
			public void onShareSuccess(int platform) {
			}

			@Override
			public void onShareFailed(int platform) {
				if (errorListener != null) {
					errorListener.onShareError(platform);
				}
			}

			@Override
			public void onShareCancel() {
			}
		});
	}

	public void setShareContent(String title, String content, String imageUrl, int duration) {
		this.shareTitle = title;
		this.shareText = content;
		this.img = imageUrl;
		this.duration = duration;
	}

	/** 合成的音频地址和分享页地址 */
	public void setShareUrl(String audioUrl, String shareUrl) {
		this.audioUrl = audioUrl;
		this.shareUrl = shareUrl;
	}

	public void setErrorListener(ShareErrorListener listener) {
		this.errorListener = listener;
	}

	public void showDialog() {
		show();
	}

	public void dismissDialog() {
		unregisterShareReceiver();
		dismiss();
	}

	@Override
	public void shareToWeixin() {
		lastPlatform = ShareResultListener.PLATFORM_WEIXIN;
		super.shareToWeixin();
	}

	@Override
	public void shareToCircle() {
		lastPlatform = ShareResultListener.PLATFORM_CIRCLE;
		super.shareToCircle();
	}

	@Override
	public void shareToSina() {
		lastPlatform = ShareResultListener.PLATFORM_SINA;
		String text = shareText;
		if (weiboText != null && weiboText.length() > 0) {
			shareText = weiboText;
		}
		super.shareToSina();
		shareText = text;
	}

	/** 分享到用户上次选的平台；还没选时显示分享面板 */
	public void startShare() {
		switch (lastPlatform) {
			case ShareResultListener.PLATFORM_WEIXIN:
				shareToWeixin();
				break;
			case ShareResultListener.PLATFORM_CIRCLE:
				shareToCircle();
				break;
			case ShareResultListener.PLATFORM_SINA:
				shareToSina();
				break;
			default:
				show();
				break;
		}
	}
}
