/*
 * Hosts a three-page ViewPager holding recommendation, ranking and category fragments under a
 * title bar with a rotating text-search hint, a voice-search button and three tab labels.
 * createView inflates the layout, builds the pages through initViewPager and fills in the hint;
 * requestOrLoadData later picks the starting page from the KEY_PAGEID argument. Selecting a page
 * recolors the tabs and records a page-entry event, while visibility changes and activity results
 * go on to the current child page. onTableScroll slides the title bar up or down with two reused
 * animators, and mCurStatus and mLastStatus, updated by MyAnimatorListener, hold a request that
 * arrives mid-animation and replay it once the animation ends.
 */
package com.iflytek.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.callshow.utils.StringUtil;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.SearchStat;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.adapter.FirstPageAdapter;
import com.iflytek.ui.category.fragment.CategoryFragmentNew;
import com.iflytek.ui.fragment.recommend.RecommendTabFragmentV6;
import com.iflytek.ui.fragment.recommend.listeners.TableScrollListener;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.search.SearchActivity;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.ui.search.searchhint.SearchHint;
import com.iflytek.ui.search.searchhint.SearchHintHolder;
import com.iflytek.utility.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class RecommendTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, TableScrollListener {

  private static final String TAG = "RecommendTab";

  /**
   * Argument key whose value is a page id; loadChildFragmentData and initViewPager read it to
   * choose the starting page, and only ids that pass QueryConfigsResult.isPageIdValid are used.
   */
  public static final String KEY_PAGEID = "key_pageid";

  /**
   * Pager positions of the three child fragments; initViewPager inserts each fragment at its
   * index, so these values must stay 0, 1 and 2 in list order.
   */
  private static final int INDEX_REC = 0;

  private static final int INDEX_RANK = 1;

  private static final int INDEX_COL = 2;

  private View mActionLayout;

  private TextView mRecomTab;

  private TextView mRankTab;

  private TextView mColTab;

  private View mRecomTabLine;

  private View mRankTabLine;

  private View mColTabLine;

  private ViewPager mViewPager;

  private List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();

  private int mLastPage = 0;

  private View mTextSearchLayout;

  private View mSearchLayout;

  private TextView mTextSearchLabelTV;

  private ImageView mVoiceSearchIV;

  /**
   * The three search-bar states are separate bits (1, 2, 4), which lets syncSearchBarLastStatus
   * test for "shown or hidden, not animating" with a bit mask.
   */
  private static final int SEARCH_BAR_STATUS_HIDE = 0x1;

  private static final int SEARCH_BAR_STATUS_SHOW = 0x1 << 1;

  private static final int SEARCH_BAR_STATUS_ANIMATING = 0x1 << 2;

  private static final int DEF_ANIM_DURATION = 500;

  /**
   * Computed once when the class is initialized, from the application's resources, so
   * MyApplication must already have its instance by then; it is twice the search title height, for
   * example 96 px if that dimension is 48 px.
   */
  private static final int MIN_DISTANCE_TO_HIDE_BAR = MyApplication.getInstance()
          .getApplicationContext().getResources().getDimensionPixelSize(R.dimen.search_title_height) * 2;

  /**
   * Compared against the scroll direction in onTableScroll: an upward direction value below -10
   * shows the bar whatever the offset.
   */
  private static final int MAX_DISTANCE_TO_SHOW_BAR = -10;

  /**
   * Height used as the animation distance; zero until the first animation, when it is measured or
   * taken from the dimension resource.
   */
  private int mSearchBarHeight = 0;

  /**
   * Status the bar should end up in; when a request arrives during an animation it is stored here
   * and replayed by syncSearchBarLastStatus once the animation ends.
   */
  private int mLastStatus = SEARCH_BAR_STATUS_SHOW;

  /**
   * Status the bar is in now; package-private because MyAnimatorListener writes it directly, using
   * the same values as the status constants.
   */
  int mCurStatus = SEARCH_BAR_STATUS_SHOW;

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.recommend_tab_layout, null);
    mActionLayout = v.findViewById(R.id.total_title_layout);
    mSearchLayout = v.findViewById(R.id.search_title_layout);
    mRecomTab = (TextView) v.findViewById(R.id.recom_tab);
    mRankTab = (TextView) v.findViewById(R.id.exc_tab);
    mColTab = (TextView) v.findViewById(R.id.cols_tab);
    mRecomTabLine = v.findViewById(R.id.recom_tab_line);
    mRankTabLine = v.findViewById(R.id.exc_tab_line);
    mColTabLine = v.findViewById(R.id.cols_tab_line);
    v.findViewById(R.id.recom_tab_layout).setOnClickListener(this);
    v.findViewById(R.id.exc_tab_layout).setOnClickListener(this);
    v.findViewById(R.id.cols_tab_layout).setOnClickListener(this);
    mTextSearchLayout = v.findViewById(R.id.recommend_text_search_layout);
    mTextSearchLabelTV = (TextView) v.findViewById(R.id.recommend_text_search_tv);
    mVoiceSearchIV = (ImageView) v.findViewById(R.id.recommend_speech_search_iv);
    mTextSearchLayout.setOnClickListener(this);
    mVoiceSearchIV.setOnClickListener(this);
    mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
    mViewPager.addOnPageChangeListener(this);
    initViewPager();
    updateSearchHint();
    return v;
  }

  /**
   * Picks a hint in three cases: no configs loaded gives the default string resource; a non-empty
   * hint list gives the next entry in rotation; otherwise the configured default hint, or the
   * string resource if that is empty.
   */
  private void updateSearchHint() {
    SearchHintHolder holder = SearchHintHolder.getInstance();
    QueryConfigsResult result = MyApplication.getInstance().getConfigs();
    if (result == null) {
      String searchHitWord = MyApplication.getInstance()
              .getApplicationContext().getString(R.string.search_edit_hint);
      holder.hint = new SearchHint(searchHitWord);
      
    } else if  (result.mTextSearchHintList != null && result.mTextSearchHintList.isEmpty() == false) {
      // The rotation index lives in the SearchHintHolder singleton, so it carries on across calls
      // and fragment instances; with three hints and index 3 it wraps to 0, shows entry 0 and
      // leaves index at 1.
      if (holder.index >= result.mTextSearchHintList.size()) {
        holder.index = 0;
      }
      holder.hint = result.mTextSearchHintList.get(holder.index);
      holder.index ++;
    } else {
      String searchHitWord = StringUtil.isEmpty(result.mDefTextSearchHint) 
              ? MyApplication.getInstance().getApplicationContext().getString(R.string.search_edit_hint)
              : result.mDefTextSearchHint;
      holder.hint = new SearchHint(searchHitWord);
    }
    SearchHint hintHolder = holder.hint;
    SearchHintHolder.getInstance();
    // The label is built from the hint's prefix, word and suffix through a format string; a null
    // hint leaves the label empty.
    mTextSearchLabelTV.setText(hintHolder == null ? "" : MyApplication.getInstance()
            .getApplicationContext().getString(R.string.search_hint_title_format, 
                    hintHolder.mHintPer, hintHolder.mHintWord, hintHolder.mHintSuf));
  }


  @Override
  protected void requestOrLoadData() {
    // Runs after the view exists, so the page chosen here from the arguments replaces the one set
    // earlier by initViewPager.
    loadChildFragmentData();
    onPageStart();
  }

  @Override
  protected void onViewVisibleChanged(boolean isVisibleToUser) {
    if (isVisibleToUser) {
      onViewVisible();
      onPageStart();
    } else {
      onPageEnd();
    }

    // Only the page now shown is told about the change, and only when its own user-visible hint is
    // set, so pages kept offscreen are not notified.
    if (mViewPager != null) {
      int index = mViewPager.getCurrentItem();
      BaseFragment fragment = mFragmentList.get(index);
      if (fragment != null && true == fragment.getUserVisibleHint()) {
        fragment.onViewVisibleChanged(isVisibleToUser);
      }
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void onResume() {
    super.onResume();

    // Treated as visible on resume only when the view exists, this fragment's visible hint is set,
    // and either there is no host activity, the host is not a HomeTabFragmentActivity, or that
    // activity's current tab is 0.
    if (getView() != null && getUserVisibleHint() && (mActivity == null
        || !(mActivity instanceof HomeTabFragmentActivity) || ((HomeTabFragmentActivity) mActivity).currentTab == 0)) {
      onViewVisible();
    }
  }

  private void loadChildFragmentData() {
    Bundle args = getArguments();
    // Defaults to "00" only when there are no arguments; with arguments, whatever the key holds is
    // used, and an empty or invalid id leaves mLastPage as it was.
    String pageid = "00";
    if (args != null) {
      pageid = args.getString(KEY_PAGEID);
    }
    if (StringUtils.isNotEmpty(pageid) && QueryConfigsResult.isPageIdValid(pageid)) {

      if ("00".equals(pageid)) {
        // 00代表推荐栏目
        mLastPage = 0;
      } else if ("01".equals(pageid)) {
        // 01代表分类栏目
        mLastPage = 2;

      } else if ("02".equals(pageid)) {
        // 02代表分排行版栏目
        mLastPage = 1;

      }
    }

    // Jumps without a scroll animation and then recolors the tab labels to match.
    mViewPager.setCurrentItem(mLastPage, false);
    updateTabStatus(mLastPage);
  }


  private void onViewVisible() {
    int index = 0;
    if (mViewPager != null) {
      index = mViewPager.getCurrentItem();
    }
  }

  public void onPause() {
    super.onPause();
  }

  public void onDestroy() {
    super.onDestroy();
  }

  private void initViewPager() {
    // Each child receives this fragment when created, and the list order fixes each page's
    // position in the pager.
    RecommendTabFragmentV6 recTab = RecommendTabFragmentV6.newInstance(this);
    mFragmentList.add(INDEX_REC, recTab);

    RankTopFragment rankFragment = RankTopFragment.getInstance(this);
    mFragmentList.add(INDEX_RANK, rankFragment);

    CategoryFragmentNew categoryFragment = CategoryFragmentNew.newInstance(this);
    mFragmentList.add(INDEX_COL, categoryFragment);

    FirstPageAdapter adapter = new FirstPageAdapter(getFragmentManager(), mFragmentList);
    mViewPager.setAdapter(adapter);
    // With three pages the limit is 2, so every page stays alive offscreen and switching tabs does
    // not rebuild them.
    mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);

    Bundle args = getArguments();
    if (args != null) {
      String pageid = args.getString(KEY_PAGEID);
      if (StringUtils.isNotEmpty(pageid) && QueryConfigsResult.isPageIdValid(pageid)) {

           if ("00".equals(pageid)) {
          // 00代表推荐栏目
          mLastPage = 0;
        } else if ("01".equals(pageid)) {
          mLastPage = 1;
        } else if ("02".equals(pageid)) {
          mLastPage = 2;
        }
      }
    }

    mViewPager.setCurrentItem(mLastPage, false);
    updateTabStatus(mLastPage);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.recom_tab_layout:
        mViewPager.setCurrentItem(INDEX_RANK, false);
        break;
      case R.id.exc_tab_layout:
        mViewPager.setCurrentItem(INDEX_COL, false);
        break;
      case R.id.cols_tab_layout:
        mViewPager.setCurrentItem(INDEX_REC, false);
        break;
      case R.id.recommend_speech_search_iv:
        gotoVoiceSearch();
        break;
      case R.id.recommend_text_search_layout:
        gotoTextSearch();
        break;
    }
  }


  private void gotoVoiceSearch() {
    // Records a search statistic before opening the voice search screen with fade-in and fade-out
    // transitions.
    SearchStat searchStat = new SearchStat("1", "65");
    StatHelper.getInstance().onSearchStat(searchStat);

    Intent intent = new Intent(mActivity, SearchActivity.class);
    startActivity(intent, R.anim.alpha_in, R.anim.alpha_out);

  }

  private void gotoTextSearch() {
    // The search source is set both in StatHelper and in a bundle passed to TextSearchActivity
    // under its SETRINGTONE_SEARCHKEY extra.
    StatHelper.getInstance().setSearchSource("1");
    Intent intent = new Intent(mActivity, TextSearchActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("key_psrc", "1");
    intent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, bundle);
    startActivity(intent, R.anim.alpha_in, R.anim.alpha_out);
  }


  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  /**
   * Called once the pager has moved, so ananlyseRecommendTabEnter reads the new position through
   * getCurPageIndex; mLastPage is updated last so it holds the page just selected.
   */
  @Override
  public void onPageSelected(int index) {
    updateTabStatus(index);

    ananlyseRecommendTabEnter(true);

    mLastPage = index;
  }

  private void updateTabStatus(int index) {
    // Unselected labels use the color state list, and the selected label gets a fixed color and
    // its underline shown while the other two underlines are hidden.
    ColorStateList csl = getResources().getColorStateList(R.color.second_tab_text_color);
    if (index == 0) {
      mRecomTab.setTextColor(csl);
      mRankTab.setTextColor(csl);
      mColTab.setTextColor(mActivity.getResources().getColor(R.color.second_tab_text_color_sel));
      mRecomTabLine.setVisibility(View.GONE);
      mRankTabLine.setVisibility(View.GONE);
      mColTabLine.setVisibility(View.VISIBLE);
    } else if (index == 2) {
      mRecomTab.setTextColor(csl);
      mRankTab.setTextColor(mActivity.getResources().getColor(R.color.second_tab_text_color_sel));
      mColTab.setTextColor(csl);
      mRecomTabLine.setVisibility(View.GONE);
      mRankTabLine.setVisibility(View.VISIBLE);
      mColTabLine.setVisibility(View.GONE);
    } else if (index == 1) {
      mRecomTab.setTextColor(mActivity.getResources().getColor(R.color.second_tab_text_color_sel));
      mRankTab.setTextColor(csl);
      mColTab.setTextColor(csl);
      mRecomTabLine.setVisibility(View.VISIBLE);
      mRankTabLine.setVisibility(View.GONE);
      mColTabLine.setVisibility(View.GONE);
    }
  }

  /**
   * Returns 0 when the pager does not exist yet, so statistics fall back to the first page.
   */
  private int getCurPageIndex() {
    int index = 0;
    if (mViewPager != null) {
      index = mViewPager.getCurrentItem();
    }

    return index;
  }

  /**
   * Sends an analytics event and a page-entry record for whichever page is current; pages other
   * than 0, 1 and 2 record nothing, and flowerEndLastPage is called only when newService is true.
   */
  public void ananlyseRecommendTabEnter(boolean newService) {
    int index = getCurPageIndex();
    if (index == 0) {
      FlowerCollector.onEvent(mActivity, "enter_kuring_tab");
      StatHelper.getInstance().recordPageEnter("\u9996\u9875|\u7cbe\u9009", "", "\u7cbe\u9009", "", "", "", "1", 0, null);
    } else if (index == 1) {
      FlowerCollector.onEvent(mActivity, "enter_ranktop_tab");
      StatHelper.getInstance().recordPageEnter("\u9996\u9875|\u6392\u884c", "", "\u6392\u884c", "", "", "", "1", 1, null);
    } else if (index == 2) {
      FlowerCollector.onEvent(mActivity, "enter_jingxuan_tab");
      StatHelper.getInstance().recordPageEnter("\u9996\u9875|\u5206\u7c7b", "", "\u5206\u7c7b", "", "", "", "1", 2, null);
    }

    if (newService) {
      flowerEndLastPage();
    }

  }

  private void flowerEndLastPage() {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go only to the current page and only when its user-visible hint is set, so an
    // offscreen page never receives them.
    if (mViewPager != null) {
      int index = mViewPager.getCurrentItem();
      BaseFragment fragment = mFragmentList.get(index);
      if (fragment != null && true == fragment.getUserVisibleHint()) {
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onPageStart() {
    int index = mViewPager.getCurrentItem();
  }

  @Override
  public void onPageEnd() {
    int index = mViewPager.getCurrentItem();
  }

  /**
   * Three cases: direction 0 with the offset under the threshold shows the bar; a positive
   * direction past the threshold hides it; a negative direction shows it when the direction is
   * below -10 or the offset is at or under the threshold. With a 96 px threshold, offset 200 and
   * direction 5 hides the bar.
   */
  @Override
  public void onTableScroll(int offset, int direction) {
    if (direction == 0) {
      // 无移动
      if (offset < MIN_DISTANCE_TO_HIDE_BAR) {
        // The animator is started only when the bar is in the opposite settled state, yet
        // mLastStatus is always updated so a request made during an animation is still applied
        // afterwards.
        if (mCurStatus == SEARCH_BAR_STATUS_HIDE) {
          startActionbarAnimator(true);
        }
        mLastStatus = SEARCH_BAR_STATUS_SHOW;
      }
    } else if (direction > 0) {
      if (offset > MIN_DISTANCE_TO_HIDE_BAR) {
        if (mCurStatus == SEARCH_BAR_STATUS_SHOW) {
          startActionbarAnimator(false);
        }
        mLastStatus = SEARCH_BAR_STATUS_HIDE;
      }
    } else {
      if (direction < MAX_DISTANCE_TO_SHOW_BAR || offset <= MIN_DISTANCE_TO_HIDE_BAR) {
        if (mCurStatus == SEARCH_BAR_STATUS_HIDE) {
          startActionbarAnimator(true);
        }
        mLastStatus = SEARCH_BAR_STATUS_SHOW;
      }
    }
  }
  
  /**
   * Reads the search layout's horizontal window position: 0 marks the bar as shown, a negative
   * value as hidden, and a positive value leaves mCurStatus unchanged.
   */
  final void syncSearchBarStatus() {
    int[] xy = new int[] {0, 0};
    mSearchLayout.getLocationInWindow(xy);
    if (xy[0] == 0) {
      mCurStatus = SEARCH_BAR_STATUS_SHOW;
    } else if (xy[0] < 0) {
      mCurStatus = SEARCH_BAR_STATUS_HIDE;
    }
  }

  private void startActionbarAnimator(boolean showSearchBar) {
    // While an animation runs, no new one starts; the request is only stored and replayed when
    // onAnimationEnd calls syncSearchBarLastStatus.
    if (mCurStatus == SEARCH_BAR_STATUS_ANIMATING) {
      mLastStatus = showSearchBar ? SEARCH_BAR_STATUS_SHOW : SEARCH_BAR_STATUS_HIDE;
    } else {
      if (mSearchBarHeight <= 0) {
        // If the layout has not been measured yet its height is 0, so the dimension resource is
        // used instead; the value is then kept for all later animations.
        mSearchBarHeight = mSearchLayout.getHeight();
        if (mSearchBarHeight <= 0) {
          mSearchBarHeight = mActivity.getResources()
                  .getDimensionPixelSize(R.dimen.search_title_height);
        }
      }
  
      if (mAnimatorListener == null) {
        mAnimatorListener = new MyAnimatorListener(this);
      }
  
      if (showSearchBar) {
        // Both animators are created once and reused, so the distance they move is the height
        // known at creation; show moves translationY from minus the height to 0, hide does the
        // reverse.
        if (mShowAnimator == null) {
          mShowAnimator = ObjectAnimator.ofFloat(mActionLayout, "translationY",
                  new float[] { 0 - mSearchBarHeight, 0 }).setDuration(DEF_ANIM_DURATION);
          mShowAnimator.setInterpolator(new AccelerateInterpolator(1.0f));
          mShowAnimator.addListener(mAnimatorListener);
        }
        mShowAnimator.start();
      } else {
        if (mHideAnimator == null) {
          mHideAnimator = ObjectAnimator.ofFloat(mActionLayout, "translationY",
                      new float[] { 0, 0 - mSearchBarHeight }).setDuration(DEF_ANIM_DURATION);
          mHideAnimator.setInterpolator(new AccelerateInterpolator(1.0f));
          mHideAnimator.addListener(mAnimatorListener);
        }
        mHideAnimator.start();
      }
    }  
  }

  final void syncSearchBarLastStatus() {
    // Replays a stored request only when it differs from the settled state and holds the shown or
    // hidden bit; a stored animating value is ignored.
    if (mCurStatus != mLastStatus) {
      if (((SEARCH_BAR_STATUS_HIDE & mLastStatus)
          | (SEARCH_BAR_STATUS_SHOW & mLastStatus)) != 0x0) {
        startActionbarAnimator(
            (mLastStatus & SEARCH_BAR_STATUS_SHOW) == SEARCH_BAR_STATUS_SHOW);
      }
    }
  }
  
  private MyAnimatorListener mAnimatorListener;
  
  ObjectAnimator mHideAnimator;
  
  ObjectAnimator mShowAnimator;

  static class Empty {}

  /**
   * Drives the status machine: start marks the bar animating, end records which animator finished
   * and replays any stored request, and cancel or repeat recompute the status from the bar's
   * window position.
   */
  static class MyAnimatorListener implements Animator.AnimatorListener {

      final RecommendTabFragment fragment;

      MyAnimatorListener(RecommendTabFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public void onAnimationStart(Animator animation) {
        // search bar is animating
        fragment.mCurStatus = 4;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Matching the finished animator against the two stored fields sets the final state; an
        // unknown animator leaves the status unchanged but still triggers the replay check.
        if (animation != null) {
          if (animation == fragment.mHideAnimator) {
            // search bar hidden
            fragment.mCurStatus = 1;
          } else if (animation == fragment.mShowAnimator) {
            // search bar shown
            fragment.mCurStatus = 2;
          }
          fragment.syncSearchBarLastStatus();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        fragment.syncSearchBarStatus();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        fragment.syncSearchBarStatus();
      }
    }
}
