/*
 * Builds a TTS template from a JSON object, with its list of samples and a chosen sample to play.
 * getRandomSample picks once, caches the choice and moves it to the front of the sample list, so
 * index 0 then holds the picked sample.
 */
package com.iflytek.http.protocol.ttstemplate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class TTSTemplate implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String ttsid;
	public String simg;
	public String backimg;
	public String gifimg;
	public ArrayList<TTSSample> mTtsSamples;
	public TTSSample mRandomSample;

	public TTSTemplate(JSONObject item) {

		if (item.containsKey("id")) {
			this.id = item.getString("id");
		}
		if (item.containsKey("name")) {
			this.name = item.getString("name");
		}
		if (item.containsKey("ttsid")) {
			this.ttsid = item.getString("ttsid");
		}
		if (item.containsKey("simg")) {
			this.simg = item.getString("simg");
		}
		if (item.containsKey("backimg")) {
			this.backimg = item.getString("backimg");
		}
		if (item.containsKey("gifimg")) {
			this.gifimg = item.getString("gifimg");
		}

		// mTtsSamples stays null when "samples" is missing or null; each element is cast to
		// JSONObject, so an element that is not an object throws ClassCastException.
		if (item.containsKey("samples")) {
			JSONArray jarry = item.getJSONArray("samples");
			if (jarry != null) {
				Iterator<Object> it = jarry.iterator();
				this.mTtsSamples = new ArrayList<TTSSample>();
				while (it.hasNext()) {
					JSONObject subItem = (JSONObject) it.next();
					TTSSample result = new TTSSample(subItem);
					this.mTtsSamples.add(result);
				}
			}
		}
	}

	/**
	 * 指定默认的随机播放的模板试音
	 * 
	 * @param sample
	 */
	public void setRandomSample(TTSSample sample) {
		// A sample set here is returned as is by getRandomSample, which then skips moving it to
		// the front of the list.
		mRandomSample = sample;
	}

	/**
	 * 获取随机播放的模板试音
	 * 
	 * @return
	 */
	public TTSSample getRandomSample() {
		// Once a sample is cached it returns early, so the list is reordered only on the first
		// pick.
		if (mRandomSample != null) {
			return mRandomSample;
		}
		if (mTtsSamples == null || mTtsSamples.isEmpty()) {
			mRandomSample = null;
		} else {
			// 从带默认播放标记的试音中随机选取一个
			List<TTSSample> sampleList = new ArrayList<TTSSample>();
			for(TTSSample sample : mTtsSamples){
				if("1".equals(sample.isdef)){
					sampleList.add(sample);
				}
			}
			Random r = new Random();
			// With samples A, B and C where only B and C have isdef "1", one of B or C is picked
			// at random; if none is marked, A is picked.
			if (sampleList.isEmpty()) {
				//兼容服务器没有配置的情况，返回模板数组的第一个
				mRandomSample = mTtsSamples.get(0);
			} else {
				mRandomSample = sampleList.get(r.nextInt(sampleList.size()));
			}
		}
		// TTSSample doesn't override equals, so remove matches by reference; picking C from [A, B,
		// C] leaves [C, A, B].
		if (mRandomSample != null) {
			mTtsSamples.remove(mRandomSample);
			mTtsSamples.add(0, mRandomSample);
		}

		return mRandomSample;
	}
}
