/*
 * Hosts two child rank lists, talent and flower, in one container and switches between them with
 * two tabs, forwarding list scroll events to an optional listener. createView builds both children
 * and hands them one shared location tag (the argument's "tag_loc" plus "|榜单"). It registers this
 * fragment as their scroll callback and starts with the talent list shown and reloaded. onClick
 * swaps the visible child, reloads it, restyles both tabs and records a stat. reLoadData reloads
 * whichever child is visible; for the talent list it also shows a one-time explanation dialog,
 * gated by a flag in the "ring_config" store.
 */
package com.iflytek.ui.ringshow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.config.ConfigStore;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.ringshow.fragment.RingShowTalentRankFragment;

public class RingShowRankFragment extends BaseFragment implements View.OnClickListener,OnRankScrollListener{
	private View rootView;
	private FragmentManager fragmentManager;
	private RingShowFlowerRankFragment flowerRankFragment;
	private RingShowTalentRankFragment talentRankFragment;
    private LinearLayout talentTab,flowerTab;
    private ImageView talentIcon,flowerIcon;
    private TextView talentText,flowerText;
    ConfirmDialog3 firstEntryDialog;
    OnRankScrollListener scrollListener;
    
    
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.ringshow_rank_layout, null);
		
		Bundle bundle = getArguments();
		if (null != bundle) {
			// A tag of "A" yields "A|榜单"; if "tag_loc" is absent, Java string concatenation gives
			// "null|榜单". Without arguments, mLoc keeps the value set by the base class.
			mLoc = bundle.getString("tag_loc")+"|榜单";
		}
		
		talentRankFragment = new RingShowTalentRankFragment();
		flowerRankFragment = new RingShowFlowerRankFragment();
		// One Bundle instance serves as both children's arguments, so they report the same
		// location tag.
		Bundle taglocBundle = new Bundle();
		taglocBundle.putString("tag_loc", mLoc);
		talentRankFragment.setArguments(taglocBundle);
		flowerRankFragment.setArguments(taglocBundle);
		// Both children call back into this fragment when their lists scroll, each through its own
		// field name.
		flowerRankFragment.scrollHandler=this;
		talentRankFragment.scrollListener=this;
		
		
		fragmentManager = this.getChildFragmentManager();
		FragmentTransaction t = fragmentManager.beginTransaction();
		t.add(R.id.rank_container, talentRankFragment);
		t.add(R.id.rank_container, flowerRankFragment);
		// hideAllFragments hides both children in a transaction of its own; the show call then
		// makes only the talent list visible.
		hideAllFragments();
		t.show(talentRankFragment);
		t.commit();
		
		// The talent list is the initial tab, so its data is loaded at once rather than on a first
		// tap.
		talentRankFragment.reLoadData();
		
		talentTab = (LinearLayout) rootView.findViewById(R.id.tab_talentsrank);
		flowerTab = (LinearLayout) rootView.findViewById(R.id.tab_flowerrank);
		
		talentIcon = (ImageView) rootView.findViewById(R.id.img_talentsrank);
		flowerIcon = (ImageView) rootView.findViewById(R.id.img_flowerrank);
		talentText = (TextView) rootView.findViewById(R.id.txt_talentsrank);
		flowerText = (TextView) rootView.findViewById(R.id.txt_flowerrank);
		
		talentTab.setOnClickListener(this);
		flowerTab.setOnClickListener(this);
	
		//统计产生的LocName和LocType
		mLocName = "榜单";
		mLocType = NewStat.LOCTYPE_RANK;
		
		return rootView;
	}

	/**
	 * Hides both children and commits at once. Callers then show exactly one child in a separate
	 * transaction, so the two lists are never meant to be visible together.
	 */
	private void hideAllFragments(){
		FragmentTransaction t = fragmentManager.beginTransaction();
		t.hide(talentRankFragment);
		t.hide(flowerRankFragment);
		t.commit();
	}

	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	    if (this.scrollListener != null) {
	      this.scrollListener.onScrollStateChanged(view, scrollState);
	    }
	}
	
	@Override
	public void reLoadData() {
		super.reLoadData();
		
		// Only the visible child reloads. If neither child is visible yet, only the base reload
		// runs and no stat is recorded.
		if(talentRankFragment!=null && talentRankFragment.isVisible()){
			talentRankFragment.reLoadData();
			
			ConfigStore config = new ConfigStore();
	        config.open("ring_config");
	        // The flag defaults to true, so with no stored value the dialog appears on the first
	        // talent-list reload.
	        boolean isFirstEntryTalentRank = config.getBoolean("isfirst_entry_talentrank", true);
	        config.close();
	        if (isFirstEntryTalentRank) {
	            // The dialog is built once and reused; each time it is reset and given a fresh
	            // listener bound to this fragment.
	            if (null == firstEntryDialog) {
	                firstEntryDialog = new ConfirmDialog3(mActivity, mActivity.getString(R.string.mv_talentrank_dlg_title), mActivity.getString(R.string.mv_talentrank_dlg_content), "我知道了", null, false);
	            }
	            firstEntryDialog.reset();
	            firstEntryDialog.setListener(new TalentRankDialogListener(this));
	            if (!firstEntryDialog.isShowing()) {
	                firstEntryDialog.show();
	            }
	            // The flag is cleared right after the dialog is shown, however the dialog is later
	            // dismissed, so later reloads skip it.
	            config = new ConfigStore();
	            config.open("ring_config");
	            config.putBoolean("isfirst_entry_talentrank", false);
	            config.close();
	        }
	        
	        // With mLoc "A|榜单", the stat location is "A|榜单|达人榜".
	        analyseUserOptStat(mLoc+"|达人榜", "达人榜", "", "1", 0, null);
		}else if(flowerRankFragment!=null && flowerRankFragment.isVisible()){
			flowerRankFragment.reLoadData();
			
			analyseUserOptStat(mLoc+"|鲜花榜", "鲜花榜", "", "1", 0, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_talentsrank:
			// Tapping the tab that is already showing does nothing, so it causes no reload and no
			// duplicate stat.
			if(!talentRankFragment.isVisible()){
				FragmentTransaction t = fragmentManager.beginTransaction();
				hideAllFragments();
				t.show(talentRankFragment);
				t.commit();
				talentRankFragment.reLoadData();
				
				talentIcon.setImageResource(R.mipmap.ico_dr_cur);
				talentText.setTextColor(getResources().getColor(R.color.ringshowrank_current_textcolor));
				flowerIcon.setImageResource(R.mipmap.ico_hua_nor);
				flowerText.setTextColor(getResources().getColor(R.color.ringshowrank_nor_textcolor));
				
				analyseUserOptStat(mLoc+"|达人榜", "达人榜", "", "1", 0, null);
			}
			
			break;
		case R.id.tab_flowerrank:
			// Mirrors the talent branch: it shows the flower list, reloads it, swaps the icon and
			// text colours, and logs the "鲜花榜" stat.
			if(!flowerRankFragment.isVisible()){
				FragmentTransaction t = fragmentManager.beginTransaction();
				hideAllFragments();
				t.show(flowerRankFragment);
				t.commit();
				flowerRankFragment.reLoadData();
				
				flowerIcon.setImageResource(R.mipmap.ico_hua_cur);
				flowerText.setTextColor(getResources().getColor(R.color.ringshowrank_current_textcolor));
				talentIcon.setImageResource(R.mipmap.ico_dr_nor);
				talentText.setTextColor(getResources().getColor(R.color.ringshowrank_nor_textcolor));
				
				analyseUserOptStat(mLoc+"|鲜花榜", "鲜花榜", "", "1", 0, null);
			}
			break;
		default:
			break;
		}
	}
}
