/*
 * Holds broadcast action names, intent extra keys and integer codes for update, download and
 * upload messages, plus one helper that turns three counts into notification text. Every string
 * uses the "kyls." prefix, and sender and receiver must use the same value to match. The integer
 * groups are independent codes, not flags, and values repeat across groups.
 */
package com.iflytek.phoneshow.constant;

/**
 * 一些常量类型
 */
public class UpdateConstats {

	public static final String ACTION_CFG_CHANGED = "kyls.cfg.changed";

	public static final String ACTION_UPDATA_INFO = "kyls.action_updata_info";
	
	public static final String ACTION_SHOW_UPDATE_INFO = "kyls.download.show.red.point";
	
	public static final String ACTION_UPDATE_SHOW_FOREGROUND = "kyls.action.update.show.foreground";
	
	public static final String ACTION_VERIFY_CONTACT_PERMISSION_SUCCESS = "kyls.action.verify.contact.permission.success";
	
	public static final String EXTRA_UPDATA_USER_NUM = "kyls.extra_updata_user_num";
	public static final String EXTRA_NEW_USER_NUM = "kyls.extra_new_user_num";
	
	/**
	 * 点击通知之后打开好友页面
	 */
	public static final String EXTRA_ENTER_FRIEND = "kyls.extra_enter_friend";
	public static final String ACTION_OPEN_FRIEND_ACTIVITY = "kyls.download.user.click.notify";

	// 创建列表/详情
	public static final String CREATOR_CONTACT_DETAIL = "kyls.creator_contact_detail";
	public static final String CREATOR_CONTACT_LIST = "kyls.creator_contact_list";
	// 离开好友圈播放下一首
	public static final String ACTION_LEAVE_FRIEND = "kyls.leave.friend";
	
	/**
	 * Action广播
	 */
	public static final String ACTION_USER_SELECT_OK = "kyls.download.user.select.ok";
	public static final String ACTION_USER_SELECT_CANCEL = "kyls.download.user.select.cancel";
	public static final String ACTION_DOWNLOAD_START = "kyls.download.start";
	public static final String ACTION_DOWNLOAD_PROGRESS = "kyls.download.progress";
	public static final String ACTION_DOWNLOAD_ITEM_FAILED = "kyls.down.item.fail";
	public static final String ACTION_DOWNLOAD_ITEM_SUCCESS = "kyls.down.item.succ";
	public static final String ACTION_DOWNLOAD_FINISH = "kyls.download.finish";
	public static final String ACTION_DOWNLOAD_SHOW_TIP = "kyls.download.showtip";
	public static final String ACTION_CLIENT_STARTUP = "kyls.client.start.up"; // 启动(自启动、手动启动)
	public static final String ACTION_CLIENT_EXIT = "kyls.client.exit"; // 退出客户端
	public static final String ACTION_SINGLE_UPLOAD_START = "kyls.single.upload.start";
	public static final String ACTION_SINGLE_UPLOAD_PROGRESS = "kyls.single.upload.progress";
	public static final String ACTION_SINGLE_UPLOAD_ERROR = "kyls.single.upload.error";
	public static final String ACTION_SINGLE_UPLOAD_FINISH = "kyls.single.upload.finish";
	public static final String ACTION_SINGLE_UPLOAD_URLS = "kyls.single.upload.finish.urls";
	public static final String ACTION_UPLOAD_START = "kyls.upload.start";
	public static final String ACTION_UPLOAD_PROGRESS = "kyls.upload.progress";
	public static final String ACTION_UPLOAD_FINISH = "kyls.upload.finish";
	public static final String ACTION_UPLOAD_ERROR = "kyls.upload.error";
	public static final String ACTION_UPLOAD_LIST_CHANGED = "kyls.upload.list.changed";
	public static final String ACTION_DOWNLOAD_STATUS_CHANGED = "kyls.download.status.changed";
	public static final String ACTION_SDCARD_CANNOT_MOUNT = "kyls.scard.cannot.mount";
	public static final String ACTION_SDCARD_TOO_SMALL = "kyls.sdcard.small";
	public static final String ACTION_SDCARD_WARNNING = "kyls.sdcard.warning";
	/**
	 * 在通话中
	 */
	public static final String ACTION_PHONE_RINGING = "kyls.action.phone.ring";
	/**
	 * 通话结束
	 */
	public static final String ACTION_PHONE_CALLOFF = "kyls.action.phone.ring.off";
	/**
	 * 展示给用户看的下载提示数据。。
	 */
	public static final String ACTION_DOWNLOAD_ASK_USER = "kyls.download.ask.user";
	/**
	 * 用户在弹出对话框时点击取消下载
	 */
	public static final String ACTION_DOWNLOAD_CANCEL_ASK_USER = "kyls.download.cancel.ask.user";
	
