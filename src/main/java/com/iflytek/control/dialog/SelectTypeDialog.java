/*
 * Builds a two-item ChoiceDialog that asks whether to set a ring show together with its ring or
 * the ring show alone, and passes the tapped index (0 or 1) to the listener.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 设置来电秀的方式：0 来电秀和它的铃声一起设置，1 只设置来电秀。
 * 调用方先 createDialog()，再显示 dialog。
 */
public class SelectTypeDialog {

	public interface SelectTypeListener {
		void onSelectType(int type);
	}

	public ChoiceDialog dialog;
	private final Context context;
	private final String title;
	private final SelectTypeListener listener;

	public SelectTypeDialog(Context context, String title, SelectTypeListener listener) {
		this.context = context;
		this.title = title;
		this.listener = listener;
	}

	public void createDialog() {
		// A null title leaves the quoted name out of both items; title "Rain" gives
		// "设置“Rain”来电秀和铃声".
		String name = title != null ? "“" + title + "”" : "";
		dialog = new ChoiceDialog(context, new String[]{"设置" + name + "来电秀和铃声", "只设置" + name + "来电秀"},
				"取消", new ChoiceListener() {
					@Override
					public void onClickItem(android.view.View view, int position, Object item) {
						if (listener != null) {
							listener.onSelectType(position);
						}
					}
				}, null);
	}
}
