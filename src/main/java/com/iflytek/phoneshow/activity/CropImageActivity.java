/*
 * Loads a source image, shows it in a crop view, lets the user rotate and crop it, then writes the
 * crop to an output file and returns the result to the caller. onCreate reads the intent extras
 * and installs the main-looper handler and button listeners. The first time the window gains
 * focus, a worker thread decodes and downscales the image and posts MSG_IMAGE_DISPLAY, whose
 * handling shows the bitmap and, 200 ms later, a bouncing hint label. Tapping the done button
 * crops the image, scales it to any fixed output size, and saves it on another worker thread. That
 * thread drives the progress dialog through handler messages and finishes the activity.
 */
package com.iflytek.phoneshow.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.phoneshow.ActivityMode;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.BitmapUtil;
import com.iflytek.phoneshow.utils.FilePathUtils;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.ScreenAdapter;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.ViewCropImage;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageActivity extends ActivityMode {
    private TextView mOkBton = null;
    private View mBackBton = null;
    private TextView mTitle = null;
    private ContentResolver mContentResolver = null;

    /**
     * File path from the "input" extra; used only when the intent carries no data URI.
     */
    private String mImgUri;
    /**
     * File path from the "output" extra; when null, no file is written and no result is set.
     */
    private String mSaveUri = null;

    /**
     * Replaced by the "outputFormat" extra only when an output path was given; valueOf throws for
     * a name that is not a CompressFormat constant.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
    ProgressDialog mProgressDialog;

    Bitmap displayBitmap;
    Handler handler;
    /**
     * Set on the first tap of the done button and never cleared, so at most one save runs per
     * activity instance.
     */
    boolean mSaving = false;

    /**
     * Intent data URI; when present it takes precedence over mImgUri in initBitmap.
     */
    private Uri mInputUri;
    //宽高是0的时候，表示不要求固定大小
    int mOutputX;
    int mOutputY;

    /**
     * Comes from the "dealRotate" extra, default false; when true, the EXIF orientation is applied
     * while decoding. dealInitZoom is never changed here, so small images are always scaled up to
     * cover the crop frame.
     */
    private boolean dealRotate = false;
    private boolean dealInitZoom = true;

    //移动或拖进图片的动画
    Animation leftRightAnimation, rightLeftAnimation;
    //显示"移动或拖动图片"
    TextView mTvPopInfo;
    /**
     * Cleared by showTvPopInfo and set by hideTvPopInfo; the animation end listeners read it to
     * decide whether to keep bouncing or stop.
     */
    boolean isStop;
    private RelativeLayout.LayoutParams mLpOfTvPopInfo;
    private ViewGroup mCropRootView;
    private Button mClockwiseBtn = null;
    private Button mAntiClockwiseBtn = null;
    /**
     * Lets hideTvPopInfo run any number of times, with only the first call after a show doing any
     * work.
     */
    private boolean mIsTvPopInfoShown = false;
    /**
     * Window focus can change many times, and this flag limits bitmap loading to the first gain of
     * focus.
     */
    private boolean mWindowsFocused = false;

    /**
     * Starts the crop screen for a result. The format is always JPEG, and dealRotate is not
     * passed, so it defaults to false. For example, outputX=640 and outputY=320 give a crop frame
     * as wide as the screen and half as tall, and the saved image is 640x320.
     */
    public static void actionCropImageActivity(Activity act,
                                               int outputX,
                                               int outputY,
                                               String srcPath,
                                               String dstPath,
                                               int requestCode) {
        Intent intent = new Intent(act, CropImageActivity.class);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("input", srcPath);
        intent.putExtra("output", dstPath);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this precedes
        // super.onCreate; the view lookups below run after super.onCreate.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mContentResolver = mActivity.getContentResolver();
        mCropRootView = (ViewGroup) findViewById(R.id.cropRoot);
        mViewTouchImage = (ViewCropImage) findViewById(R.id.corp_iamge);
        mOkBton = (TextView) findViewById(R.id.rightBtn);
        mBackBton = (View) findViewById(R.id.backBtn);
        mTitle = (TextView) findViewById(R.id.titleView);
        mClockwiseBtn = (Button) findViewById(R.id.rightRotateBtn);
        mAntiClockwiseBtn = (Button) findViewById(R.id.leftRotateBtn);

        mOkBton.setText("完成");
        mTitle.setText("裁剪图片");
        mTitle.setTextColor(Color.WHITE);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mImgUri = extras.getString("input");
            mSaveUri = extras.getString("output");

            // The format extra is only read when there is somewhere to save to.
            if ( mSaveUri != null ) {
                String of = extras.getString("outputFormat");
                if ( of != null )
                    mOutputFormat = Bitmap.CompressFormat.valueOf(of);
            }

            mOutputX = extras.getInt("outputX");
            mOutputY = extras.getInt("outputY");
            dealRotate = extras.getBoolean("dealRotate", false);
        }
        mInputUri = intent.getData();

        // The handler has to exist before the focus callback starts the loader thread, because
        // that thread posts to it.
        initHandler();
        setListeners();
    }

    @Override
    protected void onInit1Views() {
    }

    @Override
    protected void onInit2Params() {
    }

    @Override
    protected void onInit3Listeners() {
    }

    @Override
    protected int onGetLayoutId() {
        return R.layout.phoneshow_activity_crop_image;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Loading is deferred until the window first has focus; decoding is moved off the main
        // thread.
        if (hasFocus && !mWindowsFocused) {
            mWindowsFocused = true;
            //放到子线程中执行
            new Thread(new Runnable() {
                public void run() {
                    initBitmap();
                }
            }).start();
        }
    }

    /**
     * Builds the hint label and its layout params, aligned to the top of cropGroup and pushed down
     * by the crop frame's bottom edge. For example, a frame bottom of 720 px gives a 720 px top
     * margin, which places the label just under the frame.
     */
    private void initTvPopInfo(Context ctx) {
        mTvPopInfo = new TextView(ctx);
        mTvPopInfo.setGravity(Gravity.CENTER);
        mTvPopInfo.setTextColor(Color.WHITE);
        mTvPopInfo.setTextSize(13);
        mTvPopInfo.setBackgroundResource(R.drawable.phoneshow_pink_box_arrow_up);
        mTvPopInfo.setText("移动或拖动图片");

        Rect rect = mViewTouchImage.getCropFrameRect();
        mLpOfTvPopInfo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLpOfTvPopInfo.addRule(RelativeLayout.ALIGN_TOP, R.id.cropGroup);
        mLpOfTvPopInfo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLpOfTvPopInfo.setMargins(0, rect.bottom, 0, 0);
    }

    /**
     * Both translate animations are created lazily, and each one's end listener starts the other,
     * so the label swings back and forth until isStop is set. The first call creates the label and
     * adds it to the root view; later calls only make it visible again. A hide is scheduled 2000
     * ms after each show to end the loop.
     */
    final void showTvPopInfo(final CropImageActivity self) {
        Activity activity = self.mActivity;
        if (!activity.isFinishing()) {
            isStop = false;
            if (null == leftRightAnimation) {
                leftRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.phoneshow_translate_left_right);
                leftRightAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hand off to the opposite animation unless a hide has been requested
                        // meanwhile.
                        if (!isStop) {
                            mTvPopInfo.startAnimation(rightLeftAnimation);
                        } else {
                            hideTvPopInfo(CropImageActivity.this);
                        }
                    }
                });
            }

            if (null == rightLeftAnimation) {
                rightLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.phoneshow_translate_right_left);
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
                            hideTvPopInfo(CropImageActivity.this);
                        }
                    }
                });
            }

            // Creates and attaches the label on the first show only; afterwards the same view is
            // reused.
            if (null == mTvPopInfo) {
                initTvPopInfo(activity.getApplicationContext());
                mCropRootView.addView(mTvPopInfo, mLpOfTvPopInfo);
                mTvPopInfo.setVisibility(View.VISIBLE);
                mCropRootView.invalidate();
            } else {
                mTvPopInfo.setVisibility(View.VISIBLE);

            }

            mTvPopInfo.startAnimation(leftRightAnimation);
            // Auto-hide after two seconds, which also stops the ping-pong through isStop.
            mTvPopInfo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideTvPopInfo(CropImageActivity.this);
                }}, 2000);
            mIsTvPopInfoShown = true;
        }
    }

    /**
     * Setting isStop first means an animation that ends after this call does not restart the loop.
     * clearAnimation and GONE take the label off screen.
     */
    final void hideTvPopInfo(final CropImageActivity self) {
        Activity activity = self.mActivity;
        if (!activity.isFinishing()) {
            isStop = true;
            if (mIsTvPopInfoShown) {
                mTvPopInfo.clearAnimation();
                if (View.GONE != mTvPopInfo.getVisibility()) {
                    mTvPopInfo.setVisibility(View.GONE);
                }
                mIsTvPopInfoShown = false;
            }
        }
    }

    /**
     * Runs on the loader worker thread. A data URI is resolved to a file path first, and any
     * exception there leaves the bitmap null; otherwise a non-blank input path is used. With no
     * bitmap, the activity finishes without setting a result, which the caller receives as
     * RESULT_CANCELED.
     */
    final void initBitmap() {
        if (displayBitmap == null && mInputUri != null) try {
            displayBitmap = compressImageFromFile(FilePathUtils.getPath(mActivity, mInputUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        else if (displayBitmap == null && StringUtil.isNotBlank(mImgUri)) {
            displayBitmap = compressImageFromFile(mImgUri);
        }

        if (displayBitmap == null) {
            finish();
            return;
        }
        handler.sendMessage(Message.obtain(handler, MSG_IMAGE_DISPLAY));
        System.gc();
    }


    /**
     * 0x101 is 257, so the five codes are the consecutive values 257 to 261.
     */
    private final int MSG_IMAGE_DISPLAY = 0x101;
    private final int MSG_SHOW_DIALOG = 258;
    private final int MSG_HIDE_DIALOG = 259;
    private final int MSG_SHOW_POPINFO = 260;
    private final int MSG_HIDE_POPINFO = 261;

    /**
     * Set by compressImageFromFile to the file being decoded; readPictureDegree receives it as an
     * argument.
     */
    private String path;
    /**
     * Maps the EXIF orientation tag to a clockwise rotation in degrees. The transverse,
     * flip-vertical and transpose values map to 270's siblings 90, 180 and 270 respectively, and
     * their mirroring is not applied. A missing tag or a read error yields 0.
     */
    private int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Decodes in two passes: a bounds-only pass to read the size, then a subsampled pass. Next it
     * sizes the crop frame, and finally rotates and enlarges the bitmap so that it covers the
     * frame. Any exception, including a null decode result, makes it return null.
     */
    private Bitmap compressImageFromFile(String srcPath) {

        Bitmap bitmap = null;
        try {
            path = srcPath;
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;//只读边,不读内容
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(path, newOpts);
            newOpts.inJustDecodeBounds = false;
            float w = newOpts.outWidth;
            float h = newOpts.outHeight;
            float ww = 640f;
            LoggerEx.i("crop", "src size: w=" + w + ", h=" + h);

            //缩放比,由于是固定比例缩放,只用宽进行计算即可
            //宽度小于640时不缩小图片
            float ratio = w / ww;
            ratio = ratio < 1 ? 1 : ratio;

            newOpts.inSampleSize = (int) ratio;
            bitmap = BitmapFactory.decodeFile(path, newOpts);
            float bitmap_w = bitmap.getWidth();
            float bitmap_h = bitmap.getHeight();
            LoggerEx.i("crop", "decoded size: w=" + bitmap_w + ", h=" + bitmap_h);

            //裁剪框宽度取屏幕宽度
            ScreenAdapter screenAdapter = ScreenAdapter.getInstance(mActivity);
            int screen_w = screenAdapter.getWidth();
            float screen_h = screen_w;

            //resize crop rect
            if (0 != mOutputX && 0 != mOutputY && mOutputY < mOutputX) {
                screen_h = screen_w * ((float) mOutputY / mOutputX);
            }

            mViewTouchImage.setCropRectWidth(screen_w);
            mViewTouchImage.setCropRectHeight((int) screen_h);
            mViewTouchImage.setInitEmptyMarginBottom(-1);

            // Uses the larger of the two factors needed to make each side at least as big as the
            // frame, or 1 when both sides already cover it. Example: a 750x1000 bitmap and a
            // 1080x1080 frame give 1.44 and 1.08, so 1.44 is used, which yields 1080x1440.
            float destZoom_w = (float) bitmap_w < screen_w ? (float) screen_w / bitmap_w : 1.0f;
            float destZoom_h = (float) bitmap_h < screen_h ? (float) screen_h / bitmap_h : 1.0f;
            float destZoom = destZoom_w > destZoom_h ? destZoom_w : destZoom_h;

            Matrix matrix = null;
            // The rotation is added to the matrix before the scale. Both are applied in a single
            // createBitmap call, so the bitmap is copied at most once.
            if (dealRotate) {
                matrix = new Matrix();
                matrix.postRotate(readPictureDegree(path));
            }
            //放大倍数大于1.0就放大，不然在裁剪的时候会有白边
            if (dealInitZoom && destZoom > 1.0f) {
                if (null == matrix) {
                    matrix = new Matrix();
                }
                matrix.postScale((float) destZoom, (float) destZoom);
            }

            //由于采样取整问题,过度放大到与屏幕相同
            if (null != matrix) {
                // Only rebuilt when a rotation or a zoom was requested; filtering smooths the
                // enlarged pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    private void setListeners() {
        // The crop comes from the view. When both output sizes are non-zero, it is rescaled to
        // exactly outputX by outputY, shown in the view, and saved on a worker thread. A missing
        // or recycled crop just finishes the activity without a result.
        mOkBton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Ignores repeated taps once a save has begun.
                if (mSaving)
                    return;
                mSaving = true;

                Bitmap croppedBitmap = mViewTouchImage.getCroppedBitmap();
                if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                    //可能会存在精度误差，按输出尺寸再缩放一次
                    if ((0 != mOutputX) && (0 != mOutputY)) {
                        croppedBitmap = BitmapUtil.transform(new Matrix(), croppedBitmap, mOutputX, mOutputY, true, true);
                    }
                    // Replaces the editable image with the final crop while the save runs.
                    mViewTouchImage.setImageBitmapResetBase(croppedBitmap, true);
                    mViewTouchImage.center(true, true);

                    final Bitmap finalCroppedBitmap = croppedBitmap;
                    new Thread(new Runnable() {
                        public void run() {
                            saveOutput(finalCroppedBitmap);
                        }
                    }).start();
                } else {
                    System.gc();
                    finish();
                }
            }
        });

        mBackBton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // An explicit cancel, so the caller sees RESULT_CANCELED.
                mActivity.setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        //顺时针旋转90度
        mClockwiseBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!mActivity.isFinishing()) {
                    // Rotation is applied by the crop view; taps are ignored once the activity is
                    // finishing.
                    mViewTouchImage.rotate(90);
                }
            }
        });
        //逆时针旋转90度
        mAntiClockwiseBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!mActivity.isFinishing()) {
                    mViewTouchImage.rotate(-90);
                }
            }
        });
    }

    private void setWidgetEnable(boolean enable) {
        mOkBton.setClickable(enable);
        mBackBton.setClickable(enable);
        mClockwiseBtn.setClickable(enable);
        mAntiClockwiseBtn.setClickable(enable);
    }

    /**
     * Runs on the save worker thread, so dialog changes are sent as handler messages. The bitmap
     * is written through the ContentResolver to a file URI built from the output path, at quality
     * 75. RESULT_OK, with the source path in the "orgPath" extra, is set only when no IOException
     * occurred; the activity finishes either way.
     */
    final void saveOutput(final Bitmap croppedBitmap) {
        LoggerEx.i("crop", String.format("w:%d h:%d", croppedBitmap.getWidth(), croppedBitmap.getHeight()));

        Message msg = handler.obtainMessage();
        msg.what = MSG_SHOW_DIALOG;
        msg.obj = "保存中...";
        handler.sendMessage(msg);
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            boolean failed = false;
            try {
                File file = new File(mSaveUri);
                // This local Uri lives only inside the try block; the result Intent below is built
                // from the field's string.
                Uri mSaveUri = Uri.fromFile(file);
                outputStream = mContentResolver.openOutputStream(mSaveUri);
                if (outputStream != null) {
                    croppedBitmap.compress(mOutputFormat, 75, outputStream);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                failed = true;
            } finally {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Bundle extra = new Bundle();
            // The reported original path follows the same precedence as loading: the data URI
            // first, then the input path.
            if (mInputUri != null) {
                try {
                    extra.putString("orgPath", FilePathUtils.getPath(mActivity, mInputUri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                extra.putString("orgPath", mImgUri);
            }
            if (!failed) {
                mActivity.setResult(Activity.RESULT_OK, new Intent(mSaveUri).putExtras(extra));
            }
        }

        handler.post(new Runnable() {
            public void run() {
                if (!mActivity.isFinishing()) {
                    mViewTouchImage.setImageBitmap(null);
                    croppedBitmap.recycle();
                }
            }
        });
        handler.sendEmptyMessage(MSG_HIDE_DIALOG);
        finish();
    }

    /**
     * Bound to the main looper, so each message is handled on the UI thread, and messages are
     * dropped once the activity is finishing. The display case shows the decoded bitmap and queues
     * the hint 200 ms later. The other cases show or hide the progress dialog or the hint label.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new Handler(mActivity.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    if (!mActivity.isFinishing()) {
                        switch (msg.what) {
                            case MSG_IMAGE_DISPLAY:
                                mViewTouchImage.setImageBitmap(displayBitmap);
                                handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_POPINFO), 200);
                                break;
                            case MSG_SHOW_DIALOG:
                                // The dialog is indeterminate and cannot be cancelled by the user;
                                // the message object supplies its text.
                                mProgressDialog = ProgressDialog.show(mActivity, "", (String) msg.obj, true, false);
                                break;
                            case MSG_HIDE_DIALOG:
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();
                                break;
                            case MSG_SHOW_POPINFO:
                                showTvPopInfo(CropImageActivity.this);
                                break;
                            case MSG_HIDE_POPINFO:
                                hideTvPopInfo(CropImageActivity.this);
                                break;
                        }
                    }
                }
            };
        }
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Crop view looked up in onCreate; the loader thread sets its crop frame size through
     * compressImageFromFile before the bitmap is displayed.
     */
    ViewCropImage mViewTouchImage = null;

}
