/*
 * Shows a search-result feedback form with up to four help reasons, a feedback box and a contact
 * box. For logged-in users it also shows a checkbox to post a ring request for the search. On
 * commit, onClick sends the advice request and, when the box is checked, the ring request. In
 * onVolleyResponse each response records its outcome in the succeeded/failed flags and closes the
 * wait dialog only once the other sent request has also reported. A repeat commit skips a request
 * that already succeeded.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.phoneshow.player.view.LinearLayoutForListView;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.HelpDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.addoneask.AddOneAskRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult$SearchReasonHelp;
import com.iflytek.http.protocol.saveuseradvices.AddUserAdviceRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.adapter.OnReasonClickListener;
import com.iflytek.ui.adapter.ReasonAdapter;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TextLengthFilter;

import java.util.ArrayList;

/**
 * 搜索结果反馈页面
 *
 */
public class SearchFeedbackActivity extends AnimationActivity implements View.OnClickListener,
		VolleyResponseListener, OnReasonClickListener {

	/**
	 * 搜索原因
	 */
	private ArrayList<QueryConfigsResult$SearchReasonHelp>	reasonHelps;

	/**
	 * Row container that hosts the reason adapter; it is hidden when the reason list is empty.
	 */
	private LinearLayoutForListView		reasonListView;

	private ReasonAdapter				reasonAdapter;
	private EditText					feedbackEdit;
	private EditText					contactEdit;
	private View						seekringView;
	private TextView					seekringTitle;
	private ImageView					seekringCheck;
	private View						seekringTipView;

	private boolean						seekringChecked	= false;											// 用户是否选择了发布求铃

	/**
	 * Read from the "search_key" extra and may be null; it fills the ring title, the advice
	 * request and the ring request text.
	 */
	private String						searchKey;
	private String						searchType;
	private View						commitView;
	/**
	 * Text sent by the last advice request; the next commit compares it case-insensitively to
	 * decide whether to send again.
	 */
	private String						lastContent;

	/** 是否反馈成功 */
	private boolean						adviceSucceeded	= false;

	/** 是否发布求铃成功 */
	private boolean						seekringSucceeded	= false;

	/** 是否反馈错误 */
	private boolean						adviceFailed		= false;

	/** 是否发布求铃错误 */
	private boolean						seekringFailed		= false;

	/**
	 * Last non-null ring result; if the advice request succeeds while the ring request failed, its
	 * return description becomes the toast.
	 */
	private BaseResult					seekringResult;

	/**
	 * Last non-null advice result; used in the same way when the ring request succeeds after the
	 * advice request failed.
	 */
	private BaseResult					adviceResult;

	/** 是否已统计过提交按钮点击 */
	private boolean						hasCommitted		= false;

	/**
	 * Builds the reason list, wires the buttons, sets length limits on both inputs and sets up the
	 * ring row from the login state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_feedback_layout);

		searchKey = getIntent().getStringExtra("search_key");
		searchType = getIntent().getStringExtra("search_type");

		// 搜索原因列表，最多显示4条；没有配置时使用默认原因
		QueryConfigsResult configs = MyApplication.getInstance().getConfigs();
		// With no configured reasons, four reasons and help URLs come from string resources.
		if (configs.mSearchReasons2 == null || configs.mSearchReasons2.isEmpty()) {
			reasonHelps = new ArrayList<QueryConfigsResult$SearchReasonHelp>();
			QueryConfigsResult$SearchReasonHelp help = new QueryConfigsResult$SearchReasonHelp();
			help.mText = getString(R.string.search_help_reason1);
			help.mUrl = getString(R.string.search_help_url1);
			reasonHelps.add(help);

			help = new QueryConfigsResult$SearchReasonHelp();
			help.mText = getString(R.string.search_help_reason2);
			help.mUrl = getString(R.string.search_help_url2);
			reasonHelps.add(help);

			help = new QueryConfigsResult$SearchReasonHelp();
			help.mText = getString(R.string.search_help_reason3);
			help.mUrl = getString(R.string.search_help_url3);
			reasonHelps.add(help);

			help = new QueryConfigsResult$SearchReasonHelp();
			help.mText = getString(R.string.search_help_reason4);
			help.mUrl = getString(R.string.search_help_url4);
			reasonHelps.add(help);
		} else {
			// Configured reasons are capped at four; for example, six configured reasons keep only
			// the first four, through subList(0, 4) copied into a new list.
			if (configs.mSearchReasons2.size() <= 4) {
				reasonHelps = configs.mSearchReasons2;
			} else {
				reasonHelps = new ArrayList<QueryConfigsResult$SearchReasonHelp>();
				reasonHelps.addAll(configs.mSearchReasons2.subList(0, 4));
			}
		}

		// 返回按钮的实现
		View v = findViewById(R.id.cancel);
		v.setOnClickListener(this);

		// 提交按钮的实现
		commitView = findViewById(R.id.comit);
		commitView.setOnClickListener(this);

		// 意见反馈的Edit
		feedbackEdit = (EditText) findViewById(R.id.edit);
		// Feedback text is limited to 300 characters with an empty tip; the contact box below gets
		// 200.
		TextLengthFilter textLengthFilter = new TextLengthFilter(this);
		textLengthFilter.setTip("");
		textLengthFilter.setMaxLength(300);
		textLengthFilter.init();
		feedbackEdit.setFilters(new InputFilter[] { textLengthFilter });

		// 联系方式的EditText
		contactEdit = (EditText) findViewById(R.id.add_edit);
		TextLengthFilter textLengthFilter2 = new TextLengthFilter(this);
		textLengthFilter2.setTip("");
		textLengthFilter2.setMaxLength(200);
		textLengthFilter2.init();
		contactEdit.setFilters(new InputFilter[] { textLengthFilter2 });

		// 发布求铃
		seekringView = findViewById(R.id.seekring);
		seekringView.setOnClickListener(this);

		seekringTipView = findViewById(R.id.seekring_tip);
		seekringTipView.setOnClickListener(this);

		seekringTitle = (TextView) findViewById(R.id.seekring_title);

		seekringCheck = (ImageView) findViewById(R.id.seekring_check);

		// 发布求铃提示
		seekringTipView = findViewById(R.id.seekring_tip);
		seekringTipView.setOnClickListener(this);

		// Reason列表
		reasonListView = (LinearLayoutForListView) findViewById(R.id.reason_lv);

		if (reasonHelps.size() > 0) {
			reasonAdapter = new ReasonAdapter(this, reasonHelps, reasonListView, this);
			reasonListView.setAdapter(reasonAdapter);
		} else {
			reasonListView.setVisibility(View.GONE);
		}

		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		// The ring request row is shown only when a config exists and the user is logged in;
		// otherwise the whole row is hidden.
		if (config != null && !config.isNotLogin()) {
			// With a search key the box starts checked and the title embeds the trimmed key;
			// without one it starts unchecked with a hint title.
			if (StringUtils.isNotEmpty(searchKey)) {
				seekringChecked = true;
				seekringCheck.setImageResource(R.drawable.feedback_checkbox_sel);
				String seekringText = "发布求铃：" + String.format(getString(R.string.seekring_title), searchKey.trim());
				SpannableString SS = new SpannableString(seekringText);
				// The span covers characters 0 to 5, which is exactly the five-character label
				// "发布求铃：", so only the label gets this colour.
				SS.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 5,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				seekringTitle.setText(SS);
				seekringTitle.setTextColor(getResources().getColor(R.color.seekring_title));
			} else {
				String seekringText = "发布求铃：请在上方填写说明";
				SpannableString SS = new SpannableString(seekringText);
				SS.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 5,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				seekringTitle.setText(SS);
				seekringTitle.setTextColor(getResources().getColor(R.color.seekring_title_hint));
				seekringChecked = false;
				seekringCheck.setImageResource(R.drawable.feedback_checkbox_nor);
			}

			// 预填联系方式
			if (config.hasCaller()) {
				contactEdit.append(config.getCaller());
			}
		} else {
			seekringView.setVisibility(View.GONE);
		}

		// These stat fields are reused by recordEvent in onReasonClick.
		mLoc = "搜索结果反馈";
		mLocName = "搜索结果反馈";
		mLocType = NewStat.LOCTYPE_SEARCH_FEEDBACK;

	}

	/**
	 * Records a click stat with the reason position, then opens that reason's URL in the web
	 * activity, but only when the URL is not empty.
	 */
	@Override
	public final void onReasonClick(int position) {
		StatHelper.getInstance().recordEvent(mLoc, "", mLocName, mLocType, "", NewStat.OBJTYPE_SEARCH_FEEDBACK, "1",
				position, null);

		if (reasonHelps != null && reasonHelps.get(position) != null
				&& !StringUtils.isEmpty(reasonHelps.get(position).mUrl)) {

			Intent intent = new Intent(SearchFeedbackActivity.this, KuRingCordovaActivity.class);
			intent.putExtra("link_url", reasonHelps.get(position).mUrl);
			intent.putExtra("hide_title", false);
			intent.putExtra("hide_title_share", true);
			intent.putExtra("title", "结果反馈");
			intent.putExtra("tag_loc", mLoc);
			startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	/**
	 * activity: 页面统计起始
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.flowerCollectorPageStart();
	}

	/**
	 * activity: 页面统计结束
	 */
	@Override
	protected void onPause() {
		super.onPause();
		this.flowerCollectorPageEnd();
	}

	/**
	 * Handles the checkbox toggle, back, the tip dialog and commit; commit may send up to two
	 * requests.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.seekring:
				// Flips the flag and its checkbox image together, so the image always shows what
				// the next commit will do.
				if (seekringChecked) {
					seekringChecked = false;
					seekringCheck.setImageResource(R.drawable.feedback_checkbox_nor);
					FlowerCollector.onEvent(this, "click_cancel_search_sr");
				} else {
					FlowerCollector.onEvent(this, "click_confirm_search_sr");
					seekringChecked = true;
					seekringCheck.setImageResource(R.drawable.feedback_checkbox_sel);
				}
				break;
			case R.id.cancel:
				finish();
				break;
			case R.id.seekring_tip: {
				FlowerCollector.onEvent(this, "click_search_sr_tip");
				HelpDialog dialog = new HelpDialog(this, null, getString(R.string.seekring_help_info), false);
				dialog.show();
				break;
			}
			case R.id.comit: {
				StringBuilder sbContent = new StringBuilder();

				// Empty or blank feedback shows a toast and returns before any request or stat is
				// sent.
				String adviceContent = feedbackEdit.getText().toString().trim();
				if (StringUtils.isEmpty(adviceContent)) {
					toast(R.string.expect_nothing_hint);
					return;
				} else {
					// The commit event is logged once per activity, however many times commit is
					// pressed.
					if (hasCommitted == false) {
						hasCommitted = true;
						FlowerCollector.onEvent(this, "click_comit_search_fb");
					}
				}

				// 收集反馈内容
				if (StringUtils.isEmpty(adviceContent)) {
					sbContent.append(searchKey);
				} else {
					sbContent.append(adviceContent);
				}

				// Counts the requests sent by this commit; zero means nothing is left to wait for.
				int count = 0;
				// 提交搜索结果反馈
				if (lastContent != null && lastContent.equalsIgnoreCase(sbContent.toString()) && adviceSucceeded) {
					// 内容未变且已反馈成功，不再重复提交
				} else {
					lastContent = sbContent.toString();
					// Clears the advice outcome before sending, so the response handlers cannot
					// see a stale result.
					adviceSucceeded = false;
					adviceFailed = false;
					adviceResult = null;

					// 反馈结果
					AddUserAdviceRequest addRequest = new AddUserAdviceRequest(sbContent.toString(), "3", contactEdit
							.getText().toString().trim(), searchKey, searchType);
					RequestSender2.create(addRequest, this).send();
					count++;
				}
				// 提交求来电求彩铃
				ConfigInfo config = AppSession.getInstance().getConfigInfo();
				// A ring request that already succeeded is not sent again, even if the feedback
				// text changed.
				if (config.isLogin() && seekringChecked) {
					if (!seekringSucceeded) {
						seekringSucceeded = false;
						seekringFailed = false;
						seekringResult = null;
						// 求彩铃
						String askKey = StringUtils.isNotEmpty(searchKey) ? searchKey.trim() : adviceContent;
						AddOneAskRequest addOneAskRequest = new AddOneAskRequest(config.getUserId(), 0, String
								.format(getString(R.string.seekring_title), askKey), "0");
						RequestSender2.create(addOneAskRequest, this).send();
						count++;
					}
				}

				// Happens when the advice already succeeded with the same text and the ring
				// request is done or not needed: the page closes at once.
				if (count == 0) {
					toast("提交成功");
					finish();
					return;
				}

				// The wait dialog times out after 30000 ms, which calls onTimeout.
				showWaitDialog(30000, true, -1);

				break;
			}
		}
	}

	/**
	 * On timeout, shows a network toast and cancels both requests, 170 for the ring request and
	 * 241 for the advice request.
	 */
	@Override
	public void onTimeout(WaitDialog dialog, int requestId) {
		super.onTimeout(dialog, requestId);
		toast(R.string.network_timeout);
		dismissWaitDialog();
		HttpManager2.HttpLogHelper.cancelRequest(170);
		HttpManager2.HttpLogHelper.cancelRequest(241);
	}

	/**
	 * Cancelling the wait dialog also cancels both pending requests.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		HttpManager2.HttpLogHelper.cancelRequest(170);
		HttpManager2.HttpLogHelper.cancelRequest(241);
	}

	/**
	 * Matches each response to its request by code, 170 for the ring request and 241 for the
	 * advice request, and combines the two outcomes.
	 */
	@Override
	public void onVolleyResponse(BaseResult result, int responseCode, boolean obligateFlag, StatInfo2 statInfo) {
		switch (responseCode) {
			case 170: {
				// 发布求铃的结果
				if (result == null || obligateFlag) {
					seekringFailed = true;
					seekringSucceeded = false;

					// A toast is shown only once the advice request has an outcome; otherwise the
					// advice handler reports both later.
					if (adviceFailed || adviceSucceeded) {
						dismissWaitDialog();
						toast(R.string.network_exception_retry_later);
					}
				} else {
					seekringResult = result;
					if (result.requestSuccess()) {
						seekringSucceeded = true;
						seekringFailed = false;

						// Both succeeded: close the page. If the advice request has not answered
						// yet, the dialog stays open for its handler.
						if (adviceSucceeded) {
							dismissWaitDialog();
							toast("提交成功");
							finish();
						} else if (adviceFailed) {
							dismissWaitDialog();
							if (adviceResult == null) {
								toast("提交失败，请稍候重试");
							} else {
								toast(adviceResult.getReturnDesc());
							}
						}
					} else {
						seekringFailed = true;
						seekringSucceeded = false;

						if (adviceFailed || adviceSucceeded) {
							dismissWaitDialog();
							toast(result.getReturnDesc());
						}
					}
				}
				break;
			}
			// The advice handler mirrors the ring handler, but it waits for the ring outcome only
			// when the box is checked.
			case 241: {
				// 搜索结果反馈的结果
				if (result == null || obligateFlag) {
					adviceFailed = true;
					adviceSucceeded = false;
					// When the box is unchecked no ring request is pending, so the failure is
					// reported straight away.
					if (seekringChecked) {
						if (seekringFailed || seekringSucceeded) {
							dismissWaitDialog();
							toast(R.string.network_exception_retry_later);
						}
					} else {
						dismissWaitDialog();
						toast(R.string.network_exception_retry_later);
					}
				} else {
					adviceResult = result;
					if (result.requestSuccess()) {
						adviceSucceeded = true;
						adviceFailed = false;
						// If the ring request already succeeded earlier and was not resent,
						// seekringSucceeded is still true, so the page closes here.
						if (seekringChecked) {
							if (seekringSucceeded) {
								dismissWaitDialog();
								toast("提交成功");
								finish();
							} else if (seekringFailed) {
								dismissWaitDialog();
								if (seekringResult == null) {
									toast("提交失败，请稍候重试");
								} else {
									toast(seekringResult.getReturnDesc());
								}
							}

						} else {
							dismissWaitDialog();
							toast("提交成功");
							finish();
						}
					} else {
						adviceFailed = true;
						adviceSucceeded = false;
						if (seekringChecked) {
							if (seekringFailed || seekringSucceeded) {
								dismissWaitDialog();
								toast(result.getReturnDesc());
							}
						} else {
							dismissWaitDialog();
							toast(result.getReturnDesc());
						}
					}
				}
				break;
			}
		}

	}
}
