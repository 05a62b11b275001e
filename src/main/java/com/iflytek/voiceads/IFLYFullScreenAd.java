/*
 * Provides a full-screen ad whose real work is done by a class that AdDexLoader loads at runtime
 * and that is reached by reflection. createFullScreenAd loads that class once, caches it in static
 * fields, calls its static createFullScreenAd and returns the result. If a listed reflection or
 * loading exception occurs, it returns a plain instance of this class instead. The methods here
 * are that fallback: they only log, and loadAd also reports failure to the listener. The static
 * fields are shared by all instances, and destroy resets them so the next create loads the class
 * again.
 */
package com.iflytek.voiceads;

import android.content.Context;

import com.iflytek.voiceads.dex.AdDexLoader;
import com.iflytek.voiceads.dex.SDKLogger;
import com.iflytek.voiceads.view.AdLayout;

import java.lang.reflect.InvocationTargetException;

public class IFLYFullScreenAd extends AdLayout {

	private static IFLYFullScreenAd iFLYFullScreenAdImpl = null;

	private static Class<?> implClass = null;

	private static boolean isClassLoaded = false;

	/**
	 * 创建全屏广告对象
	 * 
	 * @param context
	 *            上下文
	 * @param adUnitID
	 *            广告位ID
	 * @return 广告对象
	 */
	public static IFLYFullScreenAd createFullScreenAd(Context context,
			String adUnitID) {
		try {
			// isClassLoaded is set only after loadAdClass returns, so a load that throws is
			// retried on the next call, and later calls reuse implClass.
			if (!isClassLoaded) {
				implClass = AdDexLoader.loadAdClass(context,
						"com.iflytek.voiceads.IFLYFullScreenAdImpl");
				isClassLoaded = true;
			}
			// Invokes the loaded class's static factory (null receiver); the cast requires the
			// result to be an instance of this class, and an exception thrown by the factory
			// arrives wrapped in InvocationTargetException.
			iFLYFullScreenAdImpl = (IFLYFullScreenAd) implClass.getMethod(
					"createFullScreenAd", Context.class, String.class).invoke(
					null, context, adUnitID);
			return iFLYFullScreenAdImpl;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception; this object's methods just log, and its loadAd
		// fails with error 71002.
		return new IFLYFullScreenAd(context);
	}

	protected IFLYFullScreenAd(Context context) {
		super(context);
	}

	/**
	 * 设置广告尺寸
	 * 
	 * @param adSize
	 *            广告尺寸
	 */
	public void setAdSize(IFLYAdSize adSize) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	/**
	 * 设置属性
	 * 
	 * @param key
	 *            AdKeys中界定的常量
	 * @param value
	 *            key所对应的值
	 */
	public void setParameter(String key, String value) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	/**
	 * 请求广告
	 * 
	 * @param listener
	 *            广告监听器
	 */
	public void loadAd(final IFLYAdListener listener) {
		SDKLogger.d("can't find valided AdDex file in assets/");
		// Fails synchronously, inside the loadAd call, so the listener must be non-null.
		listener.onAdFailed(new AdError(71002));
	}

	/**
	 * 显示广告
	 */
	public void showAd() {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	/**
	 * 销毁广告对象
	 */
	@Override
	public void destroy() {
		SDKLogger.d("can't find valided AdDex file in assets/");
		// Shared state is cleared only when a factory-created object exists; if only the class was
		// loaded, it stays cached and super.destroy() is skipped.
		if (iFLYFullScreenAdImpl != null) {
			implClass = null;
			iFLYFullScreenAdImpl = null;
			isClassLoaded = false;
			super.destroy();
		}
	}
}
