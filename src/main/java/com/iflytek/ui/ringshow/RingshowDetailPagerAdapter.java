/*
 * Pages through a list of image URLs and appears endless when there is more than one image.
 * getCount then reports Integer.MAX_VALUE, and each page position maps to an image index through
 * modulo realCount. Page views are cached per image index behind weak references, so they can be
 * reclaimed and re-inflated. Each view is bound to its URL's click listener, a position tag and an
 * image load. getItemPosition returns POSITION_NONE, so every data-set change rebuilds the pages.
 */
package com.iflytek.ui.ringshow;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RingshowDetailPagerAdapter extends PagerAdapter
{
	/**
	 * Maps an image index to its view. Weak references let the garbage collector drop views that
	 * are off screen.
	 */
	private SparseArray<WeakReference<SimpleDraweeView>> viewCache;
	private int currentPosition;
	private ArrayList<String> imageUrls;
	/**
	 * Divisor for the position mapping, so it must be non-zero whenever pages are created.
	 */
	private int realCount;
	@Override
	public int getCount()
	{
		// For example, three URLs give Integer.MAX_VALUE pages, one URL gives one page and none
		// gives zero.
		return imageUrls.size() > 1 ? Integer.MAX_VALUE : imageUrls.size();
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		return arg0 == arg1;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// With realCount 3, page position 7 maps to image index 1.
		currentPosition = position % realCount;
		WeakReference<SimpleDraweeView> reference = null;
		// The cache is checked only for an index below its size; other indexes get a freshly
		// inflated view.
		if(currentPosition <= viewCache.size()-1){
			reference = viewCache.get(currentPosition);
		}
		SimpleDraweeView view = null;
		if(reference == null)
		{
			Context ctx = MyApplication.getInstance();
			LayoutInflater inflater = LayoutInflater.from(ctx);
			view = (SimpleDraweeView)inflater.inflate(R.layout.simple_drawee_view, null);
			viewCache.put(currentPosition, new WeakReference<SimpleDraweeView>(view));
		}else{
			// The referent may already have been collected, in which case the view is inflated and
			// cached again.
			view = reference.get();
			if(view == null)
			{
				Context ctx = MyApplication.getInstance();
				LayoutInflater inflater = LayoutInflater.from(ctx);
				view = (SimpleDraweeView)inflater.inflate(R.layout.simple_drawee_view, null);
				viewCache.put(currentPosition, new WeakReference<SimpleDraweeView>(view));
			}
		}
		final int p = currentPosition;
		// An index beyond the URL list gets a view with no image, listener or position tag.
		if(p<=imageUrls.size()-1){
			// The listener is stored on the view and reused, with only its URL updated.
			PagerItemClickListener listener = (PagerItemClickListener)view.getTag(R.id.adapter_clike_listener_tag);
			if(null == listener)
			{
				listener = new PagerItemClickListener(this, imageUrls.get(p));
				view.setTag(R.id.adapter_clike_listener_tag, listener);
			}
			else
			{
				listener.url = imageUrls.get(p);
			}
			view.setOnClickListener(listener);
			view.setTag(R.id.adapter_item_position, p);
			ImageLoader.loadImage(view, imageUrls.get(p));
		}
		// With three or fewer images, pages are never removed, so a cached view may still be
		// attached when its index comes round again. The add then throws, the exception is
		// ignored, and the view is returned as it is.
		try
		{
			container.addView(view);
		}
		catch (Exception exception)
		{
		}
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Only with more than three images are pages detached, and their cached URI tag cleared so
		// the image reloads.
		if(realCount > 3)
		{
			((View)object).setTag(R.id.ic__uri, null);// 重置缓存的uri
			container.removeView((View)object);
		}
	}
	@Override
	public Parcelable saveState()
	{
		return null;
	}
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}
}
