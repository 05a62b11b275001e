/*
 * Keeps the app's contact lists in one shared instance and keeps the main list in step with the
 * device's phone numbers. getInstance builds the instance on first use and loads the main list
 * from CacheForEverHelper. Only save writes that list back, while the other lists live in memory
 * alone. After init registers an observer, each change to phone numbers posts a message that
 * starts a new ContactsFetcherHelper, and that helper's worker thread ends by calling save here.
 * release unregisters the observer and drops the instance, so the next getInstance reloads from
 * the file.
 */
package com.iflytek.phoneshow.player.utilty;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.ContactInfo;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;

import java.util.List;

public class ContactListCache
{
	private static ContactListCache mInstance;
	/**
	 * The only list that is persisted and reloaded. save stores the caller's list reference
	 * itself, so updateContactInfo and clearList also change the caller's list.
	 */
	List<ContactInfo> mContactList;
	List<SingleNumContactInfo> mSingleNubContactList;
	/** 所有联系人列表*/
	List<ContactInfo> mAllContactList;
	/** 特殊联系人列表*/
	List<ContactInfo> mSpecialContactsList;
	/** 普通联系人列表*/
	List<ContactInfo> mNorContactsList;
	private static final int MSG_UPDATE_CONTACT = 203;
	
	public static final ContactListCache getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ContactListCache();
			mInstance.initContactFromFile();
		}
		return mInstance;
	}
	
	public void saveAll(List<ContactInfo> contactInfos)
	{
		mAllContactList = contactInfos;
	}
	
	/**
	 * Tests mContactList, the same list isEmpty tests, not the list saveAll sets.
	 */
	public boolean isAllContactEmpty()
	{
		return mContactList == null || mContactList.isEmpty();
	}
	
	public List<ContactInfo> getAllContactList()
	{
		return mAllContactList;
	}
	
	public void save(List<ContactInfo> contactInfos)
	{
		mContactList = contactInfos;
		saveContactToFile(mContactList);
	}
	
	public void saveSingleNubContactList(List<SingleNumContactInfo> singleNumContactInfos)	{
		mSingleNubContactList = singleNumContactInfos;
	}
	
	public void save(List<ContactInfo> contactInfos, List<SingleNumContactInfo> singleNumContactInfos)
	{
		mContactList = contactInfos;
		mSingleNubContactList = singleNumContactInfos;
		saveContactToFile(mContactList);
	}
	
	/**
	 * 将联系人存储到文件中。
	 */
	private void saveContactToFile(List<ContactInfo> saveContacts)
	{
		CacheForEverHelper.saveContactList(new ContactList(saveContacts));
	}
	
	/**
	 * 在联系人文件中获取此账户已有的联系人列表。
	 */
	private void initContactFromFile()
	{
		ContactList clists = CacheForEverHelper.getContactList();
		// A missing file or empty wrapper leaves mContactList null, which isEmpty treats as empty.
		if (clists != null && clists.contactInfos != null)
		{
			mContactList = clists.contactInfos;
		}
	}
	
	/**
	 * Scans in list order and returns the first contact whose numbers match by
	 * ContactInfo.containsPhoneNum. Returns null when the list is empty or nothing matches.
	 */
	public String findNameByPhoneNum(String phoneNum)
	{
		String result = null;
		if (!isEmpty())
		{
			for (ContactInfo contactInfo : mContactList)
			{
				if (contactInfo.containsPhoneNum(phoneNum))
				{
					result = contactInfo.getContactName();
					break;
				}
			}
		}
		return result;
	}
	
	public void saveSpecialContactsList(List<ContactInfo> specialContactsList)
	{
		mSpecialContactsList = specialContactsList;
	}
	
	public List<ContactInfo> getSpecialContactsList()
	{
		return mSpecialContactsList;
	}

	public void saveNormalContactsList(List<ContactInfo> mNorContactsList)
	{
		this.mNorContactsList = mNorContactsList;
	}

	public List<ContactInfo> getNormalContactsList()
	{
		return mNorContactsList; 
	}
	
	/**
	 * 根据联系人ID更新特定的联系人信息
	 */
	public void updateContactInfo(ContactInfo contactInfo)
	{
		// contactInfo must not be null. A null or blank id, or an id not in the list, leaves the
		// list unchanged.
		String ID = contactInfo.getId();
		if (!isEmpty() && !StringUtil.isEmptyOrWhiteBlack(ID))
		{
			for (ContactInfo info : mContactList)
			{
				if (ID.equals(info.getId()))
				{
					// Removing and reinserting at the same index keeps the contact's position. The
					// break is needed because changing the list inside a for-each would make the
					// next step throw ConcurrentModificationException. The file is not rewritten.
					int index = mContactList.indexOf(info);
					mContactList.remove(info);
					mContactList.add(index, contactInfo);
					break;
				}
			}
		}
	}
	
	public boolean isEmpty()
	{
		return mContactList == null || mContactList.isEmpty();
	}
	
	public boolean isSingleNubContactListEmpty()	{
		return mSingleNubContactList == null || mSingleNubContactList.isEmpty();
	}
	
	public void clearList()
	{
		// Empties the list object in place, so anyone holding the reference sees it empty. The
		// stored file is untouched.
		if (mContactList != null)
		{
			mContactList.clear();
		}
	}
	
	public List<ContactInfo> getContactList()
	{
		return mContactList;
	}
	
	public List<SingleNumContactInfo> getSingleNubContactList()	{
		return mSingleNubContactList;
	}
	
	private static final String HAS_START_GET_CONTACTS = "has_start_get_contacts";
	private static final String HAS_START_GET_CONTACTS_FILE = "has_start_get_contacts.xml";
	public boolean hasStartGetContacts(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(HAS_START_GET_CONTACTS_FILE, Context.MODE_PRIVATE);
		return preferences.getBoolean(HAS_START_GET_CONTACTS, false);
	}
	
	public void saveStartGetContactsStatus(Context context, boolean hasStartGetContacts)
	{
		// A null context falls back to HomeActivity's context. commit writes synchronously before
		// returning.
		if (context == null)
		{
			context = HomeActivity.getInstance().getContext();
		}
		SharedPreferences preferences = context.getSharedPreferences(HAS_START_GET_CONTACTS_FILE, Context.MODE_PRIVATE);
		Editor e = preferences.edit();
		e.putBoolean(HAS_START_GET_CONTACTS, hasStartGetContacts);
		e.commit();
	}
	
	public void init()
	{
		HomeActivity.getInstance().getContext().getApplicationContext().getContentResolver().registerContentObserver(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, mContactObserver);
	}
	
	public void release()
	{
		try
		{
			HomeActivity.getInstance().getContext().getApplicationContext().getContentResolver().unregisterContentObserver(mContactObserver);
		}catch (Exception e)
		{
			LoggerEx.e("jianzhang10","反注册联系人失败：" + e.toString());
		}
		// Cleared even when unregistering throws, so the next getInstance reloads from file. init
		// must then be called again.
		mInstance = null;
	}
	
	/**
	 * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
	 * needs a Looper.
	 */
	private ContentObserver mContactObserver = new ContentObserver(new Handler())
	{
		@Override
		public void onChange(boolean selfChange)
		{
			mHandler.sendEmptyMessage(MSG_UPDATE_CONTACT);
		}
	};
	
	Handler mHandler = new Handler(new Handler.Callback()
	{
		
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_UPDATE_CONTACT:
				LoggerEx.i("联系人变化 更新联系人缓存");
				// Each change builds a new helper, so changes arriving during a fetch each start
				// their own thread. With a null listener, the result reaches the app only through
				// save.
				new ContactsFetcherHelper().startOnlyPhone(HomeActivity.getInstance().getContext(), false, null);
				break;
			}
			return false;
		}
	});
}
