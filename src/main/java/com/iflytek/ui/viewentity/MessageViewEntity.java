/*
 * Hosts two child view entities in a ViewPager: page 0 is a UserMessageCategoryEntity and page 1 a
 * KuRingRecommendEntity. createView builds both children and the pager, and clicks on the two tab
 * headers move the pager. Each page selection recolours the headers and resumes the selected
 * child. Pause and destroy go to both children, while activity results go only to page 0. Users
 * who are not logged in are sent to page 1, and page 0 only loads its data for a logged-in user.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.helper.AppStateManager;

import java.util.ArrayList;

//我的消息的ViewEntity,内部包含了两个tab,tab1显示我的消息，tab2显示酷铃推荐
public class MessageViewEntity extends BaseBLIViewEntity implements
        OnPageChangeListener, OnClickListener
{

    private ViewPager mViewPager;
    /**
     * Index 0 and 1 match the pager page order; both slots are filled in initViewPager, so the
     * lifecycle forwards below assume createView has already run.
     */
    private BaseViewEntity[] mEntitys = new BaseViewEntity[2];
    private MyPagerAdapter mPagerAdapter;
    private View mTab1, mTab2;
    private TextView mTab1TV, mTab2TV;
    private View mTab1Line, mTab2Line;

    public MessageViewEntity(Context context, Application application,
            AnimationActivity activity, String loc)
    {
        super(context, application, activity);
        // For example, a loc of "A" becomes "A|我的消息", and that value is passed on to both child
        // entities.
        mLoc = loc + "|" + "我的消息";
    }

    /**
     * 根据任务实体取得缓存文件名
     */
    @Override
    protected String formatAudioCacheFileName(Object taskEntity)
    {
        return null;
    }

    /**
     * This container plays no audio itself, so the playback hooks return null or false.
     */
    @Override
    protected PlayableItem createPlayableItem(Object taskEntity, String cacheName)
    {
        return null;
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem playableItem,
            PlayableItem curPlayableItem, int playMode, int playStatus)
    {
        return false;
    }

    @Override
    protected View createView()
    {

        View view = LayoutInflater.from(MyApplication.getInstance()).inflate(
                R.layout.msg_layout, null);

        mTab1 = view.findViewById(R.id.seek_ring_tab1);
        mTab1TV = (TextView) view.findViewById(R.id.seek_ring_tabt_tv1);
        mTab1Line = view.findViewById(R.id.seek_ring_tabt_line1);

        mTab2 = view.findViewById(R.id.seek_ring_tab2);
        mTab2TV = (TextView) view.findViewById(R.id.seek_ring_tabt_tv2);
        mTab2Line = view.findViewById(R.id.seek_ring_tabt_line2);
        
        // Tab headers are bound before initViewPager, because moving the pager there can reach
        // setCurTab through onPageSelected, and setCurTab uses these views.
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);

        mViewPager = (ViewPager) view.findViewById(R.id.seekring_pager);
        // The listener is attached before the adapter is set, so the forced move to page 1 for a
        // logged-out user also updates the tab colours.
        mViewPager.setOnPageChangeListener(this);
        initViewPager();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ConfigInfo info = AppSession.getSession().getUserInfo();
        // Checked on every resume, so a user who logged out while away lands on page 1.
        if (info == null || !info.isLogin())
        {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Only index 0 records the choice in AppStateManager.selectedTab; any index other than 0 or 1
     * changes nothing.
     */
    private void setCurTab(int index)
    {
        int noSelColor = mContext.getResources().getColor(
                R.color.seekringtab_nor);
        int selColor = mContext.getResources().getColor(R.color.seekringtab_sel);
        int lineColor = mContext.getResources().getColor(
                R.color.seek_ring_tab_line);
        int noLineColor = mContext.getResources().getColor(
                R.color.transparent);

        switch (index)
        {
            case 0:
                AppStateManager.getInstance().selectedTab=0;
                mTab1TV.setTextColor(selColor);
                mTab1Line.setBackgroundColor(lineColor);
                mTab2TV.setTextColor(noSelColor);
                mTab2Line.setBackgroundColor(noLineColor);
                break;
            case 1:
                mTab1TV.setTextColor(noSelColor);
                mTab1Line.setBackgroundColor(noLineColor);
                mTab2TV.setTextColor(selColor);
                mTab2Line.setBackgroundColor(lineColor);
                break;
            default:
                break;
        }
    }

    private void initViewPager()
    {
        BaseViewEntity tab1ViewEntity = new UserMessageCategoryEntity(mContext,
                mApplication, mActivity, mLoc);
        View tab1View = tab1ViewEntity.getView();

        BaseViewEntity tab2ViewEntity = new KuRingRecommendEntity(mContext,
                mApplication, mActivity, mLoc);
        View tab2View = tab2ViewEntity.getView();

        // The array is filled before the adapter and page change below, since onPageSelected
        // indexes into it.
        mEntitys[0] = tab1ViewEntity;
        mEntitys[1] = tab2ViewEntity;

        ArrayList<View> views = new ArrayList<View>();
        views.add(tab1View);
        views.add(tab2View);

        // The views list order sets the page order: tab1View becomes page 0 and tab2View page 1.
        mPagerAdapter = new MyPagerAdapter(views);
        mViewPager.setAdapter(mPagerAdapter);

        ConfigInfo info = AppSession.getSession().getUserInfo();
        if(info!=null && info.isLogin())
        {
            ((UserMessageCategoryEntity)tab1ViewEntity).loadData();
        }
        else
        {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public CharSequence getTitle()
    {
        return "我的消息";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the message page takes activity results; the recommend page never receives them.
        mEntitys[0].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }

    @Override
    public void onTimeout(WaitDialog waitDialog, int requestType)
    {
    }

    @Override
    public void notifySetColorRingAdapter()
    {
    }

    @Override
    public void onClick(View view)
    {
        if (view == mTab1)
        {
            mViewPager.setCurrentItem(0);
        }
        else if (view == mTab2)
        {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int arg0)
    {
        // arg0 is the new page index, 0 or 1, and it is used both for the header colours and as
        // the mEntitys index.
        setCurTab(arg0);
        //切换到任何页面都应该刷新界面
        mEntitys[arg0].onResume(); 
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Both children are paused, whichever page is showing, because both views stay inside the
        // pager.
        mEntitys[0].onPause();
        mEntitys[1].onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mEntitys[0].onDestroy();
        mEntitys[1].onDestroy();
    }




}
