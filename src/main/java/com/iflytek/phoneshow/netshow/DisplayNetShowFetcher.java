/*
 * Decides whether a caller's number has a usable net show and reports why not otherwise.
 * queryNetShow normalizes the number, checks the setting switch, loads the stored NetShowBean
 * through NetShowDao, and checks that every file listed in its fileName exists. A missing file
 * also deletes the stored record, so later queries for that number return ERROR_TA_DO_NOT_SET
 * instead of ERROR_FILE_NOT_EXISTS.
 */
package com.iflytek.phoneshow.netshow;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.phoneshow.settings.PhoneShowSettings;
import com.iflytek.utility.StringUtils;

import java.io.File;

/**
 * 查询通话展示时的号码秀文件，任意文件不存在则删除该记录
 */
public class DisplayNetShowFetcher {

	/**
	 * 格式化号码，左右去空格，去横线，去+86或86，保留末尾11位的1开头手机号
	 */
	public static final String normalizeNo(String mobile) {
		String compactNo = null;
		if (StringUtils.isEmpty(mobile)){
			return null;
		}

		// Dashes and spaces are removed before the prefix check, so "+86 138-0013-8000" becomes
		// "+8613800138000" and then "13800138000".
		compactNo = mobile.replaceAll("-", "");
		compactNo = compactNo.replaceAll(" ", "");
		// Only leading and trailing whitespace other than spaces, such as tabs, is left for trim
		// to remove.
		compactNo = compactNo.trim();

			if (compactNo.startsWith("+86")){
				compactNo = compactNo.substring(3);
			}
			else if (compactNo.startsWith("86")){
				// A bare "86" prefix is also stripped: "8613800138000" gives "13800138000".
				compactNo = compactNo.substring(2);
			}

			if (compactNo.length()<11){
				return null;
			}
			else if (compactNo.length()>11){
				// Longer input keeps its last 11 characters: "0013800138000" (13 chars) gives
				// "13800138000".
				compactNo = compactNo.substring(compactNo.length()-11);
			}

			// Runs after the cut, so only the kept 11 characters must be digits and start with 1.
			if (!TextUtils.isDigitsOnly(compactNo)){
				return null;
			}else {
				if (!compactNo.startsWith("1")){
					return null;
				}
			}

		return compactNo;
	}

	public static final NetPhoneShowStatus queryNetShow(Context context,String phoneNumber) {
		// Checks the raw length before normalization, so "138 0013" is rejected here and never
		// reaches normalizeNo.
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
			return new NetPhoneShowStatus(null, NetPhoneShowStatus.ERROR_INVALID_PHONENO);
		}

		//格式化号码
		phoneNumber = normalizeNo(phoneNumber);
		if (phoneNumber == null) {
			return new NetPhoneShowStatus(null, NetPhoneShowStatus.ERROR_INVALID_PHONENO);
		}

		PhoneShowSettings phoneShowSettings = PhoneShowSettings.getInstance(context);
		if (!phoneShowSettings.isTaNetShowOn()) {
			return new NetPhoneShowStatus(null, NetPhoneShowStatus.ERROR_CLOSED_TA_NETSHOW);
		}

		NetShowDao netShowDao = new NetShowDao(context);
		NetShowBean netShowBean = netShowDao.queryByPhoneNumber(phoneNumber);

		if (netShowBean == null) {
			return new NetPhoneShowStatus(null, NetPhoneShowStatus.ERROR_TA_DO_NOT_SET);
		}

		// Returns null when fileName is null or holds only empty segments, which is reported as
		// not downloaded.
		String[] fileNames = NetShowBean.splitFileName2(netShowBean.fileName);
		if (fileNames == null || fileNames.length <= 0) {
			return new NetPhoneShowStatus(null, NetPhoneShowStatus.ERROR_FILE_NOT_DOWNLOAD);
		}
		
		// Paths are used as stored; the first missing one ends the loop.
		for (String name : fileNames) {
			File file = new File(name);
			if (!file.exists()) {
				netShowDao.delete(phoneNumber);
				return new NetPhoneShowStatus(null, NetPhoneShowStatus.ERROR_FILE_NOT_EXISTS);
			}
		}
		
		return new NetPhoneShowStatus(netShowBean, NetPhoneShowStatus.ERROR_OK);
	}

	
}
