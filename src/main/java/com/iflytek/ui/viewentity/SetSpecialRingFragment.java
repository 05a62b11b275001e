/*
 * Shows an alphabet-indexed, searchable contact list and sets the ring given in the arguments as
 * the incoming-call ringtone of a tapped contact. On creation a background task fills pinyin for
 * every contact and feeds them to the list in batches (MSG_101), then MSG_102 marks pinyin ready
 * and filters by the current text. Filter results return through onFilterResult as MSG_103, which
 * rebuilds the letter-to-position map and swaps the adapter data. A tap asks for confirmation,
 * sets the ring, updates ContactDataManager, sets the activity result and finishes. A second path
 * sets the ring for mSelectedList on a SetRingHelper thread and reports back in OnSetRingComplete.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.control.AlphabetView;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.ResultDialog;
import com.iflytek.http.protocol.sethisandcheckring.SetHisRequest;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.ContactFilter2;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.AsyncRequestPool;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactListHelper;
import com.iflytek.utility.ContactPinyinUtil;
import com.iflytek.utility.InstalledAppChecker;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.SetRingHelper;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetSpecialRingFragment extends BaseFragment implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		ContactFilter2.OnFilterResultListener, SetRingHelper.OnSetRingListener {

	/**
	 * Contacts for the batch path: handed to SetRingHelper, and read again by formatText and
	 * updateContactList when the batch finishes.
	 */
	private List<ContactInfo> mSelectedList = new ArrayList<ContactInfo>();
	private ListView mListView;
	private AlphabetView mIndexBar;
	private EditText mEditText;
	private View mClearView;
	private View mEmptyTV;

	private String mRingName;
	private String mRingPath;
	private String mWorkId;

	/**
	 * Maps a pinyin prefix ("#" when the prefix is empty) to the first index of that prefix in the
	 * shown list; mInitPosMap keeps the same map for the full list so reinitList can restore it
	 * without recomputing.
	 */
	private Map<String, Integer> mPosMap = new HashMap<String, Integer>();
	private Map<String, Integer> mInitPosMap = new HashMap<String, Integer>();
	/**
	 * Read from the "self_make" argument.
	 */
	protected boolean mIsCreate = false;
	private ContactInfo mSelectItem = null;
	private TextView mTxtOverlay;

	// 所有联系人列表
	private List<ContactInfo> mContactList;

	// 保存当前显示的联系人列表
	private List<ContactInfo> mCurrentList;
	private SetRingSpecialAdapter mAdapter;
	private SetRingHelper mSetHelper;
	private ContactFilter2 mContactFilter;

	/** 统计 */
	private StatInfo mStatInfo;

	/**
	 * Keys of the result intent written on a successful single set: the contact sits in a Bundle
	 * under EXTRA_BUNDLE_NAME, and the Bundle sits in the intent under EXTRA_INTENT_NAME.
	 */
	public static final String EXTRA_BUNDLE_NAME = "extra_bundle_name";
	public static final String EXTRA_INTENT_NAME = "extra_intent_name";
	public static final int MSG_101 = 100101;
	public static final int MSG_102 = 100102;
	public static final int MSG_103 = 100103;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_101:
			// The adapter is built on the first batch and holds the mCurrentList reference, so for
			// later batches addAll plus notifyDataSetChanged is enough.
			mCurrentList.addAll((Collection<ContactInfo>) msg.obj);
			if (mListView != null) {
				if (mAdapter == null) {
					mAdapter = new SetRingSpecialAdapter(mActivity,
							mCurrentList, mPosMap);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case MSG_102:
			// afterTextChanged ignores input until this flag is set, so text typed during
			// initialisation is filtered here.
			mPYInited = true;
			String curText = mEditText.getText().toString();
			mContactFilter.filter(curText);
			if (StringUtils.isEmpty(curText)) {
				mClearView.setVisibility(View.GONE);
			} else {
				mClearView.setVisibility(View.VISIBLE);
			}

			break;
		case MSG_103:
			final List<ContactInfo> list = (List<ContactInfo>) msg.obj;
			// An empty result hides the list and shows the empty-result view; afterTextChanged and
			// reinitList show the list again.
			if (CollectionUtils.isEmpty(list)) {

				mEmptyTV.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {

				int listSize = list.size();
				mPosMap.clear();
				// Records the first index of each prefix, e.g. prefixes A, A, B, "", C give A→0,
				// B→2, #→3, C→4.
				for (int i = 0; i < listSize; i++) {
					String pyPrefix = list.get(i).mNamePinYinPrefix;
					if (StringUtils.isEmpty(pyPrefix)) {
						pyPrefix = "#";
					}
					if (!mPosMap.containsKey(pyPrefix)) {
						mPosMap.put(pyPrefix, i);
					}
				}

				// The swap runs in a later handler turn; the map it applies is the mPosMap just
				// rebuilt above.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mCurrentList = list;
						mAdapter.replaceData(mCurrentList);
						mAdapter.replaceMap(mPosMap);
						mListView.setSelection(0);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the filter worker built in createView.
		mContactFilter.quit();
	}

	@Override
	public void onTimeout(WaitDialog dialog, int id) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Request id 0 is the id that setContentRing passes to showWaitDialog; cancelling sets the
		// helper's cancelled flag and drops the reference, so a new batch starts with a fresh
		// helper.
		WaitDialog pd = (WaitDialog) dialog;
		switch (pd.requestId) {
		// 正在设置筛选的联系人的铃声
		case 0:
			if (mSetHelper != null) {
				mSetHelper.cancelled = true;
				mSetHelper = null;
			}
			break;
		default:
			break;
		}
	};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold a ContactListHelper under "contacts"; "self_make", "workid" and
		// "key_statinfo" are optional.
		Bundle args = getArguments();
		this.mRingName = args.getString("name");
		this.mRingPath = args.getString("path");
		this.mContactList = ((ContactListHelper) args.getSerializable("contacts")).mList;
		mCurrentList = new ArrayList<ContactInfo>(mContactList.size());
		mContactFilter = new ContactFilter2(mContactList, this);

		mIsCreate = args.getBoolean("self_make", false);
		mWorkId = args.getString("workid");
		StatInfo info = (StatInfo) args.getSerializable("key_statinfo");
		if (info != null) {
			this.mStatInfo = info;
			// Appends this screen to the statistics location path used by analyseUserOptStat.
			mStatInfo.loc = mStatInfo.loc + "|指定联系人来电";
		}
		View contentView = inflater.inflate(R.layout.set_special_ring_layout,
				null);
		mListView = (ListView) contentView.findViewById(R.id.contact_list);
		mTxtOverlay = (TextView) contentView.findViewById(R.id.index_char);
		mIndexBar = (AlphabetView) contentView.findViewById(R.id.sideBar);
		mIndexBar.setAlphabet(AlphabetView.LETTERS);
		mIndexBar
				.setOnTouchLetterChangedListener(new AlphabetView.OnTouchLetterChangedListener() {
					@Override
					public void onTouchLetterChangedListener(String s,
							int resultInList) {
						// Letter touches do nothing until the first batch has created the adapter;
						// a negative position means no contact starts with that letter, so the
						// list stays where it is.
						if (mAdapter != null) {
							mTxtOverlay.setVisibility(View.VISIBLE);
							mTxtOverlay.setText(s);
							mTxtOverlay.clearAnimation();
							int index = mAdapter.getPositionForSection(s.charAt(0));
							if (index >= 0) {
								mListView.setSelection(index);
							}
						}
					}
				});

		mIndexBar
				.setOnTouchLetterReleasedListener(new AlphabetView.OnTouchLetterReleasedListener() {
					@Override
					public void onTouchLetterReleasedListener() {
						// Fades the letter overlay over one second, and fillAfter keeps it hidden
						// after the animation ends.
						Animation a = AnimationUtils.loadAnimation(mActivity,
								R.anim.psbase_alpha_out_300ms);
						a.setDuration(1000);
						a.setFillAfter(true);
						mTxtOverlay.startAnimation(a);
					}
				});
		mEditText = (EditText) contentView.findViewById(R.id.edit);
		mClearView = contentView.findViewById(R.id.clear_edit);
		mEmptyTV = contentView.findViewById(R.id.search_result_empty_tv);
		mEditText.addTextChangedListener(this);
		mClearView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		// Pinyin filling runs off the main thread and talks back only through mHandler messages.
		CacheForEverHelper.runAsync(mInitPYTask);
		return contentView;
	}

	/** 拼音初始化完成后置为 true */
	private boolean mPYInited = false;

	@Override
	public CharSequence getTitle() {
		return "联系人";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Starts the batch set on its own thread and shows a wait dialog with request id 0, which
	 * onCancel handles; the result comes back in OnSetRingComplete on the helper's thread.
	 */
	public void setContentRing() {
		if (mSelectedList.isEmpty()) {
			toast("你还没有选择联系人");
			return;
		}
		mSetHelper = null;
		mSetHelper = new SetRingHelper();
		SetRingHelper helper = mSetHelper;
		// 在后台线程中为所选联系人设置铃声
		if (!helper.running && mActivity != null && mSelectedList != null
				&& !mSelectedList.isEmpty()) {
			helper.listener = this;
			helper.ringPath = mRingPath;
			helper.ringName = mRingName;
			helper.cancelled = false;
			helper.running = true;
			helper.activity = mActivity;
			helper.contacts = mSelectedList;
			helper.thread = new Thread(helper);
			helper.thread.start();
		}
		showWaitDialog(true, -1, 0);
	}

	/**
	 * 设置单个联系人铃音
	 */
	public boolean setSingleContactRing(ContactInfo contactInfo) {

		ContactInfo choiitem = contactInfo;
		boolean isSetSucess = false;

		// Sets the ring for this contact id; the last argument tells RingSetUtil whether a given
		// package is installed on the device.
		boolean setSucess = RingSetUtil.setRing(mActivity, mRingPath, mRingName,
				choiitem.getId(), InstalledAppChecker.isInstalled(mActivity,"com.ali.money.shield"));
		if (setSucess) {
			// Only on success: records the set with the server, copies the ring onto the contact
			// and puts it into ContactDataManager in place of the stored entry.
			requestSetHis();
			choiitem.mRingPath = mRingPath;
			choiitem.mRingName = mRingName;
			updateSingleContact(choiitem);
			isSetSucess = true;
		}

		return isSetSucess;
	}

	private void requestSetHis() {
		// The request is queued with no callbacks, so its outcome is ignored; it is skipped when
		// the pool is null.
		SetHisRequest httpRequest = new SetHisRequest("1",
				false, mWorkId, null, null);
		AsyncRequestPool requestManager = MyApplication.getInstance()
				.getRequestPool();
		if (requestManager != null) {
			requestManager.addRequest(httpRequest, null, null, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions index mCurrentList, which is the list the adapter shows, filtered or not.
		if (mCurrentList != null && !mCurrentList.isEmpty()) {
			int size = mCurrentList.size();
			if (position >= 0 && position < size) {
				ContactInfo contactInfo = mCurrentList.get(position);
				mSelectItem = contactInfo;
				askSetContentRing(mSelectItem);
			}
		}
	}

	/**
	 * 询问是否设置联系人铃声
	 */
	private void askSetContentRing(final ContactInfo contactInfo) {
		if (contactInfo != null) {
			String message = String.format("确定给 %s 设置来电铃声吗？",
					contactInfo.mName);
			ConfirmDialog dialog = new ConfirmDialog(mActivity, message, null,
					false);
			dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

				@Override
				public void onClickOk() {

					Intent resultIntent = new Intent();
					Bundle extra = new Bundle();
					// On success the result is RESULT_OK carrying the contact and a statistics
					// event is sent; on failure it is RESULT_FIRST_USER; either way the activity
					// finishes.
					boolean isSetSucess = setSingleContactRing(contactInfo);
					if (isSetSucess) {

						ContactDataManager.getInstance().notifyChanged();

						extra.putSerializable(EXTRA_BUNDLE_NAME, contactInfo);
						resultIntent.putExtra(EXTRA_INTENT_NAME, extra);
						mActivity.setResult(Activity.RESULT_OK, resultIntent);
						StatUtil.onEvent(mActivity,
								"click_set_contacts_success");
						analyseUserOptStat("109", contactInfo.mName);
					} else {
						mActivity.setResult(Activity.RESULT_FIRST_USER,
								resultIntent);
					}
					mActivity.finish();
				}

				@Override
				public void onClickCancel() {

				}
			});

			dialog.show();
		}
	}

	@Override
	public Intent getResultIntent() {

		Intent resultIntent;
		// Once a contact has been tapped the result carries it under "contact"; otherwise the base
		// class decides.
		if (mSelectItem == null) {
			resultIntent = super.getResultIntent();
		} else {
			resultIntent = new Intent();
			resultIntent.putExtra("contact", mSelectItem);
		}

		return resultIntent;
	}

	public void OnSetRingFailed(List<ContactInfo> list) {

	}

	@Override
	public void OnSetRingComplete(final List<ContactInfo> list) {

		// Called on the helper's thread, so the UI work is posted to mHandler.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				dismissWaitDialog();
				ContactListHelper helper = new ContactListHelper(list);
				// 更新下ContactDataManager里面的数据
				updateContactList(helper);
				Intent it = new Intent();
				it.putExtra("contacts", helper);
				mActivity.setResult(Activity.RESULT_OK, it);
				String message = formatText();
				final ResultDialog dialog = new ResultDialog(mActivity,
						message);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// Closes the result dialog after 2 seconds; any dismissal, timed or by touch,
				// finishes the activity and removes the pending message.
				final Handler h = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						dialog.dismiss();
					}
				};
				h.sendEmptyMessageDelayed(0, 2000);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						mActivity.finish();
						h.removeMessages(0);
					}
				});
			}
		});
	}

	/**
	 * Builds the result text: one contact gives its name, more give the first name followed by
	 * "等", and none gives null.
	 */
	private String formatText() {
		String msg = null;
		if (mSelectedList.isEmpty()) {
			msg = null;
		} else {
			final int size = mSelectedList.size();
			if (1 == size) {
				msg = mSelectedList.get(0).mName;
			} else {
				msg = mSelectedList.get(0).mName + "等";
			}
		}
		return msg;
	}

	@SuppressLint("HandlerLeak")
	private void updateContactList(ContactListHelper helper) {
		// The stored list is cast to ArrayList and changed in place; a contact matches a selected
		// one by id, ignoring case.
		ArrayList<ContactInfo> allContactList = (ArrayList<ContactInfo>) ContactDataManager
				.getInstance().getContactList();
		for (ContactInfo contact : allContactList) {
			for (ContactInfo s : mSelectedList) {
				if (contact.getId().equalsIgnoreCase(s.getId())) {
					contact.mRingName = mRingName;
					contact.mRingPath = mRingPath;
				}
			}
		}
		// 更新下联系人管理类
		ContactDataManager.getInstance().setContactList(allContactList);
	}

	@Override
	public void onFilterResult(final List<ContactInfo> list) {

		// A list identical to the adapter's current data is not reposted; a pending MSG_103 is
		// removed so only the newest result is applied.
		List<ContactInfo> originalList = mAdapter == null ? null : mAdapter.getMyListData();
		if (originalList == null || originalList != list) {
			mHandler.removeMessages(MSG_103);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_103, list));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text restores the full list and its initial map instead of running the filter.
		if (mPYInited) {
			String searchText = mEditText.getText().toString();
			if (StringUtils.isEmpty(searchText)) {
				mClearView.setVisibility(View.GONE);
				reinitList();
			} else {
				mEmptyTV.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mClearView.setVisibility(View.VISIBLE);
				mContactFilter.filter(searchText);
			}
		}
	}

	private void reinitList() {
		// mCurrentList now refers to the same list as mContactList, not to a copy.
		mCurrentList = mContactList;
		if (mAdapter == null) {
			mAdapter = new SetRingSpecialAdapter(mActivity, mCurrentList,
					mInitPosMap);
		} else {
			mAdapter.replaceMap(mInitPosMap);
			mAdapter.replaceData(mCurrentList);
		}
		mEmptyTV.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private Runnable mInitPYTask = new Runnable() {

		@Override
		public void run() {

			// Batches go out when i is a nonzero multiple of 10: for 25 contacts the first message
			// holds indices 0–10 (11 items), the second 11–20, and the remainder 21–24 is sent
			// after the loop.
			int total = mContactList.size();
			long startTime = System.currentTimeMillis();
			ArrayList<ContactInfo> buffer = new ArrayList<ContactInfo>(10);
			for (int i = 0; i < total; i++) {
				ContactInfo info = mContactList.get(i);
				// Clears mHasSetRing on every contact before display.
				info.mHasSetRing = false;
				ContactPinyinUtil.fillPinyin(info.mName, info);
				String key = info.mNamePinYinPrefix;
				if (StringUtils.isEmpty(key)) {
					key = "#";
				}
				// Indices refer to the full contact list, so both maps agree until a filter result
				// replaces mPosMap.
				if (!mPosMap.containsKey(key)) {
					mPosMap.put(key, i);
					mInitPosMap.put(key, i);
				}
				buffer.add(info);
				if (i > 0 && i % 10 == 0) {
					mHandler.sendMessage(mHandler.obtainMessage(MSG_101,
							buffer));
					// A new buffer is needed because the message just sent keeps the old one until
					// handleMessage copies it into mCurrentList.
					buffer = new ArrayList<ContactInfo>(10);
				}
			}
			if (!buffer.isEmpty()) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_101,
						buffer));
			}

			long duration = System.currentTimeMillis() - startTime;
			LogUtil.d("XXX", "初始化所有拼音的时间：" + duration);
			// Sent after every MSG_101 on the same handler, so the list is complete before
			// filtering starts.
			mHandler.sendEmptyMessage(MSG_102);
		}
	};

	@Override
	public void onClick(View v) {
		// Clearing the text triggers afterTextChanged, which restores the full list once pinyin is
		// ready.
		if (v == mClearView) {
			mEditText.setText("");
		}
	}

	/**
	 * Statistics extension that carries the contact name.
	 */
	private class ContactExt extends Ext {
		public String contactname;
	}

	// 更新指定的联系人
	private void updateSingleContact(ContactInfo contactInfo) {
		// Puts the given contact in place of the first stored contact with the same id, at the
		// same index, and returns right after the swap; nothing happens when the manager is empty
		// or the id is empty.
		ContactDataManager instance = ContactDataManager.getInstance();
		String id = contactInfo.getId();
		if (!instance.isEmpty() && !StringUtils.isEmpty(id)) {
			for (ContactInfo contact : instance.contacts) {
				String id2 = contact.getId();
				if (id.equals(id2)) {
					int indexOf = instance.contacts.indexOf(contact);
					instance.contacts.remove(contact);
					instance.contacts.add(indexOf, contactInfo);
					return;
				}
			}
		}
	}

	/* 以下是统计相关 */
	private void analyseUserOptStat(String oper, String obj) {
		// Reports only when statistics info was passed in the arguments; the contact name is
		// attached as the extension.
		if (mStatInfo != null) {
			ContactExt ext = new ContactExt();
			ext.contactname = obj;
			mStatInfo.ext = ext;
			// 统计用户操作信息
			StatHelper.getInstance().report(mStatInfo.loc, mStatInfo.locId,
					mStatInfo.locName, mStatInfo.locType, mStatInfo.obj,
					mStatInfo.objtype, oper, mStatInfo.pos, mStatInfo.ext);
		}
	}
}
