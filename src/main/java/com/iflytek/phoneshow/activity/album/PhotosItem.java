/*
 * Holds the views of one list row that has four photo cells, each with a thumbnail and a check
 * mark. inflateUI looks up the cells. refreshItem binds a Photos row and keeps each cell's Photo
 * as its view tag. refreshPhotoStatus later uses those tags to update one cell's check mark. A tap
 * asks IPhotoClickListener first, and the photo's selection toggles only when the listener returns
 * true.
 */
package com.iflytek.phoneshow.activity.album;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.adapter.SimpleCacheItem;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.BitmapHelp;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

public class PhotosItem implements SimpleCacheItem {
	private ImageView mThumb1;
	private View mCheckTv1;
	private ImageView mThumb2;
	private View mCheckTv2;
	private ImageView mThumb3;
	private View mCheckTv3;
	private ImageView mThumb4;
	private View mCheckTv4;
	private View mRoot1;
	private View mRoot2;
	private View mRoot3;
	private View mRoot4;
	IPhotoClickListener mClickListener;
	/**
	 * Display settings built from the default cover drawable; they are passed to every thumbnail
	 * load in this row.
	 */
	private BitmapDisplayConfig options = AppTools.getLoadDefDrawable(R.drawable.phoneshow_cover_def_bg,80);

