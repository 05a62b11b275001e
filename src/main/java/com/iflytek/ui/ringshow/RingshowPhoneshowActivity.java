package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.ringshow.fragment.RingshowPhoneshowFragment;

/**
 * Hosts a RingshowPhoneshowFragment for one ring show. It reads the bundle under "key_bundle" and
 * requires a RingShowItem with a background under "key_ringshow"; otherwise it finishes and
 * returns null. The bundle becomes the fragment's arguments, and a back press calls the fragment's
 * exit before the default handling.
 */
public class RingshowPhoneshowActivity extends BaseFragmentActivity
{
	private BaseFragment fragment;
	@Override
	protected BaseFragment getFragment(Intent intent)
	{
		Bundle bundle = intent.getBundleExtra("key_bundle");
		if(bundle == null)
		{
			finish();
			return null;
		}
		RingShowItem item = (RingShowItem)bundle.getSerializable("key_ringshow");
		if(item == null || item.bgIsEmpty())
		{
			finish();
			return null;
		}
		fragment = new RingshowPhoneshowFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onBackPressed()
	{
		if(fragment != null && fragment instanceof RingshowPhoneshowFragment)
		{
			((RingshowPhoneshowFragment)fragment).exit();
		}
		super.onBackPressed();
	}
}
