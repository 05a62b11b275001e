/*
 * Shows one photo in a crop view and turns the user's framing into crop missions run on a small
 * thread pool. Parameters come from newInstance arguments or from setParams. startDecode runs a
 * DecodeTask, which loads the image via decodeSample; decodeSample also sizes the crop rect. When
 * setParams moves to another photo after the current one was reframed, addMission snapshots the
 * view's cropped bitmap and matrices into a CropMission; otherwise the current crop info goes to
 * SelectPhotoActivity. exitCrop waits while missions run, then frees the bitmap and returns to the
 * album or photo list.
 */
package com.iflytek.crop;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.callshow.utils.StringUtil;
import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.BaseFragment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CropImageFragment extends BaseFragment implements View.OnClickListener {

	static final String TAG = CropImageFragment.class.getSimpleName();
	ViewCropImage cropView;
	private View leftRotateButton;
	private ImageView cropButton;
	Bitmap bitmap;
	private boolean single;
	String orgPath;
	String destPath;
	int width;
	int height;
	ContentResolver resolver;
	Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
	boolean saving = false;
	private int rotate;

	/**
	 * Holds suppMatrix then baseMatrix, filled only by newInstance and read once in createView.
	 */
	protected Object[] matrixArgs;
	CropCallback callback;
	private boolean started = false;
	/**
	 * Set by exitCrop while missions are still running, so repeated exitCrop calls return at once;
	 * reset through clearPendingSave.
	 */
	boolean pendingSave = false;
	/**
	 * With baseMatrix, this is the framing last stored for the current photo; setParams composes
	 * base then supp and compares the result with the view's matrices.
	 */
	Matrix suppMatrix = new Matrix();
	Matrix baseMatrix = new Matrix();
	PhotoProcessConfig config;

	/**
	 * Two threads and a queue of two. addMission submits only while fewer than two missions are in
	 * runningMissions; further missions wait in pendingMissions.
	 */
	ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(2));
	LinkedBlockingQueue<CropMission> runningMissions = new LinkedBlockingQueue<CropMission>();
	LinkedBlockingQueue<CropMission> pendingMissions = new LinkedBlockingQueue<CropMission>();

	static Bitmap decodeBitmap(CropImageFragment fragment, String path) {
		return fragment.decodeSample(path);
	}

	/**
	 * Always returns false after clearing the flag.
	 */
	static boolean clearSaving(CropImageFragment fragment) {
		fragment.saving = false;
		return false;
	}

	/**
	 * Created on first request and reused afterwards.
	 */
	static CropCallback getCallback(CropImageFragment fragment) {
		if (fragment.callback == null) {
			fragment.callback = new CropCallbackImpl(fragment);
		}
		return fragment.callback;
	}

	static boolean clearPendingSave(CropImageFragment fragment) {
		fragment.pendingSave = false;
		return false;
	}

	public static CropImageFragment newInstance(boolean single, String orgPath, String destPath, int width, int height,
			Matrix suppMatrix, int rotate, Matrix baseMatrix) {
		CropImageFragment instance = new CropImageFragment();
		Bundle args = new Bundle();
		args.putBoolean("single", single);
		args.putInt("width", width);
		args.putInt("height", height);
		args.putString("orgPath", orgPath);
		args.putString("destPath", destPath);
		args.putInt("rotate", rotate);
		// The matrices are kept on the instance, not in the arguments bundle, so createView uses
		// matrixArgs only when it has been set here.
		instance.matrixArgs = new Object[] { suppMatrix, baseMatrix };
		instance.setArguments(args);
		return instance;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read first, and saved state then overrides paths and size. Rotate and the
		// matrices are not saved, so they come only from the arguments and matrixArgs.
		Bundle args = getArguments();
		if (args != null) {
			single = args.getBoolean("single");
			orgPath = args.getString("orgPath");
			destPath = args.getString("destPath");
			width = args.getInt("width");
			height = args.getInt("height");
			rotate = args.getInt("rotate");
		}
		// Matrix.set copies the values, so later changes to the caller's matrices do not reach
		// this fragment.
		if (matrixArgs != null) {
			suppMatrix.set((Matrix) matrixArgs[0]);
			baseMatrix.set((Matrix) matrixArgs[1]);
		}
		View view = inflater.inflate(R.layout.fragment_crop_image, container, false);
		if (null != savedInstanceState) {
			restoreState(savedInstanceState);
		}
		leftRotateButton = view.findViewById(R.id.leftRotateBtn);
		cropButton = (ImageView) view.findViewById(R.id.cropbtn);
		cropView = (ViewCropImage) view.findViewById(R.id.corp_iamge);
		// Missing paths trigger exitCrop at once, but the icon update and decode below still run.
		if (!hasPaths(orgPath, destPath)) {
			exitCrop();
		}
		updateCropIcon();
		startDecode(rotate);
		leftRotateButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		return view;
	}

	private void updateCropIcon() {
		// width / height is integer division before the float conversion. A portrait size gives 0
		// and the 16:9 icon; a width from height up to below twice height gives 1 and the 1:1
		// icon. For example, 1080x1920 gives 0, and 1080x1080 gives 1.
		float whRatio = width / height;
		int ratio = (int) whRatio;
		switch (ratio) {
		case 1:
			cropButton.setImageResource(R.drawable.mv_cut_1_1);
			break;
		case 0:
			cropButton.setImageResource(R.drawable.mv_cut_16_9);

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (mActivity.isFinishing()) {
			return;
		}
		switch (view.getId()) {
		case R.id.leftRotateBtn:
			this.cropView.rotateBy(-90);
			break;
		case R.id.cropbtn:
			// Toggles the aspect: ratio 1 switches to the 9:16 config and ratio 0 to 1:1, while
			// other ratios keep a default PhotoProcessConfig. The new height is maxWidth * scaleH
			// / scaleW, and the image is decoded again with the view's current rotation.
			float whRatio = width / height;
			int ratio = (int) whRatio;
			config = new PhotoProcessConfig();
			switch (ratio) {
			case 1:
				config = PhotoProcessConfig.getConfig_9_16();
				break;
			case 0:
				config = PhotoProcessConfig.getConfig_1_1();
				break;
			default:
				break;
			}
			int showWidth = config.getMaxWidth();
			int showHeight = (int) ((float) showWidth * config.getScaleH() / config.getScaleW());
			width = showWidth;
			height = showHeight;
			updateCropIcon();
			startDecode(cropView.getDisplayedRotation());
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Rotate and the matrices are not saved here, so a restore takes them from the arguments
		// again.
		if (null != outState) {
			outState.putBoolean("single", single);
			outState.putInt("width", width);
			outState.putInt("height", height);
			outState.putString("orgPath", orgPath);
			outState.putString("destPath", destPath);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			single = savedInstanceState.getBoolean("single");
			orgPath = savedInstanceState.getString("orgPath");
			destPath = savedInstanceState.getString("destPath");
			width = savedInstanceState.getInt("width");
			height = savedInstanceState.getInt("height");
		}
	}

	@Override
	public void onResume() {
		// Checked before super.onResume, so a fragment whose paths were cleared leaves as soon as
		// it is shown again.
		if (!hasPaths(orgPath, destPath)) {
			exitCrop();
		}
		super.onResume();
	}

	private static boolean hasPaths(String orgPath, String destPath) {
		return !StringUtil.isBlank(orgPath) && !StringUtil.isBlank(destPath);
	}

	/**
	 * While missions run, this only shows progress and sets pendingSave. Otherwise it clears the
	 * paths, recycles the bitmap, empties the view and resets the adapter folder. A back stack of
	 * one entry returns to the album list, a deeper one to the photo list, and one entry is
	 * popped; an empty back stack causes no navigation.
	 */
	public final void exitCrop() {
		if (pendingSave)
			return;
		if (hasRunningMissions()) {
			((SelectPhotoActivity) mActivity).showProgress("保存中...");
			pendingSave = true;
		} else {
			((SelectPhotoActivity) mActivity).dismissProgress();
			orgPath = null;
			destPath = null;
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			cropView.setBitmapAndResetBase(null, true);
			System.gc();
			SelectPhotoActivity act = (SelectPhotoActivity) mActivity;
			act.setAdapterFolder("");
			int count = act.getSupportFragmentManager().getBackStackEntryCount();
			if (count > 0) {
				if (count == 1)
					act.switchFragment(AlbumFragment.class.getSimpleName());
				else
					act.switchFragment(PhotosFragment.class.getSimpleName());
				act.popOneBackStack();
				act.cropFragment = null;
			}
		}
	}

	public final void setParams(boolean single, String orgPath, String destPath, int width, int height,
			Matrix suppMatrix, int rotate, Matrix baseMatrix) {
		// Blank new paths are ignored. Identical paths and size are ignored too, even when the
		// matrices or rotation differ.
		if (!hasPaths(orgPath, destPath)) {
			return;
		}
		if (orgPath.equals(this.orgPath) && destPath.equals(this.destPath) && width == this.width
				&& height == this.height) {
			return;
		}
		Matrix mxt = new Matrix();
		mxt.set(this.baseMatrix);
		mxt.postConcat(this.suppMatrix);
		// If the view's matrices differ from the stored base-then-supp composite, the user
		// reframed the current photo, so it is queued for cropping before the switch. If they
		// match, only its crop info is reported.
		if (hasPaths(this.orgPath, this.destPath) && !cropView.matricesEqual(mxt)) {
			addMission();
		} else if (StringUtil.isNotBlank(this.orgPath)) {
			((SelectPhotoActivity) mActivity).updateCropInfo(this.orgPath, cropView.getSuppMatrix(), cropView.getDisplayedRotation(), cropView.getBaseMatrix(), config);
		}
		// Sizes of zero or below fall back to 1080.
		this.width = width <= 0 ? 1080 : width;
		this.height = height <= 0 ? 1080 : height;
		this.single = single;
		this.orgPath = orgPath;
		this.destPath = destPath;
		this.suppMatrix.set(suppMatrix);
		this.baseMatrix.set(baseMatrix);
		updateCropIcon();
		startDecode(rotate);
	}

	private void startDecode(int rotate) {
		// The third argument tells the task whether a bitmap had already been decoded before.
		DecodeTask task = new DecodeTask(this, rotate, bitmap == null);
		task.execute(orgPath);
	}

	private boolean hasRunningMissions() {
		// Reads the size under the queue's own lock.
		synchronized (runningMissions) {
			return !this.runningMissions.isEmpty();
		}
	}

	/**
	 * Copies the view's matrices because the view keeps changing after the mission is queued. A
	 * mission is submitted only while fewer than two are running; otherwise it is parked in
	 * pendingMissions.
	 */
	private synchronized void addMission() {
		if (!hasPaths(orgPath, destPath))
			return;
		Matrix suppCopy = new Matrix();
		suppCopy.set(cropView.getSuppMatrix());
		Matrix baseCopy = new Matrix();
		baseCopy.set(cropView.getBaseMatrix());
		CropMission cropMission = new CropMission(this, width, height, this.orgPath, this.destPath, cropView.getCroppedBitmap(),
				suppCopy, cropView.getDisplayedRotation(), baseCopy);
		if (this.runningMissions.size() >= 2) {
			this.pendingMissions.add(cropMission);
		} else {
			this.runningMissions.add(cropMission);
			MissionRunner task = new MissionRunner(this);
			task.mission = cropMission;
			executor.execute(task);
		}
		Logger.log()
				.i(TAG + String.format("add mission %s : run:%d wait:%d", orgPath, runningMissions.size(), pendingMissions.size()));
	}

	/**
	 * Two-pass decode aimed at a width of about 1080. For example, 4000 px gives a sample of 3.7,
	 * cut to 3, which BitmapFactory rounds down to 2, giving about 2000 px. Any failure returns
	 * null.
	 */
	private Bitmap decodeSample(String path) {
		float outputWidth = 1080f;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;

			float loadWidth = options.outWidth;
			float loadHeight = options.outHeight;
			Logger.log().i("crop src size: w=" + loadWidth + ", h=" + loadHeight);
			float sample = loadWidth / outputWidth;
			if (sample < 1) {
				sample = 1;
			}

			options.inSampleSize = (int) sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);

			loadWidth = bitmap.getWidth();
			loadHeight = bitmap.getHeight();
			Logger.log().i("crop decoded size: w=" + loadWidth + ", h=" + loadHeight);

			float mCropRectWidth = 0;
			float mCropRectHeight = 0;
			int screenWidth = DisplayUtil.getInstance(mActivity).screenWidth;
			// A landscape or square size fills the screen width. For example, 1920x1080 on a 1080
			// px screen gives 1080*1080/1920 = 607.5, so the rect is 1080x607. Otherwise the
			// screen width becomes the height, so 1080x1920 gives a 607x1080 rect.
			if (width != 0 && height != 0 && height <= width) {
				mCropRectWidth = screenWidth;
				float showHeight = (float) height / width * mCropRectWidth;
				mCropRectHeight = showHeight;

			} else {
				mCropRectHeight = screenWidth;
				float showWidth = (float) width / height * mCropRectHeight;
				mCropRectWidth = showWidth;
			}
			cropView.setCropRectWidth((int) mCropRectWidth);
			cropView.setCropRectHeight((int) mCropRectHeight);
			float scw = 1f, sch = 1f, scaleF = 1f;
			Matrix matrix = null;

			scw = loadWidth < mCropRectWidth ? mCropRectWidth / loadWidth : 1f;
			sch = loadHeight < mCropRectHeight ? mCropRectHeight / loadHeight : 1f;
			scaleF = scw > sch ? scw : sch;

			ExifInfo exif = null;
			if (Build.VERSION.SDK_INT >= 5) {
				exif = ExifUtil.readExifInfo(path);
			}

			// The mirror is posted before the rotation, and the upscale below comes last, so the
			// scale acts on the corrected orientation.
			if (exif != null && (exif.flipped || exif.rotation != 0)) {
				matrix = new Matrix();
				if (exif.flipped)
					matrix.postScale(-1f, 1f);
				if (exif.rotation != 0)
					matrix.postRotate(exif.rotation);
			}
			if (scaleF > 1f) {
				if (matrix == null)
					matrix = new Matrix();
				matrix.postScale(scaleF, scaleF);
			}
			// A new bitmap is made only when a flip, rotation or upscale was requested.
			if (matrix != null) {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
