/*
 * Serializable description of one share target. It holds an id and display name, four picture
 * names and the ints obtained for them, a user name, usid and icon URL, select and bind states,
 * and a minimum platform and API level. Setters fill the string data. loadImage turns the picture
 * names into the image ints that the image getters return.
 */
package com.iflytek.ui.data;

import android.content.Context;

import com.iflytek.utility.CropListener;

import java.io.Serializable;

public class ShareItem implements Serializable
{
	private String mId;
	private String mShareName;
	private String mSelectedPicName;
	private String mUnSelectPicName;
	private String mBindedPicName;
	private String mUnBindPicName;
	/**
	 * These four ints stay 0 until loadImage sets them, so the image getters return 0 before it
	 * runs.
	 */
	private int mSelectImage;
	private int mUnSelectImage;
	private int mBindImage;
	private int mUnBindImage;
	private String mUserName;
	//自定义分享中是否选中
	private int mSelectState;
	/**
	 * isSelected treats only SELECTED (1) as selected; any other stored value, including the
	 * default 0, counts as not selected.
	 */
	public static final int SELECTED = 1;
	public static final int UNSELECT = 0;
	//自定义分享中应用最小版本，和判断是否选中
	private String mMinPlatForm;
	/**
	 * Defaults to 0 until setMinAPILevel is called.
	 */
	private int mMinAPILevel;
	//用户信息区分
	private String mUsid;
	//用户iocn地址
	private String mIconUrl;

	/**
	 * Starts at 0, which equals UNBIND, so a new item reads as not bound.
	 */
	private int mBindState;
	public static final int BINDED =1;
	public static final int UNBIND = 0;

	/**
	 * Stores what CropListener.getResourceId returns for each of the four picture names, in the
	 * order of the lines below. Any Exception or OutOfMemoryError is dropped, so a failure on one
	 * name leaves that field and every later field at its previous value.
	 */
	public void loadImage(Context context)
	{
		try {
			mSelectImage = CropListener.getResourceId(context, mSelectedPicName);
			mUnSelectImage = CropListener.getResourceId(context, mUnSelectPicName);
			mBindImage = CropListener.getResourceId(context, mBindedPicName);
			mUnBindImage = CropListener.getResourceId(context, mUnBindPicName);
		} catch (OutOfMemoryError oom) {
		} catch (Exception e) {
		}
	}

	public int getSelectImage()
	{
		return mSelectImage;
	}

	public int getUnSelectImage() {
		return mUnSelectImage;
	}

	public int getBindImage()
	{
		return mBindImage;
	}

	public int getUnBindImage() {
		return mUnBindImage;
	}

	public String getId() {
		return mId;
	}
	public void setId(String id) {
		this.mId = id;
	}
	public String getShareName() {
		return mShareName;
	}
	public void setShareName(String shareName) {
		this.mShareName = shareName;
	}
	public String getSelectedPicName() {
		return mSelectedPicName;
	}
	public void setSelectedPicName(String selectedPicName) {
		this.mSelectedPicName = selectedPicName;
	}
	public String getUnSelectPicName() {
		return mUnSelectPicName;
	}
	public void setUnSelectPicName(String unSelectPicName) {
		this.mUnSelectPicName = unSelectPicName;
	}
	public String getBindedPicName() {
		return mBindedPicName;
	}
	public void setBindedPicName(String bindedPicName) {
		this.mBindedPicName = bindedPicName;
	}
	public String getUnBindPicName() {
		return mUnBindPicName;
	}
	public void setUnBindPicName(String unBindPicName) {
		this.mUnBindPicName = unBindPicName;
	}

	public int getBindState() {
		return mBindState;
	}
	public void setBindState(int mBindState) {
		this.mBindState = mBindState;
	}
	/**
	 * True only when the bind state equals BINDED (1).
	 */
	public boolean isBindAccount() {
		if(mBindState == BINDED) {
			return true;
		} else {
			return false;
		}

	}
	/**
	 * True only when the select state equals SELECTED (1).
	 */
	public boolean isSelected() {
		if(mSelectState == SELECTED) {
			return true;
		} else {
			return false;
		}
	}

	public String getUserName() {
		return mUserName;
	}
	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public int getSelectState() {
		return mSelectState;
	}
	public void setSelectState(int mSelectState) {
		this.mSelectState = mSelectState;
	}
	public String getMinPlatForm(){
		return mMinPlatForm;
	}
	public void setMinPlatForm(String minPlatForm){
		this.mMinPlatForm = minPlatForm;
	}
	public int getMinAPILevel(){
		return mMinAPILevel;
	}
	public void setMinAPILevel(int minAPILevel){
		this.mMinAPILevel = minAPILevel;
	}
	public String getUsid() {
		return mUsid;
	}
	public void setUsid(String usid) {
		this.mUsid = usid;
	}
	public String getIconUrl() {
		return mIconUrl;
	}
	public void setIconUrl(String mIconUrl) {
		this.mIconUrl = mIconUrl;
	}

}
