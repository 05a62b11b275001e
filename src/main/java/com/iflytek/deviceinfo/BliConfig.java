package com.iflytek.deviceinfo;

import com.iflytek.config.AppConfig;

/**
 * The client configuration of AppConfig, under the name the settings page uses.
 */
public final class BliConfig extends AppConfig {

    private BliConfig() {
    }
}
