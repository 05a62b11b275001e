/*
 * Feeds act banner images to a ViewPager. With more than one act it reports Integer.MAX_VALUE
 * pages and maps each page position onto an act by taking it modulo realCount, so positions run
 * far past the number of acts. Views are cached per act index through weak references, and each
 * view keeps its click listener in a tag so the listener is reused rather than rebuilt.
 */
package com.iflytek.ui.ringshow;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RingShowActPagerAdapter extends PagerAdapter {

	private ArrayList<RingShowAct> acts;
	private int realCount;

	private int currentPosition;
	private SparseArray<WeakReference<SimpleDraweeView>> viewCache;

	@Override
	public int getCount() {
		int count = acts.size();
		return (count > 1) ? Integer.MAX_VALUE : count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, position 7 with realCount 3 maps to act 1.
		currentPosition = position % realCount;

		WeakReference<SimpleDraweeView> w = null;
		if (currentPosition <= viewCache.size() - 1) {
			w = viewCache.get(currentPosition);
		}
		SimpleDraweeView view = null;
		// A new view is inflated when the index has no cache entry or its cached view has been
		// collected.
		if (null == w) {
			view = (SimpleDraweeView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.simple_drawee_view, null);
			viewCache.put(currentPosition, new WeakReference<SimpleDraweeView>(view));
		} else {
			view = w.get();
			if (null == view) {
				view = (SimpleDraweeView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.simple_drawee_view, null);
				viewCache.put(currentPosition, new WeakReference<SimpleDraweeView>(view));
			}
		}

		final int fprt = currentPosition;
		// The image and listener are set only when the index is within acts; an existing listener
		// has its act and position updated in place.
		if (fprt <= acts.size() - 1) {
			ActClickListener acl = (ActClickListener) view.getTag(R.id.adapter_clike_listener_tag);
			if (null == acl) {
				acl = new ActClickListener(this, acts.get(fprt), fprt);
				view.setTag(R.id.adapter_clike_listener_tag, acl);
			} else {
				acl.act = acts.get(fprt);
				acl.position = fprt;
			}
			view.setOnClickListener(acl);
			ImageLoader.display(view, acts.get(fprt).burl);
		}
		// A cached view may still be attached, because destroyItem leaves views in place for three
		// or fewer acts; adding it again throws, and the exception is ignored.
		try {
			container.addView(view);
		} catch (Exception e) {
		}

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (realCount > 3) {
			((View) object).setTag(R.id.ic__uri, null);
			container.removeView((View) object);
		}
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so nothing is restored when the pager is recreated.
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
