/*
 * Fetches the first line of the server's IP address page, with ten-second connect and read
 * timeouts. The trimmed line is kept in the application's serverIp only when it parses as an IP
 * address and the thread was not interrupted meanwhile. Any failure is only logged, and the
 * previous serverIp stays as it was.
 */
package com.iflytek.ui;

import com.iflytek.config.AppConfig;
import com.iflytek.config.ServerConfig;
import com.iflytek.utility.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server which address this phone has on the net (the pay pages send it with orders).
 */
class QueryIpRunnable implements Runnable {

    private final BroadcastActions helper;

    QueryIpRunnable(BroadcastActions helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConfig.serverAddress(ServerConfig.IP_URL)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String ip = reader.readLine();
            reader.close();
            if (ip != null && StringUtil.isIpAddress(ip.trim()) && !Thread.currentThread().isInterrupted()) {
                MyApplication.getInstance().serverIp = ip.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // This is cleared on every outcome, so the helper never keeps pointing at this
            // finished thread.
            helper.queryIpThread = null;
        }
    }
}
