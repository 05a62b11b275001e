/*
 * Shows the rings of one column, which is passed in the fragment arguments, as a pull-to-refresh
 * list with ads wrapped around the list adapter. A cached copy of the column is shown first. The
 * network refresh starts only after that cache has been shown, and pull-up fetches further pages
 * that are appended to the same list. The columnResult.wks list is shared by the adapter and the
 * PlayerController2 playlist, so player callbacks, notification state and row highlights all refer
 * to it. A row can also start a ring download, which ends either in a download record or in the
 * set-local-ring dialog. Network responses are routed by request type: 243 for the first page and
 * -243 for later pages.
 */
package com.iflytek.ui.category.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.adapter.AdapterWrapperStrategy;
import com.iflytek.ads.AdFactory;
import com.iflytek.business.model.BizModel;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.config.MemberPrefs;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.MessageDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingtoneSuccessDialog;
import com.iflytek.http.WebDownloadTask;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.phoneshow.utils.ADsHelper;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.PlayableList;
import com.iflytek.player.autonextcompat.AutoNextCallback;
import com.iflytek.player.autonextcompat.AutoNextDialogHelper;
import com.iflytek.player.autonextcompat.PlayerController2;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.fragment.recommend.RecommendChecker;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.CacheRecordHelper;
import com.iflytek.ui.helper.LoginHelper;
import com.iflytek.ui.helper.RingLikeState;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.ui.viewentity.adapter.RecomRingAdapter;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StatUtil;

import java.io.File;

/**
 * Every listener role named here is registered with this same instance: row clicks, pull refresh,
 * ring downloads, network responses, dialog callbacks and player auto-next callbacks all land in
 * this class.
 */
