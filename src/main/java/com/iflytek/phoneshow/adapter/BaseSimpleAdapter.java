/*
 * Shows a list of data objects as rows, handing each row to a SimpleCacheItem holder class
 * registered under a view id. getView finds the row's view id: the value from SimpleCacheViewId
 * data, or 0 for other data. It keeps the convertView when its tag is a holder of that class, and
 * otherwise gets a view from createObj. It then calls refreshItem and records which holder shows
 * which data and position. The fields itemData, cacheViewId, holder and item carry state from
 * getCacheViewId to createObj to getView, so these must run in that order on one thread.
 */
package com.iflytek.phoneshow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class BaseSimpleAdapter extends BaseAdapter {
	
	/**
	 * The cached holder/view pairs for the current view id; only the multi-type branch of
	 * createObj sets this.
	 */
	private List<CacheItem> objs ; 

	private int typeSize = 0;

	/**
	 * Maps a view id to its holder class and the arguments later passed to initObj.
	 */
	private SparseArray<ItemView> items = new SparseArray<ItemView>();

	/**
	 * Maps a view id to its index in registration order, which is what getItemViewType returns.
	 */
	@SuppressLint("UseSparseArrays")
	private SparseArray<Integer> types = new SparseArray<Integer>();

	/**
	 * Per view type, the item/view pairs already built; with more than one registered type,
	 * createObj reuses an entry whose view has no parent and is not attached to a window.
	 */
	private SparseArray<List<CacheItem>> allItems = new SparseArray<List<CacheItem>>();

	private List<?> datas;

	private LayoutInflater inflater;
	
	/**
	 * Last data each holder was bound to; Hashtable rejects null values, so data elements must be
	 * non-null here.
	 */
	private Hashtable<SimpleCacheItem, Object> cacheItemAndData;
	
	private Hashtable<SimpleCacheItem, Integer> cacheItemAndPosition;

	public BaseSimpleAdapter(Context context, List<?> datas) {
		this.datas = datas;
		inflater = LayoutInflater.from(context);
		cacheItemAndData = new Hashtable<SimpleCacheItem, Object>();
		cacheItemAndPosition = new Hashtable<SimpleCacheItem, Integer>();
	}

	public BaseSimpleAdapter(Context context, List<?> datas, Class<? extends SimpleCacheItem> itemHolder) {
		this.datas = datas;
		inflater = LayoutInflater.from(context);
		cacheItemAndData = new Hashtable<SimpleCacheItem, Object>();
		cacheItemAndPosition = new Hashtable<SimpleCacheItem, Integer>();
		addItemHolder(itemHolder);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= datas.size() ? null : datas.get(position);
	}

	/**
	 * Registers under view id 0, the id used for data that does not implement SimpleCacheViewId;
	 * args stay null.
	 */
	public void addItemHolder(Class<? extends SimpleCacheItem> itemHolder) {
		allItems.put(0, new ArrayList<CacheItem>());
		types.put(0, types.size());
		items.put(0, new ItemView(itemHolder, null));
		typeSize = types.size();
	}

	public void addItemHolder(Class<? extends SimpleCacheItem> itemHolder, Object... obj) {
		addItemHolder(0, itemHolder, obj);
	}

	/**
	 * Each id gets the next dense index, e.g. registering ids 5 then 9 gives types 0 and 1.
	 */
	public void addItemHolder(int type, Class<? extends SimpleCacheItem> itemHolder, Object... args) {
		allItems.put(type, new ArrayList<CacheItem>());
		types.put(type, types.size());
		items.put(type,new ItemView(itemHolder, args));
		typeSize = types.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Object itemData;
	private int cacheViewId;
	private ItemView holder;
	/**
	 * Example: data whose getViewId returns 9 maps to type 1 after the registrations above; an id
	 * never registered has no entry in types.
	 */
	@Override
	public int getItemViewType(int position) {
		itemData = datas.get(position);
		getCacheViewId();
		return types.get(cacheViewId);
	}


	@Override
	public int getViewTypeCount() {
		return typeSize == 0 ? 1 : typeSize;
	}
	
	private void getCacheViewId(){
		if (itemData instanceof SimpleCacheViewId) {
			cacheViewId = ((SimpleCacheViewId) itemData).getViewId();
			holder = items.get(cacheViewId);
		}else {
			cacheViewId = 0;
			holder = items.get(cacheViewId);
		}
	}
	
	private Object cacheTag;
	private SimpleCacheItem item;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		itemData = datas.get(position);
		getCacheViewId();
		if (typeSize == 0) {
			throw new RuntimeException("少要有一个SimpleCacheItem");
		}

		// A recycled view is kept only when its tag is a holder of this row's class, since
		// refreshItem must reach a holder of the right type.
		if (convertView != null) {
			cacheTag = convertView.getTag();
			if (holder.cacheItem.isInstance(cacheTag)) {
				item = (SimpleCacheItem) cacheTag;
			} else {
				convertView = createObj();
				convertView.setTag(item);
			}
		} else {
			convertView = createObj();
			convertView.setTag(item);
		}
		item.refreshItem(itemData, position, datas.size());
		cacheItemAndData.put(item, itemData);
		cacheItemAndPosition.put(item, position);
		return convertView;
	}

	/**
	 * Returns the view and leaves its holder in the field item, which getView then tags and binds.
	 * A new holder comes from the no-argument constructor, then initObj with the registered args,
	 * then adapter(this) if it implements SimpleCacheAdapter.
	 */
	private View createObj() {
		// With several view types, reuse a cached view that is not attached to a parent or window
		if (items.size() > 1) {
			objs = allItems.get(cacheViewId);
			for (CacheItem obj : objs) {
				if (obj.bindView.getParent() == null && obj.bindView.getWindowToken() == null) {
					item = obj.cacheItem;
					return obj.bindView;
				}
			}
		}
		try {
			item = (SimpleCacheItem) holder.cacheItem.newInstance();
			item.initObj(holder.args);
			if (item instanceof SimpleCacheAdapter) {
				((SimpleCacheAdapter) item).adapter(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Inflated with no parent, so the view is not attached here.
		View view = inflater.inflate(item.layoutId(), null);
		item.inflateUI(view);
		// With a single registered type objs is never assigned in createObj, so nothing is cached
		// here.
		if (objs != null) {
			objs.add(new CacheItem(item, view));
		}
		return view;
	}

	/**
	 * Refreshes in place every shown holder whose last bound data equals item, using its recorded
	 * position; null does nothing.
	 */
	public void notifyDataSetChanged(Object item) {
		if (item != null) {
			for (Map.Entry<SimpleCacheItem, Object> obj : cacheItemAndData.entrySet()) {
				SimpleCacheItem key = obj.getKey();
				Object value = obj.getValue();
				if (value.equals(item)) {
					key.refreshItem(item, cacheItemAndPosition.get(key),datas.size());
				}
			}
		}
	}
	
	public void notifyVidibleData(){
		for (Map.Entry<SimpleCacheItem, Object> obj : cacheItemAndData.entrySet()) {
			SimpleCacheItem key = obj.getKey();
			Object value = obj.getValue();
			if (key instanceof SimpleRefreshItem) {
				(((SimpleRefreshItem)key)).refreshVisibleItem(value, cacheItemAndPosition.get(key),datas.size());
			}
		}
	}
	
	/**
	 * Null observers are ignored rather than passed to the superclass.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
	
	/**
	 * Drops registrations, view caches and bindings, so holders must be registered again before
	 * getView is used.
	 */
	public void cleanData(){
		items.clear();
		types.clear();
		allItems.clear();
		cacheItemAndData.clear();
		cacheItemAndPosition.clear();
	}

}
