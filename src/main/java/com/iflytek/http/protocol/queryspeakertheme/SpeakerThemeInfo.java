/*
 * Builds a speaker theme record from a fastjson object: each known key, when present, is copied
 * into a matching string field, and the ttssamples, resitems and userresitems arrays become lists
 * of TTSSample and RingResItem objects. Keys are read independently, so their order in the JSON
 * does not matter, and any absent key leaves its field null.
 */
package com.iflytek.http.protocol.queryspeakertheme;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.ttstemplate.TTSSample;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class SpeakerThemeInfo implements Serializable  {
	private static final long serialVersionUID = 2243573714241410221L;
	
	/**
     * 发音人id
     */
    public String id;
    
    /**
     * 发音人昵称
     */
    public String name;
    
    /**
     * 发音人编号
     */
    public String spid;
    
    /**
     * 发音人头像url
     */
    public String fimg;
    
    /**
     * 活动背景图url
     */
    public String bgimg;
    
    /**
     * 活动gif
     */
    public String gif;
    
    /**
     * 发音人简介
     */
    public String intro;
    
    /**
     * 简介标题
     */
    public String intips;
    
    /**
     * 作品title
     */
    public String pretitle;
    
    /**
     * 合成按钮文本
     */
    public String ttsbtntxt;
    
    /**
     * 正在合成的按钮文本
     */
    public String ttsingbtntxt;
    
    /**
     * Copied as-is from the wknm key; null when the key is absent.
     */
    public String wknm;
    
    /**
     * 分享成功提示
     */
    public String sstip;
    
    /**
     * 分享失败提示
     */
    public String sftip;
    
    /**
     * 分享到微博成功提示
     */
    public String setstip;
    
    /**
     * 分享到微博失败提示
     */
    public String setftip;
    
    /**
     * 分享标题
     */
    public String shtitle;
    
    /**
     * Raw string from the shwd key; null when absent.
     */
    public String shwd;
    
    /**
     * 分享图url
     */
    public String shimg;
    
    /**
     * 分享按钮文本
     */
    public String shptxt;
    
    /**
     * Raw string from the secshaudio key; null when absent.
     */
    public String secshaudio;
    
    /**
     * 点击二次分享所打开的网页
     */
    public String secshurl;
    
    /**
     * tts合成失败提示
     */
    public String ttsfailtips;
    
    /**
     * tts播放失败提示
     */
    public String playfailtips;
    
    /**
     * Raw string from the weiboshwd key; null when absent.
     */
    public String weiboshwd;
    
    /**
     * Kept as the string found under jointimes; it is not parsed to a number, so callers must
     * convert it themselves.
     */
    public String jointimes;
    
    /**
     * Kept as the unparsed string from wkcount, like jointimes.
     */
    public String wkcount;
    
    /**
     * Null when the ttssamples key is missing or its value is null; an empty JSON array gives an
     * empty list.
     */
    public ArrayList<TTSSample> ttssamples;
    
    /**
     * Same null and empty rules as ttssamples; QuerySpeakerThemeInfoResult.resSize reports its
     * size and counts null as 0.
     */
    public ArrayList<RingResItem> resitems;
     
    /**
     * Filled from userresitems by the same rules as resitems, but kept as a separate list.
     */
    public ArrayList<RingResItem> userresitems;
    
    /**
     * Raw string from the precolid key; null when absent.
     */
    public String precolid;
    
    /**
     * jsonobj must be non-null, since the first containsKey call dereferences it.
     */
    public SpeakerThemeInfo(JSONObject jsonobj) {
    	if (jsonobj.containsKey("id")) {
            this.id = jsonobj.getString("id");
        }
    	
    	if (jsonobj.containsKey("name")) {
            this.name = jsonobj.getString("name");
        }
    	
    	if (jsonobj.containsKey("spid")) {
            this.spid = jsonobj.getString("spid");
        }
    	
    	if (jsonobj.containsKey("fimg")) {
            this.fimg = jsonobj.getString("fimg");
        }
    	
    	if (jsonobj.containsKey("bgimg")) {
            this.bgimg = jsonobj.getString("bgimg");
        }
    	
    	if (jsonobj.containsKey("gif")) {
            this.gif = jsonobj.getString("gif");
        }
    	
    	if (jsonobj.containsKey("intro")) {
            this.intro = jsonobj.getString("intro");
        }
    	
    	if (jsonobj.containsKey("intips")) {
            this.intips = jsonobj.getString("intips");
        }
    	
    	if (jsonobj.containsKey("pretitle")) {
            this.pretitle = jsonobj.getString("pretitle");
        }
    	
    	if (jsonobj.containsKey("ttsbtntxt")) {
            this.ttsbtntxt = jsonobj.getString("ttsbtntxt");
        }
    	
    	if (jsonobj.containsKey("ttsingbtntxt")) {
            this.ttsingbtntxt = jsonobj.getString("ttsingbtntxt");
        }
    	
    	if (jsonobj.containsKey("wknm")) {
            this.wknm = jsonobj.getString("wknm");
        }
    	
    	if (jsonobj.containsKey("sstip")) {
            this.sstip = jsonobj.getString("sstip");
        }
    	
    	if (jsonobj.containsKey("sftip")) {
            this.sftip = jsonobj.getString("sftip");
        }
    	
    	if (jsonobj.containsKey("setstip")) {
            this.setstip = jsonobj.getString("setstip");
        }
    	
    	if (jsonobj.containsKey("setftip")) {
            this.setftip = jsonobj.getString("setftip");
        }
    	
    	if (jsonobj.containsKey("shtitle")) {
            this.shtitle = jsonobj.getString("shtitle");
        }
    	
    	if (jsonobj.containsKey("shwd")) {
            this.shwd = jsonobj.getString("shwd");
        }
    	
    	if (jsonobj.containsKey("shimg")) {
            this.shimg = jsonobj.getString("shimg");
        }
    	
    	if (jsonobj.containsKey("shptxt")) {
            this.shptxt = jsonobj.getString("shptxt");
        }
    	
    	if (jsonobj.containsKey("secshaudio")) {
            this.secshaudio = jsonobj.getString("secshaudio");
        }
    	
    	if (jsonobj.containsKey("ttssamples")) {
        	JSONArray TTSSamples = jsonobj.getJSONArray("ttssamples");
        	if (TTSSamples != null) {
        		Iterator<Object> iterator = TTSSamples.iterator();
        		// The list is created only after the array is found non-null, so an empty array
        		// yields an empty list rather than null.
        		ttssamples = new ArrayList<TTSSample>();

        		while (iterator.hasNext()) {
        			// Each element is cast to JSONObject, so a non-object element such as a bare
        			// string throws ClassCastException; null elements are skipped by the check
        			// below.
        			JSONObject myJsonObject = (JSONObject) iterator.next();
        			if (null != myJsonObject) {
        				TTSSample sample = new TTSSample(myJsonObject);
        				ttssamples.add(sample);
        			}
        		}
        	}
        }
    	
    	if (jsonobj.containsKey("precolid")) {
            this.precolid = jsonobj.getString("precolid");
        }
    	
    	if (jsonobj.containsKey("resitems")) {
        	JSONArray ResItems = jsonobj.getJSONArray("resitems");
        	if (ResItems != null) {
        		Iterator<Object> iterator = ResItems.iterator();
        		resitems = new ArrayList<RingResItem>();

        		while (iterator.hasNext()) {
        			// Same cast and null skip as the samples loop; each object goes whole to the
        			// RingResItem constructor.
        			JSONObject myJsonObject = (JSONObject) iterator.next();
        			if (null != myJsonObject) {
        				RingResItem item = new RingResItem(myJsonObject);
        				resitems.add(item);
        			}
        		}
        	}
        }
    	
    	if (jsonobj.containsKey("userresitems")) {
        	JSONArray UserResitems = jsonobj.getJSONArray("userresitems");
        	if (UserResitems != null) {
        		Iterator<Object> iterator = UserResitems.iterator();
        		userresitems = new ArrayList<RingResItem>();

        		while (iterator.hasNext()) {
        			// Each user item is built the same way as the resitems entries.
        			JSONObject myJsonObject = (JSONObject) iterator.next();
        			if (null != myJsonObject) {
        				RingResItem item = new RingResItem(myJsonObject);
        				userresitems.add(item);
        			}
        		}
        	}
        }
    	
    	if (jsonobj.containsKey("secshurl")) {
            this.secshurl = jsonobj.getString("secshurl");
        }
    	
    	if (jsonobj.containsKey("ttsfailtips")) {
            this.ttsfailtips = jsonobj.getString("ttsfailtips");
        }
    	
    	if (jsonobj.containsKey("playfailtips")) {
            this.playfailtips = jsonobj.getString("playfailtips");
        }
    	
    	if (jsonobj.containsKey("weiboshwd")) {
            this.weiboshwd = jsonobj.getString("weiboshwd");
        }
    	
    	if (jsonobj.containsKey("jointimes")) {
            this.jointimes = jsonobj.getString("jointimes");
        }
    	
    	if (jsonobj.containsKey("wkcount")) {
            this.wkcount = jsonobj.getString("wkcount");
        }
	}
    
}
