package com.cmsc.cmmusic.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the China Mobile music SDK's order policy (not served): the buyer's number, the
 * song, the businesses it can be ordered under and the buyer's member levels.
 */
public class OrderPolicy {

    private String mobile;
    private MusicInfo musicInfo;
    private final List<BizInfo> bizInfos = new ArrayList<BizInfo>();
    private final List<ClubUserInfo> clubUserInfos = new ArrayList<ClubUserInfo>();

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public List<BizInfo> getBizInfos() {
        return bizInfos;
    }

    public List<ClubUserInfo> getClubUserInfos() {
        return clubUserInfos;
    }
}
