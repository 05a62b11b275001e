package com.iflytek.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.iflytek.utility.DensityUtils;

/**
 * Builds the styled bits of text that offer screens put in their descriptions: the name of the
 * DIY ring product, the ring description of the free-ring offer, and an inline coin icon.
 */
public final class RingHelper
{
	/** Product name shown wherever a text names the DIY colour ring. */
	public static final String RING_NAME = "DIY彩铃";

	/** Colour of the product name inside a description. */
	private static final int HIGHLIGHT_COLOR = 0xFFFF6600;

	private static final RingHelper INSTANCE = new RingHelper();

	private RingHelper()
	{
	}

	public static RingHelper getInstance()
	{
		return INSTANCE;
	}

	/** The product name, coloured so that it stands out in the sentence it is appended to. */
	public CharSequence getRingName()
	{
		return highlight(RING_NAME);
	}

	/** The middle part of the free-ring offer's description: the product that the offer gives. */
	public CharSequence getDescText()
	{
		return highlight("（" + RING_NAME + "）");
	}

	/**
	 * A one-character span that shows the given drawable at widthDp x heightDp, e.g. a gold coin
	 * before a coin count. With no drawable the span is a plain space.
	 */
	public CharSequence getGoldCoinSpan(Context context, int drawableRes, int widthDp, int heightDp)
	{
		SpannableString span = new SpannableString(" ");
		Drawable drawable = context.getResources().getDrawable(drawableRes);
		if (drawable == null)
		{
			return span;
		}
		drawable.setBounds(0, 0, DensityUtils.dipToPx(widthDp, context), DensityUtils.dipToPx(heightDp, context));
		span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	private static CharSequence highlight(String text)
	{
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
