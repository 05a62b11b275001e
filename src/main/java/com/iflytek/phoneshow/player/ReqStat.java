/*
 * Request statistics record holding a name, a duration and a network code; net is "2" when
 * ApplicationConfig reports wifi, ignoring case, and "3" otherwise.
 */
package com.iflytek.phoneshow.player;

public class ReqStat extends BaseStat
{
	
	public ReqStat (String nm, String dur) {
		this.nm = nm; // name
		this.dur = dur; // Duration
		if (ApplicationConfig.getInstance().getNetworkType().equalsIgnoreCase("wifi")) {
			net = "2"; // wi-Fi连接
		} else {
			net = "3"; // 2，3，4G网络
		}
	}
	
	@Override
	protected String getType()
	{
		return "70019";
	}
	public String nm;
	public String dur;
	public String net;
	public String sip;
}
