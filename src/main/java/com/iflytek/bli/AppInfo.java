/*
 * The private constructor means it is never instantiated; it only carries AppConfig's members
 * under another name.
 */
package com.iflytek.bli;

import com.iflytek.config.AppConfig;

/**
 * The client configuration of AppConfig, under the name the phone-show and web pages use.
 */
public final class AppInfo extends AppConfig {

    private AppInfo() {
    }
}
