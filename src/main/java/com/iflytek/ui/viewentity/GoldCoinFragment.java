/*
 * Shows two web pages in a swipeable pager with a two-tab header: the first page loads the "earn"
 * URL and the second the "market" URL. Tab clicks and page swipes both go through setCurTab to
 * recolor the labels and underlines, so the header stays in step with the visible page. A tab
 * click also moves the pager, and a swipe reports the new page through onPageSelected.
 */
package com.iflytek.ui.viewentity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.control.WaitDialog;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class GoldCoinFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
    
    private View mTab0;
    private View mTab1;
    private TextView mTabTv0;
    private TextView mTabTv1;
    private View mTabLine0;
    private View mTabLine1;
    private ViewPager mPager;
    
    private WebFragment mFragment1;
    private WebFragment mFragment2;
    private MyFragmentPagerAdapter mPagerAdapter;
    
    private String mCoinCount;
    
    /**
     * The count and location are stored as arguments, which onCreate reads, so the fragment must
     * be built through this factory.
     */
    public static GoldCoinFragment getInstance(String count, String loc) {
        GoldCoinFragment fragment = new GoldCoinFragment();
        Bundle bundle = new Bundle();
        bundle.putString("amount", count);
        bundle.putString("tag_loc", loc);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mCoinCount = bundle.getString("amount");
        mLoc = bundle.getString("tag_loc") + "|我的金币";
        mLocName = "我的金币";
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goldcoin_layout, null);
        mTab0 = view.findViewById(R.id.seek_ring_tab1);
        mTab1 = view.findViewById(R.id.seek_ring_tab2);
        mTabTv0 = (TextView) view.findViewById(R.id.seek_ring_tabt_tv1);
        mTabTv1 = (TextView) view.findViewById(R.id.seek_ring_tabt_tv2);
        mTabLine0 = view.findViewById(R.id.seek_ring_tabt_line1);
        mTabLine1 = view.findViewById(R.id.seek_ring_tabt_line2);
        mTab0.setOnClickListener(this);
        mTab1.setOnClickListener(this);
        mPager = (ViewPager)view.findViewById(R.id.seekring_pager);
        mPager.addOnPageChangeListener(this);
        String marketUrl = getResources().getString(
                R.string.goldcoin_market_url);
        // Both pages get the same location string so their stats report this screen.
        mFragment1 = WebFragment.getInstance(getResources().getString(R.string.goldcoin_earn_url), "",  mLoc);
        mFragment2 = WebFragment.getInstance(marketUrl, "",  mLoc);
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        fragments.add(mFragment1);
        fragments.add(mFragment2);
        // The list order fixes the pages: index 0 is the earn page and index 1 the market page,
        // matching the tab indexes used in setCurTab and onClick.
        mPagerAdapter = new MyFragmentPagerAdapter(getFragmentManager(), fragments);
        mPager.setAdapter(mPagerAdapter);
        // Called once at creation so the first tab is highlighted before any swipe or click.
        setCurTab(0);
        
        analyseUserOptStat(mLoc, mLocName, "", "1", 0, null);
        
        return view;
    }
    
    /**
     * Highlights the label and underline of the selected tab and resets the other. The selected
     * label takes the selected color and its line the line color, while the other line becomes
     * transparent. Indexes other than 0 and 1 leave both tabs unchanged.
     */
    private void setCurTab(int index) {
        int bgNor = getResources().getColor(R.color.seekringtab_nor);
        int bgSel = getResources().getColor(R.color.seekringtab_sel);
        int bgSelLine = getResources().getColor(R.color.seek_ring_tab_line);
        int tranColor = getResources().getColor(R.color.transparent);

        switch (index) {
            case 0: {
                mTabTv0.setTextColor(bgSel);
                mTabTv1.setTextColor(bgNor);

                mTabLine0.setBackgroundColor(bgSelLine);
                mTabLine1.setBackgroundColor(tranColor);
                break;
            }
            case 1: {
                mTabTv0.setTextColor(bgNor);
                mTabTv1.setTextColor(bgSel);

                mTabLine0.setBackgroundColor(tranColor);
                mTabLine1.setBackgroundColor(bgSelLine);
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The child web fragments are destroyed explicitly along with this fragment, each only if
        // it was created.
        if (null != mFragment1)
            mFragment1.onDestroy();
        if (null != mFragment2)
            mFragment2.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    @Override
    public void onTimeout(WaitDialog dialog, int what) {
        
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the header in step when the user swipes between pages.
        setCurTab(arg0);
    }

    @Override
    public void onClick(View v) {
        // A tab click sets the highlight first and then moves the pager to the same index, which
        // also fires onPageSelected with that index.
        if (v == mTab0) {
            setCurTab(0);
            mPager.setCurrentItem(0);
        } else if (v == mTab1) {
            setCurTab(1);
            mPager.setCurrentItem(1);
        } 
    }
}
