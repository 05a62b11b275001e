/*
 * Lets the user set a ring file as the phone, SMS, alarm or contact ring. The dialog holds a file
 * path, an optional audio URL and the ring name. A button goes through setRing, which uses the
 * file if it exists. Otherwise setRing downloads the file on a worker thread and posts the outcome
 * to the main looper before apply hands it to RingSetUtil. Contact rings open
 * SetSpecialRingActivity, and the host must then call setContact or finishSetting from its
 * activity result. Outcomes reach resultListener, and cancelSetting stops a running download
 * through the shared cancelled flag.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.setring.SetSpecialRingActivity;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactListHelper;
import com.iflytek.utility.RingSetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把本地铃声文件设为来电、短信、闹钟或联系人铃声。文件不在本地时（setData）先下载。
 */
public class SetLocalRingDialog extends Dialog implements View.OnClickListener {

	/** 设置结果的回调 */
	public interface SetLocalRingListener extends SetRingResultListener {
	}

	/**
	 * Type codes passed to SetRingResultListener; they match the numbers listed there.
	 */
	public static final int TYPE_PHONE = 1;
	public static final int TYPE_ALARM = 2;
	public static final int TYPE_SMS = 3;
	public static final int TYPE_CONTACT = 4;

	private final Activity activity;
	/**
	 * Bound to the main looper so download results are posted back to the UI thread.
	 */
	private final Handler handler;
	private DialogCancelListener cancelListener;
	/** 选联系人界面返回时交给宿主的请求码 */
	private int requestCode = 102;
	/** 启动选联系人界面的宿主：Fragment 或其他（用 activity 启动） */
	private Object host;
	private String workId;
	private String audioUrl;
	private String ringName;
	private String filePath;
	private StatInfo statInfo;
	/**
	 * Written on the main thread by show, resetState and cancelSetting and read by the download
	 * thread, hence volatile.
	 */
	private volatile boolean cancelled = false;
	private ContactInfo contact;
	public SetRingResultListener resultListener;
	private final TextView nameView;

