/*
 * Posts the task's text, and its photo stream when one is set, to the Kaixin records endpoint
 * through the shared Kaixin instance, then reports the outcome to the listener. A failed storage
 * load is reported as an expired token, and success requires a positive record id in the reply.
 */
package com.iflytek.share;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.share.kaixin.Kaixin;
import com.iflytek.share.kaixin.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于实现分享到开心网络的任务
 * 
 */
public class ShareToKaixinTask extends ShareTask {
	/**
	 * 调用开心同步URL得到结果后解析出rid即是开心同步返回的新增记录id
	 */
	private static final String TAG_RID = "rid";
	
	/**
	 * 用于处理开心同步的Helper类
	 */
	private Kaixin mKaixin = Kaixin.getInstance();

	/**
	 * 构造分享到开心的任务类
	 * @param context  上下文
	 */
	public ShareToKaixinTask(Context context) {
		super(context);
		// The config is copied from ShareConstants at construction, so initKaixinConfig must have
		// run before the task is created.
		mKaixin.initAppConfig(
				ShareConstants.KAIXIN_API_KEY, ShareConstants.KAIXIN_SECRET_KEY, ShareConstants.KAIXIN_AUTHORIZE_CALLBACK_URL);
		mShareId = ShareConstants.SHARE_ITEM_KAIXIN;
	}

	@Override
	public void doTask() {
		shareContentStart();

		if (!mKaixin.loadStorage(mContext)) {
			shareAccessTokenExpired();
			return;
		}

		try {
			Bundle params = new Bundle();
			params.putString("content", mShareContent);
			Map<String, Object> files = new HashMap<String, Object>();

			if (mPhotoInputStream != null) {
				files.put("filename", mPhotoInputStream);
			}

			String result = mKaixin.uploadContent(mContext, "/records/add.json",
					params, files);

			if (result == null)
				shareContentFailed();
			else {
				if (Util.parseRequestError(result) != null) {
					shareContentFailed();
				} else {
					if (getRecordID(result) > 0) {
						shareContentSuccess();
					} else {
						shareContentFailed();
					}
				}
			}
		} catch (Exception e) {
			// Any exception is reported as a failure, including a JSONException thrown by
			// getRecordID when the reply is not JSON.
			shareContentFailed();
		}
	}

	/**
	 * 调用开心同步URL得到结果后解析出rid即是开心同步返回的新增记录id
	 * @param jsonStr Json字符串
	 * @return 返回解析出的记录值
	 * @throws JSONException 解析Json过程中遇到的异常
	 */
	private long getRecordID(String jsonStr) throws JSONException {

		long rid = 0;
		
		if (jsonStr == null || "".equals(jsonStr.trim())) {
			return rid;
		}
		
		JSONObject json = new JSONObject(jsonStr);
		// optInt yields 0 when rid is absent, and doTask treats 0 as a failure.
		rid = json.optInt(TAG_RID);
		return rid;
	}

}
