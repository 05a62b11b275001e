/*
 * Lets the user take or pick a photo, crop it, and hand the cropped bitmap and its file path to a
 * listener. show() builds a small dialog whose buttons start either the camera or an image picker
 * through the host Activity, each writing to a new timestamped file held in mCurPicFile. The host
 * Activity must forward its results to onActivityResult, which routes by request code from capture
 * or pick into CropImageActivity and, when cropping returns, decodes that same file for the
 * listener.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.iflytek.control.dialog.TipDialog;
import com.iflytek.crop.CropImageActivity;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.internal.AlbumItemClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Serves as its own click listener for the dialog's views and as the dialog's dismiss listener.
 */
public class SelectCamaraOrPicBrowserDialog implements DialogInterface.OnDismissListener,
		View.OnClickListener {
	/**
	 * Called once a picture has been decoded, with the bitmap and the absolute path of the file it
	 * was read from.
	 */
	public interface OnSelectListener {
		public void onSelectPicSuccess(Bitmap curBitmap, String savePath);
	}

	private OnSelectListener mListener;
	private View mRoot;
	private View mSelectCamara;
	private View mSelectPicBrowser;
	private View mCancel;
	private TipDialog mDialog;
	private Context mContext;
	/**
	 * Used both as the crop aspect ratio and as the output size hint; the constructor replaces
	 * these defaults.
	 */
	private int mPicWidth = 100;
	private int mPicHeight = 100;
	/**
	 * Shared between the launch methods and onActivityResult: it is set before an activity is
	 * started and read when its result comes back.
	 */
	private File mCurPicFile = null;

	/**
	 * Distinct request codes so onActivityResult can tell capture, crop and pick results apart.
	 */
	public static final int TAKE_BIG_PICTURE = 501;
	public static final int CROP_BIG_PICTURE = 502;
	public static final int CHOOSE_BIG_PICTURE = 503;

	/**
	 * The context is later cast to Activity to start activities for result, so it must be an
	 * Activity.
	 */
	public SelectCamaraOrPicBrowserDialog(Context context, String strTitle,
			int pWidth, int pHeight) {
		mContext = context;
		mPicWidth = pWidth;
		mPicHeight = pHeight;
	}

	public void setListener(OnSelectListener listener) {
		mListener = listener;
	}

	/**
	 * The dialog is built lazily and rebuilt after each dismiss, because dismiss() clears the
	 * reference.
	 */
	public void show() {
		if (mDialog == null) {
			createDialog();
		}
		mDialog.show();
	}

	private void createDialog() {
		// Inflates with the application context, while the dialog itself uses mContext.
		LayoutInflater inflater = LayoutInflater.from(MyApplication
				.getInstance());
		View view = inflater
				.inflate(R.layout.select_camara_or_picbrowser_dialog, null);
		mRoot = view.findViewById(R.id.root);
		mRoot.setOnClickListener(this);

		mSelectCamara = view.findViewById(R.id.select_camara);
		mSelectPicBrowser = view.findViewById(R.id.select_pic_browser);
		mCancel = view.findViewById(R.id.select_cancel);

		mSelectCamara.setOnClickListener(this);
		mSelectPicBrowser.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		mDialog = new TipDialog(mContext);

		mDialog.setContentView(view);

		mDialog.getWindow().setWindowAnimations(R.style.dialog_pop_anim);
		mDialog.setCancelable(true);
		// Back can close the dialog, but a touch outside it cannot.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(this);
	}

	/**
	 * Nulling the reference means the next show() creates fresh views and listeners.
	 */
	private void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Without a listener nothing could receive the picture, so any tap just closes the dialog.
		if (mListener == null) {
			dismiss();
			return;
		}
		switch (v.getId()) {
		case R.id.root:
			break;
		case R.id.select_camara:
			getPicFromCapture();
			break;
		case R.id.select_pic_browser:
			getPicFromContent(1, 1, mPicWidth, mPicHeight);
			break;
		default:
			break;
		}
		// Runs for every handled id, so tapping the root area or cancel also closes the dialog.
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	public final void toast(int resId) {
		if (mContext != null) {
			Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从照相机获取图片
	 */
	private void getPicFromCapture() {
		// 判断是否挂载了SD卡
		String savePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			StoragePathHelper.getInstance();
			savePath = StoragePathHelper.getPicDir();

		} else {
			// 没有挂载SD卡，无法保存文件
			toast(R.string.sd_inexistence_tips);
			return;
		}
		String fileName = getPhotoFileName();
		// The file is chosen before the camera starts so the result handler knows where the photo
		// was saved.
		mCurPicFile = new File(savePath, fileName);
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurPicFile));
			((Activity) mContext).startActivityForResult(intent,
					TAKE_BIG_PICTURE);
			return;
		} catch (Exception e) {
			toast(R.string.cant_open_camera);
		}
	}

	private void getPicFromContent(int aspectX, int aspectY, int outputX,
			int outputY) {
		try {
			Intent intent = getPhotoPickIntent(aspectX, aspectY, outputX,
					outputY);
			((Activity) mContext).startActivityForResult(intent,
					CHOOSE_BIG_PICTURE);
		} catch (Exception e) {
			toast(R.string.cant_open_DCIM);
		}
	}

	/**
	 * 创建从相册选取图片的 Intent，并准备保存图片的文件
	 */
	public final Intent getPhotoPickIntent(int aspectX, int aspectY, int outputX,
			int outputY) {
		StoragePathHelper.getInstance();
		String savePath = StoragePathHelper.getPicDir();
		String fileName = getPhotoFileName();
		mCurPicFile = new File(savePath, fileName);

		Intent intent;
		// The picker type chosen here must match the branch taken in onActivityResult, which asks
		// the same method again.
		if (!AlbumItemClickListener.useGetContentPicker()) {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
		}
		return intent;
	}

	/**
	 * A name is built from 'IMG'_yyyyMMdd_HHmmss, so a photo taken at 09:05:03 ends in
	 * _090503.jpg; two calls in the same second give the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
		return dateFormat.format(date) + ".jpg";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored and leave mCurPicFile as it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == TAKE_BIG_PICTURE) {
			if (mCurPicFile == null) {
				toast(R.string.start_crop_failed);
			} else {
				startCropImage(mPicWidth, mPicHeight,
						(mCurPicFile.getAbsolutePath()), CROP_BIG_PICTURE);
			}
		} else if (requestCode == CHOOSE_BIG_PICTURE) {
			if (mCurPicFile == null) {
				toast(R.string.start_crop_failed);
			} else if (!AlbumItemClickListener.useGetContentPicker()) {
				// Tries the prepared file first; when it cannot be read, the decode returns null
				// and the picked URI is used instead.
				Bitmap bitmap = decodeUriAsBitmap(Uri.fromFile(mCurPicFile));
				if (bitmap != null) {
					if (mListener != null) {
						mListener.onSelectPicSuccess(bitmap,
								(mCurPicFile.getAbsolutePath()));
					}
				} else {
					// Copies the picked image into mCurPicFile as full-quality JPEG so the crop
					// step can work on a local file.
					if (data != null) {
						try {
							Bitmap curBitmap = decodeUriAsBitmap(data.getData());
							FileOutputStream fileOutputStream = new FileOutputStream(
									mCurPicFile);
							curBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									fileOutputStream);
							fileOutputStream.close();
							curBitmap.recycle();
						} catch (Exception e) {
							e.printStackTrace();
							toast(R.string.start_crop_failed);
						}
	
						// Cropping starts even if the copy failed, after the failure toast has
						// been shown.
						startCropImage(mPicWidth, mPicHeight,
								(mCurPicFile.getAbsolutePath()), CROP_BIG_PICTURE);
					}
				}
			} else {
				// The content picker path always copies the returned URI into mCurPicFile before
				// cropping.
				try {
					Bitmap curBitmap = decodeUriAsBitmap(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							mCurPicFile);
					curBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fileOutputStream);
					fileOutputStream.close();
					curBitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
					toast(R.string.start_crop_failed);
				}

				startCropImage(mPicWidth, mPicHeight,
						(mCurPicFile.getAbsolutePath()), CROP_BIG_PICTURE);
			}
		} else if (requestCode == CROP_BIG_PICTURE) {
			if (mCurPicFile == null) {
				toast(R.string.start_crop_failed);
			} else {
				// The crop wrote over the same file, so decoding it now yields the cropped
				// picture.
				Bitmap bitmap = decodeUriAsBitmap(Uri.fromFile(mCurPicFile));
				if (bitmap != null && mListener != null) {
					mListener.onSelectPicSuccess(bitmap,
							(mCurPicFile.getAbsolutePath()));
				}
			}
		}
	}

	/**
	 * 处理图片
	 */
	private void startCropImage(final int aspectX, final int aspectY,
			String savePath, final int requestcode) {

		// Source and destination are the same path, so the crop replaces the file in place.
		CropImageActivity.start2((Activity) mContext, aspectX, aspectY,
				savePath, savePath, requestcode);

	}

	/**
	 * Returns null and shows a toast when nothing could be decoded; a missing file returns null at
	 * once with no toast.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;

		InputStream inputStream = null;

		BitmapFactory.Options options;
		boolean fHasException = false;
		ContentResolver cr = mContext.getContentResolver();

		// 先按原尺寸解码
		try {
			options = new BitmapFactory.Options();
			// A 4000 by 3000 image at 4 bytes per pixel needs 48,000,000 bytes, which can raise
			// OutOfMemoryError.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;// 默认的配置,每个图片像素占用4个字节.
			options.inPurgeable = true;// 内存不足时，允许回收
			options.inInputShareable = true;
			inputStream = cr.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			// Only running out of memory triggers the smaller retry below; other failures leave
			// bitmap null.
			fHasException = true;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// 内存不足时按 1/4 采样重新解码
		if (fHasException) {
			try {
				if (null != inputStream) {
					// The first stream is already closed, so a new one is opened for the second
					// attempt.
					inputStream = cr.openInputStream(uri);
				}
				options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;// 默认的配置,每个图片像素占用4个字节.
				options.inPurgeable = true;// 内存不足时，允许回收
				options.inInputShareable = true;
				// Sample size 4 keeps every fourth pixel per side, so 4000 by 3000 decodes to 1000
				// by 750, about 3,000,000 bytes.
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				toast(R.string.get_pic_failed);
				return null;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					inputStream = null;
				}
			}
		}
		// BitmapFactory returns null for data it cannot decode, which is reported the same way as
		// a failed retry.
		if (bitmap == null) {
			toast(R.string.get_pic_failed);
			return null;
		}
		return bitmap;
	}

}
