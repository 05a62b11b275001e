package com.iflytek.phoneshow.player.adapter;

import android.view.View;

/**
 * Lets a view swallow clicks without any reaction.
 */
public class NullOnClickListener implements View.OnClickListener
{

	public void onClick(View v)
	{
		// nothing to do, 空操作
	}

}
