/*
 * Receives Baidu push callbacks and turns pass-through messages into notifications or in-app
 * broadcasts. A successful bind marks push enabled, caches the IDs and registers the channel with
 * the server; a successful unbind clears the flag. onMessage parses JSON into a BaiduPushMessage,
 * drops it when the user turned push off or its ID was already seen, then shows system messages as
 * notifications and hands user messages to the logged-in user's cache. Tag and click callbacks
 * only log.
 */
package com.iflytek.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.iflytek.config.AppConfig;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.adduserchannel.AddUserChannelRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ClientSettings;
import com.iflytek.ui.data.MessageFilter;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 百度推送消息接收器 Push消息处理receiver。
 * onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调；
 * onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
	/**
	 * 收到推送消息的广播
	 */
	public static final String receivedMessageAction = "recved_sys_message_" + AppConfig.getInstance().appKey;
	/**
	 * Sent for a user message addressed to the logged-in user, next to receivedMessageAction for
	 * system messages; both carry the whole message under "msg".
	 */
	public static final String receivedUserMessageAction = "recved_user_message_" + AppConfig.getInstance().appKey;
	/** 清除系统推送消息的广播 */
	public static final String removeSysMessageAction = "remove_sys_message_"  + AppConfig.getInstance().appKey;
	/** 清除用户推送消息的广播 */
	public static final String removeUserMessageAction = "remove_user_message_"  + AppConfig.getInstance().appKey;

	/**
	 * Created per receiver instance and passed to every AddUserChannelRequest, so server replies
	 * come back through PushCallbackHandler holding this receiver.
	 */
	private HttpRequestListener2 requestCallback = new PushCallbackHandler(this);
		
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String logString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		LogUtils.debug("YYY", logString);
		
		// Binding counts as successful only with error code 0 and both IDs non-empty; anything
		// else leaves the push flag and cached account untouched.
		if(errorCode == 0 && StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(channelId)){
			//当绑定成功后保存推送账号信息			
			PushSettings.setPushEnabled(context, true);
			// The account is cached before the server request, so it is kept even if registering
			// the channel fails.
			CacheForEverHelper.saveBaiduAccount(new BaiduUserInfo(userId,channelId));
		
			FlowerCollector.onEvent(MyApplication.getInstance(), "add_userchannel");
			AddUserChannelRequest request = new AddUserChannelRequest(userId, channelId);		
			String cacheKey = request.getCacheKey();
			MyApplication.getInstance();
			RequestSender.sendRequest(request, requestCallback, cacheKey);
		}
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		LogUtils.debug(TAG, responseString);

		// Any nonzero code keeps push marked enabled.
		if (errorCode == 0) {
			// 解绑定成功
			PushSettings.setPushEnabled(context, false);
		}
		logUpdateContent();
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtils.debug(TAG, responseString);
		logUpdateContent();
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtils.debug(TAG, responseString);
		logUpdateContent();
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		LogUtils.debug(TAG, responseString);
		logUpdateContent();
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String responseString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		LogUtils.debug(TAG, responseString);
		
		// The JSON normally arrives as the message body; the custom content string is used only
		// when the body is empty.
		String customContent = message;//百度推送通过透传传递json字符串，而不是自定义参数
		if(StringUtils.isEmpty(message)){
			customContent = customContentString;
		}
		
		if(StringUtils.isNotEmpty(customContent)){
			try {
				// fastjson's parse returns Object, so a JSON array or invalid text throws here and
				// the catch below drops the message.
				JSONObject jsonObj = (JSONObject) JSONObject.parse(customContent);
				BaiduPushMessage msg = new BaiduPushMessage(jsonObj);
				
				if(msg.isNotification()){
					// Receipt is counted before the push-enabled and duplicate checks, so dropped
					// messages still appear at stage "1"; stage "2" below counts only those shown.
					StatHelper.getInstance().recordEvent(msg.mID, msg.mDescription, "1", "1");
					reportEvent("msg_receive", msg.mID, msg.mDescription);
				}
				ClientSettings pref = ClientSettings.loadSettings(context);
				
				// When push is off nothing is recorded as seen, so the same message ID can still
				// be handled after push is turned back on.
				if (!pref.isPushInfoOpen()){//不支持推送
					LogUtils.info("devtag", "不支持推送");
				} else {
				
				//判断已接收消息记录中是否存在相同msgID
				boolean exists = true;
				String msgID = msg.mID;
				// A message without an ID is never treated as a duplicate and never recorded, so
				// it is handled every time it arrives.
				if(StringUtils.isEmpty(msgID)){
					exists = false;
				} else {
					SharedPreferences sp = context.getSharedPreferences("pushmsg_rc_sts_file.xml", 0);
					exists = sp.getBoolean(msgID, false);
				}
				if(!exists){
					//记录已接收的消息ID
					msgID = msg.mID;
					if(StringUtils.isNotEmpty(msgID)){
						SharedPreferences.Editor edit = context.getSharedPreferences("pushmsg_rc_sts_file.xml", 0).edit();
						edit.putBoolean(msgID, true);
						// commit() writes synchronously, so the ID is stored before anything is
						// shown; it stays marked seen even if MessageFilter rejects the message
						// below.
						edit.commit();
					}
					
					if(msg.isNotification()){
						if(MessageFilter.shouldShow(context, msg)){
							// The broadcast goes out before the notification is posted, and both
							// happen only when MessageFilter accepts the message.
							Intent intent = new Intent(receivedMessageAction);
							intent.putExtra("the_msg_id", msg.mID);
							intent.putExtra("msg", msg);//传递消息的所有参数
							
							context.sendBroadcast(intent);
							showNotification(context, msg);
							StatHelper.getInstance().recordEvent(msg.mID, msg.mDescription, "2", "1");
							reportEvent("msg_show", msg.mID, msg.mDescription);
						}
						
					} else {
						//当前登录用户的消息存入缓存并广播
						ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
						// User messages are kept only when someone is logged in and the message's
						// user ID equals theirs. Example: logged-in user "42", message for "7", so
						// nothing is cached or broadcast.
						if (null != configInfo && null != configInfo.getUserId()//如果已登陆情况下
								&& configInfo.getUserId().equals(msg.mUserID)){//如果登陆已绑定
								if(MessageFilter.shouldShow(context, msg)){
									CacheForEverHelper.savePushMessage(msg, msg.mUserID);
									
									Intent intent = new Intent(receivedUserMessageAction);
									intent.putExtra("the_msg_id", msg.mID);
									intent.putExtra("msg", msg);//传递消息的所有参数
									
									context.sendBroadcast(intent);									
								}
						}
					}
				}
				}
			} catch (Exception e){
				// Any parsing or handling error ends processing of this message with no retry.
				e.printStackTrace();
			}
		}
	}
	/** 在通知栏显示推送消息，点击后由 PushMessageTransitReceiver 打开对应界面 */
	static void showNotification(Context context, BaiduPushMessage msg) {
		// No notification is shown when the message yields no PendingIntent for the tap.
		PendingIntent click = msg.getPendingIntentOrReceiver(context);
		if (click == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 a notification needs a channel; creating the existing "push" channel again
		// on each call leaves its importance unchanged.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("push", "消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The notification ID comes from the message, so a later message with the same ID replaces
		// the earlier notification; auto-cancel removes it on tap, and the delete intent covers
		// dismissal.
		nm.notify(msg.getPendingIntentId(), new NotificationCompat.Builder(context, "push")
				.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(msg.mTitle)
				.setContentText(msg.mDescription).setContentIntent(click)
				.setDeleteIntent(msg.getDeletePendingIntent(context)).setAutoCancel(true).build());
	}

	// 静态方法
	public static void reportEvent(String eventID, String msgID, String description) {
		// Event parameters carry the message ID as "id" and its description as "name".
		HashMap<String, String> eventParam = new HashMap<String, String>();
		eventParam.put("id", msgID);
		eventParam.put("name", description);
		FlowerCollector.onEvent(MyApplication.getInstance(), eventID, eventParam);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		LogUtils.debug(TAG, notifyString);

		// 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
		if (customContentString != null & TextUtils.isEmpty(customContentString)) {
			try {
				// json格式
				org.json.JSONObject customJson = new org.json.JSONObject(customContentString);
				if (customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The tap itself is only logged here.
		logUpdateContent();
	}

	/**
	 * 通知到达的回调函数
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContent) {
	}

	/**
	 * Shared by the tag, unbind and click callbacks as one debug log line.
	 */
	private static void logUpdateContent(){
		LogUtils.debug(TAG, "updateContent");
	}
}
