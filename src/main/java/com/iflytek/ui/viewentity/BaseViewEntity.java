/*
 * Base class for UI panels hosted by an AnimationActivity: it builds the panel's view lazily and
 * tracks an active flag that gates toasts. It also provides a wait dialog, delayed timers and
 * weibo sharing. getView must be called first; it creates the view, runs onCreate, then queues
 * ASYNC_ACTION so onAsyncAction runs on a later pass of the UI handler. Timers and UI messages go
 * through two Handlers that hold the entity only weakly. Timer expiry is routed to onTimeout, and
 * subclasses must supply onTimeout and onCancel, which this class does not implement.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import com.iflytek.control.AutoLoadListener;
import com.iflytek.control.ListScrollListener;
import com.iflytek.control.TimeoutCallback;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ClientSettings;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.ui.sharehelper.ShareHelper2;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

/**
 * UI层实体基类
 */
public abstract class BaseViewEntity implements DialogInterface.OnCancelListener, TimeoutCallback {
    /**
     * Custom message ids start here so that subclass ids such as 1510 and 1515 stay clear of
     * UIHandler's built-in ids 0 and 50.
     */
    protected static final int QUERY_MAX_ID = 1500;//自定义index定义
    /**定时消息对象**/
    private final TimerHandler mTimer = new TimerHandler(this);
    public final UIHandler mUIHandler = new UIHandler(this);
    protected View mView;
    public final Context mContext;
    protected final Application mApplication;
    public final AnimationActivity mActivity;
    /**
     * -1 means no id has been assigned through setEntityId.
     */
    private int mEntityId = -1;
    /**
     * Toasts are shown only while this is true; onCreate and onResume set it, onPause and
     * onDestroy clear it.
     */
    public boolean mIsActive;
    public String mLocId;
    public String mLocName;
    public String mLocType;
    public String mLoc;
    /** 显示超时的加载窗口 **/
	public WaitDialog mWaitDialog = null;
	/**授权管理对象**/
	public ShareHelper mAuthorizeManager = new ShareHelper();
	/**歌曲详情消息**/
	public static final int MSGID_LOVE_RING_TOAST = 1510;
	/**定义UI handler 关闭MSGID_LOVE_RING_TOAST窗体**/
	public static final int MSGID_DISMISS_DLG = 1515;
	/**
	 * Footer view made by initLoadingLayout; it stays null until then, so addLoadingLayout and
	 * removeLoadingLayout do nothing before that call.
	 */
	private View mGetMoreView;
    /**
     * 构造方法
     */
    public BaseViewEntity(Context ctx,Application app,AnimationActivity activity) {
        this.mContext = ctx;
        this.mApplication = app;
        this.mActivity = activity;
    }
    
	/**
     * 设置唯一标识ID(多面板切换时有用)
     */
    public void setEntityId(int id){
        this.mEntityId = id;
    }
    
    /**
     * 获取唯一标识ID(多面板切换时有用)
     */
    public int getEntityId(){
        return this.mEntityId;
    }
    
    /**
     * 只有在第一次调用的时候才执行创建view和asyncAction
     */
    public final View getView(){
        // 只有在第一次调用的时候才创建
    	if(mView==null){
    		// Order matters: the view exists before onCreate runs, and the queued ASYNC_ACTION
    		// only runs after this call returns. Subclass async work therefore starts once the
    		// view has been handed out.
    		mView = createView();
    		onCreate();
    		mUIHandler.sendEmptyMessage(UIHandler.ASYNC_ACTION);
    	}
    	return mView;
    }
    
    protected void onCreate(){
    	mIsActive = true;
    }
    
    /**
     * 在界面创建好后被UIHandler.ASYNC_ACTION调用
     */
    protected void onAsyncAction(){
    }
    
    public void setAuthorizeManager(ShareHelper manager){
    	this.mAuthorizeManager = manager;
    }

    /**
     * @see android.app.Activity#onPause()
     */
    public void onPause(){
    	// Pausing clears all pending timers, so a timeout never fires for a panel that is not in
    	// the foreground.
    	mIsActive = false;
    	stopAllTimer();
    }
    
