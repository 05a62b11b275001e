package com.iflytek.share.renren;

import java.util.ArrayList;
import java.util.List;

/** The users described. */
public class UsersGetInfoResponseBean {
    private final List<UserInfo> usersInfo = new ArrayList<UserInfo>();

    public List<UserInfo> getUsersInfo() { return usersInfo; }
}
