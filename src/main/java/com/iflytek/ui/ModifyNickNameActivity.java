/*
 * Edits the signed-in user's nickname. The field is prefilled with the formatted current name, and
 * the right-side action validates the text and sends a ModifyNickNameRequest for the session's
 * user ID. The server reply comes back through HttpRequestListener2 and moves to the UI thread in
 * a NickNameResultRunnable or NickNameErrorRunnable.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.modifyuserinfo.ModifyNickNameRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.utility.CharCountUtils;
import com.iflytek.utility.InputTextWatcher;

public class ModifyNickNameActivity extends CustomBaseActivity implements
		HttpRequestListener2 {

	EditText nickNameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addContentView(R.layout.modify_nickname);
		
		nickNameEdit = (EditText) findViewById(R.id.edit_user_nickname);

		final String s = AppSession.getInstance().getConfigInfo().getAccountInfo()
				.formatNickName();
		nickNameEdit.setText(s);

		InputTextWatcher watcher = new InputTextWatcher(
				nickNameEdit);
		nickNameEdit.addTextChangedListener(watcher);
		int position = nickNameEdit.getText().toString().length();
		// Places the cursor after the prefilled text; a failure is only logged.
		try {
			nickNameEdit.setSelection(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setTitleText("昵称修改");
		setRightButtonVisibility(View.VISIBLE);
	}
	
	@Override
	public void onHttpRequestCompleted(BaseResult info, int inOpt,
			StatInfo2 statInfo) {
		// Only request type 117 passes its result on; any other completed request just closes the
		// wait dialog.
		if (117 == inOpt) {
			runOnUiThread(new NickNameResultRunnable(
					this, info));
		} else {
			dismissWaitDialog();
		}
	}

	@Override
	public void onHttpRequestError(int inReqType, int errorcode,
			String inErrString, StatInfo2 statInfo) {
		// Any error is handled on the UI thread; its code and text are dropped here.
		runOnUiThread(new NickNameErrorRunnable(this));
	}

	@Override
	public final void onEmptyAction() {
		final Editable editable = nickNameEdit.getText();
		String nickName = "";

		if (editable != null) {
			nickName = editable.toString();
			if (nickName == null)
				nickName = "";
		}

		boolean uploadError = false;
		if (null != nickName) {
			// CharCountUtils counts with a pattern for characters outside U+0000–U+00FF, and a
			// count above 12 rejects the name before any other check.
			if (CharCountUtils.count(nickName,
					"[^\\x00-\\xff]") > 12) {
				Toast.makeText(ModifyNickNameActivity.this,
						getString(R.string.outof_rename_num), Toast.LENGTH_SHORT)
						.show();
				uploadError = true;
			}
		}

		if (false == uploadError) {
			// The checks run in this order: length first, then an unchanged name gets "请输入新昵称",
			// and only a changed name is tested for being blank. So with a nickname already set,
			// clearing the field shows "请输入昵称".
			if (!nickName.equals(AppSession.getInstance().getConfigInfo().getNickName())) {
				// 为空时不提交
				if (nickName == null || "".equals(nickName.trim())) {
					Toast.makeText(ModifyNickNameActivity.this, "请输入昵称", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				ModifyNickNameRequest nrRequest = new ModifyNickNameRequest();
				nrRequest.userId = AppSession.getInstance().getConfigInfo()
						.getUserId();
				nrRequest.nickName = nickName;
				// The handle is kept in pendingRequest; the reply arrives through
				// onHttpRequestCompleted or onHttpRequestError.
				pendingRequest = RequestSender.send(nrRequest,
						this, nrRequest.getRequestBody());
				showWaitDialog(0, true);
			} else {
				Toast.makeText(ModifyNickNameActivity.this, "请输入新昵称", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page-view statistics start on resume and end on pause.
		flowerCollectorPageStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}
}
