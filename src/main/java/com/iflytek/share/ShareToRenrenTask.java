/*
 * Shares to Renren either as a photo upload or as a status update, depending on whether a photo
 * stream is set. Both requests deliver their result to one of two listener fields rather than
 * returning it, and those listeners translate Renren outcomes into the base class's success,
 * failure and token-expired callbacks. The photo path first writes the stream to a temporary file,
 * and the upload listener deletes that file in every outcome.
 */
package com.iflytek.share;

import android.content.Context;

import com.iflytek.share.renren.AbstractRequestListener;
import com.iflytek.share.renren.AsyncRenren;
import com.iflytek.share.renren.PhotoHelper;
import com.iflytek.share.renren.PhotoUploadRequestParam;
import com.iflytek.share.renren.PhotoUploadResponseBean;
import com.iflytek.share.renren.Renren;
import com.iflytek.share.renren.RenrenError;
import com.iflytek.share.renren.StatusSetRequestParam;
import com.iflytek.share.renren.StatusSetResponseBean;

import java.io.File;

public class ShareToRenrenTask extends ShareTask {
	private static final String RENREN_PHOTO_FILENAME = "renren.png";
	private Renren mRenren;

	public ShareToRenrenTask(Context context) {
		super(context);
		mRenren = new Renren(ShareConstants.RENREN_API_KEY, ShareConstants.RENREN_APP_SECRET, ShareConstants.RENREN_APP_ID, mContext);
		mShareId = ShareConstants.SHARE_ITEM_RENREN;
	}

	@Override
	public void doTask() {
		shareContentStart();
		if (mPhotoInputStream != null) {
			PhotoUploadRequestParam photoUploadRequestParam = new PhotoUploadRequestParam();
			PhotoHelper photoHelper = new PhotoHelper(mRenren);

			// Blank text is not set as the caption, so the photo is uploaded without one.
			if (mShareContent != null && !"".equals(mShareContent.trim())) {
				photoUploadRequestParam.setCaption(mShareContent);
			}

			String fileName = getFilePath(mPhotoInputStream, RENREN_PHOTO_FILENAME);
			// getFilePath returns null on a write failure, in which case no upload is made and the
			// failure is reported at once.
			if (fileName == null || "".equals(fileName.trim())) {
				shareContentFailed();
			} else {
				File file = new File(fileName);
				photoUploadRequestParam.setFile(file);
				photoHelper.asyncUploadPhoto(photoUploadRequestParam, mAbstractRequestListener);
			}
		} else {
			StatusSetRequestParam param = new StatusSetRequestParam(mShareContent);
			AsyncRenren mAsyncRenren = new AsyncRenren(mRenren);

			try {
				// Errors thrown by this call are caught here, while errors reported by Renren
				// arrive through mRenrenRequestListener.
				mAsyncRenren.publishStatus(param, mRenrenRequestListener, true);
			} catch (Throwable e) {
				shareContentFailed();
			}
		}
	}

	private AbstractRequestListener<StatusSetResponseBean> mRenrenRequestListener = new AbstractRequestListener<StatusSetResponseBean>() {

		@Override
		public void onRenrenError(RenrenError renrenError) {
			// 错误码-4表示令牌已过期
			if (renrenError.getErrorCode() == -4) {
				shareAccessTokenExpired();
			} else {
				shareContentFailed();
			}
		}

		@Override
		public void onFault(Throwable fault) {
			shareContentFailed();
		}

		@Override
		public void onComplete(StatusSetResponseBean bean) {
			shareContentSuccess();
		}
	};

	private AbstractRequestListener<PhotoUploadResponseBean> mAbstractRequestListener = new AbstractRequestListener<PhotoUploadResponseBean>() {

		@Override
		public void onComplete(PhotoUploadResponseBean bean) {
			// The temporary photo file is removed before the outcome is reported, here and in both
			// failure callbacks.
			clearPhotoFile();
			shareContentSuccess();
		}

		@Override
		public void onRenrenError(RenrenError renrenError) {
			clearPhotoFile();
			if (renrenError.getErrorCode() == -4) {
				shareAccessTokenExpired();
			} else {
				shareContentFailed();
			}
		}

		@Override
		public void onFault(Throwable fault) {
			clearPhotoFile();
			shareContentFailed();
		}
	};
}
