/*
 * Holds a page of system push messages, each wrapped with its id, system type, validity window and
 * message type as read from a JSON object. The wrapper constructor accepts content given either as
 * a nested object or as a JSON string. Its title, description and validity accessors return null
 * or false when no message was built. getFormatStartDate trims the start time to the part before
 * its first space and caches the result.
 */
package com.iflytek.http.protocol.querysyspushmsg;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuerySysPushMsgResult extends BasePageResult {

	private static final long serialVersionUID = 1L;

	public QuerySysPushMsgResult() {
		mMessageList = new ArrayList<BaiduSystemPushMessageWrapper>();
	}

	public List<BaiduSystemPushMessageWrapper> mMessageList;

	public void addMessage(BaiduSystemPushMessageWrapper message) {
		mMessageList.add(message);
	}

	public int size() {
		return mMessageList.size();
	}

	public boolean isEmpty() {
		return mMessageList.isEmpty();
	}

	public static class BaiduSystemPushMessageWrapper implements Serializable {

		private static final long serialVersionUID = 1L;

		// id
		public String mPushMessageID;

		// 消息体
		public BaiduPushMessage mMessage;

		// 系统类型
		public String mSystemType;

		// 有效开始时间
		public String mPushStartTime;

		// 有效结束时间
		public String mPushEndTime;

		// 推送消息类型
		public String mMessageType;

		public String mFormatPushStartTime;

		public BaiduSystemPushMessageWrapper() {
		}

		/**
		 * The result is kept in mFormatPushStartTime, but a null result is recomputed on every
		 * call.
		 */
		public String getFormatStartDate() {
			if (mFormatPushStartTime == null) {
				mFormatPushStartTime = formatStartDate();
			}
			return mFormatPushStartTime;
		}

		private String formatStartDate() {
			if (mPushStartTime == null) {
				return null;
			}
			// Keeps only the text before the first space, dropping a trailing clock time. With no
			// space, or a leading space (index 0), the whole string is returned.
			int blankIndex = mPushStartTime.indexOf(" ");
			if (blankIndex > 0) {
				return mPushStartTime.substring(0, blankIndex);
			}
			return mPushStartTime;
		}

		public BaiduSystemPushMessageWrapper(JSONObject jsonObject) {
			// Each key is copied only if present, so absent keys leave their fields null.
			if (jsonObject.containsKey("pushmsgid")) {
				mPushMessageID = jsonObject.getString("pushmsgid");
			}

			if (jsonObject.containsKey("systemtype")) {
				mSystemType = jsonObject.getString("systemtype");
			}

			if (jsonObject.containsKey("pushstarttime")) {
				mPushStartTime = jsonObject.getString("pushstarttime");
			}

			if (jsonObject.containsKey("pushendtime")) {
				mPushEndTime = jsonObject.getString("pushendtime");
			}

			if (jsonObject.containsKey("msgtype")) {
				mMessageType = jsonObject.getString("msgtype");
			}

			if (jsonObject.containsKey("content")) {
				try {
					JSONObject jsonMessage = jsonObject.getJSONObject("content");
					if (jsonMessage != null) {
						mMessage = new BaiduPushMessage(jsonMessage);
					}
				} catch (Exception e) {
					// When content is not a JSON object, it is read as a string and parsed as
					// JSON. An empty string leaves mMessage null.
					String content = jsonObject.getString("content");
					if (!StringUtils.isNotEmpty((CharSequence) content)) {
						return;
					}
					JSONObject object = JSONObject.parseObject(content);
					if (object != null) {
						mMessage = new BaiduPushMessage(object);
					}
				}
			}
		}

		public String getTitle() {
			return mMessage != null ? mMessage.getTitle() : null;
		}

		public String getDescription() {
			return mMessage != null ? mMessage.getDescription() : null;
		}

		public boolean isMsgValid() {
			return mMessage != null && mMessage.isNotificationValid();
		}

	}
}
