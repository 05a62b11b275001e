/*
 * Screen for picking the contacts that receive a given ringtone. The list is filled in batches by
 * InitPinyinTask (messages 101 and 102). Searches go through ContactFilter, whose results return
 * as message 103 and replace the shown list and index positions. Tapping a row asks for
 * confirmation, sets the ringtone for that contact, and finishes the activity with a result.
 * setContentRing instead hands mSelectedList to a SetRingHelper thread, which reports back through
 * OnSetRingComplete.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.SideBar;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.dialog.OverlayTextView;
import com.iflytek.control.dialog.ResultDialog;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.sethisandcheckring.SetHisRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.helper.ContactFilter;
import com.iflytek.ui.helper.ContactFilterListener;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.setring.SetSpecialRingActivity;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactListHelper;
import com.iflytek.utility.PinyinUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.SetRingHelper;
import com.iflytek.utility.SetRingListener;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用来设置某一位联系人的专属铃声
 */
public class SetSpecialRingViewEntity extends BaseViewEntity implements TextWatcher, OnClickListener, OnScrollListener,
													OnItemClickListener, ContactFilterListener, SetRingListener
{
	/**
	 * The full contact list. InitPinyinTask writes pinyin into its entries, and an empty search
	 * restores it as the shown list.
	 */
	List<ContactInfo> mContactList;	//联系人列表数据
	/**
	 * The list currently shown. It grows with each 101 batch, is replaced by filter results, and
	 * is reset to mContactList when the search is cleared.
	 */
	List<ContactInfo>  mCurrentList;
	private List<ContactInfo> mSelectedList = new ArrayList<ContactInfo>();
	
	private EditText  mEditText;		//搜索框
	private View mClearView;			//清除搜索
	SetRingSpecialAdapter mAdapter;
	ListView mListView;
	private SideBar mIndexBar;
	OverlayTextView mTxtOverlay;
	/**
	 * Maps each index prefix to its first position in the shown list. It is rebuilt for every
	 * filter result and refilled from mInitPosMap on reset.
	 */
	Map<String, Integer> mPosMap = new HashMap<String, Integer>();
	/**
	 * First positions in the full list, written only by InitPinyinTask.
	 */
	Map<String, Integer> mInitPosMap = new HashMap<String, Integer>();
	private Handler mHandler;
	private DisapearThread mDisapearThread;
	private ContactFilter mContactFilter;
	int mScrollState;
	private String mRingName;
	private String mRingPath;
	private SetRingHelper mSetHelper;
	protected boolean mIsCreate = false;
	SetSpecialRingActivity mActivity;
	private String mWorkId;
	private ContactInfo mSelectItem = null;
	private View mEmptyTV;
	/**
	 * Until this is set by message 102, afterTextChanged ignores typing.
	 */
	private boolean mPYInited = false;		//标识拼音是否初始化
	
	public static final String EXTRA_INTENT_NAME = "extra_intent_name";
	public static final String EXTRA_BUNDLE_NAME = "extra_bundle_name";

	/** 对联系人信息初始化拼音的任务 */
	private Runnable mInitPYTask = new InitPinyinTask(this);
	
	private StatInfo mStatInfo;

	public SetSpecialRingViewEntity(Context context, Application application, SetSpecialRingActivity activity,
			String ringName, String ringPath, List<ContactInfo> contactList, boolean iscreate, String workId) 
	{
		super(context, application, activity);
		this.mRingName = ringName;
		this.mRingPath = ringPath;
		this.mContactList = contactList;
		// Starts empty and is filled only as pinyin batches arrive.
		mCurrentList = new ArrayList<ContactInfo>(mContactList.size());
		mContactFilter = new ContactFilter(mContactList, this);
		this.mIsCreate = iscreate;
		this.mActivity = activity;
		mWorkId = workId;
		
		// Starts at construction, so batches can arrive before createView has made the list view.
		CacheForEverHelper.runAsync(mInitPYTask);
	}

	@Override
	protected void handleOtherUIMessage(Message msg)
	{
		switch (msg.what)
		{
		case 101: //初始化姓名拼音的最小批次
		{
			List<ContactInfo> data = (List<ContactInfo>) msg.obj;
			// Batches are appended even without a list view, so none are lost before the view
			// exists.
			mCurrentList.addAll(data);
			//该消息携带的是部分投放的数据，非完整的拼音信息
			if (mListView == null)
			{
				break;
			}
			
			//listview存在，就使用数据初始化
			if (mAdapter == null) 
			{
				// The adapter gets the same mCurrentList that later batches append to, which is
				// why those batches only call notifyDataSetChanged.
				mAdapter = new SetRingSpecialAdapter(mContext, mCurrentList, mPosMap);
				mListView.setAdapter(mAdapter);
			}
			//仅刷新数据
			else 
			{
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
		case 102://初始化姓名拼音完成
		{
			mPYInited = true;
			
			// Text typed while pinyin was loading was ignored, so the current search text, even an
			// empty one, is filtered now.
			String search = mEditText.getText().toString();
			mContactFilter.filter(search);
			
			if(StringUtils.isEmpty(search))
			 {
				 mClearView.setVisibility(View.GONE);
			 }
			 else
			 {
				 mClearView.setVisibility(View.VISIBLE);
			 }
			break;
		}
		
		case 103://过滤结果
		{
			final List<ContactInfo> data = (List<ContactInfo>) msg.obj;
			
			//结果为空，显示指示TextView
			if (data.isEmpty()) 
			{
				mEmptyTV.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			//结果不为空，显示搜索结果列表
			else 
			{
				int size = data.size();
				// Positions are recomputed against the filtered list. For example, results [Bob,
				// Bill, Cat] give B→0 and C→2.
				mPosMap.clear();
				
				//索引拼音收集
				for (int i = 0; i < size; i++) 
				{
					String sort = data.get(i).mNamePinYinPrefix;
					
					//索引拼音为空,为#标注
					if (StringUtils.isEmpty(sort)) 
					{
						sort = "#";
					}
					
					if (!mPosMap.containsKey(sort))
					{
						mPosMap.put(sort, i);
					}
				}
				
				// mPosMap is already updated at this point; the list swap and the scroll back to
				// the top run as a later task on mHandler.
				mHandler.post(new Runnable()
				{
					
					@Override
					public void run()
					{
						mCurrentList = data;
						mAdapter.replaceData(mCurrentList);
						mListView.setSelection(0);
					}
				});
			}
			
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 设置分析统计参数
	 * */
	public void setAnalyseParam(StatInfo info)
	{
		// A null info leaves the previous mStatInfo in place. mStatInfo is the caller's own
		// object, so its loc gets the suffix, and it gets the suffix again on each call.
		if (info != null)
		{
			mStatInfo = info;
			mStatInfo.loc = info.loc + "|指定联系人来电";
		}
	}
	
	@Override
	public void onDestroy()
	{
		if (mTxtOverlay != null)
		{
			mTxtOverlay.remove();
		}
		
		super.onDestroy();
		// Stops the filter after the base class has torn down.
		mContactFilter.quit();
	}

	@Override
	public void onTimeout(WaitDialog dialog, int nWhichOne)
	{
		
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Request id 0 matches the last argument that setContentRing passes to showWaitDialog.
		// Cancelling sets the helper's stop flag and drops the reference to it.
		int nWhichOne = ((WaitDialog) dialog).requestId;
		switch (nWhichOne)
		{
		case 0: //设置手机铃声 
			if (mSetHelper != null)
			{
				mSetHelper.stopRequested = true;
				mSetHelper = null;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected View createView()
	{
		// The layout is inflated through the application instance, not the activity.
		View root = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.set_special_ring_layout, null);
		mListView = (ListView) root.findViewById(R.id.contact_list);
		mIndexBar = (SideBar) root.findViewById(R.id.sideBar);
		
		mEditText = (EditText) root.findViewById(R.id.edit);
		mClearView = root.findViewById(R.id.clear_edit);
		mEmptyTV = root.findViewById(R.id.search_result_empty_tv);
		
		mEditText.addTextChangedListener(this);
		mClearView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);

		// The side bar scrolls mListView, and its letter shows in the same overlay that onScroll
		// updates.
		mIndexBar.bind(mContext, mListView);
		mTxtOverlay = new OverlayTextView(mContext);
		// The side bar shares mTxtOverlay, which is also the one scrolling updates.
		mIndexBar.setTextView(mTxtOverlay.textView);
		mHandler = new Handler();
		mDisapearThread = new DisapearThread(this);
		mListView.setOnScrollListener(this);

		return root;
	}
	
	@Override
	public CharSequence getTitle()
	{
		return "联系人";
	}
	
	@Override
	public String getMenuTip() 
	{
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}
	
	/**
	 * An empty selection only shows a toast. Otherwise a fresh SetRingHelper is set up with this
	 * entity as listener and runs on its own thread, and the wait dialog with id 0 is shown either
	 * way.
	 */
	public void setContentRing()
	{
		if (mSelectedList.isEmpty())
		{
			toast("你还没有选择联系人");
		}
		else
		{
			mSetHelper = null;
			mSetHelper = new SetRingHelper();
			SetRingHelper helper = mSetHelper;
			//启动后台线程批量设置联系人铃声
			if (!helper.running && mContext != null && mSelectedList != null && !mSelectedList.isEmpty())
			{
				helper.listener = this;
				helper.ringPath = mRingPath;
				helper.ringName = mRingName;
				helper.stopRequested = false;
				helper.running = true;
				helper.context = mContext;
				helper.contacts = mSelectedList;
				helper.thread = new Thread(helper);
				helper.thread.start();
			}

			showWaitDialog(-1, true, 0);
		}
	}
	
	/**
	 * 设置联系人铃声
	 * @param aInfo - 设置来电铃声的联系人
	 */
	public boolean setSingleContactRing(ContactInfo aInfo) 
	{
		boolean success = false;
		
		// The last argument tells RingSetUtil whether a certain package is installed. On success,
		// a history request is sent, the contact object gets the new ring path and name, and it
		// replaces its entry in the shared contact list.
		if (RingSetUtil.setContactRing(mContext, mRingPath, mRingName, aInfo.getId(), AppUtil.isAppInstalled(mActivity, "com.ali.money.shield")))
		{
			requestSetHis();
			aInfo.mRingPath = mRingPath;
			aInfo.mRingName = mRingName;
			success = true;
			updateSingleContact(aInfo);
		}
		else
		{
			success = false;
		}
		
		return success;
	}

	private void requestSetHis()
	{
		SetHisRequest request = new SetHisRequest("1", false, mWorkId , null, null);
		RequestQueue rq = MyApplication.getInstance().getThreadPool();
		// If there is no thread pool, the history request is skipped without error.
		if (rq != null)
		{
			rq.add(request, null, null, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (mCurrentList != null && !mCurrentList.isEmpty())
		{
			int length = mCurrentList.size();
			// The position is checked against mCurrentList because filtering can replace the list
			// between layout and click.
			if (position >= 0 && position < length)
			{
				mSelectItem = mCurrentList.get(position);
				askSetContentRing(mSelectItem);
			}
		}
	}
	
	private void askSetContentRing(final ContactInfo aInfo)
	{
		if (null == aInfo)
		{
			return;
		}
		
		String content = String.format("确定给 %s 设置来电铃声吗？", aInfo.mName);
		ConfirmDialog3 confirmDialog = new ConfirmDialog3(mContext, content, null, false);
		confirmDialog.setListener(new ConfirmListener()
		{
			@Override
			public void onClickOk()
			{
				// The activity finishes on either outcome. Success returns RESULT_OK with the
				// contact in a bundle under EXTRA_BUNDLE_NAME, wrapped in the EXTRA_INTENT_NAME
				// extra; failure returns RESULT_FIRST_USER with an empty intent.
				Intent data = new Intent();
				Bundle b = new Bundle();
				if (setSingleContactRing(aInfo))
				{
					//更新联系人信息
					ContactDataManager.getInstance().refresh();
					
					b.putSerializable(EXTRA_BUNDLE_NAME, aInfo);
					data.putExtra(EXTRA_INTENT_NAME, b);
					mActivity.setResult(Activity.RESULT_OK, data);
					
					FlowerCollector.onEvent(mContext, "click_set_contacts_success");
					analyseUserOptStat("109", aInfo.mName);		
				}
				else 
				{
					mActivity.setResult(Activity.RESULT_FIRST_USER, data);
				}
				mActivity.finish();
			}
			
			@Override
			public void onClickCancel()
			{
				//什么也不干
				
			}
		});
		confirmDialog.show();
	}
	
	@Override
	public Intent getResultIntent()
	{
		Intent resultIntent = null;
		
		// Until a row has been tapped, the base class supplies the result intent.
		if (mSelectItem == null)
		{
			resultIntent = super.getResultIntent();
		}
		else
		{
			resultIntent = new Intent();
			resultIntent.putExtra("contact", mSelectItem);
		}
		
		return resultIntent;
	}
	
	public void OnSetRingFailed(List<ContactInfo> listContacts)
	{
		
	}

	@Override
	public void OnSetRingComplete(final List<ContactInfo> listContacts)
	{
		// The whole completion is posted to mUIHandler, so the dialog and activity calls run on
		// its thread, whichever thread the helper reports from.
		mUIHandler.postEvent(new Runnable()
		{
			
			@Override
			public void run()
			{
				 dismissWaitDialog();
				 
				 ContactListHelper t = new ContactListHelper(listContacts);
				 updateContactList(t);
				 Intent data = new Intent();
				 data.putExtra("contacts", t);
				 
				 mActivity.setResult(Activity.RESULT_OK, data);
				 
				 String content = formatText();
				 
				 final ResultDialog resultDialog = new ResultDialog(mContext, content);
				 resultDialog.setCanceledOnTouchOutside(true);
				 resultDialog.show();

				 final Handler handler = new Handler()
				 {
					 @Override
					 public void handleMessage(Message msg)
					 {
						 super.handleMessage(msg);
						 resultDialog.dismiss();
					 }
				 };
				 // The result dialog closes itself after 2000 ms. Its dismiss listener finishes
				 // the activity and removes the pending message, so a manual dismiss leaves
				 // nothing queued.
				 handler.sendEmptyMessageDelayed(0, 2000);
				 
				 resultDialog.setOnDismissListener(new OnDismissListener()
				 {
					@Override
					public void onDismiss(DialogInterface di)
					{
						mActivity.finish();
						handler.removeMessages(0);
					}
				 });
			}
		});
		
	}
	
	/**
	 * Returns null for an empty selection, the name for one contact, and the first name plus "等"
	 * for more, e.g. [Ann, Bo] gives "Ann等".
	 */
	final String formatText()
	{
		String contentText = null;
		
		if (mSelectedList.isEmpty())
		{
			
		}
		else if (1 == mSelectedList.size())
		{
			contentText = mSelectedList.get(0).mName;
		}
		else
		{
			contentText = mSelectedList.get(0).mName + "等";
		}
		
		return contentText;
	}
	
	@SuppressLint("HandlerLeak")
	final void updateContactList(ContactListHelper ringContacts)
	{
	    // The cast requires the manager's contactList to be an ArrayList.
	    ArrayList<ContactInfo> totalList = (ArrayList<ContactInfo>) ContactDataManager.getInstance().contactList;
  
	    // Compares every shared contact with every selected one, matching ids case-insensitively,
	    // and copies the ring name and path onto matches.
	    for (ContactInfo info : totalList)
	    {
	        for (ContactInfo s : mSelectedList)
	        {
	            if (info.getId().equalsIgnoreCase(s.getId()))
	            {
	                info.mRingName = mRingName;
	                info.mRingPath = mRingPath;
	            }
	        }
	    }
	    
	    ContactDataManager.getInstance().setContactList(totalList);
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    	// While the side bar is selecting, the scroll comes from it, so only its flag is reset and
    	// the overlay keeps the side bar's letter.
    	if (mIndexBar != null && mIndexBar.selecting)
    	{
    		mIndexBar.setSelect(false);
    	}
    	else
    	{
    		// 根据首个可见项显示索引字母
    		try
    		{
    			if (null != mCurrentList && mCurrentList.size() > 0 && firstVisibleItem < mCurrentList.size())
    			{
    				// Shows the upper-cased first pinyin letter of the first visible name. Any
    				// exception, such as charAt on an empty string, is only printed.
    				char ch = PinyinUtils.getPinyin(mCurrentList.get(firstVisibleItem).mName)
    						.toUpperCase(Locale.getDefault()).charAt(0);
    				mTxtOverlay.setText(String.valueOf(ch));
    				
    				mIndexBar.setSelectIndexByChar(ch);
    			}
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		mScrollState = scrollState;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			// Removing first keeps only one pending hide task, which runs 1000 ms after the last
			// time scrolling stopped.
			mHandler.removeCallbacks(mDisapearThread);
			mHandler.postDelayed(mDisapearThread, 1000);
		}
		else
		{
			mTxtOverlay.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onFilterResult(List<ContactInfo> results)
	{
		List<ContactInfo> current = mAdapter.getMyListData();
		// Skips the update when the adapter already holds this very list object (checked by
		// identity). Dropping queued 103 messages means only the newest result is applied.
		if (current == null || (current != results))
		{
			mUIHandler.removeMessages(103);
			mUIHandler.sendMessage(mUIHandler.obtainMessage(103, results));
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (!mPYInited)
		{
			return;
		}
		
		String text = mEditText.getText().toString();
		
		// An empty search restores the full list. Any other text makes sure the list, not the
		// empty notice, is visible before filtering.
		if (StringUtils.isEmpty(text))
		{
			mClearView.setVisibility(View.GONE);
			reinitList();
		}
		else
		{
			mEmptyTV.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mClearView.setVisibility(View.VISIBLE);
			mContactFilter.filter(text);
		}
	}

	private void reinitList()
	{
		mCurrentList = mContactList;
		
		if (mAdapter == null) 
		{
			// A new adapter gets mInitPosMap directly. An existing one has mPosMap refilled from
			// mInitPosMap so the index matches the full list again.
			mAdapter = new SetRingSpecialAdapter(mContext, mCurrentList, mInitPosMap);
		}
		else 
		{
			mPosMap.clear();
			mPosMap.putAll(mInitPosMap);
			mAdapter.replaceMap(mPosMap);
			mAdapter.replaceData(mCurrentList);
		}
		
		mEmptyTV.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
	}

	@Override
	public void onClick(View v)
	{
		if (v == mClearView)
		{
			// Setting empty text fires afterTextChanged, which restores the full list.
			mEditText.setText("");
		}
	}
	
	/**
	 * 将单个同步之后的联系人信息保存
	 */
	private void updateSingleContact(ContactInfo info) 
	{
		ContactDataManager mgr = ContactDataManager.getInstance();
		String id = info.getId();
		
		// Does nothing if the shared list is empty or the contact has no id.
		if (mgr.isEmpty() || StringUtils.isEmpty(id))
		{
			return;
		}
		
		for (ContactInfo contact : mgr.contactList)
		{
			if (id.equals(contact.getId()))
			{
				// The first match is replaced at the same index, and the method returns at once,
				// so the loop never continues over the list it just changed.
				int index = mgr.contactList.indexOf(contact);
				mgr.contactList.remove(contact);
				mgr.contactList.add(index, info);
				return;
			}
		}
	}
	
	final void analyseUserOptStat(String operation, String ext)
	{
		if (mStatInfo != null)
		{
			// Each call replaces mStatInfo.ext with a new payload holding the contact name.
			// Without stat info, nothing is recorded.
			ContactExt exts = new ContactExt();
			exts.contactname = ext;
			mStatInfo.ext = exts;
			
			StatHelper.getInstance().statUserOpt(mStatInfo.loc, mStatInfo.locId, mStatInfo.locName, mStatInfo.locType,
					mStatInfo.obj, mStatInfo.objtype, operation, mStatInfo.pos, mStatInfo.ext);
		}
	}
}
