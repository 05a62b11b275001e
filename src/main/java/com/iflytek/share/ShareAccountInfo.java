/*
 * Plain serializable bean for a share platform account: user id, name and nickname, two avatar
 * URLs, and the access token as a string. Every field starts null and is set only through its
 * setter.
 */
package com.iflytek.share;

import java.io.Serializable;

/** The account a share platform reports after login: ids, names, avatars and its token. */
public class ShareAccountInfo implements Serializable {

    /**
     * Kept fixed so serialized objects still deserialize after compatible field changes to this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String name;
    private String nickName;
    private String headImageUrl;
    private String headLargeImageUrl;
    /**
     * Held as plain text, not as a token object.
     */
    private String accessToken;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadImageUrl() { return headImageUrl; }
    public void setHeadImageUrl(String headImageUrl) { this.headImageUrl = headImageUrl; }
    public String getHeadLargeImageUrl() { return headLargeImageUrl; }
    public void setHeadLargeImageUrl(String headLargeImageUrl) { this.headLargeImageUrl = headLargeImageUrl; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
}
