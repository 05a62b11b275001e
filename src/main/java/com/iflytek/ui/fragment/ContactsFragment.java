/*
 * Shows the device's contacts in an alphabet-indexed, searchable, pull-to-refresh list and drives
 * per-contact show downloads through the inherited phoneShowUpdater service. A refresh starts in
 * createView, passes the READ_CONTACTS check in onRefreshBegin, and startQuery hands the work to a
 * ContactQueryLoader, which calls back onQueryContactFinish with the local list and
 * onQueryNetcardResult with the contacts that have updates. The update path asks the user
 * (askUpdateShow), queues items with updateDownloadList, and then follows download broadcasts in
 * onReceiveUpdateAction, which set each contact's status field and redraw the progress bar through
 * updateDownloadStatus. The contact lists and phone-keyed maps share Contacters objects, so a
 * status written through one map is seen by the list the adapter draws. After most changes the
 * adapter is rebuilt rather than notified.
 */
package com.iflytek.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.compat.ReminderDialog;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.control.AlphabetView;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.phoneshow.netshow.NetShowBean;
import com.iflytek.phoneshow.settings.PhoneShowSettings;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.common.utils.NetworkUtil;
import com.iflytek.smartcall.download.PhoneShowUpdateItem;
import com.iflytek.smartcall.model.display.Contacters;
import com.iflytek.smartcall.model.display.ContactQueryLoader;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.fragment.adapter.ContactsAdapter;
import com.iflytek.ui.fragment.recommend.ContactBaseFragment;
import com.iflytek.ui.helper.ContactFilter;
import com.iflytek.ui.setring.ContactDetailActivity;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.StringUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 普通联系人列表界面
 */
