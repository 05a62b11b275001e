/*
 * Builds the ask-ring screen: a title bar with back and post buttons above a ViewPager whose two
 * pages are SeekringSquareFragment and SeekringAboutmeFragment, served by SeekringPageAdapter.
 * createView sets this fragment as the click listener of the back, post and two tab views, and
 * onClick finishes the hosting activity on back and opens PostSeekRingActivity for a result on
 * post.
 */
package com.iflytek.ui.seekring;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.PostSeekRingActivity;
import com.iflytek.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SeekringFragment extends BaseFragment implements View.OnClickListener {

    private View postButton;
    private View backButton;
    private View newMsgView;
    private View tab1;
    private View tab1Line;
    private TextView tab1Text;
    private View tab2;
    private View tab2Line;
    private TextView tab2Text;

    private ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // resolved against any container.
        View rootView = inflater.inflate(R.layout.seekring_tab_rootlayout, null);
        newMsgView = rootView.findViewById(R.id.aboutme_newmsg);
        backButton = rootView.findViewById(R.id.mp_back);
        postButton = rootView.findViewById(R.id.post_btn);
        
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(R.string.askring_tab_title);
        
        backButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        
        tab1 = rootView.findViewById(R.id.seek_ring_tab1);
        tab1Text = (TextView) rootView.findViewById(R.id.seek_ring_tabt_tv1);
        tab1Line = rootView.findViewById(R.id.seek_ring_tabt_line1);
        tab2 = rootView.findViewById(R.id.seek_ring_tab2);
        tab2Text = (TextView) rootView.findViewById(R.id.seek_ring_tabt_tv2);
        tab2Line = rootView.findViewById(R.id.seek_ring_tabt_line2);
        
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        
        pager = (ViewPager) rootView.findViewById(R.id.seekring_pager);
        // The square page first and the about-me page second, as in SeekRingActivity.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new SeekringSquareFragment());
        fragments.add(new SeekringAboutmeFragment());
        // getChildFragmentManager is used because the pages are fragments nested inside this one;
        // the list order fixes page positions 0 and 1.
        pager.setAdapter(new SeekringPageAdapter(getChildFragmentManager(), fragments));
        return rootView;
    }
    
    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the fields assigned in createView.
        if (v == backButton) {
            mActivity.finish();

        } else if (v == postButton) {
            // SeekringSquareFragment.onActivityResult reads an AddOneAskResult for request code
            // 1001; the two animations go to BaseFragment's startActivityForResult overload.
            startActivityForResult(new Intent(mActivity, PostSeekRingActivity.class), 1001, R.anim.push_left_in, R.anim.push_right_out);
            FlowerCollector.onEvent(mActivity,
                    "click_start_askring");
        } 
    }
}
