/*
 * Keeps the redirect URI fixed from construction and every other value exactly as last set, with
 * no checks and no parsing of expiresIn.
 */
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

/**
 * Stand-in for the Tencent Weibo SDK's OAuthV2 (not served): the app's client id and secret and
 * the token a sign-in gave, kept as the caller sets them.
 */
public class OAuthV2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String redirectUri;
    private String clientId;
    private String clientSecret;
    private String accessToken;
    private String expiresIn;
    private String refreshToken;
    private String msg;

    public OAuthV2(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
