/*
 * Builds a read-only text panel with one labeled line for each ring field that is present.
 */
package com.iflytek.control.dialog;

import android.content.Context;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.StringUtils;

/**
 * 铃声信息：名称、作者（歌手）、时长和简介
 */
public class RingInfoDialog extends ConfirmDialog {

	public RingInfoDialog(Context context, RingResItem item) {
		super(context, "铃声信息", describe(item), null, null, false);
	}

	/**
	 * A null item gives an empty body; empty fields are left out, so a ring with no singer shows
	 * no author line.
	 */
	static String describe(RingResItem item) {
		if (item == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		line(sb, "名称", item.getTitle());
		line(sb, "作者", item.mSinger);
		// Duration gains a seconds suffix, so "30" becomes "30秒".
		line(sb, "时长", StringUtils.isNotEmpty(item.mDuration) ? item.mDuration + "秒" : null);
		line(sb, "简介", item.mRingResDesc);
		return sb.toString();
	}

	private static void line(StringBuilder sb, String label, String value) {
		if (StringUtils.isNotEmpty(value)) {
			// A newline goes only between lines and never leads the text.
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(label).append("：").append(value);
		}
	}
}
