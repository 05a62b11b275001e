/*
 * Static facade that callers must initialise once with init before using most of its other
 * methods, which otherwise throw IllegalStateException through checkInitState. init stores the
 * application context, picks the resource root folder, reloads three window and share flags from
 * preferences, prepares the phone-location database and starts CallShowService. The create*ToTheme
 * methods ask ThemeBuilder for a theme archive path and unzip it into a folder named by a fresh
 * UUID. They return a ThemeDetailInfo describing that folder, or null when building or unzipping
 * fails. Other methods launch activities, change or clear themes, forward EventBus registration
 * and copy resources from the external cache folder on a background thread.
 */
package com.iflytek.phoneshow.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.activity.MyPhoneShowActivity;
import com.iflytek.phoneshow.activity.PermissionActivity;
import com.iflytek.phoneshow.activity.ThemeDetailActivity;
import com.iflytek.phoneshow.config.URLConfig;
import com.iflytek.phoneshow.constant.FileConstant;
import com.iflytek.phoneshow.domain.BaseDomain;
import com.iflytek.phoneshow.domain.ParamsMultiImage;
import com.iflytek.phoneshow.domain.ParamsSingleImage;
import com.iflytek.phoneshow.domain.ParamsVideo;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.netshow.NetShowBean;
import com.iflytek.phoneshow.netshow.UserManager;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.services.EventBusManager;
import com.iflytek.phoneshow.services.PhoneNumberLocManager;
import com.iflytek.phoneshow.services.ThemeBuilder;
import com.iflytek.phoneshow.services.ThemeHelper;
import com.iflytek.phoneshow.task.resmovetask.ResMoveTask;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.CacheUtil;
import com.iflytek.phoneshow.utils.DbHelper;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.ZipUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PhoneShowAPI {

	/**
	 * Set only at the end of the first successful init; checkInitState reads it, and it makes
	 * later init calls do nothing, even with a different rootDir.
	 */
	private static boolean isInited = false;
	/**
	 * Always an application-level context, so holding it statically does not keep an Activity
	 * alive.
	 */
	private static Context mContext;
	private static ResMoveTask mMoveTask;
	
	/**
	 * Six package names checked by InstalledPhoneShow and checkNoDelayShow; checkNoDelayShow reads
	 * indexes 0 to 5 one by one, so it must be updated if this array changes size.
	 */
	private static String[] PHONESHOW_APPS = {"com.huimao.bobo","com.jiexun.hishow","com.hongda.ccd","com.syezon.pingke","com.qihoo360.contacts","com.tencent.qqpimsecure"};
	
	/**
	 * 获取Application Context
	 * @return
	 */
	public static Context getApplicationContext(){
		return mContext;
	}

	/**
	 * 通知结束资源的移动
	 */
	public static void cancelMoveRes(){
		// Nulling the task after cancelling makes repeated calls do nothing instead of cancelling
		// the same task twice.
		if(mMoveTask != null){
			mMoveTask.cancelMoveRes();
			mMoveTask = null;
		}
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param rootDir 工程资源文件所在的根目录
	 */
	public static void init(Context context, String rootDir){
		if(!isInited){
			
			if(context == null){
				throw new IllegalArgumentException("PHoneShowAPI init context不能为null");
			}
			
			// An Application is kept as given; any other context, such as an Activity, is swapped
			// for its application context before it is stored statically.
			if(context instanceof Application){
				mContext = context;
			}else{
				mContext = context.getApplicationContext();
			}
			
			// This must run after mContext is assigned, because isPkgInstalled reads mContext.
			haveOtherPhoneShow = InstalledPhoneShow();
			
			// With no root given, the default is "<external storage>/phoneShow", or the app's
			// external cache folder when external storage is null. The default is not written to
			// preferences, so init(Context) will not find it later.
			if(TextUtils.isEmpty(rootDir)){
				File extDir = Environment.getExternalStorageDirectory();
				if(extDir != null){
					FileConstant.setRootFilePath(extDir.getAbsolutePath()+"/phoneShow");
				}else{
					FileConstant.setRootFilePath(mContext.getExternalCacheDir().getAbsolutePath()+"/phoneShow");
				}
			}else{
				// Only an explicit root is persisted; init(Context) reads it back under the same
				// key.
				FileConstant.setRootFilePath(rootDir);
				AppPreferences.instance(getApplicationContext()).putString("phone_show_work_root_path", rootDir);
			}
			
			// Reloads the persisted flags, using the defaults false, false and true when nothing
			// was saved, so settings made through the config* methods survive a process restart.
			isShareBtnVisible = AppPreferences.instance(context.getApplicationContext()).getBoolean("is_share_button_visible", false);
			isPhoneShowWindowDraggable = AppPreferences.instance(context.getApplicationContext()).getBoolean("is_phone_show_window_draggable", false);
			isPhoneShowWindowDragScreenLimit = AppPreferences.instance(context.getApplicationContext()).getBoolean("is_phone_show_window_drag_screen_limit", true);

			PhoneNumberLocManager.getInstance(mContext).initTelNoDB();
			
			// Uses the context as passed, not mContext; this happens before isInited is set.
			CallShowService.startService(context);

			isInited = true;
		}
	}
	
	/**
	 * 初始化，根目录取上次保存的路径
	 * @param context
	 */
	public static void init(Context context){
		
		// Reuses the root saved by an earlier two-argument init call, so callers can initialise
		// again without knowing the folder.
		String rootDir = AppPreferences.instance(context.getApplicationContext()).getString("phone_show_work_root_path");
		
		init(context, rootDir);
	}
	
	/**
	 * Default true until init overwrites it from preferences.
	 */
	private static boolean isPhoneShowWindowDragScreenLimit = true;
	/**
	 * 设置来电秀窗口是否拖拽点窗口在出屏幕内
	 * @param isLimit
	 */
	public static void configPhoneShowWindowDragScreenLimit(boolean isLimit){
		checkInitState();
		// The static field serves reads in this process, and the preference write makes the value
		// survive a restart. The same pattern is used by the other two config methods.
		PhoneShowAPI.isPhoneShowWindowDragScreenLimit = isLimit;
		AppPreferences.instance(getApplicationContext()).putBoolean("is_phone_show_window_drag_screen_limit", isLimit);
	}
	
	/**
	 * @return 来电秀窗口是否拖拽点窗口在出屏幕内
	 */
	public static boolean isPhoneShowWindowDragScreenLimit() {
		// Unlike the other two getters, this one skips checkInitState, so before init it returns
		// the field default, true.
		return isPhoneShowWindowDragScreenLimit;
	}
	
	/**
	 * Default false until init loads the stored value.
	 */
	private static boolean isPhoneShowWindowDraggable = false;
	/**
	 * 设置来电秀窗口是否可拖拽(默认为不能拖拽)
	 * @param isPhoneShowWindowDraggable
	 */
	public static void configPhoneShowWindowDraggable(boolean isPhoneShowWindowDraggable){
		checkInitState();
		PhoneShowAPI.isPhoneShowWindowDraggable = isPhoneShowWindowDraggable;
		AppPreferences.instance(getApplicationContext()).putBoolean("is_phone_show_window_draggable", isPhoneShowWindowDraggable);
	}

	/**
	 * 返回来电秀窗口是否可拖拽
	 * @return
	 */
	public static boolean isPhoneShowWindowDraggable(){
		checkInitState();
		return isPhoneShowWindowDraggable;
	}
	
	/**
	 * Default false until init loads the stored value.
	 */
	private static boolean isShareBtnVisible = false;
	/**
	 * 设置是否显示分享按钮
	 * @param visible
	 */
	public static void configShareButtonVisible(boolean visible){
		checkInitState();
		PhoneShowAPI.isShareBtnVisible = visible;
		AppPreferences.instance(getApplicationContext()).putBoolean("is_share_button_visible", visible);
	}
	
	/**
	 * 返回设置的是否显示分享按钮的状态
	 * @return true 已经设置为显示, false 已经设置为隐藏
	 */
	public static boolean isShareButtonVisible(){
		checkInitState();
		return isShareBtnVisible;
	}
	
	/**
	 * 配置Log开关
	 * @param log_switch
	 */
	public static void configDebugLogEnable(boolean log_switch){
		// No init check, so logging can be switched on before init and cover init's own work.
		LoggerEx.log_switch = log_switch;
	}
	
	/**
	 * 配置渠道
	 * @param channel
	 */
	public static void configChannel(String channel){
		checkInitState();
		// A null channel is ignored and the previous URLConfig.channel stays in place.
		if(channel != null){
			URLConfig.channel = channel;
		}
	}
	
	/**
	 * 配置自用户ID到来电秀平台绑定关系, 目前键值对不限制
	 * @param userMap
	 */
	public static void configUserMap(Map<String, String> userMap){
		checkInitState();
		if(userMap != null){
			// Entries are merged into the existing map: equal keys are overwritten and nothing is
			// removed, so calling this twice adds up both maps.
			URLConfig.userInfo.putAll(userMap);
		}
	}
	
	/**
	 * 开始预览主题
	 * @param context
	 * @param themeDetailInfo
	 */
	public static void startPreviewThemeActivity(Context context, ThemeDetailInfo themeDetailInfo){
		checkInitState();
		ThemeDetailActivity.startActivity(context, true, themeDetailInfo);
	}
	
	/**
	 * 开始APP在线市场
	 * @param context
	 */
	public static void startHomeActivity(Context context){
		checkInitState();
		HomeActivity.startActivity(context);
	}
	
	/**
	 * 开始APP在线市场
	 * @param context
	 * @param isFirstLaunch
	 */
	public static void startHomeActivity(Context context, boolean isFirstLaunch){
		checkInitState();
		HomeActivity.startActivity(context, isFirstLaunch);
	}
	
	/**
	 * 启动App帮助
	 * @param context
	 */
	public static void startHelpActivity(Context context) {
		checkInitState();
		PermissionActivity.startActivity(context, 2);
	}
	
	/**
	 * 开始我的来电秀
	 * @param context
	 */
	public static void startMyPhoneShowActivity(Context context){
		checkInitState();
		MyPhoneShowActivity.startActivity(context);
	}
	
	/**
	 * 返回正在使用的来电秀主题
	 * @return 如果为空，表示没有设置来电秀主题
	 */
	public static ThemeDetailInfo getCurrentTheme(){
		checkInitState();
		return ThemeHelper.getInstance().findUse();
	}
	
	/**
	 * 返回本机正在使用的号码秀（文件都在时），否则为空
	 */
	public static NetShowBean getCurrentNetShowBean(){
		checkInitState();
		return UserManager.getInstance(mContext).getLocalShowIfExists();
	}

	/**
	 * 停止来电秀
	 */
	public static void disablePhoneShow(){
		checkInitState();
		ThemeHelper.getInstance().closeTheme();
	}
	
	/**
	 * 一张图片或者图片URL合成来电秀主题包
	 * @param name 主题名称
	 * @param description 描述
	 * @param posterThumb 二级图片缩略图path/URL
	 * @param imagePath 制作图路径或者URL
	 * @return
	 */
	public static ThemeDetailInfo createSingleImageToTheme(String name,
			String description, String posterThumb, String imagePath) {
		
		// Throws before any file work if init has not run.
		checkInitState();
		
		ThemeDetailInfo result = new ThemeDetailInfo();
		// The random UUID names the theme's cache folder through CacheUtil.getThemePath, so each
		// created theme gets its own folder.
		result.uuid = UUID.randomUUID().toString();
		result.name = name;
		result.description = description;
		// A network poster URL is stored as is. A local poster is later copied to "poster.jpg"
		// inside the theme folder, and that path is stored now, before the copy has happened.
		if(URLUtil.isNetworkUrl(posterThumb)){
			result.poster = posterThumb;
		}else{
			result.poster = CacheUtil.getThemePath(result.uuid)+ "/" + "poster.jpg";
		}
		result.isCustom = ThemeDetailInfo.STATE_TRUE;

		// Builds with loop on and audio set to "", then returns the archive path, or null on
		// failure.
		String path = convertSingleImageToTheme(imagePath);

		if (path != null) {

			boolean ret = ZipUtils.unzip(path,
					CacheUtil.getThemePath(result.uuid));
			if (ret) {
				// The built archive is deleted only in this branch; when posterThumb is a network
				// URL, the file at path stays where it is.
				if (!URLUtil.isNetworkUrl(posterThumb)) {
					new File(path).delete();
					// A failed poster copy is only printed, and the theme is still returned with a
					// poster path that may not exist.
					try {
						FileUtils.copy(new File(posterThumb), new File(
								result.poster));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				// On unzip failure the archive is removed and null is returned.
				new File(path).delete();
				result = null;
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * 多张图片或者图片URL合成来电秀主题包
	 * @param name 主题名称
	 * @param description 描述
	 * @param posterThumb 二级图片缩略图
	 * @param params
	 * @return
	 */
	public static ThemeDetailInfo createMultiImageToTheme(String name,
			String description, String posterThumb, ParamsMultiImage params) {
		
		checkInitState();
		
		ThemeDetailInfo result = new ThemeDetailInfo();
		result.uuid = UUID.randomUUID().toString();
		result.name = name;
		result.description = description;
		if(URLUtil.isNetworkUrl(posterThumb)){
			result.poster = posterThumb;
		}else{
			result.poster = CacheUtil.getThemePath(result.uuid) + "/" + "poster.jpg";
		}
		result.isCustom = ThemeDetailInfo.STATE_TRUE;

		String path = convertMultiImageToTheme(params);

		// The && short-circuit skips unzip when the build returned null, which merges the
		// single-image method's two failure branches into one.
		boolean ret = path != null && ZipUtils.unzip(path,
				CacheUtil.getThemePath(result.uuid));
		if (ret) {
			if (!URLUtil.isNetworkUrl(posterThumb)) {
				new File(path).delete();
				try {
					FileUtils.copy(new File(posterThumb), new File(
							result.poster));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// path is null when the build failed, so it is checked before any file is deleted.
			if (path != null) {
				new File(path).delete();
			}
			result = null;
		}

		return result;
	}
	
	/**
	 * 多张图片或者图片URL合成来电秀主题包，仅制定图片路径，其他采用默认参数：
	 * <p>loop：true;
	 * <p>audio: ""
	 * @param name
	 * @param description
	 * @param posterThumb
	 * @param imagePaths
	 * @return ThemeDetailInfo
	 */
	public static ThemeDetailInfo createMultiImageToTheme(String name,
			String description, String posterThumb, List<String> imagePaths) {
		checkInitState();
		
		// Convenience overload; the defaults set here match the private convert helpers: loop on
		// and audio "".
		ParamsMultiImage params = new ParamsMultiImage(imagePaths);
		
		params.setLoop(true);
		params.setAudioFile("");
		
		return createMultiImageToTheme(name, description, posterThumb, params);
	}

	/**
	 * 视频或视频URL合成来电秀主题包
	 * @param name 主题名称
	 * @param description 描述
	 * @param posterThumb 二级图片缩略图
	 * @param params
	 * @return
	 */
	public static ThemeDetailInfo createVideoToTheme(String name,
			String description, String posterThumb, ParamsVideo params) {
		
		checkInitState();
		
		ThemeDetailInfo result = new ThemeDetailInfo();
		result.uuid = UUID.randomUUID().toString();
		result.name = name;
		result.description = description;
		if(URLUtil.isNetworkUrl(posterThumb)){
			result.poster = posterThumb;
		}else{
			result.poster = CacheUtil.getThemePath(result.uuid) + "/" + "poster.jpg";
		}
		result.isCustom = ThemeDetailInfo.STATE_TRUE;

		// Unlike the private string overload, this call passes the caller's ParamsVideo unchanged,
		// so loop and audio come from the caller.
		String path = convertVideoToTheme(params);

		boolean ret = path != null && ZipUtils.unzip(path,
				CacheUtil.getThemePath(result.uuid));
		if (ret) {
			if (!URLUtil.isNetworkUrl(posterThumb)) {
				new File(path).delete();
				try {
					FileUtils.copy(new File(posterThumb), new File(
							result.poster));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (path != null) {
				new File(path).delete();
			}
			result = null;
		}

		return result;
	}

	/**
	 * 通过EventBus注册事件
	 * @param subscriber
	 */
	public static void registerEvent(Object subscriber){
		// No init check, so subscribers can register before init.
		EventBusManager.getEventBusInstance().register(subscriber);
	}
	
	/**
	 * 通过EventBus取消注册事件
	 * @param subscriber
	 */
	public static void unregisterEvent(Object subscriber){
		EventBusManager.getEventBusInstance().unregister(subscriber);
	}
	
	/**
	 * 等同于 {@link #registerEvent}
	 */
	public static void registerShareBtnEvent(Object subscriber){
		registerEvent(subscriber);
	}
	
	/**
	 * 等同于 {@link #unregisterEvent}
	 */
	public static void unregisterShareBtnEvent(Object subscriber){
		unregisterEvent(subscriber);
	}
	
	/**
	 * 事件：来电主页面进入
	 *
	 */
	public static class EventHomeActivityCreated implements BaseDomain{
		
		public Activity activity;

		public EventHomeActivityCreated(Activity activity) {
			super();
			this.activity = activity;
		}
		
	}
	
	/**事件：统计区域*/
	public static class EventStatistics implements BaseDomain{

		public static final String BROADCAST_ACTION_NAME = "broad_cast_action_name";
		public static final String BROAD_CAST_PULL_CALLSHOWSERVICE = "broad_cast_pull_callshowservice";
		public static final String DAEMONSERVICE_PULL_CALLSHOWSERVICE = "daemservice_pull_callshowservice";
		public static final String HOME_TITTLE_COLUMNS_NAME = "home_tittle_columns_names";
		public static final String ACTION_PHONE_SHOW_HOME_ACTIVITY_ENTER = "action_phone_show_home_activity_enter"; 
		public static final String ACTION_PHONE_SHOW_HOME_ACTIVITY_EXIT = "action_phone_show_home_activity_exit";
		public static final String ACTION_PHONE_SHOW_PREVIEW_THEME = "action_phone_show_preview_theme"; 
		public static final String ACTION_PHONE_SHOW_SETTING_THEME = "action_phone_show_setting_theme";
		public static final String ACTION_PHONE_SHOW_SHUTDOWN_THEME = "action_phone_show_shutdown_theme";   
		public static final String ACTION_PHONE_SHOW_CALL_IDLE_AND_OFFHOOK = "action_phone_show_call_idle_and_offhook";
		public static final String ACTION_PHONE_SHOW_CALL_IDLE = "action_phone_show_call_idle"; 
		public static final String ACTION_PHONE_SHOW_CALL_OFFHOOK = "action_phone_show_call_offhook";  
		public static final String ACTION_PHONE_SHOW_CALL_RINGING = "action_phone_show_call_ringing";
		public static final String ACTION_PHONE_SHOW_CALL_AND_SHOW = "action_phone_show_call_and_show";
		public static final String ACTION_PHONE_SHOW_CLICK_MORE = "action_phone_show_click_more";
		public static final String ACTION_SELECTE_THEME_COLUMNS = "select_theme_columns";
		
		public static final String EXTRA_THEME_TYPE = "extra_theme_type";
		public static final String EXTRA_THEME_NAME = "extra_theme_name";
		public static final String EXTRA_THEME_UUID = "extra_theme_uuid";
		public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
		public static final String SET_THEME_LOC = "set_theme_loc"; 
		
		private String action;
		/**
		 * Starts as an empty HashMap, so getData works when no map is given.
		 */
		private Map<String, Object> datas = new HashMap<String, Object>();
		
		/**
		 * 构造方法
		 * @param action 事件的分类
		 * @param data 事件对应的key-value型数据
		 */
		public EventStatistics(String action, Map<String, Object> data) {
			super();
			this.action = action;
			// A non-null map is stored by reference, not copied, so later changes by the caller
			// show through getData.
			if(data != null){
				this.datas = data;
			}
		}
		
		/**
		 * 构造方法
		 * @param action 事件的分类
		 */
		public EventStatistics(String action) {
			this(action, null);
		}
		
		public String getAction(){
			return this.action;
		}
		
		public Object getData(String key){
			return datas.get(key);
		}
	}
	
	/**
	 * Hands a statistics event to PhoneShowBuryDataReceiver, which may run in another process.
	 */
	public static void sendBuryData(Context context, EventStatistics event) {
		android.content.Intent intent = new android.content.Intent("action_send_bur_data");
		// Setting the package limits delivery to receivers in this app.
		intent.setPackage(context.getPackageName());
		// The event object itself travels as an intent extra, so it must be serialisable in a form
		// Intent accepts.
		intent.putExtra("send_bur_data_extra", event);
		context.sendBroadcast(intent);
	}

	/**
	 * 事件：分享按钮点击
	 *
	 */
	public static class EventShareBtn implements BaseDomain{
		
		public final ThemeDetailInfo themeDetailInfo;
		public Context context;
		
		public EventShareBtn(Context context, ThemeDetailInfo themeDetailInfo){
			super();
			this.context = context;
			this.themeDetailInfo = themeDetailInfo;
		}
	}
	
	/**
	 * Fixed defaults: loop on, audio file "", audio off.
	 */
	private static String convertVideoToTheme(String videoUrlStr){
		
		ParamsVideo videoParam = new ParamsVideo(videoUrlStr);
		
		videoParam.setLoop(true);
		videoParam.setAudioFile("");
		videoParam.setEnableAudio(false);
		
		return convertVideoToTheme(videoParam);
	}
	
	/**
	 * ThemeBuilder.build returns the archive path, and callers treat null as failure.
	 */
	private static String convertVideoToTheme(
			ParamsVideo params) {
		return ThemeBuilder.build(params);
	}
	
	/**
	 * Fixed defaults: loop on, audio file "".
	 */
	private static String convertSingleImageToTheme(String imageUrlStr) {
		
		ParamsSingleImage params = new ParamsSingleImage(imageUrlStr);
		params.setLoop(true);
		params.setAudioFile("");
		
		return convertSingleImageToTheme(params);
	}
	
	private static String convertSingleImageToTheme(
			ParamsSingleImage params) {
		return ThemeBuilder.build(params);
	}
	
	/**
	 * Wraps a plain image list with loop on and audio "".
	 */
	private static String convertMultiImageToTheme(
			List<String> imgs) {
		ParamsMultiImage params = new ParamsMultiImage(imgs);
		params.setLoop(true);
		params.setAudioFile("");
		
		return convertMultiImageToTheme(params);
	}
	
	private static String convertMultiImageToTheme(
			ParamsMultiImage params) {
		return ThemeBuilder.build(params);
	}
	
	/**
	 * Guard at the start of most public methods; those that skip it can be called before init.
	 */
	private static void checkInitState(){
		if(!isInited){
			throw new IllegalStateException("请先调用PhoneShowAPI.init进行初始化");
		}
	}

	/**
	 * 清除主题缓存，如果有正在使用主题，则不会删除
	 */
	public static void clearCacheTheme() {
		clearThemeCache(true);
	}
	
	/**
	 * 清除主题缓存，如果有正在使用主题，则不会删除
	 */
	public static void clearThemeCache(boolean isTestMode) {
		checkInitState();
		// When isTestMode is false, no files are deleted and only the history records are cleared.
		if (isTestMode) {
			List<String> extraTheme = new ArrayList<String>();
			ThemeDetailInfo theme = ThemeHelper.getInstance().findUse();
			// The folder of the theme in use is added to the exclusion list, so deleting the
			// download folder leaves it in place. For example, if the theme in use has uuid "u1",
			// only CacheUtil.getThemePath("u1") survives.
			if (theme != null) {
				String path = CacheUtil.getThemePath(theme.uuid);
				extraTheme.add(new File(path).getAbsolutePath());
			}
			// Paths in the exclusion list are absolute, since they come from getAbsolutePath.
			FileUtils.delAllFile(CacheUtil.getCacheDownloadPath(), extraTheme);
		}
		
		// Runs in both modes, after any file deletion.
		ThemeHelper.getInstance().clearHistory();
	}
	
	public static void clearCustomThemeCache(boolean isTestMode) {

		checkInitState();
		// Same as clearThemeCache, except that the folders of all custom themes in history are
		// also kept while the rest is deleted.
		if (isTestMode) {
			List<String> extraTheme = new ArrayList<String>();
			ThemeDetailInfo theme = ThemeHelper.getInstance().findUse();
			if (theme != null) {
				String path = CacheUtil.getThemePath(theme.uuid);
				extraTheme.add(new File(path).getAbsolutePath());
			}
			List<ThemeDetailInfo> customs = ThemeHelper.getInstance()
					.findHistoryCustomAll();
			// LengthUtils.isEmpty covers both null and empty lists, so the loop runs only when
			// custom themes exist.
			if (!LengthUtils.isEmpty(customs)) {
				for (ThemeDetailInfo custom : customs) {
					String path = CacheUtil.getThemePath(custom.uuid);
					extraTheme.add(new File(path).getAbsolutePath());
				}
			}
			FileUtils.delAllFile(CacheUtil.getCacheDownloadPath(), extraTheme);
		}
		
		// Only the custom part of the history is cleared here.
		ThemeHelper.getInstance().clearCustomHistory();
	}
	
	/**
	 * Returns true only when none of the six listed packages is among the user-installed apps, and
	 * false as soon as any one of them is present.
	 */
	private static boolean checkNoDelayShow(Context ctx){
		List<String> infos = getCustomInstallAppInfo(ctx);
		boolean env = infos.contains(PHONESHOW_APPS[0]) || infos.contains(PHONESHOW_APPS[1]) || infos.contains(PHONESHOW_APPS[2])
				|| infos.contains(PHONESHOW_APPS[3]) || infos.contains(PHONESHOW_APPS[4]) || infos.contains(PHONESHOW_APPS[5]);
		return !env;
	}
	
	/**
	 * Builds a list of non-system package names; if the package query throws, the exception is
	 * printed and a partial or empty list is returned instead.
	 */
	private static List<String> getCustomInstallAppInfo(Context ctx) {

		List<String> eInfos = new ArrayList<String>();
		try {
			PackageManager pm = ctx.getPackageManager();
			List<PackageInfo> pgInfos = pm
					.getInstalledPackages(PackageManager.GET_ACTIVITIES);
			for (PackageInfo pi : pgInfos) {
				// A package whose FLAG_SYSTEM bit is zero counts as user-installed; for example,
				// flags 0x1 is excluded and 0x0 is kept.
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					eInfos.add(pi.packageName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eInfos;
	}
	
	/**
	 * Relies on mContext, so it needs init to have run; an unknown package yields false after
	 * printing the lookup exception.
	 */
	public static boolean isPkgInstalled(String pkgName) {
		PackageInfo pInfo = null;
		try {
			pInfo = mContext.getPackageManager()
					.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pInfo != null;
	}
	
	/**
	 * Stops at the first installed package from the list; the result is stored once in
	 * haveOtherPhoneShow during init.
	 */
	private static boolean InstalledPhoneShow(){
		boolean env = false;
		for (String pkgName : PHONESHOW_APPS) {
			if(isPkgInstalled(pkgName)){
				env = true;
				break;
			}
		}
		return env;
	}
	
	/**
	 * Reads true until init computes the real value.
	 */
	private static boolean haveOtherPhoneShow = true;
	
	public static boolean getHaveOtherPhoneShow(){
		return haveOtherPhoneShow;
	}

	/**
	 * 复制旧资源到根目录下
	 * @param context
	 */
	public static void copyOldRes(final Context context) {
		
		// Runs on a new thread, so the method returns at once and callers get no notice when
		// copying has finished.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				long time = System.currentTimeMillis();
				Log.e("ResCopy", "start check and copy...");

				// Nothing is copied if the external cache folder is missing; extDir is used
				// without a null check.
				File dir = context.getExternalCacheDir();
				File extDir = Environment.getExternalStorageDirectory();
				if(dir != null && dir.exists()){
				
					try {
						final String sourPath = dir.getAbsolutePath();
						// The destination root is "<external storage>/phoneshow"; each of the four
						// subfolders Image, themeList, bitmap and themeTmp is copied only if it
						// exists in the source.
						final String destPath = extDir.getAbsolutePath()+"/phoneshow";
						
						File ImageDir = new File(sourPath+"/Image");
						if(ImageDir.exists()){
							File destImageDir = new File(destPath+"/Image");
							FileUtils.copyDirectory(ImageDir, destImageDir, true, true);
						}
						
						File themeListDir = new File(sourPath+"/themeList");
						if(themeListDir.exists()){
							File destThemeListDir = new File(destPath+"/themeList");
							FileUtils.copyDirectory(themeListDir, destThemeListDir, true, true);
						}
						
						File bitmapDir = new File(sourPath+"/bitmap");
						if(bitmapDir.exists()){
							File destbitmapDir = new File(destPath+"/bitmap");
							FileUtils.copyDirectory(bitmapDir, destbitmapDir, true, true);
						}
						
						File themeTmpDir = new File(sourPath+"/themeTmp");
						if(themeTmpDir.exists()){
							File destthemeTmpDir = new File(destPath+"/themeTmp");
							FileUtils.copyDirectory(themeTmpDir, destthemeTmpDir, true, true);
						}
						
						File dbdir = new File(sourPath+"/db");
						if(dbdir.exists()){
							final File destDbdir = new File(destPath+"/db");//目标库路径
							// If the destination folder has no db folder yet, the whole source
							// folder is copied; otherwise rows are merged so that the existing
							// database is not overwritten.
							if(!destDbdir.exists()){//目标库不存在，直接目录拷贝
								FileUtils.copyDirectory(dbdir, destDbdir, true, true);
							}else{//目标库已存在，合并未使用的主题
								// Opens the source "phoneShow.db" directly from the cache folder
								// and writes into the DbHelper database.
								DbUtils sourDb = DbUtils.create(context.getApplicationContext(), sourPath+"/db", "phoneShow.db");//源库
								DbUtils destDb = DbHelper.getInstance(context.getApplicationContext()).getDb();//目标库
								try {
									// Only themes whose _use column is not "1" are copied, so the
									// destination keeps its own theme in use. A DbException is
									// printed and the remaining copy work is skipped.
									destDb.saveAll(sourDb.findAll(Selector.from(ThemeDetailInfo.class).where("_use", "!=", "1")));//检索没有在使用的主题信息
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				
				Log.e("ResCopy", "check and copy total time:"+ (System.currentTimeMillis() - time));
				
			}
		}).start();
		
	}
}
