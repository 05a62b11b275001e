/*
 * Shows an image that plays the progress_anim animation while visible. The animation's duration
 * and frame count come from the ProgressView XML attributes. setVisibility starts the stored
 * animation on VISIBLE and clears it for any other value.
 */
package com.iflytek.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.R;

public class ProgressView extends ImageView {

	private Animation animation;

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAnimation(attrs);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation(attrs);
	}

	public ProgressView(Context context) {
		super(context);
	}

	/**
	 * Falls back to 16 frames and 500 ms when the attributes are absent. Only the two attribute
	 * constructors call this, so with the one-argument constructor animation stays null and
	 * becoming visible starts nothing.
	 */
	private void setAnimation(AttributeSet attrs){
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressView);
        int frameCount;
        int duration;
        frameCount = typedArray.getInt(R.styleable.ProgressView_frameCount,16);
        duration = typedArray.getInt(R.styleable.ProgressView_duration, 500);
        typedArray.recycle();

		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.progress_anim);
		anim.setDuration(duration);
		anim.setInterpolator(new FrameInterpolator(this, frameCount));

		animation = anim;

		if(getVisibility() == View.VISIBLE){
			startAnimation(animation);
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility == View.VISIBLE){
			// The null check covers the one-argument constructor and any visibility change before
			// setAnimation has stored the animation.
			if(animation != null){
				startAnimation(animation);
			}
		}else{
			clearAnimation();
		}

	}
}
