/*
 * Shows a save dialog where the user names a recorded work and uploads the file at the given path,
 * then reports the outcome to an OnSaveEventListener. The dialog views are built on the first
 * show() call. The save button checks the typed name and the file path, opens a wait dialog and
 * starts a MultiFileUploader with this object as its callback. Upload errors, completion, timeout
 * and user cancel all end in dismissWaitDlg(), which cancels the uploader and drops the wait
 * dialog. mWorkName follows the edit field through afterTextChanged and is the name passed to the
 * listener on success.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.TimeoutCallback;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.TipDialog;
import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptResultV5;
import com.iflytek.http.protocol.uploadscript.UploadScriptTask;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.MultiFileUploader;
import com.iflytek.ui.helper.UploadCallback;
import com.iflytek.utility.AnimationUtils2;
import com.iflytek.utility.CharCountUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TextLengthFilter;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaveCommentRingDlg implements DialogInterface.OnCancelListener, TextWatcher, View.OnClickListener, TimeoutCallback,
		UploadCallback
{

	/**
	 * Character pattern used twice: as the input filter's regex on the edit field, and in
	 * subString() where every match is deleted from the initial name.
	 */
	private static final String WORKNAME_REGX =
			"[^[\\u4E00-\\u9FA5][a-zA-Z0-9][\\-]._()（）<>《》]|[\\\\]|[\\/]";

	private View mSaveTV;

	private View mClearView;

	private EditText mNameET;

	private View mBackView;

	private TipDialog mDialog;

	private TextView mTitleTV;

	private Context mContext;

	private OnSaveEventListener mListener;

	private String mWorkName;

	private MultiFileUploader mUploader;

	private String mWorkPath;
	
	private View mNextStepTV;
	
	protected WaitDialog mWaitDlg = null;

	public SaveCommentRingDlg(Context ctx, String workName, String workPath, OnSaveEventListener l)
	{
		mContext = ctx;
		mListener = l;
		// The incoming name is cleaned and capped before any view exists, so the value later
		// appended to the field already fits the filter.
		mWorkName = subString(workName);
		mWorkPath = workPath;
	}

	private void createDialog()
	{
		LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
		View contentView = inflater.inflate(R.layout.save_comment_ring_layout, null);
		mTitleTV = (TextView) contentView.findViewById(R.id.mp_title);
		mBackView = contentView.findViewById(R.id.mp_back);
		mNextStepTV = contentView.findViewById(R.id.diy);
		mNextStepTV.setVisibility(View.GONE);
		mTitleTV.setText("保存");

		mNameET = (EditText) contentView.findViewById(R.id.edit_work_name);
		// The filter is installed before the initial name is appended, so the appended text also
		// passes through it and is capped at 20.
		TextLengthFilter lengthFilter = new TextLengthFilter(mContext);
		lengthFilter.setRegex(WORKNAME_REGX);
		lengthFilter.setMaxLength(20);
		mNameET.setFilters(new InputFilter[] { lengthFilter });
		// Because the watcher is registered before append(), appending the initial name fires
		// afterTextChanged and sets mWorkName to its trimmed form.
		mNameET.addTextChangedListener(this);

		mClearView = contentView.findViewById(R.id.clear_text);

		mSaveTV = contentView.findViewById(R.id.post_work_tv);

		if (StringUtils.isNotEmpty(mWorkName))
		{
			mNameET.append(mWorkName);
		}

		mClearView.setOnClickListener(this);
		mSaveTV.setOnClickListener(this);
		mBackView.setOnClickListener(this);

		mDialog = new TipDialog(mContext);
		mDialog
				.setContentView(contentView);
		Window window = mDialog.getWindow();
		window.setWindowAnimations(R.style.dialog_anim);
	}

	public void show()
	{
		// Views are inflated only once; later show() calls reuse the same dialog and keep whatever
		// text the user left in the field.
		if (mDialog == null)
		{
			createDialog();
		}
		mDialog.show();
	}

	public void dismiss()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}

	protected void showWaitDlg(int resId, boolean cancelable, int timeout)
	{
		// A wait dialog that is already showing is reused, so repeated save taps do not stack
		// dialogs; this object handles both its cancel and its timeout.
		if (mWaitDlg == null || !mWaitDlg.isShowing())
		{
			mWaitDlg = new WaitDialog(mContext, resId);
			mWaitDlg.setCancelable(cancelable);
			mWaitDlg.timeout = timeout;
			mWaitDlg.setOnCancelListener(this);
			mWaitDlg.timeoutListener = this;
			mWaitDlg.show();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Views are told apart by identity against the fields set in createDialog().
		if (v == mBackView)
		{
			dismiss();
		}
		else if (v == mClearView)
		{
			mNameET.setText("");
		}
		else if (v == mSaveTV)
		{
			upLoadWork();
		}
	}

	private void upLoadWork()
	{
		// The check reads the field itself, not mWorkName, because mWorkName keeps its last
		// non-empty value after the field is cleared.
		if (StringUtils.isEmpty(mNameET.getText()))
		{
			AnimationUtils2.shake(mNameET);
			Toast.makeText(mContext, "你的作品还没命名呢", Toast.LENGTH_SHORT).show();
		}
		else if (NetworkUtils.isNetworkAvailable(mContext))
		{
			if (StringUtils.isEmpty(mWorkPath))
			{
				Toast.makeText(mContext, "本地文件不存在", Toast.LENGTH_SHORT).show();
				return;
			}

			File file = new File(mWorkPath);
			if (!file.exists())
			{
				Toast.makeText(mContext, "本地文件不存在", Toast.LENGTH_SHORT).show();
				return;
			}

			showWaitDlg(-1,true,-1);
			mUploader = new MultiFileUploader();
			mUploader.addFile(mWorkPath);
			mUploader.setUploadTask(new UploadScriptTask());
			// Setting the callback before startUpload ensures that error or completion reaches
			// onUploadError/onUploadComplete here.
			mUploader.callback = this;
			mUploader.startUpload(mContext);

		}
	}

	/**
	 * Returns "" for empty input; otherwise deletes the pattern's matches, trims, and removes
	 * trailing characters until at most 20 remain outside the 0x00–0xff range.
	 */
	private String subString(String src)
	{
		String after = null;
		if (StringUtils.isEmpty(src))
		{
			after = "";
		}
		else
		{
			Pattern p = Pattern.compile(WORKNAME_REGX);
			Matcher m = p.matcher(src);
			after = m.replaceAll("");
			after = after.trim();

			boolean flag = false;
			// Only characters outside 0x00–0xff are counted, so ASCII text never triggers
			// trimming; for example, 25 such characters become 20 after five removals.
			int count = CharCountUtils.countMatches(after, "[^\\x00-\\xff]");
			if (count > 20)
			{
				flag = true;
				while (flag)
				{
					// Removing one char at a time from the end also drops trailing ASCII without
					// lowering the count; the loop still ends, since the count reaches 0 at worst.
					after = after.substring(0, after.length() - 1);
					count = CharCountUtils.countMatches(after, "[^\\x00-\\xff]");
					if (count <= 20)
					{
						flag = false;
					}
				}
			}
		}
		return after;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (s != null)
		{
			String str = s.toString().trim();
			// An empty or all-blank field leaves mWorkName unchanged rather than blanking it.
			if (!StringUtils.isEmpty(str))
			{
				mWorkName = str;
			}
		}
	}

	@Override
	public void onUploadProgress(long total, long current)
	{

	}

	@Override
	public void onUploadError(int type)
	{
		if (mListener != null)
		{
			// The listener is told before the wait dialog closes; no toast is shown here.
			mListener.onSaveError();
		}
		dismissWaitDlg();
	}

	@Override
	public void onUploadComplete(UploadScriptResult result)
	{
		if (result.requestSuccess())
		{
			// The global saved flag is set only on a successful request; a failed request only
			// shows the server's description and does not notify the listener.
			AppStateManager.getInstance().workSaved = true;
			String url = result.mAudioUrl;
			dismissWaitDlg();
			if (mListener != null)
			{
				// The listener receives the name last seen in the field and the audio URL from the
				// result.
				mListener.onSaveComplete(mWorkName, url);
			}
		}
		else
		{
			dismissWaitDlg();
			Toast.makeText(mContext, result.getReturnDesc(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onUploadV5Complete(UploadScriptResultV5 uploadScriptResultV5)
	{
		dismissWaitDlg();
	}
	
	/**
	 * Cancels the uploader even after it has finished, then nulls mWaitDlg so the next
	 * showWaitDlg() builds a new dialog.
	 */
	protected void dismissWaitDlg()
	{
		if (mUploader != null)
		{
			mUploader.cancel();
		}
		if (mWaitDlg != null)
		{
			mWaitDlg.dismiss();
			mWaitDlg = null;
		}
	}
	
	@Override
	public void onTimeout(WaitDialog dialog, int type)
	{
		if (mUploader!=null)
		{
			mUploader.cancel();
		}
		dismissWaitDlg();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (mUploader!=null)
		{
			mUploader.cancel();
		}
		dismissWaitDlg();
	}

	/**
	 * Within this class only onSaveComplete and onSaveError are called.
	 */
	public interface OnSaveEventListener
	{

		void onSaveCancel(String saveFileName);

		void onSaveComplete(String workName, String resUrl);
		
		void onSaveError();
	}
}
