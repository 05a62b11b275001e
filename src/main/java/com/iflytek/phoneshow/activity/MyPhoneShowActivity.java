/*
 * Page mode that shows the history theme list inside its own layout. Views come from annotations,
 * which ActivityMode.onCreate injects before onInit1Views, and the list itself is a
 * ThemePageFragment of type history. The nested event type carries a theme and the list it came
 * from.
 */
package com.iflytek.phoneshow.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.phoneshow.ActivityMode;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.fragments.ThemePageFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的来电秀: the themes used before (the history page of the theme list).
 */
public class MyPhoneShowActivity extends ActivityMode implements View.OnClickListener {

	/**
	 * Posted when a theme of a list was set, so the history page shows it too.
	 */
	public static class EventBusValue {
		public final ThemeDetailInfo value;
		/** the theme list the theme was set from */
		public final String themeType;

		public EventBusValue(ThemeDetailInfo value, String themeType) {
			this.value = value;
			this.themeType = themeType;
		}
	}

	@ViewInject(R.id.backBtn)
	private ImageView backBtn;
	@ViewInject(R.id.titleView)
	private TextView titleView;

	public static void startActivity(Context context) {
		// Goes through BaseActivity, so it also works from a non-Activity context, which then gets
		// a new task.
		BaseActivity.startActivity(context, new Intent(), MyPhoneShowActivity.class);
	}

	@Override
	protected int onGetLayoutId() {
		return R.layout.phoneshow_activity_my_phone_show;
	}

	@Override
	protected void onInit1Views() {
		// The title view is already injected here, because injection runs right after the layout
		// is set.
		titleView.setText("我的来电秀");
	}

	@Override
	protected void onInit2Params() {
		// replace drops any fragment already in the container, so the page holds a single history
		// list.
		mActivity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.myThemeContainer, new ThemePageFragment().setThemeType(ThemePageFragment.THEME_TYPE_HISTORY))
				.commit();
	}

	@Override
	protected void onInit3Listeners() {
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			// Goes through the mode's finish, which ends in BaseActivity.superFinish.
			finish();
		}
	}
}
