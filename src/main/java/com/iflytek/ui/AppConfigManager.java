package com.iflytek.ui;

/**
 * The user config under the name the seek-ring page uses (see ConfigManager).
 */
public class AppConfigManager extends ConfigManager {
}
