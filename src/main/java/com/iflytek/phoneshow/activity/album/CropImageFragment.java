/*
 * Loads an image from a source path, shrinks or enlarges it to fit a crop frame, shows it in a
 * crop view with left and right 90-degree rotation, and writes the framed part to a destination
 * path for the hosting SelectPhotoActivity. Two matrices, mBaseMatrix and mSuppMatrix, hold the
 * view state; they are combined with base first, then supp, both to restore a saved view and to
 * test whether the image was moved. startCrop saves the current image and then closes.
 * setCropParams switches images and first queues a background CropMission for a moved image. Up to
 * two missions run at once and the rest wait in mWaitingQueue. finish() is deferred while missions
 * run, and the last mission to end calls it again on the UI thread. A hint popup is placed under
 * the crop frame once the view is first laid out, and it hides itself after two seconds.
 */
package com.iflytek.phoneshow.activity.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.BaseFragment;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.BitmapUtil;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.ScreenAdapter;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.utils.ToastMaker;
import com.iflytek.phoneshow.views.ViewCropImage;
import com.iflytek.phoneshow.views.ViewTouchImage;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CropImageFragment extends BaseFragment implements View.OnClickListener {

//=============================================================================================================
    // 窗口初始化参数
    static final String TAG = CropImageFragment.class.getSimpleName(); // TAG
    /**
     * Fallback output size. setCropParams uses it when a width or height is not positive, and
     * DEST_WIDTH is also the divisor for the decode sample size in compressImageFromFile.
     */
    private static final int DEST_WIDTH = 640, DEST_HEIGHT = 640;//默认目标大小
    /**
     * Quality passed to Bitmap.compress on both save paths. For JPEG it runs from 0 to 100.
     */
    private static final int QUALITY = 75; // 压缩质量
    private boolean mSingleCrop; // 是否单图裁剪模式
    String mOrgPath;  // 原始图片路径
    String mDestPath; // 剪切后图片路径
    /**
     * A zero in either size means the saved crop is not rescaled and the crop frame stays square.
     * The frame is made shorter only when the height is nonzero and less than the width.
     */
    int mDestWidth; // 裁剪图片目标宽度标记
    int mDestHeight; // 裁剪图片目标高度标记
    Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG; // 输出格式
    // =============================================================================================================
    // 初始旋转角度
    private int mInitRotate;

    // =============================================================================================================
    // 视图控件
    ViewCropImage mImgCrop;

    // 裁剪区根布局
    private ViewGroup mCropRootView;
    // 直角旋转 按钮
    private Button mBtnRotateLeft, mBtnRotateRight;
    // 提示语 浮层
    TextView mTvPopInfo;
    /**
     * Built by initTvPopInfo and used only when the popup is first added to mCropRootView.
     */
    private RelativeLayout.LayoutParams mLpOfTvPopInfo;// 提示文字控件布局属性

    /**
     * Lets hideTvPopInfo skip its work when nothing is shown, including before mTvPopInfo exists.
     */
    private boolean mIsTvPopInfoShown = false;  // 是否浮层已经显示


//=============================================================================================================

    /**
     * 配置参数集合
     *
     * @param single   是否是单个模式
     * @param orgPath  图片在SD卡上的存储路径
     * @param destPath 剪切后图片路径
     * @param width    输入照片要转换到的宽度
     * @param height   输入照片要转换到的高度
     * @param mSupp    手指操作矩阵
     */
    public static CropImageFragment newInstance(boolean single, String orgPath, String destPath, int width, int height, Matrix mSupp, int rotate,Matrix baseMatrix) {
        // The two matrices go through setmData, not the Bundle, in the order supp then base.
        // onGetLayoutId depends on that order when it reads index 0 into mSuppMatrix and index 1
        // into mBaseMatrix.
        CropImageFragment fragment = new CropImageFragment();
        Bundle data = new Bundle();
        data.putBoolean("single", single);
        data.putInt("width", width);
        data.putInt("height", height);
        data.putString("orgPath", orgPath);
        data.putString("destPath", destPath);
        data.putInt("rotate", rotate);
        fragment.setmData(mSupp, baseMatrix);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int onGetLayoutId() {
        // Copies the arguments into fields. The rotation is kept only in mInitRotate, because
        // onSaveInstanceState does not store it.
        Bundle data = getArguments();
        if (data != null) {
            mSingleCrop = data.getBoolean("single");
            mOrgPath = data.getString("orgPath");
            mDestPath = data.getString("destPath");
            mDestWidth = data.getInt("width");
            mDestHeight = data.getInt("height");
            mInitRotate = data.getInt("rotate");
        }
        if (getmData() != null) {
            // Matrix.set copies values, so later changes to the caller's matrices do not reach
            // these fields.
            mSuppMatrix.set((Matrix) getmData()[0]);
            mBaseMatrix.set((Matrix) getmData()[1]);
        }
        return R.layout.phoneshow_fragment_crop_image;
    }

    @Override
    protected void onInit1Views() {
        mBtnRotateLeft = (Button) findViewById(R.id.leftRotateBtn);
        mBtnRotateRight = (Button) findViewById(R.id.rightRotateBtn);
        mImgCrop = (ViewCropImage) findViewById(R.id.corp_iamge);
        mCropRootView = (ViewGroup) findViewById(R.id.cropRoot);
    }

    @Override
    protected void onInit2Params() {
        // checkParams looks only at the two paths, so a blank path closes the fragment here.
        if (!checkParams(mOrgPath, mDestPath, mDestWidth, mDestHeight)) {
            finish();
        }
        // 布局完成后计算提示浮层位置
        mImgCrop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 预览区高度减去底部空白区高度
                int fakeHeight = mImgCrop.getHeight();
                LoggerEx.i("cropPop", "fakeHeight=" + fakeHeight);
                // The frame height starts at the screen width because the frame is square by
                // default. With a 1080 screen and a 640x360 target it becomes 1080*360/640 =
                // 607.5.
                float mScreenHeight = ScreenAdapter.getInstance(getParentActivity()).getWidth();
                // 由裁剪区宽度和期望剪切的高宽比确定高度
                if (mDestWidth != 0 && mDestHeight != 0 && mDestHeight < mDestWidth) {
                    mScreenHeight = mScreenHeight * ((float) mDestHeight / (float) mDestWidth);
                }
                int emptyMarginBottom = mImgCrop.getInitEmptyMarginBottom();
                // Usable height is the view height minus a positive bottom margin. For example,
                // 1500 - 300 = 1200.
                emptyMarginBottom = emptyMarginBottom > 0 ? (int) (fakeHeight - emptyMarginBottom)
                        : (int) fakeHeight;
                // The space left under the frame is clamped at zero and halved. From the example:
                // (int)(1200 - 607.5) = 592, halved to 296, which gives tpy = (int)(607.5 + 296) =
                // 903 as the popup's top margin.
                int remainHeight = (int) (emptyMarginBottom - mScreenHeight);
                remainHeight = remainHeight < 0 ? 0 : (int) remainHeight;
                remainHeight /= 2;
                int tpy = (int) (mScreenHeight + remainHeight);
                showTvPopInfo(getParentActivity(), tpy);
                // 只执行一次
                mImgCrop.getViewTreeObserver().removeGlobalOnLayoutListener(this);// 注销监听器;
            }
        });
        // Starts the asynchronous load with the rotation taken from the arguments.
        initCropPhoto(mInitRotate);
    }

    @Override
    protected void onInit3Listeners() {
        mBtnRotateLeft.setOnClickListener(this);
        mBtnRotateRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the activity is finishing.
        if (getParentActivity().isFinishing()) {
            return;
        }
        if (v == mBtnRotateLeft) {
            // Passes -90 or 90 degrees to the crop view. The matrices are read from the view
            // later, when a crop is taken.
            mImgCrop.rotate(-90);
        } else if (v == mBtnRotateRight) {
            mImgCrop.rotate(90);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The keys match those in newInstance, so restoreState and onGetLayoutId read the same
            // names. Rotation and matrices are not saved.
            outState.putBoolean("single", mSingleCrop);
            outState.putInt("width", mDestWidth);
            outState.putInt("height", mDestHeight);
            outState.putString("orgPath", mOrgPath);
            outState.putString("destPath", mDestPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreState(Bundle bundle) {
        if (bundle != null) {
            mSingleCrop = bundle.getBoolean("single");
            mOrgPath = bundle.getString("orgPath");
            mDestPath = bundle.getString("destPath");
            mDestWidth = bundle.getInt("width");
            mDestHeight = bundle.getInt("height");
        }
    }

    @Override
    public void onResume() {
        // The paths are rechecked on every resume. After finish() has cleared them, the fragment
        // closes again instead of showing an empty crop.
        if (!checkParams(mOrgPath, mDestPath, mDestWidth, mDestHeight)) {
            finish();
        }
        super.onResume();
    }


    // 图片初始是否正确的标志，主要判断路径是否正确，只要其中一个参数错误，就是错误的
    private boolean checkParams(String orgPath, String destPath, int width, int height) {
        // Width and height are accepted as they are. setCropParams later replaces non-positive
        // sizes, and a zero size elsewhere means no rescaling.
        if (StringUtil.isBlank(orgPath) || StringUtil.isBlank(destPath)) {
            return false;
        }
        return true;
    }

    // dialog是在SelectPhotoActivity中统一处理的
    public SelectPhotoActivity getMyActivity() {
        // The host activity's mode object is cast to SelectPhotoActivity, which owns the dialog,
        // the selected-photo list and popping this fragment.
        return (SelectPhotoActivity) ((BaseActivity) getParentActivity()).getActivityMode();
    }

    public void finish() {
        // While mWaitToFinish is set, repeated calls do nothing. The last CropRunnable clears the
        // flag and calls finish again.
        if (!mWaitToFinish) {
            // With missions still in mCroppingQueue, a saving dialog is shown and the close waits
            // for them.
            if (hasCroppingMission()) {
                getMyActivity().showDialog("保存中...");
                mWaitToFinish = true;
            } else {
                hideTvPopInfo(getParentActivity());
                getMyActivity().dismissDialog();
                // 清理缓存，防止内存被占满
                mOrgPath = null;
                mDestPath = null;
                // The display bitmap is recycled and the crop view is given null right after, so
                // the decoded image is released before the fragment is popped.
                if (mBmDisplayPhoto != null && !mBmDisplayPhoto.isRecycled()) {
                    mBmDisplayPhoto.recycle();
                    mBmDisplayPhoto = null;
                }
                mImgCrop.setImageBitmapResetBase(null, true);
                System.gc();
                getMyActivity().popCropFragment();
            }
        }
    }

    /**
     * @param single         是否是单个模式
     * @param orgPath        原始图,新路径为空则不使用
     * @param destPath       剪切后图片路径
     * @param width          图片宽
     * @param height         图片高
     * @param supp           手指操作矩阵
     * @param rotate         旋转角度
     * @param baseMatrix     选取页面原图矩阵
     */
    public void setCropParams(boolean single, String orgPath, String destPath, int width, int height,
                              Matrix supp, int rotate,Matrix baseMatrix) {
        // 如果更换图片，则view显示图片的matrix和rotate要改变
        if (!checkParams(orgPath, destPath, width, height)) {
            // If either new path is blank, the whole call is ignored and the current image and
            // matrices stay.
            return;
        }
        // 参数值相同，不处理
        if (orgPath.equals(mOrgPath) && destPath.equals(mDestPath) && width == mDestWidth
                && height == mDestHeight) {
            // Identical paths and size mean nothing is reloaded, and the matrices passed in are
            // ignored.
            return;
        }
        // 当前图片被移动过则先裁剪保存，否则只刷新选中图片
        Matrix mat = new Matrix();
        // postConcat gives supp × base, meaning a point goes through the base matrix first and
        // then the supp matrix. This is the same combination initCropPhoto and startCrop test.
        mat.set(mBaseMatrix);
        mat.postConcat(mSuppMatrix);
        // A moved current image is saved in the background before it is replaced. Otherwise the
        // host only receives the view's current matrices and rotation, so it can restore this view
        // later.
        if (checkParams(mOrgPath, mDestPath, mDestWidth, mDestHeight) &&
                !mImgCrop.isIdentityTranslation(mat)) {
            startSyncCrop();
        } else if (StringUtil.isNotBlank(mOrgPath)) {
            getMyActivity().refreshSelectedPhoto(mOrgPath, mImgCrop.getSuppMatrix(),
                    mImgCrop.getDisplayedRotation(), mImgCrop.getBaseMatrix());
        }

        // Non-positive sizes fall back to 640. For example, width 0 and height 360 become 640x360.
        width = width > 0 ? width : DEST_WIDTH;
        height = height > 0 ? height : DEST_HEIGHT;
        mSingleCrop = single;
        mOrgPath = orgPath;
        mDestPath = destPath;
        mDestWidth = width;
        mDestHeight = height;
        // The new matrices must be in place before initCropPhoto, whose onPostExecute decides from
        // them whether to restore a saved view.
        mSuppMatrix.set(supp);
        mBaseMatrix.set(baseMatrix);
        initCropPhoto(rotate);
    }

    //=============================================================================================================
    // 图片裁剪处理
    Bitmap mBmDisplayPhoto;// 用来显示原始图的图片
    boolean mCropping = false; // 图片裁剪处理中...

    /**
     * 初始化要裁剪的图片内容
     *
     * @param rotate 初始旋转角度
     */
    private void initCropPhoto(final int rotate) {
        // Taken before the background decode assigns mBmDisplayPhoto. It decides between
        // installing the one-time matrix callback and resetting the base.
        final boolean isFirstInit = mBmDisplayPhoto == null;
        new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                getMyActivity().showDialog("加载中...");
            }

            @Override
            protected Void doInBackground(String... params) {
                // The argument is mOrgPath at execute time. A blank path leaves mBmDisplayPhoto as
                // it was.
                if (LengthUtils.isEmpty(params) || StringUtil.isBlank(params[0])) {
                    return null;
                }
                // 会根据剪切框最大宽度从压缩源原始图
                mBmDisplayPhoto = compressImageFromFile(mOrgPath);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mBmDisplayPhoto != null && !mBmDisplayPhoto.isRecycled()) {
                    // Clearing mCropping lets startCrop run for the newly loaded image.
                    mCropping = false;
                    //判断是否有自定义显示矩阵
                    Matrix mat = new Matrix();
                    mat.set(mBaseMatrix);
                    mat.postConcat(mSuppMatrix);
                    // A non-identity combined matrix means a saved view state was supplied, so it
                    // is reapplied along with the rotation.
                    if (!mat.isIdentity()) {
                        mImgCrop.setImageBitmapWithCustomImageMatrix(
                                mBmDisplayPhoto, mSuppMatrix, rotate, mBaseMatrix);
                        LoggerEx.i(TAG, "custom display matrix:" + mSuppMatrix.toShortString()
                                + " rotate=" + rotate);
                    } else {
                        // For the first image, the callback captures the matrices the view
                        // computes once it positions the image. For later images, the base is
                        // reset and the matrices are read back at once.
                        if (isFirstInit) {
                            mImgCrop.setImageBitmap(mBmDisplayPhoto);
                            //当角色最初加载到预览区时
                            mImgCrop.setMatrixChangeCallback(getCropViewLayoutChangeListener());

                        } else {
                            mImgCrop.setImageBitmapResetBase(mBmDisplayPhoto, true);
                            mBaseMatrix.set(mImgCrop.getBaseMatrix());
                            mSuppMatrix.set(mImgCrop.getSuppMatrix());
                            LoggerEx.i(TAG,
                                    "init display matrix:" + mSuppMatrix.toShortString());
                        }
                    }
                    // A successful load dismisses the dialog with a 200L argument. A missing or
                    // recycled bitmap dismisses it and closes the fragment.
                    getMyActivity().dismissDialog(200L);
                } else {
                    getMyActivity().dismissDialog();
                    finish();
                }
            }
        }.execute(mOrgPath);
    }

    ViewTouchImage.IMatrixChangeCallback mCropViewLayoutChangeListener;

    /**
     * 当角色最初加载到预览区时
     */
    final ViewTouchImage.IMatrixChangeCallback getCropViewLayoutChangeListener() {
        // Created once and reused, so each install in initCropPhoto registers the same instance.
        if (null == mCropViewLayoutChangeListener) {
            mCropViewLayoutChangeListener = new ViewTouchImage.IMatrixChangeCallback() {
                public void onMatrixChange(Matrix newM) {
                    // Records the view's matrices and then unregisters itself, so only the first
                    // matrix change after setImageBitmap is stored here.
                    mSuppMatrix.set(mImgCrop.getSuppMatrix());
                    mBaseMatrix.set(mImgCrop.getBaseMatrix());
                    mImgCrop.setMatrixChangeCallback(null);
                    LoggerEx.i(TAG, "init display matrix:" + mSuppMatrix.toShortString());
                }
            };
        }
        return mCropViewLayoutChangeListener;
    }


    //=============================================================================================================
    // 异步剪切
    Matrix mSuppMatrix = new Matrix(), mBaseMatrix = new Matrix();
    /**
     * A snapshot of everything one background save needs. startSyncCrop gives it copied matrices,
     * so later gestures on the view do not change a queued mission.
     */
    public class CropMission {

        public CropMission(int width, int height,
                           String orgPath, String destPath,
                           Bitmap initCropBm,
                           Matrix cropMatrix,
                           int rotate,Matrix baseMatrix) {
            this.width = width;
            this.height = height;
            this.orgPath = orgPath;
            this.destPath = destPath;
            this.initCropBm = initCropBm;
            this.cropMatrix = cropMatrix;
            this.rotate = rotate;
            this.baseMatrix = baseMatrix;
        }

        public final Matrix baseMatrix;//初始图片矩阵
        public final int rotate;//当前显示图片的旋转角度
        public final int width;
        public final int height;
        public final String orgPath;
        public final String destPath;
        /**
         * Taken from getCroppedBitmap when the mission is created, not when it runs.
         */
        public final Bitmap initCropBm;// 裁剪框内的图片
        public final Matrix cropMatrix;//当前显示图片的操作矩阵
    }

    /**
     * Limits both the pool threads and the number of missions kept in mCroppingQueue.
     */
    static final int MAX_CROP_MISSION_AT_ONE_TIME = 2;// 允许最大裁剪任务数
    /**
     * Core and maximum size are both 2. Missions beyond two are held in mWaitingQueue instead of
     * being handed to the executor.
     */
    ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(MAX_CROP_MISSION_AT_ONE_TIME,
            MAX_CROP_MISSION_AT_ONE_TIME, 1, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(
            MAX_CROP_MISSION_AT_ONE_TIME));
    LinkedBlockingQueue<CropMission> mCroppingQueue = new LinkedBlockingQueue<CropMission>();// 裁剪队列
    LinkedBlockingQueue<CropMission> mWaitingQueue = new LinkedBlockingQueue<CropMission>();// 等待队列
    /**
     * Set by finish() while missions run. It is cleared on the UI thread by the last finishing
     * CropRunnable.
     */
    boolean mWaitToFinish = false;

    private boolean hasCroppingMission() {
        // Locks the same object that CropRunnable.run locks around its remove, so the emptiness
        // check pairs with that removal.
        synchronized (mCroppingQueue) {
            return !mCroppingQueue.isEmpty();
        }
    }

    /**
     * Saves the current image and closes. mCropping blocks repeat calls until initCropPhoto loads
     * an image again.
     */
    public void startCrop() {
        if (mCropping) {
            return; // 裁剪中
        }
        mCropping = true;
        if (StringUtil.isBlank(mDestPath)) {
            ToastMaker.showShortToast("裁剪失败，请重试");
            finish();
        }
        // 判断是否从未被移动过
        Matrix mat = new Matrix();
        mat.set(mBaseMatrix);
        mat.postConcat(mSuppMatrix);
        // When the view reports the combined matrix as an identity translation, nothing is saved
        // and the fragment just closes.
        if (!mImgCrop.isIdentityTranslation(mat)) {
            executeCrop();
        } else {
            finish();
        }
    }

    /**
     * 异步裁剪
     */
    public synchronized void startSyncCrop() {
        // The method is synchronized on the fragment, so concurrent callers serialize the size
        // check and the add. The matrices are copied so the mission is fixed at this moment.
        if (checkParams(mOrgPath, mDestPath, mDestWidth, mDestHeight)) {
            // 获取裁剪后图片
            Matrix sMatrix = new Matrix();
            sMatrix.set(mImgCrop.getSuppMatrix());
            Matrix bMatrix = new Matrix();
            bMatrix.set(mImgCrop.getBaseMatrix());
            CropMission cropMission = new CropMission(mDestWidth, mDestHeight, mOrgPath,
                    mDestPath,
                    mImgCrop.getCroppedBitmap(),
                    sMatrix, mImgCrop.getDisplayedRotation(), bMatrix);
            // With two missions running, a third goes to mWaitingQueue and starts only when a
            // running one ends.
            if (mCroppingQueue.size() >= CropImageFragment.MAX_CROP_MISSION_AT_ONE_TIME) {
                mWaitingQueue.add(cropMission); // 等待队列
            } else {
                mCroppingQueue.add(cropMission); // 裁剪队列
                CropRunnable command = new CropRunnable();
                command.mParams = cropMission;
                mExecutor.execute(command);
            }
            LoggerEx.i(TAG,
                    String.format("add mission %s : run:%d wait:%d",
                            mOrgPath,
                            mCroppingQueue.size(),
                            mWaitingQueue.size()));
        }
    }

    /**
     * 剪切线程
     */
    public class CropRunnable implements Runnable {
        /**
         * Must be set before the runnable is passed to mExecutor.
         */
        public CropMission mParams;

        public CropRunnable() {
        }

        @Override
        public void run() {
            try {
                Bitmap bitmap = mParams.initCropBm;
                // A null or recycled bitmap writes nothing. The finally block still removes the
                // mission and starts the next one.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // Rescales to the mission's target size. A zero in either dimension keeps the
                // bitmap as cropped.
                if (mParams.width != 0 && mParams.height != 0) {
                    bitmap = BitmapUtil.transform(new Matrix(), bitmap, mParams.width, mParams.height,
                            true, true);
                }
                OutputStream outputStream = null;
                try {
                    // Builds a file: URI for the destination, which the content resolver opens as
                    // a file stream.
                    Uri imageUri = Uri.fromFile(new File(mParams.destPath));
                    // Fetched lazily and shared with executeCrop's save.
                    if (mContentResolver == null) {
                        mContentResolver = getParentActivity().getContentResolver();
                    }
                    outputStream = mContentResolver.openOutputStream(imageUri);
                    if (outputStream != null) {
                        bitmap.compress(mOutputFormat, QUALITY, outputStream);
                    }
                } finally {
                    try {
                        outputStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Reports the saved path with the view state recorded when the mission was queued.
                getMyActivity().refreshSelectedPhoto(mParams.orgPath, mParams.destPath,
                        mParams.cropMatrix, mParams.rotate, mParams.baseMatrix);
            } catch (Exception e) {
                // Any failure is only logged. The finally block still advances the queues.
                LoggerEx.e(TAG, LoggerEx.getExceptionStackTrace(e));
            } finally {
                synchronized (mCroppingQueue) {
                    // Removed before the waiting queue is polled, so a finish check sees the
                    // running count without this mission.
                    mCroppingQueue.remove(mParams);
                }
                synchronized (mWaitingQueue) {
                    // Each ending mission starts at most one waiting mission, which keeps the
                    // running count at two or fewer.
                    CropMission cropMission = mWaitingQueue.poll();
                    if (cropMission != null) {
                        mCroppingQueue.add(cropMission);// 添加到队列
                        CropRunnable command = new CropRunnable();// 放进线程池执行
                        command.mParams = cropMission;
                        mExecutor.execute(command);
                    } else if (mWaitToFinish) {
                        // The flag is cleared before finish() is called. Otherwise the
                        // !mWaitToFinish guard in finish() would skip the close. When two
                        // missions end together and both post, the later run finds the flag
                        // cleared and does nothing.
                        getParentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mWaitToFinish) {
                                    mWaitToFinish = false;
                                    finish();// 队列已经完成了
                                }
                            }
                        });
                    }
                }
                // Logs the queue sizes after this mission's cleanup.
                LoggerEx.i(TAG,
                        String.format("end mission %s: run:%d wait:%d",
                                mParams.orgPath,
                                mCroppingQueue.size(),
                                mWaitingQueue.size()));
            }
        }
    }

    /**
     * 同步裁剪
     * 根据当前图片移动情况重新创建一张剪切图
     */
    private void executeCrop() {
        // Uses the part of the image inside the frame. A null or recycled result shows a toast and
        // closes.
        Bitmap cropped = mImgCrop.getCroppedBitmap();
        if (cropped == null || cropped.isRecycled()) {
            ToastMaker.showShortToast("裁剪失败，请重试");
            finish();
            return;
        }
        // 按目的地址压缩要裁剪图片
        if (mDestWidth != 0 && mDestHeight != 0) {
            // Rescales to the target. With 640x360, the saved file is 640x360 whatever the frame's
            // pixel size.
            cropped = BitmapUtil.transform(new Matrix(), cropped, mDestWidth, mDestHeight,
                    true,
                    true);
        }
        // 备份当前显示图片矩阵和旋转角度
        final Matrix sMatrix = new Matrix();
        // The matrices and rotation are captured before the view gets the cropped bitmap, so the
        // host receives the state of the original image.
        sMatrix.set(mImgCrop.getSuppMatrix());
        final Matrix bMatrix = new Matrix();
        bMatrix.set(mImgCrop.getBaseMatrix());
        final int result = mImgCrop.getDisplayedRotation();
        // 重新显示新图片在原界面
        mImgCrop.setImageBitmapResetBase(cropped, true);
        mImgCrop.center(true, true);
        // 异步保存裁剪图
        new AsyncTask<Bitmap, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Bitmap... params) {
                if (LengthUtils.isEmpty(params)) {
                    return false;
                }
                Bitmap bitmap = params[0];
                if (bitmap == null || bitmap.isRecycled()) {
                    return false;
                }
                // 开始保存图片了
                getMyActivity().showDialog("保存中...");
                OutputStream outputStream = null;
                try {
                    // Writes to the current mDestPath using the same file URI and resolver steps
                    // as CropRunnable.
                    Uri imageUri = Uri.fromFile(new File(mDestPath));
                    if (mContentResolver == null) {
                        mContentResolver = getParentActivity().getContentResolver();
                    }
                    outputStream = mContentResolver.openOutputStream(imageUri);
                    if (outputStream != null) {
                        bitmap.compress(mOutputFormat, QUALITY, outputStream);
                    }
                } catch (IOException e) {
                    // An IOException returns false, so no refresh happens, but onPostExecute still
                    // calls finish.
                    e.printStackTrace();
                    return false;
                } finally {
                    try {
                        outputStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result2) {
                // On success the host gets the new file and the saved view state. finish runs
                // either way and may still wait for queued missions.
                getMyActivity().dismissDialog();
                if (result2) {
                    getMyActivity().refreshSelectedPhoto(mOrgPath, mDestPath, sMatrix,
                            result,
                            bMatrix);
                }
                finish();
            }
        }.execute(cropped);
    }


    //=============================================================================================================

    // =======================================图片加载、处理===================================================
    ContentResolver mContentResolver;

    /**
     * 根据路径将图片读入内存（压缩）
     */
    final Bitmap compressImageFromFile(String srcPath) {
        Bitmap cmprsBitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();// 解析位图工厂选项
            // The first decode fills only outWidth and outHeight and returns null.
            opts.inJustDecodeBounds = true;// 只解码边界，返回bitmap为空

            // RGB_565 uses two bytes per pixel and has no alpha, which halves memory against
            // ARGB_8888.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;//编码模式
            cmprsBitmap = BitmapFactory.decodeFile(srcPath, opts);
            opts.inJustDecodeBounds = false;


            float dstWidth = opts.outWidth;
            float dstHeight = opts.outHeight;
            LoggerEx.i("crop", "src size: w=" + dstWidth + ", h=" + dstHeight);
            // 压缩
            int be = (int) (dstWidth / DEST_WIDTH);
            if (be < 1) {
                be = 1;
            }
            opts.inSampleSize = be;// 图片缩小比例
            cmprsBitmap = BitmapFactory.decodeFile(srcPath, opts);

            // 保证图片不被拉伸，放大至大于或者等于裁剪框大小
            dstWidth = cmprsBitmap.getWidth();
            dstHeight = cmprsBitmap.getHeight();
            LoggerEx.i("crop", "decoded size: w=" + dstWidth + ", h=" + dstHeight);
            // The frame width is the screen width. The frame height equals it unless the target is
            // wider than tall, for example 1080*360/640 = 607.5, stored as 607.
            int mScreenWidth = ScreenAdapter.getInstance(getParentActivity()).getWidth();
            float mScreenHeight = mScreenWidth;
            // 由裁剪区宽度和期望剪切的高宽比确定高度
            if (mDestWidth != 0 && mDestHeight != 0 && mDestHeight < mDestWidth) {
                mScreenHeight = mScreenWidth * ((float) mDestHeight / (float) mDestWidth);
            }
            mImgCrop.setCropRectWidth(mScreenWidth);
            mImgCrop.setCropRectHeight((int) mScreenHeight);

            // Scale-up factors for whichever side is smaller than the frame. A 750x500 bitmap with
            // a 1080x1080 frame gives 1.44 and 2.16.
            float ratioW = dstWidth < mScreenWidth ? mScreenWidth / dstWidth : 1;// 放大因子
            float ratioH = dstHeight < mScreenHeight ? mScreenHeight / dstHeight : 1;
            // 图片太小，则放大图片至与预览区同大
            Matrix m = null;
            if ((ratioW > ratioH ? ratioW : ratioH) > 1) {
                m = new Matrix();
                // The larger factor is applied to both axes, so the aspect ratio holds and both
                // sides cover the frame. From the example, 750x500 becomes 1620x1080.
                ratioW = ratioW > ratioH ? ratioW : ratioH;
                ratioH = ratioW;// 保证图片宽高比例不变且放置图片在预览区能完全显示
                float scale = ratioW > ratioH ? ratioW : ratioH;
                m.postScale(scale, scale);// 缩放图片
            }
            if (m != null) {
                // Only an undersized bitmap is redrawn through the scale matrix, with filtering
                // on.
                cmprsBitmap = Bitmap.createBitmap(cmprsBitmap, 0, 0, cmprsBitmap.getWidth(),
                        cmprsBitmap.getHeight(),
                        m, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cmprsBitmap = null;
        }
        return cmprsBitmap;
    }

    // ==================================提示信息信息===========================================

    private void initTvPopInfo(Context act, int top) {
        // 预览区提示信息浮层
        mTvPopInfo = new TextView(act);
        mTvPopInfo.setGravity(Gravity.CENTER);
        mTvPopInfo.setTextColor(act.getResources().getColor(
                R.color.phonwshow_white));
        mTvPopInfo.setTextSize(15);
        mTvPopInfo.setBackgroundResource(R.drawable.phoneshow_pink_box_arrow_up);
        mTvPopInfo.setText(R.string.pop_info_crop_image);
        // 未指定位置时，使用裁剪框底部
        if (top < 0) {
            // A negative top places the popup at the crop frame's bottom edge.
            top = mImgCrop.getCropFrameRect().bottom;
        }
        // 安装控件布局
        mLpOfTvPopInfo = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to the top of cropGroup, with the top margin moving it down to the computed
        // position.
        mLpOfTvPopInfo.addRule(RelativeLayout.ALIGN_TOP, R.id.cropGroup);// 上
        mLpOfTvPopInfo.addRule(RelativeLayout.CENTER_HORIZONTAL);// 水平居中
        mLpOfTvPopInfo.setMargins(0, top, 0, 0);
    }

    /**
     * Controls the ping-pong between the two animations. showTvPopInfo sets it to false and
     * hideTvPopInfo sets it to true.
     */
    boolean isStop;

    // 提示语左右移动
    Animation leftRightAnimation;
    Animation rightLeftAnimation;

    final void showTvPopInfo(final Activity act, int top) {
        if (act.isFinishing()) {
            return;
        }
        isStop = false;
        // Each animation starts the other when it ends, until isStop is set. The animations are
        // created once and reused on later shows.
        if (leftRightAnimation == null) {
            leftRightAnimation = AnimationUtils.loadAnimation(act,
                    R.anim.phonwshow_translate_left_right);
            leftRightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (!isStop) {
                        mTvPopInfo.startAnimation(rightLeftAnimation);
                    } else {
                        // Once stopped, the end of a pass hides the popup.
                        hideTvPopInfo(getParentActivity());// 移动结束后，隐藏浮层
                    }
                }
            });
        }
        if (rightLeftAnimation == null) {
            rightLeftAnimation = AnimationUtils.loadAnimation(act,
                    R.anim.phonwshow_translate_right_left);
            rightLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isStop) {
                        mTvPopInfo.startAnimation(leftRightAnimation);
                    } else {
                        hideTvPopInfo(getParentActivity());// 移动结束后，隐藏浮层
                    }
                }
            });
        }
        // The TextView is created and added to mCropRootView only on the first show. Later shows
        // just make it visible again.
        if (mTvPopInfo == null) {
            initTvPopInfo(act.getApplicationContext(), top);
            mCropRootView.addView(mTvPopInfo, mLpOfTvPopInfo);
            mTvPopInfo.setVisibility(View.VISIBLE);
            mCropRootView.invalidate();
        } else {
            mTvPopInfo.setVisibility(View.VISIBLE);
        }
        mTvPopInfo.startAnimation(leftRightAnimation);
        // Hides the popup after 2000 ms. Setting isStop there also ends the back-and-forth
        // movement.
        mTvPopInfo.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideTvPopInfo(getParentActivity());
            }
        }, 2000L);
        // Lets a later hideTvPopInfo, for example from finish, clear the animation and hide the
        // view.
        mIsTvPopInfoShown = true;
    }

    // 关闭
    final void hideTvPopInfo(final Activity act) {
        // Nothing is changed once the activity is finishing.
        if (act.isFinishing()) {
            return;
        }
        isStop = true;
        if (mIsTvPopInfoShown) {
            mTvPopInfo.clearAnimation();
            int gone = View.GONE;
            // setVisibility is called only when the popup is not already GONE.
            if (gone != mTvPopInfo.getVisibility()) {
                mTvPopInfo.setVisibility(gone);
            }
            mIsTvPopInfoShown = false;
        }
    }
}
