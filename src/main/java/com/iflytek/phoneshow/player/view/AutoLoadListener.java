/*
 * Calls AutoLoadCallback.execute when an AbsListView rests with its last item visible: true when
 * the last position and its row's screen Y have both changed since the previous check, false when
 * both are unchanged. onScrollStateChanged checks once on IDLE. On FLING it queues a handler
 * message that re-checks every 200 ms while the fling lasts. That fling path requests only after a
 * touch-down has set mCheck.
 */
package com.iflytek.phoneshow.player.view;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.iflytek.phoneshow.utils.LoggerEx;

public class AutoLoadListener implements AbsListView.OnScrollListener, View.OnTouchListener{

	private int mLastVisiblePosition;
	private int mLastVisiblePositionY = 0;
	private android.widget.AbsListView mAbsListView;
	
	private String tag = this.getClass().getName();
	private AutoLoadCallback mCallback;
	
	private int mState = -1;
	/**
	 * Largest screen Y the first row has had while position 0 was visible; -1 until seen. A first
	 * row above it means the list has moved off its resting top.
	 */
	private int mFirstPositionY = -1;
	
	/**
	 * Set on each touch-down and cleared by notifyExecute, so the fling path requests at most once
	 * per touch.
	 */
	private boolean mCheck = false;
		
	public AutoLoadListener(AutoLoadCallback callback){
		mCallback = callback;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list is known only from scroll callbacks, so handleFlingStateToEnded and onTouch
		// rely on onScroll having run first.
		mAbsListView = view;
		mAbsListView.setOnTouchListener(this);
		int[] location = new int[2];
		if(mAbsListView.getFirstVisiblePosition() == 0){
			View firstView = mAbsListView.getChildAt(0);
			if(firstView != null){
				firstView.getLocationOnScreen(location);
				if(location[1] > mFirstPositionY){
					mFirstPositionY = location[1];
				}
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mState = scrollState;
		LoggerEx.e(tag, mState+"");
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			mHandler.removeCallbacksAndMessages(null);
			handleScrollEnded(view);
		}else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
			mHandler.removeCallbacksAndMessages(null);
			mHandler.sendEmptyMessageDelayed(0,200);
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			handleFlingStateToEnded();
		}
	};

	private void handleScrollEnded(AbsListView view) {		
		// 处于状态为IDLE时处理
		if(view.getLastVisiblePosition() == view.getCount()-1){ // 列表处于底部
			// Steps back one index per loop until a child is non-null; if every index gives null,
			// it returns without a request or a reset.
			View lastView = view.getChildAt(view.getCount()-1);
			int i = 1;
			while(lastView == null){ // 规避lastView==null产生空指针异常
				i++;
				if(i > view.getCount()){
					return; // 所有值均为null时返回
				}
				lastView = view.getChildAt(view.getCount()-i);
			}
			int[] a = new int[2];
			lastView.getLocationOnScreen(a);
			int nowY = a[1];
			
			// 未触底发起请求
			if(view.getLastVisiblePosition() != mLastVisiblePosition 
			&& mLastVisiblePositionY != nowY){
				mCallback.execute(true);
				mLastVisiblePosition = view.getLastVisiblePosition();
				mLastVisiblePositionY = nowY;
				return;
			}else if(view.getLastVisiblePosition() == mLastVisiblePosition 
			&& mLastVisiblePositionY == nowY){ // 触底发起请求
				mCallback.execute(false);
			}
		}
		// Reached when the list isn't at the bottom, after a repeat request, or on a mixed change;
		// the next bottom check then compares against 0.
		mLastVisiblePosition = 0;
		mLastVisiblePositionY = 0;
	}
	
	final void handleFlingStateToEnded(){
		mHandler.removeCallbacksAndMessages(null);
		// 处于状态为FLING时处理
		if(mAbsListView.getLastVisiblePosition() == mAbsListView.getCount()-1){ // 列表处于底部
			View lastView = mAbsListView.getChildAt(mAbsListView.getCount()-1);
			int i = 1;
			while(lastView == null){ // 规避lastView==null产生空指针异常
				i++;
				if(i > mAbsListView.getCount()){
					return; // 所有值均为null时返回
				}
				lastView = mAbsListView.getChildAt(mAbsListView.getCount()-i);
			}
			
			int[] a = new int[2];
			lastView.getLocationOnScreen(a);
			int nowY = a[1];
			// 未触底发起请求
			if(mAbsListView.getLastVisiblePosition() != mLastVisiblePosition 
			&& mLastVisiblePositionY != nowY){
				// With the top row visible, it requests only if that row sits above its recorded
				// resting Y, and stores the values only in that case.
				if(mAbsListView.getFirstVisiblePosition() == 0){
					int[] location = new int[2];
					View firstView = mAbsListView.getChildAt(0);
					firstView.getLocationInWindow(location);
					if(location[1] < mFirstPositionY){
						notifyExecute(true);
						mLastVisiblePosition = mAbsListView.getLastVisiblePosition();
						mLastVisiblePositionY = nowY;
					}
					return;
				}
				notifyExecute(true);
				mLastVisiblePosition = mAbsListView.getLastVisiblePosition();
				mLastVisiblePositionY = nowY;
			}else if(mAbsListView.getLastVisiblePosition() == mLastVisiblePosition 
					&& mLastVisiblePositionY == nowY){ // 触底发起请求
				if(mAbsListView.getFirstVisiblePosition() == 0){
					int[] location2 = new int[2];
					View firstView2 = mAbsListView.getChildAt(0);
					firstView2.getLocationOnScreen(location2);
					if(location2[1] < mFirstPositionY){
						notifyExecute(false);
					}
					return;
				}
				notifyExecute(false);
			}
		}else if(mState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
			if(mAbsListView.getFirstVisiblePosition() == 0){
				int[] location3 = new int[2];
				View firstView3 = mAbsListView.getChildAt(0);
				if(firstView3 != null){
					firstView3.getLocationOnScreen(location3);
					if(location3[1] >= mFirstPositionY){
						return;
					}
				}
			}
			mHandler.sendEmptyMessageDelayed(0,200);
		}
	}
	
	/**
	 * Runs the callback only when a touch-down set mCheck, then clears it and zeroes the stored
	 * values.
	 */
	private void notifyExecute(boolean isUp){
		if(mCheck == true){
			mCheck = false;
			LoggerEx.e(tag, "判断结果，要执行请求更多" );
			mLastVisiblePosition = 0;
			mLastVisiblePositionY = 0;
			mCallback.execute(isUp);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v == mAbsListView){
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				mCheck = true;
				break;

			case MotionEvent.ACTION_UP:
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * 定义自动加载逻辑
	 */
	public interface AutoLoadCallback {

		/**
		 * 执行自动加载逻辑
		 */
		public void execute(boolean isUp);
			
	}
	
}
