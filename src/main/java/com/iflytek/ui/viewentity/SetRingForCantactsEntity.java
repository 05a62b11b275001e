/*
 * Lists phone contacts so the user can preview and assign a ring for each one. Contacts come from
 * the ContactDataManager cache or a fresh fetch into mInfos. sortContacts then splits them into a
 * '☆' group of those with a ring path and a normal group. An index map of letter to first row
 * position is built and given to MyContactsAdapter. Rows count special contacts first, so handlers
 * subtract the special size to reach a normal contact. Search filtering regroups only the matching
 * contacts. A chosen ring returns through onActivityResult, which sets the flag that onResume
 * turns into a delayed success toast.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.SideBar;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.HelpDialog;
import com.iflytek.control.dialog.OverlayTextView;
import com.iflytek.control.dialog.TipDismissListener;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.helper.ContactFilter;
import com.iflytek.ui.helper.ContactFilterListener;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.setring.SelectRingActivity;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactsFetchListener;
import com.iflytek.utility.ContactsFetcher;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NotifyUtils;
import com.iflytek.utility.PinyinUtils;
import com.iflytek.utility.SingleNumContactInfo;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 个性化设置联系人铃声界面
 * </p>
 * 
 * @see BaseBLIViewEntity
 */
@SuppressLint({ "DefaultLocale", "InflateParams" })
public class SetRingForCantactsEntity extends BaseBLIViewEntity implements
		AbsListView.OnScrollListener, ContactFilterListener,
		MyContactsAdapter.OnContactItemClickListener, View.OnClickListener {

    // Passed to startActivityForResult in onSetRingtone and matched again in onActivityResult, so
    // both places must use this same value.
    public static final int REQUEST_CODE_SELECT_RING_ACTIVITY = 1000;

	/**
	 * 过滤完毕消息
	 */
	private static final int NoDuplicateMsgTypeFilter = 0x067;

	/**
	 * 铃声设置成功消息
	 */
	private static final int NoDuplicateMsgTypeSettingSucc = 200;

	/**
	 * 当前用户选中的RingInfo
	 */
	private AudioInfo mCurRingtone;

	/**
	 * 没有过滤的全部联系人列表
	 */
	ArrayList<ContactInfo> mInfos = new ArrayList<ContactInfo>();

	/**
	 * 设置普通联系人
	 */
	private static final int Type_Set_Normal_Ring = 1;

	/**
	 * 正常联系人列表 (没有自定义铃声的联系人)
	 */
	List<ContactInfo> mNorContactsList = new ArrayList<ContactInfo>();

	/**
	 * 特殊联系人列表 (这里主要是有自定义铃声的联系人)
	 */
	List<ContactInfo> mSpecialContactsList = new ArrayList<ContactInfo>();

    /**
     * 标识一下,是否已经成功的执行过设置联系人的铃声,在onResume里边会检测一下
     */
    private boolean mToastSucc = false;	

	/**
	 * 索引栏
	 */
	private SideBar mIndexBar;

	/**
	 * 搜索栏清楚图标
	 */
	View mClearEditView;

	/**
	 * 搜索框
	 */
	private EditText mSearchEditText;

	/**
	 * 联系人列表
	 */
	ListView mContactList;

	/**
	 * 暂无相关结果
	 */
	View mEmptyView;

	/**
	 * 列表适配器
	 */
	private MyContactsAdapter mContactsAdapter;

	/**
	 * 类型:1:设置普通联系人
	 */
	private int mSetType;

	/**
	 * 过滤器
	 */
	ContactFilter mContactFilter;

	/**
	 * 当前正在操作的联系人
	 */
	private ContactInfo mCurrentContact;

	/**
	 * 初始化联系人拼音的任务
	 */
	Runnable mInitPYTask = new Runnable() {

        // Started through CacheForEverHelper.runAsync after each refill of mInfos; it loops over
        // an array snapshot taken under the mInfos lock, so a clear and refill done under the same
        // lock cannot disturb the loop.
        @Override
        public void run() {

            ContactInfo[] infos;
            synchronized (mInfos) {
                infos = mInfos.toArray(new ContactInfo[0]);
            }
            for (ContactInfo info : infos) {
                PinyinUtils.initPinyin(info.mName, info);
            }
        }
    };

	/**
	 * 是否显示遮罩
	 */
	private boolean mIsShowOverLay = false;

	/**
	 * 过渡的图层
	 */
	OverlayTextView mTxtOverlay;

	/**
	 * 索引和列表变化回调处理
	 */
	private Handler mHandler;

	/**
	 * 滚动状态
	 */
	int mScrollState;
	// A single instance is reused for every idle scroll, so removeCallbacks in
	// onScrollStateChanged can cancel a pending hide before posting a new one.
	private DisapearThread mDisapearThread;

	/**
	 * 搜索框文本监听处理
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Any preview is stopped first because the rows and their positions are about to change.
		// Empty text restores the full list and hides the no-result view and the clear button.
		// Other text shows the clear button and starts filtering, whose result arrives later
		// through onFilterResult.
		@Override
		public void afterTextChanged(Editable s) {
			stopPlayer();
			String text = s.toString();
			if (StringUtils.isEmpty((CharSequence) text)) {                
				reInitList();
				mEmptyView.setVisibility(View.GONE);
				mContactList.setVisibility(View.VISIBLE);
				mClearEditView.setVisibility(View.GONE);
			} else {                
				mClearEditView.setVisibility(View.VISIBLE);
				mContactFilter.doFilter(text);
			}
		}

	};

	/**
	 * 不加载更多内容
	 */
	protected boolean requestMoreDym() {
		// Always false, as the whole contact list is loaded at once.
		return false;
	}

	/**
	 * 不加载更多内容
	 */
	protected void refreshDymList() {
	}

	/**
	 * @param ctx
	 * @param app
	 * @param activity
	 * @param ringtone
	 */
    public SetRingForCantactsEntity(Context ctx, Application app,
			AnimationActivity activity, AudioInfo ringtone) {

		super(ctx, app, activity);

        // With no ringtone passed in, the device default ring from NotifyUtils becomes the preview
        // for contacts that have no ring of their own.
        mCurRingtone = ringtone; // 传递的铃声信息
        if (mCurRingtone == null) {// 调用默认铃声
            NotifyUtils notifyUtils = new NotifyUtils();
            mCurRingtone = new AudioInfo(notifyUtils.getDefaultRingtone(mActivity));
            if (null != mContactsAdapter) {
                mContactsAdapter.notifyDataSetChanged();
            }
        }
	}

    @Override
    public void onResume() {
        super.onResume();

        // 便于区分操作动作,在选择铃声界面的成功保存铃声后执行此段代码
        // 如果不是这个动作,则保持当前数据不变
        if (mToastSucc) {
            // The success toast is posted 500 ms later through the UI handler. The flag is cleared
            // so later resumes do not repeat it.
            mUIHandler.sendEmptyMessageDelayed(NoDuplicateMsgTypeSettingSucc, 500);
            mToastSucc = false;
        }
    }

	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected View createView() {
        // Inflated with the application context and no parent view; the layout ids looked up below
        // must exist in set_ring_for_contacts_layout.
        View root = LayoutInflater.from(MyApplication.getInstance()).inflate(
                R.layout.set_ring_for_contacts_layout, null);

		// This dialog is closed by dismissWaitDialog in updateListView, or in the empty-result
		// branch of getContactInfo.
		showWaitDialog(0, true, 1000);

        mContactList = (ListView) root.findViewById(R.id.my_contact_list);
        mIndexBar = (SideBar) root.findViewById(R.id.sideBar);
        mClearEditView = root.findViewById(R.id.clear_edit);
        mSearchEditText = (EditText) root.findViewById(R.id.edit);
        mEmptyView = root.findViewById(R.id.search_result_empty_tv);

		mClearEditView.setOnClickListener(this);
		mSearchEditText.addTextChangedListener(mTextWatcher);

		// Index entries in display order. '☆' heads the contacts that have a ring path, '#' holds
		// names whose pinyin starts with a non-letter, and A to Z follow. These match the keys
		// built by updateContactInfoData and updateFilterData.
		mIndexBar.setCharTable(new char[] { '☆', '#', 'A', 'B', 'C', 'D', 'E',
                'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
                'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' });
		mIndexBar.bind(mContext, mContactList);

		mTxtOverlay = new OverlayTextView(mContext);
		TextView mOverlyTextView = mTxtOverlay.textView;
		// The side bar writes its letter into the overlay's text view, the same view that onScroll
		// updates from the first visible row.
		mIndexBar.setTextView(mOverlyTextView);

		mHandler = new Handler();
		// Must exist before the scroll listener is set below, because onScrollStateChanged posts
		// it on mHandler.
		mDisapearThread = new DisapearThread(this);
        // 刷新ListView中的内容
        refreshContactListView();

        // Created after the first refresh; filter results come back to this entity through
        // onFilterResult.
        mContactFilter = new ContactFilter(mInfos, this);
		mContactList.setOnScrollListener(this);

		return root;
	}

	/**
	 * 设置标题
	 */
	@Override
	public CharSequence getTitle() {
		return "请选择联系人";
	}

	/**
	 * 不需要菜单
	 */
	@Override
	public String getMenuTip() {
		return null;
	}

	/**
	 * 联系人列表滑动处理
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// While the side bar reports selecting, this scroll only clears that flag and leaves the
		// overlay and highlighted letter unchanged.
		if (mIndexBar != null && mIndexBar.selecting) {
			mIndexBar.setSelect(false);
		} else {

			// 有自定义铃声的联系人
			if (mSpecialContactsList != null && !mSpecialContactsList.isEmpty()) {
				int size = mSpecialContactsList.size();

				// Positions below size are '☆' rows. Past them, the normal index is the position
				// minus size; for example, with 3 special contacts, row 5 maps to
				// mNorContactsList.get(2).
				if (firstVisibleItem >= size) {
					if (mNorContactsList != null && !mNorContactsList.isEmpty()) {
						mIsShowOverLay = true;
						String name = mNorContactsList.get(firstVisibleItem
								- size).mName;                        
                        // The letter is the first character of the upper-cased pinyin of the name.
                        // The overlay shows it and the side bar highlights the same entry.
                        char c = PinyinUtils.getPinyin(name)
								.toUpperCase().charAt(0);
						mTxtOverlay.setText(String.valueOf(c));
						mIndexBar.setSelectIndexByChar(c);
					} else {
						mIsShowOverLay = false;
					}

				} else {
					// Inside the '☆' block no overlay is shown; only the '☆' index entry is
					// highlighted.
					mIsShowOverLay = false;
					mIndexBar.setSelectIndexByChar('☆');
				}
			} else if (mNorContactsList != null && !mNorContactsList.isEmpty()) {
				mIsShowOverLay = true;
				// With no special contacts, the list position is the index into mNorContactsList.
				String name = mNorContactsList.get(firstVisibleItem).mName;
                char c = PinyinUtils
						.getPinyin(name).toUpperCase().charAt(0);
				mTxtOverlay.setText(String.valueOf(c));
				mIndexBar.setSelectIndexByChar(c);
			} else {
				mIsShowOverLay = false;
			}

		}
	}

	/**
	 * 滚动状态变化处理
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Stored so that DisapearThread can read it when it runs and decide whether to hide the
		// overlay.
		mScrollState = scrollState;

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mHandler.removeCallbacks(mDisapearThread);
			// Cancelling the earlier pending hide means the overlay disappears one second after
			// the last stop. For example, a stop, another fling and a second stop give a single
			// hide, one second after the second stop.
			mHandler.postDelayed(mDisapearThread, 1000);
		} else {
			// The overlay appears only while scrolling, and only if the last onScroll found a
			// letter to show.
			if (mIsShowOverLay) {
				mTxtOverlay.setVisibility(View.VISIBLE);
			}
		}
	}

	// id is the adapter position, using the same offset rule as onScroll. A contact's own ring
	// path takes priority; otherwise mCurRingtone's path is previewed. Nothing plays when the
	// chosen path is empty.
	@Override
	public void onPlayContactRing(int id) {
		String ringPath = null;
		ContactInfo info = null;

		if (id < mSpecialContactsList.size()) {
			info = mSpecialContactsList.get(id);
		} else { // 正常联系人查询数据
			info = mNorContactsList.get(id - mSpecialContactsList.size());
		}

		// 优先使用联系人铃声
		if (info != null && info.mRingPath != null) {
			ringPath = info.mRingPath;
		} else if (mCurRingtone != null) {
			ringPath = mCurRingtone.mPath;
		}

		// 铃声为空,不处理
		if (!StringUtils.isEmpty((CharSequence) ringPath)) {
			LocalPlayableItem item = new LocalPlayableItem(ringPath);
			playOrStop(item, id);
		}
	}

	/**
	 * 设置联系人铃声
	 */
	@Override
	public void onSetContactRing(int id) {
		// Resolves the row position to a contact with the same offset rule and opens the ring
		// chooser for it. The chosen ring comes back in onActivityResult.
		mSetType = Type_Set_Normal_Ring;
		if (id < mSpecialContactsList.size()) {
			mCurrentContact = mSpecialContactsList.get(id);
		} else {
			mCurrentContact = mNorContactsList.get(id
					- mSpecialContactsList.size());
		}
		onSetRingtone();
	}

	/**
	 * 重置联系人铃声
	 */
	@Override
	public void onResetContactRing(int id) {

		// 只有有铃声(取消了默认铃声),才可以重置
		if (id < mSpecialContactsList.size()) {
			
            stopPlayer(); // 停止播放

			// Only rows in the '☆' block reach this point; positions in the normal block are
			// ignored.
			mCurrentContact = mSpecialContactsList.get(id);
			if (mCurrentContact != null) {
                // Once the provider update succeeds, the ring is cleared in the shared cache and
                // in mInfos. The re-sort then moves the contact from the special group to the
                // normal one, and the index map is rebuilt.
                if (resetSpecifyRing(mCurrentContact.getId())) {
					LogUtils.log("yychai", "重置成功");
					// 更新缓存中的联系人
					updateContactList(null, null);
					// 更新搜索列表中的联系人
					updateAllContactList(null, null);
					// 重新排序分组
					sortContacts();
					// 刷新列表
					updateListView(updateContactInfoData(mSpecialContactsList,
							mNorContactsList));

					// An active search is applied again, and its result later replaces the
					// full-list groups just set above.
					Editable editable = mSearchEditText.getText();
					if (editable != null
							&& StringUtils.isNotEmpty((CharSequence) editable
									.toString().trim())) {
						mContactFilter.doFilter(editable.toString().trim());
					}
				} else {
					LogUtils.log("yychai", "重置失败");
				}
			}
		}
	}

	/**
	 * 重置指定ID联系人的铃声
	 * 
	 * @param contactID
	 * @return
	 */
	private boolean resetSpecifyRing(String contactID) {

		// Writes a null CUSTOM_RINGTONE to the row at Contacts.CONTENT_URI plus the contact id,
		// and succeeds only when at least one row changes. A non-numeric id makes Long.valueOf
		// throw; that, like a provider error, is logged and ends in false.
		try {
			ContentValues values = new ContentValues();
            Uri ringtoneUri = ContentUris
                    .withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI,
                            Long.valueOf(contactID));
			values.clear();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, (String)null);

			// 更新该联系人的数据
            int affected = mContext.getContentResolver().update(ringtoneUri,
					values, ContactsContract.Contacts._ID + " = " + contactID,
					null);
			if (affected > 0) {
				return true;
			}

		} catch (Exception e) {
            LogUtils.log("yychai", "更新联系人媒体库出现异常 setringforcontactsentity::line 252");
		}

		return false;
	}

	/**
	 * 更新缓存中的联系人
	 * 
	 * @param path
	 * @param name
	 */
	private void updateContactList(String path, String name) {

		// Sets ring name and path on every cached entry whose id matches the current contact,
		// ignoring case. It does nothing without a current contact id, and null arguments clear
		// the ring.
		if (mCurrentContact != null && mCurrentContact.getId() != null) {
            ArrayList<ContactInfo> list = (ArrayList<ContactInfo>) ContactDataManager.getInstance().contactList;
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					ContactInfo info = list.get(i);

					if (info.getId() != null
							&& info.getId().equalsIgnoreCase(
									mCurrentContact.getId())) {
						info.mRingName = name;
						info.mRingPath = path;
					}
				}
			}
		}
	}

	/**
	 * 更新全部联系人列表中的当前联系人
	 * 
	 * @param path
	 * @param name
	 */
	private void updateAllContactList(String path, String name) {

		// Applies the same update to mInfos, using exact id matching and skipping entries with
		// empty ids.
		if (mCurrentContact != null && mCurrentContact.getId() != null) {
			if (mInfos != null && !mInfos.isEmpty()) {
				for (ContactInfo info : mInfos) {
					if (!StringUtils.isEmpty((CharSequence) info.getId())
							&& info.getId().equals(mCurrentContact.getId())) {
						info.mRingPath = path;
						info.mRingName = name;
					}
				}
			}
		}
	}

	/**
	 * 添加缓存时，提供文件名
	 */
	@Override
	protected String formatAudioCacheFileName(Object item) {

		// Contact items are named from their url through StoragePathHelper, and local items by
		// their own file name. Any other type gives null.
		String fileName = null;
		if (item instanceof ContactPlayableItem) {
			String url = ((ContactPlayableItem) item).url;
            fileName = StoragePathHelper.getInstance().getCacheFileName(url, "");
		} else if (item instanceof LocalPlayableItem) {
			fileName = ((LocalPlayableItem) item).getFileName();
		}
		return fileName;
	}

	/**
	 * 创建一个PlayItem
	 */
	@Override
	protected final PlayableItem createPlayableItem(Object item, String curSongTitle) {
		// Expects item to already be a PlayableItem; any other type throws ClassCastException on
		// this cast.
		return (PlayableItem) item;
	}

	/**
	 * 判定是否相同的PlayItem
	 */
	@Override
	protected final boolean isTheSamePlayableItem(PlayableItem curItem,
			PlayableItem item, int flag, int currentPos) {

		// Counts as the same only for the very same object at a position equal to mCurPlayIndex;
		// flag is not used.
		return (curItem == item && mCurPlayIndex == currentPos);
	}

	/**
	 * 播放器异常通知
	 */
	@Override
	protected void onPlayerError(String msg) {
		toast("歌曲无法播放，格式不支持或者文件不存在");
	}

	/**
	 * 正在播放
	 */
	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		if (mContactsAdapter != null) {
			// Tells the adapter that the row at mCurPlayIndex is playing. The null check covers
			// playback events that arrive before the adapter is created.
			mContactsAdapter.refreshUI(mCurPlayIndex, PlayState.PLAYING);
		}
	}

	/**
	 * 播放结束
	 */
	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
		if (mContactsAdapter != null) {
			// Returns that row to the UNINIT state.
			mContactsAdapter.refreshUI(mCurPlayIndex, PlayState.UNINIT);
		}
	}

	/**
	 * 更新联系人UI
	 */
	private void refreshContactListView() {

        // 缓存中无数据,重新同步通讯录数据;同时需要判断是否有通讯录权限
        if (ContactDataManager.getInstance().isCacheEmpty()) {
            // An empty cache triggers a fetch. It runs at once when contact permission is held or
            // there is no activity for a dialog; otherwise it runs after the permission tip dialog
            // is dismissed.
            if (ContactDataManager.getInstance().hasContactPermission(mContext)) {
                getContactInfo();
            } else if (mActivity == null) {
                getContactInfo();
            } else {
                // 先提示通讯录权限,提示关闭后再同步数据
                HelpDialog pd = new HelpDialog(mActivity, null, mActivity.getString(R.string.contact_permission_tip), false);
                pd.dismissListener = new TipDismissListener() {

                    @Override
                    public void onTipDismiss() {
                        getContactInfo();
                    }
                };
                pd.show();
            }
        } else {
            // 已经同步过数据,直接使用缓存中的联系人
            List<ContactInfo> list = ContactDataManager.getInstance().contactList;
            // Cached contacts are copied into mInfos under its lock, which mInitPYTask also takes.
            synchronized (mInfos) {
                mInfos.clear();
                mInfos.addAll(list);
            }
            // The contacts are regrouped, pinyin is filled in by the async task, and the list is
            // shown with a fresh index map.
            sortContacts(mInfos);
            CacheForEverHelper.runAsync(mInitPYTask);
            updateListView(updateContactInfoData(mSpecialContactsList, mNorContactsList));
        }
         
	}

	/**
	 * 从联系人获取信息
	 */
	final void getContactInfo() {
		// Fetches contacts behind a cancelable wait dialog. The result is applied inside
		// runOnUiThread, because the views and mInfos are changed there.
		final ContactsFetcher fetcher = new ContactsFetcher();
		final WaitDialog dialog = new WaitDialog(mContext, -1);
		fetcher.fetchContacts(mContext, false,
				new ContactsFetchListener() {

					@Override
					public void onFetcherContactsComplete(
                            final List<ContactInfo> contactInfoList) {
                        // The shared cache is refreshed from the activity before the screen
                        // updates its own list.
                        ContactDataManager
                                .getInstance()
                                .refreshCache(mActivity);
                        // 刷新界面
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
								dialog.dismiss();

								// A non-empty result replaces mInfos, is regrouped and shown. A
								// null or empty one closes the dialogs, shows a toast and marks
								// the fetcher canceled.
								if (contactInfoList != null
										&& contactInfoList.size() > 0) {

                                    synchronized (mInfos) {
                                        mInfos.clear();
										mInfos.addAll(contactInfoList);
                                    }

                                    sortContacts(mInfos);

                                    CacheForEverHelper.runAsync(mInitPYTask);

									Map<String, Integer> charMap = updateContactInfoData(
											mSpecialContactsList,
                                            mNorContactsList);
									updateListView(charMap);
                                } else {
									dismissWaitDialog();
									toast("未获取到联系人");
									fetcher.canceled = true;
									dialog.dismiss();

								}
							}
						});
					}

					@Override
					public void onFetcherSingleNubContactsComplete(
							List<SingleNumContactInfo> lists) {
					}
				});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling sets the fetcher's canceled flag and shows the adapter with an empty
				// index map, since null lists give no keys; the two groups keep whatever they
				// held.
				fetcher.canceled = true;
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Map<String, Integer> listViewMap1 = updateContactInfoData(
								null, null);
						updateListView(listViewMap1);
					}

				});
			}

		});
		dialog.show();
	}

	/**
	 * 刷新ListView
	 * 
	 */
	final void updateListView(Map<String, Integer> listViewMap) {        
        // Closes the wait dialog opened in createView. The adapter is created on the first call
        // from the two group lists; later calls only replace the index map and notify, so the
        // groups must be regrouped before calling.
        dismissWaitDialog();
		if (mContactsAdapter == null) {
			mContactsAdapter = new MyContactsAdapter(mContext,
					mSpecialContactsList, mNorContactsList, this, listViewMap,
					mCurRingtone);
			mContactList.setAdapter(mContactsAdapter);
		} else {
			mContactsAdapter.updateCharMap(listViewMap);
			mContactsAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 联系人自定义铃声分类
	 */
	private void sortContacts() {
		// Regroups from the full mInfos list, not from a filtered subset.
		List<ContactInfo> list = mInfos;
		sortContacts(list);
	}

	/**
	 * 联系人铃声的分类
	 */
	final void sortContacts(List<ContactInfo> list) {
		// 列表为空时保持原有分组
		if (list == null || list.size() == 0) {
			// A null or empty list leaves both groups with their previous contents.
			return;
		}

		// Both groups are rebuilt in place, keeping the input order. Contacts with a non-empty
		// ring path go to the special group.
		mNorContactsList.clear();
		mSpecialContactsList.clear();

		for (ContactInfo info : list) {
            // 没有自定义铃声的放入正常列表中
			if (isNormalContact(info)) {
				mNorContactsList.add(info);
			} else { // 有自定义铃声的放入特殊列表中
				mSpecialContactsList.add(info);
			}
		}
	}

	/**
	 * 联系人没有自定义铃声地址时为正常联系人
	 */
	private boolean isNormalContact(ContactInfo info) {

		if (!StringUtils.isEmpty((CharSequence) info.mRingPath)) {
			return false;
		}

		return true;
	}

	/**
	 * 根据过滤结果更新listview显示Item对应的组，分为☆#ABCD...XYZ
	 */
	private Map<String, Integer> updateFilterData(
			List<ContactInfo> mSpecialContactsList2,
			List<ContactInfo> mNorContactsList2) {

		// Maps each index key to the row of its first contact. '☆' maps to 0 when special contacts
		// exist, and each letter or '#' maps to its first normal index plus the special count. For
		// example, 2 special contacts and normal pinyin Bai, Bo, Chen give ☆→0, B→2, C→4.
		int norDataNum = 0;
		Map<String, Integer> charMap = new HashMap<String, Integer>();

		if (mSpecialContactsList2 != null && !mSpecialContactsList2.isEmpty()) {
			norDataNum = mSpecialContactsList2.size();
			charMap.put("☆", 0);
		}

		if (mNorContactsList2 != null && mNorContactsList2.size() > 0) {
			int len = mNorContactsList2.size();
			for (int index = 0; index < len; index++) {
				String name = mNorContactsList2.get(index).mName;
                char c = PinyinUtils.getPinyin(name)
						.substring(0, 1).toUpperCase().charAt(0);

				String key = PinyinUtils.isLetter(c) ? String.valueOf(c) : "#";
				if (!charMap.containsKey(key)) {
					// containsKey keeps the first position, so a later contact with the same key
					// does not move the entry.
					charMap.put(key, index + norDataNum); // 当前分类的首个联系人的列表位置
				}
			}
		}

		return charMap;
	}

	/**
	 * 根据列表Item对应的组，分为☆#ABCD...XYZ
	 */
	final Map<String, Integer> updateContactInfoData(
			List<ContactInfo> mSpecialContactsList2,
			List<ContactInfo> mNorContactsList2) {

		// Builds the same key-to-first-row map as updateFilterData and is used for the full list.
		// Null or empty lists add no keys, so two nulls give an empty map.
		int norDataNum = 0;
		Map<String, Integer> charMap = new HashMap<String, Integer>();

		if (mSpecialContactsList2 != null && !mSpecialContactsList2.isEmpty()) {
			norDataNum = mSpecialContactsList2.size();

			for (int i = 0; i < norDataNum; i++) {
				ContactInfo uiContactInfo = mSpecialContactsList2.get(i);
                ContactInfo cd = new ContactInfo();
				cd.setId(uiContactInfo.getId());
				cd.mRingName = uiContactInfo.mRingName;
				cd.mName = uiContactInfo.mName;
				cd.mRingPath = uiContactInfo.mRingPath;
			}

			charMap.put("☆", 0);
		}

		if (mNorContactsList2 != null && mNorContactsList2.size() > 0) {
			int dataNum = mNorContactsList2.size();
			for (int i = 0; i < dataNum; i++) {
				ContactInfo uiContactInfo = mNorContactsList2.get(i);
                ContactInfo cd = new ContactInfo();
				cd.setId(uiContactInfo.getId());
				cd.mRingName = uiContactInfo.mRingName;
				cd.mName = uiContactInfo.mName;
				cd.mRingPath = uiContactInfo.mRingPath;

                char c = PinyinUtils.getPinyin(cd.mName)
                        .substring(0, 1).toUpperCase().charAt(0);
                
                String key = PinyinUtils.isLetter(c) ? String.valueOf(c) : "#";
				if (!charMap.containsKey(key)) {
					charMap.put(key, i + norDataNum); // 当前分类的首个联系人的列表位置
				}
			}
		}

		return charMap;
	}

	/**
	 * 打开选择铃声界面
	 */
	private void onSetRingtone() {
		// Playback is stopped and the stopped callback is run, so the adapter resets the playing
		// row before the chooser opens.
		stopPlayer();
		onPlayerStopped();

        Intent intent = new Intent(mContext, SelectRingActivity.class);
        // These extras tell SelectRingActivity what to set and for which contact. putExtra needs
        // ContactInfo to be Serializable or Parcelable.
        intent.putExtra("type", mSetType);
        intent.putExtra("contact", mCurrentContact);
        mActivity.startActivityForResult(intent, REQUEST_CODE_SELECT_RING_ACTIVITY, R.anim.push_left_in, R.anim.push_right_out);
    }

	/**
	 * Activity返回处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data counts as success. mToastSucc makes the next onResume
        // post the success toast.
        if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
                case REQUEST_CODE_SELECT_RING_ACTIVITY:
                    if (data != null) {
                        // 设置成功
                        mToastSucc = true;
                        // Stores the chosen path and name on the current contact and its mInfos
                        // entry. The re-sort then moves that contact into the '☆' group.
                        updateCurContact(data.getStringExtra("setting_ring_path"), data
                                .getStringExtra("setting_ring_name"));
					
						sortContacts();
						updateListView(updateContactInfoData(mSpecialContactsList,
								mNorContactsList));
						// An active search is run again so the filtered rows match the new
						// grouping.
						Editable editable = mSearchEditText.getText();
						if (editable != null && StringUtils.isNotEmpty(editable)) {
							mContactFilter.doFilter(editable.toString().trim());
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 更新当前操作的联系人
	 * 
	 * @param path
	 * @param name
	 */
	private void updateCurContact(String path, String name) {

		// Skipped unless path and name are both non-empty and a contact is selected. Only the
		// first mInfos entry with a matching id is updated.
		if (!StringUtils.isEmpty((CharSequence) path)
				&& !StringUtils.isEmpty((CharSequence) name)
				&& mCurrentContact != null) {
			mCurrentContact.mRingPath = path;
			mCurrentContact.mRingName = name;
			for (ContactInfo info : mInfos) {
				String id = info.getId();
				if (StringUtils.isNotEmpty((CharSequence) id)
						&& id.equals(mCurrentContact.getId())) {
					info.mRingPath = mCurrentContact.mRingPath;
					info.mRingName = mCurrentContact.mRingName;
					break;
				}
			}
		}
	}

	@Override
	public void notifySetColorRingAdapter() {

	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		switch (msg.what) {
        case NoDuplicateMsgTypeSettingSucc:

            if (mCurrentContact != null) {
				toast(String.format("已成功设置为  %s 的来电铃声", mCurrentContact.mName));
			}
			break;
		case NoDuplicateMsgTypeFilter: {
			@SuppressWarnings("unchecked")
			List<ContactInfo> list = (List<ContactInfo>) msg.obj;
			// An empty result hides the list and shows the no-result view. Otherwise the matches
			// are regrouped into the two lists, a filter index map is built and the list jumps to
			// the top.
			if (list.isEmpty()) {
				mEmptyView.setVisibility(View.VISIBLE);
				mContactList.setVisibility(View.GONE);
			} else {
				mEmptyView.setVisibility(View.GONE);
				mContactList.setVisibility(View.VISIBLE);

				sortContacts(list);
				// 更新查找的结果,并刷新列表数据
				updateListView(updateFilterData(mSpecialContactsList,
						mNorContactsList));
				mContactsAdapter.notifyDataSetChanged();
				mContactList.setSelection(0);
			}

			break;
		}
		default:
			break;
		}
	}

	/**
	 * 清空过滤信息，显示所有列表
	 */
	final void reInitList() {
        // 重新初始化列表
		refreshContactListView();
		// Reloads from the cache or a fresh fetch through refreshContactListView, then notifies
		// and scrolls to the top once an adapter exists.
		if (mContactsAdapter != null) {
			mContactsAdapter.notifyDataSetChanged();
			mContactList.setSelection(0);
		}
	}

	@Override
	public void onFilterResult(List<ContactInfo> result) {
		// 过滤结果通过消息通知UI
		mUIHandler.removeMessages(NoDuplicateMsgTypeFilter);
		// A result still queued is removed first, so only the newest one reaches
		// handleOtherUIMessage.
		mUIHandler.sendMessage(mUIHandler.obtainMessage(
				NoDuplicateMsgTypeFilter, result));
	}

	@Override
	public void onClick(View v) {

		if (v == mClearEditView) {
			// Setting empty text runs afterTextChanged with an empty string, which restores the
			// full list.
			mSearchEditText.setText("");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// mTxtOverlay is null if createView never ran, hence the check before removing it.
		if (mTxtOverlay != null) {
			mTxtOverlay.remove();
		}
	}

}
