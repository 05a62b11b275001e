/*
 * Shows two web pages in a swipeable pager under a pair of tab headers, and keeps the tab
 * highlight matched to the page on screen. createView inflates the layout, registers this object
 * as click listener for both tabs and as page-change listener for the pager, builds one
 * WebViewEntity per page, and highlights tab 0. A tab click restyles the tabs and moves the pager,
 * and a swipe reaches onPageSelected, which restyles the tabs. onDestroy passes destruction on to
 * both page entities.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.control.WaitDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoldCoinEntity extends BaseViewEntity
  implements ViewPager.OnPageChangeListener, View.OnClickListener
{
  private WebViewEntity mEntity1;
  private WebViewEntity mEntity2;
  private ViewPager mPager;
  private MyPagerAdapter mPagerAdapter;
  private View mTab0;
  private View mTab1;
  private View mTabLine0;
  private View mTabLine1;
  private TextView mTabTv0;
  private TextView mTabTv1;
  private String mCoinCount;

  public GoldCoinEntity(Context context, Application application, AnimationActivity activity, String coinCount)
  {
    super(context, application, activity);
    this.mCoinCount = coinCount;
  }

  /**
   * Gives the chosen tab the selected text color and a visible underline, and gives the other tab
   * the normal color and a transparent underline. Any value other than 0 or 1 returns without
   * changing anything.
   */
  private void setCurTab(int tab)
  {
    int normalColor = this.mContext.getResources().getColor(R.color.seekringtab_nor);
    int selectedColor = this.mContext.getResources().getColor(R.color.seekringtab_sel);
    int lineColor = this.mContext.getResources().getColor(R.color.seek_ring_tab_line);
    int transparentColor = this.mContext.getResources().getColor(R.color.transparent);
    switch (tab)
    {
    default:
      return;
    case 0:
      this.mTabTv0.setTextColor(selectedColor);
      this.mTabTv1.setTextColor(normalColor);
      this.mTabLine0.setBackgroundColor(lineColor);
      this.mTabLine1.setBackgroundColor(transparentColor);
      return;
    // Case 1 has no body and leaves the switch, so the statements below apply the tab 1 styling.
    case 1:
    }
    this.mTabTv0.setTextColor(normalColor);
    this.mTabTv1.setTextColor(selectedColor);
    this.mTabLine0.setBackgroundColor(transparentColor);
    this.mTabLine1.setBackgroundColor(lineColor);
  }

  @Override
  protected View createView()
  {
    View view = LayoutInflater.from(this.mContext).inflate(R.layout.goldcoin_layout, null);
    this.mTab0 = view.findViewById(R.id.seek_ring_tab1);
    this.mTab1 = view.findViewById(R.id.seek_ring_tab2);
    this.mTabTv0 = ((TextView)view.findViewById(R.id.seek_ring_tabt_tv1));
    this.mTabTv1 = ((TextView)view.findViewById(R.id.seek_ring_tabt_tv2));
    this.mTabLine0 = view.findViewById(R.id.seek_ring_tabt_line1);
    this.mTabLine1 = view.findViewById(R.id.seek_ring_tabt_line2);
    this.mTab0.setOnClickListener(this);
    this.mTab1.setOnClickListener(this);
    this.mPager = ((ViewPager)view.findViewById(R.id.seekring_pager));
    this.mPager.setOnPageChangeListener(this);
    String marketUrl = this.mContext.getResources().getString(R.string.goldcoin_market_url);
    String earnUrl = this.mContext.getResources().getString(R.string.goldcoin_earn_url);
    // Page order must match tab order: index 0 is the earn page and index 1 the market page,
    // because onClick and onPageSelected use the same index for both tab and pager.
    this.mEntity1 = new WebViewEntity(this.mContext, this.mApplication, this.mActivity, earnUrl, "");
    this.mEntity2 = new WebViewEntity(this.mContext, this.mApplication, this.mActivity, marketUrl, "");
    List<View> views = new ArrayList<>();
    views.add(this.mEntity1.getView());
    views.add(this.mEntity2.getView());
    this.mPagerAdapter = new MyPagerAdapter(views);
    this.mPager.setAdapter(this.mPagerAdapter);
    // Sets the starting highlight to match page 0, which the pager shows first.
    setCurTab(0);
    return view;
  }

  @Override
  public CharSequence getTitle()
  {
    return "我的金币";
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.mTab0)
    {
      setCurTab(0);
      // When this moves the pager to a different page, onPageSelected also fires and calls
      // setCurTab again with the same index, which only repeats the same styling.
      this.mPager.setCurrentItem(0);
      return;
    }
    if (view == this.mTab1)
    {
      setCurTab(1);
      this.mPager.setCurrentItem(1);
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // These null checks cover onDestroy running before createView has created the page entities.
    if (this.mEntity1 != null)
      this.mEntity1.onDestroy();
    if (this.mEntity2 != null)
      this.mEntity2.onDestroy();
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    // Keeps the tab highlight in step with swipes. The position is 0 or 1, since the adapter holds
    // two views.
    setCurTab(position);
  }

  @Override
  public void onTimeout(WaitDialog dialog, int id)
  {
  }
}
