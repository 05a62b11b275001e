/*
 * Crops a single image, given either as the intent's data URI or as an "input" path, and writes
 * the result to the "output" path. onCreate reads the extras and builds a CropHandler on the main
 * looper. The first time the window gains focus, a background thread is started; decodeInput loads
 * the image through decodeBitmap, then either finishes the activity or posts MSG_BITMAP_READY.
 * saveCroppedBitmap compresses the crop to outputPath, sets the result, queues SaveDoneRunnable
 * and MSG_SAVE_DONE on the handler, and then finishes. onDestroy clears everything still queued on
 * the handler.
 */
package com.iflytek.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.callshow.utils.StringUtil;
import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.CustomBaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageActivity extends CustomBaseActivity {

	ViewCropImage cropView = null;
	private TextView rightButton2 = null;
	private ImageView backButton = null;
	/**
	 * Decoded source image; decodeInput decodes only while this is still null.
	 */
	Bitmap bitmap;

	ContentResolver resolver = null;

	String inputPath;
	String outputPath = null;
	Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

	int outputX;
	int outputY;

	/**
	 * Set only through markSaved.
	 */
	boolean saved = false;

	Uri inputUri;

	Handler handler;
	ProgressDialog circleProgressDialog;
	/**
	 * Taken from the "dealRotate" extra, defaulting to false; when true, decodeBitmap turns the
	 * image by its EXIF orientation.
	 */
	private boolean dealRotate = false;
	/**
	 * No method here changes it, so decodeBitmap upscales whenever the decoded image is smaller
	 * than the crop rect.
	 */
	private boolean shouldScale = true;
	
	private Button rightRotateButton = null;
	private Button leftRotateButton = null;

	/**
	 * Path last handed to decodeBitmap, reused there for the EXIF read.
	 */
	private String currentPath;

	private final int MSG_BITMAP_READY = 257;
	private final int MSG_SHOW_PROGRESS = 258;
	private final int MSG_SAVE_DONE = 259;

	/**
	 * The data URI takes precedence over the "input" path. A URI that cannot be resolved is logged
	 * and leaves bitmap null, and a null bitmap finishes the activity instead of posting
	 * MSG_BITMAP_READY.
	 */
	static void decodeInput(CropImageActivity activity) {
		if (activity.bitmap == null) {
			if (activity.inputUri != null) {
				try {
					activity.bitmap = activity.decodeBitmap(UriUtil.getPath(activity, activity.inputUri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (StringUtil.isNotBlank(activity.inputPath)) {
				activity.bitmap = activity.decodeBitmap(activity.inputPath);
			}
		}
		if (activity.bitmap == null) {
			activity.finish();
		} else {
			activity.handler.sendMessage(Message.obtain(activity.handler, activity.MSG_BITMAP_READY));
		}
	}

	/**
	 * Progress text and completion go through the handler rather than to views directly. With no
	 * output path, nothing is written and no result is set, so the caller receives the default
	 * cancelled result; the completion messages and finish still happen.
	 */
	static void saveCroppedBitmap(CropImageActivity activity, Bitmap bitmap) {
		Logger.log().i(
				"crop:" + String.format("w:%d h:%d", bitmap.getWidth(), bitmap.getHeight()));
		Message message = activity.handler.obtainMessage();
		message.what = activity.MSG_SHOW_PROGRESS;
		message.obj = "保存中...";
		activity.handler.sendMessage(message);
		if (activity.outputPath != null) {
			OutputStream stream = null;
			// Stays false when the stream cannot be opened or compress fails; quality 75 applies
			// only to lossy formats such as JPEG.
			boolean written = false;
			try {
				Uri uri = Uri.fromFile(new File(activity.outputPath));
				stream = activity.resolver.openOutputStream(uri);
				if (stream != null)
					written = bitmap.compress(activity.outputFormat, 75, stream);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Errors while closing are caught and logged so that the result and cleanup steps
				// below still run.
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Bundle bundle = new Bundle();
			// "orgPath" reports the source: the path resolved from the URI, or else the input
			// path.
			if (activity.inputUri != null) {
				try {
					bundle.putString("orgPath", UriUtil.getPath(activity, activity.inputUri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bundle.putString("orgPath", activity.inputPath);
			}
			// the output path is passed back as the intent action
			if (written)
				activity.setResult(Activity.RESULT_OK, new Intent(activity.outputPath).putExtras(bundle));
		}
		// Both are queued on the handler before finish is called, so they run on the handler's
		// looper after this method returns.
		activity.handler.post(new SaveDoneRunnable(activity, bitmap));
		activity.handler.sendEmptyMessage(activity.MSG_SAVE_DONE);
		activity.finish();
	}

	static boolean markSaved(CropImageActivity activity) {
		activity.saved = true;
		return true;
	}
	
	/**
	 * Does not set "dealRotate", so images opened this way are not turned by EXIF. The format is
	 * always JPEG and is passed by its enum name, which onCreate turns back with valueOf.
	 */
	public static void start2(Activity context, int outX, int outY,
			String input, String output, int requestCode) {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("outputX", outX);
		intent.putExtra("outputY", outY);
		intent.putExtra("input", input);
		intent.putExtra("output", output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);

		resolver = getContentResolver();

		cropView = (ViewCropImage) findViewById(R.id.corp_iamge);
		rightButton2 = (TextView) findViewById(R.id.right_btn);
		backButton = (ImageView) findViewById(R.id.title_goback);
		rightRotateButton = (Button) findViewById(R.id.rightRotateBtn);
		leftRotateButton = (Button) findViewById(R.id.leftRotateBtn);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			inputPath = extras.getString("input");
			outputPath = extras.getString("output");

			// The format extra is read only when there is an output path; valueOf throws if the
			// name is not a CompressFormat constant.
			if (outputPath != null) {
				String outFormat = extras.getString("outputFormat");
				if (outFormat != null)
					outputFormat = Bitmap.CompressFormat.valueOf(outFormat);
			}

			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
			dealRotate = extras.getBoolean("dealRotate", false);
		}

		inputUri = intent.getData();

		// Created once and shared by the decode thread, the save path and the click listeners.
		if (handler == null)
			handler = new CropHandler(this, getMainLooper());

		rightButton2.setOnClickListener(new ActivityOkListener(this));

		backButton.setOnClickListener(new BackClickListener(this));
		rightRotateButton.setOnClickListener(new RightRotateListener(this));
		leftRotateButton.setOnClickListener(new LeftRotateListener(this));
	}

	private boolean decodeStarted = false;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Only the first focus gain starts decoding; later focus changes, such as returning from
		// another screen, start no second thread.
		if(hasFocus && !decodeStarted) {
			decodeStarted = true;
			new Thread(new CropRunnable(this)).start();
		}
	}
	
	/**
	 * Maps the EXIF orientation to clockwise degrees. Mirrored orientations keep only their turn:
	 * FLIP_VERTICAL counts as 180, TRANSPOSE as 270 and TRANSVERSE as 90. FLIP_HORIZONTAL, a
	 * missing tag or an unreadable file all give 0.
	 */
	private static int getExifRotation(String imgPath) {
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
            												ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            	degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            	degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
            	degree = 270;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
            	degree = 270;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
            	degree = 90;
                break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
		return 0;
	}
	
	/**
	 * Reads the bounds first, then decodes with a subsample aimed at a width of about 640. For
	 * example, 3000 px wide gives 4.6875, so inSampleSize is 4, giving about 750 px; BitmapFactory
	 * rounds the sample down to a power of two. Any failure, including a file that decodes to
	 * null, is caught and yields null.
	 */
	private Bitmap decodeBitmap(String path) {
		float outputWidth = 640f;
		try {
			currentPath = path;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			BitmapFactory.decodeFile(currentPath, options);
			options.inJustDecodeBounds = false;

			float loadWidth = options.outWidth;
			float loadHeight = options.outHeight;
			Logger.log().i(
					"crop: src size: w=" + loadWidth + ", h=" + loadHeight);

			float sample = loadWidth / outputWidth;
			if (sample < 1)
				sample = 1;

			options.inSampleSize = (int) sample;
			Bitmap rBitmap = BitmapFactory.decodeFile(currentPath, options);

			loadWidth = rBitmap.getWidth();
			loadHeight = rBitmap.getHeight();

			Logger.log().i(
					"crop: decoded size: w=" + loadWidth + ", h=" + loadHeight);

			float mCropRectWidth = 0;
			float mCropRectHeight = 0;
			// The crop rect starts as a square of screen width, and only a landscape output
			// shrinks its height. For example, a 1080 px screen with 1280x720 output gives
			// 1080*720/1280 = 607.5, cut to 607. A portrait output or a zero size keeps the
			// square.
			int screenWidth = DisplayUtil.getInstance(this).screenWidth;
			mCropRectWidth = screenWidth;
			mCropRectHeight = screenWidth;
			if (outputX != 0 && outputY != 0) {
				if (outputY < outputX)
					mCropRectHeight = mCropRectHeight * ((float) outputY / (float) outputX);
			}

			cropView.setCropRectWidth((int) mCropRectWidth);
			cropView.setCropRectHeight((int) mCropRectHeight);
			cropView.setInitEmptyMarginBottom(-1);
			float scw, sch, scaleF = 1f;
			Matrix matrix = null;

			// 检查缩放和宽高
			scw = loadWidth < mCropRectWidth ? mCropRectWidth / loadWidth : 1f;
			sch = loadHeight < mCropRectHeight ? mCropRectHeight / loadHeight
					: 1f;
			scaleF = scw > sch ? scw : sch;

			// 检查角度
			if (dealRotate) {
				// The rotation is posted before the scale, so the scale is applied to the
				// already-rotated image.
				matrix = new Matrix();
				matrix.postRotate(getExifRotation(currentPath));
			}

			// 如果需要放大
			if (shouldScale && scaleF > 1f) {
				if (matrix == null)
					matrix = new Matrix();
				matrix.postScale(scaleF, scaleF);
			}

			// 如果matrix不为null
			if (matrix != null) {
				// A new bitmap is built only when rotation or scaling was requested; filtering
				// smooths the resampled pixels.
				rBitmap = Bitmap.createBitmap(rBitmap, 0, 0,
						rBitmap.getWidth(), rBitmap.getHeight(), matrix, true);
			}

			return rBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message, so no MSG_* handling reaches
		// the destroyed activity or its dialog.
		if (circleProgressDialog != null)
			circleProgressDialog.dismiss();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
