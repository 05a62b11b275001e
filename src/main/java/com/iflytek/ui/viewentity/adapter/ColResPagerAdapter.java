/*
 * Pages an effectively endless carousel of ring images. setData copies the given list, storing a
 * two-item list twice. getCount reports Integer.MAX_VALUE once more than one item is stored, and
 * instantiateItem maps each pager position back into the list with a modulus. Views are cached per
 * list index through weak references and reused, each carrying a click listener in a tag that is
 * rebound to the current item. destroyItem removes views only when more than three items are
 * stored.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.bean.Colres;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ColResPagerAdapter extends PagerAdapter {

    // 彩铃对象列表
    private ArrayList<Colres> mColresList;
    // 维持一个View标签的缓存，以提高显示的速度
    private SparseArray<WeakReference<SimpleDraweeView>> mViewCache = new SparseArray<WeakReference<SimpleDraweeView>>();
    // 当前显示项的位置
    private int mCurrentPosition = 0;
    
    //真实的资源个数
    private int mRealCount = 0;
    
    // 点击彩铃时的回调
    ColResCallback mListener;
    // 上下文
    private Context mContext;

    public ColResPagerAdapter(ArrayList<Colres> colresList, Context context,
            ColResCallback listener) {
        this.mContext = context;
        this.mListener = listener;
        setData(colresList);
    }

    /**
     * A null list leaves the current data and count unchanged. A two-item list is stored twice, so
     * [A, B] becomes [A, B, A, B] and mRealCount is 4.
     */
    public final void setData(ArrayList<Colres> colresList) {
    	if (null != colresList) {
            if (null != mColresList) {
                mColresList.clear();
            } else {
                mColresList = new ArrayList<Colres>();
            }
            mColresList.addAll(colresList);

            if (colresList.size() == 2) {
                mColresList.addAll(colresList);
            }
            mRealCount = mColresList.size();
        }
	}

    @Override
    public int getCount() {

    	int count = mColresList.size();
    	// Two or more stored items report Integer.MAX_VALUE so the pager can scroll without end;
    	// zero or one item reports the real size.
    	return count > 1 ? Integer.MAX_VALUE : count;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @SuppressWarnings("deprecation")
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 5 stored items, pager position 12 maps to index 12 % 5 = 2.
        mCurrentPosition = position % mRealCount;
        WeakReference<SimpleDraweeView> wekRef=null;
        // The cache is consulted only when the index is below the number of cached entries;
        // otherwise a new view is inflated and cached.
        if(mCurrentPosition <= mViewCache.size() - 1){
        	wekRef = mViewCache.get(mCurrentPosition);
        }
        SimpleDraweeView ic = null;
        if (wekRef == null){
        	ic = (SimpleDraweeView)LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.simple_drawee_view, null);
        	mViewCache.put(mCurrentPosition, new WeakReference<SimpleDraweeView>(ic));
        } else {
        	ic = wekRef.get();
        	if(ic == null){
        		ic = (SimpleDraweeView)LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.simple_drawee_view, null);
        		mViewCache.put(mCurrentPosition, new WeakReference<SimpleDraweeView>(ic));
        	}
        }
        
         //为防止错位，强制为图片设置路径
         if (mCurrentPosition <= mColresList.size() - 1) {
        	 //如果监听器为空，则新建并存入，作为图片新的监听器
             ColResClickListener listener = (ColResClickListener) ic.getTag(R.id.adapter_clike_listener_tag);
             // The listener lives in a view tag, so a reused view gets its item swapped in rather
             // than a new listener object.
             if (listener == null) {
                 listener = new ColResClickListener(this, mColresList.get(mCurrentPosition));
                 ic.setTag(R.id.adapter_clike_listener_tag, listener);
             } else {
                 listener.colres = mColresList.get(mCurrentPosition);
             }
             ic.setOnClickListener(listener);
             // The list index is tagged on the view next to its listener.
             ic.setTag(R.id.adapter_item_position, mCurrentPosition);
             ImageLoader.loadImage(ic, mColresList.get(mCurrentPosition).fimg);
         }
         try {
			// Any failure to attach is printed, and the view is still returned as the page object.
			container.addView(ic);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return ic;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With three or fewer stored items, views stay attached and are reused from the cache;
        // above that, the page's ic__uri tag is cleared and the view is removed.
        if(mRealCount > 3) {
            ((View) object).setTag(R.id.ic__uri, null);
            container.removeView((View) object);
        }
    }


    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so data passed
        // to setData is shown.
        return POSITION_NONE;
    }

}
