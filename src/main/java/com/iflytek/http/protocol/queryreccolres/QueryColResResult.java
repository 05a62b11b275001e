/*
 * Holds a column-resource query result built around one root column, mColres, whose child columns
 * are told apart by type code. init walks the children once and stores each recognised kind in its
 * own field. The get methods instead search the children again on every call and return the first
 * match. isTimeInvaild checks the validity dates of the first children and their first
 * sub-columns, and merge appends another page's children and ring items to this root.
 */
package com.iflytek.http.protocol.queryreccolres;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 查询推荐彩铃结果数据
 *
 */
public class QueryColResResult extends BasePageResult{

	private static final long serialVersionUID = -3351231461313038333L;
	private static final int MAX_RING = 5; // 推荐彩铃最大数量
	private static final int MAX_SHOTCUT = 4;
	private static final int MAX_BANNER = 10;
	public List<Colres> mRecBanners; // 推荐的广告条
	public Colres mColres; // 基础对象
	public Colres mAlbumRes; // 专辑
	public Colres mShortCutRes;
	public Colres mBannerRes;
	public Colres mJingXuanRingRes; // 精彩推荐彩铃
	public Colres mHotCategoryRes;
	public ArrayList<RingResItem> mRecresItemList; // 彩铃资源列表
	public Colres mRanktopRes;
	public Colres mOneCategoryRes;

	/**
	 * mColres must be set before this runs. When several children share a type code, each later
	 * one overwrites the field, so the last match wins. Children with unrecognised codes are
	 * ignored.
	 */
	public void init() {
		if (mColres.cols != null && mColres.cols.size() > 0) {
			for (Colres colres : mColres.cols) {

				// AD,Banner
				if (colres.type.equalsIgnoreCase("10070001")) {
					mBannerRes = colres;
					continue;
				}

				// ShortCut
				if (colres.type.equalsIgnoreCase("10070002")) {
					mShortCutRes = colres;
					continue;
				}

				// Select ring.
				if (colres.type.equalsIgnoreCase("10060001")) {
					mJingXuanRingRes = colres;
					continue;
				}

				// Album
				if (colres.type.equalsIgnoreCase("10040001")) {
					mAlbumRes = colres;
					continue;
				}

				// For this type, the field holds the child's first sub-column, not the child
				// itself. It is left unset when the child is empty.
				if (colres.type.equalsIgnoreCase("10050001")) {
					if(!colres.isEmpty()){
						mRanktopRes = colres.cols.get(0);// first child column
					}
					continue;
				}

				if (colres.type.equalsIgnoreCase("10080004")) {
					mHotCategoryRes = colres;
					continue ;
				}

				if(colres.type.equalsIgnoreCase("10080001")){
					mOneCategoryRes = colres;
					continue ;
				}
			}
		}
	}

	/*
	 * 得到Banner
	 */
	public Colres getBanner() {
		// Returns the first child with this type code, whereas init keeps the last one, and
		// returns null when none matches. The other get methods below search the same way.
		if (mColres.cols != null && mColres.cols.size() > 0) {
			for (Colres colres : mColres.cols) {
				if (colres.type.equalsIgnoreCase("10070001")) {
					return colres;
				}
			}
		}

		return null;
	}

	/*
	 * 获取取锚点栏目
	 */
	public Colres getShortcut() {
		if (mColres.cols != null && mColres.cols.size() > 0) {
			for (Colres colres : mColres.cols) {
				if (colres.type.equalsIgnoreCase("10070002")) {
					return colres;
				}
			}
		}

		return null;
	}

	/*
	 * 获取精选彩铃布局
	 */
	public Colres getJingXuanRing() {
		if (mColres.cols != null && mColres.cols.size() > 0) {
			for (Colres colres : mColres.cols) {
				if (colres.type.equalsIgnoreCase("10060001")) {
					return colres;
				}
			}
		}

		return null;
	}

	/*
	 * 获取专辑布局
	 */
	public Colres getAlbum() {
		if (mColres.cols != null && mColres.cols.size() > 0) {
			for (Colres colres : mColres.cols) {
				if (colres.type.equalsIgnoreCase("10040001")) {
					return colres;
				}
			}
		}

		return null;
	}

