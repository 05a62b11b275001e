/*
 * Lets the user pick photos from device albums, crop each chosen photo and hand the resulting
 * files back to the calling activity. launch starts it with selection limits; onCreate reads them,
 * binds the shared selectedPhotos list to the bottom strip adapter and starts LoadAlbumsTask.
 * Album, photo and crop screens are swapped into sub_frame, and each back stack entry is named
 * after the fragment class, so currentFragmentName decides how back and the title action behave. A
 * photo counts as ready once its path is non-blank, which replaceCropResult sets to the cropped
 * file. finishSelection waits for that before saveAndReturnResult renames the files and returns
 * them under "data"; UI updates are posted to uiHandler as numbered messages.
 */
package com.iflytek.crop;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.iflytek.callshow.utils.StringUtil;
import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.config.ConfigStore;
import com.iflytek.control.dialog.TipDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.CustomBaseActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.StreamUtils;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class SelectPhotoActivity extends CustomBaseActivity {

    /**
     * -1 is the "no startType extra" sentinel; onCreate finishes the activity when it is still -1.
     */
    private int startType = -1;
    /**
     * Upper limit from the "maxPicnum" extra, shown in the header as "选择N张照片".
     */
    int maxPicnum;
    /**
     * Lower limit; 0 lets an empty selection cancel instead of showing a toast.
     */
    private int minPicnum;
    /**
     * Count of photos the caller already holds. It is added only to the number shown on the
     * complete button, not to the min checks in finishSelection.
     */
    private int hasPicnum;

    /**
     * Filled by loadAlbums from the media cursor. filteredAlbums receives only the entries whose
     * bucket name matches cameraFolderNames.
     */
    ArrayList<AlbumInfo> albums;
    ArrayList<AlbumInfo> filteredAlbums;
    /**
     * Set when completion has to wait for crops to finish; clearProcessing resets it.
     */
    boolean processing = false;

    CropTaskManager cropTaskManager;
    private CropListener cropListener;

    RecyclerView photosRecyclerView;
    private TextView remainedText;
    private TextView selectedText;
    TextView popInfoText;
    private View completeButton;
    private View selectTitleGroup;

    /**
     * Shared with photoAdapter, which was built on this same list, so adding or removing here
     * changes what the strip shows after a refresh.
     */
    ArrayList<SelectedPhoto> selectedPhotos;
    Handler uiHandler;

    AlbumFragment albumFragment;
    PhotosFragment photosFragment;
    CropImageFragment cropFragment;

    /**
     * Stays true until the floating tip animation has run once.
     */
    private boolean showingTipAnim = true;
    /**
     * Makes the stored-preference check in showCropTipOnce happen at most once per activity.
     */
    boolean tipShown;
    /**
     * Guard flag for finishSelection: true means a completion may start.
     */
    private boolean completing = true;

    PhotoSelectAdapter photoAdapter;

    // 取消选中指定位置的照片
    static void removeSelectedAt(SelectPhotoActivity activity, int index) {
        // Out-of-range or missing-list indexes are ignored silently.
        if (activity.selectedPhotos != null && index >= 0 && index < activity.selectedPhotos.size()) {
            SelectedPhoto photo = activity.selectedPhotos.get(index);
            if (activity.photosFragment != null) {
                // The photos grid is updated first so its checkmark clears. removePhoto then drops
                // the entry, cancels its crop tasks and refreshes the strip.
                activity.photosFragment.deselectPhoto(photo.album);
            }
            activity.removePhoto(photo.album);
        }
    }

    /**
     * Posts message 4100 carrying a Bundle with "resultCode" and the serializable info under
     * "data", so the result is handled on the UI thread.
     */
    static void sendCropResult(SelectPhotoActivity activity, boolean success, PhotoProcessInfo info) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("resultCode", success);
        bundle.putSerializable("data", info);
        activity.uiHandler.obtainMessage(4100, bundle).sendToTarget();
    }

    // 从查询结果读取相册列表，相机目录另外记录
    static boolean loadAlbums(SelectPhotoActivity activity, Cursor cursor) {
        // Returns true whenever the cursor has at least one row, even if every row was filtered
        // out below.
        boolean loaded = false;
        if (cursor != null && cursor.moveToFirst()) {
            // albums is emptied before refilling so a repeated load replaces the list rather than
            // appending to it.
            if (!activity.albums.isEmpty()) {
                activity.albums.clear();
            }
            do {
                AlbumInfo album = new AlbumInfo();
                // Cursor columns read: 0 is the path, 1 the bucket id, 2 the bucket name and 4 the
                // count. Column 3 is not read.
                album.path = cursor.getString(0);
                // Rows with an empty path, or a path under the app's own directory, are skipped
                // entirely.
                if (!StringUtils.isEmpty((CharSequence) album.path)
                        && !album.path.startsWith(StoragePathHelper.APP_DIR)) {
                    album.bucketId = cursor.getString(1);
                    album.bucketName = cursor.getString(2);
                    album.count = cursor.getInt(4);
                    activity.albums.add(album);
                    // Compared case-insensitively, so a bucket named "camera" also lands in
                    // filteredAlbums.
                    for (int i = 0; i < cameraFolderNames.length; i++) {
                        if (cameraFolderNames[i].equalsIgnoreCase(album.bucketName)) {
                            activity.filteredAlbums.add(album);
                        }
                    }
                }
            } while (cursor.moveToNext());
            loaded = true;
        }
        return loaded;
    }

    // 打开指定位置照片的裁剪界面
    static void cropSelectedAt(SelectPhotoActivity activity, int index) {
        PhotoSelectAdapter adapter = activity.photoAdapter;
        SelectedPhoto photo;
        // An out-of-range index yields null, and the method then does nothing.
        if (index >= 0 && index < adapter.items.size()) {
            photo = adapter.items.get(index);
        } else {
            photo = null;
        }
        if (photo != null && StringUtil.isNotBlank(photo.path) && photo.config != null) {
            PhotoProcessConfig config = photo.config;
            int maxWidth = config.getMaxWidth();
            // Height keeps the config's aspect ratio. For example, a max width of 720 with scaleH
            // 4 and scaleW 3 gives (720f*4)/3 = 960.
            int maxHeight = (int) ((float) maxWidth * config.getScaleH() / config.getScaleW());
            String destPath = PhotoProcessConfig.getDestPath(photo.path);
            String fragName = activity.currentFragmentName();
            // If the crop screen is already on top, the fragment is reused and only retargeted. No
            // new transaction is added, so back still leaves the crop screen in one step.
            if (CropImageFragment.class.getSimpleName().equals(fragName)) {
                // Skips the reset when the tapped photo is the one already being cropped, which
                // the adapter's selectedPath tracks.
                if (activity.cropFragment != null && !activity.photoAdapter.selectedPath.equals(photo.album.path)) {
                    activity.setAdapterFolder(photo.album.path);
                    activity.cropFragment.setParams(activity.isSinglePhoto(), photo.album.path, destPath,
                            maxWidth, maxHeight, photo.displayMatrix, photo.rotation, photo.baseMatrix);
                }
            } else {
                String photoPath = photo.album.path;
                Matrix displayMatrix = photo.displayMatrix;
                int rotation = photo.rotation;
                Matrix baseMatrix = photo.baseMatrix;
                // The strip is highlighted and the title bar switched before the fragment
                // transaction, so the chrome matches the crop screen.
                activity.setAdapterFolder(photoPath);
                activity.switchFragment(CropImageFragment.class.getSimpleName());
                if (activity.cropFragment == null) {
                    // The saved display matrix, rotation and base matrix are passed along so a
                    // previously cropped photo reopens in the same position.
                    activity.cropFragment = CropImageFragment.newInstance(activity.isSinglePhoto(), photoPath,
                            destPath, maxWidth, maxHeight, displayMatrix, rotation, baseMatrix);
                } else {
                    activity.cropFragment.setParams(activity.isSinglePhoto(), photoPath, destPath,
                            maxWidth, maxHeight, displayMatrix, rotation, baseMatrix);
                }
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.sub_frame, activity.cropFragment);
                // The entry name is the class simple name; currentFragmentName relies on this to
                // detect the crop screen.
                transaction.addToBackStack(CropImageFragment.class.getSimpleName());
                transaction.commit();
            }
        }
    }

    static void refreshCompleteButton(SelectPhotoActivity activity) {
        activity.updateCompleteButton(true);
    }

    /**
     * Re-enables finishSelection after a deferred completion and always returns false.
     */
    static boolean clearProcessing(SelectPhotoActivity activity) {
        activity.processing = false;
        activity.completing = true;
        return false;
    }

    static void showWaitDialog(SelectPhotoActivity activity) {
        activity.showWaitDialog(-1, false);
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markTipShown(SelectPhotoActivity activity) {
        activity.tipShown = true;
        return true;
    }

    static void sendLoadedMessage(SelectPhotoActivity activity) {
        activity.uiHandler.obtainMessage(4101).sendToTarget();
    }

    /**
     * Starts the picker with startType 5 and no minimum, and expects a result under request code
     * 3380. SINGLE_TOP keeps a second launch from stacking another copy on top of an existing one.
     */
    public static void launch(Activity context, int maxNum) {

        Bundle param = new Bundle();
        param.putInt("startType", 5);
        param.putInt("maxPicnum", maxNum);
        param.putInt("minPicnum", 0);

        Intent intent = new Intent(context, SelectPhotoActivity.class);
        intent.putExtras(param);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, 3380);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Each extra is read only if present, so a missing key leaves the field's default; a
            // missing hasPicnum is set to 0 explicitly.
            if (bundle.containsKey("startType")) {
                startType = bundle.getInt("startType");
            }
            if (bundle.containsKey("maxPicnum")) {
                maxPicnum = bundle.getInt("maxPicnum");
            }
            if (bundle.containsKey("minPicnum")) {
                minPicnum = bundle.getInt("minPicnum");
            }

            if (bundle.containsKey("hasPicnum")) {
                hasPicnum = bundle.getInt("hasPicnum");
            } else {
                hasPicnum = 0;
            }
        }

        this.addContentView(R.layout.activity_select_photo);

        photosRecyclerView = (RecyclerView) findViewById(R.id.photos_recycler_view);
        remainedText = (TextView) findViewById(R.id.tvRemained);
        selectedText = (TextView) findViewById(R.id.tvSelected);
        popInfoText = (TextView) findViewById(R.id.tvPopInfo);
        completeButton = findViewById(R.id.btnComplete);
        selectTitleGroup = findViewById(R.id.selectTitleGroup);

        if (-1 == startType) {
            this.finish();
        }

        String strRemained = String.format("选择%1$d张照片", maxPicnum);
        remainedText.setText(strRemained);

        albums = new ArrayList<AlbumInfo>();
        filteredAlbums = new ArrayList<AlbumInfo>();

        // The handler routes every posted message code (4099, 4100, 4101, 4103, 4104) to
        // UiMessageCallback.
        if (uiHandler == null) {
            uiHandler = new Handler(new UiMessageCallback(this));
        }

        CropTaskManager.init();
        cropTaskManager = new CropTaskManager();
        // getListener returns one cached instance, so the contains check keeps the same listener
        // from being registered twice.
        CropListener listener = getListener();
        if (cropTaskManager.listeners == null) {
            cropTaskManager.listeners = new ArrayList<CropListener>();
        }
        if (!cropTaskManager.listeners.contains(listener)) {
            cropTaskManager.listeners.add(listener);
        }

        selectedPhotos = new ArrayList<SelectedPhoto>();
        photoAdapter = new PhotoSelectAdapter(selectedPhotos, new PhotoSelectListener(this));
        photosRecyclerView.setAdapter(photoAdapter);

        // false keeps the crop tip from appearing before anything is selected.
        updateCompleteButton(false);
        new LoadAlbumsTask(this).execute();
        completeButton.setOnClickListener(new CompleteClickListener(this));
    }

    @Override
    public final void closeActivity() {
        onBackPressed();
    }

    @Override
    public final void onEmptyAction() {
        // When the crop screen is on top, this saves the current crop; on any other screen it
        // completes the whole selection.
        String fragName = currentFragmentName();
        if (CropImageFragment.class.getSimpleName().equals(fragName)
                && cropFragment != null) {
            CropImageFragment imageFragment = cropFragment;
            // saving blocks a second save while one is in progress.
            if (!imageFragment.saving) {
                imageFragment.saving = true;
                if (StringUtil.isBlank(imageFragment.orgPath)) {
                    ToastUtil.show("裁剪失败，请重试");
                    imageFragment.exitCrop();
                }
                Matrix matrix = new Matrix();
                matrix.set(imageFragment.baseMatrix);
                matrix.postConcat(imageFragment.suppMatrix);
                Bitmap croppedBitmap = imageFragment.cropView.getCroppedBitmap();
                if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                    // A zero width or height means no target size, and the cropped bitmap is kept
                    // at its own size.
                    if (imageFragment.width != 0 && imageFragment.height != 0) {
                        croppedBitmap = BitmapUtil.transform(new Matrix(), croppedBitmap,
                                imageFragment.width, imageFragment.height);
                    }
                    // The view's supp matrix, base matrix and rotation are copied before the
                    // cropped bitmap is put back into the view. The save task therefore receives
                    // the state the user cropped with.
                    Matrix suppMatrix = new Matrix();
                    suppMatrix.set(imageFragment.cropView.getSuppMatrix());
                    Matrix baseMatrix = new Matrix();
                    baseMatrix.set(imageFragment.cropView.getBaseMatrix());
                    int displayedRotation = imageFragment.cropView.getDisplayedRotation();
                    imageFragment.cropView.setBitmapAndResetBase(croppedBitmap, true);
                    imageFragment.cropView.center(true, true);
                    // The save runs off the UI thread; the cropped bitmap is passed as the task's
                    // single argument.
                    new SaveCropTask(imageFragment, suppMatrix, displayedRotation, baseMatrix)
                            .execute(new Bitmap[]{croppedBitmap});
                } else {
                    ToastUtil.show("裁剪失败，请重试");
                    imageFragment.exitCrop();
                }
            }
        } else {
            finishSelection();
        }
    }

    final void finishSelection() {
        // This count excludes hasPicnum, so the minimum applies only to photos picked in this
        // session.
        final int count = selectedPhotos == null ? 0 : selectedPhotos.size();
        if (count == 0) {
            // With no minimum, an empty selection is treated as a cancel and returns
            // RESULT_CANCELED.
            if (minPicnum == 0) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                ToastUtil.show("你还没有选择照片哦");
            }
        } else if (count < minPicnum) {
            ToastUtil.show("至少要选择" + minPicnum);
        } else {
            // completing starts true, is cleared here and is set again by clearProcessing. A second
            // tap cannot start another save or progress dialog while one is under way.
            if (completing) {
                completing = false;
                // If every selected photo already has a cropped path, the result is returned at
                // once. Otherwise processing marks the wait, and a progress message is posted
                // instead.
                if (allPathsReady()) {
                    saveAndReturnResult();
                } else {
                    processing = true;
                    if (!isFinishing()) {
                        showProgress("图片处理中...");
                    }
                }
            }
        }
    }

    // 更新 SelectedPhoto list 中的裁剪信息
    public final void updateCropInfo(String photoPath,
                                     Matrix displayMatrix,
                                     int displayedRotation,
                                     Matrix baseMatrix,
                                     PhotoProcessConfig config) {
        // Unlike replaceCropResult, this changes only the crop parameters and leaves photo.path
        // untouched, so the photo does not become ready.
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            return;
        }

        if (StringUtil.isNotBlank(photoPath)) {
            if (photoPath.startsWith("file://")) {
                photoPath = photoPath.substring(7, photoPath.length());
            }

            Iterator<SelectedPhoto> it = selectedPhotos.iterator();
            // Every entry whose original path matches is updated, not only the first. Matrix.set
            // copies values into the photo's own matrices, so later changes to the caller's
            // matrices do not leak in.
            while (it.hasNext()) {
                SelectedPhoto photo = it.next();
                if (photo.album.path.equalsIgnoreCase(photoPath)) {
                    photo.displayMatrix.set(displayMatrix);
                    photo.baseMatrix.set(baseMatrix);
                    photo.rotation = displayedRotation;
                    if (config != null) {
                        photo.config = config;
                    }
                    Logger.log().i("cropMatrix update display matrix:" + displayMatrix.toShortString());
                }
            }
        }
    }

    public final void replaceCropResult(String photoPath, String cropPath,
                                        Matrix displayMatrix,
                                        int displayedRotation,
                                        Matrix baseMatrix,
                                        PhotoProcessConfig config) {
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            return;
        }

        if (StringUtil.isNotBlank(photoPath)
                && StringUtil.isNotBlank(cropPath)) {

            if (photoPath.startsWith("file://")) {
                photoPath = photoPath.substring(7, photoPath.length());
            }
            if (cropPath.startsWith("file://")) {
                cropPath = cropPath.substring(7, cropPath.length());
            }

            // If the cropped file is not on disk, nothing is updated, and the photo keeps its
            // previous path and readiness.
            File fCropPath = new File(cropPath);
            if (!fCropPath.exists()) {
                return;
            }

            boolean pathFound = false;

            Iterator<SelectedPhoto> it = selectedPhotos.iterator();
            while (it.hasNext()) {
                SelectedPhoto photo = it.next();
                if (photo.album.path.equalsIgnoreCase(photoPath)) {
                    // Setting path to the cropped file is what makes allPathsReady count this
                    // photo as done.
                    photo.path = cropPath;
                    photo.displayMatrix.set(displayMatrix);
                    photo.baseMatrix.set(baseMatrix);
                    photo.rotation = displayedRotation;
                    if (config != null) {
                        photo.config = config;
                    }
                    pathFound = true;
                }
            }

            if (pathFound) {
                String[] paths = new String[]{photoPath};
                // When saves are waiting in the task manager, a SavePhotosTask is started with the
                // original path.
                if (cropTaskManager.pendingSaves != null && !cropTaskManager.pendingSaves.isEmpty()) {
                    new SavePhotosTask(cropTaskManager).execute(paths);
                }
                // Message 4099 is posted only when a matching photo was found.
                uiHandler.obtainMessage(4099).sendToTarget();
            }
        }
    }

    final void saveAndReturnResult() {
        String[] selectPaths = null;
        // With nothing selected, selectPaths stays null, and the method returns without setting a
        // result or finishing.
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            selectPaths = new String[selectedPhotos.size()];
            int idx = 0;
            for (int i = 0; i < selectedPhotos.size(); i++) {
                selectPaths[idx] = selectedPhotos.get(i).path;
                idx++;
            }
        }

        if (selectPaths != null && selectPaths.length > 0) {
            // Keeps first-seen order and drops repeated paths. For example, [a, b, a] becomes [a,
            // b].
            ArrayList<String> uniquePaths = new ArrayList<>(selectPaths.length);
            uniquePaths.add(selectPaths[0]);
            for (int i = 1; i < selectPaths.length; i++) {
                if (!uniquePaths.contains(selectPaths[i])) {
                    uniquePaths.add(selectPaths[i]);
                }
            }

            // The pattern ends with an underscore so the index follows it directly. Photo i is
            // named "image_" + time + i + ".jpg", all sharing one timestamp taken before the loop.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss_");
            String dateStr = format.format(new Date());
            String newName = "image_" + dateStr;
            for (int i = 0; i < uniquePaths.size(); i++) {
                String file = uniquePaths.get(i);
                File f = new File(file);
                StoragePathHelper.init();
                File destFile = new File(StoragePathHelper.getPhotoDir(), newName + i + ".jpg");
                f.renameTo(destFile);
                // The list entry is replaced by the destination's absolute path, which is what the
                // caller receives under "data".
                uniquePaths.set(i, destFile.getAbsolutePath());
            }

            Intent intent = new Intent();
            intent.putExtra("data", uniquePaths.toArray(new String[uniquePaths.size()]));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    final synchronized boolean allPathsReady() {

        final int count = selectedPhotos == null ? 0 : selectedPhotos.size();
        final boolean ready;
        // An empty selection counts as ready.
        if (count <= 0) {
            ready = true;
        } else {
            int i = 0;
            String path;
            // The loop stops at the first blank path, so i equals count only when none is blank.
            // For example, with 3 photos and the second one blank, i stops at 1 and the result is
            // false.
            for (; i < count; i++) {
                path = selectedPhotos.get(i).path;
                if (StringUtil.isBlank(path)) {
                    break;
                }
            }
            ready = i == count;
        }
        return ready;
    }

    @Override
    protected synchronized void onDestroy() {
        if (cropTaskManager != null) {
            // Listeners are dropped before anything is cancelled, so task callbacks can no longer
            // reach this activity.
            cropTaskManager.listeners = null;
            cropTaskManager.cancelAll();

            if (cropTaskManager.runningTasks != null && !cropTaskManager.runningTasks.isEmpty()) {
                // 取消并移除所有运行中的任务
                Iterator<Map.Entry<String, CropTask>> iterator =
                        cropTaskManager.runningTasks.entrySet().iterator();
                // Each running task is given the manager's callback before cancel. Removing
                // through the iterator lets the map shrink while it is being walked.
                while (iterator.hasNext()) {
                    Map.Entry<String, CropTask> entry = iterator.next();
                    entry.getValue().setCallback(cropTaskManager.getCallback());
                    entry.getValue().cancel(true);
                    iterator.remove();
                }
            }

            // 清空待保存任务
            if (cropTaskManager.pendingSaves != null && !cropTaskManager.pendingSaves.isEmpty()) {
                cropTaskManager.pendingSaves.clear();
            }

            // The temp directory is deleted only inside the manager check, i.e. when a crop
            // manager was created.
            StoragePathHelper.init();
            String tempDir = StoragePathHelper.getTempDir();
            StreamUtils.deleteFile(tempDir);
        }

        if (!isFinishing()) {
            dismissProgress();
        }

        if (uiHandler != null) {
            // A null token removes every pending message and callback, so no queued UI update runs
            // against a destroyed activity.
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }//onDestroy

    @Override
    public final void cancelRequest() {

        super.cancelRequest();
    }

    final int getSelectedCount() {
        final int count;
        if (selectedPhotos == null) {
            count = 0;
        } else {
            count = selectedPhotos.size();
        }

        // For example, 2 picked here plus a hasPicnum of 3 shows "完成(5)".
        return count + hasPicnum;
    }

    private void updateCompleteButton(boolean showTip) {
        // update selected text on complete button
        final int count = getSelectedCount();
        if (count > 0) {
            if (showTip) {
                // Only updates after the first one pass true, so the tip logic never runs from
                // onCreate.
                showCropTipOnce();
            }
            String strSelected = String.format("完成(%1$d)", count);
            selectedText.setText(strSelected);
        } else {
            selectedText.setText("完成");
        }
    }

    final void showCropTipOnce() {
        // The first call with a selection checks the stored "crop_photo_tip" flag. If it is unset,
        // the dialog is shown and the method returns, leaving the floating tip for a later call.
        // If it is already set, the method falls through to the floating tip in the same call.
        if (showingTipAnim && !tipShown) {
            tipShown = true;

            ConfigStore config = new ConfigStore();
            config.open("ring_config");
            boolean shownTip = config.getBoolean("crop_photo_tip", Boolean.valueOf(false));
            config.close();

            if (!shownTip) {
                TipDialogHelper tipDialogHelper = new TipDialogHelper(this);
                tipDialogHelper.listener = new TipDialogListener(this);
                // A freshly constructed helper is checked for an existing dialog before one is
                // built, and the inflated view's OK button reports clicks to the helper.
                if (tipDialogHelper.dialog == null) {
                    View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.dialog_crop_tip, null);
                    ((TextView) view.findViewById(R.id.tipdlgok)).setOnClickListener(tipDialogHelper);
                    tipDialogHelper.dialog = new TipDialog(tipDialogHelper.context);
                    tipDialogHelper.dialog.setCancelable(true);
                    tipDialogHelper.dialog.setOnCancelListener(new TipCancelListener(tipDialogHelper));
                    tipDialogHelper.dialog.setContentView(view);
                }
                tipDialogHelper.dialog.show();
                return;
            }
        }

        // Runs at most once, since the flag is cleared here; tapping the floating text is handled
        // by ShowTipClickListener.
        if (showingTipAnim) {
            showingTipAnim = false;

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_up_down);
            popInfoText.startAnimation(animation);
            popInfoText.setVisibility(View.VISIBLE);

            popInfoText.setOnClickListener(new ShowTipClickListener(this));
        }
    }

    public final void showPhotosFragment(String folderId) {
        final String fragmentTag = PhotosFragment.class.getSimpleName();
        switchFragment(fragmentTag);

        // A blank folderId reuses the existing fragment with its previous album.
        if (photosFragment == null) {
            photosFragment = PhotosFragment.newInstance(folderId);
        } else {
            PhotosFragment photosFrag = photosFragment;
            if (StringUtil.isNotBlank(folderId)) {
                // Switching albums resets the id and clears the cached sections and display items,
                // so the fragment will not show the old album's photos.
                if (!photosFrag.albumId.equals(folderId)) {
                    photosFrag.albumId = folderId;
                    if (photosFrag.sections != null) {
                        photosFrag.sections.clear();
                    }
                    if (photosFrag.displayItems != null) {
                        photosFrag.displayItems.clear();
                    }
                }
            }
        }

        FragmentManager fragManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction();
        transaction.replace(R.id.sub_frame, photosFragment);
        // Each call pushes one named entry; showAlbums pops it again.
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
    }

    static String[] cameraFolderNames = new String[]{"Camera", "相机"};

    /**
     * True only for exactly one selected photo. In that case switchFragment hides the strip on the
     * crop screen.
     */
    final boolean isSinglePhoto() {
        final int count = selectedPhotos == null ? 0 : selectedPhotos.size();
        return count == 1;
    }

    final void setAdapterFolder(String folderId) {
        // Sets the highlighted path and redraws the whole strip.
        photoAdapter.selectedPath = folderId;
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        final String fragName = currentFragmentName();
        // Back from the crop screen goes through exitCrop, and back from the photos screen returns
        // to the albums. Only the album screen, or no entry at all, reaches the default back
        // handling.
        if (CropImageFragment.class.getSimpleName().equals(fragName)) {
            CropImageFragment imageFragment = cropFragment;
            if (imageFragment != null) {
                imageFragment.exitCrop();
            }
        } else if (PhotosFragment.class.getSimpleName().equals(fragName)) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }

    public final void showAlbums() {
        final String fragTag = AlbumFragment.class.getSimpleName();
        switchFragment(fragTag);
        // Pops only the top entry, i.e. the photos screen pushed by showPhotosFragment.
        popOneBackStack();
    }

    public final void popOneBackStack() {
        final FragmentManager fragManager = getSupportFragmentManager();
        final int count = fragManager.getBackStackEntryCount();
        if (count > 0) {
            final FragmentManager.BackStackEntry entry = fragManager.getBackStackEntryAt(count - 1);
            // POP_BACK_STACK_INCLUSIVE with the top entry's id removes exactly that entry.
            fragManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    final String currentFragmentName() {
        final FragmentManager fragManager = getSupportFragmentManager();
        final int count = fragManager.getBackStackEntryCount();
        final String tag;
        if (count > 0) {
            FragmentManager.BackStackEntry entry = fragManager.getBackStackEntryAt(count - 1);
            tag = entry.getName();
        } else {
            // An empty back stack yields "", which matches no fragment name, so callers fall
            // through to their default branch.
            tag = "";
        }

        return tag;
    }

    /**
     * Changes only the title bar and the visibility of the strip and header; the fragment itself
     * is swapped by the caller's transaction. An unknown tag changes nothing.
     */
    final void switchFragment(String tag) {
        if (AlbumFragment.class.getSimpleName().equals(tag)) {
            setTitleText("相册");
            setRightButtonVisibility(View.GONE);
            if (View.GONE == selectTitleGroup.getVisibility()) {
                selectTitleGroup.setVisibility(View.VISIBLE);
            }
            photosRecyclerView.setVisibility(View.VISIBLE);
        } else if (PhotosFragment.class.getSimpleName().equals(tag)) {
            setTitleText("选择照片");
            setRightButtonVisibility(View.GONE);
            if (View.GONE == selectTitleGroup.getVisibility()) {
                selectTitleGroup.setVisibility(View.VISIBLE);
            }
            photosRecyclerView.setVisibility(View.VISIBLE);
        } else if (CropImageFragment.class.getSimpleName().equals(tag)) {
            setTitleText("裁剪图片");
            setRightButtonVisibility(View.VISIBLE);
            rightButton.setBackgroundResource(R.drawable.transparent_background);
            rightButton.setText("完成");

            // clearAnimation comes before hiding, so a running animation cannot keep the tip drawn
            // on the crop screen.
            popInfoText.clearAnimation();
            popInfoText.setVisibility(View.GONE);

            selectTitleGroup.setVisibility(View.GONE);
            if (isSinglePhoto()) {
                photosRecyclerView.setVisibility(View.GONE);
            } else {
                photosRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showProgress(String msg) {
        // Message 4103 carries the text in obj; nothing is posted while finishing.
        if (!isFinishing()) {
            Message message = uiHandler.obtainMessage(4103);
            message.obj = msg;
            uiHandler.sendMessage(message);
        }
    }

    public final void dismissProgress() {
        if (!isFinishing()) {
            Message message = uiHandler.obtainMessage(4104);
            uiHandler.sendMessage(message);
        }
    }

    final void removePhoto(PhotoItem photoItem) {

        // 在 cropTaskManager 移除相关任务
        if (cropTaskManager != null) {
            // Tasks are keyed by the photo's original path.
            String picPath = photoItem.path;

            // A queued task is cancelled if it has not finished, but it stays in queuedTasks;
            // running tasks are also removed from their map.
            if (cropTaskManager.queuedTasks.containsKey(picPath)) {
                CropTask waitTask = cropTaskManager.queuedTasks.get(picPath);
                if (!waitTask.finished) {
                    // The manager's callback replaces the current one before cancel, as in
                    // onDestroy.
                    waitTask.setCallback(cropTaskManager.getCallback());
                    waitTask.cancel(true);
                }
            }

            if (cropTaskManager.runningTasks.containsKey(picPath)) {
                CropTask runningTask = cropTaskManager.runningTasks.get(picPath);
                if (!runningTask.finished) {
                    runningTask.setCallback(cropTaskManager.getCallback());
                    runningTask.cancel(true);
                }

                cropTaskManager.runningTasks.remove(picPath);
            }
        }

        // 更新已选列表
        if (selectedPhotos != null) {
            Iterator<SelectedPhoto> iterator = selectedPhotos.iterator();
            while (iterator.hasNext()) {
                SelectedPhoto photo = iterator.next();
                // Only the first matching entry is removed.
                if (photoItem.path.equals(photo.album.path)) {
                    iterator.remove();
                    break;
                }
            }

            // 更新 UI
            uiHandler.obtainMessage(4099).sendToTarget();
            // When the last photo is removed, the floating tip is hidden too.
            if (selectedPhotos.isEmpty()) {
                popInfoText.clearAnimation();
                popInfoText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created lazily and then reused, so the same object is both registered in onCreate and
     * returned to later callers.
     */
    CropListener getListener() {
        if (cropListener == null) {
            cropListener = new CropListenerImpl(this);
        }
        return cropListener;
    }
}
