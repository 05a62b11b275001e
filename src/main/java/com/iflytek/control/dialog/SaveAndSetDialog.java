/*
 * Extends SaveDialog by appending action rows after its name field and save button, then moving
 * cancel to the bottom. Setting a local ringtone works only from an existing local file; otherwise
 * the host is asked to download the server copy. The color-ring row runs the inherited chain of
 * login check, upload when the work is not yet on the server, and then submitColorRing, whose
 * success goes to SaveEventDialogListener and whose failure goes to SaveAndSetListener. The share
 * row appears only if shareListener is set before showDialog.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.makeandsubmitcolorringtask.MakeColorringTaskRequest;
import com.iflytek.http.protocol.savework.SaveWorkRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.NetPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.RingSetUtil;

import java.io.File;

/**
 * 做好的铃声：试听，设为来电、短信、闹钟铃声（本地文件用系统的 RingtoneManager 设置；只有服务器
 * 地址时请宿主先下载，onNeedDownload），设为彩铃（上传后提交彩铃制作任务 makeandsubmitcolorringtask），
 * 保存作品（见 SaveDialog），分享（shareListener）。
 */
public class SaveAndSetDialog extends SaveDialog {

	/** 开始试听时通知（未设时通知构造时的 DialogPlayListener） */
	public DialogPlayListener callback;
	/**
	 * Second choice for the play-start notification, after callback and before the constructor's
	 * playListener.
	 */
	public DialogPlayListener dialogPlayCallback;
	/** 分享按钮 */
	public View.OnClickListener shareListener;
	/** 从明星专区打开 */
	public boolean fromStarZone;

	private final DialogPlayListener playListener;
	private final DialogCancelListener cancelListener;
	private final String ringType;
	/**
	 * Told when color-ring submission fails; success goes to the inherited listener instead.
	 */
	private SaveAndSetListener setListener;
	private final TextView listenView;
	private final TextView phoneView;
	private final TextView smsView;
	private final TextView alarmView;
	private final TextView colorRingView;
	private final TextView shareView;
	private String tplId;
	private String duration;
	private String ttsText;
	private String shareTitle;
	private String shareUrl;

	public SaveAndSetDialog(Activity activity, SaveEventDialogListener listener, int workType, String serverUrl,
			String workNo, String ringType, String localPath, String workName, Handler handler,
			DialogPlayListener playListener, DialogCancelListener cancelListener, boolean showSaveWork, Object host) {
		this(activity, listener, workType, serverUrl, workNo, ringType, localPath, workName, handler, playListener,
				cancelListener, showSaveWork, host, true);
	}

	/**
	 * @param serverUrl 作品已在服务器上时的地址，为空时保存、设彩铃前先上传 localPath
	 * @param ringType 作品的铃声类型
	 * @param showColorRing 是否显示“设为彩铃”
	 */
	public SaveAndSetDialog(Activity activity, SaveEventDialogListener listener, int workType, String serverUrl,
			String workNo, String ringType, String localPath, String workName, Handler handler,
			DialogPlayListener playListener, DialogCancelListener cancelListener, boolean showSaveWork, Object host,
			boolean showColorRing) {
		// A null title makes the base dialog use its default save title.
		super(activity, listener, null, workNo, workName, localPath, workType, showSaveWork, handler, host);
		this.playListener = playListener;
		this.cancelListener = cancelListener;
		this.ringType = ringType;
		// An empty URL makes both save and color ring upload localPath first.
		setServerAudioUrl(serverUrl);
		listenView = addButton("试听");
		phoneView = addButton("设为来电铃声");
		smsView = addButton("设为短信铃声");
		alarmView = addButton("设为闹钟铃声");
		colorRingView = addButton("设为彩铃");
		colorRingView.setVisibility(showColorRing ? View.VISIBLE : View.GONE);
		shareView = addButton("分享");
		// Hidden until showDialog decides from shareListener.
		shareView.setVisibility(View.GONE);
		// 取消放在最后
		contentLayout.removeView(cancelView);
		contentLayout.addView(cancelView);
	}

	public void setListener(SaveAndSetListener listener) {
		setListener = listener;
	}

	/** 文字转语音作品的主播、模板和文字 */
	public void setTTSInfo(String speakerId, String templateId, String backAudio, String type, String text,
			String duration) {
		// Template, text and duration later fill the savework request, and the text also becomes
		// the color-ring content.
		this.tplId = templateId;
		this.ttsText = text;
		this.duration = duration;
	}

	public void setShareInfo(String title, String url) {
		shareTitle = title;
		shareUrl = url;
	}

	public void setStatInfo(StatInfo statInfo) {
		setAnalyseParam(statInfo);
	}

	/**
	 * 作品的制作信息：模板、作品类型（3 变声录音、4 原声录音、7 剪辑、8 加了音效的剪辑）和时长（秒）
	 */
	public void setStatInfo(String loc, String locId, String templateId, String workKind, String desc, String seconds) {
		// Only the template and seconds are kept; they feed savework and the color-ring duration.
		this.tplId = templateId;
		this.duration = seconds;
	}

	public void setSaveInfo(String loc, String locId, String templateId, String workKind, String desc, String seconds) {
		setStatInfo(loc, locId, templateId, workKind, desc, seconds);
	}

	@Override
	protected SaveWorkRequest saveWorkRequest() {
		// The base request carries name, URL, type, activity and theme; the TTS fields are added
		// on top.
		SaveWorkRequest request = super.saveWorkRequest();
		request.templateId = tplId;
		request.duration = duration;
		request.text = ttsText;
		return request;
	}

