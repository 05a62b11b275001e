/*
 * Shows a pull-to-refresh list of ring items that a pluggable requester loads, a pluggable command
 * acts on and a view switcher presents by login, loading and response state. The requester,
 * command and switcher are either passed to newInstance2 or rebuilt by reflection in onCreate.
 * createView then configures them and registers this fragment as the requester's load and play
 * callback. Loads start from onViewCreated, refreshLoginState, onUserChanged, refreshNow or a
 * pull, and onRingListLoaded builds or updates the adapter and keeps the list. Playback goes
 * through the shared PlayerController2 instance, and its callbacks move the adapter's highlighted
 * index.
 */
package com.iflytek.ui.ringlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ads.AdFactory;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.config.MemberPrefs;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayableList;
import com.iflytek.player.PlayerService;
import com.iflytek.player.autonextcompat.AutoNextCallback;
import com.iflytek.player.autonextcompat.AutoNextDialogHelper;
import com.iflytek.player.autonextcompat.PlayerController2;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.LoginHelper;
import com.iflytek.ui.ringlist.base.RingListCommand;
import com.iflytek.ui.ringlist.base.RingListLoadCallback;
import com.iflytek.ui.ringlist.base.RingListPlayCallback;
import com.iflytek.ui.ringlist.base.RingListRequester;
import com.iflytek.ui.ringlist.base.RingListViewSwitcher;
import com.iflytek.ui.viewentity.SelectMusicAdapter;

import java.util.List;