public class ContactsFragment extends ContactBaseFragment implements TextWatcher, View.OnClickListener, AlphabetView.OnTouchLetterChangedListener,
		AlphabetView.OnTouchLetterReleasedListener, ContactQueryLoader.ContactQueryListener, ContactsAdapter.OnContactClickListener, ContactFilter.FilterResultListener<Contacters>, PtrHandler{
	private static final String TAG = "ContactsFragment";
	/**
	 * Index letters handed to AlphabetView; the leading "☆" is translated to the adapter's "★"
	 * section key when touched.
	 */
	private static final String[] CONTACTS_ALPHABET = {"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	
	private View updateProgressLayout;
	private TextView updateProgressTV;
	private ProgressBar updatePB;
	
	private TextView alphaNotifyView;
	protected RecyclerView recyclerView;
	private ContactsAdapter contactAdapter;
	private EditText searchET;
	private View clearTextIV;
	/**
	 * Stays null until onQueryContactFinish receives a non-empty list; search, sorting and most
	 * adapter rebuilds read it.
	 */
	private List<Contacters> totalContactList;		/** 是本地的联系人列表  */
	private LinearLayoutManager layoutManager;
	private ReminderDialog remindNetDlg;
	private ReminderDialog remindStorageDlg;
	/**
	 * Makes the low-storage warning that passes once=true appear at most one time per fragment
	 * instance.
	 */
	private boolean hasShowStorageDlg = false;
	private ConfirmDialog askUpdateDialog;				// 询问更新彩铃的对话框
	private ConfirmDialog askMobileNetDlg;
	private List<Contacters> updateUserList;			// 有秀可更新的联系人列表
	/**
	 * Keyed by phone number, so two contacts with the same number keep only the last one put.
	 */
	private Map<String, Contacters> updateContactMap = new HashMap<String, Contacters>();  // 可更新彩铃的联系人map
	/**
	 * Filled from the local list in onQueryContactFinish; used to mark contacts with updates and
	 * to match contacts returned from the detail screen.
	 */
	private Map<String, Contacters> allContactMap = new HashMap<String, Contacters>();  // 所有的联系人map
    private ContactFilter<Contacters> contactFilter;
	
	private static final int MSG_ID_FILTER_COMPLETE = 100001;
    private static final int UPDATE_STATUS_ERROR = 0;
    private static final int UPDATE_STATUS_NORMAL = 1;			// 默认状态

	/**
	 * Decides which dialog a tap on the progress bar opens: the detail dialog when normal, the
	 * "continue update" dialog on error.
	 */
	private int updateStatus = UPDATE_STATUS_NORMAL;	// 更新情况,如果有更新失败,设置为失败

	private ConfirmDialog errorProgressDlg;
	private ConfirmDialog detailProgressDlg;

    /** 是否是下拉刷新 */
    private boolean isRefresh = false;
	private TextView emptyTV;

	/**
	 * Status values set here: a start sets 3 with progress 0, a success sets 1 with progress 100
	 * and the new show bean, and a failure sets 5. Each lookup goes through updateContactMap by
	 * the item's phone. Start, success and failure then redraw the list, while a progress
	 * broadcast only changes fields.
	 */
	@Override
	protected void onReceiveUpdateAction(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null)
			return;
		String action = intent.getAction();
		Log.e(TAG, "contact GET ACTION: " + action);
		// The foreground-update broadcast runs the network query (http = true) as a non-user
		// query.
		if ("kyls.action.update.show.foreground".equals(action)) {
			// 查询网络联系人
			startQuery(true, false);
		} else if ("kyls.scard.cannot.mount".equals(action)) {
			// Statuses are reset and the interrupted bar is shown before the dialog, so the list
			// is already consistent when the user sees it.
			onCannotSaveFile();
			// SD卡无法写入动作 
			remindStorageProblem(getString(R.string.sdcard_cannot_mount), false);
		} else if ("kyls.sdcard.small".equals(action)) {
			// SD卡容量小于最低占用容量 不允许下载 弹框
			onCannotSaveFile();
			remindStorageProblem(getString(R.string.storage_not_enough), false);
		} else if ("kyls.sdcard.warning".equals(action)) {
			// SD卡容量不足 只提示一次
			remindStorageProblem(getString(R.string.storage_not_enough), true);
		} else if ("kyls.download.start".equals(action)) {
			// 单个项目开始下载
			PhoneShowUpdateItem item = intent.getParcelableExtra("kyls.item");
			if (item == null)
				return;
			String phone = item.phone;
			if (phone != null && updateContactMap != null) {
				Contacters contacter = updateContactMap.get(phone);
				if (contacter != null) {
					contacter.status = 3;
					contacter.downloadProgress = 0;
				}
				// Only items queued by updateDownloadList carry the "kyls.creator_contact_list"
				// marker, so only they make updateDownloadStatus recount the progress bar; other
				// items hide it.
				updateDownloadStatus("kyls.creator_contact_list".equals(item.status));
			}
		} else if ("kyls.download.finish".equals(action)) {
			// 所有彩铃下载完成
		} else if ("kyls.down.item.succ".equals(action)) {
			// 单个彩铃下载成功
			PhoneShowUpdateItem item = intent.getParcelableExtra("kyls.item");
			// Read before the null check on the item; it may be null, and it replaces any bean the
			// contact had.
			NetShowBean showBean =  (NetShowBean) intent.getSerializableExtra("kyls.item.showbean");
			if (item == null)
				return;
			String phone = item.phone;
			if (phone != null && updateContactMap != null) {
				Contacters contacter = updateContactMap.get(phone);
				if (contacter != null) {
					contacter.status = 1;
					contacter.downloadProgress = 100;
                    contacter.netShowBean = showBean;
				} else {
					Log.e(TAG, "contact GET ACTION: map下载完成 没有找到");
				}
				boolean creatorList = "kyls.creator_contact_list".equals(item.status);
				updateDownloadStatus(creatorList);
			}
		} else if ("kyls.down.item.fail".equals(action)) {
			// 单个彩铃下载失败
			PhoneShowUpdateItem item = intent.getParcelableExtra("kyls.item");
			if (item == null)
				return;
			String phone = item.phone;
			if (phone != null && updateContactMap != null) {
				Contacters contacter = updateContactMap.get(phone);
				if (contacter != null) {
					contacter.status = 5;
					contacter.downloadProgress = 0;
				}
				boolean creatorList = "kyls.creator_contact_list".equals(item.status);
				updateDownloadStatus(creatorList);
			}
		} else if ("kyls.download.progress".equals(action)) {
			// 单个彩铃下载中 
			PhoneShowUpdateItem item = intent.getParcelableExtra("kyls.item");
			if (item == null)
				return;
			if (item.phone != null && updateContactMap != null) {
				Contacters contacters = updateContactMap.get(item.phone);
				if (contacters != null) {
					// A contact already at status 3 keeps its progress value; any other status
					// starts again from 0.
					if (contacters.status != 3) {
						// 原来是未下载状态的,才进行修改, 如果原来进度已经进行中的,进度状态不变
						contacters.downloadProgress = 0;
					}
					contacters.status = 3;
				}
			}
		} else if ("kyls.download.status.changed".equals(action)) {
			// 单个彩铃下载状态改变
		}
	}

	/**
	 * Handles storage or network loss: contacts at status 3 or 4 drop back to 2, and those at 1
	 * are counted as done. Example: 5 contacts, 2 done, gives primary progress 2*100/5 = 40 and a
	 * secondary of 100, since allCount*100/allCount is always 100. The non-empty check keeps
	 * allCount above zero for the divisions.
	 */
	private void onCannotSaveFile() {
        if (!CollectionUtils.isEmpty(updateUserList)) {

            int successCount = 0;
            int allCount = updateUserList.size();

            for (Contacters contacters : updateUserList) {
                if (contacters.status == 3
                        || contacters.status == 4) {
                    contacters.status = 2;
                } else if (contacters.status == 1) {
                    successCount++;
                }
            }
            // Marks the run as failed so that a later tap on the bar offers to continue the
            // update.
            updateStatus = UPDATE_STATUS_ERROR;
            String template = getString(R.string.update_interrupted_info_tip);
            String tipStr = String.format(Locale.getDefault(), template, successCount, allCount);
            updateProgressTV.setText(tipStr);
            updatePB.setProgress(successCount * 100 / allCount);
            updatePB.setSecondaryProgress(allCount * 100 / allCount);

            if (updateProgressLayout != null && updateProgressLayout.getVisibility() != View.VISIBLE) {
                updateProgressLayout.setVisibility(View.VISIBLE);
            }

            // A new adapter is set so the reset statuses are drawn.
            contactAdapter = new ContactsAdapter(mActivity, totalContactList, this);
            recyclerView.setAdapter(contactAdapter);
        }
    }
	
	private void remindStorageProblem(String problem, boolean once) {
		// Dialogs are only shown between onResume and onPause.
		if (!mIsActivated)
			return;
		if (once) {
			if (hasShowStorageDlg)
				return;
			hasShowStorageDlg = true;
		}
		if (remindStorageDlg == null) {
			remindStorageDlg = new ReminderDialog(mActivity, null, problem);
			remindStorageDlg.setButtonText(getString(R.string.i_know_it_now));
		}

		// A dialog already on screen is dismissed first, so show() puts it up again.
		if (remindStorageDlg != null && remindStorageDlg.isShowing()) {
			remindStorageDlg.dismiss();
		}
		remindStorageDlg.show();
	}
	
	/**
	 * Factory that stores the page location under "tag_loc"; onCreate reads it from getArguments,
	 * so instances must be built here.
	 */
	public static ContactsFragment getInstance(String cur_pageloc) {
		Bundle args = new Bundle();
		args.putString("tag_loc", cur_pageloc);
		ContactsFragment fragment = new ContactsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocName = "联系人";
		// Example: an argument of "Mine" gives mLoc "Mine|联系人", which is then passed to every stat
		// call.
		mLoc = getArguments().getString("tag_loc") + "|" + mLocName;
		mLocType = NewStat.LOCTYPE_CONTACTRING;
	}
	
	/**
	 * Fetches the items the updater currently holds and applies them; any failure, including an
	 * unbound updater, is swallowed so a broadcast cannot crash the fragment.
	 */
	private void updateDownloadStatus(final boolean creatorList) {
		try {
			List<PhoneShowUpdateItem> updateList = phoneShowUpdater.getDownloadingItems();
			Log.d("fgtian", "SIZE=" + CollectionUtils.size(updateList));
			updateDownloadStatus(updateList, updateContactMap, creatorList);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 更新下载状态
	 * @param updateList
	 * @param updateContactMap
	 * @param creatorList 是否更新可更新彩铃ListView
	 */
	private void updateDownloadStatus(List<PhoneShowUpdateItem> updateList, final Map<String, Contacters> updateContactMap, final boolean creatorList) {
		// Nothing happens before the adapter exists or after the activity starts finishing.
		if (mActivity == null || mActivity.isFinishing() || contactAdapter == null || phoneShowUpdater == null)
			return;
		// Statuses are first pulled from the updater's marks, so the counts below reflect the
		// service rather than only the broadcasts received.
		syncDownloadStatus(updateList, updateContactMap);
		if (creatorList && updateUserList != null && !updateUserList.isEmpty()) {
			// Example: 10 contacts with 4 done, 1 failed and 2 downloading gives primary 40,
			// secondary 50 and a text of 7 of 10.
			int successCount = 0;
			int failCount = 0;
			int downloadingCount = 0;
			int allCount = updateUserList.size();
			for (Contacters contacters : updateUserList) {
				if (contacters.status == 1) {
					successCount++;
				} else if (contacters.status == 3) {
					downloadingCount++;
				} else if (contacters.status == 5) {
					failCount++;
				}
			}
			updateProgressLayout.setVisibility(View.VISIBLE);
			updatePB.setProgress(successCount * 100 / allCount);
			updatePB.setSecondaryProgress((successCount + failCount) * 100 / allCount);
			updateProgressTV.setText(getString(R.string.update_show_info_tip, successCount + failCount + downloadingCount, allCount));
			// A single failure switches the bar to error mode, even while other items are still
			// downloading.
			updateStatus = failCount > 0 ? UPDATE_STATUS_ERROR : UPDATE_STATUS_NORMAL;
			// Every item has finished. The bar is hidden only when nothing failed; otherwise it
			// stays so the user can retry from it.
			if (successCount + failCount == allCount) {
				if (detailProgressDlg != null && detailProgressDlg.isShowing()) {
					detailProgressDlg.dismiss();
				}
				if (failCount <= 0) {
					updateProgressLayout.setVisibility(View.GONE);
					if (errorProgressDlg != null && errorProgressDlg.isShowing()) {
						errorProgressDlg.dismiss();
					}
				}
			} else {
				if (detailProgressDlg != null && detailProgressDlg.isShowing()) {
					// The open detail dialog is kept current with the done-plus-downloading count.
					String msg = getString(R.string.detail_progress_tip, successCount + downloadingCount, allCount);
					detailProgressDlg.setMessage(msg);
				}
			}
		} else {
			updateProgressLayout.setVisibility(View.GONE);
		}
		// The first visible position is saved and restored because setting a new adapter scrolls
		// the list back to the top.
		int scroolFrom = layoutManager.findFirstVisibleItemPosition();
		contactAdapter = new ContactsAdapter(mActivity, totalContactList, this);
		recyclerView.setAdapter(contactAdapter);
		if (scroolFrom > 0)
			layoutManager.scrollToPosition(scroolFrom);
	}
	
	/**
	 * 状态通过总List去同步map
	 * @param updateList
	 * @param updateContactMap
	 */
	private void syncDownloadStatus(List<PhoneShowUpdateItem> updateList, final Map<String, Contacters> updateContactMap) {
		if (updateList == null)
			return;
		for (final PhoneShowUpdateItem item : updateList) {
			if (item.phone == null)
				continue;
			Contacters contacter = updateContactMap.get(item.phone);
			if (contacter != null) {
				int progress = item.mark;
				Log.d("fgtian", "状态:" + progress);
				if (progress == 0)
					contacter.status = 4;
				else if (progress == 1)
					contacter.status = 3;
				else if (progress == 2)
					contacter.status = 1;
				else if (progress == 3)
					contacter.status = 5;
				else
					contacter.status = 2;
			}
		}
	}

    /**
     * 更新下载列表
     * @param answer 是否检查当前网络类型
     */
	private void updateDownloadList(List<Contacters> list, boolean answer) {
		List<PhoneShowUpdateItem> itemList = new ArrayList<PhoneShowUpdateItem>();
		if (CollectionUtils.isNotEmpty(list)) {
			for (Contacters s : list) {
				if (s.status == 2 || s.status == 3
						|| s.status == 4 || s.status == 5) {
					PhoneShowUpdateItem item = new PhoneShowUpdateItem(s.smartCallFriend);
					// This marker makes later broadcasts for these items count toward the progress
					// bar.
					item.status = "kyls.creator_contact_list";
					itemList.add(item);
				}
			}
			if (!CollectionUtils.isEmpty(itemList)) {
				try {
					/** 当前的网络情况 */
					int type = NetworkUtil.getNetworkType(mActivity);
					if (answer && type != ConnectivityManager.TYPE_WIFI) {
						if (type == -1) {
							toast(R.string.ringcheck_network_error_tip);
						} else if (type == ConnectivityManager.TYPE_MOBILE) {
							askDownloadByMobileNet();
						}
                    } else {
						phoneShowUpdater.updateItems(false, itemList);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the base fragment attaches the returned view.
		View result = inflater.inflate(R.layout.contacts_fragment_layout, null, false);

		updateProgressTV = (TextView) result.findViewById(R.id.update_progress_tv);
		updatePB = (ProgressBar) result.findViewById(R.id.update_progress);
		updateProgressLayout = result.findViewById(R.id.progress_layout);
		// A tap on the progress bar opens the detail or retry dialog through onClick.
		updateProgressLayout.setOnClickListener(this);

		alphaNotifyView = (TextView) result.findViewById(R.id.alpha_notify);
		AlphabetView alphabet = (AlphabetView) result.findViewById(R.id.alphabet);
		recyclerView = (RecyclerView) result.findViewById(R.id.contacts_list_rv);
		alphabet.setAlphabet(CONTACTS_ALPHABET);
		searchET = (EditText) result.findViewById(R.id.edit);
		searchET.addTextChangedListener(this);
		clearTextIV = result.findViewById(R.id.clear_edit);
		clearTextIV.setOnClickListener(this);
		alphabet.setOnTouchLetterChangedListener(this);
		alphabet.setOnTouchLetterReleasedListener(this);
		layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		emptyTV = (TextView) result.findViewById(R.id.search_result_empty_tv);

		ptrFrame = (PtrClassicFrameLayout) result.findViewById(R.id.rotate_header_web_view_frame);

		ptrFrame.disableWhenHorizontalMove(true);
		// The pull-to-refresh library records the last-update time against this fragment.
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.setPtrHandler(this);

		// The automatic first refresh is posted, so it runs after createView returns and the view
		// hierarchy is in place.
		ptrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrame.autoRefresh();
			}
		}, 100);

		analyseUserOptStat(mLoc, mLocName, NewStat.OBJTYPE_CONTACTRING,
				"1", 0, null);
		return result;
	}

	private PtrClassicFrameLayout ptrFrame;	// 下拉刷新

	@Override
	public CharSequence getTitle() {
		return getString(R.string.mine_tab_contacts);
	}
	
	@Override
	public void onDestroy() {
		if (phoneShowUpdater != null) {
			try {
				phoneShowUpdater.setPaused(false);
			} catch (RemoteException e) {
				
			}
			// 如果当前正在下载,就Toast提示下载未中断
			int state = 1;
			try {
				state = phoneShowUpdater.isDownloading() ? 2 : 1;
			} catch (Exception e) {
			}
			if (state == 2) {
				String tip = String.format("%s将为您持续更新", AppUtil.getAppName(mActivity));
				Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
			}
		}
		if (qNetcardPresenter != null)
			qNetcardPresenter.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onTouchLetterChangedListener(String letter, int touchY) {
		setAlphabetNotify(letter);
        int selection = -1;
        if (contactAdapter != null) {
        	String key = "☆".equals(letter) ? "★" : letter;
        	if (contactAdapter.sectionIndexMap.containsKey(key)) {
        		selection = contactAdapter.sectionIndexMap.get(key).intValue();
        	}
        }
        // 这里存在contactList为空的情况, 此时selection为-1
        if (selection >= 0 && layoutManager != null) {
        	layoutManager.scrollToPositionWithOffset(selection, 0);
        }
	}

	@Override
	public void onTouchLetterReleasedListener() {
		hideAlphabetNotify();
	}

	public void setAlphabetNotify(String letter) {
		alphaNotifyView.setVisibility(View.VISIBLE);
		alphaNotifyView.setText(letter);
		alphaNotifyView.clearAnimation();
	}

	/**
	 * Fades the letter popup over 1000 ms; fillAfter keeps it faded until setAlphabetNotify clears
	 * the animation.
	 */
	public void hideAlphabetNotify() {
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.psbase_alpha_out_300ms);
		anim.setDuration(1000);
		anim.setFillAfter(true);
		alphaNotifyView.startAnimation(anim);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
        int selfPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_EXTERNAL_CONTACT);
            ptrFrame.refreshComplete();
        } else {
            isRefresh = true;
			// isRefresh lets onQueryNetcardResult report "already up to date" only for a
			// pull-to-refresh.
			startQuery(false, true);
        }
	}

    private static final int REQUEST_EXTERNAL_CONTACT = 1024;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_CONTACT:
                // On denial the list is hidden and the empty view explains that contacts cannot be
                // read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQuery(false, false);
                } else {
                    emptyTV.setVisibility(View.VISIBLE);
					emptyTV.setText(R.string.read_contacts_forbid);
					recyclerView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * The loader is created lazily and reused. http is passed to the loader unchanged, and
     * byUser=true rechecks the permission, showing a toast and requesting it instead of querying.
     */
    private void startQuery(boolean http, boolean byUser) {
        if (qNetcardPresenter == null)
			qNetcardPresenter = new ContactQueryLoader();
        if (byUser) {
            int state = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
            if (state != PackageManager.PERMISSION_GRANTED) {
				toast(R.string.contact_permission_tip);
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_EXTERNAL_CONTACT);
            }else {
				qNetcardPresenter.query(getActivity(), http, this);
			}
        } else {
			qNetcardPresenter.query(getActivity(), http, this);
        }

    }

	private ContactQueryLoader qNetcardPresenter;

	@Override
	public void onQueryContactStarted(ContactQueryLoader loader) {

	}
	
	@Override
	public void onQueryNetcardResult(ContactQueryLoader loader, boolean success, boolean byUser, List<Contacters> updateUsers) {
		if (!isAdded()) {
			return;
		}
		ptrFrame.refreshComplete();
		updateUserList = updateUsers;
		if (!CollectionUtils.isEmpty(updateUserList)) {
			for (Contacters contacters : updateUserList) {
				LogUtil.log(TAG, "onQueryNetcardResult" + ": update status:" + contacters.status);
				Contacters localContact = allContactMap.get(contacters.phone);
				if (localContact != null)
					localContact.status = 2;
			}
		}

		List<PhoneShowUpdateItem> updateItems = null;
		try {
			updateItems = phoneShowUpdater.getDownloadingItems();
			Log.e(TAG, "SIZE=" + CollectionUtils.size(updateItems));
		} catch (Exception e) {
		}
		// updateContactMap is rebuilt from the new list. Both byUser values lead to the same
		// calls; only whether the updater already holds items decides between a direct ask and
		// reAskUpdateShow, which first stops and clears those items.
		if (updateUserList != null && !updateUserList.isEmpty()) {
			updateContactMap.clear();
			for (Contacters c : updateUserList) {
				updateContactMap.put(c.phone, c);
			}
            if (byUser && CollectionUtils.isEmpty(updateItems)) {
                syncTotalListStatus();
                askUpdateShow(updateUserList);
            } else if (byUser && !CollectionUtils.isEmpty(updateItems)) {
                reAskUpdateShow(updateUserList);
            } else if (!byUser && CollectionUtils.isEmpty(updateItems)) {
                syncTotalListStatus();
                askUpdateShow(updateUserList);
            } else if (!byUser && !CollectionUtils.isEmpty(updateItems)) {
                reAskUpdateShow(updateUserList);
            }
		} else {
			// 检查正在下载或者等待的 进行更新下载进度 通过总的List 缓存中不一定包含正在下载的
			if (!CollectionUtils.isEmpty(updateItems)) {
				updateDownloadStatus(updateItems, allContactMap, true);
			} else if (isRefresh && !byUser) {
                toast(R.string.latest_show_tip);
            }
		}
		// Re-sorted after statuses change, then drawn with a new adapter.
		Collections.sort(totalContactList);
		contactAdapter = new ContactsAdapter(mActivity, totalContactList, this);
		recyclerView.setAdapter(contactAdapter);
		isRefresh = false;
		// Reports the server outcome with code "19", and "1" or "0" for success.
		if (success) { // 分析服务端是否返回成功
			analyseServerStat(mLoc, "", NewStat.OBJTYPE_CONTACTRING,
				"19", "1",
				"成功", null, null, 0, null);
		} else {
			String errorMsg = "失败";
			analyseServerStat(mLoc, "", NewStat.OBJTYPE_CONTACTRING,
				"19", "0",
				errorMsg, null, null, 0, null);
		}
	}

	/**
	 * Contacts at status 3, 4 or 5 are put back to 2 and added to both update collections if
	 * missing, so interrupted and failed downloads are offered again with the new ones. Callers
	 * run it only when updateUserList is non-null.
	 */
	private void syncTotalListStatus() {
        if (!CollectionUtils.isEmpty(totalContactList)) {
            for (Contacters s : totalContactList) {
				if (s.status == 3
						|| s.status == 5
						|| s.status == 4) {
                    s.status = 2;
                    /** 如果可更新彩铃列表没有,加入它 */
					if (!updateContactMap.containsKey(s.phone)) {
						updateContactMap.put(s.phone, s);
						updateUserList.add(s);
					}
                }
            }
        }
    }

    private void reAskUpdateShow(List<Contacters> updateUserList) {
        // Pending downloads are cleared before asking again; if the service call throws, no dialog
        // is shown.
        try {
            phoneShowUpdater.stopDownloadAndClear();
            syncTotalListStatus();
            askUpdateShow(updateUserList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
	public void onQueryContactFinish(ContactQueryLoader task, List<Contacters> list) {
		if (!isAdded())
			return;

		// Clearing the search text fires afterTextChanged, which redraws the current full list
		// when one exists.
		searchET.setText("");

        if (!CollectionUtils.isEmpty(totalContactList)) {
            Collections.sort(list);
            totalContactList = list;
			allContactMap.clear();
			for (Contacters s : list) {
				allContactMap.put(s.phone, s);
			}
            contactFilter = new ContactFilter<Contacters>(list, this);
        } else if (!CollectionUtils.isEmpty(list)) {
            Collections.sort(list);
            this.totalContactList = list;
			allContactMap.clear();
			for (Contacters s : list) {
				allContactMap.put(s.phone, s);
			}
            this.contactFilter = new ContactFilter<Contacters>(list, this);
            contactAdapter = new ContactsAdapter(mActivity, list, this);
            recyclerView.setAdapter(contactAdapter);
            emptyTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            ptrFrame.refreshComplete();
            task.cancel();
            emptyTV.setVisibility(View.VISIBLE);
			emptyTV.setText(R.string.no_contacts);
			recyclerView.setVisibility(View.INVISIBLE);
        }
	}
	
	/**
	 * 询问客户下载用户的秀
	 * @param updateUsers  可更新的列表
	 */
	private void askUpdateShow(final List<Contacters> updateUsers) {
		try {
			String content = getString(R.string.friend_update_show_hint, updateUsers.size());
			if (askUpdateDialog == null) {
				askUpdateDialog = new ConfirmDialog(mActivity, null, content, getString(R.string.update_now),
						getString(R.string.update_not_now), false);
			} else {
				askUpdateDialog.setMessage(content);
			}
			askUpdateDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

				@Override
				public void onClickOk() {
					if (!PhoneShowSettings.getInstance(mActivity).isTaNetShowOn()) {
						toast(R.string.auto_ta_net_show_on);
						PhoneShowSettings.getInstance(mActivity).setTaNetShowSwitch(true);
					}
					updateDownloadList(updateUsers, true);
					analyseUserOptStat(mLoc, "检查到更新弹框", NewStat.OBJTYPE_CONTACTRING,
                            "16", 0, null);
				}

				@Override
				public void onClickCancel() {
				    /** 直接取消 则不显示进度条 */
					updateProgressLayout.setVisibility(View.GONE);
					analyseUserOptStat(mLoc, "检查到更新弹框", NewStat.OBJTYPE_CONTACTRING,
                            "15", 0, null);
				}
				
			});
			// Not shown a second time while already visible, so the "shown" stat is only sent once
			// per appearance.
			if (!askUpdateDialog.isShowing()) {
				askUpdateDialog.show();
				analyseUserOptStat(mLoc, "检查到更新弹框", NewStat.OBJTYPE_CONTACTRING,
                        "33", 0, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFilterResult(List<Contacters> result) {
		mHandler.removeMessages(MSG_ID_FILTER_COMPLETE);
		mHandler.obtainMessage(MSG_ID_FILTER_COMPLETE, result).sendToTarget();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ID_FILTER_COMPLETE:
            List<Contacters> filterResult = (List<Contacters>) msg.obj;
            // An empty match hides the list and shows the no-match text; otherwise a new adapter
            // shows the matches.
            if (filterResult.isEmpty()) {
                emptyTV.setText(R.string.no_matched_contact);
                emptyTV.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyTV.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                contactAdapter = new ContactsAdapter(mActivity, filterResult, this);
                recyclerView.setAdapter(contactAdapter);
            }
            break;
        default:
            break;
		}
	}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!CollectionUtils.isEmpty(totalContactList) && contactFilter != null) {
            String filterKey = s.toString();
            if (StringUtils.isEmpty(filterKey)) {
                if (totalContactList != null) {
                    contactAdapter = new ContactsAdapter(mActivity, totalContactList, this);
                    recyclerView.setAdapter(contactAdapter);
                }
                emptyTV.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                clearTextIV.setVisibility(View.GONE);
            } else {
                clearTextIV.setVisibility(View.VISIBLE);
                contactFilter.filter(filterKey);
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_edit:
				searchET.setText("");
				break;
			case R.id.progress_layout:
				onClickProgressLayout();
				break;
			default:
				break;
		}
	}

	/**
	 * Sends a tap stat, then picks the dialog according to updateStatus.
	 */
	private void onClickProgressLayout() {
		analyseUserOptStat(mLoc, "进度条", NewStat.OBJTYPE_CONTACTRING,
                "501", 0, null);
		if (updateStatus == UPDATE_STATUS_NORMAL) {
			showDetailProgress();
		} else if (updateStatus == UPDATE_STATUS_ERROR) {
			showErrorProgressDetail();
		}
	}

	private void showErrorProgressDetail() {
		// A fresh dialog replaces any earlier one on each tap; OK queues updateUserList again,
		// with the network-type check.
		if (errorProgressDlg != null && errorProgressDlg.isShowing()) {
			errorProgressDlg.dismiss();
		}
		String update_show_continue = getString(R.string.update_show_continue);
		errorProgressDlg = new ConfirmDialog(mActivity, null, update_show_continue, getString(R.string.continue_update),
				getString(R.string.update_not_now), false);

		errorProgressDlg.setListener(new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onClickOk() {
				updateDownloadList(updateUserList, true);
			}

			@Override
			public void onClickCancel() {
			}
			
		});
		errorProgressDlg.show();
		analyseUserOptStat(mLoc, "更新失败弹框", NewStat.OBJTYPE_CONTACTRING,
				"33", 0, null);
	}

	/**
	 * Counts done and downloading contacts; if all are done the bar is simply hidden. Otherwise OK
	 * ("continue in background") only closes the dialog, and Cancel clears the updater, resets 3
	 * and 4 back to 2 and refreshes the list.
	 */
	private void showDetailProgress() {
		if (detailProgressDlg != null && detailProgressDlg.isShowing()) {
			detailProgressDlg.dismiss();
		}
		if (CollectionUtils.isEmpty(updateUserList)) {
			updateProgressLayout.setVisibility(View.GONE);
		} else {
			int successCount = 0;
			int allCount = updateUserList.size();
			int downloadingCount = 0;
			for (Contacters contacters : updateUserList) {
				if (contacters.status == 1) {
					successCount++;
				} else if (contacters.status == 3) {
					downloadingCount++;
				}
			}
			if (successCount == allCount) {
				updateProgressLayout.setVisibility(View.GONE);
			} else {
				String msg = getString(R.string.detail_progress_tip, successCount + downloadingCount , allCount);
				detailProgressDlg = new ConfirmDialog(mActivity, null, msg, getString(R.string.continue_update_background),
						getString(R.string.cancel_update), false);
				detailProgressDlg.setListener(new ConfirmDialog.ConfirmDialogListener() {

					@Override
					public void onClickOk() {
					}

					@Override
					public void onClickCancel() {
						// 取消下载的同时,重置联系人的下载状态
						try {
							phoneShowUpdater.stopDownloadAndClear();
							updateProgressLayout.setVisibility(View.GONE);
							if (!CollectionUtils.isEmpty(updateUserList)) {
								for (Contacters contacters : updateUserList) {
									if (contacters.status == 3
											|| contacters.status == 4) {
										contacters.status = 2;
									}
								}
							}
							if (contactAdapter != null) {
								contactAdapter.notifyDataSetChanged();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					
				});
				detailProgressDlg.show();
			}
		}
	}

    /**
     * Request code matched in onActivityResult to apply changes made on the detail screen.
     */
    private static final int REQUEST_CODE_CONTACT_DETAIL = 1000;

    @Override
    public void onContactClick(int position, Contacters contacters) {
        Intent intent = new Intent(mActivity, ContactDetailActivity.class);
        intent.putExtra("extra_arg_contact", contacters);
		intent.putExtra("tag_loc", mLoc);
        startActivityForResult(intent, REQUEST_CODE_CONTACT_DETAIL, R.anim.push_left_in, R.anim.push_right_out);
        analyseUserOptStat(mLoc, contacters.phone, NewStat.OBJTYPE_CONTACTRING,
                "61", position, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK are applied.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_CONTACT_DETAIL: {
                updateContactInfo(data);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 将下载项的状态转换为联系人的状态
     */
    private int getContactDownloadStatus(PhoneShowUpdateItem item) {
        // Same mark-to-status mapping as syncDownloadStatus; an unknown mark gives 2.
        int status = 2;
        int mark = item.mark;
        Log.d("fgtian", "状态:" + mark);
		if (mark == 0)
			status = 4;
		else if (mark == 1)
			status = 3;
		else if (mark == 2)
			status = 1;
		else if (mark == 3)
			status = 5;
		else
			status = 2;
        return status;
    }

    /**
     * Matches the returned contact to the local one by phone and copies its show bean and friend
     * data. If the updater is not bound, a bind is started and status syncing is skipped.
     * Otherwise a contact found among the updater's items takes its status and joins the update
     * collections when new.
     */
    private void updateContactInfo(Intent data) {
        /** 更新相应的联系人的信息 */
        if (data == null)
			return;
		Contacters contacter = (Contacters) data.getSerializableExtra("contact_argument_key");
		boolean need_refresh = false;
		if (contacter == null)
			return;
		Contacters contacters = allContactMap.get(contacter.phone);
		if (contacters == null)
			return;
		contacters.netShowBean = contacter.netShowBean;
		contacters.smartCallFriend = contacter.smartCallFriend;
		try {
			if (phoneShowUpdater == null)
				checkAndBindService();
			else {
				List<PhoneShowUpdateItem> list = phoneShowUpdater.getDownloadingItems();
				if (!CollectionUtils.isEmpty(list)) {
					for (final PhoneShowUpdateItem item : list) {
						if (contacters.phone != null && contacters.phone.equals(item.phone)) {
							int status = getContactDownloadStatus(item);
							contacters.status = status;
							if (!updateUserList.contains(contacters)) {
								updateUserList.add(contacters);
								updateContactMap.put(contacters.phone, contacters);
								need_refresh = true;
							}
							break;
						}
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// 如果在详情页修改了彩铃
		boolean has_ring_change = data.getBooleanExtra("extra_has_change_ringtone",
				false);
		// A non-short-circuit OR; either a new update entry or a ringtone change causes a redraw.
		need_refresh = need_refresh | has_ring_change;
		if (need_refresh) {
			// Ringtone fields are copied only when a redraw happens, followed by a re-sort.
			contacters.ringtoneName = contacter.ringtoneName;
			contacters.ringtonePath = contacter.ringtonePath;
			Collections.sort(totalContactList);
		}
		if (need_refresh) {
			contactAdapter = new ContactsAdapter(mActivity, totalContactList, this);
			recyclerView.setAdapter(contactAdapter);
			String text = searchET.getText().toString();
			// An active search is run again so the filtered view also shows the change.
			if (StringUtils.isNotEmpty(text)) {
				contactFilter.filter(text);
			}
		}
    }

    /**
     * Closes the update dialog and any earlier mobile dialog before checking mIsActivated, so a
     * paused page ends with neither dialog. OK queues updateUserList with answer=false, which
     * skips the network check.
     */
    private void askDownloadByMobileNet() {
		if (!isAdded())
			return;
        if (askUpdateDialog != null && askUpdateDialog.isShowing())
            askUpdateDialog.dismiss();
		if (askMobileNetDlg != null && askMobileNetDlg.isShowing())
			askMobileNetDlg.dismiss();
		if (!mIsActivated)
			return;
		String msg = getString(R.string.remind_update_by_mobile_net);
		askMobileNetDlg = new ConfirmDialog(
				mActivity,
				null,
				msg, getString(R.string.continue_update),
				getString(R.string.update_not_now), false);
		askMobileNetDlg.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onClickOk() {
				updateDownloadList(updateUserList, false);
				analyseUserOptStat(mLoc, "移动网络弹框", NewStat.OBJTYPE_CONTACTRING,
						"16", 0, null);
			}

			@Override
			public void onClickCancel() {
				updateProgressLayout.setVisibility(View.GONE);
				analyseUserOptStat(mLoc, "移动网络弹框", NewStat.OBJTYPE_CONTACTRING,
						"15", 0, null);
			}
		});
		askMobileNetDlg.show();
		analyseUserOptStat(mLoc, "移动网络弹框", NewStat.OBJTYPE_CONTACTRING,
				"33", 0, null);
	}

    /**
     * Tells the user the network was lost, then onCannotSaveFile resets statuses and shows the
     * interrupted bar.
     */
    private void remindNetDisable() {
        if (askUpdateDialog != null && askUpdateDialog.isShowing())
            askUpdateDialog.dismiss();
		if (remindNetDlg != null && remindNetDlg.isShowing())
			remindNetDlg.dismiss();
		if (mIsActivated) {
			remindNetDlg = new ReminderDialog(mActivity, null, getString(R.string.network_disable_for_update));
			remindNetDlg.setButtonText(getString(R.string.i_know_it_now));
			remindNetDlg.show();
		}
        onCannotSaveFile();
    }

	@Override
	public void onNetworkTypeChanged(int networkType) {
		LogUtil.log(TAG, "onNetworkTypeChanged" + ": " + networkType);
		switch (networkType) {
		case -1: {
			onNetDisConnected();
			break;
		}
		case ConnectivityManager.TYPE_MOBILE: {
			onMobileNetConnect();
			break;
		}
		}
	}

	private void onNetDisConnected() {
		// When unbound, binding is started and nothing else happens; when bound, running downloads
		// are stopped and the user is told.
		try {
			if (phoneShowUpdater == null)
				checkAndBindService();
			else if (phoneShowUpdater.isDownloading()) {
				phoneShowUpdater.stopDownloadAndClear();
				remindNetDisable();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void onMobileNetConnect() {
		// Switching to mobile data stops running downloads, puts contacts at 3 or 4 back to 2,
		// redraws at the first fully visible row, then asks whether to continue over mobile data.
		try {
			if (phoneShowUpdater == null)
				checkAndBindService();
			else if (phoneShowUpdater.isDownloading()) {
				phoneShowUpdater.stopDownloadAndClear();
				updateProgressLayout.setVisibility(View.GONE);
                if (!CollectionUtils.isEmpty(updateUserList)) {
                    for (Contacters contacters : updateUserList) {
                        if (contacters.status == 3
                                || contacters.status == 4) {
                            contacters.status = 2;
                        }
                    }

                    int scroolFrom = layoutManager.findFirstCompletelyVisibleItemPosition();
                    contactAdapter = new ContactsAdapter(mActivity, totalContactList, this);
                    recyclerView.setAdapter(contactAdapter);
                    layoutManager.scrollToPosition(scroolFrom);
                }
				askDownloadByMobileNet();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set here and cleared in onPause; the dialog methods check it and skip showing while
		// paused.
		mIsActivated = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mIsActivated = false;
	}
}
