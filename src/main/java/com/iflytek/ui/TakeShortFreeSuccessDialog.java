/*
 * Shows the text passed in the "tip" extra, hands the button's clicks to a GetFreeClickListener
 * bound to this activity, and sets normal_layout's width to the intrinsic width of the
 * btn_splash_phone drawable.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

public class TakeShortFreeSuccessDialog extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		String tip = getIntent().getStringExtra("tip");
		
		setContentView(R.layout.short_free_get_tip_layout);
		((TextView)findViewById(R.id.free_activity_des_view)).setText(tip);
			
		findViewById(R.id.get_free_activity_btn).setOnClickListener(new GetFreeClickListener(TakeShortFreeSuccessDialog.this));
		
		LinearLayout normalLayout = (LinearLayout)findViewById(R.id.normal_layout);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) normalLayout.getLayoutParams();
		
		Drawable normalBtnBg = getResources().getDrawable(R.drawable.btn_splash_phone);
	
		// The params are edited in onCreate, before the first layout pass, so the new width
		// applies without a setLayoutParams call.
		params.width = normalBtnBg.getIntrinsicWidth();
		
	}
}
