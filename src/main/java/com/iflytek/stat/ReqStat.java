/*
 * Request timing record: name and duration as given, net "2" when AppConfig reports wifi and "3"
 * otherwise, sip from cityName, type 70019.
 */
package com.iflytek.stat;

import com.iflytek.config.AppConfig;
import com.iflytek.ui.MyApplication;

public class ReqStat extends BaseStat {
	public String sip;
	public String dur;
	public String nm;
	public String net;
	
	public ReqStat(String nm, String dur) {
		super();
		this.nm = nm;
		this.dur = dur;
		if(AppConfig.getInstance().getNetworkType().equalsIgnoreCase("wifi")){
			net = "2";
		}else{
			net = "3";
		}
		sip = MyApplication.getInstance().cityName;
	}

	@Override
	protected String getType() {
		return "70019";
	}
}
