/*
 * Lets the user show or hide a custom phone model and edit its text. The show switch lives in the
 * "ring_config" ConfigStore under key "on" and is saved the moment the phone-info row is tapped.
 * The edited text is sent only from the right-side action, as a UserInfoUpdateRequest through
 * RequestSender2. onVolleyResponse finishes the edit by copying the text into the cached account
 * info and returning RESULT_OK, and cancel, timeout and destroy each cancel request code 269.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.config.ConfigStore;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.RequestManager;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.m_usr.UserInfoUpdateRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.utility.CharCountUtils;
import com.iflytek.utility.InputChangeListener;
import com.iflytek.utility.InputTextWatcher;

public class ModifyPhoneNameActivity extends CustomBaseActivity implements View.OnClickListener, VolleyResponseListener, InputChangeListener {
	
	private View phoneInfoLayout;
	private ImageView phoneImage;
	private View editInfoLayout;
	private TextView phoneNameView;
	private EditText editView;
	private TextView phoneDescView;
	private View line1View;

	private static boolean ringOn;

	/**
	 * 开始编辑爱机机型界面
	 * 
	 * @param activity
	 */
	public static void start(AnimationActivity activity, String loc) {
		// Started for a result with request code 222 and slide animations; loc becomes the start
		// of this page's statistics location.
		Intent intent = new Intent(activity, ModifyPhoneNameActivity.class);
		intent.putExtra("tag_loc", loc);
		activity.startActivityForResult(intent, 222, R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentView(R.layout.modify_phonename);
		phoneInfoLayout = findViewById(R.id.phoneinfo_layout);
		phoneImage = ((ImageView)findViewById(R.id.phoneinfo_image));
		phoneInfoLayout.setOnClickListener(this);

		editInfoLayout = findViewById(R.id.editinfo_layout);
		line1View = findViewById(R.id.line1);

		phoneNameView = (TextView) findViewById(R.id.phone_name);
		// The real model is only displayed; the editable text is the user's own phone description.
		String realname = AppSession.getInstance().getConfigInfo().getAccountInfo().getRealPhoneModel();
		phoneNameView.setText(realname);

		editView = (EditText) findViewById(R.id.edit_view);
		String name = AppSession.getInstance().getConfigInfo().getAccountInfo().mDiyPhoneDesc;
		editView.setText(name);

		InputTextWatcher watcher = new InputTextWatcher(
				editView);
		watcher.listener = this;
		editView.addTextChangedListener(watcher);
		int position = editView.getText().toString().length();
		try {
			editView.setSelection(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		phoneDescView = (TextView) findViewById(R.id.phone_name_desc);
		// The preview joins the custom text and the real model into the resource's placeholder, so
		// custom "A" with real model "B" gives "AB"; onInputChanged redoes this on every edit.
		phoneDescView.setText(String.format(getString(R.string.modify_phone_desc), name + realname));
		
		//设置显示默认的状态
		updatePhoneNameVisibility(isRingOn());
		
		setTitleText("爱机机型");
		setRightButtonVisibility(View.VISIBLE);
		
		// The statistics location is the caller's tag_loc with "|爱机机型" appended; together with the
		// page name and type, it is used by the analyse calls below.
		mLoc = getIntent().getStringExtra("tag_loc") + "|爱机机型";
		mLocName = "爱机机型";
		mLocType = NewStat.LOCTYPE_EDITPHONENAME;
	}
	
	/**
	 * 保存开关状态
	 * @param on 是否开启
	 */
	public static void saveRingOn(boolean on) {
		ringOn = on;
		// Each save opens, writes and closes the store, so the switch persists across launches;
		// the static field holds the last value saved.
		ConfigStore configStore = new ConfigStore();
		configStore.open("ring_config");
		configStore.put("on", Boolean.valueOf(ringOn));
		configStore.close();
	}
	
	/**
	 * 获取开关状态
	 * 
	 * @return
	 */
	public static boolean isRingOn() {
		// Reads the store every time instead of the static field; with no stored entry it returns
		// false, so the phone model starts hidden.
		ConfigStore configStore = new ConfigStore();
		configStore.open("ring_config");
		boolean on = configStore.get("on", Boolean.valueOf(false));
		configStore.close();
		return on;
	}
	
	/** Whether the phone's model is shown with the user's works (the switch of isRingOn). */
	public static boolean isShowPhoneModel() {
		return isRingOn();
	}

	/**
	 * Like isShowPhoneModel, this only reads the stored switch.
	 */
	public static boolean isPhoneNameEnabled() {
		return isRingOn();
	}

	/**
	 * Writes through saveRingOn, so both the store and the static field change.
	 */
	public static void setShowPhoneModel(boolean show) {
		saveRingOn(show);
	}

	/**
	 * 更新 爱机机型的 显示
	 * 
	 * @param on 是否开启
	 */
	private void updatePhoneNameVisibility(boolean on) {
		// On shows the open handset image, the edit row, the preview and the divider; off hides
		// those three views with GONE so they take no space.
		if (on) {
			phoneImage.setImageResource(R.drawable.handset_open);
			editInfoLayout.setVisibility(View.VISIBLE);
			phoneDescView.setVisibility(View.VISIBLE);
			line1View.setVisibility(View.VISIBLE);
		} else {
			phoneImage.setImageResource(R.drawable.handset_close);
			editInfoLayout.setVisibility(View.GONE);
			phoneDescView.setVisibility(View.GONE);
			line1View.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onEmptyAction() {
		// With the switch off the editor is hidden and there is nothing to send, so saving just
		// closes; the switch was already stored when it was tapped.
		if (editInfoLayout.getVisibility() != View.VISIBLE) {
			finish();
			return;
		}
		
		final Editable editable = editView.getText();
		String nickName = "";

		if (editable != null) {
			nickName = editable.toString();
			if (nickName == null)
				nickName = "";
		}

		boolean uploadError = false;
		if (null != nickName) {
			// A count above 10 for characters outside U+0000–U+00FF rejects the text, and nothing
			// is sent.
			if (CharCountUtils.count(nickName,
					"[^\\x00-\\xff]") > 10) {
				toast(getString(R.string.outof_phone_name));
				uploadError = true;
			}
		}

		if (false == uploadError) {

			// Records the save tap for statistics before the request goes out.
			analyseUserOptStat(mLoc, "", "", "12", 0, null);
			
			final ConfigInfo userInfo = AppSession.getInstance().getConfigInfo();
			userInfo.getAccountInfo();
			
			String phoneName = nickName == null ? "" : nickName;
			
			// No unchanged or blank check runs, so empty text is sent as well; the wait dialog
			// gets 30 000 ms.
			RequestSender2.create(new UserInfoUpdateRequest(phoneName), this).start();
			showWaitDialog(30 * 1000, true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		flowerCollectorPageStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels request code 269 before the activity is torn down.
		RequestManager.instance.cancel(269);
		super.onDestroy();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Closing the wait dialog cancels request code 269.
		RequestManager.instance.cancel(269);
	}
	
	@Override
	public void onTimeout(WaitDialog waitDialog, int requestCode) {
		RequestManager.instance.cancel(269);
		toast(R.string.network_timeout);
	}

	@Override
	public void onVolleyResponse(BaseResult result, int requestCode, boolean bError, StatInfo2 stat) {
		// The wait dialog is closed first, whatever the outcome.
		dismissWaitDialog();
		if (bError) {
			toast(R.string.network_exception_retry_later);
		} else if (result != null && result.requestSuccess()) {
			analyseServerStat1(mLoc, "", "", "14", "1", "成功", "", stat, 0, null);
			// The toast uses the application context, so it can still show after finish().
			Toast.makeText(MyApplication.getInstance(), "修改成功", Toast.LENGTH_LONG).show();

			// The cached description is updated from the field only after the server confirms, so
			// a failed save leaves the old value in the session.
			AppSession.getInstance().getConfigInfo().getAccountInfo().mDiyPhoneDesc = editView.getText().toString();
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			// When the server refuses, its return description and code go to statistics and the
			// description is shown to the user.
			analyseServerStat1(mLoc, "", "", "14", "0", result.getReturnDesc(), result.getReturnCode(), stat, 0, null);
			toast(result.getReturnDesc());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phoneinfo_layout:
			// RESULT_OK is set on every toggle because the switch is saved at once, even if the
			// user then leaves without saving the text.
			setResult(Activity.RESULT_OK);
			boolean isRingOnNew = !isRingOn();
			saveRingOn(isRingOnNew);
			updatePhoneNameVisibility(isRingOnNew);
			break;
		}
		
	}

	@Override
	public final void onInputChanged(String model) {
		// Called with the current text by the InputTextWatcher set up in onCreate; it rebuilds the
		// preview the same way onCreate does.
		String realname = AppSession.getInstance().getConfigInfo().getAccountInfo().getRealPhoneModel();
		phoneDescView.setText(String.format(getString(R.string.modify_phone_desc), model + realname));
	}
}
