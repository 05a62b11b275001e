/*
 * Rebuilds global app state when the shared configuration has been lost. initApp does nothing if a
 * config with a non-empty base URL exists. Otherwise it initialises the client version,
 * initialises the App singleton, loads the locally stored config and saves it into App, and
 * finally sets the network proxy, in that order.
 */
package com.iflytek.phoneshow.player.utilty;

import android.content.Context;

import com.iflytek.phoneshow.player.ClientVersion;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.utility.NetworkProxyHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DataRecoverHelper {
	/**
	 * 全局配置丢失时重新初始化
	 * 
	 * @param context
	 */
	public static void initApp(Context context){
		ConfigInfo mConfig = App.getInstance().getConfig();
		// Recovery runs when there is no config, when its base URL is null, or when StringUtil
		// reports the URL as empty.
		if (mConfig == null || mConfig.getBaseUrl()==null || !StringUtil.isNotEmpty(mConfig.getBaseUrl()) )
        {
			LoggerEx.e("liangma", "重新初始化config等全局变量");
            ClientVersion.getInstance().init(context);
            //初始化App
            App.getInstance().init(context.getApplicationContext());
            //加载本地config
            try
            {
                // If loading fails, the error is logged and swallowed: no config is saved, but the
                // proxy is still set below.
                ConfigInfo info = ConfigInfo.load(context);//加载本地config
                App.getInstance().saveConfig(info, false);
            }
            catch (RuntimeException e) {
                e.printStackTrace();
                LoggerEx.e("RingDiy", "加载本地配置失败");
            }
            catch (Exception e) {
                e.printStackTrace();
                LoggerEx.e("RingDiy", "加载本地配置失败");
            }
            
            NetworkProxyHelper.getInstance().setNetworkProxy();    
        }
	}

}
