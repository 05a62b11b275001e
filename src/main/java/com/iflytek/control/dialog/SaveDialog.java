/*
 * Builds a white column of title, name field and text-button rows, to which subclasses append more
 * rows with addButton. Saving chains three steps: whenLoggedIn, which may park the step in
 * pendingAction until handleActivityResult; upload, which goes straight on when serverAudioUrl is
 * set and otherwise waits for onUploadV5Complete; and onSaved, which posts savework. Every network
 * result is posted onto handler before it touches views, and any failure along the chain ends in
 * onFailed, which re-enables save and tells the listener.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.savework.SaveWorkRequest;
import com.iflytek.http.protocol.savework.SaveWorkResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptRequest;
import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptResultV5;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.MultiFileUploader;
import com.iflytek.ui.helper.UploadCallback;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.NumberUtils;

import java.io.File;

/**
 * 保存作品：给作品起名，把作品上传到服务器（已上传过时用 setServerAudioUrl 给的地址），结果交给
 * SaveEventDialogListener。没登录时先打开登录页（请求码 1003，登录页返回后由宿主交回
 * handleActivityResult，再接着保存）。workType：0 文字转语音，1 录音，2 本地音乐。
 */
public class SaveDialog extends BaseDialog implements View.OnClickListener, UploadCallback {

	/** 登录页的请求码 */
	public static final int REQUEST_LOGIN = 1003;

	protected final Activity activity;
	protected final SaveEventDialogListener listener;
	protected final int workType;
	protected final String localPath;
	protected final Object host;
	protected final Handler handler;
	/**
	 * Starts as the caller's value and is replaced by the number savework returns, if it returns
	 * one.
	 */
	protected String workNo;
	/**
	 * When non-empty, upload is skipped; it is set by the caller or by a successful upload.
	 */
	protected String serverAudioUrl;
	protected String actId;
	protected String themeId;

	protected final LinearLayout contentLayout;
	protected final EditText nameEdit;
	protected final TextView saveView;
	protected final TextView cancelView;
	/**
	 * Set while an upload runs and cleared when it ends; dismiss cancels it.
	 */
	private MultiFileUploader uploader;
	/** 登录回来后要接着做的操作 */
	protected Runnable pendingAction;

	public SaveDialog(Activity activity, SaveEventDialogListener listener, String title, String workNo, String workName,
			String localPath, int workType, boolean showSaveWork, Handler handler, Object host) {
		super(activity, POSITION_CENTER);
		this.activity = activity;
		this.listener = listener;
		this.workNo = workNo;
		this.localPath = localPath;
		this.workType = workType;
		this.host = host;
		// Without a handler, results are posted to the main thread.
		this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
		// Transparent window so only the white content column shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		int pad = DensityUtils.dip2px(16f, activity);
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(0xFFFFFFFF);
		contentLayout.setPadding(pad, pad, pad, pad);
		TextView titleView = new TextView(activity);
		titleView.setText(TextUtils.isEmpty(title) ? "保存作品" : title);
		titleView.setTextSize(18);
		titleView.setTextColor(0xFF333333);
		titleView.setGravity(Gravity.CENTER);
		contentLayout.addView(titleView);
		nameEdit = new EditText(activity);
		nameEdit.setHint("给作品起个名字");
		nameEdit.setSingleLine(true);
		if (workName != null) {
			nameEdit.setText(workName);
		}
		contentLayout.addView(nameEdit);
		saveView = addButton("保存作品");
		// The save row can be hidden, leaving the dialog to subclass actions.
		saveView.setVisibility(showSaveWork ? View.VISIBLE : View.GONE);
		cancelView = addButton("取消");
		setContentView(contentLayout);
	}

	/**
	 * Rows are appended in call order below what is already there, and all their clicks come to
	 * this onClick.
	 */
	protected final TextView addButton(String text) {
		TextView tv = ChoiceDialog.row(activity, text);
		tv.setOnClickListener(this);
		contentLayout.addView(tv);
		return tv;
	}

	/** 作品已经上传时的服务器地址 */
	public void setServerAudioUrl(String url) {
		serverAudioUrl = url;
	}

	/** 作品参加的活动和主题 */
	public void setActivityInfo(String actId, String themeId) {
		this.actId = actId;
		this.themeId = themeId;
	}

