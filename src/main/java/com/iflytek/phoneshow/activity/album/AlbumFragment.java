/*
 * Lists the picture folders found in the media store and hands a tapped folder to the hosting
 * SelectPhotoActivity mode. The folder ids and names are read once, in onInit2Params, into two
 * lists that share positions. The list row at position i shows mBucketNames[i] and opens
 * mBucketIds[i].
 */
package com.iflytek.phoneshow.activity.album;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.BaseFragment;
import com.iflytek.phoneshow.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's picture folders; a tap opens the folder's pictures.
 */
public class AlbumFragment extends BaseFragment {

	private ListView mBucketList;
	/**
	 * Filled only by loadBuckets, which keeps both lists the same length and order.
	 */
	private final List<String> mBucketIds = new ArrayList<String>();
	private final List<String> mBucketNames = new ArrayList<String>();

	@Override
	protected int onGetLayoutId() {
		return R.layout.phoneshow_fragment_album;
	}

	@Override
	protected void onInit1Views() {
		mBucketList = (ListView) findViewById(R.id.bucket_list);
	}

	@Override
	protected void onInit2Params() {
		loadBuckets();
		// The adapter uses mBucketNames for its rows, so the names must be loaded before it is
		// set.
		mBucketList.setAdapter(new ArrayAdapter<String>(getParentActivity(), R.layout.textsearchitem, mBucketNames));
	}

	@Override
	protected void onInit3Listeners() {
		mBucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Works only when this fragment sits in a BaseActivity whose mode is
				// SelectPhotoActivity; any other host fails on this cast.
				SelectPhotoActivity activity = (SelectPhotoActivity) ((BaseActivity) getParentActivity()).getActivityMode();
				activity.pushPhotosFragment(mBucketIds.get(position));
			}
		});
	}

	private void loadBuckets() {
		mBucketIds.clear();
		mBucketNames.clear();
		// Insertion order is kept, and rows come newest first, so folders are ordered by their
		// most recently modified picture.
		Map<String, String> buckets = new LinkedHashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = getParentActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String id = cursor.getString(0);
				// Each folder is taken once, from its first row, and rows without a folder id are
				// skipped.
				if (id != null && !buckets.containsKey(id)) {
					buckets.put(id, cursor.getString(1));
				}
			}
		} catch (Exception e) {
			// no readable picture store: the list stays empty
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		for (Map.Entry<String, String> e : buckets.entrySet()) {
			mBucketIds.add(e.getKey());
			mBucketNames.add(e.getValue());
		}
	}
}
