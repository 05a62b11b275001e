/*
 * Reads an action from the incoming URI, checks it against a fixed list and, if it is allowed,
 * starts an activity through a new URI whose scheme is that action. It finishes itself in every
 * case.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

/**
 * 传递activity: 将传入的uri参数进行转换，然后启动另一个activity, 并且finish()自身
 */
public class StartUpClientTransitActivity extends AnimationActivity {

	/**
	 * Allowed action names, matched case-insensitively by isValidAction.
	 */
	public static final String[]	validActions	= { "KYRingDetail", "KYThemeDetail", "KYEventDetail", "KYSearch",
			"KYExcDetail", "KYSuitDetail", "KYAlbumDetail", "KYActWebPage", "KYSplash", "KYRingShowDetail" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 消费intent
		Intent intent = getIntent();
		Uri uri = intent.getData();

		if (uri != null) {
			String action;
			String strUri = uri.toString();
			if (strUri.toLowerCase().startsWith("kyclient://action=")) {
				// "KYClient://action=..." 形式没有查询部分，补成可解析的查询串
				action = Uri.parse("KYClient://query?" + strUri.substring("KYClient://".length()))
						.getQueryParameter("action");
			} else {
				action = uri.getQueryParameter("action");
			}

			if (!isValidAction(action)) {
				LogUtils.log("devuser", "没有传递ACTION，或者ACTION不合法");
				finish();
			} else {
				int idx = uri.toString().indexOf(":/");
				String newUriStr = action + uri.toString().substring(idx);
				Intent newIntent = new Intent();
				newIntent.setData(Uri.parse(newUriStr));
				startActivity(newIntent);

				finish();
			}
		} else {
			finish();
			LogUtils.log("devuser", "没有传递URI");
		}
	}

	/**
	 * 校验Action
	 */
	private static boolean isValidAction(String action) {
		if (StringUtils.isEmpty(action)) {
			return false;
		}
		// A null or empty action is rejected above; otherwise any case-insensitive match in
		// validActions is accepted.
		for (String s : validActions) {
			if (s.equalsIgnoreCase(action)) {
				return true;
			}
		}
		return false;
	}
}