	public SetLocalRingDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		this.handler = new Handler(Looper.getMainLooper());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.control_set_local_ring_dialog);
		nameView = (TextView) findViewById(R.id.set_local_ring_name);
		int[] ids = { R.id.set_local_ring_listen, R.id.set_local_ring_phone, R.id.set_local_ring_sms,
				R.id.set_local_ring_alarm, R.id.set_local_ring_contact, R.id.set_local_ring_cancel };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public SetLocalRingDialog(Activity activity, DialogCancelListener cancelListener, RingResItem item, String path,
			String fileName, Handler handler, Object host) {
		this(activity, cancelListener, 102, item, path, fileName, handler, host);
	}

	public SetLocalRingDialog(Activity activity, DialogCancelListener cancelListener, int requestCode,
			RingResItem item, String path, String fileName, Handler handler, Object host) {
		// A null item leaves the id and audio URL null, so setRing can only use a file already at
		// path.
		this(activity, cancelListener, requestCode, item != null ? item.getId() : null,
				item != null ? item.getType() : null, path, fileName, item != null ? item.getAudioUrl() : null, handler,
				host);
		if (item != null) {
			ringName = item.getTitle();
			nameView.setText(ringName);
		}
	}

	public SetLocalRingDialog(Activity activity, DialogCancelListener cancelListener, int requestCode, String workId,
			String workType, String path, String fileName, Handler handler, Object host) {
		this(activity, cancelListener, requestCode, workId, workType, path, fileName, null, handler, host);
	}

	public SetLocalRingDialog(Activity activity, DialogCancelListener cancelListener, int requestCode, String workId,
			String workType, String path, String fileName, String audioUrl, Handler handler, Object host) {
		this(activity);
		this.cancelListener = cancelListener;
		this.requestCode = requestCode;
		this.workId = workId;
		this.filePath = path;
		this.audioUrl = audioUrl;
		this.host = host;
		this.ringName = stripExtension(fileName);
		nameView.setText(ringName);
	}

	/**
	 * Cuts at the last dot only when that dot is not the first character: "a.b.mp3" gives "a.b",
	 * ".mp3" stays ".mp3", and null stays null.
	 */
	private static String stripExtension(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/** 设置要设为铃声的网络铃声，显示时若本地没有先下载 */
	public void setData(RingResItem item) {
		workId = item.getId();
		ringName = item.getTitle();
		audioUrl = item.getAudioUrl();
		if (audioUrl == null || audioUrl.length() == 0) {
			audioUrl = item.getAACUrl();
		}
		// The extension follows the URL case-insensitively: a URL containing ".AAC" with title
		// "Rain" gives getRingDir() + "Rain.aac", anything else ".mp3". item must not be null.
		String ext = audioUrl != null && audioUrl.toLowerCase().contains(".aac") ? ".aac" : ".mp3";
		filePath = StoragePathHelper.getRingDir() + ringName + ext;
		nameView.setText(ringName);
	}

	public void setStatInfo(StatInfo statInfo) {
		this.statInfo = statInfo;
	}

	public StatInfo getStatInfo() {
		return statInfo;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public void show() {
		// Clears a cancel left from an earlier showing so that a new download is not dropped.
		cancelled = false;
		super.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.set_local_ring_cancel) {
			// Marks the setting cancelled before dismissing, so a running download stops and its
			// posted result is ignored.
			cancelSetting();
			dismiss();
		} else if (id == R.id.set_local_ring_listen) {
			listen();
		} else if (id == R.id.set_local_ring_phone) {
			setRing(TYPE_PHONE);
		} else if (id == R.id.set_local_ring_sms) {
			setRing(TYPE_SMS);
		} else if (id == R.id.set_local_ring_alarm) {
			setRing(TYPE_ALARM);
		} else if (id == R.id.set_local_ring_contact) {
			setRing(TYPE_CONTACT);
		}
	}

	/** 试听本地文件 */
	private void listen() {
		PlayerService service = MyApplication.getInstance().getPlayerService();
		// Listening needs a local file; before a download it silently does nothing.
		if (service == null || filePath == null || !new File(filePath).exists()) {
			return;
		}
		service.playItem(new LocalPlayableItem(filePath));
		if (cancelListener != null) {
			cancelListener.onDialogPlayStart();
		}
	}

	/**
	 * The order matters: no path fails at once, an existing file is applied directly, no URL means
	 * nothing can be fetched so it fails, and only otherwise is the file downloaded first.
	 */
	private void setRing(final int type) {
		if (filePath == null) {
			notifyFailed(type);
			return;
		}
		if (new File(filePath).exists()) {
			apply(type);
			return;
		}
		if (audioUrl == null) {
			notifyFailed(type);
			return;
		}
		setLoading(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(audioUrl, filePath);
				// Posted to the main looper because apply and notifyFailed touch views and show
				// toasts.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A cancel during the download only restores the buttons; neither success
						// nor failure is reported, since cancelSetting already told the listener.
						if (cancelled) {
							setLoading(false);
							return;
						}
						setLoading(false);
						if (ok) {
							apply(type);
						} else {
							notifyFailed(type);
						}
					}
				});
			}
		}, "SetLocalRingDownload").start();
	}

	/** 下载铃声时按钮不可点，名称处显示正在下载 */
	private void setLoading(boolean loading) {
		// The cancel button is left out so the user can still abort a download.
		int[] ids = { R.id.set_local_ring_listen, R.id.set_local_ring_phone, R.id.set_local_ring_sms,
				R.id.set_local_ring_alarm, R.id.set_local_ring_contact };
		for (int id : ids) {
			findViewById(id).setEnabled(!loading);
		}
		nameView.setText(loading ? "正在下载铃声…" : ringName);
	}

	/** 按当前状态刷新界面（设置失败或选好联系人后） */
	public void updateViews() {
		setLoading(false);
	}

	/**
	 * Returns true only when the server answers 200, the body is copied without a cancel, and the
	 * temp file is renamed to path.
	 */
	private boolean download(String url, String path) {
		File dest = new File(path);
		// Writes to path + ".tmp" first, so a partial file never sits at path, where setRing's
		// exists check would take it as complete.
		File part = new File(path + ".tmp");
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		HttpURLConnection conn = null;
		try {
			// The URL is passed through AppConfig.serverAddress before connecting; the connect and
			// the reads each time out after 15 seconds.
			conn = (HttpURLConnection) new URL(AppConfig.serverAddress(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int n;
				// The flag is checked once per 8 KB buffer, so a cancel stops the copy within one
				// read.
				while ((n = in.read(buf)) > 0 && !cancelled) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return !cancelled && part.renameTo(dest);
		} catch (IOException e) {
			// Any I/O failure removes the partial temp file.
			part.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void apply(int type) {
		// Without a ring name, the file name minus its extension is used.
		String name = ringName != null ? ringName : stripExtension(new File(filePath).getName());
		if (type == TYPE_CONTACT) {
			// Contact rings leave the dialog open; it closes later in finishSetting.
			pickContact();
			return;
		}
		boolean ok;
		if (type == TYPE_SMS) {
			ok = RingSetUtil.setSms(activity, filePath, name, false);
		} else if (type == TYPE_ALARM) {
			ok = RingSetUtil.setAlarm(activity, filePath, name, false);
		} else {
			ok = RingSetUtil.setRingtone(activity, filePath, name, false);
		}
		// The dialog closes before the toast and the listener run, for success and failure alike.
		dismiss();
		if (ok) {
			Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
			if (resultListener != null) {
				resultListener.onSetSuccess(type);
			}
		} else {
			notifyFailed(type);
		}
	}

	/** 打开选联系人界面，设置完成后宿主在 onActivityResult 中调用 finishSetting */
	private void pickContact() {
		ContactDataManager manager = ContactDataManager.getInstance();
		// Contacts are loaded before the check, so an empty address book fails with a toast
		// instead of opening an empty picker.
		manager.load(activity);
		if (manager.contacts == null || manager.contacts.isEmpty()) {
			Toast.makeText(activity, "没有联系人", Toast.LENGTH_SHORT).show();
			notifyFailed(TYPE_CONTACT);
			return;
		}
		Intent intent = new Intent(activity, SetSpecialRingActivity.class);
		intent.putExtra("name", ringName);
		intent.putExtra("path", filePath);
		intent.putExtra("workid", workId);
		intent.putExtra("contacts", new ContactListHelper(manager.contacts));
		if (statInfo != null) {
			intent.putExtra("key_statinfo", statInfo);
		}
		// A Fragment host starts the picker itself, so the result reaches that fragment's
		// onActivityResult with requestCode; otherwise the activity receives it.
		if (host instanceof Fragment) {
			((Fragment) host).startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/** 联系人铃声已由选联系人界面设好 */
	public void setContact(ContactInfo contact) {
		this.contact = contact;
		finishSetting();
	}

	public ContactInfo getContact() {
		return contact;
	}

	/** 回到可以再次设置的状态 */
	public void resetState() {
		// Needed when the dialog is reused without calling show, which also clears the flag.
		cancelled = false;
	}

	/** 联系人铃声设置完成 */
	public void finishSetting() {
		dismiss();
		if (resultListener != null) {
			resultListener.onSetSuccess(TYPE_CONTACT);
		}
	}

	/** 取消设置（包括进行中的下载） */
	public void cancelSetting() {
		// The flag ends the copy loop in download and makes the posted download result skip apply;
		// it stays set until show or resetState.
		cancelled = true;
		if (resultListener != null) {
			resultListener.onCancelSet();
		}
	}

	private void notifyFailed(int type) {
		// Every failure path shows the same toast; onSetFailed does nothing unless the listener
		// overrides it.
		Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
		if (resultListener != null) {
			resultListener.onSetFailed(type);
		}
	}
}
