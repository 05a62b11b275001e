/*
 * Shows the user's chosen photos as a square pager, a thumbnail list and page dots, and falls back
 * to a default image while no photo is chosen. Listener classes in this package reach the fragment
 * through the static entry points, which lead to selectPhoto, addPhotos or the photo source
 * dialog. The PhotoPicker is built lazily when that dialog first opens, and onActivityResult
 * passes camera, crop and album results to the picker's callback. The chosen paths are saved with
 * the instance state and re-added through addPhotos when the view is created again.
 */
package com.iflytek.ui.ringshow.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.control.MyViewPager;
import com.iflytek.control.dialog.OptionsDialog;
import com.iflytek.crop.CropImageActivity;
import com.iflytek.crop.PhotoPicker;
import com.iflytek.crop.PhotoSourceListener;
import com.iflytek.crop.CropState;
import com.iflytek.crop.ToastUtil;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.ringshow.PhotoListAdapter;
import com.iflytek.ui.ringshow.PhotosPagerAdapter;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RingShowPhotosFragment extends BaseFragment {
    /**
     * Created only when the source dialog first opens, and onActivityResult ignores every result
     * while it is still null.
     */
    PhotoPicker photoPicker;
    MyViewPager photoPager;
    PhotosPagerAdapter pagerAdapter;
    PhotoListAdapter photoListAdapter;
    /**
     * Rebuilt from scratch on each selectPhoto call, with one dot per photo in the list adapter.
     */
    private ImageView[] dotViews;
    private View photoLayout;
    private View defaultPhotoLayout;
    private View addDiyPicView;
    private RecyclerView photoRecyclerView;
    private LinearLayout photoDots;
    private SimpleDraweeView defaultPhoto;
    private int screenWidth;
    /**
     * Set equal to the screen width in createView, so the photo area is always square.
     */
    private int photoHeight;

    // Entry points used by the listener classes of this package.
    static void onPhotoSelected(RingShowPhotosFragment fragment, int position) {
        fragment.selectPhoto(position);
    }

    static void onPhotosAdded(RingShowPhotosFragment fragment, String[] photoPaths) {
        fragment.addPhotos(photoPaths);
    }

    /**
     * Hands the picker the adapter's photo limit and the current photo count before the dialog
     * opens, and passes the picker to the dialog's option listener.
     */
    static void showPhotoSourceDialog(RingShowPhotosFragment fragment) {
        if (fragment.photoPicker == null) {
            fragment.photoPicker = new PhotoPicker(fragment.mActivity, new PhotoPickerCallback(fragment));
        }
        PhotoPicker picker = fragment.photoPicker;
        int maxCount = PhotoListAdapter.maxPhotos;
        int currentCount = fragment.photoListAdapter.photoPaths.size();
        picker.maxCount = maxCount;
        picker.currentCount = currentCount;
        OptionsDialog.show(new String[]{"\u62cd\u7167\u4e0a\u4f20", "\u76f8\u518c\u9009\u62e9"},
                "\u53d6\u6d88", new PhotoSourceListener(picker), null);
        ReleaseRingShowActivity activity = (ReleaseRingShowActivity) fragment.mActivity;
        activity.analyseUserOptStat(activity.mLoc, "\u914d\u56fe", "27", "501", 0, null);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ringshow_photos, null);
        photoLayout = view.findViewById(R.id.photo_layout);
        defaultPhotoLayout = view.findViewById(R.id.default_photo_layout);
        photoPager = (MyViewPager) view.findViewById(R.id.vp_photos);
        photoRecyclerView = (RecyclerView) view.findViewById(R.id.photos_recycler_view);
        photoDots = (LinearLayout) view.findViewById(R.id.photo_dots);

        screenWidth = ScreenUtils.getScreenWidth(mActivity);
        // Forces a square photo area; for example, a 1080 px wide screen gives a 1080 by 1080 px
        // photo_layout.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoHeight = screenWidth;
        lp.height = photoHeight;
        photoLayout.setLayoutParams(lp);

        photoRecyclerView.setItemAnimator(new DefaultItemAnimator());

        pagerAdapter = new PhotosPagerAdapter(mActivity);
        photoPager.setAdapter(pagerAdapter);
        photoPager.addOnPageChangeListener(new PhotoPageChangeListener(this));

        // The list adapter starts with an empty list, and addPhotos later fills it alongside the
        // pager adapter's own photoPaths list.
        photoListAdapter = new PhotoListAdapter(new ArrayList<String>(), new PhotoListCallback(this));
        photoRecyclerView.setAdapter(photoListAdapter);

        defaultPhotoLayout = view.findViewById(R.id.default_photo_layout);
        defaultPhotoLayout.setOnClickListener(new DefaultPhotoClickListener(this));

        defaultPhoto = ((SimpleDraweeView) view.findViewById(R.id.default_photo));
        // The "defimg" argument is optional, and the default photo is loaded only when both the
        // arguments and that string are present.
        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString("defimg");
            if (url != null) {
                ImageLoader.loadImage(defaultPhoto, url);
            }
        }

        addDiyPicView = view.findViewById(R.id.add_diy_pic);
        addDiyPicView.setOnClickListener(new AddDiyPicClickListener(this));

        // On recreation, the paths saved by onSaveInstanceState go back through addPhotos, which
        // refills both adapters and rebuilds the dots and the default photo's visibility.
        if (savedInstanceState != null) {
            ArrayList<String> photos = savedInstanceState.getStringArrayList("photos");
            if (photos != null) {
                addPhotos(photos.toArray(new String[photos.size()]));
            }
        }

        return view;
    }

    /**
     * Only rows of view type 0 become selected, and other rows leave the selection unchanged. Both
     * the old and the new row are notified so the old highlight is redrawn. The dots then follow
     * the adapter's selectedPosition rather than the position that was passed in.
     */
    private void selectPhoto(int position) {
        PhotoListAdapter adapter = photoListAdapter;
        if (adapter.getItemViewType(position) == 0) {
            int previous = adapter.selectedPosition;
            adapter.selectedPosition = position;
            adapter.notifyItemChanged(previous);
            adapter.notifyItemChanged(adapter.selectedPosition);
        }
        photoRecyclerView.scrollToPosition(position);
        position = photoListAdapter.selectedPosition;
        int count = photoListAdapter.photoPaths.size();
        // Dots appear only when there are at least two photos and a valid selection; for example,
        // three photos with selection 1 give three dots with the middle one current, while a
        // single photo clears the dots.
        if (count > 1 && position >= 0) {
            photoDots.removeAllViews();
            dotViews = new ImageView[count];
            // Each dot is 6 dp square with 3 dp side margins, so neighbouring dots sit 6 dp apart.
            int dwh = DensityUtils.dip2px(6.0F, mActivity);
            for (int i = 0; i < count; i++) {
                ImageView dotView = dotViews[i] = new ImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dwh, dwh);
                params.setMargins(dwh / 2, 0, dwh / 2, 0);
                dotView.setLayoutParams(params);
                dotViews[i] = dotView;
                photoDots.addView(dotViews[i]);
                if (i == position) {
                    dotViews[i].setBackgroundResource(R.drawable.ic_dian_cur);
                } else{
                    dotViews[i].setBackgroundResource(R.drawable.ic_dian_nomal);
                }
            }
        } else {
            photoDots.removeAllViews();
        }
    }

    /**
     * The pager adapter receives the paths and a full refresh first. The list adapter is then
     * checked against maxPhotos using its size before the insert.
     */
    private void addPhotos(String... photoPaths) {
        PhotosPagerAdapter adapter = pagerAdapter;
        for (String path: photoPaths) {
            adapter.photoPaths.add(path);
        }
        adapter.notifyDataSetChanged();
        PhotoListAdapter adapter2 = photoListAdapter;
        // The old size is the index of the first new row; for example, 2 existing paths plus 3 new
        // ones give notifyItemRangeInserted(2, 3).
        int pos = adapter2.photoPaths.size();
        if (pos == PhotoListAdapter.maxPhotos) {
            throw new IllegalStateException("insert cannnot > " + PhotoListAdapter.maxPhotos);
        } else {
            for (String photoPath : photoPaths) {
                adapter2.photoPaths.add(photoPath);
            }
            // Reaching exactly maxPhotos triggers a full refresh instead of a ranged insert.
            if (adapter2.photoPaths.size() == PhotoListAdapter.maxPhotos) {
                adapter2.notifyDataSetChanged();
            } else {
                adapter2.notifyItemRangeInserted(pos, photoPaths.length);
            }
            // Re-selecting the current position rebuilds the dots for the new photo count.
            selectPhoto(photoListAdapter.selectedPosition);
            updateDefaultPhotoVisibility();
        }
    }

    /**
     * Changes the visibility only when it differs from the target: visible when the list is empty,
     * gone otherwise.
     */
    final void updateDefaultPhotoVisibility() {
        if (photoListAdapter.photoPaths.size() == 0) {
            if (defaultPhotoLayout.getVisibility() != View.VISIBLE) {
                defaultPhotoLayout.setVisibility(View.VISIBLE);
            }
        } else if (defaultPhotoLayout.getVisibility() != View.GONE) {
            defaultPhotoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, and returns null when the view has not
     * been created or the list is empty.
     */
    public final ArrayList<String> getSelectedImages() {
        if (photoListAdapter == null || photoListAdapter.photoPaths.size() <= 0) {
            return null;
        }
        return photoListAdapter.photoPaths;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are handled only when a picker exists and the result is RESULT_OK, and each
        // request code feeds a different picker callback or step.
        if (photoPicker != null) {
            PhotoPicker picker = photoPicker;
            if (Activity.RESULT_OK == resultCode) {
                if (3382 == requestCode) {
                    // A photo was taken: hand it to the crop screen
                    if (CropState.sourceUri == null) {
                        Context appContext = MyApplication.getInstance().getApplicationContext();
                        ToastUtil.showToast(appContext,
                                appContext.getResources().getString(R.string.start_crop_failed));
                    } else {
                        Activity activity = picker.activity;
                        Uri source = CropState.sourceUri;
                        StoragePathHelper.getInstance();
                        // The crop output is a new file name in the image directory. That
                        // directory is created if it is missing, and any old file at that path is
                        // replaced with an empty one before the crop starts.
                        CropState.outputPath = StoragePathHelper.getImageDir() + CropState.newFileName();
                        StoragePathHelper.getInstance();
                        String dirPath = StoragePathHelper.getImageDir();
                        File dir = new File(dirPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String outputPath = CropState.outputPath;
                        File outputFile = new File(outputPath);
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                        try {
                            outputFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            CropState.outputUri = Uri.fromFile(outputFile);
                            Intent cropIntent = new Intent(activity, CropImageActivity.class);
                            cropIntent.setData(source);
                            // The crop screen is asked for a 640 by 640 JPEG written to
                            // outputFile, with rotation handling turned on.
                            cropIntent.putExtra("outputX", 640);
                            cropIntent.putExtra("outputY", 640);
                            cropIntent.putExtra("output", outputFile.getAbsolutePath());
                            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            cropIntent.putExtra("dealRotate", true);
                            // Started from the picker's activity with request code 3383, the code
                            // that the branch below handles.
                            activity.startActivityForResult(cropIntent, 3383);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            if (activity instanceof Activity) {
                                ToastUtil.showText("\u83b7\u53d6\u56fe\u7247\u5931\u8d25");
                            }
                        }
                    }
                } else if (requestCode == 3383) {
                    // The crop screen returns the cropped file path as the intent action
                    Logger.log().e("data action:" + intent);
                    // The path is passed on only when an intent came back, its action is non-empty
                    // and a callback is set.
                    if (intent != null && StringUtils.isNotEmpty((CharSequence) intent.getAction()) && picker.callback != null) {
                        picker.callback.onPhotoCropped(intent.getAction());
                    }
                } else if (requestCode == 3380 && intent != null) {
                    // Album picks arrive as the "data" string array, and a null or empty array is
                    // ignored.
                    String[] paths = intent.getStringArrayExtra("data");
                    if (paths != null && paths.length > 0 && picker.callback != null) {
                        picker.callback.onPhotosSelected(paths);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> photos = getSelectedImages();
        // Only a non-empty list is saved, matching the null check that createView makes when it
        // restores the photos.
        if (photos != null && !photos.isEmpty()) {
            outState.putStringArrayList("photos", photos);
        }
    }
}
