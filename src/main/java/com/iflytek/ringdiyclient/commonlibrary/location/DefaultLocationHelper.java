package com.iflytek.ringdiyclient.commonlibrary.location;

/**
 * 默认的定位方式（系统位置服务）
 */
public class DefaultLocationHelper extends LocationHelper {
}
