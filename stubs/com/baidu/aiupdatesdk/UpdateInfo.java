package com.baidu.aiupdatesdk;

/** Stand-in for the Baidu update SDK's UpdateInfo (not served): an available update. */
public class UpdateInfo {

    private final boolean forceUpdate;
    private final String version;
    private final String changeLog;

    public UpdateInfo(boolean forceUpdate, String version, String changeLog) {
        this.forceUpdate = forceUpdate;
        this.version = version;
        this.changeLog = changeLog;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getChangeLog() {
        return changeLog;
    }
}
