/*
 * Shows the photos of one album as a list in which each day starts with a date header, followed by
 * rows of up to four photos. onInit2Params must run before onResume, because it creates the
 * handler and adapter that onResume checks. When the adapter is empty, onResume reads the selected
 * paths from the activity and starts a background task. That task runs setPhotos to build
 * mPhotoItems from the album cursor, then setThumbs to add thumbnail paths, and finally posts
 * MSG_UI. The main-thread handler then copies mPhotoItems into mAdapterItems and refreshes the
 * list. mAllPhotos lets unSelectePhoto find a photo by id and update only the visible row that
 * holds it.
 */
package com.iflytek.phoneshow.activity.album;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.BaseFragment;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.adapter.BaseSimpleAdapter;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosFragment extends BaseFragment {
	/**
	 * Largest number of ids sent in one thumbnail query; scanPhotos splits longer id lists into
	 * slices of this size.
	 */
	public static final int DEF_MAX_THUMB_QUERY_IDS = 500;
	/**
	 * Code of the only message the handler acts on; it is posted when the background scan ends.
	 */
	private static final int MSG_UI = 4098;
	private static final String DEFAULT_DATE_FORMAT = "MM月dd日,yyyy年";// 时间显示格式
	public static final String PARAM_ALBUM_ID = "albumId";

	private String mAlbumId;
	/**
	 * Keyed by photo id and holding the same Photo objects that sit inside the rows, so changing a
	 * flag here changes what a redrawn row shows.
	 */
	private Map<Integer, Photo> mAllPhotos;// 用户所有图片
	private ListView mListView;
	Handler mHandler;
	BaseSimpleAdapter mPhotosAdapter;
	/**
	 * Rows built on the worker thread: PhotoTimestamp headers and Photos rows, in display order.
	 */
	List<Object> mPhotoItems;
	/**
	 * The list the adapter was built over; it is only refilled on the main thread, from
	 * mPhotoItems.
	 */
	List<Object> mAdapterItems;
	/**
	 * Keys are original file paths of photos already chosen in the activity; photos matching a key
	 * start out selected.
	 */
	private HashMap<String, String> mSelectedPaths;
	private PhotosItem.IPhotoClickListener mClickListener;

	/**
	 * Stores the album id under the same key that onGetLayoutId, onSaveInstanceState and
	 * restoreState use.
	 */
	public static PhotosFragment newInstance(String albumId) {
		PhotosFragment localPhotosFragment = new PhotosFragment();
		Bundle localBundle = new Bundle();
		localBundle.putString("albumId", albumId);
		localPhotosFragment.setArguments(localBundle);
		return localPhotosFragment;

	}

	@Override
	protected int onGetLayoutId() {
		// Reads the album id here, so mAlbumId is set before onInit2Params checks it.
		Bundle localBundle = getArguments();
		if ((localBundle != null)
				&& (localBundle.containsKey("albumId")))
			this.mAlbumId = localBundle.getString("albumId");
		return R.layout.phoneshow_fragment_photos;
	}

	@Override
	protected void onInit1Views() {
		this.mListView = (ListView) findViewById(R.id.list);
	}

	public SelectPhotoActivity getMyActivity() {
		return (SelectPhotoActivity) ((BaseActivity) getParentActivity())
				.getActivityMode();
	}

	@Override
	protected void onInit2Params() {
		// A blank id pops this fragment, but the handler and adapter are still created after that.
		if (StringUtil.isBlank(this.mAlbumId)) {
			getMyActivity().popPhotosFragment();
		}
		initHandler();
		initAdapter();
	}

	@Override
	protected void onInit3Listeners() {
		getMyActivity().showCropInfosAtFirstTime();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null)
			outState.putString("albumId", this.mAlbumId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			this.mAlbumId = savedInstanceState.getString("albumId");
	}

	public void setAlbumId(String albumId) {
		// Only a non-blank id that differs from the current one is taken; clearing both lists
		// empties the data the adapter was given, so a later onResume can scan the new album.
		if ((StringUtil.isNotBlank(albumId))
				&& (!this.mAlbumId.equals(albumId))) {
			this.mAlbumId = albumId;
			if (this.mPhotoItems != null)
				this.mPhotoItems.clear();
			if (this.mAdapterItems != null)
				this.mAdapterItems.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if ((StringUtil.isNotBlank(this.mAlbumId))
				&& (this.mPhotosAdapter != null)) {
			// Scanning only while the adapter is empty keeps a plain resume from rebuilding loaded
			// rows; selected paths are read first so that setPhotos can mark them.
			if (this.mPhotosAdapter.isEmpty()) {
				mSelectedPaths = getMyActivity().getSelectedPhotosMap();
				scanPhotos(this.mAlbumId);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Drops a queued MSG_UI, so the handler does not touch the list after the fragment is
		// destroyed.
		if (this.mHandler != null)
			this.mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initHandler() {
		if (this.mHandler == null)
			this.mHandler = new Handler(getParentActivity().getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (!getParentActivity().isFinishing())
						switch (msg.what) {
						default:
							return;
						case MSG_UI:// 4098:
							if (PhotosFragment.this.mPhotosAdapter != null) {
								if (PhotosFragment.this.mAdapterItems != null)
									PhotosFragment.this.mAdapterItems.clear();
								// Copying here, after the worker has finished, keeps the adapter's
								// list unchanged while setPhotos and setThumbs are still filling
								// mPhotoItems.
								if ((PhotosFragment.this.mPhotoItems != null)
										&& (!PhotosFragment.this.mPhotoItems
												.isEmpty()))
									PhotosFragment.this.mAdapterItems
											.addAll(PhotosFragment.this.mPhotoItems);
								PhotosFragment.this.mPhotosAdapter
										.notifyDataSetChanged();
							}
						}
				}
			};
	}

	private void initAdapter() {
		this.mPhotoItems = new ArrayList<Object>();
		this.mAdapterItems = new ArrayList<Object>();
		this.mAllPhotos = new HashMap<Integer, Photo>();
		this.mPhotosAdapter = new BaseSimpleAdapter(
				getParentActivity() , mAdapterItems);
		// Two view types: date headers and four-photo rows; the rows get the shared click listener
		// as their init parameter.
		this.mPhotosAdapter.addItemHolder(R.layout.phoneshow_list_item_photos_title, TimestampItem.class);
		this.mPhotosAdapter.addItemHolder(R.layout.phoneshow_list_item_4photos, PhotosItem.class , getPhotoClickListener());
		this.mListView.setAdapter(this.mPhotosAdapter);
	}

	private PhotosItem.IPhotoClickListener getPhotoClickListener() {
		// One listener is shared by all rows; the boolean from choosePhoto decides whether the
		// tapped row toggles its check mark.
		if (mClickListener == null) {
			mClickListener= new PhotosItem.IPhotoClickListener() {
				@Override
				public boolean onPhotoClick(Photo photo) {
					return getMyActivity().choosePhoto(photo);
				}
			};
		}
		return mClickListener;
	}

	private void scanPhotos(String albumId) {
		new AsyncTask<String, Void, Void>() {
			@Override
			public Void doInBackground(String[] albumIds) {
				String str = albumIds[0];
				List<String> localList = null;
				Cursor localCursor = ImageFinder.getPhotoCursor(
						getParentActivity(), str);
				// Rows and ids must exist before thumbnails are matched to them, and the photo
				// cursor is closed before the thumbnail queries start.
				localList = PhotosFragment.this.setPhotos(localCursor);
				if ((localCursor != null) && (!localCursor.isClosed()))
					localCursor.close();
				if (localList != null) {
					// Example: 1200 ids give three queries, 0–500, 500–1000 and 1000–1200; exactly
					// 500 ids take the batch path as a single 0–500 query.
					if (localList.size() < DEF_MAX_THUMB_QUERY_IDS) {
						setThumbs(localList);
					} else {
						// query thumbnails in batches
						int count = localList.size();
						int end = count;
						int from = 0;
						while (from < end) {
							List<String> list = new ArrayList<String>();
							int to = from + DEF_MAX_THUMB_QUERY_IDS;
							if (to > end) {
								to = end;
							}
							list.addAll(localList.subList(from, to));
							LoggerEx.i("thumb", "query from " + from + " to "
									+ to + ", whole=" + localList.size());
							setThumbs(list);
							from = to;
						}
					}
				}
				return null;
			}

			@Override
			public void onPostExecute(Void result) {
				// Runs on the main thread after doInBackground; the message triggers the copy into
				// the adapter list.
				PhotosFragment.this.mHandler.obtainMessage(MSG_UI)
						.sendToTarget();
			}

		}.execute(new String[] { albumId });
	}

	/**
	 * Does nothing until setPhotos has produced rows; it maps photo id to thumbnail path from the
	 * thumbnail cursor, then writes the paths into the matching Photo objects.
	 */
	final void setThumbs(List<String> ids) {
		if ((this.mPhotoItems != null) && (!this.mPhotoItems.isEmpty())) {
			long time = System.currentTimeMillis();
			Map<String, String> maps = new HashMap<String, String>();
			Cursor localCursor = ImageFinder.getThumbCursor(
					getParentActivity(), ids);
			if ((localCursor != null) && (localCursor.moveToFirst())) {
				do {
					// Column 2 holds the photo id and column 1 the thumbnail path.
					maps.put(localCursor.getString(2),
							localCursor.getString(1));
				} while (localCursor.moveToNext());
				if ((localCursor != null) && (!localCursor.isClosed()))
					localCursor.close();
				// Each call walks every row, not only the photos in ids; photos missing from this
				// batch's result keep their current thumbnail path.
				for (Object obj : mPhotoItems) {
					if (obj instanceof Photos) {
						int sz = ((Photos) obj).getPhotos().size();
						for (int index = 0; index < sz; index++) {
							Photo photo = ((Photos) obj).getPhotos().get(index);
							String photoId = String.valueOf(photo.getId());
							if (!StringUtil.isBlank(maps.get(photoId))) {
								String filePath = maps.get(photoId);
								if (StringUtil.isNotBlank(filePath)) {
									photo.setThumbPath(filePath);
									((Photos) obj).getPhotos().set(index, photo);
								}
							}
						}
					}
				}
				Log.i("time", "query thumb cost="
						+ (System.currentTimeMillis() - time));
			} else if (localCursor != null) {
				localCursor.close();
			}
		}
	}

	/**
	 * Cursor columns are read as 0 id, 1 original path, 2 timestamp, 3 title, 4 size. Returns the
	 * ids in cursor order, or null when the cursor is null or empty.
	 */
	final List<String> setPhotos(Cursor cursor) {
		List<String> dbIds = null;

		if ((cursor != null) && (cursor.moveToFirst())) {
			dbIds = new ArrayList<String>();
			long time = System.currentTimeMillis();
			String lastTs = null;
			int eachRow = 4;
			int currentRowCount = 0;
			List<Photo> photoList = new ArrayList<Photo>();
			Photos photos = new Photos();
			do {
				Photo photo = new Photo();
				photo.setId(cursor.getInt(0));
				photo.setTitle(cursor.getString(3));
				photo.setOriginalPath(cursor.getString(1));
				// A missing timestamp falls back to the file's last-modified time.
				if (cursor.getString(2) != null) {
					photo.setTimestamp(Long.parseLong(cursor.getString(2)));
				} else {
					photo.setTimestamp(FileUtils.getFileLastModifyDate(photo.getOriginalPath()));
				}
				String sizeString = cursor.getString(4);
				// A null or zero size falls back to the size of the file on disk.
				if(sizeString == null || Integer.parseInt(sizeString)==0){
					photo.setSize(FileUtils.getFileSize(photo.getOriginalPath()));
				}else{
					photo.setSize(Long.parseLong(cursor.getString(4)));
				}
				if (mSelectedPaths != null
						&& mSelectedPaths.containsKey(photo.getOriginalPath())) {
					photo.setSelected(true);
				}
				mAllPhotos.put(photo.getId(), photo);
				dbIds.add(String.valueOf(photo.getId()));
				// The timestamp is divided by 1000 before formatting; photos whose labels are
				// equal fall into the same day group.
				String realTs = AppTools.getConstellationData(
						photo.getTimestamp() / 1000, DEFAULT_DATE_FORMAT);
				// Trace with five photos of one day: counts go 1, 2, 3, 4. The fifth hits the
				// limit, so the full row is added and the count restarts at 1. A new label also
				// flushes the row and adds a header before the next row.
				if ((lastTs == null || lastTs.equals(realTs))
						&& currentRowCount < eachRow) {
					currentRowCount++;
				} else {
					currentRowCount = 0;
					photos.setPhotos(photoList);
					mPhotoItems.add(photos);
					photos = new Photos();
					photoList = new ArrayList<Photo>();
					if ((lastTs != null) && (!lastTs.equals(realTs))) {
						mPhotoItems.add(new PhotoTimestamp(realTs));
					}
					currentRowCount++;
				}
				photos.setTimestamp(realTs);
				photoList.add(photo);
				// The first header is added here, before any row, because rows are only added to
				// mPhotoItems when they are flushed.
				if (lastTs == null) {
					mPhotoItems.add(new PhotoTimestamp(realTs));
				}
				lastTs = realTs;
			} while (cursor.moveToNext());
			// The last row is never flushed inside the loop, so it is added here.
			photos.setPhotos(photoList);
			mPhotoItems.add(photos);
			Log.i("time", "query bucket photos cost="
					+ (System.currentTimeMillis() - time));
		}
		return dbIds;
	}

	/**
	 * 刷新ui显示选择状态
	 */
	public void unSelectePhoto(Photo photo) {
		// Does nothing for a null photo or for an id this fragment did not load.
		if (photo == null || mAllPhotos == null || mAllPhotos.isEmpty()
				|| !mAllPhotos.containsKey(photo.getId())) {
			return;
		}
		Photo photo2 = mAllPhotos.get(photo.getId());
		photo2.setSelected(false);
		// With no visible rows, only the stored flag changes; rows drawn later read that flag.
		if (mListView == null || mListView.getChildCount() <= 0) {
			return;
		}
		for (int i = 0; i < mListView.getChildCount(); i++) {
			View childView = mListView.getChildAt(i);
			Object obj = childView.getTag();
			if (obj instanceof PhotosItem) {
				boolean result = ((PhotosItem) obj)
						.refreshPhotoStatus(photo2);
				// A photo sits in only one row, so the search stops at the first row that reports
				// a match.
				if (result) {
					break;
				}
			}
		}
	}
}
