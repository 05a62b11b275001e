/*
 * Holds one page of account entries and lets later pages be appended through merge, which passes
 * page bookkeeping to the base class and keeps the accounts in one growing list. getAccount
 * returns null for an out-of-range index instead of throwing.
 */
package com.iflytek.http.protocol.queryenjoyuser;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryEnjoyUserResult extends BasePageResult {

	private static final long serialVersionUID = 1L;
	
	private List<AccountInfo> mAccountList;
	
	public QueryEnjoyUserResult() {
		super();
		mAccountList = new ArrayList<AccountInfo>();
	}
	
	/**
	 * 加入账号项
	 */
	public void addItem(AccountInfo item) {
		mAccountList.add(item);
	}
	
	/**
	 * 加入列表
	 */
	public void addAllItem(List<AccountInfo> items) {
		mAccountList.addAll(items);
	}
	
	/**
	 * 列表
	 */
	public List<AccountInfo> getAccountList() {
		// Returns the live list, so changes made by the caller change this result.
		return mAccountList;
	}
	
	/**
	 * 列表长度
	 */
	public int getAccountListSize() {
		return mAccountList.size();
	}
	
	/**
	 * 合并下一页账号列表
	 */
	@Override
	public void merge(BasePageResult result) {
		if (result != null && result instanceof QueryEnjoyUserResult) {
			QueryEnjoyUserResult tempResult = (QueryEnjoyUserResult)result;
			// A page is merged only if it has at least one account and a higher page index, so an
			// empty, repeated or older page changes nothing.
			if (tempResult.getAccountListSize() > 0 && result.getPageIndex() > this.getPageIndex()) {
				super.merge(result);
				List<AccountInfo> tempItems = tempResult.getAccountList();
				mAccountList.addAll(tempItems);
			}
		}
	}
	
	/**
	 * 账号item
	 */
	public AccountInfo getAccount(int index) {
		return ((index >= 0 && index < mAccountList.size()) ? mAccountList.get(index) : null);
	}
	
	/**
	 * 列表是否为空
	 */
	public boolean isEmpty() {
		return mAccountList.isEmpty();
	}

}