	@Override
	public void initObj(Object... params) {
		// params[0] must be an IPhotoClickListener; without it, taps change nothing.
		if (params != null && params.length > 0) {
			mClickListener = (IPhotoClickListener) params[0];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.phoneshow_list_item_4photos;
	}

	@Override
	public void inflateUI(View convertView) {
		// Each of the four cells must contain a photo_iv image and a countIv view.
		mRoot1 = convertView.findViewById(R.id.pic1);
		mThumb1 = (ImageView) mRoot1.findViewById(R.id.photo_iv);
		mCheckTv1 = mRoot1.findViewById(R.id.countIv);
		mRoot2 = convertView.findViewById(R.id.pic2);
		mThumb2 = (ImageView) mRoot2.findViewById(R.id.photo_iv);
		mCheckTv2 = mRoot2.findViewById(R.id.countIv);
		mRoot3 = convertView.findViewById(R.id.pic3);
		mThumb3 = (ImageView) mRoot3.findViewById(R.id.photo_iv);
		mCheckTv3 = mRoot3.findViewById(R.id.countIv);
		mRoot4 = convertView.findViewById(R.id.pic4);
		mThumb4 = (ImageView) mRoot4.findViewById(R.id.photo_iv);
		mCheckTv4 = mRoot4.findViewById(R.id.countIv);
	}

	@Override
	public void refreshItem(Object entity, int position, int itemViewType) {
		// entity must be a Photos row; any other type fails this cast.
		List<Photo> list = ((Photos) entity).getPhotos();
		if (list == null || list.size() <= 0) {
			// INVISIBLE rather than GONE keeps the empty cells' space, so thumbnails stay in the
			// same columns.
			mRoot1.setVisibility(View.INVISIBLE);
			mRoot2.setVisibility(View.INVISIBLE);
			mRoot3.setVisibility(View.INVISIBLE);
			mRoot4.setVisibility(View.INVISIBLE);
			return;
		}
		if (list.size() > 0) {
			Photo photo = list.get(0);
			BitmapHelp.getBitmapUtils().display(mThumb1, photo.getDisplayPath(),
					options);
			mCheckTv1.setVisibility(photo.isSelected()? View.VISIBLE : View.GONE);
			mRoot1.setVisibility(View.VISIBLE);
			mRoot1.setTag(photo);
			mRoot1.setOnClickListener(getOnClickListener(mCheckTv1, photo));
		} else {
			// Clearing the tag and listener on unused cells of a recycled view means no old photo
			// is matched or clicked; for example, a three-photo row clears only cell 4.
			mRoot1.setTag(null);
			mRoot1.setOnClickListener(null);
			mRoot1.setVisibility(View.INVISIBLE);
		}
		if (list.size() >= 2) {
			Photo photo = list.get(1);
			BitmapHelp.getBitmapUtils().display(mThumb2, photo.getDisplayPath(),
					options);
			mCheckTv2.setVisibility(photo.isSelected()? View.VISIBLE : View.GONE);
			mRoot2.setVisibility(View.VISIBLE);
			mRoot2.setTag(photo);
			mRoot2.setOnClickListener(getOnClickListener(mCheckTv2, photo));
		} else {
			mRoot2.setOnClickListener(null);
			mRoot2.setTag(null);
			mRoot2.setVisibility(View.INVISIBLE);
		}
		if (list.size() >= 3) {
			Photo photo = list.get(2);
			BitmapHelp.getBitmapUtils().display(mThumb3, photo.getDisplayPath(),
					options);
			mCheckTv3.setVisibility(photo.isSelected() ? View.VISIBLE
					: View.GONE);
			mRoot3.setVisibility(View.VISIBLE);
			mRoot3.setTag(photo);
			mRoot3.setOnClickListener(getOnClickListener(mCheckTv3, photo));
		} else {
			mRoot3.setOnClickListener(null);
			mRoot3.setTag(null);
			mRoot3.setVisibility(View.INVISIBLE);
		}
		if (list.size() >= 4) {
			Photo photo = list.get(3);
			BitmapHelp.getBitmapUtils().display(mThumb4, photo.getDisplayPath(),
					options);
			mCheckTv4.setVisibility(photo.isSelected()? View.VISIBLE : View.GONE);
			mRoot4.setVisibility(View.VISIBLE);
			mRoot4.setTag(photo);
			mRoot4.setOnClickListener(getOnClickListener(mCheckTv4, photo));
		} else {
			mRoot4.setTag(null);
			mRoot4.setOnClickListener(null);
			mRoot4.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新状态
	 * 
	 * @return 是否找到该图片并已刷新
	 */
	public boolean refreshPhotoStatus(Photo photo) {
		// Matches by id against the cell tags and copies the passed selection flag. Returns true
		// at the first matching cell, and false for null or when no cell matches.
		boolean noNeedUpdate = false;
		if (photo == null) {
			return noNeedUpdate;
		}
		if (mRoot1.getTag() != null) {
			Photo p1 = (Photo) mRoot1.getTag();
			if (p1.getId() == photo.getId()) {
				p1.setSelected(photo.isSelected());
				mRoot1.setTag(p1);
				mCheckTv1.setVisibility(photo.isSelected()?View.VISIBLE : View.GONE);
				return true;
			}
		}
		if (mRoot2.getTag() != null) {
			Photo p1 = (Photo) mRoot2.getTag();
			if (p1.getId() == photo.getId()) {
				p1.setSelected(photo.isSelected());
				mRoot2.setTag(p1);
				mCheckTv2.setVisibility(photo.isSelected()?View.VISIBLE : View.GONE);
				return true;
			}
		}
		if (mRoot3.getTag() != null) {
			Photo p1 = (Photo) mRoot3.getTag();
			if (p1.getId() == photo.getId()) {
				p1.setSelected(photo.isSelected());
				mRoot3.setTag(p1);
				mCheckTv3.setVisibility(photo.isSelected()?View.VISIBLE : View.GONE);
				return true;
			}
		}
		if (mRoot4.getTag() != null) {
			Photo p1 = (Photo) mRoot4.getTag();
			if (p1.getId() == photo.getId()) {
				p1.setSelected(photo.isSelected());
				mRoot4.setTag(p1);
				mCheckTv4.setVisibility(photo.isSelected()?View.VISIBLE : View.GONE);
				return true;
			}
		}
		return noNeedUpdate;
	}

	/**
	 * Captures the photo and its check view; the flag and check mark change only after the
	 * listener accepts the tap.
	 */
	private View.OnClickListener getOnClickListener(final View check, final Photo photo) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null
						&& mClickListener.onPhotoClick(photo)) {
					photo.setSelected(!photo.isSelected());
					check.setVisibility(photo.isSelected()?View.VISIBLE : View.GONE);
				}
			}
		};
	}

	/**
	 * Returns true when the tap is accepted and the photo's selection should toggle.
	 */
	public interface IPhotoClickListener {
		/**
		 * @see SelectPhotoActivity#choosePhoto(Photo)
		 */
		boolean onPhotoClick(Photo photo);
	}
}
