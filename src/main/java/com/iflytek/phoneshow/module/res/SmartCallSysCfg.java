package com.iflytek.phoneshow.module.res;

import java.io.Serializable;

/**
 * 封装资源上架的配置信息
 *
 */
public class SmartCallSysCfg implements Serializable {
	
	/**
	 * 可购买视频数<br/>
	 * 0:不能购买
	 */
	public String buycnt;

	/**
	 * 可订制视频数<br/>
	 * 0:不能订制<br/>
	 * 其中订制又分为：<br/>
	 * 	 1、纯图片<br/>
	 * 	 2、图片加铃音
	 */
	public String diycnt;

	/**
	 * 资源项，包含关于资源id等信息
	 */
	public SmartCallInfo resource;

	/**
	 * 开启网络权限: 1为开启
	 */
	public String opennet;

	/**
	 * 是否显示其他标识，1显示，0不显示
	 */
	public String showothers;

}
