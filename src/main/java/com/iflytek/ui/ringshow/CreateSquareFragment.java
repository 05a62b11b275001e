/*
 * Hosts the ring-show square tab: it builds a header with a search button, a one-time find tip and
 * a one-time strategy entry, and puts the first of two tab view entities, a RingShowTabViewEntity,
 * into the container. Loading waits until the fragment is both created and visible; whichever of
 * onViewCreated or setUserVisibleHint sees that first runs onHandleInitLogic, once, guarded by
 * initPending. Later lifecycle, page-statistics and activity-result calls go to the entity at
 * currentTab. One-time hints are booleans in the "ring_config" store, read when views are built
 * and written when a hint is shown or clicked.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.config.AppConfig;
import com.iflytek.config.ConfigStore;
import com.iflytek.control.dialog.RingShowBarTipHelper;
import com.iflytek.control.dialog.TipDialog;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.utility.StringUtils;

public class CreateSquareFragment extends BaseFragment implements View.OnClickListener {

    private View ringshowLayout;
    private TextView ringshowTabText;
    private View ringshowLine;

    private View diyLayout;
    private TextView createSquareTabText;
    private View createSquareLine;

    private FrameLayout container;

    private View searchUserView;
    private View findTipView;

    /**
     * Index into tabEntities; createView sets it to 0 and nothing else here changes it.
     */
    public int currentTab;
    /**
     * Two slots, but createView fills only slot 0, which is why several methods check the slot for
     * null.
     */
    private BaseViewEntity[] tabEntities;
    /**
     * True until onHandleInitLogic has run once; it is cleared before the call so a second trigger
     * cannot run it again.
     */
    private boolean initPending = true;

    /**
     * Set only by a strategy click; when the app has no configs they keep their last value, which
     * is null at first.
     */
    private String guideUrl = null;
    private String guidePicUrl = null;


    private LinearLayout strategyLayout;

    /**
     * Cleared after the strategy page is opened, so the next onResume hides the entry.
     */
    private boolean strategyNotClicked = true;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.create_square_tab_layout, null);

        ringshowLayout = view.findViewById(R.id.ringshow_layout);
        ringshowTabText = (TextView) view.findViewById(R.id.ringshow_tab);
        ringshowLine = view.findViewById(R.id.ringshow_line);

        diyLayout = view.findViewById(R.id.diy_layout);
        createSquareTabText = (TextView) view.findViewById(R.id.createsquare_tab);
        createSquareLine = view.findViewById(R.id.createsquare_line);

        this.container = (FrameLayout) view.findViewById(R.id.container);

        searchUserView = view.findViewById(R.id.search_user_iv);
        searchUserView.setOnClickListener(this);
        //关于新找人的新手引导
        ConfigStore config = new ConfigStore();
        config.open("ring_config");
        // The find tip is shown until "find_guide" is stored as true, which happens on the first
        // click of the tip or the search button.
        boolean is_guide = config.getBoolean("find_guide", false);
        config.save();
        if (!is_guide) {
            findTipView = view.findViewById(R.id.ringshow_find_tip);
            findTipView.setOnClickListener(this);
            findTipView.setVisibility(View.VISIBLE);
        }

        this.container = (FrameLayout) view.findViewById(R.id.container);
        //点击榜单
        strategyLayout = (LinearLayout) view.findViewById(R.id.strategy_layout);
        ConfigStore config_strategy = new ConfigStore();
        config_strategy.open("ring_config");
        // Same pattern for the strategy entry, keyed on "click_strategy"; once that flag is set,
        // this code neither shows the entry nor listens to it.
        boolean ischeck = config_strategy.getBoolean("click_strategy", false);
        config_strategy.save();
        if (!ischeck) {
            strategyLayout.setVisibility(View.VISIBLE);
            strategyLayout.setOnClickListener(this);
        }

        currentTab = 0;
        tabEntities = new BaseViewEntity[2];
        // Only the first tab entity is created; its view goes into the container at once, while
        // its data load waits for onHandleInitLogic.
        tabEntities[currentTab] = new RingShowTabViewEntity(mActivity, mActivity.getApplication(), (AnimationActivity) mActivity);
        this.container.addView(tabEntities[currentTab].getView());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where the fragment is already visible when its view is created;
        // otherwise setUserVisibleHint starts the load later.
        if (initPending && getUserVisibleHint()) {
            initPending = false;
            onHandleInitLogic();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before createView has run, so a visibility hint that arrives early
        // does nothing and onViewCreated handles it instead. After the first load, becoming
        // visible again only resumes the current tab.
        if (getView() != null && isVisibleToUser) {
            if (initPending) {
                initPending = false;

                onHandleInitLogic();
            } else {
                tabEntities[currentTab].onResume();
            }
        }
    }

    @Override
    protected void onHandleInitLogic() {
        if (null != tabEntities[currentTab] && tabEntities[currentTab] instanceof RingShowTabViewEntity) {
            RingShowTabViewEntity entity = (RingShowTabViewEntity) tabEntities[currentTab];
            Runnable runnable = new RingShowLoadTask(entity);
            // runAsync reports whether the task was handed off; on false the load runs on the
            // calling thread, so it still happens.
            boolean result = CacheForEverHelper.runAsync(runnable);
            if (!result) {
                runnable.run();
            }
            //关于新手引导
            ConfigStore config = new ConfigStore();
            config.open("ring_config");
            boolean is_guide = config.getBoolean("showbar_guide", false);
            config.save();
            // The show-bar tip dialog appears once, because the flag is written right after show()
            // whether or not the user dismisses the tip.
            if (!is_guide) {
                RingShowBarTipHelper helper = new RingShowBarTipHelper(entity.mActivity);
                // The helper's dialog is built here from the tip layout, with the helper as the
                // tip view's click listener.
                if (helper.dialog == null) {
                    View tipView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.ringshowbar_tip_layout, null);
                    tipView.setOnClickListener(helper);
                    helper.dialog = new TipDialog(helper.context);
                    helper.dialog.setContentView(tipView);
                    helper.dialog.getWindow().setWindowAnimations(R.style.ringshowtip_dialog_anim);
                }
                helper.dialog.show();
                ConfigStore saveconfig = new ConfigStore();
                saveconfig.open("ring_config");
                saveconfig.putBoolean("showbar_guide", true);
                saveconfig.save();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the tab when the host is not the home tab activity, or when that activity's
        // lastTab is the square index. The guards skip a null array, an out-of-range index or an
        // empty slot.
        if (!(mActivity instanceof HomeTabFragmentActivity) || ((HomeTabFragmentActivity) mActivity).lastTab == HomeTabFragmentActivity.getSquareIndex()) {
            if (tabEntities == null) return;
            if (currentTab < 0 || currentTab >= tabEntities.length) return;
            if (tabEntities[currentTab] == null) return;
            tabEntities[currentTab].onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity == null) return;
        // Resumes only when the home activity's currentTab is the square index; under any other
        // host nothing here resumes.
        if ((mActivity instanceof HomeTabFragmentActivity) && ((HomeTabFragmentActivity) mActivity).currentTab == HomeTabFragmentActivity.getSquareIndex()) {
            tabEntities[currentTab].onResume();
            // Hides the strategy entry once it has been clicked in this fragment instance.
            if (!strategyNotClicked && null != strategyLayout) {
                strategyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageStart() {
        if (tabEntities[currentTab] != null) {
            tabEntities[currentTab].flowerCollectorPageStart();
        }
    }

    @Override
    public void onPageEnd() {
        if (tabEntities[currentTab] != null) {
            tabEntities[currentTab].flowerCollectorPageEnd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabEntities == null) return;
        // Every created entity is destroyed, not just the current one.
        for (int i = 0; i < tabEntities.length; i++) {
            if (tabEntities[i] != null) {
                tabEntities[i].onDestroy();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tabEntities == null) return;
        if (currentTab < 0 || currentTab >= tabEntities.length) return;
        if (tabEntities[currentTab] == null) return;
        // Results go to the current tab entity, after the same guards as onPause.
        tabEntities[currentTab].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == searchUserView || v == findTipView) {
            Intent intent = new Intent(mActivity, RingShowFindActivity.class);
            startActivity(intent, R.anim.push_down_in, R.anim.push_up_out);

            // Clicking search also retires the find tip if it is showing, and stores "find_guide"
            // so createView leaves the tip hidden next time.
            if (findTipView != null && findTipView.getVisibility() == View.VISIBLE) {
                findTipView.setVisibility(View.GONE);
                ConfigStore config = new ConfigStore();
                config.open("ring_config");
                config.putBoolean("find_guide", true);
                config.save();
            }
        } else if (v == strategyLayout) {//攻略页面
            ConfigStore storeconfig = new ConfigStore();
            storeconfig.open("ring_config");
            // The flag is stored before the page opens, so createView will not show the entry
            // again.
            storeconfig.putBoolean("click_strategy", true);
            storeconfig.save();

            QueryConfigsResult configs = MyApplication.getInstance().getConfigs();
            // Server display info wins when it is non-empty; otherwise the built-in paths go
            // through AppConfig.serverAddress. Each of the two values falls back on its own.
            if (configs != null) {
                if (configs.mDisplayInfo != null && StringUtils.isNotEmpty(configs.mDisplayInfo.mGuideUrl)) {
                    guideUrl = configs.mDisplayInfo.mGuideUrl;
                } else {
                    guideUrl = AppConfig.serverAddress("http://guide.example/OnRankingListGuide/index.html");
                }
                if (configs.mDisplayInfo != null && StringUtils.isNotEmpty(configs.mDisplayInfo.mGuidepic)) {
                    guidePicUrl = configs.mDisplayInfo.mGuidepic;
                } else {
                    guidePicUrl = AppConfig.serverAddress("http://files.example/ringshow/image/rbmj.png");
                }
            }
            // Opens the guide in the web-view activity, with the title, share subtitle and share
            // image extras taken from the values above.
            Intent intent = new Intent(mActivity, KuRingCordovaActivity.class);
            intent.putExtra("title", mActivity.getResources().getString(R.string.hotrank_title));
            intent.putExtra("link_url", guideUrl);
            intent.putExtra("tag_loc", "铃声MV|铃声MV");
            intent.putExtra("sub_title", mActivity.getResources().getString(R.string.hotrank_sharesubtitle));
            intent.putExtra("share_img_url", guidePicUrl);
            startActivity(intent,R.anim.push_left_in, R.anim.push_right_out);
            strategyNotClicked = false;
        }
    }
}
