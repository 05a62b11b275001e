/*
 * Runs a ringtone "checkup" screen that scores the phone's current ringtone through a server
 * request, animates the score, shows a report with a play button, lets the user switch ringtones
 * in an embedded list, and opens a share dialog. onCreate wires the views and calls startCheck,
 * which starts a request and the spinning animations. VolleyResponseListener passes the reply to
 * showResult or showCheckFailed, and a timer counts the shown score up on the main thread via
 * handler. Shared state ties these steps together: ringCheckResult, setHistoryResult, audioInfo
 * and the flags animDone, waitingReport, reportLoaded and imgZoomed. Ring changes come back
 * through the RingCheckChangeRingEntity callbacks, which send a further request and refresh the
 * report through handler message 4.
 */
package com.iflytek.control.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheManager;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.control.AnimationFactory;
import com.iflytek.control.CircularProgressDrawable;
import com.iflytek.control.PlayButton;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.ringcheckup.RingCheckRequest;
import com.iflytek.http.protocol.ringcheckup.RingCheckResult;
import com.iflytek.http.protocol.sethisandcheckring.SetHisRequest;
import com.iflytek.http.protocol.sethisandcheckring.SetHistoryCheckResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.RingCheckCacheData;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.viewentity.RingCheckChangeRingEntity;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.IntParser;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.NetworkUtil;
import com.iflytek.utility.RingtoneHelper;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the click listener for its own views and as the callback target of the embedded
 * change-ring list.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RingCheckupDialog extends AnimationActivity implements View.OnClickListener, RingCheckChangeRingEntity.OnRingCheckChangeRingListener
{
	/**
	 * Opens the screen with the slide-up/slide-out transition when the caller is an
	 * AnimationActivity, and with a plain start otherwise; loc is passed through for statistics.
	 */
	public static void start(Activity context, String loc)
    {
        Intent intent = new Intent(context, RingCheckupDialog.class);
        intent.putExtra("loc", loc);
        if( context instanceof AnimationActivity)
        {
            ((AnimationActivity) context).startActivity(intent, R.anim.up_in, R.anim.up_out);
        }
        else
        {
            context.startActivity(intent);
        }

    }
	
	/**
	 * Child 0 holds the checkup and report views and child 1 holds the change-ring list; flips
	 * between them are tracked in viewState.
	 */
	private ViewFlipper flipper;

	//检测列表
	private View networkErrorLayout;
	private View networkErrorRetry;
	private View checkingLayout; //检测中布局
	
	private View topLayout;				//分数背景
	private View animLayout;			//动画相关布局
	private View animIn;				
	private View animOut;
	private View scoreLayout;			//分数显示相关
	TextView scoreText;			//得分
	private View scoreTip;				//”健康值“
	View healthTip;			//得分显示完成后显示
	private View retryButton;			//重试（文字和按钮和在一起）
	
	private View imgLayout;
	SimpleDraweeView img;
	private View loadingImg;			//图片缓慢加载完成cover
	
	private View createReportLayout;
	View checkingInfoLayout;			//“检测中”布局
	TextView checkingTip;			//改为“检测中”等字样，检测失败时改为失败原因
	TextView checkingRingName;
	View getReportButton;
	
	//报告列表
	private View reportLayout;
	private View reportScoreLayout;
	private ImageView reportScoreAnim;
	private TextView reportScore;			//得分
	private TextView reportTip;				//评语
	
	private View playLayout;
	private PlayButton playButton;
	private TextView reportRingName;	//名字
	
	private View changeRingLayout;	
	private TextView changeRingText;		//“换铃”
	private View changeRingTip;			//满分时显示
	
	private View shareButton;
	private View optLine;
	private View closeButton;
	
	/**
	 * Latest successful check result; null means no result has arrived yet, which the 10-second
	 * rotation end and the score counter both test.
	 */
	RingCheckResult ringCheckResult;
	private ShareDialog shareDialog;
	
	RingCheckChangeRingEntity changeRingEntity;
	private AudioInfo audioInfo;
	/**
	 * Report returned after a ring change; when set, it takes priority over ringCheckResult for
	 * sharing and for the next change request.
	 */
	private SetHistoryCheckResult setHistoryResult;
	
    private RingResItem ringResItem;
	String ringUrl;
    String audioUrl;
    
    /**
     * 动画相关时间
     */
    private static int VIEW_ANIM_OUT_TIME = 2500;
	
	private Drawable scoreDrawable;
	
	
	/**
	 * loc统计参数
	 */
	private String location;
	
	/**
	 * Created lazily on the first startProgressTimer call, and cancelled and dropped in onDestroy.
	 */
	private TimerHolder timerHolder;
	
	/**
	 * handler中的动作
	 */
	Handler handler = new Handler() 
	{
		// Message codes: 0 shows the ring name once loadAudioTask has filled audioInfo, 1 is the
		// 8-second fallback that reveals the report button, 2 hides the image loading cover, 3 is
		// the 30-second timeout for a change-ring request, and 4 refreshes the report one second
		// after a ring was set.
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {
			case 0:{
				if(audioInfo!=null&&StringUtils.isNotEmpty(audioInfo.mPath))
				{
					checkingRingName.setVisibility(View.VISIBLE);
					String ringName = getRingName(audioInfo.mName, audioInfo.mPath);
					checkingRingName.setText(trimRingName(ringName));
				}
				break;
			}
			// Reached from showReportEntry when the score finished counting before the rotation
			// ended, so the report entry appears at most 8 seconds later even though waitingReport
			// blocked the rotation-end listener.
			case 1:{
				checkingInfoLayout.setVisibility(View.GONE);
				getReportButton.setVisibility(View.VISIBLE);
				waitingReport = false;
				if(changeRingEntity!=null)
				{
					changeRingEntity.startLoadData(false);
				}
				break;
			}
			case 2:{
				loadingImg.setVisibility(View.GONE);
				break;
			}
			case 3:
			{
				HttpCancelHelper.ErrorLogger.cancel(259); 
				break;
			}
			// Only applies the change-ring report if a 259 reply has already been stored;
			// otherwise the pending change request is abandoned by dropping its timeout and
			// cancelling code 259.
			case 4:
			{
				if(reportLoaded && setHistoryResult != null)
				{
					if(StringUtils.isNotEmpty(setHistoryResult.mTip)) 
					{
						reportTip.setVisibility(View.VISIBLE);
						reportTip.setText(setHistoryResult.mTip);
					} 
					else 
					{
						reportTip.setVisibility(View.GONE);
					}
					
					if(StringUtils.isNotEmpty(setHistoryResult.mScore)) 
					{
						reportScoreLayout.setVisibility(View.VISIBLE);
						animateScoreProgress(IntParser.parseInt(setHistoryResult.mScore, 0));
						reportScore.setText(setHistoryResult.mScore);
					} 
					else 
					{
						reportScoreLayout.setVisibility(View.GONE);
					}
					
					ImageLoader.showImage(img, setHistoryResult.mImg);
					// The zoom-in from the image-load callback is undone only if it actually ran;
					// the loading cover is hidden when the reverse zoom ends.
					if(imgZoomed) 
					{
						ScaleAnimation anim = (ScaleAnimation) AnimationUtils.loadAnimation(RingCheckupDialog.this, R.anim.unzoom_out);
						anim.setAnimationListener(new Animation.AnimationListener() 
						{
							@Override
							public void onAnimationStart(Animation animation) {}
							
							@Override
							public void onAnimationRepeat(Animation animation) {}
							
							@Override
							public void onAnimationEnd(Animation animation) 
							{
								loadingImg.setVisibility(View.GONE);
							}
						});
						img.startAnimation(anim);
					}
				}
				else
				{
					//取消换铃的超时消息
					handler.removeMessages(3);
					HttpCancelHelper.ErrorLogger.cancel(259); 
				}
				break;
			}
			}
		}
	};
	
	/**
	 * 获取音频信息的异步任务
	 */
	private Runnable loadAudioTask = new Runnable() 
	{
		// Runs through CacheForEverHelper.runAsync and replaces audioInfo with the phone's current
		// ringtone; the view update is handed to handler message 0, so this task touches no views
		// itself.
		@Override
		public void run() 
		{
			RingCheckupDialog.this.audioInfo = null;
		    RingtoneHelper audioHelper = new RingtoneHelper();
		    RingCheckupDialog.this.audioInfo = new AudioInfo(audioHelper.getCurrentRingtone(RingCheckupDialog.this));
		    handler.obtainMessage(0).sendToTarget();
		}
	};
	
	/**
	 * 当前显示的分数进度
	 */
	int progressBase = 0;
	
	/**
	 * Set when the post-result rotation ends; together with waitingReport it decides whether the
	 * counter or the rotation reveals the report button.
	 */
	boolean animDone = false;
	
	/**
	 * 标志图片动画是否已经做过
	 */
	boolean imgZoomed = false;
	
	/**
	 * 当前图片Url
	 */
	private String lastImgUrl = null;

	/**
	 * URL of the report image most recently requested after a ring change; the load callback
	 * ignores any image whose URL differs and clears this field once its image is set.
	 */
	String reportImgUrl = null;
	
	/**
	 * 标志是否在等待生成报告
	 */
	boolean waitingReport = false;
	
	/**
	 * Preferences file holding the last ring set from this app: its name without extension, its id
	 * and its audio URL.
	 */
	private static final String SP_NAME = "set_phonering_info";
	
	private static final String SP_RINGNAME_KEY = "set_phonering_name";
	private static final String SP_RINGID_KEY = "set_phonering_id";
	private static final String SP_RINGURL_KEY = "set_phonering_url";
	
	/**
	 * 0 while the checkup/report page is shown and 1 while the change-ring list is shown; the back
	 * key and the flip calls keep it in step with flipper.
	 */
	private int viewState = 0; //0、测试列表；1、换铃列表
	private PlayerEventReceiver playerEventReceiver = null;
	private PlayableItem playableItem;
	/**
	 * Cleared each time the change-ring list is opened, so only the first successful 259 reply
	 * after that is applied to the report.
	 */
	private boolean reportLoaded = false;
	
	/**
	 * Strips the extension from name, so "song.mp3" becomes "song" while ".mp3" stays as is
	 * because the dot must be past index 0. When fromChange is set and the name differs from the
	 * stored one, the cached check is flagged mHasSetPhone, which makes the next startCheck fetch
	 * a fresh score with a SetHisRequest.
	 */
	@SuppressLint("CommitPrefEdits")
	public static void saveSetPhoneRing(Context context, String name, String ringId, String ringUrl, boolean fromChange)
	{
		SharedPreferences settings = context.getSharedPreferences(SP_NAME, 0);

		if (StringUtils.isNotEmpty((name))) 
		{
			int index = name.lastIndexOf('.');
			if (index > 0) 
			{
				name = name.substring(0, index);
			}
		}

		if(fromChange)
		{
			RingCheckCacheData cacheData = CacheForEverHelper.getRingCheckData();
			if (cacheData != null) 
			{
				String oldName = settings.getString(SP_RINGNAME_KEY, "");
				if(!oldName.equals(name))
				{
					cacheData.mHasSetPhone = true;
					CacheForEverHelper.saveRingCheckData(cacheData);
				}
				
			}
		}
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SP_RINGNAME_KEY, name);
		editor.putString(SP_RINGID_KEY, ringId);
		editor.putString(SP_RINGURL_KEY, ringUrl);
		editor.commit();
	}
	
	/**
	 * Returns the stored ring id only when name matches the stored name exactly; any other name,
	 * including one with its extension still attached, gives null.
	 */
	public static String getSetPhoneRingId(Context context, String name) 
	{
		SharedPreferences settings = context.getSharedPreferences(SP_NAME, 0);
		String ringId = settings.getString(SP_RINGID_KEY, "");
		String oldName = settings.getString(SP_RINGNAME_KEY, "");
		//只有保存的铃声名字与`name`一致时才返回保存的铃声id
		if(oldName.equals(name))
		{
			return ringId;
		}
		else
		{
			return null;
		}
	}

    /**
     * Order matters: the receiver is registered before the player can start, the views are bound
     * before startCheck touches them, and the change-ring fragment is committed with state loss
     * allowed before the check runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_checkup_dialog_layout);
        
        location = getIntent().getStringExtra("loc");
        
		// Listens for the player service's local broadcasts so the play button follows playback of
		// the ring started from this screen.
		if(playerEventReceiver == null)
        {
            playerEventReceiver = new PlayerEventReceiver();
            IntentFilter filter = new IntentFilter();
            // 请求播放url开始、结束
            filter.addAction("com.iflytek.ringdiy.requesturl.start");
            filter.addAction("com.iflytek.ringdiy.requesturl.end");
            filter.addAction("com.iflytek.ringdiy.playstatechanged");
            filter.addAction("com.iflytek.ringdiy.playbackcomplete");
            filter.addAction("com.iflytek.ringdiy.playbackprepare");
            filter.addAction("com.iflytek.ringdiy.playbackerror");
            filter.addAction("com.iflytek.ringdiy.volchenged");
            filter.addAction("com.iflytek.ringdiy.buffering");
            filter.addAction("com.iflytek.ringdiy.streamdata_end");

            LocalBroadcastManager.getInstance(this).registerReceiver(playerEventReceiver, filter);
        }
		
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		
		//检测列表
		networkErrorLayout = findViewById(R.id.network_error_layout);
		networkErrorRetry = findViewById(R.id.network_error_retry);
		networkErrorRetry.setOnClickListener(this);
		
		checkingLayout = findViewById(R.id.checking_layout);
		topLayout = findViewById(R.id.top_layout);
		
		animLayout = findViewById(R.id.anim_layout);
		animIn = findViewById(R.id.anim_in);
		animOut = findViewById(R.id.anim_out);
		scoreLayout = findViewById(R.id.score_layout);
		scoreText = (TextView) findViewById(R.id.score);
		scoreTip = findViewById(R.id.score_tip);
		healthTip = findViewById(R.id.health_tip);
		retryButton = findViewById(R.id.retry);
		retryButton.setOnClickListener(this);
		
		imgLayout = findViewById(R.id.img_layout);
		img = (SimpleDraweeView) findViewById(R.id.img);
		loadingImg = findViewById(R.id.loading_img);
		
		animLayout.setVisibility(View.VISIBLE);
		imgLayout.setVisibility(View.GONE);
		
		createReportLayout = findViewById(R.id.create_report_layout);
		checkingInfoLayout = findViewById(R.id.checking_info_layout);
		checkingTip = (TextView) findViewById(R.id.checking_tip);
		checkingRingName = (TextView) findViewById(R.id.checking_ringname);
		getReportButton = findViewById(R.id.get_report);
		getReportButton.setOnClickListener(this);
		getReportButton.setVisibility(View.GONE);
		
		//报告列表
		reportLayout = findViewById(R.id.report_layout);
		reportScoreLayout = findViewById(R.id.report_score_layout);
		reportScoreAnim = (ImageView) findViewById(R.id.report_score_anim);
		reportScore = (TextView) findViewById(R.id.report_score);
		reportTip = (TextView) findViewById(R.id.report_tip);
		playLayout = findViewById(R.id.play_layout);
        playButton = (PlayButton) findViewById(R.id.playbtn);
		reportRingName = (TextView) findViewById(R.id.report_ringname);
		changeRingLayout = findViewById(R.id.changering_layout);
		changeRingText = (TextView) findViewById(R.id.change_ring);
		changeRingTip = findViewById(R.id.change_ring_tip);
		shareButton = findViewById(R.id.share);
		optLine = findViewById(R.id.opt_line);
		
		reportTip.setOnClickListener(this);
		reportRingName.setOnClickListener(this);
		playButton.setOnClickListener(this);
		changeRingLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
        createReportLayout.setVisibility(View.VISIBLE);
        reportLayout.setVisibility(View.GONE);
		
        // A circular drawable whose progress property animateScoreProgress drives from 0 to
        // score/100.
        CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder();
        builder.circleSize = getResources().getDimensionPixelSize(R.dimen.ringcheck_report_score_circle_size);
        builder.normalColor = getResources().getColor(R.color.ringcheck_score_circle_outline_nor);
        builder.selectedColor = getResources().getColor(R.color.ringcheck_score_circle_outline_sel);
        scoreDrawable = builder.build();
        reportScoreAnim.setImageDrawable(scoreDrawable);
        
        
		closeButton = findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		
		// The change-ring list gets this activity as its context and as its callback listener,
		// plus the loc value for statistics.
		changeRingEntity = new RingCheckChangeRingEntity();
		changeRingEntity.init(this, this, location);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.ringlist_container, changeRingEntity);
		transaction.commitAllowingStateLoss();
		
		startCheck();
		
    }
    
    
    /**
     * Back while the change-ring list is shown cancels that list's requests and flips back to the
     * report; on the report page it finishes the activity. Only a back key down counts as handled,
     * and other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean handle = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				handle = true;
				if(viewState == 1){
					if(changeRingEntity!=null)
					{
						changeRingEntity.destoryAllRequest();
					}
					
					handle = true;
					AnimationFactory.flipTransition(flipper, AnimationFactory.FlipDirection.RIGHT_LEFT);
					viewState = 0;
				}else{
					finish();
				}
			}
			break;
		}
		
		return handle;
	}
    
    
	/**
	 * Stops the score timer, cancels all three request codes this screen uses (258, 1001, 259),
	 * unregisters the player receiver and stops playback only if the playing item is the one
	 * started here.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if(timerHolder != null) {
			timerHolder.cancelTasks();
			timerHolder = null;
		}
		HttpCancelHelper.ErrorLogger.cancel(258);
		HttpCancelHelper.ErrorLogger.cancel(1001);
		HttpCancelHelper.ErrorLogger.cancel(259);
		
        if(playerEventReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playerEventReceiver);
            playerEventReceiver = null;
        }
        
        stopPlayback();
	}
	
	
	/**
	 * 开始检测
	 */
	private void startCheck()
	{
		// There are three paths. With a cached result and mHasSetPhone, a fresh score is requested
		// with code 1001. With a cached result and no new ring set, the cached result is shown
		// without the network. With no cache, a new check is requested. The network paths show the
		// error layout when offline.
		RingCheckCacheData cacheData = CacheForEverHelper.getRingCheckData();
		if(cacheData != null)//设置铃声检测过
		{
			if(cacheData.mHasSetPhone)
			{
				if(!NetworkUtil.isNetworkAvailable(this))
				{
					networkErrorLayout.setVisibility(View.VISIBLE);
					checkingLayout.setVisibility(View.GONE);
					
				}
				else
				{
					networkErrorLayout.setVisibility(View.GONE);
					checkingLayout.setVisibility(View.VISIBLE);
				
					resetCheckingViews();
					// Sends the cached thmId and score so the server can rescore after the phone
					// ring was changed; replies arrive with action 1001.
					SetHisRequest request = new SetHisRequest("1", true, null, cacheData.thmId, cacheData.score);
	        		request.setRequestType(1001);
	        		
			        RequestManager.createRequest(request, new VolleyResponseListener()).start();
					startRotateAnimations();
			        
			        CacheForEverHelper.runAsync(loadAudioTask);
				}
			}
			else
			{
				resetCheckingViews();
				
				// Rebuilds a result from the cache and parses the text score; an unparsable score
				// becomes 0, which showResult treats as a failed check.
				RingCheckResult result = new RingCheckResult();
				result.id = cacheData.thmId;
				result.img = cacheData.img;
				result.score = cacheData.score;
				result.mScore = IntParser.parseInt(result.score, 0);
				result.tip = cacheData.tip;
				
				showResult(result);
				
				CacheForEverHelper.runAsync(loadAudioTask);
			}
		}
		else
		{
			if(!NetworkUtil.isNetworkAvailable(this))
			{
				networkErrorLayout.setVisibility(View.VISIBLE);
				checkingLayout.setVisibility(View.GONE);
				
			}
			else
			{
				networkErrorLayout.setVisibility(View.GONE);
				checkingLayout.setVisibility(View.VISIBLE);
			
				resetCheckingViews();
			    
				RingCheckRequest request = new RingCheckRequest();
                RequestManager.createRequest(request, new VolleyResponseListener()).start();
				startRotateAnimations();
				
				CacheForEverHelper.runAsync(loadAudioTask);
			}
		}
	}
	
	/**
	 * 重置检测列表中的显示状态
	 */
	private void resetCheckingViews()
	{
		// Also called by the retry buttons, so every flag that steers the reveal order is cleared
		// here along with the visible views.
		scoreLayout.setVisibility(View.VISIBLE);
		scoreText.setVisibility(View.VISIBLE);
		scoreTip.setVisibility(View.VISIBLE);
		healthTip.setVisibility(View.INVISIBLE);
		
		retryButton.setVisibility(View.GONE);
		
		checkingTip.setText(R.string.ringcheck_checking);
		
		checkingRingName.setVisibility(View.INVISIBLE);
		
		// Restarting from 0 makes the counter begin again; clearing ringCheckResult lets the
		// 10-second rotation end report a failure if no reply arrives.
		progressBase = 0;
		ringCheckResult = null;
		animDone = false;
		waitingReport = false;
	}
	
	/**
	 * 展示检测结果报告
	 */
	private void showResult(RingCheckResult ringCheckResult)
	{
		// Any score of 0 or below counts as a failed check, so an unparsable score never reaches
		// the report.
		int score = ringCheckResult.mScore;
		if (score <= 0) 
		{
			showCheckFailed(getString(R.string.ringcheck_check_failed));
		}
		else
		{
			// Stored before the running rotation is cleared, so the 10-second rotation's end check
			// finds a result and does not report failure.
			this.ringCheckResult = ringCheckResult;
			
			// The result is cached at once, which lets the next visit show it without a request
			// through the cache path in startCheck.
			RingCheckCacheData cacheData = new RingCheckCacheData(
					ringCheckResult.score,
					ringCheckResult.tip, 
					ringCheckResult.img, 
					ringCheckResult.id);
			
			CacheForEverHelper.saveRingCheckData(cacheData);
			
			clearAnimations();
			// Three full turns in 2500 ms, slowing down, replace the 10-second spin; the outer
			// ring turns the other way below.
			RotateAnimation rotate = new RotateAnimation(
					0, 1080,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(VIEW_ANIM_OUT_TIME);
			rotate.setRepeatCount(0);
			rotate.setInterpolator(new DecelerateInterpolator());
			animIn.startAnimation(rotate);
			// If the counter already finished and set waitingReport, this listener leaves the
			// button alone and handler message 1 reveals it instead.
			rotate.setAnimationListener(new Animation.AnimationListener() 
			{
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					animDone = true;
					
					if(!waitingReport)
					{
						getReportButton.setVisibility(View.VISIBLE);
						checkingInfoLayout.setVisibility(View.GONE);
					}
				}
			});
			
			rotate = new RotateAnimation(
					0, -1080,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(VIEW_ANIM_OUT_TIME);
			rotate.setRepeatCount(0);
			rotate.setInterpolator(new DecelerateInterpolator());
			animOut.startAnimation(rotate);
			
			// The 142 ms counter from the checking phase may already have passed part of the way,
			// so counting resumes from progressBase.
			stopTimer();
			// When the counter is already at or past the score, the final value is shown at once;
			// this also keeps the division below from being by zero.
			if(score <= progressBase) 
			{
				scoreText.setText(String.valueOf(score));
				healthTip.setVisibility(View.VISIBLE);
			} 
			else 
			{
				// Paces the remaining count to about 2500 ms; for example, score 85 with
				// progressBase 30 gives 2500 / 55 = 45 ms per step, or 55 steps in about 2.5 s.
				int VIEW_ANIM_IN_TIME = 2500;
				startProgressTimer(VIEW_ANIM_IN_TIME / (score - progressBase));
			}
			
			// The callback compares against lastImgUrl, so a late image from an earlier check does
			// not hide the cover for the current one.
			final String url = this.ringCheckResult.img;
			loadingImg.setVisibility(View.GONE);
			BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() 
			{
				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable)
				{
					if(!url.equals(lastImgUrl)) {
						return;
					}
					handler.removeMessages(2);
					loadingImg.setVisibility(View.GONE);
				}
			};
			
			// The 60-second message hides the loading cover even if the image never finishes
			// loading.
			handler.sendEmptyMessageDelayed(2, 60000);//最多60秒后清除loading
			lastImgUrl = url;
			ImageLoader.load(img, url, listener);
		}
	}
	
	/**
	 * 检测失败
	 */
	private void showCheckFailed(String failedTip)
	{
		// A failure that arrives after the report button appeared puts the info line back so the
		// failure text can be seen.
		if( getReportButton.getVisibility() == View.VISIBLE )
		{
			checkingInfoLayout.setVisibility(View.VISIBLE);
			getReportButton.setVisibility(View.GONE);
		}
		scoreLayout.setVisibility(View.GONE);
		checkingRingName.setVisibility(View.GONE);
		retryButton.setVisibility(View.VISIBLE);
		checkingTip.setText(failedTip);
		scoreText.setText("0");
		clearAnimations();
		stopTimer();
	}
	
	/**
	 * Keeps a Timer and its task together so both can be cancelled before a new period is
	 * scheduled.
	 */
	final class TimerHolder {
		Timer timer;
		TimerTask task;
		
		public void cancelTasks() {
			if(timer != null) {
				timer.cancel();
				timer = null;
			}
			
			if(task != null) {
				task.cancel();
				task = null;
			}
		}
	}
	
	/**
	 * Reuses one holder and cancels any running count first, so only one timer ticks at a time;
	 * ticks start immediately and repeat every period ms.
	 */
	private void startProgressTimer(int period) {
		if(timerHolder == null) {
			timerHolder = new TimerHolder();
		}
		
		TimerHolder timerHolder = this.timerHolder;
		timerHolder.cancelTasks();
		timerHolder.timer = new Timer();
		timerHolder.task = new TimerTask() {
			@Override
			public void run() {
				postProgressUpdate();
			}
		};
		timerHolder.timer.schedule(timerHolder.task, 0, period);
	}
	
	/**
	 * 在主线程中推进分数进度
	 */
	private void postProgressUpdate() {
		// Timer ticks run on the timer's own thread, so each increment is posted to the
		// main-thread handler before it touches the views.
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBase++;
				scoreText.setText(String.valueOf(progressBase));
				// With no result yet the count keeps rising without a limit; once a result exists
				// it stops at the score and moves on to the report entry.
				if(ringCheckResult != null && progressBase >= ringCheckResult.mScore) {
					stopTimer();
					healthTip.setVisibility(View.VISIBLE);
					showReportEntry();
				}
			}
		});
	}
	
	/**
	 * 分数显示完成后，动画已结束则显示获取报告按钮，否则提示正在生成报告
	 */
	private void showReportEntry() {
		// If the rotation has already ended, the button is shown now and the change-ring list
		// starts loading; otherwise the user sees a "creating report" message until message 1
		// arrives 8 seconds later.
		if(animDone)
		{
			checkingInfoLayout.setVisibility(View.GONE);
			getReportButton.setVisibility(View.VISIBLE);
			if(changeRingEntity!=null)
			{
				changeRingEntity.startLoadData(false);
			}
		}
		else
		{
			waitingReport = true;
			checkingTip.setText(R.string.ringcheck_createing_report);
			checkingRingName.setVisibility(View.INVISIBLE);
			handler.sendEmptyMessageDelayed(1, 8000);
		}
	}
	
	/**
	 * 停止正在执行中的计时器
	 */
	private void stopTimer() {
		if(timerHolder != null) {
			timerHolder.cancelTasks();
		}
	}
	
	/**
	 * 开始旋转动画
	 */
	private void startRotateAnimations() 
	{
		
		// Spins for 10 seconds while the request runs; this duration is also the timeout for the
		// check.
		int VIEW_ANIM_IN_TIME = 10000;
		RotateAnimation rotate = new RotateAnimation(
				0, 4322,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(VIEW_ANIM_IN_TIME);
		rotate.setRepeatCount(0);
		animIn.startAnimation(rotate);
		rotate.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) 
			{
				// Ticks every 142 ms, so about 70 points can be counted (10000 / 142) before the
				// rotation ends.
				startProgressTimer(142);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// Once the 10 seconds are up with no result, the pending check requests are
				// cancelled before the failure is shown, so a late reply cannot overwrite it.
				if(ringCheckResult == null) { //检测10秒时间还没有结果，则认为请求已经失败
					HttpCancelHelper.ErrorLogger.cancel(258);
					HttpCancelHelper.ErrorLogger.cancel(1001);
					showCheckFailed(getString(R.string.ringcheck_check_failed));
				}
			}
		});
		
		rotate = new RotateAnimation(
				0, -4322,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(VIEW_ANIM_IN_TIME);
		rotate.setRepeatCount(0);
		animOut.startAnimation(rotate);
	}
	
	/**
	 * 清除动画
	 */
	private void clearAnimations() {
		animIn.clearAnimation();
		animOut.clearAnimation();
	}
	
	/**
	 * 图片加载完成后的放大动画
	 */
	private void zoomInImage()
	{
		// Started only from the report-image callback, and only once per report because imgZoomed
		// is checked there; handler message 4 plays the reverse.
		ScaleAnimation anim = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.unzoom_in);
		img.startAnimation(anim);
	}
	
	/**
	 * Routes replies by action code: 258 is the first check, 259 is the report after a ring
	 * change, and 1001 is the rescore after the phone ring was set.
	 */
	private final class VolleyResponseListener implements RequestManager.ResponseListener 
	{ 
		@Override
	    public void onVolleyResponse(BaseResult errorStamp, int action, boolean isCache, ServerInfo serverInfo)
	    { 
	    	if(action == 258)
	        {
	    		// Cached or null replies count as network failures; statistics are reported only
	    		// once audioInfo has been loaded.
	    		if(!isCache && errorStamp != null) 
		        {
		        	if(errorStamp.requestSuccess()) 
		        	{
		        		showResult((RingCheckResult) errorStamp);
		        		if(audioInfo!=null)
    					{
    						StatHelper.getInstance().reportEvent(location, "", "铃声体检", 
    								NewStat.LOCTYPE_RINGCHECK, audioInfo.mName, NewStat.OBJTYPE_RINGCHECK, 
    								"11", "1", "成功", ((RingCheckResult)errorStamp).score, serverInfo,0,null);
    					}
		        	} 
		        	else 
		        	{
		        		showCheckFailed(getString(R.string.ringcheck_check_failed));
		        		if(audioInfo!=null)
    					{
    						StatHelper.getInstance().reportEvent(location, "", "铃声体检", 
    								NewStat.LOCTYPE_RINGCHECK, audioInfo.mName, NewStat.OBJTYPE_RINGCHECK, 
    								"11", "0", errorStamp.getReturnDesc(), 
    								"", serverInfo,0,null);
    					}
		        	}
		        }
		        else 
		        {
		        	showCheckFailed(getString(R.string.network_exception_retry_later));
		        }
	        }
	        else if(action == 259) 
	        {
	        	// Any reply cancels the 30-second timeout; a failed reply changes nothing on
	        	// screen because the earlier result is still shown.
	        	handler.removeMessages(3);
	        	if(!isCache && errorStamp != null) {
		        	if(errorStamp.requestSuccess()) 
		        	{
		        		SetHistoryCheckResult result = (SetHistoryCheckResult) errorStamp;
		        		
		        		// Only the first successful reply after opening the change-ring list is
		        		// applied; it replaces the cached check and reloads the report image.
		        		if(!reportLoaded || setHistoryResult == null)
		        		{
			        		setHistoryResult = result;
			        		RingCheckCacheData cacheData = new RingCheckCacheData(
			        				result.mScore
			        				,result.mTip, 
			        				result.mImg, 
			        				result.mId);
			        		CacheForEverHelper.saveRingCheckData(cacheData);
			        		
			        		final String url = result.mImg;
			        		imgZoomed = false;
							
							handler.removeMessages(2);
							loadingImg.setVisibility(View.GONE);
			        		BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() 
			        		{
								@Override
								public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) 
								{
									if(!url.equals(reportImgUrl))
									{
										return ;
									}
			                        reportImgUrl = null;
									
									handler.removeMessages(2);
									loadingImg.setVisibility(View.GONE);
									if(!imgZoomed) 
									{
										zoomInImage();
										imgZoomed = true;
									}
								}
							};
							
			                // Set before the load starts, so the callback above can tell this
			                // image apart from an older one.
			                reportImgUrl = url;
			        		ImageLoader.load(img, url, listener);
			        		reportLoaded = true;
		        		}
		        		if(audioInfo!=null)
    					{
    						StatHelper.getInstance().reportEvent(location, "", "铃声体检", 
    								NewStat.LOCTYPE_RINGCHECK, audioInfo.mName, NewStat.OBJTYPE_RINGCHECK, 
    								"11", "1", "成功", ((SetHistoryCheckResult)errorStamp).mScore,serverInfo,0,null);
    					}		        		
		        	} 
		        	else 
		        	{
		        		//不显示错误信息，因为上一个界面已经显示了结果
		        		if(audioInfo!=null)
    					{
    						StatHelper.getInstance().reportEvent(location, "", "铃声体检", 
    								NewStat.LOCTYPE_RINGCHECK, audioInfo.mName, NewStat.OBJTYPE_RINGCHECK, 
    								"11", "0", errorStamp.getReturnDesc(), 
    								"", serverInfo,0,null);
    					}
		        	}
		        }
	        }
	        else if(action == 1001)
            {
	        	// The reply is copied into a RingCheckResult so that the normal showResult path
	        	// handles both the scoring and the caching.
	        	if(!isCache && errorStamp != null) 
		        {
		        	if(errorStamp.requestSuccess()) 
		        	{
		        		SetHistoryCheckResult result = (SetHistoryCheckResult) errorStamp;
		        		RingCheckResult ringCheckResult = new RingCheckResult();
		        		ringCheckResult.id = result.mId;
		        		ringCheckResult.img = result.mImg;
		        		ringCheckResult.tip = result.mTip;
		        		ringCheckResult.score = result.mScore;
		        		ringCheckResult.mScore = IntParser.parseInt(ringCheckResult.score, 0);
		        		ringCheckResult.returnCode = result.returnCode;
		        		
		        		showResult(ringCheckResult);
            			if(audioInfo!=null)
    					{
    						StatHelper.getInstance().reportEvent(location, "", "铃声体检", 
    								NewStat.LOCTYPE_RINGCHECK, audioInfo.mName, NewStat.OBJTYPE_RINGCHECK, 
    								"11", "1", "成功", ((SetHistoryCheckResult)errorStamp).mScore, serverInfo,0,null);
    					}
		        	} 
		        	else 
		        	{
		        		showCheckFailed(getString(R.string.ringcheck_check_failed));
		        		if(audioInfo!=null)
    					{
    						StatHelper.getInstance().reportEvent(location, "", "铃声体检", 
    								NewStat.LOCTYPE_RINGCHECK, audioInfo.mName, NewStat.OBJTYPE_RINGCHECK, 
    								"11", "0", errorStamp.getReturnDesc(), 
    								"", serverInfo,0,null);
    					}
		        		
		        	}
		        }
		        else 
		        {
        			showCheckFailed(getString(R.string.network_exception_retry_later));
		        }
            }
	    }
	}
	
	/**
	 * 动画显示评分进度
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateScoreProgress(int score) 
	{
		// Animates the circle from empty to score/100, for example 85 gives 0.85, over 3.6 s; the
		// tip is shown only for a score of exactly 100.
		ObjectAnimator animator = ObjectAnimator.ofFloat(scoreDrawable, 
				"progress", 0f, (float) score / 100f);
		animator.setDuration(3600);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
		if(score == 100) 
		{
			changeRingTip.setVisibility(View.VISIBLE);
		} 
		else 
		{
			changeRingTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Each clickable view is matched by identity; play is set only when playback actually starts,
	 * so only starts are counted in statistics.
	 */
	@Override
	public void onClick(View v)
	{
		boolean play = false;
		if(v == closeButton)
		{
			finish();
		}
		else if (v == networkErrorRetry)
		{
			startCheck();
		} 
		else if (v == retryButton)
		{
			startCheck();
		} 
		else if (v == getReportButton) 
		{
			// Switches the top area from the spinning rings to the result image and the lower area
			// from the checking info to the report.
			animLayout.setVisibility(View.GONE);
			imgLayout.setVisibility(View.VISIBLE);
			topLayout.setBackgroundResource(R.drawable.white);
			
			createReportLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.VISIBLE);
			
			if(ringCheckResult != null) 
			{
				if(StringUtils.isNotEmpty(ringCheckResult.tip))
				{
					reportTip.setVisibility(View.VISIBLE);
					reportTip.setText(ringCheckResult.tip);
				} 
				else 
				{
					reportTip.setVisibility(View.GONE);
				}
				
				if(StringUtils.isNotEmpty(ringCheckResult.score))
				{
					reportScoreLayout.setVisibility(View.VISIBLE);
					animateScoreProgress(ringCheckResult.mScore);
					reportScore.setText(ringCheckResult.score);
				} 
				else 
				{
					reportScoreLayout.setVisibility(View.GONE);
				}
			}
			
			// Without a known ringtone path there is nothing to play or share, so those controls
			// are hidden.
			if(audioInfo!=null&&StringUtils.isNotEmpty(audioInfo.mPath))
			{
				String ringName = getRingName(audioInfo.mName, audioInfo.mPath);
				reportRingName.setText(trimRingName(ringName));
			} 
			else 
			{
				playLayout.setVisibility(View.GONE);
				optLine.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
			}
			
			
		} 
		else if(v == reportTip || v == reportRingName||v == playButton) {
			//播放手机当前铃声
        	if(audioInfo!=null)
        	{
        		PlayerService ps = MyApplication.getInstance().getPlayerService();
        		if(ps!=null)
        		{
        			// Counts as "playing ours" only when the service's current item is the very
        			// object created here and is preparing or playing; tapping then stops it, and
        			// otherwise a new local item starts.
        			boolean isPlayingRing = false;
                    PlayState playState = ps.playbackEngine.getPlayState();
    				PlayableItem current = ps.currentItem;
    				boolean same = (current == playableItem);
    				
                    if(same 
                    		&& (playState == PlayState.PREPARE||
        					playState == PlayState.PLAYING))
                    {
                    	isPlayingRing = true;
                    } 
                    if(isPlayingRing)
                    {
                    	//在播放这个铃声时要停止
                    	ps.stopPlayback();
                    	updatePlayButton(-1);
                    	play = false;
                    }
                    else
                    {
                    	// A new item is made on each start, so later player broadcasts are matched
                    	// against this latest instance.
                    	playableItem = new LocalPlayableItem(audioInfo.mPath);
            			CacheManager.markInUse(audioInfo.mPath);
                    	ps.playItem(playableItem);
                    	play = true;
                    }
        		}
        	}
        	if(play)
        	{
        		StatUtil.onEvent(this, "ringcheck_listen_phonering");	
        	}
		}
		else if(v == changeRingLayout)
		{
			// Reloads the list every time it is opened and clears reportLoaded so the next 259
			// reply can refresh the report.
			if(changeRingEntity!=null)
			{
				changeRingEntity.reLoadData();
			}
			
			AnimationFactory.flipTransition(flipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
			viewState = 1;
			reportLoaded = false;
			StatUtil.onEvent(this, "ringcheck_click_changering");
		}
		else if(v == shareButton)
		{
			
			// A ring chosen in the list supplies its own id; otherwise the id stored by
			// saveSetPhoneRing is used when its name matches the current ring.
			String ringId = (ringResItem != null) ? ringResItem.getId() : getSetPhoneRingId((Context) this, audioInfo.mName);
			
			String thmId ="";
			String score = "";
			String tip = "";
			String img = "";
			// The report from a ring change wins over the original check when both exist; with
			// neither, the share fields stay empty strings.
			if(setHistoryResult !=null)
			{
				thmId = setHistoryResult.mId;
				score = setHistoryResult.mScore;
				tip = setHistoryResult.mTip;
				img = setHistoryResult.mImg;
			}
			else if(ringCheckResult != null)
			{
				thmId = ringCheckResult.id;
				score = ringCheckResult.score;
				tip = ringCheckResult.tip;
				img = ringCheckResult.img;
			}
			
			
			String ringMp3Url;
			
			if(ringResItem != null)
			{
				ringMp3Url = ringResItem.getAudioUrl();
			} 
			else
			{
				// The audio URL comes from the chosen list item, then from audioUrl, and last from
				// preferences; the stored URL is used only when the stored name equals the current
				// ring name, and is null otherwise.
				ringMp3Url = this.audioUrl;
                
                if(StringUtils.isEmpty(ringMp3Url))
                {
                    String ringName = audioInfo.mName;
                    SharedPreferences settings = getSharedPreferences(SP_NAME, 0);
                    
                    ringMp3Url = settings.getString(SP_RINGURL_KEY, "");
                    String name = settings.getString(SP_RINGNAME_KEY, "");
                    
                    if(!name.equals(ringName))
                    {
                    	ringMp3Url = null;
                    }
                }
			}
			
			String ringName = "";
			
			if(ringResItem != null)
			{
				ringName = ringResItem.getTitle();
			}
			else if(audioInfo != null)
			{
				ringName = trimRingName(getRingName(audioInfo.mName, audioInfo.mPath));
			}
			
			shareDialog = new ShareDialog(this, new ShareCanelCallback(), new ShareSuccessCallback(), img);
			shareDialog.ringId = ringId;
			shareDialog.thmId = thmId;
			shareDialog.score = score;
			shareDialog.audioUrl = ringMp3Url;
			shareDialog.ringName = ringName;
			shareDialog.tip = tip;
			shareDialog.img = img;
			shareDialog.ringPath = audioInfo.mPath;
			shareDialog.ringUrl = ringUrl;
			shareDialog.show();
			
			
			StatUtil.onEvent(this, "ringcheck_click_share");
		}
	}

	/**
	 * Status 0 shows the pause icon with progress from the current position; any other value, -1
	 * as used here, shows the play icon.
	 */
	private void updatePlayButton(int status)
    {
        switch (status)
        {
            case 0:
                playButton.setPlayStatusIcon(R.drawable.kuring_ring_play_pause);
                playButton.showRoundProgress(MyApplication.getInstance().getPlayerService().getPosition());
                break;

            default:
                playButton.setPlayStatusIcon(R.drawable.kuring_ring_play_start);
                break;
        }
    }
	
	/**
	 * Stops the service only when it is preparing or playing the exact item this screen started,
	 * so other playback is left alone.
	 */
	private void stopPlayback()
	{
		PlayerService ps = MyApplication.getInstance().getPlayerService();
		 if(ps!=null)
		 {
			 PlayState playState = ps.playbackEngine.getPlayState();
			 PlayableItem current = ps.currentItem;
			 if(playState == PlayState.PREPARE||
						playState == PlayState.PLAYING)
			 {
				 if(current == this.playableItem)
				 {
					 ps.stopPlayback();
				 }
			 }
		 }
	}
	
	@Override
	public void onChangeRingCancel() {
		
		AnimationFactory.flipTransition(flipper, AnimationFactory.FlipDirection.RIGHT_LEFT);
		viewState = 0;
		
	}
	
	/**
	 * Stops this screen's preview, returns to the report, and records the new ring as audioInfo,
	 * creating it if the ringtone was never loaded.
	 */
	@Override
	public void onSetRingSuccess(RingResItem ringResItem,
			String mp3FilePath, String ringName) 
	{
		StatUtil.onEvent(this, "ringcheck_setring");	
		changeRingText.setText("继续换铃");
		
		stopPlayback();
		AnimationFactory.flipTransition(flipper, AnimationFactory.FlipDirection.RIGHT_LEFT);
		viewState = 0;
		
		// The previous path is kept so ringUrl is cleared only when the ring file actually
		// changed.
		String lastRingPath = null;
		if(audioInfo != null)
		{
			lastRingPath = audioInfo.mPath;
		}
		
		if(audioInfo == null) 
		{
			audioInfo = new AudioInfo();
		}
		
		this.ringResItem = ringResItem;
		
		audioInfo.mName = ringName;
		audioInfo.mPath = mp3FilePath;
		
		String showName = getRingName(audioInfo.mName, audioInfo.mPath);
		reportRingName.setText(trimRingName(showName));
		playLayout.setVisibility(View.VISIBLE);
		optLine.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		
		if(!audioInfo.mPath.equals(lastRingPath))
		{
			ringUrl = null;
		}
		
		// Gives the change request a second to answer; message 4 then shows the new report, or
		// cancels the request if no reply has been stored.
		handler.sendEmptyMessageDelayed(4, 1000);
		
	}

	/**
	 * Sends a rescore request only when the chosen name differs from the current ring, using the
	 * newest thmId and score available; message 3 cancels it if no reply arrives within 30
	 * seconds.
	 */
	@Override
	public void onChangeRingStart(String downloadUrl,String name)
	{
		if(audioInfo == null 
				|| name == null 
				|| !name.equals(audioInfo.mName))
		{
			String thmId ="";
			String score = "";
			if(setHistoryResult !=null)
			{
				thmId =setHistoryResult.mId;
				score = setHistoryResult.mScore;
			}
			else if(ringCheckResult != null)
			{
				thmId =ringCheckResult.id;
				score = ringCheckResult.score;
			}
			
			RequestManager.createRequest(new SetHisRequest("1", true,downloadUrl, thmId, score), new VolleyResponseListener()).start();
	        handler.sendEmptyMessageDelayed(3, 30000);
		}
		
	}
	
	/**
	 * Shows the description as a long toast for any error code other than success.
	 */
	private class ShareCanelCallback implements IBaseCallback
	{

		@Override
		public void callback(int errorCode, String desc) {
			if(errorCode != ErrorCode.SUCCESS){
				Toast.makeText(RingCheckupDialog.this, desc, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private class ShareSuccessCallback implements ISuccessCallback
	{

		@Override
		public void success(String result) 
		{
			
		}

	}
	
	/**
	 * Any event while the service's current item is not this screen's item just resets the button,
	 * so playback started elsewhere never shows as playing here.
	 */
	public class PlayerEventReceiver extends BroadcastReceiver
    {
		 @Override
		 public void onReceive(Context context, Intent intent) 
		 {
			 String action = intent.getAction();
			 PlayerService ps = MyApplication.getInstance().getPlayerService();
			 if (ps != null && action != null)
			 {
				 PlayableItem current = ps.currentItem;
				 // Items are compared by identity here, while isSameItem is used in the per-action
				 // checks below.
				 if( playableItem == null || current == null ||
						 playableItem != current)
				 {
					 updatePlayButton(-1);
					 return ;
				 }
				 if ("com.iflytek.ringdiy.requesturl.start".equals(action))
				 {
				 } 
				 else if ("com.iflytek.ringdiy.requesturl.end".equals(action))
				 {
				 } 
				 else if ("com.iflytek.ringdiy.playstatechanged".equals(action))
				 {
					 PlayState playStatus = ps.playbackEngine.getPlayState();
					 if(playStatus == null)
					 {
						 updatePlayButton(-1);
					 }
					 else
					 {
						 switch (playStatus) 
						 {
						 case PLAYING:
							 if (playableItem.isSameItem(current)) 
							 {
								 updatePlayButton(0);
							 }
							 break;
						 default:
							 break;
						}
					 }
				 } 
				 else if ("com.iflytek.ringdiy.playbackcomplete".equals(action))
				 {
					 updatePlayButton(-1);
				 } 
				 else if ("com.iflytek.ringdiy.playbackprepare".equals(action))
				 {
					 if (playableItem.isSameItem(current)) 
					 {
						 updatePlayButton(0);
					 }
				 } 
				 else if ("com.iflytek.ringdiy.playbackerror".equals(action)) 
				 {
					 LogUtil.log("dev_user", "播放出错");
					 if (playableItem.isSameItem(current)) 
					 {
						 intent.getStringExtra("playerrordesc");
						 updatePlayButton(-1);
						 Toast.makeText(RingCheckupDialog.this, R.string.play_no_loacl_file_tip, Toast.LENGTH_SHORT).show();
						 // After a playback error the item is dropped, so later events fall into
						 // the reset branch above.
						 playableItem = null;
					 }
				 } 
			 }
		 	
		 }
    }

	/**
	 * Returns null if either argument is null. The extension is stripped only when the path
	 * contains the app's ring directory at a position after 0; other names are returned unchanged.
	 */
	private static String getRingName(String name,String path)
	{
		if(name==null||path == null)
		{
			name = null;
		}
		else
		{
			if(path.indexOf(AppStorageDir.getInstance().getRingDirPath())>0)
			{
				int index = name.lastIndexOf(".");
				if(index > 0)
				{
					name = name.substring(0, index);
				}
			}
		}
		return name;
	}
	
	
	private static String trimRingName(String name)
	{
		if(StringUtils.isEmpty(name))
		{
			name = "未知";
		}
		else
		{
			// Cuts the name at the first "_" followed by the app name, so "abc_" + app name +
			// "xyz" becomes "abc"; empty names become "未知".
			String appName = "_" + MyApplication.getInstance().getString(R.string.app_name);
			if(name.contains(appName))
			{
				name = name.substring(0, name.indexOf(appName));
			}
		}
		return name;
	}
}
