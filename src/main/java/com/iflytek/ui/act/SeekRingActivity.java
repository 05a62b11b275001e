/*
 * Hosts a two-page ViewPager with a SeekringSquareFragment on page 0 and a SeekringAboutmeFragment
 * on page 1. Both fragments share the activity's ShareHelper. Two tab headers switch pages on
 * click and are recolored in onPageSelected. A new-message badge mirrors the shared
 * AppStateManager newMsgVisible flag, and both are cleared whenever page 1 is shown. The post
 * button opens PostSeekRingActivity with request code 1001; a successful result goes to both
 * fragments and returns the pager to page 0. onResume and onPause bracket FlowerCollector page
 * tracking.
 */
package com.iflytek.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.PostSeekRingActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.seekring.SeekringAboutmeFragment;
import com.iflytek.ui.seekring.SeekringPageAdapter;
import com.iflytek.ui.seekring.SeekringSquareFragment;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.utility.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SeekRingActivity extends AnimationActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private SeekringPageAdapter pageAdapter;
    /**
     * Page list in pager order. Index 1 must stay the SeekringAboutmeFragment because
     * onPageSelected casts fragments.get(1) to that type.
     */
    private List<Fragment> fragments;

    private View backButton;
    private View postButton;

    /**
     * Cleared the first time page 1 is selected, so notifyRefresh on the about-me fragment runs at
     * most once per activity instance.
     */
    private boolean aboutMeNotLoaded = true;

    private View tab1View, tab2View;
    private TextView tab1Text, tab2Text;
    private View tab1Line, tab2Line;

    /**
     * One instance handed to both fragments in onCreate, so they share it.
     */
    protected ShareHelper authorizeManager = new ShareHelper();

    private View newMsgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.seekring_tab_rootlayout);

        newMsgView = findViewById(R.id.aboutme_newmsg);

        backButton = findViewById(R.id.mp_back);
        postButton = findViewById(R.id.post_btn);

        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(R.string.askring_tab_title);
        backButton.setOnClickListener(this);
        postButton.setOnClickListener(this);

        tab1View = findViewById(R.id.seek_ring_tab1);
        tab1Text = (TextView) findViewById(R.id.seek_ring_tabt_tv1);
        tab1Line = findViewById(R.id.seek_ring_tabt_line1);

        tab2View = findViewById(R.id.seek_ring_tab2);
        tab2Text = (TextView) findViewById(R.id.seek_ring_tabt_tv2);
        tab2Line = findViewById(R.id.seek_ring_tabt_line2);

        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.seekring_pager);

        BaseFragment squareFragment = new SeekringSquareFragment();
        squareFragment
                .setAuthorizeManager(authorizeManager);

        BaseFragment aboutMeFragment = new SeekringAboutmeFragment();
        aboutMeFragment.setAuthorizeManager(authorizeManager);

        fragments = new ArrayList<Fragment>();
        fragments.add(squareFragment);
        fragments.add(aboutMeFragment);

        pageAdapter = new SeekringPageAdapter(getSupportFragmentManager(),
                fragments);

        viewPager.setAdapter(pageAdapter);
        // The page-change listener is attached only after page 0 is selected, so onPageSelected
        // does not run for the initial page. The tab colors therefore start as the layout defines
        // them.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resuming while page 1 is showing counts as the messages being seen, so the shared flag
        // is cleared. On page 0 the badge simply follows the flag's current value.
        if (viewPager.getCurrentItem() == 1) {
            AppStateManager.getInstance().newMsgVisible = false;
            setNewMsgVisible(false);
        } else {
            setNewMsgVisible(AppStateManager.getInstance().newMsgVisible);
        }

        // Records this screen's theme name on the application object each time it resumes.
        MyApplication.getInstance().currentTheme = "seekring";

        flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        flowerCollectorPageEnd();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();

        } else if (v == postButton) {
            Intent intent = new Intent(this, PostSeekRingActivity.class);
            // Request code 1001 is the one onActivityResult acts on. The two animation resources
            // are passed along with the request.
            startActivityForResult(intent, 1001,
                    R.anim.push_left_in, R.anim.push_right_out);
            FlowerCollector.onEvent(SeekRingActivity.this,
                    "click_start_askring");
        } else if (v == tab1View) {
            // A tab click only moves the pager when it is on the other page. The header colors
            // then change through onPageSelected rather than here.
            int currentItem = viewPager.getCurrentItem();
            if (currentItem != 0) {
                viewPager.setCurrentItem(0);
            }
        } else if (v == tab2View) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem != 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Recolors the tab headers: the selected tab gets selColor text and a lineColor underline, and
     * the other gets norColor text and a transparent underline. Selecting page 1 also hides the
     * badge, clears the shared flag and, on the first selection only, asks the about-me fragment
     * to refresh. Any index other than 0 or 1 changes nothing.
     */
    @Override
    public void onPageSelected(int index) {

        int norColor = getResources().getColor(R.color.seekringtab_nor);
        int selColor = getResources().getColor(R.color.seekringtab_sel);
        int lineColor = getResources().getColor(R.color.seek_ring_tab_line);
        int transColor = getResources().getColor(R.color.transparent);

        switch (index) {
        case 0: {
            tab1Text.setTextColor(selColor);
            tab2Text.setTextColor(norColor);

            tab1Line.setBackgroundColor(lineColor);
            tab2Line.setBackgroundColor(transColor);
            break;
        }

        case 1: {
            setNewMsgVisible(false);
            AppStateManager.getInstance().newMsgVisible = false;

            if (aboutMeNotLoaded) {
                aboutMeNotLoaded = false;
                SeekringAboutmeFragment frag = (SeekringAboutmeFragment) fragments
                        .get(1);
                frag.notifyRefresh();
            }

            tab1Text.setTextColor(norColor);
            tab2Text.setTextColor(selColor);

            tab1Line.setBackgroundColor(transColor);
            tab2Line.setBackgroundColor(lineColor);
            break;
        }

        }
    }

    /**
     * Only a RESULT_OK reply to request 1001 is handled. It is passed to every page fragment, and
     * the pager then returns to page 0, which runs onPageSelected if page 1 was showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1001:
                for (Fragment frag : fragments) {
                    frag.onActivityResult(requestCode, resultCode, data);
                }

                viewPager.setCurrentItem(0);
                break;
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden badge takes no layout space.
     */
    private void setNewMsgVisible(boolean v) {
        if (v) {
            newMsgView.setVisibility(View.VISIBLE);
        } else {
            newMsgView.setVisibility(View.GONE);
        }
    }
}
