/*
 * Shows a text followed by inline icon spans chosen by a numeric type, with an optional SMS icon
 * at the end. Callers pass text, type and flags through setMultiLinesText. The view stores them
 * and rebuilds only when a compared value has changed: it sets the plain text, then appends spans
 * from TextEmbedImageHelper in a fixed order. There are two append routines. appendIcon serves the
 * three-argument setter, and appendIcon2 serves the four-argument setter and every size change.
 * The stored text, type and flags are what onSizeChanged replays.
 */
package com.iflytek.phoneshow.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.utils.StringUtil;

public class MultiLineTextView extends TextView {

	public MultiLineTextView(Context context) {
		super(context);
	}
	public MultiLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MultiLineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fallback display text used when appending an icon throws; the catch blocks strip runs of
	 * spaces from it before showing it.
	 */
	private CharSequence mTextChanged = "";
	/**
	 * Last text passed to a setter, without icons; blank input is stored as an empty string.
	 */
	private CharSequence mSrcText = "";
	/**
	 * Last icon type; it stays -1 until a setter runs, and -1 matches no case, so no type icon is
	 * appended for it.
	 */
	private int mKeyType = -1;
	/**
	 * Written on every setter call, even when no redraw follows, so a change here alone only shows
	 * at the next rebuild.
	 */
	private boolean mAppendSmsIcon = false;
	/**
	 * Changed only by the four-argument setter; the three-argument setter reuses whatever value
	 * was stored last.
	 */
	private boolean mIsVipUser = false;
	/**
	 * Never returns null; a null source text gives an empty string.
	 */
	public String getSrcText() {
		return (null==mSrcText? "" : mSrcText.toString());
	}
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Replays the stored text and icons whenever either dimension changes, so the spans are
		// rebuilt for the new size. It always uses appendIcon2, whichever setter ran last.
		if ((null != mSrcText) && ((width != oldWidth) || (height != oldHeight))) {
			setText(mSrcText);
			appendIcon2(mKeyType);
		}
	}

	/**
	 * 设置文本及图标类型
	 * 
	 * @param text
	 * @param keyType
	 * @param appendSmsIcon
	 */
	public void setMultiLinesText(CharSequence text, int keyType, boolean appendSmsIcon) {
		mAppendSmsIcon = appendSmsIcon;

		// Text that StringUtil.isEmptyOrWhiteBlack accepts is replaced by an empty string, so
		// repeated blank inputs compare equal and skip the rebuild.
		if (StringUtil.isEmptyOrWhiteBlack(text)) {
			text = "";
		}
		// Rebuilds only when the text or type differs from the stored one; a change in
		// appendSmsIcon alone does not redraw.
		if (null == mSrcText || !mSrcText.equals(text) || mKeyType != keyType) {
			mKeyType = keyType;
			mSrcText = text;
			// setText drops any icons appended earlier, and the appends that follow add to its
			// end, so the order of these two calls matters.
			setText(mSrcText);			
			appendIcon(keyType);
		}
	}
	
	/**
	 * 设置文本及图标类型
	 * 
	 * @param text
	 * @param keyType
	 * @param appendSmsIcon
	 * @param isVip
	 */
	public void setMultiLinesText(CharSequence text, int keyType, boolean appendSmsIcon, boolean isVip) {
		mAppendSmsIcon = appendSmsIcon;
		if (StringUtil.isEmptyOrWhiteBlack(text)) {
			text = "";
		}
		
		// Same as the three-argument form, except the VIP flag can also trigger a rebuild, because
		// it decides whether the free icon is appended.
		if (null == mSrcText || !mSrcText.equals(text) || mKeyType != keyType || mIsVipUser != isVip) {
			mIsVipUser = isVip;
			mKeyType = keyType;
			mSrcText = text;
			setText(mSrcText);			
			
			appendIcon2(keyType);
		}
	}

	private String removeAllIcon(String text) {
		String result = text.replaceAll(TextEmbedImageHelper.getInstance().getCoolringIconSpanned(PhoneShowAPI.getApplicationContext())
				.toString(), "");
		result = result.replaceAll(TextEmbedImageHelper.getInstance().getCRIconSpanned(PhoneShowAPI.getApplicationContext()).toString(), "");
		result = result.replaceAll(TextEmbedImageHelper.getInstance().getNewRingSpanned(PhoneShowAPI.getApplicationContext()).toString(), "");
		result = result.replaceAll(TextEmbedImageHelper.getInstance().getHotIconSpanned(PhoneShowAPI.getApplicationContext()).toString(), "");

		return result;
	}
	
	private String removeAllIcon2(String text) {
		String result = text.replaceAll(TextEmbedImageHelper.getInstance().getCoolringIconSpanned(PhoneShowAPI.getApplicationContext())
				.toString(), "");
		result = result.replaceAll(TextEmbedImageHelper.getInstance().getCRIconSpanned(PhoneShowAPI.getApplicationContext()).toString(), "");
		result = result.replaceAll(TextEmbedImageHelper.getInstance().getFreeIconSpanned(PhoneShowAPI.getApplicationContext()).toString(), "");
		result = result.replaceAll(TextEmbedImageHelper.getInstance().getNewRingSpanned(PhoneShowAPI.getApplicationContext()).toString(), "");
		result = result.replaceAll(TextEmbedImageHelper.getInstance().getHotIconSpanned(PhoneShowAPI.getApplicationContext()).toString(), "");
		result = result.replaceAll(TextEmbedImageHelper.getInstance().getSmsIconSpanned(PhoneShowAPI.getApplicationContext()).toString(), "");

		return result;
	}

 /**
  * Appends icons for keyType after the current text. Any type with the COOLRING or CR flag gets a
  * single span from appendCoolAndColorRingIcon, never the separate coolring span. The free icon
  * follows it for VIP users only when the type has the COOLRING flag.
  */
 private void appendIcon2(Integer keyType) {
		if (keyType == null) {
			return;
		}

		try {
			// Type values combine flags 1 (COOLRING), 2 (CR), 4 (NEW) and 8 (HOT). For example, 11
			// = 1 + 2 + 8 appends the CR span, the free icon if VIP, then hot. 0 and any unlisted
			// value fall to default and add no type icon.
			switch (keyType) {
			case TYPE_COOLRING_CR:
				appendCoolAndColorRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				break;
			case TYPE_COOLRES_RING_ONLY:
				appendCoolAndColorRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				break;
			case TYPE_CR_ONLY:
				appendCoolAndColorRingIcon();
				break;
			case TYPE_NEW_ONLY:
				appendNewIcon();
				break;
			case TYPE_COOLRING_NEW:
				appendCoolAndColorRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendNewIcon();
				break;
			case TYPE_COOLRING_CR_NEW:
				appendCoolAndColorRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendNewIcon();
				break;
			case TYPE_CR_NEW:
				appendCoolAndColorRingIcon();
				appendNewIcon();
				break;
			case TYPE_HOT_ONLY:
				appendHotIcon();
				break;
			case TYPE_COOLRING_HOT:
				appendCoolAndColorRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendHotIcon();
				break;

			case TYPE_COOLRING_CR_HOT:
				appendCoolAndColorRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendHotIcon();
				break;
			case TYPE_CR_HOT:
				appendCoolAndColorRingIcon();
				appendHotIcon();
				break;

			case TYPE_NEW_HOT:
				appendNewIcon();
				appendHotIcon();
				break;
			case TYPE_COOLRING_NEW_HOT:
				appendCoolAndColorRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendNewIcon();
				appendHotIcon();
				break;
			case TYPE_CR_NEW_HOT:
				appendCoolAndColorRingIcon();
				appendNewIcon();
				appendHotIcon();
				break;
			default:
				break;
			}
			
			// The SMS icon always comes after any type icons, and it is also added for types that
			// match no case.
			if (mAppendSmsIcon) {
				appendSmsIcon();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// If an append throws ArrayIndexOutOfBoundsException, the partly built text is
			// replaced by mTextChanged with runs of spaces removed.
			setText(mTextChanged.toString().replaceAll("[ ]+", ""));
		}
	}

	/**
	 * Appends icons in the order COOLRING, free (VIP only), CR, NEW, HOT. Type 7 = 1 + 2 + 4 gives
	 * coolring, free when VIP, CR, then new.
	 */
	private void appendIcon(Integer keyType) {
		if (keyType == null) {
			return;
		}

		try {
			switch (keyType) {
			case TYPE_COOLRING_CR:
				appendCoolRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendCRIcon();
				break;
			case TYPE_COOLRES_RING_ONLY:
				appendCoolRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				break;
			case TYPE_CR_ONLY:
				appendCRIcon();
				break;
			case TYPE_NEW_ONLY:
				appendNewIcon();
				break;
			case TYPE_COOLRING_NEW:
				appendCoolRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendNewIcon();
				break;
			case TYPE_COOLRING_CR_NEW:
				appendCoolRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendCRIcon();
				appendNewIcon();
				break;
			case TYPE_CR_NEW:
				appendCRIcon();
				appendNewIcon();
				break;
			case TYPE_HOT_ONLY:
				appendHotIcon();
				break;
			case TYPE_COOLRING_HOT:
				appendCoolRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendHotIcon();
				break;

			case TYPE_COOLRING_CR_HOT:
				appendCoolRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendCRIcon();
				appendHotIcon();
				break;
			case TYPE_CR_HOT:
				appendCRIcon();
				appendHotIcon();
				break;

			case TYPE_NEW_HOT:
				appendNewIcon();
				appendHotIcon();
				break;
			case TYPE_COOLRING_NEW_HOT:
				appendCoolRingIcon();
				if (mIsVipUser) {
					appendFreeIcon();
				}
				appendNewIcon();
				appendHotIcon();
				break;
			case TYPE_CR_NEW_HOT:
				appendCRIcon();
				appendNewIcon();
				appendHotIcon();
				break;
			default:
				break;
			}
			
			if (mAppendSmsIcon) {
				appendSmsIcon();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			setText(mTextChanged.toString().replaceAll("[ ]+", ""));
		}
	}

	/**
	 * Each append helper fetches its span from the TextEmbedImageHelper singleton with the
	 * application context and adds it at the end of the current text.
	 */
	private void appendCoolRingIcon() {
		append(TextEmbedImageHelper.getInstance()
				.getCoolringIconSpanned(PhoneShowAPI.getApplicationContext()));
	}

	private void appendFreeIcon() {
		append(TextEmbedImageHelper.getInstance()
				.getFreeIconSpanned(PhoneShowAPI.getApplicationContext()));
	}

	/**
	 * Appends the same span as appendCRIcon; appendIcon2 uses it for both COOLRING and CR types.
	 */
	private void appendCoolAndColorRingIcon() {
		append(TextEmbedImageHelper.getInstance().getCRIconSpanned(PhoneShowAPI.getApplicationContext()));
	}

	private void appendCRIcon() {
		append(TextEmbedImageHelper.getInstance()
				.getCRIconSpanned(PhoneShowAPI.getApplicationContext()));
	}

	private void appendNewIcon() {
		append(TextEmbedImageHelper.getInstance()
				.getNewRingSpanned(PhoneShowAPI.getApplicationContext()));
	}

	private void appendHotIcon() {
		append(TextEmbedImageHelper.getInstance()
				.getHotIconSpanned(PhoneShowAPI.getApplicationContext()));
	}
	
	private void appendSmsIcon() {
		append(TextEmbedImageHelper.getInstance()
				.getSmsIconSpanned(PhoneShowAPI.getApplicationContext()));
	}
	
	 /**
	  * 普通铃声类型
		 */
		public static final int TYPE_NORMAL_RING = 0;
		
		 /**
		  * 酷炫彩铃+彩铃
			 */
		public static final int TYPE_COOLRING_CR = 3;
		
		/**
		 * 酷炫彩铃
		 */
		public static final int TYPE_COOLRES_RING_ONLY = 1;
		
		/**
		 * 彩铃
		 */
		public static final int TYPE_CR_ONLY = 2;

		/**
		 * 最新铃声
		 */

		public static final int TYPE_NEW_ONLY = 4;
		/**
		 * 类型5，酷炫彩铃+最新
		 */
		public static final int TYPE_COOLRING_NEW = 5;

		/**
		 * 类型6，彩铃+最新
		 */
		public static final int TYPE_CR_NEW = 6;

		/**
		 * 类型7，酷炫彩铃+彩铃+最新
		 */
		public static final int TYPE_COOLRING_CR_NEW = 7;

		/**
		 * 铃声类型，类别8，最热
		 */
		public static final int TYPE_HOT_ONLY = 8;

		/**
		 * 类型9，酷炫彩铃+最热
		 */
		public static final int TYPE_COOLRING_HOT = 9;

		/**
		 * 铃声类型，类别10，彩铃+最热
		 */
		public static final int TYPE_CR_HOT = 10;

		/**
		 * 类型11，酷炫彩铃+彩铃+最热
		 */
		public static final int TYPE_COOLRING_CR_HOT = 11;

		/**
		 * 铃声类型， 类别12，最新+最热
		 */
		public static final int TYPE_NEW_HOT = 12;

		/**
		 * 类型13，酷炫彩铃+最新+最热
		 */
		public static final int TYPE_COOLRING_NEW_HOT = 13;

		/**
		 * 铃声类型， 类别14，彩铃+最新+最热
		 */
		public static final int TYPE_CR_NEW_HOT = 14;
}
