/*
 * Lets the user post a ring-seeking request: pick one of five ring types, write a description and
 * optionally offer a coin reward no larger than the cached balance, then publish. onCreate wires
 * the five type panels, the plus/minus reward buttons and the reward box, whose text watcher keeps
 * the button colours in step with the amount typed. submitPost checks the input, sends a user who
 * is not logged in to the login screen and retries after a successful login; otherwise it sends an
 * AddOneAskRequest and shows a wait dialog. HTTP callbacks are handed to the UI thread, and
 * handlePostResult refreshes and saves the balance, then on success returns the result and the
 * posted PostInfo to the caller.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.addoneask.AddOneAskRequest;
import com.iflytek.http.protocol.addoneask.AddOneAskResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.AnimationUtils2;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class PostSeekRingActivity extends AnimationActivity implements
		TextWatcher, OnClickListener, HttpRequestListener2 {

	/** 选中的选择框 */
	private View[] selectLayouts = new View[5];
	/**
	 * Tag views parallel selectLayouts by index (0 colour ring, 1 call, 2 SMS, 3 alarm, 4 any),
	 * and only the selected index shows its tag. The panel index is not selectedType: panel i
	 * means type i+1, except panel 4, which means type 0.
	 */
	private View[] selectTags = new View[5];
	/** 当前选中类型 */
	private int selectedType = 0;// 0:任意 1:彩铃 2:来电 3:短信 4:闹钟

	/** 描述输入框 */
	private EditText descEdit;
	/** 剩余金币 */
	long remainMoney = 0;
	/** 增加悬赏 */
	private TextView incrementRewardView;
	/** 减少悬赏 */
	private TextView decrementRewardView;
	/** 金币输入框 */
	EditText rewardEdit;
	/** 用户剩余金币 */
	private TextView remainMoneyView;

	/** 发布 */
	private View postView;
	/** 返回 */
	private View goBackView;

	/** 请求任务 */
	private RequestHandler requestTask;

	/** Post信息 */
	PostInfo postInfo;

	/**
	 * 处理发布求铃的返回结果
	 */
	static void handlePostResult(PostSeekRingActivity activity, AddOneAskResult result) {
		// Closed first so the wait dialog goes away on every outcome below.
		activity.dismissWaitDialog();
		// A null result is treated as a network failure and the screen stays open for a retry.
		if (result == null) {
			activity.toast(R.string.network_exception_retry_later);
		} else if (result.requestSuccess()) {
			activity.toast("发布成功");
			ConfigInfo configInfo = AppConfigManager.getInstance().getConfigInfo();
			// The server reports the balance left after paying the reward; it is written into the
			// shared config and saved so later screens read the new amount.
			activity.remainMoney = NumberUtils.parseLong(result.mRemainRewards);
			configInfo.setMoneyCount(String.valueOf(activity.remainMoney), null);
			ConfigInfo.saveSilent(activity, configInfo);
			Intent intent = new Intent();
			// The caller gets both the server result and the PostInfo of what was sent; PostInfo
			// is Serializable so it can travel as an extra.
			intent.putExtra("result", result);
			intent.putExtra("info", activity.postInfo);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if (result.getReturnCode().equalsIgnoreCase("10001")) {
			ConfigInfo configInfo = AppConfigManager.getInstance().getConfigInfo();
			if (configInfo != null) {
				activity.remainMoney = NumberUtils.parseLong(result.mRemainRewards);
				configInfo.setMoneyCount(String.valueOf(activity.remainMoney), null);
				ConfigInfo.saveSilent(activity, configInfo);
			}
			activity.toast("金币余额不足，请重新输入");
		} else {
			// Any other failure just shows the server's description.
			activity.toast(result.getReturnDesc());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.setup(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.post_seek_ring_activity);

		// The cached balance is read once here and afterwards changes only after a login in
		// onActivityResult or a server reply in handlePostResult.
		remainMoney = AppConfigManager.getInstance().getConfigInfo().getMoney();

		selectLayouts[0] = findViewById(R.id.select_colorring_layout);
		selectLayouts[1] = findViewById(R.id.select_phone_layout);
		selectLayouts[2] = findViewById(R.id.select_sms_layout);
		selectLayouts[3] = findViewById(R.id.select_alarm_layout);
		selectLayouts[4] = findViewById(R.id.select_any_layout);
		selectTags[0] = findViewById(R.id.select_colorring_tag);
		selectTags[1] = findViewById(R.id.select_phone_tag);
		selectTags[2] = findViewById(R.id.select_sms_tag);
		selectTags[3] = findViewById(R.id.select_alarm_tag);
		selectTags[4] = findViewById(R.id.select_any_tag);

		descEdit = (EditText) findViewById(R.id.seek_ring_input_desc_edit);
		descEdit.requestFocus();

		// 悬赏增减按钮和金币输入框
		incrementRewardView = (TextView) findViewById(R.id.increment_reward);
		decrementRewardView = (TextView) findViewById(R.id.descrement_reward);
		rewardEdit = (EditText) findViewById(R.id.reward_edit);
		// The box starts empty with a "0" hint; getRewardValue and submitPost both read empty text
		// as 0.
		rewardEdit.setHint("0");
		rewardEdit.setText("");

		// 剩余多少金币
		remainMoneyView = (TextView) findViewById(R.id.user_remain_money);

		// 发布和返回
		postView = findViewById(R.id.post);
		goBackView = findViewById(R.id.go_back);

		// All five panels share this activity as listener, and onClick tells them apart by view
		// identity.
		for (int i = 0; i < selectLayouts.length; ++i) {
			selectLayouts[i].setOnClickListener(this);
		}

		// 设置点击
		incrementRewardView.setOnClickListener(this);
		decrementRewardView.setOnClickListener(this);
		postView.setOnClickListener(this);
		goBackView.setOnClickListener(this);

		// The colour span covers only the number, because "剩余" is two characters: for a balance of
		// 150 the text "剩余150金币" gives len 5, so characters 2 to 5 ("150") are coloured.
		int len = String.valueOf(remainMoney).length() + 2;
		String str = String.format("剩余%d金币", remainMoney);
		SpannableString spannableString = new SpannableString(str);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#f28100"));
		spannableString.setSpan(colorSpan, 2, len,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remainMoneyView.setText(spannableString);

		// 金币输入框的过滤器

		rewardEdit.setFilters(new InputFilter[] { new MoneyInputFilter(this) });
		// The watcher runs updateRewardColors on every change, including text set by the plus and
		// minus buttons.
		rewardEdit.addTextChangedListener(this);

		// Starts with the "any" panel (index 4) selected, which is type 0.
		updateSelection(0, 4);

		// mLoc, mLocName and mLocType are reused by the post statistic in submitPost and the exit
		// statistic in onDestroy.
		mLoc = "发现|求铃|发布求铃";
		mLocName = "发布求铃";
		mLocType = NewStat.LOCTYPE_SEEKRING_POST;
		analyseUserOptStat(mLoc, "", NewStat.OBJTYPE_SEEKRING, "1", 0, null);
	}

	/** 每次点击变化多少 */
	private int rewardStep = 10;

	@Override
	public void onClick(View v) {

		// Panel index to type mapping: 4 gives 0, and panels 0 to 3 give types 1 to 4.
		if (v == selectLayouts[4]) {
			updateSelection(0, 4);
		} else if (v == selectLayouts[0]) {
			updateSelection(1, 0);
		} else if (v == selectLayouts[1]) {
			updateSelection(2, 1);
		} else if (v == selectLayouts[2]) {
			updateSelection(3, 2);
		} else if (v == selectLayouts[3]) {
			updateSelection(4, 3);
		} else if (v == incrementRewardView) {
			// 每次增加rewardStep个金币，不超过剩余金币
			long reward = (long) getRewardValue() + rewardStep;
			// Capped at the cached balance: with 95 typed and 100 left, 95 + 10 = 105 becomes 100.
			if (reward > remainMoney) {
				reward = remainMoney;
			}
			rewardEdit.setText("");
			String rewardText = String.valueOf(reward);
			rewardEdit.setText(rewardText);
			updateRewardColors(rewardText);
		} else if (v == decrementRewardView) {
			// 每次减少rewardStep个金币，不小于0
			int reward = (int) getRewardValue() - rewardStep;
			// Floored at zero: with 5 typed, 5 - 10 = -5 becomes 0.
			if (reward < 0) {
				reward = 0;
			}
			rewardEdit.setText("");
			String rewardText = String.valueOf(reward);
			rewardEdit.setText(rewardText);
			updateRewardColors(rewardText);
		} else if (v == postView) {
			submitPost();
		} else if (v == goBackView) {
			finish();
		}

	}

	/**
	 * Stores the request type and highlights panel index alone; every other panel gets the plain
	 * background and a hidden tag.
	 */
	private void updateSelection(int selected, int index) {
		selectedType = selected;
		for (int i = 0; i < selectLayouts.length; ++i) {
			if (i == index) {
				selectLayouts[i]
						.setBackgroundResource(R.drawable.post_seekring_select_bg_current);
				selectTags[i].setVisibility(View.VISIBLE);
			} else {
				selectLayouts[i]
						.setBackgroundResource(R.drawable.post_seekring_select_bg);
				selectTags[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取悬赏的金币数额
	 */
	private int getRewardValue() {
		String rewardText = rewardEdit.getText().toString();
		int hasValue = 0;
		// Empty text gives 0, and a negative parse result is clamped to 0.
		if (!StringUtils.isEmpty((CharSequence) rewardText)) {
			hasValue = NumberUtils.parseInt(rewardText, 0);
			if (hasValue < 0) {
				hasValue = 0;
			}
		}
		return hasValue;
	}

	/**
	 * 提交发布求铃
	 */
	private void submitPost() {
		// The description is required and at most 300 characters; both failures shake the box and
		// stop before any login check.
		String descText = descEdit.getText().toString();
		if (StringUtils.isEmpty((CharSequence) descText)) {
			descEdit.setText("");
			AnimationUtils2.shake(descEdit);
			toast("你还没有输入求铃描述内容");
			return;
		} else if (descText.length() > 300) {
			toast("描述最多只能输入300字");
			AnimationUtils2.shake(descEdit);
			return;
		}

		// 判断用户是否登录
		ConfigInfo configInfo = AppConfigManager.getInstance().getConfigInfo();
		// Only a logged-in user posts from here; otherwise the login screen opens with request
		// code 1, which onActivityResult handles.
		if (configInfo != null && !configInfo.isNotLogin()) {
			// One PostInfo is created lazily and reused; it is overwritten only when a request is
			// actually sent.
			if (postInfo == null) {
				postInfo = new PostInfo();
			}

			String userId = configInfo.getUserId();

			// Normalises the reward text: empty becomes "0" and leading zeros are stripped, so
			// "007" counts two zeros and becomes "7", while "000" has every character zero and
			// becomes "0".
			String rewardStr = rewardEdit.getText().toString().trim();
			if (StringUtils.isEmpty((CharSequence) rewardStr)) {
				rewardStr = "0";
			} else {
				if (rewardStr.startsWith("0") && !rewardStr.equals("0")) {
					int count = 0;
					for (int i = 0; i < rewardStr.length(); ++i) {
						String c = String.valueOf(rewardStr.charAt(i));
						if ("0".equals(c)) {
							++count;
						} else {
							break;
						}
					}
					if (count == rewardStr.length()) {
						rewardStr = "0";
					} else {
						rewardStr = rewardStr.substring(count);
					}
				}
			}

			// 防止数值过大而使得超过long类型报错
			if (rewardStr.length() < 19) {
				long reward = Long.parseLong(rewardStr);
				// The local check uses the cached balance; the server can still refuse with code
				// 10001, handled in handlePostResult.
				if (reward <= remainMoney) {
					AddOneAskRequest request = new AddOneAskRequest(userId,
							selectedType, descText, rewardStr);
					// postInfo records exactly what was sent, so the caller sees the same values
					// on success.
					postInfo.setInfo(selectedType, descText, rewardStr);
					// The handle is kept so a timeout or a cancelled wait dialog can stop the
					// request through cancelRequest.
					requestTask = RequestSender.post(request, this,
							request.getPostContent());
					showWaitDialog(0, true, request.requestType);

					StatHelper.getInstance().analyseOptStat(mLoc, "", mLocName, mLocType,
							NewStat.OBJTYPE_SEEKRING, "", "60", 0,
							null);
				} else {
					toast("金币余额不足，请重新输入");
				}
			} else {
				toast("金币余额不足，请重新输入");
			}
		} else {
			Intent i = new Intent(this, LoginAndBindActivity.class);
			i.putExtra("login_bind_type", 0);
			startActivityForResult(i, 1, R.anim.push_left_in,
					R.anim.push_right_out);
		}
	}

	/**
	 * Clearing the field after cancelling means a second call does nothing.
	 */
	private void cancelRequest() {
		if (requestTask != null) {
			requestTask.cancel();
			requestTask = null;
		}
	}

	@Override
	public void onTimeout(WaitDialog waitDialog, int requestCode) {
		super.onTimeout(waitDialog, requestCode);

		// Only request code 170 is acted on: the pending request is cancelled and a timeout
		// message shown.
		switch (requestCode) {
		case 170:
			cancelRequest();
			toast(R.string.network_timeout);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCancel(int requestCode) {
		super.onCancel(requestCode);

		switch (requestCode) {
		case 170:
			cancelRequest();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpRequestCompleted(BaseResult result, int requestCode,
			StatInfo2 statInfo) {
		// The listener callbacks are run on the UI thread because the handling touches views and
		// dialogs.
		runOnUiThread(new HttpCompletedRunnable(this, requestCode, result));
	}

	@Override
	public void onHttpRequestError(int requestCode, int errorCode,
			String desc, StatInfo2 statInfo) {
		runOnUiThread(new HttpErrorRunnable(this, errorCode));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the login screen opened by submitPost; after a successful login the
		// balance is re-read and the post is retried automatically.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ConfigInfo configInfo = AppConfigManager.getInstance().getConfigInfo();
			if (configInfo != null && configInfo.isLogin()) {
				remainMoney = configInfo.getMoney();
				submitPost();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateRewardColors(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Sets the active look (bg2 background with the plus colour) or the inactive look (plain
	 * background with the minus colour) on each button. With a balance of 100: "0" makes only plus
	 * active, "100" or more makes only minus active, and "50" makes both active; with no coins
	 * left and 0 typed, both are inactive.
	 */
	private void updateRewardColors(String ss) {
		// 更新悬赏框颜色和状态
		if (ss == null) {
			CharSequence charSequence = descEdit.getText();
			if (charSequence != null) {
				ss = charSequence.toString();
			}
		}

		long textValue = NumberUtils.parseLong(ss);
		int plusC = getResources().getColor(R.color.post_seekring_plus_textcolor);
		int subC = getResources().getColor(R.color.post_seekring_sub_textcolor);

		// 无悬赏
		if (textValue <= 0) {
			// 还有金币可悬赏，只有增加可用
			if (remainMoney > 0) {
				incrementRewardView
						.setBackgroundResource(R.drawable.post_seekring_change_reward_bg2);
				incrementRewardView.setTextColor(plusC);
				decrementRewardView
						.setBackgroundResource(R.drawable.post_seekring_change_reward_bg);
				decrementRewardView.setTextColor(subC);
			}
			// 没有剩余金币，都不可用
			else {
				incrementRewardView
						.setBackgroundResource(R.drawable.post_seekring_change_reward_bg);
				incrementRewardView.setTextColor(subC);

				decrementRewardView
						.setBackgroundResource(R.drawable.post_seekring_change_reward_bg);
				decrementRewardView.setTextColor(subC);
			}
		}
		// 拉到悬赏的最大金额
		// 那么增加悬赏不可点击 减少可点击
		else if (textValue >= remainMoney) {
			incrementRewardView
					.setBackgroundResource(R.drawable.post_seekring_change_reward_bg);
			incrementRewardView.setTextColor(subC);

			decrementRewardView
					.setBackgroundResource(R.drawable.post_seekring_change_reward_bg2);
			decrementRewardView.setTextColor(plusC);
		}
		// 点击悬赏适中
		// 都可点击
		else {
			incrementRewardView
					.setBackgroundResource(R.drawable.post_seekring_change_reward_bg2);
			incrementRewardView.setTextColor(plusC);

			decrementRewardView
					.setBackgroundResource(R.drawable.post_seekring_change_reward_bg2);
			decrementRewardView.setTextColor(plusC);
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
		super.onDestroy();
		analyseUserOptStat(mLoc, "", NewStat.OBJTYPE_SEEKRING, "15", 0, null);
	}

	/** Post信息 */
	public static final class PostInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public int mSelect;
		public String mDesc;
		public String mReward;

		public final void setInfo(int select, String desc, String reward) {
			mSelect = select;
			mDesc = desc;
			mReward = reward;
		}
	}
}
