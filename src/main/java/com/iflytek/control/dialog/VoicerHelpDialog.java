/*
 * An information ConfirmDialog whose title and text depend on type: exactly "1" gives the anchor
 * text, and any other value, null included, gives the voice-change text.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 变声、主播说明：type "1" 为文字转语音的主播，"2" 为录音变声
 */
public class VoicerHelpDialog extends ConfirmDialog {

	public VoicerHelpDialog(Context context, String type) {
		super(context, "1".equals(type) ? "主播说明" : "变声说明",
				"1".equals(type) ? "选择一位主播，输入文字后点试听，就能听到主播念出你的文字；满意后保存为铃声。"
						: "录好音后选择一种声音效果，点试听可以听到变声后的效果；满意后保存为铃声。",
				null, null, false);
	}
}
