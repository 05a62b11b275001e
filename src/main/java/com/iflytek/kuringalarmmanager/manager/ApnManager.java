/*
 * Works out the mobile APN name and proxy in use. The constructor classifies the SIM's carrier
 * once, from the mobile network code. getApnInfo combines that carrier with the active
 * connection's type, extra info and default proxy, and fills a fresh result object on each call.
 */
package com.iflytek.kuringalarmmanager.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.iflytek.kuringalarmmanager.manager.PhoneInfoMgr.SimType;

/**
 * APN信息管理类
 */
public final class ApnManager {
	
	public static ApnManager instance;
	/**
	 * 电话卡类型
	 */
	private SimType simType = null;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public ApnManager(Context context) {
		PhoneInfoMgr phoneInfo = PhoneInfoMgr.getInstance(context);
		String simOperator = phoneInfo.telephonyManager.getSimOperator();
		String mnc = null;
		if (simOperator != null && simOperator.length()>=5) {
			// The operator string is the MCC followed by the MNC, so characters 3 to 5 are the
			// two-digit MNC; for example, 46001 gives 01 and therefore China_Unicom.
			mnc = simOperator.substring(3, 5);
		} else {
			mnc = null;
		}

		if (mnc != null) {
			if (mnc.equals("00") || mnc.equals("02")) {
				simType = SimType.China_Mobile;
			} else if (mnc.equals("01")) {
				simType = SimType.China_Unicom;
			} else if (mnc.equals("03") || mnc.equals("05")) {
				simType = SimType.China_Telecom;
			} else {
				simType = SimType.Unknown;
			}
		} else {
			simType = SimType.Unknown;
		}
	}

	/**
	 * 获取APN信息
	 * 
	 * @param context
	 *            上下文
	 * @return APN信息
	 */
	public final AlbumAdapter getApnInfo(Context context) {
		AlbumAdapter album = new AlbumAdapter(this);

		try {
			ConnectivityManager cntMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cntMgr.getActiveNetworkInfo();
			if (info != null) {
				int ntype = info.getType();
				if (ntype == ConnectivityManager.TYPE_WIFI) {
					album.apnName = "wifi";
				} else {
					// The reported APN name keeps its original case; only the lowercased copy
					// below is used for matching.
					album.apnName = info.getExtraInfo();
					album.proxyHost = Proxy.getDefaultHost();
					album.proxyPort = Proxy.getDefaultPort();
					String str = album.apnName;

					// 已知的APN名称无需再根据运营商推断
					boolean flag = true;
					if(str != null)
					{
						str = str.toLowerCase();
						flag = !("3gwap".equals(str) || "3gnet".equals(str) || 
								"uniwap".equals(str) || "uninet".equals(str) || 
								"cmwap".equals(str) || "cmnet".equals(str) || 
								"ctwap".equals(str) || "ctnet".equals(str));
					}
					// A known name such as CMWAP is kept as reported. Otherwise, including a null
					// name, the carrier decides: no proxy host picks the net variant and a proxy
					// picks the wap variant.
					if(flag)
					{
						switch (simType) {
							case China_Mobile:
								if(album.proxyHost == null)
									album.apnName = "cmnet";
								else
									album.apnName = "cmwap";
								break;
							case China_Unicom:
								if(album.proxyHost == null)
									album.apnName = "3gnet";
								else
									album.apnName = "3gwap";
								break;
							case China_Telecom:
								if(album.proxyHost == null)
									album.apnName = "ctnet";
								else
									album.apnName = "ctwap";
								break;
							default:
								if (album.proxyHost != null && ("10.0.0.200".equals(album.proxyHost) || "010.000.000.200".equals(album.proxyHost)))
								{
									album.apnName = "ctwap";
								}
								break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are swallowed, so the caller still gets the object with whatever fields were
			// set before the failure.
			e.printStackTrace();
		}

		return album;
	}

	/**
	 * 网络连接类型
	 */
	public enum NetworkType {
		
		/**
		 * CMNET
		 */
		NET,
		
		/**
		 * CMWAP
		 */
		WAP,
		
		/**
		 * 3GWAP
		 */
		_3GWAP,
		
		/**
		 * 无线WiFi
		 */
		WIFI
		
	}
}
