/*
 * Sends the text through TencentWeibo, as a picture post when a photo stream is set, and treats a
 * failed storage load as an expired token. Success is reported only when the reply's "msg" field
 * is "ok".
 */
package com.iflytek.share;

import android.content.Context;

import com.iflytek.share.tencent.TencentWeibo;

public class ShareToTencentWeiboTask extends ShareTask {

	private TencentWeibo mTencentWeibo = new TencentWeibo();
	private static final String TENCENT_PHOTO_FILENAME = "tencent.png";

	public ShareToTencentWeiboTask(Context context) {
		super(context);
		mShareId = ShareConstants.SHARE_ITEM_TENCENT_WEIBO;
	}

	@Override
	public void doTask() {
		shareContentStart();

		if (!mTencentWeibo.loadStorage(mContext)) {
			shareAccessTokenExpired();
			return;
		}
		
		String result = "";

		if (mPhotoInputStream != null) {
			String photoFilePath = getFilePath(mPhotoInputStream, TENCENT_PHOTO_FILENAME);
			if (photoFilePath == null || "".equals(photoFilePath.trim())) {
				shareContentFailed();
				return;
			}
			result = mTencentWeibo.sendPicWeibo(mShareContent, photoFilePath, mContext);
			// The temporary photo file is deleted right after the send, before the reply is
			// checked.
			clearPhotoFile();
		} else {
			result = mTencentWeibo.sendTextWeibo(mShareContent, mContext);
		}

		if (result == null || "".equals(result.trim())) {
			shareContentFailed();
		} else {
			String retValue = ShareTaskHelper.getValueFromJson(result, "msg");
			// getValueFromJson returns an empty string for bad or missing JSON, so trim is always
			// called on a non-null value.
			if ("ok".equals(retValue.trim())) {
				shareContentSuccess();
			} else {
				shareContentFailed();
			}
		}
	}

}
