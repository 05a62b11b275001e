package com.cmsc.cmmusic.common.data;

/** Stand-in for the China Mobile music SDK's ClubUserInfo (not served): a member's level. */
public class ClubUserInfo {

    private String memLevel;

    /** "3" is the top (special) level. */
    public String getMemLevel() {
        return memLevel;
    }

    public void setMemLevel(String memLevel) {
        this.memLevel = memLevel;
    }
}
