/*
 * Shows a framework dialog fragment by adding it to a caller's transaction and committing with
 * state loss allowed, so showing it after the host has saved its state does not throw. The private
 * bookkeeping fields that the framework's own show would set are written by reflection instead,
 * each in its own try, so a field that cannot be set skips only that step.
 */
package com.iflytek.smartcall.dialog;

import android.app.DialogFragment;
import android.app.FragmentTransaction;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment {
	public int show(FragmentTransaction transaction, String tag) {
		try {
			Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
			mDismissed.setAccessible(true);
			mDismissed.set(this, false);
		} catch (Exception e) {
		}

		try {
			Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
			mShownByMe.setAccessible(true);
			mShownByMe.set(this, true);
		} catch (Exception e) {
		}

		transaction.add(this, tag);
		try {
			Field mViewDestroyed = DialogFragment.class.getDeclaredField("mViewDestroyed");
			mViewDestroyed.setAccessible(true);
			mViewDestroyed.set(this, false);
		} catch (Exception e) {
		}

		int mBackStackId = transaction.commitAllowingStateLoss();
		try {
			Field mBackStackIdF = DialogFragment.class.getDeclaredField("mBackStackId");
			mBackStackIdF.setAccessible(true);
			mBackStackIdF.set(this, mBackStackId);
		} catch (Exception e) {
		}
		return mBackStackId;
	}
}