	/**
	 * 
	 * 每个Action对应广播的Key
	 */
	public static final String KEY_DOWNLOAD_PROGRESS_TOTAL = "kyls.prog.total";
	/**
	 * Paired with KEY_DOWNLOAD_PROGRESS_TOTAL in progress broadcasts.
	 */
	public static final String KEY_DOWNLOAD_PROGRESS_CURRENT = "kyls.prog.cur";
	public static final String KEY_DOWNLOAD_ERRCODE = "kyls.error.code";
	public static final String KEY_DOWNLOAD_ITEM = "kyls.item";
	public static final String KEY_DOWNLOAD_SHOW_BEAN = "kyls.item.showbean";
	/**
	 * Same string as KEY_DOWNLOAD_ITEM, so in one Intent both keys read and write the same extra.
	 */
	public static final String KEY_CURUPLOAD_ITEM = "kyls.item";
	public static final String KEY_FAILED_COUNT = "kyls.fail";
	/**
	 * Differs from KEY_FAILED_COUNT, so both counts can travel in one Intent.
	 */
	public static final String KEY_FAILED_COUNT_FOR_SPACE = "kyls.count";
	public static final String KEY_SUCCESS_COUNT = "kyls.succ";
	public static final String KEY_LIST_STATUS = "kyls.list.status";
	public static final String KEY_HAS_MANUL_LIST = "kyls.has.manul.list";

	public static final String KEY_UPLOAD_LIST_INFO = "kyls.key.upload.list.info";
	// 有网路连接
	public static final String KEY_NET_UC = "kyls.net.uc";
	public static final String KEY_SDCARD_SIZE = "kyls.sdcard.size";
	// 百分比
	public static final String KEY_SINGLE_PROGRESS_PERCENT = "kyls.single.total.percent";

	/**
	 * 是哪个应用获取的消息
	 */
	public static final int WHO_USER = 1;
	/**
	 * WHO_USER is 1 and WHO_SYSTEM is 2; zero matches neither.
	 */
	public static final int WHO_SYSTEM = 2;
	/**
	 * 优先级
	 */
	public static final int UPDATE_PRIORITY_HIGH = 0;
	/**
	 * Codes 0, 10 and 100 leave gaps, so other values can sit between them.
	 */
	public static final int UPDATE_PRIORITY_NORMAL = 10;
	public static final int UPDATE_PRIORITY_LOW = 100;

	/**
	 * 1024 * 1024 * 10 = 10,485,760 bytes; the int product fits well below overflow before
	 * widening to long.
	 */
	public static final long SDCARD_STOP_SIZE = 1024 * 1024 * 10;
	/**
	 * 1024 * 1024 * 30 = 31,457,280 bytes, three times SDCARD_STOP_SIZE.
	 */
	public static final long SDCARD_WARNING_SIZE = 1024 * 1024 * 30;

	// 当列表的数目为0的时候表示当前下载列表还未开始拉取
	public static final int LIST_STATUS_NONE = 0;
	/**
	 * Status codes run 0 to 3, with NONE kept apart from EMPTY.
	 */
	public static final int LIST_STATUS_EMPTY = 1;
	public static final int LIST_STATUS_DOWNLOADING = 2;
	public static final int LIST_STATUS_WAITING = 3;

	// 选择操作类别
	public static final int OPT_TYPE_CLEAR_ALL = 1;
	/**
	 * Codes 1 to 3; zero is not a valid operation type.
	 */
	public static final int OPT_TYPE_MERGE_ALL = 2;
	public static final int OPT_TYPE_MANUAL = 3;
	
	/**
	 * Returns null when all three counts are zero, and also when none is positive, e.g. (-1, 0,
	 * 0). With newAdd > 0 the text uses newAdd and frindUpdate and ignores updata: (2, 5, 3) gives
	 * the first format with 3 then 2, and (0, 5, 3) gives the one-count format with 3. Otherwise
	 * (2, 4, 0) fills the two-count format with 4 then 2, (2, 0, 0) uses frindUpdate alone, and
	 * (0, 4, 0) uses updata alone.
	 */
	public static String formatUpdateShowNotifyContent(int frindUpdate, int updata, int newAdd) {
		String text = null;
		if (frindUpdate == 0 && updata == 0 && newAdd == 0) {
			return text;
		}
		boolean isPermission = newAdd > 0;
		if (isPermission) {
			if (frindUpdate > 0) {
				text = String.format("已为您更新%1$s个好友电话秀, 有%2$s个新好友加入，点击查看", newAdd, frindUpdate);
			} else if (newAdd > 0) {
				text = String.format(" 您有%s个好友更新电话秀，点击查看", newAdd);
			}
		} else {
			if (frindUpdate > 0) {
				if (updata > 0) {
					text = String.format("您有%1$s个好友更新电话秀，有%2$s个新好友加入，点击去更新", updata, frindUpdate);
				} else {
					text = String.format("您有%s个新加入好友，点击去更新", frindUpdate);
				}
			} else if (updata > 0) {
				text = String.format(" 您有%s个好友更新电话秀，点击去更新", updata);
			}
		}
		return text;
	}
}
