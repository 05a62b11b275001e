/*
 * Lets the user pick phone numbers from their contacts for the no-disturb white list, shown as one
 * row per number, and returns the picks to the calling activity. createView wires the views and
 * calls initContact, which fills mContactList from cached contacts or from a phone fetch, then
 * runs InitPinyinTask off the UI thread. That task indexes numbers, preselects rows already on the
 * white list, computes letter positions and streams rows in batches to handleMessage, which
 * appends them to mCurrentList behind the adapter. Typing goes through ContactFilter, with results
 * returning via onFilterResult and message -102, while taps keep mSelected and mSelMap in step
 * until OK sends mSelMap back.
 */
package com.iflytek.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.SideBar;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.HelpDialog;
import com.iflytek.control.dialog.OverlayTextView;
import com.iflytek.control.dialog.TipDismissListener;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.NoDisturbSettingsActivity;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.fragment.adapter.SilenceContactAdapter;
import com.iflytek.ui.helper.ContactFilter;
import com.iflytek.ui.helper.ContactFilterHandler;
import com.iflytek.ui.helper.FilterResultListener;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactsFetchListener;
import com.iflytek.utility.ContactsFetcher;
import com.iflytek.utility.PinyinUtils;
import com.iflytek.utility.SingleNumContactInfo;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectSilenceContactFragment extends BaseFragment
  implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FilterResultListener<SingleNumContactInfo>
{
  SilenceContactAdapter mAdapter;
  private View mBackIV;
  private View mClearView;
  /**
   * Built over mContactList with this fragment as result listener, so filter results arrive in
   * onFilterResult.
   */
  ContactFilter<SingleNumContactInfo> mContactFilter;
  /**
   * Full list, one entry per number; its indices are the keys of mSelMap and the values in
   * mNumberIndexMap.
   */
  List<SingleNumContactInfo> mContactList;
  /**
   * Rows on screen: a separate list filled batch by batch while loading, the mContactList object
   * itself after the filter is cleared, or the filter's result list while filtering.
   */
  List<SingleNumContactInfo> mCurrentList;
  /**
   * Posted to hide the letter overlay one second after scrolling stops.
   */
  private DisapearThread mDisapearThread;
  private EditText mEditText;
  private View mEmptyTV;
  private SideBar mIndexBar;
  ListView mListView;
  private TextView mOKTV;
  /**
   * Last state from onScrollStateChanged; 0 means the list is idle.
   */
  int mScrollState;
  private TextView mTitleTV;
  OverlayTextView mTxtOverlay;
  /**
   * Run through CacheForEverHelper.runAsync once mContactList and an empty mCurrentList are ready.
   */
  Runnable mInitPYTask = new InitPinyinTask(this);
  /**
   * Codes handled in handleMessage: -100 a batch of rows, -101 the final batch, -102 a filter
   * result, -103 and -104 whether the saved white list was empty.
   */
  private final int INIT_ONE_GROUP_CONTACTS = -100;
  private final int INIT_LAST_GROUP_CONTACTS = -101;
  private final int FILTER_CONTACTS_COMPLETE = -102;
  private final int SHOW_OK_BUTTON_FALSE = -103;
  private final int SHOW_OK_BUTTON_TRUE = -104;
  /**
   * First full-list row index for each pinyin prefix, "#" when there is none; handed back to the
   * adapter when the search text is cleared.
   */
  Map<String, Integer> mInitPosMap = new HashMap();
  /**
   * Same kind of map for the rows on screen; rebuilt for each filter result and shared with the
   * adapter by reference.
   */
  Map<String, Integer> mPosMap = new HashMap();
  /**
   * Until true, afterTextChanged does not filter, since rows lack their pinyin fields before
   * InitPinyinTask fills them.
   */
  boolean mPYInited = false;
  /**
   * Selected numbers keyed by the mContactList index of the first row with that number; each value
   * holds the number and every name for it joined with "/".
   */
  HashMap<Integer, SingleNumContactInfo> mSelMap = new HashMap();
  /**
   * Number to every mContactList index holding it, in ascending order; filled by InitPinyinTask.
   */
  HashMap<String, ArrayList<Integer>> mNumberIndexMap = new HashMap();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Created here so initContact and the fetch callback, both reached after onCreate, can add
    // into it.
    this.mContactList = new ArrayList();
  }

  @Override
  protected void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    default:
      return;
    // A batch from InitPinyinTask: the first creates the adapter over mCurrentList, and later ones
    // only notify, because the adapter holds that same list object.
    case -100:
      this.mCurrentList.addAll((List)msg.obj);
      if (this.mListView != null)
      {
        if (this.mAdapter == null)
        {
          this.mAdapter = new SilenceContactAdapter(this.mActivity, this.mCurrentList, this.mPosMap);
          this.mListView.setAdapter(this.mAdapter);
          return;
        }
        this.mAdapter.notifyDataSetChanged();
      }
      return;
    // Final batch; closes the dialog shown by showWaitDialog in initContact and lets filtering
    // start.
    case -101:
      dismissWaitDialog();
      this.mPYInited = true;
      this.mCurrentList.addAll((List)msg.obj);
      if (this.mAdapter == null)
      {
        this.mAdapter = new SilenceContactAdapter(this.mActivity, this.mCurrentList, this.mPosMap);
        this.mListView.setAdapter(this.mAdapter);
        return;
      }
      this.mAdapter.notifyDataSetChanged();
      return;
    // Filter result: an empty list shows the empty text in place of the list; otherwise positions
    // are recounted for the filtered order, e.g. prefixes B, B, C give B to 0 and C to 2, and
    // ShowFilteredListRunnable swaps the list in.
    case -102:
      List localList = (List)msg.obj;
      if (localList.isEmpty())
      {
        this.mEmptyTV.setVisibility(View.VISIBLE);
        this.mListView.setVisibility(View.GONE);
        return;
      }
      int i = localList.size();
      this.mPosMap.clear();
      for (int j = 0; j < i; j++)
      {
        String str = ((SingleNumContactInfo)localList.get(j)).mNamePinYinPrefix;
        if (StringUtils.isEmpty(str))
          str = "#";
        if (!this.mPosMap.containsKey(str))
          this.mPosMap.put(str, j);
      }
      this.mHandler.post(new ShowFilteredListRunnable(this, localList));
      return;
    case -103:
      if (this.mOKTV != null);
      return;
    // The saved white list already has numbers, so OK is shown.
    case -104:
      if (this.mOKTV != null)
        this.mOKTV.setVisibility(View.VISIBLE);
      return;
    }
  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View localView = inflater.inflate(R.layout.silence_contact_layout, null);
    this.mListView = ((ListView)localView.findViewById(R.id.contact_list));
    this.mIndexBar = ((SideBar)localView.findViewById(R.id.sideBar));
    this.mEditText = ((EditText)localView.findViewById(R.id.edit));
    this.mClearView = localView.findViewById(R.id.clear_edit);
    this.mEmptyTV = localView.findViewById(R.id.search_result_empty_tv);
    this.mBackIV = localView.findViewById(R.id.mp_back);
    this.mOKTV = ((TextView)localView.findViewById(R.id.diy));
    this.mOKTV.setVisibility(View.VISIBLE);
    this.mTitleTV = ((TextView)localView.findViewById(R.id.mp_title));
    this.mOKTV.setText("确定");
    this.mTitleTV.setText("请选择联系人");
    this.mEditText.addTextChangedListener(this);
    this.mListView.setOnItemClickListener(this);
    this.mBackIV.setOnClickListener(this);
    this.mOKTV.setOnClickListener(this);
    this.mClearView.setOnClickListener(this);
    // The overlay shows the current letter; the side bar writes into its text view and scrolls the
    // bound list.
    this.mTxtOverlay = new OverlayTextView(this.mActivity);
    this.mIndexBar.bind(this.mActivity, this.mListView);
    this.mIndexBar.setTextView(this.mTxtOverlay.textView);
    this.mDisapearThread = new DisapearThread(this);
    this.mOKTV.setVisibility(View.VISIBLE);
    this.mListView.setOnScrollListener(this);
    // Called last so every view and listener exists before loading messages arrive.
    initContact();
    return localView;
  }

  private void initContact()
  {
    ContactDataManager localContactDataManager = ContactDataManager.getInstance();
    int i;
    // No cached contacts means a fetch from the phone, preceded by a help tip when permission is
    // missing.
    if ((localContactDataManager.contacts == null) || (localContactDataManager.contacts.isEmpty()))
      i = 1;
    else
      i = 0;
    if (i != 0)
    {
      ContactDataManager.getInstance();
      if (ContactDataManager.checkPermission(this.mActivity))
      {
        getContactInfo();
        return;
      }
      // The tip does not block; when it is dismissed PermissionTipDismissListener starts the
      // fetch.
      HelpDialog localHelpDialog = new HelpDialog(this.mActivity, null, getString(R.string.contact_permission_tip), false);
      localHelpDialog.dismissListener = new PermissionTipDismissListener(this);
      localHelpDialog.show();
      return;
    }
    // Cached path: flatten to one row per number, build the filter, and start the pinyin task; the
    // wait dialog is closed by message -101.
    this.mContactList.addAll(toSingleNumContacts(ContactDataManager.getInstance().contacts));
    this.mContactFilter = new ContactFilter<SingleNumContactInfo>(this.mContactList, this);
    // Kept separate from mContactList and empty so -100 batches can be appended without
    // duplicating rows.
    this.mCurrentList = new ArrayList(this.mContactList.size());
    CacheForEverHelper.runAsync(this.mInitPYTask);
    showWaitDialog(false, -1, -1);
  }

  /**
   * One entry per number of each cached contact, so that a contact with two numbers can be let
   * through by either.
   */
  private static List<SingleNumContactInfo> toSingleNumContacts(List<ContactInfo> contacts)
  {
    List<SingleNumContactInfo> result = new ArrayList<SingleNumContactInfo>();
    for (ContactInfo contact : contacts)
    {
      // Single-number entries pass through as the same objects, so flags set on them also change
      // the cached contacts.
      if (contact instanceof SingleNumContactInfo)
      {
        result.add((SingleNumContactInfo) contact);
        continue;
      }
      // A contact without a number list adds no rows; one with numbers a and b adds two rows
      // sharing its name and pinyin fields.
      List<String> numbers = contact.getUserNumbers();
      if (numbers == null)
        continue;
      for (String number : numbers)
      {
        SingleNumContactInfo single = new SingleNumContactInfo();
        single.mName = contact.mName;
        single.mFullPinYin = contact.mFullPinYin;
        single.mNamePinYinPrefix = contact.mNamePinYinPrefix;
        single.mWordPinYinPrefix = contact.mWordPinYinPrefix;
        single.mNumber = number;
        result.add(single);
      }
    }
    return result;
  }

  /**
   * Fetches single-number contacts behind a cancellable wait dialog; ContactsFetchResultListener
   * delivers the list on the UI thread, and cancelling sets the fetcher's cancelled flag.
   */
  final void getContactInfo()
  {
    ContactsFetcher localContactsFetcher = new ContactsFetcher();
    WaitDialog localWaitDialog = new WaitDialog(this.mActivity, -1);
    localContactsFetcher.fetchContacts(this.mActivity, true, new ContactsFetchResultListener(this, localWaitDialog));
    localWaitDialog.setOnCancelListener(new WaitDialogCancelListener(this, localContactsFetcher));
    localWaitDialog.show();
  }

  /**
   * Toggles the tapped row, then copies the new state to every row sharing its number through
   * mNumberIndexMap, so mSelMap keeps one merged entry per selected number.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position <= this.mCurrentList.size())
    {
      SingleNumContactInfo localSingleNumContactInfo = this.mCurrentList.get(position);
      localSingleNumContactInfo.mSelected = !localSingleNumContactInfo.mSelected;
      if (localSingleNumContactInfo.mSelected)
      {
        this.mOKTV.setVisibility(View.VISIBLE);
        // Replaces the entries of all rows with this number by one merged entry.
        updateSelMapValue(localSingleNumContactInfo);
      }
      else
      {
        // The map is keyed by the mContactList index, which while filtering differs from the
        // position in mCurrentList.
        this.mSelMap.remove(Integer.valueOf(this.mContactList.indexOf(localSingleNumContactInfo)));
      }
      if ((this.mNumberIndexMap != null) && (this.mNumberIndexMap.containsKey(localSingleNumContactInfo.mNumber)))
      {
        ArrayList<Integer> localArrayList = this.mNumberIndexMap.get(localSingleNumContactInfo.mNumber);
        // The merged entry sits at the first index for the number, which can differ from the
        // tapped row's index, so that key is removed as well.
        if ((!localSingleNumContactInfo.mSelected) && (!localArrayList.isEmpty()))
          this.mSelMap.remove(localArrayList.get(0));
        Iterator<Integer> localIterator = localArrayList.iterator();
        while (localIterator.hasNext())
          this.mContactList.get(localIterator.next()).mSelected = localSingleNumContactInfo.mSelected;
      }
    }
    if (this.mAdapter != null)
      this.mAdapter.notifyDataSetChanged();
  }

  /**
   * Merges all rows of a number into one entry: indices 3 and 7 named Li and Wang give "Li/Wang"
   * under key 3, after removing keys 3 and 7.
   */
  private void updateSelMapValue(SingleNumContactInfo contact)
  {
    if ((this.mNumberIndexMap != null) && (this.mNumberIndexMap.containsKey(contact.mNumber)))
    {
      ArrayList<Integer> localArrayList = this.mNumberIndexMap.get(contact.mNumber);
      if ((localArrayList != null) && (!localArrayList.isEmpty()))
      {
        SingleNumContactInfo localSingleNumContactInfo = new SingleNumContactInfo();
        localSingleNumContactInfo.mNumber = contact.mNumber;
        int i = localArrayList.size();
        String str = "";
        for (int j = 0; j < localArrayList.size(); j++)
        {
          int k = localArrayList.get(j).intValue();
          str = str + this.mContactList.get(k).mName;
          if (j < i - 1)
            str = str + "/";
          this.mSelMap.remove(Integer.valueOf(k));
        }
        localSingleNumContactInfo.mName = str;
        this.mSelMap.put(localArrayList.get(0), localSingleNumContactInfo);
      }
    }
  }

  /**
   * Back closes without a result, OK returns the selection, and clear empties the box, which
   * triggers afterTextChanged and restores the full list.
   */
  @Override
  public void onClick(View view)
  {
    if (view == this.mBackIV)
      this.mActivity.finish();
    else if (view == this.mOKTV)
      finishFragment();
    else if (view == this.mClearView)
      this.mEditText.setText("");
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
  public void afterTextChanged(Editable s)
  {
    String str = this.mEditText.getText().toString();
    // The clear button is shown only while there is text.
    if (StringUtils.isEmpty(str))
      this.mClearView.setVisibility(View.GONE);
    else
      this.mClearView.setVisibility(View.VISIBLE);
    if (this.mPYInited)
    {
      if (StringUtils.isEmpty(str))
      {
        this.mClearView.setVisibility(View.GONE);
        reinitList();
        return;
      }
      this.mEmptyTV.setVisibility(View.GONE);
      this.mListView.setVisibility(View.VISIBLE);
      this.mClearView.setVisibility(View.VISIBLE);
      // The filter's handler is created lazily on the filter's looper; the upper-cased, trimmed
      // query goes to it as message 100, and results return through onFilterResult.
      ContactFilter localContactFilter = this.mContactFilter;
      if (localContactFilter.filterHandler == null)
        localContactFilter.filterHandler = new ContactFilterHandler(localContactFilter, localContactFilter.getLooper());
      if (StringUtils.isEmpty(str))
      {
        localContactFilter.resultListener.onFilterResult(localContactFilter.originalList);
        return;
      }
      String str2 = str.toUpperCase().trim();
      Message localMessage = localContactFilter.filterHandler.obtainMessage(100, str2);
      localContactFilter.filterHandler.sendMessage(localMessage);
    }
  }

  /**
   * Shows the full list again: mCurrentList becomes mContactList itself, and the adapter gets
   * mInitPosMap because filter results have overwritten mPosMap.
   */
  private void reinitList()
  {
    if (this.mContactList != null)
    {
      this.mCurrentList = this.mContactList;
      if (this.mAdapter == null)
      {
        this.mAdapter = new SilenceContactAdapter(this.mActivity, this.mCurrentList, this.mInitPosMap);
      }
      else
      {
        this.mAdapter.indexMap = this.mInitPosMap;
        this.mAdapter.setData(this.mCurrentList);
      }
      this.mEmptyTV.setVisibility(View.GONE);
      this.mListView.setVisibility(View.VISIBLE);
      this.mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    this.mScrollState = scrollState;
    // Idle restarts the one-second hide timer, with removeCallbacks stopping earlier timers; any
    // other state shows the overlay.
    if (this.mScrollState == 0)
    {
      this.mHandler.removeCallbacks(this.mDisapearThread);
      this.mHandler.postDelayed(this.mDisapearThread, 1000L);
      return;
    }
    this.mTxtOverlay.setVisibility(View.VISIBLE);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // When the side bar drove the scroll, only its selecting flag is cleared, so the bar's chosen
    // letter is not overwritten.
    if ((this.mIndexBar != null) && (this.mIndexBar.selecting))
    {
      this.mIndexBar.setSelect(false);
    }
    else if ((this.mCurrentList != null) && (this.mCurrentList.size() > 0) && (firstVisibleItem < this.mCurrentList.size()))
    {
      // Uppercases the first pinyin letter of the first visible row's name and shows it in the
      // overlay and on the side bar.
      char c = PinyinUtils.getPinyin(this.mCurrentList.get(firstVisibleItem).mName).toUpperCase(Locale.getDefault()).charAt(0);
      this.mTxtOverlay.setText(String.valueOf(c));
      this.mIndexBar.setSelectIndexByChar(c);
    }
  }

  /**
   * Clears every row's mSelected; in the cached path rows can be the ContactDataManager objects
   * themselves, so flags would otherwise remain on later visits.
   */
  private void recordData()
  {
    if ((this.mContactList != null) && (!this.mContactList.isEmpty()))
    {
      Iterator<SingleNumContactInfo> localIterator = this.mContactList.iterator();
      while (localIterator.hasNext())
        localIterator.next().mSelected = false;
    }
    if (this.mAdapter != null)
      this.mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroy()
  {
    if (this.mTxtOverlay != null)
      this.mTxtOverlay.remove();
    recordData();
    super.onDestroy();
  }

  /**
   * Returns mSelMap as the WHITE_LIST extra with result code -1 (RESULT_OK); the stat event is
   * recorded only when something was selected.
   */
  private void finishFragment()
  {
    Intent localIntent = new Intent(this.mActivity, NoDisturbSettingsActivity.class);
    localIntent.putExtra("WHITE_LIST", this.mSelMap);
    this.mActivity.setResult(-1, localIntent);
    this.mActivity.finish();
    if ((this.mSelMap != null) && (this.mSelMap.size() > 0))
      StatHelper.getInstance().recordEvent("3", null, null, null, null);
  }

  @Override
  public void onFilterResult(List<SingleNumContactInfo> result)
  {
    // Skips a result that is already the adapter's list; otherwise drops any pending older result
    // so that only the latest is posted as -102.
    if ((this.mAdapter.dataList == null) || (this.mAdapter.dataList != result))
    {
      this.mHandler.removeMessages(-102);
      this.mHandler.sendMessage(this.mHandler.obtainMessage(-102, result));
    }
  }

  /**
   * Builds the indexes and preselection over mContactList off the UI thread, then streams the rows
   * to the handler.
   */
  static class InitPinyinTask
    implements Runnable
  {
    final SelectSilenceContactFragment fragment;

    InitPinyinTask(SelectSilenceContactFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void run()
    {
      int i = this.fragment.mContactList.size();
      PhoneNoDisturb localPhoneNoDisturb = MyApplication.getInstance().getPhoneNoDisturb();
      int j;
      if ((localPhoneNoDisturb.mWhiteMap == null) || (localPhoneNoDisturb.mWhiteMap.isEmpty()))
        j = 1;
      else
        j = 0;
      // Tells the UI whether the saved white list is empty, which also decides whether rows are
      // checked against it below.
      if (j != 0)
        this.fragment.mHandler.sendEmptyMessage(-103);
      else
        this.fragment.mHandler.sendEmptyMessage(-104);
      List<SingleNumContactInfo> localGroup = new ArrayList(10);
      for (int m = 0; m < i; m++)
      {
        SingleNumContactInfo localSingleNumContactInfo = this.fragment.mContactList.get(m);
        ArrayList<Integer> localIndexList = null;
        // Appends index m to this number's list, so every list stays in ascending order.
        if (this.fragment.mNumberIndexMap.containsKey(localSingleNumContactInfo.mNumber))
          localIndexList = this.fragment.mNumberIndexMap.get(localSingleNumContactInfo.mNumber);
        if (localIndexList == null)
          localIndexList = new ArrayList();
        localIndexList.add(Integer.valueOf(m));
        this.fragment.mNumberIndexMap.put(localSingleNumContactInfo.mNumber, localIndexList);
        if (j == 0)
        {
          // Preselects white-listed rows; a later row with a number already seen joins the entry
          // at the first index, e.g. indices 2 and 5 named A and B give "A/B" under key 2.
          if (localPhoneNoDisturb.mWhiteMap.containsKey(localSingleNumContactInfo.getPhoneNumber()))
          {
            localSingleNumContactInfo.mSelected = true;
            if (localIndexList.size() > 1)
            {
              SingleNumContactInfo localSingleNumContactInfo2 = this.fragment.mSelMap.get(localIndexList.get(0));
              SingleNumContactInfo localSingleNumContactInfo3 = new SingleNumContactInfo();
              localSingleNumContactInfo3.mNumber = localSingleNumContactInfo2.mNumber;
              localSingleNumContactInfo3.mName = (localSingleNumContactInfo2.mName + "/" + localSingleNumContactInfo.mName);
              this.fragment.mSelMap.put(localIndexList.get(0), localSingleNumContactInfo3);
            }
            else
            {
              this.fragment.mSelMap.put(Integer.valueOf(m), localSingleNumContactInfo);
            }
          }
          localSingleNumContactInfo.mHasSetRing = false;
        }
        // Fills the pinyin fields that filtering and the letter index read.
        PinyinUtils.addIndex(localSingleNumContactInfo.mName, localSingleNumContactInfo);
        String str = localSingleNumContactInfo.mNamePinYinPrefix;
        if (StringUtils.isEmpty(str))
          str = "#";
        // Records the first index for each letter in both the current and the initial position
        // map.
        if (!this.fragment.mPosMap.containsKey(str))
        {
          this.fragment.mPosMap.put(str, m);
          this.fragment.mInitPosMap.put(str, m);
        }
        localGroup.add(localSingleNumContactInfo);
        // A batch is sent whenever m is a positive multiple of ten, so the first holds rows 0 to
        // 10 and later ones ten rows each; the remainder goes out in the final message.
        if ((m > 0) && (m % 10 == 0))
        {
          this.fragment.mHandler.sendMessage(this.fragment.mHandler.obtainMessage(-100, localGroup));
          localGroup = new ArrayList(10);
          if (m < i - 1)
            localGroup = new ArrayList(10);
        }
      }
      // Rewrites the white list from mSelMap in ascending key order, which matches list order, as
      // number to joined names.
      if (this.fragment.mSelMap != null)
      {
        List<Integer> localKeyList = new ArrayList(this.fragment.mSelMap.keySet());
        Collections.sort(localKeyList);
        LinkedHashMap localLinkedHashMap = new LinkedHashMap();
        for (Integer localInteger : localKeyList)
        {
          SingleNumContactInfo localSingleNumContactInfo1 = this.fragment.mSelMap.get(localInteger);
          localLinkedHashMap.put(localSingleNumContactInfo1.mNumber, localSingleNumContactInfo1.mName);
        }
        if (localPhoneNoDisturb != null)
        {
          if (localPhoneNoDisturb.mWhiteMap == null)
            localPhoneNoDisturb.mWhiteMap = new LinkedHashMap();
          localPhoneNoDisturb.mWhiteMap.clear();
          localPhoneNoDisturb.mWhiteMap.putAll(localLinkedHashMap);
        }
      }
      // Filtering is allowed from here on, since every row now has its pinyin fields.
      this.fragment.mPYInited = true;
      // the last group is always sent, even when empty, so the wait dialog gets dismissed
      this.fragment.mHandler.sendMessage(this.fragment.mHandler.obtainMessage(-101, localGroup));
    }
  }

  /**
   * Swaps the shown list to the filter result and scrolls back to the top.
   */
  static class ShowFilteredListRunnable
    implements Runnable
  {
    final SelectSilenceContactFragment fragment;
    final List list;

    ShowFilteredListRunnable(SelectSilenceContactFragment fragment, List list)
    {
      this.fragment = fragment;
      this.list = list;
    }

    @Override
    public void run()
    {
      this.fragment.mCurrentList = this.list;
      this.fragment.mAdapter.setData(this.fragment.mCurrentList);
      this.fragment.mListView.setSelection(0);
    }
  }

  /**
   * Starts the phone fetch once the permission tip is dismissed.
   */
  static class PermissionTipDismissListener
    implements TipDismissListener
  {
    final SelectSilenceContactFragment fragment;

    PermissionTipDismissListener(SelectSilenceContactFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onTipDismiss()
    {
      this.fragment.getContactInfo();
    }
  }

  /**
   * Only the single-number callback is acted on; it hands the list to the UI thread.
   */
  static class ContactsFetchResultListener
    implements ContactsFetchListener
  {
    final SelectSilenceContactFragment fragment;
    final WaitDialog dialog;

    ContactsFetchResultListener(SelectSilenceContactFragment fragment, WaitDialog dialog)
    {
      this.fragment = fragment;
      this.dialog = dialog;
    }

    @Override
    public void onFetcherContactsComplete(List<ContactInfo> contacts)
    {
    }

    @Override
    public void onFetcherSingleNubContactsComplete(List<SingleNumContactInfo> contacts)
    {
      this.fragment.mActivity.runOnUiThread(new ContactsFetchedRunnable(this, contacts));
    }
  }

  static class ContactsFetchedRunnable
    implements Runnable
  {
    final ContactsFetchResultListener listener;
    final List list;

    ContactsFetchedRunnable(ContactsFetchResultListener listener, List list)
    {
      this.listener = listener;
      this.list = list;
    }

    /**
     * Refreshes the shared contact cache and closes the fetch dialog, then loads the fetched rows
     * the same way as the cached path, or shows a toast when none came back.
     */
    @Override
    public void run()
    {
      ContactDataManager.getInstance();
      ContactDataManager.refreshContacts(this.listener.fragment.mActivity);
      this.listener.dialog.dismiss();
      if ((this.list != null) && (this.list.size() > 0))
      {
        // Cleared first so a repeated fetch does not duplicate rows.
        this.listener.fragment.mContactList.clear();
        this.listener.fragment.mContactList.addAll(this.list);
        this.listener.fragment.mContactFilter = new ContactFilter(this.listener.fragment.mContactList, this.listener.fragment);
        this.listener.fragment.mCurrentList = new ArrayList(this.listener.fragment.mContactList.size());
        CacheForEverHelper.runAsync(this.listener.fragment.mInitPYTask);
        return;
      }
      this.listener.fragment.toast("未获取到联系人");
    }
  }

  /**
   * Cancelling the wait dialog only sets the fetcher's cancelled flag.
   */
  static class WaitDialogCancelListener
    implements DialogInterface.OnCancelListener
  {
    final SelectSilenceContactFragment fragment;
    final ContactsFetcher fetcherHelper;

    WaitDialogCancelListener(SelectSilenceContactFragment fragment, ContactsFetcher fetcherHelper)
    {
      this.fragment = fragment;
      this.fetcherHelper = fetcherHelper;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
      this.fetcherHelper.cancelled = true;
    }
  }

  /**
   * Hides the letter overlay when it fires, but only if the list is still idle.
   */
  static class DisapearThread
    implements Runnable
  {
    final SelectSilenceContactFragment fragment;

    DisapearThread(SelectSilenceContactFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void run()
    {
      if (this.fragment.mScrollState == 0)
        this.fragment.mTxtOverlay.setVisibility(View.INVISIBLE);
    }
  }
}
