/*
 * Builds a bottom-anchored option sheet: one tappable text row per entry of optionTexts, hairline
 * dividers between rows, and an optional separate cancel row. onCreateView needs context to be an
 * Activity, and needs optionViews and optionTexts to hold at least optionCount entries before the
 * view is built. onCreateDialog positions and styles the window. Each option row stores its index
 * as its tag, so onClick can tell rows apart from the cancel row.
 */
package com.iflytek.smartcall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.ringdiyclient.R;
import com.iflytek.utility.DisplayInfo;

public class MultiTextSelDialog extends DialogFragment implements View.OnClickListener {
	private int optionCount;
	private String[] optionTexts;
	private TextView[] optionViews;
	private TextView cancelView;
	private boolean showCancel;
	private ViewGroup container;
	private Context context;
	private OptionListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		this.container = (ViewGroup) inflater.inflate(R.layout.multi_text_sel_dialog, parent);
		// Rows span the screen width less 20dp on each side; for example, on a 1080px screen where
		// dip2px gives 60px for 20dp, rows are 960px wide.
		int screenWidth = DisplayInfo.get((Activity) context).width;
		int width = screenWidth - AppTools.dip2px(context, 20) * 2;
		int optionHeight = AppTools.dip2px(context, 48);
		int dividorHeight = AppTools.dip2px(context, 0.4f);
		int dividorColor = Color.parseColor("#D1D1D1");
		for (int i = 0; i < optionCount; i++) {
			optionViews[i] = createOptionView(inflater);
			ViewGroup.LayoutParams params = optionViews[i].getLayoutParams();
			// Views inflated with a null parent carry no layout params, so new ones are usually
			// built here; otherwise the existing ones are resized.
			if (params == null)
				params = new LinearLayout.LayoutParams(width, optionHeight);
			else {
				params.width = width;
				params.height = optionHeight;
			}

			container.addView(optionViews[i], params);
			// With a single option, index 0 matches this first branch, so the lone row takes the
			// top background.
			if (i == 0) {
				optionViews[i].setBackgroundResource(R.drawable.psres_setdialog_bg_top);
			} else if (i == optionCount - 1) {
				optionViews[i].setBackgroundResource(R.drawable.psres_setdialog_bg_bottom);
			} else {
				optionViews[i].setBackgroundResource(R.drawable.psres_setdialog_bg_mid);
			}

			// Dividers go only between rows, giving optionCount minus one of them.
			if (i != optionCount - 1) {
				View dividor = new View(context);
				params = new LinearLayout.LayoutParams(width, dividorHeight);
				dividor.setBackgroundColor(dividorColor);
				container.addView(dividor, params);
			}

			optionViews[i].setText(optionTexts[i]);
			optionViews[i].setTag(i);
			optionViews[i].setOnClickListener(this);
		}

		if (showCancel) {
			// An 8dp empty view sets the cancel row apart from the options.
			View dividor = new View(context);
			int dividorH = AppTools.dip2px(context, 8);
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, dividorH);
			container.addView(dividor, params);

			cancelView = createOptionView(inflater);
			cancelView.getPaint().setFakeBoldText(true);
			cancelView.setBackgroundResource(R.drawable.psres_setdialog_cancel_bg);
			cancelView.setText("取消");
			params = new LinearLayout.LayoutParams(width, optionHeight);
			cancelView.setOnClickListener(this);
			container.addView(cancelView, params);
		}
		return container;
	}

	private static TextView createOptionView(LayoutInflater inflater) {
		return (TextView) inflater.inflate(R.layout.multi_text_sel_textview, null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Applies the selection animation style and pins the window to the bottom edge of the
		// screen.
		dialog.getWindow().getAttributes().windowAnimations = R.style.psbase_set_phoneshow_selections;
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// Option rows carry an Integer index tag, while the cancel row has none and is matched by
		// identity, so it is tested first.
		Object tag = v.getTag();
		if (v == cancelView) {
			if (listener != null) {
			}
		} else if (tag != null && tag instanceof Integer) {
			if (listener != null) {
				final int pos = ((Integer) tag).intValue();
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	public interface OptionListener {
	}
}
