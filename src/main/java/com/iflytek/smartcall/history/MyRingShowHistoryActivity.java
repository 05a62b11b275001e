/*
 * Hosts a title-bar activity whose ViewPager shows the user's call-show resources in one of two
 * layouts, chosen by the key_show_rec_res extra. Without that extra there are two pages, purchased
 * and DIY. With it there are four pages, recommended, purchased, DIY and favourites, which moves
 * the purchased and DIY tabs along by one. Tab labels get counts from the cached config in
 * onCreate and later from broadcasts sent by sendUpdateBroadcast. Those broadcasts are caught by a
 * receiver registered in onCreate and unregistered in onDestroy. Tab clicks move the pager, and
 * page changes move the highlight and report a statistic.
 */
package com.iflytek.smartcall.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.phoneshow.activity.PermissionActivity;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.recommend.RecommendFragment;
import com.iflytek.ui.BaseTitleFragmentActivity;
import com.iflytek.ui.SettingsActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.ringshow.RingShowStoreFragment;
import com.iflytek.ui.viewentity.MyRingShowFragment;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

public class MyRingShowHistoryActivity extends BaseTitleFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Backs the adapter; list index equals page position, so tab1 shows index 0 and tab4 shows
     * index 3. It is filled in onCreate before the adapter is set.
     */
    private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();

    private View jumpPermissionLayout;

    private View tab1Container;
    private View tab2Container;
    private View tab3Container;
    private View tab4Container; // 推荐的tab，显示收藏

    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private TextView tab4Text;

    private View tab1Indicator;
    private View tab2Indicator;
    private View tab3Indicator;
    private View tab4Indicator;

    /**
     * Relabels tabs when a new count arrives in the updata.num extra, which defaults to 0 when
     * absent. In default mode updata.mv relabels tab2 and updata.setted relabels tab1, adding the
     * count only when it is above 0. In recommend mode those labels sit on tab3 and tab2 and are
     * reset to plain text with no count.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("updata.mv".equals(action)) {
                int mvnum = intent.getIntExtra("updata.num", 0);
                if (showRecommend) {
                    tab3Text.setText("DIY");
                } else {
                    // Example: a count of 3 formats my_mv_tab with "3", while a count of 0 shows
                    // the plain DIY label.
                    if (mvnum > 0) {
                        tab2Text.setText(String.format(getString(R.string.my_mv_tab), String.valueOf(mvnum)));
                    } else {
                        tab2Text.setText("DIY");
                    }
                }
            } else if ("updata.setted".equals(action)) {
                int scnum = intent.getIntExtra("updata.num", 0);
                if (showRecommend) {
                    tab2Text.setText("已购买");
                } else {
                    if (scnum > 0) {
                        tab1Text.setText(String.format(getString(R.string.my_setted_tab), String.valueOf(scnum)));
                    } else {
                        tab1Text.setText("已购买");
                    }
                }
            }
        }
    };

    protected String locTag;
    protected String statModule;
    protected String statTitle;
    protected String statSource;
    /**
     * Read once from the key_show_rec_res extra. It decides the page set, the tab labels, which
     * tab each broadcast touches and whether the right title button opens settings.
     */
    private boolean showRecommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller's tag_loc extra with |来电MV appended. It is passed to every page fragment and
        // also used for statistics and the permission screen.
        locTag = getIntent().getStringExtra("tag_loc") + "|来电MV";
        showRecommend = getIntent().getBooleanExtra("key_show_rec_res", false);
        int ressrc = getIntent().getIntExtra("key.ressrc", 0);
        statTitle = "来电MV";
        // The null check pairs with onDestroy, which clears the field after unregistering.
        if (updateReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("updata.mv");
            intentFilter.addAction("updata.setted");
            registerReceiver(updateReceiver, intentFilter);
        }

        // In recommend mode the title bar shows a settings button instead of the right-side area,
        // matching onRightButtonClick.
        if (showRecommend) {
            settingsButton.setImageResource(R.drawable.btn_settings);
            settingsButton.setVisibility(View.VISIBLE);
            titleRightArea.setVisibility(View.GONE);
        }

        jumpPermissionLayout = findViewById(R.id.jump_permission_layout);
        jumpPermissionLayout.setOnClickListener(this);

        tab1Container = findViewById(R.id.tab1);
        tab1Text = (TextView) findViewById(R.id.tab1_tv);
        tab1Indicator = (View) findViewById(R.id.tab1_line);
        tab2Container = findViewById(R.id.tab2);
        tab2Text = (TextView) findViewById(R.id.tab2_tv);
        tab2Indicator = (View) findViewById(R.id.tab2_line);
        tab3Container = findViewById(R.id.tab3);
        tab3Text = (TextView) findViewById(R.id.tab3_tv);
        tab3Indicator = (View) findViewById(R.id.tab3_line);
        tab4Container = findViewById(R.id.tab4);
        // Made visible here, then hidden again below when recommend mode is off.
        tab4Container.setVisibility(View.VISIBLE);
        tab4Text = (TextView) findViewById(R.id.tab4_tv);
        tab4Indicator = (View) findViewById(R.id.tab4_line);

        tab1Container.setOnClickListener(this);
        tab2Container.setOnClickListener(this);
        tab3Container.setOnClickListener(this);
        tab4Container.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        // tab4Text gets no listener, and onClick reaches page 3 only through tab4Container.
        tab3Text.setOnClickListener(this);

        // Page order must match the labels set just below. The order is recommend, then the two
        // pages from addTabFragments (purchased, DIY), then the favourites store page, giving
        // positions 0 to 3.
        if (showRecommend) {
            RecommendFragment recommendFragment = new RecommendFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tag_loc", locTag);
            bundle.putInt("key.ressrc", ressrc);
            recommendFragment.setArguments(bundle);
            pageFragments.add(recommendFragment);
            addTabFragments();
            pageFragments.add(RingShowStoreFragment.newInstance(UserManager2.getInstance().getUserId(), locTag));

            tab1Text.setText("推荐");
            tab2Text.setText("已购买");
            tab3Text.setText("DIY");
            tab4Text.setText("收藏");
            tab3Container.setVisibility(View.VISIBLE);
            tab4Container.setVisibility(View.VISIBLE);
            jumpPermissionLayout.setVisibility(View.GONE);
        } else {
            // Default mode has only the purchased and DIY pages at positions 0 and 1, with tabs 3
            // and 4 hidden.
            addTabFragments();
            tab1Text.setText("已购买");
            tab2Text.setText("DIY");

            tab3Container.setVisibility(View.GONE);
            tab4Container.setVisibility(View.GONE);
            jumpPermissionLayout.setVisibility(View.GONE);
        }

        // 设置初始页面
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Reads pageFragments directly, so the list must not change after this point without
        // notifying the adapter.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so with at
        // most four pages none is destroyed while swiping. For example, on page 0 pages 1 to 3
        // stay created.
        viewPager.setOffscreenPageLimit(3);
        // 初始化tab数字显示
        ConfigInfo info = UserManager2.getInstance().getConfigInfo();
        // Initial counts follow the same rules as updateReceiver. A null config or a null part
        // leaves the labels set above.
        if (info != null) {
            if (info.getAccountInfo() != null) {
                int mvnum = UserManager2.getInstance().getConfigInfo().getAccountInfo().mRingShowCount;
                if (showRecommend) {
                    tab3Text.setText("DIY");
                } else {
                    if (mvnum > 0) {
                        tab2Text.setText(String.format(getString(R.string.my_mv_tab), String.valueOf(mvnum)));
                    } else {
                        tab2Text.setText("DIY");
                    }
                }
            }

            if (info.matrixUserBizInfo != null) {
                // The purchased count adds both kinds of purchase: scbuycnt 2 and mvbuycnt 3 give
                // my_setted_tab formatted with "5".
                int mSetCount = info.matrixUserBizInfo.scbuycnt + info.matrixUserBizInfo.mvbuycnt;
                if (showRecommend) {
                    tab2Text.setText("已购买");
                } else {
                    if (mSetCount > 0) {
                        tab1Text.setText(String.format(getString(R.string.my_setted_tab), String.valueOf(mSetCount)));
                    } else {
                        tab1Text.setText("已购买");
                    }
                }
            }
        }
    }

    /**
     * Appends the purchased page and then the DIY page, in that order, which fixes their
     * positions. Both get the location tag and the recommend flag, and the purchased page also
     * gets show=history.
     */
    private void addTabFragments() {
        UserSettedFragment userSetted = new UserSettedFragment();
        Bundle args = new Bundle();
        args.putString("show", "history");
        args.putString("tag_loc", locTag);
        args.putBoolean("key_show_rec_res", showRecommend);
        userSetted.setArguments(args);
        pageFragments.add(userSetted);
        MyRingShowFragment myRingShow = new MyRingShowFragment();
        Bundle myRingShowBundle = new Bundle();
        myRingShowBundle.putString("tag_loc", locTag);
        myRingShowBundle.putBoolean("key_show_rec_res", showRecommend);
        myRingShow.setArguments(myRingShowBundle);
        pageFragments.add(myRingShow);
    }

    @Override
    protected int getInitMode() {
        return 2;
    }

    @Override
    public final String getTitleText() {
        // Uses the key_recommend_title extra as the title when it is non-empty, otherwise the
        // fixed 来电MV title.
        return StringUtils.isNotEmpty((CharSequence) getIntent().getStringExtra("key_recommend_title")) ? getIntent().getStringExtra("key_recommend_title") : "来电MV";
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.my_ringshow_history_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering stops a second unregister, which Android rejects
        // with IllegalArgumentException.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Highlights the tab at the selected position by showing only its indicator line and giving
     * only its label the selected colour. In default mode positions 2 and 3 never occur.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                tab1Indicator.setVisibility(View.VISIBLE);
                tab2Indicator.setVisibility(View.GONE);
                tab3Indicator.setVisibility(View.GONE);
                tab4Indicator.setVisibility(View.GONE);

                tab1Text.setTextColor(getResources().getColor(R.color.taoringtab_sel));
                tab2Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                tab3Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                tab4Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                break;
            case 1:
                tab1Indicator.setVisibility(View.GONE);
                tab2Indicator.setVisibility(View.VISIBLE);
                tab3Indicator.setVisibility(View.GONE);
                tab4Indicator.setVisibility(View.GONE);

                tab1Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                tab2Text.setTextColor(getResources().getColor(R.color.taoringtab_sel));
                tab3Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                tab4Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                break;
            case 2:
                tab1Indicator.setVisibility(View.GONE);
                tab2Indicator.setVisibility(View.GONE);
                tab3Indicator.setVisibility(View.VISIBLE);
                tab4Indicator.setVisibility(View.GONE);

                tab1Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                tab2Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                tab3Text.setTextColor(getResources().getColor(R.color.taoringtab_sel));
                tab4Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                break;
            case 3:
                tab1Indicator.setVisibility(View.GONE);
                tab2Indicator.setVisibility(View.GONE);
                tab3Indicator.setVisibility(View.GONE);
                tab4Indicator.setVisibility(View.VISIBLE);

                tab1Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                tab2Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                tab3Text.setTextColor(getResources().getColor(R.color.taoringtab_nor));
                tab4Text.setTextColor(getResources().getColor(R.color.taoringtab_sel));
                break;
            default:
                break;
        }
        // Runs for every selection, including those made through tab clicks, and passes the
        // selected position.
        StatHelper.getInstance().reportStat(locTag, statModule, statTitle, statSource, null, null, "61", position, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps each tab container or label to its page index. super.onClick runs before the tab
     * checks.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == tab1Container || view == tab1Text) {
            viewPager.setCurrentItem(0);
        } else if (view == tab2Container || view == tab2Text) {
            viewPager.setCurrentItem(1);
        } else if (view == tab3Container || view == tab3Text) {
            viewPager.setCurrentItem(2);
        } else if (view == tab4Container) {
            viewPager.setCurrentItem(3);
        } else if (view == jumpPermissionLayout) {
            PermissionActivity.startActivity(this, locTag);
        }
    }

    @Override
    public final void onRightButtonClick() {
        super.onRightButtonClick();
        // Settings open only in recommend mode, the mode in which onCreate shows the settings
        // button.
        if (showRecommend) {
            startActivity(new Intent(this, SettingsActivity.class), R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the fragment of the page now showing; the other pages do not
        // receive it.
        int currentItem = viewPager.getCurrentItem();
        if (pageFragments.get(currentItem) != null) {
            pageFragments.get(currentItem).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 模块窗口发送刷新广播
     *
     * @param context
     * @param action
     * @param num
     */
    public static void sendUpdateBroadcast(Context context, String action,
                                           int num) {
        // A null context is ignored. The receiver in this activity acts only on the actions
        // updata.mv and updata.setted, and reads the number from the updata.num extra.
        if (context == null)
            return;
        Intent intent = new Intent(action);
        intent.putExtra("updata.num", num);
        context.sendBroadcast(intent);
    }

}
