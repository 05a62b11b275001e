/*
 * A FrameLayout that, under either constructor, allocates an array of three ImageView slots; the
 * slots stay null and nothing is added to the layout.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WaveAnimView extends FrameLayout {
	private ImageView[] waves;
	
	public WaveAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWaves();
	}

	public WaveAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWaves();
	}
	
	private void initWaves() {
		waves = new ImageView[3];
	}
}
