package com.iflytek.deviceinfo;

import com.iflytek.config.AppConfig;

/**
 * The client and device information of AppConfig, under the name the statistics code uses.
 */
public final class ClientInfo extends AppConfig {

    private ClientInfo() {
    }
}
