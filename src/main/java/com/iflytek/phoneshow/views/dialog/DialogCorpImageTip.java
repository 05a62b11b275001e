/*
 * Builds a tip dialog that shows a 16:9 or 1:1 crop hint image and a confirm button.
 * Builder.create() inflates the layout and picks the image from its flag. It also wires the button
 * to store a preference that this ratio's tip was confirmed, then dismiss the dialog.
 */
package com.iflytek.phoneshow.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.utils.AppPreferences;

public class DialogCorpImageTip extends Dialog{

	TextView mConfirmTv;
	public DialogCorpImageTip(Context context, int theme) {
		super(context, theme);
	}

	protected DialogCorpImageTip(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public DialogCorpImageTip(Context context) {
		super(context);
	}

	public static class Builder {
		private Context mContext;
		/**
		 * Constructor using a context for this builder and the
		 * <code>DialogCorpImageTip</code> it creates.
		 */
		public Builder(Context context) {
			mContext = context;
		}

		public DialogCorpImageTip create(final boolean temp16_9) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			final DialogCorpImageTip tip = new DialogCorpImageTip(mContext,R.style.DialogCorpImgTipStyle);
			
			View v = inflater.inflate(R.layout.phoneshow_dialog_corp_img_tip_layout, null);
			ImageView hintImage = (ImageView) v.findViewById(R.id.hintImage);
			if(temp16_9){
				hintImage.setImageResource(R.drawable.phoneshow_corp_16_9_hint);
			}else{
				hintImage.setImageResource(R.drawable.phoneshow_corp_1_1_hint);
			}
			
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Wrap-content params let the dialog size itself to the inflated layout.
			tip.addContentView(v, lp);
			
			tip.mConfirmTv = (TextView) v.findViewById(R.id.confirm_bton);
		
			// Outside taps are ignored, so the dialog closes through the confirm button or the
			// default back-key cancel, and only the button sets the preference.
			tip.setCanceledOnTouchOutside(false);
			
			tip.mConfirmTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The key appends the flag, giving corp_image_tip_flagtrue or
					// corp_image_tip_flagfalse, one per ratio.
					AppPreferences.instance(PhoneShowAPI.getApplicationContext()).putBoolean("corp_image_tip_flag"+temp16_9, true);
					tip.dismiss();
				}
			});
			
			return tip;
		}
	}

}
