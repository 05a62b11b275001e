/*
 * Pages a fixed list of fragments. Each fragment is added once under a tag built from its
 * position, detached when paged out and reattached when it returns, and every change in one pager
 * update shares a single transaction that finishUpdate commits. The constructor first removes any
 * fragments already registered under these tags, so pages start from the supplied instances.
 * setPrimaryItem gives menu visibility and the user-visible hint to the current page only, and no
 * pager state is saved or restored.
 */
package com.iflytek.ui.fragment.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ui.fragment.BaseFragment;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends PagerAdapter {
    ArrayList<BaseFragment> fragments;
    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction = null;
    private Fragment primaryFragment = null;
    String tagPrefix;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        this.fragmentManager = fm;
        this.fragments = fragments;
        // Every leftover fragment found is removed in one lazily opened transaction. For example,
        // if two of three tags are found, a single transaction removes both.
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment fragment = this.fragmentManager.findFragmentByTag(makeFragmentTag(i));
            if (fragment != null) {
                if (this.curTransaction == null) {
                    this.curTransaction = this.fragmentManager.beginTransaction();
                }
                this.curTransaction.remove(fragment);
            }
        }

        if (this.curTransaction != null) {
            // Executing immediately makes sure later findFragmentByTag calls in instantiateItem no
            // longer see the removed fragments.
            this.curTransaction.commitAllowingStateLoss();
            this.curTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The transaction is opened lazily and shared by all instantiateItem and destroyItem calls
        // until finishUpdate.
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }

        final long itemId = position;
        String tag = this.makeFragmentTag(itemId);
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        // A fragment still known under this tag was only detached earlier, so it is reattached;
        // otherwise the list entry at this position is added to the pager container.
        if (fragment != null) {
            this.curTransaction.attach(fragment);
        } else {
            fragment = this.fragments == null ? null : this.fragments.get(position);
            this.curTransaction.add(container.getId(), fragment, this.makeFragmentTag(itemId));
        }

        // New or returning pages start hidden from the menu and the visibility hint until
        // setPrimaryItem chooses them.
        if (fragment != this.primaryFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }

        // Detaching keeps the fragment in the manager, so its tag is found again when the page
        // comes back.
        this.curTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The hints move only when the primary page changes; the old page loses them before the
        // new one gets them.
        if (fragment != this.primaryFragment) {
            if (this.primaryFragment != null) {
                this.primaryFragment.setMenuVisibility(false);
                this.primaryFragment.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            this.primaryFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Pending work is executed at once so fragment views exist before the pager calls
        // isViewFromObject.
        if (this.curTransaction != null) {
            this.curTransaction.commitAllowingStateLoss();
            this.curTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view when that view is the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null, and restoreState ignores its input, so no pager state survives recreation.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Tags combine tagPrefix and position; for example, prefix "home" and position 2 give
     * "android:switcher:home:2".
     */
    private String makeFragmentTag(long id) {
        return "android:switcher:" + this.tagPrefix + ":" + id;
    }

}
