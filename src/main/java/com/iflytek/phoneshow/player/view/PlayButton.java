/*
 * Play control that stacks three views inflated from phoneshow_playbutton: a status icon, an
 * indeterminate loading bar and a CircleProgress ring. setPlayStatusIcon, showLoading,
 * startProAnim and stopProAnim each show one of them and hide the others. The ring uses this view
 * as its progress provider, which reads the current position and duration from the player service.
 */
package com.iflytek.phoneshow.player.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;

/**
 * 播放控制按钮
*/
public class PlayButton extends RelativeLayout implements CircleProgress.ProgressProvider {

	private ImageView mIcon;
	private CircleProgress mCircleProgress;
	private ProgressBar mBar;
	/**
	 * Application context, used to load the loading drawable; the context passed to the
	 * constructor is used only for inflation.
	 */
	private Context mContext ;
	
	public PlayButton(Context context) {
		super(context);
		mContext = PhoneShowAPI.getApplicationContext();
		initView(context);
	}
	public PlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = PhoneShowAPI.getApplicationContext();
		initView(context);
	}
	
	public PlayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = PhoneShowAPI.getApplicationContext();
		initView(context);
	}
	
	/**
	 * Inflates with no parent, then adds the result as this layout's child. Any exception is
	 * logged, which can leave the child fields null or only partly set.
	 */
	private void initView(Context context) {
		try {
			LayoutInflater i = LayoutInflater.from(context);
			if (i != null) {
				View v = i.inflate(R.layout.phoneshow_playbutton, null, false);
				mIcon = (ImageView) v.findViewById(R.id.icon);
				mBar = (ProgressBar) v.findViewById(R.id.loadingbar);
				mBar.setVisibility(View.INVISIBLE);
				mCircleProgress = (CircleProgress) v.findViewById(R.id.roundbar);
				mCircleProgress.setProvider(this);
				mCircleProgress.setVisibility(View.INVISIBLE);
				addView(v);
			}
		} catch (Exception e) {
			Log.e("aa", "Exception");
			e.printStackTrace();
		}

	}
    /**
     * Gives the icon, ring and bar the same square size in pixels; each child's layout params must
     * be RelativeLayout ones or the casts fail.
     */
    public void setContentSize(int size){
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mIcon.getLayoutParams();
    	params.height = size;
    	params.width = size;
    	mIcon.setLayoutParams(params);
    	
    	params = (RelativeLayout.LayoutParams)mCircleProgress.getLayoutParams();
    	params.height = size ;
    	params.width = size ;
    	mCircleProgress.setLayoutParams(params);
    	
    	params = (RelativeLayout.LayoutParams)mBar.getLayoutParams();
    	params.height = size ;
    	params.width = size ;
    	mBar.setLayoutParams(params);
    }
	public void setPlayStatusIcon(int resid) {
		if (mIcon != null) {
			// A negative resource id leaves the icon as it was and does not make it visible.
			if (resid >= 0) {
				mIcon.setBackgroundResource(resid);		
				mIcon.setVisibility(View.VISIBLE);
			}
		}

		if (mBar != null) {
			mBar.setVisibility(View.INVISIBLE);
		}
		if(mCircleProgress != null){
			mCircleProgress.stopCartoom();
			mCircleProgress.setVisibility(View.INVISIBLE);
		}
	}

	public void showLoading() {
		if (mIcon != null) {
			mIcon.setVisibility(View.INVISIBLE);
		}
		if (mBar != null) {
			mBar.setVisibility(View.VISIBLE);
		}
		if(mCircleProgress != null){
			mCircleProgress.stopCartoom();
			mCircleProgress.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setLoadingRes(int resid){
		Drawable indeterminateDrawable = mContext.getResources().getDrawable(resid);
		mBar.setIndeterminateDrawable(indeterminateDrawable);
	}
	
	public void setPauseBgImg(int resid) {
		if(mCircleProgress != null){
			mCircleProgress.setBackgroundResource(resid);
		}
	}
	
	
	public void stopProAnim() {
		mIcon.setVisibility(View.VISIBLE);
    	mBar.setVisibility(View.INVISIBLE);
    	if(mCircleProgress != null){
    		mCircleProgress.setVisibility(View.INVISIBLE);
    		mCircleProgress.stopCartoom();
    	}

		
	}

	/**
	 * Shows only the ring and starts its animation for the given duration; the ring reads progress
	 * through the two provider methods below.
	 */
	public void startProAnim(int duration) {
		mIcon.setVisibility(View.INVISIBLE);
    	mBar.setVisibility(View.INVISIBLE);
    	if(mCircleProgress != null){
    		mCircleProgress.setVisibility(View.VISIBLE);
    		mCircleProgress.startCartoom(duration);
    	}
	}
	
	@Override
	public int getCurProgressInMilli() {
		// Stays 0 when no player service is found, so the ring shows no progress.
		int currentTime = 0;
	    // Looks the player up through the HomeActivity instance's context, while
	    // getMaxProgressInMilli uses the application context.
	    PlayerService playerService =  PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
	    if(null!=playerService){
	    	currentTime = playerService.getCurrentTime();
	    }
		return currentTime;
	}
	@Override
	public int getMaxProgressInMilli() {
    	int durationTime = 0;
		PlayerService playerService =  PlayerHelper.getPlayer(PhoneShowAPI.getApplicationContext());
	    if(null!=playerService){
	    	durationTime = playerService.getDuration();
	    }
		return durationTime;
	}
}
