package com.iflytek.phoneshow.player;

/**
 * Holds the parsed outcome of a version check, including the update level.
 */
public class BusinessLogicalProtocol$CheckVersionResult {
    public BusinessLogicalProtocol$UpdateType updateType;
    public String sUpdateVersion;
    public String sUpdateInfo;
    public String sDownloadUrl;
}