	public void setSaveWorkIds(String actId, String themeId) {
		setActivityInfo(actId, themeId);
	}

	public void showDialog() {
		// Visibility is decided here, so shareListener must be set before this call.
		shareView.setVisibility(shareListener != null ? View.VISIBLE : View.GONE);
		show();
	}

	public void closeDialog() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == listenView) {
			listen();
		} else if (v == phoneView) {
			// setLocal treats any type that is neither SMS nor alarm as the phone ringtone.
			setLocal(RingSetUtil.TYPE_RINGTONE);
		} else if (v == smsView) {
			setLocal(SetLocalRingDialog.TYPE_SMS);
		} else if (v == alarmView) {
			setLocal(SetLocalRingDialog.TYPE_ALARM);
		} else if (v == colorRingView) {
			// Login, then upload if needed, then submit; each step runs the next only on success.
			whenLoggedIn(new Runnable() {
				@Override
				public void run() {
					upload(new Runnable() {
						@Override
						public void run() {
							submitColorRing();
						}
					});
				}
			});
		} else if (v == shareView) {
			if (shareListener != null) {
				shareListener.onClick(v);
			}
		} else {
			// Save and cancel fall through to SaveDialog.
			super.onClick(v);
		}
	}

	private boolean hasLocalFile() {
		// A path whose file is missing counts as no local file.
		return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
	}

	private void listen() {
		PlayerService service = MyApplication.getInstance().getPlayerService();
		PlayableItem item = null;
		// A local file wins over the server URL; with neither, or without a player service,
		// nothing plays and no one is notified.
		if (hasLocalFile()) {
			item = new LocalPlayableItem(localPath);
		} else if (!TextUtils.isEmpty(serverAudioUrl)) {
			item = new NetPlayableItem(serverAudioUrl);
		}
		if (service == null || item == null) {
			return;
		}
		service.playItem(item);
		// Picks callback, then dialogPlayCallback, then playListener; cancelListener is told only
		// when all three are null.
		DialogPlayListener l = callback != null ? callback : dialogPlayCallback != null ? dialogPlayCallback
				: playListener;
		if (l != null) {
			l.onDialogPlayStart();
		} else if (cancelListener != null) {
			cancelListener.onDialogPlayStart();
		}
	}

	private void setLocal(int type) {
		if (!hasLocalFile()) {
			// With no local file, asks the host to download the server copy, or reports the file
			// missing when there is no URL or no listener.
			if (!TextUtils.isEmpty(serverAudioUrl) && listener != null) {
				listener.onNeedDownload(serverAudioUrl);
			} else {
				Toast.makeText(activity, "本地文件不存在", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// An empty name falls back to the file name, so /sdcard/work.mp3 gives work.mp3.
		String name = workName().length() > 0 ? workName() : new File(localPath).getName();
		boolean ok;
		if (type == SetLocalRingDialog.TYPE_SMS) {
			ok = RingSetUtil.setSms(activity, localPath, name, false);
		} else if (type == SetLocalRingDialog.TYPE_ALARM) {
			ok = RingSetUtil.setAlarm(activity, localPath, name, false);
		} else {
			ok = RingSetUtil.setRingtone(activity, localPath, name, false);
		}
		// Each RingSetUtil call returns whether the setting worked, and that choice picks the
		// toast.
		Toast.makeText(activity, ok ? "设置成功" : "设置失败", Toast.LENGTH_SHORT).show();
	}

	/** 已上传的作品提交为彩铃 */
	private void submitColorRing() {
		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		// The content is the TTS text when present, else the work name; the audio is the uploaded
		// server URL.
		MakeColorringTaskRequest request = new MakeColorringTaskRequest(1, config.getCaller(), config.getUserId(),
				ttsText != null ? ttsText : workName(), workName(), false, "mp3", serverAudioUrl);
		// Parsed with a fallback of 1 and raised to at least 1, so "0" becomes "1" while "25"
		// stays "25".
		request.duration = String.valueOf(Math.max(1, NumberUtils.parseInt(duration, 1)));
		// Disabled to block a second submission; both callbacks re-enable it.
		colorRingView.setEnabled(false);
		RequestSender.send(request, new HttpRequestListener() {
			@Override
			public void onHttpRequestCompleted(final BaseResult result, int requestTypeId) {
				// Results are handled on the handler's thread, which is the main thread unless the
				// caller passed another handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						colorRingView.setEnabled(true);
						if (result != null && result.requestSuccess()) {
							// Without a work number, the server URL is used as the id given to the
							// listener.
							if (TextUtils.isEmpty(workNo)) {
								workNo = serverAudioUrl;
							}
							if (listener != null) {
								listener.onWorkSaveAndSetSuccess(workNo, serverAudioUrl);
							}
						} else {
							// Shows the server's description if there is one, else a generic
							// failure text.
							Toast.makeText(activity, result != null && result.getReturnDesc() != null
									? result.getReturnDesc() : "设置彩铃失败", Toast.LENGTH_SHORT).show();
							if (setListener != null) {
								setListener.onWorkSaveAndSetFail();
							}
						}
					}
				});
			}

			@Override
			public void onHttpRequestError(int errorCode, int requestTypeId) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						colorRingView.setEnabled(true);
						Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
						if (setListener != null) {
							setListener.onWorkSaveAndSetFail();
						}
					}
				});
			}
		}).start();
	}
}
