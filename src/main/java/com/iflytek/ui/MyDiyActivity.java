/*
 * Shows two swipeable pages under a tab bar: a UserWorkFragment and a MyRingShowFragment, both
 * built from the launching intent's extras. Tab clicks move the ViewPager, and onPageSelected
 * restyles the tabs from the page index, so pager order, tab order and the switch cases must stay
 * aligned. A shared RingLikeState flag drives a red dot. The first time the second page is
 * selected, the dot is cleared and the caller is told through setResult. Activity results are
 * forwarded to the fragment on the current page.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.helper.RingLikeState;
import com.iflytek.ui.viewentity.MyRingShowFragment;
import com.iflytek.ui.viewentity.UserWorkFragment;

import java.util.ArrayList;

public class MyDiyActivity extends BaseTitleFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private View tab1Layout;
    private TextView tab1Text;
    private View tab1Line;
    private View tab2Layout;
    private TextView tab2Text;
    private View tab2Line;
    private ViewPager viewPager;
    private View redDot;

    /**
     * Page list indexed by pager position: 0 holds the user-work fragment and 1 the ring-show
     * fragment. The adapter reads it directly.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        redDot = findViewById(R.id.aboutme_newmsg);

        tab1Layout = findViewById(R.id.tab1);
        tab1Text = (TextView) findViewById(R.id.tab1_tv);
        tab1Text.setText(R.string.name_ring);
        tab1Line = findViewById(R.id.tab1_line);
        tab2Layout = findViewById(R.id.tab2);
        tab2Text = (TextView) findViewById(R.id.tab2_tv);
        tab2Text.setText(R.string.diy);
        tab2Line = findViewById(R.id.tab2_line);
        // The layout has a third tab and a permission row that this screen hides.
        findViewById(R.id.tab3).setVisibility(View.GONE);
        findViewById(R.id.jump_permission_layout).setVisibility(View.GONE);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Intent intent = getIntent();
        fragments = new ArrayList<Fragment>();
        // Both fragments receive the same extras bundle, so whatever the caller put in the intent
        // is visible to each page.
        UserWorkFragment f = new UserWorkFragment();
        f.setArguments(intent.getExtras());
        fragments.add(f);

        MyRingShowFragment ringShowFragment = new MyRingShowFragment();
        ringShowFragment.setArguments(intent.getExtras());
        fragments.add(ringShowFragment);

        // The adapter only hands back entries of the fixed list, so getCount is 2 and positions 0
        // and 1 are the only pages.
        FragmentPagerAdapter fragPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public final Fragment getItem(int position)
            {
                return fragments.get(position);
            }

            @Override
            public final int getCount()
            {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragPageAdapter);
        // The listener is registered before the optional jump below, so moving to page 1 runs
        // onPageSelected and applies its tab styling and red-dot handling.
        viewPager.addOnPageChangeListener(this);
        // With "mvfirst" true the screen opens on page 1, which clears any new-enjoy flag itself.
        // Otherwise the dot is only shown, and it stays until page 1 is selected.
        if (intent.getBooleanExtra("mvfirst", false))
        {
            viewPager.setCurrentItem(1);
        }
        else if (RingLikeState.getInstance().hasNewEnjoy)
        {
            redDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getInitMode()
    {
        return 2;
    }

    @Override
    public final String getTitleText()
    {
        return "DIY";
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.my_ringshow_history_activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Positions other than 0 and 1 change nothing.
        switch (position)
        {
        case 0:
            tab1Line.setVisibility(View.VISIBLE);
            tab2Line.setVisibility(View.GONE);
            tab1Text.setTextColor(getResources().getColor(R.color.taoringtab_sel));
            tab2Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
            break;
        case 1:
            tab1Line.setVisibility(View.GONE);
            tab2Line.setVisibility(View.VISIBLE);
            tab1Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
            tab2Text.setTextColor(getResources().getColor(R.color.taoringtab_sel));
            // The flag lives in a shared singleton, so clearing it here also affects any later
            // screen that checks it. The result extra "enjoy_red_point" tells the caller the flag
            // was consumed.
            if (RingLikeState.getInstance().hasNewEnjoy)
            {
                RingLikeState.getInstance().hasNewEnjoy = false;
                redDot.setVisibility(View.GONE);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("enjoy_red_point", true);
                setResult(RESULT_OK, resultIntent);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        // Views are compared by identity with the two tab containers, after the superclass handler
        // has run for the click.
        if (view == tab1Layout)
        {
            viewPager.setCurrentItem(0);
        }
        else if (view == tab2Layout)
        {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment of the visible page receives the result; a result meant for the other
        // page is not forwarded to it here.
        int position = viewPager.getCurrentItem();
        if (fragments.get(position) != null)
        {
            fragments.get(position).onActivityResult(requestCode, resultCode, data);
        }
    }
}
