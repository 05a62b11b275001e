/*
 * Background job that fills in pinyin for every contact in the entity's full list and clears each
 * contact's mHasSetRing flag. It records the first list position of each index prefix in both
 * mPosMap and mInitPosMap, using "#" when the prefix is empty. Contacts go to the entity's UI
 * handler in batches as message 101, and message 102 then signals that every contact is done.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.PinyinUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>初始化联系人拼音，耗时操作放到异步中完成</p>
 */
class InitPinyinTask implements Runnable
{
	final SetSpecialRingViewEntity entity;
	
	InitPinyinTask(SetSpecialRingViewEntity entitys)
	{
		this.entity = entitys;
	}
	

	@Override
	public void run()
	{
		int size = entity.mContactList.size();
		long s1 = System.currentTimeMillis();
		ContactInfo obj = null;
		List<ContactInfo> list = new ArrayList(10);
		for (int i = 0; i < size; i++) 
		{
			obj = entity.mContactList.get(i);
			obj.mHasSetRing = false;
			PinyinUtils.fillPinyin(obj.mName, obj);
			
			//索引拼音为空,为#标注
			String sort = obj.mNamePinYinPrefix;
			if (StringUtils.isEmpty(sort)) 
			{
				sort = "#";
			}
			
			if (!entity.mPosMap.containsKey(sort)) 
			{
				entity.mPosMap.put(sort, i);
				entity.mInitPosMap.put(sort, i);
			}
			
			list.add(obj);
			
			//分批投放到UI主线程
			if (i > 0 && i % 10 == 0) 
			{
				// Batches split at i = 10, 20 and so on, so the first batch holds 11 contacts (0
				// to 10) and later ones hold 10 (11 to 20). Whatever remains is sent after the
				// loop.
				entity.mUIHandler.sendMessage(entity.mUIHandler.obtainMessage(101, list));
				list = new ArrayList(10);
			}
		}
		
		if (!list.isEmpty())
		{
			entity.mUIHandler.sendMessage(entity.mUIHandler.obtainMessage(101, list));
		}
		
		LogUtils.log("XXX", "初始化所有拼音的时间：" + (System.currentTimeMillis() - s1));
		
		//此步完成后，已经完成全部数据的初始化
		entity.mUIHandler.sendEmptyMessage(102);
	}
}
