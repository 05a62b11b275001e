/*
 * Supplies rows for the selected photos. Each row shows the photo's output image once it exists,
 * or the source image with a progress overlay until then. Each row is inflated once per position,
 * in a layout picked by the 16:9 flag, and kept in a map. Each getView binds it through a new
 * ViewHolder. A current crop path marks the matching row as selected and hides the delete icons;
 * delete clicks reach the listener passed in, with the row position as the icon's tag.
 */
package com.iflytek.phoneshow.activity.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.BitmapHelp;
import com.iflytek.phoneshow.utils.StringUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.HashMap;
import java.util.List;

public class SelectedPhotoAdapter extends BaseAdapter {

    /**
     * Default cache count used by the shorter constructor. Views are cached under their full position.
     */
    public static final int DEF_MAX_CACHE_COUNT = 10;

    private List<SelectedPhoto> mSelectPath;
    private Context mContext;

    private int mMaxCachedViewCount = DEF_MAX_CACHE_COUNT;

    /**
     * Row views keyed by position and filled in getView. This class only ever adds entries.
     */
    private HashMap<Integer, View> mCachedViews;
    View.OnClickListener mListener;
    private boolean mIs16_9Modle = false;
    /**
     * An empty string means no crop is in progress. refreshHolder compares it with equals, so it
     * must not be set to null.
     */
    private String mCurrentCropImagePath = "";
    BitmapDisplayConfig optionOrg;

    public SelectedPhotoAdapter(Context context, List<SelectedPhoto> selectCache, View.OnClickListener listener,boolean is16_9Model){
        this(context, selectCache, DEF_MAX_CACHE_COUNT, listener,is16_9Model);
    }

    public SelectedPhotoAdapter(Context context, List<SelectedPhoto> selectCache, int maxCacheConut,View.OnClickListener listener,boolean is16_9Model) {
        optionOrg =  AppTools.getLoadDefDrawable(R.drawable.phoneshow_cover_def_bg_rectangle,120);
        mMaxCachedViewCount = maxCacheConut;

        mContext = context;
        mSelectPath = selectCache;
        this.mListener = listener;
        mCachedViews = new HashMap<Integer, View>();
        mIs16_9Modle = is16_9Model;
    }

    public void setCurrentCropImagePath(String path){
        mCurrentCropImagePath = path;
    }

    public String getCurrentCropImagePath(){
        return mCurrentCropImagePath;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mSelectPath == null ? 0 : mSelectPath.size();
    }

    @Override
    public Object getItem(int position) {
        // Null is returned only for a null list; an out-of-range position still throws from
        // List.get.
        Object obj = null;
        if (mSelectPath != null) {
            SelectedPhoto selectedPhoto = mSelectPath.get(position);
            obj = selectedPhoto;
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View targetView = null;
        Object obj = getItem(position);

        if (obj != null) {
            SelectedPhoto selectedPhoto = (SelectedPhoto) obj;

            targetView = getNewView(position, selectedPhoto);
            ViewHolder holder = new ViewHolder();
            holder.mSelectIv = (ImageView) targetView.findViewById(R.id.photo_iv);
            holder.mDelIv = (ImageView) targetView.findViewById(R.id.delIv);
            holder.mProgressLy = targetView.findViewById(R.id.progressLy);
            holder.mProgressBar = targetView.findViewById(R.id.progressBar);
            refreshHolder(position, holder, selectedPhoto);
            targetView.setTag(holder);
            mCachedViews.put(position, targetView);
        }

        return targetView;
    }

    /**
     * Inflating with a null parent means the layout root's layout parameters are not applied.
     */
    private View getNewView(int pos, SelectedPhoto selectedPhoto) {
        View targetView = null;
        // The cache is filled and read under full positions, so each row keeps its own view.
        int index = pos;

        if (mCachedViews.containsKey(index)) {
            targetView = mCachedViews.get(index);
        } else {
            if(mIs16_9Modle){
                targetView = LayoutInflater.from(mContext).inflate(R.layout.phonwshow_select_image_item_rectangle, null);
            }else{
                targetView = LayoutInflater.from(mContext).inflate(R.layout.phonwshow_select_image_item, null);
            }
        }
        return targetView;
    }

    /**
     * There are three states. Output exists and this is the photo being cropped: the row is
     * selected and shows the overlay without the spinner. Output exists otherwise: not selected,
     * no overlay. No output yet: the source image is shown with the overlay and spinner. For
     * example, the row whose display path equals the crop path shows the overlay with no spinner.
     */
    public void refreshHolder(int position, ViewHolder holder, SelectedPhoto selectedPhoto) {
        if (selectedPhoto != null) {
            if (StringUtil.isNotBlank(selectedPhoto.getDestinationPath())) {
                BitmapHelp.getBitmapUtils(holder.mSelectIv.getContext()).display(holder.mSelectIv, selectedPhoto.getDestinationPath(),optionOrg);
                if(mCurrentCropImagePath.equals(selectedPhoto.getPhoto().getDisplayPath())){
                    holder.mSelectIv.setSelected(true);
                    holder.mProgressLy.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setVisibility(View.GONE);
                }else{
                    holder.mSelectIv.setSelected(false);
                    holder.mProgressLy.setVisibility(View.GONE);
                }
            } else {
                BitmapHelp.getBitmapUtils(holder.mSelectIv.getContext()).display(holder.mSelectIv, selectedPhoto.getPhoto().getDisplayPath(),optionOrg);
                holder.mProgressLy.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
            }

            // 正在裁剪时隐藏删除控件
            if(StringUtil.isNotBlank(mCurrentCropImagePath)){
                holder.mDelIv.setVisibility(View.GONE);
            }else{
                holder.mDelIv.setVisibility(View.VISIBLE);
            }
            // The tag carries the position so the outer listener can tell which row was tapped.
            // Each bind attaches a new DeleteClickListener.
            holder.mDelIv.setTag(position);
            holder.mDelIv.setOnClickListener(new DeleteClickListener(this));
        }
    }

    public static class ViewHolder {
        public ImageView mDelIv;
        public ImageView mSelectIv;
        public View mProgressBar;
        public View mProgressLy;
    }
}
