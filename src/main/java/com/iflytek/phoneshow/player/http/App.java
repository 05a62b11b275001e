/*
 * A process-wide singleton holds the configuration, loading it lazily from storage on the first
 * getConfig and replacing and persisting it through saveConfig. The context comes from init when
 * it was called, otherwise from PhoneShowAPI. UrlBuilder reads the configuration's base address at
 * every call, so addresses follow a configuration saved later. The flags and the waiting-request
 * list are only set and read by callers; nothing here sends requests.
 */
package com.iflytek.phoneshow.player.http;

import android.content.Context;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.IFlytekHttpRequestInvoker;
import com.iflytek.phoneshow.player.ProductClientKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The ring selector's client state: the user's configuration (server address, caller, account),
 * whether it was refreshed from the server in this run, and the requests waiting for it.
 */
public class App {

	private static App sInstance;

	private Context mContext;
	private ConfigInfo mConfig;
	/**
	 * Stays false until saveConfig is called with isNew true, so a configuration only loaded from
	 * storage counts as old.
	 */
	private boolean mConfigIsNew = false;
	private boolean mConfigRequesting = false;
	private final List<IFlytekHttpRequestInvoker> mRequests = new ArrayList<IFlytekHttpRequestInvoker>();
	private final UrlBuilder mUrlBuilder = new UrlBuilder();

	public static synchronized App getInstance() {
		if (sInstance == null) {
			sInstance = new App();
		}
		return sInstance;
	}

	public void init(Context context) {
		// The application context is kept so the singleton does not hold an activity.
		mContext = context.getApplicationContext();
	}

	private Context context() {
		return mContext != null ? mContext : PhoneShowAPI.getApplicationContext();
	}

	public synchronized ConfigInfo getConfig() {
		if (mConfig == null) {
			mConfig = ConfigInfo.load(context());
		}
		return mConfig;
	}

	/**
	 * @param isNew true when the configuration was just answered by the server
	 */
	public synchronized void saveConfig(ConfigInfo config, boolean isNew) {
		mConfig = config;
		mConfigIsNew = isNew;
		ConfigInfo.save(context(), config);
	}

	public boolean isConfigIsNew() {
		return mConfigIsNew;
	}

	public boolean isConfigRequesting() {
		return mConfigRequesting;
	}

	public void setConfigRequesting(boolean requesting) {
		mConfigRequesting = requesting;
	}

	public synchronized void addRequest(IFlytekHttpRequestInvoker invoker) {
		mRequests.add(invoker);
	}

	public synchronized void removeRequest(IFlytekHttpRequestInvoker invoker) {
		mRequests.remove(invoker);
	}

	public UrlBuilder getUrlBuilder() {
		return mUrlBuilder;
	}

	/**
	 * Builds the address of a protocol command on the configured server:
	 * BASE/NAME.aspx?ts=TIME&zipup=0|1&zipdown=0|1 (the second protocol version adds &ver=2).
	 */
	public class UrlBuilder {

		private String base(String name) {
			// The base is joined to the name with nothing between them, so it must end with its
			// own separator.
			String baseUrl = getConfig().getBaseUrl();
			return baseUrl + name + ".aspx";
		}

		public String getRequestUrlByInterfaceName(String name, String time, boolean zipUp, boolean zipDown) {
			// Example: base B, name q_rlist, time T, zipUp true, zipDown false gives
			// Bq_rlist.aspx?ts=T&zipup=1&zipdown=0.
			return base(name) + "?ts=" + time + "&zipup=" + (zipUp ? 1 : 0) + "&zipdown=" + (zipDown ? 1 : 0);
		}

		public String getRequestUrlByInterfaceName2(String name, String time, boolean zipUp, boolean zipDown) {
			return getRequestUrlByInterfaceName(name, time, zipUp, zipDown) + "&ver=2";
		}

		public String getQueryRingResListUrl(String postContent, boolean isGzip, boolean isEncrypt) {
			// Compression is asked for in both directions or in neither, following isGzip; the
			// timestamp comes from ProductClientKey.
			return getRequestUrlByInterfaceName("q_rlist", ProductClientKey.generateTime(), isGzip, isGzip);
		}

		public String getOpenColorRingUrl(String postContent, boolean hasMD5, boolean isNewInterface) {
			String url = getRequestUrlByInterfaceName("openringordiyring", ProductClientKey.generateTime(), false, false);
			// With isNewInterface the result equals what getRequestUrlByInterfaceName2 builds.
			return isNewInterface ? url + "&ver=2" : url;
		}
	}
}