    /**
     * @see android.app.Activity#onResume()
     */
	public void onResume() {
		mIsActive = true;
	}
	
	/**
	 * @see android.app.Activity#onStop()
	 */
	public void onStop(){
	}
	
	 /**
     * @see android.app.Activity#onDestroy()
     */
    public void onDestroy(){
    	mIsActive = false;
    	stopAllTimer();
    	// Drops every queued UI message, including a pending ASYNC_ACTION or COMMON_POST_WEIBO, so
    	// none of them reaches a destroyed entity.
    	mUIHandler.removeCallbacksAndMessages(null);
    	dismissWaitDialog();
    }
    
    public final boolean isActive() {
        return mIsActive;
    }
    
    /**<p>获取格式化时间文本</p>
     * 如"23分钟前" "1小时前"
     */
	public static final String getFormatTime(FriendsDymInfo history){
		if(history==null || StringUtils.isEmpty(history.mTime)){
    		return null;
    	}
    	
    	String time = history.mTime;
    	// Drops the last three characters, such as the ":ss" seconds of a yyyy-MM-dd HH:mm:ss
    	// value. This trimmed text is returned when no relative label applies or parsing fails.
    	String showTime = time.substring(0, time.length()-3);
        
        try
        {
        	// The difference is read as minutes by the labels below. For example, 45 gives
        	// "45分钟前", 130 gives 130/60 = 2 "2小时前", and anything over 600 keeps the trimmed
        	// timestamp.
        	long dif = TimeUtils.getTimeDiff("yyyy-MM-dd HH:mm:ss", history.mTime);
        	if (dif <= 1){
        	    showTime = "刚刚";
            }else if (dif < 60) {
        	    showTime = String.format("%s分钟前", "" + dif / 1);
            }else if (dif <= 60*10) {
                showTime = String.format("%s小时前", "" + dif / 60);
            }
        
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    	return showTime;
	}
    
    /**
     * 获取时间差
     */
	public static final String getFormatTime(String time){
		if (StringUtils.isEmpty(time)) {
            return null;
        }
        
        // Unlike the FriendsDymInfo overload, this one trims first and parses the trimmed text
        // with the shorter "yyyy-MM-dd HH:mm" pattern.
        time = time.substring(0, time.length() - 3);
        String newTime = time;
        
        try
        {
            // The thresholds match the other overload: up to 1 gives "刚刚", below 60 gives minutes,
            // and up to 600 gives whole hours by integer division.
            long dif = TimeUtils.getTimeDiff("yyyy-MM-dd HH:mm", newTime);
            if (dif <= 1)
            {
                newTime = "刚刚";
            }
            else if (dif < 60)
            {
                newTime = String.format("%s分钟前", "" + dif / 1);
            }
            else
            if (dif <= 60 * 10)
            {
                newTime = String.format("%s小时前", "" + dif / 60);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return newTime;
    }
    
    /**
     * 创建界面View
     */
    protected abstract View createView();
    
    public abstract CharSequence getTitle() ;
    
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    
    public String getMenuTip(){
    	return null;
    }
    
    public int getTitlePos(){
    	return 0;
    }
    
    /**
	 * 显示加载窗口 
	 */
	public final void showWaitDialog(int timeMillis, boolean cancelable ,int timeout){
		// A new dialog is built only when none is showing. A call made while a dialog is visible
		// is ignored, so its timing, cancelable flag and request id never apply.
		if(mWaitDialog==null || !mWaitDialog.isShowing()){
			mWaitDialog = new WaitDialog(mContext,timeMillis);
			mWaitDialog.setCancelable(cancelable);
			// The timeout argument is stored as the dialog's request id, and this entity is
			// registered as both its cancel and its timeout listener.
			mWaitDialog.requestId = timeout;
			mWaitDialog.setOnCancelListener(this);
			mWaitDialog.timeoutListener = this;
			mWaitDialog.show();
		}
	}
	
	/**
	 * 下载时的等待框（不计时）：没有时打开并提示 tip；cancelable 为 true 时用户可取消下载的等待。
	 * progress 是已下载的进度（0 为刚开始）。
	 */
	public final void setWaitDialogProgress(int progress, String tip, boolean cancelable) {
		// When no dialog is showing, one is opened with timeMillis -1 and request id 0, and the
		// tip is toasted only on that opening call.
		if (mWaitDialog == null || !mWaitDialog.isShowing()) {
			showWaitDialog(-1, cancelable, 0);
			toast(tip);
		}
		// The cancelable flag is refreshed on every call, even when the dialog was already
		// showing.
		mWaitDialog.setCancelable(cancelable);
	}

	/**
	 * 是否显示tip
	 */
	public boolean showTipMenu(){
		return false;
	}
	
	/**
	 * 关闭加载窗口
	 */
	public final void dismissWaitDialog(){
		if(mWaitDialog!=null){
			// Nulling the field after dismissing makes the next showWaitDialog build a fresh
			// dialog.
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}
	
	/**
     * 带延时启动定时器
     * 
     * @param what 定时器消息
     * @param millis 延时，为0时使用30秒
     */
    public final void startTimer(int what, int millis) {
        // A millis of 0 becomes a 30000 ms delay; any other value is used as given.
        int delay = (millis == 0) ? 30 * 1000 : millis;
        // Restarting a timer with the same what replaces its pending message, so the delay is
        // reset rather than doubled.
        mTimer.removeMessages(what);
        mTimer.sendEmptyMessageDelayed(what, delay);
        
        LogUtils.log("toast", "添加TIMER" + what);
    }
    
    /**
     * 停止定时器
     * 
     * @param what 定时器消息
     */
    public final void stopTimer(int what) {
        mTimer.removeMessages(what);
        
        LogUtils.log("toast", "删除TIMER" + what);
    }
    
    /**
     * 停止所有定时器
     */
    public final void stopAllTimer() {
        mTimer.removeCallbacksAndMessages(null);
    }
	
   /**
    * 分享WeiBo
    * @param url 分享链接
    */
   protected final void postWeiBoAsync(String url){
	   // The settings switch is checked here and again in postWeibo when the queued message is
	   // handled.
	   ClientSettings settings = ClientSettings.loadSettings(mContext);
       if (!settings.isPostWeiBoOpen()){
           return;
       }
       
       // The url travels as msg.obj, and UIHandler casts it back to String for postWeibo.
       Message msg = mUIHandler.obtainMessage();
       msg.what = UIHandler.COMMON_POST_WEIBO;
       msg.obj = url;
       mUIHandler.sendMessage(msg);
   }
   
   protected final void postWeiBo(ShareResult result,int type){
	   ClientSettings settings = ClientSettings.loadSettings(mContext);
       if (!settings.isPostWeiBoOpen()){
           return;
       }
       
       // The share is skipped silently when the session has no config, no account info, or no
       // usable url from formatWeiBoContent.
       ConfigInfo info = AppSession.getInstance().getConfigInfo();
       if (info == null) return;
       
       AccountInfo accountInfo = info.getAccountInfo();
       if (accountInfo == null) return;
       
       String url = formatWeiBoContent(result);
       if (url == null)return;
       
       //分享到腾讯微博
       if (accountInfo.isTencentExist()){
    	   String status =String.format(mContext.getString(R.string.share_wbcontent_addtencaccount),  url);
    	   ShareHelper2.getInstance().shareToTencent(mContext, status);
       }
       
       //分享到新浪微博
       if (accountInfo.isSinaExist()) {
           String status = String.format(
                   mContext.getString(R.string.share_wbcontent_addsinaaccount), url);
           ShareHelper2.getInstance().shareToSina(mContext);
       }
   }
   
   //分享到新浪和腾讯微博 任务
   public final void postWeibo(String url){
	   ClientSettings settings = ClientSettings.loadSettings(mContext);
       if (!settings.isPostWeiBoOpen()){
           return;
       }
      
       ConfigInfo info = AppSession.getInstance().getConfigInfo();
       if (info == null) return;
       
       AccountInfo accountInfo = info.getAccountInfo();
       if (accountInfo == null) return;
       
       // The url is the one thing checked here that formatWeiBoContent checks in postWeiBo; only
       // null is rejected, not blank text.
       if((accountInfo != null) && url==null)return;
       
       //分享到腾讯微博
       if (accountInfo.isTencentExist()){
    	   String status =String.format(mContext.getString(R.string.share_wbcontent_addtencaccount),  url);
    	   ShareHelper2.getInstance().shareToTencent(mContext, status);
       }
       
       //分享到新浪微博
       if (accountInfo.isSinaExist()) {
           String status = String.format(
                   mContext.getString(R.string.share_wbcontent_addsinaaccount), url);
           ShareHelper2.getInstance().shareToSina(mContext);
       }
   }
   
   public final String formatWeiBoContent(ShareResult result){
	   String url = null;
	   if(result == null ){
		   return null;
	   }
	   
	   url = result.mShareUrl;
	   // Null, empty and whitespace-only urls all give null. Any other url is returned untrimmed.
	   if((url == null) || (url !=null && url.trim().length() <=0)){
		   return null;
	   } 
	   
	   return url;
   }
   
   /**
	 * 响应快速滑动
	 */
	public boolean onFlingOpen() {
		return true;
	}
	
	public Intent getResultIntent() {
		return null;
	}
	
   /**
    * 弹出消息提示
    * @param caption 提示内容
    */
   public final void toast(String caption){
	   // Toasts from a paused or destroyed entity are dropped instead of being shown over another
	   // screen.
	   if(mIsActive){
		   mActivity.toast(caption);
	   }
   }
   
   /**
    * 弹出消息提示
    * @param caption 提示内容
    */
   protected final void globalToast(String caption){
	   // Uses the application context and ignores mIsActive, so this toast is shown even when the
	   // entity is inactive.
	   Toast.makeText(MyApplication.getInstance().getApplicationContext(),caption, Toast.LENGTH_LONG).show();
   }
   
   protected final void toast(String caption,int time){
	   if(mIsActive){
		   mActivity.toast(caption, time);
	   }
   }
   
   public final void toast(int captionId){
	   if(mIsActive){
		   mActivity.toast(captionId);
	   }
   }
   
   protected final void toast(int captionId,int time){
	   if(mIsActive){
		   mActivity.toast(captionId, time);
	   }
   }
   
   
   public final void toast(int captionId ,String str){
	   if(mIsActive){
		   // The resource text is shown only while active, but str is always logged.
		   mActivity.toast(captionId);
	   }
	   LogUtils.log("toast", str);
   }
   
   public final void toastNoMore(){
	   toast(R.string.toast_no_more,"");
   }
   
   /**
    * 弹出消息提示
    * @param caption 提示内容
    */
   protected final void customToast(String caption){
	   mActivity.customToast(caption);
   }
   
   protected final void customToast(int captionId){
	   mActivity.customToast(captionId);
   }
   
   public boolean onKeyDown(final int keyCode, final KeyEvent event){
	   return false;
   }
   
   /**
	 * 获取本地铃声文件的全路径,铃声名和歌手都为空时为null
	 */
	public static final String getRingPath(String ringName, String ringArtist, String formats) {
		String path = null;
		// Null is returned only when both name and artist are empty; one of them is enough to
		// build a path.
		if (StringUtils.isEmpty(ringName) && StringUtils.isEmpty(ringArtist)) {
			return path;
		}
		StoragePathHelper.getInstance();
		String path1 = StoragePathHelper.getRingDir();
		// The ring directory is joined directly with the title built by
		// BaseBLIViewEntity.getRingTitle from name, artist and format.
		path = path1 + BaseBLIViewEntity.getRingTitle(ringName, ringArtist,formats);
		return path;
	}
	
	protected final void initLoadingLayout(ListView listView,AutoLoadListener l){
		mGetMoreView = LayoutInflater.from(MyApplication.getInstance())
				.inflate(R.layout.getmore_progressbar, null);
		// The footer starts hidden and is shown by addLoadingLayout while more items load.
		mGetMoreView.setVisibility(View.GONE);
		listView.addFooterView(mGetMoreView);
        // Scroll events are passed to the given AutoLoadListener through a ListScrollListener
        // wrapper.
        listView.setOnScrollListener(new ListScrollListener(l));
	}
	
	protected final void addLoadingLayout(){
		if(mGetMoreView!=null){
			mGetMoreView.setVisibility(View.VISIBLE);
		}
	}
	
	public final void removeLoadingLayout(){
		if(mGetMoreView!=null){
			mGetMoreView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Receives every UIHandler message whose what is neither COMMON_POST_WEIBO nor ASYNC_ACTION;
	 * subclasses override it to handle their own ids.
	 */
	protected void handleOtherUIMessage(Message message){
		
	}
	
	/**
	 * 停止播放器
	 */
	public final void stopPlayerForce(){
		PlayerService service = MyApplication.getInstance().getPlayerService();
		if(service!=null){
			service.stopPlayback();
		}
	}
	
	public String getClassName(){
		// The runtime class name is used, so each subclass is reported to FlowerCollector as its
		// own page.
		return this.getClass().getName();
	}
	
	public void flowerCollectorPageStart(){
    	// Start and end calls mirror each other: resume before page start, and page end before
    	// pause.
    	FlowerCollector.onResume(mActivity);
    	FlowerCollector.onPageStart(getClassName());
	}
	
	public void flowerCollectorPageEnd(){
		FlowerCollector.onPageEnd(getClassName());
    	FlowerCollector.onPause(mActivity);
	}
	
	protected void analyseUserOptStat(String optCode, String optClass, String optItem, String optResult, int optTag, Ext ext){
		// Adds this entity's location id, name and type to every user-operation record.
		StatHelper.getInstance().analyseUserOptStat(optCode, mLocId, mLocName, mLocType , optClass, optItem, optResult, optTag, ext);
	}
	public void analyseServerStat(String optCode,String source,String ret,String optClass,String optItem,
			String optKey,String optTag,StatInfo2 statInfo, int type, Ext ext){
		// Like analyseUserOptStat, this fills in the entity's location fields before handing the
		// record to StatHelper.
		StatHelper.getInstance().analyseServerStat(optCode, mLocId, mLocName, mLocType , source, ret, optClass, optItem, optKey, optTag, statInfo, type, ext);
	}
	
    /**
     * 定时任务Handler
     */
    public static class TimerHandler extends Handler {
        /**
         * A weak reference lets a pending timer message not keep a finished entity alive; once the
         * entity is gone, expiries are dropped.
         */
        private WeakReference<BaseViewEntity> mEntityRef;
        
        public TimerHandler(BaseViewEntity entity) {
            mEntityRef = new WeakReference<BaseViewEntity>(entity);
        }
        
        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);
            
            BaseViewEntity entity = mEntityRef.get();
            if (entity != null) {
                // 超时处理
                entity.onTimeout(null, msg.what);
            }
        }
        
    }

    /**
     * UI 消息处理Handler基类
     */
    public static class UIHandler extends Handler {
        /**
         * Held weakly for the same reason as in TimerHandler; messages that arrive after the
         * entity is gone are ignored.
         */
        private final WeakReference<BaseViewEntity> mEntityRef;
        public final static int COMMON_POST_WEIBO = 0;
    	public final static int ASYNC_ACTION = 50;
        
        public UIHandler(BaseViewEntity entity) {
            mEntityRef = new WeakReference<BaseViewEntity>(entity);
        }
        
        public final void postEvent(final Runnable event) {
            // The runnable is posted only while the entity is still reachable. It is not checked
            // again when it runs.
            if (mEntityRef.get() != null) {
                post(event);
            }
        }
        
        @Override
        public final void handleMessage(final Message msg) {
        	BaseViewEntity entity = mEntityRef.get();
            if (entity != null) {
            	switch(msg.what){
            		case COMMON_POST_WEIBO:
                    	// The cast relies on postWeiBoAsync putting the url String into msg.obj.
                    	entity.postWeibo((String) msg.obj);
            			break;
            		case ASYNC_ACTION:
            			entity.onAsyncAction();
            			break;
            		default:
            			entity.handleOtherUIMessage(msg);
            			break;
            	}
            }
        }
        
    }
}