public class RingListConfirmFragment extends BaseBLIVFragment implements PullToRefreshBase.OnRefreshListener2,
		RingListLoadCallback, RingListPlayCallback,
		SelectMusicAdapter.OnPlayItemListener, AutoNextCallback {
	protected PullToRefreshListView listView;
	protected RingListAdapter adapter;

	public boolean autoLoad = true;
	private boolean created = false;
	private boolean pendingRefresh = false;
	private int loginState = -1;

	private RingListRequester requester;
	private RingListCommand command;
	private RingListViewSwitcher viewSwitcher;

	private List<RingResItem> ringList;
	private PlayerController2 playerController;

	/**
	 * Writes "layout" into the caller's Bundle, so args must be non-null and is changed in place.
	 * The three collaborators are held only in fields, not in the Bundle, so a fragment the system
	 * recreates starts with them null and relies on onCreate to rebuild them from class names.
	 */
	public static RingListConfirmFragment newInstance2(Bundle args, RingListRequester requester, RingListCommand command, RingListViewSwitcher viewSwitcher) {
		RingListConfirmFragment f = new RingListConfirmFragment();
		args.putInt("layout",  R.layout.refresh_listview);
		f.setArguments(args);
		f.requester = requester;
		f.command = command;
		f.viewSwitcher = viewSwitcher; 

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Each collaborator is built by reflection only when it was not passed in and its
		// class-name argument exists; the class needs an accessible no-arg constructor, and any
		// exception is printed and leaves the field null.
		if (requester == null) {
			String name = args.getString("requester.cls.name");
			if (name != null) {
				try {
					requester = (RingListRequester) Class.forName(name).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (command == null) {
			String name = args.getString("cmd.name");
			if (name != null) {
				try {
					command = (RingListCommand) Class.forName(name).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (viewSwitcher == null) {
			String name = args.getString("view.switcher.cls.name");
			if (name != null) {
				try {
					viewSwitcher = (RingListViewSwitcher) Class.forName(name).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 进行界面相关的初始化操作
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle b = getArguments();
		
		// Collaborators receive the arguments before the switcher is given the requester, and the
		// callbacks are set before any load can run, so load and play results come back to this
		// fragment.
		requester.configure(getContext(), b);
		command.setArgument(getContext(), b);
		viewSwitcher.setArgument(b);
		viewSwitcher.setRequester(requester);
		requester.setLoadCallback(this);
		requester.setPlayCallback(this);
		
		// newInstance2 always stores refresh_listview, so ringlist_confirm is used only when the
		// arguments carry no "layout".
		int layout = b.getInt("layout", 0);
		View view = inflater.inflate(layout == 0 ? R.layout.ringlist_confirm : layout, null);
		viewSwitcher.initView(getContext(), view);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		listView.setOnRefreshListener(this);
		// BOTH allows pull-down to reload and pull-up to load more; onRingListLoaded narrows this
		// to PULL_FROM_START once the requester reports no more pages.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		return view;
	}

	/**
	 * 是否停止播放对应自己的ringlist
	 */
	@Override
	public void onResume() {
		super.onResume();
		PlayerService player = getPlayer();
		// 停止播放本列表的播放
		if (LoginHelper.isLogin()) {
			if (playerController == null
					|| !CollectionUtils.isNotEmpty(ringList)) {
				return;
			}
			PlayableItem curItem = player.currentItem;
			if (playerController.playList == ringList
					&& mCurPlayItem != null && curItem != null
					&& mCurPlayItem == curItem) {
				return;
			}
		}
		onPlayerStop();
	}
	
	/**
	 * Before onViewCreated this only marks a pending refresh, which onViewCreated replays. After
	 * that, login state is cached as 1 or 0, and switcher event 1 fires only on a change. Example:
	 * cached 0, now logged in, so it becomes 1, event 1 is sent, and with no adapter yet a load
	 * starts.
	 */
	public final void refreshLoginState() {
		if (!created) {
			pendingRefresh = true;
		} else {
			final int newLoginState = ConfigInfo.isLogined() ? 1 : 0;
			if (newLoginState != loginState) {
				loginState = newLoginState;
				viewSwitcher.switchViewOnEvent(1, this);
			}
			if(null == adapter && newLoginState != 0)
				startRefresh();
		}
	}
	
	/**
	 * Shows the refreshing header, sends event 3 to the switcher, then asks the requester to load;
	 * the result comes back through onRingListLoaded.
	 */
	private void startRefresh() {
		listView.setRefreshing(true);
		viewSwitcher.switchViewOnEvent(3, this);
		requester.load();
	}

	/**
	 * Clears the pending flag even before the view exists, but touches the list view and requester
	 * only once created is set.
	 */
	public final void finishRefresh() {
		pendingRefresh = false;
		if (!created) {
			return;
		}
		listView.onRefreshComplete();
		requester.refresh();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// created must be set first so the refreshLoginState call below takes its full path. The
		// auto-load is posted to the handler, so it runs after the current message.
		created = true;
		loginState = ConfigInfo.isLogined() ? 1 : 0;
		viewSwitcher.switchViewOnEvent(1, this);
		if (pendingRefresh) {
			refreshLoginState();
		} else if (autoLoad
				&& ConfigInfo.isLogined()
				&& getUserVisibleHint()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					startRefresh();
				}
			});
		}
	}

	@Override
	protected String formatAudioCacheFileName(Object item) {
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object data, String downloadFile) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem itemA, PlayableItem itemB, int categoryA, int categoryB) {
		return false;
	}

	@Override 
	public void notifySetColorRingAdapter() {
		
	}

	@Override
	public final void onRingListLoaded(final List<RingResItem> ringList, boolean reload,
			BasePageResult result, int error) {
		// Completing the header is posted to the handler, while the rest of this method runs on
		// the caller's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		});
		if (error == 0) {
			if (result != null && result.requestSuccess()) {
				// An existing adapter is only notified when a further page arrives; a first load
				// or a reload builds a new adapter around the delivered list.
				if (adapter != null && !reload) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new RingListAdapter(getContext(),
							ringList, this,
							(ListView) listView.getRefreshableView(), viewSwitcher);
					listView.setAdapter(adapter);
				}
				
				if (!requester.hasMore()) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				
				// this.ringList still holds the previous list here, so the player stops only when
				// that old list is the controller's playlist. Assigning the new list afterwards
				// keeps this comparison valid.
				if (reload) {
					if (playerController != null
							&& CollectionUtils.isNotEmpty(this.ringList)) {
						if (this.ringList == playerController.playList) {
							stopPlayer2();
						}
					}
				}
				
				this.ringList = ringList;
			}
		}

		// Runs on failure too, passing whether the last good list is non-empty.
		viewSwitcher.switchViewOnResponse(
				CollectionUtils.isNotEmpty(this.ringList), result, error, this);
	}

	/**
	 * The user id written here stays in the fragment's arguments for later configure calls. Only a
	 * login starts a reload.
	 */
	public final void onUserChanged(boolean isLogin) {
		ConfigInfo config = UserManager2.getInstance().getUserInfo();
		
		Bundle p = getArguments();
		p.putString("user_id", config.getUserId());
		requester.configure(getContext(), p);
		if (isLogin) {
			startRefresh();
		}
	}
	
	public final void refreshNow() {
		startRefresh();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		viewSwitcher.switchViewOnEvent(3, this);
		requester.load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With no more pages a pull-up requests nothing.
		if (requester.hasMore()) {
			requester.loadMore();
		}
	}

	/**
	 * 来自player点击Item进行播放
	 */
	public int playIndex = 0;

	@Override
	public void onPlayItem(int index, int tag) {
		if (CollectionUtils.isEmpty(ringList)) {
			return;
		}
		if (playerController == null) {
			List<RingResItem> plist = ringList;
			if (PlayerController2.instance == null) {
				PlayerController2.instance = new PlayerController2();
			} else {
				// 同步一下歌曲列表
				PlayerController2.instance.syncPlaylistHolder();
			}
			PlayerController2.instance.replacePlaylist(plist, this);
			playerController = PlayerController2.instance;
		} else if (ringList != playerController.playList) {
			playerController.replacePlaylist(ringList, this);
		}
		playerController.playAt(this.playIndex, index);
	}
	
	@Override
	public void onSetItem(int index, int tag) {
		RingResItem ring = CollectionUtils.getItem(ringList, index);
		if (ring != null && command != null) {
			command.execute(ring, this);
		}
	}

	@Override
	public void onClickItem(int position, int tag) {
		onPlayItem(position, tag);
	}

	@Override
	public void onShowRiskCopyRightTips(int position, int tag) {

	}

	@Override
	public void onClickDownloadCtl(int position, int tag) {

	}

	@Override
	public boolean canPlayNext(int network) {
		return true;
	}

	@Override
	public void askIsContinuallyPlayAtPhoneNet() {
		AutoNextDialogHelper.showDialog(mActivity, playerController);
	}

	private RingResItem curRingItem;

	@Override
	public void onPlayIndexChanged(PlayableList playlist, int nowCategory,
			int nowIndex, PlayableItem playItem, boolean isPreloaded) {
		this.mCurPlayIndex = nowIndex;
		this.mCurPlayCategory = nowCategory;
		this.curRingItem = (RingResItem) playlist;
		this.mCurPlayItem = playItem;
		adapter.setPlayIndex(mCurPlayIndex);
	}

	@Override
	public void onPlayerStop() {
		if (adapter != null) {
			adapter.setPlayIndex(-1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayerError2(String error) {
		if (adapter != null) {
			adapter.setPlayIndex(-1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayerStart(int source) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (2 == source) {
			if (AdFactory.getAdPlugin(mActivity, "007") != null) {
				AdFactory.getAdPlugin(mActivity, "007")
						.show(mActivity);
			}
			MemberPrefs.reset();
		}

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int offset = listView.getHeight();
				scrollListView(listView.getRefreshableView(), offset, 62);
			}
		}, 500);
	}
}
