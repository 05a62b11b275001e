/*
 * Android service that, once created, starts CallShowService2 and keeps a static reference to
 * itself so other code can reach it through getInstance. onStartCommand returns START_STICKY, so
 * the system recreates the service after killing it, and onBind returns null, so it cannot be
 * bound. Its getters read shared settings: the no-disturb period from CacheForEverHelper, the
 * mobile-network playback flag from AppPreferences, the init config from HomeActivity, and the
 * device's IPv4 address.
 */
package com.iflytek.phoneshow.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.ipc.callshow.CallShowService2;
import com.iflytek.phoneshow.ipc.floatview.FloatViewEvHandler;
import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.queryconfigs.QueryConfigsResult;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.utility.PhoneNoDisturb;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * The module's long-lived service: while it runs the call-show listener (CallShowService2) runs
 * too, and it is the context and settings holder of the module's player and ring selector.
 */
public class CallShowService extends Service {

	/**
	 * Set both by the constructor and by onCreate; it stays null until the system constructs the
	 * service.
	 */
	private static CallShowService sInstance;

	public CallShowService() {
		sInstance = this;
	}

	public static CallShowService getInstance() {
		return sInstance;
	}

	public static void startService(Context context) {
		context.startService(new Intent(context, CallShowService.class));
	}

	public static boolean isGiONEEPhone() {
		return FloatViewEvHandler.isGiONEEPhone();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		CallShowService2.startService(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public QueryConfigsResult getInitConfig() {
		// Depends on HomeActivity having a current instance; the service holds no config of its
		// own.
		return HomeActivity.getInstance().getInitConfig();
	}

	/** 免打扰设置; 23:00 to 07:00 when none is saved */
	public PhoneNoDisturb getPhoneNoDisturb() {
		PhoneNoDisturb noDisturb = CacheForEverHelper.getPhoneNoDisturb();
		if (noDisturb == null) {
			// The default is built anew on each call and never saved, so a stored value always
			// takes over once one exists.
			noDisturb = new PhoneNoDisturb(null, 23, 0, 7, 0);
		}
		return noDisturb;
	}

	/** 非wifi网络下是否连续播放 */
	public boolean isPlayContinuallyAtPhoneNet() {
		// Defaults to false when the key has never been written.
		return AppPreferences.instance(getApplicationContext()).getBoolean("is_play_continually_at_phone_net", false);
	}

	/** The phone's own IPv4 address, or "" */
	public String getNetIP() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// An address of 4 bytes is IPv4, so IPv6 addresses are skipped. The first
					// non-loopback match in interface order is returned, and an exception or no
					// match yields an empty string.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no network interface readable
		}
		return "";
	}
}
