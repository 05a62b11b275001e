package com.iflytek.phoneshow.views.flipper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.iflytek.phoneshow.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhoneShowEnViewAnimator extends FrameLayout implements Animation.AnimationListener{

	int mWhichChild = 0;

	boolean mFirstTime = true;
	boolean mAnimateFirstTime = true;

	private Animation[] mForwardAnimations = new Animation[2];

	private Animation[] mReversedAnimations = new Animation[2];
	
	//支持按条幅模式flip以及按照圈的方式flip
	public static final int ANIMATOR_MODE_BANNER = 1;
	public static final int ANIMATOR_MODE_RING_SHOW = 2;
	
	private int mAnimationMode = ANIMATOR_MODE_BANNER;
	
	private int mCurIndex;
	
	private List<Animator> mModeRingShowInAnimList;
	private Animation mModeRingShowOutAnim;
	
	View mCurView = null;
	protected WeakReference<PhoneShowEnViewFlipperListener> mListenerWef;
	/**
	 * Constructor to create a {@link PhoneShowEnViewAnimator} with the given context.
	 * 
	 * @param context
	 */
	public PhoneShowEnViewAnimator(Context context) {
		super(context);
		initViewAnimator(context, null);
	}

	/**
	 * Constructor that is called when inflating a {@link PhoneShowEnViewAnimator} from XML.
	 * 
	 * @param context
	 * @param attrs
	 */
	public PhoneShowEnViewAnimator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The mode comes from XML and defaults to banner when the attribute is absent.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PhoneShowEnViewFlipper, 0, 0);
		if(a!=null){
			mAnimationMode = a.getInt(R.styleable.PhoneShowEnViewFlipper_ps_en_animator_mode, ANIMATOR_MODE_BANNER);
			a.recycle();
		}
		initViewAnimator(context, attrs);
	}

	private void initViewAnimator(Context context, AttributeSet attrs) {
		// All children are measured only when the view is inflated from XML.
		if (attrs != null) {
			setMeasureAllChildren(true);
		}
	}

	/**
	 * Sets which child view will be displayed.
	 * 
	 * @param whichChild
	 *            the index of the child view to display
	 * @param reverse
	 *            whether the reversed animations should be used
	 */
	public void setDisplayedChild(int whichChild, boolean reverse) {
		// Out-of-range indexes wrap around. With 3 children, 3 becomes 0 and -1 becomes 2, so
		// showNext and showPrevious cycle.
		mWhichChild = whichChild;
		if (whichChild >= getChildCount()) {
			mWhichChild = 0;
		} else if (whichChild < 0) {
			mWhichChild = getChildCount() - 1;
		}
		// Checked before showOnly, because hiding the focused child drops focus. Focus is then
		// requested again on the new view.
		boolean hasFocus = getFocusedChild() != null;
		// This will clear old focus if we had it
		showOnly(mWhichChild, reverse);
		if (hasFocus) {
			requestFocus(FOCUS_FORWARD);
		}
	}

	/**
	 * Manually shows the next child.
	 */
	public void showNext() {
		setDisplayedChild(mWhichChild + 1, false);
	}

	/**
	 * Manually shows the previous child.
	 */
	public void showPrevious() {
		setDisplayedChild(mWhichChild - 1, true);
	}

	/**
	 * The listener is held weakly and is skipped once it has been collected.
	 */
	private void notifyFlipped(int currentChild) {
		if (mListenerWef != null && mListenerWef.get() != null) {
			mListenerWef.get().onViewFlipped(currentChild);
		}
	}
	
	/**
	 * Shows only the specified child. The other displays Views are made
	 * invisible.
	 * 
	 * @param childIndex
	 *            The index of the child that must be shown.
	 * @param animate
	 *            Whether or not this operation should be animated
	 * @param reverse
	 *            Whether or not the order of the animations should be reversed
	 * 
	 */
	void showOnly(int childIndex, boolean animate, boolean reverse) {
		if(mAnimationMode == ANIMATOR_MODE_RING_SHOW){
			//按圈的方式flipper​
			showOnlyModeRingShow(childIndex, animate);
		}else{
			//按条幅的方式flipper
			showOnlyModeBanner(childIndex, animate, reverse);
		}
	}
	
	/**
	 * 按照横幅的方式flipper​
	 * @param childIndex
	 * @param animate
	 * @param reverse
	 */
	private void showOnlyModeBanner(int childIndex, boolean animate, boolean reverse){
		// With zero or one child there is nothing to flip between, so the call does nothing and
		// mFirstTime stays unchanged.
		final int count = getChildCount();
		if(count <= 1){
			return;
		}
		mFirstTime = false;
		mCurView = null;
		// Only the first visible child counts as the current view. addView keeps just one child
		// visible, so this normally finds the displayed one.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != VISIBLE) {
				continue;
			}
			// If the first visible child is already the requested one, the flipper advances again
			// through showNext instead of re-showing it.
			if (childIndex == i) {
				//父view的getDisplayedChild值和View的getVisibility值数据结构分开,暂时保证两个数据对应,避免性能影响
				//设置当前的childIndex
				showNext();
				return;
			}else{
				//找到当前view
				mCurView = child;
				break;
			}
		}
		
		// generate a list of animations to advance between the existing view (hidden) and the child that is to be revealed.
		
		Animation outAnimation = null;
		Animation inAnimation = null;
		// Index 1 of each pair is the outgoing animation and index 0 the incoming one.
		if (reverse) {
			outAnimation = this.mReversedAnimations[1];
			inAnimation = this.mReversedAnimations[0];
		} else {
			outAnimation = this.mForwardAnimations[1];
			inAnimation = this.mForwardAnimations[0];
		}
		
		if(mCurView != null){
			if (animate && outAnimation != null) {
				// The outgoing view is hidden in onAnimationEnd, so it stays visible while it
				// animates out. Without an animation it is hidden at once.
				outAnimation.setAnimationListener(this);
				mCurView.startAnimation(outAnimation);
			} else {
				mCurView.setVisibility(View.INVISIBLE);
			}
		}
		// Display child(next/prev) view
		View visibleView = getChildAt(childIndex);
		visibleView.setVisibility(VISIBLE);
		if (animate && inAnimation != null) {
			visibleView.startAnimation(inAnimation);
		}
		notifyFlipped(childIndex);
	}
	
	/**
	 * 按照圈的方式flipper​
	 * @param childIndex
	 * @param animate
	 */
	void showOnlyModeRingShow(int childIndex, boolean animate) {
		final int count = getChildCount();
		if(count <= 1){
			return;
		}
		mFirstTime = false;
		mCurView = null;
		// The same search as the banner mode: the first visible child is the current view, and a
		// match with the target advances through showNext.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != VISIBLE) {
				continue;
			}
			if (childIndex == i) {
				//设置当前的childIndex
				showNext();
				return;
			}else{
				//找到当前view
				mCurView = child;
				break;
			}
		}
		
		// generate a list of animations to advance between the existing view (hidden) and the child that is to be revealed.
		Animation outAnimation = null;
		// Ring-show mode uses one fixed outgoing Animation, with the incoming Animator taken in
		// turn from mModeRingShowInAnimList.
		Animator inAnimation = null;
		outAnimation = mModeRingShowOutAnim;
		inAnimation = getNextRingShowAnimation();;
		
		if(mCurView != null){
			if (animate && outAnimation != null) {
				outAnimation.setAnimationListener(this);
				mCurView.startAnimation(outAnimation);
			} else {
				mCurView.setVisibility(View.INVISIBLE);
			}
		}
		// Display child(next/prev) view
		View visibleView = getChildAt(childIndex);
		visibleView.setVisibility(VISIBLE);
		if (animate && inAnimation != null) {
			inAnimation.setTarget(visibleView);
			inAnimation.start();
		}
		notifyFlipped(childIndex);
	}
	
	/**
	 * Round-robin over the incoming animators, or null when none are set. Example: with 15
	 * animators and mCurIndex 14, it returns entry 14 and mCurIndex wraps to 0.
	 */
	Animator getNextRingShowAnimation(){
		Animator animation = null;
		if(mModeRingShowInAnimList == null || mModeRingShowInAnimList.isEmpty()){
			return animation;
		}
		animation = mModeRingShowInAnimList.get(mCurIndex);
		mCurIndex = (mCurIndex + 1) % mModeRingShowInAnimList.size();
		return animation;
	}
	

	@Override
	public void onAnimationEnd(Animation animation) {
		if(mCurView != null){
			mCurView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	void showOnly(int childIndex, boolean reverse) {
		// The change is animated unless this is the first show and mAnimateFirstTime is cleared.
		boolean animate = !mFirstTime || mAnimateFirstTime;
		showOnly(childIndex, animate, reverse);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);

		// The first child added is visible and every later one starts invisible, so only one child
		// is visible at a time.
		if (getChildCount() == 1) {
			child.setVisibility(View.VISIBLE);
		} else {
			child.setVisibility(View.INVISIBLE);
		}

		// addView(child) passes index -1, so appending never shifts the displayed index. Only an
		// insert at or before it does.
		if (index >= 0 && mWhichChild >= index) {
			// Added item above current one, increment the index of the displayed child
			setDisplayedChild(mWhichChild + 1, false);
		}
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		mWhichChild = 0;
		mFirstTime = true;
	}

	@Override
	public void removeView(View view) {
		int index = indexOfChild(view);
		if (index >= 0) {
			removeViewAt(index);
		}
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		final int childCount = getChildCount();

		// When the last child is removed, the state is reset so the next show counts as the first
		// again.
		if (childCount == 0) {
			mWhichChild = 0;
			mFirstTime = true;
		} else if (index < mWhichChild) {
			mWhichChild--;
		} else if (mWhichChild >= childCount) {
			setDisplayedChild(childCount - 1, false);
		} else if (mWhichChild == index) {
			setDisplayedChild(mWhichChild, false);
		}
	}

	@Override
	public void removeViewInLayout(View view) {
		removeView(view);
	}

	@Override
	public void removeViews(int start, int count) {
		super.removeViews(start, count);
		if (getChildCount() == 0) {
			mWhichChild = 0;
			mFirstTime = true;
		} else if (mWhichChild >= start && mWhichChild < start + count) {
			setDisplayedChild(mWhichChild, false);
		}
	}

	@Override
	public void removeViewsInLayout(int start, int count) {
		removeViews(start, count);
	}

	/**
	 * Returns the View corresponding to the currently displayed child.
	 * 
	 * @return The View currently displayed.
	 * 
	 */
	public View getCurrentView() {
		return getChildAt(mWhichChild);
	}

	/**
	 * Sets the animations used to transition into the current view.
	 * 
	 * @param animIds
	 *            Animator resources to use on incoming views, in turn
	 */
	public void setInAnimation(int... animIds) {
		// Each call replaces the whole list. A null array leaves the current list unchanged.
		if(animIds != null){
			if(mModeRingShowInAnimList == null){
				mModeRingShowInAnimList = new ArrayList<Animator>();
			}else{
				mModeRingShowInAnimList.clear();
			}
			mCurIndex = 0;
			for(Integer animId:animIds){
				Animator animator = AnimatorInflater.loadAnimator(getContext(), animId);
				mModeRingShowInAnimList.add(animator);
			}
		}
	}

	/**
	 * Sets the animation used to transition out the current view.
	 * 
	 * @param atomId
	 *            Animation resource to use on outgoing views
	 */
	public void setOutAnimation(int atomId) {
		mModeRingShowOutAnim = AnimationUtils.loadAnimation(getContext(), atomId);
	}

	/**
	 * Returns the baseline value.
	 * 
	 * @return The baseline value, or -1 if neither the current view nor any
	 *         child has a baseling set.
	 */
	@Override
	public int getBaseline() {
		return getCurrentView() != null ? getCurrentView().getBaseline() : super.getBaseline();
	}

	// Added methods regarding accessibility.	
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(PhoneShowEnViewAnimator.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(PhoneShowEnViewAnimator.class.getName());
	}
}
