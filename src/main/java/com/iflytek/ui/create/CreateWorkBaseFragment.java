/*
 * Base for the creation pages hosted by CreateWorkActivity, which asks needSaveData and resetData
 * before switching tabs and calls stopPlayer on each page after a save. It uploads one local file:
 * uploadFile checks the path, remembers it and the task, opens a progress dialog and hands them to
 * a new MultiFileUploader with this fragment as callback. Uploader callbacks are passed to the UI
 * thread as runnables. The progress dialog's OK reruns the upload with the stored path and task,
 * and its cancel stops it. onResume and onPause also run onPageStart and onPageEnd, which set
 * mActive, and share opens a new ShareDialog each time.
 */
package com.iflytek.ui.create;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.control.dialog.UploadDialogListener;
import com.iflytek.control.dialog.UploadProgressDialog;
import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptResultV5;
import com.iflytek.http.protocol.uploadscript.UploadTask;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.MultiFileUploader;
import com.iflytek.ui.helper.UploadCallback;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.io.File;

public abstract class CreateWorkBaseFragment extends BaseFragment 
		implements UploadDialogListener , UploadCallback{

	public static final int WAITING_DIALOG_ID_UPLOADFILE = 230;
	
	//处理什么操作 --  0: 表示设置 1: 表示分享
	public static final int OPERATE_TYPE_SET = 0;
	public static final int OPERATE_TYPE_SHARE = 1;
	
	/**
	 * -1 matches neither OPERATE_TYPE_SET nor OPERATE_TYPE_SHARE.
	 */
	public int mOperateType = -1;
	
	protected ShareDialog mShareDialog;
	
	public String mShareWorkNo;
	public String mShareTitle;
	public String mShareUrl;
	protected String mServerAudioUrl;
	
	private String mUploadPath;
	private UploadTask mUploadRequest;
	protected MultiFileUploader mUploader;
	
	UploadProgressDialog mUpLoadProgressDialog;
	int mProgressTick = 0;
	private final static int PROGRESS_STEP = 5;
	
	public abstract boolean needSaveData();
	
	public abstract void resetData();
	
	protected void uploadFile(String filePath, UploadTask task) {
		
		// A null or empty path, or a file that does not exist, only shows a toast; no dialog or
		// upload starts.
		if (StringUtils.isEmpty(filePath)) {
			this.toast("本地文件不存在");
			return;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			this.toast("本地文件不存在");
			return ;
		}
		// Kept so doUpload can start again from onUploadClickOk without the caller.
		mUploadPath = filePath;
		mUploadRequest = task ;

		mUpLoadProgressDialog = new UploadProgressDialog(mActivity, mActivity.getString(R.string.ringcheck_share_uploaderrortip),this);
		mUpLoadProgressDialog.show();     
		doUpload();
	}
 
	 
	/**
	 * Builds a fresh uploader for each attempt and resets the progress tick to 0 before starting.
	 */
	private void doUpload() {
		mUploader = new MultiFileUploader();
		mUploader.addFile(mUploadPath);
		mUploader.setUploadTask(mUploadRequest);
		mUploader.callback = this ;
		mUpLoadProgressDialog.startProgress();
		mProgressTick = 0;
		mUploader.startUpload(mActivity);
	}
	private void cancelUpload() {
		// Nulled after cancel so a later retry always builds a new uploader.
		if (mUploader != null) {
			mUploader.cancel();
			mUploader = null;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		onPageStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPageEnd();
	}
	
	@Override
	public void onUploadError(int errorCode) {
		// With no activity attached the error is only logged.
		LogUtils.e("devtag", "上传文件失败>>"+errorCode);
		if(mActivity != null){
			mActivity.runOnUiThread(new UploadErrorRunnable(this));
		}
	}

	@Override
	public void onUploadComplete(UploadScriptResult result) {
		// Unlike the other callbacks, this one is posted through mHandler.
		mHandler.post(new UploadCompleteRunnable(this, result));
	}

	@Override
	public void onUploadV5Complete(UploadScriptResultV5 result) {
		this.runOnUiThread(new UploadV5Runnable(this, result));		
	}

	@Override
	public void onUploadProgress(long proUploaded, long total) {
		this.runOnUiThread(new UploadProgressRunnable(this, proUploaded, total));
	}
	
	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void onUploadFileSuccess(String workNo) {
		
	}

	public void share(String C30, String mC31, final String workNo,
                      String directDowndUrl, String thumUrl, Bitmap icon,
                      ShareSuccessListener shareSuccessListener,
                      ShareResultListener shareResultListener) {

		// 每次分享新建分享dialog
		if (mShareDialog != null) {
			mShareDialog.dismiss();
			mShareDialog = null;

		}
		
		if (mActivity != null) {
			mShareDialog = new ShareDialog(mActivity, shareSuccessListener,
					mAuthorizeManager);
			mShareDialog.setWorkInfo(C30, mC31, directDowndUrl, workNo, thumUrl);
			mShareDialog.setBitmap(icon);
			mShareDialog.setShareCallback(shareResultListener);
			mShareDialog.show();
		}
	}
	@Override
	public void onPageStart() {
		mActive = true;
	}
	public boolean mActive = false;

	@Override
	public void onPageEnd() {
		mActive = false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The dialog is cast to WaitDialog, and only request id WAITING_DIALOG_ID_UPLOADFILE
		// cancels the uploader.
		WaitDialog _dlg = (WaitDialog) dialog;
		switch (_dlg.requestId) {
		case WAITING_DIALOG_ID_UPLOADFILE:
			mUploader.cancel();
			mUploader = null;
			
			break;
		}
	}
	/**
	 * Called by the activity on every page after a save, before it finishes.
	 */
	public void stopPlayer() {
		stopPlayerForce();
	}
	@Override
	public void onUploadClickOk() {
		doUpload();
	}

	@Override
	public void onUploadClickCancel() {
		cancelUpload();
	}
	
	
}
