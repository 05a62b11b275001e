/*
 * Reads the phone's contacts on a worker thread and hands them to ContactListCache and an optional
 * listener. The start methods record flags, and _start stores the context and launches a thread
 * that runs run(). run first tries queryFast, a single query over the phone-number table. If that
 * query throws, or the device is an OPhone per ModelHelper, run uses getPhoneContactHighVersion,
 * which runs one number query per contact. Both fill two collections: a map of contacts keyed by
 * contact id, each holding all of that contact's numbers, and a flat list with one entry per
 * number. mCancel is checked between rows, so cancel takes effect at the next row.
 */
package com.iflytek.phoneshow.player.utilty;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.iflytek.phoneshow.player.AudioInfo;
import com.iflytek.phoneshow.player.ContactInfo;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.ModelHelper;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.utility.LeftRotateListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactsFetcherHelper implements Runnable
{
	private static final String[] CONTACTOR_ION = new String[]
	{
	        Phone.CONTACT_ID, Contacts.DISPLAY_NAME, Phone.NUMBER, Phone.CUSTOM_RINGTONE
	};

	private Context mContext;
	
	private boolean mCancel = false;

	private Thread mFetchThread;

	/**
	 * Set true by _start and not cleared in this class, so each helper instance fetches at most
	 * once. Later start calls on it return silently.
	 */
	private boolean mIsFetching = false;
	
	private OnFetchContactsListener mListener;
	
	/**
	 * Both public entry points set this true, so run skips the two getSimContact reads.
	 */
	private boolean mOnlyPhone = false;
	
	/** 只获取只有单个电话号码的联系人信息*/
	private boolean mSingleNubContact = false;
	
	public void start(Context context,boolean justSingleNub,OnFetchContactsListener listener)
	{
		startOnlyPhone(context,justSingleNub,listener);
	}
	
	public void startOnlyPhone(Context context,boolean justSingleNub,OnFetchContactsListener listener)
	{
		if (mIsFetching)
		{
			return ;
		}
		mSingleNubContact = justSingleNub;
		mOnlyPhone = true;
		_start(context, justSingleNub,listener);
	}
	
	private void _start(Context context,boolean justSingleNub,OnFetchContactsListener listener)
	{
		if (mIsFetching)
		{
			return ;
		}
		// The context is kept and used from the worker thread for every query.
		mContext = context;
		mCancel = false;
		mIsFetching = true;
		mListener = listener;
		mFetchThread = new Thread(this);
		mFetchThread.start();
	}

	public void cancel()
	{
		// Only sets a flag. run still saves whatever was gathered into ContactListCache but skips
		// the listener.
		mCancel = true;
	}
	
	@Override
	public void run()
	{
		// 使用HashMap来存储list和聚合号码
		LinkedHashMap<String, ContactInfo> cachedUserList = new LinkedHashMap<String, ContactInfo>();
		List<SingleNumContactInfo> singNumContactInfos = new ArrayList<SingleNumContactInfo>();
		// 首先获取通讯录
		if (!mCancel)
		{
			try
			{
				if (ModelHelper.isOPhone()) {
					// Thrown only to jump straight to the per-contact path in the catch below.
					throw new Exception("直接使用老的方式");
				}
				LeftRotateListener trace = new LeftRotateListener();
				queryFast(cachedUserList,singNumContactInfos);
				trace.mark("读取通讯录");
			}catch (Throwable e)
			{
				// Partial results are cleared first. Otherwise the fallback would skip ids already
				// present and keep half-built entries.
				cachedUserList.clear();
				singNumContactInfos.clear();
				LeftRotateListener trace = new LeftRotateListener();
				getPhoneContactHighVersion(cachedUserList,singNumContactInfos);
				trace.mark("老方式读取通讯录");
			}
		}

		if (!mOnlyPhone)
		{
			if (!mCancel)
			{
				getSimContact("content://icc/adn", cachedUserList , singNumContactInfos);
			}
			if (!mCancel)
			{
				getSimContact("content://sim/adn", cachedUserList , singNumContactInfos);
			}
		}
		List<ContactInfo> userList = new ArrayList<ContactInfo>(cachedUserList.values());
		//同时把所有联系人信息和单号码联系人信息存着
		ContactListCache.getInstance().save(userList,singNumContactInfos);
		if (!mCancel && mListener != null)
		{
			// Only one callback fires, chosen by justSingleNub. It runs on the worker thread, not
			// the main thread.
			if (mSingleNubContact)	{
				mListener.onFetcherSingleNubContactsComplete(singNumContactInfos);
			}else {
				mListener.onFetcherContactsComplete(userList);
			}
		}
	}

	/**
	 * Exceptions are caught here and not passed on, so anything read before an error stays in the
	 * collections.
	 */
	private void getPhoneContactHighVersion(LinkedHashMap<String, ContactInfo> userList,List<SingleNumContactInfo> singleNubContacts)
	{
		try
		{
			if (mContext == null)
			{
				return ;
			}
			ContentResolver resolver = mContext.getContentResolver();
			if (resolver == null)
			{
				return ;
			}
			Cursor cursor = null;
			Uri contactsUri = Contacts.CONTENT_URI;
			if (ModelHelper.isOPhone())
			{
				cursor = resolver.query(contactsUri, new String[] { Contacts._ID, Contacts.DISPLAY_NAME ,Contacts.CUSTOM_RINGTONE}, null, null, Contacts.DISPLAY_NAME
						+ " COLLATE LOCALIZED_2 ASC");
			}
			else
			{
				try
				{
					// Sorts by SORT_KEY_PRIMARY. If that query throws, the next query sorts by
					// display name instead.
					cursor = resolver.query(
							contactsUri,
							new String[]
							{ Contacts._ID, Contacts.DISPLAY_NAME, Contacts.CUSTOM_RINGTONE,
									Contacts.SORT_KEY_PRIMARY }, null, null, Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
				}catch (Exception e)
				{
					cursor = resolver.query(contactsUri, new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.CUSTOM_RINGTONE }, null, null, Contacts.DISPLAY_NAME
							+ " COLLATE LOCALIZED ASC");
				}
			}

			while (!mCancel && cursor != null && cursor.moveToNext())
			{
				String contactId = String.valueOf(cursor.getInt(cursor.getColumnIndex(Contacts._ID)));
				// 读取该联系人是否已经读取过，如果有，则跳过
				if (userList.containsKey(contactId) && userList.get(contactId) != null)
				{
					continue;
				}
				ContactInfo userInfo = new ContactInfo();
				userInfo.setId(contactId);
				String userName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				userInfo.mName = userName;
				// 读取铃声
				String mCustomRingtoneUri = cursor.getString(cursor.getColumnIndex(Contacts.CUSTOM_RINGTONE));
				String ringName = null;
				String ringPath = null;
				if (StringUtil.isNotEmpty(mCustomRingtoneUri))
				{
					LoggerEx.i("yychai", "customRingtoneUri = " + mCustomRingtoneUri);
					// The custom ringtone URI is resolved to a name and path. If it cannot be
					// resolved, both stay null.
					AudioInfo audioInfo = AudioInfoHelper.getAudioInfo(mContext, mCustomRingtoneUri);
					if (audioInfo != null)
					{
						ringName = audioInfo.mName;
						ringPath = audioInfo.mPath;
					}
				}
				userInfo.mRingName = ringName;
				userInfo.mRingPath = ringPath;
				//读取号码
				Cursor phonecursor = resolver.query(CommonDataKinds.Phone.CONTENT_URI, null,
						CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);

				int phoneIndex = phonecursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
				while (!mCancel && phonecursor.moveToNext())
				{
					String number = phonecursor.getString(phoneIndex);
					number = formatMobileNumber(number);
					// Each non-empty formatted number adds one single-number entry and one number
					// on the contact. A contact with no usable numbers is still put in the map
					// with none.
					if (StringUtil.isNotEmpty(number))
					{
						SingleNumContactInfo singleNubContactInfo = new SingleNumContactInfo();
						singleNubContactInfo.setId(contactId);
						singleNubContactInfo.mName = userName;
						singleNubContactInfo.mRingName = ringName;
						singleNubContactInfo.mRingPath = ringPath;
						singleNubContactInfo.setPhoneNumber(number);
						singleNubContacts.add(singleNubContactInfo);
						userInfo.addUserNumber(number);
					}
				}
				userList.put(contactId, userInfo);
				phonecursor.close();
			}
			if (cursor != null)
			{
				cursor.close();
			}
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}catch (Exception e)
		{
			LoggerEx.e("yychai","查询数据库异常：：" + "contactsfetcherhelper::Line195");
		}
	}

	/**
	 * Reads rows with "_id", "number" and "name" columns from the given URI. A row is skipped when
	 * its cursor has no "_id" column, when its number is empty, or when its id is already in the
	 * map. Ids share the key space with phone contact ids. Errors are printed and logged, and
	 * earlier rows are kept.
	 */
	private void getSimContact(String simUri,LinkedHashMap<String, ContactInfo> userList,List<SingleNumContactInfo> singleNubContacts)
	{
		try
		{
			Intent intent = new Intent();
			intent.setData(Uri.parse(simUri));
			Uri data = intent.getData();
			Cursor cursor = mContext.getContentResolver().query(data, null, null, null, null);
			if (cursor != null)
			{
				while (!mCancel && cursor.moveToNext())
				{
					int idColumnIndex = cursor.getColumnIndex("_id");
					if (idColumnIndex < 0)
						continue;
					String contactId = String.valueOf(cursor.getInt(idColumnIndex));
					if (userList.containsKey(contactId) && userList.get(contactId) != null)
					{
						continue;
					}
					String number = cursor.getString(cursor.getColumnIndex("number"));
					if (StringUtil.isNotEmpty(number))
					{
						String displayName = cursor.getString(cursor.getColumnIndex("name"));
						ContactInfo userInfo = new ContactInfo();
						userInfo.setId(contactId);
						// Both the formatted and the raw number are added to the contact. The
						// single-number entry takes only the formatted one.
						userInfo.addUserNumber(formatMobileNumber(number));
						userInfo.mName = (displayName);
						userInfo.addUserNumber(number);
						userList.put(contactId, userInfo);
						
						SingleNumContactInfo singInfo = new SingleNumContactInfo();
						singInfo.setId(contactId);
						singInfo.mName = displayName;
						singInfo.setPhoneNumber(formatMobileNumber(number));
						singleNubContacts.add(singInfo);
					}
				}
				cursor.close();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
			LoggerEx.i("yychai","读取数据库出错::contactsfetchhelpter:: line 239 ");
		}
	}
	
	/**
	 * 格式化手机号码
	 * @param phoneNumber
	 * @return String
	 */
	private String formatMobileNumber(String phoneNumber)
	{
		// Null becomes an empty string. Otherwise dashes and spaces are removed, then one leading
		// "+86" or "86" is dropped, and the result is trimmed. For example, "+86 138-1234-5678"
		// becomes "+8613812345678" and then "13812345678". Any number starting with 86 loses those
		// two digits.
		if (phoneNumber != null)
		{
			System.out.println(phoneNumber);
			phoneNumber = phoneNumber.replaceAll("-", "");
			phoneNumber = phoneNumber.replaceAll(" ", "");
			if (phoneNumber.startsWith("+86"))
			{
				phoneNumber = phoneNumber.substring(3);
			}
			else if (phoneNumber.startsWith("86"))
			{
				phoneNumber = phoneNumber.substring(2);
			}
			else if (phoneNumber.startsWith("86"))
			{
				phoneNumber = phoneNumber.substring(2);
			}
		}
		else
		{
			phoneNumber = "";
		}
		return phoneNumber.trim();
	}

	/**
	 * Exceptions other than those from the first query escape to run, which then takes the
	 * fallback path. finally still closes the cursor.
	 */
	private void queryFast(LinkedHashMap<String, ContactInfo> userList,List<SingleNumContactInfo> singleNubContacts)
	{
		ContentResolver resolver = mContext.getContentResolver();
		Cursor cursor = null;
		try
		{
			try
			{
				cursor = resolver.query(Phone.CONTENT_URI, null, null, null, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
			}catch (Exception e)
			{
				cursor = resolver.query(Phone.CONTENT_URI, null, null, null, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
			}

			String id = null;
			// A null cursor returns with nothing read and raises no exception, so run does not
			// fall back.
			if (cursor == null)
			{
				return ;
			}
			int numberColumnIndex = cursor.getColumnIndex(Phone.NUMBER);
			String number = null;
			while (!mCancel && cursor.moveToNext())
			{
				number = cursor.getString(numberColumnIndex);
				number = formatMobileNumber(number);
				if (StringUtil.isEmptyOrWhiteBlack(number))
				{
					continue;
				}
				// The table has one row per number. For a contact id with two numbers, two
				// single-number entries are added, the first row creates the ContactInfo with name
				// and ringtone, and the second only adds its number.
				id = String.valueOf(cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID)));
				SingleNumContactInfo singleNumInfo = new SingleNumContactInfo();
				ContactInfo userInfo = null;
				String userName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));

				// 读取铃声
				String mCustomRingtoneUri = cursor.getString(cursor.getColumnIndex(Phone.CUSTOM_RINGTONE));
				String ringName = null;
				String ringPath = null;
				// Resolved for every row, so a contact with several numbers resolves the same
				// ringtone once per number.
				if (StringUtil.isNotEmpty(mCustomRingtoneUri))
				{
					AudioInfo audioInfo = AudioInfoHelper.getAudioInfo(mContext, mCustomRingtoneUri);
					if (audioInfo != null)
					{
						ringName = audioInfo.mName;
						ringPath = audioInfo.mPath;
					}
				}
				//为每个号码都创建一份单号码联系人信息
				singleNumInfo.setId(id);
				singleNumInfo.mName = userName;
				singleNumInfo.mRingName = ringName;
				singleNumInfo.mRingPath = ringPath;
				singleNumInfo.setPhoneNumber(number);
				singleNubContacts.add(singleNumInfo);
				if (userList.containsKey(id))
				{
					userInfo = userList.get(id);
					if (userInfo != null)
					{
						userInfo.addUserNumber(number);
						continue;
					}
				}
				//通讯录读取联系人信息
				userInfo = new ContactInfo();
				userInfo.setId(id);
				userInfo.mName = userName;
				userInfo.addUserNumber(number);
				userInfo.mRingName = ringName;
				userInfo.mRingPath = ringPath;
				userList.put(id, userInfo);
			}
		}finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	public interface OnFetchContactsListener
	{
		/**
		 * @param contactInfos 所有的联系人
		 */
		public void onFetcherContactsComplete(List<ContactInfo> contactInfos);
		
		/**
		 * @param singleNumContactInfo 只有单个电话号码的联系人信息
		 */
		public void onFetcherSingleNubContactsComplete(List<SingleNumContactInfo> singleNumContactInfo);
	}
}