	public Colres getRankTop() {
		if (mColres.cols != null && mColres.cols.size() > 0) {
			for (Colres colres : mColres.cols) {
				if (colres.type.equalsIgnoreCase("10050001")) {
					return colres;
				}
			}
		}

		return null;
	}

	public Colres getHotCategory(){
		if (mColres.cols != null && mColres.cols.size() > 0) {
			for (Colres colres : mColres.cols) {
				if (colres.type.equalsIgnoreCase("10080001"))  {
					return colres;
				}
			}
		}
		return null;

	}

	public Colres getOneCategory(){
		if (mColres.cols != null && mColres.cols.size() > 0) {
			for (Colres colres : mColres.cols) {
				if (colres.type.equalsIgnoreCase("10080002")) {
					return colres;
				}
			}
		}
		return null;
	}


	/**
	 * Returns true as soon as any checked column fails isDataValid at the current time. A missing
	 * or empty root returns false, and so does a root that is itself not valid now.
	 */
	public boolean isTimeInvaild() {
		Date now = new Date();

		if (mColres == null || mColres.isEmpty()) {
			return false;
		} else if (!mColres.isDataValid(now)) {
			return false;
		} else {
			int size = mColres.cols.size();
			// Only the first MAX_SHOTCUT + 3 children are checked. Example: with 12 children only
			// indices 0 to 6 are checked; with 5 children, all five are.
			int max = size > MAX_SHOTCUT + 3 ? MAX_SHOTCUT + 3 : size;

			Colres colres = null;
			boolean inVaild = false;

			for (int i = 0; i < max; i++) {
				colres = mColres.cols.get(i);

				if (!colres.isDataValid(now)) {
					inVaild = true;
					break;
				} else {
					// Empty children have no sub-columns to check, so they are skipped. Within
					// each child, only the first ten sub-columns (MAX_BANNER) are checked.
					if(colres.isEmpty())
						continue;
					
					int childSize = colres.cols.size();
					int childMax = childSize > MAX_BANNER ? MAX_BANNER : childSize;
					
					
					for (int j = 0; j < childMax; j++) {
						if (!colres.cols.get(j).isDataValid(now)) {
							inVaild = true;
							break;
						}
					}

					if (inVaild) {
						break;
					}
				}
			}

			return inVaild;
		}
	}

	/**
	 * Adds up ring items held in two places, the root's wks and mRecresItemList. A null root or
	 * null list adds zero.
	 */
	public int getChangeResSize() {
		int sum = 0;

		if (mColres != null && mColres.wks != null) {
			sum += mColres.wks.size();
		}

		if (mRecresItemList != null) {
			sum += mRecresItemList.size();
		}

		return sum;
	}
	
	public boolean isEmpty(){
		return mColres == null || mColres.isEmpty();
	}
	
	public int size(){
		return isEmpty() ? 0 : mColres.cols.size();
	}
	
	public boolean isRingEmpty(){
		return mColres == null || mColres.isRingEmpty();
	}
	
	public int ringSize(){
		return isRingEmpty() ? 0 : mColres.wks.size();
	}

	@Override
	public void merge(BasePageResult pageResult) {
		super.merge(pageResult);

		// Nothing beyond the base merge happens unless the other result is a QueryColResResult and
		// this root exists. Children and ring items are appended separately, each only when the
		// other result has some. When this root reports that part empty, it first gets a new list
		// before appending.
		if (pageResult != null && (pageResult instanceof QueryColResResult) && mColres != null) {
			QueryColResResult result = (QueryColResResult) pageResult;
			
			if (!result.isEmpty()) {
				if (mColres.isEmpty()) {
					mColres.cols = new ArrayList<Colres>();
				}
				
				mColres.cols.addAll(result.mColres.cols);
			}
			
			if (!result.isRingEmpty()) {
				if (mColres.isRingEmpty()) {
					mColres.wks = new ArrayList<RingResItem>();
				}
				
				mColres.wks.addAll(result.mColres.wks);
			}
		}
	}
}
