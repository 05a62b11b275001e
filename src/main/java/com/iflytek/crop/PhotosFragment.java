/*
 * Shows one album's photos for picking, as date headings followed by rows of four thumbnails.
 * newInstance passes the album id through the arguments, and createView builds an adapter over
 * displayItems with a title type and a row type wired to a PhotoRowCallback. On resume, if the
 * adapter is still empty, the activity's current selections are gathered into selectedPaths and a
 * LoadPhotosTask is started. The static loadPhotos and loadThumbnails helpers fill sections and
 * photoById from cursors, and a 4098 tick copies sections into displayItems. deselectPhoto clears
 * one photo's selection both in the data and in the visible rows.
 */
package com.iflytek.crop;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.callshow.utils.StringUtil;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.BaseFragment;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotosFragment extends BaseFragment
{
    /**
     * Created once and kept across view recreations, since createView only builds it when it is
     * null.
     */
    private RowCallback rowCallback;
    private ListView listView;
    private MultiTypeAdapter adapter;
    String albumId;
    /**
     * Headings and rows are collected here; the adapter only sees them after onTickTimeout copies
     * them into displayItems.
     */
    List<Object> sections;
    List<Object> displayItems;
    /**
     * Keyed by the album path of each photo already chosen in the activity, with that photo's own
     * path as the value; null when nothing was chosen.
     */
    HashMap<String, String> selectedPaths;
    /**
     * Holds the same PhotoItem objects that sit in the rows of sections, so a flag changed here is
     * seen through the rows too.
     */
    Map<Integer, PhotoItem> photoById;

    // Reads the photo cursor into date titles and rows of up to four photos; returns the photo ids.
    static List loadPhotos(PhotosFragment fragment, Cursor cursor) {
        // A null or empty cursor returns null and leaves sections untouched.
        if (cursor != null && cursor.moveToFirst()) {
            List list = new ArrayList<>();
            long startTime = System.currentTimeMillis();
            String lastDate = null;
            PhotoRow row = new PhotoRow();
            List<PhotoItem> rowPhotos = new ArrayList<>();
            int count = 0;
            while (true) {
                PhotoItem item = new PhotoItem();
                // Columns are read by index: 0 id, 1 file path, 2 modified time, 3 display name, 4
                // size.
                item.id = cursor.getInt(0);
                item.displayName = cursor.getString(3);
                item.path = cursor.getString(1);
                // Without a stored time, the file's own last-modified time is used, or 0 if the
                // file is missing.
                if (cursor.getString(2) == null) {
                    String path = item.path;
                    File file = new File(path);
                    item.modifiedTime = file.exists() ? file.lastModified() : 0L;
                } else {
                    item.modifiedTime = Long.parseLong(cursor.getString(2));
                }
                String sizeString = cursor.getString(4);
                // A missing or zero size falls back to the file length on disk, which is again 0
                // when the file is gone.
                if (sizeString != null && Integer.parseInt(sizeString) != 0) {
                    item.size = Long.parseLong(cursor.getString(4));
                } else {
                    String path = item.path;
                    File file = new File(path);
                    item.size = file.exists() ? file.length() : 0L;
                }
                // Matches the photo's path against the album-path keys gathered in onResume.
                if (fragment.selectedPaths != null && fragment.selectedPaths.containsKey(item.path)) {
                    item.selected = true;
                }
                fragment.photoById.put(item.id, item);
                list.add(String.valueOf(item.id));
                // Dividing and multiplying by 1000 drops the milliseconds, which cannot change the
                // formatted date.
                long seconds = item.modifiedTime / 1000L;
                String date = new SimpleDateFormat("MM\u6708dd\u65e5,yyyy\u5e74").format(new Timestamp(seconds * 1000L));
                // A date change flushes the current row and opens a new heading; otherwise a fifth
                // photo flushes a full row of four. For dates A,A,A,A,A,B the sections become
                // title A, row of 4, row of 1, title B, row of 1. Grouping only looks at the
                // previous photo's date, so a cursor not ordered by date repeats headings.
                if (lastDate != null && !lastDate.equals(date)) {
                    count = 0;
                    row.photos = rowPhotos;
                    fragment.sections.add(row);
                    row = new PhotoRow();
                    rowPhotos = new ArrayList<>();
                    fragment.sections.add(new PhotoTitle(date));
                } else if (count > 3) {
                    count = 0;
                    row.photos = rowPhotos;
                    fragment.sections.add(row);
                    row = new PhotoRow();
                    rowPhotos = new ArrayList<>();
                }
                count++;
                row.date = date;
                rowPhotos.add(item);
                // The first heading is added after the first photo goes into the row, but it still
                // comes before that row because rows only reach sections when flushed.
                if (lastDate == null) {
                    fragment.sections.add(new PhotoTitle(date));
                }
                // The last, possibly partial row is flushed here, and this is the only way out of
                // the loop.
                if (!cursor.moveToNext()) {
                    row.photos = rowPhotos;
                    fragment.sections.add(row);
                    Log.i("time", "query bucket photos cost=" + (System.currentTimeMillis() - startTime));
                    return list;
                }
                lastDate = date;
            }
        }
        return null;
    }

    // Looks up thumbnails for the given photo ids and stores their paths on the loaded photos.
    static void loadThumbnails(PhotosFragment fragment, List list) {
        if (fragment.sections != null && !fragment.sections.isEmpty()) {
            long startTime = System.currentTimeMillis();
            Map map = new HashMap<>();
            Cursor cursor = ThumbnailHelper.queryThumbnails(fragment.mActivity, list);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 2 holds the photo id as a string and column 1 the thumbnail path; a
                    // repeated id keeps the last path.
                    map.put(cursor.getString(2), cursor.getString(1));
                } while (cursor.moveToNext());
                // The cursor is closed here when it had rows; an empty cursor is closed below.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                for (Object o : fragment.sections) {
                    if (o instanceof PhotoRow) {
                        int size = ((PhotoRow) o).photos.size();
                        for (int i = 0; i < size; i++) {
                            PhotoItem item = ((PhotoRow) o).photos.get(i);
                            String key = String.valueOf(item.id);
                            if (!StringUtil.isBlank((String) map.get(key))) {
                                String thumbPath = (String) map.get(key);
                                if (StringUtil.isNotBlank(thumbPath)) {
                                    item.thumbPath = thumbPath;
                                    ((PhotoRow) o).photos.set(i, item);
                                }
                            }
                        }
                    }
                }
                Log.i("time", "query thumb cost=" + (System.currentTimeMillis() - startTime));
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static PhotosFragment newInstance(String albumId) {
        PhotosFragment fragment = new PhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("albumId")) {
            this.albumId = bundle.getString("albumId");
        }

        View parent = inflater.inflate(R.layout.fragment_photos, container, false);
        this.listView = (ListView)parent.findViewById(R.id.list);
        // With no album id, the activity is asked to show its album list, but the empty view is
        // still built and returned.
        if (StringUtil.isBlank(this.albumId)) {
            ((SelectPhotoActivity)this.mActivity).showAlbums();
        }

        this.sections = new ArrayList();
        this.displayItems = new ArrayList();
        this.photoById = new HashMap();
        this.adapter = new MultiTypeAdapter(this.displayItems);
        this.adapter.register(R.layout.list_item_photos_title, TitleHolder.class);
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        Object[] args = new Object[1];
        if (rowCallback == null) {
            rowCallback = new PhotoRowCallback(this);
        }

        args[0] = rowCallback;
        multiTypeAdapter.register(R.layout.list_item_4photos, PhotoRowHolder.class, args);
        this.listView.setAdapter(this.adapter);
        return parent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("albumId", this.albumId);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreState(Bundle state) {
        if (state != null) {
            this.albumId = state.getString("albumId");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the adapter is empty, so returning to a populated list does not query
        // again, and nothing loads without an album id.
        if (StringUtil.isNotBlank(this.albumId) && this.adapter != null && this.adapter.isEmpty()) {
            SelectPhotoActivity act = (SelectPhotoActivity)this.mActivity;
            HashMap paths = null;
            if (act.selectedPhotos != null && !act.selectedPhotos.isEmpty()) {
                paths = new HashMap();
                Iterator iterator = act.selectedPhotos.iterator();

                while(iterator.hasNext()) {
                    SelectedPhoto p = (SelectedPhoto)iterator.next();
                    // Keyed by the source album path so loadPhotos can match cursor paths against
                    // it.
                    paths.put(p.album.path, p.path);
                }
            }

            this.selectedPaths = paths;
            String albumId = this.albumId;
            (new LoadPhotosTask(this)).execute(new String[]{albumId});
        }

    }

    @Override
    public void onDestroy() {
        // Drops every pending callback and message on mHandler before the fragment goes away.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    protected void onTickTimeout(int what) {
        // Acts only on code 4098, and only while the activity is alive and the adapter exists.
        if (this.mActivity != null && !this.mActivity.isFinishing() && what == 4098 && this.adapter != null) {
            if (this.displayItems != null) {
                // Clearing first keeps a repeated tick from adding the sections twice.
                this.displayItems.clear();
            }

            if (this.sections != null && !this.sections.isEmpty()) {
                this.displayItems.addAll(this.sections);
            }

            this.adapter.notifyDataSetChanged();
        }

    }

    public final void deselectPhoto(PhotoItem deselectedItem) {
        // Ignores null items and ids that loadPhotos did not load.
        if (deselectedItem != null && this.photoById != null && !this.photoById.isEmpty() && this.photoById.containsKey(deselectedItem.id)) {
            PhotoItem curItem = (PhotoItem)this.photoById.get(deselectedItem.id);
            // Clearing the shared object also clears it in the rows held by sections.
            curItem.selected = false;
            boolean result = false;
            // Only rows currently attached to the list are updated here; others rely on the
            // cleared flag.
            if (this.listView != null && this.listView.getChildCount() > 0) {
                for(int i = 0; i < this.listView.getChildCount(); ++i) {
                    View item = this.listView.getChildAt(i);
                    Object tag = item.getTag();
                    if (tag instanceof PhotoRowHolder) {
                        PhotoRowHolder prh = (PhotoRowHolder)tag;
                        if (curItem != null) {
                            PhotoItem cur;
                            // Each row holder carries its four PhotoItems as the tags of photo1 to
                            // photo4; the matching slot's check mark is hidden, since selected was
                            // just set to false.
                            if (prh.photo1.getTag() != null && (cur = (PhotoItem)prh.photo1.getTag()).id == curItem.id) {
                                cur.selected = curItem.selected;
                                prh.photo1.setTag(cur);
                                prh.check1.setVisibility(curItem.selected ? View.VISIBLE : View.GONE);
                                result = true;
                            } else if (prh.photo2.getTag() != null && (cur = (PhotoItem)prh.photo2.getTag()).id == curItem.id) {
                                cur.selected = curItem.selected;
                                prh.photo2.setTag(cur);
                                prh.check2.setVisibility(curItem.selected ? View.VISIBLE : View.GONE);
                                result = true;
                            } else if (prh.photo3.getTag() != null && (cur = (PhotoItem)prh.photo3.getTag()).id == curItem.id) {
                                cur.selected = curItem.selected;
                                prh.photo3.setTag(cur);
                                prh.check3.setVisibility(curItem.selected ? View.VISIBLE : View.GONE);
                                result = true;
                            } else if (prh.photo4.getTag() != null && (cur = (PhotoItem)prh.photo4.getTag()).id == curItem.id) {
                                cur.selected = curItem.selected;
                                prh.photo4.setTag(cur);
                                prh.check4.setVisibility(curItem.selected ? View.VISIBLE : View.GONE);
                                result = true;
                            }
                        }

                        // The scan stops at the first visible slot that matched.
                        if (result) {
                            break;
                        }
                    }
                }
            }

        }
    }
}