	protected final String workName() {
		// Trimmed, so whitespace-only input counts as no name, and "  song " gives "song".
		return nameEdit.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelView) {
			dismiss();
		} else if (v == saveView) {
			// An empty name stops the save before any login or upload.
			if (workName().length() == 0) {
				Toast.makeText(activity, "你的作品还没命名呢", Toast.LENGTH_SHORT).show();
				return;
			}
			whenLoggedIn(new Runnable() {
				@Override
				public void run() {
					upload(new Runnable() {
						@Override
						public void run() {
							onSaved();
						}
					});
				}
			});
		}
	}

	/** 登录后做 action；没登录时先去登录 */
	protected final void whenLoggedIn(Runnable action) {
		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		// A missing config is treated as not logged in.
		if (config != null && !config.isNotLogin()) {
			action.run();
			return;
		}
		// Only one pending action is kept; a later call replaces an earlier one.
		pendingAction = action;
		Intent intent = new Intent(activity, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 0);
		// With a Fragment host the result returns to the fragment, which must forward it to
		// handleActivityResult.
		if (host instanceof Fragment) {
			((Fragment) host).startActivityForResult(intent, REQUEST_LOGIN);
		} else {
			activity.startActivityForResult(intent, REQUEST_LOGIN);
		}
	}

	/**
	 * 宿主收到登录页的结果时交回（两个参数哪个在前都可以：请求码 1003、结果 RESULT_OK）；
	 * 登录成功就接着做登录前要做的操作。
	 */
	public void handleActivityResult(int first, int second) {
		// Accepts both orders, for example (1003, RESULT_OK) and (RESULT_OK, 1003).
		boolean ok = (first == REQUEST_LOGIN && second == Activity.RESULT_OK)
				|| (first == Activity.RESULT_OK && second == REQUEST_LOGIN);
		Runnable action = pendingAction;
		// Cleared before the result is checked, so a cancelled login drops the action for good.
		pendingAction = null;
		if (ok && action != null) {
			action.run();
		}
	}

	public void onActivityResult(int requestCode, int resultCode) {
		handleActivityResult(requestCode, resultCode);
	}

	/** 作品不在服务器上时先上传本地文件，然后做 next */
	protected final void upload(Runnable next) {
		// Already on the server, so it continues at once without uploading.
		if (!TextUtils.isEmpty(serverAudioUrl)) {
			next.run();
			return;
		}
		if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
			Toast.makeText(activity, "本地文件不存在", Toast.LENGTH_SHORT).show();
			onFailed();
			return;
		}
		// Kept until onUploadV5Complete runs it on success.
		uploadNext = next;
		// Save stays disabled while uploading; the upload callbacks and onFailed re-enable it.
		saveView.setEnabled(false);
		Toast.makeText(activity, "正在上传作品…", Toast.LENGTH_SHORT).show();
		uploader = new MultiFileUploader();
		uploader.addFile(localPath);
		uploader.setUploadTask(new UploadScriptRequest("mp3"));
		// Completion and errors come back to this dialog's upload callbacks.
		uploader.callback = this;
		uploader.startUpload(activity);
	}

	private Runnable uploadNext;

	/** 上传好的作品存为用户的作品（savework），监听器得到作品编号和获得的铃币 */
	protected void onSaved() {
		// Built from the name currently in the field and the uploaded URL.
		SaveWorkRequest request = saveWorkRequest();
		saveView.setEnabled(false);
		RequestSender.send(request, new HttpRequestListener() {
			@Override
			public void onHttpRequestCompleted(final BaseResult result, int requestTypeId) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						saveView.setEnabled(true);
						// Anything other than a successful SaveWorkResult, null included, is a
						// failure.
						if (!(result instanceof SaveWorkResult) || !result.requestSuccess()) {
							Toast.makeText(activity, result != null && result.getReturnDesc() != null
									? result.getReturnDesc() : "保存失败", Toast.LENGTH_SHORT).show();
							onFailed();
							return;
						}
						SaveWorkResult saved = (SaveWorkResult) result;
						// An empty work number from the server keeps the earlier one.
						if (!TextUtils.isEmpty(saved.mWorkNo)) {
							workNo = saved.mWorkNo;
						}
						AppStateManager.getInstance().workSaved = true;
						// Closed before the listener hears of the success.
						dismiss();
						if (listener != null) {
							// The coin count is parsed with a fallback of 0.
							listener.onSaveWorkSuccess(workNo, serverAudioUrl, NumberUtils.parseInt(saved.mCoin, 0), true);
						}
					}
				});
			}

			@Override
			public void onHttpRequestError(int errorCode, int requestTypeId) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
						// onFailed re-enables save here, as the success path does for itself.
						onFailed();
					}
				});
			}
		}).start();
	}

	/** savework 的请求：作品名、地址、类型、活动和主题 */
	protected SaveWorkRequest saveWorkRequest() {
		// Uses the trimmed name at request time, so edits made after upload still count.
		SaveWorkRequest request = new SaveWorkRequest(workName(), serverAudioUrl, workType);
		request.actId = actId;
		request.themeId = themeId;
		return request;
	}

	protected void onFailed() {
		// Shared end of every failed step: it re-enables save and tells the listener once.
		saveView.setEnabled(true);
		if (listener != null) {
			listener.onSaveWorkFailed();
		}
	}

	@Override
	public void dismiss() {
		if (uploader != null) {
			// An upload still running is cancelled when the dialog closes.
			uploader.cancel();
			uploader = null;
		}
		super.dismiss();
	}

	/**
	 * Progress is not shown.
	 */
	@Override
	public void onUploadProgress(long uploaded, long total) {
	}

	/**
	 * Only the V5 completion continues the chain; this one does nothing.
	 */
	@Override
	public void onUploadComplete(UploadScriptResult result) {
	}

	@Override
	public void onUploadV5Complete(final UploadScriptResultV5 result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				uploader = null;
				saveView.setEnabled(true);
				// Success needs both a successful result and a non-empty URL; the URL is stored so
				// later saves skip the upload.
				if (result != null && result.requestSuccess() && !TextUtils.isEmpty(result.mServerAudioUrl)) {
					serverAudioUrl = result.mServerAudioUrl;
					Runnable next = uploadNext;
					// Cleared before it runs, so the step cannot run twice.
					uploadNext = null;
					if (next != null) {
						next.run();
					}
				} else {
					Toast.makeText(activity, result != null && result.getReturnDesc() != null ? result.getReturnDesc()
							: activity.getString(R.string.ringcheck_share_uploaderrortip), Toast.LENGTH_SHORT).show();
					onFailed();
				}
			}
		});
	}

	@Override
	public void onUploadError(int errorCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The upload is over, so the reference is dropped before the failure is reported.
				uploader = null;
				Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
				onFailed();
			}
		});
	}
}
