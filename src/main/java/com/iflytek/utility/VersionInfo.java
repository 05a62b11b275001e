/*
 * Adds nothing; passes the version string straight to AppVersion.
 */
package com.iflytek.utility;

/**
 * The version comparison of AppVersion, under the name the phone-show update check uses.
 */
public class VersionInfo extends AppVersion {

    public VersionInfo(String version) {
        super(version);
    }
}
