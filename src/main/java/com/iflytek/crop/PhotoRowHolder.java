package com.iflytek.crop;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;

import java.util.List;

/**
 * One grid row of four photos; each photo view holds its PhotoItem as tag and a check mark that
 * shows whether it is picked.
 */
public class PhotoRowHolder implements MultiTypeAdapter.Holder, View.OnClickListener {

    /**
     * Thumbnail size in pixels that the photo lists load.
     */
    public static final int THUMB_SIZE = 200;

    ImageView photo1, photo2, photo3, photo4;
    View check1, check2, check3, check4;
    RowCallback callback;

    @Override
    public boolean accepts(Object item) {
        return item instanceof PhotoRow;
    }

    @Override
    public void init(View view, Object[] args) {
        photo1 = (ImageView) view.findViewById(R.id.photo1);
        photo2 = (ImageView) view.findViewById(R.id.photo2);
        photo3 = (ImageView) view.findViewById(R.id.photo3);
        photo4 = (ImageView) view.findViewById(R.id.photo4);
        check1 = view.findViewById(R.id.check1);
        check2 = view.findViewById(R.id.check2);
        check3 = view.findViewById(R.id.check3);
        check4 = view.findViewById(R.id.check4);
        if (args != null && args.length > 0) {
            callback = (RowCallback) args[0];
        }
    }

    @Override
    public void bind(Object item, int position) {
        List<PhotoItem> photos = ((PhotoRow) item).photos;
        bindPhoto(photo1, check1, photos, 0);
        bindPhoto(photo2, check2, photos, 1);
        bindPhoto(photo3, check3, photos, 2);
        bindPhoto(photo4, check4, photos, 3);
    }

    private void bindPhoto(ImageView photo, View check, List<PhotoItem> photos, int index) {
        if (photos == null || index >= photos.size()) {
            photo.setTag(null);
            photo.setOnClickListener(null);
            photo.setVisibility(View.INVISIBLE);
            check.setVisibility(View.GONE);
            return;
        }
        PhotoItem item = photos.get(index);
        photo.setVisibility(View.VISIBLE);
        photo.setTag(item);
        photo.setOnClickListener(this);
        ImageLoader.display(photo, item.getUri(), THUMB_SIZE, THUMB_SIZE);
        check.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        PhotoItem item = (PhotoItem) v.getTag();
        if (item != null && callback != null && callback.onPhotoClick(item)) {
            View check = v == photo1 ? check1 : v == photo2 ? check2 : v == photo3 ? check3 : check4;
            check.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        }
    }
}
