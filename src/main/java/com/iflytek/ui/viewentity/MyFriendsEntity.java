/*
 * Hosts two swipeable pages inside one view entity: a friends-activity feed at page 0 and a
 * friends list at page 1, each built by its own child entity. createView inflates the layout,
 * builds both child views, hands them to a ViewPager and wires two tab headers to it. Tab clicks
 * move the pager, and page changes restyle the tabs and load the entered page's data while pausing
 * the other. Pause, destroy and activity results are forwarded to the child entities, and activity
 * results go only to the page recorded in mSelPageIndex.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.config.AppConfig;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsEntity extends BaseBLIViewEntity implements OnPageChangeListener, View.OnClickListener{

	/**
	 * Broadcast action name; AppConfig's actionSuffix is appended so the string differs per app
	 * configuration.
	 */
	public static final String ACITON_HAS_NEW_FRIENDS_DYNAMIC = "action_has_new_friends_broadcast_"+AppConfig.getInstance().actionSuffix;
	
	//选项卡:好友、动态
	private View mFriendsTab;
	private View mDynamicTab;
	private TextView mFdsTabTitleTv;
	private TextView mDymTabTitleTv;
	private View mFdsTabLineIv;
	private View mDymTabLineIv;
	
	private ViewPager mViewPager;

	private FriendsDynamicEntity mFriendsDynamicEntity;
	private FriendsListEntity mFriendsListEntity;
	
	/**
	 * Kept in step with the pager by onPageSelected and read by onActivityResult to pick which
	 * child receives the result.
	 */
	private int mSelPageIndex = 0;// 当前选择的页
	
	public MyFriendsEntity(Context context, Application application,
			AnimationActivity activity) {
		super(context, application, activity);
		
	}

	@Override
	protected View createView() {
		LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
		View layView = inflater.inflate(R.layout.friends_dynamic_layout, null);
		mFriendsTab = layView.findViewById(R.id.tab_friends);
		mDynamicTab = layView.findViewById(R.id.tab_dynamic);
		mFdsTabTitleTv = (TextView) layView.findViewById(R.id.friends_title);
		mDymTabTitleTv = (TextView) layView.findViewById(R.id.dynamic_title);
		mFdsTabLineIv = layView.findViewById(R.id.friends_line);
		mDymTabLineIv = layView.findViewById(R.id.dynamic_line);
		
		mViewPager = (ViewPager) layView.findViewById(R.id.list_pager);
		
		mFriendsTab.setOnClickListener(this);
		mDynamicTab.setOnClickListener(this);
		
		//----------------------------------------------------------------
		View dynamicView = initDynamicLayout();
		View friendsView = initFriendsLayout();
		
		List<View> pagerViews = new ArrayList<View>();
		// Insertion order fixes the page indices: dynamic view is page 0 and friends view is page
		// 1, which onClick, setTabState and onPageSelected all rely on.
		pagerViews.add(dynamicView);
		pagerViews.add(friendsView);
		
		MyPagerAdapter mAdapter = new MyPagerAdapter(pagerViews);
		mViewPager.setAdapter(mAdapter);
		
		mSelPageIndex = 0;
		// The listener is attached only after this call, so this initial selection does not go
		// through onPageSelected; setTabState is called directly instead to style the tabs.
		mViewPager.setCurrentItem(mSelPageIndex);
		setTabState(mSelPageIndex);
		
		mViewPager.setOnPageChangeListener(this);
		//---------------------------------------------------------------
		return layView;
	}
	
	@Override
	protected String formatAudioCacheFileName(Object element) {
		// No playable items are built at this level, so these audio hooks return null or false.
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object source,
			String audioCacheFileName) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem source,
			PlayableItem target, int targetPlayStatus, int targetCacheStatus) {
		return false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Children exist only once createView has run, hence the null checks before forwarding.
		if (mFriendsDynamicEntity != null) {
			mFriendsDynamicEntity.onPause();
		}
		if (mFriendsListEntity != null) {
			mFriendsListEntity.onPause();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mFriendsDynamicEntity != null) {
			mFriendsDynamicEntity.onDestroy();
		}
		if (mFriendsListEntity != null) {
			mFriendsListEntity.onDestroy();
		}
	}
	
	private View initFriendsLayout() {
		// Lazy creation reuses an existing child, so a second createView call would return the
		// same child's view rather than a new entity.
		if (mFriendsListEntity == null) {
			mFriendsListEntity = new FriendsListEntity(mContext, mApplication, mActivity);
		}
		return mFriendsListEntity.getView();
	}
	
	private View initDynamicLayout() {
		if (mFriendsDynamicEntity == null) {
			mFriendsDynamicEntity = new FriendsDynamicEntity(mContext, mApplication, mActivity);
		}
		return mFriendsDynamicEntity.getView();
	}
	
	/**
	 * Index 0 highlights the dynamic tab (its underline shown, selected colour) and index 1 the
	 * friends tab; any other index leaves both tabs unchanged.
	 */
	private void setTabState(int pageIndex) {
		int norColor = mContext.getResources().getColor(R.color.seekringtab_nor);
		int selColor = mContext.getResources().getColor(R.color.seekringtab_sel);
		switch (pageIndex) {
		case 0:
			mFdsTabLineIv.setVisibility(View.GONE);
			mDymTabLineIv.setVisibility(View.VISIBLE);
			
			mFdsTabTitleTv.setTextColor(norColor);
			mDymTabTitleTv.setTextColor(selColor);
			break;
		case 1:
			mFdsTabLineIv.setVisibility(View.VISIBLE);
			mDymTabLineIv.setVisibility(View.GONE);
			
			mFdsTabTitleTv.setTextColor(selColor);
			mDymTabTitleTv.setTextColor(norColor);
			break;
		default:
			break;
		}
	}

	@Override
	public void notifySetColorRingAdapter() {
		
	}

	@Override
	public CharSequence getTitle() {
		return "我的好友动态";
	}

	@Override
	public String getMenuTip() {
		return null;
	}

	@Override
	public void onClick(View view) {
		if (view == mFriendsTab) {
			// Friends tab maps to page 1 and dynamic tab to page 0, matching the order of
			// pagerViews.
			mViewPager.setCurrentItem(1);
		} else if (view == mDynamicTab) {
			mViewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int targetPageIndex) {
		// Entering a page loads its data through initTabData and pauses the page just left; both
		// children must already exist, which createView guarantees before the listener is set.
		if (targetPageIndex == 1) {
			// 好友tab
			mFriendsListEntity.initTabData();
			mFriendsDynamicEntity.onPause();
		} else if (targetPageIndex == 0) {
			// 动态tab
			mFriendsDynamicEntity.initTabData();
			mFriendsListEntity.onPause();;
		}
		
		setTabState(targetPageIndex);
		mSelPageIndex = targetPageIndex;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the child for the currently selected page sees the result; an index other than 0 or
		// 1 drops it.
		if (mSelPageIndex == 1) {
			// 好友tab
			mFriendsListEntity.onActivityResult(requestCode, resultCode, data);
		} else if (mSelPageIndex == 0) {
			// 动态tab
			mFriendsDynamicEntity.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
