/*
 * Keeps a lazily created singleton stack of activities and launches, returns to or finishes
 * activities relative to it. Entries are added only through pushActivity. They leave the stack
 * through popActivity, removeActivity, finishAllActivity, finishToMyself, or when peekActivity
 * drops finishing entries from the top. Several finish methods call finish() but leave the entry
 * in the stack; peekActivity or popActivity later skips it because isFinishing is then true.
 * Launch helpers build an Intent from a source activity, add flags and extras, start it, and
 * optionally finish the source.
 */
package com.iflytek.phoneshow.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

	/**
	 * Index 0 is the oldest entry and the last index is the top; for-each iteration runs bottom to
	 * top.
	 */
	private Stack<Activity> mActicityStack;
	private static ActivityStack mSingleInstance;

	private ActivityStack() {
		mActicityStack = new Stack<Activity>();
	}
	
	/**
	 * 创建单例
	 */
	public static ActivityStack getInstance() {
		// Created on the first call; every later call returns the same instance.
		if (mSingleInstance == null) {
			mSingleInstance = new ActivityStack();
		}
		return mSingleInstance;
	}

	public Stack<Activity> getStack() {
		return mActicityStack;
	}

	/**
	 * ActivityForResult
	 * 
	 * @param mActivity
	 *            当前activity
	 * @param cls
	 *            目标activity
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void startActivityForResult(Activity mActivity,
			Class<? extends Activity> cls, boolean finish, Bundle bundle,
			int requestCode, int... flags) {
		// A null source or target makes the call do nothing, so the class-based overload silently
		// skips when its lookup fails.
		if (mActivity != null && cls != null) {
			Intent intent = new Intent(mActivity, cls);
			// With no flags passed, varargs gives an empty array; the null check covers an
			// explicit null.
			if (flags != null) {
				for (int tag : flags) {
					intent.addFlags(tag);
				}
			}
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			mActivity.startActivityForResult(intent, requestCode);
			// The source is finished after startActivityForResult so it is still a live context
			// while starting.
			if (finish) {
				mActivity.finish();
			}
		}
	}

	/**
	 * ActivityForResult
	 * 
	 * @param activityCls
	 *            当前activity的类
	 * @param cls
	 *            目标activity
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void startActivityForResult(Class<? extends Activity> activityCls,
			Class<? extends Activity> cls, boolean finish, Bundle bundle,
			int requestCode, int... flags) {
		Activity mActivityc = findActivityByClass(activityCls);
		startActivityForResult(mActivityc, cls, finish, bundle, requestCode,
				flags);
	}

	/**
	 * ActivityForResult
	 * 
	 * @param cls
	 *            目标activity
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void startActivityForResult(Class<? extends Activity> cls,
			boolean finish, Bundle bundle, int requestCode, int... flags) {
		// peekActivity may remove finishing entries from the top as a side effect.
		Activity mActivity = peekActivity();
		if (mActivity != null) {
			startActivityForResult(mActivity, cls, finish, bundle, requestCode,
					flags);
		}
	}

	/**
	 * Activity
	 * 
	 * @param cls
	 *            目标activity
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void startActivity(Class<? extends Activity> cls, boolean finish,
			int... flags) {
		int size = mActicityStack.size();
		if (size > 0) {
			// Uses the raw top entry even if it is finishing, unlike peekActivity.
			Activity mActivity = mActicityStack.get(size - 1);
			Intent intent = new Intent(mActivity, cls);
			if (flags != null) {
				for (int tag : flags) {
					intent.addFlags(tag);
				}
			}
			mActivity.startActivity(intent);
			if (finish) {
				mActivity.finish();
			}
		}
	}

	/**
	 * Activity
	 * 
	 * @param cls
	 *            目标activity
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void startActivity(Class<? extends Activity> cls, boolean finish,
			Bundle bundle, int... flags) {
		int size = mActicityStack.size();
		if (size > 0) {
			Activity mActivity = mActicityStack.get(size - 1);
			startActivity(mActivity, cls, finish, bundle, flags);
		}
	}

	/**
	 * Activity
	 * 
	 * @param cls
	 *            目标activity
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void startActivity(Activity fromActivity,
			Class<? extends Activity> cls, boolean finish, int... flags) {
		Intent intent = new Intent(fromActivity, cls);
		if (flags != null) {
			for (int tag : flags) {
				intent.addFlags(tag);
			}
		}
		fromActivity.startActivity(intent);
		if (finish) {
			fromActivity.finish();
		}
	}

	/**
	 * Activity
	 * 
	 * @param cls
	 *            目标activity
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void startActivity(Activity fromActivity,
			Class<? extends Activity> cls, boolean finish, Bundle bundle,
			int... flags) {
		Intent intent = new Intent(fromActivity, cls);
		if (flags != null) {
			for (int tag : flags) {
				intent.addFlags(tag);
			}
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		fromActivity.startActivity(intent);
		if (finish) {
			fromActivity.finish();
		}
	}

	/**
	 * Activity
	 * 
	 * @param toCls
	 *            目标activity
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void startActivity(Class<? extends Activity> activityCls,
			Class<? extends Activity> toCls, boolean finish, int... flags) {
		Activity mActivity = findActivityByClass(activityCls);
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, toCls);
			if (flags != null) {
				for (int tag : flags) {
					intent.addFlags(tag);
				}
			}
			mActivity.startActivity(intent);
			if (finish) {
				mActivity.finish();
			}
		}
	}

	/**
	 * 返回栈中上一个Activity
	 * 
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void backToPreActivity(boolean finish) {
		int size = mActicityStack.size();
		if (2 <= size) {
			// preActivity is the top and nextActivity is the entry below it. A new intent for
			// nextActivity's class is started from the top with no flags, so whether the existing
			// instance is reused depends on the target's launch mode.
			Activity preActivity = mActicityStack.get(size - 1);
			Activity nextActivity = mActicityStack.get(size - 2);

			startActivity(preActivity, nextActivity.getClass(), finish);
		}
	}

	/**
	 * Activity
	 * 
	 * @param cls
	 *            目标activity
	 * @param finish
	 *            是否关闭当前activity
	 */
	public void backToActivity(Class<? extends Activity> cls, boolean finish) {
		int size = mActicityStack.size();
		// Requires at least two entries even when the target class is found.
		if (2 <= size) {
			Activity currentActivity = mActicityStack.get(size - 1);
			Activity toActivity = findActivityByClass(cls);
			if (currentActivity != null && toActivity != null) {
				startActivity(currentActivity, toActivity.getClass(), finish);
			}
		}
	}

	/**
	 * 查找指定标识的Activity
	 * 
	 * @param cls
	 * @return
	 */
	public Activity findActivityByClass(Class<? extends Activity> cls) {
		Activity mActivity = null;
		for (Activity activity : mActicityStack) {
			// Matches the exact class name, so subclasses don't match. The first non-finishing
			// entry from the bottom wins, meaning the oldest instance.
			if (activity != null && activity.getClass().getName().equals(cls.getName()) && !activity.isFinishing()) {
				mActivity = activity;
				break;
			}
		}
		return mActivity;
	}

	/**
	 * 中止指定Activity
	 * 
	 * @param cls
	 */
	public boolean finishActivity(Class<? extends Activity> cls) {
		Activity currentActivity = findActivityByClass(cls);
		if (currentActivity == null || currentActivity.isFinishing()) {
			return false;
		}
		// The entry stays in the stack until removed elsewhere or skipped as finishing.
		currentActivity.finish();
		return true;
	}

	/**
	 * 中止所在Activity到目标Activity
	 * 
	 * @param cls
	 */
	public boolean finishToActivity(Class<? extends Activity> cls,
			boolean removeItself) {
		Activity targetActivity = findActivityByClass(cls);
		if (targetActivity == null) {
			return false;
		}

		if (targetActivity.isFinishing()) {
			return false;
		}

		// Example with stack [A, T, B, C] and target T: C and B are popped and finished, and T is
		// popped, ending the loop. removeItself=false pushes T back, leaving [A, T]; true finishes
		// T, leaving [A]. Finishing entries are skipped by popActivity without another finish
		// call.
		Activity currentActivity = popActivity();
		while (currentActivity != null && currentActivity != targetActivity) {
			currentActivity.finish();
			currentActivity = popActivity();
		}

		if (removeItself) {
			targetActivity.finish();
		} else {
			pushActivity(targetActivity);
		}

		return true;
	}
	/**
	 * 中止栈顶到指定Activity之间的Activity
	 * 
	 * @param cls 指定Activity
	 * @param bFinish 栈顶activity是否需要finish
	 * @return
	 */
	public boolean finishToActivitys(Class<? extends Activity> cls,
			boolean bFinish) {
		if (mActicityStack == null || mActicityStack.isEmpty()) {
			return false;
		}
		List<Activity> list=new ArrayList<Activity>();
		int size = mActicityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity tempActivity = mActicityStack.get(i);
			// 遇到指定Activity时关闭之前收集的Activity
			if ((tempActivity.getClass()).isAssignableFrom(cls)) {
				for (Activity activityFinish : list) {
					activityFinish.finish();
				}
				return true;
			}
			// 栈顶Activity仅在bFinish为true时关闭
			if (i == size - 1 && bFinish) {
				list.add(tempActivity);
			} else if (i != size - 1) {
				list.add(tempActivity);
			}
		}
		return false;
	}

	/**
	 * 中止当前Activity
	 * 
	 */
	public void finishCurrentActivity() {
		Activity mActivity = peekActivity();
		// The entry stays in the stack; the next peekActivity or popActivity drops it because it
		// is now finishing.
		mActivity.finish();
	}

	/**
	 * 中止所有Activity
	 * 
	 */
	public void finishAllActivity() {
		Activity activity = null;
		while (!mActicityStack.empty()) {
			// Each entry is popped before being finished, so the stack ends empty.
			activity = mActicityStack.pop();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 将activity添加到顶端
	 * 
	 * @param activity
	 */
	public void pushActivity(Activity activity) {
		mActicityStack.push(activity);
	}

	/**
	 * 删取最顶端的activit,返回首个非finish状态的Activity
	 * 
	 * @return Activity if return null ,then mActicityStack has no unfinished Activity
	 */
	public Activity popActivity() {
		Activity mActivity = null;
		if (!mActicityStack.isEmpty()) {
			mActivity = mActicityStack.pop();
			// Skips finishing entries. For example, [A, B(finishing), C(finishing)] pops C and B,
			// then returns A with the stack empty.
			while (mActivity != null && mActivity.isFinishing()) {
				if (mActicityStack.isEmpty()) {
					return null;
				} else {
					mActivity = mActicityStack.pop();
				}
			}
		} 
		return mActivity;
	}

	/**
	 * 获取最顶端的activit,返回首个非finish状态的Activity
	 * 
	 * @return
	 */
	public Activity peekActivity() {
		Activity mActivity = null;
		if (!mActicityStack.isEmpty()) {
			mActivity = mActicityStack.peek();
			// Unlike popActivity, this discards only finishing entries and leaves the returned
			// activity on the stack.
			while (mActivity != null && mActivity.isFinishing()) {
				mActicityStack.pop();
				if (!mActicityStack.isEmpty()) {
					mActivity = mActicityStack.peek();
				} else {
					return null;
				}
			}
		} 
		return mActivity;
	}

	/*
	 * 从堆栈中移除Activity
	 */
	public void removeActivity(Activity mActivity) {
		// Removes the first entry equal to mActivity; does nothing if it is absent.
		mActicityStack.remove(mActivity);
	}
	
	/**
	 * 
	 * 功能：栈中存在两个及以上指定Activity时，关闭并移除从第一个指定Activity起到第二个之前的Activity
	 * @param cls void
	 *
	 */
	public void finishToMyself(Class<? extends Activity> cls){
		// First pass counts matching entries from the bottom, using the same isAssignableFrom
		// rule, and stops at two.
		Iterator<Activity> itSize = mActicityStack.iterator();
		int size = 0;
		while(itSize.hasNext()){
			Activity tempActivity = itSize.next();
			if ((tempActivity.getClass()).isAssignableFrom(cls)) {
				size+=1;

				if(size == 2){
					break;
				}
			}
		}

		if(size >= 2){
			// Example with [A, X, B, X, C] and cls X: finishes and removes X and B, leaving [A, X,
			// C]. it.remove keeps the iteration valid where removing through the stack directly
			// would throw ConcurrentModificationException.
			Iterator<Activity> it = mActicityStack.iterator();
			int count = 0;
			while(it.hasNext()){
				Activity tempActivity = it.next();
				if ((tempActivity.getClass()).isAssignableFrom(cls)) {
					if(count != 0){
						return;
					}
					count += 1;
				}

				if(count == 1){
					tempActivity.finish();
					it.remove();
				}
			}
		}
	}
}
