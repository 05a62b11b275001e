/*
 * Builds a bottom sheet showing the coin balance and four equal-width amount buttons, each tagged
 * with its amount. The public fields isOwner, limitCount and sentCount are read only in show(), so
 * callers set them before showing; show() then disables the amounts that would pass the limit. A
 * tap dismisses the sheet and hands the tapped amount, as a decimal string, to listener.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

/**
 * 给铃声秀送花：显示金币余额，选送出的花数（1、5、10、99 支）后交给 FlowerDialogListener。
 * 自己的秀（isOwner）最多送 limitCount 支（已送 sentCount），超出的数量不能选。
 */
public class FlowerDialog extends BaseDialog implements View.OnClickListener {

	public interface FlowerDialogListener {
		void onSendFlowerAmount(String amount);
	}

	/**
	 * The order here is the left-to-right button order; each value also becomes the button's tag
	 * and the string sent to the listener.
	 */
	private static final int[] AMOUNTS = {1, 5, 10, 99};

	public FlowerDialogListener listener;
	public boolean isOwner;
	public int limitCount;
	public int sentCount;

	private final LinearLayout amountRow;

	public FlowerDialog(Context context, String money) {
		super(context, Gravity.BOTTOM);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		int pad = DensityUtils.dip2px(16f, context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.setPadding(pad, pad, pad, pad);
		TextView moneyView = new TextView(context);
		// A null or empty balance shows as 0.
		moneyView.setText("我的金币：" + (StringUtils.isNotEmpty(money) ? money : "0"));
		moneyView.setTextColor(0xFF333333);
		layout.addView(moneyView);
		amountRow = new LinearLayout(context);
		for (int amount : AMOUNTS) {
			TextView tv = ChoiceDialog.row(context, amount + "支");
			tv.setTag(amount);
			tv.setOnClickListener(this);
			// Zero width with weight 1 gives the four buttons equal shares of the row, each 48 dp
			// high.
			amountRow.addView(tv, new LinearLayout.LayoutParams(0, DensityUtils.dip2px(48f, context), 1f));
		}
		layout.addView(amountRow);
		setContentView(layout);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		for (int i = 0; i < amountRow.getChildCount(); i++) {
			View v = amountRow.getChildAt(i);
			// A limitCount of 0 or less means no limit. Example: owner, limitCount 10, sentCount
			// 6: 1 stays enabled (7), while 5, 10 and 99 are disabled (11, 16, 105).
			v.setEnabled(!isOwner || limitCount <= 0 || sentCount + (Integer) v.getTag() <= limitCount);
		}
		super.show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			listener.onSendFlowerAmount(String.valueOf(v.getTag()));
		}
	}
}
