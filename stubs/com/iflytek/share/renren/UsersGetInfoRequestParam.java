package com.iflytek.share.renren;

/** Which users to describe. */
public class UsersGetInfoRequestParam {
    private final String[] uids;

    public UsersGetInfoRequestParam(String[] uids) {
        this.uids = uids;
    }

    public String[] getUids() { return uids; }
}