public class CategoryDetailFragmentV6
  extends BaseBLIVFragment
  implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, SetRingtoneSuccessDialog.PlayStartListener, DialogCancelListener, WebDownloadTask.DownloadListener, RequestManager.ResponseListener, AutoNextCallback, RecomRingAdapter.RecomRingItemListener
{
  /**
   * Reloads the first page of ads when the manager service broadcast or a member state change
   * arrives. It is registered in createView and unregistered once in onDestroy.
   */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      String str = intent.getAction();
      if ((KuRingManagerService.BROADCAST_ACTION.equals(str)) || ("mv_member_state_changed".equals(str)))
        CategoryDetailFragmentV6.this.loadAds(0);
    }
  };
  /**
   * Holds the paging state and the ring list for the column. Its wks list is compared by reference
   * with the player's playlist, so later pages are appended into it rather than replacing it.
   */
  private QueryColumnResResult columnResult;
  private RecomRingAdapter adapter;
  private View emptyView;
  private PullToRefreshListView listView;
  private Column column;
  private LayoutInflater inflater;
  private RingResItem ringItem;
  private WebDownloadTask downloadTask;
  private WebMusicItem webMusicItem;
  /**
   * Decides the ending in onDownloadCompleted: true stores a download record, false opens the
   * set-local-ring dialog.
   */
  private boolean onlyDownload;
  private PlayerController2 playerController;
  /**
   * Cleared while the ring detail page is open or when the dialog reports playback code 2, and set
   * again in onResume. canPlayNext reads it.
   */
  private boolean autoNextEnabled = true;
  private ViewStub failedViewStub;
  private TextView titleView;
  private ImageView goBackButton;
  private View titleLayout;
  private View titleContentLayout;
  private View titleBottomLine;
  private SetLocalRingDialog setRingtoneDialog;
  /**
   * Counts progress callbacks modulo 5, so it stays between 0 and 4, and is reset at each
   * startDownload.
   */
  private int progressTick = 0;
  private RequestTask refreshRequest;
  private RequestTask moreRequest;
  /**
   * Prevents overlapping load-more requests. It is set when a page request is sent and cleared
   * when the -243 response arrives, whether that response succeeded or not.
   */
  private boolean loadingMore;
  /**
   * Runs off the main thread through CacheForEverHelper.runAsync. The stored result is read there,
   * and message 100002 then builds the adapter and starts the refresh on the handler thread.
   */
  private Runnable loadCacheRunnable = new Runnable()
  {
    @Override
    public final void run()
    {
      if (CategoryDetailFragmentV6.this.column != null)
      {
        CategoryDetailFragmentV6.this.columnResult = CacheForEverHelper.getColumnRes(CategoryDetailFragmentV6.this.column.id);
        Message localMessage = CategoryDetailFragmentV6.this.mHandler.obtainMessage(100002, 0, 0);
        CategoryDetailFragmentV6.this.mHandler.sendMessageDelayed(localMessage, 10L);
      }
    }
  };
  private ADsHelper adsHelper = new ADsHelper();

  /**
   * The controller is created, or given a new playlist, only when the current wks list is a
   * different object. After a load-more, the list is the same object, so playback keeps its
   * playlist. The play statistic "3" is recorded only when playAt returns 0.
   */
  @Override
  public void onClickPlay(int position, RingResItem item)
  {
    if (this.columnResult == null)
    {
      LogUtil.log("tester_a", "onClickPlay: some logic error occurred.");
      return;
    }
    if (this.playerController == null)
      this.playerController = PlayerController2.resetAndSetPlaylist(this.columnResult.wks, this);
    else if (this.columnResult.wks != this.playerController.playList)
      this.playerController.setPlaylist(this.columnResult.wks, this);
    if (this.playerController.playAt(0, position) == 0)
      analyseRingOptStat(item, "3", position);
  }

  @Override
  public void onClickSetColorRing(int position, RingResItem item)
  {
    if (item != null)
      setColorRing(item, false, position);
  }

  /**
   * Works as a toggle: tapping another row opens it, and tapping the open row closes it by setting
   * index -1. Any running download is cancelled and the download state is reset first, so progress
   * never shows on the wrong row. Rings that cannot be set locally and fail the validity check
   * only get a toast; the row still opens.
   */
  @Override
  public void onClickOpen(int position, RingResItem item)
  {
    cancelDownload();
    if (this.adapter.openIndex != position)
    {
      this.adapter.setDownloadState(0);
      this.adapter.setOpenIndex(position);
      if (!item.isCanSetLocal())
      {
        RecommendChecker.getInstance();
        if (!RecommendChecker.isValidRing(item))
          toast(MyApplication.getInstance().getConfig().mInvalidRingTip);
      }
    }
    else
    {
      this.adapter.setDownloadState(0);
      this.adapter.setOpenIndex(-1);
    }
  }

  /**
   * The item is stored as ringItem because startDownload later reads that field, not a parameter.
   * The statistic code here is "101"; the download-only path uses "110".
   */
  @Override
  public void onClickDownload(int position, RingResItem item)
  {
    this.onlyDownload = false;
    cancelDownload();
    if (NetworkUtils.checkNetwork(this.mActivity))
    {
      this.ringItem = item;
      setLocalRing("4", item, position);
      analyseRingOptStat(this.ringItem, "101", position);
    }
  }

  /**
   * Same path as onClickDownload, but with onlyDownload set, so a finished download is only
   * recorded and no set-ring dialog opens.
   */
  @Override
  public void onClickOnlyDownload(int position, RingResItem item)
  {
    this.onlyDownload = true;
    cancelDownload();
    if (NetworkUtils.checkNetwork(this.mActivity))
    {
      this.ringItem = item;
      setLocalRing("4", item, position);
      analyseRingOptStat(this.ringItem, "110", position);
    }
  }

  @Override
  public void onClickShare(int position, RingResItem item)
  {
    if (item != null)
    {
      StatInfo localStatInfo = new StatInfo(this.mLoc, this.mLocId, this.mLocName, this.mLocType, item.getId(), NewStat.OBJTYPE_RING, position);
      RingResExt localRingResExt = new RingResExt();
      localRingResExt.ringname = item.getTitle();
      localRingResExt.audiourl = item.getAudioUrl();
      localStatInfo.ext = localRingResExt;
      shareRingItem(item, localStatInfo, null);
    }
  }

  /**
   * Auto-next is disabled while the detail page is shown. The category, position and notification
   * info are stored in mCurPlayDetailData so that request 101 in onActivityResult can restore the
   * playing row.
   */
  @Override
  public void onClickComment(int position, RingResItem item)
  {
    if (item != null)
    {
      this.autoNextEnabled = false;
      StatInfo localStatInfo = new StatInfo(this.mLoc, this.mLocId, this.mLocName, this.mLocType, item.getId(), NewStat.OBJTYPE_RING, position);
      gotoRingDetailActivity(item, this.mCurPlayCategory, position, true, "category", this.column.id, this.column.name, null, localStatInfo);
      RingPlayAtNotificationManager.RingInfo localRingInfo = new RingPlayAtNotificationManager.RingInfo(this.column.id, item.getId(), item.getTitle(), item.mSinger, item);
      this.mCurPlayDetailData = new CategoryPlayDetail(this.mCurPlayCategory, position, localRingInfo, item);
    }
  }

  /**
   * Acts as a pause/resume toggle. In state 1 (downloading) the download is cancelled and the
   * state becomes 2. Any other state starts a new download from ringItem and sets state 1. State 2
   * makes onProgress drop late progress updates.
   */
  @Override
  public void onClickDownloadCtrl(int position, RingResItem item)
  {
    if (this.adapter.downloadState == 1)
    {
      cancelDownload();
      this.adapter.setDownloadState(2);
    }
    else
    {
      startDownload();
      this.adapter.setDownloadState(1);
    }
  }

  @Override
  public void onClickDelete(int position, RingResItem item)
  {
  }

  @Override
  protected String formatAudioCacheFileName(Object item)
  {
    return formatPlayCacheFileByRingItem((RingResItem)item);
  }

  @Override
  protected PlayableItem createPlayableItem(Object item, String cacheFileName)
  {
    return item == null ? null : createPlayableItemByRingItem((RingResItem)item, cacheFileName);
  }

  /**
   * Matches by reference and by the remembered play index; the category argument is not used.
   */
  @Override
  protected boolean isTheSamePlayableItem(PlayableItem currentItem, PlayableItem curPlayItem, int category, int index)
  {
    return (currentItem == curPlayItem) && (index == this.mCurPlayIndex);
  }

  @Override
  public void notifySetColorRingAdapter()
  {
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  /**
   * Finishes the host activity when the arguments or the column are missing. The statistics
   * location joins the caller's tag with the column name; for example, "home" and "Pop" give
   * "home|Pop".
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle localBundle = getArguments();
    if (localBundle == null)
    {
      this.mActivity.finish();
      return;
    }
    this.column = ((Column)localBundle.getSerializable("key_column"));
    if (this.column == null)
    {
      this.mActivity.finish();
      return;
    }
    this.mLoc = (localBundle.getString("tag_loc") + "|" + this.column.name);
    this.mLocType = NewStat.LOCTYPE_CATEGORY;
    this.mLocName = this.column.name;
    this.mLocId = this.column.id;
  }

  /**
   * The inflater comes from the application context. The receiver registered at the end of this
   * method is matched by the unregister in onDestroy. The list header's default size is 50 dp,
   * converted to pixels.
   */
  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.inflater = LayoutInflater.from(MyApplication.getInstance());
    View localView = this.inflater.inflate(R.layout.ranktop_detail, null);
    this.failedViewStub = ((ViewStub)localView.findViewById(R.id.query_failed_veiw_stub));
    this.goBackButton = ((ImageView)localView.findViewById(R.id.go_back));
    this.goBackButton.setOnClickListener(this);
    this.titleLayout = localView.findViewById(com.iflytek.phoneshow.R.id.title_layout);
    this.titleView = ((TextView)localView.findViewById(R.id.title));
    this.titleBottomLine = localView.findViewById(R.id.title_bottom_line);
    this.titleLayout.setOnClickListener(this);
    this.titleContentLayout = localView.findViewById(R.id.title_content_layout);
    this.titleContentLayout.setOnClickListener(this);
    this.listView = ((PullToRefreshListView)localView.findViewById(R.id.list_view));
    this.listView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener()
    {
      @Override
      public final void onClickBackTop()
      {
        StatUtil.onEvent(CategoryDetailFragmentV6.this.mActivity, "back_top");
      }
    });
    this.listView.setHeaderDefaultSize(DensityUtils.dipToPx(50.0F, this.mActivity));
    this.listView.setOnRefreshListener(this);
    analyseUserOptStat(this.mLoc, this.mLocId, NewStat.OBJTYPE_CATEGORY, "1", 0, null);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction(KuRingManagerService.BROADCAST_ACTION);
    localIntentFilter.addAction("mv_member_state_changed");
    this.mActivity.registerReceiver(this.broadcastReceiver, localIntentFilter);
    return localView;
  }

  /**
   * Only the cache load is started here. The network request follows from message 100002, because
   * setRefreshing(true) triggers the pull-down listener in the pull-to-refresh library.
   */
  @Override
  protected void requestOrLoadData()
  {
    CacheForEverHelper.runAsync(this.loadCacheRunnable);
  }

  /**
   * Re-enables auto-next. onPlayerStop, which here only redraws the list, runs if there is no
   * player or the user is not logged in. It also runs if the controller's playlist is no longer
   * this column's wks, or if the player's current item differs from the remembered mCurPlayItem.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    this.autoNextEnabled = true;
    PlayerService localPlayerService = getPlayer();
    if ((localPlayerService != null) && (LoginHelper.isLoggedIn()))
    {
      if ((this.playerController != null) && (this.columnResult != null) && (this.columnResult.wks != null))
      {
        PlayableItem localPlayableItem = localPlayerService.currentItem;
        if ((this.playerController.playList != this.columnResult.wks) || (this.mCurPlayItem == null) || (localPlayableItem == null) || (this.mCurPlayItem != localPlayableItem))
          onPlayerStop();
      }
    }
    else
    {
      onPlayerStop();
    }
  }

  /**
   * Each teardown step nulls its field after use, so the receiver is unregistered only once and
   * ads are closed only once. Both page requests are cancelled before the remaining requests.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if ((this.mActivity != null) && (this.broadcastReceiver != null))
    {
      this.mActivity.unregisterReceiver(this.broadcastReceiver);
      this.broadcastReceiver = null;
    }
    if (this.adsHelper != null)
    {
      this.adsHelper.closeAD();
      this.adsHelper = null;
    }
    analyseUserOptStat(this.mLoc, this.mLocId, NewStat.OBJTYPE_CATEGORY, "15", 0, null);
    if (this.refreshRequest != null)
    {
      this.refreshRequest.cancel();
      this.refreshRequest = null;
    }
    if (this.moreRequest != null)
    {
      this.moreRequest.cancel();
      this.moreRequest = null;
    }
    cancelAllRequest();
    setPlayNotifiExitSecPgFlag();
  }

  /**
   * The title content opens text search with location and source extras. The back button sets the
   * notification flag before finishing. The empty layout acts as a retry: it shows the list again
   * and starts a pull-down refresh.
   */
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.title_content_layout:
    {
      analyseUserOptStat(this.mLoc, "文本搜索", "", "61", 0, null);
      Intent localIntent = new Intent(this.mActivity, TextSearchActivity.class);
      Bundle localBundle = new Bundle();
      localBundle.putString("key_psrc", "3");
      localBundle.putString("tag_loc", this.mLoc);
      localIntent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, localBundle);
      startActivity(localIntent, R.anim.push_down_in, R.anim.push_up_out);
      break;
    }
    case R.id.go_back:
      setPlayNotifiExitSecPgFlag();
      this.mActivity.finish();
      break;
    case R.id.empty_layout:
      showEmptyView(false);
      this.listView.setRefreshing(true);
      break;
    default:
      break;
    }
  }

  /**
   * Message 100001 ends the refresh indicator, 100002 follows the cache load, and 100003 is
   * scheduled 500 ms after playback starts.
   */
  @Override
  protected void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 100001:
      this.listView.onRefreshComplete();
      break;
    case 100002:
      setupAdapter();
      this.listView.setRefreshing(true);
      break;
    case 100003:
    {
      // keep the playing row visible inside the list
      ListView localListView = (ListView)this.listView.getRefreshableView();
      // Worked example: with 1 header and play index 5, n is 6. If positions 3 to 8 are visible,
      // the row is child 3. When its top plus height passes the list height m, the row is moved so
      // its bottom meets the list bottom. When the row is below the visible range, its top is
      // placed 124 dp above the bottom. A row above the range is left alone.
      int i = localListView.getFirstVisiblePosition();
      int j = localListView.getLastVisiblePosition();
      int k = localListView.getHeaderViewsCount();
      int m = this.listView.getHeight();
      int n = k + this.mCurPlayIndex;
      if ((n >= i) && (n <= j))
      {
        View localView = localListView.getChildAt(n - i);
        float f = localView.getY();
        int i1 = localView.getHeight();
        if (f + i1 > m)
          localListView.setSelectionFromTop(n, m - i1);
        break;
      }
      if (n > j)
        localListView.setSelectionFromTop(n, m - DensityUtils.dipToPx(124.0F, this.mActivity));
      break;
    }
    default:
      break;
    }
  }

  /**
   * Builds a new adapter on every call, even with no data; in that case a load failure is
   * recorded. The list receives the ad-wrapped adapter only while adsHelper still exists. The pull
   * mode changes only for a non-empty result: BOTH when more pages exist, otherwise
   * pull-from-start plus the no-more footer.
   */
  private void setupAdapter()
  {
    if ((this.columnResult != null) && (this.columnResult.wks != null))
    {
      this.adapter = new RecomRingAdapter(this.mActivity, this.columnResult.wks, (ListView)this.listView.getRefreshableView(), this);
    }
    else
    {
      this.adapter = new RecomRingAdapter(this.mActivity, null, (ListView)this.listView.getRefreshableView(), this);
      StatUtil.onLoadFailed(getContext(), getClass().getSimpleName());
    }
    RecomRingAdapter localRecomRingAdapter = this.adapter;
    MyApplication.getInstance();
    localRecomRingAdapter.displayConfig = MyApplication.getDisplayConfig(this.mActivity);
    AdFactory.getInstance();
    this.adapter.setWrapperStrategy(new AdapterWrapperStrategy());
    if (this.adsHelper != null)
    {
      this.adsHelper.initADSAdapter(this.mActivity, this.adapter);
      this.listView.setAdapter(this.adsHelper.mWrapAdapter);
    }
    if ((this.columnResult != null) && (!this.columnResult.isEmpty()))
    {
      if (this.columnResult.hasMore())
      {
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
      }
      else
      {
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.showNoMoreFooter();
      }
    }
  }

  /**
   * Always asks for page "0" and reloads the first page of ads. Without a column, no request is
   * sent, and message 100001 closes the indicator so the spinner does not stay on screen.
   */
  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    int i;
    if (this.column != null)
    {
      QueryColumnResRequest localRequest = new QueryColumnResRequest(this.column.id);
      localRequest.setPageIndex("0");
      this.refreshRequest = new RequestTask(localRequest, this).execute(Integer.valueOf(R.id.index));
      loadAds(0);
      i = 1;
    }
    else
    {
      i = 0;
    }
    if (i == 0)
      this.mHandler.obtainMessage(100001, Integer.valueOf(0)).sendToTarget();
  }

  /**
   * Sends the next page with the stored page id and loads ads for the following ad page; for
   * example, pageIndex 2 gives loadAds(3). When no request is sent, the indicator is closed at
   * once unless an earlier page request is still pending. In that case, the pending response
   * closes it in onMoreColumnLoaded.
   */
  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    int i = 1;
    if ((!this.loadingMore) && (this.column != null))
    {
      if ((this.columnResult != null) && (this.columnResult.hasMore()))
      {
        QueryColumnResRequest localRequest = new QueryColumnResRequest(this.column.id);
        localRequest.setPageIndex(this.columnResult.getPageIndex() + 1);
        localRequest.setPageId(this.columnResult.getPageId());
        // a negated request type marks the response as a load-more page
        localRequest.setRequestType(-localRequest.getRequestType());
        this.moreRequest = new RequestTask(localRequest, this).execute(Integer.valueOf(R.id.index));
        this.loadingMore = true;
        loadAds(this.columnResult.pageIndex + 1);
      }
      else
      {
        i = 0;
      }
    }
    else
    {
      i = 0;
    }
    if ((i == 0) && (!this.loadingMore))
      this.mHandler.obtainMessage(100001, Integer.valueOf(0)).sendToTarget();
  }

  /**
   * Passes the page index and the current user info to the ad helper. This does nothing after
   * onDestroy has cleared the helper.
   */
  private void loadAds(int pageIndex)
  {
    if (this.adsHelper != null)
      this.adsHelper.loadAD(pageIndex, getClass().getSimpleName(), AdFactory.getAd(this.mActivity, "009"), BizModel.getInstance().getUserInfo());
  }

  /**
   * Replays the remembered item at its remembered index through the normal onClickPlay path.
   */
  @Override
  public void onClickNotificationPlay()
  {
    if (this.mCurPlayRingResItem != null)
      onClickPlay(this.mCurPlayIndex, this.mCurPlayRingResItem);
  }

  /**
   * Runs on the handler. A null or blank URL gives a failure toast. Otherwise the download starts
   * from ringItem, not from the URL passed in, and only if the network check passes.
   */
  @Override
  public void onDownloadRingring(final String audioUrl)
  {
    Runnable localRunnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if ((audioUrl == null) || ("".equals(audioUrl.trim())))
        {
          CategoryDetailFragmentV6.this.toast("设置失败，请稍后再试");
          return;
        }
        if (NetworkUtils.checkNetwork(CategoryDetailFragmentV6.this.mActivity))
          CategoryDetailFragmentV6.this.startDownload();
      }
    };
    this.mHandler.postEvent(localRunnable);
  }

  /**
   * Returns silently when no download URL can be derived. The file goes into the ring directory
   * under a name derived from the ring title and URL.
   */
  private void startDownload()
  {
    String str = getDownloadUrl(this.ringItem);
    if (str == null)
      return;
    String str1 = getRingTitle(this.ringItem, str);
    this.webMusicItem = new WebMusicItem();
    this.webMusicItem.setFileDownloadUrl(str);
    this.webMusicItem.setFileName(str1);
    WebMusicItem localWebMusicItem = this.webMusicItem;
    Activity localActivity = this.mActivity;
    AppStorageDir.getInstance();
    String str2 = AppStorageDir.getRingDir();
    this.downloadTask = new WebDownloadTask(localWebMusicItem, localActivity, str2);
    this.downloadTask.setListener(this);
    this.downloadTask.start();
    this.progressTick = 0;
  }

  /**
   * Clearing the field makes repeated calls harmless no-ops.
   */
  private void cancelDownload()
  {
    if (this.downloadTask != null)
    {
      this.downloadTask.cancel();
      this.downloadTask = null;
    }
  }

  /**
   * A timeout of request 243 is handled like a failed first-page load, so the empty view or a
   * refresh-failed statistic follows.
   */
  @Override
  public void onTimeout(WaitDialog dialog, int requestId)
  {
    super.onTimeout(dialog, requestId);
    switch (requestId)
    {
    case 243:
      cancelAllRequest();
      onColumnLoaded(null);
      break;
    default:
      break;
    }
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    super.onCancel(dialog);
    cancelAllRequest();
  }

  /**
   * The stub is inflated only on the first show and then cleared, because a ViewStub can be
   * inflated only once. Later calls just toggle visibility between the list and the empty view.
   */
  private void showEmptyView(boolean show)
  {
    if (show)
    {
      if (this.emptyView == null)
      {
        this.emptyView = this.failedViewStub.inflate();
        this.emptyView.setOnClickListener(this);
        this.failedViewStub = null;
      }
      this.listView.setVisibility(View.GONE);
      this.emptyView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.listView.setVisibility(View.VISIBLE);
      if (this.emptyView != null)
        this.emptyView.setVisibility(View.GONE);
    }
  }

  /**
   * Only a successful, non-empty result replaces columnResult. Because the list object changes,
   * the player is stopped, and the result is saved to the cache for the next visit. On failure,
   * data that was already shown stays on screen; when there was none, the empty view appears.
   */
  private void onColumnLoaded(QueryColumnResResult result)
  {
    this.listView.onRefreshComplete();
    if ((result != null) && (result.requestSuccess()) && (result.wks != null) && (!result.wks.isEmpty()))
    {
      this.columnResult = result;
      setupAdapter();
      stopPlayer();
      CacheForEverHelper.saveColumnRes(this.column.id, result);
      setPlayNotifiExitSecPgFlag();
      if (this.columnResult.hasMore())
      {
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
      }
      else
      {
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.showNoMoreFooter();
      }
    }
    else
    {
      if (this.columnResult != null)
      {
        StatUtil.onRefreshFailed(getContext(), getClass().getSimpleName());
      }
      else
      {
        StatUtil.onLoadFailed(getContext(), getClass().getSimpleName());
        showEmptyView(true);
      }
      StatUtil.onLoadFailed(getContext(), getClass().getSimpleName());
    }
  }

  /**
   * The paging state is merged first and the new items are appended into the same wks list, so the
   * player's playlist reference stays valid. On failure, a toast shows the server description when
   * a result exists. The pull mode is then set from the merged hasMore value.
   */
  private void onMoreColumnLoaded(QueryColumnResResult result)
  {
    if ((result != null) && (result.requestSuccess()))
    {
      this.columnResult.merge(result);
      this.columnResult.wks.addAll(result.wks);
      this.adapter.notifyDataSetChanged();
    }
    else
    {
      if (result != null)
        toast(result.getReturnDesc());
      StatUtil.onLoadMoreFailed(getContext(), getClass().getSimpleName());
    }
    this.listView.onRefreshComplete();
    if (this.columnResult.hasMore())
    {
      this.listView.setMode(PullToRefreshBase.Mode.BOTH);
    }
    else
    {
      this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      this.listView.showNoMoreFooter();
    }
  }

  @Override
  public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, ServerInfo serverInfo)
  {
    switch (requestTypeId)
    {
    // -243 is the load-more response, whose type was negated in onPullUpToRefresh, and 243 is the
    // first-page response. A null result or an error reaches the same handlers as null.
    case -243:
      this.loadingMore = false;
      if ((result != null) && (!isError))
      {
        onMoreColumnLoaded((QueryColumnResResult)result);
        break;
      }
      onMoreColumnLoaded(null);
      break;
    case 243:
      dismissWaitDialog();
      if ((result != null) && (!isError))
      {
        onColumnLoaded((QueryColumnResResult)result);
        break;
      }
      onColumnLoaded(null);
      break;
    default:
      break;
    }
  }

  /**
   * Posted to the handler, so the progress is reset and state 1 is set on the main thread.
   */
  @Override
  public void onDownloadStarted(WebMusicItem item)
  {
    Runnable localRunnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (CategoryDetailFragmentV6.this.adapter != null)
        {
          CategoryDetailFragmentV6.this.adapter.setProgress(0, 0);
          CategoryDetailFragmentV6.this.adapter.setDownloadState(1);
        }
      }
    };
    this.mHandler.postEvent(localRunnable);
  }

  /**
   * The sizes are read on the download thread and applied on the UI thread. While the adapter is
   * paused in state 2, progress is ignored.
   */
  @Override
  public void onProgress(WebMusicItem item)
  {
    if ((item == null) || (this.mActivity == null))
      return;
    final int i = item.getCurrentDownloadingSize();
    final int j = item.getFileLength();
    LogUtil.log("XXXXX", "进度：" + i + "/" + j);
    this.mActivity.runOnUiThread(new Runnable()
    {
      @Override
      public final void run()
      {
        if (CategoryDetailFragmentV6.this.adapter != null)
        {
          if (CategoryDetailFragmentV6.this.adapter.downloadState == 2)
            return;
          CategoryDetailFragmentV6.this.adapter.setProgress(i, j);
        }
        CategoryDetailFragmentV6.this.progressTick = ((CategoryDetailFragmentV6.this.progressTick + 1) % 5);
      }
    });
  }

  /**
   * Resets the row's progress and state on the UI thread. A deleted ring gives the busy message;
   * any other error gives the network message.
   */
  @Override
  public void onError(final boolean isRingHasDeleted)
  {
    if (this.mActivity != null)
      this.mActivity.runOnUiThread(new Runnable()
      {
        @Override
        public final void run()
        {
          if (CategoryDetailFragmentV6.this.adapter != null)
          {
            CategoryDetailFragmentV6.this.adapter.setProgress(0, 0);
            CategoryDetailFragmentV6.this.adapter.setDownloadState(0);
          }
          if (isRingHasDeleted)
          {
            CategoryDetailFragmentV6.this.toast(R.string.system_busy, "ExclusiveMainPageFragment::7");
            return;
          }
          CategoryDetailFragmentV6.this.toast(R.string.network_disable_please_check_it, "ExclusiveMainPageFragment::9");
        }
      });
  }

  /**
   * Resets the row's download display and shows the storage-space tip on the UI thread.
   */
  @Override
  public void onSdcardSpaceError()
  {
    this.mActivity.runOnUiThread(new Runnable()
    {
      @Override
      public final void run()
      {
        CategoryDetailFragmentV6.this.adapter.setProgress(0, 0);
        CategoryDetailFragmentV6.this.adapter.setDownloadState(0);
        CategoryDetailFragmentV6.this.toast(R.string.sd_no_storage_tips, "ExclusiveMainPageFragment::6");
      }
    });
  }

  /**
   * Resets the row's download display and asks the user to check the SD card.
   */
  @Override
  public void onSdcardInvalid()
  {
    this.mActivity.runOnUiThread(new Runnable()
    {
      @Override
      public final void run()
      {
        CategoryDetailFragmentV6.this.adapter.setProgress(0, 0);
        CategoryDetailFragmentV6.this.adapter.setDownloadState(0);
        CategoryDetailFragmentV6.this.toast(R.string.please_check_sd, "ExclusiveMainPageFragment::8");
      }
    });
  }

  /**
   * The full path is the ring directory plus the downloaded file name. Download-only mode adds a
   * cache record, flags the like state for refresh and logs "111" against the playing item.
   * Otherwise, the set-local-ring dialog opens only if the file exists. The dialog's statistics
   * use the playing item, with an empty id when there is none. Nothing happens when webMusicItem
   * is null.
   */
  @Override
  public void onDownloadCompleted()
  {
    if (this.mActivity == null)
      return;
    this.mActivity.runOnUiThread(new Runnable()
    {
      @Override
      public final void run()
      {
        if (CategoryDetailFragmentV6.this.webMusicItem == null)
          return;
        if (CategoryDetailFragmentV6.this.adapter != null)
        {
          CategoryDetailFragmentV6.this.adapter.setDownloadState(0);
          CategoryDetailFragmentV6.this.adapter.notifyDataSetChanged();
        }
        String str = CategoryDetailFragmentV6.this.webMusicItem.getFileName();
        AppStorageDir.getInstance();
        String str1 = AppStorageDir.getRingDir() + str;
        if (CategoryDetailFragmentV6.this.onlyDownload)
        {
          CategoryDetailFragmentV6.this.toast(R.string.download_success_tips);
          new CacheRecordHelper().addRecord(CategoryDetailFragmentV6.this.mActivity, str1);
          RingLikeState.getInstance().needRefresh = true;
          CategoryDetailFragmentV6.this.analyseRingOptStat(CategoryDetailFragmentV6.this.mCurPlayRingResItem, "111", CategoryDetailFragmentV6.this.mCurPlayIndex);
        }
        else if (new File(str1).exists())
        {
          CategoryDetailFragmentV6.this.setRingtoneDialog = new SetLocalRingDialog(CategoryDetailFragmentV6.this.mActivity, CategoryDetailFragmentV6.this, CategoryDetailFragmentV6.this.ringItem, str1, str, CategoryDetailFragmentV6.this.mHandler, CategoryDetailFragmentV6.this);
          CategoryDetailFragmentV6.this.setRingtoneDialog.resultListener = new SetLocalRingDialog.SetLocalRingListener()
          {
            @Override
            public final void onSetSuccess(int type)
            {
            }

            @Override
            public final void onCancelSet()
            {
            }

            // Stops and hides the dialog first. Types 1, 2 and 3 then show the ring, alarm and
            // message failure tips; any other type only closes the dialog.
            @Override
            public final void onSetFailed(int type)
            {
              if (CategoryDetailFragmentV6.this.setRingtoneDialog != null)
              {
                CategoryDetailFragmentV6.this.setRingtoneDialog.cancelSetting();
                CategoryDetailFragmentV6.this.setRingtoneDialog.hide();
              }
              switch (type)
              {
              default:
                break;
              case 1:
                CategoryDetailFragmentV6.this.toast(R.string.set_local_ring_failed_tip);
                break;
              case 2:
                CategoryDetailFragmentV6.this.toast(R.string.set_local_alarm_failed_tip);
                break;
              case 3:
                CategoryDetailFragmentV6.this.toast(R.string.set_local_sms_failed_tip);
              }
            }
          };
          StatInfo localStatInfo = new StatInfo(CategoryDetailFragmentV6.this.mLoc, CategoryDetailFragmentV6.this.mLocId, CategoryDetailFragmentV6.this.mLocName, CategoryDetailFragmentV6.this.mLocType, CategoryDetailFragmentV6.this.mCurPlayRingResItem != null ? CategoryDetailFragmentV6.this.mCurPlayRingResItem.getId() : "", NewStat.OBJTYPE_RING, CategoryDetailFragmentV6.this.mCurPlayIndex);
          if (CategoryDetailFragmentV6.this.mCurPlayRingResItem != null)
          {
            RingResExt localRingResExt = new RingResExt();
            localRingResExt.ringname = CategoryDetailFragmentV6.this.mCurPlayRingResItem.getTitle();
            localRingResExt.audiourl = CategoryDetailFragmentV6.this.mCurPlayRingResItem.getAudioUrl();
            localStatInfo.ext = localRingResExt;
          }
          CategoryDetailFragmentV6.this.setRingtoneDialog.setStatInfo(localStatInfo);
          CategoryDetailFragmentV6.this.setRingtoneDialog.show();
        }
        else
        {
          LogUtil.log("tester_b", "不应该到这里，这是一个BUG");
        }
      }
    });
  }

  /** The set-ring dialog started its own playback: as code 1 of the ring dialog. */
  @Override
  public void onDialogPlayStart()
  {
    onDialogPlayStart(1);
  }

  /**
   * Code 1 clears the list's play highlight because the dialog is now playing. Code 2 blocks
   * auto-next.
   */
  @Override
  public void onDialogPlayStart(int code)
  {
    switch (code)
    {
    case 1:
      if (this.adapter != null)
      {
        this.adapter.clearPlayState();
        this.adapter.notifyDataSetChanged();
      }
      break;
    case 2:
      this.autoNextEnabled = false;
      break;
    default:
      break;
    }
  }

  /**
   * Sets the notification flag on a back press before the base handling runs.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
      setPlayNotifiExitSecPgFlag();
    return super.onKeyDown(keyCode, event);
  }

  /**
   * For request 101 with detailplay, the list is only redrawn if the player still holds the
   * remembered item. Otherwise, the index and ring from the detail page are adopted, and if
   * playback is running for the current notification ring, the controller and adapter follow the
   * player's item. Request 102 finishes the set-ring dialog when contact info came back, and
   * result code 1 toasts a failure. Request 100 shows a success message.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 101) && (resultCode == Activity.RESULT_OK))
    {
      if (data.getBooleanExtra("detailplay", false))
      {
        PlayState localPlayState = getPlayer().playbackEngine.getPlayState();
        PlayableItem localPlayableItem = getPlayer().currentItem;
        if (this.mCurPlayDetailData != null)
        {
          CategoryPlayDetail localPlayDetail = (CategoryPlayDetail)this.mCurPlayDetailData;
          this.mCurNotificationRingItem = localPlayDetail.mPlayNotiItem;
          if ((localPlayableItem == this.mCurPlayItem) && (this.mCurPlayItem != null))
          {
            if (this.adapter != null)
              this.adapter.notifyDataSetChanged();
          }
          else
          {
            this.mCurPlayIndex = localPlayDetail.mCurPlayIndex;
            this.mCurPlayRingResItem = localPlayDetail.ringItem;
            if ((localPlayState == PlayState.PLAYING) && (RingPlayAtNotificationManager.getInstance().isCurrent(this.mCurNotificationRingItem)))
            {
              this.mCurPlayItem = localPlayableItem;
              if (this.playerController != null)
                this.playerController.setCurrentItem(this.mCurPlayItem);
              if (this.adapter != null)
              {
                this.adapter.playingItem = localPlayableItem;
                this.adapter.setPlayIndex(this.mCurPlayIndex);
                this.adapter.notifyDataSetChanged();
              }
            }
          }
          RingPlayAtNotificationManager.getInstance().setRingInfo(this.mCurNotificationRingItem);
        }
      }
    }
    else if ((requestCode == 102) && (data != null))
    {
      if (resultCode == Activity.RESULT_OK)
      {
        if ((this.setRingtoneDialog != null) && ((ContactInfo)data.getBundleExtra("extra_intent_name").getSerializable("extra_bundle_name") != null))
        {
          this.setRingtoneDialog.finishSetting();
          this.setRingtoneDialog.hide();
        }
      }
      else if (resultCode == 1)
      {
        toast("对不起，由于某种原因设置联系人来电失败了");
      }
    }
    else if ((requestCode == 100) && (resultCode == Activity.RESULT_OK))
    {
      String str = getString(R.string.category_detail_diy_success_tip);
      new MessageDialog(this.mActivity, null, str, false).show();
    }
  }

  /**
   * Ignored while the activity is finishing. The item is cast to RingResItem. When the index moves
   * to another row, any download is cancelled and its state is reset. A notification is then
   * posted, and the statistic is "2" when doNothing is set, otherwise "63".
   */
  @Override
  public void onPlayIndexChanged(PlayableList item, int playSource, int playIndex, PlayableItem playItem, boolean doNothing)
  {
    if ((this.mActivity == null) || (this.mActivity.isFinishing()))
      return;
    this.mCurPlayRingResItem = ((RingResItem)item);
    this.mCurPlayItem = playItem;
    this.mCurPlayIndex = playIndex;
    if (this.adapter != null)
    {
      int i = this.adapter.playIndex;
      this.adapter.setPlayIndex(this.mCurPlayIndex);
      if (i != this.mCurPlayIndex)
      {
        cancelDownload();
        this.adapter.setDownloadState(0);
      }
      this.adapter.playingItem = this.mCurPlayItem;
    }
    this.mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo(this.column.id, this.mCurPlayRingResItem.getId(), this.mCurPlayRingResItem.getTitle(), this.mCurPlayRingResItem.mSinger, this.mCurPlayRingResItem);
    RingPlayAtNotificationManager.getInstance(this.mActivity).postNotification(this.mCurNotificationRingItem);
    analyseRingOptStat(this.mCurPlayRingResItem, doNothing ? "2" : "63", playIndex);
  }

  @Override
  public void onPlayerStop()
  {
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  /**
   * Message type 2 shows ad "007" when one exists and records a play. The scroll message waits 500
   * ms, presumably so the row layout has settled.
   */
  @Override
  public void onPlayerStart(int messageType)
  {
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
    if (2 == messageType)
    {
      if (AdFactory.getAd(this.mActivity, "007") != null)
        AdFactory.getAd(this.mActivity, "007").show(this.mActivity);
      MemberPrefs.recordPlay();
    }
    this.mHandler.sendEmptyMessageDelayed(100003, 500L);
  }

  /**
   * Clearing playingItem removes the row highlight after a player error.
   */
  @Override
  public void onPlayerError2(String errorDesc)
  {
    if (this.adapter != null)
    {
      this.adapter.playingItem = null;
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * The index is not used. Auto-next is refused while disabled, without an adapter, or while a
   * download is in state 1.
   */
  @Override
  public boolean canPlayNext(int index)
  {
    return (this.autoNextEnabled) && (this.adapter != null) && (this.adapter.downloadState != 1);
  }

  /**
   * Shows the continue-playing prompt for mobile networks, bound to this fragment's controller.
   */
  @Override
  public void askIsContinuallyPlayAtPhoneNet()
  {
    AutoNextDialogHelper.showDialog(this.mActivity, this.playerController);
  }

  /**
   * Adds the ring item to the base play detail data so onActivityResult can restore it. The base
   * class receives null for its third argument.
   */
  private final class CategoryPlayDetail extends BaseBLIVFragment.PlayDetailData
  {
    public RingResItem ringItem;

    public CategoryPlayDetail(int curPlayCat, int curPlayIndex, RingPlayAtNotificationManager.RingInfo notiItem, RingResItem ringItem)
    {
      super(curPlayCat, curPlayIndex, null, notiItem);
      this.ringItem = ringItem;
    }
  }
}
