/*
 * Lists photo albums and passes a tapped album's bucket id to SelectPhotoActivity. onResume starts
 * an AlbumLoadTask while the shown list is empty. readBuckets fills loadedItems from a media
 * cursor. A tick with code 4097 then makes onTickTimeout copy loadedItems into bucketItems, the
 * list the adapter shows, and refresh the adapter. Because there are two lists, the cursor can be
 * read into loadedItems without touching the adapter's list until that copy.
 */
package com.iflytek.crop;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.PathHelper;
import com.iflytek.utility.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment {

	private ListView bucketList;

	private List<AlbumInfo> bucketItems;

	private AlbumAdapter adapter;

	List<AlbumInfo> loadedItems;

	/**
	 * Does nothing once the activity is gone or finishing; the host activity is cast to
	 * SelectPhotoActivity.
	 */
	static void openBucket(AlbumFragment fragment, String bucketId) {
		if (fragment.mActivity != null && !fragment.mActivity.isFinishing()) {
			((SelectPhotoActivity) fragment.mActivity).showPhotosFragment(bucketId);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_album_list, container,
				false);

		bucketList = (ListView) view.findViewById(R.id.bucket_list);

		bucketItems = new ArrayList<AlbumInfo>();
		loadedItems = new ArrayList<AlbumInfo>();

		adapter = new AlbumAdapter(bucketItems);

		bucketList.setAdapter(adapter);
		bucketList.setOnItemClickListener(new AlbumItemClickListener(this));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only an empty list triggers a load, so a load that found no albums is retried on every
		// resume, while a filled list is kept.
		if(bucketItems != null && bucketItems.isEmpty())
			(new AlbumLoadTask(this)).execute();
	}

	@Override
	public void onDestroy() {
		// Drops queued 4097 ticks so that none reaches onTickTimeout after the fragment is
		// destroyed.
		if(mHandler != null)
			mHandler.removeMessages(4097);
		super.onDestroy();
	}

	@Override
	protected void onTickTimeout(int aMsgWhat) {
		if(mActivity == null || mActivity.isFinishing())
			return;

		// 4097: show the items loaded into loadedItems
		if(aMsgWhat == 4097) {
			if(adapter != null) {
				if(!bucketItems.isEmpty()) {
					bucketItems.clear();
				}
				if(!loadedItems.isEmpty()) {
					bucketItems.addAll(loadedItems);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	// Fills loadedItems from the cursor, skipping blank paths and paths under PathHelper.ROOT_DIR
	static boolean readBuckets(AlbumFragment fragment, Cursor cursor) {
		// A null or empty cursor returns false and leaves loadedItems as it was. Columns are read
		// by position: 0 is the path, 1 the bucket id, 2 the name and 4 the count.
		if(cursor == null || !cursor.moveToFirst())
			return false;

		if(!fragment.loadedItems.isEmpty()) {
			fragment.loadedItems.clear();
		}
		do {
			AlbumInfo info = new AlbumInfo();
			info.path = cursor.getString(0);
			if(!TextUtil.isEmpty((CharSequence) info.path) && !info.path.startsWith(PathHelper.ROOT_DIR)) {
				info.bucketId = cursor.getString(1);
				info.bucketName = cursor.getString(2);
				info.count = cursor.getInt(4);
				fragment.loadedItems.add(info);
			}
		} while(cursor.moveToNext());
		return true;
	}
}
