/*
 * One net show record stored as JSON by NetShowDao and UserManager. Its animation files are kept
 * in fileName as one ':'-joined string. The build methods create that string and the split methods
 * parse it back. equals compares records only by uuid.
 */
package com.iflytek.phoneshow.netshow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.phoneshow.utils.UuidGenerater;
import com.iflytek.utility.FileUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 号码秀的封装
 */
public class NetShowBean implements Serializable {

	/**
	 * 返回的地址
	 */
	public List<String> url;

	public String name;

	/**
	 * 电话号码
	 */
	public String phoneNumber;

	/**
	 * 资源id
	 */
	public String scid;

	/**
	 * 静态图地址
	 */
	public String poster;

	/**
	 * 下载完成时间
	 */
	public long downloadCompleteTime = 0;

	/**
	 * 铃音本地路径
	 */
	public String ringPath;

	/**
	 * 呼入动画文件名，多个已冒号拼接
	 */
	public String fileName;

	/**
	 * 分类字段
	 */
	public String resType;

	/**
	 * 资源标记
	 */
	public String ressrc;

	/**
	 * 动画对应的ring下载地址，容错处理
	 */
	public String ringurl;

	/**
	 * 铃音名称
	 */
	public String ringName;

	/**
	 * 铃音作者
	 */
	public String ringSinger;

	/**
	 * 铃音编号
	 */
	public String ringNo;

	/**
	 * 唯一标识，用于比较是否同一对象
	 */
	public String uuid;
	/**
	 * 动画对应版本号，容错处理
	 */
	public String version;

	/**
	 * 添加时间
	 */
	public String createTime;
	
	/**
	 * A poster is checked only when set. A null, empty or all-colon fileName counts as present, so
	 * a poster-only record passes.
	 */
	public boolean isLocalShowExists(){
		if (!TextUtils.isEmpty(poster)){
			if (StringUtils.isEmpty(poster)){
				return false;
			}
			if (!new File(poster).exists()){
				return false;
			}
		}
		
		// 没有动画文件时视为存在
		List<String> paths = splitFileName1(fileName);
		if (CollectionUtils.isEmpty(paths)){
			return true;
		}
		return FileUtils.allExist(paths);
	}
	
	/**
	 * Malformed or null JSON yields null instead of throwing.
	 */
	public static NetShowBean fromJson(String json){
		NetShowBean bean = null;
		try {
			bean = JSON.parseObject(json, NetShowBean.class);
		} catch (Exception e) {
		}
		return bean;
	}

	/**
	 * Each new bean gets its own uuid, which equals relies on, and the current time as createTime.
	 */
	public NetShowBean() {
		super();
		uuid = UuidGenerater.getUuid(com.iflytek.phoneshow.api.PhoneShowAPI.getApplicationContext());
		createTime = TimeUtils.format("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Joins paths with ':', so ["a.gif","b.gif"] gives "a.gif:b.gif". A null or empty list gives
	 * null, not "".
	 */
	public static final String buildFileName(List<String> filePaths){
		final int size = CollectionUtils.size(filePaths);
		if (size<=0){
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		String s0 = filePaths.get(0);
		sb.append(s0);
		
		String s = null;
		for (int i = 1; i < size; i++){
			s = filePaths.get(i);
			sb.append(":").append(s);
		}
		return sb.toString();
	}
	
	public static final String buildFileNameWithFile(List<File> filePaths){
		final int size = CollectionUtils.size(filePaths);
		if (size<=0){
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		String s0 = filePaths.get(0).getAbsolutePath();
		sb.append(s0);
		
		String s = null;
		for (int i = 1; i < size; i++){
			s = filePaths.get(i).getAbsolutePath();
			sb.append(":").append(s);
		}
		return sb.toString();
	}
	
	/**
	 * Same joining as the List version for varargs; no arguments gives null.
	 */
	public static final String buildFileName(String... filePaths){
		final int size = CollectionUtils.size(filePaths);
		if (size<=0){
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		String s0 = filePaths[0];
		sb.append(s0);
		
		String s = null;
		for (int i = 1; i < size; i++){
			s = filePaths[i];
			sb.append(":").append(s);
		}
		return sb.toString();
	}
	
	/**
	 * Drops empty segments, so "a::b:" gives [a, b]. Null gives null, while "" gives an empty
	 * list.
	 */
	public static final List<String> splitFileName1(String fileName){
		if (fileName == null){
			return null;
		}
		String[] parts = fileName.split(":");
		List<String> filePaths = new ArrayList<String>(parts.length);
		for (String filePath : parts){
			if (!TextUtils.isEmpty(filePath)){
				filePaths.add(filePath);
			}
		}
		return filePaths;
	}
	
	/**
	 * Unlike splitFileName1, returns null instead of an empty result when no non-empty names
	 * remain.
	 */
	public static final String[] splitFileName2(String fileName){
		List<String> filePaths = splitFileName1(fileName);
		int count = CollectionUtils.size(filePaths);
		if (count <= 0){
			return null;
		}
		
		String[] result = new String[count];
		for (int i = 0; i < count; i++){
			result[i] = filePaths.get(i);
		}
		return result;
	}

	/**
	 * Compares uuids ignoring case. A bean with a null uuid equals nothing, not even itself.
	 */
	@Override
	public boolean equals(Object o) {
		if(uuid != null && o instanceof NetShowBean){
			NetShowBean netBean = (NetShowBean)o;
			return uuid.equalsIgnoreCase(netBean.uuid);
		}
		return false;
	}

}
