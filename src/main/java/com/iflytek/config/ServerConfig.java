/*
 * Holds fixed server endpoints built from AppConfig's default API address; IP_URL appends "ip" to
 * that address.
 */
package com.iflytek.config;

/**
 * 服务器上的固定地址；请求前都经 AppConfig.serverAddress 改到设置的服务器
 */
public final class ServerConfig {

    /** 以一行文字返回本机在网上的地址 */
    public static final String IP_URL = AppConfig.DEFAULT_API_URL + "ip";

    private ServerConfig() {
    }
}
