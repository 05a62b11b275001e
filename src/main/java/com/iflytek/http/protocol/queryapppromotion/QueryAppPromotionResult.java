/*
 * Page result carrying two lists of AppPromotion: list promotions (lproms) and grid promotions
 * (gproms). It also decides whether the list promotions need a red dot by comparing them with a
 * previously cached result. synchroCache copies the clicked state from cached entries into
 * matching new ones, and needShowReddot reports whether a red-dot entry is still unclicked.
 * Entries are matched through AppPromotion.equals, which compares id, name and desc.
 */
package com.iflytek.http.protocol.queryapppromotion;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.utility.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryAppPromotionResult extends BasePageResult
{
	private static final long serialVersionUID = -7396583038744225751L;
	/**列表推广应用数据*/
	public ArrayList<AppPromotion> lproms;
	/**推广应用数据*/
	public ArrayList<AppPromotion> gproms;
	
	public QueryAppPromotionResult()
	{
		super();
	}
	
	/**
	 * The grid list is created lazily on the first non-null input. A null argument leaves the list
	 * as it was, possibly still null.
	 */
	public void addGridProms(ArrayList proms)
	{
		if (null != proms)
		{
			if (null == gproms)
			{
				gproms = new ArrayList();
			}
			gproms.addAll(proms);
		}
	}
	
	public void addListProms(ArrayList proms)
	{
		if (null != proms)
		{
			if (null == lproms)
			{
				lproms = new ArrayList();
			}
			lproms.addAll(proms);
		}
	}
	
	public List getGridProms()
	{
		return gproms;
	}
	
	public List getListProms()
	{
		return lproms;
	}
	
	public void merge(QueryAppPromotionResult result)
	{
		super.merge(result);
		// Incoming entries are appended only when this result already holds the matching list. If
		// this result's own list is null it stays null, and the other result's entries are not
		// taken.
		if (null != lproms && null != result && null != result.getListProms())
		{
			lproms.addAll(result.getListProms());
		}
		if (null != gproms && null != result && null != result.getGridProms())
		{
			gproms.addAll(result.getGridProms());
		}
	}
	
	/**
	 * 判断列表推广应用是否需要显示小红点
	 * 规则：lproms中小红点状态为1且未点击过的推广应用，若没有缓存数据，或缓存中相同的推广应用未点击过，则显示
	 */
	public boolean needShowReddot(QueryAppPromotionResult origin)
	{
		if (null != lproms)
		{
			for (AppPromotion ap : (ArrayList<AppPromotion>)lproms)
			{
				// Only entries with reddot "1" that are not yet marked clicked are candidates. Any
				// candidate returns true at once when there is no cached list.
				if (null != ap && ObjectUtils.isEqual(AppPromotion.RED_DOT_YES, ap.reddot) && !ap.hasClickedReddot)
				{
					// 没有缓存数据，则显示
					if (null == origin || null == origin.lproms)
					{
						return true;
					}
					// 和缓存数据做比较，相同的推广应用小红点状态为1且已点击过，则不需要显示，否则显示
					for (AppPromotion op : (ArrayList<AppPromotion>)origin.lproms)
					{
						// A cached match that has red dot "1" and was clicked marks the new entry
						// clicked as a side effect, then moves on to the next cached entry. A
						// match that was not clicked returns true at once. If no cached entry
						// matches, the next new entry is checked, so an unmatched entry alone
						// never yields true.
						if (null != op && op.equals(ap))
						{
							if ((ObjectUtils.isEqual(AppPromotion.RED_DOT_YES, op.reddot) && op.hasClickedReddot)
									|| ap.hasClickedReddot)
							{
								ap.hasClickedReddot = true;
								continue;
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 使用缓存数据同步新数据
	 */
	public void synchroCache(QueryAppPromotionResult origin)
	{
		if (null != lproms && null != origin && null != origin.lproms)
		{
			for (AppPromotion ap : (ArrayList<AppPromotion>)lproms)
			{
				if (null != ap && null != origin.lproms)
				{
					for (AppPromotion op : (ArrayList<AppPromotion>)origin.lproms)
					{
						// The cached entry must have red dot "1" and be clicked. A clicked entry
						// whose dot value is no longer "1" does not pass its state on.
						if (null != op && op.equals(ap) && ObjectUtils.isEqual(AppPromotion.RED_DOT_YES, op.reddot) && op.hasClickedReddot)
						{
							ap.hasClickedReddot = true;
						}
					}
				}
			}
		}
	}
}
