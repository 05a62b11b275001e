package com.iflytek.ui;

/**
 * The user config under the name the ring tabs use (see ConfigManager).
 */
public class AppConfigHolder extends ConfigManager {
}
